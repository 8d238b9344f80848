package com.raltadex.test.model;

public class TopicConstant {

	/**
	 * Event codes reuse the values "1", "2" and "4" of the question type codes below, so compare
	 * them only with event fields and never with group types.
	 */
	public static final String TYPE_EVENT_1 = "1";//播放录音 【最先一个】
	public static final String TYPE_EVENT_2 = "2";//波形播放
	public static final String TYPE_EVENT_3 = "3";//播放文本
	public static final String TYPE_EVENT_4 = "4";//答案 K 点亮  A ，最后开启	B 灰色 	C 蓝色
	public static final String TYPE_CHOOSE = "1";// 选择题
	/**
	 * Has no name in GroupType, so GroupType.getType returns null for it.
	 */
	public static final String TYPE_EASY = "2";// 易家的一整套题
	public static final String TYPE_BLANK = "4";// 填空
	public static final String TYPE_REPEAT = "5";// 朗读
	public static final String TYPE_QUESTION = "6";// 问答题
	public static final String TYPE_HUATI = "7";// 话题简述

}
