/*
 * Holds a reply to a trial-user login: status, error message, user id and free-user flag.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 	体验用户登录响应
 */
public class LoginFreeResponse implements MResponse {

	public String status;
    public String errorMessage;
    public String userId;
    public String freeUser;
}
