/*
 * Static getters and setters that store user, class and area fields in one SharedPreferences
 * instance. Each call gets it again through getSP(), and each write commits synchronously. String
 * getters return "" when a value is missing, and isYouke returns false.
 */
package com.velranex.etesttool.util;

import android.content.SharedPreferences;

/**
 * 用户参数保存文件
 */
public class UserSharedPreferencesUtils {

    public static String KEY_USER_ID = "user_id";                    //用户id

    public static String KEY_USER_NAME = "user_name";            //用户名称

    public static String KEY_CLASS_NAME = "class_name";        //教室名称

    public static String KEY_CLASS_ID = "class_id";                  //班级id

    public static String KEY_USER_FREE = "user_free";                //用户免费类表

    public static String KEY_IS_YOUKE = "user_is_youke";               //是否是游客

    public static String PROVICE_ID = "provice_id";                     //地区id,省id
    public static String PROVICE_NAME = "provice_name";         //地区名称
    public static String CITY_ID = "city_id";                             //城市id
    public static String CITY_NAME = "city_name";                 //城市名称


    private static SharedPreferences getSP() {
        // Every accessor in this class reads and writes through the store returned here, so all
        // keys share one file.
        return MySharedPreferences.getInstance().getUserSP();
    }

    /**
     * 设置用户ID
     *
     * @param value
     */
    public static void setUserId(String value) {
        // commit() writes synchronously on the calling thread, and its success result is ignored.
        getSP().edit().putString(KEY_USER_ID, value).commit();
    }

    /**
     * 获取用户ID
     *
     * @return
     */
    public static String getUserId() {
        return getSP().getString(KEY_USER_ID, "");
    }

    /**
     * 设置用户名称
     *
     * @param value
     */
    public static void setUserName(String value) {

        getSP().edit().putString(KEY_USER_NAME, value).commit();
    }

    /**
     * 获取用户名称
     *
     * @return
     */
    public static String getUserName() {
        return getSP().getString(KEY_USER_NAME, "");
    }

    /**
     * 设置教室名称
     *
     * @param value
     */
    public static void setClassName(String value) {

        getSP().edit().putString(KEY_CLASS_NAME, value).commit();
    }

    /**
     * 获取教室名称
     *
     * @return
     */
    public static String getClassName() {

        return getSP().getString(KEY_CLASS_NAME, "");
    }

    /**
     * 设置班级ID
     *
     * @param value
     */
    public static void setClassId(String value) {

        getSP().edit().putString(KEY_CLASS_ID, value).commit();
    }

    /**
     * 获取班级ID
     *
     * @return
     */
    public static String getClassId() {
        return getSP().getString(KEY_CLASS_ID, "");
    }

    /**
     * 设置用户免费类表
     *
     * @param value
     */
    public static void setUserFree(String value) {

        getSP().edit().putString(KEY_USER_FREE, value).commit();
    }

    /**
     * 获取用户免费类表
     *
     * @return
     */
    public static String getUserFree() {
        return getSP().getString(KEY_USER_FREE, "");
    }


    /**
     * The argument order is value first, then key. Callers pass one of PROVICE_ID, PROVICE_NAME,
     * CITY_ID or CITY_NAME as the key.
     */
    public static void setAearaInfo(String id, String key) {
        getSP().edit().putString(key, id).commit();
    }

    public static String getAearaInfo(String key) {
        return getSP().getString(key, "");
    }

    public static void setIsYouke(boolean key) {
        getSP().edit().putBoolean(KEY_IS_YOUKE, key).commit();
    }


    public static boolean isYouke() {
        // Returns false until setIsYouke has stored a value.
        return getSP().getBoolean(KEY_IS_YOUKE, false);
    }

    /**
     * 清理保存的地区信息
     */
    public static void clearAreaInfo() {

        // The area keys are overwritten with "" rather than removed, so getAearaInfo returns ""
        // for them in either case. Each call commits on its own, so this makes four separate
        // writes.
        setAearaInfo("", PROVICE_ID);
        setAearaInfo("", PROVICE_NAME);
        setAearaInfo("", CITY_ID);
        setAearaInfo("", CITY_NAME);
    }

}
