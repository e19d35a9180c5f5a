/*
 * Opens the conversation screen with the extras a conversation-list row click passes, then checks
 * what it shows from the backend's message answer. The second case also replaces the adapter's
 * messages directly to see how two card messages are drawn. Both cases set User's uuid, userId and
 * shopName before building the screen, and the teardown clears them. Each case first waits for a
 * message text. It then waits for the seller-buyer info and autosend requests, and settles the
 * backend last so no answer stays pending into the next test.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import backend.ApiStandIn;

import com.jallatix.chat.model.chatMsgList;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** A conversation opened from the conversation list shows its messages, the other side's and one's own. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {

    /**
     * These three static login fields are the ones both cases set, so all three are reset here.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        User.shopName = "";
    }

    @Test
    public void showsBothMessagesOfTheConversation() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-window";
        User.userId = "501";
        User.shopName = "Tea shop";
        // the extras the conversation list's row click gives (MySelfListFragment)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherChatListActivity.class)
                .putExtra("otherId", "600").putExtra("relatedName", "Buyer Zhao").putExtra("unreadCount", "0")
                .putExtra("postion", 0).putExtra("isHaveLabel", false).putExtra("relatedPhoto", "");
        OtherChatListActivity activity = Robolectric.buildActivity(OtherChatListActivity.class, intent).setup().get();

        // The assertion message is the list of shown texts, so a failure reports what the screen
        // did show.
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.shows(activity, "Are the cups in stock?")));
        List<String> shown = Screens.texts(activity);
        // Screens.contains is used on the captured texts here, where the first check used the live
        // Screens.shows.
        assertTrue(shown.toString(), Screens.contains(shown, "Yes, 200 pieces ready"));
        // The message time is shown as a formatted date and time.
        assertTrue(shown.toString(), Screens.contains(shown, "2026-12-01 10:05"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/message/messageList.htm");
        // The otherId extra given to the screen is what the request sends as toUserId.
        assertEquals("600", asked.params.get("toUserId"));
        // Only the first page of messages is asked for on opening.
        assertEquals("1", asked.params.get("cpage"));
        assertEquals("u-window", asked.params.get("uuid"));
        // as in the next case: the screen's last answers change nothing seen; the test settles them here
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/sellerbuyer/info.htm") != null
                && TestBackend.last(api, before, "/app/login/message/autosend.htm") != null));
        TestBackend.settle();
    }

    /** An RFQ card whose extra holds no tid shows its text; a refund card the sender recalled stays hidden. */
    @Test
    public void showsRfqCardWithoutTidAndHidesRecalledCard() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-window";
        User.userId = "501";
        User.shopName = "Tea shop";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherChatListActivity.class)
                .putExtra("otherId", "600").putExtra("relatedName", "Buyer Zhao").putExtra("unreadCount", "0")
                .putExtra("postion", 0).putExtra("isHaveLabel", false).putExtra("relatedPhoto", "");
        OtherChatListActivity activity = Robolectric.buildActivity(OtherChatListActivity.class, intent).setup().get();
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.shows(activity, "Are the cups in stock?")));

        // The list view's adapter is cast to MsgListAdapter so its messages can be replaced
        // without another server answer.
        MsgListAdapter adapter = (MsgListAdapter) ((ListView) activity.findViewById(R.id.jmui_chat_list)).getAdapter();
        // Both cards come from the message helper below and differ only in id, type, content,
        // extra and from_user_delete. The first card's extra is an empty JSON object, and the
        // second card's is marked with from_user_delete "2".
        adapter.setMsgData(Arrays.asList(message(21, 34, "RFQ: 500 cups", "{}", "0"),
                message(22, 23, "", "{\"tid\":\"T22\",\"sellerMsg\":\"Refund agreed\",\"title\":\"Cups\",\"totalSellFee\":100}", "2")));
        // Without this notify call the ListView would keep drawing the rows it built from the
        // server's messages.
        adapter.notifyDataSetChanged();
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.shows(activity, "RFQ: 500 cups")));
        // Checked once rather than polled: after the first card has shown, the recalled card's
        // text must still be absent.
        assertFalse(Screens.texts(activity).toString(), Screens.shows(activity, "Refund agreed"));
        // the screen's own answers: the user info's asks the buyer info, the messages' ask autosend.htm;
        // those last answers (and the 404s) change nothing seen, so the test settles them here
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/sellerbuyer/info.htm") != null
                && TestBackend.last(api, before, "/app/login/message/autosend.htm") != null));
        TestBackend.settle();
    }

    /**
     * Every message built here has the same fixed time string, the sender 600 (the otherId the
     * screen was opened with) and to_user_delete "0".
     */
    private static chatMsgList.ResultBean.CommonBean message(long id, int type, String content, String extra, String fromUserDelete) {
        chatMsgList.ResultBean.CommonBean msg = new chatMsgList.ResultBean.CommonBean();
        msg.setId(id);
        msg.setType(type);
        msg.setContent(content);
        msg.setExtra(extra);
        msg.setTime("20261201101000");
        msg.setFrom_UserId("600");
        msg.setFrom_user_delete(fromUserDelete);
        msg.setTo_user_delete("0");
        return msg;
    }
}
