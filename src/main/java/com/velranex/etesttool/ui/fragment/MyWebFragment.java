/*
 * Shows the web page whose address arrives in the fragment arguments under "intent_web_url", with
 * a progress bar and a ViewAnimator that switches between the page and an error panel.
 * onCreateView binds the views, issues the first load, then applies WebView settings and attaches
 * the two client classes. The loadError flag is shared state: setErrorHint sets it, the refresh
 * button and onHiddenChanged clear it, and refreshActivity reads it to pick the panel. Each page
 * start arms a Timer whose task posts MSG_PAGE_TIMEOUT to mHandler, and onPageFinished cancels
 * that timer; if the message arrives first, the load is stopped and the error panel shown.
 */
package com.velranex.etesttool.ui.fragment;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.util.ADFilterTool;
import com.velranex.etesttool.util.MyLog;
import com.velranex.etesttool.util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MyWebFragment extends BaseFragment {

    /**
     * These view fields are bound by initWeight from the activity_etest_web layout, so they are
     * null before onCreateView runs.
     */
    ProgressBar progressBar1;
    WebView myWebView;
    TextView errorTextView;
    Button refreshBtn;
    RelativeLayout rlReflash;
    ViewAnimator webViewAni;
    /**
     * Starts as the argument URL but is overwritten in onPageStarted with every URL that begins
     * loading, so the refresh button reloads the last started page.
     */
    private String urlString;
    /**
     * A new Timer is created on each page start; this field always holds the most recent one.
     */
    private Timer timer;
    private static final int MSG_PAGE_TIMEOUT = 100;
    protected boolean loadError = false;// 页面是否加载错误
    /**
     * 30 * 1000 = 30000 ms, so a page still under 100% progress after 30 seconds is treated as
     * failed.
     */
    private long timeout = 30 * 1000;// 设页面的超时时间

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_etest_web, container, false);
        initWeight(view);
        initData();
        initWebViewSettings();
        initWebView();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reacts when the fragment becomes visible; online it clears the error flag and
        // reloads, offline it sets the error text and switches to the error panel.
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
     * Child 1 of webViewAni is the error panel and child 0 the page, chosen purely from loadError.
     */
    private void refreshActivity() {
        if (loadError) {
            webViewAni.setDisplayedChild(1);
        } else {
            webViewAni.setDisplayedChild(0);
        }
    }

    protected void initWeight(View view) {
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        myWebView = (WebView) view.findViewById(R.id.myWebView);
        errorTextView = (TextView) view.findViewById(R.id.error_textView);
        refreshBtn = (Button) view.findViewById(R.id.refresh_btn);
        rlReflash = (RelativeLayout) view.findViewById(R.id.rl_reflash);
        webViewAni = (ViewAnimator) view.findViewById(R.id.webView_ani);
    }

    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty string; with no arguments at all, urlString stays null.
            urlString = bundle.getString("intent_web_url", "");
        }
        if (NetworkUtils.checkNetworkConnection(getActivity())) {
            myWebView.loadUrl(urlString);
        } else {
            setErrorHint();
            refreshActivity();
        }

        // The flag is cleared before the connectivity check, so a successful reload ends with
        // onPageFinished showing the page again.
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    /**
     * webView的设置
     */
    protected void initWebViewSettings() {
        // Wide viewport, overview mode and an initial scale of 100 together make the page lay out
        // at full width.
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.setInitialScale(100);

        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setDatabaseEnabled(true);
        // Only on API levels above 17 does this let page media start without a user tap.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            myWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Affects the whole host activity window: the keyboard starts hidden and resizes the
        // window when shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    protected void initWebView() {
        myWebView.setWebViewClient(new MyWebViewClient());
        myWebView.setWebChromeClient(new MyWebFragment.WebChromeClient());
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (progressBar1 != null) {
                // At 100 the bar is hidden; any lower value shows it and sets it to that
                // percentage.
                if (newProgress == 100) {
                    progressBar1.setVisibility(View.GONE);
                } else {
                    progressBar1.setVisibility(View.VISIBLE);
                    progressBar1.setProgress(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page title received is passed on to the inherited interaction, when one is set.
            if (interaction != null) {
                interaction.process(title);
            }
        }
    }

    public class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            System.out.println("onReceivedError");
            setErrorHint();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every clicked link itself, inside this
            // fragment.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("onPageFinished");
            System.out.println("url = " + urlString);

            view.getTitle();
            // Cancelling here stops the 30-second timeout from firing for a page that has already
            // finished.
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
            urlString = url;
            // The task runs on the timer thread, so it posts a message to mHandler, whose
            // handleMessage touches the views.
            TimerTask tt = new TimerTask() {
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

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response;
            // Empty URLs and URLs that ADFilterTool.hasAd reports are answered with an empty
            // response whose MIME type, encoding and data are all null; others go to the default
            // handling.
            if (!TextUtils.isEmpty(url)) {
                System.out.println("访问的url==================" + url);
                // The lowercased URL is used both for the filter check and for the default call.
                url = url.toLowerCase();
                if (ADFilterTool.hasAd(getActivity(), url)) {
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

    /**
     * Picks the message from current connectivity: error_network_tishi2 when a network is present
     * but loading failed, error_network_tishi1 when offline; either way loadError becomes true.
     */
    private void setErrorHint() {
        if (NetworkUtils.checkNetworkConnection(getActivity())) {
            errorTextView.setText(getResources().getString(R.string.error_network_tishi2));
        } else {
            errorTextView.setText(getResources().getString(R.string.error_network_tishi1));
        }
        loadError = true;
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAGE_TIMEOUT: {
                    // Progress below 100 when the timeout message arrives means the page is still
                    // loading, so it is stopped and the error panel shown.
                    if (myWebView != null && myWebView.getProgress() < 100) {// 若网页加载到一定时间还没完全加载，就强制停止加载。
                        myWebView.stopLoading();
                        setErrorHint();
                        refreshActivity();
                    }
                }
                break;
            }
        }
    };

    @Override
    public void onNetSuccess(String tag, MResponse response) {

    }

    @Override
    public void onNetError(String tag, Throwable error, String message) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (null != myWebView) {
            // Blanks the page and history, detaches the WebView from its parent and destroys it,
            // then clears the field so later callbacks see null.
            myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            myWebView.clearHistory();
            ((ViewGroup) myWebView.getParent()).removeView(myWebView);
            myWebView.destroy();
            myWebView = null;
        }
        super.onDestroy();
    }
}
