package com.velranex.etesttool.model;

/**
 * Not Serializable, unlike the other models. scoreId and examId are longs, while the responses
 * deliver them as strings.
 */
public class ScoreRecord {

	public int _id;
	/**
	 * 考试名称
	 */
	public String examName;

	/**
	 * 考试成绩ID
	 */
	public long scoreId;

	/**
	 * 考试ID
	 */
	public long examId;

	/**
	 * 总分
	 */
	public int totalScore;

	/**
	 * 成绩
	 */
	public int score;

	/**
	 * 开始考试时间
	 */
	public String startTime;

	/**
	 * 是否影考
	 */
	public String isMock;

	/**
	 * 考试包大小
	 */
	public long zipSize;

	/**
	 * 压缩包名
	 */
	public String zipName;
	
	/**
	 * 文件路径
	 */
	public String zipPath;
}
