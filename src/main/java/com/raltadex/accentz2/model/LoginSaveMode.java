package com.raltadex.accentz2.model;

/**
 * All fields start null. Codes and display texts are set separately.
 */
public class LoginSaveMode {

	public String province_name_id;//省代码
	public String city_name_id;//市代码
	public String area_name_id;//区县代码
	public String school_name_id;//学校代名
	public String areaResponse;//区县
	public String ctiyresponse;//市
	public String schoolResponse;//学校
}
