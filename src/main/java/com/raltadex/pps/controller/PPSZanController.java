/*
 * Likes, comments on and shares a pps work on behalf of any BaseActivity. A like updates the
 * screen before the reply arrives. zan raises the shown count, swaps in the liked icon, flashes
 * the "+1" view and sends the request through the activity. The page must then pass the reply to
 * onZanResult, which puts the old count and icon back on failure. zanItem and tvZan carry that
 * state between the two calls, so a second zan before the reply replaces them.
 */
package com.raltadex.pps.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShareUtil;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.ui.PPSCommentActivity;
import com.raltadex.upload.StreamTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.LinkedList;

/**
 * 拍拍说作品的点赞、评论、分享（详情页、作品列表、上传成功页共用）。
 * 点赞（savePaipaisthumbsUp）先在界面上加一（“+1”飘一下，图标变成已赞），服务器回复 result 不是 "1"
 * 时再改回来；回复由页面的 onNetSuccess 交给 {@link #onZanResult(String)}。
 */
public class PPSZanController {

    /** 分享目标：1 QQ 好友，2 QQ 空间，3 微信好友，4 微信朋友圈 */
    public static final int SHARE_QQ = 1;
    public static final int SHARE_QQZONE = 2;
    public static final int SHARE_WEIXIN = 3;
    public static final int SHARE_WEIXINQUAN = 4;

    /**
     * share fills this template: %1$s is the work id, %2$s the user's domain, and %3$s the school
     * URL without scheme or trailing slash.
     */
    private static final String SHARE_URL =
            "http://share.speakapp.example/getPaipaiShare.action?recordId=%1$s&domain=%2$s&domainUrl=%3$s";

    private final BaseActivity activity;
    /**
     * Bound to the looper of the thread that creates the controller; the delayed "+1" hide runs
     * there.
     */
    private final Handler handler = new Handler();
    /**
     * The item and count view of the last like sent. onZanResult reads them to undo the change
     * shown on screen.
     */
    private Ppsitem zanItem;
    private TextView tvZan;

    public PPSZanController(BaseActivity activity) {
        this.activity = activity;
    }

    private boolean checkNetWork() {
        if (NetworkUtils.getNetWorkState(activity) < 0) {
            ToastUtils.show(activity, activity.getResources().getString(R.string.error_network_tishi5));
            return false;
        }
        return true;
    }

    /**
     * 点赞：已赞过的作品不再请求。参数：学生 id、学校域名、作品 id、作品所属学校域名。
     * tvJia1 可为 null（列表里没有“+1”）。
     */
    public void zan(Ppsitem item, final TextView tvJia1, TextView tvZan) {
        if (item == null) {
            return;
        }
        // Same liked test as the list: any state other than empty or "0".
        if (!TextUtils.isEmpty(item.thumbUpState) && !"0".equals(item.thumbUpState)) {
            ToastUtils.show(activity, activity.getString(R.string.pps_zan_already));
            return;
        }
        if (!checkNetWork()) {
            return;
        }
        // Stored before the request so the reply can find them; a newer like replaces them.
        this.zanItem = item;
        this.tvZan = tvZan;
        if (tvZan != null) {
            // Only the shown count changes; item.pointNumber keeps its old value. For example,
            // "12" shows 13, and text that is not a number shows 1.
            tvZan.setText(String.valueOf(parse(item.pointNumber) + 1));
            showZanIcon(tvZan, true);
        }
        showJia1(handler, tvJia1);
        // The body order matters: student id, the user's domain, the work id, then the work's
        // domain, or the user's own domain when the work's is empty.
        LinkedList<String> body = new LinkedList<String>();
        body.add(AccentZSharedPreferences.getStuId(activity));
        body.add(AccentZSharedPreferences.getDomain(activity));
        body.add(String.valueOf(item.id));
        body.add(TextUtils.isEmpty(item.domain) ? AccentZSharedPreferences.getDomain(activity) : item.domain);
        activity.requestGetNetData(PPSConstants.PPS_METHOD_ZAN, body, false);
    }

    /** “+1”飘一下：显示 tvJia1（可为 null），800 毫秒后隐藏（微视频点赞也用） */
    public static void showJia1(Handler handler, final TextView tvJia1) {
        if (tvJia1 != null) {
            tvJia1.setVisibility(View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvJia1.setVisibility(View.GONE);
                }
            }, 800);
        }
    }

    /** 分享开关打开时为 true，关着时提示并返回 false（微视频分享也用） */
    public static boolean canShare(Context context) {
        if (!AccentZSharedPreferences.getIsShare(context)) {
            ToastUtils.show(context, context.getString(R.string.share_disable));
            return false;
        }
        return true;
    }

    /** 点赞的回复（result）："1" 成功；否则把界面上加的一去掉 */
    public void onZanResult(String result) {
        // Only the exact text "1" counts as success. Null or any other reply restores the count
        // from the unchanged item.pointNumber.
        if ("1".equals(result)) {
            ToastUtils.show(activity, activity.getString(R.string.toast_zan_success));
        } else {
            if (tvZan != null && zanItem != null) {
                tvZan.setText(zanItem.pointNumber);
                showZanIcon(tvZan, false);
            }
            ToastUtils.show(activity, activity.getString(R.string.zan_fail));
        }
        // Cleared so that a later reply cannot touch this view; zanItem is kept.
        tvZan = null;
    }

    private void showZanIcon(TextView tv, boolean zaned) {
        Drawable able = activity.getResources().getDrawable(zaned ? R.drawable.paitsadallzan : R.drawable.paitsaidzan);
        // Same size as the icon shown before (a list row draws it smaller than its own size).
        Drawable old = tv.getCompoundDrawables()[0];
        if (old != null) {
            able.setBounds(old.getBounds());
        } else {
            able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
        }
        tv.setCompoundDrawables(able, null, null, null);
    }

    private static int parse(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            return 0;
        }
    }

    /** 打开评论页，评论数量由评论页的结果（请求码 110）带回 */
    public void comment(Ppsitem item) {
        if (!checkNetWork()) {
            return;
        }
        Intent intent = new Intent(activity, PPSCommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(PPSConstants.KEY_INTENT_BUNDER_PPSITEM, item);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, PPSConstants.REQUESTCODE_COMMENT);
    }

    /** 选择分享目标后分享 */
    public void share(final Ppsitem item) {
        if (!canShare(activity)) {
            return;
        }
        // The array order must match the type numbers, because dialog item 0 is sent as type 1,
        // and so on.
        String[] targets = activity.getResources().getStringArray(R.array.pps_share_targets);
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.pps_share_title))
                .setItems(targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(item, which + 1);
                    }
                }).show();
    }

    /** 分享到 type（1 QQ 好友，2 QQ 空间，3 微信好友，4 微信朋友圈） */
    public void share(Ppsitem item, final int type) {
        if (item == null || !checkNetWork()) {
            return;
        }
        String schoolUrl = AccentZSharedPreferences.getSchoolUrl(activity);
        if (schoolUrl == null) {
            schoolUrl = "";
        }
        if (schoolUrl.startsWith("http://")) {
            schoolUrl = schoolUrl.substring(7);
        }
        if (schoolUrl.endsWith("/")) {
            schoolUrl = schoolUrl.substring(0, schoolUrl.length() - 1);
        }
        final String shareUrl = String.format(SHARE_URL, item.id + "", AccentZSharedPreferences.getDomain(activity), schoolUrl);
        final String title = activity.getString(R.string.pps_share_content_title, item.userName == null ? "" : item.userName);
        // Uses the description first, then the title, then an empty string.
        final String content = TextUtils.isEmpty(item.describe) ? (item.title == null ? "" : item.title) : item.describe;
        // The query asks for a 100 by 100 filled thumbnail of the picture. With no picture the
        // address is empty.
        final String imgUrl = item.picUrl == null ? "" : item.picUrl + "?x-oss-process=image/resize,m_fill,w_100,h_100";
        // Any type other than 1 to 4 does nothing.
        if (type == SHARE_QQ) {
            ShareUtil.qqShare(activity, title, content, shareUrl, imgUrl);
        } else if (type == SHARE_QQZONE) {
            ShareUtil.qqZoneShare(activity, title, content, shareUrl, imgUrl);
        } else if (type == SHARE_WEIXIN || type == SHARE_WEIXINQUAN) {
            // 微信分享要缩略图，先下载作品图片
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    // Runs off the main thread. Any failure, including an empty or malformed
                    // address, yields a null bitmap, and the share still goes ahead with it.
                    try {
                        return StreamTool.getBitmapByBytes(getBytes(new URL(imgUrl).openStream()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    // onPostExecute runs on the main thread, where the share call is made.
                    if (type == SHARE_WEIXIN) {
                        ShareUtil.wxShare(activity, title, content, shareUrl, bitmap);
                    } else {
                        ShareUtil.wxQuanShare(activity, title, content, shareUrl, bitmap);
                    }
                }
            }.execute();
        }
    }

    /** 读出流中的全部字节并关闭流 */
    public static byte[] getBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Commutil.copyStream(is, out);
        } finally {
            // Closed in finally so the stream is released even when the copy throws; the stream is
            // consumed either way.
            is.close();
        }
        return out.toByteArray();
    }
}
