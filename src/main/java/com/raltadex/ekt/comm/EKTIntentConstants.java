/*
 * Intent extra keys and request/result codes for passing data between registration and login.
 */
package com.raltadex.ekt.comm;

public class EKTIntentConstants {

    public final static String INTENT_USERNAME = "ext_intent_userName";
    public final static String INTENT_PASSWORD = "ext_intent_password";

    public final static int RESULTCODE_REGIST_2_LOGIN = 1000;
    public final static int REQUESTCODE_LOGIN_2_REGIST = 2000;

}
