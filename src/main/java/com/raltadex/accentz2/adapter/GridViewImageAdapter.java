package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;

import java.util.List;

/**
 * 老师评语页的图片网格：每格显示一张图片（网址），getItem 返回该网址，点击后由页面放大显示。
 */
public class GridViewImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mUrls;
	private LayoutInflater mInflater;

	public GridViewImageAdapter(Context context, List<String> urls) {
		this.mContext = context;
		this.mUrls = urls;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mUrls == null ? 0 : mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gridview_image, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_grid_image);
		GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(mContext), mUrls.get(position), image,
				R.drawable.iv_default, R.drawable.iv_default);
		return convertView;
	}
}
