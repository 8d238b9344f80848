/*
 * Response wrapper with a status string and a list of coupons.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class GetCouponsResponse {
	public String status;
	public ArrayList<Coupon> couponList;
}
