// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): a RecyclerView decoration that draws a
// title bar (the section tag) above the first row of each section, and keeps the current section's
// title pinned at the top of the list.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.List;

/**
 * Each row's section is its ISuspensionInterface tag (IndexBar fills it for pinyin beans); rows of
 * other types count as "#".
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private List<?> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEEEEEE;
    private int mColorTitleFont = 0xFF555555;
    private final int mPaddingLeft;

    public SuspensionDecoration(Context context, List<?> datas) {
        mDatas = datas;
        mTitleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                context.getResources().getDisplayMetrics());
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
    }

    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int px) {
        mPaint.setTextSize(px);
        return this;
    }

    public SuspensionDecoration setmDatas(List<?> datas) {
        mDatas = datas;
        return this;
    }

    private String tagAt(int dataPosition) {
        Object item = mDatas.get(dataPosition);
        if (item instanceof ISuspensionInterface) {
            String tag = ((ISuspensionInterface) item).getSuspensionTag();
            return tag == null ? "#" : tag;
        }
        // Rows of other types count as "#" here; the library's decoration only takes lists of
        // ISuspensionInterface items.
        return "#";
    }

    private boolean showsAt(int dataPosition) {
        Object item = mDatas.get(dataPosition);
        return !(item instanceof ISuspensionInterface) || ((ISuspensionInterface) item).isShowSuspension();
    }

    /** Whether the row at dataPosition starts a section (so gets a title). */
    private boolean startsSection(int dataPosition) {
        if (mDatas == null || dataPosition < 0 || dataPosition >= mDatas.size() || !showsAt(dataPosition)) {
            return false;
        }
        return dataPosition == 0 || !tagAt(dataPosition).equals(tagAt(dataPosition - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, startsSection(position) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsSection(position)) {
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - mTitleHeight, right, bottom, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager) || mDatas == null || mDatas.isEmpty()) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= mDatas.size() || !showsAt(position)) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        View child = holder.itemView;
        String tag = tagAt(position);
        int top = parent.getPaddingTop();
        boolean pushed = false;
        if (position + 1 < mDatas.size() && !tag.equals(tagAt(position + 1))
                && child.getHeight() + child.getTop() < mTitleHeight) {
            // The next section's title pushes this one up.
            c.save();
            pushed = true;
            c.translate(0, child.getHeight() + child.getTop() - mTitleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mTitleHeight, tag);
        if (pushed) {
            c.restore();
        }
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        mPaint.setColor(mColorTitleBg);
        c.drawRect(left, top, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}
