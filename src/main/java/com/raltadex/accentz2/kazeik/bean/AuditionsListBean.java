/*
 * Holds one response of match entries: a result code and a list of DmsItemBean records, read field
 * by field with no logic of its own.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.util.List;

public class AuditionsListBean {
	
	/**
	 * Each element is a DmsItemBean; the list has no initialiser, so it stays null until assigned.
	 */
	public List<DmsItemBean> dms;
	
	/** 1：成功 */
	public int result;
	
	public static class DmsItemBean {
		public String posterImg;
		public String grade;
		public String domain;
		
		/**
		 * 2：未开始<br/>点击查看直接进入详情页<br/>3：海选报名<br/>4：海选中
		 */
		public int status;
		public String need;
		public String rule;
		
		public int isCross;
		
		public String id;
		
		public String endTime;
		
		public String startTime;
		
		/**
		 * 1：公益赛
		 */
		public int type;
		
		public String matchName;
		
		public String mongoProvinceMatchId;
		
		public int quickEntry;
		public String trainingTime;
		public int schoolType;
		public int count;
		public int lastId;
		public int isAsean;
		public int rankDeal;
	}
}
