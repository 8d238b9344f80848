/*
 * A horizontal ProgressBar that writes its progress as a whole percentage, centred over the bar
 * after the bar is drawn. The two-argument constructor uses the platform's horizontal style as the
 * default.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that writes its percentage ("85%") in the middle of the bar.
 */
public class MyProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(Color.parseColor("#333333"));
        // scaledDensity is used so that the 12 sp text follows the user's font size setting.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = getMax();
        // Integer division truncates, so a progress of 2 out of 3 shows 66%; a max of zero or less
        // shows 0% instead of dividing by zero.
        int percent = max > 0 ? getProgress() * 100 / max : 0;
        String text = percent + "%";
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        float x = (getWidth() - bounds.width()) / 2f;
        // Subtracting bounds.centerY, which is negative above the baseline, centres the glyphs
        // vertically rather than the baseline. For a height of 40 and bounds from -12 to 0,
        // centerY is -6, so the baseline sits at 26.
        float y = getHeight() / 2f - bounds.centerY();
        canvas.drawText(text, x, y, textPaint);
    }
}
