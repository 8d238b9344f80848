/*
 * Builds and shows Dialog windows, either around a caller's view or from the dialog_etest_common
 * layout with an optional title, a message, an optional icon and up to three buttons. Apart from
 * the view form, every overload only fills in defaults and forwards to the thirteen-argument show:
 * null title, icon -1, no middle button and not cancelable. Those without a size use DEFAULT_WIDTH
 * and DEFAULT_HEIGHT_NO_TITLE converted from dp with DensityUtil.dip2px. Each dialog is shown
 * before it is returned, and the returned Dialog is the handle for dismissing it.
 */
package com.velranex.etesttool.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.util.DensityUtil;

public class CommonDialog {

	/**
	 * Sizes in dp used by the overloads without width and height; both fields are public and not
	 * final, so changing one affects every later default-size dialog.
	 */
	public static int DEFAULT_WIDTH = 300;
	public static int DEFAULT_HEIGHT_NO_TITLE = 160;

	/**
	 * 自定义的对话框
	 */
	public static Dialog show(Activity pContext, int pWidth, int pHeight, View pViews) {
		// Wraps the caller's view at pWidth by pHeight pixels on a transparent window with no
		// title, and it cannot be dismissed by Back or an outside touch.
		Dialog toolbardialog = new Dialog(pContext);
		// The no-title feature must be requested before setContentView, which is why it comes
		// first.
		toolbardialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		toolbardialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		toolbardialog.setContentView(pViews, new ViewGroup.LayoutParams(pWidth, pHeight));
		toolbardialog.setCancelable(false);
		toolbardialog.show();
		return toolbardialog;
	}

	/**
	 * Right-button-only form: the right text and listener pass through while the left and middle
	 * buttons are left null and the icon is -1.
	 */
	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pMessage,
							  String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, null, pMessage,
				-1, null, null, null, null, pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pTitle,
							  String pMessage, String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, pTitle, pMessage, -1, null, null,
				null, null, pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pMessage,
							  String pLeftText, View.OnClickListener pLeftListener, String pRightText,
							  View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, null, pMessage, -1, pLeftText,
				pLeftListener, null, null, pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pTitle,
							  String pMessage, String pLeftText, View.OnClickListener pLeftListener, String pRightText,
							  View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, pTitle, pMessage, -1, pLeftText,
				pLeftListener, null, null, pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pMessage,
							  int pIconResId, String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, null, pMessage, pIconResId, null, null, null, null,
				pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pTitle,
							  String pMessage, int pIconResId, String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, pTitle, pMessage, pIconResId, null, null, null, null,
				pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pMessage,
							  int pIconResId, String pLeftText, View.OnClickListener pLeftListener,
							  String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, null, pMessage, pIconResId, pLeftText, pLeftListener,
				null, null, pRightText, pRightListener, false);
	}

	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pTitle,
							  String pMessage, int pIconResId, String pLeftText, View.OnClickListener pLeftListener,
							  String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, pWidth, pHeight, pTitle, pMessage, pIconResId, pLeftText, pLeftListener,
				null, null, pRightText, pRightListener, false);
	}


	/**
	 * Example: show(activity, "Saved", "OK", l) uses dip2px of 300 and 160 as the size, hides the
	 * title row, the icon, the left and middle buttons and both side dividers, and leaves only the
	 * OK button, with the dialog not cancelable.
	 */
	public static Dialog show(Activity pContext, String pMessage,
							  String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, DensityUtil.dip2px(pContext, DEFAULT_WIDTH), DensityUtil
						.dip2px(pContext, DEFAULT_HEIGHT_NO_TITLE), null, pMessage, -1, null, null,
				null, null, pRightText, pRightListener, false);
	}


	public static Dialog show(Activity pContext, String pMessage,
							  String pLeftText, View.OnClickListener pLeftListener, String pRightText,
							  View.OnClickListener pRightListener) {
		return show(pContext, DensityUtil.dip2px(pContext, DEFAULT_WIDTH), DensityUtil
						.dip2px(pContext, DEFAULT_HEIGHT_NO_TITLE), null, pMessage, -1,
				pLeftText, pLeftListener, null, null, pRightText, pRightListener, false);
	}


	public static Dialog show(Activity pContext, String pMessage,
							  int pIconResId, String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, DensityUtil.dip2px(pContext, DEFAULT_WIDTH), DensityUtil
				.dip2px(pContext, DEFAULT_HEIGHT_NO_TITLE), null, pMessage,
				pIconResId, null, null, null, null, pRightText, pRightListener, false);
	}


	public static Dialog show(Activity pContext, String pMessage,
							  int pIconResId, String pLeftText, View.OnClickListener pLeftListener,
							  String pRightText, View.OnClickListener pRightListener) {
		return show(pContext, DensityUtil.dip2px(pContext, DEFAULT_WIDTH), DensityUtil
				.dip2px(pContext, DEFAULT_HEIGHT_NO_TITLE), null, pMessage, pIconResId,
				pLeftText, pLeftListener, null, null, pRightText, pRightListener, false);
	}

	/**
	 * The button listeners receive only the clicked view, so a button that should close the dialog
	 * needs the returned Dialog to call dismiss on.
	 */
	public static Dialog show(Activity pContext, int pWidth, int pHeight, String pTitle,
							  String pMessage, int pIconResId, String pLeftText,
							  View.OnClickListener pLeftListener, String pMiddleText, View.OnClickListener pMiddleListener,
							  String pRightText, View.OnClickListener pRightListener, boolean pIsCancelable) {
		Dialog toolbardialog = new Dialog(pContext);
		toolbardialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = View.inflate(pContext, R.layout.dialog_etest_common, null);
		// pWidth and pHeight are pixels here; the default-size overloads convert from dp before
		// reaching this point.
		toolbardialog.setContentView(view, new ViewGroup.LayoutParams(pWidth, pHeight));
		toolbardialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// Null and empty titles both hide the whole title row.
		if (TextUtils.isEmpty(pTitle)) {
			view.findViewById(R.id.rl_dialog_title).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.rl_dialog_title).setVisibility(View.VISIBLE);
			TextView tvTitle = (TextView) view.findViewById(R.id.tv_dialog_title);
			tvTitle.setText(pTitle);
		}

		// The message is set without a check, so a null message shows as empty text.
		TextView tvMessage = (TextView) view.findViewById(R.id.tv_dialog_message);
		tvMessage.setText(pMessage);

		// -1 means no icon
		if (pIconResId != -1) {
			// With an icon the title text is left-aligned, even when the title row itself is
			// hidden.
			ImageView iv = (ImageView) view.findViewById(R.id.iv_diaog_content);
			iv.setImageResource(pIconResId);
			((TextView) view.findViewById(R.id.tv_dialog_title)).setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		} else {
			view.findViewById(R.id.iv_diaog_content).setVisibility(View.GONE);
		}

		TextView btnNegTv = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		TextView btnNeutralTv = (TextView) view.findViewById(R.id.tv_dialog_middle);
		TextView btnPosTv = (TextView) view.findViewById(R.id.tv_dialog_sure);
		View divider_top = view.findViewById(R.id.divider_dialog_bottom_top);
		View divider_left = view.findViewById(R.id.divider_dialog_bottom_left);
		View divider_right = view.findViewById(R.id.divider_dialog_bottom_right);

		// All three texts empty hides the button bar and the divider above it; otherwise each
		// button is shown only when its own text is non-empty.
		if (TextUtils.isEmpty(pLeftText) && TextUtils.isEmpty(pMiddleText) && TextUtils.isEmpty(pRightText)) {
			view.findViewById(R.id.ll_dialog_bottom).setVisibility(View.GONE);
			divider_top.setVisibility(View.GONE);
		} else {
			// The left divider appears and disappears with the left button.
			if (!TextUtils.isEmpty(pLeftText)) {
				btnNegTv.setVisibility(View.VISIBLE);
				divider_left.setVisibility(View.VISIBLE);
				btnNegTv.setText(pLeftText);
				btnNegTv.setOnClickListener(pLeftListener);
			} else {
				btnNegTv.setVisibility(View.GONE);
				divider_left.setVisibility(View.GONE);
			}

			// The right divider follows the middle button, not the right one; the right button has
			// no divider of its own.
			if (!TextUtils.isEmpty(pMiddleText)) {
				btnNeutralTv.setVisibility(View.VISIBLE);
				divider_right.setVisibility(View.VISIBLE);
				btnNeutralTv.setText(pMiddleText);
				btnNeutralTv.setOnClickListener(pMiddleListener);
			} else {
				btnNeutralTv.setVisibility(View.GONE);
				divider_right.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(pRightText)) {
				btnPosTv.setVisibility(View.VISIBLE);
				btnPosTv.setText(pRightText);
				btnPosTv.setOnClickListener(pRightListener);
			} else {
				btnPosTv.setVisibility(View.GONE);
			}


		}

		// Only a direct call with pIsCancelable true lets Back close the dialog; every shorter
		// overload passes false.
		toolbardialog.setCancelable(pIsCancelable);
		toolbardialog.show();
		return toolbardialog;
	}
}
