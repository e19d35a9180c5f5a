package com.jallatix.utils;

/**
 * The app's logger under the name the callers import: Logger.getLogger(cls).d(format, args...).
 * It hands out the one shared logger of com.jallatix.creditpayment.Utils.Logger, which writes
 * under one tag when JallatixApplication.isShowLog is set.
 */
public class Logger {

	private Logger() {
	}

	public static com.jallatix.creditpayment.Utils.Logger getLogger(Class<?> T) {
		return com.jallatix.creditpayment.Utils.Logger.getLogger(T);
	}
}
