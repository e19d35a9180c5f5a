/*
 * Checks paging in the group-chat user search. A nickname search runs from the keyboard's search
 * action, and the test waits for a matching row. It then snapshots the request log and triggers
 * the pull-up, so only the next-page request is examined. That request must repeat the nickname
 * with cpage 2.
 */
package com.jallatix.chatGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Starting a group chat (发起群聊): a nickname search lists the users found; when the server counts
 * more than one page of them, the pull-up asks for the next page of the same search.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupChatTest {

    /**
     * Clears the static user so later tests start signed out.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void theSearchPullUpAsksForTheNextPage() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-grp";
        User.userId = "501";
        CreateGroupChatActitivty screen = Robolectric.buildActivity(CreateGroupChatActitivty.class).setup().get();
        EditText search = screen.findViewById(R.id.editTextTextPersonName7);
        search.setText("Cup");
        // The search starts from the editor action, as pressing search on the soft keyboard would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = screen.findViewById(R.id.group_search_rv);
        assertTrue(Screens.waitForRow(found, "Cup Seller"));
        // Snapshot taken after page 1 has shown, so only requests caused by the pull-up are looked
        // at below.
        int asked = api.requests().size();

        ((SmartRefreshLayout) screen.findViewById(R.id.group_chat_f_smart_refresh)).autoLoadMore(); // the pull-up for page 2
        // The load-more request may go out later, so the test waits until it is recorded.
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, asked, "/app/login/message/searchUser.htm") != null));
        ApiStandIn.Request more = TestBackend.last(api, asked, "/app/login/message/searchUser.htm");
        // The next page keeps the same nickname as the first search.
        assertEquals("Cup", more.params.get("nick"));
        assertEquals("2", more.params.get("cpage"));
        // Settling here keeps the page-2 answer inside this test.
        TestBackend.settle();
    }
}
