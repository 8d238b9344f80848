// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): the vertical A-Z index beside a list.
// Touching a letter shows it in the "pressed" TextView and scrolls the list to that section.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Items carry their section through com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean
 * (tag = initial of getTarget's pinyin; the list is then sorted A..Z, "#" last) or
 * ISuspensionInterface; any other item counts as "#". With setNeedRealIndex(true) only the
 * letters present in the data are shown, otherwise A-Z and "#".
 */
public class IndexBar extends View {
    private static final String[] ALL = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", IndexDataHelper.OTHER};

    private List<String> mIndexDatas = new ArrayList<String>(Arrays.asList(ALL));
    private boolean isNeedRealIndex;
    private List<?> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mPressedBackground = 0x39000000;
    private int mPressedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The XML attributes for index text size and pressed background are not read here, unlike
        // the library's IndexBar, so colour, size and pressed shade are fixed.
        mPaint.setColor(0xFF000000);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
    }

    /** The TextView that shows the touched letter (hidden again when the finger lifts). */
    public IndexBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        if (!needRealIndex) {
            mIndexDatas = new ArrayList<String>(Arrays.asList(ALL));
        }
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** Works out the items' tags, sorts pinyin items, and takes the letters to show from them. */
    public IndexBar setmSourceDatas(List<?> sourceDatas) {
        mSourceDatas = sourceDatas;
        IndexDataHelper.prepare(sourceDatas);
        if (isNeedRealIndex) {
            mIndexDatas = IndexDataHelper.tags(sourceDatas);
        }
        requestLayout();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        float textWidth = mPaint.measureText("W");
        float lineHeight = mPaint.descent() - mPaint.ascent();
        if (wMode != MeasureSpec.EXACTLY) {
            int want = (int) (textWidth + getPaddingLeft() + getPaddingRight() + lineHeight);
            width = wMode == MeasureSpec.AT_MOST ? Math.min(want, width) : want;
        }
        if (hMode != MeasureSpec.EXACTLY) {
            int want = (int) (lineHeight * Math.max(1, mIndexDatas.size()) + getPaddingTop() + getPaddingBottom());
            height = hMode == MeasureSpec.AT_MOST ? Math.min(want, height) : want;
        }
        setMeasuredDimension(width, height);
    }

    private float gapHeight() {
        int count = Math.max(1, mIndexDatas.size());
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = gapHeight();
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < mIndexDatas.size(); i++) {
            float centerY = getPaddingTop() + gap * i + gap / 2;
            float baseline = centerY - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mIndexDatas.get(i), cx, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mPressedBackground);
                int index = (int) ((event.getY() - getPaddingTop()) / gapHeight());
                if (index < 0) index = 0;
                if (index >= mIndexDatas.size()) index = mIndexDatas.size() - 1;
                if (index >= 0 && index != mPressedIndex) {
                    mPressedIndex = index;
                    onIndexPressed(mIndexDatas.get(index));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                setBackgroundColor(0x00000000);
                mPressedIndex = -1;
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(View.GONE);
                }
                return true;
        }
    }

    private void onIndexPressed(String text) {
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(View.VISIBLE);
            mPressedShowTextView.setText(text);
        }
        if (mLayoutManager != null && mSourceDatas != null) {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                if (text.equals(IndexDataHelper.tagOfItem(mSourceDatas.get(i)))) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }
}
