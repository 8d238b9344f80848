/*
 * Converts between date strings and millisecond values in the China locale and builds relative
 * labels for assignment times. convert2long accepts raw millisecond strings or tries several date
 * patterns. getDayDiff compares calendar days, not elapsed hours, to choose a label. Unparseable
 * input gives 0 or is echoed back rather than raising an error.
 */
package com.raltadex.accentz2.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与时间的转换和显示。
 */
public class SimpleDateUtil {

    /** 日期时间，如 "2018-05-06 14:30:00" */
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** 日期加时分，如 "2018-05-06 14:30" */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";

    private static final long ONE_DAY = 24L * 60 * 60 * 1000;

    /**
     * Longer patterns come first because a shorter pattern would also parse a longer string and
     * drop its time part.
     */
    private static final String[] PARSE_FORMATS = {TIME_FORMAT, DATE_FORMAT, "yyyy-MM-dd", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy/MM/dd"};

    /**
     * 字符串时间 -> 毫秒。全是数字时当作毫秒值；按 format（以及常见的几种写法）都解析不了时为 0。
     */
    public static long convert2long(String date, String format) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        String d = date.trim();
        // Only runs of 10 or more digits are read as milliseconds. Shorter digit strings fall
        // through to the date patterns.
        if (d.matches("\\d{10,}")) {
            try {
                // A number too long for a long throws here and then falls through to the date
                // patterns.
                return Long.parseLong(d);
            } catch (NumberFormatException ignored) {
            }
        }
        Date parsed = parse(d, format);
        return parsed == null ? 0 : parsed.getTime();
    }

    /** 毫秒 -> 按 format 的字符串；0 及以下（没有时间）为空串 */
    public static String convert2String(long time, String format) {
        if (time <= 0) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    /** 两个时间相差一天（24 小时）及以上时返回 true */
    public static boolean isDifferOneDay(long time1, long time2) {
        // The absolute difference is used, so the argument order does not matter.
        return Math.abs(time2 - time1) >= ONE_DAY;
    }

    /**
     * 作业布置时间的显示：今天为 "今天 HH:mm"，昨天为 "昨天 HH:mm"，一周内为 "n天前"，更早为日期
     * "yyyy-MM-dd"。解析不了时原样显示。
     */
    public static String getDayDiff(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        long t = convert2long(time, TIME_FORMAT);
        if (t <= 0) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(t);
        Calendar today = Calendar.getInstance();
        // Counts calendar days, not 24-hour spans. For example, 23:50 on the previous day seen at
        // 00:10 gives 1 and the yesterday label, although only 20 minutes passed.
        long days = dayIndex(today) - dayIndex(then);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(t));
        // Future times also give 0 or less and get the today label.
        if (days <= 0) {
            return "今天 " + hm;
        } else if (days == 1) {
            return "昨天 " + hm;
        } else if (days < 7) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t));
    }

    private static long dayIndex(Calendar c) {
        // Works on a clone so the caller's Calendar is not changed.
        Calendar d = (Calendar) c.clone();
        d.set(Calendar.HOUR_OF_DAY, 0);
        d.set(Calendar.MINUTE, 0);
        d.set(Calendar.SECOND, 0);
        d.set(Calendar.MILLISECOND, 0);
        // Adding the zone and DST offsets makes the division count local days instead of UTC days.
        return (d.getTimeInMillis() + d.get(Calendar.ZONE_OFFSET) + d.get(Calendar.DST_OFFSET)) / ONE_DAY;
    }

    private static Date parse(String s, String format) {
        // The caller's format is tried first; the fixed list is only a fallback.
        if (format != null) {
            Date d = tryParse(s, format);
            if (d != null) {
                return d;
            }
        }
        for (String f : PARSE_FORMATS) {
            Date d = tryParse(s, f);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static Date tryParse(String s, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Strict parsing rejects out-of-range fields instead of rolling them over into the
            // next month or day.
            sdf.setLenient(false);
            return sdf.parse(s);
        } catch (ParseException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
