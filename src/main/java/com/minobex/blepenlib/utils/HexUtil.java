/*
 * Converts between bytes and lowercase hex text, and cuts slices out of byte arrays without
 * throwing on bad bounds.
 */
package com.minobex.blepenlib.utils;

/**
 * 十六进制字符串与字节数组的转换
 */
public class HexUtil {

    private static final char[] DIGITS_LOWER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /** 字节数组转十六进制字符串, addSpace 时每个字节后加空格 */
    public static String formatHexString(byte[] data, boolean addSpace) {
        // Null or empty input gives null, not an empty string.
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The high nibble comes first, and masking undoes sign extension, so byte -1 becomes
            // "ff".
            sb.append(DIGITS_LOWER[(data[i] >> 4) & 0x0f]).append(DIGITS_LOWER[data[i] & 0x0f]);
            if (addSpace) {
                sb.append(" ");
            }
        }
        // The trim removes the space added after the last byte.
        return sb.toString().trim();
    }

    public static String formatHexString(byte[] data) {
        return formatHexString(data, false);
    }

    /** 一个字节的两位十六进制 */
    public static String formatHexString(int value) {
        // Only the low 8 bits are used, so 0x1ab gives "ab".
        return "" + DIGITS_LOWER[(value >> 4) & 0x0f] + DIGITS_LOWER[value & 0x0f];
    }

    /** 十六进制字符串转字节数组 (空格被忽略), 空串为 null */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        // Spaces anywhere are removed first, so "0a 1b" parses like "0a1b".
        hexString = hexString.replace(" ", "").trim();
        if (hexString.length() == 0) {
            return null;
        }
        // Odd lengths get a leading zero: "abc" becomes "0abc", which gives {0x0a, 0xbc}.
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        int length = hexString.length() / 2;
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            // A non-hex pair makes parseInt throw NumberFormatException, and the exception is not
            // caught here.
            d[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return d;
    }

    /** 字符串的 ASCII 码的十六进制形式 */
    public static String stringToAscii(String value) {
        StringBuilder sb = new StringBuilder();
        if (value == null) {
            return "";
        }
        for (int i = 0; i < value.length(); i++) {
            // Only the low byte of each char is kept, so characters above 0xff lose their high
            // bits.
            sb.append(formatHexString(value.charAt(i) & 0xff));
        }
        return sb.toString();
    }

    /** src 从 begin 起 count 个字节 (不足时到末尾) */
    public static byte[] subBytes(byte[] src, int begin, int count) {
        // A null source, out-of-range begin or non-positive count gives an empty array, never
        // null.
        if (src == null || begin < 0 || begin >= src.length || count <= 0) {
            return new byte[0];
        }
        // The count is clamped to the end: length 10, begin 8, count 5 copies 2 bytes.
        if (begin + count > src.length) {
            count = src.length - begin;
        }
        byte[] bs = new byte[count];
        System.arraycopy(src, begin, bs, 0, count);
        return bs;
    }
}
