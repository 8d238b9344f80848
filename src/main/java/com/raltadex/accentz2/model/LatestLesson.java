package com.raltadex.accentz2.model;

public class LatestLesson implements Cloneable{
	public String id;
	public String grade;
	public String title;
	public String lessonId;
	public String lessonName;
	/** 0 未开始 1 进行中 2 已完成 */
	public int status;
	public String spName;
	/** "0": Sentence, "1": Dialogue */
	public String spType;
	public String gameTime;
	public String rule;
	public String roleId;
	public String dubbingRole;
	public String actorName;
	/**
	 * Starts as "-1". LatestHomeWorkInfo.workType has no default and starts null.
	 */
	public String workType="-1";
	public Long userId;
	public String bookImg;
	public String content;
	public String vedioUrl;
	public String download;
	public String download2;
	public String isDownLoaded="0";
	/** 0 正常作业 1 学生通用 */
	public String workMode;
	public String examId;
	public String examIntro;
	/** 0 不需要录制 1 需要录制 */
	public String isRecord;
	/** 0 无需点读跟读 1 需要点读跟读 */
	public String isRead;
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

	/**
	 * 作业是否收费，对应Homework中对应字段——是否免费；
	 * 值固定：0 免费，1 收费，2 免费+收费（免费作业无需付费，否即需付费解锁）
	 */
	public String isFree;
	/** 需要过关单词 */
	public String importWords;
	/**
	 * A String here but an int in LatestHomeWorkInfo, so values copied between them need a
	 * conversion.
	 */
	public String greyMarker;
	/** 句	0	课文句
	 *  词	1	课文词
	 */
	public int lessonIsWord;
	/** 0 扣分1 不扣分 */
	public String isBuckleWords;

    /**
     * Shallow copy is enough because every field is a String, a Long or a primitive.
     * LatestBook.clone calls this for each lesson.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
