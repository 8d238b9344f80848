/*
 * Shows the result screen after a dubbing upload, built from the UpServerBack passed in the
 * "upback" intent extra. initData plays a star animation sized by the score and picks its texts by
 * the dubbing type stored in shared preferences; the injected view fields are filled by
 * ReleaseActivity$$ViewInjector. Sharing takes two steps: onClick stores the tapped view id and
 * flv2Mp4 sends the "dubbingTranscodingForPhone" request, then onNetSuccess checks for a returned
 * video URL and shareDubbing sends to the platform chosen by that stored id. Leaving the screen
 * for good clears the dubbing preferences and stops both animations.
 */
package com.raltadex.ycode.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.dubbing.ShareUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.WebShareModel;
import com.raltadex.accentz2.plaza.ShareActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.CoRecordActivity;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.bean.UpServerBack;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseActivity extends BaseActivity implements View.OnClickListener {

	public static final String KEY_record = "record";
	public static final String TAG = "ReleaseActivity";
	private ImageView back;
	private LinearLayout hwSuccess_reLayout;
	private TextView lookHwRecord_tv,hint_submitSuccess_tv,tvTitle;
    @InjectView(R.id.dubbing_level_bg_imgView)
    ImageView dubbingLevelBgImgView;
    @InjectView(R.id.dubbing_level_imgView)
    ImageView dubbingLevelImgView;
    @InjectView(R.id.dubbing_level_textView)
    TextView dubbingLevelTextView;
    @InjectView(R.id.hint_submitSuccess_tv2)
    TextView hintSubmitSuccessTv2;
    @InjectView(R.id.tv_report)
    TextView tvReport;
    private AnimationDrawable dubbingLevelBGAnim, dubbingLevelStarAnim;
    /**
     * Upload result from the intent; initData, sharing and retutnItem all read it, so it must be
     * set before initData runs.
     */
    private UpServerBack serverBack;
    private VoiceItem shareItem;
    /**
     * Id of the most recently clicked view; shareDubbing reads it when the transcoding response
     * arrives, so the platform is the one picked by the last click before that.
     */
    private int clickShareViewId;
    private PlazeBean.VoiceItemMore itemMore;

    @Override
	public void initLayout() {
		MyLog.i(TAG, "initLayout()");
		setContentView(R.layout.activity_release);
	}

	@Override
	public void initBundleData() {
		MyLog.i(TAG, "initBundleData()");
        // A missing extra leaves serverBack null, and initData then fails on its first read of it.
        serverBack = (UpServerBack) getIntent().getSerializableExtra("upback");
	}

	@Override
	public void initWeight() {
		MyLog.i(TAG, "initWeight()");
		tvTitle = (TextView) findViewById(R.id.title_textView);
		back = (ImageView) findViewById(R.id.back_imgView);
		hwSuccess_reLayout = (LinearLayout) findViewById(R.id.hwSuccess_linLayout);
		lookHwRecord_tv = (TextView) findViewById(R.id.look_homeWork_record_tv);
		hint_submitSuccess_tv=(TextView) findViewById(R.id.hint_submitSuccess_tv);

		back.setOnClickListener(this);
		lookHwRecord_tv.setOnClickListener(this);
		findViewById(R.id.shareQQFriends_tView).setOnClickListener(this);
		findViewById(R.id.shareQzone_tView).setOnClickListener(this);
		findViewById(R.id.shareWeChatFriends_tView).setOnClickListener(this);
		findViewById(R.id.shareWeChatMoments_tView).setOnClickListener(this);
		findViewById(R.id.shareSchool_tView).setOnClickListener(this);
	}

	@Override
	public void initData() {
		MyLog.i(TAG, "initData()");
        // Needs serverBack and the injected image and text views already assigned, since it reads
        // the score and sets animations on them.
        setDubbingLevelView();
		tvTitle.setText(serverBack.getCname());
		// This value is read from preferences that onDestroy clears when the screen closes.
		int dubbingType = new DubbingSharedPreferencesUtil(this).getDubbingType();
		// Types 3 and 11 get the cooperation score label, type 2 and the default the plain dubbing
		// score label; every branch makes the submit-success layout visible and only the strings
		// differ.
		switch (dubbingType) {
            case 2:
//			作业
                hwSuccess_reLayout.setVisibility(View.VISIBLE);
                lookHwRecord_tv.setText(getString(R.string.dubbingRecord_homeWork));
                hint_submitSuccess_tv.setText(getString(R.string.hint_submitSuccess));
                hintSubmitSuccessTv2.setText(getString(R.string.hint_submitSuccess02));
                tvReport.setText(getString(R.string.dubbing_score));
                break;
            case 3:
                hwSuccess_reLayout.setVisibility(View.VISIBLE);
                lookHwRecord_tv.setText(getString(R.string.dubbingRecord_cooperation));
                hint_submitSuccess_tv.setText(getString(R.string.hint_submitSuccess_co));
                hintSubmitSuccessTv2.setText(getString(R.string.hint_submitSuccess_co02));
                tvReport.setText(getString(R.string.cooperation_dubbing_score));
                break;
            case 11:
//			接受合作邀请
                hwSuccess_reLayout.setVisibility(View.VISIBLE);
                lookHwRecord_tv.setText(getString(R.string.dubbingRecord_cooperation));
                hint_submitSuccess_tv.setText(getString(R.string.hint_submitSuccess_co_accept));
                hintSubmitSuccessTv2.setText(getString(R.string.hint_submitSuccess_co_accept02));
                tvReport.setText(getString(R.string.cooperation_dubbing_score));
                break;
            default:
                hwSuccess_reLayout.setVisibility(View.VISIBLE);
                lookHwRecord_tv.setText(getString(R.string.dubbingRecord_default));
                hint_submitSuccess_tv.setText(getString(R.string.hint_submitSuccess_dubbingDefault));
                hintSubmitSuccessTv2.setText(getString(R.string.hint_submitSuccess_dubbingDefault02));
                tvReport.setText(getString(R.string.dubbing_score));
                break;
        }

	}

    private void setDubbingLevelView() {
        // The star count drives both the caption and the frame count; 3.0 or more stars reads
        // "Great!", anything lower "OK!".
        float starNum = DubbingUtil.getStarsByFloatScore(serverBack.getScore());
        if (starNum >= 3.0f) {
            dubbingLevelTextView.setText("Great!");
        } else {
            dubbingLevelTextView.setText("OK!");
        }

        dubbingLevelStarAnim = new AnimationDrawable();
        dubbingLevelStarAnim.setOneShot(true);
        // 按星级计算需要加载的动画帧数
        int needLoadImageNums = (int) (2 * starNum + 1);
        // Frames = (int)(2 * stars + 1): 2.5 stars gives 6 frames, star01 to star06; 0 stars still
        // gives one frame.
        for (int i = 1; i <= needLoadImageNums; i++) {
            String imageName;
            // Numbers below 10 get a leading zero, so frame 10, first reached at 4.5 stars, is
            // dubbing_level_star10.
            if (i<10){
                imageName="dubbing_level_star0" + i;
            }else{
                imageName="dubbing_level_star" + i;
            }
            Log.i(TAG, "setDubbingLevelView: imageName="+imageName);
            int imageId = Commutil.getDrawableResourceId(imageName, getBaseContext());
            // A name with no drawable resource gives -1 and that frame is skipped, so the
            // animation just gets shorter.
            if (imageId != -1) {
                // 将储存图片的id转化为drawable
                Drawable drawable = getResources().getDrawable(imageId);
                // 将drawable对象添加到动画对象
                dubbingLevelStarAnim.addFrame(drawable, 200);
            }
        }
        // One-shot at 200 ms per frame, so 6 frames play once over 1.2 s and stop on the last
        // star.
        dubbingLevelImgView.setBackground(dubbingLevelStarAnim);
        // Assumes the layout gives this view an AnimationDrawable background; the cast throws
        // otherwise.
        dubbingLevelBGAnim = (AnimationDrawable) dubbingLevelBgImgView.getBackground();
        dubbingLevelBGAnim.start();
        dubbingLevelStarAnim.start();
    }

    @Override
	public void onNetSuccess(String tag, String result) {
		MyLog.i(TAG, "onNetSuccess()");
		MyLog.i(TAG, "tag=" + tag);
		MyLog.i(TAG, "result=" + result);

		// Only the transcoding response is handled; other tags are logged and ignored.
		if (tag.equals("dubbingTranscodingForPhone")) {
			// 请求视频地址成功
            String videoUrl = "";
			try {
				JSONObject obj = new JSONObject(result);
				// A video URL counts only when "result" is 1; any other value or a parse failure
				// leaves it empty and the user gets the retry toast.
				if (obj.optInt("result") == 1) {
					videoUrl = obj.optString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
                ToastUtils.show(ReleaseActivity.this, "视频地址请求出错,请稍后重试");
			}
			if (TextUtils.isEmpty(videoUrl)) {
                ToastUtils.show(ReleaseActivity.this, "视频地址请求出错,请稍后重试");
			} else {
                // The share model is built from serverBack, and the platform comes from
                // clickShareViewId saved at click time.
                setTrue();
                shareItem = retutnItem(serverBack);
                WebShareModel webShareModel = ShareUtil.getDubbingShareModel(this, shareItem);
                shareDubbing(webShareModel);
			}

        }
    }

    private void shareDubbing(WebShareModel webShareModel) {
        // Each platform case first reports the dubbing id through tellShareContent, then opens the
        // share; shareWeChat's flag is false for a friend chat and true for Moments. Any other
        // stored id, such as the school share or the back button, shares nothing.
        switch (clickShareViewId) {
            case R.id.shareWeChatFriends_tView:
                ShareUtil.tellShareContent(ReleaseActivity.this,webShareModel.getDubbingId());
                ShareUtil.shareWeChat(ReleaseActivity.this, webShareModel, false);
                break;
            case R.id.shareWeChatMoments_tView:
                ShareUtil.tellShareContent(ReleaseActivity.this,webShareModel.getDubbingId());
                ShareUtil.shareWeChat(ReleaseActivity.this, webShareModel, true);
                break;
            case R.id.shareQzone_tView:
                ShareUtil.tellShareContent(ReleaseActivity.this,webShareModel.getDubbingId());
                ShareUtil.shareQzone(ReleaseActivity.this, webShareModel);
                break;
            case R.id.shareQQFriends_tView:
                ShareUtil.tellShareContent(ReleaseActivity.this,webShareModel.getDubbingId());
                ShareUtil.shareQQFriends(ReleaseActivity.this,webShareModel);
                break;
        }
    }

    @Override
	public void onNetError(String tag, HttpException exception, String msg) {
		MyLog.i(TAG, "onNetError()");
		MyLog.i(TAG, "tag=" + tag);
		MyLog.i(TAG, "arg0=" + exception);
		MyLog.i(TAG, "arg1=" + msg);
		// A failed transcoding request only tells the user to retry; nothing is shared.
		if (tag.equals("dubbingTranscodingForPhone")) {
            ToastUtils.show(ReleaseActivity.this, "视频地址请求出错,请稍后重试");
		}
	}

	@Override
	public void onClick(View v) {
		MyLog.i(TAG, "onClick()");
        // Recorded for every click, including back, because shareDubbing needs it later when the
        // asynchronous reply comes in.
        clickShareViewId = v.getId();
        switch (v.getId()) {
			case R.id.back_imgView:
				onBackPressed();
				break;
			case R.id.look_homeWork_record_tv:
				// 配音发布成功，点击查看页面提交内容。
				int dubbingType = new DubbingSharedPreferencesUtil(this).getDubbingType();
				switch (dubbingType) {
					case 3:
					case 11:
//						合作配音--跳转到合作配音查看页面
						Intent intent = new Intent(ReleaseActivity.this,CoRecordActivity.class);
						intent.putExtra("dubbingRecordType", "cooperationDubbingRecord");
						startActivity(intent);
						break;

					default:
						Intent myrecord = new Intent(ReleaseActivity.this,
								CoRecordActivity.class);
						myrecord.putExtra("dubbingRecordType", "MyDubbingRecord");
						startActivity(myrecord);
						break;
				}
                // Closes this screen after opening the record page, so pressing back there does
                // not return here.
                finish();
				break;
            case R.id.shareWeChatFriends_tView:
            case R.id.shareWeChatMoments_tView:
            case R.id.shareQzone_tView:
            case R.id.shareQQFriends_tView:
                // Sharing to outside platforms is gated by a stored preference flag; when it is
                // off only a toast appears and no request is sent.
                if (!AccentZSharedPreferences.getIsShare(getApplicationContext())) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.share_disable));
                } else {
                    flv2Mp4(serverBack.getId());
                }
                break;
            case R.id.shareSchool_tView:
                // School sharing skips transcoding and passes the converted VoiceItem straight to
                // ShareActivity.
                Intent share_intt = new Intent(ReleaseActivity.this, ShareActivity.class);
                share_intt.putExtra("item", retutnItem(serverBack));
                startActivity(share_intt);
                break;
        }
    }

    private void flv2Mp4(String playId) {
        // An empty id cannot be transcoded, so the user is told to check the network and no
        // request goes out.
        if (TextUtils.isEmpty(playId)) {
            ToastUtils.show(ReleaseActivity.this, "数据加载异常，请检查网络");
            return;
        }
        // 网络是否可用
        if (!HttpUtil.checkNetworkConnectionState(ReleaseActivity.this)) {
            ToastUtils.show(ReleaseActivity.this, getString(R.string.net_close));
        } else {
            // The id is the request's only body element; the reply comes back to onNetSuccess or
            // onNetError under this same tag.
            LinkedList<String> body = new LinkedList<>();
            body.add(playId);
            requestGetNetData("dubbingTranscodingForPhone", body);
        }
    }

    /*
     * 保存在本地的用户配音信息，退出去就清除。
	 */
	@Override
	protected void onDestroy() {
		MyLog.e(TAG, "onDestroy()\t清除保存在本地的配音数据");
		// The dubbing preferences are cleared when this screen closes, so later reads of the
		// dubbing type get whatever clear() leaves behind. A screen recreated after a turn still
		// reads them.
		if (isFinishing()) {
			new DubbingSharedPreferencesUtil(this).clear();
		}
        // Null checks cover a screen destroyed before setDubbingLevelView created the animations.
        if (dubbingLevelBGAnim != null) {
            dubbingLevelBGAnim.stop();
        }
        if (dubbingLevelStarAnim != null) {
            dubbingLevelStarAnim.stop();
        }
        super.onDestroy();
	}

    /**
     * 将发布成功时返回的UpServerBack转换为 VoiceItem
     */
    private VoiceItem retutnItem(UpServerBack back) {
        Utils.Loge(getClass(), back.toString());
        // Maps upload fields onto the item used for sharing: the displayed name comes from the
        // stored student name, not from the upload result, and the image url doubles as the share
        // icon.
        VoiceItem item = new VoiceItem();
        item.cname = back.getCname();
        item.createTime = back.getCreateTime();
        item.dubbingInfoId = back.getDubbingInfoId();
        item.dubbingUserId = back.getDubbingUserId();
        item.id = back.getId();
        item.imgUrl = back.getImgurl();
        item.realName = AccentZSharedPreferences.getStuName(this);
        item.shareIcon = back.getImgurl();
        Utils.Loge(getClass(), item.toString() + "  =========== ");
        return item;
    }

}
