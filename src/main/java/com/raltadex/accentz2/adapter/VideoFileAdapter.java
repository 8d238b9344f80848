/*
 * For each video content Uri, queries the media store for the display name and duration and asks
 * for a mini thumbnail, filling the three views of item_video_file. Both lookups run on every
 * bind, each inside its own try. A failed query still lets the thumbnail load, and a failed
 * thumbnail still leaves the name and time in place.
 */
package com.raltadex.accentz2.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ViewHolder;

import java.util.List;

/**
 * 选择视频的网格：每格是媒体库中的一个视频（内容 Uri），显示缩略图、文件名和时长；getItem 返回该 Uri。
 */
public class VideoFileAdapter extends CommonAdapter<Uri> {

	public VideoFileAdapter(Context context, List<Uri> uris) {
		super(context, uris, R.layout.item_video_file);
	}

	@Override
	public void convert(ViewHolder helper, Uri uri) {
		ImageView thumb = helper.getView(R.id.iv_video_thumb);
		TextView name = helper.getView(R.id.tv_video_name);
		TextView duration = helper.getView(R.id.tv_video_duration);
		// Reset first, so a reused cell never keeps another video's name, time or picture when the
		// lookups fail.
		name.setText("");
		duration.setText("");
		thumb.setImageResource(R.drawable.iv_default);
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(uri, new String[]{
					MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name.setText(cursor.getString(0));
				// Duration comes in milliseconds. For example, 125400 becomes 125 seconds and is
				// shown as "02:05". Minutes are not wrapped into hours, so 3700 seconds shows as
				// "61:40".
				long seconds = cursor.getLong(1) / 1000;
				duration.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			// parseId reads the Uri's last path segment as the row id. A non-numeric segment
			// throws, the catch absorbs it, and the cell keeps iv_default.
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(mContext.getContentResolver(),
					ContentUris.parseId(uri), MediaStore.Video.Thumbnails.MINI_KIND, null);
			if (bitmap != null) {
				thumb.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
