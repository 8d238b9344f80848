/*
 * Binds News entries from MyBaseAdapter's allData to list_item_voice_book rows that show a cover
 * and a name, with VoiceView caching both views. Covers are loaded through Glide only when the
 * adapter's context is an Activity and the entry has an imgUrl. Otherwise the default picture is
 * set directly, which also clears any cover left on a reused row.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.bumptech.glide.RequestManager;

/**
 * 配音素材书单：每行是书的封面和书名。
 */
public class VoiceAdapter extends MyBaseAdapter<News> {

	static class VoiceView {
		ImageView bookImgView;
		TextView bookNameTView;
	}

	public VoiceAdapter(Context cont) {
		super(cont);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceView holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_voice_book, parent, false);
			holder = new VoiceView();
			holder.bookImgView = (ImageView) convertView.findViewById(R.id.voice_book_imgView);
			holder.bookNameTView = (TextView) convertView.findViewById(R.id.voice_book_name_tView);
			convertView.setTag(holder);
		} else {
			holder = (VoiceView) convertView.getTag();
		}
		if (allData != null && position < allData.size()) {
			News book = allData.get(position);
			holder.bookNameTView.setText(book.getName());
			// A non-Activity context gives no request manager, so the row falls back to
			// iv_default.
			RequestManager glide = context instanceof Activity ? GlideUtils.getRequestManager((Activity) context) : null;
			if (glide != null && book.imgUrl != null) {
				// asBitmap and dontAnimate load a still image without a fade, and error shows
				// iv_default if the download fails.
				glide.load(book.imgUrl).asBitmap().dontAnimate().error(R.drawable.iv_default).into(holder.bookImgView);
			} else {
				holder.bookImgView.setImageResource(R.drawable.iv_default);
			}
		}
		return convertView;
	}
}
