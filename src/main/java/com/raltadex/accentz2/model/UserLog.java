package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 用户操作日志
 *
 */

public class UserLog implements Serializable {

	public static final String INFO1_HIDE ="hide";  // 填写info1为hide的意思为不需要上传，特殊特理
	
	/**
	 * Name starts as an empty string rather than null. The other fields start as null.
	 */
	public String Name = "";        // 事件类型名称
	public String id;        // 0	//主键
	public String FowlloMode;
	public String date;        // not null, 默认为java获取的时间 //校验日期
	/*其他属性，可选*/
	public String info1;	// default null, 好坏音标
	public String info2  ;	// default null, 基础课程.以情节列表“  课文 By",  音标列表"音标"
	public String info3 ;	//  情节列表中的电影名称
	public String info4;	// default null,情节列表中的字母
	public String content;	// default null, 本次作业的url
}
