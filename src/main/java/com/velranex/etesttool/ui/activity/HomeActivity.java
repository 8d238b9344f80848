/*
 * Main screen that swaps tab fragments inside one content frame as the bottom RadioGroup changes,
 * keeping the four main tabs hidden rather than destroyed and removing the special-list and
 * homework fragments on each switch. Every tab switch also asks the server for the user's token,
 * and a token that differs from the one stored at login shows a conflict dialog that sends
 * non-guest users back to LoginActivity. On start it checks for a newer app version; if one exists
 * it offers an update, downloads or reuses the APK, and launches the installer only when the APK's
 * package name and signatures match the installed app. Fragments talk back through process, which
 * can open a special-exam list whose title comes from the type field.
 */
package com.velranex.etesttool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.MyRequestParams;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.NetRequestUtil;
import com.velranex.etesttool.http.RequestUrlUtil;
import com.velranex.etesttool.http.reponse.CheckUpdateResponse;
import com.velranex.etesttool.http.reponse.GetTokenResonponse;
import com.velranex.etesttool.ui.dialog.CommonDialog;
import com.velranex.etesttool.ui.fragment.BaseFragment;
import com.velranex.etesttool.ui.fragment.ExamRecordsFragment;
import com.velranex.etesttool.ui.fragment.LASSimulationFragment;
import com.velranex.etesttool.ui.fragment.LASSpecialFragment;
import com.velranex.etesttool.ui.fragment.MyHomeworkFragment;
import com.velranex.etesttool.ui.fragment.MyInfoFragment;
import com.velranex.etesttool.util.DensityUtil;
import com.velranex.etesttool.util.LoginSharedPreferencesUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the RadioGroup listener for tab changes and as the fragments' callback target, receiving
 * their messages in process.
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseFragment.FragmentInteraction {


    @InjectView(R.id.iv_title_left)
    ImageView ivTitleLeft;
    @InjectView(R.id.tv_title_middle)
    TextView tvTitleMiddle;
    @InjectView(R.id.tv_title_right)
    TextView tvTitleRight;
    @InjectView(R.id.iv_title_right)
    ImageView ivTitleRight;
    @InjectView(R.id.fl_home_content)
    FrameLayout flHomeContent;
    @InjectView(R.id.rb_home_1)
    RadioButton rbHome1;
    @InjectView(R.id.rb_home_2)
    RadioButton rbHome2;
    @InjectView(R.id.rb_home_3)
    RadioButton rbHome3;
    @InjectView(R.id.rb_home_4)
    RadioButton rbHome4;
    @InjectView(R.id.rg_home)
    RadioGroup rgHome;
    @InjectView(R.id.rb_home5)
    RadioButton rbHome5;
    /**
     * Both dialogs are created on first need and reused afterwards; the click handlers refer back
     * to these fields to dismiss them.
     */
    private Dialog quitDialog;
    private Dialog tokenDialog;
    /**
     * Set in initWeight; every fragment transaction below depends on it, so initWeight must run
     * before any tab change or title click.
     */
    protected FragmentManager fm;
    /**
     * The four tab fragments are hidden, not removed, on a tab switch so their state survives;
     * specialListFragment and homeWorkFragment are removed on each switch instead.
     */
    protected BaseFragment specialFragment;
    protected BaseFragment simulationFragment;
    protected BaseFragment recordsFragment;
    protected BaseFragment infoFragment;
    protected BaseFragment specialListFragment;
    protected BaseFragment homeWorkFragment;
    /**
     * Special-exam type exposed to fragments through getType; process sets it from the prefix of
     * the incoming data, and choosing the simulation tab resets it to "0".
     */
    protected String type = "0";

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_home);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        ivTitleLeft.setVisibility(View.GONE);
        rgHome.setOnCheckedChangeListener(this);
        // Guest users lose the fifth button, and the weight sum drops to 4 so the remaining four
        // buttons still fill the row.
        if (UserSharedPreferencesUtils.isYouke()) {
            rgHome.setWeightSum(4);
            rbHome5.setVisibility(View.GONE);
        } else {
            rgHome.setWeightSum(5);
            rbHome5.setVisibility(View.VISIBLE);
        }
        fm = getSupportFragmentManager();
        // Looking up by tag first reuses a fragment the FragmentManager restored after recreation
        // instead of adding a second copy into the frame.
        specialFragment = (BaseFragment) fm.findFragmentByTag("specialFragment");
        if (specialFragment == null) {
            specialFragment = new LASSpecialFragment();
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (specialFragment.isAdded()) {
            transaction.show(specialFragment);
        } else {
            transaction.add(R.id.fl_home_content, specialFragment, "specialFragment");
        }
        transaction.commit();
        tvTitleMiddle.setText("听说专项");
    }

    @Override
    public void initData() {
        // The update check is the only startup request; its progress indicator is cleared in
        // onNetSuccess or onNetError under the same tag.
        checkUpdate();
    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {
        // Token replies come from getToken, which runs on every tab switch, so this branch can run
        // many times per session.
        if ("getTokenInfoForPhone".equals(tag)) {
            if (response != null) {
                GetTokenResonponse tokenResonponse = (GetTokenResonponse) response;
                // Only a result of "0" is compared; any other result or a null response is ignored
                // and the user stays on this screen.
                if (tokenResonponse.result.equals("0")) {
                    // The stored token is trimmed before comparison; a mismatch means another
                    // login replaced this one, and guests are exempt from the check.
                    if (!LoginSharedPreferencesUtils.getLoginToken().trim().equals(tokenResonponse.token)) {
                        if (!UserSharedPreferencesUtils.isYouke()) {
                            if (tokenDialog == null) {
                                tokenDialog = CommonDialog.show(this, getResources().getString(R.string.connect_conflict), "确认",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                tokenDialog.dismiss();
                                                startActivity(new Intent(HomeActivity.this, LoginActivity.class));
                                                finish();
                                            }
                                        }
                                );
                            }
                            // Because the dialog is reused, this guard stops repeated token
                            // replies from stacking show calls on one that is already visible.
                            if (!tokenDialog.isShowing()) {
                                tokenDialog.show();
                            }
                        }
                    }
                }
            }
        } else if ("getAppClientVersionInfo".equals(tag)) {
            // Progress is dismissed before any response checks, so it clears even when the
            // response is null or the status is not "0".
            dismissProgress();
            if (response != null) {
                CheckUpdateResponse mResponse = (CheckUpdateResponse) response;
                if ("0".equals(mResponse.status)) {
                    // A lastVersion of 0 is treated as no version info; otherwise, with an
                    // installed versionCode of 12, a lastVersion of 15 opens the update dialog,
                    // while 12 does nothing.
                    if (mResponse.lastVersion != 0) {
                        try {
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            int currentCode = packageInfo.versionCode;
                            if (currentCode < mResponse.lastVersion) {
                                showUpdateDialog(mResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("4".equals(mResponse.status)) {
                }
            }
        }
    }

    @Override
    public void onNetError(String tag, Throwable throwable, String detail) {
        // Only the update request clears progress here; token request errors are ignored, leaving
        // the current screen as it is.
        if ("getAppClientVersionInfo".equals(tag)) {
            dismissProgress();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

        // Every known fragment is hidden or removed before the chosen one is shown, so at most one
        // tab's content remains visible in the frame.
        FragmentTransaction transaction = fm.beginTransaction();
        if (specialFragment != null && specialFragment.isAdded()) {
            transaction.hide((specialFragment));
        }
        if (simulationFragment != null && simulationFragment.isAdded()) {
            transaction.hide(simulationFragment);
        }
        if (recordsFragment != null && recordsFragment.isAdded()) {
            transaction.hide(recordsFragment);
        }
        if (infoFragment != null && infoFragment.isAdded()) {
            transaction.hide(infoFragment);
        }
        if (specialListFragment != null && specialListFragment.isAdded()) {
            transaction.remove(specialListFragment);
        }
        if (homeWorkFragment != null && homeWorkFragment.isAdded()) {
            transaction.remove(homeWorkFragment);
        }
        // Each case reuses or creates its fragment, shows or adds it, sets the title, and ends
        // with a token check; only the personal-center tab shows the right help icon, and every
        // tab hides the left back icon.
        switch (checkedId) {
            case R.id.rb_home_1:
                specialFragment = (BaseFragment) fm.findFragmentByTag("specialFragment");
                if (specialFragment == null) {
                    specialFragment = new LASSpecialFragment();
                }
                if (specialFragment.isAdded()) {
                    transaction.show(specialFragment);
                } else {
                    transaction.add(R.id.fl_home_content, specialFragment, "specialFragment");
                }
                tvTitleMiddle.setText("听说专项");
                ivTitleRight.setVisibility(View.GONE);
                ivTitleLeft.setVisibility(View.GONE);
                getToken();
                break;
            case R.id.rb_home_2:
                // Entering the simulation tab resets type so the fragment does not inherit a
                // special type left by an earlier process call.
                type = "0";
                simulationFragment = (BaseFragment) fm.findFragmentByTag("simulationFragment");
                if (simulationFragment == null) {
                    simulationFragment = new LASSimulationFragment();
                }
                if (simulationFragment.isAdded()) {
                    transaction.show(simulationFragment);
                } else {
                    transaction.add(R.id.fl_home_content, simulationFragment, "simulationFragment");
                }
                tvTitleMiddle.setText("听说模拟");
                ivTitleRight.setVisibility(View.GONE);
                ivTitleLeft.setVisibility(View.GONE);
                getToken();
                break;
            case R.id.rb_home_3:
                recordsFragment = (BaseFragment) fm.findFragmentByTag("recordsFragment");
                if (recordsFragment == null) {
                    recordsFragment = new ExamRecordsFragment();
                }
                if (recordsFragment.isAdded()) {
                    transaction.show(recordsFragment);
                } else {
                    transaction.add(R.id.fl_home_content, recordsFragment, "recordsFragment");
                }
                tvTitleMiddle.setText("考试记录");
                ivTitleRight.setVisibility(View.GONE);
                ivTitleLeft.setVisibility(View.GONE);

                getToken();
                break;
            case R.id.rb_home5:
                // The tag string here must match the one used in add below, or a restored fragment
                // would not be found and a second copy would be added.
                homeWorkFragment = (BaseFragment) fm.findFragmentByTag("homewordFragment");
                if (homeWorkFragment == null) {
                    homeWorkFragment = new MyHomeworkFragment();
                }
                if (homeWorkFragment.isAdded()) {
                    transaction.show(homeWorkFragment);
                } else {
                    transaction.add(R.id.fl_home_content, homeWorkFragment, "homewordFragment");
                }
                tvTitleMiddle.setText("我的作业");
                ivTitleRight.setVisibility(View.GONE);
                ivTitleLeft.setVisibility(View.GONE);
                getToken();
                break;
            case R.id.rb_home_4:
                infoFragment = (BaseFragment) fm.findFragmentByTag("infoFragment");
                if (infoFragment == null) {
                    infoFragment = new MyInfoFragment();
                }
                if (infoFragment.isAdded()) {
                    transaction.show(infoFragment);
                } else {
                    transaction.add(R.id.fl_home_content, infoFragment, "infoFragment");
                }
                tvTitleMiddle.setText("个人中心");
                ivTitleRight.setVisibility(View.VISIBLE);
                ivTitleLeft.setVisibility(View.GONE);
                getToken();
                break;
        }
        // commitAllowingStateLoss lets a tab change arriving after the activity has saved its
        // state go through instead of throwing, at the cost of that change not being in the saved
        // state.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Sends the stored user id as the only body entry; the reply reaches onNetSuccess under the
     * "getTokenInfoForPhone" tag.
     */
    private void getToken() {
        List<String> body = new LinkedList<>();
        body.add(UserSharedPreferencesUtils.getUserId());
        requestGetData("getTokenInfoForPhone", body, GetTokenResonponse.class);

    }


    @Override
    protected void back() {
        // Built once with two buttons: the first only closes the dialog, the second closes it and
        // finishes the activity.
        if (quitDialog == null) {
            quitDialog = CommonDialog.show(this, "您确定要退出应用吗", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitDialog.dismiss();
                }
            }, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quitDialog.dismiss();
                    finish();
                }
            });
        }
        if (!quitDialog.isShowing()) {
            quitDialog.show();
        }

    }

    @Override
    public void process(String data) {
        Log.e("WXT", "类名===HomeActivity===" + "方法名===process: " + "==" + data);
        if (!TextUtils.isEmpty(data)) {
            if (data.contains("111")) {
                type = data.split("#")[0];
                changetoSpecilaExamList();
            }
        }
    }


    //跳转到专项list
    private void changetoSpecilaExamList() {
        // Hides the special fragment, replaces any earlier list fragment with a fresh
        // LASSimulationFragment, and sets the title from type, so type must be assigned before
        // this runs, as process does.
        FragmentTransaction transaction = fm.beginTransaction();
        if (specialFragment != null && specialFragment.isAdded()) {
            transaction.hide(specialFragment);
            // The back arrow appears only when the special fragment was added; onViewClick's
            // left-icon case later undoes this switch.
            ivTitleLeft.setVisibility(View.VISIBLE);
        }
        if (specialListFragment != null && specialListFragment.isAdded()) {
            transaction.remove(specialListFragment);
        }
        specialListFragment = new LASSimulationFragment();
        transaction.add(R.id.fl_home_content, specialListFragment, "specialListFragment");
        String title = TestInfoActivity.getTitleBySpecialType(type);
        tvTitleMiddle.setText(title);
        transaction.commit();
    }

    /**
     * Read by fragments to learn which special-exam type is selected.
     */
    public String getType() {
        return type;
    }


    private void checkUpdate() {
        // The body carries the domain from preferences; MyRequestParams is Base64-encoded into the
        // msg query parameter, and the reply comes back through listener under the
        // "getAppClientVersionInfo" tag.
        LinkedList<String> body = new LinkedList<>();
        body.add(AccentZSharedPreferences.getDomain(this));
        showProgress("正在检测新版本...");
        MyRequestParams params = new MyRequestParams(this, "getAppClientVersionInfo", body);
        String requestURL = "http://updates.example/estore/webinterface/webcall.action?msg=" + RequestUrlUtil.getBase64StringByParams(params);
        NetRequestUtil.getInstance().get(
                requestURL,
                null,
                "getAppClientVersionInfo",
                CheckUpdateResponse.class,
                listener);
    }

    private Dialog updateDialog;

    /**
     * Built once, capturing the response it was first called with; confirming starts updateApp and
     * then closes the dialog, cancelling only closes it.
     */
    private void showUpdateDialog(final CheckUpdateResponse response) {
        if (updateDialog == null) {
            View contentView = View.inflate(this, R.layout.dialog_etest_common, null);
            TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
            TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_message);
            TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_dialog_cancel);
            TextView tvSure = (TextView) contentView.findViewById(R.id.tv_dialog_sure);
            tvMessage.setText("发现新版本，是否立即更新？");
            tvCancel.setTextColor(getResources().getColor(R.color.textblue));
            tvSure.setTextColor(getResources().getColor(R.color.textblue));

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDialog.dismiss();
                }
            });
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateApp(response);
                    updateDialog.dismiss();
                }
            });
            updateDialog = CommonDialog.show(this, DensityUtil.dip2px(this, CommonDialog.DEFAULT_WIDTH), DensityUtil.dip2px(this, CommonDialog.DEFAULT_HEIGHT_NO_TITLE), contentView);
        }
        if (!updateDialog.isShowing()) {
            updateDialog.show();
        }
    }


    public void updateApp(final CheckUpdateResponse response) {
        // Progress stays visible until installApk runs or a size or download failure dismisses it;
        // the download directory is created first so the APK can be written there.
        showProgress("正在更新新版本请稍后...");
        final String dir = Constants.DIR_DOWNLOAD_UPDATE;
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        new AsyncTask<Void, Void, Void>() {

            // Filled in on the background thread and read in onPostExecute on the main thread; -1
            // marks both a failed connection and an unknown length.
            int totalSize;

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    URL url = new URL(response.url);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Only the reported length is read; getContentLength returns -1 when the
                    // server gives no length, which is handled the same as a failure.
                    totalSize = conn.getContentLength();
                } catch (Exception e) {
                    totalSize = -1;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (totalSize == -1) {
                    dismissProgress();
                } else {
                    // Naming the file by version lets a finished earlier download be reused: with
                    // lastVersion 15 the path is the download dir plus "15.apk".
                    String filePath = dir + response.lastVersion + ".apk";
                    File file = new File(filePath);
                    if (file.exists()) {
                        // A file whose size equals the reported length is taken as complete and
                        // installed at once; any other size is deleted and downloaded again.
                        if (file.length() == totalSize) {
                            installApk(file);
                            return;
                        } else {
                            file.delete();
                        }
                    }
                    // Only a File success installs; failure just clears progress, and progress and
                    // MResponse callbacks are ignored.
                    NetRequestUtil.getInstance().downLoadFile(response.url, filePath, "download", new NetRequestUtil.NetDownLoadFileListener() {
                        @Override
                        public void onSuccess(File response, String tag) {
                            installApk(response);
                        }

                        @Override
                        public void onLoading(long progress, boolean isDownloading, String tag) {

                        }

                        @Override
                        public void onSuccess(MResponse response, String tag) {

                        }

                        @Override
                        public void onFailed(String tag, Throwable error, String content) {
                            dismissProgress();
                        }
                    });
                }
            }
        }.execute();

    }

    /**
     * Progress is cleared first so it disappears whether or not the APK passes the package check;
     * an APK that fails the check is deleted, not installed.
     */
    private void installApk(File file) {
        Log.e("个人中心", "安装apk");
        dismissProgress();
        if (!matchesInstalledPackage(file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            //执行的数据类型
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    /**
     * Returns true only if the archive parses, carries signatures, has this app's package name,
     * and its signature array equals the installed app's; any exception yields false.
     */
    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both the number and the order
            // of signatures must match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    @OnClick({R.id.iv_title_left, R.id.iv_title_right})
    public void onViewClick(View view) {

        // The left icon returns from the special list to the special fragment; the right icon
        // opens the help dialog.
        switch (view.getId()) {
            case R.id.iv_title_left:
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                if (specialListFragment != null && specialListFragment.isAdded()) {
                    fragmentTransaction.remove(specialListFragment);
                }
                specialFragment  = (BaseFragment) fm.findFragmentByTag("specialFragment");
                if (specialFragment == null) {
                    specialFragment = new LASSpecialFragment();
                }
                // When the special fragment is already added it is shown again and its list
                // reloaded through getSpecialList; a newly created one is only added.
                if (specialFragment.isAdded()) {
                    fragmentTransaction.show(specialFragment);
                       ((LASSpecialFragment)specialFragment).getSpecialList();
                } else {
                    fragmentTransaction.add(R.id.fl_home_content, specialFragment, "specialFragment");
                }
                tvTitleMiddle.setText("听说专项");
                ivTitleRight.setVisibility(View.GONE);
                ivTitleLeft.setVisibility(View.GONE);
                // Allowing state loss keeps a back tap after state is saved from throwing.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.iv_title_right:
                // Built once: cancel, middle button and the bottom dividers are hidden so only the
                // confirm button remains, and it closes the dialog.
                if (helpDialog == null) {
                    View contentView = View.inflate(this, R.layout.dialog_etest_common, null);
                    TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
                    tvTitle.setText("口语100功能说明");

                    String content = "1口语100可进行专项训练和听说模拟。\n2口语100分为练习模式和考试模式。\n3口语100可选择适合自己的语速进行训练。\n4口语100可对学生口语进行打分评估。\n5练习过后可查看自己的练习成绩找出不足并进行针对训练。";

                    TextView tvMessage = (TextView) contentView.findViewById(R.id.tv_dialog_message);
                    tvMessage.setText(content);
                    tvMessage.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    contentView.findViewById(R.id.tv_dialog_cancel).setVisibility(View.GONE);
                    contentView.findViewById(R.id.tv_dialog_middle).setVisibility(View.GONE);
                    contentView.findViewById(R.id.divider_dialog_bottom_left).setVisibility(View.GONE);
                    contentView.findViewById(R.id.divider_dialog_bottom_right).setVisibility(View.GONE);
                    contentView.findViewById(R.id.tv_dialog_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helpDialog.dismiss();
                        }
                    });
                    // Sized from getScreenSize: on a 1080x1920 screen the dialog is 864 wide (four
                    // fifths) and 960 high (half).
                    helpDialog = CommonDialog.show(this, getScreenSize()[0]*4/5, getScreenSize()[1]/2, contentView);

                }
                if (!helpDialog.isShowing()) {
                    helpDialog.show();

                }
                break;

        }
    }

    /**
     * Created lazily on the first help-icon click and reused on every later click.
     */
    private Dialog helpDialog;
}
