/*
 * Gathers request-related constants: server path fragments and base addresses, fixed client
 * parameters such as app id, domain and exam kind, request codes for joining a class, and the
 * action name of each web call. The only method, getCityId, is not constant. It reads the city id
 * from user preferences on each call, so its result follows whatever area was saved last.
 */
package com.velranex.etesttool.constant;

import com.velranex.etesttool.util.UserSharedPreferencesUtils;

/**
 * Http常量类
 */
public class HttpConstants {

    /**
     * Join-class codes are numbered consecutively from 1000: the request itself, success, then
     * completion.
     */
    public static final int JOIN_CLASS = 1000;
    public static final int JOIN_CLASS_SUCUSS = 1001;
    public static final int JOIN_CLASS_COMPLETE = 1002;

    public static final String MAC = "00:00:5e:00:53:01";
    public static final String STUID = "";//无用
    /**
     * NEWURL ends in "?" so query parameters can be appended directly, while WEBURL4 and WEBURL4_2
     * hold the same path without it.
     */
    public static final String NEWURL = "webinterface/webcall.action?";
    public static final String WEBURL4 = "webinterface/webcall.action";
    public static final String WEBURL4_2 = "webinterface/webcall.action";
    public static final String H5URL = "http://h5.example/";
    public static final String WEBURLNEW = "http://store.example/webinterface/webcall.action";
    public static final String SEED = "";
    public static final String APPID = "42";//应用id 移动端口语无限 = 17  移动端自由练习 = 42
    public static final String DOMAIN = "exampc";//移动端
    public static final String SCHOOLID = "";//学生所属学校id,无用
    /**
     * SCHOOLURL is null rather than empty, so concatenating it into a string would produce the
     * text "null".
     */
    public static final String SCHOOLURL = null;
    /**
     * Fixed at "2", which the comment maps to practice exams.
     */
    public static final String EXAM_KIND = "2";// 是否正式考试 1=正式考试 2=练习考试 3=自由练习
    public static final String UPDATEURL = "http://store.example/estore/webinterface/webcall.action";    //版本升级地址
    public static final String HTTP_VERSION_CODE = "";    //http请求头内的当前客户端版本号
    public static final String APP_VERSION_CODE = "101";    //APP升级时请求接口方法参数'Android版本号'
    /**
     * The agreement and privacy page addresses are H5URL plus an action name, relying on H5URL
     * already ending with a slash.
     */
    public static final String WEB_URL_AGREEMENT = H5URL + "gotoServiceAgreement.action";

    public static final String WEB_URL_PRIVACY = H5URL + "gotoPrivacyPolicy.action";


    /**
     * request url
     */

    public static final String ACTION_LOGIN = "examPcLogin";//登录接口
    public static final String ACTION_CHECK_UPDATE = "getAppClientVersionInfo";//检测更新接口
    public static final String ACTION_LOGIN_FREE = "examFreeAppLogin";//自由练习登录接口
    public static final String ACTION_GET_CAPTCHA="sendSmsVerifyCodeForPhone";//获取验证吗
    public static final String ACTION_GET_TOKEN="getTokenInfoForPhone";//登录获取token信息接口
    public static final String ACTION_GET_CITY="getCityList";//  获取城市
    public static final String ACTION_GET_PROVICE="getProvinceList";//获取省份
    public static final String ACTION_GET_SCORE_LIST="getListenExamScoreListeForPhone";//成绩列表

    /**
     * 获取对应城市id
     */
    public static String getCityId(){
        // Looks the value up through getAearaInfo with the CITY_ID key every time; nothing is
        // cached here.
        return UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_ID);
    }

    //获取作业列表
    public static final String ACTION_GET_HOMEWORKS = "getHomeworkList";
    //获取专项考试列表
    public static final String ACTION_GET_SPECIAL_LIST = "getSpecialExamListForPhoneV2";
    //获取卷子列表

    public static final String ACTION_GET_EXAM_LIST = "getExamListForPhoneV2";

    //获取资源地址
    public static final String ACTION_GET_EXAM_URL = "getExamUrlForPhone";
    //获取卷子MD5
    public static final String ACTION_GET_EXAM_MD5 = "getExamMD5ForPhone";
    //获取卷子文件流
    public static final String ACTION_GET_EXAM_STREAM = "getExamZipStreamForPhone";

    //获取分组信息
    public static final String ACTION_GET_EXAM_INFO = "getListenExamPartForPhoneV2";

    //报告考试状态开始
    public static final String ACTION_REPORT_START_EXAM = "startExamHomeWorkForPhone";
    //报告考试状态(考试中)
    public static final String ACTION_REPORT_LISTEN_EXAM = "listenExamScoreProgressNoticeForPhone";
    //报告考试状态(已退出)

    public static final String ACTION_REPORT_QUIT_EXAM = "quitListenExamScoreNoticeForPhone";

    //开始模考认证接口
    public static final String ACTION_REPORT_START_EXAM_MOCK = "startExamDefinedNoticeV2";

    /**
     * 加入班级接口
     */
    public static final String ACTION_JOIN_CLASS = "joinClass";

}
