package com.raltadex.test.model;

import java.util.List;

/**
 * 获取成绩列表
 */
public class ScoreList {

	public List<TestScoreResult> scoreList;
	/**
	 * Starts at -1, the failure value, so an unfilled list reads as failed.
	 */
	public int status = -1; //状态 0:请求成功 -1:请求失败

}
