/*
 * Shows the result screen after a dubbing is released, filling it from the UpServerBack object
 * passed in the intent. initBundleData must run before initData, because initData, onClick and
 * onNetSuccess all read serverBack. The WeChat button sends a transcoding request under the tag
 * "dubbingTranscodingForPhone", and its reply comes back through onNetSuccess or onNetError,
 * matched by that tag. The share button turns serverBack into a VoiceItem and opens ShareActivity
 * with it. The record link goes to a different screen depending on the caller passed in
 * INTENT_FROMACTIVITY.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.ShareActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.velranex.CoRecordActivity;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.UpServerBack;
import com.raltadex.ycode.utils.ClassUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音发布成功页面
 */
public class Release2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Boolean extra that defaults to false; when it is true, initData makes hwSuccess_reLayout
     * visible.
     */
    public static final String INTENT_ISHW = "intent_isHw"; //判断是不是画外音
    /**
     * String extra read only in onClick; only "coDubbingRecord" and FROMACTIVITY_MYRECORD lead
     * anywhere.
     */
    public static final String INTENT_FROMACTIVITY = "intent_fromActivity"; // 判断是哪个活动出来的
    public static final String FROMACTIVITY_MYRECORD = "fromActivity_myRecord"; //来自我的记录
    public static final String FROMACTIVITY_FILMHW = "fromActivity_filmHw";//影视画外音
    public static final String KEY_record = "record";

    private RelativeLayout hwSuccess_reLayout;//画外音配音成功成功页
    private TextView lookCooperationRecord_tv;//合作配音记录

    private ImageView back;
    /**
     * Null until initBundleData runs, then it is the source for the title, the rating, the
     * transcoding id and the share item.
     */
    private UpServerBack serverBack;
    private RatingBar commentBar;
    private CircleImageView userPhoto;
    private TextView userName;
    private ImageView weixin;
    private TextView tvHint;
    private ImageView velranex;
    private TextView tvTitle;
    /**
     * Filled only by the success callback in getMoreData, from the first element of the response
     * data.
     */
    private PlazeBean.VoiceItemMore itemMore;
    /**
     * Built in onNetSuccess only after a non-empty transcoding address arrives.
     */
    VoiceItem shareItem;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_release2);
    }

    @Override
    public void initWeight() {
        userPhoto = (CircleImageView) findViewById(R.id.imv_slidingMenuFragment_myPhoto);
        userName = (TextView) findViewById(R.id.tv_user_name);
        commentBar = (RatingBar) findViewById(R.id.seekbar_company_star);
        weixin = (ImageView) findViewById(R.id.img_weixin);
        tvHint = (TextView) findViewById(R.id.hint_submitSuccess_tv);
        velranex = (ImageView) findViewById(R.id.img_velranex);
        tvTitle = (TextView) findViewById(R.id.tv_title_text);
        back = (ImageView) findViewById(R.id.home_sm);
        hwSuccess_reLayout = (RelativeLayout) findViewById(R.id.hwSuccess_reLayout);
        lookCooperationRecord_tv = (TextView) findViewById(R.id.look_cooperationDubbing_record_tv);


        back.setOnClickListener(this);
        weixin.setOnClickListener(this);
        velranex.setOnClickListener(this);
        lookCooperationRecord_tv.setOnClickListener(this);
        ClassUtil.deleteAllActivity();

    }

    @Override
    public void initBundleData() {
        // getBundleExtra gives null when there is no "bundle" extra, so this line then throws a
        // NullPointerException.
        serverBack = (UpServerBack) getIntent().getBundleExtra("bundle").getSerializable("upback");
    }

    @Override
    public void initData() {
        tvTitle.setText(serverBack.getCname());
        userName.setText(AccentZSharedPreferences.getStuName(this));
        // The server score goes through DubbingUtil to become the number of stars the RatingBar
        // shows.
        commentBar.setRating(DubbingUtil.getStarsByFloatScore(serverBack.getScore()));
        // The avatar path is the stored domain, a slash, then the stored student id with ".jpg"
        // added; for example, domain d and id 42 end in "d/42.jpg". The launcher icon is used both
        // while loading and on error.
        String headurl = "http://head.avatars.example/" + AccentZSharedPreferences.getDomain(this) + "/" + AccentZSharedPreferences.getStuId(this) + ".jpg";
        GlideUtils.loadImage(GlideUtils.getRequestManager(this), headurl, userPhoto, R.drawable.ic_launcher, R.drawable.ic_launcher);
        //判断是不是合作
        if (TextUtils.isEmpty(getIntent().getStringExtra("dubbingCo_id"))) {//合作ID
            tvHint.setText("合作配音已发布，\n你可以在【我的配音记录】中查看");

        }
        //判断是不是画外音
        if (getIntent().getBooleanExtra(INTENT_ISHW, false)) {
            hwSuccess_reLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Replies with any other tag are ignored here.
        if (tag.equals("dubbingTranscodingForPhone")) {
            // videoUrl stays empty unless the "result" field equals 1. A parse failure also leaves
            // it empty, so the check below shows the error toast again.
            String videoUrl = "";
            try {
                JSONObject obj = new JSONObject(result);
                if (obj.optInt("result") == 1) {
                    videoUrl = obj.optString("data");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                ToastUtils.show(this, "视频地址请求出错,请稍后重试");
            }
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtils.show(this, "视频地址请求出错,请稍后重试");
            } else {
                setTrue();
                //转码成功
                shareItem=retutnItem(serverBack);
                shareItem.shareIcon = replaceShareUrlStr(shareItem.shareIcon,"_small.jpg");//替换

                getImage(shareItem);
            }
        }

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        if (tag.equals("dubbingTranscodingForPhone")) {
            ToastUtils.show(this, "视频地址请求出错,请稍后重试");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_sm:
                finish();
                break;
            case R.id.img_weixin:
                //转为MP4
                flv2Mp4(serverBack.getId());
                break;
            case R.id.img_velranex:
                //SHARE START
                Intent share_intt = new Intent(this, ShareActivity.class);
                // A new VoiceItem is built from serverBack on each click, so this path does not
                // use shareItem.
                share_intt.putExtra("item", retutnItem(serverBack));
                startActivity(share_intt);
             break;
            case R.id.look_cooperationDubbing_record_tv:
                // Any value other than the two checked below, including null, makes the click do
                // nothing but log; String.valueOf logs a missing extra as "null".
                String fromActivity = getIntent().getStringExtra(INTENT_FROMACTIVITY);
                Log.e("点击了配音记录按钮", String.valueOf(fromActivity));
                if ("coDubbingRecord".equals(fromActivity)) {
                    Intent intent = new Intent(this, CoRecordActivity.class);
                    intent.putExtra("dubbingRecordType", "cooperationDubbingRecord");
                    startActivity(intent);
                } else if (FROMACTIVITY_MYRECORD.equals(fromActivity)) {
                // Coming from the user's own record list, this returns to it instead of opening a
                // new screen.
                onBackPressed();
                }
                break;
        }
    }


    private void flv2Mp4(String playId) {
        // An empty or null id shows a toast and sends no request. Otherwise the id is the only
        // element of the request body.
        if (TextUtils.isEmpty(playId)) {
            ToastUtils.show(this, "数据加载异常，请检查网络");
        } else {
            LinkedList<String> body = new LinkedList<String>();
            body.add(playId);
            requestHttp("dubbingTranscodingForPhone", body);
        }
    }

    private void getMoreData(String id) {
        LinkedList<String> bodyList = new LinkedList<String>();
        bodyList.add(id);
        // This request uses its own callback, so onNetSuccess never sees this tag. Both paths
        // close the progress dialog.
        requestHttp("findDubbingRecordForPhone", bodyList, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                ShowDialogUtil.closeProgress();
                ToastUtils.show(Release2Activity.this, getString(R.string.get_failed_please_check));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                ShowDialogUtil.closeProgress();
                // An empty reply leaves itemMore and the title unchanged.
                if (TextUtils.isEmpty(arg0.result)) {
                    return;
                }
                MyLog.e("分享需要", arg0.result);
                PlazeBean bean = Commutil.useJsonReader(arg0.result, PlazeBean.class);
                // Only the first record is used, and its cname replaces the title set in initData.
                itemMore = bean.data.get(0);
                tvTitle.setText(itemMore.cname);
            }
        });
    }

    /**
     * Copies a plaza record into a VoiceItem. messageNum and praiseNum are strings parsed with
     * Integer.parseInt, so a null or non-numeric value throws NumberFormatException. The record's
     * userName becomes realName, and imgUrl doubles as shareIcon.
     */
    private VoiceItem retutnItem(PlazeBean.VoiceItemMore v) {

        VoiceItem vv = new VoiceItem();
        vv.actorName = v.actorName;
        vv.className = v.className;
        vv.cname = v.cname;
        vv.createTime = v.createTime;
        vv.dubbingInfoId = v.dubbingInfoId;
        vv.dubbingUserId = v.dubbingUserId;
        vv.id = v.id;
        vv.imgUrl = v.imgUrl;
        vv.messageNum = Integer.parseInt(v.messageNum);
        vv.praiseNum = Integer.parseInt(v.praiseNum);
        vv.realName = v.userName;
        vv.score = v.score;
        vv.shareIcon = v.imgUrl;
        vv.urlPath = v.urlPath;
        vv.videoUrl = v.videoUrl;
        return vv;
    }

    /**
     * Builds a VoiceItem from the release result. Fields that UpServerBack lacks, such as
     * actorName, the counts, urlPath and videoUrl, keep VoiceItem's defaults. realName comes from
     * the stored student name, and imgUrl also serves as shareIcon. The input and the result are
     * both logged.
     */
    private VoiceItem retutnItem(UpServerBack v) {
        Utils.Loge(getClass(), v.toString());
        VoiceItem vv = new VoiceItem();
        vv.cname = v.getCname();
        vv.createTime = v.getCreateTime();
        vv.dubbingInfoId = v.getDubbingInfoId();
        vv.dubbingUserId = v.getDubbingUserId();
        vv.id = v.getId();
        vv.imgUrl = v.getImgurl();
        vv.realName = AccentZSharedPreferences.getStuName(this);
        vv.shareIcon = v.getImgurl();
        Utils.Loge(getClass(), vv.toString() + "  =========== ");
        return vv;
    }


}
