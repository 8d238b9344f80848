/*
 * Holds a login reply: status, token, error message, and the user's id, phone, class, activation
 * code and name.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 登录响应
 */
public class LoginResponse implements MResponse {

    public String status;
    public String token;
    public String errorMessage;
    public String userId;
    public String phoneNumber;
    public String className;
    public String classId;
    public String activateCode;
    public String userName;
}
