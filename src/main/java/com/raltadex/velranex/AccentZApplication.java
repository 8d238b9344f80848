/*
 * Holds process-wide state as the app's Application subclass. onCreate sets up analytics, a push
 * channel chosen by the device ROM, the chat SDK helper, an offline-recording map and one shared
 * HttpClient, then publishes itself through the static instance. A lifecycle callback counts
 * started activities to detect moves to the foreground and background. On those moves it toggles
 * push aliases or notification receipt, and on return to the foreground it may open CoverActivity
 * when storage, audio or camera permission is missing. Named activity lists let screens register
 * themselves so a matching close method can finish them as a group.
 */
package com.raltadex.velranex;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.raltadex.accentz2.model.ExamLesson;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Downloader;
import com.raltadex.accentz2.util.RomUtil;
import com.raltadex.im.emchat.KouYuHXSDKHelper;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.im.model.User;
import com.raltadex.ycode.bean.Record;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.minobex.blepenlib.data.BleDevice;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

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
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class AccentZApplication extends TTApplication{
	public static final String TAG = "com.xiaomi.mipush";
	/**
	 * Created when the class loads, before onCreate runs; every contact, credential and logout
	 * method below delegates to this one helper, so that state lives there rather than in this
	 * class.
	 */
	static KouYuHXSDKHelper hxSDKHelper = new KouYuHXSDKHelper();
	private HttpClient httpClient;
	/**
	 * Assigned in onCreate only after initUMeng and getDatabase have run, so getInstance returns
	 * null to anything reached before that point.
	 */
	private static AccentZApplication instance;
	private Handler handler;

	private List<HWLessonDownLoad> homeworks;

	public List<GetPicBookWorksResponse.HomeWorkBean> picHomeworkList;
	private CouserTaskMode taskMode;
	private HomeworkInfo homeworkInfo;
	private static boolean processKeyCanUseFlag = true;
	private RecordManager mRecordManager;
	public SharedPreferences tokenPreference;
	private List<Activity> activityList = new LinkedList<Activity>();
	private List<Activity> activityListFanTing = new LinkedList<Activity>();//翻听让收藏与曲库隐藏
	private List<Activity> activityListSetAndIM = new LinkedList<Activity>();//设置与IM重新登录成功后的关闭
	private List<Activity> activityListTryLogin = new LinkedList<Activity>();//试听登录完成后退出页面
	private List<Activity> activityListChangePwdLogin = new LinkedList<Activity>();// 修改密码后退出
	private List<Activity> activityListAuditions = new LinkedList<Activity>();// 试听完成后退出页面
	private List<Activity> activityListFowllowSelect = new LinkedList<Activity>();// 跟读选择退出页面
	private List<Activity> activityListFowllowSelectLessonAct = new LinkedList<Activity>();// 跟读具体课程退出页面
	private List<Activity> activityListContestants = new LinkedList<Activity>();// 诵读对决页面
	private List<Activity> activityListPicbook = new LinkedList<Activity>();// 绘本
	private List<Activity> PPSPAIDACT= new LinkedList<Activity>();// 双师课

	private List<Activity> haixuanJoinmact= new LinkedList<Activity>();// 海选加入赛前赛
	// 验证码按钮(TimeButton2)的倒计时：退出页面时存入，重新进入时接着计时
	public static Map<String, Long> map;

	/**
	 * getDownloaders and getDowningLessons hand out these same HashMaps, so callers add and remove
	 * entries directly; HashMap does no locking of its own.
	 */
	private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();// 下载器
	private Map<String, ExamLesson> doadingLessons = new HashMap<String, ExamLesson>();// 正在下载的课程

	public Map<String, Object> stateMap = new HashMap<String, Object>();
	public List<Activity> mActivityList = new ArrayList<Activity>();
	public List<Activity> coverAct = new ArrayList<Activity>();

	private Map<String, User> kouyuFriendsMap;

	private BleDevice tdPen;
	private static Activity sActivity;
	private String mac;
	public final  String UMAPPKEY = "YOUR_UMENG_APPKEY";
	public final  String UMCHANNEL = "Umeng";
	public final int UMDEVICETYPE = 1;
	public final  String UMSECRET = "YOUR_UMENG_MESSAGE_SECRET";

	private PayInfoModle payInfoModle;

	/**
	 * Set true on every resume and false on every pause, so it is briefly false while one activity
	 * hands over to the next.
	 */
	private boolean isInApp;
	public void onCreate() {

		super.onCreate();


		// preInit runs on every start; the full init in initUMeng runs here only when
		// AccentZSharedPreferences.isAlreadySecret is true, otherwise it must be called later from
		// elsewhere.
		UMConfigure.preInit(this,UMAPPKEY,UMCHANNEL);

		if(AccentZSharedPreferences.isAlreadySecret(this)){
			initUMeng();
		}

		getDatabase();
		instance = this;
		createHttpClient();
		// The Xiaomi check comes first, so a device that matches both it and isEmui gets only
		// MiPush; the Oppo branch does nothing, and other devices register no push channel here.
		if (Commutil.isXiaomiPhone()) {
			initMiPush();
		}else if (RomUtil.isOppo()){
		}else if (RomUtil.isEmui()){
			initEPush();
		}
		// Auto-login is turned off before KouYuHXSDKHelper.onInit runs, so the chat session is not
		// restored automatically at start-up.
		EMChat.getInstance().setAutoLogin(false);
		KouYuHXSDKHelper.getInstance().onInit(getApplicationContext());
		// RecordsMap is a field initialiser and already exists when this runs, so the
		// offline-recording cache is filled before any activity starts.
		initDataMap();

		//初始化相关sp文件
		tokenPreference = instance
				.getSharedPreferences("tokenPreference", MODE_PRIVATE);

		MultiDex.install(this);

		// Registered last, so the foreground and background handling applies to the first activity
		// launched after onCreate.
		registerAction();


	}






	// 为 true 时切到前台不再弹出权限引导页
	boolean isCoverActivty = false;
	/**
	 * Lets a screen suppress all three CoverActivity redirects in onActivityStarted; nothing in
	 * this class resets the flag, so it stays in force until set back to false.
	 */
	public void setIsCoverActivy(boolean isCoverActivty ){

        this.isCoverActivty = isCoverActivty;

	}
	/**
	 * Cleared to false each time the app goes to the background; this class never sets it to true.
	 */
	public boolean isAlraedySususs = false;
	/**
	 * When true at a foreground switch it suppresses only the audio and camera redirects, not the
	 * storage one, and onActivityStarted clears it after the checks.
	 */
	public boolean isSetingQuanxian = false;
	public int ishaveStore;
	/**
	 * Together with ishaveStore and ishaveCram, this holds the checkSelfPermission result taken at
	 * the last move to the background. The default 0 equals PERMISSION_GRANTED. Example: audio is
	 * denied at the first foreground, so -1 differs from 0 and the redirect is considered. After
	 * the next background the field holds -1, so a later foreground with audio still denied
	 * compares -1 to -1 and skips the audio redirect. It fires again only when the state has
	 * changed since the last background.
	 */
	public int ishaveAudio;
	public int ishaveCram;
	/**
	 * Full analytics and crash-reporting setup; LEGACY_MANUAL means page views are recorded only
	 * through explicit page calls, not gathered automatically from activities.
	 */
	public void initUMeng(){
		UMConfigure.init(this,UMAPPKEY,UMCHANNEL,UMDEVICETYPE,UMSECRET);
		UMCrash.init(this,UMAPPKEY,UMCHANNEL);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
		if (RomUtil.isOppo()){

		}

	}

	public boolean isInApp(){

		return isInApp;
	}
	public void setPayInfoModle(PayInfoModle payInfoModles){
		this.payInfoModle = payInfoModles;
	}

	public PayInfoModle getpayInfoModle(){
		return payInfoModle;
	}
	/**
	 * Number of started activities not yet stopped; a move from 0 to 1 is treated as entering the
	 * foreground and a move from 1 to 0 as leaving it.
	 */
	int count = 0;
	private void registerAction() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

				if(RomUtil.isOppo()){

				}

			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Holds the most recently started activity and is never cleared on stop or
				// destroy, so getActivity may return a stopped or finished one.
				sActivity = activity;
				// Only the first start after every activity has stopped, including the cold start,
				// runs this block; count is incremented afterwards.
				if(count == 0){
					MyLog.e("WXT","类名===AccentZApplication===方法名===onActivityStarted: "+activity.getClass().getName() +">>>>>>>>>>>>>>>>>>>切到前台"+ Commutil.isXiaomiToken(getApplicationContext()));
					// The alias is removed when the app comes to the foreground and set again in
					// onActivityStopped, so it is registered only while no activity is started.
					if(!Commutil.isXiaomiToken(getApplicationContext()).equals("")){
						if (Commutil.isXiaomiPhone()) {
							MiPushClient.unsetAlias(getApplicationContext(), Commutil.isXiaomiToken(getApplicationContext()), null);
						}
					}


					// The else-if chain opens CoverActivity at most once per foreground switch.
					// Storage is checked first and ignores both isSetingQuanxian and the recorded
					// state, so every foreground switch with storage denied redirects unless
					// isCoverActivty is true.
					if(!isCoverActivty
							&&ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
							)

					{   //存储
						Intent intent = new Intent();
						intent.setClass(activity,CoverActivity.class);
						// With CLEAR_TOP, if CoverActivity is already in the task, the activities
						// above it are finished and it comes forward instead of a second copy
						// being stacked.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
					else if(!isCoverActivty
							&&ishaveAudio != ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO)
							&& !isSetingQuanxian
							&& ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
					{   //录音
						Intent intent = new Intent();
						intent.setClass(activity,CoverActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
					else if(!isCoverActivty
							&&ishaveCram != ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA)
							&& !isSetingQuanxian
							&&ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
					{  //摄像头
						Intent intent = new Intent();
						intent.setClass(activity,CoverActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivity(intent);
					}
					// Cleared after the checks, so setting isSetingQuanxian suppresses the
					// redirects for exactly one foreground switch.
					isSetingQuanxian = false;


                    if (RomUtil.isEmui()){
						MyLog.e("huawei","关闭推送");
                        // Notification receipt is off while the app is in the foreground and is
                        // turned back on in onActivityStopped when the last activity stops.
                        HMSAgent.Push.enableReceiveNotifyMsg(false);
                    }


				}

				count++;
			}



			@Override
			public void onActivityResumed(Activity activity) {
				isInApp = true;
			}

			@Override
			public void onActivityPaused(Activity activity) {
				isInApp = false;
			}

			@Override
			public void onActivityStopped(Activity activity) {
				// Decremented before the test, so reaching 0 means every started activity has now
				// stopped.
				count--;
				if(count == 0){
					MyLog.e("WXT","类名===AccentZApplication===方法名===onActivityStopped: "+activity.getClass().getName() +
							">>>>>>>>>>>>>>>>>>>切到后台");
					MyLog.e("WXT","类名===AccentZApplication===方法名===onActivityStopped: =="+Commutil.isXiaomiToken(getApplicationContext()));
					if(!Commutil.isXiaomiToken(getApplicationContext()).equals("")){
						if (Commutil.isXiaomiPhone()) {
							Log.e("WXT","类名===AccentZApplication===方法名===onActivityStopped: ==="+Commutil.isXiaomiToken(getApplicationContext()));
							MiPushClient.setAlias(getApplicationContext(), Commutil.isXiaomiToken(getApplicationContext()), null);
						}
					}
					if (RomUtil.isEmui()){
							MyLog.e("huawei","开启推送");
							HMSAgent.Push.enableReceiveNotifyMsg(true);
					}

					// 切到后台时重置标识
					isAlraedySususs = false;

					// 切到后台时记录当前权限状态
					ishaveStore = ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// These values feed the comparisons in onActivityStarted the next time the app
					// returns to the foreground.
					ishaveAudio =  ContextCompat.checkSelfPermission(activity,Manifest.permission.RECORD_AUDIO);
					ishaveCram = ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {

			}
		});
	}

	/**
	 * Push registration is limited to the main process, but the log adapter is installed in every
	 * process that runs onCreate on a Xiaomi phone.
	 */
	private void initMiPush() {
		// 注册push服务（仅主进程）
		if (shouldInit()) {
			MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
		}

		// 小米推送日志适配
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
		// setTag is ignored, so all SDK log lines go to Log.d under the fixed TAG constant.
		Logger.setLogger(this, newLogger);
	}

	private void initEPush(){
        HMSAgent.init(this);
    }

	/**
	 * Finds this process's entry by pid and returns true only when its name equals the package
	 * name, which is the default name of the main process; a secondary process such as one named
	 * with a ":" suffix gets false.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(ACTIVITY_SERVICE));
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

	/**
	 * Keyed by MP4 URL; when two records share a URL, the later one in the list replaces the
	 * earlier one.
	 */
	private void initDataMap() {
		List<Record> list = getRecordManager().getALLRecordEsitLocalFile();
		for (Record r : list) {

			RecordsMap.put(r.getMp4Url(), r);
		}
	}

	/**
	 * commit writes to disk synchronously on the calling thread, and its boolean result is ignored
	 * here.
	 */
	public void savePreference(String key, String value) {
		SharedPreferences.Editor editor = tokenPreference.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/*
	 * 保存已显示过引导
	 */
	public void saveGuide() {
		SharedPreferences.Editor editor = tokenPreference.edit();
		editor.putBoolean("isFirstPY", false);
		editor.commit();
	}


	/**
	 * Flips the flag read by ifShowGuideReview, which defaults to true, so the review guide keeps
	 * showing until this is called once.
	 */
	public void saveGuideReview() {
		SharedPreferences.Editor editor = tokenPreference.edit();
		editor.putBoolean("isReviewPY", false);
		editor.commit();
	}
	/*
	 * 获取是否第一次点引导
	 */
	public boolean ifShowGuide() {
		// Returns true until saveGuide has stored false under the same key.
		return tokenPreference.getBoolean("isFirstPY", true);
	}

	public boolean ifShowGuideReview() {
		return tokenPreference.getBoolean("isReviewPY", true);
	}


	/**
	 * 获取内存中好友user list
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	/**
	 * 设置好友user list到内存中
	 */
	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	/**
	 * 获取当前登陆用户名
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	/**
	 * 退出登录,清空数据
	 */
	public void logout(EMCallBack emCallBack) {
		// Cookies are cleared before the chat logout starts, and emCallBack is passed through
		// unchanged to report that logout's result.
		clearCookies(getApplicationContext());
		hxSDKHelper.logout(emCallBack);
	}

	// 清除cookie
	public static void clearCookies(Context context) {
		// createInstance must be called before CookieManager is used on older Android levels; on
		// newer levels it is deprecated and has no effect.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();

	}

	/**
	 * A single Gson instance is shared; Gson holds no per-call state, so callers on several
	 * threads can use it at once.
	 */
	private Gson mGson = new Gson();


	public Gson getGson() {
		return mGson;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d("task", "ManagerApplication onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		Log.d("task", "ManagerApplication onLowMemory()");
		super.onLowMemory();
	}

	public static AccentZApplication getInstance() {
		return instance;
	}

	/**
	 * Builds one client that serves http on 80 and https on 443 through a thread-safe connection
	 * pool, and stores it in the field for getHttpClient.
	 */
	private void createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// setContentCharset writes the same HTTP_CONTENT_CHARSET parameter that is set two lines
		// below, so the later value, UTF-8, is the one in effect.
		HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
		// Requests with a body send Expect: 100-continue and wait for the server's interim reply
		// before sending the body.
		HttpProtocolParams.setUseExpectContinue(params, true);
		params.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, HTTP.UTF_8);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));

		SSLSocketFactoryEx sslSocketFactory = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// The empty store only satisfies the superclass constructor; SSLSocketFactoryEx
			// creates its sockets from its own context, which uses the platform's default trust
			// managers.
			trustStore.load(null, null);

			sslSocketFactory = new SSLSocketFactoryEx(
					trustStore);
			sslSocketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		} catch (KeyStoreException e2) {
			e2.printStackTrace();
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

		// If SSLSocketFactoryEx could not be built, any of the caught exceptions leaves it null
		// and the stock socket factory handles https instead.
		schReg.register(new Scheme("https", sslSocketFactory == null ? SSLSocketFactory.getSocketFactory() : sslSocketFactory, 443));

		// The thread-safe manager pools connections so one client can run requests from several
		// threads at once.
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		DefaultHttpClient httpClient = new DefaultHttpClient(conMgr, params);

		// 有凭据时预先使用Basic认证
		HttpRequestInterceptor preemptiveAuth = new HttpRequestInterceptor() {
			public void process(final HttpRequest request,
					final HttpContext context) throws HttpException,
					IOException {
				// When no auth scheme has been chosen yet, this looks up credentials for the
				// target host and port and, if found, installs Basic auth, so the Authorization
				// header goes out on the first request instead of after a 401. A URL without a
				// port gives -1 here, and an AuthScope with -1 matches any port.
				AuthState authState = (AuthState) context
						.getAttribute(ClientContext.TARGET_AUTH_STATE);
				CredentialsProvider credsProvider = (CredentialsProvider) context
						.getAttribute(ClientContext.CREDS_PROVIDER);
				HttpHost targetHost = (HttpHost) context
						.getAttribute(ExecutionContext.HTTP_TARGET_HOST);

				if (authState.getAuthScheme() == null) {
					AuthScope authScope = new AuthScope(targetHost
							.getHostName(), targetHost.getPort());
					Credentials creds = credsProvider.getCredentials(authScope);
					if (creds != null) {
						authState.setAuthScheme(new BasicScheme());
						authState.setCredentials(creds);
					}
				}
			}
		};

		// Index 0 puts this interceptor ahead of the default ones, so the auth state is set before
		// the interceptor that writes the Authorization header runs.
		httpClient.addRequestInterceptor(preemptiveAuth, 0);

		this.httpClient = httpClient;
	}

	private void shutdownHttpClient() {
		// Closes every pooled connection; requests made through the same client after this fail.
		if (httpClient != null && httpClient.getConnectionManager() != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
	
	public void addActivity(Activity activity){
		activityList.add(activity);													
	}


	private int isCrcode = 1; // 作业提交
	public void setIsCrcode(int isCrcode){
		this.isCrcode = isCrcode;
	}
	public int getIsCrode(){
		return  isCrcode;
	}

	/**
	 * Created lazily, so callers never receive null; after setKouyuFriendsMap(null), the next call
	 * starts a fresh empty map.
	 */
	public Map<String, User> getKouyuFriendsMap() {
		if (kouyuFriendsMap == null)
			kouyuFriendsMap = new HashMap<String, User>();
		return kouyuFriendsMap;
	}

	public void setKouyuFriendsMap(Map<String, User> kouyuFriendsMap) {
		this.kouyuFriendsMap = kouyuFriendsMap;
	}

	/**
	 * Empties the map in place, so callers still holding a reference see it empty, whereas
	 * setKouyuFriendsMap swaps in a different object.
	 */
	public void clearFriendMap(){
		if (kouyuFriendsMap != null)
		kouyuFriendsMap.clear();

	}

	/**
	 * Like every close method below, this finishes each non-null entry, ignores any exception so
	 * one failure does not stop the rest, and then swaps in a new empty list.
	 */
	public void closeActivityForPicbook(){
		for (Activity activity : activityListPicbook) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		// A fresh list replaces the old one instead of clear(), so activities registered after
		// this call go into the new list and are finished by the next close.
		activityListPicbook = new LinkedList<Activity>();
	}

	/*
	 * 关闭翻听相关页面
	 */
	public void closeActivityForFanTing() {
		for (Activity activity : activityListFanTing) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListFanTing = new LinkedList<Activity>();
	}


	public void closeActivityForSetAndIM() {
		for (Activity activity : activityListSetAndIM) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListSetAndIM = new LinkedList<Activity>();
	}

	public void closeActivityForTryLogin() {
		for (Activity activity : activityListTryLogin) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListTryLogin = new LinkedList<Activity>();
	}
	public void closeActivityForListChanegePwd() {
		
		for (Activity activity : activityListChangePwdLogin) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListChangePwdLogin = new LinkedList<Activity>();

	}
	public void closeActivityForAuditions() {
		for (Activity activity : activityListAuditions) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListAuditions = new LinkedList<Activity>();
	}
	/*双师*/
	public void closeActivityForpps(){
		for (Activity activity : PPSPAIDACT) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		PPSPAIDACT = new LinkedList<Activity>();
	}
	/*海选加入赛前赛*/
	public void closeActivityForjoinMatch(){
		for (Activity activity : haixuanJoinmact) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		haixuanJoinmact = new LinkedList<Activity>();
	}

	public void closeActivityForContestants() {
		for (Activity activity : activityListContestants) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListContestants = new LinkedList<Activity>();
	}

	public void closeActivityForFowlloSelec() {
		for (Activity activity : activityListFowllowSelect) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListFowllowSelect = new LinkedList<Activity>();
	}

	public void closeActivityForFowlloSelecForLesson() {
		for (Activity activity : activityListFowllowSelectLessonAct) {
			if (activity != null) {
				try {
					activity.finish();
				} catch (Exception ex) {
				}
			}
		}
		activityListFowllowSelectLessonAct = new LinkedList<Activity>();
	}

	
	/**
	 * No add method here removes an activity when it is destroyed, so each one stays referenced
	 * until the matching close method runs.
	 */
	public void addActivityForListChanegePwd(Activity activity) {
		activityListChangePwdLogin.add(activity);
	}
	
	/*
	 * 添加翻听页面
	 */
	public void addActivityForFanting(Activity activity) {
		activityListFanTing.add(activity);
	}

	/*
		绘本
	 */
	public void addActivityForPicBook(Activity activity) {
		activityListPicbook.add(activity);
	}
	/*
	 * 添加IM 与SET页面
	 */
	public void addActivityForIM(Activity activity)  {
		activityListSetAndIM.add(activity);

	}
	public void addActivityForContestants(Activity activity) {
		activityListContestants.add(activity);
	}
	/*
		双师大推荐课程试听页面
	 */
	public void addActivityForpps(Activity activity) {
		PPSPAIDACT.add(activity);
	}

	/*
		海选加入赛前赛推荐课程试听页面
	 */
	public void addActivityForJoinmatch(Activity activity) {
		haixuanJoinmact.add(activity);
	}

	public void addTuichudengl(Activity activity) {
		activityListTryLogin.add(activity);
	}

	public void addAuditions(Activity activity) {
		activityListAuditions.add(activity);
	}
	
	public void addFowllowForSelectLesson(Activity activity) {
		activityListFowllowSelectLessonAct.add(activity);
	}
	
	public void addFowllowForSelect(Activity activity) {
		activityListFowllowSelect.add(activity);
	}
	
	/**
	 * @return the downloaders
	 */
	public Map<String, Downloader> getDownloaders() {
		return downloaders;
	}
	
	/**
	 * @return the doadingLessons
	 */
	public Map<String, ExamLesson> getDowningLessons() {
		return doadingLessons;
	}

	/**
	 * 设置课程作业
	 */
	public void setHomeWorks(List<HWLessonDownLoad> pics) {
		homeworks = pics;
	}

	public void setTaskMode(CouserTaskMode task) {
		taskMode = task;
	}

	public CouserTaskMode getTaskMode() {
		// Returns null whenever the stored course-task state is false, even if setTaskMode has
		// stored a value.
		return AccentZSharedPreferences.getCourseTaskState(getApplicationContext()) 
				? taskMode : null;
	}
	// 接收数据 传回单个作业对象
	public void setOneHomework(HomeworkInfo synHomework) {
		homeworkInfo = synHomework;
	}

	public HomeworkInfo getOneHomework() {
		return homeworkInfo;
	}

	// 绘本作业列表
	public void setPicHomeworkList(List<GetPicBookWorksResponse.HomeWorkBean> apicHomeworkList) {
		picHomeworkList = apicHomeworkList;
	}

	public List<GetPicBookWorksResponse.HomeWorkBean> getPicHomeworkList() {
		return picHomeworkList;
	}
	

	/**
	 * Synchronized on this application object, so concurrent callers enter one at a time.
	 */
	synchronized public RecordManager getRecordManager() {
		return mRecordManager != null ? mRecordManager : new RecordManager(this);
	}

	/** 离线录音缓存 */
	private Map<String, Record> RecordsMap = new HashMap<String, Record>();


	
	/**
	 * Returns the live cache that initDataMap fills; changes made by callers are seen by every
	 * other user of it.
	 */
	public Map<String, Record> getRecordMap() {
		
		return RecordsMap;
	}

	public List<HWLessonDownLoad> getHomeWorks() {
		
		return homeworks;
	}
	

	public Record rmFromRecordMap(String key) {
		// A null key returns null early instead of removing a null-keyed entry, which HashMap
		// allows and initDataMap could store.
		if (key == null)
			return null;
		return RecordsMap.remove(key);
	}

	public static Activity getActivity(){
		return sActivity;
	}


	/**
	 * The address is cached once set; if checkMac throws before assigning it, mac stays null and
	 * the next call tries again.
	 */
	public String getMac(){
		if(mac == null){
			checkMac();
		}
		return mac;
	}
	private void checkMac(){
		try {

			WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifi.getConnectionInfo();
			if(wifiInfo != null){
				mac = wifiInfo.getMacAddress();
			}
			// Empty or blank addresses, and ones without a match for the pattern below, are
			// replaced by the fixed fallback string.
			if(mac == null || mac.trim().length() <= 0){
				mac = "78:6a:89:0a:27:a5";
			}else{
				// find() needs only one run of two word characters followed by a colon anywhere in
				// the value. For example, "ab:cd" passes and is kept, while "abcdef" fails and
				// gets the fallback.
				Pattern p_mac  = Pattern.compile("(\\w{2}:)+",Pattern.CASE_INSENSITIVE);
				Matcher m_mac = p_mac.matcher(mac);
				if(!m_mac.find()){
					mac = "78:6a:89:0a:27:a5";
				}
			}
		}catch (Exception e){

		}
	}

	/**
	 * Returns "" when the package lookup throws, so callers always get a non-null string.
	 */
	public String getAppVersionName(){
		String vName="";
		try {
			vName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();		}
		return vName;
	}


	/**
	 * Keeps the superclass API but creates its sockets from a separate TLS context, and it runs
	 * hostname verification itself for layered sockets.
	 */
	private static class SSLSocketFactoryEx extends SSLSocketFactory {
		SSLContext context;

		private SSLSocketFactoryEx(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			context = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore initialises the factory from the platform's system certificate
			// store.
			tmf.init((KeyStore) null);
			context.init(null, tmf.getTrustManagers(), null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			SSLSocket sslSocket = (SSLSocket) context.getSocketFactory().createSocket(socket, host, port,
					autoClose);
			// verify completes the handshake if needed and throws on a host mismatch, so the
			// caller never receives the socket in that case.
			getHostnameVerifier().verify(host, sslSocket);
			return sslSocket;
		}

		@Override
		public Socket createSocket() throws IOException {
			// Returns an unconnected socket from the same TLS context; hostname verification is
			// applied only in the layered overload above.
			return context.getSocketFactory().createSocket();
		}
	}


	/**
	 * Plain holder for the shared pen device; nothing here checks or changes its connection state.
	 */
	public void setTdPen(BleDevice pen){
		this.tdPen = pen;
	}

	public BleDevice getTdPen(){
		return this.tdPen;
	}

}
