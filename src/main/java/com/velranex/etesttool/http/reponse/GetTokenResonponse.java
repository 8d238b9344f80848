/*
 * Holds a token reply; unlike siblings it has a result field instead of status.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 获取token响应
 */
public class GetTokenResonponse implements MResponse {

    public String token;// 令牌token
    public String result;
}
