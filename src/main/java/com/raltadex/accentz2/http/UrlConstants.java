/*
 * Holds compile-time constants for the app: build flags, app identifiers, absolute web addresses,
 * relative paths, and bare action names of the kind the request helpers in BaseActivity take as
 * their action argument. Nothing here runs any logic; each value is read where it is referenced.
 * Full addresses, paths and action names sit side by side, so check a value's form before joining
 * it to anything. Several names hold identical values, and changing one never changes the others.
 */
package com.raltadex.accentz2.http;

@SuppressWarnings("ALL")
public class UrlConstants {
    public static final String PACKAGENAME = "com.raltadex.kouyu";
    
    /**
     * These flags are static final boolean literals, so javac copies their values into every class
     * that reads them; changing one needs a rebuild of those readers, and code guarded by a false
     * flag may be left out of the compiled output.
     */
    public static final boolean isVelranex = true;
    
    /**
     * 设置true, 则打的包是单词      只能设置一个为true,其他的请设置false  <br/>
     */
    public static final boolean isWord = false;
    
    public static final boolean ISSUZHOU = false;
    
    /**
     * The update and app identifiers are kept as digit strings rather than ints, so they can be
     * joined into text without conversion.
     */
    public static final String EKT_UPDATE_APPID = "111";
    
    public static final String WORD_UPDATE_APPID = "32";
    
    public static final String SUZHOU_UPDATE_APPID = "91";
    
    /**
     * 设置true,则打的包是内网测试<br/>
     */
    public static final boolean ISETEST = false;
    
    /**
     * Unlike the other fields, null is not a compile-time constant, so readers load it at run
     * time, and string concatenation with it produces the text "null".
     */
    public static final String SCHOOL_URL_TEST = null;
    
    public static final String APPID = "42";
    
    /**
     * 版本号升级地址
     */
    public static final String VERSION_UPDATA =  "http://www.oralapp.example/xtgxjl/android.html";
    
    /**
     * 获取图文链接
     */
    public static final String INTERF_SHOWPICTURES =  "showCarouselPictureV2";

	/**
	 * Bare action names like this one carry no host; BaseActivity's helpers use the action both to
	 * build the request URL and as the tag that routes the reply to onNetSuccess or onNetError.
	 */
	public static final String INTERF_MULTISCORE = "multiScoreV9";//练习多文本评测

	public static final String INTERF_MULTISCORE_COUSER_TASK = "multiScoreCtaskV9";//课程任务多文本评测

	/**
	 * Differs from INTERT_DICTATION_UPLOAD below only in spelling, so the two are separate actions
	 * and cannot be swapped.
	 */
	public static final String INTERF_LISTENSCORE = "listenScore3";
	
	/**
	 * 听写上传地址
	 */
	public static final String INTERT_DICTATION_UPLOAD =  "listenScore_v3";
	
	/**
	 * 课程任务 听写上传地址
	 */
	public static final String INTERT_DICTATION_UPLOAD_COUSER_TASK =  "listenScore_Ctaskv2";
	
	/**
	 * 用户使用协议
	 */
	public static final String VELRANEX_USER_AGREEMENT ="http://www.oralapp.example/userAgreement/userAgreement.html";
	
	/**
	 * 用户使用协议
	 */
	public static final String VELRANEX_USER_AGREEMENT_EKT ="http://www.examapp.example/agreement/";

	/**
	 * Holds the same address as WEBURL_TRAINING_CAMP_AGREEMENT further down.
	 */
	public static final String VELRANEX_USER_AGREEMENT_cihui ="http://www.oralapp.example/userAgreement/agreement4assault.html";
	
	/**
	 * 访问官网
	 */
	public static final String URL_US = "http://www.oralapp.example";
	
	/**
	 * GenduIndex
	 */
	public static final String URL_GENDU_SCORE_INSTRUCTION = "http://www.oralapp.example/kingcup/intereading.html";
	
	/**
	 * webview 加载
	 */
	public static final String URL_WEIXIN = "http://weixin.oralapp.example/";
	/**
	 * Ends with a slash, like URL_WEIXIN above, so a relative path joined to it needs no leading
	 * slash.
	 */
	public static final String EKT_BASE = "http://weixin.examapp.example/";
	
	public static final String VELRANEX_SECRET = "http://www.oralapp.example/apphelp/page/rules.html";
	
	/**
	 * 隐私政策
	 */
	public static final String VELRANEX_SECRET_SUZHOU = "http://www.oralapp.example/apphelp/page/rules4yq.html";
	
	public static final String VELRANEX_SECRET_CIHUI = "http://www.wordapp.example/apphelp/rules.html";
	
	public static final String VELRANEX_SECRET_EKT = "http://www.examapp.example/apphelp/page/rules.html";
	
	/**
	 * 客服地址
	 */
	public static final String VELRANEX_CUSTOMERSERVICE = "https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1";
	/**
	 * Holds a substring of the VELRANEX_CUSTOMERSERVICE address above, so a contains check with it
	 * matches that address.
	 */
	public static final String VELRANEX_CUSTOMERSERVICE_FLAG = "53kf.com";
	
	/**
	 * 网络管制链接
	 */
	public static final String VELRANEX_INTERNET_CONTROL = "http://www.oralapp.example/apphelp/page/monitoring/android.html";
	
	/**
	 * 错词专本URL
	 */
	public static final String WRANG_WORD = "gotoWrongBook.action";

	/**
	 * Unlike the bare action names, this and WRANG_WORD end in the .action suffix that the full
	 * addresses below also use.
	 */
	public static final String uploadDialogueZip = "uploadDialogueZip.action";
	
	public static final String ACTION_GET_ETEST_STATUS = "getStatus";


	/**
	 * 考试获取MD5Url
	 */
	public static final String ACTION_GET_EXAM_MD5 = "getExamMD5V2";

	public static final String WEBURL_TRAINING_CAMP_TEACHER = "http://www.oralapp.example/assistant/index.html";

	public static final String WEBURL_TRAINING_CAMP_AGREEMENT = "http://www.oralapp.example/userAgreement/agreement4assault.html";

	public static final String checkParentBind="checkParentBind";
	public static final String getmyCousre="getMyCourseV2";

	public static final String findSpellingBettleWords = "findSpellingBettleWordsV2";
	public static final String getLesson = "getLessonsByBookIdByOrderV5";
	public static final String matchViewResultMock = "matchViewResultMockV2";
	public static final String finishSpellingBettleWords = "finishSpellingBettleWordsV2";


	/**
	 * The trailing V-number is part of each action name; PHONE_HOMEWORRK_BLACK and its _ETK
	 * variant share a base name but differ in suffix, so they name different actions.
	 */
	public static  final  String PHONE_HOMEWORRK_ONE = "getHomeWorks5PayV8";
	public static  final  String PHONE_HOMEWORRK_BLACK = "getLatestAndUnfinishedWorkV12";
	public static  final  String PHONE_HOMEWORRK_BLACK_ETK = "getLatestAndUnfinishedWorkV7";

	/**
	 * WEBURL_UPDATA, WEBURL, DOWNWEBURL and WEBURL_GET_SCHOOL hold the identical address.
	 */
	public static final String WEBURL_UPDATA="http://estore.oralapp.example/estore/webinterface/webcall.action";

	public static final String WEBURL="http://estore.oralapp.example/estore/webinterface/webcall.action";
	/**
	 * 上传文mp3地址
	 */
	public static final String WEBURLMP3="http://estore.oralapp.example/estore/upload/upload!uploadMp3Record3.action";
	/**
	 * 上传文wav地址
	 */
	public static final String WEBURLWAV="http://estore.oralapp.example/estore/upload/upload!uploadWavRecord.action";

	/**
	 * Unlike WEBURL, this address has no estore segment before webinterface, so it points at a
	 * different path on the same host.
	 */
	public static final String WEBURLNEW="http://estore.oralapp.example/webinterface/webcall.action";
	/**
	 * WEBURL4 and WEBURL4_2 are identical relative paths; NEWURL adds a trailing '?', the same
	 * form BaseActivity.requestHttp builds from a host name, so query text can be appended
	 * directly.
	 */
	public static final String WEBURL4="webinterface/webcall.action";
	public static final String WEBURL4_2="webinterface/webcall.action";
	public static final String NEWURL="webinterface/webcall.action?";
	public static final String DOWNWEBURL="http://estore.oralapp.example/estore/webinterface/webcall.action";
    public static final String DOWNLOG2="http://estore.oralapp.example/wavMetaLog/";
    public static final String WEBURL_GET_SCHOOL="http://estore.oralapp.example/estore/webinterface/webcall.action";

	/**
	 * 从服务器下载考试或者课后测试的下载地址
	 */
	public static final String CS_TEST_LESSON_DOWN="getExamUrlV6";

	/**
	 * Has no scheme, so it is not an absolute address until one is prepended.
	 */
	public static final  String MV_URL="choicenessvideo.oralapp.example/choicenessVideo";

    public static final String HELP = "http://www.oralapp.example/apphelp/page/index.html";

	public static final String CIHUI_HELP = "http://www.wordapp.example/apphelp/page/index.html"; //帮助页面

	public static final String EKT_HELP = "http://www.examapp.example/apphelp/page/ektindex.html";   //帮助页面

	public static final String PC_TASK = "http://www.oralapp.example/apphelp/page/pct/ct.html";  //PC任务

	/**
	 * Uses the ws scheme, so it is a WebSocket address and not one for the HTTP helpers.
	 */
	public static final String ASS_UPLAOD="ws://asr.oralapp.example"; //语音测试

	public static final String  jiangxuejing_html="http://www.oralapp.example/scholarship/rules.html"; //奖学金说明

	public static final String SHOOL_LOGO="http://static2.oralapp.example/";

	public static final String REGISTERURL="http://025.oralapp.example/";//注册地址

	public static final String ACTION_GET_SHUTTLE_BOOKS = "etTheExerciseBookV2";
	public static final String ACTION_GET_SHUTTLE_LESSONS = "inquiryLessonV2";

	/**
	 * 字词翻译接口地址
	 */
	public static final String PAITDAID_UP_URL = "http://img2txt.oralapp.example/Img2TxtService";


	/**
	 * 朗读奖学金
	 */
	public static final String Read_URL_REDUCE ="http://www.oralapp.example/referral4phone/read.html";

	/**
	 * 听写奖学金
	 */
	public static final String Dication_URL_REDUCE ="http://www.oralapp.example/referral4phone/listen.html";

    public static final String FANTING_RECORD_UPLOAD = "http://media.oralapp.example/video/uploadFileToOssFST.action";

    public static final String MICRO_VIDEO_UPLOAD_URL = "http://media.oralapp.example/video/uploadVideoAndTranscode.action";

    public static final String SPEAKER_UPLOAD_URL = "http://examscore.oralapp.example/oralapp_examscore/SimplUploadFileServlet";

	public static final String ACTION_GET_ASSISTANT_HOMEWORK_LIST = "getAssistantHomeworkList";

    public static final String MICRO_TEXT_IMAGE_UPLOAD_URL = "http://media.oralapp.example/video/uploadFileToOss.action";

	/**
	 * 设置应用评价
	 */
	public static final String SETTING_APPLICATION_EVALUATION_URL = "http://system.eduyun.cn/bmp-web/getSpAppDetail_index?";
	/**
	 * 设置学情报告
	 */
	public static final String SETTING_MONITORING_REPORT_URL = "http://system.eduyun.cn/bmp-web/sysAppReport/appReport?";

	public static final String ACTION_EXIT_PUSH_MESSAGES = "updateMessageSendTypeByExitStatus";
	public static final String ACTION_GET_PUSH_MESSAGES = "getMessageInfoForPhoneV3";
	public static final String ACTION_GET_PK_MESSAGES = "findW2mDemandMessages";

	public static final String getAvgScoreFollow="getAvgScoreFollow";

	public static final String ACTION_READ_PUSH_MESSAGES = "updateMessageReadStatusForPhone";
	public static final String ACTION_GET_TRAINING_INFO="findCourseTask";

	public static final String ACTION_PAY_TRAINING_GETPRODUCTS="packageProduct";
	public static final String ACTION_PAY_TRAINING_CREATORDERS="createAppOrderCourseV3";
	public static final String ACTION_PAY_TRAINING_WXPAY="weixinPayV4";
	public static final String ACTION_PAY_TRAINING_GETCOUPONS="getCouponList";
	public static final String ACTION_PAY_TRAINING_GETPRODUCTTYPES="getProductTypes";

	/**
	 * A path beginning with a slash rather than a full address; it needs a host in front of it.
	 */
	public static final String ALIPAY_NOTIFY_URL="/appCallback.action";

	public static final String PAYPROMPTINFO="payPromptInfoV2";

	public static final String Auditions_Grad="http://www.oralapp.example/hxmatch/index.html";


	public static final String BEWORTH_PARENT_PRAISE="http://www.oralapp.example/praisehelp/index.html";



}
