/*
 * Practice variant of the set-paper test screen that lets the user skip to the next sentence. The
 * pass controls are shown while listening, hidden during recording and restored afterwards. A skip
 * marks the current event and seeks the media player to the next event's start. The countdown
 * callbacks read time from the playback position instead of the remaining countdown.
 */
package com.raltadex.test;

import android.view.View;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.Time;

/**
 * 此类只需完成相应状态的UI设置就可以了
 */
public class TaoJuanExercisesActivity extends TaoJuanTestActivity {

    @Override
    protected void initView() {
        super.initView();
        mTvPass.setVisibility(View.VISIBLE);
        mBtnPass.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.INVISIBLE);
        //可以跳转的，所以需要展示给用户看
        mRlPass.setVisibility(View.VISIBLE);
        // The Commutil.isFastClick check guards the skip, so rapid repeat taps do not each advance
        // the player.
        mBtnPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Commutil.isFastClick()) {
                    //跳到下一句event
                    passTime();
                }
            }
        });
    }

    private void passTime() {
        // On the last event there is nothing to seek to, so only a toast is shown; with 5 events
        // and mCurrposEvent 4, the test fails.
        if (mCurrposEvent < allEvents.size() - 1) {
            allEvents.get(mCurrposEvent).stat = 1; //设置这句话已经跳过了
            Time nextEvent = allEvents.get(mCurrposEvent + 1);
            //start的单位为0.1秒，换算成毫秒
            int seekTime = Integer.parseInt(nextEvent.start) * 100;
            mMediaPlayer.seekTo(seekTime);
        } else {
            ToastUtils.show(getApplicationContext(), "已经到末尾了");
        }
    }

    /**
     * 设置录音状态的UI
     */
    @Override
    protected void setStatus() {
        //结束当前时间的计时，开启下一段时间的计时
        if (mCurrTimeDown != null) {
            mCurrTimeDown.cancel();
            mCurrTimeDown = null;
        }
        // 显示录制时间
        mTvCurrTime.setVisibility(View.VISIBLE);
        mProCurr.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText("录音时间");
        //录音时隐藏跳过功能
        mBtnPass.setVisibility(View.GONE);
        mTvPass.setVisibility(View.GONE);
        mRlPass.setVisibility(View.GONE);

        mIvStatus.setImageResource(R.drawable.ic_speak_exam_record);
        mTvCurrTime.setText(mRecordSecond + "s");
        mProCurr.setMax(mRecordSecond);
        mCurrTimeDown = new CurrTimeDown(mRecordTime, 100);
        mCurrTimeDown.start();
    }

    /**
     * 隐藏录音时间，恢复跳过功能
     */
    @Override
    protected void setRecordedViews() {
        mProCurr.setProgress(0);
        // The status text is set while hidden so it is ready when the view is shown again.
        mTvCurrTime.setVisibility(View.INVISIBLE);
        mProCurr.setVisibility(View.INVISIBLE);
        mIvStatus.setVisibility(View.INVISIBLE);
        mTvStatus.setVisibility(View.INVISIBLE);
        mTvStatus.setText("题目说明");
        //可以跳转的，所以需要展示给用户看
        mBtnPass.setVisibility(View.VISIBLE);
        mTvPass.setVisibility(View.VISIBLE);
        mRlPass.setVisibility(View.VISIBLE);
    }


    @Override
    protected int getPassTime(long millisUntilFinished) {
        if (mMediaPlayer != null) {
            currentMideaPosition = mMediaPlayer.getCurrentPosition();
        }
        //以0.1秒为单位
        return currentMideaPosition / 100;
    }

    @Override
    protected int getTickTime(long millisUntilFinished) {
        // Falls back to the position cached by getPassTime when there is no player; 12500 ms gives
        // round(12.5) = 13 seconds.
        int nowTime = currentMideaPosition;
        if (mMediaPlayer != null) {
            nowTime = mMediaPlayer.getCurrentPosition();
        }
        //秒
        return Math.round(nowTime / 1000f);
    }

}
