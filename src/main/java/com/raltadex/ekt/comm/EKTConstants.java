/*
 * Fixed domain and user-type values, plus the homework-type enum.
 */
package com.raltadex.ekt.comm;

public class EKTConstants {

    public static final String EKT_DOMAIN = "ekt";
    public static final String USERTYPE = "1";


    public enum EKTHomeworkViewEnum {
        fanshiting
    }
}
