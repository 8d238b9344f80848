/*
 * Draws a clockwise arc starting at the top. Its sweep in degrees is set by setProgress, clamped
 * to 0–360, and each change invalidates the view. onDraw then redraws the arc inside the padding.
 * The paint is a round-capped stroke 3 dp wide.
 */
package com.raltadex.ycode.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ring drawn round the record / play button while recording or playing: progress is the
 * swept angle, 0 to 360 degrees, starting at the top and going clockwise.
 */
public class RecordProgress extends View {

    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RecordProgress(Context context) {
        this(context, null);
    }

    public RecordProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#3BA4F5"));
        // 3 dp converted to pixels, so on a screen with density 2 the stroke is 6 px.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param progress degrees of the ring to draw, 0 to 360
     */
    public void setProgress(int progress) {
        // Example: 400 is stored as 360, a full ring, and -5 is stored as 0, so nothing is drawn.
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress <= 0) {
            return;
        }
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke width
        // to keep the stroke from being clipped at the padding edge.
        float half = paint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // A start angle of -90 is twelve o'clock, because canvas angles start at three o'clock and
        // grow clockwise.
        canvas.drawArc(oval, -90, progress, false, paint);
    }
}
