/*
 * Serves as the base for screens. It fixes the setup order in onCreate, builds one shared
 * HttpUtils per activity, and funnels every GET through requestNetData. requestNetData checks its
 * input, can show a progress dialog, applies a timeout in seconds, and sends the request. The
 * reply goes to onNetSuccess or onNetError, tagged with the action name, unless the caller
 * supplies its own callback. The many requestGetNetData and requestHttp overloads differ only in
 * the target server, the dialog text, the timeout and the callback they pass on.
 */
package com.raltadex.accentz2.kazeik;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.raltadex.accentz2.dubbing.ShareUtil;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

@SuppressWarnings("ALL")
public abstract class BaseActivity extends RaltadexBaseActivity {
	public static final String TAG="xBaseActivity";
	/**
	 * Holds only the handle of the most recent send; each new request replaces it, so
	 * cancelHttpRequest reaches only that latest one.
	 */
	protected HttpHandler<?> requestHandler = null;
	public PopupWindow popupWindow;
	public boolean isStart = true;
	protected Gson gson;
	protected AccentZApplication app;
	public HttpUtils utils;
	/**
	 * Given in seconds; the default of 10 applies whenever a caller passes a timeout of zero or
	 * less, and requestGetNetData(String, List, int) overwrites it for every later request.
	 */
	private int timeout = 10;
	/**
	 * Passed to configRequestRetryCount, so a failed request goes straight to onFailure and is not
	 * retried.
	 */
	private int requestRetryCount = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, which is why
		// this call comes before initLayout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		app = (AccentZApplication) getApplication();
		gson = new Gson();
		utils = new HttpUtils();
		// Cache entries expire after 100 ms, so a repeated GET fetches fresh data almost at once.
		utils.configCurrentHttpCacheExpiry(100L);
		utils.configRequestRetryCount(requestRetryCount);

		initLayout();
		// Views can only be bound once initLayout has set the content, so injection must follow
		// it; bundle data is then read before initWeight and initData use it.
		ButterKnife.inject(this);
		initBundleData();
		initWeight();
		initData();


	}




	@Override
	protected void onResume() {
		super.onResume();

		// Page statistics are keyed by the concrete subclass's simple name, so each screen is
		// counted apart.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the latest pending request when the activity is destroyed.
		cancelHttpRequest();
	}

	/**
	 *  取消HTpp请求
	 */
	protected void cancelHttpRequest() {
		// Nulling the handle after cancelling makes a second call do nothing.
		if (requestHandler != null) {
			requestHandler.cancel();
			requestHandler = null;
		}
	}



	public abstract void initLayout();
	public abstract void initWeight();
	public abstract void initData();
	public abstract void initBundleData();

	/**
	 * 请求网络数据
	 * @param url
	 * @param tag
	 * @param params
	 * @param callBack
	 */
	public <T> void requestNetData(final HttpMethod method, String url, final String tag, RequestParams params, RequestCallBack<String> callBack, boolean isDialog,String message,boolean isCancel,int selfTimeout) {
		// An empty URL or action shows a toast and returns before anything is sent, so neither
		// onNetSuccess nor onNetError runs for that call.
		if (TextUtils.isEmpty(url)) {
			ToastUtils.show(BaseActivity.this, "请求 URL 不能为空！");
			return;
		}
		if (TextUtils.isEmpty(tag)) {
			ToastUtils.show(BaseActivity.this, "请求 Action 不能为空！");
			return;
		}

		// With no message, the dialog shows the default loading text.
		if(isDialog){
			ShowDialogUtil.showProress2(BaseActivity.this, TextUtils.isEmpty(message)?"数据加载中..":message, isCancel);

			if (ShowDialogUtil.pd != null) {
				// Cancelling the dialog also cancels the current request; the listener is attached
				// only when the helper actually created a dialog.
				ShowDialogUtil.pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						try {
							dialog.dismiss();
						}catch (Exception e){
						}
							cancelHttpRequest();

					}
				});
			}

		}

		// Only the default callback routes replies to onNetSuccess and onNetError; a caller's own
		// callback replaces that routing.
		if(callBack == null){
			callBack = new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					ShowDialogUtil.closeProgress();
					// A body that is empty, the text "null" or "[]" after getRealJson counts as a
					// failure, so onNetError can receive a null HttpException even though the HTTP
					// call itself worked.
					if ((responseInfo != null && !TextUtils.isEmpty(CommonUtil.getRealJson(responseInfo.result)) && !CommonUtil.getRealJson(responseInfo.result).equals("null") && !CommonUtil.getRealJson(responseInfo.result).equals("[]"))) {
						Utils.Loge(this.getClass(),tag +" | " +responseInfo.result);
						onNetSuccess(tag, CommonUtil.getRealJson(responseInfo.result));
					} else {
						onNetError(tag, null, CommonUtil.getRealJson(responseInfo.result));
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ShowDialogUtil.closeProgress();
					onNetError(tag, error, msg);
				}
			};
		}
		// For example, -1 becomes the 10-second default, giving 10000 ms for both the socket and
		// the connection timeouts below.
		if(selfTimeout<=0){
			selfTimeout= timeout;
		}
		utils.configSoTimeout(selfTimeout * 1000);
		utils.configTimeout(selfTimeout * 1000);
		MyLog.e("WXT","类名===BaseActivity===方法名===requestNetData: ===" +tag +"===" +url );
		// Without params the request goes out with the URL alone, which is how every GET helper
		// here sends it.
		if(params == null){
			requestHandler = utils.send(method, url, callBack);
		}else{
			requestHandler = utils.send(method, url, params, callBack);
		}
	}

	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String action, List<String> body, boolean isDialog) {
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, action, body);
		requestNetData(HttpMethod.GET, url, action, null, null,isDialog,null,false,-1);
	}

	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String action, List<String> body,String msg) {
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, action, body);
		requestNetData(HttpMethod.GET, url, action, null, null,true,msg,false,-1);
	}

	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String action, List<String> body,int selftime) {
		// This timeout is stored on the activity, so after a call with 30, a later call passing -1
		// also waits 30 seconds and not 10.
		this.timeout= selftime;
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, action, body);
		requestNetData(HttpMethod.GET, url, action, null, null,true,null,false,selftime);
	}

	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String action, List<String> body,RequestCallBack<String> requestCallBack) {
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, action, body);
		// The dialog is still shown here, but only the default callback closes it, so the supplied
		// callback has to close it itself.
		requestNetData(HttpMethod.GET, url, action, null, requestCallBack,true,null,false,-1);
	}


	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String action, List<String> body) {
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, action, body);
		requestNetData(HttpMethod.GET, url, action, null, null,true,null,false,-1);
	}


	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String WEBURL_UPDATA, String action, List<String> body) {
		// The parameter shadows the constant of the same name and is passed on as the base address
		// for the URL.
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, WEBURL_UPDATA, action, body);
		requestNetData(HttpMethod.GET, url, action, null, null,true,null,false,-1);
	}
	/**
	 * Get请求 请求网络数据
	 * @param action
	 * @param body
	 */
	public <T> void requestGetNetData(String WEBURL_UPDATA, String domain, String action, List<String> body,String msg) {
		// Here domain goes to the URL builder, while msg is the text shown in the dialog.
		String url = MyHttpUtils.getGetRequestURL(BaseActivity.this, WEBURL_UPDATA, action, body,domain);
		requestNetData(HttpMethod.GET, url, action, null, null,true,msg,false,-1);
	}

	/**
	 * 当网络请求成功
	 * @param
	 */
	public abstract void onNetSuccess(String action, String response);
	/**
	 * 当网络请求失败
	 * @param
	 */
	public abstract void onNetError(String action, HttpException error, String msg);


	/************************************* 其他方法 ***********************************/
	/**
	 * 请求点赞
	 * @param id
	 */
	public void requestPraise(String id) {
		// The server receives the student id first, then the item id, and the reply comes back
		// tagged "ifHasPraiseTodayForPhone".
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(BaseActivity.this));
		body.add(id);
		requestGetNetData("ifHasPraiseTodayForPhone", body);
	}

	/**
	 * 替换播放录音的URl
	 * @param shareUrl
	 * @return
	 */
	public String replaceShareUrlStr(String shareUrl,String extension) {
		if(!TextUtils.isEmpty(shareUrl))
		{
			// Replaces everything from the last dot on, so extension must include its dot, as in
			// "a/b.mp3" with ".wav" giving "a/b.wav"; a non-empty value without a dot makes
			// substring(0, -1) throw.
			int count = shareUrl.lastIndexOf(".");
			shareUrl = shareUrl.substring(0, count)+extension;
		}
		return shareUrl;
	}


	public void showShareWindows(VoiceItem voiceItem) {

		ShareUtil.showShareWindows(BaseActivity.this, voiceItem);
	}

	/**
	 * 分享配音作品（有分享小图时）：分享窗口里各渠道自己取图
	 */
	public void getImage(VoiceItem voiceItem) {
		// getImage and changeUrl both hand the same item to the share window, which fetches images
		// itself.
		showShareWindows(voiceItem);
	}

	/**
	 * 分享配音作品（没有分享小图时）
	 */
	public void changeUrl(VoiceItem voiceItem) {
		showShareWindows(voiceItem);
	}

	/**
	 * 隐藏弹窗
	 */
	protected void hidePopupWindow() {
		// A window that is not showing keeps its reference; a shown one is dismissed, any error is
		// ignored, and the reference is cleared.
		if(popupWindow!=null && popupWindow.isShowing())
		{
			try {
				popupWindow.dismiss();
			} catch (Exception e) {
			}
			popupWindow = null;
		}
	}
	
	public void goBack(){
		// Only writes a log entry; subclasses that need a back action override it.
		MyLog.e("goback", "2222");
	}
	
	public void setTrue(){
		isStart=true;
	}
	/**
	 * Get请求，发往当前学校的服务器（同 requestGetNetData，显示加载框）
	 * @param action
	 * @param body
	 */
	public void requestHttp(String action, LinkedList<String> body) {
		// requestHttp and requestHttp1 both send to the default server with a loading dialog.
		requestGetNetData(action, body);
	}

	/**
	 * Get请求，发往当前学校的服务器，结果交给 callBack
	 */
	public void requestHttp(String action, LinkedList<String> body, RequestCallBack<String> callBack) {
		requestGetNetData(action, body, callBack);
	}

	/**
	 * Get请求，发往当前学校的服务器（显示加载框）
	 */
	public void requestHttp1(String action, LinkedList<String> body) {
		requestGetNetData(action, body);
	}

	/**
	 * Get请求，发往当前学校的服务器，isDialog 决定是否显示加载框
	 */
	public void requestHttp2(String action, LinkedList<String> body, boolean isDialog) {
		requestGetNetData(action, body, isDialog);
	}

	/**
	 * 按指定服务器地址发送Get请求
	 * @param action
	 * @param body
	 */
	public void requestHttp(String action, LinkedList<String> body,String meh,String msg) {
		// An empty host falls back to the default server, and in that case msg is ignored.
		if (TextUtils.isEmpty(meh)){
			requestGetNetData(action, body);
		}else{
			String sendUrl = "http://"+meh+"/webinterface/webcall.action?";
			String url = MyHttpUtils.getGetRequestURL(BaseActivity.this,sendUrl,action, body,msg);
			int time = -1;
			// The exam download action gets 60 seconds, while every other action passes -1 and so
			// gets the stored timeout; action must be non-null, or equals throws.
			if (action.equals("getExamUrlV6")){
			 time = 60;
				}
			MyLog.e("WXT","类名===BaseActivity===方法名===requestHttp: ====" +action +"===" +url );

			// msg was given to the URL builder and not to the dialog, so the dialog shows the
			// default loading text.
			requestNetData(HttpMethod.GET, url, action, null, null,true,null,false,time);
		}
	}

	/**
	 * 按指定服务器地址发送Get请求
	 * @param action
	 * @param body
	 */
	public void requestHttp(String action, LinkedList<String> body,String meh,String msg,boolean isDialog) {
		if (TextUtils.isEmpty(meh)){
			requestGetNetData(action, body);
		}else{
			String sendUrl = "http://"+meh+"/webinterface/webcall.action?";
			String url = MyHttpUtils.getGetRequestURL(BaseActivity.this,sendUrl,action, body,msg);
			int time = -1;
			if (action.equals("getExamUrlV6")){
				time = 60;
			}
			// Same as the overload above, except that isDialog decides whether a loading dialog
			// appears.
			requestNetData(HttpMethod.GET, url, action, null, null,isDialog,null,false,time);
		}
	}
}
