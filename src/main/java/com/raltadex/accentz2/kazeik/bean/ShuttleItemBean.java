package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 接口名称：mongoScheduleFormSelect query接口地址：/mongoScheduleForm/query
 * 接口说明：查询梭梭二维码对应的判型信息（校区及班级） 是否请求服务： 是
 */
public class ShuttleItemBean implements Serializable {

	private static final long serialVersionUID = -4869672179987956520L;

	/**
	 * 解析结果：0 为解析失败，1为解析成功
	 */
	public int result;

	/**
	 * 班级
	 */
	public String className;

	/**
	 * 学校
	 */
	public String schoolName;

	public ArrayList<ShuttleItem> mongoScheduleForm;

	/**
	 * originalMatchId and parentMatchId are Strings, so the "not 0" test compares with "0" as
	 * text, after a null check.
	 */
	public static class ShuttleItem implements Serializable {

		private static final long serialVersionUID = -1329192249167325807L;

		/** 比赛Id */
		public String matchId;

		/**
		 * 开始时间
		 */
		public String startTime;

		/**
		 * 结束时间
		 */
		public String endTime;

		/**
		 * 内容id, 对应About
		 */
		public String domain;

		/**
		 * 0:梭梭未过检 1：梭梭已过检 2：梭梭不需要过检
		 */
		public int isOver;

		/**
		 * 比赛名
		 */
		public String matchName;

		/**
		 * 不为null且不为0：忽略看到“签到”两个字的条目，该条目没有签到功能
		 */
		public String originalMatchId;

		/**
		 *, 不为null：忽略看到“比赛”两个字的条目，该条目没有比赛
		 */
		public String parentMatchId;

		/**
		 * mongoProvinceMatchId below is an int here but a String in DefinedMatchBean.
		 */
		public String crossServer;

		/**
		 * 比赛阶段: 0：海选赛; 1：省级赛; 2：一对一训练; 3：C语境情景赛; 4：赛区赛; 5：校际赛; 6：总决赛
		 */
		public int matchStage;
		/**
		 * 1:签到 2：比赛
		 */
		public int matchType;

		/** 0: 普通模式 1:2单词快点 2:一餐一练 */
		public int match_mode;
		/** RN方面对接id */
		public int mongoProvinceMatchId;
		/** isMatch：要转换成bool值 true：是 false:否 */
		public String isMatch;

		/**
		 * isMatch above is text; Boolean.parseBoolean yields true only for "true", ignoring case,
		 * so "1" would read false.
		 */
		public String content;

		public String id;

	}

}
