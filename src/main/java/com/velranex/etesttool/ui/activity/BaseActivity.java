/*
 * Supplies the common lifecycle for the app's screens: onCreate calls the subclass hooks in a
 * fixed order around ButterKnife injection, and subclasses receive network results through
 * onNetSuccess and onNetError. Requests go out through NetRequestUtil with one shared listener
 * that passes the request path back as the identifier. A per-screen key registers a cancelable
 * list that onDestroy releases. A loading overlay, looked up by id, blocks touches and the back
 * key while shown, and can be closed automatically when a response arrives. Storage permission is
 * checked on every resume, and a denial leads to a dialog offering the app's settings page.
 */
package com.velranex.etesttool.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.google.gson.Gson;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.RequestUrlUtil;
import com.velranex.etesttool.ui.dialog.MyDialog;
import com.velranex.etesttool.util.NetworkUtils;
import com.velranex.etesttool.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 功能：基础Activity
 */
public abstract class BaseActivity extends RaltadexBaseActivity {


    /**
     * 网络成功请求返回数据结果的回调
     *
     * @param requestURL
     * @param response
     */
    public abstract void onNetSuccess(String requestURL, MResponse response);

    /**
     * 网络请求失败的结果的回调
     *
     * @param requestURL
     * @param response
     * @param error
     */
    public abstract void onNetError(String requestURL, Throwable response, String error);

    public abstract void initLayout();

    public abstract void initBundleData();

    public abstract void initWeight();

    public abstract void initData();


    public static final String TAG = "BaseActivity";
    /**
     * One listener per screen: every request from requestGetData reports through it, so both
     * callbacks land in this activity's onNetSuccess and onNetError.
     */
    protected MyNetResponseListener listener = new MyNetResponseListener();
    /**
     * The loading overlay views are optional in a layout. When rl_loading is absent these stay
     * null, and showProgress and dismissProgress do nothing.
     */
    ProgressBar pbLoading;
    RelativeLayout rlLoading;
    TextView tvLoading;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(null);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // A fresh random key per screen instance, so two open copies of the same activity keep
        // separate cancelable request lists in NetRequestUtil.
        key = UUID.randomUUID().toString();
        NetRequestUtil.getInstance().initCancelableList(key, new ArrayList<>());
        gson = new Gson();
        // The layout must be set before ButterKnife.inject, which looks up views in it; initWeight
        // runs after injection so it can use the injected fields.
        initLayout();
        ButterKnife.inject(this);
        initBundleData();
        initWeight();
        // The overlay views are found only after initWeight, so initWeight cannot show the
        // overlay, while initData, which runs last, can.
        rlLoading = ((RelativeLayout) this.findViewById(R.id.rl_loading));
        pbLoading = ((ProgressBar) this.findViewById(R.id.pb_loading));
        tvLoading = ((TextView) this.findViewById(R.id.tv_loading));
        initData();
    }

    protected Gson gson;
    protected Bundle savedInstanceState;

    @Optional
    @OnClick(R.id.iv_title_left)
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Cleared while the loading overlay is up, so the back key is ignored until dismissProgress
     * runs.
     */
    private boolean isBackEable = true;

    @Override
    public void onBackPressed() {
        if (isBackEable) {
            back();
        }
    }

    /**
     * Subclasses can override this to change what back does; it is only reached while back is
     * enabled.
     */
    protected void back() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the check on each resume means that after the user returns from the settings
        // page, the permission is checked again and requested if still missing.
        verifyPermissions(REQUEST_EXTERNAL_STORAGE);
    }


    /**
     * 设置权限申请的不同请求码
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 33;

    public static final int REQUEST_RECORD_AUDIO = 34;

    /**
     * config权限申请
     *
     * @param permissionCode 权限请求码
     */
    public void verifyPermissions(int permissionCode) {
        // Each code checks one permission and requests it only if it is not already granted. The
        // code is passed through so onRequestPermissionsResult can tell which request answered;
        // unknown codes do nothing.
        switch (permissionCode) {
            case REQUEST_EXTERNAL_STORAGE:
                int permission1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission1 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                }
                break;
            case REQUEST_RECORD_AUDIO:
                int permission3 = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                if (permission3 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For a code other than the two handled, msg stays empty, and a denial still opens the
        // dialog with a blank message.
        String msg = "";
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Request for write external permission.
                msg = "需要开启存储权限后才能使用";
                break;

            case REQUEST_RECORD_AUDIO:
                // Request for record audio permission.
                msg = "需要开启录音权限后才能使用";
                break;
        }
        // An empty result array, as when the request is interrupted, counts as a denial. Only the
        // first result is read, matching the single permission each request asks for.
        if (grantResults.length <= 0
                || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The dialog is four fifths of the screen width, for example 864 pixels on a
            // 1080-pixel-wide screen. It cannot be dismissed by back or by outside taps, so the
            // user must pick a button.
            final MyDialog dialog = new MyDialog(BaseActivity.this, DensityUtil.getScreenWidth(BaseActivity.this) * 4 / 5, 0, "提示", msg,"去设置","取消", null);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setListeners(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = getAppDetailSettingIntent();
                    startActivity(intent);
                }
            },  new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Refusing storage closes the screen, while refusing record audio only closes
                    // the dialog.
                    if (requestCode == REQUEST_EXTERNAL_STORAGE) {
                        finish();
                    }
                }
            }, null);
            dialog.show();
        }
    }


    /**
     * 获取应用详情页面intent
     *
     * @return
     */
    public Intent getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        // The new-task flag starts the settings page in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package-scheme URI names this app, so the details page opens for it rather than
            // for the general app list.
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        return localIntent;
    }


    private String key;


    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so requests tied to this key are dropped once the
        // screen goes away.
        NetRequestUtil.getInstance().release(key);
        super.onDestroy();
    }


    /**
     * 拼接参数的GET请求
     *
     * @param path
     * @param param
     * @param clazz
     */
    protected void requestGetData(String path, List<String> param, Class<? extends MResponse> clazz) {
        // The URL is built from the base address in HttpConstants, the path and the ordered
        // parameters. The path is also passed as the tag that the listener hands back as
        // requestURL.
        String url = RequestUrlUtil.getGetRequestURL(this, HttpConstants.SCHOOLURL, path, param);
        NetRequestUtil.getInstance().get(url, null, path, clazz, listener);
    }

    /**
     * 拼接参数的GET请求
     *
     * @param path
     * @param param
     * @param clazz
     * @param notice Loading提示语
     */
    protected void requestGetData(String path, List<String> param, Class<? extends MResponse> clazz, String notice) {
        // Passing true here means the listener closes the overlay after the subclass callback
        // runs.
        showProgress(notice, true);
        String url = RequestUrlUtil.getGetRequestURL(this, HttpConstants.SCHOOLURL, path, param);
        NetRequestUtil.getInstance().get(url, null, path, clazz, listener);
    }

    class MyNetResponseListener implements NetRequestUtil.NetResponseListener {
        // 本类的回调
        @Override
        public void onSuccess(MResponse response, String path) {
            // The subclass callback runs before the overlay is dismissed, so the overlay is still
            // up while onNetSuccess runs.
            onNetSuccess(path, response);
            if (isAutoCloseProgress) {
                Log.e("WXT", "类名===" + "MyNetResponseListener===" + "方法名===" + "onSuccess: "
                        + "===" + isAutoCloseProgress + "baseActivity+++");
                dismissProgress();
            }
        }

        @Override
        public void onFailed(String path, Throwable e, String errorStr) {
            onNetError(path, e, errorStr);
            if (isAutoCloseProgress) {
                Log.e("WXT", "类名===" + "MyNetResponseListener===" + "方法名===" + "onFailed: "
                        + "===" + isAutoCloseProgress + "baseActivity+++");
                dismissProgress();
            }
        }
    }

    /**
     * 检测网络
     *
     * @return
     */
    public boolean checkNetWork() {
        int state = NetworkUtils.getNetWorkState(this);
        // A negative state from NetworkUtils is read as no connection and also shows a toast; any
        // other value counts as connected.
        if (state < 0) {
            ToastUtils.show(this, "目前无网络连接，请检查你的网络设置");
            return false;
        } else {
            return true;
        }
    }


    public int[] getScreenSize() {
        // Index 0 holds the width and index 1 the height, both in pixels of the default display.
        int[] localInts = new int[2];
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
        localInts[0] = localDisplayMetrics.widthPixels;
        localInts[1] = localDisplayMetrics.heightPixels;
        return localInts;
    }

    public int getStatusBarHeight() {
        int statusBarHeight1 = -1;
        //获取status_bar_height资源的ID
        try {
            // Reads the status bar height id by reflection from the platform's internal dimension
            // class and resolves it in pixels. Any failure, such as the class or field being
            // absent, falls back to a fixed value.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight1 = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
            statusBarHeight1 = 75;
        }
        return statusBarHeight1;
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度值
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        // The dim-behind flag makes the window manager apply the alpha set on the window's layout
        // params.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    public void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    public void hideKey() {
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Hiding uses the decor view's token, so it closes the keyboard no matter which view
            // has focus.
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public void showKey() {
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Set by each showProgress call, so the last overlay shown decides whether a response closes
     * it.
     */
    private boolean isAutoCloseProgress;

    public void showProgress(String notice) {
        showProgress(notice, false);
    }

    public void showProgress(String notice, boolean isAutoCloseProgress) {

        if (rlLoading != null) {
            this.isAutoCloseProgress = isAutoCloseProgress;

            rlLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(notice);
            // FLAG_NOT_TOUCHABLE stops the window from receiving touches, so taps do nothing while
            // loading; dismissProgress clears the flag.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            isBackEable = false;
        }
    }


    public void dismissProgress() {
        if (rlLoading != null) {
            rlLoading.setVisibility(View.GONE);
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            isBackEable = true;
        }
    }

}
