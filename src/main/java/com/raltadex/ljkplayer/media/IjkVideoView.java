/*
 * Plays one video URI through an IjkMediaPlayer that draws on a child SurfaceView, and implements
 * MediaController.MediaPlayerControl so a controller can drive it. setVideoURI stores the URI, and
 * openVideo builds a fresh player each time. The player's callbacks update shared flags (prepared,
 * completed, buffer, video size) before passing events on to the listeners set on this view. The
 * surface callback and openVideo both attach the display, so either may happen first. start and
 * pause toggle the optional play button, and onLayout sizes the surface to the video's shape.
 */
package com.raltadex.ljkplayer.media;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频播放控件：一个 SurfaceView 加一个 IjkMediaPlayer，可挂一个 MediaController
 * （点击控件时显示/隐藏）和一个播放按钮（暂停或播完时显示，点击继续播放）。
 */
public class IjkVideoView extends FrameLayout implements MediaController.MediaPlayerControl {

	/** 画面比例：0 适应控件（保持比例），1 铺满控件 */
	public static final int AR_ASPECT_FIT_PARENT = 0;
	public static final int AR_MATCH_PARENT = 1;

	/**
	 * Null before the first openVideo and after release, so every method checks it before use.
	 */
	protected IjkMediaPlayer mMediaPlayer;
	private SurfaceView mSurfaceView;
	/**
	 * Set only between surfaceCreated and surfaceDestroyed; openVideo attaches it at once if the
	 * surface already exists.
	 */
	private SurfaceHolder mSurfaceHolder;
	private Uri mUri;
	/**
	 * True from onPrepared until the next open or release; gates getDuration, touch toggling of
	 * the controller and enabling the controller.
	 */
	private boolean mPrepared;
	/**
	 * Set on completion so the next start rewinds to 0; seekTo and start clear it.
	 */
	private boolean mCompleted;
	private int mBufferPercentage;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mAspectRatio = AR_ASPECT_FIT_PARENT;
	/**
	 * Kept here so a player created later by openVideo gets the same levels.
	 */
	private float mLeftVolume = 1.0f;
	private float mRightVolume = 1.0f;

	private MediaController mMediaController;
	protected View mIbPlay;

	private IMediaPlayer.OnPreparedListener mOnPreparedListener;
	private IMediaPlayer.OnCompletionListener mOnCompletionListener;
	private IMediaPlayer.OnErrorListener mOnErrorListener;
	private IMediaPlayer.OnInfoListener mOnInfoListener;
	private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;

	public IjkVideoView(Context context) {
		super(context);
		initVideoView(context);
	}

	public IjkVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initVideoView(context);
	}

	public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initVideoView(context);
	}

	private void initVideoView(Context context) {
		mSurfaceView = new SurfaceView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(mSurfaceView, lp);
		mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// A surface that appears after the player was opened is attached here.
				mSurfaceHolder = holder;
				if (mMediaPlayer != null) {
					mMediaPlayer.setDisplay(holder);
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				mSurfaceHolder = null;
				if (mMediaPlayer != null) {
					// Detaches the player from a surface that no longer exists.
					mMediaPlayer.setDisplay(null);
				}
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setVideoPath(String path) {
		// A null path is ignored, and whatever was open keeps playing.
		if (path == null) {
			return;
		}
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		mUri = uri;
		openVideo();
		requestLayout();
		invalidate();
	}

	private void openVideo() {
		if (mUri == null) {
			return;
		}
		// Drops any earlier player but keeps mUri, which the caller has just set.
		release(false);
		mPrepared = false;
		mCompleted = false;
		mBufferPercentage = 0;
		mMediaPlayer = new IjkMediaPlayer();
		mMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer mp) {
				// From here getDuration returns a real value and the controller is enabled.
				mPrepared = true;
				mVideoWidth = mp.getVideoWidth();
				mVideoHeight = mp.getVideoHeight();
				if (mMediaController != null) {
					mMediaController.setEnabled(true);
				}
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(mp);
				}
				requestLayout();
			}
		});
		mMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer mp) {
				mCompleted = true;
				showPlayButton(true);
				if (mMediaController != null) {
					mMediaController.hide();
				}
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				if (mMediaController != null) {
					mMediaController.hide();
				}
				// Whether the error counts as handled is decided only by the page's listener;
				// without one the result is false.
				return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
			}
		});
		mMediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
			}
		});
		mMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(IMediaPlayer mp) {
				if (mOnSeekCompleteListener != null) {
					mOnSeekCompleteListener.onSeekComplete(mp);
				}
			}
		});
		mMediaPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(IMediaPlayer mp, int percent) {
				mBufferPercentage = percent;
			}
		});
		mMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
				mVideoWidth = width;
				mVideoHeight = height;
				requestLayout();
			}
		});
		try {
			String scheme = mUri.getScheme();
			// A plain path such as "/sdcard/a.mp4" parses with no scheme, so it goes in as a file
			// path; other schemes use the context-based overload.
			if (scheme == null || "file".equals(scheme)) {
				mMediaPlayer.setDataSource(mUri.getPath());
			} else {
				mMediaPlayer.setDataSource(getContext(), mUri);
			}
			if (mSurfaceHolder != null) {
				mMediaPlayer.setDisplay(mSurfaceHolder);
			}
			mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; onPrepared fires later, so the view is not playable yet when
			// openVideo returns.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			if (mOnErrorListener != null) {
				mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
		// Rebinds the controller after every open; it stays disabled until onPrepared.
		attachMediaController();
	}

	public void setMediaController(MediaController controller) {
		// Hides the old controller so it does not stay on screen after being replaced.
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		attachMediaController();
	}

	private void attachMediaController() {
		if (mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			// The controller anchors to the parent when there is one, otherwise to this view.
			View anchor = getParent() instanceof View ? (View) getParent() : this;
			mMediaController.setAnchorView(anchor);
			mMediaController.setEnabled(mPrepared);
		}
	}

	/** 播放按钮：暂停或播完时显示，点击从当前位置继续播放；null 表示不用 */
	public void setIbPlay(View ibPlay) {
		// Replaces the button from the constructor or from a subclass; a non-null button restarts
		// playback from the current position when tapped.
		mIbPlay = ibPlay;
		if (mIbPlay != null) {
			mIbPlay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					start();
				}
			});
		}
	}

	protected void showPlayButton(boolean show) {
		if (mIbPlay != null) {
			mIbPlay.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void setAspectRatio(int aspectRatio) {
		mAspectRatio = aspectRatio;
		requestLayout();
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		mOnInfoListener = l;
	}

	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
		mOnSeekCompleteListener = l;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		mLeftVolume = leftVolume;
		mRightVolume = rightVolume;
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	/** 停止播放并释放播放器；clearTargetState 为 true 时也忘掉要播放的地址 */
	public void release(boolean clearTargetState) {
		if (mMediaPlayer != null) {
			// Reset comes before release, and the field is nulled so later calls see that no
			// player exists.
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mPrepared = false;
		// openVideo passes false; stopPlayback passes true, after which resume and start do
		// nothing until a new URI is set.
		if (clearTargetState) {
			mUri = null;
		}
	}

	public void stopPlayback() {
		release(true);
	}

	/** 播放器被释放后，重新打开同一个地址 */
	public void resume() {
		// Only reopens when the player is gone; the reopened player prepares asynchronously.
		if (mMediaPlayer == null && mUri != null) {
			openVideo();
		}
	}

	@Override
	public void start() {
		// A start after release first reopens the stored URI.
		if (mMediaPlayer == null) {
			resume();
		}
		if (mMediaPlayer != null) {
			// After the video has finished, start replays it from the beginning instead of from
			// the end.
			if (mCompleted) {
				mCompleted = false;
				mMediaPlayer.seekTo(0);
			}
			mMediaPlayer.start();
			showPlayButton(false);
		}
	}

	@Override
	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
		// Shows the play button even when there is no player.
		showPlayButton(true);
	}

	@Override
	public int getDuration() {
		// Returns -1 until the player reports prepared.
		return mMediaPlayer != null && mPrepared ? (int) mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return mMediaPlayer != null ? (int) mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int pos) {
		if (mMediaPlayer != null) {
			mCompleted = false;
			mMediaPlayer.seekTo(pos);
		}
	}

	@Override
	public boolean isPlaying() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	@Override
	public int getBufferPercentage() {
		return mMediaPlayer != null ? mBufferPercentage : 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Each tap (on finger up) toggles the controller, but only after prepare; the tap is
		// consumed.
		if (ev.getAction() == MotionEvent.ACTION_UP && mPrepared && mMediaController != null) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
			return true;
		}
		// Returning true when a controller exists claims the gesture from its DOWN, which is what
		// lets the later UP arrive here.
		return super.onTouchEvent(ev) || mMediaController != null;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Example: view 1080x1920 and video 1280x720. 1280*1920 > 1080*720, so the video is wider:
		// ch = 1080*720/1280 = 607, cw = 1080. The surface is centered at top (1920-607)/2 = 656.
		// In fill mode, or before the size is known, the surface fills the view.
		int w = right - left;
		int h = bottom - top;
		int cw = w;
		int ch = h;
		if (mAspectRatio == AR_ASPECT_FIT_PARENT && mVideoWidth > 0 && mVideoHeight > 0 && w > 0 && h > 0) {
			if (mVideoWidth * h > w * mVideoHeight) {
				ch = w * mVideoHeight / mVideoWidth;
			} else {
				cw = h * mVideoWidth / mVideoHeight;
			}
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mSurfaceView) {
				int l = (w - cw) / 2;
				int t = (h - ch) / 2;
				child.layout(l, t, l + cw, t + ch);
			}
		}
		super.onLayout(changed, left, top, right, bottom);
		// super.onLayout places the MATCH_PARENT surface at full size, so the centered box is
		// re-applied when it differs.
		if (mSurfaceView.getWidth() != cw || mSurfaceView.getHeight() != ch) {
			int l = (w - cw) / 2;
			int t = (h - ch) / 2;
			mSurfaceView.layout(l, t, l + cw, t + ch);
		}
	}
}
