/*
 * Shows the current user's exam-records web page in a WebView, and switches a ViewAnimator between
 * the page and an error panel. onCreateView binds the views, builds the URL from the stored user
 * id and domain, and loads it, or shows the error panel when offline. It then applies the settings
 * and attaches both clients. Each page start arms a Timer; after timeout it posts MSG_PAGE_TIMEOUT
 * to mHandler, which stops loading if progress is still under 100, while onPageFinished cancels
 * that Timer. loadError is the shared flag: setErrorHint sets it, retries clear it, and
 * refreshActivity reads it to choose the displayed child.
 */
package com.velranex.etesttool.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.util.ADFilterTool;
import com.velranex.etesttool.util.MyLog;
import com.velranex.etesttool.util.NetworkUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ExamRecordsFragment extends BaseFragment {

    private RecyclerView rlvRecords;
    protected WebView myWebView;
    private TextView error_textView;
    private TextView refresh_btn;
    protected boolean loadError = false;
    private ProgressBar progressbar;
    private Timer timer;
    private String urlString;
    /**
     * Milliseconds passed to Timer.schedule, so a page has 30 s to reach progress 100.
     */
    private long timeout = 30000;
    private ViewAnimator networkAnim;
    private static final int MSG_PAGE_TIMEOUT = 100;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * handleMessage runs there; the Timer thread only posts a message here because the WebView has
     * to be touched on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case MSG_PAGE_TIMEOUT:
                    // A page that finished in time has progress 100 and is left alone; e.g. the
                    // timer fires at 30 s with progress 70, so loading stops and the error panel
                    // appears.
                    if (myWebView != null && myWebView.getProgress() < 100) {
                        myWebView.stopLoading();
                        // setErrorHint has to run before refreshActivity because it sets the
                        // loadError flag that refreshActivity reads.
                        setErrorHint();
                        refreshActivity();
                    }
                    break;
            }
        }

    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_etest_web, container, false);
        // Must run first, since initValue already uses myWebView and refresh_btn.
        initWeight(view);
        initValue();
        initWebViewSettings();
        initWebView();
        return view;
    }

    private void initValue() {
        // urlString is only the initial target; onPageStarted overwrites it with every URL that
        // starts, so the retry button reloads the last started page.
        urlString = "http://records-host.example/gotoExamRecordPage.action?studentId=" + UserSharedPreferencesUtils.getUserId() + "&domainId="
                + AccentZSharedPreferences.getDomain(getContext());

        // When offline, nothing is requested; the offline hint is set and the error child is shown
        // straight away.
        if (NetworkUtils.checkNetworkConnection(getActivity())) {
            myWebView.loadUrl(urlString);
        } else {
            setErrorHint();
            refreshActivity();
        }
        refresh_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is cleared before retrying so a successful finish shows the page again;
                // a new failure sets it once more through onReceivedError or the timeout.
                loadError = false;
                if (NetworkUtils.checkNetworkConnection(getContext())) {
                    myWebView.loadUrl(urlString);
                } else {
                    setErrorHint();
                    refreshActivity();
                }
            }
        });
    }

    private void initWebView() {
        myWebView.setWebViewClient(new MyWebViewClient());
        myWebView.setWebChromeClient(new WebChromeClient());

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only runs on becoming visible; reload() repeats the WebView's current page, not
        // urlString.
        if (!hidden) {
            if (NetworkUtils.checkNetworkConnection(getContext())) {
                loadError = false;
                myWebView.reload();
            } else {
                setErrorHint();
                refreshActivity();
            }
        }
    }

    /**
     * Child 1 is shown whenever an error is flagged and child 0 otherwise, so the ViewAnimator's
     * child order must match this.
     */
    private void refreshActivity() {
        if (loadError) {
            networkAnim.setDisplayedChild(1);
        } else {
            networkAnim.setDisplayedChild(0);
        }
    }

    /**
     * Does not switch the view itself; callers follow it with refreshActivity, or rely on
     * onPageFinished to do so.
     */
    private void setErrorHint() {
        if (NetworkUtils.checkNetworkConnection(getActivity())) {
            //有网络
            error_textView.setText(getResources().getString(R.string.error_network_tishi2));
        } else {
            //无网络
            error_textView.setText(getResources().getString(R.string.error_network_tishi1));
        }
        // Set after the text so that the next refreshActivity shows the error child.
        loadError = true;
    }

    private void initWeight(View view) {
        networkAnim = (ViewAnimator) view.findViewById(R.id.webView_ani);
        myWebView = (WebView) view.findViewById(R.id.myWebView);
        error_textView = (TextView) view.findViewById(R.id.error_textView);
        refresh_btn = (Button) view.findViewById(R.id.refresh_btn);
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
    }


    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {

    }

    @Override
    public void onNetError(String tag, Throwable throwable, String message) {

    }

    private void initWebViewSettings() {
        myWebView.getSettings().setUseWideViewPort(true);// 可任意比例缩放
        myWebView.getSettings().setLoadWithOverviewMode(true);// setUseWideViewPort
        // 方法设置webview推荐使用的窗口，setLoadWithOverviewMode方法设置webview加载的页面的模式。
        myWebView.setInitialScale(100);
        myWebView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据

        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // 不使用缓存:
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API
        // 功能
        myWebView.getSettings().setDatabaseEnabled(true);// 开启 database storage
        // API 功能
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Only on API 18 and above; lets page media start without a user tap.
            myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Changes the hosting activity's window, so the fragment must be attached when this runs;
        // the keyboard starts hidden and the window resizes when it opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("onReceivedError");
            // Only records the error and its text; the panel switches when refreshActivity next
            // runs, for example in onPageFinished.
            setErrorHint();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning false lets the WebView load every navigated URL in place instead of
            // handing it to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("onPageFinished");
            System.out.println("url = " + urlString);
            view.getTitle();
            // Cancels the pending timeout so a page that already finished is not flagged later;
            // timer can be null if a finish arrives with no start.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            refreshActivity();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            MyLog.e("wxt", "Webview URL:" + url);
            System.out.println("onPageStarted");
            // Keeps urlString on the latest started URL, which the refresh button reloads.
            urlString = url;

            // Runs on the Timer's own thread, so it only posts a message and leaves the WebView
            // alone.
            TimerTask tt = new TimerTask() {

                @Override
                public void run() {
                    // 超时后交给 mHandler 判断页面加载进度，进度小于100则做超时处理
                    android.os.Message m = mHandler.obtainMessage();
                    m.what = MSG_PAGE_TIMEOUT;
                    mHandler.sendMessage(m);
                    timer.cancel();
                    timer.purge();
                }
            };

            // timer always refers to the Timer of the most recent page start, which is the one
            // onPageFinished cancels.
            timer = new Timer();
            timer.schedule(tt, timeout);
        }

        /**
         * 拦截广告地址的请求，返回空响应
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // An empty WebResourceResponse with null MIME type, encoding and data blocks the
            // request, while super's result lets it load normally.
            WebResourceResponse response = null;
            if (!TextUtils.isEmpty(url)) {
                System.out.println("访问的url==================" + url);
                // The lowercased URL is both checked against the ad filter and passed on to super.
                String urlunicode = url.toLowerCase();
                if (ADFilterTool.hasAd(getActivity(), urlunicode)) {
                    response = new WebResourceResponse(null, null, null);
                } else {
                    response = super.shouldInterceptRequest(view, urlunicode);
                }

            } else {
                // Null or empty URLs also get the empty, blocking response.
                response = new WebResourceResponse(null, null, null);
            }
            return response;
        }

    }

    /**
     * The name shadows android.webkit.WebChromeClient, so new WebChromeClient() in initWebView
     * builds this subclass.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides at 100 and otherwise shows the value; e.g. 45 makes it visible at 45.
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
        }

    }
}
