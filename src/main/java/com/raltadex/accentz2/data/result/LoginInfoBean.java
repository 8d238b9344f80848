/*
 * Holds one saved login record: the location and school chosen, the domain, the login name, the
 * password and the login time, all as public strings. toString prints every field in a fixed
 * bracketed order.
 */
package com.raltadex.accentz2.data.result;

public class LoginInfoBean {
	public String provice;
	public String city;
	public String school;
	public String domain;
	public String loginUser;
	public String loginPass;
	public String loginTime;

	@Override
	public String toString() {
		return "LoginInfoBean [provice=" + provice + ", city=" + city
				+ ", school=" + school + ", domain=" + domain + ", loginUser="
				+ loginUser + ", loginPass=" + loginPass + ", loginTime="
				+ loginTime + "]";
	}

}
