/*
 * Recording-screen variant of SpeakTestActivity that overrides two view hooks: one starts the
 * recording countdown display and the other resets it when recording ends.
 */
package com.raltadex.test;

import android.view.View;

import com.raltadex.kouyu.R;

public class SpeakExamActivity extends SpeakTestActivity {
    @Override
    protected void setStatus() {
        // Cancelling the old countdown first keeps two timers from updating the same views.
        if (mCurrTimeDown != null) {
            mCurrTimeDown.cancel();
            mCurrTimeDown = null;
        }
        mTvCurrTime.setVisibility(View.VISIBLE);
        mProCurr.setVisibility(View.VISIBLE);
        mIvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText("录音时间");
        mIvStatus.setImageResource(R.drawable.ic_record_test_bottom_recording);
        mTvCurrTime.setText(mRecordSecond + "s");
        // mRecordSecond sets both the label and the progress maximum, while the countdown runs for
        // mRecordTime with 100 ms ticks.
        mProCurr.setMax(mRecordSecond);
        mCurrTimeDown = new CurrTimeDown(mRecordTime, 100);
        mCurrTimeDown.start();
    }
    @Override
    protected void setRecordedViews() {
        mProCurr.setProgress(0);
        mTvCurrTime.setText("- -");
    }
}
