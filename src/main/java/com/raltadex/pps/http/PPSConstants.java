/*
 * Holds the shared constants of the feature: the server method names sent with requests, integer
 * modes and a request code, the intent key for passing an item, and storage folders built once
 * from the external storage directory when the class is first loaded.
 */
package com.raltadex.pps.http;

import android.os.Environment;

/**
 * 拍拍秀常量
 */
public class PPSConstants {
    //请求拍拍说相关
    public static final String PPS_METHOD_DELETEPPS = "deleteRecord";
    public static final String PPS_METHOD_ZAN = "savePaipaisthumbsUp";
    public static final String PPS_METHOD_SENDCOMMENT = "savePaipaisLeaveMessage";//发表留言
    public static final String PPS_METHOD_GETCOMMENT = "getPaipaisgetLeaveMessage";//获得留言
    public static final String PPS_METHOD_GETREPLAYCOMMENT = "getPaipaisgetReplayMessage";//获得留言回复

    public static final String PPS_METHOD_GETPPSSQUARE = "getPaipaisWorksSquareV2";//获得拍拍说广场

    public static final int MODE_NEW = 1;
    public static final int MODE_HOT_MONTH = 2;
    public static final int MODE_HOT = 3;
    public static final int REQUESTCODE_COMMENT = 110;//点击评论进入评论界面

    /**
     * The three folders are nested, with pic and record inside the base folder, and each path ends
     * in a slash so a file name can be appended directly.
     */
    public static final String PATH_PPS = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/paipaishuo/";
    public static final String PATH_PPS_PIC = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/paipaishuo/pic/";
    public static final String PATH_PPS_RECODE = Environment.getExternalStorageDirectory().getPath() + "/kouyu_100/paipaishuo/record/";
    public static final String KEY_INTENT_BUNDER_PPSITEM = "ppsitem";


    public static final String PPS_METHOD_GETMYPPS = "getPaipaisMyWorks";//获得我的拍拍说
}
