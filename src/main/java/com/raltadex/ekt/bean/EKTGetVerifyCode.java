/*
 * Reply holder that adds only the code field to the fields inherited from SimpleResult, read and
 * written through its getter and setter.
 */
package com.raltadex.ekt.bean;

import com.raltadex.ycode.bean.SimpleResult;

/**
 * Reply of sendSmsVerifyCodeForYKTV2: status ("0" is success), the verification code sent to the
 * phone (the register screen compares what the user types with it) and, on failure, the server's
 * errorMessage.
 */
public class EKTGetVerifyCode extends SimpleResult {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
