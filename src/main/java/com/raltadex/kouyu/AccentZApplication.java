/*
 * Serves as the app's process-wide singleton: it sets up vendor push and the chat SDK, loads
 * locally recorded files into a lookup map, builds one shared HTTP client, and holds login and
 * guide flags in the "tokenPreference" preferences. A lifecycle callback counts started activities
 * to tell when the app moves between foreground and background. On each switch it toggles push
 * aliases and notification settings, and on return it may open CoverActivity when a permission is
 * missing. Screens register themselves in named activity groups so one call can finish a whole
 * flow. The chat helper holds contacts and credentials, and this class only forwards to it.
 */
package com.raltadex.kouyu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.raltadex.accentz2.model.ExamLesson;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Downloader;
import com.raltadex.accentz2.util.PushUtil;
import com.raltadex.accentz2.util.RomUtil;
import com.raltadex.im.emchat.KouYuHXSDKHelper;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.model.User;
import com.raltadex.ycode.bean.Record;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.UmLog;
import com.umeng.message.entity.UMessage;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import net.sourceforge.simcpux.MyLog;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class AccentZApplication extends TTApplication {
	/**
	 * Assigned in onCreate, so getInstance returns null until the application has been created.
	 */
	private static AccentZApplication instance;
	/**
	 * Only filled by addActivity; no close method walks this list.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> activityListFanTing = new LinkedList<Activity>();
	private List<Activity> activityListSetAndIM = new LinkedList<Activity>();
	private List<Activity> activityListTryLogin = new LinkedList<Activity>();
	private List<Activity> activityListChangePwdLogin = new LinkedList<Activity>();
	private List<Activity> activityListAuditions = new LinkedList<Activity>();
	private List<Activity> activityListFowllowSelect = new LinkedList<Activity>();
	private List<Activity> activityListFowllowSelectLessonAct= new LinkedList<Activity>();
	private List<Activity> activityListContestants= new LinkedList<Activity>();
	/**
	 * Each group list below is filled by its matching addActivityFor… method and emptied by its
	 * closeActivityFor… method.
	 */
	private List<Activity> PPSPAIDACT= new LinkedList<Activity>();
	private List<Activity> haixuanJoinmact= new LinkedList<Activity>();
	public static Map<String, Long> map;
	/**
	 * Returned by reference through getDownloaders and getDowningLessons, so callers change the
	 * shared maps directly.
	 */
	private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	private Map<String, ExamLesson> doadingLessons = new HashMap<String, ExamLesson>();
	private HttpClient httpClient;
	/**
	 * Static, so every instance and static caller shares one helper for contacts, the chat id and
	 * the password.
	 */
	static KouYuHXSDKHelper hxSDKHelper = new KouYuHXSDKHelper();
	private Handler handler;
	private List<HWLessonDownLoad> homeworks;
	/**
	 * Number of activities between onStart and onStop; zero means no activity of the app is
	 * visible.
	 */
	int count = 0;
	/**
	 * Most recently started activity, exposed through the static getActivity.
	 */
	private static Activity sActivity;
	private static boolean processKeyCanUseFlag = true;
	public static final String TAG = "com.xiaomi.mipush";
	private int isCrcode = 1;// 判断是大圈圈还是小圈圈 1 小圈圈 0 大圈圈
	/**
	 * Public and unsynchronized; callers read and write it directly.
	 */
	public Map<String, Object> stateMap = new HashMap<String, Object>();
	public List<Activity> mActivityList = new ArrayList<Activity>();// 所有的activty
	public List<Activity> coverAct= new ArrayList<Activity>();// 所有的activty;
	/**
	 * While true, the foreground check never opens CoverActivity; set through setIsCoverActivy.
	 */
	boolean isCoverActivty =false;//是否是覆盖标志
	public boolean isAlraedySususs =false;//是否已经启动录音
	/**
	 * Cleared on every return to the foreground, so it only holds for a single trip out of the
	 * app.
	 */
	public boolean isSetingQuanxian =false;
	private Gson mGson = new Gson();
	/**
	 * Keyed by mp4 URL and filled once in onCreate by initDataMap.
	 */
	private Map<String, Record> RecordsMap = new HashMap<String, Record>();// Map<mp4Url,Record>
	private PayInfoModle payInfoModle;
	private boolean isInApp;//是否是在app内
	/**
	 * These three hold the permission results (PERMISSION_GRANTED or PERMISSION_DENIED) taken when
	 * the app last went to the background, and the foreground check compares against them.
	 */
	public int ishaveAudio;
	public int ishaveCram;
	public int ishaveStore;
	private RecordManager mRecordManager;
	public SharedPreferences tokenPreference;

	@Override
	public void onCreate() {
		// The order matters: instance is set before tokenPreference is read through it, and the
		// lifecycle callbacks are registered last.
		super.onCreate();
		getDatabase();
		instance = this;
		createHttpClient();
		// Only one push service starts, chosen by ROM type; a device matching none of the three
		// checks gets no vendor push here.
		if (Commutil.isXiaomiPhone()) {
			initMiPush();
		}else if (RomUtil.isOppo()){
			// The Umeng common SDK is initialized before initUpush, which needs PushAgent.
			UMConfigure.init(this,null,null,UMConfigure.DEVICE_TYPE_PHONE,null);
			initUpush();
		}else if (RomUtil.isEmui()){//华为
			initEPush();
		}
		// Auto login is turned off, so the chat session only starts on an explicit login.
		EMChat.getInstance().setAutoLogin(false);
		KouYuHXSDKHelper.getInstance().onInit(getApplicationContext());
		// Builds RecordsMap from the local records before any screen can ask for it.
		initDataMap();// 初始化数据
		tokenPreference = instance.getSharedPreferences("tokenPreference", Context.MODE_PRIVATE);
		MultiDex.install(this);
		registerAction();
	}

	public boolean isInApp() {
		return isInApp;
	}

	public void setPayInfoModle(PayInfoModle payInfoModle) {
		this.payInfoModle = payInfoModle;
	}

	public PayInfoModle getpayInfoModle() {
		return this.payInfoModle;
	}
	public void setIsCoverActivy(boolean IscoverActivty){
		this.isCoverActivty=IscoverActivty;
	}
	/**
	 * Detects foreground and background switches with the start/stop counter. For example, A
	 * starts (0 to 1, foreground branch), B starts (1 to 2), A stops (2 to 1), and B stops (1 to
	 * 0, background branch).
	 */
	private void registerAction(){
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {


			@Override
			public void onActivityStopped(Activity activity) {
				count--;//切到后台数量减少
				// Reaching zero here means the last visible activity has stopped, so the app has
				// gone to the background.
				if (count == 0) {
					//切到后台
					MyLog.e("WXT","类名===AccentZApplication===方法名===onActivityStopped: "+activity.getClass().getName()+">>>>>>>>>>>>>>>>>>>切到后台");
					MyLog.e("WXT","类名===AccentZApplication===方法名===onActivityStopped: =="+Commutil.isXiaomiToken(getApplicationContext())+"");
					// An alias is set only when a stored token is non-empty and the device passes
					// the Xiaomi check; the foreground branch removes it again.
					if (!Commutil.isXiaomiToken(getApplicationContext()).equals("") && Commutil.isXiaomiPhone()) {
						Log.e("WXT","类名===AccentZApplication===方法名===onActivityStopped: ==="+Commutil.isXiaomiToken(getApplicationContext())+"");
						MiPushClient.setAlias(getApplicationContext(), Commutil.isXiaomiToken(getApplicationContext()), null);
					}

					if (RomUtil.isEmui()) {
						MyLog.e("huawei","开启推送");
						// Notifications are enabled while the app is in the background and
						// disabled again on return.
						HMSAgent.Push.enableReceiveNotifyMsg(true);
					}
					isAlraedySususs=false;//防止跳出去再回来需要判断
					// These snapshots let the foreground check tell whether a permission changed
					// while the user was away.
					ishaveStore = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					ishaveAudio = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
					ishaveCram=ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
				}
			}

			@Override
			public void onActivityStarted(Activity activity) {
				sActivity = activity;
				// The check comes before count++, so zero means this is the first visible
				// activity, i.e. a return to the foreground.
				if (count == 0) {
					//切到前台
					MyLog.e("WXT","类名===AccentZApplication===方法名===onActivityStarted: "+activity.getClass().getName()+">>>>>>>>>>>>>>>>>>>切到前台"+Commutil.isXiaomiToken(getApplicationContext()));
					if (!Commutil.isXiaomiToken(getApplicationContext()).equals("")&&Commutil.isXiaomiPhone()) {
						MiPushClient.unsetAlias(getApplicationContext(), Commutil.isXiaomiToken(getApplicationContext()), null);
					}

					// Missing storage permission always opens CoverActivity, unless the cover flag
					// is set.
					if(!isCoverActivty&&ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
							){
						Intent intent=new Intent(activity, CoverActivity.class);
						activity.startActivity(intent);
					}else if (!isCoverActivty&&ishaveAudio!=ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)&&!isSetingQuanxian&&ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)!= PackageManager.PERMISSION_GRANTED) {
						Intent intent1=new Intent(activity, CoverActivity.class);
						activity.startActivity(intent1);
					}else if (!isCoverActivty&&ishaveCram!=ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)&&!isSetingQuanxian&&ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED) {
						Intent intent2=new Intent(activity, CoverActivity.class);
						activity.startActivity(intent2);
					}
					isSetingQuanxian=false;//切回前台默认为没有开启设置中权限
					if (RomUtil.isEmui()) {
						MyLog.e("huawei","关闭推送");
						HMSAgent.Push.enableReceiveNotifyMsg(false);
					}
				}
				count++;//切回前台数量增加

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// isInApp follows resume and pause, so it is false in the short gap while one
				// activity pauses and the next resumes.
				isInApp = true;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				isInApp = false;
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				if (RomUtil.isOppo()) {
					// Only on Oppo ROMs, matching the Umeng setup chosen in onCreate; each created
					// activity reports an app start.
					PushAgent.getInstance(activity).onAppStart();
				}
			}
		});

	}

	private void initMiPush() {
		// Registration runs only in the main process, so extra processes of the app do not
		// register a second time.
		if (shouldInit()) {
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}
		// Sends MiPush SDK log output to logcat under TAG; the tag setter is ignored.
		LoggerInterface newLogger = new LoggerInterface() {

			@Override
			public void setTag(String tag) {
				// ignore
			}

			@Override
			public void log(String content, Throwable t) {
				Log.d(TAG, content, t);
			}

			@Override
			public void log(String content) {
				Log.d(TAG, content);
			}
		};
		Logger.setLogger(this, newLogger);
	}

	private void initUpush(){
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// The handler is bound to the main looper; initUpush is its only assignment, so it stays
		// null on other ROMs.
		handler = new Handler(getMainLooper());
		mPushAgent.setNotificationPlaySound(1);//打开笛声

		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				Log.e("WXT","类名===AccentZApplication===方法名===dealWithCustomAction: ==="+msg.extra.get("type"));
				// The push extra "type" must hold a decimal integer; if it is missing or not
				// numeric, parseInt throws NumberFormatException.
				int type = Integer.parseInt(msg.extra.get("type"));
				PushUtil.goToAcit(type,context);
			}
		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
		//应用在前台是否显示通知
		mPushAgent.setNotificaitonOnForeground(false);
		//注册推送服务，每次调用register方法都会回调该接口
		UmLog.LOG = true;
		// The callback only logs the device token or the failure reason; the token is not stored.
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				UmLog.i(TAG, "device token: " + deviceToken);
			}

			@Override

			public void onFailure(String s, String s1) {

				UmLog.i(TAG, "register failed: " + s + " " +s1);
			}

		});
	}

	private void initEPush(){
		HMSAgent.init(this);
	}
	/**
	 * Returns true only when one running process has both this process's pid and the package name,
	 * i.e. code running in the main process. It returns false in secondary processes, where the
	 * process name differs.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}
	private void initDataMap() {
		Record mRecord;
		// Each record's mp4 URL becomes the key, so records sharing a URL leave only the last one
		// in the map.
		List<Record> list = getRecordManager().getALLRecordEsitLocalFile();
		for (int i = 0; i < list.size(); i++) {
			mRecord = list.get(i);
			RecordsMap.put(mRecord.getMp4Url(), mRecord);
		}
	}
	/***
	 * 存放login.java中的全局变量
	 *
	 * @param key
	 * @param value
	 */
	public void savePreference(String key, String value) {
		// commit writes synchronously on the calling thread and replaces any earlier value for the
		// key.
		SharedPreferences.Editor editor = tokenPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}
	public void saveGuide() {
		// Once written, ifShowGuide returns false from then on; before that it defaults to true.
		SharedPreferences.Editor editor = tokenPreference.edit();
		editor.putBoolean("isFirstPY", false);
		editor.commit();
	}
	public void saveGuideReview() {
		// Works the same as saveGuide, but for the review guide flag read by ifShowGuideReview.
		SharedPreferences.Editor editor = tokenPreference.edit();
		editor.putBoolean("isReviewPY", false);
		editor.commit();
	}
	public boolean ifShowGuide() {
		Boolean showGuide = tokenPreference.getBoolean("isFirstPY", true);
		return showGuide;
	}
	public boolean ifShowGuideReview() {
		Boolean showGuideReview = tokenPreference.getBoolean("isReviewPY", true);
		return showGuideReview;
	}
	public Map<String, User> getContactList() {
		// Contacts, user name and password are all kept by the chat helper, and the methods below
		// only forward to it.
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(EMCallBack emCallBack) {
		// Web view cookies are cleared first, then the chat helper logs out and reports through
		// the callback.
		clearCookies(getApplicationContext());
		hxSDKHelper.logout(emCallBack);
	}
	//将cookie清除
	public static void clearCookies(Context context) {
		// The sync manager is created before CookieManager is used; removeAllCookie clears every
		// stored web view cookie for the app.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	public Gson getGson() {
			return mGson;
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("task", "ManagerApplication onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	public void onLowMemory() {
		Log.d("task", "ManagerApplication onLowMemory()");
		super.onLowMemory();
	}

	public static AccentZApplication getInstance() {
		return instance;
	}

	private void createHttpClient() {
		// parmas做一些基本设置
		HttpParams params = new BasicHttpParams();

		// The requests use HTTP/1.1, which allows Expect: 100-continue, so a body is sent only
		// after the server answers the header.
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// The same parameter key is set again to UTF-8 just below, so UTF-8 is the charset that
		// ends up in use.
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");

		// enable Expect Continue，http1.1以上支持
		HttpProtocolParams.setUseExpectContinue(params, true);

		// 注册SheamReg thread safe
		params.setParameter("http.protocol.content-charset", "UTF-8");
		// Port 80 and 443 defaults apply when a URL gives no port.
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		SSLSocketFactory factory = null;
		try {
			//自定义SSL
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with null input creates an empty key store; SSLSocketFactoryEx validates
			// peers with the system default trust managers instead.
			trustStore.load(null, null);
			factory = new SSLSocketFactoryEx(trustStore);
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (CertificateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		}
		// If any step above threw, factory is still null and the library's default SSL socket
		// factory is used.
		schReg.register(new Scheme("https", factory == null ? SSLSocketFactory.getSocketFactory() : factory, 443));
		// The thread-safe manager lets one client be shared across threads through getHttpClient.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);

		DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, params);

		// When no auth scheme is chosen yet and credentials exist for the target host and port,
		// Basic auth is set up front. This sends credentials on the first request instead of
		// waiting for a 401 challenge.
		HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
			public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
				AuthState authState = (AuthState) context.getAttribute("http.auth.target-scope");
				CredentialsProvider credsProvider = (CredentialsProvider) context.getAttribute("http.auth.credentials-provider");
				HttpHost targetHost = (HttpHost) context.getAttribute("http.target_host");
				if (authState.getAuthScheme() == null) {
					AuthScope authScope = new AuthScope(targetHost.getHostName(), targetHost.getPort());
					Credentials creds = credsProvider.getCredentials(authScope);
					if (creds != null) {
						authState.setAuthScheme(new BasicScheme());
						authState.setCredentials(creds);
					}
				}
			}
		};

		// Index 0 puts this interceptor ahead of the default ones.
		httpClient.addRequestInterceptor(preemptiveAuth, 0);

		this.httpClient = httpClient;
	}

	private void shutdownHttpClient() {
		// Both checks prevent a null dereference if the client was never built.
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public HttpClient getHttpClient() {
		return this.httpClient;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
	public void setIsCrcode(int waitAssessStatus) {
		this.isCrcode = waitAssessStatus;
	}
	public int getIsCrode(){
		return this.isCrcode;
	}
	private Map<String, User> kouyuFriendsMap;
	/**
	 * Lazily creates an empty map, so callers get a non-null map even after
	 * setKouyuFriendsMap(null).
	 */
	public Map<String, User> getKouyuFriendsMap() {
		if (kouyuFriendsMap == null) {
			kouyuFriendsMap = new HashMap<String, User>();
		}
		return kouyuFriendsMap;
	}

	public void setKouyuFriendsMap(Map<String, User> kouyuFriendsMap) {
		this.kouyuFriendsMap = kouyuFriendsMap;
	}

	public void clearFriendMap() {
		// Clears entries in place, so any caller holding the map sees it empty.
		if (kouyuFriendsMap != null) {
			kouyuFriendsMap.clear();
		}

	}

	/**
	 * 范听页面
	 */
	public void closeActivityForFanTing() {
		// Null entries are skipped, and an exception from finish is swallowed so the rest of the
		// group still closes.
		for (Activity activity : activityListFanTing) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		// A fresh list replaces the old one, dropping the finished activities; the close methods
		// below follow the same pattern for their own groups.
		activityListFanTing = new LinkedList<Activity>();
	}
	/**
	 * 设置和IM
	 */
	public void closeActivityForSetAndIM() {
		for (Activity activity : activityListSetAndIM) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListSetAndIM = new LinkedList<Activity>();
	}
	/**
	 * 关闭退出登录相关页面
	 */
	public void closeActivityForTryLogin() {
		for (Activity activity : activityListTryLogin) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListTryLogin = new LinkedList<Activity>();
	}
	/**
	 * 关闭忘记密码之后登录界面
	 */
	public void closeActivityForListChanegePwd() {
		for (Activity activity : activityListChangePwdLogin) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListChangePwdLogin = new LinkedList<Activity>();
	}

	/**
	 *关闭试听页面
	 */
	public void closeActivityForAuditions() {
		for (Activity activity : activityListAuditions) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListAuditions = new LinkedList<Activity>();
	}
	/**
	 *关闭三个支付状态页面
	 */
	public void closeActivityForpps() {
		for (Activity activity : PPSPAIDACT) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		PPSPAIDACT = new LinkedList<Activity>();
	}
	/**
	 *关闭加入比赛页面
	 */
	public void closeActivityForjoinMatch() {
		for (Activity activity : haixuanJoinmact) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		haixuanJoinmact = new LinkedList<Activity>();
	}
	/**
	 *关闭参赛者所有页面
	 */
	public void closeActivityForContestants() {
		for (Activity activity : activityListContestants) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListContestants = new LinkedList<Activity>();
	}
	/**
	 *关闭选择年级页面
	 */
	public void closeActivityForFowlloSelec() {
		for (Activity activity : activityListFowllowSelect) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListFowllowSelect = new LinkedList<Activity>();
	}
	/**
	 *关闭选择年级页面
	 */
	public void closeActivityForFowlloSelecForLesson() {
		for (Activity activity : activityListFowllowSelectLessonAct) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {

				}
			}
		}
		activityListFowllowSelectLessonAct = new LinkedList<Activity>();
	}
	/**
	 * 添加忘记密码之后登录界面
	 */
	public void addActivityForListChanegePwd(Activity activity) {
		// The add methods do not check for duplicates; an activity added twice gets finish called
		// twice when its group closes.
		activityListChangePwdLogin.add(activity);
	}

	/**
	 * 添加范听
	 */
	public void addActivityForFanting(Activity activity) {
		activityListFanTing.add(activity);
	}
	/**
	 * 设置和IM
	 */
	public void addActivityForIM(Activity activity) {
		activityListSetAndIM.add(activity);
	}
	/**
	 * 添加报名页面结束
	 */
	public void addActivityForContestants(Activity activity) {
		activityListContestants.add(activity);
	}

	/**
	 * 添加支付三个状态页面
	 */
	public void addActivityForpps(Activity activity) {
		PPSPAIDACT.add(activity);
	}

	/**
	 * 添加海选参加比赛
	 */
	public void addActivityForJoinmatch(Activity activity) {
		haixuanJoinmact.add(activity);
	}
	/**
	 * 添加退出登录相关页面
	 */
	public void addTuichudengl(Activity activity) {
		activityListTryLogin.add(activity);
	}
	/**
	 * 添加试听页面
	 */
	public void addAuditions(Activity activity) {
		activityListAuditions.add(activity);
	}

	/**
	 * 添加选择课程页面
	 */
	public void addFowllowForSelectLesson(Activity activity) {
		activityListFowllowSelectLessonAct.add(activity);
	}
	/**
	 * 添加选择年级页面
	 */
	public void addFowllowForSelect(Activity activity) {
		activityListFowllowSelect.add(activity);
	}
	public Map<String, Downloader> getDownloaders() {
		return downloaders;
	}

	public Map<String, ExamLesson> getDowningLessons() {
		return this.doadingLessons;
	}

	public void setHomeWorks(List<HWLessonDownLoad> Works) {
		homeworks=Works;
	}
	/**
	 * Returns the stored manager when one is set, otherwise a newly built RecordManager; the
	 * method is synchronized on the application.
	 */
	public synchronized RecordManager getRecordManager() {
		if (mRecordManager != null) {
			return mRecordManager;
		}
		return new RecordManager(this);
	}

	public Map<String, Record> getRecordMap() {
		return RecordsMap;
	}

	public List<HWLessonDownLoad> getHomeWorks() {
		return homeworks;
	}

	public Record rmFromRecordMap(String recordKey) {
		// A null key returns null without touching the map; otherwise the removed record is
		// returned, or null if the URL was absent.
		if (recordKey == null) {
			return null;
		}
		return RecordsMap.remove(recordKey);
	}

	/**
	 * Layered sockets come from a TLS context set up with default key managers, trust managers and
	 * randomness. Each new socket's host is then checked by the configured hostname verifier.
	 */
	private static class SSLSocketFactoryEx extends SSLSocketFactory {

		SSLContext context = SSLContext.getInstance("TLS");

		private SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);
			// 使用系统默认的证书校验
			context.init(null, null, null);
		}

		public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, host, port, autoClose);
			// Verification runs after the handshake socket is created; a mismatch throws an
			// IOException instead of returning the socket.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		public Socket createSocket() throws IOException {
			// Unconnected sockets come from the TLS context; no hostname check applies until a
			// connection is layered through the method above.
			return context.getSocketFactory().createSocket();
		}
	}

	public static Activity getActivity()
	{
		// Returns null until some activity has started.
		return sActivity;
	}

}
