package com.jallatix.utils;

import com.jallatix.creditpayment.Utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("yyyyMMddHHmmss" text) and as screens show them. The general
 * conversions come from DateUtils (e.g. parseToStringDateTime(Object) gives "yyyy-MM-dd HH:mm:ss");
 * this class adds the time differences and expiry checks.
 */
public class DateUtil extends DateUtils {

	private static final String SERVER_FORMAT = "yyyyMMddHHmmss";

	public static Date getNow() {
		return new Date();
	}

	public static String date2Str(Date date, String format) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/** The date of the text in the format; null when it does not parse. */
	public static Date str2Date(String str, String format) {
		try {
			return new SimpleDateFormat(format, Locale.CHINA).parse(str);
		} catch (Exception e) {
			return null;
		}
	}

	/** A time text from one format to another; "" when it does not parse. */
	public static String parseToStringDateTime(Object time, String fromFormat, String toFormat) {
		Date date = str2Date(String.valueOf(time), fromFormat);
		return date == null ? "" : date2Str(date, toFormat);
	}

	/** "yyyyMMddHHmmss" to "MM-dd HH:mm"; "" when it does not parse. */
	public static String parseToStringDateTimeMDHM(Object time) {
		return parseToStringDateTime(time, SERVER_FORMAT, "MM-dd HH:mm");
	}

	/** The current year and month, "yyyyMM" (the head of a server time). */
	public static String getCurYMStr() {
		return date2Str(new Date(), "yyyyMM");
	}

	/** The day of a time in milliseconds, "yyyy-MM-dd". */
	public static String getDay(long millis) {
		return date2Str(new Date(millis), "yyyy-MM-dd");
	}

	/** A "yyyyMMddHHmmss" time moved on by the seconds, in the same format. */
	public static String getTimeAddSecond(String time, int seconds) {
		Date date = str2Date(time, SERVER_FORMAT);
		if (date == null) {
			return time;
		}
		return date2Str(new Date(date.getTime() + seconds * 1000L), SERVER_FORMAT);
	}

	/** Seconds since a "yyyyMMddHHmmss" time (0 when it does not parse). */
	public static long getTimeChaSeconds(String time) {
		Date date = str2Date(time, SERVER_FORMAT);
		if (date == null) {
			return 0;
		}
		return (System.currentTimeMillis() - date.getTime()) / 1000;
	}

	/** True when a "yyyyMMddHHmmss" time lies more than the given days back (a file kept that long is gone). */
	public static boolean isExpireFile(String time, int days) {
		Date date = str2Date(time, SERVER_FORMAT);
		if (date == null) {
			return false;
		}
		return System.currentTimeMillis() - date.getTime() > days * 24L * 60 * 60 * 1000;
	}

	/**
	 * The time left until a "yyyyMMddHHmmss" end: "2天3小时4分5秒" (seconds only when asked),
	 * "over" once it has passed, "" when the time does not parse.
	 */
	public static String getTimeCha(Object endTime, boolean withSeconds) {
		Date end = str2Date(String.valueOf(endTime), SERVER_FORMAT);
		if (end == null) {
			return "";
		}
		long left = (end.getTime() - System.currentTimeMillis()) / 1000;
		if (left <= 0) {
			return "over";
		}
		long days = left / 86400;
		long hours = left % 86400 / 3600;
		long minutes = left % 3600 / 60;
		long seconds = left % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		sb.append(hours).append("小时").append(minutes).append("分");
		if (withSeconds) {
			sb.append(seconds).append("秒");
		}
		return sb.toString();
	}

	/** Whole days left until a "yyyyMMddHHmmss" end (a started day counts); 0 or less once passed. */
	public static long getTimeCha(Object endTime) {
		return getTimeChaZC(endTime, false);
	}

	/**
	 * Whole days until a "yyyyMMddHHmmss" start (a started day counts); 0 or less once it has
	 * started. With exact set, only full days count.
	 */
	public static long getTimeChaZC(Object startTime, boolean exact) {
		Date start = str2Date(String.valueOf(startTime), SERVER_FORMAT);
		if (start == null) {
			return 0;
		}
		long left = start.getTime() - System.currentTimeMillis();
		if (left <= 0) {
			return 0;
		}
		long day = 24L * 60 * 60 * 1000;
		return exact ? left / day : (left + day - 1) / day;
	}
}
