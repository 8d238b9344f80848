/*
 * Fixed offsets for list items: equal left and right insets on every item, and a gap above each
 * item after position 0.
 */
package com.velranex.etesttool.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps for a vertical list: every item gets mLSpace on its left and right, and every item but the
 * first gets mTSpace above it.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mLSpace;
    int mTSpace;

    public SpaceItemDecoration(int leftSpace, int topSpace) {
        super();
        mLSpace = leftSpace;
        mTSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = mLSpace;
        outRect.right = mLSpace;
        outRect.bottom = 0;
        // A view already gone from the adapter reports NO_POSITION (-1), which is not 0, so it
        // also gets mTSpace.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : mTSpace;
    }
}
