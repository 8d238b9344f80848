/*
 * Shows one row per RecordAnswer, each with a record button and a play button, and runs the
 * recording and playback behind them. The flags isRecording and isPlaying are shared by all rows,
 * so only one row can record or play at a time. Each item's state (1 while recording) and
 * playstate (1 while playing) decide how getView draws it, and every change ends in
 * notifyDataSetChanged so rows redraw. Recording goes through AudioRecorderUtil into a wav file
 * and stops on a second tap or after a 60-second Handler timeout; playback uses one MediaPlayer
 * that stopPlay releases.
 */
package com.raltadex.homework.pigai.adapter;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.homework.pigai.bean.OnCompleteChangeListener;
import com.raltadex.homework.pigai.model.RecordAnswer;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.homework.pigai.ui.SeePicRecordFragment;
import com.raltadex.kouyu.R;
import com.raltadex.test.AudioRecorderUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class RecordAnswerAdapter extends BaseAdapter {
	private List<RecordAnswer> mData;
	private SeePicRecordFragment mContext;
	/**
	 * With isPlaying, blocks starting a recording or a playback on any row while either one is
	 * active.
	 */
	private boolean isRecording=false;
	private AnswerAssistantActivity activty;

	private MediaPlayer player;
	private  boolean isPlaying=false;

	public RecordAnswerAdapter(SeePicRecordFragment context,
			List<RecordAnswer> data,  AnswerAssistantActivity act) {
		mContext = context;
		mData = data;
		activty=act;
	}

	public void setData(List<RecordAnswer> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Row that last started recording or playing; the completion callback, the timeout handler,
	 * stopRecord's listener call and stopReslse all act on this index, so it must be set before
	 * any of them can fire.
	 */
	public int currentPostion;
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of throwing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public int RECODING_INDEX=-1;
	@Override
	public long getItemId(int position) {
		return 0;
	}
	ViewHolder holder = null;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The first use inflates the row and caches its view lookups in a ViewHolder stored as the
		// tag; recycled views reuse those lookups.
		if (convertView == null) {
			convertView = View.inflate(mContext.getActivity(),
					R.layout.item_assistant_answer_record_adapter, null);
			holder = new ViewHolder();
			holder.startRecord=(ImageView)convertView.findViewById(R.id.start_record);
			holder.tvItemSortTitle = (TextView) convertView
					.findViewById(R.id.tv_item_sort_title);
			holder.startPlayRecord=(ImageView)convertView.findViewById(R.id.start_play_record);
			holder.start_play_record_retotion=(ImageView)convertView.findViewById(R.id.start_play_record_retotion);
			holder.rl_right_playing_anmition=(RelativeLayout)convertView.findViewById(R.id.rl_right_playing_anmition);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecordAnswer recordAnswer = mData.get(position);
		// The title is 1-based, so position 0 shows "1".
		holder.tvItemSortTitle.setText(String.valueOf(position + 1));

		// Listeners are rebound on every bind so each one captures this row's recordAnswer and
		// position, not those of a recycled view's earlier row.
		holder.startRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Starts only when this row is idle and not playing, and no row anywhere is
				// recording or playing.
				if(recordAnswer.state==0&&recordAnswer.playstate!=1
						&&!isRecording&&!isPlaying) {
					boolean hasPermission = activty.checkPermission(activty,
							Manifest.permission.RECORD_AUDIO);
					// Without the permission it asks for it and returns with no state changed, so
					// the user must tap again after granting.
					if (!hasPermission) {
						 activty.requestPermission(activty,
								Manifest.permission.RECORD_AUDIO,
								272);
						return;
					}

					currentPostion=position;
					isRecording=true;
					RECODING_INDEX = position;

					recordAnswer.state=1;

					startRecordingAnmotion((ImageView)v);

					// The name joins a fixed prefix, the fragment's mRecorderFileName, a literal,
					// groupId and id, so items in different groups or with different ids get
					// different files; for example groupId 3 and id 7 end in "_3_7.wav".
					String recordFileName = getNameMd5() + "-" + mContext.mRecorderFileName +
							"18"+"_"+recordAnswer.groupId + "_"+recordAnswer.id+".wav";


					// The path is stored before recording starts so a later playback opens the
					// same file.
					recordAnswer.anserrecordPath = mContext.recordPath+ recordFileName;
					Log.e("WXT", "类名===RecordAnswerAdapter===方法名===onClick: 录音路径===="+recordAnswer.anserrecordPath );
					startRecord(mContext.recordPath, recordFileName);
					// Queues message 0 for 60,000 ms; if no second tap comes first, the handler
					// stops the recording.
					handler.sendEmptyMessageDelayed(0,60*1000);
				}else if(recordAnswer.state==1){
					handler.removeMessages(0);

					recordAnswer.state=0;
					recordAnswer.playstate=0;
					stopRecordingAnmation((ImageView)v);

					recordAnswer.hasRecord=true;
					stopRecord();

					notifyDataSetChanged();
				}
			}
		});

		// The button's look is set from state on every bind because a recycled view may still
		// carry another row's recording animation.
		if(recordAnswer.state==1){
			startRecordingAnmotion(holder.startRecord);
		}else {

			holder.startRecord.setBackgroundResource(R.drawable.anser_start_record);
		}

		holder.startPlayRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("WXT", "类名===RecordAnswerAdapter===方法名===onClick: ---"+recordAnswer.playstate
						+"==="+isRecording+"==="+isPlaying);

				Log.e("WXT", "类名===RecordAnswerAdapter===方法名===onClick: ---"+position );
				// Playback starts only when this row is neither playing nor recording and no other
				// row is busy either.
				if(recordAnswer.playstate!=1&&recordAnswer.state!=1&&!isRecording&&!isPlaying) {
					Log.e("WXT", "类名===RecordAnswerAdapter===方法名===onClick: ---播放录音");

					currentPostion=position;
					isPlaying=true;
					recordAnswer.playstate=1;
					recordAnswer.state=0;
					holder.rl_right_playing_anmition.setVisibility(View.VISIBLE);
					holder.startPlayRecord.setVisibility(View.INVISIBLE);

					RECODING_INDEX = position;
					// playMedia runs before notifyDataSetChanged, so the redraw's startRotate
					// already sees the new clip's duration.
					playMedia(recordAnswer.anserrecordPath);

					notifyDataSetChanged();
				}else if(recordAnswer.playstate==1){
					Log.e("WXT", "类名===RecordAnswerAdapter===方法名===onClick: ---停止播放录音");
					recordAnswer.playstate=0;
					recordAnswer.state=0;
					notifyDataSetChanged();
					stopPlay();
				}
			}
		});

		// Tapping the spinning indicator also stops playback, so the row can be stopped from
		// either view.
		holder.rl_right_playing_anmition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(recordAnswer.playstate==1) {
					currentPostion=position;
					recordAnswer.playstate=0;
					recordAnswer.state=0;
					stopPlay();
					notifyDataSetChanged();
				}
			}
		});

		// While playing, the rotating indicator replaces the play button; otherwise the play
		// button shows only if a recording exists, and it is GONE, not INVISIBLE, when there is
		// none.
		if(recordAnswer.playstate==1){
			Log.e("WXT", "类名===RecordAnswerAdapter===方法名===getView:录音回放中=" + position + "="+isPlaying);
			holder.rl_right_playing_anmition.setVisibility(View.VISIBLE);
			holder.startPlayRecord.setVisibility(View.INVISIBLE);
			startRotate(holder.start_play_record_retotion);
		}else {
			if (recordAnswer.hasRecord) {

				holder.startPlayRecord.setVisibility(View.VISIBLE);
				holder.rl_right_playing_anmition.setVisibility(View.INVISIBLE);
			} else {
				holder.startPlayRecord.setVisibility(View.GONE);
				holder.rl_right_playing_anmition.setVisibility(View.INVISIBLE);
			}
			clearAnimation(holder.start_play_record_retotion);

		}

		return convertView;
	}

	/**
	 * Cancels the timeout, resets the current row, and stops both the player and the recorder;
	 * stopRecord also calls the listener. It needs a non-empty list and a valid currentPostion, or
	 * get throws.
	 */
	public void stopReslse(){
		Log.e("WXT", "类名===RecordAnswerAdapter===方法名===stopReslse: ===停止录音ad");
		handler.removeMessages(0);
		mData.get(currentPostion).playstate=0;
		mData.get(currentPostion).state=0;
		stopPlay();
		stopRecord();
		notifyDataSetChanged();
	}

	private void startRotate(ImageView img){
		// A duration of 0 (nothing played yet) falls back to 2400 ms; otherwise one turn lasts as
		// long as the last clip, e.g. a 5000 ms clip turns once in 5 s.
		if(duration==0){
			duration=2400;
		}
		RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lin = new LinearInterpolator();
		rotate.setInterpolator(lin);
		rotate.setDuration(duration);//设置动画持续周期
		rotate.setRepeatCount(0);//设置重复次数
		rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
		rotate.setStartOffset(0);//执行前的等待时间
		img.setAnimation(rotate);
		img.setVisibility(View.VISIBLE);
		if(rotate!=null){
			img.startAnimation(rotate);
		}else {
			img.setAnimation(rotate);
			img.startAnimation(rotate);
		}
	}
	private void startRecordingAnmotion(ImageView img){
		Log.e("WXT", "类名===RecordAnswerAdapter===方法名===startRecordingAnmotion: ====开始动画=="+System.currentTimeMillis() );
		// The recording drawable is cast to AnimationDrawable, so it must be an animation-list
		// resource or the cast throws.
		img.setBackgroundResource(R.drawable.anwser_recording);
		AnimationDrawable recording = (AnimationDrawable)img.getBackground();
		recording.start();
	}

	private void stopRecordingAnmation(ImageView img){
		// If the background is not an AnimationDrawable the cast throws, the exception is logged,
		// and the idle background is not restored.
		try {
			AnimationDrawable ad = (AnimationDrawable) img.getBackground();
			ad.stop();
			img.setBackgroundResource(R.drawable.anser_start_record);
		}catch (Exception e){
			Log.e("WXT", "类名===RecordAnswerAdapter===方法名===stopRecordingAnmation: ==="+e.toString() );
			e.printStackTrace();
		}
	}

	private void clearAnimation(ImageView img){
		img.clearAnimation();
	}

	public void playMedia( String PATH_NAME) {
		try {

			File file = new File(PATH_NAME);
			if (!file.exists()) {
				Toast.makeText(mContext.getActivity(),
						mContext.getResources().getString(R.string.toast_wav_nofind), Toast.LENGTH_LONG).show();
			} else {
				// One player is kept: it is reset if it exists, or created if stopPlay has
				// released it.
				if (player != null) {
					player.reset();
				} else {
					player = new MediaPlayer();

				}
				// On completion the row at currentPostion goes back to idle and isPlaying clears
				// so another row can play.
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.e("WXT", "类名===RecordAnswerAdapter===方法名===onCompletion: ====播放完毕");
						mData.get(currentPostion).playstate=0;
						mData.get(currentPostion).state=0;
						notifyDataSetChanged();
						isPlaying=false;
					}
				});
				FileInputStream fis = new FileInputStream(PATH_NAME);

				// The stream is closed right after setDataSource; prepare is synchronous and
				// blocks until the clip is ready.
				player.setDataSource(fis.getFD());
				fis.close();
				player.setLooping(false);
				player.prepare();
				player.start();
				// Kept in the duration field so startRotate can time one turn to the clip.
				duration = player.getDuration();//获取音乐总时间
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releasing and nulling the player makes the next playMedia build a fresh one.
	 */
	public void stopPlay(){
		isPlaying=false;
		if(player!=null) {

			player.stop();
			player.release();
			player = null;
		}
	}

	int duration;

	public void startRecord(String recordPaths, String fileName ){

		Log.e("WXT", "类名===RecordAnswerAdapter===方法名===startRecord: ==="+recordPaths );
		Log.e("WXT", "类名===RecordAnswerAdapter===方法名===startRecord: ==="+fileName );
		// Any existing file at the target path is deleted before recording starts.
		File file=new File(recordPaths+fileName);
		if(file.exists()){
			file.delete();
		}

		// Kept in a field so stopRecord can stop the same recorder.
		recorder = AudioRecorderUtil.getInstanse(false);
		// 录音
		recorder.recordChat(recordPaths, fileName);

	}

	private String getNameMd5() {
		return "111959999";
	}

	/**
	 *  变量定义
	 */
	protected AudioRecorderUtil recorder;

	/**
	 * Reached from the second tap, the timeout and stopReslse; it clears isRecording and reports
	 * currentPostion with true to the listener.
	 */
	public void stopRecord() {
		isRecording=false;

		if (recorder != null)
			recorder.stopRecord();
		if (onCompleteChangeListener != null) {

			onCompleteChangeListener.OnCompleteChange(currentPostion, true);
		}
	}
	/**
	 * Built without a Looper, it runs on the thread that constructs the adapter; message 0 is the
	 * 60-second timeout, and marking hasRecord makes the play button appear.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {

			Log.e("WXT", "类名===RecordAnswerAdapter===方法名===handleMessage: ====收到消息自动停止");
			stopRecord();
			mData.get(currentPostion).state=0;
			mData.get(currentPostion).hasRecord=true;
			mData.get(currentPostion).playstate=0;
			notifyDataSetChanged();
		}
	};


	public OnCompleteChangeListener onCompleteChangeListener;

	public OnCompleteChangeListener getOnCompleteChangeListener() {
		return onCompleteChangeListener;
	}

	public void setOnCompleteChangeListener(
			OnCompleteChangeListener onCompleteChangeListener) {
		this.onCompleteChangeListener = onCompleteChangeListener;
	}
	static class ViewHolder  {

		ImageView startRecord;
		TextView tvItemSortTitle;
		ImageView startPlayRecord;
		ImageView start_play_record_retotion;
		RelativeLayout rl_right_playing_anmition;
	}
}
