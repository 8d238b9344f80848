package com.raltadex.accentz2.dubbing.cooperation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.utils.ClassUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 合作配音的素材播放页（VideoPlayer2Activity）的基类：页面布局、合作配音的参数（需要的角色、
 * 作业 id、已配过的角色），以及把视频和无对白音频下载到本地（startLoad），完成后进入合作配音的选择角色页面。
 */
public abstract class LoadFile2Activity extends BaseActivity {

	protected Activity mActivity;
	/** 素材文件的本地目录 */
	protected String mBasePathString;
	/** 台词 xml 解析出来的素材信息 */
	protected VideoPlayerBean playerBean;
	protected String imgUrl;
	/** 需要配音的角色、作业 id */
	protected String dubbingRole;
	protected String hwId;
	/** 已经指定（或已配过）的角色 id */
	protected String[] roleIdArray;

	private HttpUtils downloadUtils;
	private HttpHandler<File> downloadHandler;
	private ProgressDialog loadDialog;

	@Override
	public void initLayout() {
		mActivity = this;
		setContentView(R.layout.activity_video_player2);
		ClassUtil.saveActivity(this);
	}

	@Override
	public void initBundleData() {
		mBasePathString = Constant.getBaseFilePath(this) + "video/";
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
		dubbingRole = getIntent().getStringExtra("intent_dubbingRole");
		if (dubbingRole == null) {
			dubbingRole = dubbingShared.getStringValue("role_type", null);
		}
		hwId = getIntent().getStringExtra("intent_hwId");
		if (hwId == null) {
			hwId = dubbingShared.getStringValue("homeworkId", null);
		}
		String roleIds = dubbingShared.getStringValue("roleIds", null);
		if (!TextUtils.isEmpty(roleIds)) {
			roleIdArray = roleIds.split(",");
		}
	}

	@Override
	public void initWeight() {
	}

	@Override
	public void initData() {
	}

	/** 本地文件路径：素材目录 + 地址最后一段（flv 换成 mp4，去掉空格），与播放页的算法一致 */
	private String getLocalPath(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		String name = url.substring(url.lastIndexOf("/") + 1).replace("flv", "mp4");
		return (mBasePathString + name).replaceAll(" ", "");
	}

	/**
	 * 先下载视频再下载音频（地址为空的不下载），都完成后 finishLoad。
	 */
	public void startLoad(final String video, final String wav) {
		File dir = new File(mBasePathString);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (downloadUtils == null) {
			downloadUtils = new HttpUtils(60 * 1000);
		}
		loadDialog = new ProgressDialog(this);
		loadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadDialog.setMessage(getString(R.string.dubbing_file_loading));
		loadDialog.setMax(100);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (downloadHandler != null) {
					downloadHandler.cancel();
					downloadHandler = null;
				}
			}
		});
		loadDialog.show();
		download(video, new Runnable() {
			@Override
			public void run() {
				download(wav, new Runnable() {
					@Override
					public void run() {
						closeLoadDialog();
						finishLoad();
					}
				});
			}
		});
	}

	private void download(String url, final Runnable next) {
		final String target = getLocalPath(url);
		if (target == null) {
			next.run();
			return;
		}
		File old = new File(target);
		if (old.exists()) {
			old.delete();
		}
		downloadHandler = downloadUtils.download(url.replace(" ", "%20"), target, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if (loadDialog != null && total > 0) {
							loadDialog.setProgress((int) (current * 100 / total));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (!isFinishing()) {
							next.run();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						closeLoadDialog();
						if (!isFinishing()) {
							ToastUtils.show(mActivity, getString(R.string.dubbing_file_load_fail));
						}
					}
				});
	}

	private void closeLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			try {
				loadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		loadDialog = null;
	}

	/**
	 * 素材已下载：带上本地路径进入合作配音的选择角色页面。
	 */
	public void finishLoad() {
		if (playerBean == null || TextUtils.isEmpty(playerBean.getVideo())) {
			ToastUtils.show(this, getString(R.string.toast_notext));
			return;
		}
		playerBean.setVideoPath(getLocalPath(playerBean.getVideo()));
		playerBean.setAudioPath(getLocalPath(playerBean.getAudioNoSpeak()));
		if (imgUrl != null) {
			playerBean.setImgUrl(imgUrl.replaceAll(" ", "%20"));
		}
		Bundle b = new Bundle();
		b.putSerializable("bean", playerBean);
		Intent intent = new Intent(this, SelectActors2Activity.class);
		intent.putExtra("b", b);
		intent.putExtra("intent_dubbingRole", dubbingRole);
		intent.putExtra("intent_hwId", hwId);
		intent.putExtra("invitedState", getIntent().getStringExtra("invitedState"));
		intent.putExtra("ids", getIntent().getStringExtra("ids"));
		intent.putExtra("dubbingCo_id", getIntent().getStringExtra("dubbingCo_id"));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (downloadHandler != null) {
			downloadHandler.cancel();
		}
		closeLoadDialog();
		super.onDestroy();
	}
}
