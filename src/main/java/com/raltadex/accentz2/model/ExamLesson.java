/*
 * Holds one lesson's reply fields as public fields. Next to them are private download fields,
 * changed through setters as the audio is fetched.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 听力(泛视听)课程, one item of TingliLesson.examList (filled by Gson), plus the download state
 * the lesson list shows while its audio is fetched.
 */
public class ExamLesson implements Serializable {
	private static final long serialVersionUID = 1L;

	public long examId;
	public String examName;
	/** 1 音频 2 泛视听 3 视频 */
	public int type;
	public String mp3Url;
	public String videoUrl;
	public String title;
	/** set when the lesson is opened from a homework */
	public String homeWorkId;

	/** download state, not part of the reply */
	private int max;
	private int info_progress;
	private boolean loading;
	private boolean loaded;

	public long getExamId() {
		return examId;
	}

	public String getExamName() {
		return examName;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getHomeWorkId() {
		return homeWorkId;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getInfo_progress() {
		return info_progress;
	}

	public void setInfo_progress(int info_progress) {
		this.info_progress = info_progress;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	@Override
	public String toString() {
		// Shows only the id, name and type, not the urls or download state.
		return "ExamLesson [examId=" + examId + ", examName=" + examName + ", type=" + type + "]";
	}
}
