/*
 * Lists word books in the shared item_dialog_words row. The base adapter is given that layout, and
 * convert only sets the row's single text view to the book's bookName, with no other formatting.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltadex.accentz2.model.WordBook;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 选择教材的对话框列表：每行显示一本教材（WordBook）的名称。
 */
public class DialogWordBookAdapter extends CommonAdapter<WordBook> {

	public DialogWordBookAdapter(Context context, List<WordBook> books) {
		super(context, books, R.layout.item_dialog_words);
	}

	@Override
	public void convert(ViewHolder helper, WordBook item) {
		((TextView) helper.getView(R.id.tv_dialog_words_item)).setText(item.bookName);
	}
}
