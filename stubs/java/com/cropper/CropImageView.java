// Stand-in for the app's copy of an image cropper (com.cropper): shows a bitmap with a movable,
// resizable crop frame over it and cuts out what the frame covers.
package com.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cropper.util.Utils;

import java.lang.reflect.Constructor;

/**
 * The picture is fitted into the view; the crop frame starts at 80% of it. Dragging near a corner
 * or edge resizes the frame, dragging inside moves it. Guidelines (rule-of-thirds lines):
 * 0 never, 1 while touching, 2 always.
 */
public class CropImageView extends FrameLayout {
    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    private final ImageView mImageView;
    private final Overlay mOverlay;
    private Bitmap mBitmap;
    private int mGuidelines = GUIDELINES_ON_TOUCH;
    /** Where the fitted picture lies in this view. */
    private final RectF mImageRect = new RectF();
    /** The crop frame, in this view's coordinates; empty until laid out. */
    private final RectF mCropRect = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay = new Overlay(context);
        addView(mOverlay, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        mOverlay.invalidate();
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        resetFrame();
    }

    /** Turns the picture clockwise by degrees and starts a new frame. */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Bitmap rotated = Utils.rotate(mBitmap, degrees);
        mBitmap = rotated;
        mImageView.setImageBitmap(rotated);
        resetFrame();
    }

    /**
     * The cropped part as a com.jalvovel.ui.CropperImage (the app's holder of a bitmap and the
     * crop's x, y, width and height in the picture), made through its constructor
     * (Bitmap, float, float, float, float).
     */
    @SuppressWarnings("unchecked")
    public <T> T getCroppedImage() {
        if (mBitmap == null) {
            throw new IllegalStateException("no image to crop");
        }
        int[] r = cropInBitmap();
        Bitmap cropped = Bitmap.createBitmap(mBitmap, r[0], r[1], r[2], r[3]);
        try {
            Class<?> type = Class.forName("com.jalvovel.ui.CropperImage");
            Constructor<?> c = type.getConstructor(Bitmap.class, float.class, float.class, float.class, float.class);
            return (T) c.newInstance(cropped, (float) r[0], (float) r[1], (float) r[2], (float) r[3]);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("com.jalvovel.ui.CropperImage(Bitmap, float, float, float, float) is needed", e);
        }
    }

    /** x, y, width, height of the frame in the bitmap's pixels (the whole bitmap before layout). */
    private int[] cropInBitmap() {
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        if (mCropRect.isEmpty() || mImageRect.isEmpty()) {
            return new int[]{0, 0, bw, bh};
        }
        float scale = mImageRect.width() / bw;
        int x = clamp(Math.round((mCropRect.left - mImageRect.left) / scale), 0, bw - 1);
        int y = clamp(Math.round((mCropRect.top - mImageRect.top) / scale), 0, bh - 1);
        int w = clamp(Math.round(mCropRect.width() / scale), 1, bw - x);
        int h = clamp(Math.round(mCropRect.height() / scale), 1, bh - y);
        return new int[]{x, y, w, h};
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private void resetFrame() {
        mCropRect.setEmpty();
        computeImageRect();
        mOverlay.invalidate();
    }

    private void computeImageRect() {
        mImageRect.setEmpty();
        int w = getWidth(), h = getHeight();
        if (mBitmap == null || w == 0 || h == 0) {
            return;
        }
        float scale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        float iw = mBitmap.getWidth() * scale, ih = mBitmap.getHeight() * scale;
        mImageRect.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
        if (mCropRect.isEmpty()) {
            mCropRect.set(mImageRect);
            mCropRect.inset(iw * 0.1f, ih * 0.1f);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mCropRect.setEmpty();
        }
        computeImageRect();
    }

    /** Draws the shade, the frame and the guidelines, and handles dragging. */
    private final class Overlay extends View {
        private static final int NONE = 0, MOVE = 1, LEFT = 2, TOP = 4, RIGHT = 8, BOTTOM = 16;
        private final Paint mShade = new Paint();
        private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mGuide = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float mTouchSlop;
        private final float mMinSize;
        private int mDragging = NONE;
        private float mLastX, mLastY;

        Overlay(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mShade.setColor(0xB0000000);
            mBorder.setColor(0xAAFFFFFF);
            mBorder.setStyle(Paint.Style.STROKE);
            mBorder.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
            mGuide.setColor(0x88FFFFFF);
            mGuide.setStrokeWidth(1);
            mTouchSlop = 24 * density;
            mMinSize = 40 * density;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mCropRect.isEmpty()) {
                return;
            }
            RectF img = mImageRect;
            RectF c = mCropRect;
            canvas.drawRect(img.left, img.top, img.right, c.top, mShade);
            canvas.drawRect(img.left, c.bottom, img.right, img.bottom, mShade);
            canvas.drawRect(img.left, c.top, c.left, c.bottom, mShade);
            canvas.drawRect(c.right, c.top, img.right, c.bottom, mShade);
            if (mGuidelines == GUIDELINES_ON || mGuidelines == GUIDELINES_ON_TOUCH && mDragging != NONE) {
                float tw = c.width() / 3, th = c.height() / 3;
                canvas.drawLine(c.left + tw, c.top, c.left + tw, c.bottom, mGuide);
                canvas.drawLine(c.left + 2 * tw, c.top, c.left + 2 * tw, c.bottom, mGuide);
                canvas.drawLine(c.left, c.top + th, c.right, c.top + th, mGuide);
                canvas.drawLine(c.left, c.top + 2 * th, c.right, c.top + 2 * th, mGuide);
            }
            canvas.drawRect(c, mBorder);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mCropRect.isEmpty()) {
                return false;
            }
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDragging = hit(x, y);
                    mLastX = x;
                    mLastY = y;
                    invalidate();
                    return mDragging != NONE;
                case MotionEvent.ACTION_MOVE:
                    if (mDragging != NONE) {
                        drag(x - mLastX, y - mLastY);
                        mLastX = x;
                        mLastY = y;
                        invalidate();
                    }
                    return true;
                default:
                    mDragging = NONE;
                    invalidate();
                    return true;
            }
        }

        private int hit(float x, float y) {
            RectF c = mCropRect;
            int edges = NONE;
            boolean inY = y > c.top - mTouchSlop && y < c.bottom + mTouchSlop;
            boolean inX = x > c.left - mTouchSlop && x < c.right + mTouchSlop;
            if (inY && Math.abs(x - c.left) < mTouchSlop) edges |= LEFT;
            if (inY && Math.abs(x - c.right) < mTouchSlop) edges |= RIGHT;
            if (inX && Math.abs(y - c.top) < mTouchSlop) edges |= TOP;
            if (inX && Math.abs(y - c.bottom) < mTouchSlop) edges |= BOTTOM;
            if (edges != NONE) {
                return edges;
            }
            return c.contains(x, y) ? MOVE : NONE;
        }

        private void drag(float dx, float dy) {
            RectF c = mCropRect;
            RectF img = mImageRect;
            if (mDragging == MOVE) {
                dx = Math.max(img.left - c.left, Math.min(img.right - c.right, dx));
                dy = Math.max(img.top - c.top, Math.min(img.bottom - c.bottom, dy));
                c.offset(dx, dy);
                return;
            }
            if ((mDragging & LEFT) != 0) c.left = Math.max(img.left, Math.min(c.right - mMinSize, c.left + dx));
            if ((mDragging & RIGHT) != 0) c.right = Math.min(img.right, Math.max(c.left + mMinSize, c.right + dx));
            if ((mDragging & TOP) != 0) c.top = Math.max(img.top, Math.min(c.bottom - mMinSize, c.top + dy));
            if ((mDragging & BOTTOM) != 0) c.bottom = Math.min(img.bottom, Math.max(c.top + mMinSize, c.bottom + dy));
        }
    }
}
