/*
 * Converts dates between java.util.Date, java.sql.Date, Timestamp, epoch numbers and strings, and
 * shifts dates by whole days or minutes. Most methods build a new SimpleDateFormat on each call
 * from one of the pattern constants below, so no formatter state is shared between calls. A common
 * shape reads a numeric yyyyMMddHHmmss value through DataBase_Format and renders it in another
 * pattern, and these helpers catch parse errors and return null, an empty string or a fixed
 * fallback text instead. addDate, addDateMin and reduceDate shift by fixed millisecond counts. The
 * compare methods test numeric dates against today, encoded with the same patterns.
 */
package com.jallatix.creditpayment.Utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Full date-time pattern with a CJK unit label after each field; parseToString renders with
     * it.
     */
    public static final String CHINESE_DATETIME_FORMAT ="yyyy年MM月dd日 HH点mm分ss秒";
    /**
     * Default target pattern for both parseToStringStyle overloads when the style argument is
     * null.
     */
    public static final String CHINESE_DATETIME_FORMAT_R ="MM月dd日 HH:mm";
    /**
     * Eight-digit date pattern. Where the name SimpleDateFormat appears as an argument it means
     * this string, while in a new expression it still names the imported class.
     */
    public static final String SimpleDateFormat = "yyyyMMdd";
    public static final String Simple_Date_Format = "yyyy-MM-dd";
    /**
     * Matches the rendered length of Simple_Date_Format, since yyyy-MM-dd always yields four, two
     * and two digits plus two dashes.
     */
    public static final int Simple_Date_Format_Length = 10;
    public static final String Simple_Date_Format2 = "yyyy/MM/dd";
    public static final String Simple_Date_Format3 = "yyyy.MM.dd";
    public static final String Simple_Date_Format4 = "yyyy-MM-dd HH:mm";
    public static final String Simple_DateTime_Format = "yyyy-MM-dd HH:mm:ss";
    /**
     * Fourteen-digit date-time pattern; its output is read back as a long by the
     * toDatabaseDateFormat methods and parsed by most parseToString helpers.
     */
    public static final String DataBase_Format = "yyyyMMddHHmmss";
    public static final String DataBase_Format2 = "yyyyMMdd";
    /**
     * Pattern that stringToUtilTime parses with in both of its length branches.
     */
    public static final String TimeTransfor = "yyy-MM-dd HH:mm";

    /**
     * Removes slashes and dashes, then picks the pattern by length: eight or fewer characters
     * parse as yyyyMMdd, longer text as yyyyMMddHHmmss. Null input, input made only of separators
     * and any ParseException all give null.
     */
    public static java.util.Date stringToUtilDate(String str) {
        if (str == null) {
            return null;
        }
        // Stripping separators turns yyyy-MM-dd and yyyy/MM/dd text (ten characters) into eight
        // digits, which then take the yyyyMMdd branch.
        str = str.replaceAll("/", "");
        str = str.replaceAll("-", "");
        if (str == null || str.length() <= 0) {
            return null;
        }
        try {
            if (str.length() <= 8) {
                return evaluatesStringToUtilDate(str, SimpleDateFormat);
            } else {
                return evaluatesStringToUtilDate(str,DataBase_Format);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Parses with TimeTransfor whichever length branch is taken; null, empty or unparsable text
     * gives null.
     */
    public static java.util.Date stringToUtilTime(String str) {
        if (str == null) {
            return null;
        }
        str.replaceAll("/", "");
        str.replaceAll("-", "");
        if (str == null || str.length() <= 0) {
            return null;
        }
        try {
            if (str.length() <= 15) {
                return evaluatesStringToUtilDate(str,TimeTransfor);
            } else {
                return evaluatesStringToUtilDate(str,TimeTransfor);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Creates a new formatter per call and lets ParseException reach the caller; the parameter
     * hides the field of the same name, so the pattern used is always the argument.
     */
    private static java.util.Date evaluatesStringToUtilDate(String str, String SimpleDateFormat) throws ParseException {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                SimpleDateFormat);
        return sdf.parse(str);
    }

    /**
     * Parses full yyyy-MM-dd HH:mm:ss text; any exception, not only ParseException, becomes null,
     * and so do null and empty input.
     */
    public static java.util.Date stringToUtilDate_(String str) {
        if (str != null && str.length() > 0) {
            try {
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(Simple_DateTime_Format);
                return sdf.parse(str);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }


    /**
     * The null test on the parse result runs first, so str.length() is only reached when str is
     * non-null; the string is then parsed a second time to build the result.
     */
    public static java.sql.Date stringToSqlDate(String str) {
        if (stringToUtilDate(str) == null || str.length() < 1) {
            return null;
        }
        return new java.sql.Date(stringToUtilDate(str).getTime());
    }

    /**
     * Renders the full date and time pattern; java.sql.Date extends java.util.Date, so the time of
     * day shown is whatever milliseconds the value holds.
     */
    public static String toDateTimeString(java.sql.Date dt) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DateUtils.Simple_DateTime_Format);
        return sdf.format(dt);
    }

    /**
     * Renders the current day as yyyy-MM-dd only, with no time part.
     */
    public static String toDateTimeString() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DateUtils.Simple_Date_Format);
        return sdf.format(new Date());
    }

    /**
     * Formats with a pattern the caller gives; there is no null check here.
     */
    public static String toDateTimeString(java.util.Date date, String format) {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                format);
        return sdf.format(date);
    }

    public static String getNowYearString() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy");
        return sdf.format(new Date());
    }


    public static String toDateTimeString(java.util.Date dt) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DateUtils.Simple_DateTime_Format);
        return sdf.format(dt);
    }

    /**
     * Renders as yyyyMMdd, so the time of day and nanoseconds of the Timestamp are dropped.
     */
    public static String toTimestampString(Timestamp dt) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(DateUtils.SimpleDateFormat);
        return sdf.format(dt);
    }

    /**
     * Eight-digit yyyyMMdd form; null in gives null out.
     */
    public static String toDateString(java.sql.Date dt) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(SimpleDateFormat);
        return sdf.format(dt);
    }

    /**
     * Dashed yyyy-MM-dd form; getNotMarkDate and the week helpers go through this overload.
     */
    public static String toDateString(java.util.Date dt) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                Simple_Date_Format);
        return sdf.format(dt);
    }

    public static String toDateString(java.util.Date dt, String format) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                format);
        return sdf.format(dt);
    }

    /**
     * Same eight-digit form as toDateString(java.sql.Date), but for any java.util.Date.
     */
    public static String toDateString2(java.util.Date dt) {
        if (dt == null) {
            return null;
        }
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                SimpleDateFormat);
        return sdf.format(dt);
    }

    /**
     * Renders now as yyyyMMddHHmmss and reads the fourteen digits as a number; fourteen digits
     * stay far below the nineteen-digit Long.MAX_VALUE.
     */
    public static Long toDatabaseDateFormat() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DataBase_Format);
        long nowDate = new Long(sdf.format(new Date()));
        return nowDate;
    }

    /**
     * Today as an eight-digit yyyyMMdd number; compare and compare2 use it as the reference point.
     */
    public static Long toDatabaseDateFormat_s() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DataBase_Format2);
        long nowDate = new Long(sdf.format(new Date()));
        return nowDate;
    }

    public static Long toDatabaseDateFormat(Date date) {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DataBase_Format);
        long nowDate = new Long(sdf.format(date));
        return nowDate;
    }

    /**
     * Shifts date by the given number of whole days through addDate before encoding it as fourteen
     * digits; a negative count moves back.
     */
    public static Long toDatabaseDateFormat(Date date, int Date) {
        date = addDate(date, Date);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DataBase_Format);
        long nowDate = new Long(sdf.format(date));
        return nowDate;
    }

    /**
     * Same as the two-argument overload, starting from the current instant.
     */
    public static Long toDatabaseDateFormat(int Date) {
        Date date = addDate(new Date(), Date);
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                DataBase_Format);
        long nowDate = new Long(sdf.format(date));
        return nowDate;
    }

    /**
     * Current instant wrapped as java.sql.Date, with the time of day kept in its milliseconds.
     */
    public static java.sql.Date getCurrentDate() {
        return new java.sql.Date(new java.util.Date().getTime());
    }

    /**
     * The local is declared java.util.Date, so the yyyy-MM-dd overload of toDateString is chosen.
     */
    public static String getNotMarkDate() {
        java.util.Date date = new java.util.Date();
        return toDateString(date);
    }

    /**
     * Adds exactly Date × 86,400,000 ms, for example 3 days gives 259,200,000 ms; the cast to long
     * before multiplying keeps large counts from overflowing int.
     */
    public static Date addDate(Date date, int Date) {
        Calendar ca = Calendar.getInstance();
        long cald = (long) Date * 24 * 60 * 60 * 1000L;
        ca.setTimeInMillis(getMillis(date) + cald);
        return ca.getTime();
    }

    /**
     * Adds Min × 60,000 ms, for example 90 minutes gives 5,400,000 ms; a negative count moves
     * back.
     */
    public static Date addDateMin(Date date, int Min) {
        Calendar ca = Calendar.getInstance();
        long cald = (long) Min * 60 * 1000L;
        ca.setTimeInMillis(getMillis(date) + cald);
        return ca.getTime();
    }

    /**
     * Mirror of addDate, subtracting Date × 86,400,000 ms.
     */
    public static Date reduceDate(Date date, int Date) {
        Calendar ca = Calendar.getInstance();
        long cald = (long) Date * 24 * 60 * 60 * 1000L;
        ca.setTimeInMillis(getMillis(date) - cald);
        return ca.getTime();
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss.
     */
    public static String millistoDataFormat(long mill) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mill);
        // Calls the java.util.Date overload, which applies yyyy-MM-dd HH:mm:ss in the default time
        // zone.
        return toDateTimeString(calendar.getTime());
    }

    /**
     * Goes through Calendar and returns the same epoch milliseconds as date.getTime(); a null date
     * throws inside setTime.
     */
    public static long getMillis(Date date) {
        Calendar dt = Calendar.getInstance();
        dt.setTime(date);
        return dt.getTimeInMillis();
    }

    /**
     * Treats the argument as epoch milliseconds and returns the whole days from now until then.
     * Integer division truncates toward zero, so 1.5 days ahead gives 1 and 1.5 days past gives
     * -1; null gives 0.
     */
    public static int subtraction(Long date) {
        if (date == null){
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        Long currentTimeInMillis = calendar.getTimeInMillis();
        return (int) ((date - currentTimeInMillis) / (1000*60*60*24));
    }

    /**
     * Takes epoch seconds and formats them with the caller's pattern; values below 1,580,000,000
     * return an empty string without formatting.
     */
    public static String secondToDate(long time,String partn){

        if (time < 1580000000) {
            return  "" ;
        }
        Calendar calendar = Calendar.getInstance();
        // time is a long, so 1000 * time is computed in long arithmetic.
        calendar.setTimeInMillis(1000*time);
        Date date = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat(partn);
        return formatter.format(date);
    }

    /**
     * Monday and Sunday of the current week, as yyyy-MM-dd.
     */
    public static String[] getFirstLastDayOfWeek() {
        String[] days = new String[2];
        Calendar cal = Calendar.getInstance();

        cal.setTime(new Date());
        // (DAY_OF_WEEK + 5) % 7 counts the days since Monday: Calendar numbers Sunday 1, so Monday
        // (2) gives 0, Wednesday (4) gives 2 and Sunday (1) gives 6. A DAY_OF_YEAR below 1 is
        // accepted by the lenient calendar and rolls into the previous year.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) - (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7);

        Date monday = cal.getTime();
        days[0] = toDateString(monday);
        // Six days after Monday is Sunday; past the last day of the year, the lenient calendar
        // rolls into the next year the same way.
        cal.set(Calendar.DAY_OF_YEAR, cal.get(Calendar.DAY_OF_YEAR) + 6);

        Date sunday = cal.getTime();
        days[1] = toDateString(sunday);
        return days;
    }

    /**
     * First and last day of the current month, as yyyy-MM-dd.
     */
    public static String[] getFirstLastDayOfMonth() {
        String[] month = new String[2];
        SimpleDateFormat dateformat = new SimpleDateFormat(Simple_Date_Format);
        Calendar cal = Calendar.getInstance();
        // Only the day field changes, so the time of day stays that of now; the formatter drops it
        // anyway.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        month[0] = dateformat.format(cal.getTime());

        // Moving from day 1 to the next month and then back one day lands on this month's last
        // day, which is 28, 29, 30 or 31 as the month needs.
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        month[1] = dateformat.format(cal.getTime());
        return month;
    }



    /**
     * Prints the day gap between two yyyyMMdd numbers through getDistDates.
     */
    public static void main(String[] args) throws ParseException {
        System.out.println(getDistDates(20130827L,20140827L));
    }


    /**
     * Reads the string form of obj as yyyyMMdd and rewrites it as yyyy-MM-dd. A null obj becomes
     * the text null and fails to parse; any failure leaves the result null.
     */
    public static String parseToStringDate1(Object obj) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format);
            SimpleDateFormat dateFormat = new SimpleDateFormat(SimpleDateFormat);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(obj)));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Same conversion for fourteen-digit yyyyMMddHHmmss input, keeping only the date part as
     * yyyy-MM-dd; returns null on failure.
     */
    public static String parseToStringDate(Object obj) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(obj)));
        } catch (Exception e) {

        }
        return dateStr;
    }
    /**
     * Reads a yyyyMMddHHmmss number and renders it as yyyy/MM/dd; any parse failure gives null.
     */
    public static String parseToStringDate(long time) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format2);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {

        }
        return dateStr;
    }
    /**
     * Same as parseToStringDate(long), but with dots as the separators (yyyy.MM.dd).
     */
    public static String parseToStringDate2(long time) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format3);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Fourteen-digit input rendered as yyyy-MM-dd HH:mm, so the seconds are dropped.
     */
    public static String parseToStringDate3(long time) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format4);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {

        }
        return dateStr;
    }


    /**
     * String form of the overload above; a null time throws inside parse, which is caught and
     * gives null.
     */
    public static String parseToStringDate3(String time) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format4);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(time));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Unlike the other long overloads, this one expects an eight-digit yyyyMMdd number and renders
     * it with dots.
     */
    public static String parseToStringDate4(long time) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_Date_Format3);
            SimpleDateFormat dateFormat = new SimpleDateFormat(SimpleDateFormat);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Fourteen-digit input rendered with CHINESE_DATETIME_FORMAT; on failure it returns an empty
     * string, not null.
     */
    public static String parseToString(long time) {
        String dateStr = "";
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(CHINESE_DATETIME_FORMAT);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {
        }
        return dateStr;
    }

    /**
     * Date-only variant of parseToString, using the year, month and day unit labels; returns empty
     * on failure.
     */
    public static String parseToStringAll(long time) {
        String dateStr = "";
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat("yyyy年MM月dd日");
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {
        }
        return dateStr;
    }


    /**
     * Fourteen-digit text rendered in the given style, or CHINESE_DATETIME_FORMAT_R when style is
     * null; on failure the fixed text 未知时间 is returned.
     */
    public static String parseToStringStyle(String time,String style) {
        String dateStr = "未知时间";
        try {
            if(style==null){
                style = CHINESE_DATETIME_FORMAT_R;
            }
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(style);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(time));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Zero returns an empty string before any parsing; any other failure returns a single space,
     * the initial value.
     */
    public static String parseToStringStyle(long time,String style) {
        if(time==0){
            return "";
        }
        String dateStr = " ";
        try {
            if(style==null){
                style = CHINESE_DATETIME_FORMAT_R;
            }
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(style);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(time)));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Converts between two caller-given patterns; time must be non-null, because contains runs
     * before the try block.
     */
    public static String parseToStringStyle(String time,String fromPatterns,String toPatterns) {
        String dateStr = "";
        // When the text holds 今天, that marker is removed from the text and the EEEE day-name field
        // from the source pattern, so the pattern no longer expects a field the text lacks.
        if(time.contains("今天")){
            time = time.replaceAll("今天", "");
            fromPatterns = fromPatterns.replaceAll("EEEE", "");
        }
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(toPatterns);
            SimpleDateFormat dateFormat = new SimpleDateFormat(fromPatterns);
            dateStr = dateFormat_.format(dateFormat.parse(time));
        } catch (Exception e) {

        }
        return dateStr;
    }




    /**
     * DAY_OF_WEEK - 1 runs from 0 for Sunday to 6 for Saturday, so adding 6 minus it lands on
     * Saturday; for example Tuesday (2) moves 4 days ahead. The week here runs Sunday to Saturday,
     * unlike in getFirstLastDayOfWeek.
     */
    public static Date lastDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int offset = 6 - dayOfWeek;
        calendar.add(Calendar.DATE, offset ); // xx年xx月每周的最后一天

        return calendar.getTime();
    }

    /**
     * Steps back to the Sunday of the same week: Tuesday (2) goes back 2 days and Sunday stays
     * put. The time of day is kept.
     */
    public static Date firstDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)-1;
        calendar.add(Calendar.DATE, -dayOfWeek); // xx年xx月每周的第一天

        return calendar.getTime();
    }



    /**
     * Renders fourteen-digit input as yyyy-MM-dd HH:mm:ss and returns an empty string on failure.
     */
    public static String parseToStringDateTime(Object obj) {
        String dateStr = "";
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_DateTime_Format);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(obj)));
        } catch (Exception e) {

        }
        return dateStr;
    }

    /**
     * Identical to parseToStringDateTime except that a failure returns null instead of an empty
     * string.
     */
    public static String parseToStringDateTime1(Object obj) {
        String dateStr = null;
        try {
            SimpleDateFormat dateFormat_ = new SimpleDateFormat(Simple_DateTime_Format);
            SimpleDateFormat dateFormat = new SimpleDateFormat(DataBase_Format);
            dateStr = dateFormat_.format(dateFormat.parse(String.valueOf(obj)));
        } catch (Exception e) {

        }
        return dateStr;
    }


    /**
     * Turns yyyy-MM-dd text into a yyyyMMdd number; null text or a parse failure gives null.
     */
    public static Long parseToLongDate(String dateStr) {
        Long dl = null;
        try {
            SimpleDateFormat format_ = new SimpleDateFormat(Simple_Date_Format);
            Date  d = format_.parse(dateStr);
            SimpleDateFormat format = new SimpleDateFormat(SimpleDateFormat);
            dl = Long.parseLong(format.format(d));
        } catch (Exception e) {
        }
        return dl;
    }


    /**
     * Shifts today by num months. Calendar.add clamps the day to the target month's length, so day
     * 31 moved into a 30-day month becomes day 30.
     */
    public static String getNeedOfMonth(int num){//大于0 为后修， 小于0 为前推
        String d = null;
        try {
            SimpleDateFormat format_ = new SimpleDateFormat(Simple_Date_Format);
            Calendar c= Calendar.getInstance();
            c.add(Calendar.MONTH, num);//进行日期的向前推和向后推
            Date dt= c.getTime();
            d = format_.format(dt);
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * Parses yyyy-MM-dd, which sets the time to midnight, and renders fourteen digits ending in
     * 000000; returns empty on failure.
     */
    public static String parseToStrDate(String dateStr) {
        String format_ = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(Simple_Date_Format);
            Date  d = format.parse(dateStr);
            SimpleDateFormat format2 = new SimpleDateFormat(DataBase_Format);
            format_ = format2.format(d);
        } catch (Exception e) {
        }
        return format_;
    }


    /**
     * Null dateStr gives an empty string at once; other failures are logged with the exception
     * message and also give an empty string.
     */
    public static String parseToStrDate(String dateStr, String formatSrc, String formatDes) {
        String format_ = "";
        if(dateStr==null){
            return "";
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatSrc);
            Date  d = format.parse(dateStr);
            SimpleDateFormat format2 = new SimpleDateFormat(formatDes);
            format_ = format2.format(d);
        } catch (Exception e) {
            Logger.getLogger(DateUtils.class).d("error parseToStrDate =%s", e.getMessage());
        }
        return format_;
    }


    /**
     * Parses yyyy-MM-dd at midnight, adds days × 86,400,000 ms through addDate and returns the
     * fourteen-digit number; returns null on failure.
     */
    public static Long parseToLongDate(String dateStr, int days) {
        Long dl = null;
        try {
            SimpleDateFormat format_ = new SimpleDateFormat(Simple_Date_Format);
            Date  d = format_.parse(dateStr);
            SimpleDateFormat format = new SimpleDateFormat(DataBase_Format);
            dl = Long.parseLong(format.format(addDate(d, days)));
        } catch (Exception e) {
        }
        return dl;
    }


    //得到二个日期间的间隔天数
    public static long getDistDates(Long startTime, Long endTime) {
        // Both arguments must be eight-digit yyyyMMdd numbers; parsing sets each one to midnight.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long days = 0;
        Calendar cd = Calendar.getInstance();
        try {
            cd.setTime(sdf.parse(String.valueOf(startTime)));
            long time1 = cd.getTimeInMillis();
            cd.setTime(sdf.parse(String.valueOf(endTime)));
            long time2 = cd.getTimeInMillis();
            // Takes the absolute difference, so the order of the arguments does not matter, and
            // truncates on division by 86,400,000 ms; a ParseException prints its trace and leaves
            // 0.
            days = Math.abs(time2 - time1) / (1000 * 3600 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }


    /**
     * True if the yyyyMMdd date is null, today or later.
     */
    public static  boolean compare(Long time) {
        // Today is encoded as eight digits, so time must also be yyyyMMdd for the comparison to
        // mean anything; any fourteen-digit value is larger and returns true.
        Long nowDate = toDatabaseDateFormat_s();
        if(time==null){
            return true;
        }
        if (time > nowDate) {
            return true;
        } else if (time.longValue() == nowDate.longValue()) {
            return true;
        }
        return false;
    }

    /**
     * Same test as compare, but against now encoded as yyyyMMddHHmmss, so time must be fourteen
     * digits and is compared to the second; null counts as true.
     */
    public static  boolean compareByFormat(Long time) {
        Long nowDate = toDatabaseDateFormat(new Date());
        if(time==null){
            return true;
        }
        if (time > nowDate) {
            return true;
        } else if (time.longValue() == nowDate.longValue()) {
            return true;
        }
        return false;
    }

    /**
     * True if the yyyyMMdd date is today or earlier; false for null.
     */
    public static  boolean compare2(Long time) {
        // Uses the same eight-digit today as compare, but the direction is reversed and null gives
        // false.
        Long nowDate = toDatabaseDateFormat_s();
        if(time==null){
            return false;
        }
        if (time < nowDate) {
            return true;
        } else if (time.longValue() == nowDate.longValue()) {
            return true;
        }
        return false;
    }

    /**
     * Parses eight-digit yyyyMMdd text and moves back by days, which is parsed with
     * Integer.parseInt, so a non-numeric days string also ends in null. The result is the
     * fourteen-digit form.
     */
    public static Long parseToLongByReduceDate(String dateStr,String days) {
        Long dl = null;
        try {
            SimpleDateFormat format_ = new SimpleDateFormat(SimpleDateFormat);
            Date  d = format_.parse(dateStr);
            SimpleDateFormat format = new SimpleDateFormat(DataBase_Format);
            dl = Long.parseLong(format.format(reduceDate(d, Integer.parseInt(days))));
        } catch (Exception e) {
        }
        return dl;
    }

    /**
     * Today as an eight-digit yyyyMMdd string rather than a number.
     */
    public static String toSimpleDateFormat() {
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat(
                SimpleDateFormat);
        return sdf.format(new Date());
    }


    /**
     * Takes epoch seconds and multiplies by 1000; unlike secondToDate, it applies no lower bound.
     */
    public static final String getDateBy1970(long current) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(calendar.getTime());
    }

    /**
     * Takes epoch milliseconds directly and renders them as yyyy-MM-dd HH:mm:ss.
     */
    public static final String getDateByNew(long current) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(current);
        SimpleDateFormat sdf = new SimpleDateFormat(Simple_DateTime_Format);
        return sdf.format(calendar.getTime());
    }

    /**
     * Current time as a fourteen-digit string, the same text that toDatabaseDateFormat() reads as
     * a number.
     */
    public static final String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(DataBase_Format);
        return sdf.format(calendar.getTime());
    }

    /**
     * Current time rendered with a pattern the caller gives.
     */
    public static final String getCurrentTimeByFormat(String format){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * The Calendar round trip gives the same instant as date itself, so the result equals
     * formatting date directly with the given pattern.
     */
    public static final String dataFormat(Date date, String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

}
