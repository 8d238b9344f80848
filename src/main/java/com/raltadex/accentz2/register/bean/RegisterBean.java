/*
 * Holds the quickRegisterV2 reply as a plain serializable object. The result and the switch flags
 * are public fields that are read and written directly, while studentId alone goes through a
 * getter and setter.
 */
package com.raltadex.accentz2.register.bean;

import java.io.Serializable;

/**
 * quickRegisterV2 的返回：注册结果（1 注册成功，0 用户名已存在，-1 异常）、新学生的 id，
 * 以及新账号各功能开关（含义与登录返回 LoginUser 中的同名字段相同）。
 */
public class RegisterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public int result;
    private String studentId;

    public String vocabularySwitch;
    public String ppsSwitch;
    /**
     * Starts at 1, so it stays 1 unless something assigns it.
     */
    public int imSwitch = 1;
    public String allShareSwitch;
    public String moodSwitch;
    public String commSwitch;
    public String eduSwitch;
    public String hideSwitch;
    public String dubbingSwitch;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
