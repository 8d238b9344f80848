package com.raltadex.accentz2.model;

/**
 * All four values are strings, numeric ones included, so parse them before comparing.
 */
public class PlayTimes {
	public String myOrder;//句子（数字表示）
	public String myError;//得分
	public String otherError;//句子（数字表示）
	public String time;//播放
}
