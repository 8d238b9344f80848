/*
 * Builds and shows a modal AlertDialog from the dialog_topimg layout, with an image on top, a
 * message, one or two buttons and an optional close icon. The main show method does all the work.
 * Every other method is a shortcut that fills in default labels, passes -1 for styling it does not
 * use, or passes null for listeners it does not use. The layout switches to single-button mode
 * when no right listener is given. The top image's height comes from getViewHeightByImg, which
 * keeps the image's aspect ratio at the dialog width.
 */
package com.raltadex.accentz2.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;

public class TopImagDialog {

    /**
     * 弹框
     *
     * @param deleteListener    为空时不显示关闭图标
     */
    public static AlertDialog show(Activity activity, int topImg,
                                   String msg, String leftName, int leftImg, int leftColor,
                                   OnClickListener leftClickListener, String rightName, int rightImg,
                                   int rightColor, OnClickListener righLisener,
                                   OnClickListener deleteListener) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_topimg, null);

        RoundCornerImageView ivTop = (RoundCornerImageView) dialogView
                .findViewById(R.id.iv_dialog_topimg_top);
        ImageView ivDelete = (ImageView) dialogView
                .findViewById(R.id.iv_dialog_topimg_delete);
        Button btnLeft = (Button) dialogView
                .findViewById(R.id.btn_dialog_topimg_left);
        Button btnRight = (Button) dialogView
                .findViewById(R.id.btn_dialog_topimg_right);
        Button btnOne = (Button) dialogView
                .findViewById(R.id.btn_dialog_topimg_one);
        TextView tvMessage = (TextView) dialogView
                .findViewById(R.id.tv_dialog_topimg_message);

        // Only values above zero are treated as resource ids. The -1 passed by the shorter
        // overloads keeps the layout's own background and text colour.
        if (leftImg > 0) {
            btnLeft.setBackgroundResource(leftImg);
        }

        if (leftColor > 0) {
            btnLeft.setTextColor(activity.getResources().getColor(leftColor));
        }

        if (rightImg > 0) {
            btnRight.setBackgroundResource(rightImg);
        }

        if (rightColor > 0) {
            btnRight.setTextColor(activity.getResources().getColor(rightColor));
        }

        final Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Dialog);
        final AlertDialog dialog = builder.create();
        // When the activity is finishing, the dialog is not shown but is still set up and
        // returned.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        ivTop.setImageResource(topImg);

        // The dialog is 265/320 of the screen width. For example, a 1080 px screen gives 1080 *
        // 265 / 320 = 894 px after integer division.
        int w = (DensityUtil.getScreenWidth(activity) * 265) / 320;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTop.getLayoutParams();
        // The height is scaled to that width so the image keeps its proportions.
        int height = getViewHeightByImg(activity, topImg, w);
        layoutParams.height = height;
        ivTop.setLayoutParams(layoutParams);
        // The content view is set after show(), once the dialog has built its own layout, so this
        // view replaces it at width w.
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(w, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setBackgroundDrawableResource(
                R.drawable.transparent_bg);
        // Neither the back key nor an outside touch closes the dialog. Nothing here dismisses it
        // either, so the caller's listeners or the returned dialog must do that.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // A null name falls back to the built-in cancel label for the left button and the confirm
        // label for the right button.
        if (leftName == null) {
            leftName = "取消";
        }

        if (rightName == null) {
            rightName = "确定";
        }

        // Without a right listener, a single button shows leftName and uses leftClickListener. The
        // left and right styling arguments do not reach this button.
        if (righLisener == null) {
            btnRight.setVisibility(View.GONE);
            btnLeft.setVisibility(View.GONE);
            btnOne.setVisibility(View.VISIBLE);
            btnOne.setText(leftName);
            btnOne.setOnClickListener(leftClickListener);
        } else {
            btnRight.setText(rightName);
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(righLisener);

            btnLeft.setText(leftName);
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setOnClickListener(leftClickListener);

            btnOne.setVisibility(View.GONE);
        }

        // The close icon appears only when a delete listener is given.
        if (deleteListener == null) {
            ivDelete.setVisibility(View.GONE);
        } else {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(deleteListener);
        }

        tvMessage.setText(msg);

        return dialog;
    }

    public static AlertDialog show(Activity activity, int topImg, String msg, String leftName,
                                   OnClickListener leftClickListener, String rightName, OnClickListener righLisener,
                                   OnClickListener deleteListener) {

        // -1 fails every > 0 check, so no background or colour overrides are applied.
        return show(activity, topImg, msg, leftName, -1, -1,
                leftClickListener, rightName, -1, -1, righLisener,
                deleteListener);
    }

    /**
     * 显示 取消 确定
     *
     * @param leftClickListener 显示 取消
     * @param righLisener       显示 确定
     */
    public static AlertDialog showTwoBtn(Activity activity, int topImg, String msg,
                                         OnClickListener leftClickListener, OnClickListener righLisener) {
        // Null names select the default labels, and the null delete listener hides the close icon.
        return show(activity, topImg, msg, null, leftClickListener, null, righLisener, null);
    }

    public static AlertDialog showTwoBtn(Activity activity, int topImg, String msg, String leftName,
                                         OnClickListener leftClickListener, String rightName, OnClickListener righLisener) {
        return show(activity, topImg, msg, leftName, leftClickListener, rightName, righLisener, null);
    }

    /**
     * 设置对话框按钮颜色
     */
    public static AlertDialog showTwoBtnSetBtnTheme(Activity activity, int topImg, String msg,
                                                    String leftName, int leftImg, int leftColor, OnClickListener leftClickListener,
                                                    String rightName, int rightImg, int rightColor, OnClickListener righLisener) {

        return show(activity, topImg, msg, leftName, leftImg, leftColor,
                leftClickListener, rightName, rightImg, rightColor,
                righLisener, null);
    }

    /**
     * 显示确定
     */
    public static AlertDialog showOneBtn(Activity activity, int topImg, String msg,
                                         OnClickListener leftClickListener) {

        // The null right listener switches the layout to its single button, labelled with the
        // given confirm text.
        return show(activity, topImg, msg, "确定", leftClickListener, null, null,
                null);
    }

    public static AlertDialog showOneBtn(Activity activity, int topImg, String msg, String sureName,
                                         OnClickListener leftClickListener) {

        return show(activity, topImg, msg, sureName, leftClickListener, null, null,
                null);
    }

    public static AlertDialog showOneBtnWhithDelete(Activity activity,
                                                    int topImg, String msg, OnClickListener leftClickListener,
                                                    OnClickListener deleteListener) {

        // Same single-button dialog, but the delete listener also shows the close icon.
        return show(activity, topImg, msg, "确定", leftClickListener, null, null,
                deleteListener);
    }

    public static AlertDialog showOneBtnWhithDelete(Activity activity,
                                                    int topImg, String msg, String sureName, OnClickListener leftClickListener,
                                                    OnClickListener deleteListener) {

        return show(activity, topImg, msg, sureName, leftClickListener, null, null,
                deleteListener);
    }

    /**
     * 根据图片和屏幕尺寸生成对应的高度
     *
     * @param imgId   图片Id
     */
    public static int getViewHeightByImg(Context context, int imgId,
                                         int srcViewW) {
        // The result is the target width times the image's height-to-width ratio, truncated. For
        // example, a 530 x 300 bitmap at width 894 gives 894 * 300 / 530 = 506. The decoded bitmap
        // must have a non-zero width.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imgId);
        int bitW = bitmap.getWidth();
        int bitH = bitmap.getHeight();
        return (srcViewW * bitH) / bitW;
    }

}
