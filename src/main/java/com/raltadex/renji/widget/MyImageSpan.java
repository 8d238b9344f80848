/*
 * Centres an image span on the text around it. getSize sets the line metrics around the drawable's
 * midpoint, and draw places the image halfway between the line's top and bottom.
 */
package com.raltadex.renji.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan whose picture is centred on the line of text around it (the framework's ImageSpan sits
 * it on the baseline or the bottom), so the voice icon at the end of a message lines up with the
 * words.
 */
public class MyImageSpan extends ImageSpan {

    public MyImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            // Offsets are a quarter of the font height either side of the image's middle. Example:
            // a 40 px image with 32 px text gives top 12 and bottom 28, so ascent is -28 and
            // descent is 12.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right edge of the bounds, so the drawable needs its bounds set, with
        // left at 0, before it is measured.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Example: a line from top 0 to bottom 60 with a 40 px image gives transY = (60 - 40) / 2
        // + 0 = 10.
        int transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
