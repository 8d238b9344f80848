/*
 * Previews a finished dubbing: the video from the Record's mp4 path plays while the sound is
 * chosen part by part. The intent's part list is padded with filler parts to cover the timeline. A
 * chain of PlayVedioTime countdowns walks the parts in order, and for each part setVolume either
 * plays that part's recording over a muted video or lets the video sound through, switching the
 * wav voice track with it. The video player is built in onResume and prepared once the surface
 * exists. A successful upload callback deletes local files and shows a dialog leading to
 * ReleaseActivity.
 */
package com.raltadex.ycode.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.FileUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 回看编辑配音预览
 * 
 */
public class ReviewRecordYPLocalActivity extends BaseActivity implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener {
    private static final String TAG = "ReviewRecordYPActivity";

	/**
	 * Every part in time order: the intent's parts plus filler parts of type "ss" for the gaps.
	 * PlayVedioTime steps through it using mCurrentPosition.
	 */
	private List<RecordPart> mAllPartList = new ArrayList<RecordPart>();
	List<RecordPart> mPartList = new ArrayList<RecordPart>();

	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private MediaPlayer mVedioPlayer;
	private ImageView iv_bg_player;
	private Display currDisplay;
	private int vWidth, vHeight;
	private TextView btn_upload, btn_savedown, btn_back_modify;
	private Button btn_start_play;
	private ImageView  back_record;
	private PlayVedioTime mPlayVedioTime;
	private RecordPart mRecordPart;
	private MediaPlayer mVoicePlayer;
	private MediaPlayer mRecordPlayer;
	private String recPath = "";
	private ProgressBar play_progress;
	private int mCurrentPosition = 0;
	/**
	 * Remaining milliseconds of the running countdown, saved on each tick and used by reStartPlay
	 * to resume after a pause.
	 */
	private double mStopPosition = 0;
	private int mPlayStatus = 0;// 0播放 1暂停 -1继续(未加载前)
    private RelativeLayout rl_player;

    private Record mRecord = new Record();
    public static final String KEY_recPath = "recPath";
    public static final String KEY_record = "record";

    public static final String KEY_my_record_list = "my_record_list"; //录音片段列表
	/**
	 * True until the first click, and decides whether onCompletion reloads the screen or finishes
	 * it.
	 */
	private boolean isFirst=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_local);
		init();
	}

	private void init() {
		getData();
		findView();
	}

	private void getData() {
		Bundle bundle = getIntent().getExtras();
		// Both extras must be present, because getAllPart and the mRecord reads below use them
		// without checks.
		mPartList =(List<RecordPart>) bundle.getSerializable(KEY_my_record_list);
        mRecord = (Record)bundle.getSerializable(KEY_record);
        //发布路径
        recPath = mRecord.getWavUrl();
		getAllPart(mPartList);
	}

	/**
	 * Inserts a filler part wherever time is not covered: from 0 to the first start when that
	 * start is above 0, and from each previous end to the next start. For parts 2–5 and 7–9 the
	 * result is 0–2, 2–5, 5–7, 7–9. The list needs at least one part, since its first entry
	 * becomes mRecordPart.
	 */
	private void getAllPart(List<RecordPart> mPartList) {
		for (int i = 0; i < mPartList.size(); i++) {
			if (i == 0) {
				if (mPartList.get(i).getIntStart() > 0) {
					mAllPartList.add(new RecordPart("", "", "", "", 0.0D, mPartList.get(i).getStart(), "ss"));
				}
			} else if (mPartList.get(i).getStart() > mPartList.get(i - 1).getEnd()) {
				mAllPartList.add(new RecordPart("", "", "", "", mPartList.get(i - 1).getEnd(), mPartList.get(i)
						.getStart(), "ss"));
			}
			mAllPartList.add(mPartList.get(i));
		}
		mRecordPart = mAllPartList.get(0);

	}

	private void findView() {
		surfaceView = (SurfaceView) this.findViewById(R.id.video_surface);
		btn_upload = (TextView) this.findViewById(R.id.btn_upload);
		btn_savedown = (TextView) this.findViewById(R.id.btn_savedown);
		btn_back_modify = (TextView) this.findViewById(R.id.btn_back_modify);
		btn_start_play = (Button) this.findViewById(R.id.btn_start_play);
		back_record = (ImageView) this.findViewById(R.id.back_imgView);
		play_progress = (ProgressBar) findViewById(R.id.play_progress);
		rl_player = (RelativeLayout) findViewById(R.id.rl_player);
		iv_bg_player = (ImageView) findViewById(R.id.iv_bg_player);
        // 加载图片
        GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),
                replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"), iv_bg_player);
	}

	/**
	 * Runs on every resume, so each resume builds a new video player. If setDataSource throws, the
	 * player stays idle, and prepareAsync in surfaceCreated then throws IllegalStateException,
	 * which closes the screen.
	 */
	private void setListener() {
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mVedioPlayer = new MediaPlayer();
		mVedioPlayer.setOnCompletionListener(this);
		mVedioPlayer.setOnErrorListener(this);
		mVedioPlayer.setOnInfoListener(this);
		mVedioPlayer.setOnPreparedListener(this);
		mVedioPlayer.setOnSeekCompleteListener(this);
		mVedioPlayer.setOnVideoSizeChangedListener(this);
		try {
            mVedioPlayer.setDataSource(mRecord.getMp4Path());
            mVedioPlayer.setVolume(1.0f, 1.0f);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		btn_upload.setOnClickListener(this);
		btn_savedown.setOnClickListener(this);
		btn_back_modify.setOnClickListener(this);
		btn_start_play.setOnClickListener(this);
		surfaceView.setOnClickListener(this);
		back_record.setOnClickListener(this);
		currDisplay = getWindowManager().getDefaultDisplay();

	}

	/**
	 * Chooses the sound for one part. A recorded part whose file exists plays that file through
	 * playRecord. Otherwise mRecordPlayer is dropped, the video sound is set to full and the voice
	 * track is muted. mVoicePlayer must already exist.
	 */
	private void setVolume(RecordPart recordPart) {
		if (recordPart.hasRecorded) {
			String filePath = recordPart.filePath;
			File file = new File(filePath);
			if (file.exists()) {
				playRecord(filePath);
			} else {
                mRecordPlayer = null;
				mVedioPlayer.setVolume(1.0f, 1.0f);
				mVoicePlayer.setVolume(0.0f, 0.0f);
				System.out.println("--该段录音不存在---");
			}
		} else {
            mRecordPlayer = null;
			mVedioPlayer.setVolume(1.0f, 1.0f);
			mVoicePlayer.setVolume(0.0f, 0.0f);
			System.out.println("--该段非录音---");
		}
	}

	/**
	 * Prepares synchronously and starts at once, then mutes the video and raises the voice track.
	 * If a step before the volume changes throws, only a toast is shown and the earlier volumes
	 * stay.
	 */
	private void playRecord(String filePath) {

        mRecordPlayer = new MediaPlayer();
		try {
			System.out.println("----播放的录音路径---" + filePath);
            mRecordPlayer.setDataSource(filePath);
            mRecordPlayer.prepare();
			mRecordPlayer.setVolume(1, 1);
            mRecordPlayer.start();
			mVedioPlayer.setVolume(0.0f, 0.0f);
			mVoicePlayer.setVolume(1.0f, 1.0f);
		} catch (Exception e) {
            ToastUtils.show(this, getString(R.string.play_record_failed));
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
        // The bar counts video milliseconds. Its max is set here after the seekTo(0) in startPlay,
        // and onTick fills it from getCurrentPosition.
        play_progress.setMax(mVedioPlayer.getDuration());
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Starting and then pausing leaves the player paused at its beginning. The part list is
		// then extended with a filler part from the last part's end to the video duration, so the
		// list reaches the end of the video.
		mVedioPlayer.start();
		mVedioPlayer.pause();
		if (mAllPartList.get(mAllPartList.size() - 1).getEnd() < mVedioPlayer.getDuration()) {
			mAllPartList.add(new RecordPart("", "", "", "", mAllPartList.get(mAllPartList.size() - 1).getEnd(),
					mVedioPlayer.getDuration(), "ss"));
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// If no click has happened yet, the end of the video shows the cover and a full progress
		// bar and reloads the screen. After any click it closes the screen instead.
		if (isFirst){
			mPlayStatus=0;
			rl_player.setVisibility(View.VISIBLE);
            // 加载图片
            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),
                    replaceShareUrlStr(mRecord.getImageUrl(), "_big.jpg"), iv_bg_player);
			play_progress.setProgress(play_progress.getMax());
			reload();
		}else {
			finish();
		}

	}

	public void reload() {
		// Restarts this activity with its own intent and extras, with animations turned off for
		// both the closing and the opening.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mVedioPlayer.setDisplay(holder);
		try {
			mVedioPlayer.prepareAsync();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// If the player cannot be prepared in its current state, the screen is closed.
			finish();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public void onClick(View v) {
        // Any click makes a later video completion finish the screen instead of reloading it.
        isFirst=false;
		switch (v.getId()) {
		case R.id.back_imgView:
			finish();
			break;
		case R.id.video_surface:
			// Status goes from 0 to 1 on the first start, from 1 to -1 on pause, and from -1 to 1
			// on resume. The play button below follows the same steps.
			if (mPlayStatus == 0) {
				mPlayStatus = 1;
				rl_player.setVisibility(View.INVISIBLE);
                // 加载图片
                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),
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
			if (mPlayStatus == 0) {
				mPlayStatus = 1;
				rl_player.setVisibility(View.INVISIBLE);
                // 加载图片
                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManager(this),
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
		case R.id.btn_back_modify:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters here. The voice player must exist before PlayVedioTime is built, because its
	 * constructor calls setVolume, which uses mVoicePlayer. A recording that can't be prepared is
	 * reported, and the screen stays at its start.
	 */
	private void startPlay() {
		// Rewinding triggers onSeekComplete, which sets the progress bar's max.
		mVedioPlayer.seekTo(0);
		mVoicePlayer = new MediaPlayer();
		boolean prepared = false;
		try {
            mVoicePlayer.setDataSource(mRecord.getWavPath());
            mVoicePlayer.prepare();
			mVoicePlayer.setVolume(1.0f, 1.0f);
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
		// The countdown starts from mRecordPart, the part the chain last reached. mCurrentPosition
		// is not reset here.
		mPlayVedioTime = new PlayVedioTime(mRecordPart, false);
		mPlayVedioTime.start();
		mVedioPlayer.start();
		mVoicePlayer.start();
	}

	private void stopPlay() {
		// The timer and voice player are used without null checks. Status 1 is only kept after
		// startPlay succeeds or after a resume, so both exist here.
		mPlayVedioTime.cancel();
		mVedioPlayer.pause();
		mVoicePlayer.pause();
		if (mRecordPlayer != null)
			mRecordPlayer.pause();
	}

	private void reStartPlay() {
		// A separate part, so mRecordPart and its list entry keep their times. Start becomes 0 and
		// end becomes the remaining time converted by 0.001, so 3500 becomes 3.5.
		RecordPart newRecordPart = new RecordPart("", "", "", "", 0.0, mStopPosition * 0.001, "ss");
		newRecordPart.setEnd(mStopPosition * 0.001);
		newRecordPart.setStart(0.0);
		mPlayVedioTime = new PlayVedioTime(newRecordPart, true);
		mPlayVedioTime.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each player is stopped and released here only while it is playing. A paused player is
		// left for onDestroy, which releases whatever remains. The screen always finishes on
		// pause.
		if (mVedioPlayer != null) {
			if (mVedioPlayer.isPlaying()) {
				mVedioPlayer.stop();
				mVedioPlayer.release();
				mVedioPlayer = null;
			}
		}
		if (mRecordPlayer != null) {
			if (mRecordPlayer.isPlaying()) {
				mRecordPlayer.stop();
				mRecordPlayer.release();
                mRecordPlayer = null;
			}
		}
		if (mVoicePlayer != null) {
			if (mVoicePlayer.isPlaying()) {
				mVoicePlayer.stop();
				mVoicePlayer.release();
				mVoicePlayer = null;
			}
		}
		if (mPlayVedioTime != null) {
			mPlayVedioTime.cancel();
			mPlayVedioTime = null;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		if (mPlayVedioTime != null) {
			mPlayVedioTime.cancel();
			mPlayVedioTime = null;
		}
	}

	@Override
	public void initWeight() {
	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		setListener();

	}

	@Override
	public void onNetSuccess(String tag, String result) {
		deleteAllRecord();

		resetDialog(getString(R.string.dialog_see_record_uploaded),
				getString(R.string.dialog_sure), 1);

	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
	}

	private class PlayVedioTime extends CountDownTimer {

		/**
		 * Counts down the part's getLong() length, with a tick every 10 ms. A fresh part sets
		 * volumes through setVolume. A restart instead resumes all three players with the volumes
		 * they had at the pause.
		 */
		public PlayVedioTime(RecordPart recordPart, boolean isRestart) {
			super(recordPart.getLong(), 10);
			if (!isRestart)
				setVolume(recordPart);
			else {
				mVedioPlayer.start();
				mVoicePlayer.start();
                if (mRecordPlayer != null)
                    mRecordPlayer.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Saved so a pause can resume with exactly the time that is left.
			mStopPosition = millisUntilFinished;
            play_progress.setProgress(mVedioPlayer.getCurrentPosition());
		}

		@Override
		public void onFinish() {

            // Each part's recording player is released when its countdown ends, so the next part
            // starts without it.
            if (mRecordPlayer != null) {
                mRecordPlayer.pause();
                mRecordPlayer.release();
                mRecordPlayer = null;
			}
			// Moves to the next part and chains a new timer. After the last part, the voice track
			// is muted and only the video sound plays until the video ends.
			if (mCurrentPosition < mAllPartList.size() - 1) {
				mCurrentPosition++;
				mRecordPart = mAllPartList.get(mCurrentPosition);
				mPlayVedioTime = new PlayVedioTime(mRecordPart, false);
				mPlayVedioTime.start();
			} else {
				mVoicePlayer.setVolume(0.0f, 0.0f);
				mVedioPlayer.setVolume(1.0f, 1.0f);
			}
		}
	}
	private void deleteAllRecord() {
        // Deletes the folder at recPath, the Record's wav URL read in getData.
        FileUtils.delFolder(recPath);
	}
	/**
	 * With tag 1, both the button and any dismissal clear the activities held by ClassUtil, open
	 * ReleaseActivity with mRecord, and close this screen. With other tags they only clear and
	 * close.
	 */
	protected void resetDialog( String content, String sureButton,int tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder.setPositiveButton(sureButton, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				ClassUtil.deleteAllActivity();
				if (tag == 1) {
					Intent intent = new Intent(ReviewRecordYPLocalActivity.this, ReleaseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(KEY_record, mRecord);
                    intent.putExtras(bundle);
                    ReviewRecordYPLocalActivity.this.startActivity(intent);
                }

				finish();
			}

		});
		AlertDialog ad = builder.create();
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Runs on every dismissal, including the one from the button's own dismiss call,
				// and repeats the same steps.
				ClassUtil.deleteAllActivity();
				if (tag == 1) {
                Intent intent = new Intent(ReviewRecordYPLocalActivity.this, ReleaseActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(KEY_record, mRecord);
                intent.putExtras(bundle);
                ReviewRecordYPLocalActivity.this.startActivity(intent);
                }
				finish();
			}

		});
		ad.show();

	}
}
