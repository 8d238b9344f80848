/*
 * Holds the action names for match requests, as strings passed in the same way as the action names
 * in UrlConstants, plus two integer match type codes.
 */
package com.raltadex.accentz2.kazeik;

public class ApiUtils {
	public static final String matchQueryMatchForPhone = "matchQueryMatchForPhone3";
	public static final String matchEnroll = "matchEnroll2";
	public static final String matchUploadResult2 = "matchUploadResultV2";
	public static final String matchQueryCurrencyForPhone = "matchQueryCurrencyForPhoneV3";
	public static final String findMatchsForPhone="findMatchsForPhoneV1";




    public static final String getExamDefinedHomeworkList="getExamDefinedHomeworkList";
    public static final String    matchQueryHasMatchForPhone= "matchQueryHasMatchForPhone";
    public static final String matchQueryMatchForPhonePy = "matchQueryMatchForPhonePy";

//	matchViewListPy方法
	public static final String dubbingMatch_show_bangdan = "matchViewListPy";
	//	matchEnrollPy方法
	public static final String dubbingMatch_baoMing =  "matchEnrollPy";
	//showEntriesAudForPhone方法
	public static final String dubbingMatch_showEntries =  "showEntriesAudForPhone";

	/**
	 * Kept as ints, unlike the string action names, so they are compared by value and not joined
	 * into request text.
	 */
	public static final int matchType_dubbing_chusai = 15;//配音大赛类型初赛
	public static final int matchType_dubbing_fusai = 16;//配音大赛类型复赛
}
