/*
 * Handles like, comment and share actions for a micro-video. zan updates the item and its count
 * view at once and sends "praiseMircoVideo"; onZanResult must later get the reply so a failure can
 * be reverted. Only the item and view from the latest zan call are remembered, so a failure
 * reverts that one. share asks which target to use and hands the item's title, description and
 * video URL to ShareUtil.
 */
package com.raltadex.microvideo.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShareUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.microvideo.ui.MVBaseActivity;
import com.raltadex.pps.controller.PPSZanController;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 微视频详情页的点赞、评论、分享。
 * 点赞（praiseMircoVideo）先在界面上加一（“+1”飘一下，图标变成已赞），服务器回复失败再改回来。
 */
public class MVZanController {

	private final MVBaseActivity activity;
	/**
	 * Remembered from the latest zan call so onZanResult knows what to revert; null until then.
	 */
	private MVListResponse.MVItem zanItem;
	private TextView tvZan;
	private final Handler handler = new Handler();

	public MVZanController(MVBaseActivity activity) {
		this.activity = activity;
	}

	/** 点赞：学生 id、学校域名、视频 id（精选视频用精选 id） */
	public void zan(MVListResponse.MVItem item, final TextView tvJia1, TextView tvZan) {
		this.zanItem = item;
		this.tvZan = tvZan;
		// Changed before the request is sent, so the count and icon update without waiting for the
		// server.
		item.isPraised = 1;
		item.praiseNum++;
		showZan(item);
		PPSZanController.showJia1(handler, tvJia1);
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(activity));
		body.add(AccentZSharedPreferences.getDomain(activity));
		// Order matters to the request: student id, domain, then the handpicked id when it is
		// non-zero, else videoId.
		body.add(item.video_choiceness_id != 0 ? String.valueOf(item.video_choiceness_id) : String.valueOf(item.videoId));
		activity.requestGetNetData("praiseMircoVideo", body, false);
	}

	/** 点赞的回复：status 为 0 是成功，否则把界面上加的一去掉 */
	public void onZanResult(String result) {
		boolean ok = false;
		try {
			// Unparsable text or a missing status gives -1, which counts as failure.
			ok = new JSONObject(result).optInt("status", -1) == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ok) {
			ToastUtils.show(activity, activity.getString(R.string.mv_zan_success));
		} else if (zanItem != null) {
			zanItem.isPraised = 0;
			// Example: 5 went to 6 on tap, and a failure brings it back to 5; it is floored at 0
			// so it can never show a negative count.
			zanItem.praiseNum = Math.max(0, zanItem.praiseNum - 1);
			showZan(zanItem);
			ToastUtils.show(activity, activity.getString(R.string.zan_fail));
		}
	}

	private void showZan(MVListResponse.MVItem item) {
		// Does nothing before the first zan call, when no count view has been given.
		if (tvZan == null) {
			return;
		}
		tvZan.setText(String.valueOf(item.praiseNum));
		Drawable able = activity.getResources().getDrawable(
				item.isPraised == 0 ? R.drawable.ic_mv_zan_normal : R.drawable.ic_mv_zan_checked);
		able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
		// The like icon sits above the number.
		tvZan.setCompoundDrawables(null, able, null, null);
	}

	/** 打开评论：评论弹窗由详情页显示，这里只在没有网络时提示 */
	public void comment(MVListResponse.MVItem item) {
		if (!activity.checkNetWork()) {
			return;
		}
	}

	/** 分享视频到微信好友、朋友圈或 QQ 好友 */
	public void share(final MVListResponse.MVItem item) {
		// Returns without a dialog when PPSZanController.canShare says no.
		if (!PPSZanController.canShare(activity)) {
			return;
		}
		String[] targets = activity.getResources().getStringArray(R.array.mv_share_targets);
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.mv_share_title))
				.setItems(targets, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String title = item.title;
						String content = item.describe;
						String url = item.videoUrl;
						// 0 and 1 send to WeChat with no image; any other choice goes to QQ with
						// the cover URL as the image.
						switch (which) {
							case 0:
								ShareUtil.wxShare(activity, title, content, url, null);
								break;
							case 1:
								ShareUtil.wxQuanShare(activity, title, content, url, null);
								break;
							default:
								ShareUtil.qqShare(activity, title, content, url, item.picUrl);
								break;
						}
					}
				}).show();
	}
}
