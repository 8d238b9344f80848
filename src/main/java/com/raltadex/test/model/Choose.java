/*
 * Holds one choice question with up to seven option strings, the answer in check, and the group
 * and directory data it belongs to; getCheckCount reports how many of the first five options are
 * filled.
 */
package com.raltadex.test.model;

import android.text.TextUtils;

import java.io.Serializable;

/**选择题类
 */
public class Choose implements Serializable{
	private static final long serialVersionUID = 7677611276850158697L;
	public String id;
	public String title;
	public String item1;
	public String item2;
	public String item3;
	public String item4;
	public String item5;
	public String item6;
	public String item7;
	public String check = "";
	public boolean isImage;
	public String groupName = "";
	public String groupDec = "";
	public String groupDec1 = "";
	public String dir = "";
	
	public Choose() {
	}

	/**
	 * Sets every field except groupDec1, which keeps its empty-string default.
	 */
	public Choose(String id, String title, String item1, String item2,
			String item3, String item4,String item5,String item6,String item7, String check, boolean isImage,
			String groupName, String groupDec, String dir) {
		super();
		this.id = id;
		this.title = title;
		this.item1 = item1;
		this.item2 = item2;
		this.item3 = item3;
		this.item4 = item4;
		this.item5 = item5;
		this.item6 = item6;
		this.item7 = item7;
		this.check = check;
		this.isImage = isImage;
		this.groupName = groupName;
		this.dir = dir;
		this.groupDec = groupDec;
	}

	@Override
	public String toString() {
		// Lists the question and its options only; the group and directory fields are left out.
		return "Choose{id='" + id + "', title='" + title + "', item1='" + item1
				+ "', item2='" + item2 + "', item3='" + item3 + "', item4='" + item4
				+ "', item5='" + item5 + "', item6='" + item6 + "', item7='" + item7
				+ "', check='" + check + "', isImage=" + isImage + "}";
	}
	
	/**
	 * Counts non-empty options among item1 to item5 only, and TextUtils.isEmpty treats null and ""
	 * alike, so options "A", "", null, "B", "C" give 3, and item6 and item7 are never counted.
	 */
	public int getCheckCount(){
		int count = 0;
		if (!TextUtils.isEmpty(this.item1)) {
			count++;
		}
		if (!TextUtils.isEmpty(this.item2)) {
			count++;
		}
		if (!TextUtils.isEmpty(this.item3)) {
			count++;
		}
		if (!TextUtils.isEmpty(this.item4)) {
			count++;
		}
		if (!TextUtils.isEmpty(this.item5)) {
			count++;
		}
		
		return count;
	}
}
