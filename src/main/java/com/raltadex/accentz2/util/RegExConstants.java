package com.raltadex.accentz2.util;

/**
 * 正则表达式
 */
public class RegExConstants {
    /**
     * 注册密码只能为大小写字母、数字和 . , ? / ! ; : ( )
     */
    public static final String EKT_REGISTER_PASSWORD = "[^a-zA-Z0-9\\.,?/!;:\\(\\)]";

    /**
     * 只能包含大小写字母、数字和汉字
     */
    public static final String ALPHABET_NUM_CHINESECHARACTER = "[^a-zA-Z0-9\\u4e00-\\u9fa5]";
}
