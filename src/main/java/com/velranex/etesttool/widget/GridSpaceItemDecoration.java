/*
 * Gives RecyclerView grid items left and right offsets that spread the column gap across columns.
 * Every row after the first also gets a top gap. The spacing and span count are fixed at
 * construction.
 */
package com.velranex.etesttool.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    int mLSpace;
    int mTSpace;

    int spanCount;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.bottom = 0;
        outRect.right = 0;
        outRect.left = 0;
        outRect.top = 0;

        // 把列间隔平均分摊到每一列的左右两边
        int realSpace = mLSpace * spanCount / (spanCount - 1);
        int rowIndex = parent.getChildAdapterPosition(view) % spanCount; // 当前属于哪一列
        outRect.left = rowIndex * realSpace - rowIndex * mLSpace; // 根据当前属于第几列来算出自己左边形成的空白.
        outRect.right = (rowIndex + 1) * mLSpace - rowIndex * realSpace; // 根据当前属于第几列来算出自身右边需要的偏移量.

        // 只要第一排的项目不加上偏移
        if (parent.getChildAdapterPosition(view) / spanCount != 0) {
            outRect.top = mTSpace;
        } else {
            outRect.top = 0;
        }
    }

    public GridSpaceItemDecoration(int leftSpace, int topSpace, int spanCount) {
        super();
        mLSpace = leftSpace;
        mTSpace = topSpace;

        this.spanCount = spanCount;
    }
}
