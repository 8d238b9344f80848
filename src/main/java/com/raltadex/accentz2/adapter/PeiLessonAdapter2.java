/*
 * Adapter that renders each PeiLessons item as a row showing its cname and a role count, reusing
 * row views through a holder kept in each row's tag.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.kouyu.R;

import java.util.List;

public class PeiLessonAdapter2 extends MyBaseAdapter<PeiLessons> {
	/**
	 * Holder cached in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	class VoiceView {
		TextView fm_ad_voice_title;
		TextView isLoad;
	}

	public PeiLessonAdapter2(Context cont) {
		super(cont);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			VoiceView mVoiceView;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.list_item_lesson_peiyin, null);
				mVoiceView = new VoiceView();
				mVoiceView.fm_ad_voice_title = (TextView) convertView
						.findViewById(R.id.video_name);
				mVoiceView.isLoad = (TextView) convertView
						.findViewById(R.id.is_load);
				// Visibility is set only when a row is first inflated, and recycled rows keep it.
				mVoiceView.isLoad.setVisibility(View.VISIBLE);
				convertView.setTag(mVoiceView);
			} else {
				mVoiceView = (VoiceView) convertView.getTag();
			}
			List<PeiLessons> mList = getListData();
			// If the list is null or has no item at position, or any step throws, the method ends
			// by returning null instead of a row.
			if (mList != null && mList.size() > position) {
				mVoiceView.fm_ad_voice_title.setText(mList.get(position).cname);
				// Builds the role-count label, for example num 3 gives "共3角色".
				mVoiceView.isLoad.setText("共" + mList.get(position).num + "角色");
				return convertView;
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return null;
	}
}
