/*
 * Defines the key names used to pass data between screens in Intent extras and Bundles. They cover
 * the exam and its content, start time, score id, playback speed, mock flag, web page url and
 * title, and where a screen was opened from. Each constant is only a key; the values carried are
 * chosen by the code that puts them.
 */
package com.velranex.etesttool.constant;

/**
 * Intent常量类
 */
public class IntentConstants {

    public static final String INTENT_SPECIAL_TYPE = "intent_special_type";//考试的类型
    public static final String INTENT_EXAM = "intent_exam";//Bundle  封装exam
    public static final String INTENT_EXAM_CONTENT = "intent_exam_content";//Bundle  封装ExamContent
    public static final String INTENT_EXAM_STARTTIME = "intent_exam_startTime";//整张卷子开始的时间
    public static final String INTENT_EXAM_SCOREID = "intent_exam_scoreid";//开始作业的时候返回的id
    public static final String INTENT_EXAM_SPEED = "intent_exam_speed";//考试倍速

    public static final String INTENT_EXAM_IS_MOCK = "intent_exam_is_mock";//是否模考

    public static final String INTENT_WEB_URL = "intent_web_url";
    public static final String INTENT_WEB_TITLE = "intent_web_title";

    // 1 按ID开启活动查看，2（仅自由练习）按教材，3（模考竞赛，做作业）跳转
    public static final String JUMP_FROM = "jump_from";
    // 当 JUMP_FROM 值为 2 时，需要的教材三个ID
    public static final String ID = "id";

    /**
     * The stored key text is "intent_exam_name" although the constant says EVENT, so receivers
     * must read it through this constant rather than a typed literal.
     */
    public static final String INTENT_EVENT_NAME = "intent_exam_name";
    public static final String INTENT_EVENT_CONTENT = "intent_event_content";

    public static final String INTENT_EXAM_ISNOT_PRACTICE= "intent_exam_isnot_practice";

    public static final String TITLE = "title";//题目

    public static final String ESSAY_INDEX = "essay_photo_index"; // 作文照片的index
    public static final String ACTIVATION_CODE = "activationCode"; // 扫码中的激活码
}
