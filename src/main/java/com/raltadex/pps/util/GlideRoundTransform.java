/*
 * Centre-crops a picture to the target size, then paints it as a rounded rectangle for Glide.
 * Subclasses override drawShape to change the outline. The corner radius is fixed in pixels at
 * construction.
 */
package com.raltadex.pps.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transform: centre-crops the picture to the view's size and rounds all four corners by
 * the given dp.
 */
public class GlideRoundTransform extends BitmapTransformation {

    protected final float radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system display density, not the given context's: 4 dp at density 3 is 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A pooled bitmap of the target size is offered to centerCrop to reuse as its output.
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        return roundCrop(pool, cropped);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output matches the size of the cropped picture; a new bitmap is made when the pool
        // has none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        drawShape(canvas, paint, source.getWidth(), source.getHeight());
        return result;
    }

    /** draws the rounded picture (GlideTopRoundTransform rounds only the top corners) */
    protected void drawShape(Canvas canvas, Paint paint, int w, int h) {
        canvas.drawRoundRect(new RectF(0f, 0f, w, h), radius, radius, paint);
    }

    @Override
    public String getId() {
        // The radius is part of the cache key so pictures rounded differently are cached
        // separately; for example, a 12 px radius appends "12".
        return getClass().getName() + Math.round(radius);
    }
}
