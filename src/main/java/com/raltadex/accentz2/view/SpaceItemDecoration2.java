/*
 * Applies the same four offsets, in pixels, to every item. Neighbouring items are therefore
 * separated by the sum of the facing sides, for example bottom plus top in a vertical list, while
 * the first and last items keep only their outer side.
 */
package com.raltadex.accentz2.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives every item the same margins: left, top, right and bottom in px.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpaceItemDecoration2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
