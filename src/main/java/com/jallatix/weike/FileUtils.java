package com.jallatix.weike;

import android.content.Context;

import com.jallatix.utils.PlatformUtil;

/**
 * File and app helpers of the share screens.
 */
public class FileUtils {

    /** Whether an app with the given package name is installed on the device. */
    public static boolean isAppAvailable(Context context, String packageName) {
        return PlatformUtil.isInstallApp(context, packageName);
    }
}
