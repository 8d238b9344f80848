/*
 * Holds a reply carrying a status and an MD5 string.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * 获取MD5
 */
public class GetMD5Response implements MResponse {

    public String status;
    public String MD5;

}
