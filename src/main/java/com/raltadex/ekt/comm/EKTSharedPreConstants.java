/*
 * Builds per-phone preference keys for first-login tracking.
 */
package com.raltadex.ekt.comm;

public class EKTSharedPreConstants {

    /**用户是否是第一次激活码登陆*/
    private static final String ACTIVATIONCODE_USER_IS_FIRST_LOGIN="activationCode_user_is_first_login";
    /**
     * Appends "_" and the telephone to the fixed prefix; a null telephone yields the suffix
     * "null".
     */
    public static String getActivationCodeUserFirstLoginKey(String telephone){
        return ACTIVATIONCODE_USER_IS_FIRST_LOGIN+"_"+telephone;
    }
}
