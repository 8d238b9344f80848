package com.raltadex.accentz2.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 选择视频的网格：每格是媒体库中的一个视频（内容 Uri），显示缩略图、文件名和时长；getItem 返回该 Uri。
 */
public class VideoFileAdapter extends BaseAdapter {
	private Context mContext;
	private List<Uri> mUris;
	private LayoutInflater mInflater;

	public VideoFileAdapter(Context context, List<Uri> uris) {
		this.mContext = context;
		this.mUris = uris;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mUris == null ? 0 : mUris.size();
	}

	@Override
	public Object getItem(int position) {
		return mUris.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView thumb;
		TextView name;
		TextView duration;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_video_file, parent, false);
			vh = new ViewHolder();
			vh.thumb = (ImageView) convertView.findViewById(R.id.iv_video_thumb);
			vh.name = (TextView) convertView.findViewById(R.id.tv_video_name);
			vh.duration = (TextView) convertView.findViewById(R.id.tv_video_duration);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Uri uri = mUris.get(position);
		vh.name.setText("");
		vh.duration.setText("");
		vh.thumb.setImageResource(R.drawable.iv_default);
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(uri, new String[]{
					MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				vh.name.setText(cursor.getString(0));
				long seconds = cursor.getLong(1) / 1000;
				vh.duration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(),
					ContentUris.parseId(uri), MediaStore.Video.Thumbnails.MINI_KIND, null);
			if (bitmap != null) {
				vh.thumb.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
