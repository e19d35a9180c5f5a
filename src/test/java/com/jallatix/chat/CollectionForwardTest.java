/*
 * Forwards the first collection as user 501. It long-presses the row, takes 转发 from the popup,
 * picks a contact in the picker dialog and confirms in the second dialog. Each dialog is read as
 * the latest shown one, so the picker must be read before the tap that opens the confirmation. The
 * test then waits for the insert request through its own search helper and checks the content,
 * recipient, nickname and uuid it carries. Last, it waits for the success toast.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A collection is forwarded from its long-press menu (转发): the contact picker lists the
 * conversations, a tap on one asks 发送给 that contact, and 发送 posts the collected text to them.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionForwardTest {

    /**
     * Both static login fields the test sets are cleared for later tests.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void forwardsACollectionToAContact() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-fav-fwd";
        User.userId = "501";
        // as the messages tab's menu (收藏) opens it: no extras
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "Cup supplier: booth 3-120, ask for Mr. Wu")));
        View row = list.getLayoutManager().findViewByPosition(0);
        assertTrue("first row not in the window", Screens.inWindow(row));
        row.performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.tap(menu.getContentView().findViewById(R.id.collection_target_tv));

        Dialog picker = ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // The contact list fills in later, so the wait polls until the name is found.
        assertTrue(Screens.runUntil(() -> Screens.find(root, "Buyer Zhao") != null));
        View contact = Screens.find(root, "Buyer Zhao");
        // The name is a label inside the row; this climbs to the nearest clickable ancestor, which
        // takes the tap. It stops at the top view if none is clickable.
        while (!contact.isClickable() && contact.getParent() instanceof View) {
            contact = (View) contact.getParent();
        }
        Screens.tap(contact);

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        List<String> shown = Screens.texts(confirm.getWindow().getDecorView());
        // The confirmation must name the picked contact in quotes and offer 取消.
        assertTrue(shown.toString(), shown.contains("发送给\"Buyer Zhao\"") && shown.contains("取消"));
        Screens.tap(confirm.findViewById(R.id.msg_send_forward_send));

        // Waits for the send request itself and not the toast, since the parameters are read next.
        TestBackend.idleUntil(() -> sent(api, before) != null);
        ApiStandIn.Request sent = sent(api, before);
        assertEquals("Cup supplier: booth 3-120, ask for Mr. Wu", sent.params.get("content"));
        assertEquals("600", sent.params.get("toUserid"));
        assertEquals("Buyer Zhao", sent.params.get("toNick"));
        assertEquals("u-fav-fwd", sent.params.get("uuid"));
        assertTrue(Screens.runUntil(() -> "转发成功".equals(ShadowToast.getTextOfLatestToast())));
        TestBackend.settle();
    }

    /**
     * Searches the requests made since the index before, oldest first, and returns the first one
     * whose path ends with ajaxInsert.htm. The result is null if none has been made yet, which
     * keeps the idleUntil above waiting.
     */
    private static ApiStandIn.Request sent(ApiStandIn api, int before) {
        List<ApiStandIn.Request> all = api.requests();
        // The subList covers only requests logged after before, up to the size at the time of the
        // call.
        for (ApiStandIn.Request r : all.subList(before, all.size())) {
            if (r.path.endsWith("/app/login/message/ajaxInsert.htm")) {
                return r;
            }
        }
        return null;
    }
}
