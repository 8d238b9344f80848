/*
 * Describes whether and how the user may enter a match: the result code picks the entry route, and
 * the bean carries the match id, lesson, attempt counts and the full DefinedMatchBean.
 */
package com.raltadex.accentz2.kazeik.bean;

import com.raltadex.accentz2.model.Lesson;

import java.io.Serializable;

public class MatchStateBean implements Serializable {

	private static final long serialVersionUID = 2902279553825540692L;

	/** 1：进入比赛（有海乐派课文）；2：进入金银铜组件（没有海乐派课文）； 0：请联系超级管理员加入此比赛*/
	public int result;

	/**
	 * 比赛的id
	 */
	public String mongoDefinedId;

	public Lesson phoneLessonForm;

	/**
	 * 课文ID
	 */
	public String newDomain;

	public int remainingTimes;

	/**
	 * 用户id
	 */
	public Long newUserId = -1l;


	public int isSignUp;

	public int mongoCount;

	public DefinedMatchBean definedMatch = null;


	/**
	 * 参加次数
	 */
	public int matchTimes;

	/**
	 * 是否已经参赛
	 */
	public int todayPartInCount;

	/**
	 * 2: 比赛未开始 1：比赛进行中 0：比赛已结束 3: 没有比赛
	 */
	public int matchIsOver;


	/**
	 * 活动是否停止或结束
	 */
	public int todayGameisGoing;

	/**
	 * 是否有资格参与活动
	 */
	public int userIsPass;

	

	@Override
	public String toString() {
		// Prints only five fields and nests the DefinedMatchBean's own toString.
		return "MatchStateBean [result=" + result + ", phoneLessonForm=" + phoneLessonForm + ", matchTimes="
				+ matchTimes + ", mongoDefinedId=" + mongoDefinedId + ", definedMatch=" + definedMatch + "]";
	}

}
