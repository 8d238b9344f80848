/*
 * Stores two boolean flags, first-open and privacy agreement, in the setting file from
 * MySharedPreferences, committing each write synchronously; both read as false until set.
 */
package com.velranex.etesttool.util;

import android.content.SharedPreferences;

public class SettingSharedPreferencesUtils {
    /**
     * Keys are public and not final, so reassigning one changes the entry its setter and getter
     * use.
     */
    public static  String ALREAD_OPNE_APP = "alread_open_app";
    public static  String IS_PRIVACY_AGREE = "is_privacy_agree";

    private static SharedPreferences getSP(){
        return MySharedPreferences.getInstance().getSettingSP();
    }

    public static void setIsAlreadOpenAPP(boolean value) {
        getSP().edit().putBoolean(ALREAD_OPNE_APP, value).commit();
    }

    public static Boolean getIsAlreadOpenAPP() {
        return getSP().getBoolean(ALREAD_OPNE_APP, false);
    }

    public static void setIsPrivacyAgree(boolean value) {
        getSP().edit().putBoolean(IS_PRIVACY_AGREE, value).commit();
    }

    public static Boolean getIsPrivacyAgree() {
        return getSP().getBoolean(IS_PRIVACY_AGREE, false);
    }

}
