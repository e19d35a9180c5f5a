// Stand-in for the Agora RTC SDK (served, but its native libraries cannot load under Robolectric here):
// the constants the video call screen passes to the engine.
package io.agora.rtc2;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
}
