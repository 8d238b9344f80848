/*
 * Fills a chooser list with word lessons. The base adapter is given the item_dialog_words layout,
 * and convert only writes each lesson's lessonName into the row's single text view.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltadex.accentz2.WordLesson;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 选择词表的对话框列表：每行显示一个词表（WordLesson）的名称。
 */
public class DialogAdapter extends CommonAdapter<WordLesson> {

	public DialogAdapter(Context context, List<WordLesson> lessons) {
		super(context, lessons, R.layout.item_dialog_words);
	}

	@Override
	public void convert(ViewHolder helper, WordLesson item) {
		((TextView) helper.getView(R.id.tv_dialog_words_item)).setText(item.lessonName);
	}
}
