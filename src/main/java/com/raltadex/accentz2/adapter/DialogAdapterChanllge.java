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
 * 选择挑战的对话框列表：每行显示一条挑战的词表名（调用方已去掉 "$$$" 之后的部分）。
 * 列表由调用方直接调整顺序后 notifyDataSetChanged，故持有同一个 List。
 */
public class DialogAdapterChanllge extends BaseAdapter {
	private List<String> mChallenges;
	private LayoutInflater mInflater;

	public DialogAdapterChanllge(Context context, List<String> challenges) {
		this.mChallenges = challenges;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mChallenges == null ? 0 : mChallenges.size();
	}

	@Override
	public Object getItem(int position) {
		return mChallenges.get(position);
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
		name.setText(mChallenges.get(position));
		return convertView;
	}
}
