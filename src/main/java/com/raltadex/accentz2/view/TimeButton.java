/*
 * Declares only two constructors that pass straight to TimeButton2, so it behaves exactly as its
 * parent does.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 获取验证码按钮 with a countdown (bind phone screen); works as TimeButton2.
 */
public class TimeButton extends TimeButton2 {

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
