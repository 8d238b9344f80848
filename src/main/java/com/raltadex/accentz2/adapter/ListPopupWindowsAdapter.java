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
 * 弹出菜单（list_popupwindow）的列表：每行一个选项文字，点击由调用方按文字区分。
 */
public class ListPopupWindowsAdapter extends BaseAdapter {
	private List<String> mItems;
	private LayoutInflater mInflater;

	public ListPopupWindowsAdapter(Context context, List<String> items) {
		this.mItems = items;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_popupwindow, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_popup_item);
		text.setText(mItems.get(position));
		return convertView;
	}
}
