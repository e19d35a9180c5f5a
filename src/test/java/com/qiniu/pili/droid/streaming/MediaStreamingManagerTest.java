package com.qiniu.pili.droid.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The streaming stand-in reports the states the live screens wait for, on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStreamingManagerTest {

    @Test
    public void reportsSessionStates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final List<StreamingState> states = new ArrayList<>();
        MediaStreamingManager manager = new MediaStreamingManager(context, new View(context),
                AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        StreamingProfile profile = new StreamingProfile();
        manager.prepare(new CameraStreamingSetting(), profile);
        // Set after prepare, as the live screens do: states are delivered later, on the main thread.
        manager.setStreamingStateListener(new StreamingStateChangedListener() {
            @Override
            public void onStateChanged(StreamingState state, Object extra) {
                states.add(state);
            }
        });
        manager.resume();
        assertFalse(manager.startStreaming());
        profile.setPublishUrl("rtmp://push.example/live/1");
        manager.setStreamingProfile(profile);
        assertTrue(manager.startStreaming());
        assertTrue(manager.stopStreaming());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(StreamingState.PREPARING, StreamingState.READY,
                StreamingState.INVALID_STREAMING_URL, StreamingState.CONNECTING,
                StreamingState.STREAMING, StreamingState.SHUTDOWN), states);
    }
}
