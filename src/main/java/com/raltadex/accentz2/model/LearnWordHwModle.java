package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 单词闯关 比较作业所需数据
 */
public class LearnWordHwModle {
	/* 单词id */
	public String wordId;
	/* 单词  */
	public String word;
	/* 中文  */
	public String cnText;
	/* 图片素材  */
	public String wordPic;
	/* mp3  */
	public String wordMP3;
	/* 本地路径  */
	public String imgPath;
	/* 对应的两个单词  */
	public ArrayList<String> matchWords = new ArrayList<>();
	/* 0 图片  1 听音选意  2 听音跟读-看文字跟读  3 听音跟读-看图跟读  4 听音跟读-听音跟读  5 看图选词 */
	public String type = "0";
}
