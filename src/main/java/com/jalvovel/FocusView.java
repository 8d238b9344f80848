/*
 * Draws a square outline at the last tapped point while mShowing is true. beginFocus cancels any
 * pending hide, moves the square and turns it white. endFocus recolors it and schedules the hide
 * 800 ms later, after which onDraw paints nothing.
 */
package com.jalvovel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 拍照预览上的对焦框：在点到的位置画一个方框，对焦成功变绿，失败变红，随后消失
 */
public class FocusView extends View {

	private static final int COLOR_FOCUSING = Color.WHITE;
	private static final int COLOR_SUCCESS = Color.GREEN;
	private static final int COLOR_FAILED = Color.RED;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int mHalfSize;
	private float mX, mY;
	private boolean mShowing;

	private final Runnable mHide = new Runnable() {
		@Override
		public void run() {
			mShowing = false;
			invalidate();
		}
	};

	public FocusView(Context context) {
		this(context, null);
	}

	public FocusView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FocusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		// The half side is 35 dp. At density 2.0 that is 70 px, so the square is 140 px wide with
		// a 4 px stroke.
		mHalfSize = (int) (35 * density);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(2 * density);
		mPaint.setColor(COLOR_FOCUSING);
	}

	/** 在 (x, y) 处开始对焦 */
	public void beginFocus(float x, float y) {
		// Removing the pending hide keeps an earlier endFocus from blanking a new square before
		// its own result arrives.
		removeCallbacks(mHide);
		mX = x;
		mY = y;
		mShowing = true;
		mPaint.setColor(COLOR_FOCUSING);
		invalidate();
	}

	/** 对焦结束 */
	public void endFocus(boolean success) {
		mPaint.setColor(success ? COLOR_SUCCESS : COLOR_FAILED);
		invalidate();
		postDelayed(mHide, 800);
	}

	public boolean isShowing() {
		return mShowing;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowing) {
			canvas.drawRect(mX - mHalfSize, mY - mHalfSize, mX + mHalfSize, mY + mHalfSize, mPaint);
		}
	}
}
