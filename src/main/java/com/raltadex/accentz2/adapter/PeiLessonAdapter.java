/*
 * Binds dubbing lessons from MyBaseAdapter's allData to list_item_lesson_peiyin rows, with
 * LessonView caching the two text views. Whether a lesson is downloaded is looked up on every bind
 * in the application's record map, so the label matches the map at the moment the row is drawn.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.bean.Record;

import java.util.Map;

/**
 * 一本书的配音片段：每行是片段名，已下载到本地的片段标出“已下载”。
 */
public class PeiLessonAdapter extends MyBaseAdapter<PeiLessons> {

	static class LessonView {
		TextView videoNameTView;
		TextView isLoadTView;
	}

	public PeiLessonAdapter(Context cont) {
		super(cont);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LessonView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_lesson_peiyin, parent, false);
			holder = new LessonView();
			holder.videoNameTView = (TextView) convertView.findViewById(R.id.video_name);
			holder.isLoadTView = (TextView) convertView.findViewById(R.id.is_load);
			convertView.setTag(holder);
		} else {
			holder = (LessonView) convertView.getTag();
		}
		// With a null list or an out-of-range position, the reused view keeps whatever it showed
		// last.
		if (allData != null && position < allData.size()) {
			PeiLessons lesson = allData.get(position);
			holder.videoNameTView.setText(lesson.cname);
			Map<String, Record> records = ((AccentZApplication) context.getApplicationContext()).getRecordMap();
			// The key joins bookId and id with an underscore; bookId 12 and id 5 give "12_5". A
			// null map counts as not downloaded.
			boolean loaded = records != null && records.get(lesson.bookId + "_" + lesson.id) != null;
			// The text is always the same, so only the visibility depends on the lookup.
			holder.isLoadTView.setText(context.getString(R.string.dubbing_downloaded));
			holder.isLoadTView.setVisibility(loaded ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}
}
