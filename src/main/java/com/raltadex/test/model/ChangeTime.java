/*
 * Formats timestamps with a new SimpleDateFormat on every call, so no formatter is shared between
 * callers. Locale.CHINA fixes the digits, and the device's default time zone applies.
 */
package com.raltadex.test.model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式转换：答案记录和上传记录里用的时间串
 */
public class ChangeTime {

	private static final String LONG_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Month to second, ten digits at most (1231235959), so it always fits an int; used as the id
	 * of a saved recording.
	 */
	private static final String SHORT_FORMAT = "MMddHHmmss";

	/** 当前时间 "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentLongTime() {
		return getCurrentTime(System.currentTimeMillis());
	}

	/** 当前时间 "MMddHHmmss"，可用 Integer.parseInt 读取 */
	public static String getCurrentShortTime() {
		return new SimpleDateFormat(SHORT_FORMAT, Locale.CHINA).format(new Date());
	}

	/** 毫秒时间 -> "yyyy-MM-dd HH:mm:ss" */
	public static String getCurrentTime(long timeMillis) {
		return new SimpleDateFormat(LONG_FORMAT, Locale.CHINA).format(new Date(timeMillis));
	}
}
