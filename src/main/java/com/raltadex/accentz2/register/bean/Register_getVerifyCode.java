/*
 * Carries the registerSmsVerifyCode reply as four strings, each kept private behind a getter and
 * setter. Callers read status first, then either code or the errorCode and errorMessage pair.
 */
package com.raltadex.accentz2.register.bean;

import java.io.Serializable;

/**
 * registerSmsVerifyCode 的返回：status 为 "success" 时 code 是发到手机上的验证码；
 * 否则 errorCode（"1" 表示此手机号已注册）和 errorMessage 说明原因。
 */
public class Register_getVerifyCode implements Serializable {
    /**
     * Kept fixed so a serialized instance can still be read back after changes to the class that
     * keep its fields compatible.
     */
    private static final long serialVersionUID = 1L;

    private String status;
    private String code;
    private String errorCode;
    private String errorMessage;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
