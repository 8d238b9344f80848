/*
 * Creates, fills and shows a PicBookDialog in one call and returns it, so the caller can later
 * dismiss it, for example from one of the two listeners.
 */
package com.raltadex.picturebook.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.raltadex.kouyu.R;

/**
 * 自定义绘本对话框工具类
 */
public class PicBookDialogUtil {


    public static PicBookDialog showTwoButtonDialog(Activity activity,  String title, String content,String leftBtn,String rightBtn,
                                                    View.OnClickListener leftListener,View.OnClickListener rightListener)
    {
        // Applies the overlay style theme; the setCancelable(false) below repeats what the dialog
        // constructor already set.
        PicBookDialog picBookDialog = new PicBookDialog(activity,R.style.ContentOverlay);
        picBookDialog.setTitle(title);
        picBookDialog.setCancelable(false);
        picBookDialog.setContent(content);
        picBookDialog.setLeftButton(leftBtn,leftListener);
        picBookDialog.setRightButton(rightBtn,rightListener);
        picBookDialog.show();
        return picBookDialog;
    }

}
