/*
 * Runs a practice screen. The user sees a photo with its sentence, plays a standard audio clip,
 * records their own voice, gets a score and star rating, listens back, edits a title and then
 * moves on to a preview. Play_State holds the current phase, and the self-reposting timeRun
 * runnable drives each phase, advancing a CircleProgress bar by elapsed uptime. timeRun, PlayMedia
 * and onCompletion pass control between them through Play_State and through shared files under
 * PPSConstants.PATH_PPS_RECODE. When a take ends, getPlGrammer builds a grammar with
 * FlexCourseware and TestCourseware scores Nrecord.wav against it. For the upload path, uploading
 * posts the file on a thread, the handler relays the result, initUploadData sends the record, and
 * onNetSuccess opens the feedback screen.
 */
package com.raltadex.pps.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.model.UpSuccItem;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSImageUtil;
import com.raltadex.pps.util.PPSRecordPlayer;
import com.bumptech.glide.Glide;
import com.zentalia.jni.FlexCourseware;
import com.zentalia.jni.TestCourseware;
import com.zentalia.jni.model.AnaResult;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * 拍拍说
 *
 */
public class Pps_to_Said_Activity extends BaseActivity implements
		MediaPlayer.OnCompletionListener {
	@InjectView(R.id.back_imgView)
	ImageView homeSm;
	@InjectView(R.id.title_textView)
	TextView tvTitleText;
	@InjectView(R.id.title_line)
	TextView titleLine;
	@InjectView(R.id.top)
	RelativeLayout top;
	@InjectView(R.id.rb_num)
	RatingBar rbNum;
	@InjectView(R.id.pps_play_follow)
	CircleProgress ppsPlayFollow;
	@InjectView(R.id.pps_record)
	CircleProgress ppsRecord;
	@InjectView(R.id.pps_play_standard)
	CircleProgress ppsPlayStandard;
	@InjectView(R.id.preview_pic)
	ImageView previewPic;

	@InjectView(R.id.tv_description)
	TextView tvDescription;

	@InjectView(R.id.et_input_noun)
	EditText etInputNoun;
	@InjectView(R.id.tv_miaoshu_et)
	TextView tv_miaoshu_et;

	@InjectView(R.id.ll_noun)
	LinearLayout llNoun;
	@InjectView(R.id.tv_startxianshi)
	TextView tv_startxianshi;
	@InjectView(R.id.btn_upload)
	Button btnUpload;

	@InjectView(R.id.tv_shuoshuo)
	TextView tvShuoshuo;

	/**
	 * One MediaPlayer serves both the standard clip and the user's playback. Once it exists,
	 * PlayMedia resets and reuses it.
	 */
	private MediaPlayer player;
	/**
	 * initRecorder creates a new recorder for each take. timeRun releases it when the record time
	 * runs out, and onDestroy releases it if it is still open.
	 */
	private RecorderUtil recorder;
	private TestCourseware tc;
	private FlexCourseware tp;

	/**
	 * Uptime stamps shared by all timed phases. A timeOverR of 0 marks the start of a phase, and
	 * each phase's finish branch sets both back to 0 so the next phase starts fresh.
	 */
	private long timeBeginR;
	private long timeOverR;
	/**
	 * Values for Play_State, where 0 means idle. timeRun switches on these values.
	 */
	private final int play_sentence = 1;
	private final int record = 2;
	private final int play_your_sounds = 3;
	private final int playing_you_sounds = 4;
	private int Play_State = 0;

	/**
	 * Length in milliseconds from getDuration of the last clip PlayMedia prepared. The
	 * playing_you_sounds phase measures elapsed time against it.
	 */
	private long play_duration;
	private int play_delay_mills;
	private long play_time_begin;
	/**
	 * Counter passed to setMainProgress. It goes up by one per step and is set back to 0 at the
	 * end of each phase.
	 */
	int progress = 0;
	private AnaResult resulttc = null;
	/**
	 * Becomes true the first time PlayMedia plays the user's own recording. Until then, the end of
	 * a take starts playback on its own and leaves the buttons disabled.
	 */
	private boolean isCompleteOne = false;
	/**
	 * handleMessage adds nothing here. This handler serves only as a queue on the creating thread
	 * for timeRun posts, which onDestroy removes.
	 */
	private Handler playHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.pps_to_said_act);
	}

	@Override
	public void initBundleData() {
		// initWeight reads fields of upItem, including noun.length(), so the "result" extra must
		// be present and its noun must not be null.
		upItem = (UpSuccItem) getIntent().getSerializableExtra("result");
	}

	@Override
	public void initWeight() {

		tc = new TestCourseware();
		tp = new FlexCourseware();

		tvDescription.setText(upItem.selectString);

		// Only the standard-play button starts out usable. The finish branch of the play_sentence
		// phase in timeRun makes the record and playback buttons visible.
		ppsPlayStandard.setEnabled(true);
		ppsRecord.setEnabled(false);
		ppsRecord.setEnabled(false);
		ppsPlayFollow.setEnabled(false);
		ppsRecord.setVisibility(View.INVISIBLE);
		ppsPlayFollow.setVisibility(View.INVISIBLE);
		MyLog.e("DEV", "类名===Pps_to_Said_Activity===方法名===initWeight: "
				+ upItem.localPath);
		// Clearing Glide's memory cache and loading without cache makes the preview read localPath
		// from disk instead of reusing an earlier bitmap.
		Glide.get(Pps_to_Said_Activity.this).clearMemory();
		PPSImageUtil.squareImageView(previewPic,
				Commutil.getScreenSize(this)[0]);
		tempfile = new File(upItem.localPath);

		GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), tempfile, previewPic,
				R.drawable.iv_default, R.drawable.iv_default);
		tvTitleText.setText("拍拍说");

		etInputNoun.setVisibility(View.VISIBLE);
		tv_startxianshi.setVisibility(View.GONE);
		etInputNoun.setText(upItem.noun);
		// The counter shows length out of 20. For example, a 23-character noun shows "23/20" with
		// the 23 colored red.
		tv_miaoshu_et.setText(upItem.noun.length() + "/20");
		if (upItem.noun.length() > 20) {
			Commutil.setSomeTextColor(tv_miaoshu_et, upItem.noun.length() + "",
					Color.RED);
		}
		// The value "3" locks the title. Otherwise mTextWatcher enforces the length and character
		// rules, and the upload check also limits the title to three words.
		if ("3".equals(AccentZSharedPreferences.getIsPPSOpenNew(this))) {
			// 标题不可编辑
			etInputNoun.setBackgroundResource(R.drawable.DrawNull);
			etInputNoun.setEnabled(false);
			llNoun.setBackgroundResource(R.drawable.DrawNull);
			tv_miaoshu_et.setVisibility(View.GONE);
			tv_startxianshi.setVisibility(View.GONE);
		} else {
			etInputNoun.addTextChangedListener(mTextWatcher);
		}
		// Deleting a leftover Nrecord.wav makes the upload checks, which test whether that file
		// exists, fail until a new take is recorded.
		if (new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").exists())
			new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").delete();

		// Created only once and released in onDestroy.
		if (ppsPlayer == null)
			ppsPlayer = new PPSRecordPlayer(this);

		CommonUtil.setTextViewDrawble(tvShuoshuo, getResources().getDrawable(R.drawable.pps_2), getResources().getDimensionPixelOffset(R.dimen.dp_20),getResources().getDimensionPixelSize(R.dimen.dp_20), 1, getResources().getDimensionPixelOffset(R.dimen.dp_11));

	}

	@Override
	public void initData() {

	}

	@OnClick({ R.id.back_imgView, R.id.pps_record, R.id.pps_play_standard,
			R.id.pps_play_follow, R.id.btn_upload, R.id.tv_startxianshi })
	public void onClick(View v) {
		// For record, the app requests permission with code 272 and recording starts in
		// onRequestPermissionSuccess. The other cases act right away.
		switch (v.getId()) {
		case R.id.back_imgView:
			Commutil.hideKey(Pps_to_Said_Activity.this);
			finish();
			break;
		case R.id.pps_record:
			requestPermission(Pps_to_Said_Activity.this,
					Manifest.permission.RECORD_AUDIO,
					272);
			break;
		case R.id.pps_play_standard:
			playSentence();
			break;
		case R.id.pps_play_follow:
			// Setting play_your_sounds first makes PlayMedia disable the buttons and switch to
			// playing_you_sounds, so timeRun tracks playback. feedback.wav is played in place of
			// the raw take whenever it exists.
			Play_State = play_your_sounds;
		
			if (new File(PPSConstants.PATH_PPS_RECODE+"/feedback.wav").exists()) {
				PlayMedia(PPSConstants.PATH_PPS_RECODE+"/feedback.wav");
			} else
				PlayMedia(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
			break;
		case R.id.btn_upload:

			// Taps are ignored while audio is playing.
			if ((player != null && player.isPlaying())) {
			} else {
				if ((new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav")
						.exists())
						&& !Pps_to_Said_Activity.this.etInputNoun.getText()
								.toString().toString().equals("")) {

					try {
						// If checkad matches, the user sees a dialog, the title is replaced with
						// checkandReplace's output and stored, and the method returns, so the user
						// must tap again. An exception from these checks is only printed, and
						// validation carries on.
						if (Commutil.checkad(etInputNoun.getText().toString(),
								Pps_to_Said_Activity.this)) {
							MyDialogUtils.showOneBtnDialog(
									Pps_to_Said_Activity.this,
									getResources().getString(
											R.string.cant_input_your_tishi),
									null, false);
							etInputNoun
									.setText(Commutil.checkandReplace(
											etInputNoun.getText().toString(),
											Pps_to_Said_Activity.this));
							upItem.tvPpsInfoCh = etInputNoun.getText()
									.toString();
							return;
						}

						if (Commutil.containsEmoji(etInputNoun.getText()
								.toString())) {
							MyDialogUtils
									.showOneBtnDialog(
											Pps_to_Said_Activity.this,
											getResources()
													.getString(
															R.string.cant_input_your_emjoy_tishi),
											null, false);
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!"3".equals(AccentZSharedPreferences
							.getIsPPSOpenNew(this))) {
						// The title is trimmed and split on whitespace. For example, "a big red
						// cup" gives 4 words and is rejected. A title of only spaces passes the
						// earlier empty check and gives one empty word, so it is allowed.
						String[] strs = etInputNoun.getText().toString().trim()
								.split("\\s+");
						if (strs != null && strs.length > 3) {
							MyDialogUtils.showOneBtnDialog(this,
									"拍拍说标题最多只可以输入三个单词，请重新输入", "确定",
									null, false);
							return;
						}
					}

					upItem.tvPpsInfoCh = etInputNoun.getText().toString();
					// Only opens the preview; nothing is sent to the network here.
					toYulan();
				} else
					Toast.makeText(getApplicationContext(),
							"您没有录音或者没有填写图片名称", Toast.LENGTH_LONG)
							.show();
			}

			break;
		case R.id.tv_startxianshi:
			etInputNoun.setVisibility(View.VISIBLE);
			// Restores the original noun from upItem, discarding any edits.
			etInputNoun.setText(upItem.noun);
			tv_startxianshi.setVisibility(View.GONE);

			break;
		default:
			break;
		}

	}

	/**
	 * 权限申请成功
	 */
	@Override
	public void onRequestPermissionSuccess(int requestCode) {
		super.onRequestPermissionSuccess(requestCode);
		switch (requestCode) {
		case 272:
			// The old rating is cleared before a new take begins.
			rbNum.setRating(0);
			recordVoice();
			break;
		}
	}

	/**
	 * 权限申请失败
	 */
	@Override
	public void onRequestPermissionFailure(int requestCode) {
		super.onRequestPermissionFailure(requestCode);
		switch (requestCode) {
		case 272:
			// Returns to idle and re-enables the three audio buttons before showing the dialog
			// that points the user to permission settings.
			Play_State = 0;
			ppsPlayStandard.setEnabled(true);
			ppsRecord.setEnabled(true);
			ppsPlayFollow.setEnabled(true);
			toSettingPermissionDialog(getResources().getString(
					R.string.requestPermissionFailure_record_audio));
			break;

		}

	}

	/**
	 * Builds the preview item from local paths: the photo at localPath and the take in
	 * Nrecord.wav. voiceUrl stays null unless uploading has already succeeded. Long.parseLong
	 * throws NumberFormatException if the stored student id is not numeric.
	 */
	private void toYulan() {

		Ppsitem ppsitem = new Ppsitem();
		ppsitem.picUrl = upItem.localPath;
		ppsitem.describe = upItem.selectString;
		ppsitem.title = upItem.tvPpsInfoCh;
		ppsitem.soundUrl = PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav";

		ppsitem.commentNumber = "0";
		ppsitem.pointNumber = "0";
		ppsitem.thumbUpState = "0";// 该用户是否点过赞，默认没点过赞0，点过赞1
		ppsitem.score = upItem.Score;
		ppsitem.voiceUrl = voiceUrl;
		ppsitem.uploadurl = upItem.picUrl;
		ppsitem.userId = Long.parseLong(AccentZSharedPreferences
				.getStuId(Pps_to_Said_Activity.this));
		ppsitem.createTime = Commutil.getCalendarTime();
		ppsitem.className = AccentZSharedPreferences.getStringValue(this,
				"user_className ", "");
		ppsitem.userName = AccentZSharedPreferences
				.getUserName(Pps_to_Said_Activity.this);

		Intent intent = new Intent(Pps_to_Said_Activity.this,
				PPSInfoActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("ppsitem", ppsitem);
		intent.putExtras(bundle);
		intent.putExtra("type", "submit");
		intent.putExtra("upitem", upItem);
		startActivity(intent);

	}

	public void onclickUp() {
		uploading();
	}

	UpSuccItem upItem;
	File tempfile;
	String serverUrl, voiceUrl;

	/**
	 * Builds serverUrl from the stored domain and user id, then uploads Nrecord.wav on a new
	 * thread. Message 0 shows progress. A JSON reply containing voiceUrl sends message 1 with the
	 * URL; a reply that cannot be parsed or lacks that key leaves voiceUrl null and sends message
	 * 2. The handler, created on the main thread, does all the UI work.
	 */
	public void uploading() {

		serverUrl = "http://img2txt.example/Img2TxtService?tag=uploadFile&domain="
				+ AccentZSharedPreferences.getDomain(this)
				+ "&userId="
				+ AccentZSharedPreferences.getStuId(this);
		btnUpload.setEnabled(false);
		new Thread() {

			@Override
			public void run() {
				// This message is obtained before the upload but sent only on the success path.
				Message message = Message.obtain();
				handler.sendEmptyMessage(0);
				// 获取返回值
				final String s = Commutil.testUpload(serverUrl, new File(
						PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav"));
				try {
					JSONObject jsonObject = new JSONObject(s);
					voiceUrl = jsonObject.getString("voiceUrl");
				} catch (Exception e) {
					e.printStackTrace();
					voiceUrl = null;
				}

				if (voiceUrl != null) {
					message.what = 1;
					message.obj = voiceUrl;
					handler.sendMessage(message);
				} else
					handler.sendEmptyMessage(2);
			}
		}.start();

	}

	/**
	 * The request takes its parameters in this order: domain, student id, picture URL, voice URL,
	 * title, sentence and score. Apostrophes in the title become backticks, so "it's" is sent as
	 * "it`s". The reply arrives at onNetSuccess or onNetError under the tag
	 * savePaipaisSummitWorkRecord.
	 */
	private void initUploadData() {
		ShowDialogUtil.showProressNotCancel(this, "加载中...", false);
		LinkedList<String> list = new LinkedList<String>();
		list.add(AccentZSharedPreferences.getDomain(this));
		list.add(AccentZSharedPreferences.getStuId(this));
		list.add(upItem.picUrl);
		list.add(voiceUrl);
		list.add(upItem.tvPpsInfoCh.replace("'", "`"));
		list.add(upItem.selectString);
		list.add(upItem.Score + "");
		requestGetNetData("savePaipaisSummitWorkRecord", list, false);
	}

	public void recordVoice() {
		// Sets the record state before the first tick, with buttons disabled so no second take can
		// start. timeRun begins 60 ms later.
		Play_State = record;
		initRecorder();
		ppsPlayStandard.setEnabled(false);
		ppsRecord.setEnabled(false);
		ppsPlayFollow.setEnabled(false);
		playHandler.postDelayed(timeRun, 60);
	}

	private void playSentence() {
		// Sets play_sentence before PlayMedia so that PlayMedia stores the clip length in
		// teacherTime, which also sets the record phase's time limit.
		Play_State = play_sentence;
		PlayMedia(PPSConstants.PATH_PPS_RECODE + "teacher.mp3");

	}

	/**
	 * Once a sentence with a digit sets this to true, scoring is skipped and the raw score is
	 * fixed at 10 before scaling.
	 */
	boolean isContainDigit = false;

	private boolean activityDestroyed = false;

	public Handler handler = new Handler() {

		// Runs on the main thread. What 0 shows upload progress, 1 carries voiceUrl into
		// initUploadData, and 2 reports failure and re-enables upload.
		public void handleMessage(android.os.Message msg) {
			if (activityDestroyed)
				return;
			switch (msg.what) {
			case 0:
				btnUpload.setEnabled(false);
				ShowDialogUtil.showProressNotCancel(
						Pps_to_Said_Activity.this, "上传中", false);
				break;
			case 1:
				ShowDialogUtil.closeProgress();

				voiceUrl = (String) msg.obj;
				initUploadData();
				break;
			case 2:
				btnUpload.setEnabled(true);
				ShowDialogUtil.closeProgress();
				Toast.makeText(Pps_to_Said_Activity.this, "上传失败，请检查网络",
						Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}

	};

	@Override
	public void onNetSuccess(String tag, String result) {
		// Expects JSON with a string "result" and an integer "recordId", and stores recordId
		// before testing result. A result of "1" opens the feedback screen with the updated upItem
		// and closes this one. Any other value, or any parse error, re-enables upload.
		if ("savePaipaisSummitWorkRecord".equals(tag)) {
			MyLog.e("DEV",
					"类名===Pps_to_Said_Activity===方法名===onNetSuccess: " + result);
			try {
				JSONObject results = new JSONObject(result);

				String result1 = results.getString("result");
				int recordId = results.getInt("recordId");
				upItem.recordId = recordId;
				if (result1.equals("1")) {
					Intent intt = new Intent(
							Pps_to_Said_Activity.this,
							com.raltadex.pps.ui.FeedBackPaitSaitActivity.class);
					intt.putExtra("UpSuccItem", upItem);
					startActivity(intt);

					Pps_to_Said_Activity.this.finish();
				} else {
					btnUpload.setEnabled(true);
					Toast.makeText(Pps_to_Said_Activity.this, "网络异常，请稍后重试",
							Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				btnUpload.setEnabled(true);
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		// Closes the progress dialog and lets the user retry.
		ShowDialogUtil.closeProgress();
		btnUpload.setEnabled(true);
		Toast.makeText(Pps_to_Said_Activity.this, "网络异常，请稍后重试",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Reuses the player with reset or creates it on first use, opens the file through a
	 * FileInputStream descriptor, and prepares it synchronously. For the standard clip it stores
	 * the duration in teacherTime; the log line shows the record limit, for example 3000 ms giving
	 * 4300 ms. A failure such as a missing file is printed. During user playback it also returns
	 * to idle and re-enables the buttons; otherwise the state stays unchanged.
	 */
	public void PlayMedia(String path) {
		try {
			if (Play_State == play_your_sounds) {

				disEnable();
				Play_State = playing_you_sounds;
				isCompleteOne = true;
			}

			if (player != null) {
				player.reset();
			} else
				player = new MediaPlayer();

			FileInputStream fis = new FileInputStream(path);
			player.setDataSource(fis.getFD());
			fis.close();
			player.setOnCompletionListener(this);
			player.prepare();
			if (Play_State == play_sentence) {
				play_duration = player.getDuration();
				teacherTime = play_duration;
				MyLog.e("DEV",
						"类名===Pps_to_Said_Activity===方法名===PlayMedia: 标准音的长度"
								+ play_duration);
				MyLog.e("DEV",
						"类名===Pps_to_Said_Activity===方法名===PlayMedia: 应该录音的长度"
								+ (play_duration * 1.1 + 1000));

			} else if (Play_State == playing_you_sounds) {
				play_duration = player.getDuration();
				MyLog.e("DEV",
						"类名===Pps_to_Said_Activity===方法名===PlayMedia: 反馈音的长度"
								+ play_duration);

			}
			play_delay_mills = (int) (play_duration / 100);

			player.start();
			// Starts the progress loop for whichever state is current.
			playHandler.post(timeRun);

		} catch (Exception e) {
			e.printStackTrace();
			if (Play_State == playing_you_sounds) {
				Play_State = 0;
				enEnable();
			}
		}

	}

	/**
	 * 播放是否完成
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// Only while upItem.Score is still 0 does the end of the standard clip start a take by
		// itself. After a nonzero score, replaying the clip leaves recording to the user.
		if (Play_State == play_sentence && upItem.Score == 0) {
			// 分数为0， 播放完成后自动启动录音
			requestPermission(Pps_to_Said_Activity.this,
					Manifest.permission.RECORD_AUDIO,
					272);

		}
	}

	private void initRecorder() {

		if (new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").exists())
			new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav").delete();
		// Records 16-bit mono PCM from the microphone at 22050 Hz into Nrecord.wav, after deleting
		// the old take.
		recorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		recorder.setOutputFile(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
		recorder.prepare();
		recorder.start();

	}

	private String outgrimer;

	/**
	 * Each active phase reposts this runnable right away, so it runs once per pass of the main
	 * looper until the elapsed time reaches the phase length. The finish branch then resets the
	 * shared counters and either stops or hands over to the next state.
	 */
	private Runnable timeRun = new Runnable() {
		public void run() {

			switch (Play_State) {
			case play_sentence:
				ppsPlayStandard
						.setBackgroundResource(R.drawable.pps_play_standarding);
				disEnable();

				if (timeOverR == 0) {
					timeBeginR = SystemClock.uptimeMillis();
				}
				// The target percentage is 100 times elapsed over length. For example, with
				// teacherTime 2000 and 500 ms elapsed, pt is 25, and the loop raises the bar one
				// step at a time to 24.
				if (timeOverR - timeBeginR < teacherTime) {
					int pn = ppsPlayStandard.getMainProgress();
					int pt = (int) (100 * (timeOverR - timeBeginR) / teacherTime);
					for (int i = pn; i < pt; i++)
						ppsPlayStandard.setMainProgress(progress++);
					timeOverR = SystemClock.uptimeMillis();
					playHandler.post(timeRun);
				} else {
					MyLog.e("dev",
							"-----play_sentence-----"
									+ (SystemClock.uptimeMillis() - timeBeginR));
					// At the end of the clip, the buttons come back only after a first playback,
					// and the record and playback buttons become visible.
					if (isCompleteOne)
						enEnable();
					ppsRecord.setVisibility(View.VISIBLE);
					ppsPlayFollow.setVisibility(View.VISIBLE);

					progress = 0;
					ppsPlayStandard.setEnabled(true);
					play_time_begin = 0;
					progress = 0;
					timeOverR = 0;
					timeBeginR = 0;
					ppsPlayStandard
							.setBackgroundResource(R.drawable.pps_play_standard);
					ppsPlayStandard.setMainProgress(0);
				}
				break;
			case record:
				{
					play_time_begin = 0;
					ppsRecord
							.setBackgroundResource(R.drawable.pps_recording);
					if (timeOverR == 0) {
						timeBeginR = SystemClock.uptimeMillis();
					}
					disEnable();
					/**
					 * The take may last the clip length plus 10 percent plus one second. With
					 * teacherTime 2000 the limit is 3200 ms; with teacherTime still 0 it is 1000
					 * ms.
					 */
					if (timeOverR - timeBeginR < (teacherTime * 1.1) + 1000) {
						int pn = ppsRecord.getMainProgress();
						int pt = (int) (100 * (timeOverR - timeBeginR) / ((teacherTime * 1.1) + 1000));
						for (int i = pn; i < pt; i++)
							ppsRecord.setMainProgress(progress++);
						timeOverR = SystemClock.uptimeMillis();
						playHandler.post(timeRun);
					} else {
						MyLog.e("dev",
								"-----record-----"
										+ (SystemClock.uptimeMillis() - timeBeginR));

						if (isCompleteOne)
							enEnable();
						ppsRecord.setBackgroundResource(R.drawable.pps_record);
						progress = 0;
						timeOverR = 0;
						timeBeginR = 0;
						play_time_begin = 0;
						ppsRecord.setMainProgress(0);

						// The recorder is released before the file length is checked.
						if (recorder != null) {
							recorder.release();
							recorder = null;
						}

						// Removing feedback.wav makes the later playback use the new Nrecord.wav.
						File fbfile = new File(PPSConstants.PATH_PPS_RECODE
								+ "/feedback.wav");
						if (fbfile.exists())
							fbfile.delete();

						File rfile = new File(PPSConstants.PATH_PPS_RECODE
								+ "/Nrecord.wav");

						// 录音文件过小时提示失败
						if (rfile.length() < 2000) {
							// A recording under 2000 bytes ends this tick with no score, no rating
							// change and no automatic replay. The state resets and the buttons work
							// again.
							MyDialogUtils.showFailDialog(1, Pps_to_Said_Activity.this);
							Play_State = 0;
							enEnable();
							break;
						}

						String content = upItem.selectString;

						if (Commutil.hasDigit(content)) {
							isContainDigit = true;
						}

						// Scoring runs only when getPlGrammer returns 0. The score is the integer
						// between the last "|" and the last "}" in logstring, so "...|62}" gives
						// 62. Text that cannot be parsed, or missing markers, gives 20; a null
						// result or empty log gives 10. A nonzero grammar code leaves the previous
						// score in place.
						if (!isContainDigit) {
							// 不含有数字，则走评测

							if (getPlGrammer(upItem.selectString) == 0) {

								resulttc = tc
										.playCourseware(
												outgrimer + File.separator,
												PPSConstants.PATH_PPS_RECODE
														+ "/Nrecord.wav", "",
												0, "");

								if (resulttc != null
										&& !TextUtils
												.isEmpty(resulttc.logstring)) {
									int i = resulttc.logstring
											.lastIndexOf("|");
									int j = resulttc.logstring
											.lastIndexOf("}");
									if (i > 0 && j > i) {

										String substring = resulttc.logstring
												.substring(
														resulttc.logstring
																.lastIndexOf("|") + 1,
														resulttc.logstring
																.lastIndexOf("}"))
												.trim();

										try {
											upItem.Score = Integer
													.parseInt(substring);
										} catch (Exception e) {
											upItem.Score = 20;
										}

									} else
										upItem.Score = 20;

								} else {
									upItem.Score = 10;
								}
							}
						} else {
							// 含有数字，则分数设定10
							upItem.Score = 10;
						}

						// 分数20变成41
						upItem.Score = (int) (upItem.Score * 0.8 + 25);
						// Keeps the scaled score between 0 and 100. For example, a raw 100 becomes
						// 105 and is clamped to 100, and a raw 10 becomes 33.
						if (upItem.Score < 0) {
							upItem.Score = 0;
						} else if (upItem.Score > 100) {
							upItem.Score = 100;
						}

						MyLog.e("DEV",
								"类名===Pps_to_Said_Activity===方法名===run: =="
										+ upItem.Score);

						rbNum.setVisibility(View.VISIBLE);
						rbNum.setRating(DubbingUtil.getStarsByFloatScore(upItem.Score));
						// A score under 40 comes from a raw score of 18 or less.
						if (upItem.Score < 40) {
							Toast.makeText(Pps_to_Said_Activity.this,
									"不满意可以重新录音哦", Toast.LENGTH_SHORT).show();
						}
						// The first take plays back on its own. Later takes leave the buttons
						// enabled.
						if (!isCompleteOne) {
							Play_State = play_your_sounds;
							playHandler.post(timeRun);
						}

					}
				}
				break;
			case play_your_sounds:
				{
					// PlayMedia moves the state to playing_you_sounds and posts this runnable
					// again to track progress.
					if (new File(PPSConstants.PATH_PPS_RECODE+"/feedback.wav").exists()) {
						PlayMedia(PPSConstants.PATH_PPS_RECODE+"/feedback.wav");
					}else
					PlayMedia(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav");
					}
				break;
			case playing_you_sounds:
				{
					disEnable();
					ppsPlayFollow
							.setBackgroundResource(R.drawable.play_following);
					if (timeOverR == 0) {
						timeBeginR = SystemClock.uptimeMillis();
					}
					// Tracks playback against play_duration. When playback ends, the buttons
					// return, and a non-empty title turns the upload button blue.
					if (timeOverR - timeBeginR < play_duration) {
						int pn = ppsPlayFollow.getMainProgress();
						int pt = (int) (100 * (timeOverR - timeBeginR) / play_duration);
						for (int i = pn; i < pt; i++)
							ppsPlayFollow.setMainProgress(progress++);
						timeOverR = SystemClock.uptimeMillis();
						playHandler.post(timeRun);
					} else {
						MyLog.e("dev",
								"-----playing_you_sounds-----"
										+ (SystemClock.uptimeMillis() - timeBeginR));
						enEnable();
						if (!etInputNoun.getText().toString().equals("")) {
							btnUpload.setBackgroundColor(Color
									.parseColor("#538fff"));
						}

						progress = 0;
						timeOverR = 0;
						timeBeginR = 0;
						play_time_begin = 0;
						ppsPlayFollow.setBackgroundResource(R.drawable.play_follow);
						ppsPlayFollow.setMainProgress(0);

					}
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Length in milliseconds of the standard clip, set only when PlayMedia prepares it.
	 */
	long teacherTime = 0;

	/**
	 * State passed between the watcher callbacks: the new text and the cursor range at the time of
	 * the change.
	 */
	private CharSequence temp;
	private int editStart;
	private int editEnd;

	private int getPlGrammer(String selectString) {

		// Each listed punctuation mark becomes a space. For example, "Hello, world." becomes
		// "Hello  world", which splits into three tokens, the middle one empty.
		String regEx = "[_`~!@#$%^&*()+=|{}':;',//[//].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？?-]";
		Pattern p = Pattern.compile(regEx);
		String grimerstring = p.matcher(selectString).replaceAll(" ").trim();
		String[] split = grimerstring.split(" ");
		for (int i = 0; i < split.length; i++) {
			// Acronyms are rewritten by addPlace before the grammar is joined.
			if (Commutil.isAcronym(split[i])) {
				split[i] = Commutil.addPlace(split[i]);
			}

		}

		// Punctuation becomes spaces and the split is on single spaces, so runs of spaces leave
		// empty tokens that count. Past seven tokens, only the first seven are kept and _FILL_E is
		// appended; shorter lines are joined again with their acronyms spaced.
		if (split.length > 7) {
			grimerstring = split[0] + " " + split[1] + " " + split[2] + " "
					+ split[3] + " " + split[4] + " " + split[5] + " "
					+ split[6] + " _FILL_E";
		} else {
			grimerstring = TextUtils.join(" ", split);
		}
		// For "Hello, world." this gives "start(_S). _S --->  Hello  world | _FILL.".
		String grimer = "start(_S). _S --->  " + grimerstring + " | _FILL.";
		MyLog.i("devAsrTest", grimer);

		// 语法文件的路徑
		File file = new File(CommonUtil.SDCARD_GRAMMER_FILE);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The grammar directory is kept in outgrimer, where the record phase passes it to
		// TestCourseware. The caller scores only when this method returns 0.
		outgrimer = file.toString();
		return tp
				.playCoursewareFlex(
						CommonUtil.BASE_PATH + "/raltadex/accentz/Data", grimer,
						outgrimer, 0, "Lang");
	}

	@Override
	protected void onDestroy() {
		// 释放文件
		if (new File(PPSConstants.PATH_PPS_RECODE + "teacher.mp3").exists()) {
			try {
				new File(PPSConstants.PATH_PPS_RECODE + "teacher.mp3").delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stops the timeRun loop before the recorder and player it uses are released.
		playHandler.removeCallbacks(timeRun);
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		if (ppsPlayer != null) {
			ppsPlayer.release();
		}

		// Removing message 1 and setting the flag keep a late upload reply from calling
		// initUploadData after destroy.
		activityDestroyed = true;
		handler.removeMessages(1);
		Commutil.colseConnic();

		super.onDestroy();

	}

	/**
	 * 字数限制
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Updates the counter and the upload button color. When the text goes past 20
			// characters, or contains a character outside the allowed ASCII set such as a Chinese
			// character, it deletes the character just before the cursor. For example, typing a
			// 21st character at the end removes range 20 to 21. setText then runs this watcher
			// again on the shorter text.
			editStart = etInputNoun.getSelectionStart();
			editEnd = etInputNoun.getSelectionEnd();
			tv_miaoshu_et.setText(temp.length() + "/20");

			if (temp.length() > 0) {
				if (new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav")
						.exists()) {
					btnUpload.setBackgroundColor(Color.parseColor("#538fff"));
				}

			} else if (temp.length() == 0) {
				btnUpload.setBackgroundColor(Color.parseColor("#bbbbbb"));
			}

			if (temp.length() > 20) {
				String errorMessage = "你输入的字数已经超过了限制！";
				Toast.makeText(Pps_to_Said_Activity.this, errorMessage,
						Toast.LENGTH_SHORT).show();

				// With the cursor at the start there is nothing before it to delete, so the text
				// stays as it is.
				if (TextUtils.isEmpty(s) || editStart <= 0) {
					return;

				}
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				Pps_to_Said_Activity.this.etInputNoun.setText(s);
				Pps_to_Said_Activity.this.etInputNoun
						.setSelection(tempSelection);
				upItem.tvPpsInfoCh = etInputNoun.getText().toString();

			} else {

				if (temp.toString()
						.matches(
								".*[^0-9a-zA-Z!@#$%^&*()_+-= \\[\\]\\{\\};':\",.<>/?|`~]+.*")) {
					if (TextUtils.isEmpty(s) || editStart <= 0) {
						return;
					}

					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					Pps_to_Said_Activity.this.etInputNoun.setText(s);
					Pps_to_Said_Activity.this.etInputNoun
							.setSelection(tempSelection);
					upItem.tvPpsInfoCh = etInputNoun.getText().toString();

				} else

					upItem.tvPpsInfoCh = temp.toString();

			}
		}

	};
	PPSRecordPlayer ppsPlayer;

	/**
	 * These four controls are always switched together, and enEnable restores the same four.
	 */
	private void disEnable() {
		ppsPlayStandard.setEnabled(false);
		ppsRecord.setEnabled(false);
		ppsPlayFollow.setEnabled(false);
		btnUpload.setEnabled(false);
	}

	private void enEnable() {
		ppsPlayStandard.setEnabled(true);
		ppsRecord.setEnabled(true);
		ppsPlayFollow.setEnabled(true);
		btnUpload.setEnabled(true);
	}
}
