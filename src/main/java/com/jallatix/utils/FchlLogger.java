package com.jallatix.utils;

/**
 * The HTTP helpers' logger: getLogger hands out the app's shared logger (the one writing under
 * the tag "FchlLogger"); showLog turns on the extra raw request logs.
 */
public class FchlLogger {

	public static boolean showLog = false;

	private FchlLogger() {
	}

	public static com.jallatix.creditpayment.Utils.Logger getLogger(Class<?> T) {
		return com.jallatix.creditpayment.Utils.Logger.getLogger(T);
	}
}
