/*
 * Draws the view's drawable as a centre-cropped circle inside the padding, with an optional stroke
 * ring around its edge. onDraw turns the current drawable into a bitmap through
 * getBitmapFromDrawable, maps it onto the circle with a BitmapShader whose matrix scales and
 * centres it, then strokes the border. Drawables that are not BitmapDrawable are rendered once
 * into an off-screen bitmap and reused until a different drawable object is shown. The border
 * setters only call invalidate, so all geometry is worked out again on every draw.
 */
package com.raltadex.im.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像，可带一圈描边
 */
public class CircleImageView extends ImageView {

	/**
	 * Anti-aliasing smooths the circle edges of both the image and the ring.
	 */
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	private int mBorderColor = Color.WHITE;
	/**
	 * 0 means no ring; the image then fills the whole circle.
	 */
	private int mBorderWidth = 0;

	/** 上一次由非 BitmapDrawable 画出的位图，图片没变时复用 */
	private Drawable mCachedDrawable;
	/**
	 * Paired with mCachedDrawable; both are replaced together whenever a different non-bitmap
	 * drawable is rendered.
	 */
	private Bitmap mCachedBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBorderColor(int borderColor) {
		// Returning early when the value is unchanged avoids a needless redraw.
		if (borderColor == mBorderColor) {
			return;
		}
		mBorderColor = borderColor;
		invalidate();
	}

	public int getBorderColor() {
		return mBorderColor;
	}

	public void setBorderWidth(int borderWidth) {
		if (borderWidth == mBorderWidth) {
			return;
		}
		mBorderWidth = borderWidth;
		invalidate();
	}

	public int getBorderWidth() {
		return mBorderWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Size of the area inside the padding; when padding leaves no room, nothing is drawn, not
		// even the border.
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Example: a 100x80 content area with a 4px border gives outer 40 and inner 36.
		float outer = Math.min(w, h) / 2f;
		// inner is 0 or less when the border is at least half the smaller side; then only the ring
		// is drawn.
		float inner = outer - mBorderWidth;

		Bitmap bitmap = getBitmapFromDrawable(getDrawable());
		if (bitmap != null && inner > 0) {
			// The scale below always makes the bitmap cover the circle, so CLAMP edge-stretching
			// never shows.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			// 居中裁剪填满圆形
			float scale = Math.max(2 * inner / bitmap.getWidth(), 2 * inner / bitmap.getHeight());
			// Example: a 200x100 bitmap with inner 36 gets scale max(0.36, 0.72) = 0.72, so it
			// becomes 144x72 and its left and right sides fall outside the 72px circle.
			mShaderMatrix.reset();
			mShaderMatrix.setScale(scale, scale);
			// Moves the scaled bitmap so that its centre lands on (cx, cy), trimming equal amounts
			// from both sides.
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, inner, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so radius outer - width/2 keeps the ring between
			// inner and outer: width 4 and outer 40 give radius 38 and a ring from 36 to 40.
			canvas.drawCircle(cx, cy, outer - mBorderWidth / 2f, mBorderPaint);
		}
	}

	private Bitmap getBitmapFromDrawable(Drawable drawable) {
		// 渐变（TransitionDrawable 等多层图）取最上面一层，即最终的图片
		while (drawable instanceof LayerDrawable && ((LayerDrawable) drawable).getNumberOfLayers() > 0) {
			LayerDrawable layers = (LayerDrawable) drawable;
			drawable = layers.getDrawable(layers.getNumberOfLayers() - 1);
		}
		// Also null when no image is set; onDraw then skips the image and draws only the border.
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used directly and is neither cached nor copied.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// The check compares object identity, so the same drawable object reuses the cached bitmap
		// even if its content has changed since.
		if (drawable == mCachedDrawable && mCachedBitmap != null) {
			return mCachedBitmap;
		}
		try {
			// A ColorDrawable is a single colour with no intrinsic size, so a 2x2 bitmap is enough
			// once the shader scales it up.
			int dw = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
			int dh = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
			// Drawables with no intrinsic size are rendered at the view's size, at least 1x1, so
			// createBitmap never receives zero.
			if (dw <= 0 || dh <= 0) {
				dw = Math.max(getWidth(), 1);
				dh = Math.max(getHeight(), 1);
			}
			Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			mCachedDrawable = drawable;
			mCachedBitmap = bitmap;
			return bitmap;
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
