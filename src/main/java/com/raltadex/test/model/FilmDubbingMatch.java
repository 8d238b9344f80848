/*
 * Holds one dubbing match: its name, book and film, participant count, time window, upload rule,
 * rank, and a status that starts at -1.
 */
package com.raltadex.test.model;

import java.io.Serializable;

/**
 * 配音比赛对象
 */
public class FilmDubbingMatch implements Serializable {
	private static final long serialVersionUID = 1L;
	public String matchId;
	public String matchName;
	public String dubbingBookId;
	public String dubbingBookName;
	public String dubbingInfoId;
	public String dubbingInfoName; // 电影的名称
	public int count; // 参加比赛的人数。
	public String startTime; // 比赛的开始时间
	public String endTime; // 比赛的结束时间
	public String rule; // 比赛规则 目前0表示回传的就是视频/音频 ，1表示回传切出来的音频，
	public int rank;// 名次
	public int status = -1; // 0表示成功,1表示失败

}
