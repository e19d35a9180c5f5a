/*
 * Drives the accurate-marketing screens under Robolectric against the shared TestBackend, reaching
 * them as a user would: tapping 精准营销 in MoreMenuActivity, then building AccurateActivity from the
 * intent that tap started. Each test records the backend's request count first, then reads only
 * later requests through TestBackend.since or TestBackend.last, so traffic from earlier tests
 * cannot satisfy a check. The static User.uuid and User.bbsId carry the login into the screens and
 * are cleared after each test. The last test points the static MyString.APP_SERVER_PATH at another
 * folder and restores it in a finally block.
 */
package com.jallatix.accuratemarket.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.index.MoreMenuActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.OneGoodsClientActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * Accurate marketing (opened from the seller menu's 精准营销 cell) finds the user's shop,
 * lists its goods by how often they were saved (the sort bar's 收藏最多, tapped at phone size, asks
 * for them by saves), and on its second tab the people who saved them.
 */
@RunWith(RobolectricTestRunner.class)
public class AccurateMarketingTest {

    /**
     * User keeps the login in static fields that outlive a test, so both are reset here to keep
     * one test's user out of the next.
     */
    @After
    public void logout() {
        User.uuid = "";
        User.bbsId = "";
    }

    /**
     * The two tabs are separate fragments: index 0 holds the goods list and index 1 the savers
     * list, and this test clicks accurate_tab_man before reading fragment 1's list.
     */
    @Test
    public void listsTheSavedGoodsAndThePeopleWhoSavedThem() {
        ApiStandIn api = TestBackend.get();
        // Baseline for the final checks: every request from this index onward was sent during this
        // test.
        int before = api.requests().size();
        User.uuid = "u-1";
        User.bbsId = "b-9";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "精准营销");
        AccurateActivity screen = Robolectric.buildActivity(AccurateActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        // Both tabs use the same recycler id, youxuangou_XRecyclerView, so the list is looked up
        // inside a given fragment's view rather than on the activity.
        RecyclerView goods = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.youxuangou_XRecyclerView);

        // Loading is asynchronous, so runUntil keeps running the looper until the condition holds
        // or it gives up; its boolean is what gets asserted.
        assertTrue(Screens.runUntil(() -> Screens.count(goods) == 2));
        assertTrue(Screens.row(goods, 0).toString(), Screens.row(goods, 0).containsAll(Arrays.asList("Saved Lantern", "被收藏次数:7")));
        // A second baseline, so the sort check below only sees requests sent after the 收藏最多 tap
        // and not the first load.
        int beforeSort = api.requests().size();
        Screens.tap(screen, "收藏最多");
        assertTrue(Screens.runUntil(() -> {
            for (ApiStandIn.Request r : TestBackend.since(api, beforeSort)) {
                // Any goods-list request after the tap counts, as long as its sort parameter is
                // exactly pros.
                if (r.path.endsWith("/app/login/favoliten/newproductlist.htm") && "pros".equals(r.params.get("sort"))) {
                    return true;
                }
            }
            return false;
        }));
        screen.findViewById(R.id.accurate_tab_man).performClick();
        RecyclerView people = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.youxuangou_XRecyclerView);
        assertTrue(Screens.runUntil(() -> Screens.count(people) == 2));
        assertTrue(Screens.row(people, 1).toString(), Screens.row(people, 1).contains("Fan Qian"));
        assertTrue(Screens.row(people, 1).toString(), Screens.row(people, 1).contains("收藏时间:2024-01-06 10:00:00"));
        // askedShop becomes true if any request since the start asked getUserInfo.htm with uid
        // b-9; goodsAsked is overwritten on each match, so it ends as the last goods-list request
        // of the test.
        boolean askedShop = false;
        ApiStandIn.Request goodsAsked = null;
        for (ApiStandIn.Request r : TestBackend.since(api, before)) {
            askedShop |= r.path.endsWith("/app/bbs/getUserInfo.htm") && "b-9".equals(r.params.get("uid"));
            if (r.path.endsWith("/app/login/favoliten/newproductlist.htm")) {
                goodsAsked = r;
            }
        }
        assertTrue(askedShop);
        // Because goodsAsked is the latest goods-list request, the shopId 77 and cpage 1 checks
        // apply to that request, not necessarily to the first load.
        assertEquals("77", goodsAsked.params.get("shopId"));
        assertEquals("1", goodsAsked.params.get("cpage"));
        TestBackend.settle();
    }

    /** The people who saved a goods: a failed list (nothing stored for it) says so and hides the loading view. */
    @Test
    public void aFailedListOfSaversSaysSo() {
        // Opens the same screen as above, then taps the Saved Lantern row; OneGoodsClientActivity
        // is built from the intent that tap started.
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-1";
        User.bbsId = "b-9";
        MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
        Screens.tap(menu, "精准营销");
        AccurateActivity screen = Robolectric.buildActivity(AccurateActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        Screens.tap(screen, "Saved Lantern");
        OneGoodsClientActivity savers = Robolectric.buildActivity(OneGoodsClientActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Only waits for the productuserlist request to be sent; settle comes before the checks,
        // which hold once the failed answer has been handled.
        assertTrue(TestBackend.idleUntil(() -> TestBackend.last(api, before, "/app/login/favoliten/productuserlist.htm") != null));
        TestBackend.settle();

        assertEquals(View.GONE, savers.findViewById(R.id.onegoodsclient_load_layout).getVisibility());
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both tabs must end their refresh even when the server's answers carry no list, which the
     * header text returning to 下拉刷新 shows.
     */
    @Test
    public void answersWithNoListEndTheRefreshOnBothTabs() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // Saved before the switch so the finally block can put it back; the field is static and
        // would otherwise leak into later tests.
        String appPath = MyString.APP_SERVER_PATH;
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/h57-noproducts/"); // the goods and fans answers are []
        try {
            User.uuid = "u-1";
            User.bbsId = "b-9";
            MoreMenuActivity menu = Robolectric.buildActivity(MoreMenuActivity.class).setup().get();
            Screens.tap(menu, "精准营销");
            AccurateActivity screen = Robolectric.buildActivity(AccurateActivity.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            RecyclerView goods = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.youxuangou_XRecyclerView);

            // Matching on the h57-noproducts prefix proves the request went to the switched server
            // path.
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/h57-noproducts/login/favoliten/newproductlist.htm") != null));
            // the header goes back from 正在刷新... once the refresh has ended
            assertTrue(Screens.texts(goods).toString(), Screens.runUntil(() -> Screens.texts(goods).contains("下拉刷新")));
            TestBackend.settle();
            screen.findViewById(R.id.accurate_tab_man).performClick();
            RecyclerView people = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.youxuangou_XRecyclerView);
            // The fans tab asks shopuserlist.htm; its empty answer must end that tab's refresh
            // too.
            assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/h57-noproducts/login/favoliten/shopuserlist.htm") != null));
            assertTrue(Screens.texts(people).toString(), Screens.runUntil(() -> Screens.texts(people).contains("下拉刷新")));
        } finally {
            MyString.APP_SERVER_PATH = appPath;
        }
    }
}
