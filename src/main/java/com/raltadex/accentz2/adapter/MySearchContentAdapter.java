/*
 * Search result list adapter that shows each Book's name in a one-line row and colours the search
 * term with a fixed blue through Commutil.setSomeTextColor. The list and the term are fixed at
 * construction and never replaced, and row views are recycled through a ViewHolder kept as the
 * view tag.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class MySearchContentAdapter extends BaseAdapter {

	private Activity context;
	private List<Book> userInfos;
	private final Object mLock = new Object();
	private ArrayList<Book> mOriginalValues;

	/**
	 * Shared field reassigned on every getView call, so it only ever holds the holder of the row
	 * being bound right now.
	 */
	private ViewHolder viewHolder;
	private String highS1;

	
	public MySearchContentAdapter(Activity context, ArrayList<Book> userInfos, String s1) {
		super();
		this.context = context;
		this.userInfos = userInfos;
		highS1 = s1;
	}
   
	@Override
	public int getCount() {
		return userInfos.size();
	}

	@Override
	public Object getItem(int i) {
		return userInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View convertView = view;
		Book book = userInfos.get(i);
		MyLog.e("WXT","类名===MySearchContentAdapter===方法名===getView: " +highS1);
		// No view to recycle, so a row is inflated and its holder attached as the tag; a recycled
		// row reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.scearch_item, viewGroup, false);
			viewHolder = new ViewHolder();
			viewHolder.lesson_info = (TextView) convertView.findViewById(R.id.lesson_item_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.lesson_info.setText(book.name);
		Commutil.setSomeTextColor(viewHolder.lesson_info, highS1,Color.parseColor("#538fff"));
		return convertView;
	}
	
	
   private class ViewHolder{
	   TextView lesson_info;
   }
	
}
