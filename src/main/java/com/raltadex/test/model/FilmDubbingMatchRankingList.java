/*
 * Holds a dubbing match ranking page: the match details, the current user's own entry, the class
 * ranking list, the participant count and total pages.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.List;

/**
 * 配音比赛排行列表
 */
public class FilmDubbingMatchRankingList implements Serializable{

	private static final long serialVersionUID = 1L;
	public int personCount; //参与作业的人数
	public int totalPage; //总页数
	public MatchInfo matchInfo;
	public RankingItemUserInfo userInfo; //自己的排行榜信息
	public List<RankingItemUserInfo> data; //本班级排行榜详细信息
	
	/**
	 * 配音比赛详细信息
	 *
	 */
	public class MatchInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String matchId;
		public String matchName;
		public String dubbingBookId;
		public String dubbingBookName;
		public String dubbingInfoId;
		public String dubbingInfoName;
		public int count; //参与人数
		public String startTime;
		public String endTime;
		public String rule;
	}
	
	/**
	 * 自己和排行榜详细信息
	 *
	 */
	public class RankingItemUserInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public int rank; //作业排名
		public String userId; //userID
		public String userName; //用户名
		public String score; //当前题目的分数
		public String video_url; //相对路径
		public String recordId; //成绩ID
		public String dubbing_record_id; //录音ID
		public String className;
		public String rankString;
		public int count;
	}
}
