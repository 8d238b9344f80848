/*
 * Pairs a cropped Bitmap with the float x, y, width and height of the crop rectangle. Only the
 * bitmap can be swapped after construction, through setBitmap.
 */
package com.jalvovel.ui;

import android.graphics.Bitmap;

/**
 * 裁剪结果：裁下来的图片和裁剪框在原图中的位置、大小
 */
public class CropperImage {

	private float x;
	private float y;
	private float width;
	private float height;
	private Bitmap bitmap;

	public CropperImage(Bitmap bitmap, float x, float y, float width, float height) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
