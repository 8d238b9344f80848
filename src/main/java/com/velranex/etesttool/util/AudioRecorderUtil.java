/*
 * Keeps one shared recorder that is created on demand. It is replaced when asked or when the
 * current one is in the ERROR state, and release clears the shared slot.
 */
package com.velranex.etesttool.util;

/**
 * 录音工具，与听说考试的 {@link com.raltadex.test.AudioRecorderUtil} 相同（wav，采样率 sampleRate）。
 */
public class AudioRecorderUtil extends com.raltadex.test.AudioRecorderUtil {

	private static AudioRecorderUtil sInstance;

	protected AudioRecorderUtil() {
		super();
	}

	/**
	 * @param isNew true 总是新建一个录音器；false 复用当前的录音器
	 */
	public static synchronized AudioRecorderUtil getInstanse(boolean isNew) {
		if (isNew || sInstance == null || sInstance.getState() == State.ERROR) {
			sInstance = new AudioRecorderUtil();
		}
		return sInstance;
	}

	@Override
	public void release() {
		super.release();
		synchronized (AudioRecorderUtil.class) {
			// The slot is cleared only if it still holds this recorder, so releasing an old one
			// doesn't drop a newer instance.
			if (sInstance == this) {
				sInstance = null;
			}
		}
	}
}
