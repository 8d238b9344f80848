/*
 * Defines question type codes as strings, plus a separate set of event type codes. The event codes
 * "1" to "4" reuse values that also appear among the question types, so a code only has meaning
 * together with the set it is compared against.
 */
package com.velranex.etesttool.constant;

/**
 * 题目类型常量类
 */
public class TopicConstant {
    /**
     * 多选题
     */
    public static final String TYPE_CHOOSE = "1";
    public static final String TYPE_EASY = "2";
    /**
     * 复述模仿题
     */
    public static final String TYPE_REPEAT = "5";
    /**
     * 填空题
     */
    public static final String TYPE_BLANK = "4";
    /**
     * 主观题,回答问题
     */
    public static final String TYPE_QUESTION = "6";
    /**
     * 话题
     */
    public static final String TYPE_HUATI="7";

    /**
     * 口语无限,听辨选择题
     */
    public static final String TYPE_EVENT_1 = "1";
    /**
     * 口语无限,期终考试
     */
    public static final String TYPE_EVENT_2 = "2";
    /**
     * 口语无限,期末考试
     */
    public static final String TYPE_EVENT_3 = "3";
    /**
     * 口语无限,听力试卷评测
     */
    public static final String TYPE_EVENT_4 = "4";


}
