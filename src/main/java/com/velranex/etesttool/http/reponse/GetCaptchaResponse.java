/*
 * Holds a captcha request reply: status, an error message and the code.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 获取验证码响应
 */
public class GetCaptchaResponse implements MResponse {

    public String status;
    public String errorMessage;
    public String code;
}
