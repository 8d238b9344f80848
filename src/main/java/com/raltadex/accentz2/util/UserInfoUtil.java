/*
 * Builds avatar image URLs on the head host in the form domain/id.jpg. getMyHeadURL takes both
 * parts from stored preferences, while getUserHeadURL takes them as arguments.
 */
package com.raltadex.accentz2.util;

import android.content.Context;

/**
 * 用户信息工具类
 */
public class UserInfoUtil {

    /**
     * 获取自己的头像URL
     *
     * @param context
     * @return
     */
    public static String getMyHeadURL(Context context) {
        String userID = AccentZSharedPreferences.getStuId(context);
        String domain = AccentZSharedPreferences.getDomain(context);
        return "http://head.edu-app.example" + "/" + domain + "/" + userID + ".jpg";
    }

    /**
     * 获取指定用户的头像URL
     * 
     * @param stuId
     * @param domain
     * @return
     */
    public static String getUserHeadURL(String stuId,String domain) {
        // Same format as getMyHeadURL; a null part appears as the text null.
        return "http://head.edu-app.example" + "/" + domain + "/" + stuId + ".jpg";
    }


}
