/*
 * Counts down on a button after each click and can carry an unfinished countdown across a destroy
 * and re-create of its screen. A click runs any caller-supplied listener, disables the button and
 * starts a java.util.Timer. The timer's background thread posts one message per second to a
 * Handler, and the Handler updates the label and re-enables the button when time runs out.
 * onDestroy saves the remaining time and the current clock time in a static map on
 * AccentZApplication, and onCreate reads them back, so the host must call both.
 */
package com.raltadex.accentz2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimeButton2 extends AppCompatButton implements OnClickListener {
    /**
     * Countdown length in milliseconds. initTimer copies it into time at each start, so setLenght
     * only affects the next countdown.
     */
    private long lenght = 60 * 1000; // 倒计时长度,这里给了默认60秒
    private String textafter = "s后重发";
    private String textbefore = "发送验证码";
    /**
     * Keys under which onDestroy stores the remaining milliseconds and the wall-clock save time in
     * the application-wide map.
     */
    private final String TIME = "time";
    private final String CTIME = "ctime";
    /**
     * Caller's click listener, kept apart from the view's own registration and called in onClick
     * before the countdown starts.
     */
    private OnClickListener mOnclickListener;
    private Timer t;
    private TimerTask tt;
    private long time;
    Map<String, Long> map = new HashMap<String, Long>();

    @SuppressLint("HandlerLeak")
    Handler han = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setText(time / 1000 + textafter);
            time -= 1000;
            if (time < 0) {
                setEnabled(true);
                setText(textbefore);
                clearTimer();
            }
        }
    };

    public TimeButton2(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public TimeButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * A new Timer and task are made on every start because a cancelled Timer cannot be scheduled
     * again.
     */
    private void initTimer() {
        time = lenght;
        t = new Timer();
        tt = new TimerTask() {

            @Override
            public void run() {

                han.sendEmptyMessage(1);

            }
        };

    }

    private void clearTimer() {
        if (tt != null) {
            tt.cancel();
            tt = null;
        }
        if (t != null)
            t.cancel();
        t = null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The constructors pass the view itself, which goes to the superclass. Any other listener
        // is only stored, so callers cannot replace the countdown handler.
        if (l instanceof TimeButton2) {
            super.setOnClickListener(l);
        } else
            this.mOnclickListener = l;

    }

    @Override
    public void onClick(View v) {

        if (mOnclickListener != null)
            mOnclickListener.onClick(v);

        // initTimer must come first: the label reads time, and schedule needs t and tt. Disabling
        // does not clear the timer, whereas enabling would.
        initTimer();
        this.setText(time / 1000 + textafter);
        this.setEnabled(false);
        t.schedule(tt, 0, 1000);

    }

    /**
     * Activity销毁时调用接口
     */
    public void onDestroy() {

        if (AccentZApplication.map == null) {
            AccentZApplication.map = new HashMap<String, Long>();
        }
        // The clock time is saved with the remaining time so that onCreate can subtract the time
        // spent away.
        AccentZApplication.map.put(TIME, time);
        AccentZApplication.map.put(CTIME, System.currentTimeMillis());
        clearTimer();
    }

    /**
     * 恢复上次未结束的倒计时
     */
    public void onCreate(Bundle bundle) {

        if (AccentZApplication.map == null
                || AccentZApplication.map.size() <= 0)
            return;

        // For example, 40000 ms were saved and the view is re-created 15000 ms later: 15000 -
        // 40000 = -25000. Because that is not above zero, the countdown resumes from 25000 ms. A
        // positive result means the countdown has already expired.
        long time = System.currentTimeMillis() - AccentZApplication.map.get(CTIME)
                - AccentZApplication.map.get(TIME);
        // The map is cleared so that a saved countdown is restored at most once.
        AccentZApplication.map.clear();
        if (time <= 0) {
            initTimer();
            this.time = Math.abs(time);
            t.schedule(tt, 0, 1000);
            this.setText(this.time / 1000 + textafter);
            this.setEnabled(false);

        }

    }

    /**
     * 设置计时时候显示的文本
     */
    public TimeButton2 setTextAfter(String text1) {
        this.textafter = text1;
        return this;
    }

    /**
     * 设置点击前的文本
     */
    public TimeButton2 setTextBefore(String text1) {
        this.textbefore = text1;
        this.setText(textbefore);
        return this;
    }

    /**
     * 设置到计时长度
     */
    public TimeButton2 setLenght(long lenght) {
        this.lenght = lenght;
        return this;
    }

    /**
     * 是否可用
     *
     * @param enabled
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Enabling always resets the label and cancels the timer, which is how the Handler ends a
        // countdown.
        super.setEnabled(enabled);
        if (enabled) {
            setBackgroundResource(R.color.bluetv);
            this.setText(textbefore);
            clearTimer();
        } else {
            setBackgroundResource(R.color.stroke_gray);
        }
    }


}
