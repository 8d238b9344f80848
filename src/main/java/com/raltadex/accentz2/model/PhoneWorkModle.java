/*
 * Phone-client homework task: teacher and organization, dates, progress strings, pay flags and
 * display switches, with raw HWork items in homeWork and per-book groups in showHomeWork. clone
 * gives a copy whose two lists are new and filled with each element's own clone, so the copy's
 * lists can be reordered or changed without touching the original's.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneWorkModle implements Serializable, Cloneable{
	public String id;
	public String content;
	public String homeWorkType;
	public String isFree;
	public int userId;
	public String domains;
	public String teacherName;
	public String orgId;
	public String orgType;
	public String teacherId;
	public String createtime;
	public String endtime;
	public String total;
	public String finish;
	public String useTime;
	public String showTime = "";
	public String scoreId;
	/** 0不需要录制1需要录制 */
	public String isRecord;
	/** 0不需要点读跟读1需要点读跟读 */
	public String isRead;
	public String payCenter;
	/**0：已付费，1：未付费*/
	public String pay = "";
	public int lessonCount = 0;
	public boolean isShowLesson;
	public boolean isShowContent;
	public boolean isAllDownLoaded = true;
	/** 每次作业, 有多本书, 每本书下有多本lesson  */
	public List<HWork> homeWork = new ArrayList<HWork>();
	public List<HWBookModle> showHomeWork = new ArrayList<HWBookModle>();
	public List<String> bookNames = new ArrayList<String>();

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy first; bookNames remains the same list in both objects, and a null element
		// in either rebuilt list throws NullPointerException.
		Object obj = super.clone();
		List<HWBookModle> bs = new ArrayList<HWBookModle>();
		for (HWBookModle latestBook : ((PhoneWorkModle)obj).showHomeWork) {
			bs.add((HWBookModle) latestBook.clone());
		}
		((PhoneWorkModle)obj).showHomeWork = bs;
		ArrayList<HWork> ls = new ArrayList<HWork>();
		for (HWork latestHomeWorkInfo : ((PhoneWorkModle)obj).homeWork) {
			ls.add((HWork) latestHomeWorkInfo.clone());
		}
		((PhoneWorkModle)obj).homeWork = ls;
		return obj;
	}
}
