/*
 * Lists HWork entries as rows showing the book name, an arrow, and the lesson name. The list
 * starts empty and is replaced whole by setAllOperation, which triggers a redraw. getView reuses
 * row views through a ViewHolder kept in each view's tag.
 */
package com.raltadex.accentz2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltadex.accentz2.model.HWork;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

public class MobileOperationAdapter extends BaseAdapter{
     List<HWork> allOperation ;
     Context cont;
     
	public MobileOperationAdapter(Context con){
		allOperation = new ArrayList<HWork>();
		this.cont = con;
	}
	
	/**
	 * Keeps the given list by reference. datas must not be null, because getCount calls isEmpty on
	 * it.
	 */
	public void setAllOperation(List<HWork>datas){
		allOperation=datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int res=0;
		
		// For an empty list this returns the same 0 that size would give.
		if(allOperation.isEmpty()){
			res =0;
		}else
		{
			res = allOperation.size();
		}
		return res;
	}

	@Override
	public Object getItem(int position) {
		return allOperation.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row is inflated and looked up; a recycled row reuses the holder in its tag.
		if(convertView == null){
			convertView= LayoutInflater.from(cont).inflate(R.layout.listview_homework_item_h, null);
			holder = new ViewHolder();
			holder.bName=(TextView)convertView.findViewById(R.id.hw_bookname);
			holder.lName=(TextView)convertView.findViewById(R.id.hw_lessonname);
			convertView.setTag(holder);
		}else{
			holder= (ViewHolder)convertView.getTag();
		}
		
		HWork hw1 = allOperation.get(position);
		// The book name gets a trailing arrow so the row reads as book, then lesson.
		holder.bName.setText(hw1.bookName+" ->");
		holder.lName.setText(hw1.lessonName);
		return convertView;
	}

    static class ViewHolder {
        TextView bName;
        TextView lName;
        TextView Content;
        TextView lTime;
        TextView tName;
    }


}
