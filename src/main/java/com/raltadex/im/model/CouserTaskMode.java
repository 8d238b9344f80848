/*
 * Serializable task description with public fields for lesson, task and step ids, pass rules, and
 * book and lesson details. passMode holds one of the PASSMODE_* codes, and completeTimes goes with
 * PASSMODE_TIMES. ALLEXERCISES_COMPLETE shares the value "1" with PASSMODE_TIMES, so each must be
 * compared against its own field.
 */
package com.raltadex.im.model;

import java.io.Serializable;

public class CouserTaskMode implements Serializable {
	public String h5Url;
	public String webLessonId;// 网络课本单元id
	public String taskId;// 任务id
	public String taskStepId;// 任务步骤id
	public String taskName;// 任务名字
	public String passLine;// 通过标准

	// 通关模式，取值见 PASSMODE_* 常量
	public String passMode;
	public static final String ALLEXERCISES_COMPLETE = "1";// 把所有习题做完
	public static final String PASSMODE_TIMES = "1";// 1按照次数通关
	public static final String PASSMODE_FRACTION = "2";// 2按照积分通关
	public static final String PASSMODE_WORDCOUNT = "3";// 3按照单词个数通关
	public static final String PASSMODE_CORRECTRATE = "4";// 4按照正确通关

	// 按照次数通关时，通过的次数标准
	public int completeTimes;

	public String Score;

	public String courseListenId;
	public String bookName;
	public String bookid;
	public String LessonName;
	public String lessonid;
	public String dictationImpWords;
	public int type;
	public int lessonIsWord;
	public String publishName;
	public String allExercises;
}
