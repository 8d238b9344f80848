/*
 * Draws a horizontal bar with round ends. setMax and setProgress keep 0 <= progress <= max and
 * invalidate. onDraw fills the padded area with a rounded track, then draws a rounded bar from the
 * left whose width is that share of the track. The radius is half the height, so both ends are
 * semicircles.
 */
package com.raltadex.test.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar with round ends (考试、上传进度): a light track and a blue bar whose
 * length is progress / max of the width.
 */
public class RoundCornerProgressBar extends View {

	private float max = 100;
	private float progress;
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public RoundCornerProgressBar(Context context) {
		this(context, null);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		trackPaint.setColor(Color.parseColor("#E3E8EE"));
		progressPaint.setColor(Color.parseColor("#3BA4F5"));
	}

	public void setMax(float max) {
		// A zero or negative max becomes 0, which clamps progress to 0 and keeps onDraw from
		// dividing by it.
		this.max = max > 0 ? max : 0;
		if (progress > this.max) {
			progress = this.max;
		}
		invalidate();
	}

	public float getMax() {
		return max;
	}

	public void setProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		// A view with no room inside its padding draws nothing.
		if (right <= left || bottom <= top) {
			return;
		}
		float radius = (bottom - top) / 2f;
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		if (max > 0 && progress > 0) {
			// Example: a 300 px track at progress 25 of 100 gives a 75 px bar; on a 20 px tall
			// bar, progress 1 still draws 20 px.
			float width = (right - left) * progress / max;
			// never narrower than the round ends
			rect.set(left, top, left + Math.max(width, 2 * radius), bottom);
			canvas.drawRoundRect(rect, radius, radius, progressPaint);
		}
	}
}
