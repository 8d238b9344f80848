/*
 * Clips the ImageView's drawing to a rounded rectangle the size of the view, so the image gets
 * round corners. The radius is fixed when the view is constructed.
 */
package com.raltadex.im.view.swipemenulistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundCornerImageView extends ImageView {

	private final Path mPath = new Path();
	private final RectF mRect = new RectF();
	private float mRadius;

	public RoundCornerImageView(Context context) {
		this(context, null);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// 默认 8dp 圆角
		mRadius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is rebuilt on every draw, so size changes are picked up without overriding
		// onSizeChanged.
		mPath.reset();
		// The rectangle ignores padding, so the corners sit at the view's outer edge. The
		// background is drawn before onDraw and is not clipped.
		mRect.set(0, 0, getWidth(), getHeight());
		mPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		// save and restoreToCount keep the clip limited to super.onDraw, so anything drawn later
		// on the same canvas is not cut.
		int save = canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
