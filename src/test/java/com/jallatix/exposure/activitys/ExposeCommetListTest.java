/*
 * Exercises the exposure comments screen by pointing the static MyString.APP_SERVER_PATH at
 * different backend folders, each answering the comments request differently, and by watching the
 * SmartRefreshLayout state. One test checks that a refused answer still returns the layout to
 * idle. The other loads a first page and makes page 2 fail. It checks that the ten rows stay, then
 * restores the working folder and checks that the retry asks for page 2 again. The path and
 * User.uuid are static, so @After puts back the path captured at construction and signs out.
 */
package com.jallatix.exposure.activitys;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/** The comments of one exposure (the board's comment button): loaded ten a page, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class ExposeCommetListTest {

    /**
     * Captured per test instance, before the test changes it, so restore() can reset the shared
     * static.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        MyString.APP_SERVER_PATH = appPath;
        User.uuid = "";
    }

    @Test
    public void aRefusedLoadStopsTheRefreshSpinner() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-x";
        // the comments under refused/ answer a non-zero code
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/refused/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExposeCommetListActivity.class).putExtra("cid", "e-5");
        ExposeCommetListActivity activity = Robolectric.buildActivity(ExposeCommetListActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        // Waits for the request to be recorded, lets the backend deliver its answer, then waits
        // for the spinner to stop; the refresh state only means something once the answer has been
        // handled.
        Screens.runUntil(() -> TestBackend.last(api, before, "/refused/gateway/universal/login/exposure/comments") != null);
        TestBackend.settle();
        Screens.runUntil(() -> refresh.getState() == RefreshState.None);

        // Confirms the cid extra is sent as the id parameter.
        assertEquals("e-5", TestBackend.last(api, before, "/refused/gateway/universal/login/exposure/comments").params.get("id"));
        assertEquals(RefreshState.None, refresh.getState());
    }

    @Test
    public void aFailedLoadMoreKeepsTheCommentsAndCanBeRetried() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-x";
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/exposecomments/"); // 10 of 25 comments
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExposeCommetListActivity.class).putExtra("cid", "e-5");
        ExposeCommetListActivity activity = Robolectric.buildActivity(ExposeCommetListActivity.class, intent).setup().get();
        SmartRefreshLayout refresh = activity.findViewById(R.id.refresh_layout);
        RecyclerView list = activity.findViewById(R.id.recycle_view_expose_commet);
        // Ten rows is one full page of the 25 comments; waiting for idle as well makes sure the
        // first load has finished before load-more starts.
        Screens.runUntil(() -> Screens.count(list) == 10 && refresh.getState() == RefreshState.None);
        TestBackend.settle();

        // nothing is stored under unanswered/, so page 2 fails
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/unanswered/");
        // Counting from here keeps the page-2 request apart from the first page's requests.
        int before = api.requests().size();
        refresh.autoLoadMore();
        Screens.runUntil(() -> TestBackend.last(api, before, "/unanswered/gateway/universal/login/exposure/comments") != null);
        TestBackend.settle();
        Screens.runUntil(() -> refresh.getState() == RefreshState.None);
        // The failed page must neither clear nor append rows.
        assertEquals(10, Screens.count(list));

        // the next pull-up asks for page 2 again
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/exposecomments/");
        // A fresh index again, so the failed request under unanswered/ cannot match the lookup
        // below.
        int again = api.requests().size();
        refresh.autoLoadMore();
        Screens.runUntil(() -> TestBackend.last(api, again, "/exposecomments/gateway/universal/login/exposure/comments") != null);
        TestBackend.settle();
        // currPage "2" shows that the failed page-2 load did not move the next request on to
        // another page.
        assertEquals("2", TestBackend.last(api, again, "/exposecomments/gateway/universal/login/exposure/comments").params.get("currPage"));
    }
}
