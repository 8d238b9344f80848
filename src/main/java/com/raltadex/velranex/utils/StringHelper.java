package com.raltadex.velranex.utils;

import android.content.Context;

import com.raltadex.kouyu.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

/**
 * 字符串类
 */
public class StringHelper {

	static final String HEXES = "0123456789ABCDEF";

	private static String g_szDefaultDateFormat = "yyyy-MM-dd HH:mm:ss";
	private static SimpleDateFormat g_dateFormat = new SimpleDateFormat(
			g_szDefaultDateFormat);

	/**
	 * 生成指定长度的随机16进制字符串
	 * 
	 * @param length
	 *            16进制数据长度，<br>
	 *            如果是奇数，最后一位是随机数
	 * @return 随机16进制字符串
	 * @throws IllegalArgumentException
	 *             长度非法时
	 */
	public static String GetRandomHexNumber(int length) {
		// Zero or negative length throws; there is no empty result.
		if (length <= 0) {
			throw new IllegalArgumentException();
		}
		StringBuffer buf = new StringBuffer(length);
		if (length >= 2) {
			// Each random byte yields two digits, high nibble first. Length 5 gives 2 bytes and 4
			// digits, plus one extra random digit below.
			byte[] buffer = new byte[length / 2];
			Random random = new Random();
			// 随机函数
			random.nextBytes(buffer);
			for (byte b : buffer) {
				// 高4位、低4位
				buf.append(HEXES.charAt((b & 0xF0) >> 4)).append(
						HEXES.charAt(b & 0x0F));
			}
		}
		if (length % 2 != 0) {
			Random random = new Random();
			buf.append(HEXES.charAt(random.nextInt(15)));
		}

		return buf.toString();
	}

	/**
	 * 取得时间字符串，按照指定格式
	 * 
	 * @param szFormat
	 *            格式定义
	 * @return
	 */
	public static String GetDate(String szFormat) {
		Date date = new Date();
		// Only the default pattern reuses the shared formatter; any other pattern builds a new one
		// per call. A null pattern throws from compareTo.
		return ((0 == g_szDefaultDateFormat.compareTo(szFormat)) ? GetDate(
				date, g_dateFormat) : GetDate(date, new SimpleDateFormat(
				szFormat)));
	}

	/**
	 * 用于取得当前时间 yyyy-MM-dd HH:mm:ss
	 * 
	 * @return
	 */
	public static String GetDate() {
		return GetDate(g_szDefaultDateFormat);
	}

	/**
	 * 用于取得时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String GetDate(Date date) {
		return GetDate(date, g_dateFormat);
	}

	/**
	 * 用于取得时间
	 */
	public static String GetDate(Date date, DateFormat dateFormat) {
		return dateFormat.format(date);
	}

	/**
	 * 用于取得时间
	 */
	public static String GetDate(Context context, Date date) {
		String strRet = context.getString(R.string.STRING_FORMAT_DATE_DEFAULT);
		SimpleDateFormat df = new SimpleDateFormat(strRet);
		return df.format(date);
	}

	/**
	 * @param date
	 *            yyyy-MM-dd HH:mm:ss 格式的时间字符串
	 * @return java.util.Date
	 * @throws ParseException
	 */
	public static Date ConvertStringToDate(String date) throws ParseException {

		// Throws ParseException unless the text begins in the yyyy-MM-dd HH:mm:ss pattern.
		return g_dateFormat.parse(date);
	}

	/**
	 * @return java.lang.String
	 */
	public static String getGuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 按千位分隔格式化
	 * 
	 * @param value
	 *            数据
	 * @return 返回格式化后数据
	 */
	public static String GetDecimal(long value) {
		// 1234567 gives "1,234,567", using the default locale's grouping symbol.
		DecimalFormat df = new DecimalFormat("#,##0");
		return df.format(value);
	}

	/**
	 * Convert a block of Hex Code (comprised of 0-F characters only) to a byte[]
	 * 
	 * @param hex
	 *            , a BLOCK of Hex Code. Should be a string comprised of an even
	 *            number of hex characters only [0-9A-F]+
	 * @return byte[], or null if hex is null or empty
	 */
	public static byte[] hexToByteArray(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		// An odd trailing character is dropped, so "ABC" gives the single byte 0xAB. Pairs above
		// 7F wrap on the cast ("FF" gives -1), and a non-hex pair throws NumberFormatException.
		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(
					hex.substring(2 * i, 2 * i + 2), 16);
		}
		return ba;
	}

	/**
	 * Create a block of Hex code using the 0-F characters
	 * 
	 * @param ba
	 * @return String, or null if ba is null or empty
	 */
	public static String byteArrayToHex(byte[] ba) {
		if (ba == null || ba.length == 0) {
			return null;
		}

		StringBuffer sb = new StringBuffer(ba.length * 2);
		String hexNumber;
		for (int x = 0; x < ba.length; x++) {
			// Prefixing "0" and keeping the last two characters pads single digits: 0x0A gives
			// "0a". Output is lowercase, unlike HEXES.
			hexNumber = "0" + Integer.toHexString(0xff & ba[x]);

			sb.append(hexNumber.substring(hexNumber.length() - 2));
		}
		return sb.toString();
	}
}
