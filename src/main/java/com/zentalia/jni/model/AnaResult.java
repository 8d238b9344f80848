package com.zentalia.jni.model;

/**
 * Result of a speech evaluation, filled by the native scorers.
 */
public class AnaResult {
	/** 百分制总分 */
	public int hundred;
	/** 返回码: 0 正常, 负数 未检测到声音或失败, 正数 读得不完整 */
	public int returncode;
	/** dataWord 中的单词数 */
	public int wordSize;
	/** 每个单词的音节得分 */
	public Words[] dataWord;
	/** 识别日志, 以 "| 分数}" 结尾 */
	public String logstring;
}
