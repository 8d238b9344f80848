/*
 * Describes one defined match as sent by the server, with most values kept as strings and status,
 * type, count and a few display switches kept as ints. NOGRADE gives the quickEntry value that
 * marks a match without grading. toString prints the core fields but leaves out lessonNum,
 * matchMode, showScoreSwitch and matchRule.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

public class DefinedMatchBean implements Serializable
{
	private static final long serialVersionUID = 1555259824121814234L;

	/**
	 * <p>【从服务端获取的值，判断是否有“大赛评级”，如果没有，则显示成绩】 【海乐派赛制处理】：quickEntry 为1
	 * 代表无评级无需输入密码进入比赛</p>
	 */
	public final static int NOGRADE = 1;

	public int count;
	public String domain;
	public String endTime;
	public String grade;
	public String id;
	public String isCross;

	/**
	 * 上一场比赛的ID
	 */
	public String lastId;
	public String matchName;

	/**
	 * 全国英语顶尖高手比赛专用，用于区分等赛场及推送的对象--单词和句子都用这个字段
	 */
	public String mongoProvinceMatchId;
	public String need;
	public String posterImg;
	/**
	 * Held as a String while NOGRADE is an int, so comparing the two needs a parse, e.g.
	 * Integer.parseInt("1") == NOGRADE gives true.
	 */
	public String quickEntry;
	public String rankDeal;
	/** 校园海选赛区为入围规则,省赛，终极赛都为空 */
	public String rule;
	public String schoolType;
	public String startTime;
	/**
	 * <p/>
	 * MatchState 0是未开始，1是已停止
	 * 
	 * "2"比赛已结束
	 * <p/>
	 * "1"已结束未参赛，结果未出
	 * <p/>
	 * "0"未结束出结果
	 */
	public int status;
	/**
	 * 海选赛区为培训时间
	 */
	public String trainingTime;
	/**
	 * type类型：0是海乐派 1是全国赛
	 */
	public int type;
	
	/** 对应新书操练H5模板数 */
	public int lessonNum;
	/** 1: 夺金琅琊榜； 2: 热力半月谈-->大厅布局 */
	public int matchMode;
	/** 0：不显示分排位； 1：显示分排位 */
	public int showScoreSwitch;
	/** 比赛规则 */
	public String matchRule;
	
	@Override
	public String toString() {
		return "DefinedMatchBean [count=" + count + ", domain=" + domain + ", endTime=" + endTime + ", grade=" + grade
				+ ", id=" + id + ", isCross=" + isCross + ", lastId=" + lastId + ", matchName=" + matchName
				+ ", mongoProvinceMatchId=" + mongoProvinceMatchId + ", need=" + need + ", posterImg=" + posterImg
				+ ", quickEntry=" + quickEntry + ", rankDeal=" + rankDeal + ", rule=" + rule + ", schoolType="
				+ schoolType + ", startTime=" + startTime + ", status=" + status + ", trainingTime=" + trainingTime
				+ ", type=" + type + "]";
	}

	
}
