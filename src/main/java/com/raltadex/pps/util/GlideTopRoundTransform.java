/*
 * Rounds only the top corners: the parent draws all four rounded, then the picture is painted
 * again over the bottom corners.
 */
package com.raltadex.pps.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Glide transform: centre-crops the picture to the view's size and rounds only the two top
 * corners by the given dp (cards whose text sits under the picture).
 */
public class GlideTopRoundTransform extends GlideRoundTransform {

    public GlideTopRoundTransform(Context context, int dp) {
        super(context, dp);
    }

    @Override
    protected void drawShape(Canvas canvas, Paint paint, int w, int h) {
        // a rounded rect for the whole picture, then square off the bottom corners
        super.drawShape(canvas, paint, w, h);
        // The same shader paint fills the bottom strip, radius pixels high, which squares those
        // corners. For h 100 and radius 12 it fills from y 88; max keeps the top at 0 when the
        // radius exceeds h.
        canvas.drawRect(new RectF(0f, Math.max(0f, h - radius), w, h), paint);
    }
}
