package com.jallatix.accessstatistics.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the statistics and search screens, as "yyyy-MM-dd" text: today, days and months back,
 * a picker's seconds, the days between two picked dates, and how long ago something was posted.
 */
public class MFUtils {

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    /** Today. */
    public static String forMatNow() {
        return dayFormat().format(new Date());
    }

    /** The day num days from today: beforNumDay(-1) is yesterday. */
    public static String beforNumDay(int num) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, num);
        return dayFormat().format(c.getTime());
    }

    /** The same day one month ago. */
    public static String beforOneMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return dayFormat().format(c.getTime());
    }

    /** The same day one month ahead. */
    public static String afterOneMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 1);
        return dayFormat().format(c.getTime());
    }

    /** The same day one year ago. */
    public static String beforOneYear() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -1);
        return dayFormat().format(c.getTime());
    }

    /** The day of a time given in seconds since 1970, e.g. "86400" gives 1970-01-02 (UTC+8). */
    public static String getDateFromSeconds(String seconds) {
        return dayFormat().format(new Date(Long.parseLong(seconds) * 1000L));
    }

    /** Whole days from start to end, both "yyyy-MM-dd"; negative when end is before start. */
    public static int getTwoDay(String end, String start) {
        try {
            SimpleDateFormat f = dayFormat();
            return (int) Math.round((f.parse(end).getTime() - f.parse(start).getTime()) / (24.0 * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Days left until the day given as "yyyyMMdd" (a longer stamp is cut to its day), counting
     * that last day too when withEndDay; 0 once it has passed.
     */
    public static long getTimeCha(String endDay, boolean withEndDay) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            long end = f.parse(endDay.length() > 8 ? endDay.substring(0, 8) : endDay).getTime();
            long today = f.parse(f.format(new Date())).getTime();
            long days = Math.round((end - today) / (24.0 * 60 * 60 * 1000)) + (withEndDay ? 1 : 0);
            return Math.max(days, 0);
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * How long ago a time in milliseconds was: "刚刚", "N分钟前", "N小时前", "N天前" within 30 days,
     * else its day.
     */
    public static String getTwoDays(String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return millis == null ? "" : millis;
        }
        long diff = System.currentTimeMillis() - time;
        long minute = 60L * 1000, hour = 60 * minute, day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return dayFormat().format(new Date(time));
    }
}
