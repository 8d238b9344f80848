/*
 * Holds a reply that carries only a status string.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 * Status 响应
 */
public class StatusResponse implements MResponse {

	public String status;
}
