/*
 * Draws a row of five stars whose gold part shows a rating from 0 to 5, including fractions of a
 * star. setRating clamps the value and asks for a new measure and redraw. onMeasure asks for 16dp
 * stars with 4dp gaps, both scaled by density. onDraw fits the stars to the space it actually
 * gets, and for each one draws the grey star and then the gold star clipped to the filled
 * fraction. makeStar rebuilds the single shared Path at each star's position.
 */
package com.raltadex.velranex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 配音评分星级: five stars, filled in gold up to the rating (halves too), the rest grey.
 */
public class RatingBarView extends View {

	private static final int STAR_COUNT = 5;

	/**
	 * Always kept within 0..5 by setRating; the whole part fills whole stars and the fraction
	 * fills part of the next one.
	 */
	private float rating;
	/**
	 * Pixels per dp. It sets the star size and gap in both onMeasure and onDraw, so changing it
	 * changes the view's size.
	 */
	private float density;
	private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path star = new Path();

	public RatingBarView(Context context) {
		this(context, null);
	}

	public RatingBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RatingBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		density = context.getResources().getDisplayMetrics().density;
		onPaint.setColor(Color.parseColor("#FFB400"));
		offPaint.setColor(Color.parseColor("#DDDDDD"));
	}

	/**
	 * @param rating stars to fill, 0 to 5
	 * @param context the screen showing it (gives the star size)
	 */
	public void setRating(float rating, Context context) {
		if (context != null) {
			density = context.getResources().getDisplayMetrics().density;
		}
		// Out-of-range input is pinned, e.g. 7 becomes 5 and -1 becomes 0.
		this.rating = Math.max(0, Math.min(STAR_COUNT, rating));
		// requestLayout comes before invalidate because a new density can change the measured
		// size, not only the picture.
		requestLayout();
		invalidate();
	}

	public float getRating() {
		return rating;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 a star is 32px and a gap 8px, so the wanted width is 5*32 + 4*8 = 192px
		// plus horizontal padding.
		int size = (int) (16 * density);
		int gap = (int) (4 * density);
		int w = getPaddingLeft() + getPaddingRight() + STAR_COUNT * size + (STAR_COUNT - 1) * gap;
		int h = getPaddingTop() + getPaddingBottom() + size;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		float gap = 4 * density;
		// The star is the smaller of the inner height and the width left for one star after the
		// four gaps, so a narrower-than-asked view shrinks the stars instead of cutting off the
		// last one.
		float size = Math.min(h, (getWidth() - getPaddingLeft() - getPaddingRight() - (STAR_COUNT - 1) * gap) / STAR_COUNT);
		// Zero or negative room, such as a view wider padding than size, draws nothing.
		if (size <= 0) {
			return;
		}
		// Centres the row of stars vertically when the view is taller than one star.
		float top = getPaddingTop() + (h - size) / 2;
		for (int i = 0; i < STAR_COUNT; i++) {
			float left = getPaddingLeft() + i * (size + gap);
			makeStar(left, top, size);
			canvas.drawPath(star, offPaint);
			// This star's share of the rating. With rating 3.5, star i=3 gets 0.5, star i=4 gets
			// -0.5, which is clamped to 0, and stars 0..2 get 1.
			float fill = Math.max(0, Math.min(1, rating - i));
			if (fill > 0) {
				canvas.save();
				// The clip keeps only the left part of the star, fill*size wide, so the gold
				// overlay covers the grey from the left.
				canvas.clipRect(left, top, left + size * fill, top + size);
				canvas.drawPath(star, onPaint);
				// restore undoes the clip so the next star's grey outline is drawn in full.
				canvas.restore();
			}
		}
	}

	private void makeStar(float left, float top, float size) {
		// The one Path is reused for every star, so it must be cleared before the ten new points
		// are added.
		star.reset();
		float cx = left + size / 2;
		// A five-point star reaches radius r above its centre but only about 0.81r below it.
		// Moving the centre down by 4% of the size evens out the space above and below.
		float cy = top + size / 2 + size * 0.04f;
		float outer = size / 2;
		float inner = outer * 0.45f;
		for (int k = 0; k < 10; k++) {
			// Starts at 90 degrees, so k=0 is the top point, and steps 36 degrees. Even k are the
			// outer tips and odd k are the inner corners at 45% of the radius.
			double angle = Math.PI / 2 + k * Math.PI / 5;
			float r = (k % 2 == 0) ? outer : inner;
			float x = cx + (float) (r * Math.cos(angle));
			// Subtracts because canvas y grows downward, so a positive sine puts the point above
			// the centre.
			float y = cy - (float) (r * Math.sin(angle));
			if (k == 0) {
				star.moveTo(x, y);
			} else {
				star.lineTo(x, y);
			}
		}
		star.close();
	}
}
