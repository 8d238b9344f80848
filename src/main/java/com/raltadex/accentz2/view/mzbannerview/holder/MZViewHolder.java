/*
 * Holder contract for banner pages: build a page View from a Context, then bind one position's
 * data item of type T to it.
 */
package com.raltadex.accentz2.view.mzbannerview.holder;

import android.content.Context;
import android.view.View;

/**
 * 滚动的图片必须实现此接口创建View和绑定数据
 */
public interface MZViewHolder<T> {
    View createView(Context context);
    void onBind(Context context, int position, T data);
}
