package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.model.WordBook;
import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 选择教材的对话框列表：每行显示一本教材（WordBook）的名称。
 */
public class DialogWordBookAdapter extends BaseAdapter {
	private List<WordBook> mBooks;
	private LayoutInflater mInflater;

	public DialogWordBookAdapter(Context context, List<WordBook> books) {
		this.mBooks = books;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mBooks == null ? 0 : mBooks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBooks.get(position);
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
		name.setText(mBooks.get(position).bookName);
		return convertView;
	}
}
