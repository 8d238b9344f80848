package com.raltadex.accentz2.model;

public class LatestHomeWorkInfo implements Cloneable{
	public String grade;
	public String title;
	public String id;
	public String lessonId;
	public String lessonName;
	public Long bookId;
	public String bookImg;
	public String bookName;
	/** 0 未开始 1 进行中 2 已完成 */
	public int status;
	public String spName;
	/** "0": Sentence, "1": Dialogue */
	public String spType;
	public int gameNum;
	public String gameTime;
	public int matchTotal;
	public String storage;
	public String rule;
	public String roleId;
	public String dubbingRole;
	public String actorName;
	public Long userId;
	public String content;
	public String vedioUrl;
	public String download;
	public String download2;
	public String workType;
	/** 0 正常作业 1 学生通用 */
	public String workMode;
	public String examIntro;
	public String examId;
	/** 0 不需要录制 1 需要录制 */
	public String isRecord;
	/** 0 无需点读跟读 1 需要点读跟读 */
	public String isRead;
	/**
	 * isDo is an int here but a String in HomeworkInfo.
	 */
	public int isDo;
	/** 0 无需连读 1 强制连读 */
	public String isEktExam;//Connected reading
	public String submitType;
	public String isneedshowavg;
	/** 作业总句子数 */
	public int total;
	/** 作业完成句子数 */
	public int finish;
	public String fieldDistinction;
	/** 作业完成用时:秒 */
	public int useTime;
	public String isDownLoaded="0";
	/**
	 * 作业是否收费，对应Homework中对应字段——是否免费；
	 * 值固定：0 免费，1 收费，2 免费+收费（免费作业无需付费，否即需付费解锁）
	 */
	public String isFree;
	/** 需要过关单词 */
	public String importWords;
	/**
	 * This is an int here, while LatestLesson and HomeworkInfo hold greyMarker as a String.
	 * Copying it across needs a conversion.
	 */
	public int greyMarker;
	/** 句	0	课文句
	 *  词	1	课文词
	 */
	public int lessonIsWord;
	/** 0 扣分1 不扣分 */
	public String isBuckleWords;

	/**
	 * Shallow copy is enough because every field is a String, a Long or a primitive. Protected, so
	 * it is reachable from this package, as in LatestInfo.clone.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
