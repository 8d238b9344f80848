/*
 * A Dialog whose content is built once in the constructor from the dialog_etest_white layout, with
 * a title, content text and up to three buttons. Because the public setContentView and
 * addContentView overrides do nothing, initView attaches the layout through super.addContentView.
 * A null text leaves the title or content at the layout's value and hides a button; click handlers
 * are attached afterwards with setListeners.
 */
package com.velranex.etesttool.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.kouyu.R;

public class MyDialog extends Dialog {

    private Button btnRight;
    private Button btnLeft;
    private Button btnMiddle;

    private TextView tvTitle;
    private TextView tvContent;

    private View rightDivider;
    private View leftDivider;


    // The content is fixed in initView; outside calls to set content are ignored.
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
    }

    /**
     * Also a no-op, so the only way content is added is the super call in initView.
     */
    @Override
    public void addContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {

    }

    @Override
    public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(@NonNull View view) {
    }

    public MyDialog(@NonNull Context context, int width, int height,String title, String content, String leftText, String rightText,String middleText) {
        super(context);
        initView(width,height,title, content, leftText, rightText,middleText);

    }

    private void initView(int width,int height,String title, String content, String leftText, String rightText,String middleText) {
        LinearLayout inflate = (LinearLayout) View.inflate(getContext(), R.layout.dialog_etest_white, null);
        // Zero stands for wrap content; any other value goes straight into the layout params as
        // pixels.
        if(width == 0){
            width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if(height == 0){
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        super.addContentView(inflate,layoutParams);
        tvTitle = (TextView) inflate.findViewById(R.id.tv_dialog_title);
        tvContent = (TextView) inflate.findViewById(R.id.tv_dialog_content);

        btnRight = (Button) inflate.findViewById(R.id.btn_right);
        btnLeft = (Button) inflate.findViewById(R.id.btn_left);
        btnMiddle = (Button) inflate.findViewById(R.id.btn_middle);


        leftDivider = inflate.findViewById(R.id.divider_left);
        rightDivider = inflate.findViewById(R.id.divider_right);
        if (title != null) {
            tvTitle.setText(title);
        }
        if (content != null) {
            tvContent.setText(content);
        }


        // Only null hides a button; an empty string still shows it with blank text.
        if(leftText == null){
            btnLeft.setVisibility(View.GONE);
            leftDivider.setVisibility(View.GONE);
        }else {
            btnLeft.setText(leftText);
        }
        if(rightText == null){
            btnRight.setVisibility(View.GONE);
        }else {
            btnRight.setText(rightText);
        }
        // When the middle button is missing one divider goes: left "No", right "Yes" and no middle
        // hide leftDivider and keep rightDivider between the two, while right only hides both
        // dividers.
        if(middleText == null){
            btnMiddle.setVisibility(View.GONE);

            if(btnLeft.getVisibility() == View.GONE){
                rightDivider.setVisibility(View.GONE);
            }else {
                leftDivider.setVisibility(View.GONE);
            }
        }else {
            btnMiddle.setText(middleText);
        }
    }

    /**
     * Buttons are looked up in the constructor, so this can be called any time after construction;
     * a listener on a hidden button is never triggered.
     */
    public void setListeners(View.OnClickListener leftListener,View.OnClickListener rightListener,View.OnClickListener middleListener){
        btnLeft.setOnClickListener(leftListener);
        btnRight.setOnClickListener(rightListener);
        btnMiddle.setOnClickListener(middleListener);
    }
}
