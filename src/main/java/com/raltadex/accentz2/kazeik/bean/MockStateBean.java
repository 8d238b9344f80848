/*
 * Carries the state needed to start a mock test: status, exam and homework ids, the book id for
 * the evaluation engine, exam type and completion count, all as strings except status.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

public class MockStateBean implements Serializable {

	private static final long serialVersionUID = 7465017934736405006L;

	/**
	 * 非0成功；0：失败
	 */
	public int status;

	/**
	 * 测试卷名展示
	 */
	public String remark;


	public String examId;
	

	public String spName;

	/**
	 * 对应评测引擎蓝鸥的接口ekt书本id;
	 */
	public String bookId;

	/**
	 * spType：shuttle_exam_type 的type值
	 */
	public String spType;

	/**
	 *蓝鸥的ekt测试试卷id;
	 */
	public String isEktExam;

	/**
	 * 所做的作业id
	 */
	public String homeworkId;

	public String scoreId = "";

	/**
	 * 考试类型ID ,0显示成绩。1不显示成绩。2海乐派显示成绩
	 */
	public String examType;
	
	/**
	 * 完成次数
	 *
	 */
	public String compNum;

	

	
}
