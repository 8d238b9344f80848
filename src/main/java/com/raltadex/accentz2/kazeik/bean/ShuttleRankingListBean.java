/*
 * Holds a ranking list response: result code, total count, the user's own ranking and the
 * published list, both as RankingItemBean entries.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShuttleRankingListBean implements Serializable {

	private static final long serialVersionUID = -7503841306049166514L;

	/**
	 * PMongoGameServiceImpl.listByDefinedMatchId
	 * 
	 * queryType 0 :查看 1：报名 2报名已关闭
	 */
	public String personState;

	public int result;
	public int totalNum;

	public RankingItemBean myRanking;
	public ArrayList<RankingItemBean> publishRankingList;

	public static class RankingItemBean implements Serializable {

		/**
		 * 人名
		 */
		public String realName;

		/**
		 * 班级名
		 */
		public String className;

		/**
		 * 编号
		 */
		public String userNumber;

		/**
		 * 学校名
		 */
		public String originalSchool;

		/**
		 * rank is an int while groupNo is a String, so sorting by rank needs no parsing.
		 */
		public int rank;

		public String groupNo;

		private static final long serialVersionUID = 5528566560977059582L;

		@Override
		public String toString() {
			// Prints fields in alphabetical order of name, not declaration order.
			return "RankingItemBean [className=" + className + ", groupNo=" + groupNo + ", originalSchool="
					+ originalSchool + ", rank=" + rank + ", realName=" + realName + ", userNumber=" + userNumber + "]";
		}

	}

}
