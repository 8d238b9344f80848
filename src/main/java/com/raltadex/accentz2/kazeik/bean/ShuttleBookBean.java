package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShuttleBookBean implements Serializable {

	private static final long serialVersionUID = 329312816406807974L;

	public int result;

	public ArrayList<PhoneLessonFormListBean> phoneLessonFormList;
	public List<ListenExamFormListBean> listenExamFormList;

	/**
	 * phoneLessonId here is an int, so it reads 0 when no value is set, never null.
	 */
	public static class ListenExamFormListBean {
		/** item->usetime:0,答题时间 */
		public int useTime;

		/** item->title:”””互动评测中心”””,考试名称 */
		public String title;

		/** item->name:”””互动评测中心”””,考试名称 */
		public String name;

		/**
		 * item->examstatus:”0”,考试状态： 0：取消 1：编辑 2：发布 3：结束 4：自增id( ID所在分公司用来关联学员)
		 */
		public int examStatus;

		/** item-> examtime:”123”在线考试时间 */
		public int examTime;

		/** item-> range:”0”,答案随机，1是；0否； */
		public int range;

		/** item-> levelNum:”0”答案难度在c和d之间 */
		public int level;

		/** item-> isFree:”0”是否免费课程 */
		public int isFree;

		/** item-> endtime:”0”考试结束时间 */
		public String endTime;

		/** item-> domain:”1”没用字段 ,用下面的ids */
		public String domain;

		/** item-> answer:”无”清空答案 */
		public String answers;

		public String extend;

		/** item-> timetype:”0”0:定时器 1：非定时器 */
		public int timeType;

		/** item-> examtype:”2”考试类型；0:模考 1：自测 */
		public int examType;

		/** item-> id:”1000000”自增Id */
		public int id;

		/** item-> optionnum:”4”选项数量 */
		public int optionNum;

		/** item-> phonelessonid:”为null”课文ID */
		public int phoneLessonId;

		/** item-> starttime:开始时间 */
		public String startTime;

		/** item-> bookId:”1030”书本ID */
		public int bookId;

		/** item-> grade:”0”所在年级0：三年级 1.四年级2。五年级3。六年级 */
		public int grade;

		/** item-> cname 课文名 */
		public String cname;

		/** item-> titlenum:”4”标题数量 */
		public int titleNum;

		/** item-> webbookid:”1552”分公司ID */
		public int webBookId;

		/** item-> titlescore:”100”标题分值 */
		public int titleScore;

		/** item-> teacherId:所有者 ID */
		public int teacherId;

		/**
		 * item->groupIds:自增Id :59集合
		 */
		public List<String> groupIds;
	}

	/**
	 * phoneLessonId and webBookId are long here but int in ListenExamFormListBean; narrowing a
	 * long to int drops its high bits.
	 */
	public static class PhoneLessonFormListBean implements Serializable {

		/**
		 * 课文id
		 */
		public long phoneLessonId;

		private static final long serialVersionUID = 5634524395938120946L;

		public long webBookId;

		public String cname;

		public String name;

	}

}
