/*
 * Wraps one Group as a list with a single row. The row shows the group's name as a heading and
 * holds an ExpendedListView. That nested list's rows come from an ExercisesItemAdapterss built
 * over the group's chooses list and the same path.
 */
package com.raltadex.test.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.test.customview.ExpendedListView;
import com.raltadex.test.model.Group;

public class ExercisesItemAdapters extends BaseAdapter {
	Group groap;
	LayoutInflater inflater;
	ViewHolder holder = null;
	Activity activity;
	ExercisesItemAdapterss exercisesItemAdapterss;
	String path;

	public ExercisesItemAdapters(Group groap, Activity activity, String path) {
		this.groap = groap;
		this.activity = activity;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.path=path;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return groap;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.smalltitlelayout, null);
			holder.tvtitle = (TextView) convertView.findViewById(R.id.tv_Smalltitless);
			holder.exercise = (ExpendedListView) convertView.findViewById(R.id.lv_smalltitle);
			holder.exercise.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each "###" in the trimmed name becomes a line break, e.g. "Part 1###Read" shows on two
		// lines.
		String s = groap.groupName.toString().trim().replaceAll("###", "\n");
		holder.tvtitle.setText("" + s);
		// A new inner adapter is built on every bind, so the nested list is rebuilt from the
		// current chooses list each time.
		exercisesItemAdapterss = new ExercisesItemAdapterss(groap.chooses, activity, path);
		holder.exercise.setAdapter(exercisesItemAdapterss);

		return convertView;
	}

	public final class ViewHolder {
		public TextView tvtitle;
		public ExpendedListView exercise;
	}

}
