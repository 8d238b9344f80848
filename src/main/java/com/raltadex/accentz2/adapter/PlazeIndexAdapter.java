/*
 * Shows one image per row from the adapter's Integer drawable-resource list, caching the ImageView
 * in a SubView tag. Any exception during binding is swallowed, and the view is returned as it
 * stands.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltadex.kouyu.R;

import java.util.ArrayList;

public class PlazeIndexAdapter extends MyBaseAdapter<Integer> {
	public PlazeIndexAdapter(Context cont) {
		super(cont);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			SubView subView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_plaze_item,parent, false);
				subView = new SubView();
				subView.iv_index = (ImageView) convertView.findViewById(R.id.iv_img_item);
				convertView.setTag(subView);
			} else {
				subView = (SubView) convertView.getTag();
			}
			ArrayList<Integer> allRes = (ArrayList<Integer>) getListData();
			// Adds 20 pixels of padding above and below on every bind; the image is set only when
			// the list is non-empty.
			subView.iv_index.setPadding(0,20,0,20);
			if (allRes != null && !allRes.isEmpty()) {
				subView.iv_index.setImageResource(allRes.get(position));
			}
		} catch (Exception e) {
		}

		return convertView;

	}
	private static class SubView{
		ImageView iv_index;
	}
}
