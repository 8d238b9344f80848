/*
 * Small static helpers for logging, external storage state, full-width to half-width conversion,
 * user name checks and file copying.
 */
package com.raltadex.accentz2.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

/**
 * 日志、存储卡、字符处理等小工具。
 */
public class Utils {

    /** 调试日志（标签为类名） */
    public static void Logs(Class<?> clazz, String msg) {
        // A null class falls back to the tag "Utils", and String.valueOf lets a null message log
        // as "null".
        Log.d(clazz == null ? "Utils" : clazz.getSimpleName(), String.valueOf(msg));
    }

    /** 错误日志（标签为类名） */
    public static void Loge(Class<?> clazz, String msg) {
        Log.e(clazz == null ? "Utils" : clazz.getSimpleName(), String.valueOf(msg));
    }

    /** 错误日志（自定标签） */
    public static void Loge(String tag, String msg) {
        Log.e(tag == null ? "Utils" : tag, String.valueOf(msg));
    }

    /** 存储卡是否可用 */
    public static boolean isExitsSdcard() {
        // Only MEDIA_MOUNTED counts as available, so read-only storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 全角转半角（DBC）：全角空格变为空格，全角字母数字符号变为对应的半角字符 */
    public static String ToDBC(String input) {
        if (input == null) {
            return null;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space becomes an ASCII space.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /** 用户名含有特殊字符（只允许汉字、字母、数字）时返回 true */
    public static boolean isNotName(String name) {
        if (name == null) {
            return true;
        }
        // Letters, digits and the CJK range U+4E00–U+9FA5 are allowed. Because of the +, an empty
        // string also counts as invalid.
        return !Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9]+$").matcher(name).matches();
    }

    /**
     * 复制文件。rewrite 为 true 时覆盖已有的目标文件，为 false 且目标已存在时不复制。
     */
    public static void copyfile(File fromFile, File toFile, Boolean rewrite) {
        // A missing, non-regular or unreadable source returns without any signal.
        if (fromFile == null || toFile == null || !fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        File parent = toFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (toFile.exists()) {
            // A null rewrite is treated as false, so an existing target is kept.
            if (rewrite != null && rewrite) {
                toFile.delete();
            } else {
                return;
            }
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fromFile);
            out = new FileOutputStream(toFile);
            Commutil.copyStream(in, out);
        } catch (IOException e) {
            // Copy errors are only printed; a partly written target may be left behind.
            e.printStackTrace();
        } finally {
            Commutil.closeQuietly(in);
            Commutil.closeQuietly(out);
        }
    }
}
