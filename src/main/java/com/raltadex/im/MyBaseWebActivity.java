/*
 * Hosts a web page inside the app: it loads the URL from the intent, shows load progress and the
 * page title, gives up on slow pages, and switches to an error panel when loading fails. The views
 * bound in initWeight are shared by every other method, so they must exist before initListener,
 * loadURL or any WebView callback runs. onPageStarted starts a one-shot timer whose task posts to
 * mHandler, and onPageFinished cancels it. The error path sets loadError, which refreshActivity
 * reads to pick the panel. A token dialog can log in again in the background, store a new token
 * and reload the page.
 */
package com.raltadex.im;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.raltadex.accentz2.data.result.LoginUser;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ADFilterTool;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import net.sourceforge.simcpux.MyLog;

public class MyBaseWebActivity extends BaseActivity {

	public static final String TAG = "MyBaseWebActivity";

	/** 消息回调监听 **/
	private static final int MSG_PAGE_TIMEOUT = 100;
	private static final int MSG_PAGE_BACK = 200;
	private static final int MSG_PAGE_CLOSE = 201;

	/** 头部 **/
	protected ImageView back_imgView, close_imgView, contactCustomer_imgView;
	protected TextView title_textView, more_textView;
	/** 网络不好的界面 **/
	protected ViewAnimator networkAnim;
	/** webview 和 加载框 **/
	protected WebView myWebView;
	protected TextView error_textView;
	protected ProgressBar progressbar;
	protected TextView refresh_btn;

	/** 请求的url **/
	protected String urlString;
	/** 是否htm界面加载失败 **/
	protected boolean loadError = false;
	/** 清除页面跳转后的历史记录。在doUpdateVisitedHistory中清除 **/
	protected boolean needClearHistory = false;

	/** 定时器 **/
	protected Timer timer;
	/**
	 * Load timeout in milliseconds, so 30000 is 30 s. onPageStarted passes it to Timer.schedule.
	 */
	private long timeout = 30000;


	String model = "";

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 加载页面超时
			case MSG_PAGE_TIMEOUT:

				// A progress below 100 means the page is still loading. If it finished before the
				// timer fired, the message does nothing. setErrorHint must run before
				// refreshActivity because it sets the loadError flag that refreshActivity reads.
				if (myWebView != null && myWebView.getProgress() < 100) {
					myWebView.stopLoading();
					setErrorHint();
					refreshActivity();
				}
				break;
			// BACK steps back through the WebView history when it can, while CLOSE leaves through
			// onBackPressed either way.
			case MSG_PAGE_BACK:
				myBack();
				break;
			case MSG_PAGE_CLOSE:
				onBackPressed();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Checks connectivity before loading, so when offline the WebView is never asked to load and
	 * the error panel is shown straight away. urlString must already be set, for example by
	 * initData.
	 */
	protected void loadURL() {
		MyLog.i(TAG, "loadURL()");

		if (NetworkUtils.checkNetworkConnection(MyBaseWebActivity.this)) {
			myWebView.loadUrl(urlString);
		} else {
			setErrorHint();
			refreshActivity();
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_web);
	}

	@Override
	public void initBundleData() {

	}

	@Override
	public void onNetSuccess(String tag, String msg) {
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
	}

	@Override
	public void initWeight() {

		back_imgView = (ImageView) findViewById(R.id.back_imgView);
		close_imgView = (ImageView) findViewById(R.id.close_imgView);
		contactCustomer_imgView = (ImageView) findViewById(R.id.contactCustomer_imgView);
		title_textView = (TextView) findViewById(R.id.title_textView);
		more_textView = (TextView) findViewById(R.id.more_textView);
		networkAnim = (ViewAnimator) findViewById(R.id.webView_ani);
		myWebView = (WebView) findViewById(R.id.myWebView);
		error_textView = (TextView) findViewById(R.id.error_textView);
		refresh_btn = (Button) findViewById(R.id.refresh_btn);
		progressbar = (ProgressBar) findViewById(R.id.progressBar1);

	}

	/**
	 * Uses the views bound in initWeight, so it must run after that method.
	 */
	protected void initListener() {
		// 后退
		back_imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commutil.hideKey(MyBaseWebActivity.this);
				myBack();
			}
		});

		// 关闭
		close_imgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Commutil.hideKey(MyBaseWebActivity.this);
				onBackPressed();
			}
		});

		refresh_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				/** 重新加载无效 **/
				loadError = false;

				if (NetworkUtils.checkNetworkConnection(MyBaseWebActivity.this)) {
					myWebView.loadUrl(urlString);
				} else {
					setErrorHint();
					refreshActivity();

				}

			}
		});

	}

	/** 返回键处理 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Always consumes the back key by returning true, so the system never finishes the
		// activity itself. myBack decides between web history and leaving.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Commutil.hideKey(MyBaseWebActivity.this);
			myBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 网页回退 **/
	private void myBack() {
		try {
			//取出前一个网页
			if (myWebView.canGoBack()) {
				myWebView.goBack();
			} else {
				onBackPressed();
			}
		} catch (Exception e) {

		}
	}

	/** 初始化webview设置 **/
	protected void initWebViewSettings() {
		// A wide viewport together with overview mode zooms the page out to fit the screen width.
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setInitialScale(100);
		myWebView.getSettings().setAllowFileAccess(true);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE makes every load go to the network.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.getSettings().setAllowFileAccess(true);
		myWebView.getSettings().setAppCacheEnabled(true);
		myWebView.getSettings().setDomStorageEnabled(true);
		myWebView.getSettings().setDatabaseEnabled(true);
		myWebView.getSettings().setSavePassword(false);
		// Only on API 18 and above, letting pages start audio or video without a tap.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
			myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		}
		// ADJUST_RESIZE shrinks the window when the soft keyboard opens, and STATE_HIDDEN keeps
		// the keyboard closed on entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}

	protected void setWebViewClient(WebViewClient webViewClient) {
		myWebView.setWebViewClient(webViewClient);
	}

	protected void setWebViewChromeClient() {
		myWebView.setWebChromeClient(new WebChromeClient());
	}

	protected void setWebViewJS(JsInterface jsInterface) {
		// Exposes the object to page scripts as window.AndroidWebView. Only its
		// @JavascriptInterface methods can be called from JavaScript.
		myWebView.addJavascriptInterface(jsInterface, "AndroidWebView");
	}

	@Override
	protected void onPause() {
		// For the chat page or any URL containing gotoAIStudentH5.action, asks the page to pause
		// its audio through a javascript: URL. The equals call on the literal is null-safe, and
		// the contains check is guarded by stringExtral.
		String stringExtral = getIntent().getStringExtra("intent_content");
		if ("Chat.action?from=h5".equals(getIntent().getStringExtra("intent_content"))
				|| (stringExtral!=null&&stringExtral.contains("gotoAIStudentH5.action"))) {
			myWebView.loadUrl("javascript:pauseAudio()");
		}
		super.onPause();
	}

	/**
	 * Shows a dialog that cannot be cancelled. The first button dismisses it and goes back. The
	 * second logs in again with the stored credentials on a background task, saves the new token
	 * and reloads the page. On failure it opens this same dialog again, which replaces the shared
	 * dialog and button fields.
	 */
	public void getTokenDialog(String content, final Activity act) {

		dialog = new Dialog(act, R.style.dialog);
		dialog.setContentView(R.layout.follow_pracitce_dialog);
		ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
		vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
		tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText(content);
		ldms_btn.setText("稍后获取");
		vip_btn.setText("立即获取");

		ldms_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}

				myBack();

			}
		});
		vip_btn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
				} catch (Exception e) {

				}

				ShowDialogUtil.showProress(act, "正在获取中");
				new AsyncTask<String, Void, Void>() {

					// Starts at -1. It becomes the server's result field, or -5 when the response
					// is null, cannot be parsed, or an exception is thrown. Only 0 counts as
					// success.
					private int resultCode = -1;
					private String serverUrl;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();

					}

					@Override
					protected void onPostExecute(Void result) {
						super.onPostExecute(result);

						ShowDialogUtil.closeProgress();
						switch (resultCode) {
						case 0:
							// Reads intent_url again, because onPageStarted overwrites urlString
							// with each page visited. The reload therefore returns to the screen's
							// starting URL.
							initData();// 取到新的TOKEN之后，重新加载

							if (NetworkUtils.checkNetworkConnection(MyBaseWebActivity.this)) {
								myWebView.loadUrl(urlString);
							} else {
								setErrorHint();
								refreshActivity();
							}
							break;
						default:
							try {
								getTokenDialog("个人信息获取失败，请尝试重新获取个人信息。", act);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}

					@Override
					protected Void doInBackground(String... params) {
						try {

							CommHttpClientUtil httpUtil = new CommHttpClientUtil();
							HashMap<String, String> postdata = new HashMap<String, String>();
							int version = AccentZSharedPreferences.getVersioncode(act);
							String recommendid = AccentZSharedPreferences.getMacAddress(act);
							// Packs the stored version code, device address, school id, user name
							// and password into the single msg field of the POST.
							String str = CommonUtil.createSendInfo(act,
									new String[] { "42", version + "", "102",
									recommendid, "23h2", "2fd1",
									"kouyu100LoginV2",
									AccentZSharedPreferences.getSchoolId(act),
									AccentZSharedPreferences.getUserName(act),
									AccentZSharedPreferences.getUserPwd(act) });

							if (AccentZSharedPreferences.getSchoolUrl(act) == null) {
								serverUrl = "http://shop-server.example/webinterface/webcall.action";
							} else {
								serverUrl = AccentZSharedPreferences.getSchoolUrl(act) + "webinterface/webcall.action";
							}

							postdata.put("msg", str);
							httpUtil.makeHTTPRequest(serverUrl, postdata,
									null, new CommHttpClientUtil.OnResponseReceivedListener() {

										@Override
										public void onResponseReceived(
												String content, int bytesRead) {
											if (content != null) {
												String decodeStr = CommonUtil
														.getRealJson(content);
												LoginUser loginUser = Commutil
														.useJsonReader(
																decodeStr,
																LoginUser.class);

												if (loginUser != null) {
													resultCode = loginUser.result;
													// The token is stored only on result 0. Other
													// results keep the old token and lead to the retry
													// dialog.
													if (loginUser.result == 0) {
														AccentZSharedPreferences
																.setToken(
																		act,
																		loginUser.token);
													}
												} else {
													resultCode = -5;
												}
											} else {

												resultCode = -5;

											}
										}
									}, 1);

						} catch (Exception e) {
							resultCode = -5;
							e.printStackTrace();
						}

						return null;
					}
				}.execute();

			}
		});
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Object bound to page scripts through setWebViewJS. It keeps the context it was created with.
	 */
	public class JsInterface {

		private Context context;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void jsCall(String contentString) {

		}

	}

	/** 读取要加载的url **/
	@Override
	public void initData() {
		// urlString is null if the intent carries no intent_url extra.
		urlString = getIntent().getStringExtra("intent_url");
		System.out.println("MyWebActivity url = " + urlString);
	}

	/** COOKIE操作 **/

	protected void setToken2Cookie(String url) {
		// Clears every cookie first, then sets "authToken=<token>" for url. A token "abc" gives
		// the cookie authToken=abc. The sync call pushes the cookie store to the WebView on older
		// platforms.
		removeCookie();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, String.format("authToken=%s", AccentZSharedPreferences.getToken(this)));// 设置Cookie内容

		CookieSyncManager.getInstance().sync();
	}

	protected void setToken2Cookie(String url, String version) {
		removeCookie();
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie(url, String.format("authToken=%s", AccentZSharedPreferences.getToken(this)));// 设置Cookie内容
		// Each setCookie call adds one name=value pair, so the version goes in a second call next
		// to authToken.
		cookieManager.setCookie(url, String.format("version=%s", version));// 设置Cookie内容
		CookieSyncManager.getInstance().sync();
	}

	private void removeCookie() {
		// From Lollipop on, removal runs asynchronously and the callback only logs whether it
		// succeeded. Older APIs use the synchronous call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean aBoolean) {
					MyLog.i("清除结果：", aBoolean + "");
				}
			});
		} else {
			CookieManager.getInstance().removeAllCookie();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Loading about:blank stops the current page's scripts and media. Cancelling the timer
		// keeps a pending timeout from posting to this destroyed activity.
		myWebView.loadUrl("about:blank");
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}

		if (myWebView != null) {
			myWebView.getSettings().setJavaScriptEnabled(false);
		}
	}

	protected void stopLoadURL() {
		if (myWebView != null) {
			myWebView.stopLoading();
		}
	}

	protected void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
	}

	private void refreshActivity() {

		// Child 1 of the animator is the error panel and child 0 is the web page.
		if (loadError) {
			networkAnim.setDisplayedChild(1);
		} else {
			networkAnim.setDisplayedChild(0);

		}

		// The close button shows only when there is web history to step back through, and never on
		// a getStdInfoH5.action page.
		if (myWebView.canGoBack()) {
			if (urlString != null && urlString.contains("getStdInfoH5.action")) {
				close_imgView.setVisibility(View.INVISIBLE);
			} else {
				close_imgView.setVisibility(View.VISIBLE);
			}
		} else {
			close_imgView.setVisibility(View.INVISIBLE);
		}

	}

	private void setErrorHint() {

		// The text depends on connectivity: tishi2 when the network is up but the page failed,
		// tishi1 when offline. In both cases loadError is set.
		if (NetworkUtils.checkNetworkConnection(this)) {
			error_textView.setText(getResources().getString(
					R.string.error_network_tishi2));
		} else {
			error_textView.setText(getResources().getString(
					R.string.error_network_tishi1));
		}

		loadError = true;

	}

	protected Dialog dialog;
	protected TextView tv_content;
	protected Button ldms_btn, vip_btn;

	/**
	 * 页面加载回调
	 */
	public class MyWebViewClient extends WebViewClient {



		/**
		 * Only records the error and its message. The panel switch happens later, when
		 * onPageFinished calls refreshActivity.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			MyLog.i(TAG, "onReceivedError");
			setErrorHint();
		}

		/**
		 * 用于网页中间页面个跳转
		 */
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {

			MyLog.i(TAG, "shouldOverrideUrlLoading");


			// Returning false makes the WebView load the link itself instead of handing it to
			// another app.
			return false;
		}


		/**
		 * 完整加载完后使用,中间跳转(shouldOverrideUrlLoading),请求时也调用
		 */
		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
			MyLog.i(TAG, "onPageFinished");
			// 设置标题
			String htmlTitle = view.getTitle();
			// Pages from 53kf.com get a fixed customer-service title in place of the page title.
			if (url != null && url.contains("53kf.com")) {
				title_textView.setText(getString(R.string.velranex_customeService));
			} else {
				title_textView.setText(htmlTitle);
			}
			// 结束定时器

			if (timer != null) {
				timer.cancel();
				timer.purge();
			}
			// 根据数据刷新界面
			refreshActivity();

		}

		/**
		 * 开始加载之前调用,中间请求跳转也触发（shouldOverrideUrlLoading）
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			MyLog.i(TAG, "onPageStarted");
			// Tracks the current page, so refresh and reload go to the last URL started rather
			// than the first one.
			urlString = url;

			// 构建新的定时器
			TimerTask tt = new TimerTask() {
				@Override
				public void run() {

					Message m = mHandler.obtainMessage();
					m.what = MSG_PAGE_TIMEOUT;
					mHandler.sendMessage(m);

					timer.cancel();
					timer.purge();

				}
			};

			// A new Timer is created for each page start, and the field always refers to the
			// newest one.
			timer = new Timer();
			timer.schedule(tt, timeout);

		}

		/**
		 * 更新浏览历史时候调用，网络请求，页面中间跳转触发
		 */
		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {

			super.doUpdateVisitedHistory(view, url, isReload);

			MyLog.i(TAG, "doUpdateVisitedHistory");
			// A caller sets needClearHistory before a load. Clearing here, after the new entry is
			// recorded, drops every earlier page, so back from the new page leaves the screen. The
			// flag is reset so this happens only once.
			if (needClearHistory) {
				view.clearHistory();
				needClearHistory = false;
			}

		}

		/**
		 * 广告过滤
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			MyLog.i("MyBaseWebActivity", "shouldInterceptRequest url=" + url);
			WebResourceResponse response = null;
			if (!TextUtils.isEmpty(url)) {
				// The URL is lowercased so the ad check ignores case. A match, or an empty URL,
				// gets a response with no data in place of the real load.
				url = url.toLowerCase();
				if (ADFilterTool.hasAd(MyBaseWebActivity.this, url)) {
					response = new WebResourceResponse(null, null, null);
				} else {
					response = super.shouldInterceptRequest(view, url);
				}
			} else {
				response = new WebResourceResponse(null, null, null);
			}
			return response;
		}
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			MyLog.i(TAG, "newProgress=" + newProgress);
			// At 100 the bar is hidden. Any lower value shows it with that value.
			if (newProgress == 100) {
				progressbar.setVisibility(View.GONE);
			} else {
				progressbar.setVisibility(View.VISIBLE);
				progressbar.setProgress(newProgress);
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			title_textView.setText(title);
			// A page title equal to this exact text opens the token dialog, so the user can fetch
			// a new token and reload.
			if ("口语训练平台".equals(title)) {
				try {
					getTokenDialog("个人信息获取失败，请尝试重新获取个人信息。",
							MyBaseWebActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}
}
