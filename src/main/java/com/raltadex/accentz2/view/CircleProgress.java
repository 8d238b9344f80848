/*
 * Draws a ring that shows progress from 0 to 100. setMainProgress clamps the value and asks for a
 * redraw. onDraw fits the largest square inside the padding and insets it by half the stroke
 * width, so the stroke stays inside the view. It then draws the full background ring and the
 * progress arc on top of it. Both paints share one stroke width, fixed in the constructor from the
 * screen density.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring (0 to 100) drawn over the view's background: a faint full circle and,
 * from the top clockwise, the part done. Used for scores and for the time of a recording or a
 * playback.
 */
public class CircleProgress extends View {

    private static final int MAX = 100;

    private int mainProgress;
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is 4 dp in pixels; on a screen with density 2.0 the stroke is 8 px.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#1FBB7B"));
    }

    /**
     * @param progress 0 to 100 (values outside are clamped)
     */
    public void setMainProgress(int progress) {
        // For example, 150 is stored as 100 and -5 as 0.
        mainProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getMainProgress() {
        return mainProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the oval is inset by half the stroke on every side;
        // without this the outer half of the ring would be cut off at the view's edges.
        float half = progressPaint.getStrokeWidth() / 2;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float d = Math.min(w, h);
        if (d <= 0) {
            return;
        }
        // This centres the square along the longer side. For a 200x100 content area and an 8 px
        // stroke, d is 100, left is paddingLeft + 50 + 4, and the oval is 92 px across.
        float left = getPaddingLeft() + (w - d) / 2 + half;
        float top = getPaddingTop() + (h - d) / 2 + half;
        oval.set(left, top, left + d - 2 * half, top + d - 2 * half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // At zero no arc is drawn, so only the background ring shows.
        if (mainProgress > 0) {
            // The start angle -90 is the top of the circle, and the sweep is the progress scaled
            // to 360 degrees; a progress of 25 draws 90 degrees clockwise.
            canvas.drawArc(oval, -90, 360f * mainProgress / MAX, false, progressPaint);
        }
    }
}
