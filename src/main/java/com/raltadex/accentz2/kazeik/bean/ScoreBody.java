package com.raltadex.accentz2.kazeik.bean;

//json的value值分数
public class ScoreBody {
	/**
	 * Defaults to false, so an unset value reads as wrong.
	 */
	public boolean isRight;// 是否正确
	public String score;
	public String errorAsk;// 错误的答案
	public String rightAsk;// 正确答案
	public String standardAsk;// 题库标准答案
}
