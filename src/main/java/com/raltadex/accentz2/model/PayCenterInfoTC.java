package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class PayCenterInfoTC {
	/** 已付费状态	0	已付费
	 *  未付费状态	1	未付费
	 */
	public String status;
	/** 付费作用域-单元或模块	多个 逗号 分割  */
	public String payBookName;
	public int vipDays;//小学VIP赠送天数、初中VIP赠送天数


	/**
	 * 三个类型年级list：  PRIMARY_SCHOOL_GRADE ：PRIMARY_SCHOOL_GRADE       JUNIOR_MIDDLE_SCHOOL ：JUNIOR_MIDDLE_SCHOOL
	 */
	public ArrayList<ProductType> typeList;

	/**
	 * Non-static inner class, so a ProductType can only be created through a PayCenterInfoTC
	 * instance.
	 */
	public class ProductType {
		/** PRIMARY_SCHOOL_GRADE  小学	JUNIOR_MIDDLE_SCHOOL 初中	*/
		public String gradeType;
		/** 全年价格：3，半年价格：4，期末价格：6 */
		public int id;
		public String name;
		public String price;//赠送的原价
		public String price1;//当前的优惠价
	}

}
