/*
 * A Robolectric test of CVipMyFragment's paging, which puts the fragment in a bare
 * FragmentActivity and points the static MyString.APP_SERVER_PATH at different server folders to
 * choose how each page request is answered. The first page has to fill 20 rows. A page answered
 * with a login demand has to end the loading state, and the next scroll to the end has to ask for
 * that same page again. scrollToEnd brings the list to its last row and reports it at rest, and
 * restore puts back the server path and the uuid.
 */
package com.jallatix.mycustomer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/** The shop's own VIP buyers (a page of the VIP screens): 20 a page, scrolled to the end for more. */
@RunWith(RobolectricTestRunner.class)
public class CVipMyFragmentTest {

    /**
     * The path is copied when the test object is built, before the test changes it, so that
     * restore can put back the original.
     */
    private final String appPath = MyString.APP_SERVER_PATH;

    @After
    public void restore() {
        MyString.APP_SERVER_PATH = appPath;
        User.uuid = "";
    }

    @Test
    public void loadMoreAnsweredWithLoginEndsAndCanBeRetried() {
        ApiStandIn api = TestBackend.get();
        User.uuid = "u-x";
        Context app = RuntimeEnvironment.getApplication();
        // This changes the shadow package manager's package info in place, so later lookups for
        // this package return the version name "1.0".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/vipbuyers/"); // 20 of 45 buyers
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CVipMyFragment fragment = new CVipMyFragment();
        // commitNow attaches the fragment at once, so getView on the next line already returns its
        // layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.c_xRecyclerView);
        // Twenty rows is one full first page.
        Screens.runUntil(() -> Screens.count(list) == 20);
        TestBackend.settle();

        // page 2 is answered "log in first"
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/signedout/");
        int before = api.requests().size();
        scrollToEnd(list);
        // The wait ends once the page request has reached the signed-out folder, and settle
        // follows before the footer text is checked.
        Screens.runUntil(() -> TestBackend.last(api, before, "/signedout/workapi/nologin/vipAll/customerList.htm") != null);
        TestBackend.settle();
        // If the loading footer text is still there, the failed load-more never finished and the
        // list would be stuck.
        assertFalse(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("正在加载..."));

        // the next scroll to the end asks for page 2 again
        MyString.APP_SERVER_PATH = MyString.api("https://api.tradehub.example/app/vipbuyers/");
        // A new count is taken, so the request checked below can only come from this second
        // scroll.
        int again = api.requests().size();
        scrollToEnd(list);
        Screens.runUntil(() -> TestBackend.last(api, again, "/vipbuyers/workapi/nologin/vipAll/customerList.htm") != null);
        TestBackend.settle();
        ApiStandIn.Request retried = TestBackend.last(api, again, "/vipbuyers/workapi/nologin/vipAll/customerList.htm");
        // The null guard turns a missing request into a failed assertion instead of a
        // NullPointerException, and String.valueOf prints it as the message; cpage "2" shows that
        // the failed page did not move the page counter on.
        assertEquals(String.valueOf(retried), "2", retried == null ? null : retried.params.get("cpage"));
    }

    /** Shows the list's last row in a short window and lets the list come to rest there. */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() + 1);
        // Measuring and laying out by hand at 480 by 300 pixels applies the pending scroll in a
        // window shorter than twenty rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        // Calling the idle-state hook directly reports the scroll as finished, so whatever the
        // list does when it comes to rest runs now.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }
}
