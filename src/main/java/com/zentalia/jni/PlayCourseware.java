/*
 * Java binding to the native play_courseware library, which loads on class initialisation; scoring
 * runs natively and the numbers come back in an AnaResult.
 */
package com.zentalia.jni;

import com.zentalia.jni.model.AnaResult;

/**
 * 跟读评测: scores a recording against the teacher audio and the sentence model (modc file) that
 * QRLC extracted from the courseware, word by word and syllable by syllable.
 */
public class PlayCourseware {

	public native AnaResult playCourseware(String teacherWav, String recordWav, String modcPath, int modcLength, String resPath);

	static {
		System.loadLibrary("play_courseware");
	}
}
