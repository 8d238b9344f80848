/*
 * Draws a row of page dots for a MagicIndicator: one circle per page, centred in the view, with
 * the selected page filled and the others outlined. The count from setCircleCount drives both
 * measuring and drawing, and onPageSelected moves the filled dot. The scroll callbacks are empty,
 * so the dot jumps to the new page instead of sliding.
 */
package com.raltadex.picturebook.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator of a MagicIndicator: one small circle per page, the current page filled and the
 * others drawn as rings, centred in the view.
 */
public class DummyCircleNavigator extends View implements IPagerNavigator {
    private int mRadius;
    private int mCircleColor = 0xFF35B6F7;
    private int mStrokeWidth;
    private int mCircleSpacing;
    private int mCurrentIndex;
    private int mTotalCount;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DummyCircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to px with rounding: at density 2 the radius is 6 px, the stroke 2 px and
        // the gap 16 px.
        mRadius = (int) (3 * density + 0.5f);
        mStrokeWidth = (int) (1 * density + 0.5f);
        mCircleSpacing = (int) (8 * density + 0.5f);
    }

    /** Number of pages, that is of circles; the current page goes back to the first. */
    public void setCircleCount(int count) {
        // A negative count becomes zero, which draws nothing because onDraw returns early.
        mTotalCount = count < 0 ? 0 : count;
        mCurrentIndex = 0;
        invalidate();
    }

    public int getCircleCount() {
        return mTotalCount;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setCircleSpacing(int spacing) {
        mCircleSpacing = spacing;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds up the circles, the gaps between them and one stroke on each side. For example, 3
        // pages at density 2 give 3·12 + 2·16 + 4 = 72 px plus padding; max(0, …) keeps zero pages
        // from giving a negative gap.
        int width = mTotalCount * mRadius * 2 + Math.max(0, mTotalCount - 1) * mCircleSpacing
                + mStrokeWidth * 2 + getPaddingLeft() + getPaddingRight();
        int height = mRadius * 2 + mStrokeWidth * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTotalCount <= 0) {
            return;
        }
        int total = mTotalCount * mRadius * 2 + (mTotalCount - 1) * mCircleSpacing;
        // Centre of the first circle, with the row centred in the full width. For a 72 px view the
        // row total is 68, so startX is 2 + 6 = 8.
        float startX = (getWidth() - total) / 2f + mRadius;
        float y = getHeight() / 2f;
        mPaint.setColor(mCircleColor);
        mPaint.setStrokeWidth(mStrokeWidth);
        for (int i = 0; i < mTotalCount; i++) {
            float x = startX + i * (mRadius * 2 + mCircleSpacing);
            mPaint.setStyle(i == mCurrentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, y, mRadius, mPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Out-of-range positions and the page already shown are ignored, so they cause no redraw.
        if (position >= 0 && position < mTotalCount && position != mCurrentIndex) {
            mCurrentIndex = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout is needed because the measured width depends on the count.
        requestLayout();
        invalidate();
    }
}
