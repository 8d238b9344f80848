/*
 * Serializable contact bean whose fields are all strings, including counts and status codes, so
 * numbers arrive and are stored as text. getUsername is the only getter with logic: it falls back
 * to userId, so code that keys contacts by chat account, such as UserDao, gets a value whenever
 * either field is set. Every other getter returns its field exactly as set, including null.
 */
package com.raltadex.im.model;

import java.io.Serializable;

/**
 * 好友/同学（聊天联系人），字段名与服务器返回的 JSON 一致
 */
public class User implements Serializable {
	private String userId; // 域_学生id，也是聊天账号
	private String username; // 聊天账号
	private String alias; // 显示名称
	private String nick; // 昵称
	private String header; // 按首字母分组用
	private String headUrl; // 头像
	private String friend; // 1 已是好友 2 已发出请求 其它 未加
	private String classname; // 班级
	private String domainName; // 学校名
	private String title; // 等级称号
	private String time; // 练习时长
	/**
	 * These counts are strings and may be null when the server leaves them out; parse them before
	 * doing arithmetic.
	 */
	private String fans; // 粉丝数
	private String attention; // 关注数
	private String flowers; // 鲜花数
	private String awards; // 奖状数
	private String medals; // 勋章数
	private String voices; // 声音数

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** 聊天账号；服务器没给时就是 userId */
	public String getUsername() {
		// With username null and userId "s_7" this returns "s_7"; once username is set, it wins
		// even if it differs from userId.
		return username != null ? username : userId;
	}

	public void setUsername(String username) {
		// Setting null brings back the fallback to userId.
		this.username = username;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getFans() {
		return fans;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getFlowers() {
		return flowers;
	}

	public void setFlowers(String flowers) {
		this.flowers = flowers;
	}

	public String getAwards() {
		return awards;
	}

	public void setAwards(String awards) {
		this.awards = awards;
	}

	public String getMedals() {
		return medals;
	}

	public void setMedals(String medals) {
		this.medals = medals;
	}

	public String getVoices() {
		return voices;
	}

	public void setVoices(String voices) {
		this.voices = voices;
	}

}
