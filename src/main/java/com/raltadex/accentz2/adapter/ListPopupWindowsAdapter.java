/*
 * Turns a list of option strings into item_list_popupwindow rows, writing each string into
 * tv_popup_item. convert attaches nothing but the text, so callers can only tell the choices apart
 * by the string itself.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 弹出菜单（list_popupwindow）的列表：每行一个选项文字，点击由调用方按文字区分。
 */
public class ListPopupWindowsAdapter extends CommonAdapter<String> {

	public ListPopupWindowsAdapter(Context context, List<String> items) {
		super(context, items, R.layout.item_list_popupwindow);
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		((TextView) helper.getView(R.id.tv_popup_item)).setText(item);
	}
}
