/*
 * Runs a playback test before a listening exercise: tapping the ProgressWheel plays a bundled raw
 * clip while PlayTime fills the wheel over 11 seconds, and the confirm button asks the server for
 * a scoreId and then forwards the exam and event content to the next screen. onCreate reads the
 * intent extras and wires the views. clicktag blocks a new playback until PlayTime.onFinish resets
 * it, and lastClickTime throttles the confirm button. goToPractice picks the target activity,
 * passes the extras on and finishes this screen.
 */
package com.raltadex.test;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.test.customview.ProgressWheel;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class PlaybacktestActivity extends AccentZBaseActivity implements View.OnClickListener {
    public ImageView mIvRecordTest;
    private ImageView back;
    private Button sure;
    private ProgressWheel playback;
    public PlayTime mPlayTime;
    private MediaPlayer player;
    /**
     * False while a playback countdown is running, so further taps on the wheel are ignored until
     * onFinish sets it back to true.
     */
    public boolean clicktag = true;
    private boolean isPlaying = false;

    private ExamContent mExamContent;
    private EventContent mEventContent;
    private int workMode;
    /**
     * "0" is the value sent on when the server reply is missing, empty or unparsable.
     */
    private String scoreId = "0";
    /**
     * Starts at 0, so the first confirm tap always passes the 3500 ms check.
     */
    public long lastClickTime = 0;

    /**
     * Counts MediaPlayer errors across the whole activity; it is never reset.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playbacktest);
        mExamContent = (ExamContent) getIntent().getSerializableExtra("type_exam_content");
        mEventContent = (EventContent) getIntent().getSerializableExtra("type_event_content");
        workMode = getIntent().getIntExtra("exam_workMode", 0);
        init();
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
        playback.setOnClickListener(this);
        utils.configSoTimeout(8000);
    }

    public void init() {
        mIvRecordTest = (ImageView) findViewById(R.id.iv_testRecord_unselected);
        back = (ImageView) findViewById(R.id.back_imgView);
        sure = (Button) findViewById(R.id.btn_sure);
        playback = (ProgressWheel) findViewById(R.id.imast_playback);
        TextView title = (TextView) findViewById(R.id.title_textView);
        title.setText("听力练习");

    }

    public void goToPractice(String str) {
        // Must run before the extras are filled, because it sets the scoreId field that is put
        // into the intent below.
        getScoreIdByHomeWork(str);
        Intent intent = new Intent(this, ListeningExercisesActivity.class);

        // By default the target is ListeningExercisesActivity. A taojuan exam, or event content
        // without times, switches to TaoJuanExercisesActivity when workMode is 1 and to
        // TaoJuanExamActivity otherwise.
        if (mExamContent.isTaojuan || mEventContent.times == null || mEventContent.times.isEmpty()) {
            if (workMode == 1) {
                intent = new Intent(this, TaoJuanExercisesActivity.class);
            } else {
                intent = new Intent(this, TaoJuanExamActivity.class);
            }
        }

        intent.putExtra("type_exam_content", mExamContent);
        intent.putExtra("type_event_content", mEventContent);
        intent.putExtra("scoreId", scoreId);
        intent.putExtra("exam_book_content", getIntent().getStringExtra("exam_book_content"));
        intent.putExtra("exam_workMode", getIntent().getIntExtra("exam_workMode", 0));
        startActivity(intent);
        // Finishing here means Back on the next screen skips this test page.
        PlaybacktestActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                if (isPlaying) {
                    stopPlayer();
                }
                finish();
                break;
            case R.id.btn_sure:
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                // Example: a tap at 10000 ms after an accepted one at 8000 gives 2000 and is
                // rejected. lastClickTime stays at 8000, so a tap at 11600 (3600) is accepted.
                if (curClickTime - lastClickTime > 3500L) {
                    // 大于 3500毫秒 允许点击
                    lastClickTime = curClickTime;
                    //根据作业批次号 获取scoreId
                    getScoreIdForPractice();
                } else {
                    ToastUtils.show(this, "请勿重复点击！");
                }

                break;
            case R.id.imast_playback:
                if (clicktag) {
                    playback.setBarColor(getResources().getColor(R.color.yellow1));

                    initPlay();
                    player.start();
                    isPlaying = true;
                    // 11000 ms total with a tick every 1000 ms; onTick computes its progress from
                    // the same 11000.
                    mPlayTime = new PlayTime(11000, 1000);
                    mPlayTime.start();
                    mIvRecordTest.setImageResource(R.drawable.ic_playrecord_play);
                    playback.setRimColor(getResources().getColor(R.color.blue4));
                    clicktag = false;
                }
                break;
            default:
                break;
        }
    }

    //获取scoreId
    private void getScoreIdForPractice() {
        ShowDialogUtil.showProressNotCancel(this, "加载中", false);
        LinkedList<String> parems = new LinkedList<String>();
        String methodName = "startExamHomeWork";
        parems.add(AccentZSharedPreferences.getDomain(this));
        parems.add(AccentZSharedPreferences.getStuId(this));
        parems.add("1");
        parems.add(mExamContent.examId);
        parems.add(mExamContent.homeWorkId);
        String url = getRequestBody(methodName, parems);
        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ShowDialogUtil.closeProgress();
                goToPractice("");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.e("WXT", "类名===" + "PlaybacktestActivity" + "===方法名==="+"onSuccess" + ": "+ responseInfo.result);
                ShowDialogUtil.closeProgress();
                goToPractice(CommonUtil.getRealJson(responseInfo.result));
            }
        });
    }

    private void getScoreIdByHomeWork(String str) {
        try {
            if (str != null && str.length() != 0) {
                JSONObject jsonObject = new JSONObject(str);
                // optString yields an empty string, not an exception, when the reply has no
                // scoreId key.
                scoreId = jsonObject.optString("scoreId");
            } else {
                scoreId = "0";
            }
        } catch (Exception e) {
            scoreId="0";
            e.printStackTrace();
        }
    }


    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // The player is stopped after super.onBackPressed, and onDestroy calls stopPlayer again,
        // which is harmless because player is then null.
        super.onBackPressed();
        if (isPlaying) {
            stopPlayer();
        }
        finish();
    }

    private void initPlay() {
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            AssetFileDescriptor afd = getResources().openRawResourceFd(
                    R.raw.hello);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // The descriptor can be closed once setDataSource has been given its file descriptor,
            // offset and length.
            afd.close();
            player.prepare();

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    // count starts at 0, so the first two errors each build a new player and the
                    // third shows the failure toast. Returning false lets MediaPlayer go on to
                    // call the completion listener.
                    if (count < 2) {
                        // 重新创建player
                        initPlay();
                    } else {
                        ToastUtils.show(PlaybacktestActivity.this, "音频播放器初始化失败，请退出后重试...");
                    }
                    count++;
                    return false;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.v("播放完毕...................");
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the player and nulls it so that repeated calls from back, onDestroy and onFinish do
     * nothing after the first.
     */
    private void stopPlayer() {
        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isPlaying = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayer();
    }

    private class PlayTime extends CountDownTimer {

        public PlayTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is elapsed time over 10000 ms, scaled to degrees plus a 36-degree start.
            // With 6000 ms left: time 5000, mFloat 0.5, progress 180 + 36 = 216.
            int time = (int) (11000 - millisUntilFinished);
            float mFloat = time / 10000f;
            int currProgress = (int) (360 * mFloat) + 36;

            playback.setProgress(currProgress);

        }

        @Override
        public void onFinish() {
            // Forces a full wheel, releases the player and restores clicktag and the idle image
            // and colours so that the clip can be replayed.
            playback.setProgress(360);
            stopPlayer();
            isPlaying = false;
            clicktag = true;
            mIvRecordTest.setImageResource(R.drawable.ic_playrecord_selected);
            playback.setRimColor(getResources().getColor(R.color.blue4));
            playback.setBarColor(getResources().getColor(R.color.blue4));

        }

    }

}
