package com.vivo.push.util;

import android.util.Log;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): writes push messages to the Android log.
 */
public final class PushLogger {
    private static final String TAG = "VivoPush";

    private PushLogger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
