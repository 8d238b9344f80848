/*
 * Exam variant of the set-paper test screen that only sets the recording-phase UI. When recording
 * starts, it swaps in a new countdown and shows the record icon, the seconds and the progress bar.
 * After recording it blanks the progress and the time.
 */
package com.raltadex.test;

import android.view.View;

import com.raltadex.kouyu.R;

/**
 * 此类只需完成相应状态的UI设置就可以了
 */
public class TaoJuanExamActivity extends TaoJuanTestActivity {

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
        mTvStatus.setText("录音时间");
        mIvStatus.setImageResource(R.drawable.ic_speak_exam_record);
        // The bar's maximum is in whole seconds, matching the "s" text shown beside it.
        mTvCurrTime.setText(mRecordSecond + "s");
        mProCurr.setMax(mRecordSecond);
        // A new timer is built every time because the previous one was cancelled and cleared
        // above.
        mCurrTimeDown = new CurrTimeDown(mRecordTime, 100);
        mCurrTimeDown.start();
    }

    /**
     * 重置录音进度的UI
     */
    @Override
    protected void setRecordedViews() {
        mProCurr.setProgress(0);
        mTvCurrTime.setText("-");
    }

}
