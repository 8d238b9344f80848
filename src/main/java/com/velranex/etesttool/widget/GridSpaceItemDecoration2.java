/*
 * Sets per-item offsets for a RecyclerView grid from the adapter position alone. The column is the
 * position modulo the span count, and the first row is the first spanCount positions. This holds
 * only when every item takes one span and items fill rows left to right.
 */
package com.velranex.etesttool.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid gaps given by column count: columnSpace between neighbouring columns (split so that every
 * column keeps the same width, none at the outer edges) and rowSpace above every row but the first.
 */
public class GridSpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mRowSpace;
    private int mColumnSpace;

    public GridSpaceItemDecoration2(int spanCount, int rowSpace, int columnSpace) {
        super();
        mSpanCount = spanCount;
        mRowSpace = rowSpace;
        mColumnSpace = columnSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed reports NO_POSITION (-1); that case, and a span count of
        // zero or less, keep the zero offsets set by super.
        if (position < 0 || mSpanCount <= 0) {
            return;
        }
        int column = position % mSpanCount;
        // Each column gives up the same total width: column * space / spanCount on the left and
        // space - (column + 1) * space / spanCount on the right.
        outRect.left = column * mColumnSpace / mSpanCount;
        outRect.right = mColumnSpace - (column + 1) * mColumnSpace / mSpanCount;
        outRect.top = position < mSpanCount ? 0 : mRowSpace;
        outRect.bottom = 0;
    }
}
