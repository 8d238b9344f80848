/*
 * Two public string fields, filled or read through QRLC's lock-info native call.
 */
package com.raltadex.jni.model;

public class LockInfo {
    public String  characteristic;
    /** 密码 */
    public String  secretCode;
}
