/*
 * Holds one question's score feedback, with ids, answer and group type as strings.
 */
package com.raltadex.accentz2.kazeik.bean;

/**
 * 克课乐园-分数详情反馈
 */
public class Score {
	public String titleId;
	public String score;
	public String answer;
	public String groupId;
	/**
	 * 选项类型
	 */
	public String groupType;

}
