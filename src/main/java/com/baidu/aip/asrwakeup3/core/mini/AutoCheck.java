/*
 * Runs pre-recognition checks on a background thread and reports back through a Handler. checkAsr
 * clears both lists, records a missing recording permission or an undeclared INTERNET permission,
 * then inspects the parameter map, all while holding this object's lock. Only after releasing the
 * lock does it post MSG_CHECK_DONE. obtainErrorMessage and hasError are synchronized on the same
 * lock, so a caller handling the message sees finished lists, never half-filled ones.
 */
package com.baidu.aip.asrwakeup3.core.mini;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 语音识别开始前的自检：录音/联网权限、识别参数、离线语法文件。
 * 在后台线程里检查，完成后给 handler 发 what=100、obj 为本对象的消息，
 * 用 {@link #obtainErrorMessage()} 取检查报告。
 */
public class AutoCheck {

	public static final int MSG_CHECK_DONE = 100;

	private static final String ASSET_PREFIX = "assets:///";

	private final Context context;
	private final Handler handler;
	private final boolean enableOffline;
	/**
	 * Errors make hasError true; warnings only appear in the report. Both lists are rebuilt from
	 * empty on each checkAsr run.
	 */
	private final List<String> errors = new ArrayList<String>();
	private final List<String> warnings = new ArrayList<String>();

	public AutoCheck(Context context, Handler handler, boolean enableOffline) {
		this.context = context;
		this.handler = handler;
		this.enableOffline = enableOffline;
	}

	/**
	 * 检查识别参数，结果通过 handler 送回
	 */
	public void checkAsr(final Map<String, Object> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (AutoCheck.this) {
					errors.clear();
					warnings.clear();
					checkPermissions();
					checkParams(params);
				}
				Message msg = handler.obtainMessage(MSG_CHECK_DONE, AutoCheck.this);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private void checkPermissions() {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			errors.add("没有录音权限 " + Manifest.permission.RECORD_AUDIO);
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			// When the manifest declares no permissions at all, the empty list makes the INTERNET
			// check add an error instead of throwing.
			List<String> requested = info.requestedPermissions == null ? new ArrayList<String>()
					: Arrays.asList(info.requestedPermissions);
			if (!requested.contains(Manifest.permission.INTERNET)) {
				errors.add("AndroidManifest.xml 中没有声明 " + Manifest.permission.INTERNET);
			}
		} catch (PackageManager.NameNotFoundException e) {
			warnings.add("读不到应用的权限声明");
		}
	}

	private void checkParams(Map<String, Object> params) {
		if (params == null) {
			errors.add("识别参数为空");
			return;
		}
		if (!params.containsKey("pid")) {
			warnings.add("没有设置 pid，使用默认的识别模型");
		}
		Object vad = params.get("vad");
		// Any vad value other than touch or dnn is a warning; equals is used, so a non-String
		// value never matches. A missing vad is accepted.
		if (vad != null && !"touch".equals(vad) && !"dnn".equals(vad)) {
			warnings.add("vad 参数不认识：" + vad);
		}
		Object grammar = params.get("grammar");
		if (enableOffline && grammar instanceof String && ((String) grammar).startsWith(ASSET_PREFIX)) {
			String asset = ((String) grammar).substring(ASSET_PREFIX.length());
			try {
				InputStream is = context.getAssets().open(asset);
				is.close();
			} catch (IOException e) {
				errors.add("离线语法文件不存在：" + grammar);
			}
		}
	}

	/**
	 * 检查报告；没有问题时说明检查通过
	 */
	public synchronized String obtainErrorMessage() {
		StringBuilder sb = new StringBuilder();
		for (String e : errors) {
			sb.append("【错误】").append(e).append("\n");
		}
		for (String w : warnings) {
			sb.append("【警告】").append(w).append("\n");
		}
		if (sb.length() == 0) {
			sb.append("集成自检通过");
		}
		return sb.toString();
	}

	public synchronized boolean hasError() {
		return !errors.isEmpty();
	}
}
