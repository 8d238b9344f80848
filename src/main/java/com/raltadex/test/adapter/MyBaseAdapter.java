/*
 * Gives the exam list adapters ArrayAdapter's item storage plus one shared test for titles that
 * name image files.
 */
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

	/**
	 * Whether an item's title names a picture in the paper folder rather than text. The suffix
	 * check is case-sensitive, as the paper files are named.
	 */
	protected boolean isImgResourse(String str) {
		// For example "q1.png" and "a.jpeg" pass, while "q1.PNG" and null do not.
		return str != null && (str.endsWith(".png") || str.endsWith(".jpg") || str.endsWith(".jpeg"));
	}
}
