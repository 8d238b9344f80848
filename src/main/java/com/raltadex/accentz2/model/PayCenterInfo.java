/*
 * Pay center data: paid count, product list and VIP day counts.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class PayCenterInfo {
	public int paypersons;//学校的已经付费的人数
	public int times;
	public ArrayList<Product> products = new ArrayList<Product>();
	public int primaryVipDays;//小学VIP天数
	public int middleVipDays;//初中VIP天数
	@Override
    public String toString() {
		// Shows only times and products.
		return "PayCenterInfo [times=" + times + ", products=" + products + "]";
	}
}
