/*
 * Reads and writes the login phone, code, token and agreement flag in the login SharedPreferences
 * file from MySharedPreferences, so MySharedPreferences.init must have run before any call.
 * Getters fall back to an empty string or false when a key is absent.
 */
package com.velranex.etesttool.util;

import android.content.SharedPreferences;

public class LoginSharedPreferencesUtils {
    /**
     * Keys are public and not final, so reassigning one sends both its setter and getter to
     * another entry.
     */
    public static  String KEY_LOGIN_PHONE = "login_phone";
    public static  String KEY_LOGIN_CODE = "login_code";

    public static  String KEY_LOGIN_TOKEN = "login_token";
    public static  String KEY_LOGIN_IS_AGREE = "login_is_agree";

    private static SharedPreferences getSP(){
        return MySharedPreferences.getInstance().getLoginSP();
    }
   // 设置
    public static void setLoginPhone(String value) {
        // commit writes synchronously on the calling thread; its success result is ignored.
        getSP().edit().putString(KEY_LOGIN_PHONE, value).commit();
    }
    //获取
    public static String getLoginPhone() {
        return getSP().getString(KEY_LOGIN_PHONE, "");
    }

    public static void setLoginCode(String value) {
        getSP().edit().putString(KEY_LOGIN_CODE, value).commit();
    }

    public static String getLoginCode() {
        return getSP().getString(KEY_LOGIN_CODE, "");
    }


    public static void setLoginToken(String value) {
        getSP().edit().putString(KEY_LOGIN_TOKEN, value).commit();
    }
    public static String getLoginToken() {
        return getSP().getString(KEY_LOGIN_TOKEN, "");
    }

    public static void setLoginIsAgree(Boolean value) {
        getSP().edit().putBoolean(KEY_LOGIN_IS_AGREE, value).commit();
    }

    public static Boolean getLoginIsAgree() {
        return getSP().getBoolean(KEY_LOGIN_IS_AGREE, false);
    }

    //清空所有登录信息
    public static void clear(){
        // Removes every entry in the login file, including any written under other keys.
        getSP().edit().clear().commit();
    }

}
