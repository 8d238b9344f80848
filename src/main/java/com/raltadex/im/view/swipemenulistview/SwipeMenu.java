/*
 * Ordered list of SwipeMenuItem buttons plus the context used to build them; the list order is the
 * left-to-right button order and the index reported to click callbacks.
 */
package com.raltadex.im.view.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表某一行向左滑出的菜单，由 {@link SwipeMenuCreator} 往里加按钮
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public void removeMenuItem(SwipeMenuItem item) {
		mItems.remove(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		// Returns the live list, so changes made through it change the menu itself.
		return mItems;
	}

	public SwipeMenuItem getMenuItem(int index) {
		// Throws IndexOutOfBoundsException for an index outside the list.
		return mItems.get(index);
	}
}
