/*
 * A list row with a label and a radio button. It implements Checkable by passing every check-state
 * call on to the radio button, so any code that checks items through that interface, such as a
 * list in choice mode, drives the button directly.
 */
package com.raltadex.renji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltadex.kouyu.R;

public class ChoiceItemView extends LinearLayout implements Checkable {
    private TextView tvDialogChooseName;
    private RadioButton rbDialogChoose;
    public ChoiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root and attach set to true returns this view, so the
        // lookups below search the row's own children.
        View v = LayoutInflater.from(context).inflate(R.layout.item_renji_choose_dialog, this, true);
        tvDialogChooseName = (TextView) v.findViewById(R.id.tv_dialog_choose_name);
        rbDialogChoose = (RadioButton) v.findViewById(R.id.rb_dialog_choose);
    }

    public void setData(String text) {
        if (null != tvDialogChooseName) {
            tvDialogChooseName.setText(text);
        }
    }

    @Override
    public boolean isChecked() {
        return rbDialogChoose.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        if (null != rbDialogChoose) {
            rbDialogChoose.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        if (null != rbDialogChoose) {
            rbDialogChoose.toggle();
        }
    }
}
