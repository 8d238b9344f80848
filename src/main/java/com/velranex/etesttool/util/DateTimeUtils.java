/*
 * Formats epoch milliseconds as date-time strings in the default time zone, with or without
 * seconds.
 */
package com.velranex.etesttool.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化。formatDate 用于答案记录（examResult.txt），timeTodate 用于成绩记录列表。
 */
public class DateTimeUtils {

    /** 毫秒 -> "yyyy-MM-dd HH:mm:ss" */
    public static String formatDate(long timeMillis) {
        // A new SimpleDateFormat is built on every call because instances are not thread-safe to
        // share.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }

    /** 毫秒 -> "yyyy-MM-dd HH:mm" */
    public static String timeTodate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timeMillis));
    }
}
