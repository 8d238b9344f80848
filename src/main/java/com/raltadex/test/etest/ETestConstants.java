/*
 * String constants for region identifiers; none of the values repeats, and since they are strings,
 * callers must compare them with equals rather than as numbers.
 */
package com.raltadex.test.etest;

/**
 * 各地区考试
 */
public class ETestConstants {

	public static final String CITY_ID_NINGBO = "639"; // 宁波
	public static final String CITY_ID_WENZHOU = "640"; // 温州
	public static final String CITY_ID_QINGDAO = "687"; // 青岛
	public static final String CITY_ID_ZIBO = "688"; // 淄博
	public static final String CITY_ID_WEIFANG = "692"; // 维坊
	public static final String CITY_ID_WEIHAI = "695"; // 威海
	public static final String CITY_ID_SHENZHEN = "754"; // 深圳
	public static final String CITY_ID_DONGGUAN = "768"; // 东莞

	/** -北京**/
	public static final String CITY_ID_BEIJIN = "400"; 
	/** -江苏**/
	public static final String CITY_ID_JIANGSHU = "401";
}
