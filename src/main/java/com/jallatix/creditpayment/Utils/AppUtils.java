/*
 * Reads the running app's own label and version from the package manager, asking each time for the
 * package info with no extra flags. Every failure is caught and turned into a fallback: null for
 * the name, an empty string for the version name, 0 for the version code.
 */
package com.jallatix.creditpayment.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, from the package manager.
 */
public class AppUtils {
    private AppUtils() {
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            // The label is resolved through its resource id, so a label given only as plain text
            // (labelRes 0) makes the lookup throw and the method return null.
            return context.getResources().getString(info.applicationInfo.labelRes);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The version code; 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
