/*
 * Checks that the main screen's messages tab lists conversations. MainIndexActivity starts with
 * address 1 and a signed-in static User. The test waits until the RecyclerView's adapter holds at
 * least two items, then checks the friendList.htm request and the names and text in the rows. row
 * binds a fresh view holder through the screen's own adapter, so rows can be read without the list
 * being laid out.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.TestBackend;

/** The main screen's messages tab lists the conversations the server answers, named after the other side. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Clears the static user so later tests start signed out.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void messagesTabListsTheConversations() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-chat";
        User.userId = "501";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainIndexActivity.class).putExtra("address", 1);
        MainIndexActivity activity = Robolectric.buildActivity(MainIndexActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        // The wait is on the adapter, since rows exist only once the answer is handled; the null
        // check covers the time before the adapter is set.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);

        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/message/friendList.htm");
        assertEquals("u-chat", asked.params.get("uuid"));
        // cpage 1 is the first page of conversations.
        assertEquals("1", asked.params.get("cpage"));
        // Exactly two, so the wait's >= 2 cannot hide extra rows.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Buyer Zhao", ((TextView) row(list, 0).findViewById(R.id.chat_list_adapter_item_name)).getText().toString());
        assertEquals("Buyer Qian", ((TextView) row(list, 1).findViewById(R.id.chat_list_adapter_item_name)).getText().toString());
        // contains only requires the last message to appear somewhere in the row's content text.
        assertTrue(((TextView) row(list, 0).findViewById(R.id.chat_list_adapter_item_content_text)).getText().toString().contains("Are the cups in stock?"));
    }

    /** The row the list shows at position, bound by the screen's adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int position) {
        // A holder is created and bound on demand, because list children exist only after measure
        // and layout. Raw types let it work with whatever holder type the adapter uses.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}
