/*
 * Adds a fixed right offset to every item's bounds, the last item included, so items laid out side
 * by side are separated by exactly space pixels.
 */
package com.raltadex.accentz2.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves space px to the right of every item of a horizontal list.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
    }
}
