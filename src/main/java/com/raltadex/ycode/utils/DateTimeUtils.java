/*
 * Formats the current time in fixed patterns with Locale.CHINA, and reads the server's time from
 * the Date header of a HEAD request. compareTime formats two epoch-millisecond times at day, hour
 * or minute precision and compares the strings. getDaysFromSpeTime parses a date string and counts
 * whole days from it to now. The file also formats a length in seconds as mm:ss and builds the wav
 * file name for a RecordPart from the stored student id, the dubbing id and the sentence index.
 */
package com.raltadex.ycode.utils;

import android.content.Context;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.ycode.bean.RecordPart;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the app writes them, the network time, and the names of dubbing recordings.
 */
public class DateTimeUtils {

    /** the app's server, whose Date header gives the network time */
    private static final String TIME_URL = "http://estore.example/";

    /**
     * A new SimpleDateFormat on every call, so no formatter instance is shared between threads. It
     * uses the device's default time zone.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** now as yyyy-MM-dd HH:mm:ss (download time of a book) */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** now as yyyyMMddHHmmss: a name for a folder or an id */
    public static String getCurrentDate3() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /** now as yyyy-MM-dd HH:mm:ss (logs, record times) */
    public static String getCurrentDate4() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /** now as yyyy-MM-dd HH:mm (record and score times shown in lists) */
    public static String getCurrentDate5() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /** now in the given SimpleDateFormat pattern */
    public static String getCurrentTime(String pattern) {
        return format(pattern, new Date());
    }

    /**
     * The time the server reports (its Date header), in ms; 0 when it cannot be reached. Call it
     * off the main thread.
     */
    public static long getNetWorkTime() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(TIME_URL).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            // HEAD requests only the headers, so no body is downloaded. The two 5-second timeouts
            // limit how long the call can wait.
            conn.setRequestMethod("HEAD");
            conn.connect();
            // getDate gives 0 when the response has no Date header, and the next line turns any
            // non-positive value into 0.
            long date = conn.getDate();
            return date > 0 ? date : 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Compares two times at a precision: flag 1 the day, 2 the hour, 3 the minute.
     *
     * @return 1 when they differ at that precision, 0 when they agree or a time is unknown (&lt;= 0)
     */
    public static int compareTime(long time1, long time2, int flag) {
        if (time1 <= 0 || time2 <= 0) {
            return 0;
        }
        String pattern;
        switch (flag) {
            case 2:
                pattern = "yyyyMMddHH";
                break;
            case 3:
                pattern = "yyyyMMddHHmm";
                break;
            default:
                pattern = "yyyyMMdd";
                break;
        }
        // Example with flag 2: 10:59 and 11:01 on the same day format with different hour digits,
        // so the result is 1. With flag 1 both format to the same yyyyMMdd, so the result is 0.
        return format(pattern, new Date(time1)).equals(format(pattern, new Date(time2))) ? 0 : 1;
    }

    /**
     * Whole days from time (yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm or yyyy-MM-dd) to now; 0 when it
     * cannot be read.
     */
    public static long getDaysFromSpeTime(String time) {
        if (time == null) {
            return 0;
        }
        // Patterns are tried longest first. DateFormat.parse accepts trailing text, so
        // "yyyy-MM-dd" would also accept a string with a time and drop the time. Trying the full
        // pattern first keeps the hours and minutes.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                sdf.setLenient(false);
                Date date = sdf.parse(time.trim());
                Calendar from = Calendar.getInstance();
                from.setTime(date);
                // Integer division truncates: a time 47 hours ago gives 1. A future time less than
                // a day ahead gives 0, and one further ahead gives a negative count.
                return (System.currentTimeMillis() - from.getTimeInMillis()) / (24L * 60 * 60 * 1000);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return 0;
    }

    /**
     * A length in seconds as mm:ss; under one second shows 00:01.
     */
    public static String timeTodates(double seconds) {
        // The cast drops the fraction: 125.7 gives 2 minutes and 5 seconds, shown as "02:05". 0.4
        // gives 0 and 0, which the next check shows as "00:01".
        int intervals = (int) seconds;
        int min = intervals / 60;
        int sec = intervals % 60;
        if (min == 0 && sec == 0) {
            return "00:01";
        }
        return (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
    }

    /**
     * File name of the recording of one sentence: student_dubbing_sentence.wav.
     */
    public static String getRecordName(Context context, RecordPart part) {
        // Gives the same name every time for the same student, dubbing and sentence index.
        return AccentZSharedPreferences.getStuId(context) + "_" + part.getDubbingId() + "_" + part.getIndex() + ".wav";
    }

    /**
     * The name a sentence's recording is uploaded under: the file it was recorded to, else the
     * name getRecordName gives.
     */
    public static String getUploadRecordName(Context context, RecordPart part) {
        String path = part.getFilePath();
        // A stored path takes priority, so the uploaded name matches the file actually on disk
        // even when that file was not named by getRecordName.
        if (path != null && path.length() > 0) {
            return new java.io.File(path).getName();
        }
        return getRecordName(context, part);
    }
}
