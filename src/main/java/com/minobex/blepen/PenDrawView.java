/*
 * Draws a list of pen strokes onto a page outline that is scaled to fit the view. Pen coordinates
 * are mapped with a single scale factor, so the page keeps its aspect ratio and is centred
 * horizontally. strokes and strokeViews are parallel lists: every stroke added also gets a
 * StrokeView at the same index. onDraw paints only the StrokeViews. Each change to the lists calls
 * invalidate so the view is redrawn.
 */
package com.minobex.blepen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.raltadex.velranex.CommonDefine;
import com.raltadex.velranex.stroke.Stroke;
import com.raltadex.velranex.stroke.StrokeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔迹显示: draws the strokes of one page (pen coordinates on an A4 dot page) scaled to the view.
 */
public class PenDrawView extends View {

    /**
     * Kept the same length as strokeViews, so index i of one list always matches index i of the
     * other; updateLastStroke depends on this.
     */
    private final List<Stroke> strokes = new ArrayList<Stroke>();
    private final List<StrokeView> strokeViews = new ArrayList<StrokeView>();
    private final Paint pagePaint = new Paint();
    private final Matrix matrix = new Matrix();

    public PenDrawView(Context context) {
        this(context, null);
    }

    public PenDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagePaint.setColor(Color.rgb(0xBB, 0xBB, 0xBB));
        pagePaint.setStyle(Paint.Style.STROKE);
        pagePaint.setStrokeWidth(2);
    }

    /** Shows these strokes in place of the current ones. */
    public void setStrokes(List<Stroke> list) {
        // Both lists are cleared together so they stay the same length.
        strokes.clear();
        strokeViews.clear();
        for (Stroke s : list) {
            addStroke(s);
        }
        invalidate();
    }

    public void addStroke(Stroke stroke) {
        strokes.add(stroke);
        strokeViews.add(new StrokeView(stroke));
        invalidate();
    }

    /** The last stroke got new points. */
    public void updateLastStroke() {
        if (!strokes.isEmpty()) {
            // Replaces only the last StrokeView with a new one built from the same Stroke object,
            // so points added to that stroke show up at the next onDraw. Calling this on an empty
            // view does nothing.
            strokeViews.set(strokeViews.size() - 1, new StrokeView(strokes.get(strokes.size() - 1)));
            invalidate();
        }
    }

    public void clear() {
        strokes.clear();
        strokeViews.clear();
        invalidate();
    }

    public int getStrokeCount() {
        return strokes.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The smaller of the two ratios is used so the whole page fits. For example, if
        // width/A4_WIDTH is 0.5 and height/A4_HEIGHT is 0.4, the scale is 0.4: the page fills the
        // height and leaves equal gaps on the left and right.
        float scale = Math.min((float) getWidth() / CommonDefine.ANOTO_A4_WIDTH, (float) getHeight() / CommonDefine.ANOTO_A4_HEIGHT);
        float left = (getWidth() - CommonDefine.ANOTO_A4_WIDTH * scale) / 2;
        canvas.drawRect(left, 0, left + CommonDefine.ANOTO_A4_WIDTH * scale, CommonDefine.ANOTO_A4_HEIGHT * scale, pagePaint);
        // setScale resets the matrix, so the field can be reused on every frame without transforms
        // building up. postTranslate then shifts by left after scaling, which puts pen coordinate
        // (0,0) at the top-left corner of the drawn page.
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, 0);
        for (StrokeView sv : strokeViews) {
            sv.onDrawNew(canvas, matrix, 0, 0, 1f, Color.BLACK);
        }
    }
}
