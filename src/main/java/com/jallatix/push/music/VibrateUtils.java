package com.jallatix.push.music;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import org.xutils.x;

/**
 * Starts and stops the device vibration for message alerts.
 */
public class VibrateUtils {

    private static Vibrator getVibrator() {
        return (Vibrator) x.app().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * @param pattern off/on durations in ms, starting with an off time
     * @param repeat  index in pattern to repeat from, -1 plays it once
     */
    public static void vibrate(long[] pattern, int repeat) {
        Vibrator vibrator = getVibrator();
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, repeat));
        } else {
            vibrator.vibrate(pattern, repeat);
        }
    }

    public static void cancel() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
