/*
 * PopupWindow base class for a list of items of type T. The constructor stores the view, its
 * Context and the data, and sets up dismissal on outside touches. It then hands the rest of the
 * setup to four abstract hooks that subclasses fill in.
 */
package com.raltadex.accentz2.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 带一个数据列表的弹出窗口基类。构造时依次调用 beforeInitWeNeedSomeParams、initViews、initEvents、
 * init（这时子类自己的字段还没有赋值）。
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

    /** 弹窗的布局 */
    protected View mContentView;
    /**
     * Taken from the content view, so it is whatever Context inflated that view.
     */
    protected Context context;
    /** 弹窗里列表的数据 */
    protected List<T> mDatas;

    /**
     * @param contentView      弹窗布局
     * @param focusable        是否获取焦点
     * @param mDatas           列表数据
     * @param outsideTouchable 点击窗口外面时是否关闭
     */
    public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> mDatas,
            final boolean outsideTouchable) {
        super(contentView, width, height, focusable);
        this.mContentView = contentView;
        this.context = contentView.getContext();
        this.mDatas = mDatas;
        // Receives outsideTouchable as its only argument, before any of the window settings below
        // are applied.
        beforeInitWeNeedSomeParams(outsideTouchable);
        // 有背景时点外面和返回键才能关闭窗口
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setTouchable(true);
        setOutsideTouchable(outsideTouchable);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When outside touches are allowed, a touch outside the window dismisses it and is
                // consumed. Every other event returns false and gets normal handling.
                if (outsideTouchable && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        initViews();
        initEvents();
        init();
    }

    /** 构造时最先调用，参数为构造时传入的额外参数 */
    protected abstract void beforeInitWeNeedSomeParams(Object... params);

    /** 找到布局里的控件 */
    public abstract void initViews();

    /** 设置控件的事件 */
    public abstract void initEvents();

    /** 其余的初始化 */
    public abstract void init();

    /** 在弹窗布局里找控件 */
    public View findViewById(int id) {
        // Searches only the popup's own layout, not the hosting screen.
        return mContentView.findViewById(id);
    }
}
