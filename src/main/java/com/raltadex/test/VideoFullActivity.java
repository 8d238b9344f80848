/*
 * Plays a video from a URL passed in the intent, starting at a position also passed in, and
 * returns the position it stopped at and whether playback finished. mediaPlay wires the VideoView
 * to a full-screen controller and to prepared, error and completion listeners. Once the video is
 * prepared, a handler polls every two seconds to spot buffering stalls, pausing playback behind a
 * progress bar until enough data has arrived. A connectivity receiver, live between onResume and
 * onPause, keeps the last network type, which decides how a stall is reported. pausePosition is
 * shared by startup, stall recovery and the pause/resume path.
 */
package com.raltadex.test;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.view.FullScreenMediaController;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import net.sourceforge.simcpux.MyLog;

/**
 * 
 * @Desc 视频播放
 */
public class VideoFullActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.back_imgView)
    ImageView homeSm;
    @InjectView(R.id.right_view)
    TextView tvRight;
    @InjectView(R.id.title_textView)
    TextView tvTitleText;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.videoview_test)
    VideoView videoviewTest;
    private FullScreenMediaController fullScreenMediaController;
    @InjectView(R.id.rl_test_video)
    RelativeLayout rlTestVideo;
    @InjectView(R.id.progressbar)
    ProgressBar progressbar;

    private String videoPath;
    private boolean isFullScreen;
    private boolean isHome = false;
    private boolean isPause;

    private boolean isDialog = false;
    private boolean isFinish = false;

    /**
     * True only while the poller itself holds playback paused for buffering; it blocks a second
     * stall detection and gates recovery.
     */
    private boolean isAutoPause = false;
    /**
     * Buffered position in milliseconds when the stall began; recovery measures buffer growth
     * against it.
     */
    private int lastBufferPosition;
    /**
     * Playback position seen on the previous poll, used to tell that playback has not moved.
     */
    private int lastplayPosition;
    /**
     * Position to seek to: set from the intent, on a stall, and in leaveFrontPage.
     */
    private int pausePosition;

    /**
     * Poll message id; callers remove pending ones before sending, so at most one poll stays
     * queued.
     */
    private final int FLUSH_UI = 10010;
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case FLUSH_UI:
                int curt = videoviewTest.getCurrentPosition();
                int bufferPercent = videoviewTest.getBufferPercentage();
                // Converts the percentage into milliseconds, e.g. duration 60000 and 40 percent
                // give 24000.
                int bufferedPosition = videoviewTest.getDuration() * bufferPercent / (100);
                // A stall is a playing video whose position has not moved in two seconds while the
                // buffer is incomplete; isAutoPause keeps an ongoing stall from being handled
                // twice.
                if (lastplayPosition == curt && bufferPercent < 100 && !isAutoPause && isPlaying()) {
                    isAutoPause = true;
                    videoviewTest.pause();
                    pausePosition = videoviewTest.getCurrentPosition();
                    lastBufferPosition = bufferedPosition;
                    // netWorkType is 0 only if the last connectivity broadcast reported 0, so
                    // before any broadcast (-1) the toast is shown.
                    if(netWorkType == 0)
                        showAlert("请检查网络，稍后再试!");
                    else
                        ToastUtils.show(VideoFullActivity.this, "网络加载中，稍稍候");		//加载中提示
                    progressbar.setVisibility(View.VISIBLE);
                }
                lastplayPosition = curt;

                // Resumes once the buffer is full or has grown more than 2000 ms past where it
                // stood at the stall, e.g. 24000 to 26500.
                if ((bufferPercent == 100 || bufferedPosition - lastBufferPosition > 2000) && isAutoPause) {
                    isAutoPause = false;
                    videoviewTest.seekTo(pausePosition);
                    MyLog.e("暂停以后，继续播放：" + pausePosition);
                    videoviewTest.start();
                    // Reset so the next poll compares against 0 rather than the stalled position.
                    lastplayPosition = 0;
                    progressbar.setVisibility(View.GONE);
                }
                // Polling stops once the buffer reaches 100 percent; onResume or a new prepare
                // starts it again.
                if (bufferPercent < 100) {
                    Message message = Message.obtain();
                    message.what = FLUSH_UI;
                    mHandler.sendMessageDelayed(message, 2000);
                }
            }
        };
    };
    private boolean isPlaying() {
        return videoviewTest != null && videoviewTest.isPlaying();
    }

    private boolean isComplete = false;
    
    
    private NetWorkReceiver netWorkReceiver;
    private IntentFilter netWorkReceiverFilter;
    /**
     * Last value from Commutil.getNetWorkState; -1 until the first broadcast arrives.
     */
    private int netWorkType = -1;
    public class NetWorkReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
        		int netType = Commutil.getNetWorkState(context);
            netWorkType = netType;
        }
    }
    /**
     * 初始化Activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        lbm = LocalBroadcastManager.getInstance(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_test_videoexam);
    }

    @Override
    public void initBundleData() {
        videoPath = getIntent().getStringExtra("videoUrlPlay");
        // Defaults to 0, so playback starts at the beginning when no position is passed.
        pausePosition = getIntent().getIntExtra("CurrentPosition", 0);
        MyLog.e("跳转后的位置：：" + pausePosition);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWeight() {
        // Hides the title bar so the video fills the screen; the progress bar stays until
        // onPrepared.
        top.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        mediaPlay();
    }

    /**
     * 初始化网络状态监听.
     */
    @Override
    public void initData() {
        // onResume registers this receiver with this filter, so both must exist before the first
        // onResume.
        netWorkReceiver = new NetWorkReceiver();
        netWorkReceiverFilter = new IntentFilter();
        netWorkReceiverFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onNetSuccess(String tag, String message) {

    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_imgView:
            onBackPressed();
            break;
        }
    }

    @SuppressWarnings("deprecation")
    private void mediaPlay() {
        try {
            Uri uri = Uri.parse(videoPath);
            videoviewTest.setVideoURI(uri);
            fullScreenMediaController = new FullScreenMediaController(VideoFullActivity.this, false);
            fullScreenMediaController.setAnchorView(videoviewTest);
            // The controller's full-screen button leaves the screen through onBackPressed, so the
            // caller still gets the position result.
            fullScreenMediaController.setOnFullScreenListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            videoviewTest.setMediaController(fullScreenMediaController);
            fullScreenMediaController.usePauseButton();
            // The start position is also applied again in onPrepared, so the saved position holds
            // once the player is ready.
            videoviewTest.seekTo(pausePosition);
            videoviewTest.requestFocus();
            videoviewTest.start();
            videoviewTest.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    MyLog.e("---videoviewTest--onPrepared--currentPosition :  " + pausePosition);
                    videoviewTest.seekTo(pausePosition);
                    fullScreenMediaController.usePauseButton();
                    progressbar.setVisibility(View.GONE);

                    // The first poll runs two seconds after preparation; removing pending polls
                    // first keeps a single chain.
                    if (mHandler != null) {
                        mHandler.removeMessages(FLUSH_UI);
                        mHandler.sendEmptyMessageDelayed(FLUSH_UI, 2000);
                    }
                    videoviewTest.seekTo(pausePosition);
                }
            });
            videoviewTest.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                	showAlert("播放错误，请稍后重试！");
                    // Returning true marks the error as handled, so VideoView's default error
                    // handling does not also run.
                    return true;
                }
            });

            videoviewTest.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    MyLog.e(this.getClass().toString() + "播放器-播放结束");
                    // Set before onBackPressed so the returned result reports that playback
                    // reached the end.
                    isComplete = true;
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a one-button notice; setCancelable(false) means only the OK button closes it.
     */
    private void showAlert(String s) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(s);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    private void release() {
    }

    public void unregisterListener() {

    }

    /**
     * 离开当前页面
     */
    private void leaveFrontPage(boolean is) {
        // isHome and isPause mark that the page was left while playing, which enterFrontPage
        // checks.
        isHome = is;
        if (videoviewTest != null) {
            isPause = true;
            videoviewTest.pause();
            pausePosition = videoviewTest.getCurrentPosition();
        }
    }

    /**
     * 回到当前页面
     */
    private void enterFrontPage() {
        // Restores the saved position but leaves the video paused after returning to the page.
        if (isHome && isPause) {
            videoviewTest.pause();
            videoviewTest.seekTo(pausePosition);
        }
    }

    @SuppressLint({"InlinedApi", "NewApi"})
	private void exit() {
        isDialog = true;
        AlertDialog.Builder builder;
        // Consumes the first BACK key press so the dialog cannot be closed with the back key.
        DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("当前操作会导致本次考试无效，请确认！");
        builder.setOnKeyListener(keylistener);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling clears the dialog flag and restores the paused position through
                // enterFrontPage.
                isDialog = false;
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                enterFrontPage();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }

    private void stopPlay() {
        if (videoviewTest != null) {
            // Drops touch and click listeners so the view no longer reacts while the activity is
            // torn down.
            videoviewTest.setOnTouchListener(null);
            videoviewTest.setOnClickListener(null);
            videoviewTest.pause();
        }
    }

    @Override
    public void onBackPressed() {
    	Intent data = new Intent();
    	// Result code 88 carries the current position and the completion flag back to the screen
    	// that started this activity.
    	data.putExtra("position", videoviewTest.getCurrentPosition());
    	data.putExtra("isComplete", isComplete);
    	setResult(88,data);
    	finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // pausePosition is 0 only when playback never moved from the start; otherwise the poller
        // restarts at once to catch a stall after returning.
        if (pausePosition > 0) {
            enterFrontPage();
            if (mHandler != null) {
                mHandler.removeMessages(FLUSH_UI);
                mHandler.sendEmptyMessage(FLUSH_UI);
            }
        }
        // Registered here and unregistered in onPause, so the two calls stay paired across each
        // resume/pause cycle.
        registerReceiver(netWorkReceiver, netWorkReceiverFilter, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the current position first, so onResume can restore it.
        leaveFrontPage(true);
        unregisterReceiver(netWorkReceiver);
        if (mHandler != null) {
            mHandler.removeMessages(FLUSH_UI);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown errors are swallowed so that onDestroy always completes.
        try {
            stopPlay();
            release();
            unregisterListener();
        } catch (Exception e) {
        }

    }
}
