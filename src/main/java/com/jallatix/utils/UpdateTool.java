/*
 * Reads the app's own PackageInfo. Any failure gives an empty name or a code of -1, and a null
 * versionName also gives an empty name.
 */
package com.jallatix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's installed version (name and code).
 */
public class UpdateTool {

	public static String getVerName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			// An empty string rather than null, so callers can show or compare it without a null
			// check.
			return "";
		}
	}

	public static int getVerCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
}
