/*
 * Home-key listener that only passes the context to its superclass and adds no behavior of its
 * own.
 */
package com.velranex.etesttool.listener;

import android.content.Context;

/**
 * Home键监听，与听说考试的 {@link com.raltadex.test.HomeWatcher} 是同一个监听器。
 */
public class HomeWatcher extends com.raltadex.test.HomeWatcher {

	public HomeWatcher(Context context) {
		super(context);
	}
}
