/*
 * Holds the mock test list response: a status code and a list of MockItemBean entries, each
 * describing one defined homework with its dates, name and attempt counts.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 模考练习
 */
public class MockBean implements Serializable {
	private static final long serialVersionUID = 4145126376820657370L;

	/** 非0成功；0：失败；2:无数据 */
	public int status;

	/**
	 * List<Map>
	 * 
	 * Map{id=公共定义作业的ID, startTime=开始时间, content=力度描述,
	 * endtime=结束时间, totalNumber=许可练习次数（总次数）, compNum=已完成次数（给手机现在用）, }
	 */
	public List<MockItemBean> examDefinedHomeworkList;

	/**
	 * Every field here is a String, including totalNumber and compNum, so remaining attempts need
	 * parsing, e.g. "5" and "2" give 3 after Integer.parseInt and subtraction.
	 */
	public static class MockItemBean implements Serializable {

		private static final long serialVersionUID = -1323437022300058613L;

		/**
		 * 公共定义作业的ID
		 */
		public String id;
		/**
		 * endtime=结束时间
		 */
		public String endtime;
		/**
		 * content=力度描述
		 */
		public String content;
		/**
		 * 第几天数
		 */
		public String dayNumberMark;
		/**
		 * 创建时间
		 */
		public String createtime;
		/**
		 * 测试卷名称
		 */
		public String examDefinedName;
		/**
		 * 总次数
		 */
		public String totalNumber;
		/**
		 * 开始时间
		 */
		public String startTime;
		/**
		 * 完成次数
		 */
		public String compNum;
	}

}
