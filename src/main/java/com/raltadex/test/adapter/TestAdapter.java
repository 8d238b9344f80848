/*
 * Lists exam books by showing each book's name in an item_tingshuo row, with every "@" in the name
 * shown as an apostrophe.
 */
package com.raltadex.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.test.model.ExamBook;

import java.util.List;

public class TestAdapter extends ArrayAdapter<ExamBook> {

	private Context mContext;

	public TestAdapter(Context context, List<ExamBook> texts) {
		super(context, 0, texts);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cached holder is stored as the row's tag on inflation and read back when a row is
		// reused.
		ViewHolder viewholder = new ViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_tingshuo, parent, false);
			viewholder.title = (TextView) convertView
					.findViewById(R.id.tv_listener);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();

		}
		ExamBook book = getItem(position);
		// Each "@" in the stored name is shown as an apostrophe, e.g. "Tom@s Book" reads "Tom's
		// Book".
		viewholder.title.setText(book.bookName.replace("@", "'"));
		return convertView;

	}

	public class ViewHolder {
		public TextView title;
	}

}
