/*
 * Lazily creates one shared holder whose Context, set by init, opens three private
 * SharedPreferences files for login, user and setting data. Each file is opened on its first get
 * and then cached in a static field. So init must run before the first get, and a later init does
 * not change files already opened.
 */
package com.velranex.etesttool.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {
    private MySharedPreferences(){}

    private static MySharedPreferences instance = null;

    public static MySharedPreferences getInstance(){
        if(instance == null){
            instance = new MySharedPreferences();
        }
        return instance;
    }

    public void init(Context context){
        this.context = context;
    }

    //登录用
    private static SharedPreferences loginSp = null;
    /**
     * Names are public and not final; changing one after its file was opened has no effect on the
     * cached instance.
     */
    public static String SP_NAME_LOGIN = "etest_login";

    //用户的信息
    private static SharedPreferences userSp = null;
    public static String SP_NAME_USER = "etest_user";

    //其他的设置状态等
    private static SharedPreferences settingSp = null;
    public static String SP_NAME_SETTING = "etest_setting";

    private Context context;


    public SharedPreferences getLoginSP(){
        if(loginSp == null){
            loginSp = context.getSharedPreferences(SP_NAME_LOGIN, Context.MODE_PRIVATE);
        }
        return loginSp;
    }

    public SharedPreferences getUserSP(){
        if(userSp == null){
            userSp = context.getSharedPreferences(SP_NAME_USER, Context.MODE_PRIVATE);
        }
        return userSp;
    }

    public SharedPreferences getSettingSP(){
        if(settingSp == null){
            settingSp = context.getSharedPreferences(SP_NAME_SETTING, Context.MODE_PRIVATE);
        }
        return settingSp;
    }
}
