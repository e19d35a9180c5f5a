/*
 * Opens the black-list screen as user u-black and waits until its adapter yields two bound entry
 * rows. It then checks their names in list order and that the black-list request carried the
 * session uuid. The static User.uuid is set before the activity is built, because the request's
 * uuid parameter is asserted to match it, and the teardown clears it for later tests.
 */
package com.jallatix.chat;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import testsupport.TestBackend;

/** The refused-messages list (chat menu's black list) shows the users the server has on the black list. */
@RunWith(RobolectricTestRunner.class)
public class BlackListTest {

    /**
     * User.uuid is static and shared across tests, so it is reset here after every case.
     */
    @After
    public void logout() {
        User.uuid = "";
    }

    @Test
    public void listsBlockedUsers() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-black";
        MsgBlackListActivity activity = Robolectric.buildActivity(MsgBlackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgBlackListActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        // The name checks below read rows 0 and 1, so the wait is for exactly two entry rows.
        TestBackend.idleUntil(() -> rows(list).size() == 2);

        List<View> rows = rows(list);
        assertEquals("Spam seller", ((TextView) rows.get(0).findViewById(R.id.blacklist_adapter_item_name)).getText().toString());
        assertEquals("Pushy agent", ((TextView) rows.get(1).findViewById(R.id.blacklist_adapter_item_name)).getText().toString());

        // The count taken before the screen opened marks where this test's requests begin in the
        // backend's shared log.
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/message/getblacklist.htm");
        assertEquals("u-black", asked.params.get("uuid"));
        // Runs after the last check, as in the other tests here, so the screen's remaining answers
        // are handled within this test.
        TestBackend.settle();
    }

    /** The rows the list shows for its entries, bound by its adapter. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<View> rows(RecyclerView list) {
        // Builds a fresh holder for every adapter position and binds it, so the result does not
        // depend on what the RecyclerView has laid out in the window.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> out = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            // Only holders whose view has the remove button count as entry rows; a position of
            // another view type without that button is skipped, so with two entries the list has
            // size 2.
            if (holder.itemView.findViewById(R.id.chat_blacklist_item_remove) != null) {
                out.add(holder.itemView);
            }
        }
        return out;
    }
}
