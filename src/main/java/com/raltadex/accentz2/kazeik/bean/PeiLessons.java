/*
 * Holds one lesson's data, with ids, names, audio and video paths and counts as plain public
 * fields.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

/**
 * 复述列表的bean
 */
public class PeiLessons implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java derives one from the class shape.
	 */
	public long id;
	public String cname;
	public long bookId;
	public String wav;
	public long composeCount;
	public String urlPath;
	public int num;
	public String ename;
	public long samplingRate;
	public int schoolType;// 判断年级

	/**
	 * 0 非跟读课文 ， 1 跟读课文
	 */
	public long indexs;

	public String dubbingBook; // 习题本的路径;
	
	public String flv;
	public String wavNospeak;
	public String flvNospeak;
	
	// 用于首页的风暴
	public String imgUrl;

}
