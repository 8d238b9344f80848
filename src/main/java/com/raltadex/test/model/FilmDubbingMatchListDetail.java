/*
 * Describes one dubbing match in detail, with its roles and the current user's rank, completion
 * and score in a nested userInfo.
 */
package com.raltadex.test.model;

import java.io.Serializable;

public class FilmDubbingMatchListDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String matchId;
	public String matchName;
	public String dubbingInfoId;
	public String dubbingInfoName;
	public String dubbingBookId;
	public String dubbingBookName;
	public int count; // 参加比赛的人数。
	public String startTime; // 比赛的开始时间
	public String endTime; // 比赛的结束时间
	public String rule; // 比赛规则 目前0表示回传的就是视频/音频 ，1表示回传切出来的音频，
	public String roleId; // 比赛的角色
	public String dubbingRole; // 比赛的角色名字
	public String roleNames; // 角色的名称，多个角色之间用逗号分隔
	/**
	 * This is a non-static inner class, so each instance holds a reference to an enclosing detail
	 * object, and Java serialization writes that object too.
	 */
	public class userInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int rank;
		public int complete;
		public int score;
		public String rankString;
	}
	/**
	 * Shares its name with the inner class and stays null until filled.
	 */
	public userInfo userInfo = null;
	public int status = -1; // 0表示成功,1表示失败

}
