/*
 * Lets the user choose which actors of a dubbing video to voice, shows a preview of the video, and
 * hands the choice on to the recording screen. The VideoPlayerBean read from the intent is the
 * shared state. The adapter lists its actors. refreshNextButton reads each actor's select flag,
 * marks the matching sentences and totals their duration. nextStep forwards the same bean. The
 * player area moves between three visual states through reFreshPlayerView, driven by the play
 * button, the VideoView callbacks and lifecycle events.
 */
package com.raltadex.ycode.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.HasDubbing;
import com.raltadex.accentz2.util.MediaUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.adapter.SelectActorAdapter;
import com.raltadex.ycode.bean.Sentence;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.utils.ClassUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class SelectActorsActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView imBack, iv_bg_player, touming, btn_player;
	private TextView tvTitle, tvSum, selectRole_title_tv, goNext;
	private VideoView iv_player;
	private ProgressBar prog;
	private MediaController mc;
	private RelativeLayout rl_player;
	private ListView listview;
	private VideoPlayerBean playerBean;
	private SelectActorAdapter adapter;
	/**
	 * Number of actors whose select flag is 1 or 2, as of the last refreshNextButton call;
	 * nextStep refuses to go on while it is zero.
	 */
	private int selectRolesNum = 0;
	private HasDubbing hasDubbing;
	private static final String TAG = "SelectActorsActivity";
	/**
	 * Filled by ButterKnife.inject in onCreate, unlike the other views, which initWeight looks up
	 * by id.
	 */
	@InjectView(R.id.leftTitle_textView)
	TextView leftTitleTextView;

	@Override
	public void initLayout()
	{
		setContentView(R.layout.activity_select_actors);
		ClassUtil.saveActivity(this);
	}

	@Override
	public void initBundleData()
	{
		// A missing bean or one without sentences is reported and the screen is left; initData and
		// refreshNextButton read the bean and its actor and sentence lists.
		playerBean = (VideoPlayerBean) getIntent().getSerializableExtra("bean");
		if (playerBean == null || playerBean.getSentence() == null
				|| playerBean.getSentence().size() <= 0) {
			ToastUtils.show(SelectActorsActivity.this,getString(R.string.toast_notext));
			onBackPressed();
		}
		// The voice notice plays only for dubbing type 1; nextStep stops it before opening the
		// recording screen.
		if(1 == new DubbingSharedPreferencesUtil(this).getDubbingType()){
			MediaUtils.playVoiceNotice(this,R.raw.film_dubbing_notice);
		}
	}

	@Override
	public void initWeight()
	{
		imBack = (ImageView) findViewById(R.id.back_imgView);
		tvTitle = (TextView) findViewById(R.id.title_textView);
		rl_player = (RelativeLayout) findViewById(R.id.playerController_reLayout);
		iv_bg_player = (ImageView) findViewById(R.id.playerPreview_imgView);
		btn_player = (ImageView) findViewById(R.id.startPlay_imgView);
		touming = (ImageView) findViewById(R.id.touming);
		prog = (ProgressBar) findViewById(R.id.loading_proBar);
		iv_player = (VideoView) findViewById(R.id.player_videoView);
		// Passing false keeps the controller from showing fast-forward and rewind buttons.
		mc = new MediaController(this, false);
		iv_player.setMediaController(mc);
		tvSum = (TextView) findViewById(R.id.tv_select_count);
		selectRole_title_tv = (TextView) findViewById(R.id.selectRole_title_tv);
		goNext = (TextView) findViewById(R.id.go_next);
		listview = (ListView) findViewById(R.id.listview);
		imBack.setOnClickListener(this);
		btn_player.setOnClickListener(this);
		goNext.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		leftTitleTextView.setText("3");
		leftTitleTextView.setVisibility(View.VISIBLE);
		 // The preview image URL comes from the bean's image URL with its extension replaced by
		 // _big.jpg, as done in replaceShareUrlStr.
		 tvTitle.setText("选择角色"); GlideUtils.loadImageWhitoutError(
		 GlideUtils.getRequestManager(this),
		 replaceShareUrlStr(playerBean.getImgUrl(), "_big.jpg"),
		 iv_bg_player);
		// isSelectRole is passed to the adapter. It becomes false only for dubbing types 2, 4 or 5
		// when a non-empty roleIds value is stored, and the list heading then switches to the
		// selected-actor text.
		boolean isSelectRole = true;
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(
				this);
		int dubbingType = dubbingShared.getDubbingType();
		if (2 == dubbingType
				|| 5 == dubbingType
				|| 4 == dubbingType) {
			// roles already chosen earlier are shown read-only
			String roleIds = dubbingShared.getStringValue("roleIds", null);
			if (!TextUtils.isEmpty(roleIds)) {
				selectRole_title_tv.setText(getResources().getString(
						R.string.selected_actor));
				isSelectRole = false;
			}
		} else if (11 == dubbingType) {
			// The reply to this request reaches the adapter through onNetSuccess under the tag
			// findHasDubbingActords.
			getCompletedRoles();
		}
		// Runs before the adapter is created, so the summary and button colour reflect the select
		// flags already stored in the bean's actors.
		refreshNextButton();
		adapter = new SelectActorAdapter(this, isSelectRole);
		adapter.setListData(playerBean.getActor());
		listview.setAdapter(adapter);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Each return to the screen resets the player area to the preview with the play button,
		// whatever it showed before.
		reFreshPlayerView(10);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		pausePlayer();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back_imgView:
				pausePlayer();
				onBackPressed();
				break;
			case R.id.go_next:
				nextStep();
				break;
			case R.id.startPlay_imgView:
				player(playerBean.getVideoPath());
				break;
		}
	}

	@Override
	public String replaceShareUrlStr(String str, String type)
	{
		// Everything from the last dot onward is replaced by type, e.g. img/a.jpg with _big.jpg
		// gives img/a_big.jpg; empty or null input is returned unchanged.
		if (!TextUtils.isEmpty(str))
		{
			int index = str.lastIndexOf(".");
			str = str.substring(0, index) + type;
		}
		return str;
	}

	@Override
	public void onNetSuccess(String tag, String result)
	{
		try
		{
			if ("findHasDubbingActords".equals(tag))
			{
				Gson gson = new Gson();
				// The reply is parsed as one HasDubbing object and given to the adapter only when
				// its result field is 1; parse errors are caught and printed, so the list keeps
				// its current state.
				Type listType = new TypeToken<HasDubbing>()
				{
				}.getType();
				hasDubbing = gson.fromJson(result, listType);
				if (hasDubbing != null && 1 == hasDubbing.getResult()) {
					adapter.setHasDubbing(hasDubbing);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg)
	{

	}

	/**
	 * 查看已配音的角色
	 */
	private void getCompletedRoles() {
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
			return;
		}
		LinkedList<String> valuePairs = new LinkedList<String>();
		// The only request parameter is the stored dubbingCo_id value.
		valuePairs.add(new DubbingSharedPreferencesUtil(this)
				.getStringValue("dubbingCo_id", null));
		requestGetNetData("findHasDubbingActords", valuePairs);
	}

	@SuppressLint("NewApi")
	private void player(String url)
	{
		// Shows the loading state first; the prepared callback later switches to the playing
		// state.
		reFreshPlayerView(11);
		iv_player.setVideoPath(url);
		iv_player.requestFocus();
		iv_player.start();

		// Returning true marks the error as handled, so VideoView shows no dialog of its own and
		// does not call the completion listener; the preview state comes back instead.
		iv_player.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				reFreshPlayerView(10);
				ToastUtils.show(SelectActorsActivity.this,getString(R.string.toast_video_failed));
				return true;
			}
		});
		iv_player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{

			@Override
			public void onCompletion(MediaPlayer mp)
			{
				// Completion pauses and restores the preview state, so the play button can start
				// the video again.
				pausePlayer();
				ToastUtils.show(SelectActorsActivity.this,getString(R.string.toast_video_play_finish));
			}
		});
		iv_player.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer arg0)
			{
				MyLog.e(TAG, "VideoView onPrepared()");
				reFreshPlayerView(12);
			}
		});
	}

	/**
	 * 10: idle with preview, 11: loading, 12: playing
	 */
	public void reFreshPlayerView(int state)
	{
		// State 11 hides rl_player and touming and shows the progress bar and video; state 12 then
		// hides the progress bar. Any other value changes nothing.
		switch (state)
		{
			case 10:
				iv_player.setVisibility(View.GONE);
				prog.setVisibility(View.GONE);

				rl_player.setVisibility(View.VISIBLE);
				btn_player.setVisibility(View.VISIBLE);
				touming.setVisibility(View.VISIBLE);
				iv_bg_player.setVisibility(View.VISIBLE);
				break;
			case 11:
				rl_player.setVisibility(View.GONE);
				touming.setVisibility(View.GONE);

				prog.setVisibility(View.VISIBLE);
				iv_player.setVisibility(View.VISIBLE);
				break;
			case 12:
				iv_player.setVisibility(View.VISIBLE);

				prog.setVisibility(View.GONE);

				rl_player.setVisibility(View.GONE);
				touming.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 暂停
	 */
	public void pausePlayer()
	{
		// The reset to state 10 runs even when nothing was playing.
		if (iv_player != null && iv_player.isPlaying()) iv_player.pause();
		reFreshPlayerView(10);
	}

	private int getSelectedActors() {
		int count = 0;
		for (VideoActiorBean actor : playerBean.getActor()) {
			if (actor.getSelect() == 1 || actor.getSelect() == 2){
				count++;
			}
		}
		return count;
	}

	/**
	 * Select flags 1 and 2 both count as chosen. Each sentence is marked 1 if its actor id is in
	 * the chosen list and 0 otherwise, so the bean carries the current choice when nextStep passes
	 * it on.
	 */
	public void refreshNextButton() {

		List<String> selectedIds = new ArrayList<String>();
		selectRolesNum = 0;
		for (VideoActiorBean actor : playerBean.getActor()) {
			if (actor.getSelect() == 1 || actor.getSelect() == 2) {
				selectRolesNum += 1;
				selectedIds.add(actor.getActorIndex());
			}
		}
		if (selectRolesNum > 0 && selectedIds != null && selectedIds.size() > 0) {
			int linesNum = 0;
			double totalTime = 0;
			for (Sentence line : playerBean.getSentence()) {
				if (selectedIds.contains(line.getActor())) {
					linesNum += 1;
					line.setSelect(1);
					// The duration of a line is its end time minus its start time, both parsed as
					// doubles.
					totalTime += (Double.parseDouble(line.getEnd()) - Double
							.parseDouble(line.getStart()));
				} else {
					line.setSelect(0);
				}
			}

			// Example: lines of 40.5 s and 35 s total 75.5, so min is 1 and sec is 15; a total of
			// exactly 60 takes the else branch and is shown in seconds only.
			if (totalTime > 60) {
				int sec = (int) (totalTime % 60);
				int min = ((int) totalTime) / 60;
				tvSum.setText("已选角色共" + linesNum + "句台词，时长约" + min + "分钟" + sec
						+ "秒");
			} else
				tvSum.setText("已选角色共" + linesNum + "句台词，时长约"
						+ (int) totalTime + "秒");
			goNext.setBackgroundResource(R.drawable.half_round_rectangle_blue4_middle);
		} else {
			// With nothing selected the button gets the grey background and the summary shows the
			// total number of actors.
			goNext.setBackgroundResource(R.drawable.half_round_rectangle_blue4_middle_grey);
			tvSum.setText("共有 " + playerBean.getActor().size() + " 个角色");
		}
	}

	private void nextStep() {
		// Uses the count from the last refreshNextButton call rather than counting again.
		if(selectRolesNum <= 0){
			ToastUtils.show(SelectActorsActivity.this,getString(R.string.toast_select_actor));
		}else{
			MediaUtils.stopVoiceNotice();
			Intent intent = new Intent(SelectActorsActivity.this, RecordYPActivity.class);
			intent.putExtra("bean", playerBean);
			startActivity(intent);
			DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(
					SelectActorsActivity.this);
			int dubbingType = dubbingShared.getDubbingType();
			// Only dubbing type 1 stores the chosen and total role counts; for other types the
			// recording screen is opened without saving them, and this activity stays open in
			// either case.
			if (1 == dubbingType) {
				dubbingShared.setIntValue("roleNum", selectRolesNum);//传递已选角色的个数
				dubbingShared.setIntValue("roleSum",playerBean.getActor().size());

			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection runs after BaseActivity's onCreate returns, so leftTitleTextView is set only
		// from that point on.
		ButterKnife.inject(this);
	}

}
