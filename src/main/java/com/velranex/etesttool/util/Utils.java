/*
 * Two static helpers with no shared state: a strict ASCII digit check, and hiding the soft
 * keyboard for an activity's window.
 */
package com.velranex.etesttool.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 小工具：数字判断、收起软键盘。
 */
public class Utils {

    /**
     * 是否全部为数字 0-9（空串为 false）。
     */
    public static boolean isNumericZidai(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only '0' to '9' pass, so "-5", "1.0", " 7" and full-width digits all give false.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 收起当前有焦点的输入框的软键盘。
     */
    public static void hideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view's window token is used so the keyboard can
            // still be hidden.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
