/*
 * Immutable message carrying a type and an optional url. The one-argument constructor leaves url
 * null, so receivers of non-page events must not use it.
 */
package com.raltadex.accentz2.model;

/**
 * EventBus message: a type that tells the receivers what happened ("updateImg", "reload_web",
 * "renwuliebiao", "xiayilianxi", ...) and, for the page events, the url to load.
 */
public class EventBusMode {
	private String type;
	private String url;

	public EventBusMode(String type) {
		this.type = type;
	}

	public EventBusMode(String type, String url) {
		this.type = type;
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}
}
