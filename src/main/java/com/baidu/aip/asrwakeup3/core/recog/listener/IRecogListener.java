/*
 * Callback contract for one recognition session. RecogEventAdapter calls one method per engine
 * event, choosing onAsrFinish or onAsrFinishError by whether the parsed error is nonzero.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;

/**
 * 语音识别过程中的回调，由 {@link RecogEventAdapter} 从识别引擎的事件转过来
 */
public interface IRecogListener {

	/** 引擎就绪，可以开始说话 */
	void onAsrReady();

	/** 检测到开始说话 */
	void onAsrBegin();

	/** 检测到说话结束 */
	void onAsrEnd();

	/** 临时识别结果 */
	void onAsrPartialResult(String[] results, RecogResult recogResult);

	/** 在线语义结果 */
	void onAsrOnlineNluResult(String nluResult);

	/** 最终识别结果 */
	void onAsrFinalResult(String[] results, RecogResult recogResult);

	/** 一段话识别结束（成功） */
	void onAsrFinish(RecogResult recogResult);

	/** 一段话识别结束（出错） */
	void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, RecogResult recogResult);

	/** 长语音识别结束 */
	void onAsrLongFinish();

	/**
	 * Both values come from the event's volume-percent and volume keys, and are 0 when a key is
	 * absent.
	 */
	void onAsrVolume(int volumePercent, int volume);

	void onAsrAudio(byte[] data, int offset, int length);

	/** 引擎结束并空闲 */
	void onAsrExit();

	void onOfflineLoaded();

	void onOfflineUnLoaded();
}
