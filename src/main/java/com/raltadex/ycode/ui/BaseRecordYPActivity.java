/*
 * Runs the shared logic of a dubbing screen, where the user records their own voice over selected
 * lines of a video. getData fills playerBean, mRecord and mPartList either from a video player's
 * bundle on first entry or from a review screen's extras on replay, and builds one ViewPager page
 * per selected sentence. Subclasses drive the MediaPlayer fields and recorder through the surface
 * and player callbacks declared here, while WhatIsDoing tracks which mode is active. finishRecord
 * hands the finished parts to the review screen, and the dialogs delete the dated recording folder
 * before closing.
 */
package com.raltadex.ycode.ui;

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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseRecordYPActivity extends Activity implements
		SurfaceHolder.Callback, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {
	
	protected MediaPlayer mVedioPlayer;// 视频播放器
	protected MediaPlayer mRecordPlayer;// 录音时播放用户录音的播放器 视频声音+录音声音
	RecorderUtil mVoiceRecorder = null;// 录音时的录音者
	protected VideoPlayerBean playerBean;
	protected List<RecordPart> mPartList = new ArrayList<RecordPart>(); // 用来存放配音片段
	protected int mCurrentPosition = 0; // 当前在哪个片段录音
	protected String recPath = "";// 录音文件所在目录
	protected String FileName = "";// 当前录音文件的路径
	public static final String TAG = "BaseRecordYPActivity";

	protected String vedioPath = ""; // 视频地址
	protected String audioPath = ""; // 配音地址
	protected String dubbingRole; // 配音角色
	protected RecordPart mRecordPart = null; // 当前录音片段

	/**
	 * Mode codes kept in WhatIsDoing: playing the video, recording a line, or playing back a
	 * recording.
	 */
	protected final int VEDIOPLAYING = 0;// 视频正在播放
	protected final int RECORDING = 1; // 正在录音
	protected final int PLAYRECORD = 2;// 回放录音
	protected int WhatIsDoing = VEDIOPLAYING;// VedioPlaying

	protected Record mRecord = new Record();
	protected boolean hasPrepared = false;
	protected boolean isMeizu = false;
	protected boolean isLast = false;
	public String actorNameStr = "";
	protected List<View> viewList = new ArrayList<View>();

	// 亮屏或解锁且应用在前台时，带着当前数据重新打开录音界面
	protected BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
					&& !ClassUtil.isApplicationBroughtToBackground(getApplicationContext())) {
				Intent intent2 = new Intent(BaseRecordYPActivity.this,
						RecordYPActivity2.class);
				// This "from" value makes getData take its replay branch in the new activity, so
				// the parts already recorded are reused instead of being rebuilt from the
				// sentences.
				intent2.putExtra("from", "ReviewRecordYPActivity");
				Bundle bundle = new Bundle();
				bundle.putSerializable("my_record_list", (Serializable) mPartList);
				bundle.putSerializable("record", mRecord);
				bundle.putSerializable("playerBean", playerBean);
				intent2.putExtras(bundle);
				// Calling overridePendingTransition before and after finish(), together with
				// FLAG_ACTIVITY_NO_ANIMATION, keeps the restart from showing a transition.
				overridePendingTransition(0, 0);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent2);
			}
			if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			}
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())
					&& !ClassUtil.isApplicationBroughtToBackground(getApplicationContext())) {
				Intent intent2 = new Intent(BaseRecordYPActivity.this,
						RecordYPActivity2.class);
				intent2.putExtra("from", "ReviewRecordYPActivity");
				Bundle bundle = new Bundle();
				bundle.putSerializable("my_record_list", (Serializable) mPartList);
				bundle.putSerializable("record", mRecord);
				bundle.putSerializable("playerBean", playerBean);
				intent2.putExtras(bundle);
				overridePendingTransition(0, 0);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				finish();
				overridePendingTransition(0, 0);
				startActivity(intent2);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// recPath ends with the current date, so all recordings from one day share a folder, which
		// deleteAllRecord later removes as a whole.
		if (Utils.isExitsSdcard()) {
			// 绝对路径+时间精确到日
			recPath = Constant.getBaseFilePath(this)
					+ DateTimeUtils.getCurrentDate3() + "/";
		} else {
			ToastUtils.show(this, getString(R.string.no_sdcard));
			// finish() does not return, so dubbingRole is still read and recPath stays empty on
			// this path.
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

	@Override 
	public void surfaceCreated(SurfaceHolder holder) {// 准备播放视频
		try {
			mVedioPlayer.setDisplay(holder);// 设置视频输出
			System.out.println("准备了一次=====surfaceCreated");
			// Preparation finishes in the background and is reported through the OnPrepared
			// callback; if setting the display or starting preparation throws, including on a null
			// player, the screen is restarted through reload.
			mVedioPlayer.prepareAsync();
			
		} catch (Exception e) {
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
	 * 重新加载界面
	 */
	public void reload() {

		// The restart reuses the original intent, so getData sees the same extras and takes the
		// same branch again.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * 替换url""."" 后面的字符
	 * 
	 * @param url
	 * @param chars
	 *            :后面替换的字符
	 * @return
	 */
	public String replaceShareUrlStr(String url, String chars) {
		// Cuts at the last dot and appends chars, so "a/b.mp4" with ".jpg" gives "a/b.jpg"; an
		// empty or null url is returned unchanged.
		if (!TextUtils.isEmpty(url)) {
			int index = url.lastIndexOf(".");
			url = url.substring(0, index) + chars;
		}
		return url;
	}

	/**
	 * resetDialog:(确认后删除录音文件并关闭界面)
	 * 
	 */
	protected void resetDialog(String message, String ButtonContent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(getString(R.string.dialog_title));
		// 设置按钮
		builder.setPositiveButton(ButtonContent,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 删除录音文件
						deleteAllRecord();
						// 销毁对话框
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						BaseRecordYPActivity.this.finish();
					}
				});
		builder.setNegativeButton(getString(R.string.dialog_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
		builder.create().show();
	}

	// 放弃配音弹出对话框
	protected void giveupDialog() {
		// 弹出提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_giveup_record));
		builder.setTitle(getString(R.string.dialog_title));
		// 设置按钮
		builder.setPositiveButton(getString(R.string.dialog_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 删除录音文件
						deleteAllRecord();
						// 销毁对话框合自己
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						// Other activities are closed through ClassUtil before this one finishes.
						ClassUtil.deleteAllActivity();
						BaseRecordYPActivity.this.finish();
					}
				});
		builder.setNegativeButton(getString(R.string.dialog_cancle),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
		builder.create().show();
	}

	protected void resetDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("重新选择角色会放弃当前配音进度，是否确认重选？");
		builder.setTitle("提示");
		builder.setPositiveButton("重选", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 删除录音文件
				deleteAllRecord();
				// 销毁对话框
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		builder.create().show();
	}
	
	// 录音出问题了
	protected void recordFailedDialog(String message, String ButtonContent) {
		// 弹出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		// 设置按钮
		builder.setPositiveButton(ButtonContent,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
					}
				});
		AlertDialog ad = builder.create();
		// finish runs on any dismissal of the dialog, not only on the button press, so the screen
		// always closes once the message goes away.
		ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				BaseRecordYPActivity.this.finish();
			}
		});
		ad.show();
	}

	// 删除所有录音文件
	public void deleteAllRecord() {
		FileUtils.delFolder(recPath);
	}

	// 全部录制完毕
	protected void finishRecord() {
		// Counts parts flagged hasRecorded; only when every part is done does it move on, and an
		// empty part list also counts as done.
		int finishCount = 0;
		for (int i = 0; i < mPartList.size(); i++) {
			if (mPartList.get(i).hasRecorded) {
				finishCount++;
			}
		}
		if (finishCount == mPartList.size()) { // 说明录完了
			// 跳转到录音回看界面
			Intent intent = new Intent(this, ReviewRecordYPActivity.class);
			// 将mPartList mRecord 传递到 回看界面
			Bundle bundle = new Bundle();
			bundle.putSerializable("my_record_list", (Serializable) mPartList);
			bundle.putSerializable("record", mRecord);
			bundle.putSerializable("playerBean", playerBean);
			intent.putExtras(bundle);
			intent.putExtra("imgurl", playerBean.getImgUrl());
			intent.putExtra("cname", playerBean.getDubbingCName());
			// Values the caller passed in (dubbing type, homework and match ids, role number) are
			// forwarded unchanged to the review screen.
			intent.putExtra("dubbing_type",
					getIntent().getIntExtra("dubbing_type", 0));
			intent.putExtra("intent_dubbingRole", dubbingRole);
			intent.putExtra("intent_hwId",
					getIntent().getStringExtra("intent_hwId"));
			intent.putExtra("intent_matchId",
					getIntent().getStringExtra("intent_matchId"));
			intent.putExtra("intent_roleNum",
					getIntent().getIntExtra("intent_roleNum", 0));
			// The total number of actors, not only the selected ones, is sent as the role sum.
			intent.putExtra("intent_roleSum", playerBean.getActor().size());
			startActivityForResult(intent, 0);
			finish();
		} else {
			ToastUtils.show(this, "您还没有完成配音！");
		}
	}

	protected void playNext(int position) {
		// Turning to another page always returns to video playback mode.
		WhatIsDoing = VEDIOPLAYING;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The page index equals the index of the matching entry in mPartList, because pages
			// and parts are built in the same sentence order.
			playNext(arg0);
		}

	}

	protected void getData() {
		Intent intent = getIntent();
		String fromString = intent.getStringExtra("from");
		// 此界面是从回看界面重播进来的，所以使用传入的文件和数据
		if (!TextUtils.isEmpty(fromString)
				&& fromString.equals("ReviewRecordYPActivity")) {
			// Replay path: the parts, with their recorded file paths, come from the review screen
			// and are not rebuilt.
			mPartList = (List<RecordPart>) intent
					.getSerializableExtra("my_record_list");
			mRecord = (Record) intent.getSerializableExtra("record");
			playerBean = (VideoPlayerBean) intent
					.getSerializableExtra("playerBean");
			vedioPath = playerBean.getVideoPath();
			audioPath = playerBean.getAudioPath();
			toLast2();
		} else {// 这是第一次进入录音界面，直接使用视频播放器传递过来的数据
			playerBean = (VideoPlayerBean) getIntent().getBundleExtra("b")
					.getSerializable("data");
			mRecord.setMp4Path(playerBean.getVideoPath());
			mRecord.setWavPath(playerBean.getAudioPath());
			mRecord.setMp4Url(playerBean.getBookId_Id());
			mRecord.setRecordTime(DateTimeUtils.getCurrentDate4());
			mRecord.setRecordName(playerBean.getDubbingCName());
			// The dubbing id is the text after the first underscore of the book id, so "12_345"
			// gives "345"; with no underscore it is left unset.
			String[] bookId = playerBean.getBookId_Id().split("_");
			if (bookId != null && bookId.length > 1) {
				mRecord.setDubbingId(bookId[1]);
			}
			// Depends on onCreate having already set recPath, so getData must run after it.
			mRecord.setWavUrl(recPath);
			mRecord.setImageUrl(playerBean.getImgUrl());
			System.out.println("----BaseRecord---" + playerBean.getImgUrl());
			vedioPath = playerBean.getVideoPath();
			audioPath = playerBean.getAudioPath();
			toLast();
		}
	}

	private SpannableStringBuilder getSpanedSentence(String string) {
		// Colours the speaker prefix through the colon: for "Tom:Hello" indexOf is 3, so
		// characters 0 to 3 ("Tom:") turn blue.
		int indexOf = string.indexOf(":");
		SpannableStringBuilder span = new SpannableStringBuilder(string);
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.py_blue)),
				0, indexOf + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return span;
	}

	// 将选中的句子添加进来
	private void toLast() {
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		// Only sentences marked with select 1 become parts and pages; start and end times are
		// parsed from strings into seconds.
		for (Sentence s : playerBean.getSentence()) {
			if (s.getSelect() == 1) {
				RecordPart part = new RecordPart(playerBean.getDubbingId(),
						s.getActor(), s.getIndex(), s.getText(),
						Double.parseDouble(s.getStart()),
						Double.parseDouble(s.getEnd()), s.getActorName());

				mPartList.add(part);

				setViewPage(lf, getSpanedSentence(s.getActorName() + ":"
						+ part.getText()));
			}
		}
		// The first selected part becomes the current one.
		mRecordPart = mPartList.get(0);
		List<String> l = new ArrayList<String>();
		for (VideoActiorBean actor : playerBean.getActor()) {
			// Actors whose select value is 1 or 2 are joined with commas, so ["Tom", "Ann"] gives
			// "Tom,Ann"; the result is appended to actorNameStr, not assigned.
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

	// 从重播过来，将之前选中的句子添加进来
	private void toLast2() {
		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		for (Sentence s : playerBean.getSentence()) {
			if (s.getSelect() == 1) {
				// Pages are rebuilt from the same select flag, so they line up with the part list
				// passed back from the review screen.
				setViewPage(lf, getSpanedSentence(s.getActorName() + ":"
						+ s.getText()));
			}
		}
		mRecordPart = mPartList.get(0);
		// Points FileName at the first part's existing recording so it can be played back again.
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

	// 为viewPage添加文本
	private void setViewPage(LayoutInflater lf, SpannableStringBuilder text) {
		// Pages are only collected in viewList here; attaching them to a pager happens outside
		// this method.
		View view = lf.inflate(R.layout.layout_text, null);
		TextView tvt_ci = (TextView) view.findViewById(R.id.tvt_taici);
		tvt_ci.setText(text);
		viewList.add(view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Each player is stopped while it is playing, and always released.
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
		if (mVoiceRecorder != null) {
			// The recorder is stopped and released unconditionally, unlike the players, which are
			// only stopped while playing.
			mVoiceRecorder.stop();
			mVoiceRecorder.release();
			mVoiceRecorder = null;
		}
	}

	// 将秒数格式化为 mm:ss
	protected String getTimeLong(double timeLong) {
		// Fractions are cut off, so 125.9 seconds becomes 2 minutes and 5 seconds, shown as
		// "02:05".
		int intervals = (int) timeLong;
		int min = intervals / 60;
		int sec = intervals % 60;
		String timeString = "";
		if (min == 0 && sec == 0) {
			// A clip shorter than one second is shown as "00:01" rather than "00:00".
			timeString = "00:01";
		} else {
			String m = min + "";
			String s = sec + "";
			// Only values below 10 are zero padded, so 100 minutes shows as "100:00".
			if (min < 10) {
				m = "0" + min;
			}
			if (sec < 10) {
				s = "0" + sec;
			}
			timeString = m + ":" + s;
		}
		return timeString;
	}

	public void initRecorder(String FilePath, String FileName) {
		File dir = new File(FilePath);
		// list() returns null when the path does not exist or is not a directory, which is when
		// the folders are created.
		if (dir.list() == null) {
			dir.mkdirs();
		}
		 // Records from the microphone as 22050 Hz mono 16-bit PCM.
		 mVoiceRecorder = new
		 RecorderUtil(true,MediaRecorder.AudioSource.MIC,22050,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);

		// The output path is kept in the static CommonUtil.FILE_RECORD; the FileName parameter
		// hides the field of the same name, which this method leaves unchanged.
		CommonUtil.FILE_RECORD = FileName;
		mVoiceRecorder.setOutputFile(CommonUtil.FILE_RECORD);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
