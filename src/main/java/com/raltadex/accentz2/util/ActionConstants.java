/*
 * Holds the string names of server actions and web page paths, grouped into nested classes by
 * feature, together with a few top-level action names, click-delay intervals and exam-quit reason
 * codes. Nothing here runs: every member is a compile-time constant, so its value is copied into
 * each caller when the caller is compiled, and a changed value only takes effect after callers are
 * rebuilt. The nested classes are inner classes, not static ones, which lets them hold static
 * final fields only when those fields are constants; a static field set from a method call would
 * not compile here.
 */
package com.raltadex.accentz2.util;

/**
 * 说明：ACTION常量定义
 *
 */
public class ActionConstants{

	/**
	 * Action names for login and registration, and for the city, district and school lookups used
	 * while picking a school; BIND_PARENTS_PHONE and BIND_PARENTS_PHONE_PAY share one comment but
	 * name different actions.
	 */
	public class Login{
		//登录
		public static final String LOGIN			= "kouyu100LoginV7";
		//快速注册
		public static final String QUICK_REGISTER	= "quickRegisterV2";
		//重置密码
		public static final String RESET_PASSWORD	= "resetPassword";
		//从易课通客户端获取手机验证码
		public static final String EKT_GET_VERIFY_CODE 	= "sendSmsVerifyCodeForYKTV2";
		//获取城市列表
		public static final String GET_CITIES  ="getCities";
		//获取区县
		public static final String GET_AREAS="getDistrictByCity";
		//获取学校
		public static final String GET_SCHOOLS="getDomainsByDistrict";
		//注册时获取验证码
		public static final String REGISTER_GET_VERIFY_CODE 	= "registerSmsVerifyCode";
		//苏州独有，易试听登录
		public static final String LOGIN_SUZHOU = "casUserLogin";
		//添加家长手机号
		public static final String BIND_PARENTS_PHONE = "bindParentsPhoneV2";
        //添加家长手机号
        public static final String BIND_PARENTS_PHONE_PAY = "bindParentsPhoneV3";
        //账号登录 - 扫描二维码
		public static final String LOGIN_QR = "kouyu100LoginQR";

		//添加根据学校名称搜索学校功能接口信息
		public static final String SEARCH_SCHOOLS="getInformationBySchoolName";
	}

	/**
	 * Action names for the home screen; unlike most groups here, the field names are camelCase.
	 */
	public class Home{
		//获取首页班级课程的状态
		public static final String getClassStauts = "getpreparetheclass";
		/**
		 * The value is the same text as the field name.
		 */
		public static final String getInformationForHome = "getInformationForHome";
		//换自动更新H5名称接口
		public static final String getH5NameList = "getH5NameList";

	}
	/**
	 * Page paths ending in .action, plus the query-parameter names and values used to build the
	 * ranking page addresses.
	 */
	public class HTML5{
		//gotoParentPraisePage.action   同步与异步皆可
		public static final String PARENT_PRAISE = "gotoParentPraisePage.action";
		//获取AI作业
		public static final String AIHomework_inside = "Chat.action";
		//gotoBeWorthParentPraisePage.action   同步与异步皆可 (新家长好评 独立h5)
		public static final String BEWORTH_PARENT_PRAISE = "gotoBeWorthParentPraisePage.action";
		//导演作业
		public static final String DirectorHomework="gotoDirectorHomeWork.action";
		//导演作业里面 参与好友的权限
		public static final String DirectorHomework_inside="gotoDirectorCreativeRoom.action";
		//等级相关单词
		public static final String GO_LEVEL_WORD="gotoRelatedWords.action";
		/**
		 * Query-parameter name for the challenge ranking page, whose values are the next three
		 * constants; for example GAUNTLET_RANKING_LIST + GAUNTLET_RANKING_LIST_BY_TYPE + "=" +
		 * GAUNTLET_RANKING_LIST_BY_TYPE_ALL gives gotoGauntletH5.action?gauntletType=-1, because
		 * the base path already ends in ?.
		 */
		public static final String GAUNTLET_RANKING_LIST_BY_TYPE = "gauntletType";
		public static final String GAUNTLET_RANKING_LIST_BY_TYPE_ALL = "-1";
		public static final String GAUNTLET_RANKING_LIST_BY_TYPE_WORD = "1";
		public static final String GAUNTLET_RANKING_LIST_BY_TYPE_FOLLOW = "0";
		/**
		 * Second query parameter of the challenge ranking page; it takes 1 or 0, as the two
		 * constants below hold.
		 */
		public static final String GAUNTLET_RANKING_LIST_BY_BEHAVIOR = "gauntletPage";
		public static final String GAUNTLET_RANKING_LIST_BY_BEHAVIOR_SEND = "1";
		public static final String GAUNTLET_RANKING_LIST_BY_BEHAVIOR_RECEIVE = "0";
		/**挑战排行榜：gotoGauntletH5.action?leadStudentId=&referTime=&gauntletPage=&member_id=&gauntletType=***/
		public static final String GAUNTLET_RANKING_LIST ="gotoGauntletH5.action?";
		/**
		 * The PK ranking set follows the same pattern as the challenge set: orderType takes -1, 1
		 * or 0, and orderTime takes 1 or 0.
		 */
		public static final String PK_RANKING_LIST_BY_TYPE = "orderType";
		public static final String PK_RANKING_LIST_BY_TYPE_ALL = "-1";
		public static final String PK_RANKING_LIST_BY_TYPE_WORD = "1";
		public static final String PK_RANKING_LIST_BY_TYPE_FOLLOW = "0";
		public static final String PK_RANKING_LIST_BY_TIME = "orderTime";
		public static final String PK_RANKING_LIST_BY_TIME_MONTH = "1";
		public static final String PK_RANKING_LIST_BY_TIME_All = "0";
		/****pk排行榜：gotoPkRankingH5.action?teachingMaterialId=&orderTime=&member_id=&orderType=****/
		public static final String PK_RANKING_LIST ="gotoPkRankingH5.action?";
		/****pk帮助页：gotoPkHelpH5.action?****/
		public static final String PK_HELP="gotoPkHelpH5.action?";
		/**pk消息 ：gotoPkMessageH5.action?student_Id=XX****/
		public static final String PK_DYNAMIC="gotoPkMessageH5.action";
		/******我的挑战*******/
		public static final String MY_CHALLENGE="gotoMyChallengeH5.action";

		/**
		 * Has no trailing ?, so a caller adding parameters must add the ? itself, unlike
		 * GAUNTLET_RANKING_LIST and PK_RANKING_LIST.
		 */
		public static final String VIP_DETAIL = "gotoVipDetailH5.action";

		/**
		 * Like VIP_DETAIL, these two paths end at .action with no ?.
		 */
		public static final String ELECTRONIC_DICTIONARY = "gotoWordsDictForH5.action";
		public static final String READ_TEST_ANSWER = "gotoExamAnswerForH5.action";

		/**
		 二分钟词汇静态化：
		 报告：gotoReport.action?studentId=&reportId=0&percentage=&evaluationRate=
		 作业说明：gotoWordLevel.action?level_id=&word_id=&student_id=&isAuto=&word_time=
		 */
		public static final String GO_ALL_REPORT="gotoReport.action";
		/**
		 * Ends with ? so that parameters can follow directly; GO_ALL_REPORT above has no ?, and
		 * the top-level gotoWordLevel holds the same path without it.
		 */
		public static final String GO_LEVEL_TASK="gotoWordLevel.action?";
		//新单曲报告 gotoLevelReport.action?reportId=&teachingMaterialId=&studentId=&evaluationRate=&level_id=
		public static final String GO_LEVEL_REPORT = "gotoLevelReport.action?";
	}
	
	/**
	 * Action names for the dubbing features: lists and rankings, upload and share status,
	 * cooperative dubbing, book lists, video transcoding and personal records.
	 */
	public class DUBBING{
		public static final String DsListNewestPageForPhone="dsListNewestPageForPhoneV2";//最新配音
		/**
		 * 本月热点
		 * */
		public static final String DUBBINGDSLISTMONTHFORPHONE = "dubbingDsListMonthForPhoneV2";
		/**
		 * 连续浏览排行榜
		 * */
		public static final String DubbingDsListHistoryForPhone="dubbingDsListHistoryForPhoneV2";
		/**
		 * 最佳配音排行榜
		 * */
		public static final String DubbingDsListBestForPhone="dubbingDsListBestForPhoneV2";
		
		/**
		 * 上周排行榜 
		 * */
		public static final String GET_LastWeek_TopList = "dubbingHottestWeekV2";
		
		
		/**
		 * 获取用户配音的状态
		 * 0为未分享 1为部分分享 2为全部分享
		 * */
		public static final String DUBBING_UPLOAD_STATUS = "getUploadDubbingStatus";
		/**
		 * 会员配音-筛选配音素材 [showScreeningDubbingBookInfo]
		 * */
		public static final String DUBBING_MATERIAL_FILTRATE = "showScreeningDubbingBookInfo";
		/**
		 * 用户配音作品分享接口
		 * 提供给第三方应用（微信，朋友圈，微博）来判断对应的第三方分享按钮是否点击
		 * {@code shareCount}
		 * */
		public static final String TELL_SHARE_CONTENT = "shareCount";
		
		// 批量扫描二维码接口
		public static final String SEARCH_DUB_INFO = "searchDubInfo";

		public static final String DIANZHAN = "ifHasPraiseTodayForPhone";//判断今天是否已经点赞
		
		/*
		 * 配音合作相关接口
		 */
		//请求合作配音书单信息
		public static final String GET_COOPERATION_ACCEPT_COMPLETED_ROLES = "findHasDubbingActords";
		//请求合作配音记录
		public static final String GET_COOPERATION_RECORD = "showMyParticipateDubbingRecordCo";
		//更新合作邀请状态信息
		public static final String GET_COOPERATION_ACCEPT_UPDATESTATE = "updateDubbingRecords";
		//请求合作配音视频详细信息
		public static final String GET_DUBBING_BOOKINFO_CO = "showDubbingBookInfoCo";
		
		//请求配音的书单列表
		public static final String GET_DUBBING_BOOK = "showDubbingBook";
		//获取配音书的视频信息
		public static final String GET_DUBBING_BOOKINFO = "showDubbingBookInfoV2";
		//视频转码
		public static final String VIDEO_TRANSCODING2PHONE = "dubbingTranscodingForPhone";
		//获取发布视频信息页面
		public static final String GET_VIDEOINFO = "showDubbingInfo";
		public static final String GET_HOMEWORKS = "findDubbingWorkList";
		//完成情况查询
		public static final String GET_COMPLETED_INFO = "findDubbingRecordForPhoneV2";
		//个人配音信息
		public static final String GET_MY_RECORD = "showDubbingRecord";


	}

	/**
	 * 二分钟词汇
	 */
	public class TwoMinutes{
		/**日榜 周榜 月榜**/
		public static final String GET_PERSON_WORD_MESS = "getPersonWordMess";
		/**
		 * Has no comment of its own; the value is the same text as the field name.
		 */
		public static final String FIND_ASSESSMENT_REPORT = "findAssessmentReport";
		//单词音 美音 英音
		public static final String GET_WORDS="getWordListsV2";
		//std_hot_lexicon_sound/findAssessmentInit.action 根据课本id 进行评测 获取单词信息这个接口
		public static final String GET_WORD_TEST_INFO = "findAssessmentInit";
		public static final String SAVE_WORD_TEST_GRADE = "saveAssessmentGrade";//保存测试成绩
		public static final String GET_BOOKS = "getW2mBookLists";//词汇获取书本
		public static final String SAVE_PK_INFO = "getInviteResult";

		/**
		 * A second form of GET_PERSON_WORD_MESS at the top of this group; both stay defined, so
		 * callers pick between them by name.
		 */
		public static final String GET_PERSON_WORD_MESS_V2 = "getPersonWordMessV2";
	}
	//挑战
	public class Changle{
		/**
		 * The only member of this group.
		 */
		public static final String send_changle = "initChallengeForPhone";
	}

    /**
     * Holds a single action name, for converting a video to MP4.
     */
    public class FanShiTing{
        public static final String VIDEO_TRANSCODE = "changeFstingVideoMp4";

    }
	//通讯录
	public class IM{
		/**
		 * Contact-list action names: classmates and teachers, friends, both together, and a
		 * keyword search.
		 */
		public static final String GET_MY_CLASSMATE = "showClassesAndTeachers";
		public static final String GET_MY_FRIENDS = "showMyFriends";
		public static final String GET_MY_FRIENDS_AND_CLASSMATE="showMyFriendsAndStudents";
		public static final String SEARCH_FRIENDS = "findPersonByKeyV1";
	}
	//微课视频、图片接口
	public class MICRO_VIDEO_IMAGE{
		public static final String GET_HOMEWROK = "getVideoHomeworkV3";//微课作业列表
		public static final String NOTIFICATION_UPLOAD_SUCCESS_URL = "finishVideoHomework";//上传成功提交地址
		public static final String GET_TEACHER_PIC_MSG = "getVideoHomeworkTeacherPicMsg";
	}
	
	//课程包下载
	public class LESSON{
		/**
		 * 用于根据课程id下载课程
		 */
		public static final String DOWNLOAD_LESSON_ALL_BY_ID = "downloadEncryptedById";
	}
	
	//忘记密码
	public class ForgetPassWord{
		/**
		 * The only member of this group; final static and static final mean the same.
		 */
		public final static String sendSmsVerifyCode = "sendSmsVerifyCodeV2";
	}
	
	//已经进入班级，查询班级信息，加入班级
	public class JoinClass{
		 //查询班级信息
		public final static String CLASSINFO ="getClassInfo";
		//加入班级
		public final static String CONFIRMJOIN="joinClass";
	}
	
	/**
	 * Action names for synced homework, one for all types and one for each homework type.
	 */
	public class HomeWorkSync{
		//所有作业类型信息
		public static final String ALLHOMEWORKINFO = "getSyncHomeworkV2";
		//跟读
		public static final String FOLOWHOMEWORK = "getSyncFolowHomework";
		//叉叉作业
		public static final String CSHOMEWORK = "getSyncCsHomework";
		//听写
		public static final String TINGXIEHOMEWORK = "getSyncListenlingHomework";
		//单词
		public static final String WORDHOMEWORK = "getSyncWordHomework";
        //电影配音
        public static final String FILMDUB = "getSyncDubHomework";
		//绘本
		public static final String HUIBEN = "getSyncPictureHomework";
	}

	
	
	/**
	 * The same path as HTML5.GO_LEVEL_TASK, without the trailing ?.
	 */
	public static final String gotoWordLevel = "gotoWordLevel.action";

	public static final String SUBMIT_ASSISTANT_PICTURE = "submitAssistantPicture";//提交图片
	public static final String YINBIAO_INFO = "getPhoneticBookInfo";
	public static final String submitAssistantOffLine = "submitAssistantOffLine";// 听写离线接口

	/**
	 * Unlike the other top-level names, this one starts with / and ends with ?, so a caller
	 * joining it to a base address adds no separator, and parameters follow straight after it.
	 */
	public static final String socketFileTotxt4App = "/socketFileTotxt4App.action?";//pc与app传输单词列表
	public static final String findW2mAssessmentWords = "findW2mAssessmentWords";//检查词汇单词接口
	public static final String w2mFinishAssessment = "w2mFinishAssessment";

	
	//好评家长   验证码
	public static final String  userPaymentStatusV2= "userPaymentStatusV2";
	/**
	 * Minimum gaps between clicks: 3500 is the general gap, five times the 700 used for the
	 * black-screen case, and 1000 is a second variant.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 3500;
	public static final int MIN_CLICK_DELAY_TIME_BLACK = 700;//若是黑屏，则是700的间隔。
	public static final int MIN_CLICK_DELAY_TIME_BLACK2 = 1000;

	//退出考试上报
	public static final String 	ACTION_REPORT_EXAMQUIT = "quitListenExamScoreNoticeV3";
	//用点击退出了
	public static final String 	ACTION_REPORT_EXAMQUIT_2 = "2";
	//用点击退出了
	public static final String 	ACTION_REPORT_EXAMQUIT_3 = "3";
	//切换数据 	resumeTime
	public static final String 	ACTION_REPORT_EXAMQUIT_4 = "4";
	//所有都答完了
	public static final String 	ACTION_REPORT_EXAMQUIT_5 = "5";
	//近期数据包
	public static final String 	ACTION_REPORT_EXAMQUIT_6 = "6";
	//用户试听了,点击切换文章了
	public static final String 	ACTION_REPORT_EXAMQUIT_7 = "7";
	//进度
	public static final String 	ACTION_REPORT_EXAMPROGRESS = "listenExamScoreProgressNoticeV2";

}
