/*
 * Receives the JSON text a NetworkTask produced, which may be null.
 */
package com.raltadex.im.service;

public interface Callback {
	public void handle(String resultJson);
}
