/*
 * Wraps an Android PopupWindow whose content view is supplied by subclasses, and builds the window
 * only on the first show call. Both show methods create the window once and attach the dismiss
 * listener at that moment. They skip showing while the window is already visible. Before the first
 * show, dismiss does nothing and getPopupWindow returns null.
 */
package com.raltadex.test.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 
 * 类描述：弹出框的基类
 */
public abstract class BasePopup {
	protected Activity context;
	protected PopupWindow popupWindow;
	protected View contentView;
	protected int width;
	protected int height;

	@SuppressWarnings("deprecation")
	public BasePopup(Activity context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	public abstract View getContentView();

	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y,PopupWindow.OnDismissListener listener) {
		if (popupWindow == null) {
			createPopupWindow();
			// The listener is set only when the window is first created, so listeners passed on
			// later show calls are ignored.
			popupWindow.setOnDismissListener(listener);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, gravity, x, y);
		}
	}
	
	public void showAsDropDown(View anchor, PopupWindow.OnDismissListener listener) {
		if (popupWindow == null) {
			createPopupWindow();
			popupWindow.setOnDismissListener(listener);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor);
			
		}
	}

	/**
	 * getContentView is called only while no content view is cached. The transparent background
	 * together with outside-touchable lets taps outside the window close it.
	 */
	private void createPopupWindow() {
		if (contentView == null) {
			contentView = getContentView();
		}
		popupWindow = new PopupWindow(contentView, width, height);

		// 要为popupwindow设置一个背景，点击外部区域才有效
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// 允许点击popupwindow外面的区域
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
	}

	public PopupWindow getPopupWindow(){
		return popupWindow;
	}
}
