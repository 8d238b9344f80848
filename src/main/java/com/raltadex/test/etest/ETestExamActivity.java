/*
 * Adapts the parent speaking-test screen for regional exams whose media player drives the timing.
 * initData reads the work mode, where 1 means practice. initView first lets a subclass reshape the
 * exam groups through correctGroups and only then builds the parent views; a failure shows a toast
 * and stops there. In practice mode a skip button jumps the player to the next timed event, and
 * setStatus and setRecordedViews swap between the recording controls and the skip controls. Timing
 * values come from the player position, not from the countdown argument.
 */
package com.raltadex.test.etest;

import android.view.View;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.SpeakTestActivity;
import com.raltadex.test.model.Question;
import com.raltadex.test.model.Time;

import java.util.List;

public abstract class ETestExamActivity extends SpeakTestActivity {

    /** 是否为练习模式 */
    private boolean isExcerise;

    @Override
    protected void initData() {
        super.initData();
        int workMode = getIntent().getIntExtra("exam_speak_workMode", 0);
        // Any other value, including the default 0 when the extra is absent, means exam mode.
        isExcerise = workMode == 1;
    }

    /**
     * 修正每个地区学校题目格式不一致的问题
     */
    public abstract void correctGroups() throws Exception;

    @Override
    protected void initView() {
        try {
            // Runs before super.initView, so the groups are already corrected when the parent's
            // initView runs.
            correctGroups();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(getApplicationContext(), "试卷有问题");
            // Returning here skips both the parent view setup and the practice controls.
            return;
        }
        super.initView();

        if (isExcerise) {
            mTvPass.setVisibility(View.VISIBLE);
            mBtnPass.setVisibility(View.VISIBLE);
            mRlPass.setVisibility(View.VISIBLE);
            mTvStatus.setVisibility(View.INVISIBLE);
            mBtnPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // passTime runs only when Commutil.isFastClick() returns true.
                    if (Commutil.isFastClick()) {
                        passTime();
                    }

                }
            });
        }
    }

    private void passTime() {
        // Only moves forward while a later event exists; on the last event it just shows a toast.
        if (mCurrposEvent < allEvents.size() - 1) {
            // The current event is marked with stat 1 before the player jumps past it.
            allEvents.get(mCurrposEvent).stat = 1;
            Time nextTime = allEvents.get(mCurrposEvent + 1);
            // start is parsed as an integer in 100 ms units, e.g. "35" seeks to 3500 ms; a
            // non-numeric start throws NumberFormatException.
            mMediaPlayer.seekTo(Integer.parseInt(nextTime.start) * 100);
        } else {
            ToastUtils.show(getApplicationContext(), "已经到末尾了");
        }
    }

    @Override
    protected void setStatus() {
        // Both branches cancel any running countdown before starting a new one, so only one
        // CurrTimeDown ticks at a time.
        if (isExcerise) {
            // 练习
            if (mCurrTimeDown != null) {
                mCurrTimeDown.cancel();
                mCurrTimeDown = null;
            }
            mTvCurrTime.setVisibility(View.VISIBLE);
            mProCurr.setVisibility(View.VISIBLE);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText("录音时间");
            // While recording, practice mode hides the skip controls.
            mBtnPass.setVisibility(View.GONE);
            mTvPass.setVisibility(View.GONE);
            mRlPass.setVisibility(View.GONE);
            mIvStatus.setImageResource(R.drawable.ic_speak_exam_record);
            mTvCurrTime.setText(mRecordSecond + "s");
            mProCurr.setMax(mRecordSecond);
            // Ticks every 100 ms for mRecordTime.
            mCurrTimeDown = new CurrTimeDown(mRecordTime, 100L);
            mCurrTimeDown.start();
        } else {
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
            mProCurr.setMax(mRecordSecond);
            mCurrTimeDown = new CurrTimeDown(mRecordTime, 100L);
            mCurrTimeDown.start();
        }

    }

    @Override
    protected void setRecordedViews() {

        // After recording, practice mode hides the timer and brings back the skip controls; exam
        // mode only resets the progress and shows a placeholder time.
        if (isExcerise) {
            // 练习
            mProCurr.setProgress(0);
            mTvCurrTime.setVisibility(View.INVISIBLE);
            mProCurr.setVisibility(View.INVISIBLE);
            mIvStatus.setVisibility(View.INVISIBLE);
            mTvStatus.setVisibility(View.INVISIBLE);
            mTvStatus.setText("题目说明");
            mBtnPass.setVisibility(View.VISIBLE);
            mTvPass.setVisibility(View.VISIBLE);
            mRlPass.setVisibility(View.VISIBLE);
        } else {
            mProCurr.setProgress(0);
            mTvCurrTime.setText("- -");
        }

    }

    @Override
    protected int getPassTime(long millisUntilFinished) {
        if (mMediaPlayer != null) {
            // The position is cached so getTickTime can fall back to it when the player is null.
            currentMideaPosition = mMediaPlayer.getCurrentPosition();
        }

        // Milliseconds divided by 100 give the same units as Time.start, e.g. 3570 ms becomes 35;
        // millisUntilFinished is ignored.
        return currentMideaPosition / 100;
    }

    @Override
    protected int getTickTime(long millisUntilFinished) {
        int currentPosition = currentMideaPosition;
        if (mMediaPlayer != null) {
            currentPosition = mMediaPlayer.getCurrentPosition();
        }

        // Rounds to whole seconds, e.g. 3570 ms gives 3.57 and then 4; unlike getPassTime it does
        // not update the cache.
        return Math.round(currentPosition / 1000f);
    }

    @Override
    public boolean isAutoNumber() {
        // Subclasses such as ETestExamActivityBeiJin prefix numbers to titles themselves.
        return false;
    }

    /**
     * 复制指定题组第一题的标题，作为占位题目加入列表
     */
    protected void copyQuestions(List<Question> questions, int position) throws Exception {

        // Throws if the group or its question list is empty; initView catches that through
        // correctGroups.
        Question question = mExamContent.group.get(position).questions.get(0);
        Question question0 = new Question();
        question0.title = question.title;
        // Only the title is copied, and the id "-1" marks the entry as a placeholder.
        question0.id = "-1";
        questions.add(question0);
    }

}
