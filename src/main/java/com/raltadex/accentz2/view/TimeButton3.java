/*
 * Declares only two constructors that pass straight to TimeButton2, so it behaves exactly as its
 * parent does.
 */
package com.raltadex.accentz2.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 获取验证码按钮 with a countdown (EKT register screen); works as TimeButton2.
 */
public class TimeButton3 extends TimeButton2 {

    public TimeButton3(Context context) {
        super(context);
    }

    public TimeButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
