package com.jallatix.chatGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import testsupport.TestBackend;

/** The group's info screen shows the server's group name and members; its creator also gets the add/remove buttons. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void creatorSeesNameMembersAndManageButtons() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-grp";
        User.userId = "501";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupInfoChatActitivty.class).putExtra("groupId", "g-9");
        GroupInfoChatActitivty activity = Robolectric.buildActivity(GroupInfoChatActitivty.class, intent).setup().get();
        TextView name = groupName(activity);
        TestBackend.idleUntil(() -> "Cup buyers".equals(name.getText().toString()));

        // found by its path: a request that an earlier test's screen sent can be recorded after before
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/login/group/groupInfo.htm");
        assertNotNull(TestBackend.since(api, before).toString(), asked);
        assertEquals("g-9", asked.params.get("groupId"));
        assertEquals("u-grp", asked.params.get("uuid"));
        assertEquals("Cup buyers", name.getText().toString());
        assertEquals("群聊信息（3/5）", ((TextView) activity.findViewById(R.id.layout_top_title)).getText().toString());
        RecyclerView members = activity.findViewById(R.id.recyclerView10);
        assertEquals(5, members.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.group_chat_group_name_group).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.group_chat_user_exit).getVisibility());
    }

    /** The screen's group name (member rows use the same view id, so it is looked up outside the member list). */
    private static TextView groupName(GroupInfoChatActitivty activity) {
        ViewGroup screen = (ViewGroup) activity.findViewById(R.id.recyclerView10).getParent();
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i).getId() == R.id.textView264) {
                return (TextView) screen.getChildAt(i);
            }
        }
        return null;
    }
}
