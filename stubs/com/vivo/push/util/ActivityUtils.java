package com.vivo.push.util;

import android.app.Activity;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): activity state helpers.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** True while the activity is alive and its window has focus. */
    public static boolean isForeground(Activity activity) {
        return activity != null && !activity.isFinishing() && activity.hasWindowFocus();
    }
}
