/*
 * Wraps one speech-engine EventManager created for asr. It sends start, stop, cancel and offline
 * load/unload commands as JSON built from parameter maps. Events come back through the registered
 * EventListener, usually a RecogEventAdapter around an IRecogListener. A static field tracks the
 * live instance, and constructing a new one releases the previous one first. After release, start,
 * stop and cancel throw.
 */
package com.baidu.aip.asrwakeup3.core.recog;

import android.content.Context;
import android.util.Log;

import com.baidu.aip.asrwakeup3.core.recog.listener.IRecogListener;
import com.baidu.aip.asrwakeup3.core.recog.listener.RecogEventAdapter;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.baidu.speech.asr.SpeechConstant;

import org.json.JSONObject;

import java.util.Map;

/**
 * 语音识别器：start 开始听，stop 停止并出结果，cancel 取消，release 释放。
 * 识别过程通过 {@link IRecogListener} 回调。同一时间只能有一个识别器。
 */
public class MyRecognizer {

	private static final String TAG = "MyRecognizer";

	private EventManager asr;
	private EventListener eventListener;

	/** 是否已加载离线引擎 */
	private boolean isOfflineEngineLoaded = false;
	/** 当前的识别器（未 release 的） */
	private static MyRecognizer current;
	private boolean isInited = false;

	public MyRecognizer(Context context, IRecogListener recogListener) {
		this(context, new RecogEventAdapter(recogListener));
	}

	public MyRecognizer(Context context, EventListener eventListener) {
		// 引擎同一时间只能有一个：先释放还没 release 的那个
		synchronized (MyRecognizer.class) {
			if (current != null) {
				Log.e(TAG, "还未调用release()，先释放上一个识别器");
				current.release();
			}
			current = this;
		}
		isInited = true;
		this.eventListener = eventListener;
		// The engine is created only after any older instance has been released, so that
		// instance's listener is unregistered before this one registers.
		asr = EventManagerFactory.create(context, "asr");
		asr.registerListener(eventListener);
	}

	/**
	 * 加载离线引擎（离线语法）
	 */
	public void loadOfflineEngine(Map<String, Object> params) {
		String json = new JSONObject(params).toString();
		Log.i(TAG, "loadOfflineEngine params:" + json);
		asr.send(SpeechConstant.ASR_KWS_LOAD_ENGINE, json, null, 0, 0);
		// Marks that release must send the unload command. It is set right after sending, not when
		// the loaded event arrives.
		isOfflineEngineLoaded = true;
	}

	/**
	 * 开始识别
	 */
	public void start(Map<String, Object> params) {
		if (!isInited) {
			throw new RuntimeException("release() was called");
		}
		String json = new JSONObject(params).toString();
		Log.i(TAG, "asr params(反馈请带上此行日志):" + json);
		asr.send(SpeechConstant.ASR_START, json, null, 0, 0);
	}

	/**
	 * 停止录音，随后出识别结果
	 */
	public void stop() {
		Log.i(TAG, "停止录音");
		if (!isInited) {
			throw new RuntimeException("release() was called");
		}
		asr.send(SpeechConstant.ASR_STOP, "{}", null, 0, 0);
	}

	/**
	 * 取消本次识别，不出结果
	 */
	public void cancel() {
		Log.i(TAG, "取消识别");
		if (!isInited) {
			throw new RuntimeException("release() was called");
		}
		asr.send(SpeechConstant.ASR_CANCEL, "{}", null, 0, 0);
	}

	public void release() {
		// A null engine means release already ran, so a second call returns here instead of
		// reaching cancel, which would throw.
		if (asr == null) {
			return;
		}
		cancel();
		if (isOfflineEngineLoaded) {
			asr.send(SpeechConstant.ASR_KWS_UNLOAD_ENGINE, null, null, 0, 0);
			isOfflineEngineLoaded = false;
		}
		asr.unregisterListener(eventListener);
		asr = null;
		isInited = false;
		synchronized (MyRecognizer.class) {
			// The static slot is cleared only if it still points here, so releasing an older
			// instance cannot drop a newer one.
			if (current == this) {
				current = null;
			}
		}
	}
}
