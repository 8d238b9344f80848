/*
 * Serializable carrier for the state of a homework word-practice flow: coins gained, error and
 * pass rates, completed and unpracticed word counts, pass flags and a linked course task. Callers
 * set the public fields directly, and toString prints most of them for logging.
 */
package com.raltadex.accentz2.model;

import com.raltadex.im.model.CouserTaskMode;

import java.io.Serializable;

/**
 * 作业单词流程	保存作业流程所需数据
 */
public class HwWordFinish implements Serializable {
	/**
	 * Fixed at 1, so stored instances stay readable across changes that keep the fields
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	/* 流程状态  */
	public int status = -1;
	/* 获得金币 */
	public int addScore;
	/* 错误率 */
	public String errorRate;
	/*	掌握度*/
	public String mastery;
	/* 完成果  */
	public int completeWord;
	/* 未练习 */
	public int noPracticeWord;
	/* 分数 */
	public String score;
	/* 是否过关 */
	public String successFlag;
	/* 全部过关 */
	public String allPass;
	/**
	 * 全部关闭
	 * 0 -- 未完成  1 -- 完成
	 */
	public String allExercises;
	/**
	 * Value that allExercises holds when every exercise is done; compare with equals, since both
	 * are strings.
	 */
	public static final String ALLEXERCISES_COMPLETE = "1";
	/* 是否完成 */
	public int completeTimes;
	/*后缀*/
	public int levelId;
	public int passNum;//过关单词
	public String passRate;//过关率
	public CouserTaskMode CouserTaskMode;

	@Override
	public String toString() {
		return "HwWordFinish{" +
				"status=" + status +
				", addScore=" + addScore +
				", errorRate='" + errorRate + '\'' +
				", mastery='" + mastery + '\'' +
				", completeWord=" + completeWord +
				", noPracticeWord=" + noPracticeWord +
				", score='" + score + '\'' +
				", successFlag='" + successFlag + '\'' +
				", allPass='" + allPass + '\'' +
				", allExercises='" + allExercises + '\'' +
				", completeTimes=" + completeTimes +
				", CouserTaskMode=" + CouserTaskMode +
				'}';
	}
}
