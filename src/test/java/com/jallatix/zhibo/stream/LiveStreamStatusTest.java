/*
 * Builds the live screen, taps the preview's play button and builds LiveStreamingActivity from the
 * started intent. It then reads, by reflection, the MediaStreamingManager and the
 * StreamStatusCallback registered on it. Each StreamStatus passed to that callback updates the
 * bitrate label, and a low one also shows the bad-network warning; the test checks both after each
 * report. The second test builds the streaming screen with a bare intent and expects it to finish
 * with a toast.
 */
package com.jallatix.zhibo.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.User;
import com.jallatix.zhibo.YWGStreamActivity;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Screens;
import testsupport.TestBackend;

/**
 * A scheduled preview started from the live screen (开始直播 on its row) opens the streaming screen;
 * the streaming SDK's status reports reach the callback the screen registers and show the bitrate,
 * and the bad-network warning when it is low.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamStatusTest {

    @After
    public void logout() {
        User.uuid = "";
        User.shopId = "";
    }

    @Test
    public void aStatusReportShowsTheBitrate() {
        TestBackend.get();
        User.uuid = "u-1";
        User.shopId = "77";
        YWGStreamActivity live = Robolectric.buildActivity(YWGStreamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YWGStreamActivity.class)).setup().get();
        RecyclerView preview = live.findViewById(R.id.live_per_recy);
        assertTrue(Screens.runUntil(() -> Screens.count(preview) == 1 && preview.getLayoutManager().findViewByPosition(0) != null));
        Screens.tap(preview.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_live_pre_play));
        Intent started = shadowOf(live).getNextStartedActivity();
        assertEquals(LiveStreamingActivity.class.getName(), started.getComponent().getClassName());

        LiveStreamingActivity streaming = Robolectric.buildActivity(LiveStreamingActivity.class, started).setup().get();
        // Runs posted setup work, so the manager and its callback exist before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MediaStreamingManager manager = ReflectionHelpers.getField(streaming, "mMediaStreamingManager");
        // This is the callback the streaming SDK calls, taken from the manager's private field so
        // the test can invoke it directly.
        StreamStatusCallback callback = ReflectionHelpers.getField(manager, "streamStatusCallback");

        StreamingProfile.StreamStatus good = new StreamingProfile.StreamStatus();
        // A total of 1200 * 1024 is expected to read 1.2MB on the label; 300 * 1024 below is
        // expected to read 300KB.
        good.totalAVBitrate = 1200 * 1024;
        good.audioFps = 44;
        good.videoFps = 20;
        callback.notifyStreamStatusChanged(good);
        // Waits until the bitrate layout shows before its label is read.
        Screens.runUntil(() -> streaming.findViewById(R.id.live_runtime_bite_layout).isShown());
        TextView bitrate = streaming.findViewById(R.id.live_runtime_bite);
        assertTrue(Screens.inWindow(bitrate));
        assertEquals("1.2MB", bitrate.getText().toString());
        // At this rate the bad-network warning stays hidden.
        assertTrue(!streaming.findViewById(R.id.live_runtime_waring).isShown());

        StreamingProfile.StreamStatus low = new StreamingProfile.StreamStatus();
        low.totalAVBitrate = 300 * 1024;
        // Only the bitrate is set on this report; the fps fields keep their defaults.
        callback.notifyStreamStatusChanged(low);
        Screens.runUntil(() -> streaming.findViewById(R.id.live_runtime_waring).isShown());
        TextView warning = streaming.findViewById(R.id.live_runtime_waring);
        assertTrue(Screens.inWindow(warning));
        assertTrue(warning.getText().toString().startsWith("当前网络变差"));
        // The label follows the latest report and drops from 1.2MB to 300KB.
        assertEquals("300KB", bitrate.getText().toString());
    }

    @Test
    public void withoutItsRoomTheScreenCloses() {
        TestBackend.get();
        LiveStreamingActivity streaming = Robolectric.buildActivity(LiveStreamingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveStreamingActivity.class)).setup().get();
        assertTrue(streaming.isFinishing());
        assertEquals("开启直播失败", ShadowToast.getTextOfLatestToast());
    }
}
