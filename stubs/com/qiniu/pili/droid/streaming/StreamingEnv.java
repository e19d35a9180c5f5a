// Stand-in for the Qiniu PLDroid media streaming SDK (not served by any registry here): no camera, no stream; callbacks report states as callers expect.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/** Process-wide set-up of the SDK: the app context, the user id and the log settings. */
public class StreamingEnv {
    private static Context appContext;
    private static String uid;
    private static int logLevel = 4;
    private static boolean logfileEnabled;

    public static void init(Context context) {
        init(context, null);
    }

    public static void init(Context context, String userId) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        uid = userId;
    }

    public static void updateUid(String userId) {
        uid = userId;
    }

    public static String getUid() {
        return uid;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setLogfileEnabled(boolean enabled) {
        logfileEnabled = enabled;
    }
}
