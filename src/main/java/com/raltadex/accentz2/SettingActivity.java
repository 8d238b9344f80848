/*
 * Wires every row of the settings screen to onClick, whose switch dispatches to the matching
 * screen or action. The reminder flag is stored in preferences, and KeepAliveService is started
 * whenever the flag is on, both when the screen opens and when the box is ticked. An update check
 * runs CheckUpdateTaskH, whose listener calls showUpdateDialog; confirming hands the download to
 * DownloadAPKUtil. Both objects are kept in fields so onDestroy can cancel or stop them. Logging
 * out clears the saved password and auto-login, closes tracked screens through AccentZApplication
 * and opens LoginActivity.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.service.KeepAliveService;
import com.raltadex.accentz2.task.CheckUpdateTaskH;
import com.raltadex.accentz2.task.ExitPushMessageTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DataCleanManager;
import com.raltadex.accentz2.util.DownloadAPKUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.easemob.EMCallBack;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置：修改密码、学习提醒开关（开启时启动 KeepAliveService 以接收时间广播）、清除缓存、意见反馈、
 * 检查更新（CheckUpdateTaskH，getLastVersion）、切换账号和退出登录。
 * 由首页侧边栏的"设置"（HomeActivity/EKTHomeActivity.onSetting）打开，无 extra。
 */
public class SettingActivity extends RaltadexBaseActivity implements View.OnClickListener {

	private CheckBox remindCheckBox;
	private TextView versionTView;
	/**
	 * Null until the user taps update; each tap replaces it, so onDestroy cancels only the latest
	 * check.
	 */
	private CheckUpdateTaskH mCheckUpdateTask;
	private DownloadAPKUtil downloadAPKUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// 重新登录（切换账号、IM 冲突后登录）成功时由 AccentZApplication 关闭
		((AccentZApplication) getApplicationContext()).addActivityForIM(this);

		((TextView) findViewById(R.id.title_textView)).setText(R.string.setting_title);
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		back.setOnClickListener(this);
		findViewById(R.id.setting_changepass_rl).setOnClickListener(this);
		findViewById(R.id.setting_clear_cache_rl).setOnClickListener(this);
		findViewById(R.id.setting_feedback_rl).setOnClickListener(this);
		findViewById(R.id.setting_update_rl).setOnClickListener(this);
		findViewById(R.id.setting_change_account_rl).setOnClickListener(this);
		findViewById(R.id.setting_logout_btn).setOnClickListener(this);

		versionTView = (TextView) findViewById(R.id.setting_version_tv);
		try {
			// If the package lookup fails, the version text stays as the layout sets it.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionTView.setText(getString(R.string.setting_version_now, info.versionName));
		} catch (Exception e) {
			e.printStackTrace();
		}

		remindCheckBox = (CheckBox) findViewById(R.id.setting_remind_cb);
		// The box is checked before the listener is attached, so restoring the saved state does
		// not write the preference or start the service.
		remindCheckBox.setChecked(AccentZSharedPreferences.isRemindStudy(this));
		remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AccentZSharedPreferences.setRemindStudy(SettingActivity.this, isChecked);
				// Unticking only saves false; the service is not stopped here.
				if (isChecked) {
					startService(new Intent(SettingActivity.this, KeepAliveService.class));
				}
			}
		});
		// Runs every time the screen opens while the reminder is on.
		if (AccentZSharedPreferences.isRemindStudy(this)) {
			startService(new Intent(this, KeepAliveService.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleans up only what this screen started; both fields stay null if update was never
		// tapped.
		if (mCheckUpdateTask != null) {
			mCheckUpdateTask.cancel(true);
		}
		if (downloadAPKUtil != null) {
			downloadAPKUtil.stop();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.setting_changepass_rl:
				startActivity(new Intent(this, ChangePassActivity.class));
				break;
			case R.id.setting_clear_cache_rl:
				clearCache();
				break;
			case R.id.setting_feedback_rl:
				startActivity(new Intent(this, FeedBackAcitivity.class));
				break;
			case R.id.setting_update_rl:
				checkUpdate();
				break;
			case R.id.setting_change_account_rl:
				startActivity(new Intent(this, ChangeAccountActivity.class));
				break;
			case R.id.setting_logout_btn:
				showLogoutDialog();
				break;
			default:
				break;
		}
	}

	private void clearCache() {
		// getExternalCacheDir returns null when external storage is unavailable, so only the
		// internal cache is cleared then. The toast shows either way.
		DataCleanManager.cleanCustomCache(getCacheDir().getAbsolutePath());
		if (getExternalCacheDir() != null) {
			DataCleanManager.cleanCustomCache(getExternalCacheDir().getAbsolutePath());
		}
		ToastUtils.show(this, getString(R.string.setting_cache_cleared));
	}

	private void checkUpdate() {
		ShowDialogUtil.showProress(this, getString(R.string.setting_checking_update));
		// The listener is where the new-version URL and version code arrive to build the dialog.
		mCheckUpdateTask = new CheckUpdateTaskH(this, new OnTaskFinishListener() {
			@Override
			protected void onCheckUpdateFinish(String url, String versionCode) {
				showUpdateDialog(url, versionCode);
			}
		});
		mCheckUpdateTask.execute();
	}

	/** 有新版本：确认后由 DownloadAPKUtil 下载安装包 */
	private void showUpdateDialog(final String url, final String versionCode) {
		// The check result can arrive after the screen has finished, when a dialog can no longer
		// be shown.
		if (isFinishing()) {
			return;
		}
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.update_dialog);
		dialog.setCancelable(true);
		TextView tv_title_upload = (TextView) dialog.findViewById(R.id.tv_title_upload);
		TextView tv_content_update = (TextView) dialog.findViewById(R.id.tv_content_update);
		final View view_xuline = dialog.findViewById(R.id.view_xuline);
		final TextView tv_quxiao = (TextView) dialog.findViewById(R.id.tv_quxiao);
		final TextView tvlijigengxin = (TextView) dialog.findViewById(R.id.tvlijigengxin);
		final LinearLayout ll_bottom = (LinearLayout) dialog.findViewById(R.id.ll_bottom);
		final LinearLayout ll_blue = (LinearLayout) dialog.findViewById(R.id.ll_blue);
		final LinearLayout ll_progress_botom = (LinearLayout) dialog.findViewById(R.id.ll_progress_botom);
		final RelativeLayout ll_progress = (RelativeLayout) dialog.findViewById(R.id.ll_progress);
		final ProgressBar my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
		final TextView tv_jindu = (TextView) dialog.findViewById(R.id.tv_jindu);
		final TextView tv_houtaizhixing = (TextView) dialog.findViewById(R.id.tv_houtaizhixing);
		view_xuline.setVisibility(View.VISIBLE);
		tv_title_upload.setText(getString(R.string.setting_new_version));
		tv_content_update.setText(getString(R.string.setting_new_version_content, versionCode));
		tvlijigengxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each confirm creates a new DownloadAPKUtil, stores it for onDestroy and hands it
				// the dialog and its views.
				downloadAPKUtil = DownloadAPKUtil.init(SettingActivity.this, versionCode, url,
						ll_blue, ll_bottom, view_xuline, ll_progress_botom, ll_progress,
						my_progress, tv_jindu, tv_houtaizhixing, dialog, tvlijigengxin,
						tv_quxiao, false);
				downloadAPKUtil.download("请稍候...");
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A dismiss failure is ignored so the cancel tap never crashes.
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		dialog.show();
	}

	private void showLogoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.notice)
				.setMessage(R.string.setting_logout_confirm)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				})
				.setNegativeButton(R.string.no, null)
				.create();
		dialog.show();
		// Called after show(), because an AlertDialog's buttons exist only once it is shown.
		Commutil.setDialogButtonCenter(dialog);
	}

	/**
	 * 退出登录：注销 IM 与推送，清除保存的密码（下次启动进入登录页），关闭首页等页面后打开登录页。
	 */
	private void logout() {
		// The callbacks are empty, so logout goes on at once without waiting for the IM result.
		AccentZApplication.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError(int i, String s) {
			}

			@Override
			public void onProgress(int i, String s) {
			}
		});
		// The push sign-out result is ignored as well.
		new ExitPushMessageTask(this, "0", AccentZSharedPreferences.getStuId(getApplicationContext()),
				new ExitPushMessageTask.ExitPushMessageListener() {
					@Override
					public void OnExitPushMessage(String result) {
					}
				}).execute();
		// Credentials are cleared before the login screen opens, so auto-login cannot restore the
		// old session.
		AccentZSharedPreferences.setUserPwd(this, "");
		AccentZSharedPreferences.setAutoLogin(this, false);
		((AccentZApplication) getApplicationContext()).closeActivityForListChanegePwd();
		((AccentZApplication) getApplicationContext()).closeActivityForTryLogin();
		// The login screen starts before the remaining screens close and this one finishes, so the
		// task is not left without a screen.
		startActivity(new Intent(this, LoginActivity.class));
		((AccentZApplication) getApplicationContext()).closeActivityForSetAndIM();
		finish();
	}
}
