/*
 * Checks the ranking screen's two list fragments, the category ranking in RankingFragment and the
 * keyword ranking in RankKeyFragment, against the test backend. Tests choose the server's answer
 * by pointing MyString.APP_SERVER_PATH at a different path: a full page, a "log in first" answer,
 * or an empty list. The path is restored after each test. Each test finds its fragment's list,
 * waits for rows or for a request recorded after a starting count, and settles pending work before
 * asserting. The load-more tests check two things: a failed page 2 clears the loading footer, and
 * the next scroll to the end asks for page 2 again.
 */
package com.jallatix.rankinglist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import testsupport.Screens;
import testsupport.TestBackend;

/** The ranking lists (opened from the goods search) show on their first tab the category ranking that the server answers. */
@RunWith(RobolectricTestRunner.class)
public class RankingListTest {

    /**
     * JUnit builds a new instance for each test, so this holds the path from before that test
     * changed it.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        // The path is static, so leaving a test's path in place would redirect every later test.
        MyString.APP_SERVER_PATH = appPath;
    }

    @Test
    public void firstTabShowsTheCategoryRanking() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        // Fragment 0 is the first tab's, which this test expects to be the category ranking.
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.xRecyclerView);

        // The laid-out rows double as the failure message, so a failing run shows what the list
        // did hold.
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Christmas ornaments"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("980"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/top/categoryList.htm");
        // The first load asks for page 1.
        assertEquals("1", asked.params.get("cpage"));
    }

    @Test
    public void keywordLoadMoreAnsweredWithLoginEndsAndCanBeRetried() {
        ApiStandIn api = TestBackend.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // Version name is set again in each test that builds the screen, since each test sets its
        // own setup.
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/rankkeys/"); // 20 of 45 keywords
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        // A one-element array lets the lambda below store the list it finds.
        RecyclerView[] list = {null};
        Screens.runUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof RankKeyFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.xRecyclerView);
                }
            }
            // Keeps looking until the fragment's view exists and the full first page of 20 rows is
            // bound.
            return list[0] != null && Screens.count(list[0]) == 20;
        });
        // Settles first-page work before the server path changes, so no first-page request lands
        // on the sign-in path.
        TestBackend.settle();

        // page 2 is answered "log in first"
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/signedout/");
        // Counted after the switch, so only the page-2 request is searched for.
        int before = api.requests().size();
        scrollToEnd(list[0]);
        Screens.runUntil(() -> TestBackend.last(api, before, "/signedout/top/keywordslist.htm") != null);
        TestBackend.settle();
        // The loading footer text is gone: the failed page ended the load-more instead of leaving
        // it spinning.
        assertFalse(Screens.laidOut(list[0]).toString(), Screens.laidOut(list[0]).contains("正在加载..."));

        // the next scroll to the end asks for page 2 again
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/rankkeys/");
        int again = api.requests().size();
        scrollToEnd(list[0]);
        Screens.runUntil(() -> TestBackend.last(api, again, "/rankkeys/top/keywordslist.htm") != null);
        TestBackend.settle();
        ApiStandIn.Request retried = TestBackend.last(api, again, "/rankkeys/top/keywordslist.htm");
        // cpage 2 here means the failed page didn't advance the page counter; String.valueOf
        // prints "null" if no retry was sent.
        assertEquals(String.valueOf(retried), "2", retried == null ? null : retried.params.get("cpage"));
    }

    @Test
    public void categoryLoadMoreAnsweredWithLoginEndsAndCanBeRetried() {
        ApiStandIn api = TestBackend.get();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/rankkeys/"); // 20 of 45 categories
        // Same steps as the keyword test above, for the category fragment and its categoryList
        // path.
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        RecyclerView[] list = {null};
        Screens.runUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof RankingFragment && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.xRecyclerView);
                }
            }
            return list[0] != null && Screens.count(list[0]) == 20;
        });
        TestBackend.settle();

        // page 2 is answered "log in first"
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/signedout/");
        int before = api.requests().size();
        scrollToEnd(list[0]);
        Screens.runUntil(() -> TestBackend.last(api, before, "/signedout/top/categoryList.htm") != null);
        TestBackend.settle();
        assertFalse(Screens.laidOut(list[0]).toString(), Screens.laidOut(list[0]).contains("正在加载..."));

        // the next scroll to the end asks for page 2 again
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/rankkeys/");
        int again = api.requests().size();
        scrollToEnd(list[0]);
        Screens.runUntil(() -> TestBackend.last(api, again, "/rankkeys/top/categoryList.htm") != null);
        TestBackend.settle();
        ApiStandIn.Request retried = TestBackend.last(api, again, "/rankkeys/top/categoryList.htm");
        assertEquals(String.valueOf(retried), "2", retried == null ? null : retried.params.get("cpage"));
    }

    @Test
    public void noKeywordsIsNoFailedRequestAndARefreshFillsTheList() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // the keyword ranking under gc75-nokeys/ answers code 0 with no keyword list
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/gc75-nokeys/");
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        // Waits for the keyword request under the empty-list path, then settles so its answer has
        // been handled.
        Screens.runUntil(() -> TestBackend.last(api, before, "/gc75-nokeys/top/keywordslist.htm") != null);
        TestBackend.settle();
        XRecyclerView[] list = {null};
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankKeyFragment) {
                list[0] = f.getView().findViewById(R.id.xRecyclerView);
            }
        }
        // Checks only the latest toast: an empty list with code 0 must not be reported as a failed
        // request.
        assertNotEquals("请求失败", ShadowToast.getTextOfLatestToast());

        // a pull to refresh, now that the server has keywords, lists them
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/rankkeys/");
        // Starting the refresh reloads from the path just set, whose first page is 20 rows.
        list[0].setRefreshing(true);
        assertTrue(Screens.laidOut(list[0]).toString(), Screens.runUntil(() -> Screens.count(list[0]) == 20));
        TestBackend.settle();
    }

    @Test
    public void noCategoriesIsNoFailedRequestAndARefreshFillsTheList() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        // the category ranking under gc2-nocats/ answers code 0 with no category list
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/gc2-nocats/");
        RankingActivity activity = Robolectric.buildActivity(RankingActivity.class).setup().get();
        Screens.runUntil(() -> TestBackend.last(api, before, "/gc2-nocats/top/categoryList.htm") != null);
        TestBackend.settle();
        XRecyclerView[] list = {null};
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankingFragment) {
                list[0] = f.getView().findViewById(R.id.xRecyclerView);
            }
        }
        // showedToast looks at every toast shown in the test, not only the latest one.
        assertFalse(ShadowToast.showedToast("请求失败"));

        // a pull to refresh, now that the server has categories, lists them
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/rankkeys/");
        list[0].setRefreshing(true);
        assertTrue(Screens.laidOut(list[0]).toString(), Screens.runUntil(() -> Screens.count(list[0]) == 20));
        TestBackend.settle();
    }

    /** Shows the list's last row in a short window and lets the list come to rest there. */
    private static void scrollToEnd(RecyclerView list) {
        // Aims past the last adapter position; the measure and layout below apply the scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 480 by 300 window is short enough that the rows at the end, not the start, are the
        // ones in view.
        list.layout(0, 0, 480, 300);
        // Calling the idle callback directly runs the list's end-of-scroll check, which asks for
        // the next page when the end is in view.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
