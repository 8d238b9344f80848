package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a user's match history: a result and status code, the count of rounds and a list of
 * MongoGameBean entries with score, time and completion state.
 */
public class MatchResultsBean implements Serializable {
	private static final long serialVersionUID = 3561141311724450925L;

	public int result;

	public ArrayList<MongoGameBean> mongoGame;

	public int status;

	/**
	 * 总场数
	 */
	public int mongoCount;
	
	public String matchRule;
	
	public int isShowServiceHall;

	public static class MongoGameBean  implements Serializable {

		private static final long serialVersionUID = -4713186751270310659L;

		public int matchId;

		public String score;

		public String id;

		public String createTime;

		public String definedId;

		public String terminal_type;

		/**
		 * 0 失败， 1成功 默认失败
		 */
		public String complete_state = "0";

		public String userId;

	}
}
