/*
 * Tests the follow screen opened on its 关注 page (index 0) for a buyer. One test checks the
 * followed-shop list and that shoplistmyfollowed.htm was asked with the userId and cpage 1. The
 * other taps 粉丝, checks that the pager turns to page 1 and the follower row lies in the window,
 * and checks that userlistfollowme.htm was asked with the userId. Both tests set the static User
 * fields before building the activity, wait for the follower row before ending, and have those
 * fields reset in signOut.
 */
package com.jallatix.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.Screens;
import testsupport.TestBackend;

/** Follows (my page → 关注, index 0): the shops the user follows, from the API; 粉丝 switches to the followers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class FollowedShopsListTest {

    @After
    public void signOut() {
        // Clears the static login fields both tests set.
        User.uuid = "";
        User.userId = "";
    }

    @Test
    public void listsTheFollowedShops() {
        ApiStandIn api = TestBackend.get();
        // Only requests recorded from this index on are scanned below.
        int before = api.requests().size();
        User.uuid = "u-31";
        User.userId = "buyer-31";
        // The same userId goes in the extra and in User.userId; the request check below expects it
        // as the userId parameter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("index", 0).putExtra("userId", User.userId);
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        // The result of this wait is not asserted; the count check further down fails if the list
        // stays empty.
        Screens.runUntil(() -> Screens.count(activity.findViewById(R.id.xRecyclerView)) > 0);
        // The pager's second page (粉丝) loads too; its answer is awaited so that it lands in this test.
        assertTrue(Screens.runUntil(() -> Screens.find(activity.getWindow().getDecorView(), "Silk Road Buyer") != null));

        RecyclerView list = activity.findViewById(R.id.xRecyclerView);
        assertEquals(1, Screens.count(list));
        List<String> row = Screens.row(list, 0);
        assertTrue(row.toString(), row.contains("Golden Thread Textiles"));
        // asked is OR-ed over every request since before, so one request with the right path,
        // userId and cpage 1 is enough.
        boolean asked = false;
        List<ApiStandIn.Request> sent = api.requests();
        for (ApiStandIn.Request r : sent.subList(before, sent.size())) {
            asked |= r.path.endsWith("/app/follow/shoplistmyfollowed.htm") && "buyer-31".equals(r.params.get("userId"))
                    && "1".equals(r.params.get("cpage"));
        }
        assertTrue(sent.toString(), asked);
        // settle runs after the checks and before signOut clears the user fields.
        TestBackend.settle();
    }

    /** From 关注, 粉丝 in the switch bar shows the user's followers (at phone size). */
    @Test
    public void switchesToTheFollowers() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-31";
        User.userId = "buyer-31";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollowActivity.class)
                .putExtra("index", 0).putExtra("userId", User.userId);
        FollowActivity activity = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.myViewPager);
        assertTrue(Screens.runUntil(() -> Screens.shows(activity, "Golden Thread Textiles")));

        // The pager is expected to move as soon as 粉丝 is tapped, so getCurrentItem is checked
        // without waiting.
        Screens.tap(activity, "粉丝");
        assertEquals(1, pager.getCurrentItem());
        // The follower row may arrive after the tap; on failure the message lists every text on
        // the screen.
        assertTrue(Screens.texts(activity).toString(), Screens.runUntil(() -> Screens.find(activity.getWindow().getDecorView(), "Silk Road Buyer") != null));
        View follower = Screens.find(activity.getWindow().getDecorView(), "Silk Road Buyer");
        // Being found in the view tree is not enough: the row must also lie inside the window.
        assertTrue("the follower is not in the window", Screens.inWindow(follower));
        boolean asked = false;
        // Unlike the first test, this scans every recorded request, including ones from before
        // this test.
        for (ApiStandIn.Request r : api.requests()) {
            asked |= r.path.endsWith("/app/follow/userlistfollowme.htm") && "buyer-31".equals(r.params.get("userId"));
        }
        assertTrue(asked);
    }
}
