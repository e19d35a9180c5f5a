package com.jallatix.utils;

import android.content.Context;

/**
 * Whether another app (by package name) is installed.
 */
public class PlatformUtil {

	public static boolean isInstallApp(Context context, String packageName) {
		return CommonUtil.checkApkExist(context, packageName);
	}
}
