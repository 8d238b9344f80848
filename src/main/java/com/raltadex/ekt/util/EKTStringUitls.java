package com.raltadex.ekt.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EKTStringUitls {

    /**
     * - 不能有特殊符号
     */
    public static boolean isCorrectName(String string) {
        // Returns true when no character is other than an ASCII digit or letter; an empty string gives
        // true.
        String pattern = "[^\\da-zA-Z]";
        Pattern r = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = r.matcher(string);
        return !m.find();
    }
}
