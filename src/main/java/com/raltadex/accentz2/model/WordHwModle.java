package com.raltadex.accentz2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师布置给自己的的单词作业
 *
 */
public class WordHwModle {

	// 作业状态:  0：未开始   1：已开始   2：已结束    3：设置状态   4：缓存未发布   5：缓存已发布  6：作业过期未提交
	public  int status;  
	// 是否是原生单词（0：教材；1：原生）
	public  int nativestatus = 0;  
	public String lessonId;
	public int noPracticeWord;//未学习单词数
	public List<LearnWordHwModle> words ;
	 
	/**
	 * words starts as an empty list, so callers can iterate it without a null check unless it is
	 * replaced.
	 */
	public WordHwModle() {
		words = new ArrayList<LearnWordHwModle>();
	}
}
