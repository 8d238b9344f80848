/*
 * Serializable record grouping one book and lesson name with their homework info entries.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 同步作业实体
 */
public class SyncHomework implements Serializable {
	public String bookName;
	public String lessonName;
	public ArrayList<HomeworkInfo> homeworkInfoList;

}
