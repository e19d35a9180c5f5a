/*
 * Types a message into a conversation with user 600 and presses send, then checks the
 * ajaxInsert.htm request and the reload that follows. The number of message-list loads before the
 * send is remembered, so the reload can be seen as exactly one more. count tallies recorded
 * requests by path from a starting index. logout clears the static user so later tests start
 * signed out.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.TestBackend;

/** Typing a text in a conversation and pressing send posts it to the other side, then reloads the messages. */
@RunWith(RobolectricTestRunner.class)
public class SendChatMessageTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.shopName = "";
    }

    @Test
    public void sendPostsTheTextAndReloads() throws InterruptedException {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-send";
        User.userId = "501";
        User.shopName = "Tea shop";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherChatListActivity.class)
                .putExtra("otherId", "600").putExtra("relatedName", "Buyer Zhao").putExtra("isHaveLabel", false)
                .putExtra("relatedPhoto", "").putExtra("unreadCount", "0").putExtra("postion", 0);
        OtherChatListActivity activity = Robolectric.buildActivity(OtherChatListActivity.class, intent).setup().get();
        TestBackend.idleUntil(() -> count(api, before, "/app/login/message/messageList.htm") >= 1);
        // The number of list loads before sending; the reload after the send must raise it by one.
        int listLoads = count(api, before, "/app/login/message/messageList.htm");

        ((EditText) activity.findViewById(R.id.bar_edit_text)).setText("Do you ship to Minsk?");
        Thread.sleep(1100); // the send button ignores a tap within a second of the last one
        // The send reads the text set on bar_edit_text above.
        activity.findViewById(R.id.bar_btn_send).performClick();
        // One more list load shows that the send's answer has been handled, because the reload
        // follows it.
        TestBackend.idleUntil(() -> count(api, before, "/app/login/message/messageList.htm") > listLoads);

        ApiStandIn.Request sent = TestBackend.last(api, before, "/app/login/message/ajaxInsert.htm");
        assertEquals("Do you ship to Minsk?", sent.params.get("content"));
        assertEquals("0", sent.params.get("type"));
        // The from fields come from the static User set above, and the to fields from the intent's
        // otherId and relatedName extras.
        assertEquals("501", sent.params.get("fromUserid"));
        assertEquals("Tea shop", sent.params.get("fromNick"));
        assertEquals("600", sent.params.get("toUserid"));
        assertEquals("Buyer Zhao", sent.params.get("toNick"));
        assertEquals("u-send", sent.params.get("uuid"));
        // Exactly one reload per send.
        assertEquals(listLoads + 1, count(api, before, "/app/login/message/messageList.htm"));
        // the reload's answer, once handled, asks autosend.htm again; that answer (404) has no effect,
        // so the test settles it and the screen's other last answers here
        TestBackend.idleUntil(() -> count(api, before, "/app/login/message/autosend.htm") >= 2);
        assertEquals(2, count(api, before, "/app/login/message/autosend.htm"));
        // Settling here keeps the screen's pending answers inside this test.
        TestBackend.settle();
    }

    /**
     * Counts the requests recorded from index before onward whose path ends with path. before must
     * not exceed the log's size, or subList throws. For example, with before = 4 and later entries
     * messageList, ajaxInsert, messageList, the count for messageList.htm is 2.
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
