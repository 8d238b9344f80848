/*
 * A grid of images given as address strings, one cell per list entry, laid out with
 * item_gridview_image.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 老师评语页的图片网格：每格显示一张图片（网址），getItem 返回该网址，点击后由页面放大显示。
 */
public class GridViewImageAdapter extends CommonAdapter<String> {

	public GridViewImageAdapter(Context context, List<String> urls) {
		super(context, urls, R.layout.item_gridview_image);
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		ImageView image = helper.getView(R.id.iv_grid_image);
		// The same iv_default drawable is passed as both the placeholder and the error image. A
		// reused cell therefore shows iv_default instead of its previous picture while the new
		// address loads or if it fails.
		GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(mContext), item, image,
				R.drawable.iv_default, R.drawable.iv_default);
	}
}
