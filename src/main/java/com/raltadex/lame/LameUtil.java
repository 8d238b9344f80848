/*
 * Declares a native Convert(wavPath, mp3Path) and loads the lameutil library once, when the class
 * initializes.
 */
package com.raltadex.lame;

/**
 * 录音转码: converts a PCM wav recording into the compressed file the app stores and uploads.
 * Returns 0 on success.
 */
public class LameUtil {

	public native int Convert(String wavPath, String mp3Path);

	static {
		System.loadLibrary("lameutil");
	}
}
