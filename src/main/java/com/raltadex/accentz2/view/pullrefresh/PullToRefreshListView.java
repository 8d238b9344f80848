/*
 * Adds nothing to the library list it extends. Its constructors pass straight through, including
 * the one taking a Mode, which picks the ends that can be pulled.
 */
package com.raltadex.accentz2.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The book store's pull-to-refresh list: the PullToRefresh library's list view
 * (getRefreshableView, setPullToRefreshEnabled, setOnRefreshListener, onRefreshComplete, ...).
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }
}
