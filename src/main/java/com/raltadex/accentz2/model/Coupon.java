/*
 * Coupon entry with id, name, validity times, price and a selection flag that starts true.
 */
package com.raltadex.accentz2.model;

public class Coupon {
	public String id;
	public String couponName;
	public String startTime;
	public boolean isSelect=true;
	public String endTime;
	public int price;
}
