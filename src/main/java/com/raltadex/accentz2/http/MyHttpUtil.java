/*
 * Sends GET requests through one shared xUtils HttpUtils client and delivers the answer to a
 * RequestNetDataListener by request name, and also turns an upload model into Base64 text. Each
 * requestGetNetData and requestHttp overload builds a URL with MyHttpUtils.getGetRequestURL and
 * then calls requestNetData. requestNetData checks its input, may show a progress dialog, resets
 * the client's timeouts and sends the request. It keeps the returned handler in requestHandler so
 * that cancelHttpRequest or cancelling the dialog can stop it.
 */
package com.raltadex.accentz2.http;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.raltadex.accentz2.util.Base64;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.renji.model.UploadRejinMode;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * Each instance owns one HttpUtils client and one saved handler, so its requests share the
 * client's settings and only the latest handler is kept.
 */
public class MyHttpUtil {

	/**
	 * Shared by every request of this instance; requestNetData sets its timeouts again before each
	 * send, so the last call's values apply.
	 */
	public HttpUtils utils;
	/** 取消当前请求的HttpHandler */
	public HttpHandler<?> requestHandler = null;
	public Gson gson = new Gson();
	private Context mContext;
	/**
	 * 取消数据请求
	 */
	public void cancelHttpRequest() {
		// Clearing the field after cancelling makes a second call do nothing until a new request
		// is sent.
		if (requestHandler != null) {
			requestHandler.cancel();//取消 上一次的http
			requestHandler = null;
		}
	}
	public MyHttpUtil(Context c) {
		this.mContext = c;
		// These timeouts, 10000*1000 = 10,000,000 ms, only hold until the first requestNetData
		// call, which always replaces them.
		utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(100L); // 设置缓存时间
		utils.configSoTimeout(10000*1000); // 读取超时
		utils.configTimeout(10000*1000); // 链接超时
		utils.configRequestRetryCount(0); // 网络链接失败的重试次数
	}

	/**
	 * onNetError gets a null exception when the server answered but the cleaned body was empty,
	 * "null" or "[]".
	 */
	public interface RequestNetDataListener {
		void onNetError(String requestName, HttpException ex, String err_message);

		void onNetSuccess(String requestName, String responseStr);
	}
	
	/**
	 * If the URL or request name is empty, only a toast is shown and the method returns, so no
	 * listener method is called. The type parameter T is not used by the body.
	 */
	public <T> void requestNetData(HttpRequest.HttpMethod httpmethod,
			final String actionRequestUrl, 
			final String requestName,
			RequestParams params, 
			RequestCallBack<String> callBack,
			boolean isShowLoadingDialog,
			String loadingAlertMsg, 
			boolean isCancelForUserAndKeyBack, 
			int soTimeoutSecond,
			final RequestNetDataListener listener) {
		if (TextUtils.isEmpty(actionRequestUrl)) {
			ToastUtils.show(mContext, "请求 URL 不能为空！");
			return;
		}
		if (TextUtils.isEmpty(requestName)) {
			ToastUtils.show(mContext, "请求 Action 不能为空！");
			return;
		}
		if (isShowLoadingDialog) {
			if (TextUtils.isEmpty(loadingAlertMsg)) {
				loadingAlertMsg = "数据加载中..";
			}
			ShowDialogUtil.showProress(mContext, loadingAlertMsg,
					isCancelForUserAndKeyBack);
			// The dialog field may still be null after showProress, so the cancel listener is set
			// only when a dialog exists.
			if (ShowDialogUtil.pd != null) {
				ShowDialogUtil.pd
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface dialog) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
								}
								// Cancelling the dialog, for example with the back key when
								// cancelling is allowed, also stops the HTTP request.
								cancelHttpRequest();
							}
						});
			}

		}
		// A callback from the caller replaces this default one. The listener is then never called,
		// and this class does not close the progress dialog.
		if (callBack == null) {
			callBack = new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					ShowDialogUtil.closeProgress();
					if (listener != null) {
						listener.onNetError(requestName, arg0, arg1);
					}
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ShowDialogUtil.closeProgress();
					// The body is cleaned with getRealJson before it is checked, so an empty body,
					// a literal "null" or an empty array "[]" counts as an error, not as success.
					if (responseInfo == null
							|| TextUtils.isEmpty(CommonUtil
									.getRealJson(responseInfo.result))
							|| CommonUtil.getRealJson(responseInfo.result)
									.equals("null")
							|| CommonUtil.getRealJson(responseInfo.result)
									.equals("[]")) {
						if (listener != null) {
							listener.onNetError(requestName, null, CommonUtil
									.getRealJson(responseInfo.result));
						}
						return;
					} else {

						// The raw result is logged, but the listener receives the cleaned text.
						Utils.Loge(this.getClass(),requestName+" | "+responseInfo.result);

						if (listener != null) {
							listener.onNetSuccess(requestName, CommonUtil
									.getRealJson(responseInfo.result));

						}
					}
				}
			};
		}
		// A zero or negative value means no timeout was given and becomes 10 seconds, while the
		// 60 used for getExamUrlV6 gives 60,000 ms.
		if (soTimeoutSecond <= 0) {
			soTimeoutSecond = 10;
		}
		utils.configCurrentHttpCacheExpiry(100L); // 设置缓存时间
		utils.configSoTimeout(soTimeoutSecond * 1000); // 读取超时
		utils.configTimeout(soTimeoutSecond * 1000); // 链接超时
		utils.configRequestRetryCount(0); // 网络链接失败的重试次数
		// Without params the three-argument send is used; GET requests built here always carry
		// their data in the URL.
		if (params == null) {
			requestHandler = utils.send(httpmethod, actionRequestUrl, callBack);
		} else {
			requestHandler = utils.send(httpmethod, actionRequestUrl, params,
					callBack);
		}
		MyLog.e("WXT","类名===xBaseActivity===方法名===requestNetData: "+actionRequestUrl);
	}

	

	/**
	 * @param function
	 * @param linkedList
	 * @param isShowLoadingDialog
	 *            是否显示加载的对话框
	 */
	public <T> void requestGetNetData(String function,
			List<String> linkedList, boolean isShowLoadingDialog,
			final RequestNetDataListener listener) {
		// Passing -1 as the timeout gives the 10 second default, and the dialog uses the default
		// loading message.
		String serverUrl = MyHttpUtils.getGetRequestURL(mContext,function,linkedList);
		requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null,
				isShowLoadingDialog, null, false, -1, listener);
	}

	/**
	 * Always shows the dialog, with the given message or the default one if that message is empty.
	 */
	public <T> void requestGetNetData(String function, List<String> linkedList,
			String loadingAlertMsg, final RequestNetDataListener listener) {
		String serverUrl = MyHttpUtils.getGetRequestURL(mContext,function,linkedList);
		requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null, true,
				loadingAlertMsg, false, -1, listener);
	}

	public <T> void requestGetNetData(String function, List<String> linkedList,
			int soTimeoutSecond, final RequestNetDataListener listener) {
		String serverUrl = MyHttpUtils.getGetRequestURL(mContext,function,linkedList);
		requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null, true,
				null, false, soTimeoutSecond, listener);
	}

	/**
	 * The caller's callback handles the result, so a null listener is passed.
	 */
	public <T> void requestGetNetData(String function, List<String> linkedList,
			RequestCallBack<String> callBack) {
		String serverUrl = MyHttpUtils.getGetRequestURL(mContext,function,linkedList);
		requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, callBack,
				true, null, false, -1, null);
	}

	public <T> void requestGetNetData(String function, List<String> linkedList,
			final RequestNetDataListener listener) {
		String serverUrl = MyHttpUtils.getGetRequestURL(mContext,function,linkedList);
		requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null, true,
				null, false, -1, listener);
	}

	/**
	 * Builds the URL from the given base address instead of the default one.
	 */
	public <T> void requestGetNetData(String url, String function,
			List<String> linkedList, final RequestNetDataListener listener) {
		String serverUrl = MyHttpUtils.getGetRequestURL(mContext,url,function,linkedList);
		requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null, true,
				null, false, -1, listener);
	}
	
	/**
	 * 指定服务器地址时直接请求该地址，否则走默认地址
	 * @param function
	 * @param linkedList
	 * @param ip
	 * @param port
	 * @param listener
	 */
	public void requestHttp(String function,LinkedList<String> linkedList,String ip,String port,final RequestNetDataListener listener){
		// With no ip the port is ignored and the default address is used. There, getExamUrlV6 also
		// gets only the 10 second default, because the 60 second case exists only in the other
		// branch.
		if (TextUtils.isEmpty(ip)) {
			requestGetNetData(function, linkedList,listener);
		}else{
			String url = "http://"+ip+"/webinterface/webcall.action?";
			String serverUrl = MyHttpUtils.getGetRequestURL(mContext,url,function,linkedList,port);
			int soTimeoutSecond = -1;
			// Only getExamUrlV6 gets a 60 second timeout; every other action falls back to the
			// 10 second default.
			if (function.equals("getExamUrlV6")) {
				soTimeoutSecond =  60 ;
			}
			requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null, 
					true,	null, false, soTimeoutSecond, listener);
		}
	}
	/**
	 * @param function
	 * @param linkedList
	 * @param ip
	 * @param port
	 * @param isShowLoadingDialog
	 * @param listener
	 */
	public void requestHttp(String function,LinkedList<String> linkedList,String ip,String port,
			boolean isShowLoadingDialog,final RequestNetDataListener listener){
		if (TextUtils.isEmpty(ip)) {
			// The dialog flag is not passed here, so the default-address path always shows the
			// loading dialog.
			requestGetNetData(function, linkedList,listener);
		}else{
			String url = "http://"+ip+"/webinterface/webcall.action?";
			String serverUrl = MyHttpUtils.getGetRequestURL(mContext,url,function,linkedList,port);
			int soTimeoutSecond = -1;
			if (function.equals("getExamUrlV6")) {
				soTimeoutSecond =  60 ;
			}
			
			requestNetData(HttpRequest.HttpMethod.GET, serverUrl, function, null, null, 
					isShowLoadingDialog,	null, false, soTimeoutSecond, listener);
		}
	}
	/**
	 * Serializes the model to JSON with Gson, logs it, and Base64-encodes its bytes. Any exception
	 * is printed and an empty string is returned.
	 */
	public static String getBase64StringForRenji(UploadRejinMode list){
		String base64String = "";
		try {
			Gson gson = new Gson();

			String JsonString = gson.toJson(list);
			MyLog.e("WXT",
					"类名===MyHttpUtils===方法名===getBase64StringForRenji: =="
							+ JsonString);
			// 开始进行BASE64转码
			String reStr = JsonString.toString();
			// getBytes() without an argument uses the platform default charset, so the encoded
			// bytes depend on it.
			byte [] jsonByte = reStr.getBytes();
			return new String(Base64.encode(jsonByte));
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64String;
	}
}
