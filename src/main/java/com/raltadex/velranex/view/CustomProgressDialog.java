/*
 * Builds the loading dialog in code, with no layout XML: a vertical panel holding an indeterminate
 * ProgressBar and a message TextView. The panel sits on a transparent window, so only the rounded
 * panel shows. The message stays hidden until setMessage is given text.
 */
package com.raltadex.velranex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框: a spinning wheel over a short message on a dark rounded panel, without a title.
 */
public class CustomProgressDialog extends Dialog {

	private final TextView messageView;

	public CustomProgressDialog(Context context) {
		super(context);
		// Must come before setContentView; Android throws once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		int pad = dp(context, 20);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setGravity(Gravity.CENTER);
		panel.setPadding(pad, pad, pad, pad);
		panel.setMinimumWidth(dp(context, 120));
		// The rounded, semi-transparent black background is drawn in code, so no drawable resource
		// is needed.
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#CC000000"));
		bg.setCornerRadius(dp(context, 8));
		panel.setBackground(bg);

		ProgressBar wheel = new ProgressBar(context);
		wheel.setIndeterminate(true);
		panel.addView(wheel, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		messageView.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = dp(context, 10);
		// Hidden at first, so a dialog shown without a message is just the wheel, centred in the
		// panel.
		messageView.setVisibility(View.GONE);
		panel.addView(messageView, lp);

		setContentView(panel);
		Window window = getWindow();
		if (window != null) {
			// The window's default background would show a frame around the panel.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		// Touches outside do not close it, but the back key still cancels it because the dialog
		// stays cancelable.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows message under the wheel; an empty one hides the text.
	 */
	public void setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 20 dp at density 2.625 is 52.5 + 0.5 =
	 * 53.
	 */
	private static int dp(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
