/*
 * Serializable practice result keyed by book, lesson and sentence ids, with score, total, comment,
 * time, user and practice count.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 字典练习信息
 * 
 */
public class DicScoreResult implements Serializable {

	/**
	 * HWork and HomeWork use the same value. Java checks serialVersionUID per class, so the shared
	 * number causes no clash.
	 */
	private static final long serialVersionUID = -7060210544600464483L;
	public long bookId;
	public long lessonId;
	public long sentenceId;
	/**
	 * 分数
	 */
	public int score;
	public int totalScore;
	public String info;// 练习历史记录
	/**
	 * 评语
	 */
	public String reslut;
	/**
	 * 练习时间
	 */
	public String time;
	/**
	 * 邮箱号
	 */
	public String userName;
	public String sentenceText;
	public String scoreupdate;// 提升分数
	public String bookName;
	public String lessonName;
	public int practiceCount;

}
