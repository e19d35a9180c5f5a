/*
 * Checks the recruitment screen's lists against the test backend. It covers the first page's job
 * list, the personnel list's refresh state after its request fails, and load-more on an employer's
 * own job list. Each test sets the app's version name and builds RecruitMainActivity. It then
 * finds the list, nested in a child fragment for the second and third tests, and checks requests
 * recorded after a starting count. User.uuid and User.userType are static login state, and the
 * @After method clears both.
 */
package com.jallatix.recruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jallatix.utils.User;

import testsupport.Screens;
import testsupport.TestBackend;

/** Recruitment (opened from the all-menu) lists on its first page the jobs that the job list answers. */
@RunWith(RobolectricTestRunner.class)
public class RecruitListTest {

    @After
    public void signOut() {
        User.uuid = "";
        // userType is cleared too, since the employer value set below changes what the second tab
        // shows.
        User.userType = "";
    }

    @Test
    public void listsTheJobs() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = ""; // logged out, as the app's start leaves it with no saved user
        // The build gives the app a version name (sent as the appVersion header); the manifest here has none.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        RecruitMainActivity activity = Robolectric.buildActivity(RecruitMainActivity.class).setup().get();
        // The list only exists once the first page's fragment has its view, so the lookup waits
        // for it.
        Screens.runUntil(() -> activity.findViewById(R.id.xRecyclerView) != null);
        View list = activity.findViewById(R.id.xRecyclerView);

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Warehouse clerk"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("包吃住"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/job/list.htm");
        // The first load asks for page 1.
        assertEquals("1", asked.params.get("cpage"));
    }

    @Test
    public void personnelListStopsRefreshingWhenItsRequestFails() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "";
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        RecruitMainActivity activity = Robolectric.buildActivity(RecruitMainActivity.class).setup().get();

        // No resume list is stored, so the stand-in answers 404 and the request fails.
        Screens.tap(activity, "人才信息");
        // Waits for the resume request and settles, so its failure has been handled before the
        // list is checked.
        Screens.runUntil(() -> TestBackend.last(api, before, "/app/jobresume/list.htm") != null);
        TestBackend.settle();

        View list = null;
        // The personnel list sits in a child fragment of a top-level fragment, hence the two
        // levels of search.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof FindPersonnelFragment) {
                    list = child.getView().findViewById(R.id.xRecyclerView);
                }
            }
        }
        // The refreshing header text is gone: a failed request still ends the refresh.
        assertFalse(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("正在刷新..."));
    }

    @Test
    public void myJobsLoadMoreAsksForTheNextPage() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-x";
        User.userType = "1"; // an employer: the second tab manages the jobs published
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        RecruitMainActivity activity = Robolectric.buildActivity(RecruitMainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_dashboard);
        Screens.tap(activity, "管理招聘信息");
        RecyclerView[] list = {null};
        Screens.runUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (child instanceof ManagerRecruitFragment && child.getView() != null) {
                        list[0] = child.getView().findViewById(R.id.xRecyclerView);
                    }
                }
            }
            // Ten rows is the first page of the employer's jobs.
            return list[0] != null && Screens.count(list[0]) == 10;
        });
        TestBackend.settle();
        // Counted once the first page has settled, so only the load-more request is searched for.
        int before = api.requests().size();

        // the list holds 10 of the 25 jobs: scrolled to its end, it asks for the next page
        list[0].scrollToPosition(list[0].getAdapter().getItemCount() + 1);
        list[0].measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 480, 300);
        // Calling the idle callback directly runs the list's end-of-scroll check in the short 480
        // by 300 window set above.
        list[0].onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/job/getMyList.htm") != null);
        TestBackend.settle();

        ApiStandIn.Request more = TestBackend.last(api, before, "/app/login/job/getMyList.htm");
        // The next page after the first is cpage 2.
        assertEquals(more.toString(), "2", more.params.get("cpage"));
    }
}
