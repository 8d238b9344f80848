/*
 * Shows one dubbing record with its author, counts, rating and a video player, and lets the user
 * praise, share, comment, refresh or switch to another record by the same author. Every network
 * reply arrives in onNetSuccess and is routed by its tag; loading a record fills the screen and
 * then requests the author's other recordings, whose list items swap the shown record in place.
 * The current record lives in itemMore and is mirrored into item by changeItemData, and playId
 * names what the play button will request. Playback holds iv_player and mediaController only
 * between player and pausePlayer, which drops both. When type is 1, snapshots of the shown
 * counters collect in mList and go back to the caller on exit.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.HisVoiceAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.view.CustomMediaController;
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

public class UserVoiceActivity extends BaseActivity implements View.OnClickListener, HisVoiceAdapter.OnItemClickLitener
{
	String comment;// 评论
	String parims;// 赞
	/**
	 * Id sent to the transcoding request when play is tapped; it stays unset until a record reply,
	 * a list click or a returned result fills it.
	 */
	String playId;
	RecyclerView hls_listView;
	ImageView btn_player;
	ImageView refreshImage;// 刷新图标

	ImageView iv_bg_player;
	VideoView iv_player;
	RoundImageView iv_userIcon;// 用户ICON
	TextView tv_userName;// 用户名
	TextView tv_userZan;
	TextView tv_jia1;
	TextView tv_userInfo;
	TextView tv_userCreateTime;
	TextView tv_title;
	TextView tv_comment;
	TextView tv_share;
	@InjectView(R.id.gradingStatus_textView)
	TextView gradingStatusTextView;// 评分状态
	ImageView touming;
	ScrollView scv_view;
	RatingBarView rb_num;
	/**
	 * dp22 and dp5 are pixel sizes filled by adapterDrawable; every later icon swap reuses them,
	 * so they are 0 until initWeight has run.
	 */
	private int dp22;
	private int dp5;
	private FrameLayout flVideo;
	private RelativeLayout rlTop;

	private TextView same_voice;// 相似配音
	TextView tv_more;// 更多配音
	LinearLayout ll_defult;

	/**
	 * Record passed in under the data extra; changeItemData overwrites its id and display fields,
	 * so refresh, praise and share follow the record last shown.
	 */
	VoiceItem item;
	/**
	 * Last parsed list of the author's other recordings; onItemClick indexes into its data by
	 * adapter position.
	 */
	PlazeBean hisBean;
	/**
	 * The record currently shown; it stays null until the first record reply, and share, similar
	 * and more do nothing while it is null.
	 */
	PlazeBean.VoiceItemMore itemMore;

	// type == 1时返回需要回传数据
	int type = 0;
	private PlazeBean.VoiceItemMore mHisTempBean;// 临时保存Bean
	
	/** 是否点赞过 0为未点赞，1为点赞 */
	private int isPareid = 0;
	/**
	 * Created lazily by player and set to null by pausePlay, so a non-null value means a video was
	 * started and not stopped since.
	 */
	private CustomMediaController mediaController;

	@Override
	public void initWeight()
	{
		findViewById(R.id.back_imgView).setOnClickListener(this);
		rlTop = (RelativeLayout) findViewById(R.id.top);
		flVideo = (FrameLayout) findViewById(R.id.fl_video);
		tv_title = (TextView) findViewById(R.id.title_textView);
		// Reads item, so initBundleData has to run before this method or item.cname throws.
		tv_title.setText(item.cname);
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
		// 相似配音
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
		// The other recordings scroll horizontally, spaced by a SpaceItemDecoration of 20.
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hls_listView.setLayoutManager(manager);
		SpaceItemDecoration right = new SpaceItemDecoration(20);
		hls_listView.addItemDecoration(right);

		btn_player = (ImageView) findViewById(R.id.iv_player_button);
		touming = (ImageView) findViewById(R.id.touming);
		rl_player = (RelativeLayout) findViewById(R.id.rl_player);
		iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
		btn_player.setOnClickListener(this);
		
		// 更多配音
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setOnClickListener(this);
		// The overlay starts visible; only a successful transcoding reply hides it together with
		// the cover layout.
		touming.setVisibility(View.VISIBLE);

		// Must run here, because it fills dp5 and dp22, which every later icon change uses.
		adapterDrawable();
	}

	RelativeLayout rl_player;
	ProgressBar prog = null;// 加载状态

	/**
	 * 适配图标
	 */
	private void adapterDrawable() {
		// Converts the dimension resources to pixels; the three action icons get 22 by 22 with 1
		// as the fourth argument, the two arrows get 8 by 14 with 3, and each gets dp5 as the last
		// argument.
		dp5 = getResources().getDimensionPixelOffset(R.dimen.dp_5);
		int dp8=getResources().getDimensionPixelOffset(R.dimen.dp_8);
		int dp14=getResources().getDimensionPixelOffset(R.dimen.dp_14);
		dp22 = getResources().getDimensionPixelOffset(R.dimen.dp_22);
		CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_normal), dp22, dp22,1,dp5);
		CommonUtil.setTextViewDrawble(tv_comment, getResources().getDrawable(R.drawable.comment_normal), dp22, dp22,1,dp5);
		CommonUtil.setTextViewDrawble(tv_share, getResources().getDrawable(R.drawable.share_normal), dp22, dp22,1,dp5);
		CommonUtil.setTextViewDrawble(same_voice, getResources().getDrawable(R.drawable.arrorw), dp8,dp14,3, dp5);
		CommonUtil.setTextViewDrawble(tv_more, getResources().getDrawable(R.drawable.arrorw), dp8,dp14, 3,dp5);
	}

	@Override
	public void initBundleData()
	{
		// Expects a serialized VoiceItem under data and an optional int type; type defaults to 0,
		// so nothing is returned to the caller on exit.
		item = (VoiceItem) getIntent().getSerializableExtra("data");
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	public void initData()
	{
	}

	/**
	 * 请求视频播放地址
	 */
	private void flv2Mp4(String playId)
	{
		// An empty playId means no record has loaded yet, so only a toast is shown and no request
		// is sent.
		if (TextUtils.isEmpty(playId))
		{
			ToastUtils.show(this, "数据加载异常，请检查网络");
		} else
		{
			LinkedList<String> body = new LinkedList<String>();
			body.add(playId);
			// The reply comes back to onNetSuccess under this same tag and, when it carries a
			// non-empty URL, starts playback.
			requestGetNetData("dubbingTranscodingForPhone", body);
		}
	}

	/**
	 * 其他人的录音列表
	 */
	private void requestHisVoice(PlazeBean.VoiceItemMore temp)
	{
		// The body holds, in order, the author's dubbingUserId, the record's domain, a literal 0
		// and the stored student id; the reply is handled by the queryHisVoiceForPhoneV2 branch of
		// onNetSuccess.
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(temp.dubbingUserId);
		bodyList.add(temp.domain);
		bodyList.add("0");
		bodyList.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("queryHisVoiceForPhoneV2", bodyList);
	}
	
	@Override
	public void initLayout() 
	{
		setContentView(R.layout.activity_user_voice);
	}

	/**
	 * 点赞成功执行
	 * 
	 * @param act
	 * @param tv_src
	 * @param tv_visibility
	 */
	private void priser(BaseActivity act, final TextView tv_src, final TextView tv_visibility)
	{
		tv_visibility.setVisibility(View.VISIBLE);
		// Fades the "+1" label in over 1000 ms, then hides it and shows the pressed praise icon.
		AlphaAnimation anim = new AlphaAnimation(0.01f, 1.0f);
		anim.setDuration(1000);
		anim.setAnimationListener(new AlphaAnimation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{

			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				tv_visibility.setVisibility(View.INVISIBLE);
				CommonUtil.setTextViewDrawble(tv_src, getResources().getDrawable(R.drawable.zan_pressed), dp22, dp22, 1,
						dp5);
			}
		});
		tv_visibility.startAnimation(anim);
		// The author's list is reloaded right away so its counts reflect the new praise; itemMore
		// must be set by then, since its fields build the request.
		requestHisVoice(itemMore);
	}

	@Override
	public void onNetSuccess(String tag, String result)
	{
		// Each branch handles the reply to one request, chosen by the tag that request was sent
		// with.
		if (tag.equals("findDubbingRecordForPhoneV2"))
		{
			try
			{
				PlazeBean bean = gson.fromJson(result, PlazeBean.class);
				// Only the first entry of data is used; an empty or missing list shows a toast and
				// leaves the screen as it was.
				if (bean != null && bean.data != null && bean.data.size() > 0)
				{
					itemMore = bean.data.get(0);
					playId = itemMore.id;
					GlideUtils.loadImage(GlideUtils.getRequestManager(this),itemMore.headPortraitUrl, iv_userIcon);

					// The cover URL goes through replaceShareUrlStr with _big.jpg, the same
					// treatment every cover load on this screen uses.
					GlideUtils.loadImage(GlideUtils.getRequestManager(this),replaceShareUrlStr(itemMore.imgUrl, "_big.jpg"),iv_bg_player);
					// The string counts are parsed to long and formatted by transform2Wang2;
					// sharecount is already numeric and is passed straight in.
					tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(itemMore.messageNum)));
					tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(itemMore.praiseNum)));
					tv_share.setText(DubbingUtil.transform2Wang2(itemMore.sharecount));
                    // 0为未点赞，1为点赞
					if (itemMore.praisestate == 1)
					{
						CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_pressed),
								dp22, dp22, 1, dp5);
						// isPareid later feeds the praisestate that is sent back to the caller
						// when type is 1.
						isPareid = 1;
					} else
					{
						CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_normal),
								dp22, dp22, 1, dp5);
					}
					tv_userName.setText(itemMore.cname);
					tv_userInfo.setText(itemMore.userName + "  " + itemMore.className);
					tv_userCreateTime.setText(itemMore.createTime);
                    // While a score is still being graded the stars are hidden and the status text
                    // is shown instead; otherwise the stars show the score converted by
                    // getStarsByFloatScore.
                    if (DubbingUtil.isUnderGrading(itemMore.score)) {
                        rb_num.setVisibility(View.GONE);
                        gradingStatusTextView.setVisibility(View.VISIBLE);
						gradingStatusTextView.setText(getString(R.string.underGrading));
                    } else {
                        rb_num.setVisibility(View.VISIBLE);
                        gradingStatusTextView.setVisibility(View.GONE);
						rb_num.setRating(DubbingUtil.getStarsByFloatScore(itemMore.score), this);
                    }
					tv_title.setText(itemMore.cname);// 设置中文
					item.shareIcon = itemMore.imgUrl;
					// Loading a record chains a request for the same author's other recordings,
					// then makes this record the current one in itemMore and item.
					requestHisVoice(itemMore);
					changeItemData(itemMore);
				} else
				{
					Toast.makeText(getApplicationContext(), "数据有些异常请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e)
			{
				// Any parse or view error is only logged, so a bad reply leaves whatever the
				// screen already showed.
				e.printStackTrace();
			}
		} else if (tag.equals("queryHisVoiceForPhoneV2"))
		{
			try
			{
				// If parsing throws, hisBean keeps its earlier value, so the null check below only
				// catches a null result or a failure before any list has loaded.
				hisBean = gson.fromJson(result, PlazeBean.class);
			} catch (Exception e)
			{
			}
			if (hisBean == null)
			{
				Toast.makeText(getApplicationContext(), "服务器数据有点异常，请稍后重试", Toast.LENGTH_SHORT).show();
			} else
			{
				if (hisBean.data == null)
				{
					// A missing list becomes empty so the adapter and the size check below work
					// with zero items.
					hisBean.data = new ArrayList<>();
				}
				HisVoiceAdapter hisAdapter = new HisVoiceAdapter(this);
				hisAdapter.setListData(hisBean.data);
				hisAdapter.setOnItemClickLitener(this);
				hls_listView.setAdapter(hisAdapter);
				// The more link appears only with six or more recordings: five hides it, six shows
				// it.
				if(hisBean.data.size()<6){
					tv_more.setVisibility(View.GONE);
				}else {
					tv_more.setVisibility(View.VISIBLE);
				}
			}
		} else if (tag.equals("ifHasPraiseTodayForPhone"))
		{
			JSONObject obj;
			try
			{
				obj = new JSONObject(result);
				// A result of 1 means the praise was accepted; any other code shows the
				// toast_zan_yidian string and changes nothing.
				int resultCode = obj.optInt("result");
				switch (resultCode)
				{
				case 1:
					/** 0为未点赞，1为点赞 */
					int praiseNum=obj.optJSONObject("data").optInt("praiseNum");
					// The new total from data.praiseNum is shown as a plain number, without the
					// transform2Wang2 formatting used elsewhere.
					tv_userZan.setText(""+praiseNum);
					isPareid = 1;
					priser(this, tv_userZan, tv_jia1);
						break;
				default:
					ToastUtils.show(this, getResources().getString(R.string.toast_zan_yidian));
						break;
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		else if (tag.equals("dubbingTranscodingForPhone"))
		{
			JSONObject obj;
			// videoUrl stays empty unless result is 1, so a failing code, a JSON error and an
			// empty data string all end in the same toast.
			String videoUrl = "";
			try
			{
				obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				
				if (resultCode==1) {
					videoUrl = obj.optString("data");
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			if (TextUtils.isEmpty(videoUrl))
			{
				ToastUtils.show(this, "视频地址请求出错,请稍后重试");
			}else {
				// Hiding the cover layout and overlay uncovers the video view before playback
				// starts; pausePlay shows them again.
				rl_player.setVisibility(View.GONE);
				touming.setVisibility(View.GONE);
				player(videoUrl);
			}

		}
	}

	@Override
	public void onNetError(String tag, HttpException exception, String message)
	{

		// Only praise failures get their own message; every other tag shares the generic network
		// toast.
		if (tag.equals("ifHasPraiseTodayForPhone"))
		{
			ToastUtils.show(this, "网络异常，点赞失败");
		} else
		{
			ToastUtils.show(this, "网络异常，请重试");
		}
	}

	private void refreshData()
	{
		// Resets the praise icon, scrolls to the top and reloads item's record; the record reply
		// then sets the icon from praisestate.
		CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_normal), dp22, dp22
				,1,dp5);
		scv_view.scrollTo(0, 0);
		initFindData(item);
	}

	public void initFindData(VoiceItem item)
	{
		// Sends item's id and the stored student id; the reply lands in the
		// findDubbingRecordForPhoneV2 branch.
		LinkedList<String> bodyList = new LinkedList<String>();
		bodyList.add(item.id);
		bodyList.add(AccentZSharedPreferences.getStuId(this));
		requestGetNetData("findDubbingRecordForPhoneV2", bodyList);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 切换为竖屏时，刷新页面
		if(null == mediaController || mediaController != null && mediaController.isScreenP(this)){
			refreshData();
		}
		if (mediaController != null)
		{
			mediaController.show();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back_imgView:
		{
			onBackPressed();
		}
			break;
		case R.id.iv_share:
		{
			// Share is ignored until a record has loaded and refused with a toast while its score
			// is being graded; item is passed because changeItemData keeps it in step with the
			// shown record.
			if (itemMore != null) {
                if (DubbingUtil.isUnderGrading(itemMore.score)) {
					ToastUtils.show(this,getString(R.string.underGrading_no_share));
                } else {
					showShareWindows(item);
                }
            }
		}
			break;
		case R.id.iv_player_button:
		{
			// 点击播放,暂时获取视频路径
			flv2Mp4(playId);

		}
			break;
		case R.id.tv_zan:// 点赞
		{
				// Praises by item.id, which changeItemData points at the record currently shown.
				requestPraise(item.id);
		}
			break;
		case R.id.tv_comment:// 点评
		{
			// Playback is stopped before each launch of another screen.
			pausePlayer();
			// Opened without a result; onResume reloads the record on return.
			Intent intt = new Intent(this, CommendListActivity.class);
			intt.putExtra("data", item);
			startActivity(intt);
		}
			break;
		case R.id.tv_some_voice:// 相似配音
		{
			if (itemMore != null)
			{
				pausePlayer();
				Intent intts = new Intent(this, SameVoiceActivity.class);
				intts.putExtra("data", itemMore);
				intts.putExtra("realName", item.realName);
				// Request code 99 is shared with the more screen, and onActivityResult treats both
				// replies the same way.
				startActivityForResult(intts, 99);
			}

		}
			break;
		case R.id.tv_more:
		{// 更多配音
			if (itemMore != null)
			{
				pausePlayer();
				Intent more_intt = new Intent(this, HisVoiceActivity.class);
				// The whole current record travels under the userId key, not just an id.
				more_intt.putExtra("userId", itemMore);
				more_intt.putExtra("realName", item.realName);
				startActivityForResult(more_intt, 99);
			}
		}
			break;
		case R.id.right_imgView:
		{//刷新页面
			pausePlayer();
			refreshData();
		}
			break;
		default:
			break;
		}
	}

	private List<PlazeBean.VoiceItemMore> mList = new ArrayList<>();

	@Override
	public void onBackPressed()
	{
		// While isScreenP is false, back only calls switchFullScreen and the screen stays open.
		if (mediaController != null && !mediaController.isScreenP(this))
		{
			mediaController.switchFullScreen();
		} else
		{
			pausePlayer();
			// With type 1 the shown counters are copied into a new bean and added to mList, which
			// is returned under list on the launching intent with RESULT_OK.
			if (type == 1)
			{
				comment = tv_comment.getText().toString();
				parims = tv_userZan.getText().toString();
				mHisTempBean = new  PlazeBean.VoiceItemMore();
				mHisTempBean.messageNum = comment;
				mHisTempBean.praiseNum = parims;
				mHisTempBean.createTime = tv_userCreateTime.getText().toString();
				try
				{
					// sharecount is read back from the displayed text; if that text is not a plain
					// integer the parse throws and praisestate is left unset too, because both sit
					// in the same try.
					mHisTempBean.sharecount = Integer.parseInt(tv_share.getText().toString());
					// 0为未点赞，1为点赞
					mHisTempBean.praisestate = isPareid;
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				mList.add(mHisTempBean);
				Intent in = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) mList);
				in.putExtras(bundle);
				setResult(RESULT_OK, in);
			}
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every returned result scrolls to the top, even one without data.
		scv_view.scrollTo(0, 0);
		// Only request 99 with data swaps in the record returned under the data extra.
		if (data != null && requestCode == 99)
		{
			PlazeBean.VoiceItemMore tempItem = (PlazeBean.VoiceItemMore) data.getSerializableExtra("data");
			tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(tempItem.messageNum)));
			tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(tempItem.praiseNum)));
			tv_userName.setText(tempItem.cname);
			tv_userInfo.setText(tempItem.userName + "  " + tempItem.className);
			tv_userCreateTime.setText(tempItem.createTime);
			rb_num.setRating(DubbingUtil.getStarsByFloatScore(tempItem.score), this);
			GlideUtils.loadImage(GlideUtils.getRequestManager(this),replaceShareUrlStr(tempItem.imgUrl, "_big.jpg"),iv_bg_player);
			tv_title.setText(tempItem.cname);
			playId = tempItem.id;
			// The praise icon is set to normal whatever the returned record holds.
			CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_normal), dp22, dp22,1,dp5);
			// changeItemData updates item.id, so the refresh that onResume runs after this result
			// loads the returned record.
			changeItemData(tempItem);
			// pausePlay resets the cover and drops the controller but leaves iv_player held.
			pausePlay();
			requestHisVoice(tempItem);
		}
	}

	@SuppressLint("NewApi") private void player(String videoUrl)
	{
		// The video view is looked up again after pausePlayer has dropped it.
		if (iv_player == null)
		{
			iv_player = (VideoView) findViewById(R.id.iv_voice_player);
		}
		// A controller is built only when none exists; its fullscreen handling gets the top bar,
		// the video frame, the scroll view and the py_video_space spacing.
		if (mediaController == null)
		{
			mediaController = new CustomMediaController(this,false);
			mediaController.setDefaultFullScreenListener(this, rlTop, flVideo, scv_view,
					getResources().getDimensionPixelSize(R.dimen.py_video_space));
			mediaController.setAnchorView(iv_player);
		}
		iv_player.setMediaController(mediaController);
		// The controller stays hidden until buffering shows progress; see the prepared listener
		// below.
		mediaController.setVisibility(View.GONE);

		if (mediaController != null)
		{
			mediaController.initFullScreenListener();
		}
		iv_player.setVideoURI(Uri.parse(videoUrl));
		iv_player.requestFocus();
		btn_player.setVisibility(View.GONE);// 隐藏播放按扭
		prog.setVisibility(View.VISIBLE);// 播放加载
		// The loading spinner shows from here until playback passes 2 ms.
		iv_player.start();

		iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				pausePlayer();
				ToastUtils.show(UserVoiceActivity.this, "视频播放出错，请稍后重试");
				// Returning true marks the error as handled, so VideoView shows no default error
				// dialog.
				return true;
			}
		});

		iv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Finishing while isScreenP is false first calls switchFullScreen, then stops
				// playback and restores the cover.
				if (mediaController != null && !mediaController.isScreenP(UserVoiceActivity.this))
				{
					mediaController.switchFullScreen();
				}
				pausePlayer();
				ToastUtils.show(UserVoiceActivity.this, "播放完毕");
			}
		});

		iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{// 监听prepare

					@Override
					public void onPrepared(MediaPlayer mediaPlayer)
					{
						if (mediaController != null)
						{
							// initFullScreenListener runs once more after the media is ready.
							mediaController.initFullScreenListener();
						}
						mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
						{

							@Override
							public void onBufferingUpdate(MediaPlayer mp, int percent)
							{
								if (mediaController != null)
								{
									// Each buffering update hides the controller first and shows
									// it again only once playback has reached 2 ms: at position 0
									// the controller stays hidden and the spinner shows, and at 2
									// ms or more the spinner goes and the controller appears.
									mediaController.setVisibility(View.GONE);
								}
								if (mp.getCurrentPosition() >= 2)
								{
									prog.setVisibility(View.GONE);// 隐藏
									if (mediaController != null)
									{
										mediaController.setVisibility(View.VISIBLE);
									}
								}
							}
						});
					}
				});
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops and releases playback whenever the screen leaves the foreground; pausePlayer does
		// nothing when no video view is held.
		pausePlayer();
	}

	/**
	 * 停止播放
	 */
	public void pausePlayer()
	{
		// Guarded by iv_player, so repeat calls from onPause, onDestroy and clicks do nothing
		// after the first; the null set at the end makes the next player call look the view up
		// again.
		if (iv_player != null)
		{
			pausePlay();
			iv_player.setOnTouchListener(null);
			iv_player.setOnClickListener(null);
			iv_player.pause();
			iv_player = null;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		pausePlayer();
	}

	/**
	 * 播放暂停
	 */
	private void pausePlay()
	{
		// Returns the screen to idle: spinner hidden, controller disabled and dropped, and cover,
		// overlay and play button shown.
		prog.setVisibility(View.GONE);
		if (mediaController != null)
		{
			mediaController.setVisibility(View.GONE);
			mediaController.setEnabled(false);
			mediaController = null;
		}
		rl_player.setVisibility(View.VISIBLE);
		touming.setVisibility(View.VISIBLE);
		btn_player.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(View view, int position)
	{
		// With type 1 the record being left is snapshotted into mList before the tapped one
		// replaces it, so mList gains one entry per switch here and one more on back.
		if (type == 1)
		{
			comment = tv_comment.getText().toString();
			parims = tv_userZan.getText().toString();
			mHisTempBean = new PlazeBean.VoiceItemMore();
			mHisTempBean.messageNum = comment;
			mHisTempBean.praiseNum = parims;
			mHisTempBean.createTime = tv_userCreateTime.getText().toString();
			try
			{
				mHisTempBean.sharecount = Integer.parseInt(tv_share.getText().toString());
				// 0为未点赞，1为点赞
				mHisTempBean.praisestate = isPareid;
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			mList.add(mHisTempBean);
		}
		// position indexes hisBean.data, the same list the adapter was given in the
		// queryHisVoiceForPhoneV2 branch.
		final PlazeBean.VoiceItemMore hisTempBean = hisBean.data.get(position);
		tv_comment.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(hisTempBean.messageNum)));
		tv_userZan.setText(DubbingUtil.transform2Wang2(StringUtils.toLong(hisTempBean.praiseNum)));
		tv_share.setText(DubbingUtil.transform2Wang2(hisTempBean.sharecount));
		tv_userName.setText(hisTempBean.cname);
		tv_userInfo.setText(hisTempBean.userName + "  " + hisTempBean.className);
		tv_userCreateTime.setText(hisTempBean.createTime);
		
		rb_num.setRating(DubbingUtil.getStarsByFloatScore(hisTempBean.score), this);
		GlideUtils.loadImage(GlideUtils.getRequestManager(this), replaceShareUrlStr(hisTempBean.imgUrl, "_big.jpg"), iv_bg_player);
		playId = hisTempBean.id;
		tv_title.setText(hisTempBean.cname);// 设置中文
		if (hisTempBean.praisestate == 1)
		{
			CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_pressed), dp22, dp22,1,dp5);
		} else
		{
			CommonUtil.setTextViewDrawble(tv_userZan, getResources().getDrawable(R.drawable.zan_normal), dp22, dp22,1,dp5);
		}
		// The tapped record becomes current and any running video is stopped, so the play button
		// will request the new playId.
		changeItemData(hisTempBean);
		pausePlayer();
	}

	// 同步当前条目数据到itemMore和item
	private void changeItemData(PlazeBean.VoiceItemMore temp){
		// Copies id, author id, name, cover and user name into item so refresh, praise, share and
		// the launched screens follow the shown record; other fields of item keep their old
		// values.
		itemMore = temp;
		item.dubbingUserId = temp.dubbingUserId;
		item.id = temp.id;
		item.cname = temp.cname;
		item.shareIcon = temp.imgUrl;
		item.realName = temp.userName;
	}

}
