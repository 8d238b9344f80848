/*
 * Gson target for one page of synchronized homework; the list starts empty, so getHomeWorkList is
 * not null when the reply lacks it.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of getSynchronizationHomeworkList (filled by Gson): status 1 and one page of homework.
 */
public class SyncHomeWorkModle {
	private int status;
	private List<SyncHomeworkListModle> homeWorkList = new ArrayList<SyncHomeworkListModle>();

	public int getStatus() {
		return status;
	}

	public List<SyncHomeworkListModle> getHomeWorkList() {
		return homeWorkList;
	}
}
