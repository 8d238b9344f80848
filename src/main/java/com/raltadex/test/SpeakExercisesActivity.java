/*
 * Practice variant of SpeakTestActivity that adds a pass control to jump playback to the next
 * question's start. It switches between the pass controls and the recording countdown views. It
 * also bases pass and tick times on the media player position instead of the countdown's remaining
 * time.
 */
package com.raltadex.test;

import android.media.MediaPlayer;
import android.view.View;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.Time;

public class SpeakExercisesActivity extends SpeakTestActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {
    @Override
    protected void initView() {
        super.initView();
        mTvPass.setVisibility(View.VISIBLE);
        mBtnPass.setVisibility(View.VISIBLE);
        mRlPass.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.INVISIBLE);
        mBtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passTime runs only when Commutil.isFastClick returns true.
                if(Commutil.isFastClick()) {
                    passTime();
                }
            }
        });
    }

    // 跳到下一个题目的起始位置
    private void passTime() {
        // On the last question nothing is marked and playback is not moved, so a toast is shown
        // instead.
        if (mCurrposEvent < allEvents.size() - 1) {
            allEvents.get(mCurrposEvent).stat = 1;
            Time time = allEvents.get(mCurrposEvent + 1);
            // start is in tenths of a second. For example, a start of "25" seeks to 2500 ms, the
            // same scale getPassTime returns.
            mMediaPlayer.seekTo(Integer.parseInt(time.start) * 100);
        } else {
            ToastUtils.show(getApplicationContext(), "已经到末尾了");
        }
    }


    @Override
    protected void setStatus() {
        if (mCurrTimeDown != null) {
            mCurrTimeDown.cancel();
            mCurrTimeDown = null;
        }
        mTvCurrTime.setVisibility(View.VISIBLE);
        mProCurr.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText("录音时间");
        mBtnPass.setVisibility(View.GONE);
        mTvPass.setVisibility(View.GONE);
        mRlPass.setVisibility(View.GONE);
        mIvStatus.setImageResource(R.drawable.ic_speak_exam_record);
        mTvCurrTime.setText(mRecordSecond + "s");
        mProCurr.setMax(mRecordSecond);
        // Same countdown restart as in the parent hooks: the old timer is cancelled first and the
        // new one ticks every 100 ms.
        mCurrTimeDown = new CurrTimeDown(mRecordTime, 100);
        mCurrTimeDown.start();
    }

    @Override
    protected void setRecordedViews() {
        mProCurr.setProgress(0);
        mTvCurrTime.setVisibility(View.INVISIBLE);
        mProCurr.setVisibility(View.INVISIBLE);
        mIvStatus.setVisibility(View.INVISIBLE);
        mTvStatus.setVisibility(View.INVISIBLE);
        mTvStatus.setText("题目说明");
        mBtnPass.setVisibility(View.VISIBLE);
        mTvPass.setVisibility(View.VISIBLE);
        mRlPass.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getPassTime(long millisUntilFinished) {
        if(mMediaPlayer!=null) {
            // When the player is null, the last cached position is used.
            currentMideaPosition = mMediaPlayer.getCurrentPosition();
        }
        // Converts milliseconds to tenths of a second, for example 2500 ms to 25, and ignores
        // millisUntilFinished.
        return currentMideaPosition / 100;
    }

    @Override
    protected int getTickTime(long millisUntilFinished) {
        int mideaTime = currentMideaPosition;
        if(mMediaPlayer!=null) {
            mideaTime = mMediaPlayer.getCurrentPosition();
        }
        // Rounds the position to whole seconds. For example, 2499 ms gives 2 and 2500 ms gives 3.
        return Math.round(mideaTime/ (float)1000 );
    }
}
