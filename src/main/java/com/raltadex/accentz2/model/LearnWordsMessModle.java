package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 单词闯关 开发模式修改：用于所需数据
 */
public class LearnWordsMessModle {
	/**
	 * Starts at 0, so an entry counts as correct until it is set to -1.
	 */
	public int states = 0;//0 正确 ，-1 错误
	/* 单词  */
	public String wordEN;
	/* 中文  */
	public String wordCN;
	/* 单词ID  */
	public String wordID;
	/* 图片路径  */
	public String img;
	/* mp3  */
	public String mp3;
	/* 本地路径  */
	public String imgPath;
	/* 0 图片  1 听音选意  2 听音跟读-看文字跟读  3 听音跟读-看图跟读  4 听音跟读-听音跟读  5 看图选词 */
	public String type;
	/* 对应的两个单词  */
	public ArrayList<String> options = new ArrayList<String>();

}
