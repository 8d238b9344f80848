/*
 * A LinearLayoutManager that always turns auto-measure on. A wrap_content RecyclerView is then
 * measured from its laid-out children instead of filling its parent, so a scrolling page that
 * contains it scrolls it as part of the page.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a RecyclerView inside a scrolling page: the list measures to the
 * full size of its items (wrap_content), so the page scrolls it as a whole.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
