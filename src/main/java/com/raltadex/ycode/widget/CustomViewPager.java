/*
 * Forwards both constructors to com.raltadex.pps.widget.CustomViewPager and adds nothing, so this
 * package's layouts can refer to their own class name.
 */
package com.raltadex.ycode.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dubbing screens' pager: the same switchable-swipe pager as the 拍拍说 one.
 */
public class CustomViewPager extends com.raltadex.pps.widget.CustomViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
