/*
 * Describes one photo or video homework item: its name, id, time window, requirement, work type
 * and completion status, whose codes are given as constants, plus its position in the list.
 */
package com.raltadex.test.model;

import java.io.Serializable;

public class PicWork implements Serializable{
	private static final long serialVersionUID = 1L;

	public static final String WORKTYPE_VIDEO = "0"; //视频
	public static final String WORKTYPE_PICTURE = "1"; //图片
	public static final String WORKTYPE_TEXT = "2"; //文字

	/**
	 * workComplete holds these codes as Strings, so compare them with equals rather than ==.
	 */
	public static final String COMPLETE_STATUS_UNFINISHED = "0";
	public static final String COMPLETE_STATUS_COMPLETED = "1";
	public static final String COMPLETE_STATUS_COMPLETED2 = "2";
	public static final String COMPLETE_STATUS_TRANSCODING = "5"; //转码中
	public static final String COMPLETE_STATUS_TRANSCODING_FAIL = "6"; //转码失败或者找不到视频
	public static final String COMPLETE_STATUS_TEACHER_COMMENT = "7"; //老师点评

	public String workName;
	public String workId;
	public String workComplete; //作业完成的状态, 0:作业还未做, 1:作业已经做完, 2:作业已经做过, 5:作业转码中, 7:老师已点评
	public String startTime;
	public String endTime;
	public String workReq; //作业要求
	public String workType; //作业类型 0：视频作业; 1:图片作业 2：仅文字作业

	public int pos = 0; //当前作业在作业列表中的位置
}
