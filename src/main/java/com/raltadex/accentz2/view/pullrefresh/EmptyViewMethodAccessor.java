package com.raltadex.accentz2.view.pullrefresh;

import android.view.View;

/**
 * 检测pulltorefresh适配器是否为空（数据）的回调接口。
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the actual `setEmptyView`-method on the target-view.
	 * @param emptyView empty View
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Calls the actual `setEmptyView`-method on the target-view.
	 * @param emptyView empty View
	 */
	public void setEmptyViewInternal(View emptyView);

}
