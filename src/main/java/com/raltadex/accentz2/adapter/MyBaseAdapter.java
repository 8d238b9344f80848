/*
 * Generic list adapter base that keeps a backing list and answers count, item and id queries from
 * it, leaving row building to subclasses through the abstract getView. Callers swap the list with
 * setListData or append with addListData, and both redraw; the separate ShuttleLessonBean slot is
 * stored without a redraw.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.raltadex.accentz2.kazeik.bean.ShuttleLessonBean;

import java.util.List;

public  abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected List<T> allData;
	protected Context context;
	protected LayoutInflater inflater;
	protected ShuttleLessonBean objData;

	public MyBaseAdapter() {
		super();
	}

	public MyBaseAdapter(Context cont) {
		this.context = cont;
		inflater = LayoutInflater.from(context);
	}

	public MyBaseAdapter(Context cont, List<T> srcData) {
		super();
		this.context = cont;
		this.allData = srcData;
		inflater = LayoutInflater.from(context);
	}

	public void setListData(List<T> srcData) {
		this.allData = srcData;
		notifyDataSetChanged();
	}

	public void setListData(ShuttleLessonBean obj) {
		this.objData = obj;
	}

	/**
	 * Appends only non-empty input, and allData must already be non-null because addAll is called
	 * on it directly.
	 */
	public void addListData(List<T> srcData) {
		if (srcData != null && srcData.size() > 0) {
			this.allData.addAll(srcData);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A null list and an empty list both report zero rows.
		return allData != null && !allData.isEmpty() ? allData.size() : 0;
	}

	public List<T> getListData() {
		return allData;
	}

	public void clearAllData() {
		allData.clear();
		notifyDataSetChanged();
	}

	@Override
	public T getItem(int position) {
		// Returns null when there is no list, but a position outside a non-empty list still throws
		// from List.get.
		return allData != null && !allData.isEmpty() ? allData.get(position) : null;
	};

	@Override
	public long getItemId(int position) {
		return position;
	};

	public abstract View getView(int position, View convertView, ViewGroup parent);

}
