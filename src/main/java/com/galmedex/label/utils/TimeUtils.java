/*
 * Parses and formats times with a fresh SimpleDateFormat per call, in the default locale and time
 * zone, so no format object is shared between threads.
 */
package com.galmedex.label.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具：标签里的日期文字和草稿的保存时间都用 "yyyy-MM-dd HH:mm:ss" 这一种格式
 */
public class TimeUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat newFormat() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        // 严格解析，"2020-13-45 ..." 这种不算日期
        format.setLenient(false);
        return format;
    }

    /**
     * 是否是完整的日期时间文字，null 或其它文字都不是
     */
    public static boolean isValidDate(String str) {
        // The length test rejects text with extra characters after the time, which parse would
        // otherwise ignore.
        if (str == null || str.length() != DATE_PATTERN.length()) return false;
        try {
            newFormat().parse(str);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 日期文字转毫秒时间戳
     */
    public static Long dateToStamp(String str) throws ParseException {
        // Unlike isValidDate, this does no length test, so trailing text after a valid time is
        // accepted. A mismatch throws ParseException.
        return newFormat().parse(str).getTime();
    }

    /**
     * 毫秒时间戳转日期文字
     */
    public static String stampToDate(long stamp) {
        return newFormat().format(new Date(stamp));
    }

    /**
     * 按给定格式显示时间戳
     */
    public static String format(long stamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(stamp));
    }
}
