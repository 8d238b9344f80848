/*
 * Builds a two-button dialog from one inflated layout. Every constructor inflates the layout and
 * installs it as the content at a fixed width. The setters then look up the title, content and
 * button views inside that same held view and fill them in. Because inflation happens in the
 * constructor, the setters work any time after construction, before or after show.
 */
package com.raltadex.picturebook.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.kouyu.R;

/**
 * 自定义绘本对话框
 */
public class PicBookDialog extends Dialog {
    /**
     * Root of the inflated layout, set once by every constructor and searched by each setter, so
     * all setters act on the same view tree.
     */
    private View dialogView;

    protected PicBookDialog(@NonNull Context context) {
        super(context);
        initDalogView();
    }

    protected PicBookDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDalogView();
    }

    protected PicBookDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDalogView();
    }

    /**
     * Width comes from a dimension resource while height wraps the content, and the window
     * background is made transparent so only the layout's own background shows. Back key and
     * outside touches cannot close it, so dismissing is left to code such as a button listener.
     */
    private void initDalogView() {

        dialogView = View.inflate(getContext(), R.layout.dialog_picbook_twobutton, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getContext().getResources().getDimensionPixelSize(R.dimen.dp_248), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(dialogView, layoutParams);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }


    /**
     * Writes into the layout's own title view rather than the window title; as a String overload
     * it is picked over Dialog.setTitle(CharSequence) for String arguments.
     */
    public void setTitle(String title) {
        TextView tv_dialog_title = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
    }

    public void setContent(String content) {
        TextView tv_dialog_content = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(content);
    }


    /**
     * Replaces both the label and the click listener of the left button; setting a listener here
     * does not make the button dismiss the dialog.
     */
    public void setLeftButton(String str,View.OnClickListener listener) {
        Button btn_dialog_left = (Button) dialogView.findViewById(R.id.btn_dialog_left);
        btn_dialog_left.setText(str);
        btn_dialog_left.setOnClickListener(listener);
    }


    public void setRightButton(String str,View.OnClickListener listener) {
        Button btn_dialog_right = (Button) dialogView.findViewById(R.id.btn_dialog_right);
        btn_dialog_right.setText(str);
        btn_dialog_right.setOnClickListener(listener);
    }



}
