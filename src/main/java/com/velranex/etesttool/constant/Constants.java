/*
 * Collects app-wide string constants: a test activation code, external-storage directories for
 * downloaded exams, recordings and update packages, result tags for file checks, and numeric error
 * codes grouped in TestErrorCode.
 */
package com.velranex.etesttool.constant;

import android.os.Environment;

public class Constants {

    /**
     * 测试激活码
     */
    public static final String ACTIVATE_CODE = "b100007";

    public static final String GET_DOWN_LOAD_URL = "1";
    /**
     * These paths are built once when the class loads, from the external storage root. Each ends
     * in a slash so file names can be appended directly, and the three work directories all sit
     * under DIR_ROOT.
     */
    public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/etest/";
    public static final String DIR_DOWNLOAD_EXAM = Environment.getExternalStorageDirectory().getAbsolutePath() + "/etest/download/exam/";
    public static final String DIR_RECORD_EXAM = Environment.getExternalStorageDirectory().getAbsolutePath() + "/etest/record/exam/";
    public static final String DIR_DOWNLOAD_UPDATE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/etest/download/update/";

    public static final String FILE_NOT_EXIT = "flie_not_exit";
    public static final String MP3_TIME_ERROR = "mp3_time_error";
    public static final String MP3_TIME_DURITION_ERROR = "mp3_time_durition_error";
    public static final String MD5_ERROR = "md5_error";


    /**
     * The codes fall into two stages: 10x for fetching the download address and 11x for
     * downloading and unpacking the archive. They are not in numeric order, e.g. the archive
     * network error is "118" while its server error is "113".
     */
    public class TestErrorCode {

        public static final String GET_URL_NETWORK_ERROR = "101";//获取下载地址时网络错误
        public static final String GET_URL_PARAM_ERROR = "102";//获取下载地址时参数错误
        public static final String GET_URL_SERVER_ERROR = "103";//获取下载地址时服务器错误
        public static final String GET_URL_BOOK_ERROR = "104";//返回试卷信息为空


        public static final String MD5_ERROR_1 = "105";//下载地址返回md5错误
        public static final String MP3_SIZE_ERROR_1 = "106";//下载地址返回mp3错误

        public static final String MP3_TIME_ERROR_1 = "107";//mp3废弃
        public static final String GET_ZIP_NETWORK_ERROR_1 = "108";//mp3废弃


        public static final String GET_ZIP_NETWORK_ERROR_2 = "118";//请求下载压缩包时网络错误
        public static final String GET_ZIP_SERVER_ERROR_2 = "113";//请求下载压缩包时后台出错
        public static final String MD5_ERROR_2 = "115";//解压时校验md5错误
        public static final String MP3_SIZE_ERROR_2 = "116";//解压时校验mp3大小
        public static final String MP3_TIME_ERROR_2 = "117";//解压时校验mp3时间
    }

    public static final String URL_ACTIVATE_CODE_BUY = "http://www.activate.example";
    public static final String tell_fuwuqi = "0";
    public static final String TAG_MD5 = "md5";
}
