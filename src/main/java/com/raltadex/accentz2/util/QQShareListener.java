/*
 * Receives the result of a QQ or Qzone share and shows a short toast for failure, success or
 * cancel on the activity given at construction.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import net.sourceforge.simcpux.MyLog;

public class QQShareListener implements IUiListener {
	private Activity activity;
	
	
	public QQShareListener(Activity activity) {
		this.activity=activity;
	}
	@Override
	public void onError(UiError e) {
		Toast.makeText(
				activity,"分享失败请稍后重试",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object response) {
		// Success is also logged; the response object is not read.
		MyLog.e("wxt", "分享成功");
		Toast.makeText(activity, "分享成功",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, "分享取消",
				Toast.LENGTH_SHORT).show();
	}

}
