/*
 * Makes the base video view's play button a centered ImageButton that it creates itself. Each
 * constructor builds the button after the superclass has set up its surface, so the button is
 * added on top of the video. Unlike setIbPlay, this class attaches no click handler, so the page
 * must call setIBPlayOnClickListener.
 */
package com.raltadex.ljkplayer.media;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.raltadex.kouyu.R;

/**
 * 配音录制页的视频控件：没有进度控制条，画面中间一个播放按钮（暂停时显示），
 * 按钮的点击由页面决定（setIBPlayOnClickListener）。
 */
public class DubbingIjkVideoView extends IjkVideoView {

	private ImageButton mPlayButton;

	public DubbingIjkVideoView(Context context) {
		super(context);
		initPlayButton(context);
	}

	public DubbingIjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPlayButton(context);
	}

	public DubbingIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPlayButton(context);
	}

	private void initPlayButton(Context context) {
		mPlayButton = new ImageButton(context);
		mPlayButton.setImageResource(R.drawable.dubbing_video_play);
		mPlayButton.setBackgroundColor(Color.TRANSPARENT);
		// Starts hidden; showPlayButton in the base class shows it when playback pauses or
		// completes.
		mPlayButton.setVisibility(View.GONE);
		addView(mPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Handing the button to mIbPlay lets the base class's start, pause and completion handling
		// toggle its visibility.
		mIbPlay = mPlayButton;
	}

	/** 中间播放按钮的点击处理（由录音页面决定从哪一句开始播放） */
	public void setIBPlayOnClickListener(View.OnClickListener listener) {
		mPlayButton.setOnClickListener(listener);
	}
}
