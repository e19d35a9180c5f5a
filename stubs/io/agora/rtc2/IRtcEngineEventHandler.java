// Stand-in for the Agora RTC SDK (served, but its native libraries cannot load under Robolectric here):
// the engine's event callbacks; every callback does nothing unless overridden.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /** Statistics of a call, handed to onLeaveChannel. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }
}
