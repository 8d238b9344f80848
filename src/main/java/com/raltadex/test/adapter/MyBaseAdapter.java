package com.raltadex.test.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 试题列表适配器的基类：按 ArrayAdapter 持有题目列表，子类只写 getView。
 */
public abstract class MyBaseAdapter<T> extends ArrayAdapter<T> {

	public MyBaseAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
	}
}
