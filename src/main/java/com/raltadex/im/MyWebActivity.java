/*
 * Hosts one server page per launch in a WebView and connects it to native screens, sharing, voice
 * recognition and login refresh. initValue turns the intent extras into urlString and writes the
 * auth and client cookies, and onCreate then loads that URL. MyWebViewClient overwrites urlString
 * on every page start, and that value drives the title bar buttons, back handling, home-key hooks
 * and sharing. Page scripts call JsInterface off the main thread, so most bridge calls post a
 * message to mHandler, which runs UI work, back or close, sharing and the 'status#text'
 * recognition results that go back to the page through javascript: URLs. Back and close first ask
 * some pages to confirm through a JS hook. The page answers through showInfoFromBefore or exitAI,
 * and backType, set just before, chooses between history-back and finish.
 */
package com.raltadex.im;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.raltadex.accentz2.HomeWorkPCActivity;
import com.raltadex.accentz2.NotepadWordActivityT;
import com.raltadex.accentz2.PayTrainingCampActivity;
import com.raltadex.accentz2.TowMinutuesHomeAcitivity;
import com.raltadex.accentz2.WordDanciHomeWork;
import com.raltadex.accentz2.adapter.ListPopupWindowsAdapter;
import com.raltadex.accentz2.data.database.UserLogDBManage;
import com.raltadex.accentz2.data.result.LoginUser;
import com.raltadex.accentz2.dubbing.ShareUtil;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.UserLog;
import com.raltadex.accentz2.model.WebShareModel;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.DeviceUtils;
import com.raltadex.accentz2.util.QQShareListener;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.RomUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.dialog.TopImagDialog;
import com.raltadex.im.model.CouserTaskMode;
import com.raltadex.im.utils.ADFilterTool;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.velranex.CoRecordActivity;
import com.raltadex.velranex.TTApplication;
import com.raltadex.velranex.wxapi.WxPayInstance;
import com.raltadex.pps.controller.PPSZanController;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.ui.MyPPSActivity;
import com.raltadex.pps.ui.PPSInfoActivity;
import com.raltadex.pps.ui.PaitSaidHomeAcitity;
import com.raltadex.test.HomeWatcher;
import com.raltadex.upload.StreamTool;
import com.raltadex.ycode.bean.MyRequestParams;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.baidu.aip.asrwakeup3.core.util.BaiduRecogUtil;
import com.jalvovel.ui.TakePhoteActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.tencent.tauth.Tencent;

import de.greenrobot.event.EventBus;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unqualified members used below but not declared here, such as gson, utils, getDatabase,
 * checkPermission, requestPermission and toSettingPermissionDialog, come from AccentZBaseActivity,
 * which also defines the permission result callbacks overridden further down.
 */
public class MyWebActivity extends AccentZBaseActivity {

    /**
     * Buttons and text of the token-refresh dialog; getTokenDialog reassigns them each time it
     * builds a new dialog.
     */
    protected Button ldms_btn;
    protected ImageButton ibShare;
    protected TextView tv_content;
    protected Dialog dialog;
    protected Button vip_btn;
    protected ImageView back_imgView;
    protected ImageView close_imgView;
    protected ImageView contactCustomer_imgView;
    protected TextView title_textView;
    protected TextView more_textView;
    protected WebView myWebView;
    /**
     * Set by setErrorHint and cleared only by the refresh button. While it is true, back and close
     * skip the page's JS confirm hooks, and refreshActivity shows the error child of networkAnim
     * and forces the title bar visible.
     */
    protected boolean loadError = false;//判断页面是否加载异常
    private TextView error_textView;
    private TextView refresh_btn;
    /**
     * URL of the page being shown. initValue sets it from the intent, onPageStarted overwrites it
     * on every navigation, and EventBus events can replace it. Back handling, title bar buttons,
     * home-key hooks and sharing all test it with contains() on action names, so a changed action
     * name changes behaviour everywhere.
     */
    protected String urlString;
    protected RelativeLayout titlebar_layout;
    private ProgressBar progressbar;
    /**
     * Milliseconds (30 000) a page may take between onPageStarted and onPageFinished before the
     * timer posts MSG_PAGE_TIMEOUT.
     */
    private long timeout = 30 * 1000;
    private Timer timer;
    /**
     * Message codes handled by mHandler. Bridge calls and timer tasks post these so that the work
     * runs on the main thread.
     */
    private static final int MSG_PAGE_TIMEOUT = 100;
    private static final int MSG_PAGE_BACK = 200;
    private static final int MSG_PAGE_CLOSE = 201;
    private static final int MSG_SHOW_SHARE_POPUP = 210;
    private static final int MSG_CLOSE_SHARE_POPUP = 211;
    private static final int MSG_SHARE = 212;
    private static final int MSG_PAGE_TOAST = 102;
    /**
     * Set by the home-key callback and consumed once by the next onResume, which then runs the
     * page's resume hook or steps back from a blank page.
     */
    public boolean isHome = false;
    /**
     * Values for backType. They record which button started a back request, so the page's later
     * asynchronous reply can end in a history step or in finish.
     */
    private static final String BACKTYPE_BACK = "type_back";
    private static final String BACKTYPE_CLOSE = "type_close";
    WebSocketFactory factory;
    WebSocket ws;
    /**
     * Names kept for saveDatabastScore. initValue fills them from the intent for some pages, and
     * book_name is otherwise looked up from the database.
     */
    String book_name, lesson_name;
    /**
     * One-shot latch created again before each websocket send in transcribe. The socket listener
     * counts it down when any text reply arrives, so each chunk waits for its answer before the
     * next is sent.
     */
    private CountDownLatch recieveLatch;
    /**
     * Null until back or close is pressed. sendMsgQuit and exitAI treat anything other than the
     * close value, null included, as their default branch.
     */
    private String backType;
    private static final int SHARE_TYPE_QQ = 1;
    private static final int SHARE_TYPE_QQZONE = 2;
    private static final int SHARE_TYPE_WX = 3;
    private static final int SHARE_TYPE_WXQ = 4;
    /**
     * Holds 1 to 4 once a share popup item is chosen and 0 before that. While it is still 0,
     * gotoShare takes the page model's shareType instead.
     */
    private int shareType;
    private PopupWindow mSharePopup;
    private TextView tvShareTite;
    private HomeWatcher mHomeWatcher;
    private static final int MSG_WEB_ZOOM = 600;
    /**
     * These numbers match the status prefixes sent to the page before '#': 3 for a failed upload
     * or an unreadable reply, 2 for a missing file or an empty result, 4 for missing record
     * permission, and 0 for success.
     */
    private final int netWorkerror = 3;
    private final int othererror = 2;
    private final int noPresmion = 4;
    private final int ok = 0;
    /**
     * Receives QQ share results through Tencent.onActivityResultData and Tencent.handleResultData
     * in onActivityResult.
     */
    private QQShareListener shareListener = new QQShareListener(this);

    /**
     * refreshActivity shows child 1 when loadError is set and child 0 otherwise.
     */
    private ViewAnimator networkAnim;

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Bridge calls, the page timer and the recognition threads reach UI code only through this
     * handler.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAGE_TIMEOUT:
                    // The timeout message can be handled after the page has already completed.
                    // Checking for progress below 100 keeps a finished page from being marked as
                    // failed. A stalled load is stopped, flagged as an error and replaced by the
                    // error layout.
                    if (myWebView != null && myWebView.getProgress() < 100) {
                        myWebView.stopLoading();
                        setErrorHint();
                        refreshActivity();
                    }
                    break;
                case MSG_PAGE_TOAST:
                    String tmsg = (String) msg.obj;
                    ToastUtils.show(MyWebActivity.this, tmsg);
                    break;
                case MSG_WEB_ZOOM:
                    String type = (String) msg.obj;
                    // The string "0" turns zoom and the overview layout on, and any other string
                    // turns zoom off again.
                    enableZoom("0".equals(type));
                    break;
                case MSG_PAGE_BACK:
                    Log.e("WXT", "类名===MyWebActivity===方法名===onClick: ===370");
                    myBack();
                    break;
                case MSG_PAGE_CLOSE:
                    finish();
                    break;
                case MSG_SHOW_SHARE_POPUP:
                    String title = (String) msg.obj;
                    showSharePopup(title);
                    break;
                case MSG_CLOSE_SHARE_POPUP:
                    if (mSharePopup != null) {
                        mSharePopup.dismiss();
                    }
                    break;
                case MSG_SHARE:
                    // Parses the model field, which onGetShareModel stores just before posting,
                    // rather than msg.obj. Both hold the same JSON string.
                    WebShareModel webShareModel = gson.fromJson(model, WebShareModel.class);
                    gotoShare(webShareModel);
                    break;
                // 语音识别结果，格式为 "状态#文本"
                case 300:
                // Both codes carry a 'status#text' string. sendMsgForAi and startRecord post code
                // 300, and this handler is also handed to BaiduRecogUtil when it is constructed.
                case 301:
                    String result = (String) msg.obj;
                    onRecogResult(result);
                    break;
            }
        }
    };
    /**
     * Request code for the image chooser started by openImageChooserActivity. Its result completes
     * whichever WebView upload callback is pending.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Latest share model JSON from the page, read by the MSG_SHARE case.
     */
    String model = "";
    /**
     * Set when task type 711 opens the word notebook. The next onResume then reloads the page once
     * and clears the flag.
     */
    boolean isReloadlist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWeight must find the views before the listeners and WebView settings use them.
        // initValue runs first so that urlString and the cookies are ready before the load below.
        setContentView(R.layout.activity_web);
        // Keeps the screen on for as long as this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initValue();
        initWeight();
        initListener();
        initWebViewSettings();
        initWebView();
        String stringExtral = getIntent().getStringExtra("intent_content");
        // Only AI dialogue intents prepare BaiduRecogUtil at this point: the exact chat action,
        // the AI student action, or the v2 chat work link. Other pages create it on demand in
        // startRecord.
        if ("Chat.action?from=h5".equals(getIntent().getStringExtra("intent_content")) || (stringExtral!=null&&stringExtral.contains("gotoAIStudentH5.action"))|| (stringExtral!=null&&stringExtral.contains("Chat.action?workFrom=null&from=h5&ver=v2&hwId="))) {
            MyLog.e("webview", "ai对话 baiduRecogUtil create");
            try {
                // Engine value 1 records and uploads files itself, so no recogniser is built for
                // it. Constructor failures are swallowed, and startRecord tries to create the
                // recogniser again.
                if (AccentZSharedPreferences.getaiEngine(this) != 1) {
                    baiduRecogUtil = new BaiduRecogUtil(this, true, mHandler);
                }
            } catch (Exception e) {

            }
        }
        // Without a connection the page is not requested at all. setErrorHint sets the message and
        // loadError, and refreshActivity switches to the error layout.
        if (NetworkUtils.checkNetworkConnection(this)) {//判断是否有网络
            myWebView.loadUrl(urlString);
        } else {
            setErrorHint();
            refreshActivity();
        }
        // The home watcher is stopped and the EventBus registration undone in onDestroy.
        seeTheHome();
        EventBus.getDefault().register(this);
    }


    private void seeTheHome() {
        // On each home press the callback marks isHome and calls a page hook chosen by intent and
        // current URL: lockScreen for the spelling page, pauseAudio for AI chats, nothing for the
        // writing room, and pauseAudioForCs for everything else.
        mHomeWatcher = new HomeWatcher(this);
        mHomeWatcher
                .setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

                    @Override
                    public void onHomePressed() {
                        isHome = true;
                        String stringExtral = getIntent().getStringExtra("intent_content");
                        if ("intent_content_spell_pic_select".equals(getIntent().getStringExtra("intent_content"))) {
                            myWebView.loadUrl("javascript:lockScreen()");
                        } else if ("Chat.action?from=h5".equals(getIntent().getStringExtra("intent_content"))||(stringExtral!=null&&stringExtral.contains("gotoAIStudentH5.action"))) {
                            myWebView.loadUrl("javascript:pauseAudio()");
                        } else if (urlString != null && urlString.contains("gotoWriteRoomH5.action")) {

                        } else {
                            myWebView.loadUrl("javascript:pauseAudioForCs()");
                        }
                    }

                    @Override
                    public void onHomeLongPressed() {

                    }
                });

        mHomeWatcher.startWatch();

    }

    /**
     * Binds all views of activity_web. Every other method assumes these fields are set, so this
     * must run before initListener and the WebView setup.
     */
    public void initWeight() {
        back_imgView = (ImageView) findViewById(R.id.back_imgView);
        close_imgView = (ImageView) findViewById(R.id.close_imgView);
        contactCustomer_imgView = (ImageView) findViewById(R.id.contactCustomer_imgView);
        title_textView = (TextView) findViewById(R.id.title_textView);
        more_textView = (TextView) findViewById(R.id.more_textView);
        // Switches between the page and the error layout that holds error_textView and the refresh
        // button.
        networkAnim = (ViewAnimator) findViewById(R.id.webView_ani);//网络断开预留的布局
        myWebView = (WebView) findViewById(R.id.myWebView);
        error_textView = (TextView) findViewById(R.id.error_textView);
        refresh_btn = (Button) findViewById(R.id.refresh_btn);
        progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        ibShare = (ImageButton) findViewById(R.id.ib_h5_share);

        titlebar_layout = (RelativeLayout) findViewById(R.id.titlebar_layout);


    }

    /**
     * True when the URL contains one of four action names. onBackPressed uses it together with
     * isNeedisCanback to call the page's beforeunload instead of leaving.
     */
    private boolean isFourTask(String urlString) {
        boolean isFourTask = false;
        if (!TextUtils.isEmpty(urlString) && (urlString.contains("gotoWordsDictForH5.action") || urlString.contains("gotoWordPracticeModeH5.action") || urlString.contains("Chat.action") || urlString.contains("gotoDirectorCreation.action"))) {
            isFourTask = true;
        }
        return isFourTask;
    }

    private void initListener() {
        // The back arrow reuses onBackPressed, which sets backType to back again, so both paths
        // behave the same way.
        back_imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Commutil.hideKey(MyWebActivity.this);
                backType = BACKTYPE_BACK;
                onBackPressed();

            }
        });
        // The close button marks backType as close. When the page is healthy, some pages first run
        // a JS hook whose reply (showInfoFromBefore or exitAI) then finishes through
        // MSG_PAGE_CLOSE. Otherwise the activity finishes at once.
        close_imgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Commutil.hideKey(MyWebActivity.this);
                backType = BACKTYPE_CLOSE;
                if (NetworkUtils.checkNetworkConnection(MyWebActivity.this) && !loadError && !isErrorJs()) {
                    // Director pages get beforeunload and AI chat gets beforeUnloadAI only while
                    // isNeedisCanback is false. The director share page asks for confirmation in a
                    // native dialog instead.
                    if (urlString != null && (urlString.contains("gotoDirectorCreation.action") || urlString.contains("gotoDirectorCreativeRoom.action")) && !isNeedisCanback) {
                        myWebView.loadUrl("javascript:beforeunload()");
                    } else if (urlString != null && urlString.contains("Chat.action?from=h5") && !isNeedisCanback) {
                        myWebView.loadUrl("javascript:beforeUnloadAI()");
                    } else if (urlString != null && urlString.contains("gotoDirectorH5Share.action")) {
                        showTipDialog("是否放弃当前分享");
                    } else {
                        finish();
                    }
                } else {
                    // When offline, after a load error, or on an error-title page, no hook is
                    // called and close finishes directly.
                    finish();
                }

            }
        });
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadError is cleared before the retry so that a successful load lets
                // onPageFinished show the page again. A new failure sets it back through
                // onReceivedError or the timeout.
                loadError = false;
                if (NetworkUtils.checkNetworkConnection(MyWebActivity.this)) {//判断是否有网络
                    myWebView.loadUrl(urlString);
                } else {
                    setErrorHint();
                    refreshActivity();
                }
            }
        });
    }

    /**
     * True for nine action names whose pages are asked to go back to their task list with
     * gotoTaskList while isNeedisCanback is set. All four names in isFourTask are also listed
     * here, but onBackPressed tests isFourTask first, so those four get beforeunload instead.
     */
    private boolean needFanhuiRenwu(String urlString) {
        boolean need = false;
        if (!TextUtils.isEmpty(urlString) && (urlString.contains("gotoWordsDictForH5.action") || urlString.contains("Chat.action")||urlString.contains("gotoDirectorCreativeRoom.action") || urlString.contains("gotoWordPracticeModeH5.action") || urlString.contains("gotoDirectorCreation.action") || urlString.contains("gotoLevelReport.action") || urlString.contains("gotoWordErrorReviewH5.action") || urlString.contains("gotoAIWorksH5.action") || urlString.contains("gotoMistake.action"))) {
            need = true;
        }
        return need;

    }

    //设置右侧view
    private void setTitleBarRightView(String urlString) {
        // Runs on every page start, so the right-hand controls and their listeners always match
        // the current URL. Each branch sets the visibility of more_textView,
        // contactCustomer_imgView and ibShare and installs a fresh listener. The first matching
        // fragment wins, and an empty URL leaves the bar as it was.
        if (!TextUtils.isEmpty(urlString)) {
            if (urlString.contains("gotoWordsDictForH5.action")) {
                more_textView.setText("单词本");
                more_textView.setVisibility(View.VISIBLE);
                contactCustomer_imgView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the native word notebook over this page without waiting for a
                        // result.
                        startActivity(new Intent(MyWebActivity.this, NotepadWordActivityT.class));
                    }
                });
            } else if (urlString.contains("gotoWriteHomeH5.action")) {
                more_textView.setText("说明");
                more_textView.setVisibility(View.VISIBLE);
                contactCustomer_imgView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Builds the tips URL from the stored school URL and domain, the same
                        // concatenation initValue uses, and loads it in this WebView so back
                        // returns to the writing page.
                        String url = AccentZSharedPreferences.getSchoolUrl(MyWebActivity.this) + AccentZSharedPreferences.getDomain(MyWebActivity.this) + "/gotoWriteTips.action";
                        myWebView.loadUrl(url);

                    }
                });
            } else if (urlString.contains("Chat.action?from=h5")) {

                more_textView.setText("说明");
                more_textView.setVisibility(View.VISIBLE);
                contactCustomer_imgView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens a second instance of this activity, whose initValue maps
                        // chatHelp.action to the help page without setting cookies.
                        Intent tempIntent = new Intent(MyWebActivity.this, MyWebActivity.class);
                        tempIntent.putExtra("intent_content", "chatHelp.action");
                        startActivity(tempIntent);
                    }
                });

            } else if (urlString.contains("http://www.speakapp.example/apphelp/page/index.html") || urlString.contains("http://www.examapp.example/apphelp/page/ektindex.html") || urlString.contains("http://www.wordapp.example/apphelp/page/index.html")) {

                // On the fixed help pages the contact icon opens the popup with the phone and
                // online contact options.
                contactCustomer_imgView.setVisibility(View.VISIBLE);
                more_textView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                contactCustomer_imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPopWindow(v);
                    }
                });
            } else if (urlString.contains("http://www.speakapp.example/apphelp/page/pct/ct.html")) {
                more_textView.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MyWebActivity.this, HomeWorkPCActivity.class));
                    }
                });

            } else if (urlString.contains("gotoBeWorthParentPraisePage.action")) {
                // The praise and scholarship pages load a static rules page in the same WebView
                // when the text button is tapped.
                more_textView.setVisibility(View.VISIBLE);
                more_textView.setText("说明");
                contactCustomer_imgView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myWebView.loadUrl("http://www.speakapp.example/praisehelp/index.html");
                    }
                });
            } else if (urlString.contains("gotoScholarship.action")) {
                more_textView.setVisibility(View.VISIBLE);
                more_textView.setText("说明");
                contactCustomer_imgView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        myWebView.loadUrl("http://www.speakapp.example/scholarship/rules.html");
                    }
                });
            } else if (urlString.contains("gotoWordLevel.action?")) {// 单词量查询页面
                contactCustomer_imgView.setVisibility(View.GONE);
                more_textView.setVisibility(View.VISIBLE);
                more_textView.setText("过关标准");
                contactCustomer_imgView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                more_textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks the page to show its own level tips rather than loading another
                        // URL.
                        myWebView.loadUrl("javascript:showLevelTips()");
                    }
                });
            } else if (urlString.contains("gotoSchoolList4H5.action")) { //学校分享
                contactCustomer_imgView.setVisibility(View.GONE);
                more_textView.setVisibility(View.GONE);
                ibShare.setVisibility(View.VISIBLE);
                ibShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When listShare runs, the school list page prepares its share data
                        // itself.
                        myWebView.loadUrl("javascript:listShare()");
                    }
                });
            } else if (urlString.contains("gotoRewardPageH5.action") || urlString.contains("gotoMedalPage.action") || urlString.contains("gotoPictureBookRecordInfo.action") || urlString.contains("gotoExamReportH5.action")) {
                //精彩录音，勋章，排行榜，报告
                contactCustomer_imgView.setVisibility(View.GONE);
                more_textView.setVisibility(View.GONE);
                // A medal page opened with medalHide=true hides sharing. The other listed pages
                // show a share button that opens the native popup with the default title.
                if (urlString.contains("gotoMedalPage.action") && urlString.contains("medalHide=true")) {
                    ibShare.setVisibility(View.GONE);
                } else {
                    ibShare.setVisibility(View.VISIBLE);
                    ibShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openShare("分享至");
                        }
                    });
                }
            } else if (urlString.contains("gotoWriteHomeWorkListH5.action")) {
                contactCustomer_imgView.setVisibility(View.VISIBLE);
                more_textView.setVisibility(View.GONE);
                ibShare.setVisibility(View.GONE);
                // On the writing homework list, the contact slot is reused as a refresh button
                // that reloads the current page.
                contactCustomer_imgView.setImageDrawable(getResources().getDrawable(R.drawable.titlebar_refresh_icon));
                contactCustomer_imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myWebView.reload();
                    }
                });
            } else {
                // Any other URL hides all three controls, clearing whatever the previous page
                // showed.
                ibShare.setVisibility(View.GONE);
                contactCustomer_imgView.setVisibility(View.GONE);
                more_textView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called both from clicks and from bridge methods, so it posts MSG_SHOW_SHARE_POPUP instead of
     * touching views. When the stored share switch is off, only a toast is shown.
     */
    private void openShare(String title) {
        if (AccentZSharedPreferences.getIsShare(getApplicationContext())) {
            Message m = mHandler.obtainMessage();
            m.what = MSG_SHOW_SHARE_POPUP;
            m.obj = title;
            mHandler.sendMessage(m);
        } else {
            ToastUtils.show(getApplicationContext(), getResources().getString(R.string.share_disable));
        }
    }

    /**
     * Posts the dismissal through the handler, as openShare does for showing.
     */
    private void closeShare() {
        Message m = mHandler.obtainMessage();
        m.what = MSG_CLOSE_SHARE_POPUP;
        mHandler.sendMessage(m);
    }

    /**
     * The popup is built once and then reused, and later calls only change its title. All four
     * platform items go through shareClick, and cancel only dismisses.
     */
    private void showSharePopup(String title) {
        if (mSharePopup == null) {
            View view = View.inflate(getApplicationContext(), R.layout.popup_web_share, null);
            mSharePopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
            mSharePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            mSharePopup.setTouchable(true);
            mSharePopup.setFocusable(true);
            mSharePopup.setOutsideTouchable(false);
            mSharePopup.setAnimationStyle(R.style.PopupAnimation_bottom);
            mSharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissing by any route, including cancel or a finished share, restores full
                    // window brightness.
                    backgroundAlpha(1f);
                }
            });
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareClick(v.getId());
                }
            };
            tvShareTite = (TextView) view.findViewById(R.id.tv_title_popup_share);
            tvShareTite.setText("分享至");
            view.findViewById(R.id.ll_share_qq).setOnClickListener(listener);
            view.findViewById(R.id.ll_share_qqzone).setOnClickListener(listener);
            view.findViewById(R.id.ll_share_weixin).setOnClickListener(listener);
            view.findViewById(R.id.ll_share_weixinquan).setOnClickListener(listener);
            view.findViewById(R.id.btn_share_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharePopup.dismiss();
                }
            });
        }
        // An empty title keeps the current text, so a title set by one call stays until a caller
        // passes a different one.
        if (tvShareTite != null && !TextUtils.isEmpty(title)) {
            tvShareTite.setText(title);
        }
        // Skipping a popup that is already showing also avoids dimming the window twice.
        if (!mSharePopup.isShowing()) {
            backgroundAlpha(0.5f);
            mSharePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Changes the alpha of the whole window: 0.5 while the share popup is up, and back to 1
     * through the popup's dismiss listener.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * When offline, only the toast from checkNetWork appears. An id outside the four items keeps
     * the previous shareType.
     */
    private void shareClick(int id) {
        if (checkNetWork()) {
            switch (id) {
                case R.id.ll_share_qq:
                    shareType = SHARE_TYPE_QQ;
                    break;
                case R.id.ll_share_qqzone:
                    shareType = SHARE_TYPE_QQZONE;
                    break;
                case R.id.ll_share_weixin:
                    shareType = SHARE_TYPE_WX;
                    break;
                case R.id.ll_share_weixinquan:
                    shareType = SHARE_TYPE_WXQ;
                    break;
            }

            // Every valid tap starts the round trip to the page even if the same share was just
            // sent.
            webShare();
        }
    }

    /**
     * Escapes each single quote and backslash so the text fits inside a single-quoted JS string
     * literal. For example 0#it's becomes 0#it\'s, and the page receives recordBack('0#it\'s').
     * The raw result is also written to the user log first.
     */
    private void onRecogResult(String result) {
        saveUserLog("语音识别：识别结束，识别结果:" + result);
        String result1 = "";
        for (int i = 0; i < result.length(); i++) {
            char c = result.charAt(i);
            if (c == '\'' || c == '\\') {
                result1 += "\\";
            }
            result1 += c;
        }
        MyLog.e("wxt", "onRecogResult:" + result1);
        myWebView.loadUrl("javascript:recordBack('" + result1 + "')");
    }

    /**
     * Starts a round trip: the page's getShareModel receives the platform number and replies
     * through onGetShareModel, which posts MSG_SHARE to reach gotoShare. The progress dialog
     * cannot be cancelled and is closed in gotoShare.
     */
    private void webShare() {
        myWebView.loadUrl("javascript:getShareModel('" + shareType + "')");
        ShowDialogUtil.showProressNotCancel(this, "数据处理中", true);
    }

    /**
     * Runs on the main thread from MSG_SHARE. It dismisses the popup and rewrites the link for
     * share-center items. QQ types then share directly with the image URL, and the other types
     * share only after the image is downloaded as a bitmap.
     */
    private void gotoShare(final WebShareModel shareModel) {
        closeShare();
        if (urlString != null && urlString.contains("gotoShareCenter.action")) {
            String domainId = AccentZSharedPreferences.getDomain(this);
            AccentZSharedPreferences.getSchoolName(this);
            String schoolUrl = AccentZSharedPreferences.getSchoolUrl(this).substring(7);
            if (schoolUrl.endsWith("/")) {
                schoolUrl = schoolUrl.substring(0, schoolUrl.length() - 1);
            }
            // Type "1" builds a dubbing share link from the item id and reports the shared item
            // through ShareUtil. Type "2" fills the format with record id, domain id and the
            // stripped school URL. Other types keep the page's own link.
            if ("1".equals(shareModel.type)) {//配音
                shareModel.shareurl = "http://share.speakapp.example/shareDubbingAction.action?reid=" + shareModel.urlId + "&domainUrl=" + schoolUrl + "&domainId=" + domainId;
                ShareUtil.tellShareContent(this, shareModel.urlId);
            } else if ("2".equals(shareModel.type)) {//拍拍说
                String format = "http://share.speakapp.example/getPaipaiShare.action?recordId=%1$s&domain=%2$s&domainUrl=%3$s";

                shareModel.shareurl = String.format(format, shareModel.urlId + "", domainId, schoolUrl);
            }
            MyLog.e("wxt", "分享中心 shareurl:" + shareModel.shareurl);
        }
        // The appended query asks the image host for a 100 by 100 filled thumbnail, which is what
        // both the URL-based and bitmap-based shares receive.
        shareModel.imgurl = shareModel.imgurl + "?x-oss-process=image/resize,m_fill,w_100,h_100";
        // When the share started from the page rather than from the popup, shareType is still 0
        // and the model's own type is used.
        if (shareModel.shareType != 0 && shareType == 0) {
            shareType = shareModel.shareType;
        }
        if (shareType == 1) {
            ShowDialogUtil.closeProgress();
            com.raltadex.accentz2.util.ShareUtil.qqShare(this, shareModel.sharetitle, shareModel.sharecontent, shareModel.shareurl, shareModel.imgurl);
        } else if (shareType == 2) {
            ShowDialogUtil.closeProgress();
            com.raltadex.accentz2.util.ShareUtil.qqZoneShare(this, shareModel.sharetitle, shareModel.sharecontent, shareModel.shareurl, shareModel.imgurl);
        } else {
            // The image download needs a background thread. onPostExecute closes the progress
            // dialog and shares on the main thread. A null bitmap shows a failure toast, and a
            // shareType other than WX or WXQ closes the dialog and shares nothing.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Bitmap doInBackground(Void... params) {
                    return getShareBitmap(shareModel.imgurl);
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    ShowDialogUtil.closeProgress();
                    if (bitmap == null) {
                        Toast.makeText(MyWebActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    } else if (shareType == SHARE_TYPE_WX) {
                        com.raltadex.accentz2.util.ShareUtil.wxShare(MyWebActivity.this, shareModel.sharetitle, shareModel.sharecontent, shareModel.shareurl, bitmap);
                    } else if (shareType == SHARE_TYPE_WXQ) {
                        com.raltadex.accentz2.util.ShareUtil.wxQuanShare(MyWebActivity.this, shareModel.sharetitle, shareModel.sharecontent, shareModel.shareurl, bitmap);
                    }
                }
            }.execute();
        }
    }

    /**
     * Returns null for a malformed URL or when reading the stream fails. The caller treats null as
     * a failed share.
     */
    private Bitmap getShareBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            byte[] data = PPSZanController.getBytes(fileUrl.openStream());
            //把字节数据转换成一个bitmap
            bitmap = StreamTool.getBitmapByBytes(data);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * A negative state from NetworkUtils means no usable network. A toast is shown and false is
     * returned.
     */
    private boolean checkNetWork() {//检测网络状态方法
        boolean canUse = true;
        if (NetworkUtils.getNetWorkState(this) < 0) {
            ToastUtils.show(this, getResources().getString(R.string.error_network_tishi1));
            canUse = false;
        }
        return canUse;
    }

    /**
     * Order matters, because the first matching URL test wins. When online and the page loaded
     * normally, pages with unsaved work are asked through JS hooks, whose replies post
     * MSG_PAGE_BACK later. Otherwise myBack steps back through history or finishes.
     */
    @Override
    public void onBackPressed() {
        backType = BACKTYPE_BACK;
        Commutil.hideKey(MyWebActivity.this);
        if (NetworkUtils.checkNetworkConnection(MyWebActivity.this) && !TextUtils.isEmpty(urlString) && !loadError && !isErrorJs()) {
            if (TextUtils.isEmpty(urlString)) {
                Log.e("WXT", "类名===MyWebActivity===方法名===onClick: ===370");
                myBack();
            }
            // Director creation always gets beforeunload. The creative room gets it only while
            // isNeedisCanback is false, and afterwards it falls through to the task-list branch.
            if ((urlString != null && urlString.contains("gotoDirectorCreation.action")) || (urlString != null && urlString.contains("gotoDirectorCreativeRoom.action") && !isNeedisCanback)) {
                backType = BACKTYPE_BACK;
                myWebView.loadUrl("javascript:beforeunload()");
            } else if (urlString != null && urlString.contains("Chat.action?from=h5") && !isNeedisCanback) {
                myWebView.loadUrl("javascript:beforeUnloadAI()");
            } else if (urlString != null && urlString.contains("gotoDirectorH5Share.action")) {
                showTipDialog("是否放弃当前分享");
            } else if (urlString != null && urlString.contains("getStdInfoH5.action")) {
                close_imgView.setVisibility(View.INVISIBLE);
                finish();
            } else if (isNeedisCanback && isFourTask(urlString)) {
                myWebView.loadUrl("javascript:beforeunload()");
            } else if (isNeedisCanback && !TextUtils.isEmpty(urlString) && urlString.contains("gotoWordLevel.action?")) {
                myWebView.loadUrl("javascript:gotoIndex()");
            } else if (isNeedisCanback && !TextUtils.isEmpty(urlString) && urlString.contains("gotoRelatedWords.action")) {
                myWebView.loadUrl("javascript:gotoTaskList()");
            } else if (isNeedisCanback && !TextUtils.isEmpty(urlString) && needFanhuiRenwu(urlString)) {
                myWebView.loadUrl("javascript:gotoTaskList()");
            } else if (!TextUtils.isEmpty(urlString) && (urlString.contains("gotoWordTraining.action") || urlString.contains("gotoPreparation.action")) && isNeedisCanback) {
                finish();
            } else {
                Log.e("WXT", "类名===MyWebActivity===方法名===onClick: ===370");
                myBack();
            }
        } else {
            // When offline, after a load error, with no URL, or on an error-title page, no hook is
            // called and myBack runs directly.
            Log.e("WXT", "类名===MyWebActivity===方法名===onClick: ===370");
            myBack();
        }
    }


    /**
     * Goes back in WebView history unless the current URL ends with one of three entry actions, in
     * which case the activity finishes. Any exception, for example from a null current URL, is
     * printed and the screen stays as it is.
     */
    private void myBack() {
        try {
            if (myWebView.canGoBack() && !myWebView.getUrl().endsWith("saveVisitor4H5.action") && !myWebView.getUrl().endsWith("Chat.action?from=h5&ver=v2") && !myWebView.getUrl().endsWith("gotoParentPraisePage.action")) {
                Log.e("WXT", "类名===MyWebActivity===方法名===myBack: ===845调用goback");
                myWebView.goBack();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true enables pinch zoom without on-screen buttons and uses a single-column layout. false
     * disables zoom and fixes the initial scale. Wide viewport and overview mode stay on in both
     * cases.
     */
    private void enableZoom(boolean enable) {
        if (enable) {
            myWebView.getSettings().setJavaScriptEnabled(true);
            myWebView.getSettings().setSupportZoom(true);
            myWebView.getSettings().setBuiltInZoomControls(true);
            myWebView.getSettings().setUseWideViewPort(true);
            myWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            myWebView.getSettings().setLoadWithOverviewMode(true);
            myWebView.getSettings().setDisplayZoomControls(false);
        } else {
            myWebView.getSettings().setSupportZoom(false);
            myWebView.getSettings().setBuiltInZoomControls(false);
            myWebView.getSettings().setUseWideViewPort(true);
            myWebView.getSettings().setLoadWithOverviewMode(true);
            // The page starts at 100 percent scale.
            myWebView.setInitialScale(100);
        }
    }

    private void initWebViewSettings() {
        // Zoom starts disabled. The remaining settings prepare the page for scripts, DOM storage,
        // databases and uncached loads.
        enableZoom(false);
        myWebView.getSettings().setAllowFileAccess(true);

        myWebView.getSettings().setJavaScriptEnabled(true);// 设置支持Javascript
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 允许JS弹出窗口
        // LOAD_NO_CACHE sends every request to the network, so server pages are never taken from
        // the HTTP cache.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式：不使用缓存
        myWebView.getSettings().setAllowFileAccess(true);

        myWebView.getSettings().setAppCacheEnabled(true);

        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);
        myWebView.getSettings().setBlockNetworkImage(false);
        // Keeps text at 100 percent so the system font size does not rescale page layouts.
        myWebView.getSettings().setTextZoom(100);
        myWebView.getSettings().setSavePassword(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, lets pages served over HTTPS also load HTTP resources.
            myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if(Build.VERSION.SDK_INT >Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets pages start audio by script, for example when a recognition result or task page
            // begins playback.
            myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);// 音频播放不需要用户手势触发
        }
        // ADJUST_RESIZE shrinks the window when the keyboard opens so that page inputs are not
        // covered. The keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    private void initWebView() {
        // MyWebViewClient keeps all navigation inside this WebView and runs the timeout, title and
        // error logic. WebChromeClient tracks progress, titles and file choosers.
        myWebView.setWebViewClient(new MyWebViewClient());// 不用系统浏览器
        myWebView.setWebChromeClient(new WebChromeClient());
        // Page scripts reach JsInterface as window.AndroidWebView. On API 17 and above, only
        // methods annotated with @JavascriptInterface can be called from JS.
        myWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");//给js绑定android提供的方法

    }

    private AlertDialog topImagDialog;
    private AlertDialog tpDialog;

    /**
     * The dialog is built on the first call only, so its pay button keeps the taskModes from that
     * first call. Later calls just show it again if it is hidden.
     */
    private void showTrainingPayDialog(final CouserTaskMode taskModes) {
        if (tpDialog == null) {
            tpDialog = TopImagDialog.showOneBtnWhithDelete(this, R.drawable.bg_dialog_pay_top, getResources().getString(R.string.text_dialog_trainingcamp_pay), getResources().getString(R.string.btn_dialog_trainingcamp_pay), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tpDialog.dismiss();
                    gotoTrainingPayCenter(taskModes);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tpDialog.dismiss();
                }
            });
        }
        if (!tpDialog.isShowing()) {
            tpDialog.show();
        }
    }

    /**
     * Request code 789 makes onActivityResult reload the page after the payment screen closes.
     */
    private void gotoTrainingPayCenter(CouserTaskMode taskModes) {
        Intent intentPay = new Intent(MyWebActivity.this, PayTrainingCampActivity.class);//训练营缴费
        intentPay.putExtra("intent_bookid", taskModes.bookid);
        intentPay.putExtra("intent_bookname", taskModes.bookName);
        intentPay.putExtra("intent_publishname", taskModes.publishName);
        MyWebActivity.this.startActivityForResult(intentPay, 789);
    }

    /**
     * Bridge object exposed to page scripts. WebView calls these methods on its own background
     * thread, not the main thread, so view updates go through mHandler or runOnUiThread.
     */
    private class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        /**
         * 分享图片到微信
         * @param picUrl 图片路径
         */
        @JavascriptInterface
        public void onGetSharePicForWx(String picUrl) {
            // Passes the picture URL to WxPayInstance, which carries out the image share.
            WxPayInstance instance = new WxPayInstance(MyWebActivity.this);
            instance.shareImg2weixin(picUrl);
        }

        // 在js中调用window.AndroidWebView.showInfoFromJs(msg)，便会触发此方法。
        @JavascriptInterface
        public void showInfoFromJs(String msg) {
            // The message is an '@@'-separated record saved as a practice score; saveDatabastScore
            // parses the fields.
            saveDatabastScore(msg);
        }

        @JavascriptInterface
        public void getClassNameAndId(String classesandId) {
            // Expects "name@@id". For example "Class 3@@1024" stores "Class 3" as the class name
            // and "1024" as the class id. Input without '@@' has no second part, and split[1]
            // throws ArrayIndexOutOfBoundsException.
            String[] split = classesandId.split("@@");
            AccentZSharedPreferences.setStringValue(context, "user_className ", split[0]);
            AccentZSharedPreferences.setClassId(context, split[1]);
        }

        /**
         * 申请相机权限，成功后进入拍照界面
         */
        @JavascriptInterface
        public void goTakephoto() {
            // Code 256: on success onRequestPermissionSuccess opens TakePhoteActivity for result
            // 9, and on failure a settings dialog is shown.
            requestPermission(MyWebActivity.this, Manifest.permission.CAMERA, 256);
        }

        @JavascriptInterface
        public void backH5() {
            // Leaves the page the same way the confirm button of showTipDialog does, following
            // backType.
            sendMsgQuit();
        }

        @JavascriptInterface
        public void goToCourseTaskAct(String json) {//json 任务属性
            MyLog.e("WXT", "类名===JsInterface===方法名===goToCourseTaskAct: ===" + json);
            // Gson maps the task JSON. A null or empty string gives null, and nothing happens. The
            // numeric type selects the native screen.
            final CouserTaskMode taskModes = gson.fromJson(json, CouserTaskMode.class);
            if (taskModes != null) {
                int type = taskModes.type;
                // Type 7 opens the word homework with request 1602, so onActivityResult rebuilds
                // urlString and reloads when that screen returns.
                if (type == 7) {
                    Intent intent = new Intent();
                    intent.putExtra("jumpFrom", "jump_from_recognition_cs_kind");
                    intent.putExtra("CouserTaskModeList", taskModes);
                    intent.setClass(MyWebActivity.this, WordDanciHomeWork.class);
                    startActivityForResult(intent, 1602);
                } else if (type == 1) {
                    ((AccentZApplication) getApplicationContext()).setHomeWorks(null);
                    // Clears the cached homework, then stores lesson and book ids. parseLong
                    // throws NumberFormatException on a null or non-numeric id. Type 1 opens
                    // AllActivity on its "gendu" tab without waiting for a result.
                    AccentZSharedPreferences.setLessonID(MyWebActivity.this, Long.parseLong(taskModes.lessonid));
                    AccentZSharedPreferences.setBookID(MyWebActivity.this, Long.parseLong(taskModes.bookid));
                    Intent in1 = new Intent(MyWebActivity.this, AllActivity.class);
                    in1.putExtra("backicon", true);
                    in1.putExtra("moren", "gendu");
                    in1.putExtra("adutions", false);
                    AccentZSharedPreferences.setisTingxie(MyWebActivity.this, false);
                    in1.putExtra("CouserTaskModeList", taskModes);
                    startActivity(in1);

                } else if (type == 112) {
                    ((AccentZApplication) getApplicationContext()).setHomeWorks(null);
                    // Type 112 is the same flow with the "tingxie" tab and tingxie flag, using
                    // request 1602 so the page reloads on return.
                    AccentZSharedPreferences.setLessonID(MyWebActivity.this, Long.parseLong(taskModes.lessonid));
                    AccentZSharedPreferences.setBookID(MyWebActivity.this, Long.parseLong(taskModes.bookid));
                    Intent in1 = new Intent(MyWebActivity.this, AllActivity.class);
                    in1.putExtra("backicon", true);
                    in1.putExtra("moren", "tingxie");
                    in1.putExtra("adutions", false);
                    AccentZSharedPreferences.setisTingxie(MyWebActivity.this, true);
                    in1.putExtra("CouserTaskModeList", taskModes);
                    startActivityForResult(in1, 1602);
                } else if (type == 811) {//开通训练营
                    // 811 goes straight to payment, and 812 shows the pay dialog first.
                    gotoTrainingPayCenter(taskModes);
                } else if (type == 812) {//开通训练营（禁用状态）
                    showTrainingPayDialog(taskModes);
                } else if (type == 711) {//调用单词本界面跟新单词数量
                    // 711 sets isReloadlist so the next onResume reloads this page after the
                    // notebook closes.
                    isReloadlist = true;
                    startActivity(new Intent(MyWebActivity.this, NotepadWordActivityT.class));
                }
            }
        }

        @JavascriptInterface
        public void changeClass() {
            Commutil.isJoinClassOrPay(MyWebActivity.this);
        }

        /**
         * 进入复习错词页面
         */
        @JavascriptInterface
        public void goreviewWord() {
            Intent intent = new Intent(context, TowMinutuesHomeAcitivity.class);
            startActivity(intent);
        }

        /**
         * Reply to the beforeunload hook. 0 lets the pending back or close go ahead according to
         * backType. Any other value leads to a confirm dialog on the director pages and does
         * nothing elsewhere. backType must already be set, because equals is called on it.
         */
        @JavascriptInterface
        public void showInfoFromBefore(int isNum) {
            if (isNum == 0) {
                Message m = mHandler.obtainMessage();
                if (backType.equals(BACKTYPE_BACK)) {
                    m.what = MSG_PAGE_BACK;
                } else if (backType.equals(BACKTYPE_CLOSE)) {
                    m.what = MSG_PAGE_CLOSE;
                }
                mHandler.sendMessage(m);
            } else if (urlString != null && urlString.contains("gotoDirectorCreation.action")) {
                showTipDialog("是否放弃台词编辑");
            } else if (urlString != null && urlString.contains("gotoDirectorCreativeRoom.action")) {
                showTipDialog("是否放弃本次创作");
            }
        }

        /**
         * Stores the JSON in model for the MSG_SHARE case and posts it to the main thread.
         * onGetShareModelForKind below behaves the same.
         */
        @JavascriptInterface
        public void onGetShareModel(String shareModel) {
            MyLog.e("wxt", "shareModel:" + shareModel);
            model = shareModel;
            Message m = mHandler.obtainMessage();
            m.what = MSG_SHARE;
            m.obj = shareModel;
            mHandler.sendMessage(m);
        }
        @JavascriptInterface
        public void onGetShareModelForKind(String shareModel) {
            MyLog.e("wxt", "shareModel:" + shareModel);
            model = shareModel;
            Message m = mHandler.obtainMessage();
            m.what = MSG_SHARE;
            m.obj = shareModel;
            mHandler.sendMessage(m);
        }

        /**
         * The tab name from the page is placed inside the popup title.
         */
        @JavascriptInterface
        public void getListTextModel(String tab) {
            MyLog.e("wxt", "tab:" + tab);
            openShare("分享" + tab + "至");
        }

        @JavascriptInterface
        public void share() {
            openShare("分享至");
        }

        /**
         * Maps page button types 1 to 7 to native screens and ignores other values. Only types 2
         * and 3 read the JSON.
         */
        @JavascriptInterface
        public void onclickType(int type, String json) {
            MyLog.e("WXT", "类名===JsInterface===方法名===onclickType: ===" + type + "====" + json);
            if (type == 2) {//发音
                goToPeiy(json);
            } else if (type == 1) {//课后作业
                Intent intent = new Intent(MyWebActivity.this, AllActivity.class);
                // Homework type 1 passes the stored audition setting and clears the cached
                // homework and the tingxie flag before opening AllActivity.
                intent.putExtra("adutions", AccentZSharedPreferences.getAudionsShutle(MyWebActivity.this));
                ((AccentZApplication) getApplicationContext()).setHomeWorks(null);
                AccentZSharedPreferences.setisTingxie(MyWebActivity.this, false);
                startActivity(intent);
            } else if (type == 3) {//拍拍说
                goToPaitSaid(json);
            } else if (type == 4) {
                startActivity(new Intent(MyWebActivity.this, DubbingActivity.class));
            } else if (type == 5) {
                Intent myrecord = new Intent(MyWebActivity.this, CoRecordActivity.class);
                myrecord.putExtra("dubbingRecordType", "MyDubbingRecord");
                startActivity(myrecord);
            } else if (type == 6) {
                startActivity(new Intent(MyWebActivity.this, PaitSaidHomeAcitity.class));
            } else if (type == 7) {
                startActivity(new Intent(MyWebActivity.this, MyPPSActivity.class));
            }
        }

        @JavascriptInterface
        public void closeAI() {
            // Closes without a confirm step, whatever backType holds.
            Message m = mHandler.obtainMessage();
            m.what = MSG_PAGE_CLOSE;
            mHandler.sendMessage(m);
        }

        @JavascriptInterface
        public void setTitle(final String title) {
            // TextView updates must run on the main thread, and bridge methods do not run there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title_textView.setText(title);
                }
            });
        }

        /**
         * "1" means finished and leaves through back when backType is back, and through close
         * otherwise, including null. "2" and "0" ask for confirmation first. Other values do
         * nothing.
         */
        @JavascriptInterface
        public void exitAI(String status) {
            if ("1".equals(status)) {//完成
                Message m = mHandler.obtainMessage();
                if (BACKTYPE_BACK.equals(backType)) {
                    m.what = MSG_PAGE_BACK;
                } else {
                    m.what = MSG_PAGE_CLOSE;
                }
                mHandler.sendMessage(m);
            } else if ("2".equals(status)) {
                showTipDialog("退出将不保存此次作业");
            } else if ("0".equals(status)) {
                showTipDialog("返回将放弃此次对话，是否确定");
            }
        }

        // 开始录音
        @JavascriptInterface
        public void startRecord() {
            MyLog.e("WXT", "类名===JsInterface===方法名===startRecord: ===");

            // Without RECORD_AUDIO the page immediately receives "4#" through recordBack, and the
            // permission is requested with code 272. Granting it starts nothing here, so recording
            // begins only on the page's next startRecord call.
            if (!checkPermission(MyWebActivity.this, Manifest.permission.RECORD_AUDIO)) {
                Message msg = Message.obtain();
                msg.what = 300;
                msg.obj = "4#";
                mHandler.sendMessage(msg);
                requestPermission(MyWebActivity.this, Manifest.permission.RECORD_AUDIO, 272);
            } else {
                saveUserLog("语音识别：开始录音");
                // Engines 1 and 2 record locally to recordai.wav and send the file in stopRecord.
                // Any other value uses BaiduRecogUtil, created here if onCreate did not build it.
                // Recogniser errors are printed and ignored.
                if (AccentZSharedPreferences.getaiEngine(MyWebActivity.this) == 1 || AccentZSharedPreferences.getaiEngine(MyWebActivity.this) == 2) {
                    initRecorder();
                    recorder.prepare();
                    recorder.start();
                } else {
                    if (baiduRecogUtil == null) {
                        try {
                            baiduRecogUtil = new BaiduRecogUtil(MyWebActivity.this, true, mHandler);
                        } catch (Exception e) {
                        }
                    }
                    if (baiduRecogUtil != null) {
                        try {
                            baiduRecogUtil.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @JavascriptInterface
        public void stopRecord() {
            MyLog.e("WXT", "类名===JsInterface===方法名===stopRecord: ===");
            saveUserLog("语音识别：停止录音，开始识别");
            // Follows the same engine choice as startRecord: 1 uploads the file over HTTP, 2
            // streams it over a websocket, and any other value stops the recogniser. The recorder
            // is released first so the WAV file is complete before it is read.
            if (AccentZSharedPreferences.getaiEngine(MyWebActivity.this) == 1) {
                stopRelseRecord();
                upLoadFile();
            } else if (AccentZSharedPreferences.getaiEngine(MyWebActivity.this) == 2) {
                stopRelseRecord();
                uploadFile2();
            } else {
                if (baiduRecogUtil != null) {
                    try {
                        baiduRecogUtil.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JavascriptInterface
        public void openZhumu(long tab) {
            MyLog.e("wxt", "tab:" + tab);
            Log.e("WXT", "类名===JsInterface===方法名===openZhumu: ===瞩目会议号===" + tab);
            // The number is copied to the clipboard and announced by a toast before the app is
            // opened through its URI scheme. When no activity handles the scheme, a dialog is
            // shown instead.
            ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText("" + tab);
            ToastUtils.show(MyWebActivity.this, "会议号：" + tab + " 已复制");
            try {
                Intent intent = new Intent();
                intent.setData(Uri.parse("zhumu://"));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                ShowDialogUtil.showDialog(MyWebActivity.this, "请到应用市场下载瞩目!");
            }
        }

        @JavascriptInterface
        public void goback() {
            Message m = mHandler.obtainMessage();
            m.what = MSG_PAGE_BACK;
            mHandler.sendMessage(m);
        }

        @JavascriptInterface
        public void goPhonicsact(String phonebookid, String phoneBookname) {
            // An empty book id leads to a toast sent through the handler, because bridge calls run
            // off the main thread.
            if (TextUtils.isEmpty(phonebookid)) {
                sendmsg(MSG_PAGE_TOAST, getResources().getString(R.string.yinbiao_gendu_offline));
            } else {
                Commutil.gotoFollowLessonAct(phonebookid, phoneBookname, MyWebActivity.this);
            }
        }
    }

    /**
     * Posts any string-carrying message to mHandler. Here it is used for MSG_PAGE_TOAST.
     */
    private void sendmsg(int type, String content) {
        Message m = mHandler.obtainMessage();
        m.what = type;
        m.obj = content;
        mHandler.sendMessage(m);
    }

    /**
     * Called from the bridge thread, and the request itself runs asynchronously through utils. A
     * missing recording reports status 2, and a failed request or unparsable reply reports 3.
     * Otherwise the server's status and regineTxt go to the page; for example, status 0 with
     * "hello" arrives as recordBack('0#hello').
     */
    private void upLoadFile() {
        String serverUrl;
        if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
            serverUrl = "http://store.speakapp.example/webinterface/webcall.action";
        } else {
            serverUrl = AccentZSharedPreferences.getSchoolUrl(this);
        }
        File file = new File(CommonUtil.BASE_PATH + "/recordai.wav");
        if (file == null || !file.exists()) {
            ShowDialogUtil.closeProgress();
            sendMsgForAi(2, "");
            return;
        }
        String dominId = AccentZSharedPreferences.getDomain(this);
        // The URL is school URL + domain + upload action, the same concatenation initValue uses
        // for page URLs.
        serverUrl = serverUrl + dominId + "/socketFileTotxt4App.action?";
        final RequestParams params = new RequestParams();
        // Multipart body: the recording plus the student id and domain from preferences.
        params.addBodyParameter("file", file);
        params.addBodyParameter("userId", AccentZSharedPreferences.getStuId(this));
        params.addBodyParameter("domain", AccentZSharedPreferences.getDomain(this));
        utils.send(HttpRequest.HttpMethod.POST, serverUrl, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                ShowDialogUtil.closeProgress();
                sendMsgForAi(3, "");
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                MyLog.e("WXT", "类名===MyWebActivity===方法名===onLoading: ====" + current);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i("HomeShowHeadImage", "====upload_error=====" + responseInfo.result);
                ShowDialogUtil.closeProgress();
                try {
                    // getRealJson is applied to the raw body before parsing, as for the login
                    // reply in getTokenDialog.
                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                    int result = jsonObject.optInt("status");
                    String regineTxt = jsonObject.optString("regineTxt");
                    sendMsgForAi(result, regineTxt);
                } catch (JSONException e) {
                    sendMsgForAi(3, "");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * transcribe blocks on the socket and its latches, so it runs on a new thread. Exceptions
     * there are printed, and this path then sends no reply to the page.
     */
    private void uploadFile2() {
        File file = new File(CommonUtil.BASE_PATH + "/recordai.wav");
        if (file == null || !file.exists()) {
            ShowDialogUtil.closeProgress();
            sendMsgForAi(2, "");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    saveUserLog("语音识别：停止录音，开始调用assr");
                    transcribe(CommonUtil.BASE_PATH + "/recordai.wav");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }



    private ArrayList<String> results = new ArrayList<String>();

    /**
     * Streams the recording over a websocket in chunks of up to 250 000 bytes, waiting after each
     * send until the server answers with a text message. It then sends an eof text and waits for
     * the final answer before disconnecting. The listener parses each reply and forwards it to the
     * page while this method is still running. For a 600 000-byte file that is two full chunks,
     * one of 100 000, then eof, with four waits in all. await has no timeout, so the thread waits
     * until a reply arrives.
     */
    public ArrayList<String> transcribe(String fileName) throws Exception {
        saveUserLog("语音识别：开始访问assr==1438");
        factory = new WebSocketFactory();
        // Connects before the listener is added. A frame queue size of 5 is set, and a missing
        // close frame is not allowed.
        ws = factory.createSocket("ws://asr.speakapp.example")
                .setFrameQueueSize(5)
                .setMissingCloseFrameAllowed(false)
                .connect();
        saveUserLog("语音识别：开始访问创建好对象==1441");
        ws.addListener(new WebSocketAdapter() {
            @Override
            public void onTextMessage(WebSocket websocket, String message) {
                // Every reply is appended to results, which this method returns at the end.
                results.add(message);
                Log.e("WXT", "类名===MyWebActivity===方法名===onTextMessage: ====" + message);
                Log.e("WXT", "类名===MyWebActivity===方法名===onTextMessage: ====" + message.contains("result"));
                saveUserLog("语音识别：识别成功返回" + message);
                // Replies containing "result" are parsed for words. Any other reply reports status
                // 2 to the page.
                if (!TextUtils.isEmpty(message) && message.contains("result")) {
                    paraAiMsg(message);
                } else {
                    sendMsgForAi(2, "");
                }
                // 收到服务端应答后，放行等待中的发送
                if (recieveLatch != null) {
                    recieveLatch.countDown();
                }
            }
        });
        saveUserLog("语音识别：开始连接==1458");
        saveUserLog("语音识别：开始传文件==1459");
        FileInputStream fis = new FileInputStream(new File(fileName));
        DataInputStream dis = new DataInputStream(fis);
        // 250 000 bytes at 8000 Hz, 16-bit mono is about fifteen seconds of audio per frame.
        byte[] buf = new byte[250000];
        while (true) {
            int nbytes = dis.read(buf);
            if (nbytes < 0) {
                // At end of file a new latch is created before the eof text is sent, so the
                // countDown from the final reply cannot land on the previous latch.
                recieveLatch = new CountDownLatch(1);
                ws.sendText("{\"eof\" : 1}");
                recieveLatch.await();
                ws.disconnect();
                saveUserLog("语音识别：关闭连接==1477");
                dis.close();
                fis.close();
                return results;
            } else {
                recieveLatch = new CountDownLatch(1);
                // read may return fewer bytes than the buffer holds, so only the first nbytes are
                // copied into each frame.
                ws.sendBinary(Arrays.copyOf(buf, nbytes));
                saveUserLog("语音识别：传文件大小==1471");
                recieveLatch.await();
            }
        }
    }


    /**
     * Keeps the words whose confidence is at least 0.2, each trimmed and followed by a space, then
     * lower-cases the whole text. For example [{word:"Hello",conf:0.9},{word:"uh",conf:0.1}] gives
     * "hello " with status 0. No array, no kept word, or malformed JSON gives status 2.
     */
    private void paraAiMsg(String results) {
        try {
            String msg = "";
            JSONArray result1 = new JSONObject(results).optJSONArray("result");
            if (result1 == null) {
                sendMsgForAi(2, "");
            } else {
                for (int i = 0; i < result1.length(); i++) {
                    JSONObject obj = result1.optJSONObject(i);
                    if (obj.optDouble("conf") >= 0.2) {//可信度不低于0.2的词才采用
                        String word = obj.optString("word");
                        msg += word.trim() + " ";
                    }
                }
                if (!TextUtils.isEmpty(msg)) {
                    sendMsgForAi(0, msg.toLowerCase());
                } else {
                    sendMsgForAi(2, "");
                }
            }

        } catch (Exception e) {
            sendMsgForAi(2, "");
            e.printStackTrace();
        }
    }

    /**
     * Encodes status and text as "status#text" under code 300, so every engine reaches the page
     * through onRecogResult in the same format.
     */
    private void sendMsgForAi(int status, String txt) {
        Message msg = Message.obtain();
        msg.what = 300;
        msg.obj = status + "#" + txt;
        mHandler.sendMessage(msg);
    }

    /**
     * Deletes the previous recording so that no older audio is uploaded, then records 8000 Hz mono
     * 16-bit PCM from the microphone into recordai.wav, the path both upload methods read.
     */
    private void initRecorder() {
        if (new File(CommonUtil.BASE_PATH + "/recordai.wav").exists()) {
            new File(CommonUtil.BASE_PATH + "/recordai.wav").delete();
        }
        recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder.setOutputFile(CommonUtil.BASE_PATH + "/recordai.wav");
    }

    /**
     * Releasing and nulling makes repeated calls, including the one in onDestroy, do nothing.
     */
    private void stopRelseRecord() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    protected void onPause() {
        // Asks the page to pause its audio whenever the activity leaves the foreground: pauseAudio
        // for AI chat intents and pauseAudioForCs for all others.
        String stringExtra = getIntent().getStringExtra("intent_content");
        if ("Chat.action?from=h5".equals(getIntent().getStringExtra("intent_content"))||(stringExtra!=null&&stringExtra.contains("gotoAIStudentH5.action"))) {
            myWebView.loadUrl("javascript:pauseAudio()");
        } else {
            myWebView.loadUrl("javascript:pauseAudioForCs()");
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        // Only camera code 256 leads to another screen. Record code 272 has no follow-up here.
        switch (requestPermissionCode) {

            case 256:
                Intent intent = new Intent(MyWebActivity.this, TakePhoteActivity.class);
                startActivityForResult(intent, 9);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            // Both camera and record-audio denials send the user to the settings dialog with a
            // matching message.
            case 256:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
                break;
            case 272:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_record_audio));
                break;
            default:
                break;
        }
    }

    private RecorderUtil recorder;

    /**
     * Expects at least eight '@@' fields. Fields 0 and 1 are parsed as longs, and field 0 also
     * looks up the book name when none is set. Fields 2, 5 and 6 are joined with '/', fields 2 and
     * 3 are stored again, and field 7 selects type "25" when it equals "3" and "26" otherwise.
     * Fewer fields or non-numeric ids throw. The timestamp is the current local time as yyyy-MM-dd
     * HH:mm:ss.
     */
    private void saveDatabastScore(String msg) {

        String[] split = msg.split("@@");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = Calendar.getInstance().getTime();
        String time1 = sdf.format(date);
        MyLog.e("WXT", "类名===MyWebActivity===方法名===saveDatabastScore: " + split[0]);
        if (TextUtils.isEmpty(book_name)) {
            book_name = DatabaseUtil.getbookname(getDatabase(), split[0]);
        }
        MyLog.e("WXT", "类名===MyWebActivity===方法名===saveDatabastScore: " + lesson_name);

        String type = "25";
        if (split[7].equals("3")) {
            type = "25";
        } else {
            type = "26";
        }
        StringBuffer sb = new StringBuffer();
        sb.append(split[2] + "/" + split[5] + "/" + split[6]);
        // The user key stored with the score is stuId/domain from preferences.
        DatabaseUtil.saveStudentScore(getDatabase(), this, Long.parseLong(split[0]), Long.parseLong(split[1]), book_name, lesson_name, sb.toString(), 1, "SCORE:1;VOICE:ALL,0", "" + time1, type, split[2], String.valueOf(split[3]), AccentZSharedPreferences.getStuId(this) + "/" + AccentZSharedPreferences.getDomain(this), 1);
    }


    /**
     * Chooses urlString from the intent and writes the cookies the page needs. Branches are tested
     * in order, so earlier contains() checks win over later ones. For example
     * "gotoMistake.action?x=1" matches the third branch, and the exact "Chat.action?from=h5" is
     * caught before the general Chat.action test. It is called again after a token refresh and
     * after request 1602 to rebuild the starting URL.
     */
    protected void initValue() {
        String schoolUrl = AccentZSharedPreferences.getSchoolUrl(this);

        String domain = AccentZSharedPreferences.getDomain(this);
        String stringExtra = getIntent().getStringExtra("intent_content");
        // Read on each call. The xiayilianxi event can later set it to true. It changes back
        // handling and hides the close button.
        isNeedisCanback = getIntent().getBooleanExtra("isNeedisCanback", false);
        //个人空间
        if ("intent_content_mySpace".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/saveVisitor4H5.action";
            // medalsCookie joins a fixed prefix and the app version code; for example version code
            // 135 gives "42_135".
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if ("intent_content_spell_pic_select".equals(getIntent().getStringExtra("intent_content"))) {
            String lesson_id = getIntent().getStringExtra("lessonid");
            String book_id = getIntent().getStringExtra("bookid");
            lesson_name = getIntent().getStringExtra("lesson_name");
            // The spelling page receives lesson id, book id and MAC address as query parameters,
            // and the lesson name is kept for saveDatabastScore.
            urlString = schoolUrl + domain + "/gotoWordPracticeH5.action?lessonId=" + lesson_id + "&bookId=" + book_id + "&mac=" + AccentZSharedPreferences.getMacAddress(this);
            setToken2Cookie(schoolUrl);

        } else if (stringExtra != null && ("gotoWriteHomeH5.action".equals(stringExtra) || (stringExtra.contains("gotoWriteRoomH5.action?homeworkId="))
                    || stringExtra.equals("gotoWriteHomeWorkListH5.action") || stringExtra.equals("gotoWriteRoomH5.action") ||
                    stringExtra.contains("gotoMyClassScheduleH5.action") || stringExtra.contains("gotoMistake.action")
                    || stringExtra.contains("gotoWordPracticeModeH5.action")
                    || "gotoUserParentBindPage.action".equals(stringExtra)
                    || "gotoAssistantH5Page.action".equals(stringExtra))) {
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            urlString = schoolUrl +domain + "/" + getIntent().getStringExtra("intent_content");
            // Lesson and book names from the intent are kept for saveDatabastScore. A missing
            // extra sets them to null.
            lesson_name=getIntent().getStringExtra("lesson_name");
            book_name=getIntent().getStringExtra("bookname");
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if ("gotoLearningRecord4H5.action".equals(getIntent().getStringExtra("intent_content")) || "gotoRewardsByUserId.action#flowerId".equals(getIntent().getStringExtra("intent_content"))
                || "gotoRewardsByUserId.action#medalsId".equals(getIntent().getStringExtra("intent_content")) || "gotoRewardsByUserId.action#awardsId".equals(getIntent().getStringExtra("intent_content")) ||
                "gotoUserFans4H5.action?visitId=".equals(getIntent().getStringExtra("intent_content")) || "gotoUserFriends4H5.action?visitId=".equals(getIntent().getStringExtra("intent_content"))||"gotoUserAgreement.action".equals(getIntent().getStringExtra("intent_content"))|| "gotoPictureBookRecordH5.action".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if ("intent_content_myEvaluate".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/gotoMyRating.action";
            setToken2Cookie(schoolUrl);
        } else if ("intent_content_myInfo".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/gotoUserInfoH5.action";
            setToken2Cookie(schoolUrl);
        } else if ("intent_content_mySpace_leavemessage".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/gotoMessageBoard.action";
            setToken2Cookie(schoolUrl, "2");
        } else if ("intent_content_myMessage".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/gotoMessage.action";
            setToken2Cookie(schoolUrl);
        } else if ("intent_content_schoolList".equals(getIntent().getStringExtra("intent_content"))) {//分享学校列表
            urlString = schoolUrl + domain + "/gotoSchoolList4H5.action";
            setToken2Cookie(schoolUrl);
        }  else if ("getStdInfoH5.action".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/getStdInfoH5.action";
            setToken2Cookie(schoolUrl);
        } else if ("Chat.action?from=h5".equals(getIntent().getStringExtra("intent_content"))) { //ai
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            // The AI chat URL carries the app version code as its code parameter in addition to
            // the cookies.
            urlString = schoolUrl + domain + "/Chat.action?from=h5&ver=v2&code=" + clientVersion;
            setToken2Cookie(schoolUrl);
        } else if ("chatHelp.action".equals(getIntent().getStringExtra("intent_content"))) {//AI说明
            // The chat help page loads without setting cookies, so cookies from earlier pages stay
            // in place.
            urlString = schoolUrl + domain + "/chatHelp.action";
        } else if ("action_lunbotu".equals(getIntent().getStringExtra("lun_bo_tu"))) {//轮播图
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if ("gotoJoinClassH5.action".equals(getIntent().getStringExtra("intent_content"))) {//加入班级
            urlString = schoolUrl + domain + "/gotoJoinClassH5.action";
            setToken2Cookie(schoolUrl);
        } else if ("gotoVipDetailH5.action".equals(getIntent().getStringExtra("intent_content"))) {//会员详情
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            setToken2Cookie(schoolUrl);
        } else if ("gotoDirectorHomeWork.action".equals(getIntent().getStringExtra("intent_content"))) {//布置导演微作业
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            setToken2Cookie(schoolUrl);
        } else if ("gotoParentPraisePage.action".equals(getIntent().getStringExtra("intent_content"))) {//赞孩子列表&赞孩子活动

            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            setToken2Cookie(schoolUrl);
        } else if (stringExtra != null && stringExtra.contains("gotoAIStudentH5.action")) {//AI机构进入
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            setToken2Cookie(schoolUrl);
        }  else if ("gotoShareCenter.action".equals(getIntent().getStringExtra("intent_content"))) {//分享中心
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            setToken2Cookie(schoolUrl, "2");
        } else if (stringExtra != null && stringExtra.contains("gotoDirectorCreativeRoom.action")) {//导演微作业创作
            urlString = schoolUrl + domain + "/" + stringExtra;
            setToken2Cookie(schoolUrl);
        } else if (stringExtra != null && stringExtra.contains("Chat.action")) {// AI对话作业
            urlString = schoolUrl + domain + "/" + stringExtra;
            setToken2Cookie(schoolUrl);
        } else if (stringExtra != null && stringExtra.contains("gotoVisitor4H5.action?visitId=")) {//查看他人个人页面
            urlString = schoolUrl +domain + "/" + getIntent().getStringExtra("intent_content");
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if (stringExtra != null && stringExtra.contains("gotoStudentsByUserId.action?visitId=")) {//进入班级
            urlString = schoolUrl +domain + "/" + getIntent().getStringExtra("intent_content");
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        }  else if (stringExtra != null && stringExtra.contains("intent_content_schoolList")) { //个人学校列表
            urlString = schoolUrl + domain + "/" + stringExtra;
            setToken2Cookie(schoolUrl);
        } else if (stringExtra != null && stringExtra.contains("saveVisitor4H5.action")) {  //个人中心
            urlString = schoolUrl + domain + "/" + stringExtra;
            setToken2Cookie(schoolUrl);
        } else if ("gotoWrongBook.action".equals(stringExtra)) {
            urlString = schoolUrl + domain + "/" + stringExtra;
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if ("gotoAutoDialogueRankingH5.action".equals(getIntent().getStringExtra("intent_content"))) {
            urlString = schoolUrl + domain + "/" + getIntent().getStringExtra("intent_content");
            setToken2Cookie(schoolUrl);
        } else if ("gotoModelExample.action".equals(getIntent().getStringExtra("intent_content"))) {
            String webLessonid = getIntent().getStringExtra("webLessonid");
            urlString = schoolUrl + domain+"/gotoModelExample.action?lessonId=" + webLessonid;
            setToken2Cookie(schoolUrl);
        } else if ("gotoParentVipH5PageV2.action".equals(stringExtra)) {
            urlString = schoolUrl + domain + "/" + stringExtra;
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            setToken2Cookie(schoolUrl, "2", medalsCookie);
        } else if ("gotoWordTraining.action".equals(stringExtra) || ("gotoReviseForH5.action?".equals(stringExtra)) || "gotoRedeemCodePage.action".equals(stringExtra) || "gotoOrderRecord.action".equals(stringExtra) || (!TextUtils.isEmpty(stringExtra) && stringExtra.contains("gotoPreparation.action"))) {
            urlString = schoolUrl + domain + "/" + stringExtra;
            String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
            String medalsCookie = "42_" + clientVersion;
            String ver = "v2";
            String devicertype = "0";
            String mac = AccentZSharedPreferences.getMacAddress(this);
            setToken2Cookie(schoolUrl, "2", medalsCookie, ver, devicertype, clientVersion, mac);
        } else {
            if (stringExtra != null) {
                urlString = schoolUrl + domain +"/" + stringExtra;
                String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
                String medalsCookie = "42_" + clientVersion;
                String ver = "v2";
                String devicertype = "0";
                String mac = AccentZSharedPreferences.getMacAddress(this);
                setToken2Cookie(schoolUrl, "2", medalsCookie, ver, devicertype, clientVersion, mac);
            } else {
                // With no intent_content, the raw intent_url is loaded as given and no cookies are
                // changed. The contact popup uses this to open an outside page.
                urlString = getIntent().getStringExtra("intent_url");
            }
        }
        MyLog.e("WXT", "类名===MyWebActivity===方法名===initValue: ==" + urlString);
    }

    /**
     * Returns 1 when voice notices are enabled in preferences and 0 otherwise. The value is sent
     * as the voicePromptSwitch cookie.
     */
    private int getVoiceSwitch() {
        int voiceSwitch = 0;
        if (AccentZSharedPreferences.isPlayVoiceNotice(this)) {
            voiceSwitch = 1;
        }
        return voiceSwitch;
    }

    /**
     * Clears every cookie first, then sets authToken, AppId and voicePromptSwitch for the school
     * URL and syncs them to storage.
     */
    protected void setToken2Cookie(String schoolUrl) {
        removeCookie();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        final String COOKIE_TOKEN_KEY = "authToken";
        String authToken = String.format("%s=%s", COOKIE_TOKEN_KEY, AccentZSharedPreferences.getToken(this));
        cookieManager.setCookie(schoolUrl, authToken);
        String appId = String.format("AppId=%s", "42");
        cookieManager.setCookie(schoolUrl,appId);
        int voiceSwitch = getVoiceSwitch();
        cookieManager.setCookie(schoolUrl, "voicePromptSwitch" + "=" + voiceSwitch);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Same as the one-argument form, plus a version cookie.
     */
    private void setToken2Cookie(String schoolUrl, String version) {
        removeCookie();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        final String COOKIE_TOKEN_KEY = "authToken";
        String authToken = String.format("%s=%s", COOKIE_TOKEN_KEY, AccentZSharedPreferences.getToken(this));
        cookieManager.setCookie(schoolUrl, authToken);
        String versionStr = String.format("version=%s", version);
        cookieManager.setCookie(schoolUrl, versionStr);
        String appId = String.format("AppId=%s", "42");
        cookieManager.setCookie(schoolUrl,appId);
        int voiceSwitch = getVoiceSwitch();
        cookieManager.setCookie(schoolUrl, "voicePromptSwitch" + "=" + voiceSwitch);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Adds version and medalsCookie to the base set.
     */
    private void setToken2Cookie(String schoolUrl, String version, String medalsCookie) {
        removeCookie();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        final String COOKIE_TOKEN_KEY = "authToken";

        String authToken = String.format("%s=%s", COOKIE_TOKEN_KEY, AccentZSharedPreferences.getToken(this));
        cookieManager.setCookie(schoolUrl, authToken);
        String versionStr = String.format("version=%s", version);
        cookieManager.setCookie(schoolUrl, versionStr);
        String medalCookieStr = String.format("medalsCookie=%s", medalsCookie);
        cookieManager.setCookie(schoolUrl, medalCookieStr);
        int voiceSwitch = getVoiceSwitch();
        cookieManager.setCookie(schoolUrl, "voicePromptSwitch" + "=" + voiceSwitch);
        String appId = String.format("AppId=%s", "42");
        cookieManager.setCookie(schoolUrl,appId);
        CookieSyncManager.getInstance().sync();
    }

    private void setToken2Cookie(String schoolUrl, String version, String medalsCookie, String ver, String devicertype, String code, String mac) {
        // Keeps existing cookies for gotoPreparation pages. initValue has already put their URL in
        // urlString before calling this, so the test sees the new page.
        if (!TextUtils.isEmpty(urlString) && !urlString.contains("gotoPreparation.action")) {
            removeCookie();
        }
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        final String COOKIE_TOKEN_KEY = "authToken";

        String authToken = String.format("%s=%s", COOKIE_TOKEN_KEY, AccentZSharedPreferences.getToken(this));
        cookieManager.setCookie(schoolUrl, authToken);
        String versionStr = String.format("version=%s", version);
        cookieManager.setCookie(schoolUrl, versionStr);
        String medalCookieStr = String.format("medalsCookie=%s", medalsCookie);
        cookieManager.setCookie(schoolUrl, medalCookieStr);
        // Adds ver, devicertype, code and mac on top of the version and medals cookies.
        cookieManager.setCookie(schoolUrl, String.format("ver=%s", ver));
        cookieManager.setCookie(schoolUrl, String.format("devicertype=%s", devicertype));
        cookieManager.setCookie(schoolUrl, String.format("code=%s", code));
        cookieManager.setCookie(schoolUrl, String.format("mac=%s", mac));
        cookieManager.setCookie(schoolUrl, String.format("AppId=%s", "42"));
        int voiceSwitch = getVoiceSwitch();
        cookieManager.setCookie(schoolUrl, "voicePromptSwitch" + "=" + voiceSwitch);

        CookieSyncManager.getInstance().sync();
    }

    /**
     * On API 21 and above removal runs asynchronously and logs its result in the callback. Older
     * versions use the synchronous call.
     */
    private void removeCookie() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                    MyLog.i("清除结果：", value+"");
                }
            });
        } else {
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    protected void onResume() {
        // After a home press, the spelling page gets homeBack. Other pages, except AI chat and the
        // writing room, step back once when the title shows about:blank and history allows it. The
        // two checks differ only in the course-task state, so at most one goBack runs.
        if (isHome) {
            isHome = false;
            if ("intent_content_spell_pic_select".equals(getIntent().getStringExtra("intent_content"))) {
                myWebView.loadUrl("javascript:homeBack()");
            } else if (urlString != null && !urlString.contains("Chat.action?from=h5") && !urlString.contains("gotoWriteRoomH5.action")) {
                if (myWebView.canGoBack() && "about:blank".equals(title_textView.getText().toString()) && !AccentZSharedPreferences.getCourseTaskState(this)) {
                    myWebView.goBack();// 使可以返回上一层webview
                }
                if (AccentZSharedPreferences.getCourseTaskState(this) && "about:blank".equals(title_textView.getText().toString()) && myWebView.canGoBack()) {
                    myWebView.goBack();
                }
            }
        } else if ((urlString != null && urlString.contains("gotoShareCenter.action")) || isReloadlist) {
            isReloadlist = false;
            myWebView.reload();
        }
        super.onResume();
    }


    /**
     * True when the title is about:blank or one of two fixed titles, the same two that
     * onReceivedTitle treats as a failed lookup of personal information. Back and close then skip
     * the page hooks.
     */
    public boolean isErrorJs() {
        boolean isErrorJs = false;
        String s = title_textView.getText().toString();
        if ("网络学习空间".equals(s) || "口语训练平台".equals(s) || "about:blank".equals(s)) {
            isErrorJs = true;
        }

        return isErrorJs;
    }

    /**
     * Lets the user pick any openable image. FILE_CHOOSER_RESULT_CODE sends the answer back to the
     * pending WebView callback.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    //不显示title标题的界面
    private boolean isH5ShetingTitleGone = false;
    private boolean isNeedisCanback = false;

    /**
     * Also writes isH5ShetingTitleGone. Pages listed here get no native title bar: onPageStarted
     * hides it and onPageFinished leaves it hidden.
     */
    private boolean getishowTitleGone(String url) {
        isH5ShetingTitleGone = false;
        if (!TextUtils.isEmpty(url) && (url.contains("gotoMyClassScheduleH5.action") || url.contains("gotoDeliveryInformationInput.action") || url.contains("gotoCollectShippingMsgCheck.action") || url.contains("gotoCollectShippingSubmitSuccess.action") || url.contains("gotoUserCollectShippingRecord.action") || url.contains("gotoShareGiftBag.action") || url.contains("/sharing/rules.html"))) {
            isH5ShetingTitleGone = true;
        }
        return isH5ShetingTitleGone;
    }


    @Override
    protected void onDestroy() {
        // Releases recognition and the recorder first. The page is then blanked, the watcher,
        // EventBus registration and timer are stopped, and JavaScript is switched off.
        if (baiduRecogUtil != null) {
            try {
                baiduRecogUtil.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        stopRelseRecord();
        super.onDestroy();
        myWebView.loadUrl("about:blank");
        mHomeWatcher.stopWatch();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (myWebView != null) {
            myWebView.getSettings().setJavaScriptEnabled(false);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drives the progress bar, copies page titles into the title bar, and sends file-chooser
     * requests from upload fields to openImageChooserActivity.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and shown with the current value otherwise.
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Those two titles open the token refresh dialog, which can log in again and reload
            // the page.
            super.onReceivedTitle(view, title);
            title_textView.setText(title);
            if ("网络学习空间".equals(title) || "口语训练平台".equals(title)) {
                try {
                    getTokenDialog("个人信息获取失败，请尝试重新获取个人信息。", MyWebActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * These are not overrides: older WebView versions call these undocumented methods
         * directly. All three forms store the single-URI callback that onActivityResult completes.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            openImageChooserActivity();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadMessageAboveL = filePathCallback;
            openImageChooserActivity();
            return true;
        }
    }


    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;


    public class MyWebViewClient extends WebViewClient {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response;
            if (!TextUtils.isEmpty(url)) {
                String s = url.toLowerCase();
                if (!ADFilterTool.hasAd(MyWebActivity.this, s)) {
                    response = super.shouldInterceptRequest(view, s);
                } else {
                    response = new WebResourceResponse(null, null, null);
                }
            } else {
                response = new WebResourceResponse(null, null, null);
            }
            return response;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Only sets the error message and flag. The error layout appears when onPageFinished
            // calls refreshActivity.
            System.out.println("onReceivedError");
            setErrorHint();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps every link inside this WebView.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.e("WXT", "类名===MyWebViewClient===方法名===onPageFinished: ==" + url);
            CookieManager cookieManager = CookieManager.getInstance();
            String CookieStr = cookieManager.getCookie(url);
            Log.e("WXT", "类名===MyWebViewClient===方法名===onPageFinished: =====" + (CookieStr != null));
            String htmlTitle = view.getTitle();
            isH5ShetingTitleGone = getishowTitleGone(url);
            if (!isH5ShetingTitleGone) {
                titlebar_layout.setVisibility(View.VISIBLE);
                title_textView.setText(htmlTitle);
            } else {
                title_textView.setText(htmlTitle);
            }

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            refreshActivity();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e("WXT", "类名===MyWebViewClient===方法名===onPageStarted: ===" + url);
            // The new URL is stored first because the title bar setup and every later back or
            // close decision depend on urlString.
            urlString = url;
            setTitleBarRightView(urlString);

            isH5ShetingTitleGone = getishowTitleGone(url);
            // The student info page hides the close button. Pages on the hidden list drop the
            // whole title bar until onPageFinished.
            if (urlString != null && urlString.contains("getStdInfoH5.action")) {
                close_imgView.setVisibility(View.INVISIBLE);
            } else if (isH5ShetingTitleGone) {
                titlebar_layout.setVisibility(View.GONE);
            }
            // Each page start sets a new 30-second timer. Its task posts MSG_PAGE_TIMEOUT and
            // cancels its own timer.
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
            timer = new Timer();
            timer.schedule(tt, timeout);
        }
    }

    /**
     * loadError selects the error child and forces the title bar visible. The close button shows
     * only when there is history, isNeedisCanback is off, and the page is not the student info
     * page.
     */
    private void refreshActivity() {
        if (loadError) {
            titlebar_layout.setVisibility(View.VISIBLE);
            networkAnim.setDisplayedChild(1);
        } else {
            networkAnim.setDisplayedChild(0);
        }
        if (myWebView.canGoBack()) {
            if (urlString != null && urlString.contains("getStdInfoH5.action")) {
                close_imgView.setVisibility(View.INVISIBLE);
            } else if (isNeedisCanback) {
                close_imgView.setVisibility(View.INVISIBLE);
            } else {
                close_imgView.setVisibility(View.VISIBLE);
            }
        } else {
            close_imgView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Chooses between two messages depending on connectivity, then sets loadError.
     */
    private void setErrorHint() {
        if (NetworkUtils.checkNetworkConnection(this)) {//判断是否有网络
            error_textView.setText(getResources().getString(R.string.error_network_tishi2));
        } else {
            error_textView.setText(getResources().getString(R.string.error_network_tishi1));
        }
        loadError = true;
    }


    private BaiduRecogUtil baiduRecogUtil;


    // 刷新Token

    public void getTokenDialog(String text, final Activity act) {

        // Each call builds a new dialog that cannot be cancelled and rebinds the shared button and
        // text fields. The first button steps back through myBack, and the second logs in again in
        // the background.
        dialog = new Dialog(act, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(text);
        ldms_btn.setText("稍后获取");
        vip_btn.setText("立即获取");

        ldms_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                Log.e("WXT", "类名===MyWebActivity===方法名===onClick: ==== 1848");
                myBack();
            }
        });

        vip_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                // This progress dialog stays up during the re-login and is closed in
                // onPostExecute.
                ShowDialogUtil.showProress(act, "正在获取中");
                new AsyncTask<String, Void, Void>() {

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
                        // 0 means a new token was stored, so initValue writes fresh cookies and
                        // the page reloads. Any other code shows the dialog again, including -1
                        // when no reply was recorded and -5 for an empty, unreadable or failed
                        // response.
                        switch (resultCode) {
                            case 0:
                                initValue();
                                if (NetworkUtils.checkNetworkConnection(MyWebActivity.this)) {//判断是否有网络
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
                            // Sends the stored school id, login name and password, push device id,
                            // phone type and unique id as one base64 string in the "msg" field.
                            String actionString = "kouyu100LoginV7";
                            final String deviceId = Commutil.getPushMessageCode(act);
                            String phoneType = RomUtil.getPhoneType();
                            List<String> actionParamsList = new ArrayList<String>();
                            actionParamsList.add(AccentZSharedPreferences.getSchoolId(act)); // "domain";
                            actionParamsList.add(AccentZSharedPreferences.getLoginName(act)); // "userName";
                            actionParamsList.add(AccentZSharedPreferences.getLoginPwd(act)); // "password";
                            actionParamsList.add(deviceId); // "deviceId";
                            actionParamsList.add(phoneType); // "phoneType";
                            actionParamsList.add(DeviceUtils.getUniqueId(getApplicationContext()));
                            MyRequestParams params1 = new MyRequestParams(act, actionString, actionParamsList);
                            String base64Str = MyHttpUtils.getBase64StringByParams(params1);

                            // A stored school URL gets the webcall path appended; with none
                            // stored, the default store endpoint is used.
                            if (AccentZSharedPreferences.getSchoolUrl(act) == null) {
                                serverUrl = "http://store.speakapp.example/webinterface/webcall.action";
                            } else {
                                serverUrl = AccentZSharedPreferences.getSchoolUrl(act) + "webinterface/webcall.action";
                            }
                            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
                            HashMap<String, String> postdata = new HashMap<String, String>();
                            postdata.put("msg", base64Str);
                            httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                                    new CommHttpClientUtil.OnResponseReceivedListener() {

                                        @Override
                                        public void onResponseReceived(String response,
                                                                       int requestID) {
                                            if (response == null) {
                                                resultCode = -5;
                                            } else {
                                                LoginUser user = Commutil.useJsonReader(CommonUtil.getRealJson(response), LoginUser.class);
                                                if (user == null) {
                                                    resultCode = -5;
                                                } else {
                                                    resultCode = user.result;
                                                    // Only a result of 0 replaces the stored token that
                                                    // the setToken2Cookie methods write as authToken.
                                                    if (user.result == 0) {
                                                        AccentZSharedPreferences.setToken(act,
                                                                user.token);
                                                    }
                                                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes results by request code: 9 from the photo screen, 1602 from task screens, 789
        // from payment, and everything else to QQ share handling and the file chooser.
        Log.d(getClass().getName(), "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == 9) {
            // Result code 10 carries text in picContent. It is escaped the same way as in
            // onRecogResult and passed to the page's getShaveContent.
            if (resultCode == 10) {
                String result1 = "";
                String picContent = data.getStringExtra("picContent");
                Log.e("WXT", "类名===MyWebActivity===方法名===onActivityResult: ===" + picContent);
                for (int i = 0; i < picContent.length(); i++) {
                    char c = picContent.charAt(i);
                    if (c == '\'' || c == '\\') {
                        result1 += "\\";
                    }
                    result1 += c;
                }
                MyLog.e("wxt", "onRecogResult:" + result1);
                myWebView.loadUrl("javascript:getShaveContent('" + result1 + "')");
            }
        } else if (requestCode == 1602) {
            // Rebuilds urlString from the intent, since navigation has changed it, and loads that
            // starting page again.
            initValue();
            myWebView.loadUrl(urlString);
        } else if (requestCode == 789) {
            myWebView.reload();
        } else {
            // Tencent's handler receives every other result. For the QQ request code, result codes
            // 10103, 10104 and 11103 also go to handleResultData.
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
            // QQ 分享回调
            if (requestCode == 10100) {
                if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
                    Tencent.handleResultData(data, shareListener);
                }
            }
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                if (null != uploadMessage || null != uploadMessageAboveL) {
                    // A cancelled or empty pick gives null. When the array callback is set it
                    // takes precedence, and otherwise the single-URI callback is answered and
                    // cleared.
                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                    if (uploadMessageAboveL != null) {
                        onActivityResultAboveL(requestCode, resultCode, data);
                    } else if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                }
            }
        }
    }


    /**
     * Builds the URI array for the API 21 callback. Multiple picks arrive in ClipData, and a data
     * string, when present, replaces that array with one URI. For example two clip items and no
     * data string give two URIs, and a cancel gives null. The callback is cleared after use so it
     * is never answered twice.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    public PopupWindow popupWindow;

    /**
     * hidePopupWindow nulls the popup after a selection, so the next call builds it again. A tap
     * on the background only dismisses it, and the same popup is shown next time.
     */
    private void showPopWindow(View v) {
        if (popupWindow == null) {
            final List<String> strings = new ArrayList<>();
            strings.add(getString(R.string.contactCustomer_telephone));
            strings.add(getString(R.string.contactCustomer_online));
            ListPopupWindowsAdapter listAdapter = new ListPopupWindowsAdapter(this, strings);
            View myView = getLayoutInflater().inflate(R.layout.list_popupwindow, null, false);
            ListView listView = (ListView) myView.findViewById(R.id.popupWindows_listView);
            listView.setAdapter(listAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The selection is matched on the displayed string. Online help opens another
                    // instance of this activity with intent_url, and the phone item opens the
                    // dialer; a failure to start the dialer is ignored.
                    String title = strings.get(position);
                    if (getString(R.string.contactCustomer_online).equals(title)) {
                        Intent intentHelp = new Intent(MyWebActivity.this, MyWebActivity.class);
                        intentHelp.putExtra("intent_url", "https://tb.53kf.com/code/client/YOUR_CLIENT_ID/1");
                        startActivity(intentHelp);
                    } else if (getString(R.string.contactCustomer_telephone).equals(title)) {
                        try {
                            Intent telIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:4000000000"));
                            startActivity(telIntent);
                        } catch (Exception e) {

                        }
                    }
                    hidePopupWindow();
                }
            });

            // Full-screen popup whose background view dismisses it on tap. setFocusable and the
            // background drawable let back and outside touches close it as well.
            popupWindow = new PopupWindow(myView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            popupWindow.setAnimationStyle(android.R.anim.fade_out);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Dismiss errors are ignored, and the reference is cleared only if the popup was showing.
     */
    protected void hidePopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
            }
            popupWindow = null;
        }
    }


    /**
     * Confirm leaves through sendMsgQuit, following backType, and cancel only closes the dialog.
     * Errors while building the dialog are printed and nothing is shown.
     */
    private void showTipDialog(String message) {
        try {
            final Dialog dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.layout_read_tip_dialog);
            TextView tvTip = (TextView) dialog.findViewById(R.id.tv_read_tip);
            tvTip.setText(message);
            TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_read_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    sendMsgQuit();
                }
            });
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_read_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Close finishes directly. Any other backType, including null, goes through myBack.
     */
    private void sendMsgQuit() {
        Message m = mHandler.obtainMessage();
        if (BACKTYPE_CLOSE.equals(backType)) {
            m.what = MSG_PAGE_CLOSE;
        } else {
            m.what = MSG_PAGE_BACK;
        }
        mHandler.sendMessage(m);
    }

    /**
     * Only the id from the JSON is used, placed in a VoiceItem for UserVoiceActivity. Malformed
     * JSON is printed and ignored.
     */
    private void goToPeiy(String json) {
        try {
            String id = new JSONObject(json).optString("id");
            VoiceItem voiceItem = new VoiceItem();
            voiceItem.id = id;
            Intent intt = new Intent(this, UserVoiceActivity.class);
            intt.putExtra("data", voiceItem);
            startActivity(intt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the item detail with the "delete" type extra.
     */
    private void goToPaitSaid(String json) {
        Ppsitem ppsitem = gson.fromJson(json, Ppsitem.class);
        Intent intent = new Intent(this, PPSInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ppsitem", ppsitem);
        intent.putExtras(bundle);
        intent.putExtra("type", "delete");
        startActivity(intent);

    }

    private UserLog userLog;

    /**
     * Reuses one UserLog object, overwriting content and date before each save. It is called from
     * the bridge, main and upload threads alike.
     */
    private void saveUserLog(String content) {
        if (userLog == null) {
            userLog = new UserLog();
        }
        userLog.content = content;
        userLog.date = DateTimeUtils.getCurrentDate4();
        UserLogDBManage.getInstance(this).saveUserLog(userLog);
    }

    /**
     * By EventBus's onEventMainThread naming rule this runs on the main thread. "renwuliebiao"
     * loads a task list URL, "xiayilianxi" also turns on isNeedisCanback, and "reload_web" reloads
     * the current page. An empty URL replaces urlString but loads nothing.
     */
    public void onEventMainThread(EventBusMode event) {
        if ("renwuliebiao".equals(event.getType())) {
            Log.e("WXT", "类名===MyWebActivity===方法名===onEventMainThread: ==返回任务列表===webview本来的" + urlString);
            urlString = event.getUrl();
            if (!TextUtils.isEmpty(urlString)) {
                myWebView.loadUrl(urlString);
            }

        } else if ("xiayilianxi".equals(event.getType())) {
            isNeedisCanback = true;
            urlString = event.getUrl();
            if (!TextUtils.isEmpty(urlString)) {
                myWebView.loadUrl(urlString);
            }
        } else if ("reload_web".equals(event.getType())) {
            myWebView.reload();
        }
    }
}
