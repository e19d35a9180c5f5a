package com.jallatix.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.ApiStandIn;

import com.jallatix.shopapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

        assertTrue(Screens.laidOut(list).toString(), Screens.waitForRow(list, "Weaving a rattan chair"));
        assertTrue(Screens.laidOut(list).toString(), Screens.laidOut(list).contains("42次播放"));
        ApiStandIn.Request asked = TestBackend.last(api, before, "/app/video/index.htm");
        assertEquals("1", asked.params.get("cpage"));
    }
}
