/*
 * Converts between date strings, Date and Calendar with SimpleDateFormat, mostly in yyyy-MM-dd
 * form. Each call creates its own SimpleDateFormat, so no formatter is shared between threads.
 * Parse failures are handled per method: getSimpleDateString returns its input, string2Date
 * returns null, and compare returns false. String arithmetic goes through string2Date into
 * Calendar and back out through getCalenderString.
 */
package com.nordenia.clouderpwms.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /**
     * 将DateString放标准格式输出
     */
    public static String getSimpleDateString(String time) {
        if (StringUtils.isNullOrEmpty(time))
            return "";
        try {
            // The parse is lenient and reads only a leading date, so a time suffix is dropped and
            // an overflowing month such as 13 rolls into the next year; unparseable input falls
            // into the empty catch and is returned unchanged.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date strtodate = formatter.parse(time);
            time = formatter.format(strtodate);
        } catch (Exception ex) {

        }

        return time;
    }

    /**
     * 获取当前日期，返回 yyyy-MM-dd字符串
     */
    public static String getCurrentDateString() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }


    /**
     * 获取当前时间，返回 yyyy-MM-dd HH:mm:ss字符串
     */
    public static String getCurrentDateStringWithMinute() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 获取当前日期，返回 yyyyMMdd字符串
     */
    public static String getCurrentDateNoFormatString() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(date);
    }

    /**
     * 获取格式化日期
     *
     * @param dateString 日期字符串
     * @param pattern    日期的格式
     */
    public static String getFormatDateString(String dateString, String pattern) {
        // Parsing and formatting with the same pattern normalises the lenient parse; unparseable
        // input makes string2Date return null, and format then throws.
        return new SimpleDateFormat(pattern).format(string2Date(dateString, pattern));
    }

    /**
     * 获取格式化日期
     *
     * @param pattern 将要格式化成的样子
     */
    public static String date2String(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 计算指定天数后的日期
     */
    public static String calculateDate(String dateString, int calculateDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(string2Date(dateString, "yyyy-MM-dd"));
        // add carries over month and year ends, and a negative count moves backward; for example,
        // one day after the last day of a 30-day month gives day 01 of the next month. The output
        // is always yyyy-MM-dd.
        calendar.add(Calendar.DATE, calculateDay);
        return getCalenderString(calendar);
    }

    /**
     * 计算指定天数后的日期
     */
    public static String calculateDate(Date dateString, int calculateDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateString);
        calendar.add(Calendar.DATE, calculateDay);
        return getCalenderString(calendar);
    }

    /**
     * 字符串转化为日期
     */
    public static Date string2Date(String dateString, String parttern) {
        // Parse errors are printed and null is returned; the calculateDate and getFormatDateString
        // callers then throw when they use that null.
        SimpleDateFormat sdf = new SimpleDateFormat(parttern);
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }


    public static String getCalenderString(Calendar calendar) {
        String returnString = "";
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 0 becomes 1 and is written as "01".
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String yearString = String.valueOf(year);
        String monthString;
        // Month and day are zero-padded to two digits so that results sort as text; the year is
        // not padded.
        if (month < 10)
            monthString = "0" + month;
        else
            monthString = String.valueOf(month);

        String dayString;
        if (day < 10)
            dayString = "0" + day;
        else
            dayString = String.valueOf(day);

        returnString = yearString + "-" + monthString + "-" + dayString;
        return returnString;
    }

    /**
     * Unlike getCalenderString, month is used as given, so callers pass 1 to 12; for example (y,
     * 3, 7) gives "y-03-07".
     */
    public static String getDateString(int year, int month, int day) {
        String returnString = "";

        String yearString = String.valueOf(year);
        String monthString;
        if (month < 10)
            monthString = "0" + month;
        else
            monthString = String.valueOf(month);

        String dayString;
        if (day < 10)
            dayString = "0" + day;
        else
            dayString = String.valueOf(day);

        returnString = yearString + "-" + monthString + "-" + dayString;
        return returnString;
    }


    /**
     * 此方法是判断dateStr小还是otherDateStr的小，如果dateStr的日期较小返回True,反之返回false
     *
     * @param dateStr      第一个日期
     * @param otherDateStr 第二个日期
     * @return 第一个日期较小返回<code>true</code>，否则返回<code>false</code>
     */
    public static boolean compare(String dateStr, String otherDateStr) {
        // Only the leading yyyy-MM-dd is compared, so times on the same day count as equal; equal
        // dates or an unparseable input give false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Date otherDate = null;
        try {
            date = sdf.parse(dateStr);
            otherDate = sdf.parse(otherDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        if (date.before(otherDate))
            return true;
        return false;
    }


}
