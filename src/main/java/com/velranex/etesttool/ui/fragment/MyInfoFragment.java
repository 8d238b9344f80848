/*
 * Shows the user's profile page and handles its actions: account display, activation code, score
 * history, update check, cache clearing and logout. View fields are filled by the injector before
 * onCreateView reads them, and onViewClick dispatches taps by view id. The update path runs
 * checkUpdate, then onNetSuccess, showUpdateDialog, updateApp and installApk, which checks the
 * downloaded package's name and signatures before opening the installer. Cache size is recomputed
 * off the main thread on resume, on becoming visible and after clearing. Each confirmation dialog
 * is built on first use and reused afterward.
 */
package com.velranex.etesttool.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.bean.MyRequestParams;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.db.ScoreRecordDBManage;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.RequestUrlUtil;
import com.velranex.etesttool.http.reponse.CheckUpdateResponse;
import com.velranex.etesttool.ui.activity.BaseActivity;
import com.velranex.etesttool.ui.activity.LoginActivity;
import com.velranex.etesttool.ui.activity.ScoreRecodActivity;
import com.velranex.etesttool.ui.dialog.CommonDialog;
import com.velranex.etesttool.util.FileUtils;
import com.velranex.etesttool.util.LoginSharedPreferencesUtils;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.tencent.open.utils.Global;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Relies on the host activity being a BaseActivity: several methods cast getActivity() to it to
 * show or dismiss the progress indicator.
 */
public class MyInfoFragment extends BaseFragment {

    /**
     * Each view field is filled by MyInfoFragment$$ViewInjector when ButterKnife.inject runs in
     * onCreateView, and is null before that.
     */
    @InjectView(R.id.iv_home_info_head)
    ImageView ivHomeInfoHead;
    @InjectView(R.id.tv_home_info_phone)
    TextView tvHomeInfoPhone;
    @InjectView(R.id.tv_home_info_class)
    TextView tvclass;
    @InjectView(R.id.tv_home_info_wangka)
    TextView tvHomeInfoWangka;
    @InjectView(R.id.tv_home_info_wangka_get)
    TextView tvHomeInfoWangkaGet;
    @InjectView(R.id.tv_home_info_scores)
    TextView tvHomeInfoScores;
    @InjectView(R.id.tv_home_info_update)
    TextView tvHomeInfoUpdate;
    @InjectView(R.id.label_home_info_cache)
    TextView labelHomeInfoCache;
    @InjectView(R.id.tv_home_info_cache)
    TextView tvHomeInfoCache;
    @InjectView(R.id.rl_home_info_cache)
    RelativeLayout rlHomeInfoCache;
    @InjectView(R.id.label_home_info_version)
    TextView labelHomeInfoVersion;
    @InjectView(R.id.tv_home_info_version)
    TextView tvHomeInfoVersion;
    @InjectView(R.id.rl_home_info_version)
    RelativeLayout rlHomeInfoVersion;
    @InjectView(R.id.tv_home_info_logout)
    TextView tvHomeInfoLogout;

    // 是否是状态下的游客
    private boolean isYouke;
    // 激活码弹框
    private Dialog wangkaDialog;
    // 退出登录弹框
    private Dialog logoutDialog;
    // 检查版本更新弹框
    private Dialog updateDialog;
    // 缓存清理弹框
    private Dialog cacheDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_etest_home_content_myinfo, container, false);
        ButterKnife.inject(this, view);
        // The guest flag is read once here and reused by onViewClick and onHiddenChanged, so a
        // later change to the stored flag is only seen after the view is recreated.
        isYouke = UserSharedPreferencesUtils.isYouke();
        // 游客显示未登录；没有班级时显示打码的手机号；否则显示姓名和班级
        if (isYouke) {
            tvHomeInfoPhone.setText("未登录");
        } else {
            // An empty or null class id selects the masked phone display; otherwise the stored
            // user name and class name are shown.
            if (TextUtils.isEmpty(UserSharedPreferencesUtils.getClassId())) {
                String phone = LoginSharedPreferencesUtils.getLoginPhone();
                // Keeps the first three characters and everything from index 7 on, so an
                // eleven-digit number such as 12345678901 shows as 123****8901. The stored phone
                // must have at least seven characters, or substring throws.
                String ps = phone.substring(0, 3) + "****" + phone.substring(7);
                tvHomeInfoPhone.setText(ps);
                tvclass.setVisibility(View.GONE);
            } else {
                tvHomeInfoPhone.setText(UserSharedPreferencesUtils.getUserName());
                tvclass.setVisibility(View.VISIBLE);
                tvclass.setText(UserSharedPreferencesUtils.getClassName());
            }
        }
        // Requires the application object to be AccentZApplication. The label is the version name
        // with a v in front, so 2.3 shows as v2.3.
        String versionName = ((AccentZApplication) getActivity().getApplicationContext()).getAppVersionName();
        Log.e("info","versionName:"+versionName);
        tvHomeInfoVersion.setText("v" + versionName);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Each listed id is wired to this method by the injector. The ids without a case below fall
     * through the switch and do nothing.
     */
    @OnClick({R.id.tv_home_info_phone, R.id.tv_home_info_wangka, R.id.tv_home_info_wangka_get, R.id.tv_home_info_scores, R.id.tv_home_info_update, R.id.rl_home_info_cache, R.id.tv_home_info_logout})
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_home_info_phone:
                // Tapping the name only acts for a guest. It opens the login screen and finishes
                // the host activity, which removes it from the back stack.
                if (isYouke) {
                    intent =new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
            case R.id.tv_home_info_wangka:
                // The dialog and its message are built only once and reused on later taps, so the
                // activation code shown is the one read on the first tap.
                if (wangkaDialog == null) {
                    String message;
                    if (isYouke) {
                        message = "您目前没有激活码";
                    } else {
                        String wkCode = LoginSharedPreferencesUtils.getLoginCode();
                        message = "您的激活码为：\r\n"+ wkCode;
                    }
                    wangkaDialog = CommonDialog.show(getActivity(), message,
                            "确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    wangkaDialog.dismiss();
                                }
                            });
                }
                // Skips the show call when the dialog is already on screen.
                if (!wangkaDialog.isShowing()) {
                    wangkaDialog.show();
                }
                break;
            case R.id.tv_home_info_wangka_get:
                // Any failure to start the viewer, such as no activity that can handle the link,
                // is caught and ignored, so the tap then does nothing.
                try {
                    Uri uri = Uri.parse("http://www.company.example");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }catch (Exception e){
                }
                break;
            case R.id.tv_home_info_scores:
                intent = new Intent(getActivity(), ScoreRecodActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_home_info_update:
                checkUpdate();
                break;
            case R.id.rl_home_info_cache:
                if (cacheDialog == null) {
                    cacheDialog = CommonDialog.show(getActivity(), "确定清除缓存？您成绩记录中的数据将会一起清除。",
                            "否", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cacheDialog.dismiss();
                                }
                            }, "是", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cacheDialog.dismiss();
                                    // Dismisses first, so the dialog is gone before clearCache
                                    // shows its progress indicator.
                                    clearCache();
                                }
                            });
                }
                if (!cacheDialog.isShowing()) {
                    cacheDialog.show();
                }
                break;
            case R.id.tv_home_info_logout:
                if (logoutDialog == null) {
                    logoutDialog = CommonDialog.show(getActivity(), "您确定要退出登录吗",
                            "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    logoutDialog.dismiss();
                                }
                            }, "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    logoutDialog.dismiss();
                                    // logout clears the stored login data and finishes the host
                                    // activity, so the dialog is dismissed before it runs.
                                    logout();
                                }
                            });
                }
                if (!logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the cache size each time the fragment resumes, for example when returning from
        // the score history screen.
        getCacheSize();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes visible again. It recomputes the cache size and
        // repeats the account display rules from onCreateView, with the same seven-character rule
        // on the phone.
        if (!hidden) {
            getCacheSize();
            if (isYouke) {
                tvHomeInfoPhone.setText("未登录");
            } else {
                if (TextUtils.isEmpty(UserSharedPreferencesUtils.getClassId())) {
                    String phone = LoginSharedPreferencesUtils.getLoginPhone();
                    String ps = phone.substring(0, 3) + "****" + phone.substring(7);
                    tvHomeInfoPhone.setText(ps);
                    tvclass.setVisibility(View.GONE);
                } else {
                    tvHomeInfoPhone.setText(UserSharedPreferencesUtils.getUserName());
                    tvclass.setVisibility(View.VISIBLE);
                    tvclass.setText(UserSharedPreferencesUtils.getClassName());
                }
            }
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Clears the stored login data before opening the login screen, then finishes the host
        // activity so this screen is not left behind it.
        LoginSharedPreferencesUtils.clear();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The request body holds one entry, the stored domain. RequestUrlUtil turns the params
        // object into the msg query value.
        LinkedList<String> body = new LinkedList<>();
        body.add(AccentZSharedPreferences.getDomain(getContext()));
        ((BaseActivity) getActivity()).showProgress("正在检测新版本...");
        MyRequestParams params = new MyRequestParams(getActivity(), "getAppClientVersionInfo", body);
        String reqUrl = "http://estore.company.example/estore/webinterface/webcall.action?" +
                "msg=" + RequestUrlUtil.getBase64StringByParams(params);
        // onNetSuccess checks for this same tag string to recognize the reply.
        NetRequestUtil.getInstance().get(reqUrl, null,
                "getAppClientVersionInfo",
                CheckUpdateResponse.class,
                listener);
    }

    /**
     * 更新
     */
    private void showUpdateDialog(final CheckUpdateResponse response) {
        // Built once, so its Yes handler keeps the response from the first call. Later checks that
        // reach here reuse that first response's URL and version.
        if (updateDialog == null) {
            updateDialog = CommonDialog.show(getActivity(), "发现新版本，是否确定更新?",
                    "否", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            updateDialog.dismiss();
                        }
                    }, "是", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts the update before dismissing; updateApp shows its own
                            // progress indicator.
                            updateApp(response);
                            updateDialog.dismiss();
                        }
                    });
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }

    /**
     * Works in two steps. A background request reads only the remote file length. Then, on the
     * main thread, a local file of exactly that length is installed at once; any other local file
     * is deleted and downloaded again.
     */
    public void updateApp(final CheckUpdateResponse response) {
        ((BaseActivity) getActivity()).showProgress("正在更新新版本请稍后...");
        // Creates the download directory if it is missing, so the file path built later can be
        // written.
        final String dir = Constants.DIR_DOWNLOAD_UPDATE;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        new AsyncTask<Void, Void, Void>() {
            int totalSize;// 文件总大小

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(response.url).openConnection();
                    // getContentLength returns -1 when the server sends no length, so an unknown
                    // size takes the same failure branch as an exception.
                    totalSize = conn.getContentLength();
                } catch (Exception e) {
                    totalSize = -1;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (totalSize == -1) {//更新下载失败
                    ((BaseActivity) getActivity()).dismissProgress();
                    ToastUtils.show(getActivity(), "更新失败，请重试");
                } else {
                    // The file name comes from the version number, so version 12 gives the
                    // directory followed by 12.apk. A file already downloaded for the same version
                    // can be reused.
                    String filePath = dir + response.lastVersion + ".apk";
                    File file = new File(filePath);
                    if (file.exists()) {
                        // With a remote length of 5000000, a local file of 5000000 bytes is
                        // installed at once. A file of 4200000 bytes, such as a partial download,
                        // is deleted and fetched again.
                        if (file.length() == totalSize) {
                            //安装文件 不需要网络请求
                            installApk(file);
                            return;
                        } else {
                            file.delete();
                        }
                    }
                    // Only the File onSuccess and onFailed callbacks act; the loading and
                    // MResponse callbacks are empty. The progress indicator therefore stays up
                    // until the install step or a failure.
                    NetRequestUtil.getInstance().downLoadFile(response.url, filePath, "download",
                            new NetRequestUtil.NetDownLoadFileListener() {

                                @Override
                                public void onSuccess(File response, String tag) {
                                    // 安装apk
                                    installApk(response);
                                }

                                @Override
                                public void onLoading(long totalSize, boolean isDownloading, String tag) {
                                }

                                @Override
                                public void onSuccess(MResponse response, String tag) {
                                }

                                @Override
                                public void onFailed(String tag, Throwable error, String message) {
                                    ((BaseActivity) getActivity()).dismissProgress();
                                    ToastUtils.show(getActivity(), "更新失败，请重试");
                                }
                            });
                }
            }
        }.execute();
    }

    /**
     * Both paths through here dismiss the progress indicator first, including the rejection below.
     */
    private void installApk(File file) {
        Log.e("个人中心", "安装apk");
        ((BaseActivity) getActivity()).dismissProgress();
        // A package that fails the name and signature check is deleted, so the next attempt
        // downloads it again instead of reusing it.
        if (!isSignedLikeInstalledApp(file)) {
            file.delete();
            ToastUtils.show(getActivity(), "更新失败，请重试");
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // From Android 7.0 on, a file Uri cannot be handed to another app, so the file is shared
        // through a FileProvider content Uri with a temporary read grant. The authority is the
        // package name plus .provider and must match a provider declared in the manifest. setFlags
        // replaces the flags set earlier, which are the same NEW_TASK flag, and the grant is added
        // after it so it is kept.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(getContext(), Global.getPackageName() + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * 安装包须与当前应用包名一致且签名相同
     */
    private boolean isSignedLikeInstalledApp(File file) {
        // Accepts the archive only if it can be parsed, both packages report at least one
        // signature, its package name equals this app's, and its signature set equals the
        // installed one. Any exception counts as a mismatch.
        try {
            PackageManager pm = getActivity().getPackageManager();
            String packageName = getActivity().getPackageName();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            if (!packageName.equals(archiveInfo.packageName)) {
                return false;
            }
            // Sets ignore order and duplicates, so signatures [A, B] match [B, A] but not [A]
            // alone. Signature equality compares the encoded bytes.
            return new HashSet<>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 清除缓存
     */
    private void clearCache() {
        // onPreExecute shows progress on the main thread before the work. The deletion runs in the
        // background, and the result is reported back on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                ((BaseActivity) getActivity()).showProgress("缓存清理中请稍后...");
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Removes the files under the root directory and every stored score record. This
                // is why the confirmation warns that score history is cleared too.
                FileUtils.delAllFile(Constants.DIR_ROOT);
                ScoreRecordDBManage.getInstance(getActivity()).clearAllScoreRecord();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                ((BaseActivity) getActivity()).dismissProgress();
                ToastUtils.show(getContext(), "缓存清理成功");
                // Recomputes the size afterward, so the label shows what the deletion left.
                getCacheSize();
            }
        }.execute();
    }

    /**
     * 获取缓存数据
     */
    private void getCacheSize() {
        // A missing root directory shows 0M without starting a background task.
        File file = new File(Constants.DIR_ROOT);
        if (!file.exists()) {
            tvHomeInfoCache.setText("0M");
        } else {
            new AsyncTask<Void, Void, Void>() {
                String cacheSize;

                @Override
                protected Void doInBackground(Void... voids) {
                    long size = FileUtils.getTotalSizeOfFilesInDir(file);
                    // Bytes are converted to megabytes of 1024 × 1024 with one decimal. For
                    // example, 1572864 bytes is 1.5 and shows as 1.5M, while anything under about
                    // 52 KB shows as 0.0M.
                    cacheSize = String.format("%.1f", size / 1024.0 / 1024.0) + "M";
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The text is set on the main thread after the background sum finishes.
                    tvHomeInfoCache.setText(cacheSize);
                }
            }.execute();
        }
    }

    @Nullable
    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {
        // Only replies with the checkUpdate tag are handled. The progress indicator is dismissed
        // before the null check, so a null reply ends with no message.
        if ("getAppClientVersionInfo".equals(tag)) {
            ((BaseActivity) getActivity()).dismissProgress();
            if (response != null) {
                CheckUpdateResponse mResponse = (CheckUpdateResponse) response;
                // Status 0 with lastVersion 0 means there is no newer build; any other lastVersion
                // is compared with the installed versionCode.
                if ("0".equals(mResponse.status)) {
                    if (mResponse.lastVersion == 0) {
                        ToastUtils.show(getActivity(), "当前已是最新版本~");
                    } else {
                        try {
                            PackageInfo packageInfo = getActivity().getPackageManager().
                                    getPackageInfo(getActivity().getPackageName(), 0);
                            int currentCode = packageInfo.versionCode;
                            // Compared as integers: an installed versionCode of 10 with
                            // lastVersion 12 offers the update, while a versionCode of 12 or
                            // higher reports the app as current.
                            if (currentCode < mResponse.lastVersion) {
                                showUpdateDialog(mResponse);
                            } else {
                                ToastUtils.show(getActivity(), "当前已是最新版本~");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("4".equals(mResponse.status)) {//最新版本
                    // Any status other than 0 or 4 just dismisses the progress indicator, with no
                    // message.
                    ToastUtils.show(getActivity(), "当前已是最新版本~");
                }
            }
        }
    }

    @Override
    public void onNetError(String tag, Throwable errMsg, String message) {
        ((BaseActivity) getActivity()).dismissProgress();
        // Runs for every tag, so it also ends the progress indicator shown by checkUpdate when
        // that request fails.
        ToastUtils.show(getActivity(), "网络异常，请稍后重试");
    }
}
