/*
 * Serializable sentence of a lesson with its text, translation, role and type, plus the latest
 * scoring output: return code, worst words, per-syllable score strings and good, normal and bad
 * syllable counts. Constants name the explain, teacher and segment-length choices.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Sentence implements Serializable {
	public static final int EXPLAIN_ONLY = 1;
	public static final int TEACHER_ONLY = 2;
	/**
	 * 3 equals the bitwise OR of EXPLAIN_ONLY and TEACHER_ONLY.
	 */
	public static final int BOTH = 3;
	/** 片段音频文件名为 二进制字符串，长度2 */
	public static final String ALL_FILE_NAME_CHANG = "l";
	/** 短片段 */
	public static final int LENGTH_TYPE_DUAN = 0;
	/** 长片段 */
	public static final int LENGTH_TYPE_CHANG = 1;
	public long id;
	public long lessonId;
	public long bookId;
	public String role;
	public String senText;
	public String senCNText;

	/** 0 Sentence 1 Dialogue */
	public int type;

	/** 总分 */
	public int TotalSyllable;
	/**
	 * -100 until a scoring result sets it.
	 */
	public int returncode = -100;// 返回码
	public int syllableNum;// 句子中单词个数
	/**
	 * Both worst-word lists stay null until assigned.
	 */
	public List<String> worstList;// 最差三个单词 只有整句跟读才有
	public String scoreList;
	public ArrayList<String> DicworstList;// 字典最差发音单词

	/** Color level array */
	public String scoreListC;
	public int goodSyllable;
	public int normalSyllable;
	public int badSyllable;
	public String part;// 片段第几部分

	/**
	 * 百分比(不是百分制，算法上1为100%，0.85为85%，服务器上乘以100了)
	 */
	public short hundred;
	public String isyb="0";

	/** 0 短片段 1长片段 */
	public int length_type=LENGTH_TYPE_DUAN;
	/** 单词是否需要吗  */
	public String importWords;//0不需要过关，1需要过关
	/** 单词是否需要显示吗进过过关判断  独立出来的逻辑。。有坑*/
	public String isimp="0";//0不需要过关，1需要过关

	public int oldIndex = 0;
}
