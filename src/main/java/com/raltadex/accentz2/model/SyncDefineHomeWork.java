package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 老师布置的跟读作业
 */
public class SyncDefineHomeWork implements Serializable {
	/**
	 * Serializable with no explicit serialVersionUID, so adding or removing fields changes the
	 * computed stream ID.
	 */
	public String lessonName;
	public String bookName;
	public String homeworkId;
	public int workType; // 老师类型
	public String homeworkType; // 课文/听力
	public String content;//跟读内容
	public String videoUrl;//视频或音频的地址
	public String greyMarker;//灰度标记，0：没有灰度 1：相对灰度 2：绝对灰度测试  3：邀请函灰度
}
