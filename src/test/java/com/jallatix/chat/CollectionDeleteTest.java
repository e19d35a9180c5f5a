/*
 * Opens the collections screen as user u-fav with no extras and waits until the first collection's
 * text shows and its row lies in the window. It long-presses that row, takes the popup's 删除 item
 * and then the confirm dialog's sure button. It then checks that this text disappears while the
 * other collection stays, that the delete request carried the entry id and uuid, and that the
 * popup has closed.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import testsupport.Screens;
import testsupport.TestBackend;

/** A collection is deleted from its long-press menu (删除), after the confirmation, at phone size. */
@RunWith(RobolectricTestRunner.class)
public class CollectionDeleteTest {

    /**
     * Only User.uuid is set by this test, so only it is reset.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void deletesACollectionByLongPress() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-fav";
        // as the messages tab's menu (收藏) opens it: no extras
        CollectionActivity activity = Robolectric.buildActivity(CollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CollectionActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertTrue(Screens.texts(activity).toString(),
                Screens.runUntil(() -> Screens.shows(activity, "Cup supplier: booth 3-120, ask for Mr. Wu")));
        // Position 0 is the row whose text the wait above found; the long-press acts on the first
        // laid-out row.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertTrue("first row not in the window", Screens.inWindow(row));
        row.performLongClick();
        // Running the main looper's queued work lets the long-press show its popup before the
        // latest popup is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The popup is taken from the application's shadow, because the menu is a PopupWindow and
        // not a dialog.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View delete = menu.getContentView().findViewById(R.id.collection_delete_tv);
        assertEquals("删除", ((android.widget.TextView) delete).getText().toString());
        Screens.tap(delete);

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        Screens.tap(confirm.findViewById(R.id.alterDialog_sureButton));

        // Polled because the row may leave only after the delete request's answer is handled.
        assertTrue(Screens.runUntil(() -> !Screens.shows(activity, "Cup supplier: booth 3-120, ask for Mr. Wu")));
        assertTrue(Screens.shows(activity, "Sample price 4.5 per piece, 200 pieces minimum"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/message/delete/favorite.htm");
        assertEquals("9101", asked.params.get("id"));
        assertEquals("u-fav", asked.params.get("uuid"));
        // Tapping 删除 must also close the menu, not only start the deletion.
        assertFalse(menu.isShowing());
    }
}
