/*
 * Java binding to the native flex_courseware library, which loads when the class is first
 * initialised; the grammar is compiled in native code.
 */
package com.zentalia.jni;

/**
 * 语法生成: compiles a recognition grammar ("start(_S). _S ---> a | b | _FILL.") with the speech
 * model under dataPath into outPath, where TestCourseware reads it. Returns 0 on success.
 */
public class FlexCourseware {

	public native int playCoursewareFlex(String dataPath, String grammar, String outPath, int mode, String lang);

	static {
		System.loadLibrary("flex_courseware");
	}
}
