/*
 * Picks the voice-prompt folder name from the default locale's language: "zh" when the language is
 * Chinese, "en" for everything else.
 */
package com.raltadex.accentz2.util;

import java.util.Locale;

/**
 * 提示语音按语言放在 files/&lt;语言&gt;/ 下（从 assets/wavpath/&lt;语言&gt;/ 复制）。
 */
public class LanguageUtil {

    /** 当前系统语言对应的语音目录名：中文为 "zh"，其余为 "en" */
    public static String getLocaleLanguage() {
        Locale locale = Locale.getDefault();
        String lang = locale == null ? "" : locale.getLanguage();
        return "zh".equalsIgnoreCase(lang) ? "zh" : "en";
    }
}
