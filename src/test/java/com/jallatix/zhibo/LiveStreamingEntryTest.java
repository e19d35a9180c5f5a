/*
 * Opens the live screen the way the seller menu does. It builds MoreMenuActivity with canShowLive,
 * taps 直播 and builds YWGStreamActivity from the started intent. It then checks the room number,
 * the preview and history rows and their place in the window at the configured phone size, and the
 * parameters of the history request. Last, it checks that tapping the start layout while a preview
 * is scheduled only shows a toast.
 */
package com.jallatix.zhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * 直播 in the seller menu opens the live screen: the room, the scheduled preview and the past
 * broadcasts, in the window at phone size, and no abnormal-broadcast panel; starting a broadcast
 * while a preview is scheduled is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class LiveStreamingEntryTest {

    @After
    public void logout() {
        User.uuid = "";
        User.shopId = "";
    }

    @Test
    public void showsThePreviewAndPastBroadcastsAndRefusesASecondStart() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        User.shopId = "77";
        Intent menuIntent = new Intent(RuntimeEnvironment.getApplication(), MoreMenuActivity.class).putExtra("canShowLive", true);
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class, menuIntent).setup().get();
        Screens.tap(menu, "直播");
        Intent started = shadowOf(menu).getNextStartedActivity();
        YWGStreamActivity live = Robolectric.buildActivity(YWGStreamActivity.class, started).setup().get();
        RecyclerView preview = live.findViewById(R.id.live_per_recy);
        RecyclerView history = live.findViewById(R.id.live_history_recy);

        // Only the history list is waited for; the preview count is asserted directly after it.
        assertTrue(Screens.runUntil(() -> Screens.count(history) == 2));
        assertTrue(Screens.shows(live, "房间号 77"));
        assertEquals(1, Screens.count(preview));
        // Screens.row binds the row through the adapter, so its texts can be read even when the
        // list has no room on screen.
        assertTrue(Screens.row(preview, 0).toString(), Screens.row(preview, 0).contains("Spring toys preview"));
        assertTrue(Screens.row(history, 1).toString(), Screens.row(history, 1).contains("Silk scarves"));
        assertTrue(Screens.inWindow(preview.getLayoutManager().findViewByPosition(0)));
        assertTrue(Screens.inWindow(history.getLayoutManager().findViewByPosition(1)));
        // That text is the message SmartRefreshLayout shows when it has no content view, so it
        // must not appear.
        assertFalse(Screens.shows(live, "The content view in SmartRefreshLayout is empty"));
        assertFalse(live.findViewById(R.id.excption_live_pre_play).isShown());
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/live/getLiveHistoryList.htm");
        // History is requested for the logged-in shop with liveStatus 2.
        assertEquals("77", asked.params.get("shopId"));
        assertEquals("2", asked.params.get("liveStatus"));

        // performClick is called directly, without Screens.tap's one-second wait and window check.
        live.findViewById(R.id.live_per_start_layout).performClick();
        assertEquals("您当前有预告的直播了", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(live).getNextStartedActivity());
    }
}
