package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.WordLesson;
import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 选择词表的对话框列表：每行显示一个词表（WordLesson）的名称。
 */
public class DialogAdapter extends BaseAdapter {
	private List<WordLesson> mLessons;
	private LayoutInflater mInflater;

	public DialogAdapter(Context context, List<WordLesson> lessons) {
		this.mLessons = lessons;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mLessons == null ? 0 : mLessons.size();
	}

	@Override
	public Object getItem(int position) {
		return mLessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_dialog_words, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_dialog_words_item);
		name.setText(mLessons.get(position).lessonName);
		return convertView;
	}
}
