/*
 * Java binding to the native test_courseware library, which loads on class initialisation;
 * recognition runs natively and the outcome comes back in an AnaResult.
 */
package com.zentalia.jni;

import com.zentalia.jni.model.AnaResult;

/**
 * 语音识别评测: recognises a recording (wav) against the grammar that FlexCourseware compiled into
 * grammarPath. The result's logstring names the matched branch and ends in "| score}".
 */
public class TestCourseware {

	public native AnaResult playCourseware(String grammarPath, String wavPath, String modcPath, int modcLength, String resPath);

	static {
		System.loadLibrary("test_courseware");
	}
}
