/*
 * Holds the drawables and width of one swipe-menu button; SwipeMenuListView reads them when it
 * builds a row's buttons.
 */
package com.raltadex.im.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单中的一个按钮：背景、图标、宽度
 */
public class SwipeMenuItem {

	private Context mContext;
	private Drawable background;
	private Drawable icon;
	/**
	 * Width in pixels. It defaults to 0, which gives a zero-width button and adds nothing to the
	 * row's menu width.
	 */
	private int width;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public Drawable getBackground() {
		return background;
	}

	public void setIcon(int resId) {
		// The resource is loaded right away with the context given to the constructor.
		this.icon = mContext.getResources().getDrawable(resId);
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getWidth() {
		return width;
	}
}
