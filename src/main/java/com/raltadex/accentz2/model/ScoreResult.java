/*
 * Serializable score record for one sentence: the book, lesson and sentence it belongs to, the
 * user's score and totals, practice count, other users' best and average, upload time and result
 * type. Callers fill its public fields, and toString gives a log line.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class ScoreResult implements Serializable {
	/**
	 * Same fixed value as PcHomeWork's; Java only compares it within one class, so the match has
	 * no effect.
	 */
	private static final long serialVersionUID = -7060210544600464483L;
	public String scoreID = "";// 咪咕接口 没有scoreID 上传得分接口 需要传得分scoreID，用""代替
	public String userName;
	public int score;
	public String totalChar;// 有多少个 字母
	public long bookId;
	public String bookName;

	public long lessonId;
	public String lessonName;

	public long sentenceId;
	public String sentenceText;

	public int totalScore;
	public int practiceCount;

	/** 其他人的最高分 */
	public String allPeople;
	public String avgScore;

	public String info;
	/** 上传时间 */
	public String time;
	public String scoreupdate;
	/** 100句子 101片段 102AVG */
	public String resultType;
	/** 其他人最高分 */
	public String dicScore;

	public String weblessonid;
	/** 0 不需要跟读点读 1需要跟读点读 */
	public String stuId;// 已成绩来判断 是否 需要跟读点读
	public boolean isEasyExam;
	public boolean isVideoExam;
	/** 是否为商务单词静音试听 */
	public int longMode;//0,1

	/** 机器的CString成绩加下标生成的scoreclistString pc端动画显示用 */
	public String scoreClistString;

	@Override
	public String toString() {
		// Omits avgScore, allPeople, weblessonid, the exam flags, longMode and scoreClistString.
		return "ScoreResult [userName=" + userName + ", score=" + score
				+ ", bookId=" + bookId + ", lessonId=" + lessonId
				+ ", sentenceId=" + sentenceId + ", bookName=" + bookName
				+ ", lessonName=" + lessonName + ", sentenceText="
				+ sentenceText + ", totalScore=" + totalScore + ", info="
				+ info + ", time=" + time + ", scoreupdate=" + scoreupdate
				+ ", resultType=" + resultType + ", dicScore=" + dicScore
				+ ", totalChar=" + totalChar + ", stuId=" + stuId
				+ ", practiceCount=" + practiceCount + ",scoreID="
				+ scoreID + "]";
	}

}
