/*
 * Plain bean for one locally stored message: string fields for ids, type, sender, domain, content
 * and read flag, plus a long timestamp. No setter checks or changes its value, and no field is set
 * on construction, so strings start null and msgTime starts 0.
 */
package com.raltadex.im.model;

/**
 * 本地消息表中的一条消息（好友请求、PK 等）
 */
public class Msg {
	/**
	 * Kept as a String even though it holds a row id, so it must be parsed before any numeric
	 * comparison.
	 */
	private String id; // 数据库行 _id
	private String msgId; // 消息ID
	private String msgType; // 消息类型
	/**
	 * Its meaning depends on msgType; for other types it may stay null.
	 */
	private String msgTypeValue; // 消息类型值，如好友请求的处理状态
	private String msgPkId; // PK 消息的 PKID
	private String msgFrom; // 消息发起人
	private String msgContent; // 消息内容
	/**
	 * The only numeric field; it is 0 until set, which callers cannot tell apart from a real value
	 * of 0.
	 */
	private long msgTime; // 消息时间
	private String msgDomain; // 发起人所在域
	/**
	 * A String flag, so compare it with equals against "0" or "1", not with ==.
	 */
	private String isNew; // 0 未读 1 已读

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getMsgTypeValue() {
		return msgTypeValue;
	}

	public void setMsgTypeValue(String msgTypeValue) {
		this.msgTypeValue = msgTypeValue;
	}

	public String getMsgPkId() {
		return msgPkId;
	}

	public void setMsgPkId(String msgPkId) {
		this.msgPkId = msgPkId;
	}

	public String getMsgFrom() {
		return msgFrom;
	}

	public void setMsgFrom(String msgFrom) {
		this.msgFrom = msgFrom;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgDomain() {
		return msgDomain;
	}

	public void setMsgDomain(String msgDomain) {
		this.msgDomain = msgDomain;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

}
