/*
 * Dispatches each engine event by comparing its name with the SpeechConstant callback names in
 * turn; unknown names are logged and dropped. Result and finish events are parsed with
 * RecogResult.parseJson. Volume events read their JSON directly, and audio and NLU events use the
 * byte payload.
 */
package com.baidu.aip.asrwakeup3.core.recog.listener;

import android.util.Log;

import com.baidu.aip.asrwakeup3.core.recog.RecogResult;
import com.baidu.speech.EventListener;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把识别引擎的事件（名字 + JSON）转成 {@link IRecogListener} 的回调
 */
public class RecogEventAdapter implements EventListener {

	private static final String TAG = "RecogEventAdapter";

	private IRecogListener listener;

	public RecogEventAdapter(IRecogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onEvent(String name, String params, byte[] data, int offset, int length) {
		Log.i(TAG, "event:" + name + " params:" + params);
		if (SpeechConstant.CALLBACK_EVENT_ASR_LOADED.equals(name)) {
			listener.onOfflineLoaded();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_UNLOADED.equals(name)) {
			listener.onOfflineUnLoaded();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_READY.equals(name)) {
			listener.onAsrReady();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_BEGIN.equals(name)) {
			listener.onAsrBegin();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_END.equals(name)) {
			listener.onAsrEnd();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_PARTIAL.equals(name)) {
			RecogResult recogResult = RecogResult.parseJson(params);
			String[] results = recogResult.getResultsRecognition();
			// A partial event carries final, partial and NLU results alike, and result_type picks
			// the callback. Any other type, including an unparsable one, calls nothing.
			if (recogResult.isFinalResult()) {
				listener.onAsrFinalResult(results, recogResult);
			} else if (recogResult.isPartialResult()) {
				listener.onAsrPartialResult(results, recogResult);
			} else if (recogResult.isNluResult()) {
				// The NLU text is in the byte payload, not in params. It is decoded with the
				// platform default charset over offset and length, or is empty when there is no
				// data.
				listener.onAsrOnlineNluResult(data != null ? new String(data, offset, length) : "");
			}
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_FINISH.equals(name)) {
			RecogResult recogResult = RecogResult.parseJson(params);
			// hasError is true for any code other than 0, including the -1 left when params were
			// empty or unparsable.
			if (recogResult.hasError()) {
				listener.onAsrFinishError(recogResult.getError(), recogResult.getSubError(),
						recogResult.getDesc(), recogResult);
			} else {
				listener.onAsrFinish(recogResult);
			}
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_LONG_SPEECH.equals(name)) {
			listener.onAsrLongFinish();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_EXIT.equals(name)) {
			listener.onAsrExit();
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_VOLUME.equals(name)) {
			try {
				JSONObject json = new JSONObject(params);
				listener.onAsrVolume(json.optInt("volume-percent"), json.optInt("volume"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (SpeechConstant.CALLBACK_EVENT_ASR_AUDIO.equals(name)) {
			if (data != null) {
				listener.onAsrAudio(data, offset, length);
			}
		}
	}
}
