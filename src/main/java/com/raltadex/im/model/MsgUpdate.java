/*
 * Event object carrying a type string and an optional userId; the one-argument constructor leaves
 * userId null.
 */
package com.raltadex.im.model;

/**
 * 通过 EventBus 发出的消息变动通知：type 为变动类型（如 "friend_request"、"pk"），
 * userId 为相关的用户（心情吐槽时为 "tucao"，此时 type 是吐槽内容）
 */
public class MsgUpdate {
	private String type;
	/**
	 * Public and not final, unlike type, so a receiver can read or change it without the getter.
	 */
	public String userId;

	public MsgUpdate(String type) {
		this.type = type;
	}

	public MsgUpdate(String type, String userId) {
		this.type = type;
		this.userId = userId;
	}

	public String getType() {
		return type;
	}

	public String getUserId() {
		return userId;
	}
}
