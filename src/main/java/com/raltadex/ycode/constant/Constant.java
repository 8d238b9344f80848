/*
 * Holds app-wide constants and one path helper. The int codes tell a match apart from homework,
 * the string model codes tag each kind of homework or sync content, and the two nested classes
 * group string error codes and server action paths. getBaseFilePath asks checkSD whether external
 * storage is mounted and builds the app's working folder on external storage or, failing that, in
 * the app's internal files directory. Several model codes share a value across groups, so a code
 * alone does not tell which group it came from.
 */
package com.raltadex.ycode.constant;

import android.content.Context;
import android.os.Environment;

public class Constant {

    /**
     * Int type codes, unlike the string model codes further down.
     */
    public static final int TYPE_MATCH = 0;// 比赛
    public static final int TYPE_WORK = 1;// 作业
    public static final int ALL_WORK = 2; // 列表作业类型

    /**
     * Same numeric value as the string DUBBING_MATCH code "8", but this one is an int.
     */
    public static final int AuditionsShuttleJuesai = 8; // 海选--》决赛---配音比赛


    /**
     * Key under which a homework task id is passed to a detail screen.
     */
    public static final String HOMEWORK_DETAIL_TASKID = "taskId";

    /** 侧滑菜单小红点：好友聊天、挑战、空间留言、消息的未读总数 */
    public static int total = 0;  // 数据库思创表，字段TASK_ID

    /**
     * The result always ends in "/kouyu_py/", so callers can append a file name directly. For
     * example, with storage mounted it is the external storage root plus "/kouyu_py/". This method
     * only builds the string and does not create the folder.
     */
    public static String getBaseFilePath(Context context) {
        String kyPath = "";
        if (checkSD()) {
            kyPath = Environment.getExternalStorageDirectory().getPath()
                    + "/kouyu_py/";
        } else {
            kyPath = context.getApplicationContext().getFilesDir().getPath()
                    + "/kouyu_py/";
        }
        return kyPath;
    }

    /**
     * Returns true only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as
     * not mounted and sends the path to internal storage.
     */
    private static boolean checkSD() {
        boolean codes = false;
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            codes = true;
        } else {
            codes = false;
        }
        return codes;
    }

    /**
     * Upload and download error codes kept as strings. Each second-stage variant is its
     * first-stage code plus ten, for example 106 and 116, or 103 and 113.
     */
    public class TestErrorCode {

        /****************************** 下载压缩包的相关错误code *****************************/
        public final static String GET_URL_NETWORK_ERROR = "101"; // 获取URL，网络异常

        public final static String GET_URL_PARAM_ERROR = "102"; // 获取URL,forkey为null

        public final static String GET_URL_SERVER_ERROR = "103"; // 获取URL,服务器全部返回的null

        public final static String GET_URL_BOOK_ERROR = "104"; // 获取到的reUrl为null
        public final static String MD5_ERROR_1 = "105";



        public final static String MP3_SIZE_ERROR_1 = "106"; // 压缩包下载后，的大小，与服务器上的大小不一致
        public final static String MP3_SIZE_ERROR_2 = "116"; // 单独下载一个mp3后，的大小，与服务器上的大小不一致

        public final static String MP3_TIME_ERROR_1 = "107"; // 数据库中地参考时间，与服务器上的大小不一致
        public final static String MP3_TIME_ERROR_2 = "117"; // 在进行练习时，检验数据库中的参考时间，与服务器的参考时间不一致

        public final static String GET_ZIP_NETWORK_ERROR_1 = "108"; // 第一次下载压缩包，IO异常
        public final static String GET_ZIP_NETWORK_ERROR_2 = "118"; // 当分段下载完成还出现IO异常

        public final static String GET_ZIP_SERVER_ERROR_2 = "113"; // 服务器全部返回的null


        /****************************** 下载压缩包的相关错误code *****************************/

        public final static String MD5_ERROR_2 = "115";


    }

    /**
     * Action paths are relative and end in "?", so query parameters can be appended straight after
     * them. service_hall is the only absolute URL, and matchViewResults is a bare name with no
     * "?".
     */
    public class NetUrl {

        public static final String upLoadRecordAction="saveDubbingSoundRecordForPhone.action?"; // 个人主题配音老师--\个人主题配音专业老师
        public static final String upLoadRecordActionCo="saveDubbingSoundRecordForPhoneCo.action?"; // 多人主题配音老师-- 多人主题配音专业老师
        public static final String upLoadRecordActionHw="saveDubbingSoundRecordForPhoneHw.action?"; // 无题目配音
        public static final String upLoadRecordAction_match="saveDubbingMatchSoundRecord4Phone.action?"; // 提交配音找邓老师比赛的配音
        public static final String upLoadRecordAction_auditionMatch="saveDubbingSoundRecordAudForPhone.action?";// 提交配音找邓老师海选的配音
        public static final String upLoadDubbingActionCo = "saveCooperateDubbingForPhoneCo.action?"; // 提交配合配音的记录


        public static final String service_hall = "http://weixin.app.example/gotoCommonwealClassWX.action?";
        public static final String matchViewResults="matchViewResults";

    }

    /*******model的类型  */
    /**follow 代表跟读作业 */
    public static String FOLLOW_WORK = "1";
    
    /**follow_work_holiday 代表假期跟读作业 */
    public static String FOLLOW_WORK_holiday = "16";
    
    /**listen_test 代表听力测试 */
    public static String LISTEN_TEST = "2";
    
    /**读题作业 */
    public static String SPEAK_TEST = "3";
    /**
     * Same value as READ_TEST_syn.
     */
    public static String READ_TEST = "4";
    
    /**fanting_test 代表翻听测试 */
    public static String FANTING_TEST = "5";

    /**mock_test 代表模拟考试 */
    public static String MOCK_TEST = "6";
    
    /**听写默写，单词默写  */
    public static String WORD_WORK = "7"; // 听写默写，拼写单词的一部分
    
    /**配音比赛*/
    public static String DUBBING_MATCH = "8";
    
    /**配音作业*/
    public static String DUBBING_WORK = "9";
    
    /**
     * Same value as DIRECT_WORK_syn.
     */
    public static String DIRECT_WORK = "10";
    
    /**自定义作业，定义为老师班级 */
    public static String SMALL_WORK = "11";
    
    /**自定义作业，拍照，视频，成长页 */
    public static String PIC_WORK = "12";
    
    /**自定义作业  句子翻译 */
    public static String AI_WORK = "21";
    
    /*听写通*/
    public static String SPELL_WORD_MATCH = "14";
    
    /**海选作业  */
    public static String SEA_AUDITION = "22";

    /**人机对话  */
    public static String RENJI_DIALOG = "23";
    
    /*同步作品*/
    public static String SYNC_WORK = "24";

    /*绘本作文*/
    public static String PICBOOK_WORK = "25";
    
    /**
     * Shares "18" with define_proposition_composition.
     */
    public static String zuowen_pigai = "18";
    
    /*答疑助手*/
    public static String ANSWER_ASSISTANT = "51";

    /*假期作业*/
    public static String VACATION_HOMEWORK_FST = "26";
    
    /**
     * The sync group repeats many values of the plain group, for example "1", "2", "3", "4", "7",
     * "10" and "21".
     */
    public static String FOLLOW_WORK_syn = "1";
    /**listen_test 代表听力测试 */
    public static String LISTEN_TEST_syn = "2";
    
    /**读题作业 */
    public static String SPEAK_TEST_syn = "3"; 
    /**
     * A separate sync speaking code, distinct from SPEAK_TEST_syn "3".
     */
    public static String SPEAK_TEST_syn_1 = "311";
    public static String READ_TEST_syn = "4";
    
    /**听写默写，单词默写  */
    public static String WORD_WORK_syn = "7"; // 听写默写，拼写单词的一部分
    
    public static String DIRECT_WORK_syn = "10"; 
    
    /**自定义作业  句子翻译 */
    public static String AI_WORK_syn = "21";
    
    /**
     * Sync dictation codes sit in the hundreds, apart from the single-digit model codes.
     */
    public static String tingxie_syn = "112";
    public static String follow_work_bs_syn = "101";
    /**同步听写单词的model*/
    public static String tingxie_danci_h5 = "113";
    /**同步听写短文的model*/
    public static String tingxie_canci_h5 = "111";
    
    /*同步绘本*/
    public static String huiben_sync = "25";
    /**
     * Same value as DUBBING_WORK "9", and huiben_sync likewise matches PICBOOK_WORK "25".
     */
    public static String film_sync = "9";
    
    public static String define_proposition_composition= "18";
    /**
     * Same value as PIC_WORK, and the next line matches SMALL_WORK "11".
     */
    public static String define_video_photo="12"; //自定义作业，拍照，视频，成长页 
    public static String define_teacher_class = "11"; 


}
