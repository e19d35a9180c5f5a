package com.jallatix.videoCall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import backend.ApiStandIn;

import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import testsupport.Screens;
import testsupport.TestBackend;

/** A video call started from a chat shows its picture, mute and hang-up at phone size, and hang-up ends the call. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    @After
    public void logout() {
        User.uuid = "";
        User.userId = "";
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void hangUpEndsTheCall() {
        ApiStandIn api = TestBackend.get();
        int before = api.requests().size();
        User.uuid = "u-call";
        User.userId = "501";
        // the app's set-up once the privacy agreement is accepted (IndexPage), which makes the call's floating window
        ((JallatixApplication) RuntimeEnvironment.getApplication()).setInitData();
        // the ring (res/raw/call_video) as a device would play it: a short sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // as the chat's 视频通话 opens it (OtherChatListActivity.initCore): the other side's id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoChatViewActivity.class).putExtra("userId", "601");
        VideoChatViewActivity activity = Robolectric.buildActivity(VideoChatViewActivity.class, intent).setup().get();
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/call/askcall.htm") != null));

        assertTrue("own picture", Screens.inWindow(activity.findViewById(R.id.remote_video_view_container)));
        assertTrue("the other side's picture", Screens.inWindow(activity.findViewById(R.id.local_video_view_container)));
        View mute = activity.findViewById(R.id.btn_mute);
        Screens.tap(mute);
        Screens.tap(activity, "挂断");

        assertTrue(activity.isFinishing());
        // xUtils sends the record from its own thread
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/call/savemessage.htm") != null));
        ApiStandIn.Request saved = TestBackend.last(api, before, "/app/login/call/savemessage.htm");
        assertEquals("601", saved.params.get("toUser"));
        assertTrue(saved.params.get("extra"), saved.params.get("extra").contains("已取消"));
        assertTrue(Screens.runUntil(() -> TestBackend.last(api, before, "/app/login/call/replycall.htm") != null));
        assertEquals("3", TestBackend.last(api, before, "/app/login/call/replycall.htm").params.get("type"));
        // savemessage's and replycall's answers change nothing (the call is already over): settled here
        TestBackend.settle();
    }
}
