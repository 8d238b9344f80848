/*
 * Shared base of the cooperative dubbing player pages. initBundleData gathers the dubbing
 * parameters. Once the inherited download has finished, finishLoad forwards the material and those
 * parameters to SelectActors2Activity. Subclasses inherit both steps and the layout set in
 * initLayout.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.ui.LoadFileActivity;
import com.raltadex.ycode.utils.ClassUtil;

/**
 * 合作配音的素材播放页（VideoPlayer2Activity）的基类：页面布局、合作配音的参数（需要的角色、
 * 作业 id、已配过的角色）。下载视频和无对白音频（startLoad）同 LoadFileActivity，完成后进入合作配音的选择角色页面。
 */
public abstract class LoadFile2Activity extends LoadFileActivity {

	protected Activity mActivity;
	/** 需要配音的角色、作业 id */
	protected String dubbingRole;
	protected String hwId;
	/** 已经指定（或已配过）的角色 id */
	protected String[] roleIdArray;

	@Override
	public void initLayout() {
		mActivity = this;
		setContentView(R.layout.activity_video_player2);
		ClassUtil.saveActivity(this);
	}

	@Override
	public void initBundleData() {
		super.initBundleData();
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
		dubbingRole = getIntent().getStringExtra("intent_dubbingRole");
		// An intent extra wins and the value saved in the dubbing preferences is the fallback;
		// both may be null.
		if (dubbingRole == null) {
			dubbingRole = dubbingShared.getStringValue("role_type", null);
		}
		hwId = getIntent().getStringExtra("intent_hwId");
		if (hwId == null) {
			hwId = dubbingShared.getStringValue("homeworkId", null);
		}
		String roleIds = dubbingShared.getStringValue("roleIds", null);
		// For example "3,5" gives {"3", "5"}; a missing or empty value leaves roleIdArray null.
		if (!TextUtils.isEmpty(roleIds)) {
			roleIdArray = roleIds.split(",");
		}
	}

	/**
	 * 素材已下载：带上本地路径进入合作配音的选择角色页面。
	 */
	@Override
	public void finishLoad() {
		// Without a video url there is nothing to play, so the page stays open and no navigation
		// happens.
		if (playerBean == null || TextUtils.isEmpty(playerBean.getVideo())) {
			ToastUtils.show(this, getString(R.string.toast_notext));
			return;
		}
		playerBean.setVideoPath(getLocalPath(playerBean.getVideo()));
		playerBean.setAudioPath(getLocalPath(playerBean.getAudioNoSpeak()));
		if (imgUrl != null) {
			// Only spaces are escaped, e.g. "a b.jpg" becomes "a%20b.jpg".
			playerBean.setImgUrl(imgUrl.replaceAll(" ", "%20"));
		}
		Bundle b = new Bundle();
		b.putSerializable("bean", playerBean);
		Intent intent = new Intent(this, SelectActors2Activity.class);
		intent.putExtra("b", b);
		intent.putExtra("intent_dubbingRole", dubbingRole);
		intent.putExtra("intent_hwId", hwId);
		// These three extras pass through unchanged from the intent that opened this page; absent
		// ones arrive as null.
		intent.putExtra("invitedState", getIntent().getStringExtra("invitedState"));
		intent.putExtra("ids", getIntent().getStringExtra("ids"));
		intent.putExtra("dubbingCo_id", getIntent().getStringExtra("dubbingCo_id"));
		startActivity(intent);
	}
}
