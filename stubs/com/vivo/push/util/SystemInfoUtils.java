package com.vivo.push.util;

import android.os.Build;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): short description of the device and system sent with push requests.
 */
public final class SystemInfoUtils {
    private SystemInfoUtils() {
    }

    public static String getSystemInfo() {
        return Build.MANUFACTURER + ";" + Build.MODEL + ";" + Build.VERSION.SDK_INT;
    }
}
