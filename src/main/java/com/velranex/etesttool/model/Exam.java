/*
 * Gathers everything about one exam: ids and name, the parsed content and timeline, download URLs
 * with backup, checksum, book data, local paths, flags and an error text.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;

/**
 * 考试,题目(内容,时间轴)
 */

public class Exam implements Serializable {

	/** 考试ID */
	public String examId;
	/** 考试名称 */
	public String examName;
	/** 作业ID */
	public String homeWorkId;
	/** 考试内容 */
	public ExamContent examContent;
	/** 考试时间 */
	public EventContent eventContent;
	/** 考试类型 */
	public String examType = "2";
	/** 考试资源目录 */
	public String examDir;
	/** 考试视频地址 */
	public String examVideoUrl;
	public String examUrl;
	public String examUrlBackup;
	public String md5;
	public String bookId;
	public String isFree;
	public String specilType;
	public String bookName;
	public String zipPath;
	/**
	 * isBackUp and isBackupUsed are int flags starting at 0.
	 */
	public int isBackUp = 0;// 默认额外地址是不可用的
	public int isBackupUsed = 0;// 默认备用地址没有被使用
	// 错误类型
	public String errorcase = "";
	// 是否更改了标题
	public boolean hasChangeTitle;

}
