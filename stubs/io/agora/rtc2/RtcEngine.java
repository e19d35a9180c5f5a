// Stand-in for the Agora RTC SDK (served, but its native libraries cannot load under Robolectric here):
// an engine that holds the settings it is given and reports joining and leaving a channel to its
// handler at once. No media is sent or received, so no remote user ever joins.
package io.agora.rtc2;

import android.content.Context;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * Keeps each setting, serves one instance from create until destroy, and reports joining and
 * leaving directly to the handler given to the first create call.
 */
public class RtcEngine {

    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final IRtcEngineEventHandler handler;
    private boolean speakerphone;
    private boolean videoEnabled;
    private int channelProfile;
    private VideoEncoderConfiguration encoderConfiguration;
    private VideoCanvas localVideo;
    private VideoCanvas remoteVideo;
    private boolean frontCamera = true;
    private String channel;
    private int uid;
    private long joinedAt;

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (instance == null) {
            instance = new RtcEngine(context, appId, handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoderConfiguration = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        localVideo = local;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        remoteVideo = remote;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        uid = optionalUid;
        joinedAt = System.currentTimeMillis();
        if (handler != null) {
            // Runs on the calling thread before joinChannel returns, with elapsed 0; the Agora SDK
            // reports this later on its own thread.
            handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        if (handler != null) {
            handler.onLeaveChannel(stats);
        }
        return 0;
    }
}
