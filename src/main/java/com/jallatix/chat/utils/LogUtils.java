package com.jallatix.chat.utils;

import android.util.Log;

/**
 * Error log lines of the chat helpers, under one tag.
 */
public class LogUtils {

    private static final String TAG = "chat";

    private LogUtils() {
    }

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
