/*
 * Tests whether a regular expression occurs anywhere in a string, ignoring case, and logs the
 * outcome.
 */
package com.raltadex.accentz2.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

public class RegExUtils {
    public static final String TAG = "RegExUtils";

    /**
     * @param regEx   正则表达式格式
     * @param string  待校验字符串 
     * @return  true  :   找到匹配（如包含特殊字符）
     *          false :   未找到匹配
     */
    public static boolean isMatchFormatByRegEx( String regEx, String string) {
        // A null or empty pattern or input returns false without compiling anything.
        if (TextUtils.isEmpty(regEx) || TextUtils.isEmpty(string)) {
            return false;
        }

        MyLog.d(TAG, "isMatchFormatByRegEx() called with: regEx = " + regEx + ", string = " + string);

        boolean res = false;
        try {
            Pattern p_ch = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
            Matcher m_ch = p_ch.matcher(string);
            // find() succeeds on any matching substring, so a negated class like [^a-z0-9] with
            // "ab!" matches on '!' and returns true. A malformed pattern throws, is caught and
            // leaves false.
            if (m_ch.find()) {
                MyLog.d(TAG, "true");
                res = true;
            }else{
                MyLog.d(TAG, "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
