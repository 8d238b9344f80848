/*
 * Shows ExamBook names as single-text rows, each with the jaintou_ic drawable at dp_20 size
 * attached to the text. The list given to the constructor is read directly for the count, the
 * items and each row, so it must not be null.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.model.ExamBook;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.kouyu.R;

import java.util.List;

public class FanTingBookAdapter extends BaseAdapter {
	private List<ExamBook> mFanTingBookArr;
	private LayoutInflater mInflater;
	private Context cxt;

	public FanTingBookAdapter(Context context, List<ExamBook> mFanTingBookArr) {
		this.mFanTingBookArr = mFanTingBookArr;
		cxt = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mFanTingBookArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mFanTingBookArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Each row's id is simply its position.
		return position;
	}

	class ViewHolder {
		TextView mBookName;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh;
		if (v == null) {
			vh = new ViewHolder();
			v = mInflater.inflate(R.layout.fanting_book_item, parent, false);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// The text view is looked up on every bind and then stored in the holder.
		vh.mBookName = (TextView) v.findViewById(R.id.fanting_book_item);
		CommonUtil.setTextViewDrawble(vh.mBookName,cxt.getResources().getDrawable(R.drawable.jaintou_ic),
                cxt.getResources().getDimensionPixelOffset(R.dimen.dp_20),
                cxt.getResources().getDimensionPixelOffset(R.dimen.dp_20), 3,
                cxt.getResources().getDimensionPixelOffset(R.dimen.dp_20));
		ExamBook fanTingBookBean = mFanTingBookArr.get(position);
		// Every "@" in the book name is shown as an apostrophe, e.g. "Children@s Songs" becomes
		// "Children's Songs".
		vh.mBookName.setText(fanTingBookBean.bookName.replaceAll("@", "'"));
		return v;
	}
}
