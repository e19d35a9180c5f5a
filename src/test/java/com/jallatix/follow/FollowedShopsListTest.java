package com.jallatix.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Follows (my page → 关注, index 0): the shops the user follows, from the API. */
@RunWith(RobolectricTestRunner.class)
public class FollowedShopsListTest {

    @After
    public void signOut() {
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void listsTheFollowedShops() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-31";
        User.userId = "buyer-31";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("index", 0).putExtra("userId", User.userId);
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.xRecyclerView)) > 0);

        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Golden Thread Textiles"));
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/follow/shoplistmyfollowed.htm") && "buyer-31".equals(r.params.get("userId"))
                    && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
    }
}
