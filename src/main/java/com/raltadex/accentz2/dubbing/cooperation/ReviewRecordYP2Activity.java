/*
 * Reviews a finished cooperative dubbing and then publishes it or saves it on the device. Playback
 * runs the muted or unmuted video, the whole voice track and one player per recorded part side by
 * side. A chain of countdown timers, one per part of mAllPartList, switches which audio is heard.
 * To publish, a tap on upload, after a server check when there is a co-dubbing id, runs checkWifi,
 * then the getZipUrl thread, then handler code 8, then upLoadFile, and the upload reports progress
 * and its reply through the handler. The save button runs SaveCoDubbingTask, which writes the
 * record and its parts to the local record manager.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.UpServerBack;
import com.raltadex.ycode.download.AndroidUploadUtil;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.ZipUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;

/**
 * @功能 配音发布
 */
public class ReviewRecordYP2Activity extends BaseActivity implements
		SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener{
	public static final String TAG = "ReviewRecordYPActivity";
	/**
	 * Extra key for the Record bean read in getData.
	 */
	public static final String KEY_record = "record";
	public static final String KEY_recPath = "recPath";
	/**
	 * Extra key for the list of recorded parts read in getData.
	 */
	public static final String KEY_my_record_list = "my_record_list";
	public static final String KEY_playerBean = "playerBean";
	/**
	 * Message code whose obj is a string to toast; getZip and the save tasks post it from
	 * background threads.
	 */
	public static final int HANDLER_TOAST = 1028;
	/**
	 * Full playback timeline: the recorded parts plus filler parts marked "ss" that cover the gaps
	 * before, between and after them.
	 */
	private List<RecordPart> mAllPartList = new ArrayList<RecordPart>();
	/**
	 * Recorded parts exactly as received; these alone feed the score, the zip and the local save.
	 */
	List<RecordPart> mPartList = new ArrayList<RecordPart>();
	private RecordPart mRecordPart;
	private String recPath = "";
	/**
	 * Index into mAllPartList of the part whose timer is running.
	 */
	private int mCurrentPosition = 0;
	/**
	 * Milliseconds left on the running timer at its last tick; reStartPlay resumes from it.
	 */
	private double mStopPosition = 0;
	/**
	 * Playback state: 0 not started or finished, 1 playing, -1 paused; both play controls switch
	 * on it.
	 */
	private int mPlayStatus = 0;
	private long lasttime = 0;
	private boolean startVedio = false;
	/**
	 * Plays the mp4 on the surface; its volume is 0 during recorded parts and 1 during filler
	 * parts.
	 */
	private MediaPlayer mVedioPlayer;
	/**
	 * Plays the whole wav voice track; built anew by each startPlay.
	 */
	private MediaPlayer mVoicePlayer;
	/**
	 * Plays one part's recording; created in playRecord and released when that part's timer
	 * finishes.
	 */
	private MediaPlayer mRecordPlayer;
	private PlayVedioTime mPlayVedioTime;
	private TextView btn_upload;
	private TextView btn_savedown;
	private Button back_record;
	private Record mRecord = new Record();
	private SurfaceView surfaceView;// 预览的窗口
	private SurfaceHolder holder;
	private TextView btn_back_modify;
	private ImageView iv_bg_player;
	private RelativeLayout rl_player;
	private Button btn_start_play;

	/**
	 * True when the next upLoadFile call should start a fresh upload task; set again on each
	 * upload tap.
	 */
	private boolean isFirst = true;
	private Dialog dialogUp = null;
	private Button btnCancle;
	private TextView tvProgress;
	/**
	 * Set false by the cancel button; the zip thread and the progress handler check it before
	 * going on.
	 */
	private boolean isUp = true;
	/**
	 * Written by the save tasks in the background and read in onPostExecute to pick the result
	 * dialog.
	 */
	private boolean savedown = false;
	/**
	 * Guards preparePlayer, because setListener runs on every onResume.
	 */
	private boolean hasPrepared = false;
	/**
	 * Set after a successful local save so onStop closes this screen together with the saved
	 * activities.
	 */
	private boolean isSavingDown = false;
	private String ids;
	private String dubbingCoId;// 合作配音中选中配音的Id
	private String cname;
	private String imgurl;
	private String invitedState;
	/**
	 * Upload parameter string, built once and reused on retries.
	 */
	private String dubbingInfoAll = "";
	private ProgressBar play_progress;

	/**
	 * Created with the looper of the thread that builds the activity, the main thread, so
	 * background work posts its screen changes here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String result;
			switch (msg.what) {
			// Upload reply: msg.obj is the reply text, parsed into UpServerBack, and result 0
			// means success.
			case 18:
				// An exception from dismissing is ignored, so the reply is still handled.
				try {
					dialogUp.dismiss();
				} catch (Exception e) {

				}
				result = (String) msg.obj;
				try {
					UpServerBack upServerBack = Commutil.useJsonReader(result,
							UpServerBack.class);
					// 上传至后台之成功与失败
					if (upServerBack.getResult() == 0) {
							// Spaces become %20 so the image address can be passed on as a URL.
							upServerBack.setImgurl(imgurl.replaceAll(" ", "%20"));
							upServerBack.setCname(cname);
							// The recording folder is deleted only after a successful upload.
							deleteAllRecord();
							Intent intent = new Intent(ReviewRecordYP2Activity.this,
									Release2Activity.class);
							Bundle upBundle = new Bundle();
							upBundle.putSerializable("upback", upServerBack);
							intent.putExtra("bundle", upBundle);
						    intent.putExtra("intent_fromActivity", "coDubbingRecord");
							// intent_isHw is true exactly when an intent_hwId extra was given.
							if(!TextUtils.isEmpty(hwId)){
								intent.putExtra("intent_isHw", true);
							}else{
								intent.putExtra("intent_isHw", false);
							}
							startActivity(intent);
							ClassUtil.deleteAllActivity();
							finish();
							// Clears the stored co-dubbing id once the publish has succeeded.
							AccentZSharedPreferences.setCoDubbingId(ReviewRecordYP2Activity.this, "");
					} else {
						ToastUtils.show(ReviewRecordYP2Activity.this,
								getString(R.string.upload_py_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				break;
			// Progress: arg1 is a percentage, and at 100 the text changes to the merging message.
			// A cancel seen here also stops the running upload.
			case 17:
				tvProgress.setText(String.format(
						getString(R.string.uping_number), msg.arg1));
				if (msg.arg1 == 100) {
					tvProgress.setText(getString(R.string.video_hecheng));
				}
				if (!isUp) {
					// 取消上传
					if (androidUploadUtil != null) {
						androidUploadUtil.forceStop();
						androidUploadUtil.cancel(true);
					}
				}
				break;
			case HANDLER_TOAST:
				String toastString = (String) msg.obj;
				if (!TextUtils.isEmpty(toastString)) {
					ToastUtils.show(ReviewRecordYP2Activity.this, toastString);
				}
				break;
			// Zip preparation failed in getZipUrl: "0" means the wav path is missing, any other
			// value means no part recording exists.
			case 9:
				dialogUp.dismiss();
				if (msg.obj.toString().equals("0")) {
					ToastUtils.show(ReviewRecordYP2Activity.this,
							getString(R.string.toast_wav_dismis));
				} else {
					ToastUtils.show(ReviewRecordYP2Activity.this,
							getString(R.string.toast_wav_nofind));
				}
				break;
			// The zip is ready; msg.obj is its path.
			case 8:
				String zipUrl = (String) msg.obj;
				upLoadFile(zipUrl);
				break;
			case 16:
				dialogUp.dismiss();
				break;
			case 999:
				btn_upload.setEnabled(true);
				break;
			case 1:
				resetDialog(getString(R.string.see_list),
						getString(R.string.dialog_sure), 0);
				break;
			}
		};
	};
	private String upLoadRecordURL = "";
	private String hwId;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_complete2);
		init();
		ClassUtil.saveActivity(this);
	}
	
	private void init() {
		getData();
		findView();
	}

	@Override
	public void initLayout() {
	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initWeight() {
	}

	@Override
	public void initData() {
	}

	/**
	 * The extras must hold both the part list and the Record; a missing one throws on first use.
	 */
	private void getData() {
		Bundle bundle = getIntent().getExtras();
		mPartList = (List<RecordPart>) bundle.getSerializable(KEY_my_record_list);
		 Log.e(TAG, "完成合作配音界面得到的配音片段的个数:" + mPartList.size());
		mRecord = (Record) bundle.getSerializable(KEY_record);
		// recPath is used both to name the zip and as the folder deleted after a successful
		// upload.
		recPath = mRecord.getWavUrl();
		imgurl = getIntent().getStringExtra("imgurl");
		cname = getIntent().getStringExtra("cname");
		getAllPart(mPartList);
		hwId = getIntent().getStringExtra("intent_hwId");
		invitedState = getIntent().getStringExtra("invitedState");
		ids = getIntent().getStringExtra("ids");
		dubbingCoId = getIntent().getStringExtra("dubbingCo_id");
		// A co-dubbing id selects the cooperate-dubbing endpoint, without one the co-dubbing
		// sound-record endpoint; both under the domain path.
		if (!TextUtils.isEmpty(dubbingCoId)) {
			upLoadRecordURL = AccentZSharedPreferences.getSchoolUrl(this)
					+ AccentZSharedPreferences.getDomain(this)
					+ "/saveCooperateDubbingForPhoneCo.action?";
		} else {
			upLoadRecordURL = AccentZSharedPreferences.getSchoolUrl(this)
					+ AccentZSharedPreferences.getDomain(this)
					+ "/saveDubbingSoundRecordForPhoneCo.action?";
		}
		// Stores the hwId and partner ids on the record so that a local save carries them.
		mRecord.setHomeworkId(hwId);
		mRecord.setPartnerIds(ids);
	}

	/**
	 * Builds mAllPartList from the recorded parts in order, adding a filler part wherever time is
	 * not covered. For example, parts 2.0–4.0 and 5.0–7.0 give filler 0–2.0, part one, filler
	 * 4.0–5.0, part two. Parts that touch or overlap get no filler. An empty list throws at
	 * get(0).
	 */
	private void getAllPart(List<RecordPart> mPartList) {
		for (int i = 0; i < mPartList.size(); i++) {
			if (i == 0) {
				if (mPartList.get(i).getIntStart() > 0) {
					mAllPartList.add(new RecordPart("", "", "", "", 0L,
							mPartList.get(i).getStart(), "ss"));
				}
			} else {
				if (mPartList.get(i).getStart() > mPartList.get(i - 1).getEnd()) {
					mAllPartList.add(new RecordPart("", "", "", "",
							mPartList.get(i - 1).getEnd(), mPartList.get(i)
									.getStart(), "ss"));
				}
			}
			mAllPartList.add(mPartList.get(i));
		}
		mRecordPart = mAllPartList.get(0);
	}

	/**
	 * The upload dialog is inflated once and reused for every upload. It cannot be cancelled, so
	 * only its cancel button closes it.
	 */
	private void findView() {
		surfaceView = (SurfaceView) findViewById(R.id.video_surface);
		btn_upload = (TextView) findViewById(R.id.btn_upload);
		btn_savedown = (TextView) findViewById(R.id.btn_savedown);
		btn_back_modify = (TextView) findViewById(R.id.btn_back_modify);
		btn_start_play = (Button) findViewById(R.id.btn_start_play);
		rl_player = (RelativeLayout) findViewById(R.id.rl_player);
		iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
		play_progress = (ProgressBar) findViewById(R.id.play_progress);
		back_record = (Button) findViewById(R.id.back_record);
		View view = LayoutInflater.from(this)
				.inflate(R.layout.dialog_up_file, null);
		tvProgress = (TextView) view.findViewById(R.id.tv_progress);
		btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		dialogUp = new Dialog(this, R.style.dialog);
		dialogUp.setContentView(view);
		dialogUp.setCancelable(false);
		if (!TextUtils.isEmpty(hwId)) {
			btn_upload.setText(getResources().getString(R.string.submitAndShare));
			btn_savedown
					.setText(getResources().getString(R.string.laterSubmit));
		}
		// Checked after the hwId labels, so a co-dubbing id decides the upload label.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("dubbingCo_id"))){
			btn_upload.setText("发布并分享");
		}
	}

	/**
	 * Runs on every onResume: it reloads the cover image and attaches the listeners again, while
	 * preparePlayer does its setup only once.
	 */
	private void setListener() {
		GlideUtils.loadImage(GlideUtils.getRequestManager(this),
				replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"),
				iv_bg_player);
		btn_upload.setOnClickListener(this);
		btn_savedown.setOnClickListener(this);
		btn_back_modify.setOnClickListener(this);
		btn_start_play.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		back_record.setOnClickListener(this);

		preparePlayer();
	}

	/**
	 * Sets the data source and registers the surface callback; surfaceCreated then prepares the
	 * player asynchronously, which leads to onPrepared. A bad source is only logged.
	 */
	private void preparePlayer() {
		if (!hasPrepared) {
			hasPrepared = true;
			holder = surfaceView.getHolder();
			holder.addCallback(this);
			// Newer platform versions ignore this type and set it themselves.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			mVedioPlayer = new MediaPlayer();
			mVedioPlayer.setOnCompletionListener(this);
			mVedioPlayer.setOnErrorListener(this);
			mVedioPlayer.setOnInfoListener(this);
			mVedioPlayer.setOnPreparedListener(this);
			mVedioPlayer.setOnSeekCompleteListener(this);
			mVedioPlayer.setOnVideoSizeChangedListener(this);
			// The cancel button of the upload dialog gets its listener here, once the player is
			// set up.
			btnCancle.setOnClickListener(this);
			try {
				mVedioPlayer.setDataSource(mRecord.getMp4Path());
				mVedioPlayer.setVolume(1, 1);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("完成合作配音界面", "onResume");
		setListener();
		// Playback had been started before leaving, so the screen restarts fresh instead of
		// resuming half-stopped players.
		if (onkeyDown) {
			onkeyDown = false;
			reload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stopPlay needs the timer and the voice player that startPlay creates, so it runs only
		// after a play tap.
		if (onkeyDown) {
			mPlayStatus = -1;
			rl_player.setVisibility(View.VISIBLE);
			stopPlay();
		}
	}
	
	/**
	 * 已保存到本地时，stop()时关闭所有界面
	 */
	@Override
	protected void onStop() {
		super.onStop();
		super.onPause();
		if(isSavingDown){
			ClassUtil.deleteAllActivity();
			finish();
		}
	}

	/**
	 * 重新启动
	 */
	public void reload() {
		Log.e("合作配音的完成界面", "重新启动了");
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * 设置声音
	 * 
	 * @param recordPart
	 */

	private void setVolume(RecordPart recordPart) {
		if (recordPart.hasRecorded) {
			final String filePath = recordPart.filePath;
			// 判断文件是否存在
			File mRecord = new File(filePath);
			if (mRecord.exists()) {
				playRecord(filePath);
			} else {
				mVedioPlayer.setVolume(1, 1);
				mVoicePlayer.setVolume(0, 0);
				Log.e("--该段录音不存在---", "");
			}
		} else {
			mVedioPlayer.setVolume(1, 1);
			mVoicePlayer.setVolume(0, 0);
			Log.e("--该段非录音---", "");
		}
	}

	/**
	 * Prepares synchronously on the calling thread. On failure only a toast is shown, and the
	 * volumes keep their previous settings.
	 */
	private void playRecord(String filePath) {
		mRecordPlayer = new MediaPlayer();
		try {
			Log.e("----播放的录音路径---", filePath);
			mRecordPlayer.setDataSource(filePath);
			mRecordPlayer.prepare();
			mRecordPlayer.setVolume(1, 1);
			mRecordPlayer.start();
			mVedioPlayer.setVolume(0, 0);
			mVoicePlayer.setVolume(1, 1);
		} catch (Exception e) {
			ToastUtils.show(ReviewRecordYP2Activity.this,
					getString(R.string.play_false));
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// The bar's maximum is the video length in milliseconds, matching the getCurrentPosition
		// values set in onTick; the seekTo(0) in startPlay triggers this.
		play_progress.setMax(mVedioPlayer.getDuration());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Start then pause leaves the video paused at its beginning once it is prepared.
		mVedioPlayer.start();
		mVedioPlayer.pause();
		// Adds a trailing filler from the end of the last part up to the video duration, so the
		// timeline covers the rest of the video.
		if (mAllPartList.get(mAllPartList.size() - 1).getEnd() < mVedioPlayer
				.getDuration()) {
			mAllPartList.add(new RecordPart("", "", "", "",
					mAllPartList.get(mAllPartList.size() - 1).getEnd(),
					mVedioPlayer.getDuration(), "ss"));
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error, which reloads the
		// screen.
		return false;
	}

	/**
	 * Shows the cover, fills the bar, then reloads so the next play starts from fresh players.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		mPlayStatus = 0;
		rl_player.setVisibility(View.VISIBLE);
		GlideUtils.loadImage(GlideUtils.getRequestManager(this),
				replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"),
				iv_bg_player);
		play_progress.setProgress(play_progress.getMax());
		reload();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The display must be set before preparing; if preparing is not allowed in the player's
		// state, the screen reloads.
		mVedioPlayer.setDisplay(holder);
		try {
			mVedioPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			reload();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	/**
	 * Set by either play control. It makes onPause stop playback and onResume reload, and the save
	 * button and turnBack clear it.
	 */
	private boolean onkeyDown = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upload:
			// With a co-dubbing id, the server is asked first whether this co-dubbing can still be
			// taken; UpdateDubbingRecordsTask then runs the same steps as the else branch.
			if(!TextUtils.isEmpty(getIntent().getStringExtra("dubbingCo_id"))){
				new UpdateDubbingRecordsTask().execute(
						AccentZSharedPreferences.getStuId(this),
						getIntent().getStringExtra("dubbingCo_id"));
			}else{
				if (mVedioPlayer != null && mVedioPlayer.isPlaying()) {
					stopPlay();
				}
				isUp = true;
				isFirst = true;
				checkWifi();
			}
			break;
		// The surface and the play button share the same three-way toggle: start from 0, pause
		// from 1, resume from -1.
		case R.id.video_surface:
			onkeyDown = true;
			if (mPlayStatus == 0) {
				mPlayStatus = 1;
				rl_player.setVisibility(View.INVISIBLE);
				GlideUtils.loadImage(GlideUtils.getRequestManager(this),
						replaceShareUrlStr(null, null), iv_bg_player);
				startPlay();
			} else if (mPlayStatus == 1) {
				mPlayStatus = -1;
				rl_player.setVisibility(View.VISIBLE);
				stopPlay();
			} else {
				mPlayStatus = 1;
				rl_player.setVisibility(View.INVISIBLE);
				reStartPlay();
			}
			break;
		case R.id.btn_start_play:
			onkeyDown = true;
			if (mPlayStatus == 0) {
				mPlayStatus = 1;
				rl_player.setVisibility(View.INVISIBLE);
				GlideUtils.loadImage(GlideUtils.getRequestManager(this),
						replaceShareUrlStr(null, null), iv_bg_player);
				startPlay();
			} else if (mPlayStatus == 1) {
				mPlayStatus = -1;
				rl_player.setVisibility(View.VISIBLE);
				stopPlay();
			} else {
				mPlayStatus = 1;
				rl_player.setVisibility(View.INVISIBLE);
				reStartPlay();
			}
			break;
		case R.id.back_record:
			turnBack();
			break;
			
		case R.id.btn_savedown:
			if (mVedioPlayer != null && mVedioPlayer.isPlaying()) {
				stopPlay();
			}
			onkeyDown = false;
			// 把合作配音的记录保存到本地
			new SaveCoDubbingTask().execute();
			break;
		case R.id.btn_back_modify:
			turnBack();
			break;
		// Besides stopping the running upload, isUp false stops the zip thread from posting its
		// path.
		case R.id.btn_cancle:
			isUp = false;
			if (androidUploadUtil != null) {
				androidUploadUtil.forceStop();
				androidUploadUtil.cancel(true);
			}
			dialogUp.dismiss();
			break;
		}
	}

	/**
	 * Each start builds a new voice player from the wav path and restarts the timeline from part 0
	 * and position 0. A recording that can't be prepared is reported, and the screen stays at its
	 * start.
	 */
	private void startPlay() {
		// Restarts the video from the beginning; the seek also sets the progress bar maximum in
		// onSeekComplete.
		mVedioPlayer.seekTo(0);
		mVoicePlayer = new MediaPlayer();
		boolean prepared = false;
		try {
			mVoicePlayer.setDataSource(mRecord.getWavPath());
			mVoicePlayer.prepare();
			mVoicePlayer.setVolume(1, 1);
			prepared = true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!prepared) {
			mPlayStatus = 0;
			rl_player.setVisibility(View.VISIBLE);
			ToastUtils.show(this, getString(R.string.play_record_failed));
			return;
		}
		mCurrentPosition = 0;
		mRecordPart = mAllPartList.get(mCurrentPosition);
		// The timer's constructor sets part 0's volumes before the players start.
		mPlayVedioTime = new PlayVedioTime(mRecordPart, false);
		mPlayVedioTime.start();
		mVedioPlayer.start();
		mVoicePlayer.start();
	}

	/**
	 * Cancelling the timer first keeps onFinish from moving to the next part; mStopPosition keeps
	 * the last remaining time.
	 */
	private void stopPlay() {
		mPlayVedioTime.cancel();
		mVedioPlayer.pause();
		mVoicePlayer.pause();
		if (mRecordPlayer != null) {
			mRecordPlayer.pause();
		}
	}

	/**
	 * Resumes with a separate part of start 0 and end set to the remaining time in seconds, so the
	 * entries in mAllPartList and mPartList keep their times. For example, 1500 ms left gives
	 * end 1.5.
	 */
	private void reStartPlay() {
		RecordPart newRecordPart = new RecordPart("", "", "", "", 0, mStopPosition * 0.001, "ss");
		newRecordPart.setEnd(mStopPosition * 0.001);
		newRecordPart.setStart(0);
		// With isRestart true the constructor resumes all players instead of setting volumes;
		// mCurrentPosition is unchanged, so onFinish continues with the next part.
		mPlayVedioTime = new PlayVedioTime(newRecordPart, true);
		mPlayVedioTime.start();
	}

	/**
	 * Releases all players first, then reopens the recording screen with every original extra plus
	 * a "from" marker.
	 */
	private void turnBack() {
		finishEveryThing();
		onkeyDown = false;
		Intent intent = new Intent(ReviewRecordYP2Activity.this,
				RecordYP2Activity.class);

		Bundle bundle = getIntent().getExtras();
		intent.putExtras(bundle);
		intent.putExtra("from", "ReviewRecordYPActivity");
		intent.putExtra("invitedState",
				getIntent().getStringExtra("invitedState"));
		intent.putExtra("ids", getIntent().getStringExtra("ids"));
		intent.putExtra("dubbingCo_id", getIntent().getStringExtra("dubbingCo_id"));
		startActivity(intent);
		finish();
	}

	/**
	 * 配音发布,带视频上传
	 */
	private void checkWifi() {
		if (!AndroidUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, getString(R.string.check_net));
		} else {
			// Type 0 asks for confirmation before uploading, type 1 uploads at once, and any other
			// type does nothing.
			if (AndroidUtils.getNetWorkType(this) == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.dialog_net_tip_wifi3));
				builder.setTitle(getString(R.string.dialog_title));
				builder.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialogUp.show();
								getZipUrl();
							}
						});
				builder.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else if (1 == AndroidUtils.getNetWorkType(this)) {
				dialogUp.show();
				getZipUrl();
			}
		}
	}

	/**
	 * The running upload task, kept so that cancel and the progress handler can stop it.
	 */
	private AndroidUploadUtil androidUploadUtil;

	/**
	 * The first call after a tap starts an upload of the given zip. A later call starts one only
	 * if the previous task was cancelled, rebuilding the zip through getZip; otherwise it shows a
	 * toast.
	 */
	private void upLoadFile(String zipUrl) {
		File file = new File(zipUrl);
		if (!file.exists()) {
			ToastUtils.show(this, getString(R.string.file_yasuo));
		} else {
			if(TextUtils.isEmpty(dubbingInfoAll)){
				// Building the string calls getInfo, which also writes the zip on this thread.
				dubbingInfoAll = dubbingInfoAll(mRecord);
			}
			if (isFirst) {
				androidUploadUtil = new AndroidUploadUtil(zipUrl,
						upLoadRecordURL, this, dubbingInfoAll, handler,
						invitedState, ids, dubbingCoId);
				androidUploadUtil.execute();
				isFirst = false;
			} else {
				if (androidUploadUtil != null && androidUploadUtil.isCancelled()) {
					androidUploadUtil = null;
					System.gc();
					androidUploadUtil = new AndroidUploadUtil(getZip(),
							upLoadRecordURL, this, dubbingInfoAll, handler,
							invitedState, ids, dubbingCoId);
					androidUploadUtil.execute();
				}else {
					ToastUtils.show(this, getString(R.string.task_cancle));
				}
			}
		}
	}

	/**
	 * 上传参数
	 */
	private String dubbingInfoAll(Record mRecord) {
		String dubbingId = "0";
		String recordUrls = "0";
		String totalScore = "0";
		getInfo();
		if (!TextUtils.isEmpty(mRecord.getDubbingId())) {
			dubbingId = mRecord.getDubbingId();
		}
		if (!TextUtils.isEmpty(mRecord.getRecordUrls())) {
			recordUrls = mRecord.getRecordUrls();
		}
		if (!TextUtils.isEmpty(mRecord.getTotalScore())) {
			totalScore = mRecord.getTotalScore();
		}
		return dubbingId + "#" + recordUrls + "#" + totalScore
				+ "#" + AccentZSharedPreferences.getStuId(this);
	}

	/**
	 * Totals the part scores and joins each part's upload name with commas.
	 */
	private void getInfo() {
		String recordUrls = "";
		int temTotalScore = 0;
		for (int i = 0; i < mPartList.size(); i++) {
			RecordPart recordPart = mPartList.get(i);
			temTotalScore += recordPart.score;
			System.out.println("第" + i + "句的分数===" + recordPart.score);
			if (i == 0) {
				recordUrls = DateTimeUtils.getUploadRecordName(this,
						recordPart);
			} else {
				recordUrls = recordUrls + ","
						+ DateTimeUtils.getUploadRecordName(this, recordPart);
			}

		}
		// Integer average, times 0.8, plus 25, truncated. For example, scores 70 and 85 give 155/2
		// = 77, then 61.6 + 25 = 86.6, so 86. An empty list throws ArithmeticException.
		int avScore = (int) (temTotalScore / mPartList.size() * 0.8 + 25);
		Log.e("总分====", "" + avScore);
		// A negative result, possible only with negative scores, becomes 25, and anything above
		// 100 becomes 100.
		if (avScore < 0) {
			avScore = 25;
		} else if (avScore > 100) {
			avScore = 100;
		}
		// getZip compresses the files here, so callers wait for it.
		mRecord.setDubbingZip(getZip());
		mRecord.setTotalScore(String.valueOf(avScore));
		Log.e("平均分====", mRecord.getTotalScore());
		mRecord.setUserId(AccentZSharedPreferences.getStuId(this));
		mRecord.setRecordUrls(recordUrls);
	}

	/**
	 * Zips every existing part recording to recPath without its last character plus ".zip"; for
	 * example, "/x/rec/" gives "/x/rec.zip". It returns "" when the wav path is missing or no part
	 * file exists, and reports through HANDLER_TOAST because it can run off the main thread.
	 */
	private String getZip() {
		File f = new File(recPath);
		List<File> fileList = new ArrayList<File>();
		for (int i = 0; i < mPartList.size(); i++) {
			File f2 = new File(mPartList.get(i).filePath);
			if (f2.exists()) {
				fileList.add(f2);
			}
		}
		String url = "";
		if (!f.exists()) {
			handler.sendMessage(handler.obtainMessage(HANDLER_TOAST,
					getString(R.string.toast_wav_dismis)));
		} else {
			url = recPath.substring(0, recPath.length() - 1) + ".zip";
			if (fileList.size() == 0) {
				handler.sendMessage(handler.obtainMessage(HANDLER_TOAST,
						getString(R.string.toast_wav_nofind)));
				url = "";
			} else {
				try {
					ZipUtils.zipFiles(fileList, url);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return url;
	}

	/**
	 * Same checks as getZip, but on a new thread that reports failures with code 9. It reuses a
	 * zip that already exists and posts code 8 only while isUp is true.
	 */
	private void getZipUrl() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File f = new File(recPath);
				List<File> fileList = new ArrayList<File>();
				for (int i = 0; i < mPartList.size(); i++) {
					File f2 = new File(mPartList.get(i).filePath);
					if (f2.exists()) {
						fileList.add(f2);
					}
				}
				String url = "";
				if (!f.exists()) {
					handler.sendMessage(handler.obtainMessage(9, "0"));
					return;
				}
				url = recPath.substring(0, recPath.length() - 1) + ".zip";
				if (fileList.size() == 0) {
					handler.sendMessage(handler.obtainMessage(9, "1"));
					return;
				}
				File f3 = new File(url);
				if (!f3.exists()) {
					try {
						ZipUtils.zipFiles(fileList, url);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (isUp) {
					handler.sendMessage(handler.obtainMessage(8, url));
				}

			}
		}).start();
	}

	/**
	 * 保存本地
	 */
	class DownloadTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			savedown = false;
			ShowDialogUtil.showProress(ReviewRecordYP2Activity.this,
					"文件压缩中...");
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Scores, names and the zip are computed before saving, so the stored record holds
			// them.
			getInfo();
			AccentZApplication.getInstance().getRecordManager()
					.save(mRecord);
			// A record id of -1 after save means the record was not stored; then the parts are not
			// saved.
			if (mRecord.getRecordId() != -1) {// 保存成功
				int result = AccentZApplication.getInstance()
						.getRecordManager()
						.save(mPartList, mRecord.getRecordId());
				if (result != -1) {// 保存成功
					savedown = true;
				} else {
					handler.sendMessage(handler.obtainMessage(HANDLER_TOAST,
							getString(R.string.record_save_false)));
				}
			} else {// 保存失败
				handler.sendMessage(handler.obtainMessage(HANDLER_TOAST,
						getString(R.string.record_false)));
			}
			return "执行完毕";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!savedown) {
				ShowDialogUtil.closeProgress();
			} else {
				isSavingDown = true;
				resetDialog(getString(R.string.see_list),
						getString(R.string.dialog_sure), 0);
			}
			super.onPostExecute(result);
		}

	}
	
	// 把合作配音保存到本地，并记录合作配音的标志
	class SaveCoDubbingTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			savedown = false;
			ShowDialogUtil.showProress(ReviewRecordYP2Activity.this,
					"文件压缩中...");
		}

		@Override
		protected String doInBackground(Integer... params) {
			// Same order as DownloadTask: fill in the record first, store it, then store its parts
			// under the new record id.
			getInfo();
			// Marks the record as a co-dubbing with its id and the stored co-dubbing name.
			ReviewRecordYP2Activity.this.mRecord.setCoDubId(getIntent().getStringExtra("dubbingCo_id"));
			ReviewRecordYP2Activity.this.mRecord.setcoDubName(AccentZSharedPreferences.getCoDubbingName(ReviewRecordYP2Activity.this));
			Log.e("保存到本地时的合作配音的名字:", AccentZSharedPreferences.getCoDubbingName(ReviewRecordYP2Activity.this));
			AccentZApplication.getInstance().getRecordManager()
					.savaCo(mRecord);
			Log.e("保存到本地的getRecordId:", ""+mRecord.getRecordId());
			if (mRecord.getRecordId() != -1) {// 保存成功
				int result = AccentZApplication.getInstance()
						.getRecordManager()
						.save(mPartList, mRecord.getRecordId());
				if (result != -1) {// 保存成功
					savedown = true;
				} else {
					handler.sendMessage(handler.obtainMessage(HANDLER_TOAST,
							getString(R.string.record_save_false)));
				}
			} else {// 保存失败
				handler.sendMessage(handler.obtainMessage(HANDLER_TOAST,
						getString(R.string.record_false)));
			}
			return "执行完毕";
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		@Override
		protected void onPostExecute(String result) {
			if (!savedown) {
				ShowDialogUtil.closeProgress();
			} else {
				// The dialog closes the screen, and onStop also closes the other saved screens.
				isSavingDown = true;
				resetDialog("请在我的配音记录--合作配音记录--未发布中查看本条配音记录。", getString(R.string.dialog_sure), 0);
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("嗯", "完成合作配音界面的销毁方法");
		// Releases the players and cancels the timer when the screen goes away.
		finishEveryThing();
	}

	/**
	 * 摧毁
	 */
	private void finishEveryThing() {
		// Players that are playing are stopped, and every player is released.
		if (mVedioPlayer != null) {
			if (mVedioPlayer.isPlaying()) {
				mVedioPlayer.stop();
			}
			mVedioPlayer.release();
			mVedioPlayer = null;
		}
		if (mRecordPlayer != null) {
			if (mRecordPlayer.isPlaying()) {
				mRecordPlayer.stop();
			}
			mRecordPlayer.release();
			mRecordPlayer = null;
		}
		if (mVoicePlayer != null) {
			if (mVoicePlayer.isPlaying()) {
				mVoicePlayer.stop();
			}
			mVoicePlayer.release();
			mVoicePlayer = null;
		}
		// Cancelling the timer keeps its onFinish from touching the released players.
		if (null != mPlayVedioTime) {
			mPlayVedioTime.cancel();
			mPlayVedioTime = null;
		}
	}

	/**
	 * Counts down one part's duration from getLong() in milliseconds, ticking every 10 ms. Each
	 * finish starts the timer for the next part, so the parts play one after another on the shared
	 * players. The constructor applies the new part's volumes, or on a restart resumes all
	 * players.
	 */
	private class PlayVedioTime extends CountDownTimer {
		public PlayVedioTime(RecordPart recordPart, boolean isRestart) {
			super(recordPart.getLong(), 10);
			if (!isRestart) {
				setVolume(recordPart);
			} else {
				mVedioPlayer.start();
				mVoicePlayer.start();
				if (mRecordPlayer != null) {
					mRecordPlayer.start();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining milliseconds, which reStartPlay turns into the resume duration.
			mStopPosition = millisUntilFinished;
			play_progress.setProgress(mVedioPlayer.getCurrentPosition());
		}

		@Override
		public void onFinish() {
			// The finished part's recording player is released so the next recorded part gets a
			// new one.
			if (null != mRecordPlayer) {
				mRecordPlayer.pause();
				mRecordPlayer.release();
				mRecordPlayer = null;
			}

			if (mCurrentPosition < mAllPartList.size() - 1) {
				mCurrentPosition++;
				mRecordPart = mAllPartList.get(mCurrentPosition);
				mPlayVedioTime = new PlayVedioTime(mRecordPart, false);
				mPlayVedioTime.start();
			} else {
				// After the last part only the video audio plays, until the video finishes and
				// onCompletion runs.
				mVoicePlayer.setVolume(0, 0);
				mVedioPlayer.setVolume(1, 1);
			}
		}
	}

	/**
	 * The button and the dismiss listener both close the saved screens and this one. Tag 1 also
	 * opens Release2Activity with the record, and every call shown passes 0.
	 */
	protected void resetDialog(String content, String btnText, final int tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ReviewRecordYP2Activity.this);
		builder.setMessage(content);
		builder.setPositiveButton(btnText,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ClassUtil.deleteAllActivity();
						if (tag == 1) {
							Intent intent = new Intent(
									ReviewRecordYP2Activity.this,
									Release2Activity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("record", mRecord);
							intent.putExtras(bundle);
							startActivity(intent);

						}
						finish();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ClassUtil.deleteAllActivity();
				if (tag == 1) {
					Intent intent = new Intent(ReviewRecordYP2Activity.this,
							Release2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("record", mRecord);
					intent.putExtras(bundle);
					startActivity(intent);

				}
				finish();
			}
		});
		// The dialog is shown only while the activity is not finishing; the progress dialog is
		// closed either way.
		if(!isFinishing()){
			alertDialog.show();
		}
		ShowDialogUtil.closeProgress();
	}

	/**
	 * Uses the same success test as handler code 18, and passes the co-dubbing id on to
	 * Release2Activity.
	 */
	@Override
	public void onNetSuccess(String url, String info) {
		try {
			Gson gson = new Gson();
			UpServerBack upServerBack = Commutil.useJsonReader(info,
					UpServerBack.class);
			// 上传至后台之成功与失败
			if (upServerBack.getResult() == 0) {
				deleteAllRecord();
				Intent intent = new Intent(ReviewRecordYP2Activity.this,
						Release2Activity.class);
				Bundle upBundle = new Bundle();
				upBundle.putSerializable("upback", upServerBack);
				intent.putExtra("bundle", upBundle);
				intent.putExtra("dubbingCo_id", getIntent().getStringExtra("dubbingCo_id"));
			    intent.putExtra("intent_fromActivity", "coDubbingRecord");
				startActivity(intent);
				ClassUtil.deleteAllActivity();
				finish();
			} else {
				ToastUtils.show(this, getString(R.string.upload_py_failed));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onNetError(String url, HttpException error, String info) {
		ToastUtils.show(this, getString(R.string.upload_py_failed));
	}

	private void deleteAllRecord() {
		FileUtils.delFolder(recPath);
	}

	//		-----合作配音的上传	
	public class UpdateDubbingRecordsTask extends AsyncTask<String, Void, String> {
		private String result;
		private String serverUrl;
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(ReviewRecordYP2Activity.this);
			dialog.setCancelable(false);
			dialog.setMessage("数据加载中");
			dialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			Log.e("GAX", "=============上传时判断配音时间限制==============: " + result);
			if (result != null) {
				if (result.equals("{\"result\":" + 1 + "}")){
						if (mVedioPlayer != null && mVedioPlayer.isPlaying()) {
							stopPlay();
						}
						isUp = true;
						isFirst = true;
						checkWifi();
				}else {
					Toast.makeText(ReviewRecordYP2Activity.this, "上传失败，该条合作配音已被别人占用或正在被别人占用。", Toast.LENGTH_SHORT).show();
				}
			}
		}
		@Override
		protected String doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// The method name and both params are packed with fixed fields into one encoded
			// string, sent as the "msg" form field.
			String base64Str = CommonUtil.createSendInfo(ReviewRecordYP2Activity.this, new String[] {
					"42",
					String.valueOf(AccentZSharedPreferences.getVersioncode(ReviewRecordYP2Activity.this)),
					"102",
					AccentZSharedPreferences.getMacAddress(ReviewRecordYP2Activity.this),
					"23h2",
					"2fd1",
					"updateDubbingRecords", params[0], params[1] });

			// Without a stored school URL, a fixed web-call address is used.
			if (AccentZSharedPreferences.getSchoolUrl(ReviewRecordYP2Activity.this) == null) {
				serverUrl = "http://estore.example/webinterface/webcall.action";
			} else
				serverUrl = AccentZSharedPreferences.getSchoolUrl(
						ReviewRecordYP2Activity.this)
						+ "/webinterface/webcall.action";

			postdata.put("msg", base64Str);
			try {
				httpUtil.makeHTTPRequest(serverUrl, postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String responseMessage,int responseStatusCode) {
								// result is set only through this listener and not once the task
								// is cancelled; an IOException leaves it null.
								if (!isCancelled()) {
									result = responseMessage;
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}
	}

	/**
	 * 按下物理返回键时返回录音界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press, not a repeat, returns to the recording screen; other keys keep the
		// default handling.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			turnBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
