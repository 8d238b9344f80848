package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShuttleLessonBean implements Serializable {

	private static final long serialVersionUID = 6929016069562315227L;

	/**
	 * groupIds:59，27
	 * examBookList:{cname:"",isEx:???“0”,name:”u0”,id:”1030”} */
	 
	public List<DefinedLessonItemBean> examBookList;
	
	/**
	 * payStatus below also uses -1, so a test for "not 1" covers both unpaid and not logged in.
	 */
	public int result;
	
	/** 支付状态 1:已支付, 0：未支付 -1：未登录*/
	public int payStatus;
	
	/** 开始支付地址 */
	public String url;
	
	/** user.id: 1, definedBook.json */
	public ArrayList<DefinedLessonItemBean> definedBookList;
	
	/**
	 * Shared by examBookList and definedBookList; webBookId is a String here but long in
	 * ShuttleBookBean.
	 */
	public static class DefinedLessonItemBean implements Serializable {
		
		private static final long serialVersionUID = -1106037440436099357L;
		/** json的key为id */
		public String id;
		/** json的key为name */
		public String name;
		
		/**
		 * json的key为cname</br>
		 * 比赛环境名称 -->例如 区赛海选赛，全国初赛
		 */
		public String cname;
		
		/**
		 * ：item->isex:“int” 是否扫描获取的课文:mongoMatchScLes 1：扫码，0：手动输入
		 */
		public int isEx;
		
		/**
		 * user.id: 1, 新版的接口才有值
		 */
		public String webBookId;
	}

}
