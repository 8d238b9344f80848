package com.raltadex.test.model;

import java.io.Serializable;

/**配音作业对象
 */
public class FilmDubbingHomeWork implements Serializable {

	/**
	 * Action and key strings; anything that sends or receives these must use the same values.
	 */
	public static final String INTENT_BUTTON = "intent_button"; // 在配音作业列表和配音比赛列表,点击出现和隐藏按钮的广播
	public static final String INTENT_MATCHNAME = "intent_matchName";


	private static final long serialVersionUID = 1L;
	public String id;
	public String createTime;
	public String managerId;//教师id
	public String dubBookId;//书籍id
	public String bookName;//书籍名称
	public String actorName;//演员名称
	public String dubInfoId;//电影id
	public String dubName; //电影名称
	public String roleId; // 角色id
	public String dubbingRole; //角色名字
	public String endTime;//结束时间
	public String workAsk;//作业要求
	public String domainId;//班级id
	public String className;//班级名称
	/**
	 * Held as a String, so compare with equals against "1", "2", "3" or "60".
	 */
	public String status;//作业题目状态  --  1：表示未开始作业  2:表示已经做过作业 3:表示已经提交作业 60:已点评
	/** 自定义配音出现和隐藏标识，0表示隐藏按钮，1表示出现按钮*/
	public int isDo = 0;
	/**
	 * No constructor is declared, so every String field is null until assigned.
	 */
	public String checkFlag; //是否允许回传成绩
	public String isShow; //是否可以再次录音
	public String orgId; //组织id
	public String orgType; //组织机构类型
	public String useTime;


}
