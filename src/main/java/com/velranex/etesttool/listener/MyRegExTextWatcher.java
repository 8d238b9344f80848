/*
 * Deletes every regex match from an EditText after each edit and then restores the cursor. The
 * cursor moves left by the number of characters removed.
 */
package com.velranex.etesttool.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入过滤：从输入框的文字里删去匹配 regEx 的字符（例如密码里不允许的特殊符号），
 * 光标留在原处附近。
 */
public class MyRegExTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private final Pattern mPattern;

    /**
     * @param regEx 要删去的字符，如 "[^a-zA-Z0-9]"
     */
    public MyRegExTextWatcher(EditText editText, String regEx) {
        this.mEditText = editText;
        this.mPattern = Pattern.compile(regEx);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String filtered = mPattern.matcher(text).replaceAll("");
        // Unchanged text is left alone, so ordinary keystrokes don't reset the field or move the
        // cursor.
        if (!filtered.equals(text)) {
            // The cursor shifts by the total count removed. For example, "ab#c" with the cursor at
            // 4 becomes "abc" with the cursor at 3.
            int cursor = mEditText.getSelectionStart() - (text.length() - filtered.length());
            // setText calls this watcher again; the filtered text no longer changes, so it stops.
            mEditText.setText(filtered);
            // The cursor is clamped to 0..length, because the shift can go past either end when
            // matches lay after the cursor.
            mEditText.setSelection(Math.max(0, Math.min(cursor, filtered.length())));
        }
    }
}
