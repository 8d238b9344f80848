/*
 * Turns image bytes into a Bitmap with BitmapFactory, returning null for null or empty input
 * without attempting to decode.
 */
package com.raltadex.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stream helpers for uploads and shares.
 */
public class StreamTool {

	/** 把字节数据转换成一个bitmap; null when the bytes are not an image. */
	public static Bitmap getBitmapByBytes(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
