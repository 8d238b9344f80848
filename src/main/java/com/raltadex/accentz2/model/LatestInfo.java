/*
 * Holds one homework task: the raw server list in homeWork and a per-book grouping in
 * showHomeWork, plus totals and display flags. clone yields a copy whose two lists and their
 * elements are new, so edits to the copy's books, lessons or items leave the original alone.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;
import java.util.List;

public class LatestInfo implements Cloneable{
	public String id;
	public String content;
	public String homeWorkType;
	public int userId;
	public String domain;
	public ArrayList<LatestHomeWorkInfo> homeWork;// 从服务器接收下来的数据;
	public String total;
	public String finish;
	public String useTime;
	public String createtime;
	public String endtime;
	public Integer isFree;
	public String pay = "";
	public int lessonCount = 0;
	public boolean isShowLesson;
	public boolean isShowContent;
	public boolean isAllDownLoaded = true;
	public List<LatestBook> showHomeWork = new ArrayList<LatestBook>();
	public List<String> bookNames = new ArrayList<String>();

	@Override
	public Object clone() throws CloneNotSupportedException {
		Object obj = super.clone();
		List<LatestBook> bs = new ArrayList<LatestBook>();
		for (LatestBook latestBook : ((LatestInfo)obj).showHomeWork) {
			bs.add((LatestBook) latestBook.clone());
		}
		((LatestInfo)obj).showHomeWork = bs;
		ArrayList<LatestHomeWorkInfo> ls = new ArrayList<LatestHomeWorkInfo>();
		// homeWork has no initializer, so cloning before it is assigned throws
		// NullPointerException; bookNames is still shared after cloning.
		for (LatestHomeWorkInfo latestHomeWorkInfo : ((LatestInfo)obj).homeWork) {
			ls.add((LatestHomeWorkInfo) latestHomeWorkInfo.clone());
		}
		((LatestInfo)obj).homeWork = ls;
		return obj;
	}
}
