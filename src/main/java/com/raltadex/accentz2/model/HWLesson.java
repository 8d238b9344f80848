/*
 * Serializable homework lesson holding ids, names and flag strings; isDownLoaded starts as "0" and
 * isDo starts at 2.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 *作业课程
 *
 */
public class HWLesson implements Serializable, Cloneable {


	private static final long serialVersionUID = 1L;
	public String lessonId;// 课程id
	public String lessonName;// 课程名
	public String greyMarker;// 标记1-0-1,作业对应的度量
	public String storage;// 本地存放位置
	public String isDownLoaded = "0";
	public int isDo = 2;//0，已作答；1，未作答，2，不用作答；
	public String isshowdialog;//是否提示做情景对话?(0,不提示做英语形象大使；1，提示做)
	public String title;//这部分暂时没有用到
	public String importWords;//作业课中是否有重点词汇点(1,有 ,0,无)
	public String spName;//作业来源硬笔专家:EE-KBZJ
	public String examId;//作业Id
	public String spType;//是否显示默写(YB,Dic)
	public String workMode;//作业模式(FLSYES,FLSNO,"")

	public String download;//是否下载(1,下载,0,不下载)
	public String download2;// 是否可以快速交作业0为不可以 1为可以
	public String isBuckleWords;
	public String isEktExam;


	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
