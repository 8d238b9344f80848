/*
 * Stores the app's login, school, textbook, practice-mode and feature-switch settings in Android
 * SharedPreferences through static getter and setter pairs. Each pair uses a fixed key constant, a
 * key passed in by the caller, or a key joined to the current student id. The main "accentz" file
 * holds nearly everything. A "backUp" file holds download records, the alarm time and the open
 * time, and it survives the full wipe done by resetSharedPreferences. Every accessor first calls
 * ensureInit or ensureInit2, so any method may be called first. A few compound methods read and
 * rewrite groups of keys in a fixed order.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.http.UrlConstants;
import com.raltadex.accentz2.model.UserModel;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import net.sourceforge.simcpux.MyLog;

/**
 * The class holds no instance state. Every member is static and shares the two cached
 * SharedPreferences handles, so a value written by one method can be read by any other method that
 * uses the same key text, even when a different constant names that key.
 */
public class AccentZSharedPreferences {
    /**
     * 一些固定的sharedPreference使用的标识
     */
    public static final String SCHOOLURLCASE = "schoolurlcache"; // 学校url的缓存时间
    /**
     * The key constants below are only the names of stored entries. Two constants holding the same
     * text address the same entry, so changing a constant's text splits apart the methods that
     * used to share it.
     */
    public static final String WORD_RECOGNITION_UUID = "wordRecognition_uuid"; // 单词识别的uuid
    /**
     * The login name and password are kept apart from USER_NAME and USER_PWD.
     * resetSharedPreferences decides from the stored version code which pair feeds the restored
     * login values.
     */
    public static final String LOGIN_NAME = "login_name";
    public static final String LOGIN_PWD = "login_pwd";
    public static final String HOMEINFO = "home_info";
    public static final String RENJI_DEGREE = "renji_degree";
    public static final String RENJI_PRETIME = "renji_pretime";
    /**
     * The value is stored as a String flag whose default is "0", not as a boolean.
     */
    public static final String SVOICE_WAV = "svoice_wav";
    public static final String ISSHARE = "is_share";
    /**
     * This is a String flag read with default "0". Callers compare text, so any writer must use
     * the same encoding.
     */
    public static final String ISRECORDWAV = "is_record_wav";//是否需要录音
    public static final String ISPPSOPENNEW = "is_pps_open_new";//pps是否使用新的
    public static final String ISPICBOOKOPEN = "is_picbook_open";//是否开启绘本
    public static final String isminidicteroropen = "is_minidicteror_open";//是否开启随身听小册子功能
    public static final String ISPARENTSSHOW = "is_parents_show";//是否开启家长讨论区
    public static final String ISRANKSHOW = "is_rank_show";//是否开启排行榜功能
    public static final String ISSQUARESHOW = "is_square_show";//是否开启广场功能
    public static final String ISPARENTVIPSHOW = "is_parent_show";//是否开启家长vip功能
    public static final String ISTEACHEREVALUATESHOW = "is_teacher_evaluate_show";//是否开启老师点评功能
    public static final String ISSDUBBINGSHOW = "is_dubbing_show";//是否开启配音功能
    public static final String ISSDUBBINGHOMEWORKSHOW = "is_dubbing_homework_show";//是否发送配音作业
    /**
     * This field has the same name as the methods setH5NameList and getH5NameList. Java keeps
     * fields and methods in separate namespaces, so the field is only the key text used by those
     * methods.
     */
    public static final String getH5NameList = "getH5NameList";
    /**
     * Read through getValueble with default "0".
     */
    public static final String Valueblue = "Valueblue";
    public static final String SHOW_REASULT_DIALOG = "show_realut_dialog";
    public static final String CANCELTIME = "cancel_time";
    /**
     * Read with default "5" and copied across resetSharedPreferences. clearFeedbackState removes
     * it, after which readers get whatever default they pass in.
     */
    public static final String DICTATION_AWORDTIMES = "dictation_AWordTimes";
    public static final String HAS_BOOK_STEPALL = "has_book_stepall";
    public static final String HAS_BOOK_CHANGED = "has_book_changed";
    public static final String READ_FONT_SIZE = "read_fontSize";
    public static final String READ_GUIDE = "read_guide";
    public static final String CUSTOM_TYPE = "customType";
    public static final String courseTaskSwitch = "courseTaskSwitch";
    /**
     * getPushMessageCode falls back to a newly generated UUID whenever this key has never been
     * written.
     */
    public static final String CODE_PUSH_MESSAGE = "code_push_message";
    public static final String couttypeTime = "couttypeTime";
    public static final String COMM_SWITCH = "commSwitch";
    /**
     * The two switches below use opposite encodings. For COMM_SWITCH "0" means open, while for
     * MONITORING_REPORT_SWITCH "1" means open. Always compare against the named constants, not the
     * raw digits.
     */
    public static final String COMM_SWITCH_OPEN = "0";
    public static final String COMM_SWITCH_CLOSED = "1";
    public static final String MONITORING_REPORT_SWITCH = "eduSwitch";
    public static final String MONITORING_REPORT_SWITCH_CLOSED = "0";
    public static final String MONITORING_REPORT_SWITCH_OPEN = "1";
    /**
     * ONLINE_STORE and TODAY_RECOMMEND, together with MY_BOOK, are the record keys that
     * isOutOfDate clears once the day changes.
     */
    public static final String ONLINE_STORE = "online_store";
    public static final String TODAY_RECOMMEND = "recommend";
    public static final String MOODSWITCH = "moodswitch";
    /**
     * Holds the same text as the private macValues constant, so setmacVualue and getmacVualue read
     * and write the entry named by this public key.
     */
    public static final String macVualue = "macVualue";
    /**
     * clearFeedbackState removes this key. getPassScore reads a different key taken from
     * Commutil.getPassScoreKey.
     */
    public static final String PASS_SCORE = "success_score";
    /**
     * These four keys are public static but not final, so an assignment anywhere would change the
     * key used by every later call in this class.
     */
    public static String SHOW_LONG_MODE = "show_long_mode";// 长句模式
    public static String FOLLOWBGCOLOR = "followbgcolor";// 跟读模式背景色
    public static String FOLLOWKEY = "FOLLOWKEY";// 验证key
    public static String fieldDistinction = "fieldDistinction";
    /**
     * Read with a null default, so callers must handle null when no parent phone has been saved.
     */
    public static final String ParentsTelephone = "parentsTelephone";// 家长电话
    public static final String BINDING_LOGIN = "bingding_login";
    public static final String ANSWER_ASSISTANT_GUIDE = "AnswerAssistant_guide";
    public static final String ANSWER_ASSISTANT_LINK_GUIDE = "AnswerAssistant_link_guide";
    /**
     * The four *_NAME_ID keys hold int list positions, not names. They are written through
     * setIntSharedPreInfo and read with default -1. resetSchoolInfo sets them back to -1
     * explicitly.
     */
    public static final String AREA_NAME_ID = "area_name_id";
    public static final String PROVINCE_NAME_ID = "province_name_id";
    public static final String CITY_NAME_ID = "city_name_id";
    public static final String SCHOOL_NAME_ID = "school_name_id";
    public static final String OPEN_CHET_WXT = "open_chat_wxt";
    /**
     * The RENJI keys are public and not final, like the keys above, and are read with an
     * empty-string default.
     */
    public static String RENJILESSON = "renjilesson";
    public static String RENJICONTENT = "renjicontent";
    public static String RENJITITLE = "renjititle";
    /**
     * Read with default "0". resetSharedPreferences forces it back to "0" when the stored version
     * code is below 512.
     */
    public static final String DEFAULT_GUIDE = "default_guide";
    public static final String TEST_RECORD_FLAG = "test_record_flag";
    public static final String IS_CLICK_SCAN = "is_click_scan";
    public static final String CIHUI100_HOME_GUIDE_KEY = "cihui100_home_guide_boolean";
    // 用户的班级信息
    public static final String USER_CLASSNAME = "user_className ";

    /**
     * Read through getisTingliorG with default "1".
     */
    private static final String isTingliorG = "isTingliorG";

    /**
     * Four flags are declared in one statement. FIRST_RUN is read with default true, and
     * IS_AGREE_PRIVACY with default false.
     */
    private static final String
            // 判断第一次使用的标志位key
            FIRST_RUN = "first_run",
    // 判断是否注册的标志位key
    IS_REGISTERED = "is_registered",
    // 判断注册时是否检测过mac地址的标志位 key
    IS_CHECK = "is_check", IS_AGREE_PRIVACY = "is_agree_privacy";

    // 我的课程课本的版本
    private static final String TYPENAME_STORED = "book_typename";
    // 我的课程课本的type
    private static final String TYPE_STORED = "book_type";

    /**
     * 存储用户在脱机状态下作的登录操作和选择的本地课本的名称和类型
     */
    // 用户名
    private static final String USER_NAME = "user_name",
    // 密码
    USER_PWD = "user_pwd";
    // 省，市，区，课外班级列表的响应以及省会名字
    private static final String
            // 课外班级列表响应的结果
            SCHOOL_RESPONSE = "school_response",
    AREA_RESPONSE = "area_response";
    /**
     * The stored result defaults to null, so readers must check for null before parsing.
     */
    private static final String WORD_HW_RESULT = "word_hw_result";
    /**
     * This holds the city-level list response. resetSharedPreferences carries it across the wipe,
     * and resetSchoolInfo overwrites it with an empty string.
     */
    private static final String WEB_RESPONSE = "web_response";
    /**
     * TIME_RESLUT and FTIME_RESLUT are free-form strings with an empty default. Their format is
     * set by the callers.
     */
    private static final String TIME_RESLUT = "time_reslut";
    private static final String FTIME_RESLUT = "ftime_reslut";
    /**
     * The setter's parameter is named phone, but the value is stored only under this key.
     */
    private static final String MSID = "msid";
    private static final String HUIBENPRACTICETIME = "HUIBENPRACTICETIME";
    private static final String cihuidaren = "cihuidaren";
    /**
     * learning_words_json, review_words_json, curent_time, game_current_time, modeCode and
     * modeCode2 each hold the same text as an upper-case constant declared further down. Both
     * names address one entry.
     */
    private static final String learning_words_json = "learning_words_json";
    private static final String review_words_json = "review_words_json";
    private static final String curent_time = "current_time";
    private static final String game_current_time = "game_current_time";// 游戏通关时间
    private static final String modeCode = "MODE_CODE";
    private static final String modeCode2 = "MODE_SPEAK_STATE";// 口语模式的start
    /**
     * Province, city and area each have a name key and an id key. The ids are stored as Strings
     * with a null default, and the names use an empty-string default.
     */
    private
    // 省份名称的存储key,省级id,省级市级区县级名称标志位
    static final String PROVINCE_NAME = "province_name", PROVINCE_ID = "province_id", CITY_NAME = "city_name", CITY_ID = "city_id", AREA_NAME = "area_name", AREA_ID = "area_id";
    // 课外班级名称的存储key,其id的存储key
    private static final String SCHOOL_NAME = "school_name", SCHOOL_ID = "school_id";
    // 存储课外班的字校url
    private
    static final String SCHOOL_URL = "school_url", SCHOOL_URL_ORCODE = "school_url_ORCODE";
    private static final String PC_HOMEWORK = "pc_homework";
    /**
     * SCRECET_MODEL defaults to "中等难度" and SHOW_TRANSLATE defaults to true. Both survive
     * resetSharedPreferences, and both are removed by clearFeedbackState.
     */
    private
    // 选择的课本显示样式,是长句模式还是短句模式
    static final String SCRECET_MODEL = "model_screcet", SCRECET_MODEL_FOWLLOW = "SCRECET_MODEL_FOWLLOW", BEI_SONG = "beisongmode", FREE_HAND = "free_hand", SHOW_PEN = "show_pen", DISPLAY_MODEL = "display_model", SHOW_TRANSLATE = "show_trans", CHANGE_LOGIN_INFO = "change_login_info";

    // 存储笔记的hw_id
    private static final String HW_ID = "hw_id";
    /**
     * The student id is appended with no separator. For stuId "123" the key is
     * "anry_mode_follow123".
     */
    private static final String ANRY_MODE_FOLLOW = "anry_mode_follow";
    /**
     * DOMAIN_D receives the school id both in saveLoginSchoolInfo and in resetSharedPreferences,
     * so it normally mirrors SCHOOL_ID.
     */
    private static final String DOMAIN_D = "domain_d";
    private static final String DOMAIN_NAME = "domain_name";

    /**
     * DOMAINTYPE has the same text as the later domainType constant, which setdomainType and
     * getdomainType use.
     */
    private static final String DOMAINTYPE = "domainType";
    /**
     * The three INTERFOW keys get "_" plus the student id appended. For stuId "123" the keys are
     * "interfow_123", "interfowweek_123" and "interfowtime_123".
     */
    private static final String INTERFOWWEEK = "interfowweek";
    private static final String INTERFOW = "interfow";
    private static final String INTERFOWTIME = "interfowtime";

    /**
     * getMacAddress returns a fixed literal whenever this key has never been written.
     */
    private
    // 机芯mac地址的存储地址以及标志
    static final String MAC_ADDRESS = "mac_address";

    private static final String BOOK_NAME = "book_name";
    private static final String LESSON_NAME = "lesson_name";
    private static final String RightllSmallType2 = "RightllSmallType2";
    private static final String ISHAVETINGXIE = "ISHAVETINGXIE";
    private static final String PAY_SCHOOL = "pay_school";
    private static final String Feedback = "Feedback";
    private static final String Feedbackipone = "Feedbackipone";
    private static final String PICVIEDIEWHWORK = "picviediewhwork";
    /**
     * The constant's name and its stored key text differ. Only the text "TwoMinutHomeJson" matters
     * on disk.
     */
    private static final String TwoMinutesHomeJson = "TwoMinutHomeJson";
    private static final String HomepicJson = "HomepicJson";
    /**
     * Despite its name, this key holds the boolean pre-download flag read and written by
     * setisPreDown and getisPreDown.
     */
    private static final String SDCARD = "SDCARD";
    private static final String AUTIONS = "autions";
    private static final String AUTIONS_SHUTLLE = "autions_shutlle";
    private static final String weiXinUrl = "weixinUrl";
    /**
     * The cibiao and bookinfo keys are always prefixed with the current student id. For stuId
     * "123" this gives "123bookinfo", "123cibiaoinfo" and similar keys.
     */
    private static final String bookInfo = "bookinfo";
    private static final String cibiaoInfo = "cibiaoinfo";
    /**
     * Used by setlsAndKs and islsAndKs with default true. clearState removes it.
     */
    private static final String lianXuJs = "lianxu_zhineng";
    private static final String cibiaoInfoId = "cibiaoinfoid";
    private static final String cibiaoInfoIdBook = "cibiaoinfobook";
    private static final String cibiaoInfoIdBookty = "cibiaoinfobookty";
    /**
     * FAST_MODE defaults to false and is removed by clearState. see_alread_sercet backs
     * isAlreadySecret, which defaults to false.
     */
    private
    // 口语快速播放设置
    static final String FAST_MODE = "fastmode", see_alread_sercet = "see_alread_sercet";
    // 口语通读设置
    private static final String TONG_DU_MODE = "tongdumode", SOUND_EFFECT = "sound_effect", VOICE_NOTICE = "voice_notice", REMIND_STUDY = "remind_study";
    /**
     * Read with default 100. resetSharedPreferences compares it against 454 and 512 to choose how
     * login and guide values are restored.
     */
    private static final String VERSION_CODE = "version_code";
    private static final String macValues = "macVualue";
    /**
     * STU_ID defaults to "0". Many keys in this class are built from it, so its value decides
     * which per-student entries are visible.
     */
    private static final String
    // 用户的姓名
    STU_NAME = "stu_name",
    // 用户的id
    STU_ID = "stu_id", CLASS_ID = "class_id", SCHOOl_TYPE = "school_type";
    // 对应的版本
    private static final String CLASSTYPE = "classType";
    // 使用的课本信息
    private static final String
    // 选定的课本
    CHOOSEN_BOOK_ID = "book_id",
    // 选定的课文
    CHOOSEN_LESSON_ID = "lesson_id",
    // 听力模式的课本
    CHOOSEN_BOOK_ID_L = "BOOK_id_l",
    // 听力模式的课文
    CHOOSEN_LESSON_ID_L = "lesson_id_l",
    // 默认的开始按钮
    Default_Start = "defult_start";

    // 保存每天时间的,这里存储的日期是相对一年之类的第几天
    private static final String DAY_OF_YEAR = "day_of_year",
    // 本周的信息
    WEEK_OF_YEAR = "week_of_year";
    // 自动登陆的标志位key
    private static final String Login_auto = "Login_auto";
    // 启动模式
    private static final String domainType = "domainType";
    /**
     * Student-suffixed like ANRY_MODE_FOLLOW. For stuId "123" the key is "homeworkmoren123".
     */
    private static final String homeworkmoren = "homeworkmoren";
    // 班级试验状态
    private static final String CLASS_TRIAL_STATE = "class_trial_State";
    // 上次成绩
    private static final String LASTTENSCOREPER = "last_ten_score_per";
    // 教材版本标志位
    private static final String BORDER_VERSION_CODE = "border_version_code";
    // 当前播放的课文的positioin
    private static final String FANTING_AUDIO_POSITION = "fanting_audio_position";
    // 我的课本列表
    private static final String BOOK_LIST_ID = "book_list_id";
    // 当前的跟读模式
    private static final String FOWLLOW_HOMEWORK_ID = "fowllow_homework_id";
    // 试听的课本和课程ID
    private static final String AUDITIONS_BOOK_ID = "auditions_book_id";
    /**
     * The audition ids default to book 59 and lesson 1 when nothing is stored.
     */
    private static final String AUDITIONS_LESSON_ID = "auditions_lesson_id";
    /**
     * This key lives in the backUp file, together with "alarm_time" and the download records.
     */
    private static final String OpenAppTime = "open_app_time";

    /**
     * 提前下载书本的key
     */
    // 范听下载后存储json的位置的sharepreferen key
    private
    // 下载好的课文ID列表
    static final String FANTING_DOWNLOAD_JSON = "fanting_download_json", FANTING_DOWNLOAD_ID = "fanting_download_id", ALIAS = "alias";

    /**
     * Several of these constants hold the same text as the lower-case constants above. MY_BOOK is
     * one of the day-scoped record keys cleared by isOutOfDate.
     */
    private static final String
    MY_BOOK = "my_book", MODE_CODE = "MODE_CODE",
    LEARNING_WORDS_JSON = "learning_words_json", REVIEW_WORDS_JSON = "review_words_json",
    CURRENT_TIME = "current_time", GAME_CURRENT_TIME = "game_current_time", MODE_SPEAK_STATE = "MODE_SPEAK_STATE";

    // sharedPreferences实例
    private static SharedPreferences mSharedPreferences, mSharedPreferences2;

    // 调用此类的方法前,一定要调用此方法
    private static void ensureInit(Context context) {
        // The first Context seen opens the "accentz" file in MODE_PRIVATE. The handle is then
        // cached for the life of the process, and later Context arguments are ignored.
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences("accentz", Context.MODE_PRIVATE);
        }
    }

    /**
     * This is the same lazy caching for the separate "backUp" file. Because resetSharedPreferences
     * clears only the main handle, values written here outlive a reset.
     */
    private static void ensureInit2(Context context) {
        if (mSharedPreferences2 == null) {
            mSharedPreferences2 = context.getSharedPreferences("backUp", Context.MODE_PRIVATE);
        }
    }


    public static void setAlias(Context mContext, String Domain) {
        ensureInit(mContext);
        // commit writes synchronously and reports success. Most setters here use commit, and only
        // a few use the asynchronous apply.
        mSharedPreferences.edit().putString(ALIAS, Domain).commit();
    }

    public static String getAlias(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(ALIAS, "");
    }

    /**
     * @param mContext
     * @param answerSelfNumber 答对题的数量
     */
    public static void setAnswerSelfNumber(Context mContext, String lwId, int answerSelfNumber) {
        ensureInit(mContext);
        // The key is lwId joined to a fixed suffix, so lwId "88" gives "88answer_self_number".
        // apply returns at once and writes in the background.
        mSharedPreferences.edit().putInt(lwId + "answer_self_number", answerSelfNumber).apply();
    }

    public static int getAnswerSelfNumber(Context mContext, String lwId) {
        ensureInit(mContext);
        // Returns 0 for any lwId that has no stored count.
        return mSharedPreferences.getInt(lwId + "answer_self_number", 0);
    }

    /**
     * @param mContext
     * @param answerSelfMax 答对题的最高分
     */
    public static void setAnswerSelfMax(Context mContext, String lwId, int answerSelfMax) {
        ensureInit(mContext);
        // Per-item maximum score, keyed as lwId + "answer_self_max". apply writes asynchronously.
        mSharedPreferences.edit().putInt(lwId + "answer_self_max", answerSelfMax).apply();
    }

    public static int getAnswerSelfMax(Context mContext, String lwId) {
        ensureInit(mContext);
        // Defaults to 0 when the item has no recorded maximum.
        return mSharedPreferences.getInt(lwId + "answer_self_max", 0);
    }

    /**
     * @param mContext
     * @param answerTeamNumber 答对组的数量
     */
    public static void setAnswerTeamNumber(Context mContext, String lwId, int answerTeamNumber) {
        ensureInit(mContext);
        // The group count is stored per item under lwId + "answer_team_number".
        mSharedPreferences.edit().putInt(lwId + "answer_team_number", answerTeamNumber).apply();
    }

    public static int getAnswerTeamNumber(Context mContext, String lwId) {
        ensureInit(mContext);
        // Defaults to 0 for an item with no stored group count.
        return mSharedPreferences.getInt(lwId + "answer_team_number", 0);
    }

    /**
     * @param mContext
     * @param answerTeamMax 答对组的最高分
     */
    public static void setAnswerTeamMax(Context mContext, String lwId, int answerTeamMax) {
        ensureInit(mContext);
        // Stored per item under lwId + "answer_team_max", written asynchronously with apply.
        mSharedPreferences.edit().putInt(lwId + "answer_team_max", answerTeamMax).apply();
    }

    public static int getAnswerTeamMax(Context mContext, String lwId) {
        ensureInit(mContext);
        // Defaults to 0 when no group maximum has been stored for this lwId.
        return mSharedPreferences.getInt(lwId + "answer_team_max", 0);
    }

    public static void setPenState(Context mContext, boolean penState) {
        ensureInit(mContext);
        // The pen flag is written with apply and defaults to false when read.
        mSharedPreferences.edit().putBoolean(SHOW_PEN, penState).apply();
    }

    public static boolean isShowPen(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getBoolean(SHOW_PEN, false);
    }

    public static void setGuide(Context mContext, String defult) {
        ensureInit(mContext);
        // The guide string defaults to "0". resetSharedPreferences may override the saved value
        // depending on the version code.
        mSharedPreferences.edit().putString(DEFAULT_GUIDE, defult).commit();
    }

    public static String getGuide(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(DEFAULT_GUIDE, "0");
    }


    public static void setGradeNum(Context mContext, String defult) {
        ensureInit(mContext);
        // Stores the grade text under the CLASSTYPE key, not under a key of its own name.
        mSharedPreferences.edit().putString(CLASSTYPE, defult).commit();
    }

    public static String getGradeNum(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(CLASSTYPE, "");
    }

    public static void setSingThishiTime(Context mContext, String defult, String openTime) {
        ensureInit(mContext);
        // The caller picks the key, so one method pair can serve many independent entries. Unset
        // keys read back as "0".
        mSharedPreferences.edit().putString(defult, openTime).commit();
    }

    public static String getSingThishiTime(Context mContext, String defult) {
        ensureInit(mContext);
        return mSharedPreferences.getString(defult, "0");
    }

    public static void setisTingliorG(Context mContext, String openTime) {
        ensureInit(mContext);
        // Stored as text, and read back with default "1".
        mSharedPreferences.edit().putString(isTingliorG, openTime).commit();
    }

    public static String getisTingliorG(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(isTingliorG, "1");
    }

    public static void sethuibenTime(Context mContext, long homeTime) {
        ensureInit(mContext);
        // Long value under HUIBENPRACTICETIME. The getter returns 0 when none has been stored.
        mSharedPreferences.edit().putLong(HUIBENPRACTICETIME, homeTime).commit();
    }

    public static long gethuibenTime(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getLong(HUIBENPRACTICETIME, 0);
    }

    public static void setisCIHUIDAREN(Context mContext, Boolean phone) {
        ensureInit(mContext);
        // The argument is a boxed Boolean, so passing null throws NullPointerException when it is
        // unboxed for putBoolean.
        mSharedPreferences.edit().putBoolean(cihuidaren, phone).commit();
    }

    public static Boolean getisCIHUIDAREN(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getBoolean(cihuidaren, false);
    }

    public static void setMSID(Context mContext, String phone) {
        ensureInit(mContext);
        // Stored as a plain string with an empty default.
        mSharedPreferences.edit().putString(MSID, phone).commit();
    }

    public static String getMSID(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(MSID, "");
    }

    public static void setLEARNING_WORDS_JSON(Context mContext, String phone) {
        ensureInit(mContext);
        // Writes the same entry as the LEARNING_WORDS_JSON constant. Reads return "" when nothing
        // is stored.
        mSharedPreferences.edit().putString(learning_words_json, phone).commit();
    }

    public static String getLEARNING_WORDS_JSON(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(learning_words_json, "");
    }

    public static void setREVIEW_WORDS_JSON(Context mContext, String json) {
        ensureInit(mContext);
        // Stores the review-word JSON text. The getter returns "" when absent, so callers must
        // handle an empty string before parsing.
        mSharedPreferences.edit().putString(review_words_json, json).commit();
    }

    public static String getREVIEW_WORDS_JSON(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(review_words_json, "");
    }

    public static void setCurent_time(Context mContext, String phone) {
        ensureInit(mContext);
        // Stores a time as a string. Its format is set by the caller, and it defaults to "".
        mSharedPreferences.edit().putString(curent_time, phone).commit();
    }

    public static String getCurent_time(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(curent_time, "");
    }

    public static void setGameCurent_time(Context mContext, String phone) {
        ensureInit(mContext);
        // Game-completion time as a string, also defaulting to "".
        mSharedPreferences.edit().putString(game_current_time, phone).commit();
    }

    public static String getGameCurent_time(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(game_current_time, "");
    }


    public static String getModeCode(Context ctx) {
        ensureInit(ctx);
        // Shares its key with the MODE_CODE constant and defaults to "0".
        return mSharedPreferences.getString(modeCode, "0");
    }

    public static void setModeCode(Context ctx, String code) {
        ensureInit(ctx);
        mSharedPreferences.edit().putString(modeCode, code).commit();
    }

    public static boolean isOpenSpeak(Context ctx) {
        ensureInit(ctx);
        // Defaults to true, so speaking mode is treated as open until setOpenSpeak(false) is
        // called.
        return mSharedPreferences.getBoolean(modeCode2, true);
    }

    public static boolean setOpenSpeak(Context ctx, boolean isOpen) {
        ensureInit(ctx);
        // Returns commit's result, true only when the write reached storage, so callers can detect
        // a failed save.
        return mSharedPreferences.edit().putBoolean(modeCode2, isOpen).commit();
    }

    // ------------------------------
    public static void setBookType(Context mContext, String type, String typeName) {
        ensureInit(mContext);
        // The type and the type name are written in two separate commits, so each one is stored on
        // its own.
        mSharedPreferences.edit().putString(TYPE_STORED, type).commit();
        mSharedPreferences.edit().putString(TYPENAME_STORED, typeName).commit();
    }

    public static String getBookType(Context mContext) {
        ensureInit(mContext);
        // The type defaults to "0", and getBookTypeName defaults to "全部".
        return mSharedPreferences.getString(TYPE_STORED, "0");
    }

    public static String getBookTypeName(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(TYPENAME_STORED, "全部");
    }

    public static void setIsRegistered(Context mContext, boolean isRegistered) {
        // Commits the registration flag under IS_REGISTERED.
        ensureInit(mContext);
        mSharedPreferences.edit().putBoolean(IS_REGISTERED, isRegistered).commit();
    }

    /**
     * @param mContext
     * @param isFirstRun mark if this is the first running application
     *                   after this, even if the application process still live, this function should never be called
     */
    public static void setFirstRun(Context mContext, boolean isFirstRun) {
        ensureInit(mContext);
        // Once false has been committed, isFirstRun returns false on every later launch until the
        // key is cleared.
        mSharedPreferences.edit().putBoolean(FIRST_RUN, isFirstRun).commit();
    }

    /**
     * @param mContext
     * @return true only if this is the first time running application
     */
    public static boolean isFirstRun(Context mContext) {
        ensureInit(mContext);
        // Defaults to true, so a fresh install, or one whose main file was wiped, reports a first
        // run.
        return mSharedPreferences.getBoolean(FIRST_RUN, true);
    }

    public static void setCheckMac(Context mContext, boolean isCheckMac) {
        ensureInit(mContext);
        // Commits the mac-check flag under IS_CHECK.
        mSharedPreferences.edit().putBoolean(IS_CHECK, isCheckMac).commit();
    }

    public static void setWeekOfYear(Context mContext, int weekOfYear) {
        ensureInit(mContext);
        // Stores a week number. The getter defaults to 1 when nothing is saved.
        mSharedPreferences.edit().putInt(WEEK_OF_YEAR, weekOfYear).commit();
    }

    public static int getWeekOfYear(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getInt(WEEK_OF_YEAR, 1);
    }

    public static void setMacAddress(Context mContext, String macAddress) {
        ensureInit(mContext);
        // Stores the mac address string. The getter substitutes a fixed literal when none is
        // stored.
        mSharedPreferences.edit().putString(MAC_ADDRESS, macAddress).commit();
    }

    public static String getMacAddress(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(MAC_ADDRESS, "70:f3:95:c4:21:2d");
    }

    // -----------------------------------------------------------
    public static void setResponse(Context mContext, String response) {
        ensureInit(mContext);
        // Holds the city-level list response. The getter returns null until something is written.
        mSharedPreferences.edit().putString(WEB_RESPONSE, response).commit();
    }

    public static String getResponse(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(WEB_RESPONSE, null);
    }

    public static void setResponseForAdd(Context mContext, String addResponse) {
        ensureInit(mContext);
        // This uses a literal key that resetSharedPreferences does not carry across, so it is lost
        // on reset.
        mSharedPreferences.edit().putString("web_response_for_add", addResponse).commit();
    }

    public static String getResponseForAdd(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString("web_response_for_add", null);
    }

    // -----------------------------------------------------------
    // the school response
    public static void setschoolResponse(Context mContext, String scresponse) {
        ensureInit(mContext);
        // The school list response is preserved by resetSharedPreferences. resetSchoolInfo sets it
        // to "", so after that reset the getter yields "" rather than null.
        mSharedPreferences.edit().putString(SCHOOL_RESPONSE, scresponse).commit();
    }

    public static String getschoolResponse(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(SCHOOL_RESPONSE, null);
    }

    public static void setschoolResponseForAdd(Context mContext, String scresponse) {
        ensureInit(mContext);
        // Like the other ForAdd keys, this one is not copied by resetSharedPreferences and
        // disappears on reset.
        mSharedPreferences.edit().putString("SCHOOL_RESPONSE_FOR_ADD", scresponse).commit();
    }

    public static String getschoolResponseForAdd(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString("SCHOOL_RESPONSE_FOR_ADD", null);
    }

    public static void setAreaResponse(Context mContext, String scresponse) {
        ensureInit(mContext);
        // The area list response is preserved across resetSharedPreferences and blanked by
        // resetSchoolInfo.
        mSharedPreferences.edit().putString(AREA_RESPONSE, scresponse).commit();
    }

    public static String getAreaResponse(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(AREA_RESPONSE, null);
    }

    public static void setAreaResponseForAdd(Context mContext, String scresponse) {
        ensureInit(mContext);
        // Another ForAdd response that a full reset does not keep.
        mSharedPreferences.edit().putString("AREA_RESPONSE_FOR_ADD", scresponse).commit();
    }

    public static String getAreaResponseForAdd(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString("AREA_RESPONSE_FOR_ADD", null);
    }

    // wordhm的返回结果
    public static void setWordHwResultResponse(Context mContext, String scresponse) {
        ensureInit(mContext);
        // Defaults to null, so consumers need a null check before parsing.
        mSharedPreferences.edit().putString(WORD_HW_RESULT, scresponse).commit();
    }

    public static String getWordHwResultResponse(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(WORD_HW_RESULT, null);
    }

    // -----------------------------------------------------------

    /**
     * @param mContext
     * @param provincename 存储省份的名字
     */
    public static void setProvinceName(Context mContext, String provincename) {
        ensureInit(mContext);
        // The province name defaults to "" when read.
        mSharedPreferences.edit().putString(PROVINCE_NAME, provincename).commit();
    }

    /**
     * @param mContext
     * @param provinceName 存储整型值的key
     */
    public static void setIntSharedPreInfo(Context mContext, String provinceName, int provinceId) {
        ensureInit(mContext);
        // Generic int writer whose key is supplied by the caller. It is used for the *_NAME_ID
        // list positions.
        mSharedPreferences.edit().putInt(provinceName, provinceId).commit();
    }

    /**
     * @param mContext
     * @param proviceName 整型值的key,不存在时返回-1
     */
    public static int getIntSharedPreInfo(Context mContext, String proviceName) {
        ensureInit(mContext);
        // -1 stands for "no stored value". A real position of -1 would therefore be
        // indistinguishable from absent.
        return mSharedPreferences.getInt(proviceName, -1);
    }

    /**
     * @param mContext
     * @return 返回省份的名字
     */
    public static String getProvinceName(Context mContext) {
        ensureInit(mContext);
        // Returns "" when no province has been chosen.
        return mSharedPreferences.getString(PROVINCE_NAME, "");
    }

    /**
     * @param mContext
     * @param cityname 存储市级的名字
     */
    public static void setCityName(Context mContext, String cityname) {
        ensureInit(mContext);
        // City name, preserved by resetSharedPreferences and blanked by resetSchoolInfo.
        mSharedPreferences.edit().putString(CITY_NAME, cityname).commit();
    }

    /**
     * @param mContext
     * @return 返回市级的名字
     */
    public static String getCityName(Context mContext) {
        ensureInit(mContext);
        // Defaults to "".
        return mSharedPreferences.getString(CITY_NAME, "");
    }

    /**
     * @param mContext
     * @param schoolname 存储学校的名字
     */
    public static void setSchoolName(Context mContext, String schoolname) {
        ensureInit(mContext);
        // School name, written by saveLoginSchoolInfo and by SaveLoginSchoolInfoForCihui.
        mSharedPreferences.edit().putString(SCHOOL_NAME, schoolname).commit();
    }

    /**
     * @param mContext
     * @return 返回学校的名字
     */
    public static String getSchoolName(Context mContext) {
        ensureInit(mContext);
        // Defaults to "".
        return mSharedPreferences.getString(SCHOOL_NAME, "");
    }

    /**
     * @param mContext
     * @param schoolname 存储区域的名字
     */
    public static void setAreaName(Context mContext, String schoolname) {
        ensureInit(mContext);
        // The parameter is named schoolname, but the value goes to the AREA_NAME key.
        mSharedPreferences.edit().putString(AREA_NAME, schoolname).commit();
    }

    /**
     * @param mContext
     * @return 返回区域的名字
     */
    public static String getAreaName(Context mContext) {
        ensureInit(mContext);
        // Defaults to "".
        return mSharedPreferences.getString(AREA_NAME, "");
    }

    /**
     * @param mContext
     * @param schoolid 存储学校的ID
     */
    public static void setSchoolId(Context mContext, String schoolid) {
        ensureInit(mContext);
        // Stored as a String. saveLoginSchoolInfo writes the same id to DOMAIN_D.
        mSharedPreferences.edit().putString(SCHOOL_ID, schoolid).commit();
    }

    /**
     * @param mContext
     * @return 返回学校的ID(字符串输出的,整型可以直接加)
     */
    public static String getSchoolId(Context mContext) {
        ensureInit(mContext);
        // Defaults to null, not "", unlike the name getters.
        return mSharedPreferences.getString(SCHOOL_ID, null);
    }

    /**
     * @param mContext
     * @param provinceId 存储省份的ID
     */
    public static void setProvinceId(Context mContext, String provinceId) {
        ensureInit(mContext);
        // saveLoginSchoolInfo turns its id into text with "" + before calling this.
        mSharedPreferences.edit().putString(PROVINCE_ID, provinceId).commit();
    }

    /**
     * @param mContext
     * @return 返回省份的ID
     */
    public static String getProvinceId(Context mContext) {
        ensureInit(mContext);
        // Defaults to null when no province id has been stored.
        return mSharedPreferences.getString(PROVINCE_ID, null);
    }

    /**
     * @param mContext
     * @param schoolid 存储市级的ID
     */
    public static void setCityId(Context mContext, String schoolid) {
        ensureInit(mContext);
        // The parameter is named schoolid, but it stores the city id.
        mSharedPreferences.edit().putString(CITY_ID, schoolid).commit();
    }

    /**
     * @param mContext
     * @return 返回市级的ID
     */
    public static String getCityId(Context mContext) {
        ensureInit(mContext);
        // Defaults to null.
        return mSharedPreferences.getString(CITY_ID, null);
    }

    /**
     * @param mContext
     * @param schoolid 存储区域的ID
     */
    public static void setAreaId(Context mContext, String schoolid) {
        ensureInit(mContext);
        // The parameter is named schoolid, but it stores the area id.
        mSharedPreferences.edit().putString(AREA_ID, schoolid).commit();
    }

    /**
     * @param mContext
     * @return 返回区域的ID
     */
    public static String getAreaId(Context mContext) {
        ensureInit(mContext);
        // Defaults to null.
        return mSharedPreferences.getString(AREA_ID, null);
    }

    /**
     * @param mContext
     * @param schoolurl 存储学校的url
     */
    public static void setSchoolUrl(Context mContext, String schoolurl) {
        ensureInit(mContext);
        // This writes only SCHOOL_URL. The alternate entry used when getIsCrode() returns 2 is set
        // through setSchoolUrlForOrCode.
        mSharedPreferences.edit().putString(SCHOOL_URL, schoolurl).commit();
    }


    /**
     * @param mContext
     * @return 返回学校的url
     */
    public static String getSchoolUrl(Context mContext) {
        String url = "";
        // A non-empty UrlConstants.SCHOOL_URL_TEST overrides every stored URL, and the preferences
        // are not read at all in that case.
        if (!TextUtils.isEmpty(UrlConstants.SCHOOL_URL_TEST)) {
            url = UrlConstants.SCHOOL_URL_TEST;
        } else {
            // The application context is cast to AccentZApplication, so this throws
            // ClassCastException under any other Application class. A getIsCrode() value of 2
            // selects the ORCODE entry, and any other value selects SCHOOL_URL. Both fall back to
            // null.
            if (((AccentZApplication) mContext.getApplicationContext()).getIsCrode() == 2) {
                ensureInit(mContext);
                url = mSharedPreferences.getString(SCHOOL_URL_ORCODE, null);
            } else {
                ensureInit(mContext);
                url = mSharedPreferences.getString(SCHOOL_URL, null);
            }
        }
        return url;
    }

    public static void setSchoolUrlForOrCode(Context mContext, String schoolurl) {
        ensureInit(mContext);
        // Stores the URL that getSchoolUrl returns only when getIsCrode() is 2.
        mSharedPreferences.edit().putString(SCHOOL_URL_ORCODE, schoolurl).commit();
    }

    public static void setPcHomework(Context mContext, String pchomework) {
        ensureInit(mContext);
        // Stores the homework string under PC_HOMEWORK. The getter returns null when absent.
        mSharedPreferences.edit().putString(PC_HOMEWORK, pchomework).commit();
    }

    public static String getPcHomework(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(PC_HOMEWORK, null);
    }

    public static void setUserName(Context mContext, String schoolname) {
        ensureInit(mContext);
        // USER_NAME is the offline login name, separate from LOGIN_NAME. The parameter name does
        // not reflect this.
        mSharedPreferences.edit().putString(USER_NAME, schoolname).commit();
    }

    public static String getUserName(Context mContext) {
        ensureInit(mContext);
        // Defaults to null.
        return mSharedPreferences.getString(USER_NAME, null);
    }

    public static void setUserPwd(Context mContext, String pwd) {
        ensureInit(mContext);
        // USER_PWD is carried across resetSharedPreferences, and below version 454 it also becomes
        // the restored login password.
        mSharedPreferences.edit().putString(USER_PWD, pwd).commit();
    }

    public static String getUserPwd(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(USER_PWD, null);
    }

    public static void setLoginName(Context mContext, String schoolname) {
        ensureInit(mContext);
        // Written by login flows and blanked by resetSchoolInfo and clearLoignUserNameAndUserPwd.
        mSharedPreferences.edit().putString(LOGIN_NAME, schoolname).commit();
    }

    public static String getLoginName(Context mContext) {
        ensureInit(mContext);
        // Defaults to null, but the reset helpers store "", so both cases mean "no login".
        return mSharedPreferences.getString(LOGIN_NAME, null);
    }


    public static void setLoginPwd(Context mContext, String schoolname) {
        ensureInit(mContext);
        // Login password under LOGIN_PWD, blanked by the same helpers as the login name.
        mSharedPreferences.edit().putString(LOGIN_PWD, schoolname).commit();
    }

    public static String getLoginPwd(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getString(LOGIN_PWD, null);
    }

    public static void setVersioncode(Context mContext, int code) {
        ensureInit(mContext);
        // The stored version code controls the branches in resetSharedPreferences.
        mSharedPreferences.edit().putInt(VERSION_CODE, code).commit();
    }

    public static int getVersioncode(Context mContext) {
        ensureInit(mContext);
        // Defaults to 100 when never set. That sends resetSharedPreferences down its "below 454"
        // and "below 512" branches.
        return mSharedPreferences.getInt(VERSION_CODE, 100);
    }

    /**
     * @param mContext
     * @param code     保存mac值
     */
    public static void setmacVualue(Context mContext, String code) {
        ensureInit(mContext);
        // Writes the entry also named by the public constant macVualue.
        mSharedPreferences.edit().putString(macValues, code).commit();
    }

    public static String getmacVualue(Context mContext) {
        ensureInit(mContext);
        // Defaults to null.
        return mSharedPreferences.getString(macValues, null);
    }

    public static void setFollowModeScrect(Context context, String model) {
        ensureInit(context);
        // Follow-mode setting stored as text. The getter falls back to "0".
        mSharedPreferences.edit().putString(SCRECET_MODEL_FOWLLOW, model).commit();
    }

    public static String getFollowModelScrect(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(SCRECET_MODEL_FOWLLOW, "0");
    }

    public static void setAuthSwich(Context context, String model) {
        ensureInit(context);
        // The three auth entries use literal keys, which resetSharedPreferences does not keep.
        mSharedPreferences.edit().putString("auth_swich", model).commit();
    }

    public static String getAuthSwich(Context context) {
        ensureInit(context);
        // Defaults to "0".
        return mSharedPreferences.getString("auth_swich", "0");
    }

    public static void setAuthVaild(Context context, int model) {
        ensureInit(context);
        // Integer validity flag under a literal key, defaulting to 0.
        mSharedPreferences.edit().putInt("auth_swich_vaild", model).commit();
    }

    public static int getAuthVaild(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt("auth_swich_vaild", 0);
    }

    public static void setAuthVaildContent(Context context, String model) {
        ensureInit(context);
        // Text paired with the auth flags, defaulting to "".
        mSharedPreferences.edit().putString("auth_swich_Content", model).commit();
    }

    public static String getAuthVaildContent(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString("auth_swich_Content", "");
    }


    public static void setDictationImp(Context context, boolean model) {
        ensureInit(context);
        // Defaults to true when read.
        mSharedPreferences.edit().putBoolean("setDictationImp", model).commit();
    }

    public static boolean getDictationImp(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean("setDictationImp", true);
    }

    public static void setModelScrect(Context context, String model) {
        ensureInit(context);
        // SCRECET_MODEL survives resetSharedPreferences. clearFeedbackState removes it, after
        // which the getter returns "中等难度".
        mSharedPreferences.edit().putString(SCRECET_MODEL, model).commit();
    }

    public static String getModelScrect(Context context) {
        ensureInit(context);
        // The default is a display label, so stored values are expected to be label text as well.
        return mSharedPreferences.getString(SCRECET_MODEL, "中等难度");
    }

    public static void setPassScore(Context context, int passScore, String passScoreKey) {
        ensureInit(context);
        // The caller supplies the key. To be read back by getPassScore it must equal
        // Commutil.getPassScoreKey(context), which is how resetSharedPreferences calls it.
        mSharedPreferences.edit().putInt(passScoreKey, passScore).commit();
    }

    public static int getPassScore(Context context) {
        ensureInit(context);
        // The default depends on school type: "1", which is also the default type, gives 60, and
        // anything else gives 75. So with no stored score and school type "2", the result is 75.
        return "1".equals(AccentZSharedPreferences.getSchoolType(context)) ? mSharedPreferences.getInt(Commutil.getPassScoreKey(context), 60) : mSharedPreferences.getInt(Commutil.getPassScoreKey(context), 75);
    }

    public static boolean getAudionsShutle(Context context) {
        ensureInit(context);
        // The two audition flags both default to false.
        return mSharedPreferences.getBoolean(AUTIONS_SHUTLLE, false);
    }

    public static void setAudionsShutle(Context context, boolean defult) {
        ensureInit(context);
        // Commits the shuttle flag under AUTIONS_SHUTLLE.
        mSharedPreferences.edit().putBoolean(AUTIONS_SHUTLLE, defult).commit();
    }

    public static boolean getAudions(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(AUTIONS, false);
    }

    public static void setAudions(Context context, boolean defult) {
        ensureInit(context);
        // Commits the audition flag under AUTIONS.
        mSharedPreferences.edit().putBoolean(AUTIONS, defult).commit();
    }

    public static boolean getisHolidayHomework(Context context) {
        ensureInit(context);
        // Literal key "holiday_homework", defaulting to false and not kept by
        // resetSharedPreferences.
        return mSharedPreferences.getBoolean("holiday_homework", false);
    }

    public static void setisHolidayHomework(Context context, boolean defult) {
        ensureInit(context);
        mSharedPreferences.edit().putBoolean("holiday_homework", defult).commit();
    }

    public static void setDefaultButton(Context context, String defult) {
        ensureInit(context);
        // The default-button choice survives resetSharedPreferences and is removed by
        // clearFeedbackState.
        mSharedPreferences.edit().putString(Default_Start, defult).commit();
    }

    public static String getDefaultButton(Context context) {
        ensureInit(context);
        // Falls back to "跟读" when nothing is stored.
        return mSharedPreferences.getString(Default_Start, "跟读");
    }

    public static void setgenduAnryMode(Context mContext, int defult) {
        ensureInit(mContext);
        // The key includes the current student id, so setStuId must be called first or the value
        // lands under the default id "0".
        mSharedPreferences.edit().putInt(ANRY_MODE_FOLLOW + getStuId(mContext), defult).commit();
    }

    public static int getgenduAnryMode(Context mContext) {
        ensureInit(mContext);
        // Defaults to 1 for a student with no saved mode.
        return mSharedPreferences.getInt(ANRY_MODE_FOLLOW + getStuId(mContext), 1);
    }

    public static void setHomeworkMoren(Context mContext, int defult) {
        ensureInit(mContext);
        // Student-suffixed like the follow mode, so each student id has its own value.
        mSharedPreferences.edit().putInt(homeworkmoren + getStuId(mContext), defult).commit();
    }

    public static int getHomeworkMoren(Context mContext) {
        ensureInit(mContext);
        // Defaults to 1.
        return mSharedPreferences.getInt(homeworkmoren + getStuId(mContext), 1);
    }

    //设置和获取录音时间
    public static void setRecordTime(Context context, int defult, String key) {
        ensureInit(context);
        // The caller supplies the key. resetSharedPreferences uses Commutil.getRcoredKey(context)
        // for it.
        mSharedPreferences.edit().putInt(key, defult).commit();
    }

    public static int getRecordTime(Context context, String key) {
        ensureInit(context);
        // -1 means no stored record time.
        return mSharedPreferences.getInt(key, -1);
    }

    public static void setChangeLoginInfo(Context context, String is) {
        ensureInit(context);
        // Stores the JSON list of saved users that saveUserInfoForChangeAcount maintains.
        mSharedPreferences.edit().putString(CHANGE_LOGIN_INFO, is).commit();
    }

    public static String getChangeLoginInfo(Context context) {
        ensureInit(context);
        // Defaults to "", which saveUserInfoForChangeAcount treats as an empty list.
        return mSharedPreferences.getString(CHANGE_LOGIN_INFO, "");
    }

    /**
     * 保存用户信息
     */
    public static void saveUserInfoForChangeAcount(Context context, UserModel newUser) {
        // Keeps a JSON list of UserModel in CHANGE_LOGIN_INFO and always puts newUser at index 0.
        // Stored [A, B] plus newUser C becomes [C, B]. An empty store becomes [C].
        Gson gson = new Gson();
        //保存的用户列表
        String result = AccentZSharedPreferences.getChangeLoginInfo(context);
        try {
            // The anonymous TypeToken subclass carries the generic type ArrayList<UserModel>,
            // which Gson needs to build typed elements rather than maps.
            ArrayList<UserModel> userModels = gson.fromJson(result, new TypeToken<ArrayList<UserModel>>() {}.getType());
            // A null or empty parse result wipes the stored text, so the emptiness test below
            // picks the new-list branch.
            if (null == userModels || userModels.size() == 0) {
                //清空userInfo记录
                AccentZSharedPreferences.setChangeLoginInfo(context, "");
            }
            // The preference is read again instead of reusing the parsed list, so this branch
            // follows whatever the previous step may have cleared.
            if (TextUtils.isEmpty(AccentZSharedPreferences.getChangeLoginInfo(context))) {
                userModels = new ArrayList<>();
                userModels.add(newUser);
                result = gson.toJson(userModels);
            } else {
                //第一个用户替换为当前用户
                userModels.set(0, newUser);
                // Every other saved user keeps its position. Only the first slot changes.
                result = gson.toJson(userModels);
            }
            MyLog.e("WXT", "类名===" + "LoginActivity" + "===方法名===" + "saveUserInfoForChangeAcount" +
                    ": " + result);
            // The whole serialized list is written back in one commit.
            AccentZSharedPreferences.setChangeLoginInfo(context, result);
        } catch (Exception ee) {
            // Any parse or serialization failure is only printed, and the stored list stays as it
            // was before the call.
            ee.printStackTrace();
        }
    }

    public static void setFreeHand(Context context, boolean is) {
        ensureInit(context);
        // clearState removes this key, after which isFreeHand returns its default of true.
        mSharedPreferences.edit().putBoolean(FREE_HAND, is).commit();
    }

    public static boolean isFreeHand(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(FREE_HAND, true);
    }

    public static void setisPreDown(Context context, boolean is) {
        ensureInit(context);
        // The pre-download flag uses the SDCARD key and defaults to false.
        mSharedPreferences.edit().putBoolean(SDCARD, is).commit();
    }

    public static boolean getisPreDown(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(SDCARD, false);
    }

    public static void setlsAndKs(Context context, boolean is) {
        ensureInit(context);
        // Stored under lianXuJs, defaulting to true, and removed by clearState.
        mSharedPreferences.edit().putBoolean(lianXuJs, is).commit();
    }

    public static boolean islsAndKs(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(lianXuJs, true);
    }

    public static void setFastModel(Context context, boolean is) {
        ensureInit(context);
        // Fast mode defaults to false and is cleared by clearState.
        mSharedPreferences.edit().putBoolean(FAST_MODE, is).commit();
    }

    public static boolean isFastModel(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(FAST_MODE, false);
    }

    public static void setTongduModel(Context context, boolean is) {
        ensureInit(context);
        // Read mode defaults to false. clearState does not remove it.
        mSharedPreferences.edit().putBoolean(TONG_DU_MODE, is).commit();
    }

    public static boolean isTongduModel(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(TONG_DU_MODE, false);
    }

    public static void setBeiSong(Context context, boolean is) {
        ensureInit(context);
        // Recite mode defaults to false and is removed by clearState.
        mSharedPreferences.edit().putBoolean(BEI_SONG, is).commit();
    }

    public static boolean isBeiSong(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(BEI_SONG, false);
    }

    public static void setNoPayMode(Context context, int is) {
        ensureInit(context);
        // The stored int is a view resource id, one of R.id.lyms_iv_select or R.id.ldms_iv_select.
        mSharedPreferences.edit().putInt("nopay_mode", is).commit();
    }

    public static int getNoPayMode(Context context) {
        ensureInit(context);
        // With nothing stored, a trial state of "2" yields R.id.lyms_iv_select, and any other
        // state yields R.id.ldms_iv_select. A stored value always wins over this default.
        return AccentZSharedPreferences.getClassTrialState(context).equals("2") ?
                mSharedPreferences.getInt("nopay_mode", R.id.lyms_iv_select) :
                mSharedPreferences.getInt("nopay_mode", R.id.ldms_iv_select);
    }

    /**
     * 选择是否播放音效
     */
    public static void setSoundEffect(Context context, boolean show) {
        ensureInit(context);
        // Sound effect defaults to true when read.
        mSharedPreferences.edit().putBoolean(SOUND_EFFECT, show).commit();
    }

    /**
     * 判断是否播放音效
     */
    public static boolean isPlaySoundEffect(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(SOUND_EFFECT, true);
    }

    /**
     * 选择是否检查语音提醒朗读
     */
    public static void setVoiceNotice(Context context, boolean check) {
        ensureInit(context);
        // Written with apply, so the write is asynchronous, unlike most neighbours.
        mSharedPreferences.edit().putBoolean(VOICE_NOTICE, check).apply();
    }

    /**
     * 判断是否选择检查语音提醒朗读
     */
    public static boolean isPlayVoiceNotice(Context context) {
        ensureInit(context);
        // Defaults to false.
        return mSharedPreferences.getBoolean(VOICE_NOTICE, false);
    }

    /**
     * 选择是否检查消息通知
     */
    public static void setRemindStudy(Context context, boolean check) {
        ensureInit(context);
        // Defaults to true when read.
        mSharedPreferences.edit().putBoolean(REMIND_STUDY, check).commit();
    }

    /**
     * 判断是否选择消息通知
     */
    public static boolean isRemindStudy(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(REMIND_STUDY, true);
    }

    /**
     * @param StuName 学生的姓名
     */
    public static void setStuName(Context context, String StuName) {
        ensureInit(context);
        // The student name survives resetSharedPreferences and is restored last.
        mSharedPreferences.edit().putString(STU_NAME, StuName).commit();
    }

    public static String getStuName(Context context) {
        ensureInit(context);
        // Defaults to null.
        return mSharedPreferences.getString(STU_NAME, null);
    }

    public static void setHuanxinCode(Context context, int StuName) {
        ensureInit(context);
        // Integer login code under a literal key, defaulting to 0.
        mSharedPreferences.edit().putInt("huanxindenglu", StuName).commit();
    }

    public static int getHuanxinCode(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt("huanxindenglu", 0);
    }


    /**
     * @param StuId 学生的id
     */
    public static void setStuId(Context context, String StuId) {
        ensureInit(context);
        // Many keys are built from this id. After changing it, values saved under the old id stay
        // on disk but are no longer read until the old id is restored.
        mSharedPreferences.edit().putString(STU_ID, StuId).commit();
    }

    public static String getStuId(Context context) {
        ensureInit(context);
        // "0" is the fallback id, so per-student keys written before login end in or start with
        // "0".
        return mSharedPreferences.getString(STU_ID, "0");
    }

    /**
     * @param ClassId 学生的班级id
     */
    public static void setClassId(Context context, String ClassId) {
        ensureInit(context);
        mSharedPreferences.edit().putString(CLASS_ID, ClassId).commit();
    }

    public static String getClassId(Context context) {
        ensureInit(context);
        // Defaults to "".
        return mSharedPreferences.getString(CLASS_ID, "");
    }

    /**
     * @param schoolType 学生学校的类型
     */
    public static void setSchoolType(Context context, String schoolType) {
        ensureInit(context);
        // The school type decides the default pass score in getPassScore.
        mSharedPreferences.edit().putString(SCHOOl_TYPE, schoolType).commit();
    }

    public static String getSchoolType(Context context) {
        ensureInit(context);
        // Defaults to "1", which gives a default pass score of 60.
        return mSharedPreferences.getString(SCHOOl_TYPE, "1");
    }

    /**
     * @param schoolType 是否更换头像
     */
    public static void setIsChangeImg(Context context, boolean schoolType) {
        ensureInit(context);
        // Literal key "ischangeheadImg", defaulting to true.
        mSharedPreferences.edit().putBoolean("ischangeheadImg", schoolType).commit();
    }

    public static boolean getIsChangeImg(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean("ischangeheadImg", true);
    }

    /**
     * @param schoolType 简单模式
     */
    public static void setEasyMode(Context context, String schoolType) {
        ensureInit(context);
        // Easy-mode flag as text, defaulting to "0".
        mSharedPreferences.edit().putString("fowllow_easy_mode", schoolType).commit();
    }

    public static String getEasyMode(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString("fowllow_easy_mode", "0");
    }


    /**
     * @param schoolType 启动模式
     */
    public static void setdomainType(Context context, int schoolType) {
        ensureInit(context);
        // Stored under domainType, which has the same text as DOMAINTYPE.
        mSharedPreferences.edit().putInt(domainType, schoolType).commit();
    }

    public static int getdomainType(Context context) {
        ensureInit(context);
        // Defaults to 1.
        return mSharedPreferences.getInt(domainType, 1);
    }


    /**
     * @param schoolType 是否是强制跟读
     */
    public static void setInterFow(Context context, int schoolType) {
        ensureInit(context);
        // For stuId "123" the key is "interfow_123". The getter defaults to 1.
        mSharedPreferences.edit().putInt(INTERFOW + "_" + getStuId(context), schoolType).commit();
    }

    public static int getInterFow(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt(INTERFOW + "_" + getStuId(context), 1);
    }


    /**
     * @param schoolType 强制的时间
     */
    public static void setweekInterFow(Context context, int schoolType) {
        ensureInit(context);
        // Week value per student, defaulting to 0.
        mSharedPreferences.edit().putInt(INTERFOWWEEK + "_" + getStuId(context), schoolType).commit();
    }

    public static int getweekInterFow(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt(INTERFOWWEEK + "_" + getStuId(context), 0);
    }


    /**
     * @param schoolType 强制的时间
     */
    public static void setFowTimeStart(Context context, long schoolType) {
        ensureInit(context);
        // Start time as a long per student, defaulting to 0.
        mSharedPreferences.edit().putLong(INTERFOWTIME + "_" + getStuId(context), schoolType).commit();
    }

    public static long getFowTimeStart(Context context) {
        ensureInit(context);
        return mSharedPreferences.getLong(INTERFOWTIME + "_" + getStuId(context), 0);
    }

    /**
     * 家长电话
     */
    public static void setparentsTelephone(Context context, String schoolType) {
        ensureInit(context);
        // Parent phone under parentsTelephone. The getter returns null when absent.
        mSharedPreferences.edit().putString(ParentsTelephone, schoolType).commit();
    }

    public static String getparentsTelephone(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(ParentsTelephone, null);
    }

    /**
     * 试听课的状态
     *
     * @param trialState
     */
    public static void setClassTrialState(Context context, String trialState) {
        ensureInit(context);
        // A stored "2" changes the default returned by getNoPayMode.
        mSharedPreferences.edit().putString(CLASS_TRIAL_STATE, trialState).commit();
    }

    public static String getClassTrialState(Context context) {
        ensureInit(context);
        // Defaults to "". Callers compare with equals("2"), so a missing state never matches.
        return mSharedPreferences.getString(CLASS_TRIAL_STATE, "");
    }

    /**
     * 存储微信链接
     *
     * @param trialState
     */
    public static void setWeixinUrl(Context context, String trialState) {
        ensureInit(context);
        // Stored link text, defaulting to "".
        mSharedPreferences.edit().putString(weiXinUrl, trialState).commit();
    }

    public static String getWeixinUrl(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(weiXinUrl, "");
    }

    public static void setDomainName(Context context, String DName) {
        ensureInit(context);
        // Domain name text, defaulting to "".
        mSharedPreferences.edit().putString(DOMAIN_NAME, DName).commit();
    }

    public static String getDomainName(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(DOMAIN_NAME, "");
    }

    public static void setDomain(Context context, String Domain) {
        ensureInit(context);
        // resetSharedPreferences and saveLoginSchoolInfo overwrite this with the school id.
        mSharedPreferences.edit().putString(DOMAIN_D, Domain).commit();
    }

    public static String getDomain(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(DOMAIN_D, "");
    }

    public static void setHwid(Context context, int show) {
        ensureInit(context);
        // Stores the int under HW_ID.
        mSharedPreferences.edit().putInt(HW_ID, show).commit();
    }

    public static void setThishi(Context context, boolean show) {
        ensureInit(context);
        // The key is "fowllow_this_title_" plus the student id, so each student has an independent
        // flag.
        mSharedPreferences.edit().putBoolean("fowllow_this_title_" + getStuId(context), show).commit();
    }

    public static boolean getNeedThishi(Context context) {
        ensureInit(context);
        // Defaults to true, so the prompt is needed until this student's flag is set to false.
        return mSharedPreferences.getBoolean("fowllow_this_title_" + getStuId(context), true);
    }

    /**
     * 全局设置是否需要显示中文
     */
    public static void setShowTranslate(Context context, boolean show) {
        ensureInit(context);
        // Preserved by resetSharedPreferences and removed by clearFeedbackState.
        mSharedPreferences.edit().putBoolean(SHOW_TRANSLATE, show).commit();
    }

    /**
     * 全局设置是否需要显示中文
     */
    public static boolean isShowTrans(Context context) {
        ensureInit(context);
        // Defaults to true.
        return mSharedPreferences.getBoolean(SHOW_TRANSLATE, true);
    }

    //设置长句模式的
    public static void setLongMode(Context context, boolean show) {
        ensureInit(context);
        // The student id is appended with no separator. For stuId "123" the key is
        // "show_long_mode123".
        mSharedPreferences.edit().putBoolean(SHOW_LONG_MODE + getStuId(context), show).commit();
    }

    /**
     * 打开长句模式
     */
    public static boolean isopenLongmode(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(SHOW_LONG_MODE + getStuId(context), false);// 默认短句模式
    }

    // 设置选择的bookID
    public static void setBookID(Context context, long id) {
        // Book id as a long. getBookID defaults to 59.
        ensureInit(context);
        mSharedPreferences.edit().putLong(CHOOSEN_BOOK_ID, id).commit();
    }

    // 设置跟读模式选择的bookID
    public static void setFowlloPracticeID(Context context, long id) {
        ensureInit(context);
        // Follow-practice id. The getter defaults to 896.
        mSharedPreferences.edit().putLong(FOWLLOW_HOMEWORK_ID, id).commit();
    }


    public static long getFowwloPracticeID(Context context) {
        ensureInit(context);
        return mSharedPreferences.getLong(FOWLLOW_HOMEWORK_ID, 896);
    }

    // 设置试听课bookID
    public static void setAuditionBookID(Context context, long id) {
        ensureInit(context);
        // Audition book id, defaulting to 59.
        mSharedPreferences.edit().putLong(AUDITIONS_BOOK_ID, id).commit();
    }


    public static long getAuditionBookID(Context context) {
        ensureInit(context);
        return mSharedPreferences.getLong(AUDITIONS_BOOK_ID, 59);
    }

    // 设置选择的LessonID
    public static void setLessonID(Context context, long id) {
        ensureInit(context);
        // Lesson id. getLessonID defaults to 896, and resetSharedPreferences writes the read value
        // back explicitly.
        mSharedPreferences.edit().putLong(CHOOSEN_LESSON_ID, id).commit();
    }


    public static long getLessonID(Context context) {
        ensureInit(context);
        return mSharedPreferences.getLong(CHOOSEN_LESSON_ID, 896);
    }


    // 设置试听LessonID
    public static void setAuditionsLessonID(Context context, long id) {
        ensureInit(context);
        // Audition lesson id, defaulting to 1.
        mSharedPreferences.edit().putLong(AUDITIONS_LESSON_ID, id).commit();
    }

    public static long getAuditionsLessonID(Context context) {
        ensureInit(context);
        return mSharedPreferences.getLong(AUDITIONS_LESSON_ID, 1);
    }


    // 是否是已读秘籍
    public static void setisAlreadySecret(Context context, boolean id) {
        ensureInit(context);
        // Defaults to false.
        mSharedPreferences.edit().putBoolean(see_alread_sercet, id).commit();
    }

    public static boolean isAlreadySecret(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(see_alread_sercet, false);
    }

    // 设置是否同意隐私
    public static void setIsAgreePrivacy(Context context, boolean id) {
        ensureInit(context);
        // Privacy consent defaults to false and is not kept by resetSharedPreferences.
        mSharedPreferences.edit().putBoolean(IS_AGREE_PRIVACY, id).commit();
    }

    public static boolean getIsAgreePrivacy(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(IS_AGREE_PRIVACY, false);
    }


    /**
     * 听力模式课文ID
     */
    public static void setLessonIDL(Context context, long id) {
        ensureInit(context);
        // getLessonIDL is package-private, so only this package can read the value back. It
        // defaults to 1.
        mSharedPreferences.edit().putLong(CHOOSEN_LESSON_ID_L, id).commit();
    }

    static long getLessonIDL(Context context) {
        ensureInit(context);
        return mSharedPreferences.getLong(CHOOSEN_LESSON_ID_L, 1);
    }


    public static long getBookID(Context context) {
        ensureInit(context);
        // Defaults to 59. resetSharedPreferences writes the value it read back explicitly.
        return mSharedPreferences.getLong(CHOOSEN_BOOK_ID, 59);
    }

    /**
     * 听力模式课本ID
     */
    public static void setBookIDL(Context context, long id) {
        ensureInit(context);
        // Stores the listening-mode book id under CHOOSEN_BOOK_ID_L.
        mSharedPreferences.edit().putLong(CHOOSEN_BOOK_ID_L, id).commit();
    }

    public static int getDisplayModel(Context context) {
        ensureInit(context);
        // Defaults to 2.
        return mSharedPreferences.getInt(DISPLAY_MODEL, 2);
    }

    public static void setBookName(Context context, String uName) {
        ensureInit(context);
        // Book name. The getter falls back to a fixed title.
        mSharedPreferences.edit().putString(BOOK_NAME, uName).commit();
    }

    public static String getBookName(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(BOOK_NAME, "跟奥巴马学口语");
    }

    /**
     * 作业每天重复时间的存储
     *
     * @param context
     * @param uReslut
     */
    public static void setTime(Context context, String uReslut) {
        ensureInit(context);
        // Free-form repeat-time text, defaulting to "".
        mSharedPreferences.edit().putString(TIME_RESLUT, uReslut).commit();
    }

    public static String getTime(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(TIME_RESLUT, "");
    }

    public static void setFaileTime(Context context, String uReslut) {
        ensureInit(context);
        // Failure-time text, defaulting to "".
        mSharedPreferences.edit().putString(FTIME_RESLUT, uReslut).commit();
    }

    public static String getFaileTime(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(FTIME_RESLUT, "");
    }

    public static void setLessonName(Context context, String uName) {
        ensureInit(context);
        // Lesson name. The getter falls back to a fixed title.
        mSharedPreferences.edit().putString(LESSON_NAME, uName).commit();
    }

    public static String getLessonName(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(LESSON_NAME, "父亲节");
    }


    private static void setDayOfYear(Context context) {
        ensureInit(context);
        // Only isOutOfDate calls this. It records today's day-of-year from the device calendar.
        Calendar calendar = Calendar.getInstance();
        mSharedPreferences.edit().putInt(DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR)).commit();
    }

    public static boolean isOutOfDate(Context context) {
        // Only the day number within the year is compared, not the year. With 45 stored and today
        // being day 46, this is true: the three record keys are cleared and 46 is stored.
        boolean outOfDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) != getDayOfYear(context);
        if (outOfDate) {
            // The records are cleared before the date is updated, so an exception here leaves the
            // old date and the next call tries again.
            clearBooksRecord(context, TODAY_RECOMMEND);
            clearBooksRecord(context, MY_BOOK);
            clearBooksRecord(context, ONLINE_STORE);
            // 更新日期
            setDayOfYear(context);
        }
        return outOfDate;
    }

    private static int getDayOfYear(Context context) {
        ensureInit(context);
        // -1 never matches a real day-of-year (1 to 366), so the first call on a fresh store
        // always reports out of date.
        return mSharedPreferences.getInt(DAY_OF_YEAR, -1);
    }

    public static void saveBooksRecord(Context context, String jas, String storeKey) {
        ensureInit(context);
        // Existing text is extended with "@" as the separator. With "a" stored and jas "b", the
        // result is "a@b". With nothing stored, it is just "b".
        String record = getBooksRecord(context, storeKey);
        if (record != null) {
            record = record + "@" + jas;
        } else {
            record = jas;
        }
        mSharedPreferences.edit().putString(storeKey, record).commit();
    }


    public static void clearBooksRecord(Context context, String storeKey) {
        ensureInit(context);
        // Removing the key makes getBooksRecord return null, so the next save starts a fresh
        // record.
        mSharedPreferences.edit().remove(storeKey).commit();
    }


    public static String getBooksRecord(Context context, String storeKey) {
        ensureInit(context);
        // Defaults to null, which saveBooksRecord relies on to tell a missing record from an
        // existing one.
        return mSharedPreferences.getString(storeKey, null);
    }

    public static void resetSharedPreferences(Context context) {
        // 保留范听下载的信息
        String downLoadId = getFanTingDownLoadID(context);
        // The private getters read the download records from the main file, and the setters write
        // them to backUp, where the clear below cannot reach. Empty values are skipped, so
        // existing backUp entries are not replaced with "".
        if (!TextUtils.isEmpty(downLoadId)) {
            setFanTingDownLoadID(context, downLoadId);
        }
        String downLoadJson = getFanTingDownLoadJson(context);
        if (!TextUtils.isEmpty(downLoadJson)) {
            setFanTingDownLoadJson(context, downLoadJson);
        }
        // 1 存储区域信息
        String provinceName = AccentZSharedPreferences.getProvinceName(context);
        String provinceId = AccentZSharedPreferences.getProvinceId(context);
        // Every value to keep is read before the clear. Anything not read here is lost once clear
        // runs.
        int provinceIndex = AccentZSharedPreferences.getIntSharedPreInfo(context, AccentZSharedPreferences.PROVINCE_NAME_ID);

        String cityName = AccentZSharedPreferences.getCityName(context);
        String cityId = AccentZSharedPreferences.getCityId(context);
        int cityIndex = AccentZSharedPreferences.getIntSharedPreInfo(context, AccentZSharedPreferences.CITY_NAME_ID);

        // WEB_RESPONSE holds the city-level response, and it is restored through setResponse.
        String cityResponse = AccentZSharedPreferences.getResponse(context);

        String areaName = AccentZSharedPreferences.getAreaName(context);
        String areaId = AccentZSharedPreferences.getAreaId(context);
        int areaIndex = AccentZSharedPreferences.getIntSharedPreInfo(context, AccentZSharedPreferences.AREA_NAME_ID);

        String areaResponse = AccentZSharedPreferences.getAreaResponse(context);

        String schoolName = AccentZSharedPreferences.getSchoolName(context);
        int schoolIndex = AccentZSharedPreferences.getIntSharedPreInfo(context, AccentZSharedPreferences.SCHOOL_NAME_ID);
        String schoolId = AccentZSharedPreferences.getSchoolId(context);

        String schoolResponse = AccentZSharedPreferences.getschoolResponse(context);

        // 2 存储用户信息：
        String userName = AccentZSharedPreferences.getUserName(context);
        // 3 存储密码
        String userPwd = AccentZSharedPreferences.getUserPwd(context);
        // 4 学校的URL
        ensureInit(context);
        // The raw keys are read instead of calling getSchoolUrl, which may return a test override
        // or only one of the two entries. Both are stored back below.
        String schoolUrl = mSharedPreferences.getString(SCHOOL_URL, null);
        String schoolUrlOrCode = mSharedPreferences.getString(SCHOOL_URL_ORCODE, null);
        // 5 别名
        String alias = AccentZSharedPreferences.getAlias(context);
        // 6 登录的用户名
        String loginName = AccentZSharedPreferences.getLoginName(context);
        // 7 登录的用户密码
        String loginPwd = AccentZSharedPreferences.getLoginPwd(context);
        // 8 最后使用的课文ID和课本ID,课文名称和课本名称
        long lessonid = AccentZSharedPreferences.getLessonID(context);
        long bookid = AccentZSharedPreferences.getBookID(context);
        String lessonNamefowll = AccentZSharedPreferences.getLessonName(context);
        String bookNamefoll = AccentZSharedPreferences.getBookName(context);
        // 9 存储姓名
        String realName = AccentZSharedPreferences.getStuName(context);
        // 10 持续更新的信息
        boolean readGuide = getReadGuide(context);
        // The guide may be replaced with "0" on restore, depending on versionCode.
        String guide = getGuide(context);
        // Defaults to 100 when never stored, which selects the older-version branches below.
        int versionCode = getVersioncode(context);
        String shoolUrlCasheTime = getShoolUrlCasheTime(context);
        // The record time's key comes from Commutil, and the same key is used when writing it
        // back.
        int recordTime = getRecordTime(context, Commutil.getRcoredKey(context));
        // The student id is read now because the cibiao and book-info getters below build their
        // keys from it.
        String stuId = AccentZSharedPreferences.getStuId(context);
        String cibiaoInfon = "";
        String bookinfo = "";
        String cibiaoId = "";
        String bookid1 = "";
        int bookty = -1;
        // The five per-student reads share one try. On failure the four strings fall back, and the
        // bookinfo fallback becomes null. bookty keeps -1 unless it was read before the failure.
        try {
            cibiaoInfon = AccentZSharedPreferences.getCibiaoInfoSeclect(context);
            bookinfo = AccentZSharedPreferences.getBookInfoSeclect(context);
            cibiaoId = AccentZSharedPreferences.getCibiaoInfoSeclectID(context);
            bookid1 = AccentZSharedPreferences.getCibiaoBookInfoSeclectID(context);
            bookty = AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(context);
        } catch (Exception e) {
            cibiaoInfon = null;
            bookinfo = "";
            cibiaoId = "";
            bookid1 = "";
        }

        if (AccentZSharedPreferences.getClassTrialState(context).equals("2")) {
            AccentZSharedPreferences.setNoPayMode(context, R.id.lyms_iv_select);
        }
        boolean autologin = AccentZSharedPreferences.getAutoLogin(context);
        boolean showModel = AccentZSharedPreferences.isopenLongmode(context);
        ensureInit(context);
        // The pass score is read through getPassScore, so an unset score is captured as 60 or 75
        // and then written back explicitly.
        int passScore = getPassScore(context);

        boolean isShowTrans = isShowTrans(context);
        String Default_Start = getDefaultButton(context);
        // The dictation count is read with a default of "5", so a missing entry comes back as "5"
        // after the reset.
        String dictAWordTimes = getStringValue(context, DICTATION_AWORDTIMES, "5");
        // 清空原来的SP
        if (mSharedPreferences != null) {
            // This wipes every key in the "accentz" file only. Tokens, feature switches, ForAdd
            // responses and all other unsaved keys are gone after this line.
            mSharedPreferences.edit().clear().commit();
        }
        // The student id is restored first because setLongMode and the cibiao and book-info
        // setters build their keys from getStuId. Without it they would land under "0".
        setStuId(context, stuId);
        // A missing record time read as -1 is written back as an explicit -1.
        setRecordTime(context, recordTime, Commutil.getRcoredKey(context));
        setPassScore(context, passScore, Commutil.getPassScoreKey(context));
        setShowTranslate(context, isShowTrans);
        setDefaultButton(context, Default_Start);
        setStringValue(context, DICTATION_AWORDTIMES, dictAWordTimes);
        setReadGuide(context, readGuide);
        setLongMode(context, showModel);
        // 八大属性
        setProvinceName(context, provinceName);
        // The region names, ids, list positions and responses are written back exactly as read,
        // including -1 positions and null ids.
        setIntSharedPreInfo(context, PROVINCE_NAME_ID, provinceIndex);
        setProvinceId(context, provinceId);
        setCityName(context, cityName);
        setCityId(context, cityId);
        setResponse(context, cityResponse);
        setIntSharedPreInfo(context, CITY_NAME_ID, cityIndex);
        setAreaName(context, areaName);
        setAreaId(context, areaId);
        setIntSharedPreInfo(context, AREA_NAME_ID, areaIndex);
        setAreaResponse(context, areaResponse);

        setSchoolName(context, schoolName);
        setIntSharedPreInfo(context, SCHOOL_NAME_ID, schoolIndex);
        setSchoolId(context, schoolId);
        // DOMAIN_D is rebuilt from the school id rather than from its own earlier value.
        setDomain(context, schoolId);
        setschoolResponse(context, schoolResponse);

        setUserName(context, userName);

        setUserPwd(context, userPwd);

        // Both URL variants are written back, so getSchoolUrl keeps working whatever getIsCrode()
        // returns.
        setSchoolUrl(context, schoolUrl);
        setSchoolUrlForOrCode(context, schoolUrlOrCode);

        // The auto-login flag is restored together with the school URL cache time.
        setAutoLogin(context, autologin);
        //设置学校地址最后一次的更新时间
        setSchoolUrlCasheTime(context, shoolUrlCasheTime);

        // With a stored version code of 400, the login name and password are taken from USER_NAME
        // and USER_PWD. With 500, the earlier login values are kept.
        if (versionCode < 454) {
            setLoginName(context, userName);
            setLoginPwd(context, userPwd);
        } else {
            setLoginName(context, loginName);
            setLoginPwd(context, loginPwd);
        }
        // Below version 512 the guide is reset to "0" regardless of the saved value.
        if (versionCode < 512) {
            setGuide(context, "0");
        } else
            setGuide(context, guide);

        // An exception here ends the rest of this block quietly, so the alias, book name and
        // lesson name may not be restored.
        try {
            setBookInfoSeclect(context, bookinfo);
            setCibiaoInfoSeclect(context, cibiaoInfon);
            setCibiaoInfoSeclectID(context, cibiaoId);
            setCibiaoBookInfoSeclectID(context, bookid1);
            setCibiaoBookInfoSeclectTy(context, bookty);
            setAlias(context, alias);
            setBookName(context, bookNamefoll);
            setLessonName(context, lessonNamefowll);
        } catch (Exception e) {
        }
        if (lessonid == Long.parseLong("" + 896)) {

        }
        // Defaults read earlier, such as 896 and 59, are now stored explicitly.
        setLessonID(context, lessonid);
        setBookID(context, bookid);
        // The student name is restored last. It has no dependency on the other restored keys.
        setStuName(context, realName);
    }

    public static void setAutoLogin(Context context, boolean values) {
        ensureInit(context);
        // Defaults to false and is turned off by resetSchoolInfo and clearLoignUserNameAndUserPwd.
        mSharedPreferences.edit().putBoolean(Login_auto, values).commit();

    }

    public static boolean getAutoLogin(Context context) {
        ensureInit(context);
        // Reads the auto-login flag, which is false unless it has been set.
        return mSharedPreferences.getBoolean(Login_auto, false);

    }


    public static void setBookInfoSeclect(Context context, String uReslut) {
        ensureInit(context);
        // The key is the student id followed by bookInfo, so "123" gives "123bookinfo".
        String keys = getStuId(context) + bookInfo;
        mSharedPreferences.edit().putString(keys, uReslut).commit();
    }

    public static String getBookInfoSeclect(Context context) {
        ensureInit(context);
        String keys = getStuId(context) + bookInfo;
        // Defaults to "" when the current student has no saved selection.
        return mSharedPreferences.getString(keys, "");
    }

    public static void setCibiaoBookInfoSeclectID(Context context, String uReslut) {
        ensureInit(context);
        // Per-student key built as stuId + cibiaoInfoIdBook.
        String keys = getStuId(context) + cibiaoInfoIdBook;
        mSharedPreferences.edit().putString(keys, uReslut).commit();
    }

    public static String getCibiaoBookInfoSeclectID(Context context) {
        ensureInit(context);
        String keys = getStuId(context) + cibiaoInfoIdBook;
        // Defaults to "".
        return mSharedPreferences.getString(keys, "");
    }

    public static void setCibiaoBookInfoSeclectTy(Context context, int uReslut) {
        ensureInit(context);
        // Per-student int key built as stuId + cibiaoInfoIdBookty.
        String keys = getStuId(context) + cibiaoInfoIdBookty;
        mSharedPreferences.edit().putInt(keys, uReslut).commit();
    }

    public static int getCibiaoBookInfoSeclectTy(Context context) {
        ensureInit(context);
        String keys = getStuId(context) + cibiaoInfoIdBookty;
        // -1 means no book type has been selected for this student.
        return mSharedPreferences.getInt(keys, -1);
    }

    public static void setCibiaoInfoSeclect(Context context, String uReslut) {
        ensureInit(context);
        String keys = getStuId(context) + cibiaoInfo;
        // Per-student key built as stuId + cibiaoInfo.
        mSharedPreferences.edit().putString(keys, uReslut).commit();
    }

    public static String getCibiaoInfoSeclect(Context context) {
        ensureInit(context);
        String keys = getStuId(context) + cibiaoInfo;
        // Defaults to null, unlike the sibling getters, which return "".
        return mSharedPreferences.getString(keys, null);
    }

    public static void setCibiaoInfoSeclectID(Context context, String uReslut) {
        ensureInit(context);
        String keys = getStuId(context) + cibiaoInfoId;
        // Per-student key built as stuId + cibiaoInfoId.
        mSharedPreferences.edit().putString(keys, uReslut).commit();
    }

    public static String getCibiaoInfoSeclectID(Context context) {
        ensureInit(context);
        String keys = getStuId(context) + cibiaoInfoId;
        // Joining with "" always yields a String instance for the caller.
        return "" + mSharedPreferences.getString(keys, "");
    }

    public static void setLastTenScorePer(Context context, String lastTen) {
        ensureInit(context);
        // Defaults to null when no recent scores are stored.
        mSharedPreferences.edit().putString(LASTTENSCOREPER, lastTen).commit();
    }

    public static String getLastTenScorePer(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(LASTTENSCOREPER, null);
    }


    public static void setRightllSmallType2(Context context, String lastTen) {
        ensureInit(context);
        mSharedPreferences.edit().putString(RightllSmallType2, lastTen).commit();
    }

    public static String getRightllSmallType2(Context context) {
        ensureInit(context);
        // Defaults to "2".
        return mSharedPreferences.getString(RightllSmallType2, "2");
    }


    public static void setBorderVersionCode(Context context, String json) {
        ensureInit(context);
        // Textbook version code as text, defaulting to "".
        mSharedPreferences.edit().putString(BORDER_VERSION_CODE, json).commit();
    }

    public static String getBorderVersionCode(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(BORDER_VERSION_CODE, "");
    }


    public static void setFanTingPlayAudioPosition(Context context, String position) {
        ensureInit(context);
        // The play position is stored as text and defaults to "".
        mSharedPreferences.edit().putString(FANTING_AUDIO_POSITION, position).commit();
    }

    public static String getFanTingPlayAudioPosition(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(FANTING_AUDIO_POSITION, "");
    }

    public static void setBookListedID(Context context, String listid) {
        ensureInit(context);
        // The book list id text is expected as JSON.
        mSharedPreferences.edit().putString(BOOK_LIST_ID, listid).commit();
    }

    public static String getBookListedID(Context context) {
        ensureInit(context);
        // The default "[]" is an empty JSON array, so parsers get an empty list rather than an
        // error.
        return mSharedPreferences.getString(BOOK_LIST_ID, "[]");
    }

    static void clearState(Context context) {
        ensureInit(context);
        // Four separate commits remove four mode keys. Afterwards free hand and lianXuJs read
        // true, and recite and fast mode read false.
        mSharedPreferences.edit().remove(FREE_HAND).commit();
        mSharedPreferences.edit().remove(lianXuJs).commit();
        mSharedPreferences.edit().remove(BEI_SONG).commit();
        mSharedPreferences.edit().remove(FAST_MODE).commit();
    }

    public static void clearStateNoPay(Context context) {
        ensureInit(context);
        // After removal, getNoPayMode falls back to its default, which depends on the trial state.
        mSharedPreferences.edit().remove("nopay_mode").commit();
    }

    public static void setFanTingDownLoadJson(Context context, String json) {
        ensureInit2(context);
        // Writes go to the backUp file, which resetSharedPreferences does not clear.
        mSharedPreferences2.edit().putString(FANTING_DOWNLOAD_JSON, json).commit();
    }

    private static String getFanTingDownLoadJson(Context context) {
        ensureInit(context);
        // Reads the old location in the main file. Only resetSharedPreferences uses it, to copy
        // the value into backUp.
        return mSharedPreferences.getString(FANTING_DOWNLOAD_JSON, "");
    }

    public static String getFanTingDownLoadJson2(Context context) {
        ensureInit2(context);
        // Public reader for the backUp copy, defaulting to "".
        return mSharedPreferences2.getString(FANTING_DOWNLOAD_JSON, "");
    }

    public static void setFanTingDownLoadID(Context context, String id) {
        ensureInit2(context);
        // Download id text in the backUp file.
        mSharedPreferences2.edit().putString(FANTING_DOWNLOAD_ID, id).commit();
    }

    private static String getFanTingDownLoadID(Context context) {
        ensureInit(context);
        // Reads the main-file copy that resetSharedPreferences moves into backUp.
        return mSharedPreferences.getString(FANTING_DOWNLOAD_ID, "");
    }

    public static String getFanTingDownLoadID2(Context context) {
        ensureInit2(context);
        // Public reader for the download id in backUp.
        return mSharedPreferences2.getString(FANTING_DOWNLOAD_ID, "");
    }

    /**
     * 是否有听写权限
     */
    public static void setisTingxie(Context context, boolean is) {
        ensureInit(context);
        // Defaults to false.
        mSharedPreferences.edit().putBoolean(ISHAVETINGXIE, is).commit();
    }

    public static boolean getIsTingxie(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(ISHAVETINGXIE, false);
    }

    public static void setPayOfSchool(Context context, String is) {
        ensureInit(context);
        // Stored as text, with default "0".
        mSharedPreferences.edit().putString(PAY_SCHOOL, is).commit();
    }

    public static String getPayOfSchool(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(PAY_SCHOOL, "0");
    }


    public static void setFeedback(Context context, String is) {
        ensureInit(context);
        // clearFeedbackState removes both feedback entries.
        mSharedPreferences.edit().putString(Feedback, is).commit();
    }

    public static String getFeedback(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(Feedback, "");
    }

    public static void setFeedbackipone(Context context, String is) {
        ensureInit(context);
        // Feedback contact text, defaulting to "".
        mSharedPreferences.edit().putString(Feedbackipone, is).commit();
    }

    public static String getFeedbackipone(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(Feedbackipone, "");
    }

    public static void setPicViewhworkJson(Context context, String is) {
        ensureInit(context);
        // Stores the JSON text. The getter returns "" when absent.
        mSharedPreferences.edit().putString(PICVIEDIEWHWORK, is).commit();
    }

    public static String getPicViewhworkJson(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(PICVIEDIEWHWORK, "");
    }


    public static void setTwoMinusHomeJson(Context context, String json) {
        ensureInit(context);
        // The key text is "TwoMinutHomeJson", not the constant's name.
        mSharedPreferences.edit().putString(TwoMinutesHomeJson, json).commit();
    }

    public static void setHomePicJson(Context context, String json) {
        ensureInit(context);
        // Home picture JSON, defaulting to "".
        mSharedPreferences.edit().putString(HomepicJson, json).commit();
    }

    public static String getHomePicJson(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(HomepicJson, "");
    }



    public static void clearFeedbackState(Context context) {
        ensureInit(context);
        // Besides the feedback entries, this removes the pass score key, the screen model,
        // show-translate, the default button and the dictation count. Each read then falls back to
        // its default.
        mSharedPreferences.edit().remove(Feedbackipone).commit();
        mSharedPreferences.edit().remove(Feedback).commit();

        mSharedPreferences.edit().remove(PASS_SCORE).commit();
        mSharedPreferences.edit().remove(SCRECET_MODEL).commit();
        mSharedPreferences.edit().remove(SHOW_TRANSLATE).commit();
        mSharedPreferences.edit().remove(Default_Start).commit();
        mSharedPreferences.edit().remove(DICTATION_AWORDTIMES).commit();
    }

    /**
     * 挑战相关
     */
    public static void clearMyChallengeInfo(Context context) {
        ensureInit(context);
        // The four challenge keys are literal strings. Each is removed in its own commit.
        mSharedPreferences.edit().remove("orderTime").commit();
        mSharedPreferences.edit().remove("orderType").commit();
        mSharedPreferences.edit().remove("gauntletPage").commit();
        mSharedPreferences.edit().remove("gauntletType").commit();
    }

    public static long getAlarmTime(Context ctx) {
        ensureInit2(ctx);
        // Stored in backUp, so the alarm time outlives resetSharedPreferences. It defaults to 0.
        return mSharedPreferences2.getLong("alarm_time", 0L);
    }

    public static void setAlarmTime(Context ctx, long lTime) {
        ensureInit2(ctx);
        mSharedPreferences2.edit().putLong("alarm_time", lTime).commit();
    }

    public static long getOpenAppTime(Context ctx) {
        ensureInit2(ctx);
        // Also kept in backUp, defaulting to 0.
        return mSharedPreferences2.getLong(OpenAppTime, 0L);
    }

    public static void setOpenAppTime(Context ctx, long lTime) {
        ensureInit2(ctx);
        mSharedPreferences2.edit().putLong(OpenAppTime, lTime).commit();
    }

    public static void setToken(Context ctx, String token) {
        ensureInit(ctx);
        // The token is not carried across resetSharedPreferences.
        mSharedPreferences.edit().putString("user_token", token).commit();
    }

    public static String getToken(Context ctx) {
        ensureInit(ctx);
        // Defaults to "" when no token is stored.
        return mSharedPreferences.getString("user_token", "");
    }

    public static void setStringValue(Context ctx, String key, String value) {
        ensureInit(ctx);
        // Generic string writer to the main file. The caller owns the key naming.
        mSharedPreferences.edit().putString(key, value).commit();
    }

    public static String getStringValue(Context ctx, String key, String defValue) {
        ensureInit(ctx);
        // The caller chooses the default returned for a missing key.
        return mSharedPreferences.getString(key, defValue);
    }

    public static void setBooleanValue(Context ctx, String key, boolean value) {
        ensureInit(ctx);
        // Generic boolean writer to the main file.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanValue(Context ctx, String key) {
        ensureInit(ctx);
        // This overload defaults to true. Use the three-argument form to get false for a missing
        // key.
        return mSharedPreferences.getBoolean(key, true);
    }

    public static boolean getBooleanValue(Context ctx, String key, boolean defValue) {
        ensureInit(ctx);
        // Returns defValue only when the key is missing.
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public static void setIntValue(Context ctx, String key, int value) {
        ensureInit(ctx);
        // Generic int writer.
        mSharedPreferences.edit().putInt(key, value).commit();
    }

    public static int getIntValue(Context ctx, String key) {
        ensureInit(ctx);
        // This overload defaults to 0.
        return mSharedPreferences.getInt(key, 0);
    }

    public static int getIntValue(Context ctx, String key, int defValue) {
        ensureInit(ctx);
        // Returns defValue for a missing key.
        return mSharedPreferences.getInt(key, defValue);
    }

    public static void remove(Context ctx, String key) {
        ensureInit(ctx);
        // After removal, every getter for this key returns its own default.
        mSharedPreferences.edit().remove(key).commit();
    }

    public static void setIsShow(Context ctx, String key, boolean value) {
        ensureInit(ctx);
        // This behaves the same as setBooleanValue, using a caller key in the main file.
        mSharedPreferences.edit().putBoolean(key, value).commit();
    }

    public static boolean getIsShow(Context ctx, String key) {
        ensureInit(ctx);
        // Defaults to true, matching getBooleanValue's two-argument form.
        return mSharedPreferences.getBoolean(key, true);
    }

    /**
     * 打开微信聊天界面
     */
    public static void setOpenChet(Context ctx, String code) {
        ensureInit(ctx);
        // Stored as text, defaulting to "".
        mSharedPreferences.edit().putString(OPEN_CHET_WXT, code).commit();
    }

    public static String getOpenChet(Context ctx) {
        ensureInit(ctx);
        return mSharedPreferences.getString(OPEN_CHET_WXT, "");
    }

    //设置是否要进行绑定
    public static void setBingding(Context ctx, int isBingding) {
        ensureInit(ctx);
        // Binding flag as an int, defaulting to 0.
        mSharedPreferences.edit().putInt(BINDING_LOGIN, isBingding).commit();
    }

    public static int getBingding(Context ctx) {
        ensureInit(ctx);
        return mSharedPreferences.getInt(BINDING_LOGIN, 0);
    }

    public static void setaiEngine(Context mContext, int aiengine) {
        ensureInit(mContext);
        // Engine choice as an int under a literal key, defaulting to 0.
        mSharedPreferences.edit().putInt("setaiEngine", aiengine).commit();
    }

    public static int getaiEngine(Context mContext) {
        ensureInit(mContext);
        return mSharedPreferences.getInt("setaiEngine", 0);
    }


    public static void setMoodSwitch(Context ctx, String moodSwitch) {
        ensureInit(ctx);
        // Mood switch text, defaulting to "0".
        mSharedPreferences.edit().putString(MOODSWITCH, moodSwitch).commit();
    }

    public static String getMoodSwitch(Context ctx) {
        ensureInit(ctx);
        return mSharedPreferences.getString(MOODSWITCH, "0");
    }


    //考虑到开关 判断是否显示3段音频
    public static void setiSvoiceWav(Context ctx, String isCorrect) {
        ensureInit(ctx);
        // Text flag, defaulting to "0".
        mSharedPreferences.edit().putString(SVOICE_WAV, isCorrect).commit();
    }

    public static String getIsVoiceWav(Context ctx) {
        ensureInit(ctx);
        return mSharedPreferences.getString(SVOICE_WAV, "0");
    }

    //判读是否需要传入家长的id
    public static void setiSneedParetent(Context ctx, int isCorrect) {
        ensureInit(ctx);
        // Int flag under a literal key, defaulting to 0.
        mSharedPreferences.edit().putInt("isNeedParent", isCorrect).commit();
    }

    public static int getiSneedParetent(Context ctx) {
        ensureInit(ctx);
        return mSharedPreferences.getInt("isNeedParent", 0);
    }


    //自定义类型
    public static void setCustomType(Context ctx, String mood) {
        ensureInit(ctx);
        // Custom type text, defaulting to "".
        mSharedPreferences.edit().putString(CUSTOM_TYPE, mood).commit();
    }

    public static String getCustomType(Context ctx) {
        ensureInit(ctx);
        return mSharedPreferences.getString(CUSTOM_TYPE, "");
    }


    //设置打开类型的时间
    public static void setcouttypeTime(Context ctx, Long time) {
        ensureInit(ctx);
        // The boxed Long parameter throws NullPointerException on unboxing when null is passed.
        mSharedPreferences.edit().putLong(couttypeTime, time).commit();
    }

    public static long getcouttypeTime(Context ctx) {
        ensureInit(ctx);
        // Defaults to 0.
        return mSharedPreferences.getLong(couttypeTime, 0);
    }

    public static void setCourseTaskState(Context context, boolean is) {
        ensureInit(context);
        // Defaults to false.
        mSharedPreferences.edit().putBoolean(courseTaskSwitch, is).commit();
    }

    public static boolean getCourseTaskState(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(courseTaskSwitch, false);
    }

    /**
     * 听力相关
     */
    public static void setReadGuide(Context context, boolean find) {
        ensureInit(context);
        // The read-guide flag is kept by resetSharedPreferences and defaults to true.
        mSharedPreferences.edit().putBoolean(READ_GUIDE, find).commit();
    }

    public static boolean getReadGuide(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(READ_GUIDE, true);
    }

    public static void setReadFont(Context context, int fontsize) {
        ensureInit(context);
        // Font size index, defaulting to 5.
        mSharedPreferences.edit().putInt(READ_FONT_SIZE, fontsize).commit();
    }

    public static int getReadFont(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt(READ_FONT_SIZE, 5);
    }


    /**
     * 用户已经切过模式
     */
    public static void setHasBookStepAll(Context context, boolean is) {
        ensureInit(context);
        // Defaults to false.
        mSharedPreferences.edit().putBoolean(HAS_BOOK_STEPALL, is).commit();
    }

    public static boolean hasBookStepAll(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(HAS_BOOK_STEPALL, false);
    }

    /**
     * 用户换过书了
     */
    public static void bookChanged(Context context, boolean is) {
        ensureInit(context);
        // Defaults to false until the book is recorded as changed.
        mSharedPreferences.edit().putBoolean(HAS_BOOK_CHANGED, is).commit();
    }

    public static boolean hasBookChanged(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(HAS_BOOK_CHANGED, false);
    }

    public static void setPushMessageCode(Context context, String uuid) {
        ensureInit(context);
        // Once stored, this code is returned consistently.
        mSharedPreferences.edit().putString(CODE_PUSH_MESSAGE, uuid).commit();
    }

    public static String getPushMessageCode(Context context) {
        ensureInit(context);
        // With nothing stored, each call makes a new random UUID, so two calls can differ until
        // setPushMessageCode saves one.
        return mSharedPreferences.getString(CODE_PUSH_MESSAGE, UUID.randomUUID().toString());
    }

    /**
     * 取消
     */
    public static void setCancelTime(Context context, Long uuid) {
        ensureInit(context);
        // The boxed Long parameter throws NullPointerException when null is passed.
        mSharedPreferences.edit().putLong(CANCELTIME, uuid).commit();
    }

    public static Long getCancelTime(Context context) {
        ensureInit(context);
        // The long default -1 is boxed to Long, so the result is never null.
        return mSharedPreferences.getLong(CANCELTIME, -1);
    }

    public static void setValueblue(Context ctx, String swithcvale) {
        ensureInit(ctx);
        // Stored under Valueblue. It is read back through getValueble.
        mSharedPreferences.edit().putString(Valueblue, swithcvale).commit();
    }

    public static String getValueble(Context ctx) {
        ensureInit(ctx);
        // Defaults to "0".
        return mSharedPreferences.getString(Valueblue, "0");
    }


    /**
     * s认知相关
     */
    public static void setRenjiDegree(Context context, int isCorrect) {
        ensureInit(context);
        // Degree defaults to 2 when read.
        mSharedPreferences.edit().putInt(RENJI_DEGREE, isCorrect).commit();
    }

    public static int getRenjiDegree(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt(RENJI_DEGREE, 2);
    }

    //默认三个
    public static void setRenjiPreTime(Context context, int isCorrect) {
        ensureInit(context);
        // Defaults to 3, matching the comment above the method.
        mSharedPreferences.edit().putInt(RENJI_PRETIME, isCorrect).commit();
    }

    public static int getRenjiPreTime(Context context) {
        ensureInit(context);
        return mSharedPreferences.getInt(RENJI_PRETIME, 3);
    }

    //分享
    public static void setIsShare(Context context, boolean isShare) {
        ensureInit(context);
        // Defaults to false.
        mSharedPreferences.edit().putBoolean(ISSHARE, isShare).commit();
    }

    public static boolean getIsShare(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(ISSHARE, false);
    }

    //录音
    public static void setIsRecordWav(Context context, String isRecord) {
        ensureInit(context);
        // Text flag, defaulting to "0".
        mSharedPreferences.edit().putString(ISRECORDWAV, isRecord).commit();
    }

    public static String getIsRecordWav(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(ISRECORDWAV, "0");
    }

    //ISpps是否使用新的
    public static void setIsPPSOpenNew(Context context, String isRecord) {
        ensureInit(context);
        // Defaults to "1", so the new path is assumed until "0" or another value is stored.
        mSharedPreferences.edit().putString(ISPPSOPENNEW, isRecord).commit();
    }

    public static String getIsPPSOpenNew(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(ISPPSOPENNEW, "1");
    }

    //是否开启绘本
    public static void setIsPicBookOpen(Context context, boolean isAllOpen) {
        ensureInit(context);
        // Defaults to false.
        mSharedPreferences.edit().putBoolean(ISPICBOOKOPEN, isAllOpen).commit();
    }

    public static boolean getIsPicBookOpen(Context context) {
        ensureInit(context);
        return mSharedPreferences.getBoolean(ISPICBOOKOPEN, false);
    }

    public static void setisminidicteroropen(Context context, boolean isminidicteroropen) {
        ensureInit(context);
        // The parameter shadows the static key field with the same name, so the class qualifier is
        // needed to reach the key text.
        mSharedPreferences.edit().putBoolean(AccentZSharedPreferences.isminidicteroropen, isminidicteroropen).commit();
    }

    public static boolean getisminidicteroropen(Context context) {
        ensureInit(context);
        // Defaults to true.
        return mSharedPreferences.getBoolean(AccentZSharedPreferences.isminidicteroropen, true);
    }

    public static void setH5NameList(Context context, String h5NameList) {
        ensureInit(context);
        // The field getH5NameList is the key, and it is not a call to the method with the same
        // name.
        mSharedPreferences.edit().putString(getH5NameList, h5NameList).commit();
    }

    public static String getH5NameList(Context context) {
        ensureInit(context);
        // Defaults to "".
        return mSharedPreferences.getString(getH5NameList, "");
    }
//------------《好习惯》控制模块-------------

    //是否显示家长讨论区
    public static void setIsParentsShow(Context context, boolean isRecord) {
        ensureInit(context);
        // The five "好习惯" switches from here default to true.
        mSharedPreferences.edit().putBoolean(ISPARENTSSHOW, isRecord).commit();
    }

    public static boolean getIsParentsShow(Context context) {
        ensureInit(context);
        // Reads the parents-area switch.
        return mSharedPreferences.getBoolean(ISPARENTSSHOW, true);
    }

    //是否显示排行榜
    public static void setIsRankShow(Context context, boolean isRecord) {
        ensureInit(context);
        // Commits the rank switch under ISRANKSHOW.
        mSharedPreferences.edit().putBoolean(ISRANKSHOW, isRecord).commit();
    }

    public static boolean getIsRankShow(Context context) {
        ensureInit(context);
        // Defaults to true.
        return mSharedPreferences.getBoolean(ISRANKSHOW, true);
    }

    //是否显示广场
    public static void setIsSquareShow(Context context, boolean isRecord) {
        ensureInit(context);
        // Commits the square switch under ISSQUARESHOW.
        mSharedPreferences.edit().putBoolean(ISSQUARESHOW, isRecord).commit();
    }

    public static boolean getIsSquareShow(Context context) {
        ensureInit(context);
        // Defaults to true.
        return mSharedPreferences.getBoolean(ISSQUARESHOW, true);
    }

    //是否显示家长vip功能
    public static void setIsParentVipShow(Context context, boolean isRecord) {
        ensureInit(context);
        // ISPARENTVIPSHOW's key text is "is_parent_show".
        mSharedPreferences.edit().putBoolean(ISPARENTVIPSHOW, isRecord).commit();
    }

    public static boolean getIsParentVipShow(Context context) {
        ensureInit(context);
        // Defaults to true.
        return mSharedPreferences.getBoolean(ISPARENTVIPSHOW, true);
    }

    //是否开启老师点评
    public static void setIsTeacherEvaluateShow(Context context, boolean isRecord) {
        ensureInit(context);
        // Commits the teacher-evaluation switch.
        mSharedPreferences.edit().putBoolean(ISTEACHEREVALUATESHOW, isRecord).commit();
    }

    public static boolean getIsTeacherEvaluateShow(Context context) {
        ensureInit(context);
        // Defaults to true.
        return mSharedPreferences.getBoolean(ISTEACHEREVALUATESHOW, true);
    }

    //是否开启配音功能
    public static void setIsDubbingGShow(Context context, boolean isRecord) {
        ensureInit(context);
        // Unlike the switches above, the two dubbing switches default to false.
        mSharedPreferences.edit().putBoolean(ISSDUBBINGSHOW, isRecord).commit();
    }

    public static boolean getIsDubbingShow(Context context) {
        ensureInit(context);
        // Defaults to false.
        return mSharedPreferences.getBoolean(ISSDUBBINGSHOW, false);
    }

    //是否开启配音作业功能
    public static void setIsDubbingHomeworkGShow(Context context, boolean isRecord) {
        ensureInit(context);
        // Commits the dubbing-homework switch under ISSDUBBINGHOMEWORKSHOW.
        mSharedPreferences.edit().putBoolean(ISSDUBBINGHOMEWORKSHOW, isRecord).commit();
    }

    public static boolean getIsDubbingHomeworkShow(Context context) {
        ensureInit(context);
        // Defaults to false.
        return mSharedPreferences.getBoolean(ISSDUBBINGHOMEWORKSHOW, false);
    }


    public static void setHomeMsg(Context context, String isRecord) {
        ensureInit(context);
        // Home info JSON text.
        mSharedPreferences.edit().putString(HOMEINFO, isRecord).commit();
    }

    public static String getHomeMsg(Context context) {
        ensureInit(context);
        // Defaults to "{}", an empty JSON object, so it can be parsed without a null check.
        return mSharedPreferences.getString(HOMEINFO, "{}");
    }

    public static String getCommSwitch(Context context) {
        ensureInit(context);
        // Defaults to COMM_SWITCH_OPEN ("0"), so the communication switch reads as open when
        // unset.
        return mSharedPreferences.getString(COMM_SWITCH, AccentZSharedPreferences.COMM_SWITCH_OPEN);
    }


    /**
     * 存储上一次的更新时间
     *
     * @param context
     * @param schoolTime
     */
    public static void setSchoolUrlCasheTime(Context context, String schoolTime) {
        ensureInit(context);
        // The time is stored as the text of a millisecond timestamp.
        mSharedPreferences.edit().putString(SCHOOLURLCASE, schoolTime).commit();
    }

    public static String getShoolUrlCasheTime(Context context) {
        ensureInit(context);
        // "-1" stands for never cached. resetSharedPreferences copies the stored text across.
        return mSharedPreferences.getString(SCHOOLURLCASE, "-1");
    }

    /**
     * 出错清除登录信息
     */
    public static void resetSchoolInfo(Context cxt) {
        // Blanks the names, responses and login pair, sets the four list positions to -1 and turns
        // off auto-login. Ids, URLs, USER_NAME and USER_PWD are left untouched.
        setSchoolName(cxt, "");
        setCityName(cxt, "");
        setProvinceName(cxt, "");
        setAreaName(cxt, "");
        setschoolResponse(cxt, "");
        setAreaResponse(cxt, "");
        setResponse(cxt, "");
        setLoginName(cxt, "");
        setLoginPwd(cxt, "");
        setIntSharedPreInfo(cxt, PROVINCE_NAME_ID, -1);
        setIntSharedPreInfo(cxt, CITY_NAME_ID, -1);
        setIntSharedPreInfo(cxt, SCHOOL_NAME_ID, -1);
        setIntSharedPreInfo(cxt, AREA_NAME_ID, -1);
        setAutoLogin(cxt, false);
    }

    /**
     * 设置跟读下载的背景色
     *
     * @param position
     */
    public static void saveFollowBgColor(int position, Context cxt) {
        ensureInit(cxt);
        // The Context comes second in this method's parameter list, unlike most setters here.
        mSharedPreferences.edit().putInt(FOLLOWBGCOLOR, position).commit();
    }

    /**
     * 获取跟读下载背景色
     */
    public static int getFollowBgColor(Context cxt) {
        ensureInit(cxt);
        // Defaults to 1.
        return mSharedPreferences.getInt(FOLLOWBGCOLOR, 1);
    }

    /**
     * 保存跟读解析出来的信息
     */
    public static void saveFollowInfo(String info, Context cxt, String infoKey) {
        ensureInit(cxt);
        // The caller supplies the key, so each parsed item can have its own entry.
        mSharedPreferences.edit().putString(infoKey, info).commit();
    }

    public static String getFollowInfo(Context cxt, String key) {
        ensureInit(cxt);
        // Returns "" for an unknown key.
        return mSharedPreferences.getString(key, "");
    }

    public static void saveFollowKey(String key, Context cxt) {
        ensureInit(cxt);
        // Stored under FOLLOWKEY.
        mSharedPreferences.edit().putString(FOLLOWKEY, key).commit();
    }

    public static String getFollowKey(Context cxt) {
        ensureInit(cxt);
        // Defaults to "".
        return mSharedPreferences.getString(FOLLOWKEY, "");
    }

    public static void savefieldDistinction(String value, Context cxt) {
        ensureInit(cxt);
        // Stored under fieldDistinction.
        mSharedPreferences.edit().putString(fieldDistinction, value).commit();
    }

    public static String getfieldDistinction(Context cxt) {
        ensureInit(cxt);
        // Defaults to "-1".
        return mSharedPreferences.getString(fieldDistinction, "-1");
    }

    /**
     * 存储学校 并且 其他里面的数据也要存储
     */
    public static void saveLoginSchoolInfo(Context context, School school) {
        // The numeric ids are turned into text with "" + before storing, matching the String-typed
        // id getters.
        setProvinceName(context, school.getProvinceName());
        setCityName(context, school.getCityName());
        setAreaName(context, school.getDistrictName());

        setProvinceId(context, "" + school.getProvinceId());
        setCityId(context, "" + school.getCityId());
        setAreaId(context, "" + school.getDistrictId());

        setSchoolName(context, school.getName());
        // One school id feeds both DOMAIN_D and SCHOOL_ID.
        setDomain(context, school.getId());
        setSchoolId(context, school.getId());
        setSchoolUrl(context, school.getUrl());
        // The cache time becomes the current System.currentTimeMillis() as text.
        setSchoolUrlCasheTime(context, "" + System.currentTimeMillis());
    }

    /**
     * 存储学校 并且 其他里面的数据也要存储,首次使用教学系统
     */
    public static void SaveLoginSchoolInfoForCihui(Context cxt) {
        // Only the name, domain, id, URL and cache time are set. Any previously stored province,
        // city and area remain.
        setSchoolName(cxt, "示例学校");
        setDomain(cxt, "dctj");
        setSchoolId(cxt, "dctj");
        setSchoolUrl(cxt, "http://dc.school-service.example/");
        setSchoolUrlCasheTime(cxt, "" + System.currentTimeMillis());
    }

    public static void clearLoignUserNameAndUserPwd(Context cxt) {
        // Blanks the login pair and disables auto-login, leaving school data alone.
        setLoginName(cxt, "");
        setLoginPwd(cxt, "");
        setAutoLogin(cxt, false);
    }

    /**
     * 保存认知主题
     */
    public static void setRenjiLesson(Context context, String position) {
        ensureInit(context);
        // Theme text, defaulting to "".
        mSharedPreferences.edit().putString(RENJILESSON, position).commit();
    }

    public static String getRenjiLesson(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString(RENJILESSON, "");
    }

    public static void setRenjiContent(Context context, String value) {
        ensureInit(context);
        // Stores the content text under RENJICONTENT.
        mSharedPreferences.edit().putString(RENJICONTENT, value).commit();
    }

    public static String getRenjiContent(Context context) {
        ensureInit(context);
        // Defaults to "".
        return mSharedPreferences.getString(RENJICONTENT, "");
    }

    public static void setRenjiTitle(Context context, String RenjiTitle) {
        ensureInit(context);
        // Stores the title text under RENJITITLE.
        mSharedPreferences.edit().putString(RENJITITLE, RenjiTitle).commit();
    }

    public static String getRenjiTitle(Context context) {
        ensureInit(context);
        // Defaults to "".
        return mSharedPreferences.getString(RENJITITLE, "");
    }


    public static void setHideMode(Context context, String hideMode) {
        ensureInit(context);
        // Literal key "hidemode_", defaulting to "0".
        mSharedPreferences.edit().putString("hidemode_", hideMode).commit();
    }

    public static String getHideMode(Context context) {
        ensureInit(context);
        return mSharedPreferences.getString("hidemode_", "0");
    }

    public static void setPayModelInfo(Context context, String jsonStr, String userId) {
        ensureInit(context);
        // Each user gets its own entry, "payModelInfo-" + userId. For userId "7" the key is
        // "payModelInfo-7".
        mSharedPreferences.edit().putString("payModelInfo-" + userId, jsonStr).commit();
    }

    public static String getPayModelInfo(Context context, String userId) {
        ensureInit(context);
        // A built-in JSON default, with the arrays payTest, payDubbing, payWord, payFowllow and
        // myGradeFowllow. Each entry has a kind, a prompt text and kindOclick 3. It is used only
        // when this user has nothing stored.
        String sTest = "{\n" +
                "    \"payTest\": [\n" +
                "        {\n" +
                "            \"kind\": 1,\n" +
                "            \"homeworkPrompt\": \"非VIP用户只能完成老师布置的通用试卷，请家长登录家长通了解详情\",\n" +
                "            \"practicePrompt\": \"非VIP用户只能完成老师布置的通用试卷，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 2,\n" +
                "            \"homeworkPrompt\": \"非VIP用户不能使用VIP试卷，请家长登录家长通了解详情\",\n" +
                "            \"practicePrompt\": \"非VIP用户不能使用VIP试卷，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 3,\n" +
                "            \"homeworkPrompt\": \"非VIP用户不能使用VIP试卷，请家长登录家长通了解详情\",\n" +
                "            \"practicePrompt\": \"非VIP用户不能使用VIP试卷，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        }\n" +
                "    ],\n" +
                "    \"payDubbing\": [\n" +
                "        {\n" +
                "            \"kind\": 1,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户此作业只能完成一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 2,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户每天体验一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 3,\n" +
                "            \"prompt\": \"您不是VIP用户，不能自主发起合作邀请，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 4,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户每天只能上传一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 5,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户此作业只能上传一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        }\n" +
                "    ],\n" +
                "    \"payWord\": [\n" +
                "        {\n" +
                "            \"kind\": 1,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户此作业只能完成一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 2,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户每天体验一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 3,\n" +
                "            \"prompt\": \"您不是VIP用户，不能发起挑战，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        }\n" +
                "    ],\n" +
                "    \"payFowllow\": [\n" +
                "        {\n" +
                "            \"kind\": 1,\n" +
                "            \"prompt\": \"此模式的纠错打分功能属于VIP功能，非VIP用户只能使用录音模式，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 2,\n" +
                "            \"prompt\": \"您不是VIP用户，不能发起挑战，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 3,\n" +
                "            \"prompt\": \"此模式的纠错打分功能属于VIP功能，非VIP用户只能使用领读模式，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        }\n" +
                "    ],\n" +
                "    \"myGradeFowllow\": [\n" +
                "        {\n" +
                "            \"kind\": 1,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户此作业只能上传一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"kind\": 2,\n" +
                "            \"prompt\": \"本功能属于vip用户的附赠功能，非vip用户此作业只能上传一次，请家长登录家长通了解详情\",\n" +
                "            \"kindOclick\": 3\n" +
                "        }\n" +
                "    ]\n" +
                "}";
        // A stored JSON string for the user always replaces the built-in default.
        return mSharedPreferences.getString("payModelInfo-" + userId, sTest);
    }

    // 设置是否显示连线题的引导
    public static void setShowLinkQuestionGuide(Context context, boolean show) {
        ensureInit(context);
        // Written with apply.
        mSharedPreferences.edit().putBoolean(ANSWER_ASSISTANT_LINK_GUIDE, show).apply();
    }

    // 检测是否显示连线题的引导
    public static boolean isShowLinkQuestionGuide(Context context) {
        ensureInit(context);
        // Defaults to true, so the guide shows until it is turned off.
        return mSharedPreferences.getBoolean(ANSWER_ASSISTANT_LINK_GUIDE, true);
    }

    /**
     * 合作配音的 id（受邀完成合作配音时用），与配音流程的参数一起存在 "dubbing" 里（dubbingCo_id）
     */
    public static void setCoDubbingId(Context context, String coDubbingId) {
        // Stored through DubbingSharedPreferencesUtil under "dubbingCo_id" rather than through
        // either file here. A new helper is built for each call, and no ensureInit is needed.
        new com.raltadex.velranex.utils.DubbingSharedPreferencesUtil(context).setStringValue("dubbingCo_id", coDubbingId);
    }

    /**
     * 合作配音的参与者名字（邀请时存的 coDubbing_name）
     */
    public static String getCoDubbingName(Context context) {
        // Read through the same helper under "coDubbing_name", defaulting to "".
        return new com.raltadex.velranex.utils.DubbingSharedPreferencesUtil(context).getStringValue("coDubbing_name", "");
    }
}
