/*
 * Builds a PopupWindow that fills the width, fits its content's height and takes focus, which lets
 * the back key close it. The background drawable is set along with outside touch so that a tap
 * outside dismisses it.
 */
package com.raltadex.microvideo.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从底部弹出的选择窗：宽度铺满，高度随内容，点窗外或返回键关闭。
 */
public class WPopupWindow extends PopupWindow {

	public WPopupWindow(View contentView) {
		super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setTouchable(true);
	}
}
