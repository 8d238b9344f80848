/*
 * Base screen for dubbing a video line by line. It keeps the chosen lines as RecordPart entries,
 * with one text page per line in viewList, and a Record that finishRecord hands to the review
 * screen once every part is recorded. getData must run after onCreate has set recPath; it either
 * restores parts passed back with from set to ReviewRecordYPActivity or builds them from the
 * intent's VideoPlayerBean. playNext and the media callbacks are near-empty hooks here, sharing
 * WhatIsDoing, both MediaPlayers and the recorder, which onDestroy releases. Screen-on and unlock
 * broadcasts restart the screen as RecordYP2Activity carrying the current progress.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.RecorderUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.Sentence;
import com.raltadex.ycode.bean.VideoActiorBean;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.ui.ReviewRecordYPActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseRecordYP2Activity extends Activity implements SurfaceHolder.Callback,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener {

	public static final String TAG = "BaseRecordYPActivity";

	/** 角色列表 */
	protected List<RecordPart> mPartList = new ArrayList<RecordPart>();
	protected int mCurrentPosition = 0;// 当前播放的RecordPart的index
	/**
	 * Folder for this session's recordings: the base path plus the current date and a slash, set
	 * in onCreate. deleteAllRecord removes it, and getData stores it as the Record's wav URL.
	 */
	protected String recPath = "";
	/**
	 * Set only on the restore path, from the first part's file path.
	 */
	protected String FileName = "";
	protected String vedioPath = "";
	protected String audioPath = "";

	/** 当前播放的录音 */
	protected RecordPart mRecordPart = null;

	/** 当前正在做什么 */
	protected final int VEDIOPLAYING = 0;
	protected final int RECORDING = 1;
	protected final int PLAYRECORD = 2;
	/**
	 * Holds one of the three constants above; playNext resets it to VEDIOPLAYING.
	 */
	protected int WhatIsDoing = VEDIOPLAYING;

	protected MediaPlayer mVedioPlayer;
	protected MediaPlayer mRecordPlayer;

	protected Record mRecord = new Record();
	protected boolean hasPrepared = false;
	protected boolean isMeizu = false;
	protected boolean isLast = false;
	protected VideoPlayerBean playerBean;

	RecorderUtil mVoiceRecorder;

	/**
	 * Comma-joined English names of actors whose select is 1 or 2, built by toLast or toLast2.
	 * Both methods append to the current value rather than replacing it.
	 */
	public String actorNameStr = "";

	/**
	 * One inflated text page per selected sentence, in sentence order, so on the fresh path page i
	 * matches mPartList entry i.
	 */
	protected List<View> viewList = new ArrayList<View>();
	/**
	 * Read from the intent in onCreate and forwarded to the review screen by finishRecord.
	 */
	protected String dubbingRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without external storage the screen shows a toast and finishes, leaving recPath at its
		// initial value.
		if (Utils.isExitsSdcard()) {
			recPath = Constant.getBaseFilePath(this)
					+ DateTimeUtils.getCurrentDate3() + "/";
		} else {
			ToastUtils.show(this, getString(R.string.no_sdcard));
			finish();
		}
		dubbingRole = getIntent().getStringExtra("intent_dubbingRole");
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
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
	}

	/**
	 * 创建了surface会回调
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// mVedioPlayer must already exist with a data source when the surface is created.
			// Preparation then completes asynchronously through onPrepared.
			mVedioPlayer.setDisplay(holder);// 这样可以不设置surfaceView
			Log.e("base录音界面准备了一次====", "=surfaceCreated");
			mVedioPlayer.prepareAsync();

		} catch (Exception e) {
			// Any failure here, including a null player, restarts the screen through reload.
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
	 * 进入重新启动自己
	 */
	public void reload() {
		Log.e("配音界面重新启动自己", "");
		// Restarts with the same intent, so the new instance gets the same extras. The zero
		// transitions around finish and start, plus the no-animation flag, hide the swap.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * Replaces everything from the last dot onward with type, so type must carry its own dot:
	 * "a/b.mp4" with ".mp3" gives "a/b.mp3". Empty or null input is returned unchanged.
	 */
	public String replaceShareUrlStr(String shareUrl, String type) {
		if (!TextUtils.isEmpty(shareUrl)) {
			int index = shareUrl.lastIndexOf(".");
			shareUrl = shareUrl.substring(0, index) + type;
		}
		return shareUrl;
	}

	/**
	 * On screen-on or unlock, when ClassUtil reports the app is not in the background, this
	 * finishes the screen and opens RecordYP2Activity with the current parts, record and player
	 * bean. Screen-off needs no action.
	 */
	protected BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				boolean back = ClassUtil
						.isApplicationBroughtToBackground(getApplicationContext());
				if (!back) {
					Intent intent1 = new Intent(BaseRecordYP2Activity.this,
							RecordYP2Activity.class);
					// This from value is the one getData checks to restore progress instead of
					// rebuilding it.
					intent1.putExtra("from", "ReviewRecordYPActivity");
					Bundle bundle = new Bundle();
					bundle.putSerializable("my_record_list",
							(Serializable) mPartList);
					bundle.putSerializable("record", mRecord);
					bundle.putSerializable("playerBean", playerBean);
					intent1.putExtras(bundle);
					overridePendingTransition(0, 0);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent1);

				}

			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				// 锁屏
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {

				// 解锁

				boolean back = ClassUtil
						.isApplicationBroughtToBackground(getApplicationContext());

				// Same restart as the screen-on branch.
				if (!back) {

					Intent intent1 = new Intent(BaseRecordYP2Activity.this,
							RecordYP2Activity.class);

					intent1.putExtra("from", "ReviewRecordYPActivity");
					Bundle bundle = new Bundle();
					bundle.putSerializable("my_record_list",
							(Serializable) mPartList);
					bundle.putSerializable("record", mRecord);
					bundle.putSerializable("playerBean", playerBean);
					intent1.putExtras(bundle);
					overridePendingTransition(0, 0);
					intent1.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					finish();
					overridePendingTransition(0, 0);
					startActivity(intent1);
				}

			}
		}
	};

	/**
	 * 弹出删除录音Dialog
	 */
	protected void resetDialog(String msg, String sure) {
		// Confirming deletes every recording under recPath and closes the screen; cancelling only
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle(getString(R.string.dialog_title));
		builder.setPositiveButton(
				sure,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteAllRecord();
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.dialog_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 弹出放弃录音Dialog
	 */
	protected void giveupDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_giveup_record));
		builder.setTitle(getString(R.string.dialog_title));
		builder.setPositiveButton(
				getString(R.string.dialog_sure),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the reset dialogs, confirming here also calls
						// ClassUtil.deleteAllActivity before finishing.
						deleteAllRecord();
						dialog.dismiss();
						ClassUtil.deleteAllActivity();
						finish();
					}
				});
		builder.setNegativeButton(getString(R.string.dialog_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 重新选择角色
	 */
	protected void resetDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Fixed-text variant of resetDialog with the same delete-and-finish action.
		builder.setMessage("重新选择角色会放弃当前配音进度，是否确认重选？");
		builder.setTitle("提示");
		builder.setPositiveButton(
				"重选",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						deleteAllRecord();
						dialog.dismiss();
						finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 录音失败提示
	 */
	protected void recordFailedDialog(String title, String buttonText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(title);
		builder.setPositiveButton(buttonText,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog ad = builder.create();
		// Finishing in the dismiss listener closes the screen however the dialog goes away, not
		// only through its button.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		ad.show();
	}

	/**
	 * 删除所有的录音文件
	 */
	public void deleteAllRecord() {
		FileUtils.delFolder(recPath);
	}

	/**
	 * 完成配音
	 */
	protected void finishRecord() {
		// Counts the recorded parts, and review opens only when every part is recorded; for
		// example, 3 of 4 shows the toast instead. An empty list counts as complete, since 0
		// equals 0.
		int finished = 0;
		for (int i = 0; i < mPartList.size(); i++) {
			if (mPartList.get(i).hasRecorded) {
				finished++;// 如果这条配音录过了
			}
		}
		if (finished == mPartList.size()) {
			Intent it = new Intent(this, ReviewRecordYPActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("my_record_list", (Serializable) mPartList);
			bundle.putSerializable("record", mRecord);
			bundle.putSerializable("playerBean", playerBean);
			it.putExtras(bundle);
			// Besides the serialized bundle, the review screen gets the image URL, the name, the
			// dubbing role and the hwId passed into this screen.
			it.putExtra("imgurl", playerBean.getImgUrl());
			it.putExtra("cname", playerBean.getDubbingCName());
			it.putExtra("intent_dubbingRole", dubbingRole);
			it.putExtra("intent_hwId", getIntent().getStringExtra("intent_hwId"));
			startActivityForResult(it, 0);
			finish();
		} else {
			ToastUtils.show(this, "您还没有完成配音！");
		}
	}

	protected void playNext(int position) {
		// Base behaviour only resets the state flag; MyOnPageChangeListener calls this on each
		// page selection.
		WhatIsDoing = VEDIOPLAYING;
	}

	protected void getData() {

		Intent intent = getIntent();
		String fromString = intent.getStringExtra("from");
		// The restore path takes parts, record and player bean from the extras. Otherwise the
		// player bean comes from bundle "b" under "data", and a new Record is filled from it.
		if (!TextUtils.isEmpty(fromString)
				&& fromString.equals("ReviewRecordYPActivity")) {
			mPartList = (List<RecordPart>) intent
					.getSerializableExtra("my_record_list");
			mRecord = (Record) intent.getSerializableExtra("record");
			playerBean = (VideoPlayerBean) intent
					.getSerializableExtra("playerBean");
			vedioPath = playerBean.getVideoPath();
			audioPath = playerBean.getAudioPath();
			toLast2();
		} else {
			playerBean = (VideoPlayerBean) getIntent().getBundleExtra("b")
					.getSerializable("data");
			mRecord.setMp4Path(playerBean.getVideoPath());
			mRecord.setWavPath(playerBean.getAudioPath());
			mRecord.setMp4Url(playerBean.getBookId_Id());
			mRecord.setRecordTime(DateTimeUtils.getCurrentDate4());
			mRecord.setRecordName(playerBean.getDubbingCName());

			// The dubbing id is the second underscore-separated field of the book id, so "12_34"
			// gives "34". With no underscore it stays unset.
			String[] book_id = playerBean.getBookId_Id().split("_");
			if (book_id != null && book_id.length > 1) {
				mRecord.setDubbingId(book_id[1]);
			}
			// The wav URL is the session folder, not a single file.
			mRecord.setWavUrl(recPath);
			mRecord.setImageUrl(playerBean.getImgUrl());
			System.out.println("----BaseRecord---" + playerBean.getImgUrl());
			vedioPath = playerBean.getVideoPath();
			audioPath = playerBean.getAudioPath();
			toLast();
		}
	}

	private SpannableStringBuilder getSpanedSentence(String original) {
		// Colours the speaker prefix up to and including the first colon. Every caller inserts
		// that colon, so endIndex is at least zero.
		int endIndex = original.indexOf(":");
		SpannableStringBuilder span = new SpannableStringBuilder(original);
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.py_blue)), 0, endIndex + 1,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return span;
	}

	/**
	 * Builds a RecordPart and a text page for each sentence with select 1, parsing start and end
	 * as doubles. It then makes the first part current, so at least one selected sentence is
	 * needed. Actor names with select 1 or 2 are joined with commas, so Tom and Amy give
	 * "Tom,Amy".
	 */
	private void toLast() {
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		for (Sentence s : playerBean.getSentence()) {
			if (s.getSelect() == 1) {
				RecordPart part = new RecordPart(playerBean.getDubbingId(),
						s.getActor(), s.getIndex(), s.getText(),
						Double.parseDouble(s.getStart()),
						Double.parseDouble(s.getEnd()), s.getActorName());
				mPartList.add(part);

				setViewPage(lf, getSpanedSentence(s.getActorName() + ":"+ part.getText()));
			}
		}
		mRecordPart = mPartList.get(0);

		List<String> l = new ArrayList<String>();
		for (VideoActiorBean actor : playerBean.getActor()) {
			if (actor.getSelect() == 1 || actor.getSelect() == 2) {
				l.add(actor.getActorEName());
			}
		}
		if (l.size() > 0) {
			for (int i = 0; i < l.size(); i++) {
				if (i + 1 == l.size()) {
					actorNameStr += l.get(i);
				} else {
					actorNameStr += l.get(i) + ",";
				}
			}
		}

	}

	/**
	 * Restore counterpart of toLast. mPartList already came from the intent, so only the pages are
	 * rebuilt, and FileName is taken from the first part.
	 */
	private void toLast2() {

		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);

		for (Sentence s : playerBean.getSentence()) {
			if (s.getSelect() == 1) {
				setViewPage(lf, getSpanedSentence(s.getActorName() + ":" + s.getText()));
			}
		}

		mRecordPart = mPartList.get(0);
		FileName = mRecordPart.getFilePath();

		List<String> l = new ArrayList<String>();
		for (VideoActiorBean actor : playerBean.getActor()) {
			if (actor.getSelect() == 1 || actor.getSelect() == 2) {
				l.add(actor.getActorEName());
			}
		}
		if (l.size() > 0) {
			for (int i = 0; i < l.size(); i++) {
				if (i + 1 == l.size()) {
					actorNameStr += l.get(i);
				} else {
					actorNameStr += l.get(i) + ",";
				}
			}
		}

	}

	/**
	 * Inflates one layout_text page showing the given text and appends it to viewList.
	 */
	private void setViewPage(LayoutInflater lf, SpannableStringBuilder text) {
		View view = lf.inflate(R.layout.layout_text, null);
		TextView tvt_ci = (TextView) view.findViewById(R.id.tvt_taici);
		tvt_ci.setText(text);
		viewList.add(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The players are stopped while they are playing, and are always released.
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

		// The recorder is stopped and released whenever it exists.
		if (mVoiceRecorder != null) {
			mVoiceRecorder.stop();
			mVoiceRecorder.release();
			mVoiceRecorder = null;
		}

	}

	/**
	 * Formats whole seconds as mm:ss and drops the fraction: 75.9 becomes 75, which is 1 minute 15
	 * seconds, "01:15". Values under one second give "00:01". Minutes are not capped, so 3600
	 * gives "60:00".
	 */
	protected String getTimeLong(double doubleValue) {
		int timeInt = (int) doubleValue;
		String s;
		int mm = timeInt / 60;
		int ss = timeInt % 60;
		if (mm == 0 && ss == 0) {
			s = "00:01";
		} else {
			String mmString = mm + "";
			String ssString = ss + "";

			if (mm < 10) {
				mmString = "0" + mm;
			}
			if (ss < 10) {
				ssString = "0" + ss;
			}

			s = mmString + ":" + ssString;
		}

		return s;
	}

	/**
	 * Forwards each page selection to playNext, so swiping to another line goes through that hook.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			playNext(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Creates the folder when listing it returns null, meaning it is absent or not a directory. It
	 * then sets up a mono 16-bit microphone recorder that writes to the FileName parameter, which
	 * shadows the field. The name is also stored in the static CommonUtil.FILE_RECORD.
	 */
	public void initRecorder(String FilePath, String FileName) {
		File dir = new File(FilePath);
		if (dir.list() == null)// 目录不存在时创建
		{
			dir.mkdirs();
		}
		//音频采样率 22050
		mVoiceRecorder = new RecorderUtil(true, MediaRecorder.AudioSource.MIC, 22050, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);// 初始化录音器
		CommonUtil.FILE_RECORD = FileName;
		mVoiceRecorder.setOutputFile(CommonUtil.FILE_RECORD);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The players and the recorder are not released here.

	}

}
