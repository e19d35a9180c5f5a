package com.jallatix.video.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The standard player of the detail pages, with a sound switch: when muted, playback runs with
 * the volume at 0 (applied each time playing starts).
 */
public class JzvdStdVolume extends JzvdStd {

    private boolean mute;

    public JzvdStdVolume(Context context) {
        super(context);
    }

    public JzvdStdVolume(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        applyVolume();
    }

    private void applyVolume() {
        if (mediaInterface != null) {
            float v = mute ? 0f : 1f;
            mediaInterface.setVolume(v, v);
        }
    }
}
