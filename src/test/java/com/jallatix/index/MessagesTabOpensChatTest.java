/*
 * Signs a user in, opens the main screen's 消息 tab at phone size and waits for the conversations to
 * be laid out. For each of two partners it taps that partner's row and checks that the started
 * chat screen receives the partner's id and name. Rows are found among laid-out children by their
 * text, so a child without a name, such as the refresh header, is never picked.
 */
package com.jallatix.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * The main screen's 消息 tab lists two conversations; tapping each opens the chat with that
 * conversation's partner (the list's refresh header is not a conversation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class MessagesTabOpensChatTest {

    @After
    public void logout() {
        // Static sign-in fields are cleared so later tests start signed out.
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void eachConversationOpensItsPartnersChat() {
        TestBackend.get();
        User.uuid = "u-chat";
        User.userId = "501";
        MainIndexActivity main = Robolectric.buildActivity(MainIndexActivity.class).setup().get();
        Screens.tap(main, "消息");
        RecyclerView list = main.findViewById(R.id.xRecyclerView);
        // Waits for the second partner's row, which implies the list answer has been laid out.
        assertTrue(Screens.runUntil(() -> rowOf(list, "Buyer Qian") != null));

        // Each pair is a partner's shown name and the otherId its chat must receive.
        String[][] partners = {{"Buyer Zhao", "600"}, {"Buyer Qian", "601"}};
        for (String[] partner : partners) {
            // The tap goes to the item layout inside the row, the view that opens the chat.
            View row = rowOf(list, partner[0]).findViewById(R.id.chat_list_adapter_item_layout);
            // The assertion message names the partner whose row was off screen.
            assertTrue(partner[0], Screens.inWindow(row));
            Screens.tap(row);
            // Robolectric removes the intent as it returns it, so each pass reads only the intent
            // its own tap started.
            Intent chat = shadowOf(main).getNextStartedActivity();
            assertEquals(OtherChatListActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(partner[1], chat.getStringExtra("otherId"));
            assertEquals(partner[0], chat.getStringExtra("relatedName"));
        }
    }

    /** The laid-out row of the list that shows name. */
    private static View rowOf(RecyclerView list, String name) {
        // Only laid-out children are searched, and the first child whose texts include the name is
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        // Null when no child shows the name yet, which keeps the wait above polling.
        return null;
    }
}
