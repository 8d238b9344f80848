/*
 * Splash-style entry screen. It shows a layout and creates the download log table right away, then
 * after a two-second delay sends the user to one of three screens based on two stored flags. If
 * the already-opened flag is unset, the next screen is WelcomeActivity. Otherwise it is
 * LoginActivity when the privacy flag is set and AgreementActivity when it is not. onDestroy
 * cancels the pending task, so leaving early opens nothing.
 */
package com.velranex.etesttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.util.SettingSharedPreferencesUtils;

public class MainActivity extends BaseActivity {
    private Handler handler;
    @Override
    public void initLayout() {

    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etest_main);

        // Kept as a field so onDestroy can cancel the delayed routing task posted below.
        handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isAlreadOpenAPP = SettingSharedPreferencesUtils.getIsAlreadOpenAPP();//控制是否是App第一次启动
                // On the first launch the privacy check is skipped entirely; only the welcome
                // screen is opened.
                if (!isAlreadOpenAPP) {
                    startActivity(new Intent(MainActivity.this,WelcomeActivity.class));
                    finish();
                } else {
                    //登录用户是否同意隐私政策的控制
                    if (SettingSharedPreferencesUtils.getIsPrivacyAgree()){
                        startActivity(new Intent(MainActivity.this,LoginActivity.class));
                    }else {
                        startActivity(new Intent(MainActivity.this,AgreementActivity.class));
                    }
                    // Finishing in both branches keeps this screen off the back stack, so Back
                    // never returns to it.
                    finish();
                }
            }
        },2000);
        // Runs on the main thread straight after posting, so the table is created well before
        // routing fires; any exception is printed and startup continues.
        try {
            //初始化下载日志表
            DatabaseUtil.createDownloadLogTable(((AccentZApplication)getApplication()).getDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // A null token removes every pending callback and message, so if the activity dies
            // within the 2000 ms the routing Runnable never starts another screen.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {

    }

    @Override
    public void onNetError(String tag, Throwable error, String errrMsg) {

    }
}
