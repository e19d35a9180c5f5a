/*
 * Drives the send-a-collection flow under Robolectric. It signs in through the static User fields,
 * opens a conversation with user 600, taps 收藏 from the chat panel, and builds CollectionActivity
 * from the intent the chat started. It then taps a collected text, confirms the send dialog and
 * hands the result back to the chat by hand. The requests recorded by ApiStandIn after a starting
 * index are the evidence: count tallies them by path, and the waits on messageList.htm,
 * ajaxInsert.htm and autosend.htm keep the steps in order.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A collected text is sent into a conversation: the chat panel's 收藏 opens the collections, a tap
 * on one shows the send dialog (发送给 the other side), and 发送 hands it back to the chat, which
 * posts it.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionSendTest {

    /**
     * User's fields are static, so without clearing them the next test in the same JVM would run
     * as this user.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.shopName = "";
    }

    @Test
    public void sendsACollectionFromTheChatPanel() {
        ApiStandIn api = TestBackend.get();
        // The request log outlives each test, so every lookup below starts at this index and skips
        // entries recorded earlier.
        int before = api.requests().size();
        User.uuid = "u-fav-send";
        User.userId = "501";
        User.shopName = "Tea shop";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), OtherChatListActivity.class)
                .putExtra("otherId", "600").putExtra("relatedName", "Buyer Zhao").putExtra("isHaveLabel", false)
                .putExtra("relatedPhoto", "").putExtra("unreadCount", "0").putExtra("postion", 0);
        OtherChatListActivity chat = Robolectric.buildActivity(OtherChatListActivity.class, open).setup().get();
        // The panel is used only once the conversation's first message-list load has gone out.
        TestBackend.idleUntil(() -> count(api, before, "/app/login/message/messageList.htm") >= 1);

        Screens.tap(chat.findViewById(R.id.bar_more_btn));
        Screens.tap(chat, "收藏");
        // Robolectric records the start instead of running it, so the collection screen is built
        // below from this same intent.
        ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(CollectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("chat", picker.intent.getStringExtra("from"));

        CollectionActivity collections = Robolectric.buildActivity(CollectionActivity.class, picker.intent).setup().get();
        Screens.tap(collections, "Cup supplier: booth 3-120, ask for Mr. Wu");
        // The send dialog is the most recent dialog shown after the row tap.
        Dialog send = ShadowDialog.getLatestDialog();
        assertTrue(send.isShowing());
        List<String> shown = Screens.texts(send.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("发送给：") && shown.contains("Cup supplier: booth 3-120, ask for Mr. Wu"));
        // Tapping the dialog's send button should finish the collection screen with RESULT_OK and
        // a result intent, as the next lines check.
        Screens.tap(send.findViewById(R.id.textView255));

        assertTrue(collections.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(collections).getResultCode());
        Intent back = shadowOf(collections).getResultIntent();
        // Activities built one by one don't pass results to each other, so the result is delivered
        // by hand. It carries the original request intent, so the chat can match it to the
        // collections start.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, back);
        TestBackend.idleUntil(() -> count(api, before, "/app/login/message/ajaxInsert.htm") >= 1);

        // The content is the collected text itself, sent with type 0.
        ApiStandIn.Request sent = TestBackend.last(api, before, "/app/login/message/ajaxInsert.htm");
        assertEquals("Cup supplier: booth 3-120, ask for Mr. Wu", sent.params.get("content"));
        assertEquals("0", sent.params.get("type"));
        assertEquals("600", sent.params.get("toUserid"));
        assertEquals("u-fav-send", sent.params.get("uuid"));
        // the send's answer reloads the messages, whose answer, once handled, asks autosend.htm again;
        // that answer (404) has no effect, so the test settles it here
        TestBackend.idleUntil(() -> count(api, before, "/app/login/message/autosend.htm") >= 2);
        // Pinning the count at exactly two catches an extra round of message reloads.
        assertEquals(2, count(api, before, "/app/login/message/autosend.htm"));
        TestBackend.settle();
    }

    /**
     * Counts the requests recorded from index before onward whose path ends with path. before must
     * not exceed the log's size, or subList throws. For example, with before = 10 and later
     * entries messageList, autosend, messageList, the count for messageList.htm is 2.
     */
    private static int count(ApiStandIn api, int before, String path) {
        List<ApiStandIn.Request> all = api.requests();
        int n = 0;
        for (ApiStandIn.Request r : all.subList(before, all.size())) {
            if (r.path.endsWith(path)) {
                n++;
            }
        }
        return n;
    }
}
