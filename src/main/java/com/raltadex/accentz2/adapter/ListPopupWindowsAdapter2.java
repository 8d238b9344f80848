/*
 * Same string-per-row list as ListPopupWindowsAdapter, but it uses the list_popupwindow2_item
 * layout and its popupWindows_item_tView. The base adapter gets the layout id, and convert only
 * sets the text.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 下拉弹窗里的选项列表：每行一段文字。
 */
public class ListPopupWindowsAdapter2 extends CommonAdapter<String> {

	public ListPopupWindowsAdapter2(Context context, List<String> strings) {
		super(context, strings, R.layout.list_popupwindow2_item);
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		((TextView) helper.getView(R.id.popupWindows_item_tView)).setText(item);
	}
}
