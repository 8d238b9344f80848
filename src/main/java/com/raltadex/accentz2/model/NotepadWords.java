/*
 * Word notebook entry combining word data (English, Chinese, example sentence, audio URLs, review
 * count) with the Android views and open state of the list row that shows it.
 */
package com.raltadex.accentz2.model;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltadex.accentz2.view.SlidingDeleteView;

public class NotepadWords {

	public String notepadId;// 记事本id
	public String wordEN;// 单词英文
	public String wordCN;// 单词中文
	public boolean isChecked;// 是否选中
	public String img; // 图片路径
	public String sentence;// 例句
	public String reference;


	public boolean isItemBottomLayoutOpen = false;// 该Item的布局是否展开
	public RelativeLayout mItemBottomLayout;// 布局
	public ImageView mImgArrow;// 下拉图标
	public CheckBox mmItemCheckBox;// checkbox
	public RelativeLayout mItemCheckBox;// checkbox
	public SlidingDeleteView slideView;// item

	public String mp3Url;// 例句mp3地址
	public String mp3WordUrl;//单词mp3地址
	public String reviewCount;//复习了多少次
	public String time;//背诵是时间
	public NotepadWords(){

	}

	/**
	 * notepadId 不为空时按 notepadId 比较，否则采用默认的地址比较
	 * @param o
	 * @return
	 */
	@Override
	public boolean equals(Object o) {
		// Casts o without a type check, so a non-NotepadWords argument throws ClassCastException,
		// and an argument whose notepadId is null compares unequal. Example: two entries with id
		// "5" are equal even if their other fields differ.
		if (o!=null&&notepadId!=null){
			return this.notepadId.equals(((NotepadWords) o).notepadId);
		}else {
			return super.equals(o);
		}

	}

	@Override
	public String toString() {
		String s = "";
		s += "notepadId=" + notepadId + ", ";
		s += "wordEN=" + wordEN + ", ";
		s += "wordCN=" + wordCN + ", ";
		s += "sentence=" + sentence;
		return s;
	}
}
