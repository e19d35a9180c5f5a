/*
 * Tests the video list screen, which requests the first page of videos when it opens. One test
 * waits for a known title and checks the play count and the cpage parameter. The other opens the
 * 分类 popup, taps its second category, and checks that the category request is sent and the loading
 * view ends up hidden even though that request fails.
 */
package com.jallatix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Screens;
import testsupport.TestBackend;

/** The video list (opened from the all-menu) asks for the first page of videos and shows each title, shop and play count. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    @Test
    public void listsTheVideos() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        AllVideoListActivity activity = Robolectric.buildActivity(AllVideoListActivity.class).setup().get();
        View list = activity.findViewById(R.id.msg_recyclerview);

        // laidOut lists the texts in the list's layout and is used as the failure message.
        // waitForRow returns whether the title appeared in time.
        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Weaving a rattan chair"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("42次播放"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/video/index.htm");
        // The first load asks for page "1".
        assertEquals("1", asked.params.get("cpage"));
    }

    /** A category whose list request fails (no answer stored: 404) hides the loading view again. */
    @Test
    public void aFailedCategoryListHidesTheLoadingView() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        AllVideoListActivity activity = Robolectric.buildActivity(AllVideoListActivity.class).setup().get();
        // Waits for the first page to finish loading, so its loading state is settled before the
        // category is picked.
        assertTrue(Screens.waitForRow(activity.findViewById(R.id.msg_recyclerview), "Weaving a rattan chair"));

        Screens.tap(activity, "分类");
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.video_all_item_lv);
        // The popup's ListView is filled once the categories load, and two rows are expected.
        assertTrue(Screens.runUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
        // Position 1 with id 1 is the second category, which the backend lists as "Furniture".
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        // Lets the failing category request and its error handling finish before the checks.
        TestBackend.settle();

        assertEquals("Furniture", TestBackend.last(api, before, "/app/video/getVideosByCategory.htm").params.get("category"));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }
}
