/*
 * Holds a match result list: the published entries, the current user's own entry in the same
 * ListBean shape, the total count and status codes.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MatchListBean implements Serializable {

	private static final long serialVersionUID = 3320805251411744708L;

	public int result;
	/**
	 * 总人数
	 */
	public int totalNum;
	public ArrayList<ListBean> publishList;
	/**
	 * Uses the same ListBean type as the publishList entries.
	 */
	public ListBean myScore;
	public int status;

	public static class ListBean implements Serializable {

		private static final long serialVersionUID = -8036250433187923047L;

		public String className;

		public int gameId;

		public int groupNo;

		public String mongoUserId;

		public String realName;
		public String regDate;

		public String schoolName;

		public String score;

		public String userId;

		public String userNumber;
	}

}
