/*
 * Draws a circular progress ring. setProgress clamps an angle into 0..360 and invalidates. onDraw
 * centres the largest square that fits inside the padding, strokes the full rim, then strokes the
 * bar clockwise from the top. setBarWidth keeps both paints' stroke width equal to mBarWidth, so
 * the inset used in onDraw matches what is drawn.
 */
package com.raltadex.test.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：灰色的底环（rim）上画一段进度弧（bar）。进度以角度计，0 到 360，360 为整圈。
 */
public class ProgressWheel extends View {

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mProgress = 0;
	private float mBarWidth;

	public ProgressWheel(Context context) {
		this(context, null);
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Default stroke is 4dp in pixels, e.g. 12px at density 3.
		mBarWidth = 4 * context.getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(mBarWidth);
		mRimPaint.setColor(Color.parseColor("#DDDDDD"));
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(mBarWidth);
		mBarPaint.setStrokeCap(Paint.Cap.ROUND);
		mBarPaint.setColor(Color.parseColor("#2E8BEF"));
	}

	/**
	 * @param progress 角度，0 到 360（超出的部分按 0 或 360 画）
	 */
	public void setProgress(int progress) {
		// Keeps the sweep within one turn: 400 draws as 360, -20 as 0.
		mProgress = Math.max(0, Math.min(360, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void resetCount() {
		setProgress(0);
	}

	public void setBarColor(int color) {
		mBarPaint.setColor(color);
		invalidate();
	}

	public void setRimColor(int color) {
		mRimPaint.setColor(color);
		invalidate();
	}

	public void setBarWidth(float width) {
		mBarWidth = width;
		mRimPaint.setStrokeWidth(width);
		mBarPaint.setStrokeWidth(width);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The arc is inset by half the stroke so the stroke's outer edge touches the square
		// instead of being clipped.
		float half = mBarWidth / 2f;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		mBounds.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		if (mProgress > 0) {
			// Angle -90 is twelve o'clock and the sweep runs clockwise, so 90 fills the top-right
			// quarter.
			canvas.drawArc(mBounds, -90, mProgress, false, mBarPaint);
		}
	}
}
