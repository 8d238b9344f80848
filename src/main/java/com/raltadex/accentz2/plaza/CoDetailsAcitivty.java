/*
 * Shows the details of one dubbing recording. It takes a VoiceItem from the launching intent,
 * reloads the full record from the network on every resume, fills the user, score, count and role
 * views, and then loads that user's other recordings into a horizontal list. Every response
 * arrives in onNetSuccess and is routed by request tag. A record load leads to a voice-list load,
 * the play button leads to transcoding and then video playback, and a praise result leads to an
 * animation. item, itemMore and playId describe the recording now on screen and change on list
 * taps and on results from the two list screens, while iv_player and mc are non-null only during
 * playback. With type 1, snapshots of the shown counts are collected in mList and returned as the
 * activity result on back.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.raltadex.accentz2.adapter.HisVoiceAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.view.RoundImageView;
import com.raltadex.accentz2.view.SpaceItemDecoration;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.view.RatingBarView;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配音Co页面
 */
public class CoDetailsAcitivty extends BaseActivity implements
		View.OnClickListener, HisVoiceAdapter.OnItemClickLitener {
	/**
	 * Recording passed in under the "data" extra. onNetSuccess and changeItemData overwrite its
	 * fields so that share, comment and praise actions target the recording now on screen.
	 */
	VoiceItem item;
	LinearLayout ll_defult;
	RoundImageView iv_userIcon;
	TextView tv_userName, tv_userInfo, tv_userCreateTime, tv_userZan,
			tv_gotuCo, tv_DubingRole, tv_waitDubingRole, tv_more, tv_title;
	LinearLayout ll_DubingRole;
	ImageView btn_player, iv_bg_player,refreshImage;
	VideoView iv_player;
	RecyclerView hls_listView;
	MediaController mc;
	PlazeBean hisBean;
	ScrollView scv_view;
	private TextView same_voice;
	TextView tv_comment, tv_share, tv_jia1;
	RelativeLayout rl_player,ll_WaitDubingRole;
	LinearLayout co_teatl;
	ImageView touming;
	/**
	 * When 1, onItemClick and onBackPressed add snapshots to mList, and the whole list is returned
	 * on back.
	 */
	int type = 0;// 为1时返回时带回数据
	RatingBarView rb_num;
	/**
	 * Filled in adapterDrawable and reused each time the praise icon is swapped, so the icon keeps
	 * the same size and spacing.
	 */
	private int dp22, dp5;
	ProgressBar prog = null;
	/**
	 * playId is the id of the recording that the play button sends for transcoding. It stays empty
	 * until a record is loaded, and in that case flv2Mp4 only shows a toast.
	 */
	String parims, comment, playId;
	private PlazeBean.VoiceItemMore mHisTempBean;
	/**
	 * Collects one snapshot per list tap and one more on back, all returned together under "list".
	 */
	private List<PlazeBean.VoiceItemMore> mList = new ArrayList<PlazeBean.VoiceItemMore>();
	private int isPareid = 0;
	/**
	 * The record now on screen, or null before the first load. The "same voice" and "more" links
	 * do nothing while it is null.
	 */
	PlazeBean.VoiceItemMore itemMore;

	/**
	 * Reads item.cname, so item must already have been read from the intent by initBundleData.
	 * adapterDrawable runs last because it sets drawables on views found here.
	 */
	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(item.cname);

		// The title bar's right image serves as the refresh button, handled in onClick.
		refreshImage = (ImageView) findViewById(R.id.right_imgView);
		refreshImage.setVisibility(View.VISIBLE);
		refreshImage.setOnClickListener(this);
		refreshImage.setBackgroundResource(R.drawable.title_refresh);

		ll_defult = (LinearLayout) findViewById(R.id.ll_defult);
		scv_view = (ScrollView) findViewById(R.id.sv_scrol);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_comment.setOnClickListener(this);
		rb_num = (RatingBarView) findViewById(R.id.rb_num);
		prog = (ProgressBar) findViewById(R.id.secondBar);
		same_voice = (TextView) findViewById(R.id.tv_some_voice);
		same_voice.setOnClickListener(this);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		iv_userIcon = (RoundImageView) findViewById(R.id.iv_userIcon);

		tv_userZan = (TextView) findViewById(R.id.tv_zan);
		tv_userZan.setOnClickListener(this);
		tv_jia1 = (TextView) findViewById(R.id.tv_jia1);
		tv_share = (TextView) findViewById(R.id.iv_share);
		tv_share.setOnClickListener(this);
		tv_userInfo = (TextView) findViewById(R.id.tv_userInfo);
		tv_userCreateTime = (TextView) findViewById(R.id.tv_userCreateTime);
		hls_listView = (RecyclerView) findViewById(R.id.hls_listView);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);// 设置水平方向
		hls_listView.setLayoutManager(manager);
		hls_listView.addItemDecoration(new SpaceItemDecoration(20));// 设置item间距
		btn_player = (ImageView) findViewById(R.id.iv_player_button);
		touming = (ImageView) findViewById(R.id.touming);
		rl_player = (RelativeLayout) findViewById(R.id.rl_player);
		iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
		btn_player.setOnClickListener(this);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_DubingRole = (TextView) findViewById(R.id.tv_DubingRole);
		ll_DubingRole = (LinearLayout) findViewById(R.id.ll_DubingRole);
		tv_gotuCo = (TextView) findViewById(R.id.tv_gotuCo);
		tv_waitDubingRole = (TextView) findViewById(R.id.tv_waitDubingRole);
		ll_WaitDubingRole = (RelativeLayout) findViewById(R.id.ll_WaitDubingRole);
		co_teatl = (LinearLayout) findViewById(R.id.co_teatl);
		co_teatl.setVisibility(View.VISIBLE);

		tv_more.setOnClickListener(this);
		tv_gotuCo.setOnClickListener(this);

		// The overlay stays visible until playback starts and is shown again by pausePlay.
		touming.setVisibility(View.VISIBLE);

		adapterDrawable();
	}

	/**
	 * 设置图片的比例
	 */
	private void adapterDrawable() {
		// The praise, comment and share icons share one size and the two arrows share another.
		// dp22 and dp5 are kept in fields so later icon swaps match these.
		dp5 = getResources().getDimensionPixelOffset(R.dimen.dp_5);
		int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp_8);
		int dp14 = getResources().getDimensionPixelOffset(R.dimen.dp_14);
		dp22 = getResources().getDimensionPixelOffset(R.dimen.dp_22);
		CommonUtil.setTextViewDrawble(tv_userZan,
				getResources().getDrawable(R.drawable.zan_normal), dp22,dp22, 1, dp5);
		CommonUtil.setTextViewDrawble(tv_comment,	getResources().getDrawable(R.drawable.comment_normal), dp22,dp22, 1, dp5);
		CommonUtil.setTextViewDrawble(tv_share,	getResources().getDrawable(R.drawable.share_normal), dp22,dp22, 1, dp5);
		CommonUtil.setTextViewDrawble(same_voice,	getResources().getDrawable(R.drawable.arrorw), dp8, dp14, 3, dp5);
		CommonUtil.setTextViewDrawble(tv_more,
				getResources().getDrawable(R.drawable.arrorw), dp8, dp14, 3, dp5);
	}

	@Override
	public void initBundleData() {
		// Every later method reads item, so the caller must supply a VoiceItem under "data".
		item = (VoiceItem) getIntent().getSerializableExtra("data");
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	public void initData() {

	}

	/**
	 * The body sends the record id, then the student id, in that order. The reply is handled under
	 * the same tag in onNetSuccess, which then chains requestHisVoice.
	 */
	public void initFindCoData(VoiceItem item) {
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(item.id);
		bodyList.add(AccentZSharedPreferences.getStuId(CoDetailsAcitivty.this));
		requestGetNetData("findDubbingRecordForPhoneCoV2", bodyList);
	}

	private void flv2Mp4(String playId) {
		// With no id there is nothing to transcode, so the user gets a toast and no request is
		// sent. Otherwise the reply goes to the dubbingTranscodingForPhone branch, which starts
		// playback.
		if (TextUtils.isEmpty(playId)) {
			ToastUtils.show(this, "数据加载异常，请检查网络");
		} else {
			LinkedList<String> body = new LinkedList<String>();
			body.add(playId);
			requestGetNetData("dubbingTranscodingForPhone", body);
		}
	}

	private void requestHisVoice(PlazeBean.VoiceItemMore temp) {
		LinkedList<String> bodyList = new LinkedList<String>();
		// Body order: dubbing user id, domain, the fixed value "0", then the student id. The reply
		// fills the horizontal list.
		bodyList.add(temp.dubbingUserId);
		bodyList.add(temp.domain);
		bodyList.add("0");
		bodyList.add(AccentZSharedPreferences.getStuId(CoDetailsAcitivty.this));
		requestGetNetData("queryHisVoiceForPhoneV2", bodyList);
	}

	private void requestCoRole() {
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(item.id);
		requestGetNetData("findHasDubbingActords", bodyList);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_user_voice);
	}

	// 点赞
	private void priser(final BaseActivity act, final TextView tv_src,
			final TextView tv_visibility) {
		// Fades the "+1" label from almost transparent to opaque over one second. When the fade
		// ends, it hides the label and switches the praise icon to the pressed image.
		tv_visibility.setVisibility(View.VISIBLE);
		AlphaAnimation anim = new AlphaAnimation(0.01f, 1.0f);
		anim.setDuration(1000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tv_visibility.setVisibility(View.INVISIBLE);
				CommonUtil.setTextViewDrawble(tv_src, getResources()
						.getDrawable(R.drawable.zan_pressed), dp22,dp22, 1, dp5);
			}
		});

		tv_visibility.startAnimation(anim);
		// Reloads the user's voice list for itemMore right after a successful praise.
		requestHisVoice(itemMore);
	}

	/**
	 * 数据请求成功
	 *
	 * @param tag
	 * @param result
	 */
	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("findDubbingRecordForPhoneCoV2")) {
			PlazeBean bean = null;
			try {
				// Parse errors are swallowed, which leaves bean null so the toast below is shown.
				bean = gson.fromJson(result, PlazeBean.class);
			} catch (Exception e) {
			}
			if (bean == null) {
				Toast.makeText(getApplicationContext(), "数据有些异常请稍后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				// Only the first record is used, so the response is expected to hold at least one
				// entry.
				itemMore = bean.data.get(0);
				GlideUtils.loadImage(GlideUtils.getRequestManager(this), itemMore.headPortraitUrl, iv_userIcon);
				playId = bean.data.get(0).id;
				GlideUtils.loadImage(GlideUtils.getRequestManager(this),
						replaceShareUrlStr(bean.data.get(0).imgUrl, "_big.jpg"),iv_bg_player);
				// The message and praise counts arrive as strings and go through
				// StringUtils.toLong before formatting. sharecount is already numeric.
				tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong((itemMore.messageNum))));
				tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong((itemMore.praiseNum))));
				tv_share.setText(DubbingUtil.transform2Wang2(itemMore.sharecount));

				// praisestate 1 means the student has already praised this recording, so isPareid
				// is set and the pressed icon is shown.
				if (itemMore.praisestate == 1) {
					isPareid = 1;
					CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_pressed), dp22,dp22, 1, dp5);
				} else {

					CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_normal), dp22,dp22, 1, dp5);
				}
				tv_userName.setText(itemMore.cname);
				tv_userInfo.setText(itemMore.userName + "  "+ itemMore.className);
				tv_userCreateTime.setText(itemMore.createTime);
				rb_num.setRating(
						DubbingUtil.getStarsByFloatScore(itemMore.score),
						this);
				tv_title.setText(itemMore.cname);
				// Copies the loaded record into item so that later share, comment and praise
				// actions use the server's values.
				item.id = itemMore.id;
				item.className = itemMore.className;
				item.praiseNum = Integer.parseInt(itemMore.praiseNum);
				item.messageNum = Integer.parseInt(itemMore.messageNum);
				item.createTime = itemMore.createTime;
				item.videoUrl = itemMore.videoUrl;
				item.urlPath = itemMore.urlPath;
				item.actorName = itemMore.actorName;
				item.dubbingInfoId = itemMore.dubbingInfoId;
				item.shareIcon = itemMore.imgUrl;
				item.cname = itemMore.cname;
				item.realName = itemMore.userName;
				item.dubbingUserId = itemMore.dubbingUserId;
				try {
					// Joins comma-separated names one per line, so "A,B,C" becomes "A\nB\nC". An
					// empty name string splits to one empty element, gives "", and hides the
					// block. A null actorName throws inside the try and leaves visibility as it
					// was.
					String[] actorsNames = itemMore.actorName.split(",");
					String txt = "";
					for (int i = 0; i < actorsNames.length; i++) {
						txt += actorsNames[i];
						if (i != actorsNames.length - 1) {
							txt += "\n";
						}
					}
					if (!txt.equals("")) {
						ll_DubingRole.setVisibility(View.VISIBLE);
						tv_DubingRole.setText(txt);
					} else {
						ll_DubingRole.setVisibility(View.GONE);
					}
				}catch (Exception e){
				}
				try{
					// Same joining as above for names still waiting to be dubbed. An empty string
					// hides both the row and the text.
					if(!itemMore.actorNameNo.equals("")){
						String[] actorsNamenos = itemMore.actorNameNo.split(",");
						String txtno = "";
						for (int i = 0; i < actorsNamenos.length; i++) {
							txtno += actorsNamenos[i];
							if (i != actorsNamenos.length - 1) {
								txtno += "\n";
							}
						}
						if (!txtno.equals("")) {
							ll_WaitDubingRole.setVisibility(View.VISIBLE);
							tv_waitDubingRole.setVisibility(View.VISIBLE);
							tv_waitDubingRole.setText(txtno);
						} else {
							ll_WaitDubingRole.setVisibility(View.GONE);
							tv_waitDubingRole.setVisibility(View.GONE);
						}
					}else{
						ll_WaitDubingRole.setVisibility(View.GONE);
						tv_waitDubingRole.setVisibility(View.GONE);
					}
				}catch (Exception e){
				}
				// The second request in the chain; its reply fills the horizontal list.
				requestHisVoice(itemMore);
			}

		} else if (tag.equals("queryHisVoiceForPhoneV2")) {//查询他的配音列表
			try {
				// If parsing throws, the assignment is skipped and hisBean keeps the value from
				// the previous successful load.
				hisBean = gson.fromJson(result, PlazeBean.class);
			} catch (Exception e) {
			}
			if (hisBean == null) {
				Toast.makeText(getApplicationContext(), "服务器数据有点异常，请稍后重试",
						Toast.LENGTH_SHORT).show();
			} else {
				if (hisBean.data == null) {
					// A missing list becomes empty so the adapter and the size check below still
					// work.
					hisBean.data = new ArrayList<>();
				}
				HisVoiceAdapter hisAdapter = new HisVoiceAdapter(this);
				hisAdapter.setListData(hisBean.data);
				hisAdapter.setOnItemClickLitener(this);
				hls_listView.setAdapter(hisAdapter);
				// The "more" link appears only at six or more entries: 5 hides it, 6 shows it.
				if (hisBean.data.size() < 6) {
					tv_more.setVisibility(View.GONE);
				} else {
					tv_more.setVisibility(View.VISIBLE);
				}
			}
		} else if (tag.equals("ifHasPraiseTodayForPhone")) {//点赞结果
			try {
				JSONObject obj = new JSONObject(result);
				// Result 1 means the praise was accepted: the count is replaced by data.praiseNum,
				// the state is marked as praised and the animation plays. Any other code shows the
				// already-praised toast.
				int resultCode = obj.optInt("result");
				switch (resultCode) {
				case 1:
					JSONObject subObj = obj.optJSONObject("data");
					int praiseNum = subObj.optInt("praiseNum");
					tv_userZan.setText("" + praiseNum);
					isPareid = 1;
					priser(this,tv_userZan,tv_jia1);
					break;
				default:
					ToastUtils.show(this,
							getResources().getString(R.string.toast_zan_yidian));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag.equals("dubbingTranscodingForPhone")) {//flv转mp4
			String videoUrl = "";
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				// Uses the transcoded URL only when result is 1 and data is non-empty. Otherwise
				// it falls back to item.videoUrl. The cover and overlay are hidden before playback
				// starts.
				if (resultCode == 1) {
					videoUrl = obj.optString("data");
				}
				if (TextUtils.isEmpty(videoUrl)) {
					videoUrl = item.videoUrl;
				}
				rl_player.setVisibility(View.GONE);
				touming.setVisibility(View.GONE);
				player(videoUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onNetError(String tag, HttpException exception, String message) {
		// Praise failures get their own message; every other tag shares a generic one.
		if (tag.equals("ifHasPraiseTodayForPhone")) {
			ToastUtils.show(this, "网络异常，点赞失败");
		}else{
			ToastUtils.show(this, "网络异常，请重试");
		}
	}
	private void refreshData(){
		// Resets the praise icon to normal first; the reload then sets it to pressed if
		// praisestate is 1.
		CommonUtil.setTextViewDrawble(tv_userZan,getResources().getDrawable(R.drawable.zan_normal), dp22,dp22, 1, dp5);
		scv_view.scrollTo(0, 0);
		// Reloads by item.id, which after a list tap or a returned result points at the recording
		// now on screen.
		initFindCoData(item);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so counts changed on the comment or list screens are reloaded when
		// the user comes back.
		super.onResume();
		refreshData();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_imgView:
			onBackPressed();
			break;
		case R.id.iv_share:
			showShareWindows(item);
			break;
		case R.id.iv_player_button:// 播放
			flv2Mp4(playId);
			break;
		case R.id.tv_zan:// 点赞
			requestPraise(item.id);
			break;
		case R.id.tv_comment: {// 评论
			pausePlayer();
			Intent intt = new Intent(this, CommendListActivity.class);
			intt.putExtra("data", item);
			startActivity(intt);
		}
			break;
		case R.id.tv_some_voice://他相关的配音。
			// Request code 99 is the one onActivityResult accepts.
			if (itemMore != null) {
				pausePlayer();
				Intent intts = new Intent(this, SameVoiceActivity.class);
				intts.putExtra("data", itemMore);
				intts.putExtra("realName", item.realName);
				startActivityForResult(intts, 99);
			}
			break;
		case R.id.tv_more://配音列表右边文字
			if (itemMore != null) {
				pausePlayer();
				Intent more_intt = new Intent(this, HisVoiceActivity.class);
				more_intt.putExtra("userId", itemMore);
				// The whole itemMore record is passed under the key "userId".
				more_intt.putExtra("realName", item.realName);
				startActivityForResult(more_intt, 99);
			}
			break;
		case R.id.right_imgView://刷新
			pausePlayer();
			refreshData();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		pausePlayer();
		// Snapshots the counts as currently shown, read from the TextViews rather than from the
		// bean.
		if (type == 1) {
			comment = tv_comment.getText().toString();
			parims = tv_userZan.getText().toString();
			mHisTempBean = new PlazeBean.VoiceItemMore();
			mHisTempBean.messageNum = comment;// 评论数
			mHisTempBean.praiseNum = parims;
			mHisTempBean.createTime = tv_userCreateTime.getText().toString();
			try {
				// If tv_share text is not a plain integer, parseInt throws. Because the
				// praisestate line follows in the same try, it is then left unset too.
				mHisTempBean.sharecount = Integer.parseInt(tv_share.getText().toString());
				mHisTempBean.praisestate = isPareid;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mList.add(mHisTempBean);
			Intent in = getIntent();
			Bundle bundle = new Bundle();
			// Reuses the launching intent as the result and adds the accumulated list to it.
			bundle.putSerializable("list", (Serializable) mList);
			in.putExtras(bundle);
			setResult(RESULT_OK, in);
		}
		finish();
	}

	/**
	 * 接收其它配音页面的带回来返回来的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The scroll reset happens for any result, but only request 99 with data updates the page.
		scv_view.scrollTo(0, 0);
		if (data != null && requestCode == 99) {
			// Expects a VoiceItemMore under "data" from either list screen.
			PlazeBean.VoiceItemMore tempItem = (PlazeBean.VoiceItemMore) data.getSerializableExtra("data");
			tv_comment.setText(tempItem.messageNum);
			tv_userZan.setText(tempItem.praiseNum);
			tv_userName.setText(tempItem.cname);
			tv_userInfo.setText(tempItem.userName + "  " + tempItem.className);
			tv_userCreateTime.setText(tempItem.createTime);
			rb_num.setRating(
					DubbingUtil.getStarsByFloatScore(tempItem.score), this);

			GlideUtils.loadImage(GlideUtils.getRequestManager(this), replaceShareUrlStr(tempItem.imgUrl, "_big.jpg"), iv_bg_player);
			tv_title.setText(tempItem.cname);
			playId = tempItem.id;

			CommonUtil.setTextViewDrawble(tv_userZan,
					getResources().getDrawable(R.drawable.zan_normal), dp22,dp22, 1, dp5);
			// Makes the returned record current, resets the player UI to the cover, and reloads
			// the voice list for that record's user. No full record reload is made here.
			changeItemData(tempItem);
			pausePlay();
			requestHisVoice(tempItem);
		}
	}

	@SuppressLint("NewApi")
	private void player(String videoUrl) {
		if (iv_player == null) {
			iv_player = (VideoView) findViewById(R.id.iv_voice_player);
		}
		if (mc == null) {
			mc = new MediaController(this, false);
			iv_player.setMediaController(mc);
		}
		mc.setVisibility(View.GONE);
		mc.setAnchorView(iv_player);
		iv_player.setVideoURI(Uri.parse(videoUrl));
		iv_player.requestFocus();
		btn_player.setVisibility(View.GONE);
		prog.setVisibility(View.VISIBLE);
		iv_player.start();
		// Returning true marks the error as handled, so the completion listener is not also
		// called.
		iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
				pausePlayer();
				ToastUtils.show(CoDetailsAcitivty.this, "视频播放出错，请稍后重试");
				return true;
			}
		});
		iv_player
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						pausePlayer();
						ToastUtils.show(CoDetailsAcitivty.this, "播放完毕");
					}
				});

		iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mediaPlayer) {
				mediaPlayer
						.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
							@Override
							public void onBufferingUpdate(MediaPlayer mp,
									int percent) {
								if (mc != null) {
									mc.setVisibility(View.GONE);
								}
								// getCurrentPosition is in milliseconds. Once playback passes 2
								// ms, the spinner is hidden and the controls are shown.
								if (mp.getCurrentPosition() >= 2) {
									prog.setVisibility(View.GONE);
									if (mc != null) {
										mc.setVisibility(View.VISIBLE);
									}
								}
							}
						});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePlayer();
	}
	public void pausePlayer(){
		// Does anything only while a player is held. It drops the VideoView reference so the next
		// player call finds the view again. onPause, onDestroy and several clicks call it.
		if (iv_player != null) {
			pausePlay();
			iv_player.setOnTouchListener(null);
			iv_player.setOnClickListener(null);
			iv_player.pause();
			iv_player = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pausePlayer();
	}

	private void pausePlay(){
		// Puts the UI back to cover, overlay and play button, and discards the controller so
		// player creates a new one.
		prog.setVisibility(View.GONE);
		if (mc != null) {
			mc.setVisibility(View.GONE);
			try {
				mc.setEnabled(false);
			} catch (Exception e) {
			}
			mc = null;
		}
		rl_player.setVisibility(View.VISIBLE);
		touming.setVisibility(View.VISIBLE);
		btn_player.setVisibility(View.VISIBLE);
	}

	/**
	 * 在当前页面显示配音列表中选中的配音
	 */
	@Override
	public void onItemClick(View view, int position) {
		// Before switching, saves a snapshot of the recording being left, in the same way as
		// onBackPressed.
		if (type == 1) {
			comment = tv_comment.getText().toString();
			parims = tv_userZan.getText().toString();
			mHisTempBean = new PlazeBean.VoiceItemMore();
			mHisTempBean.messageNum = comment;// 评论数
			mHisTempBean.praiseNum = parims;
			try {
				mHisTempBean.sharecount = Integer.parseInt(tv_share.getText().toString());
				mHisTempBean.praisestate = isPareid;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHisTempBean.createTime = tv_userCreateTime.getText().toString();
			mList.add(mHisTempBean);
		}
		// position indexes hisBean.data, the list that was last given to the adapter.
		PlazeBean.VoiceItemMore hisTempBean = hisBean.data.get(position);
		tv_comment.setText(hisTempBean.messageNum);
		tv_userZan.setText(hisTempBean.praiseNum);
		tv_userName.setText(hisTempBean.cname);
		tv_userInfo.setText(hisTempBean.userName + "  "	+ hisTempBean.className);
		tv_userCreateTime.setText(hisTempBean.createTime);
		rb_num.setRating(DubbingUtil.getStarsByFloatScore(hisTempBean.score),	this);

		GlideUtils.loadImage(GlideUtils.getRequestManager(this), replaceShareUrlStr(hisTempBean.imgUrl, "_big.jpg"), iv_bg_player);
		playId = hisTempBean.id;
		tv_title.setText(hisTempBean.cname);

		if (hisTempBean.praisestate == 1) {
			CommonUtil.setTextViewDrawble(tv_userZan, getResources()
					.getDrawable(R.drawable.zan_pressed), dp22,dp22, 1, dp5);
		} else {
			CommonUtil.setTextViewDrawble(tv_userZan, getResources()
					.getDrawable(R.drawable.zan_normal), dp22,dp22, 1, dp5);
		}
		changeItemData(hisTempBean);
		// Fetches the full record of the tapped entry using the id that changeItemData just wrote
		// into item. The player is then stopped.
		initFindCoData(item);
		pausePlayer();
	}

	private void changeItemData(PlazeBean.VoiceItemMore temp){
		// Copies only the id, user, name, share icon and real name into item. Other item fields,
		// such as videoUrl, keep their old values until the next record load overwrites them.
		itemMore = temp;
		item.dubbingUserId = temp.dubbingUserId;
		item.id = temp.id;
		item.cname = temp.cname;
		item.shareIcon = temp.imgUrl;
		item.realName = temp.userName;
	}
}
