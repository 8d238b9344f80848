package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 下拉弹窗里的选项列表：每行一段文字。
 */
public class ListPopupWindowsAdapter2 extends BaseAdapter {

	private final List<String> strings;
	private final LayoutInflater inflater;

	public ListPopupWindowsAdapter2(Context context, List<String> strings) {
		this.strings = strings;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return strings == null ? 0 : strings.size();
	}

	@Override
	public Object getItem(int position) {
		return strings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_popupwindow2_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.popupWindows_item_tView);
		textView.setText(strings.get(position));
		return convertView;
	}
}
