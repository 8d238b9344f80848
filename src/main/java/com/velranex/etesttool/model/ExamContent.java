/*
 * Holds an exam's content: ids, name, type, homework id, resource directory, answer-card flag, the
 * ordered list of question groups, an image count and the audio size total as text.
 */
package com.velranex.etesttool.model;

import java.io.Serializable;
import java.util.List;

/**
 * 考试内容(题目...session)
 */
public class ExamContent implements Serializable {

	private static final long serialVersionUID = 7027507561598673430L;
	/** 考试ID */
	public String examId;
	/** 考试名称 */
	public String examName;
	/** 考试类型 */
	public String examType;
	/** 作业ID */
	public String homeWorkId;
	/** 考试资源目录 */
	public String examDir;
	/** 是否是答题卡类型 */
	public String isAnswerCard;
	/** session列表 */
	public List<Group> group;
	/** 图片数量 */
	public int picCount;
	/** 所有音频文件大小之和 */
	public String mp3Size = "";

	/**
	 * Empty constructor leaves all references null except mp3Size, which is "".
	 */
	public ExamContent() {
	}

	/**
	 * Sets only six fields; isAnswerCard stays null, picCount 0 and mp3Size "".
	 */
	public ExamContent(String examId, String examName, String examType,
			String homeWorkId, String examDir, List<Group> group) {
		super();
		this.examId = examId;
		this.examName = examName;
		this.examType = examType;
		this.homeWorkId = homeWorkId;
		this.examDir = examDir;
		this.group = group;
	}

	@Override
	public String toString() {
		// Leaves out isAnswerCard, picCount and mp3Size.
		return "ExamContent [examId=" + examId + ", examName=" + examName
				+ ", examType=" + examType + ", homeWorkId=" + homeWorkId
				+ ", examDir=" + examDir + ", group=" + group + "]";
	}

}
