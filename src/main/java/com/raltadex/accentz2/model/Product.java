/*
 * Serializable purchasable product: prices, validity days, grade type, domain, coupon amount and
 * applicable grades.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class Product implements Serializable {
	/**
	 * Fixed version id keeps stored products readable across compatible changes.
	 */
	private static final long serialVersionUID = 5988569328639360701L;
	public int id;
	public String content;
	public int days;
	public String name;
	public String intro;
	public int price;
	public String gradeType;
	public String domain;
	public int nontrialPrice;
	public int type;
	public int finalPrice;
	public int noCouponPrice;//原价
	public int couponAmount;
	public String applyGrades;
	public String scholarshipIds;
	
	
	@Override
	public String toString() {
		// Logs only id, content, days, name, intro, price, domain and nontrialPrice.
		return "Product [id=" + id + ", content=" + content + ", days=" + days
				+ ", name=" + name + ", intro=" + intro + ", price=" + price
				+ ", domain=" + domain + ", nontrialPrice=" + nontrialPrice
				+ "]";
	}
}
