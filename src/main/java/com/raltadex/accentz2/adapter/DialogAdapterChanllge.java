/*
 * Shows plain strings in the same item_dialog_words row that the lesson chooser uses. convert
 * writes each string unchanged, so any trimming or reordering must already be done in the list
 * that is passed in.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 选择挑战的对话框列表：每行显示一条挑战的词表名（调用方已去掉 "$$$" 之后的部分）。
 * 列表由调用方直接调整顺序后 notifyDataSetChanged，故持有同一个 List。
 */
public class DialogAdapterChanllge extends CommonAdapter<String> {

	public DialogAdapterChanllge(Context context, List<String> challenges) {
		super(context, challenges, R.layout.item_dialog_words);
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		((TextView) helper.getView(R.id.tv_dialog_words_item)).setText(item);
	}
}
