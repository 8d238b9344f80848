/*
 * Base for popups that build one PopupWindow lazily around subclass-supplied content and reuse it
 * across show calls. Each show method creates the window on first use, applying only the listener
 * or animation passed then. It displays the window only when it is not already showing. dismiss
 * and getPopupWindow act on that shared instance, which stays null until some show call or
 * createPopupWindow runs.
 */
package com.raltadex.accentz2.view.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {
	protected Activity context;
	protected View contentView;
	protected PopupWindow popupWindow;
	protected int width;
	protected int height;

	public BasePopup(Activity context, int width, int height) {
		this.context = context;
		this.width = width;
		this.height = height;
	}

	/**
	 * Called by createPopupWindow only while contentView is null, so one inflated view is reused.
	 */
	abstract public View getContentView();
	public void dismiss() {
		// The window exists only after a show call, so an earlier dismiss does nothing.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 设置显示的位置
	 *
	 * @param parent
	 * @param gravity
	 * @param x
	 * @param y
	 */
	public void showAtLocation(View parent, int gravity, int x, int y,
                               PopupWindow.OnDismissListener dismissListener) {
		if (popupWindow == null) {
			createPopupWindow();
			// The listener sticks from the creating call; listeners passed on later calls are
			// ignored.
			popupWindow.setOnDismissListener(dismissListener);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	public void showAtLocation(View parent, int gravity, int x, int y,
                               PopupWindow.OnDismissListener dismissListener, int animationStyle) {
		if (popupWindow == null) {
			createPopupWindow();
			// The animation style likewise comes only from the call that creates the window.
			popupWindow.setAnimationStyle(animationStyle);
			popupWindow.setOnDismissListener(dismissListener);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(parent, gravity, x, y);
		}
	}

	/**
	 * 下拉式 弹出 pop菜单 显示在anchor下方
	 *
	 * @param anchor
	 */
	public void showAsDropDown(View anchor,
                               PopupWindow.OnDismissListener dismissListener) {
		if (popupWindow == null) {
			createPopupWindow();
			popupWindow.setOnDismissListener(dismissListener);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAsDropDown(anchor);
		}
	}

	protected void createPopupWindow() {
		if (contentView == null) {
			contentView = getContentView();
		}
		popupWindow = new PopupWindow(contentView, width, height);
		// This gives a transparent background; with focusable and outside-touchable set, taps
		// outside dismiss the popup.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

}
