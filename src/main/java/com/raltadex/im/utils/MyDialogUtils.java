/*
 * Builds and shows the app's prompt dialogs: system AlertDialogs with caller-supplied listeners,
 * and custom Dialogs inflated from the tip, VIP and one- or two-button layouts. Four static fields
 * (dialog, dialogs, tipDialog, payDialog) each keep the last dialog from one show method, so a
 * matching close method can dismiss it later from elsewhere. Caller-supplied confirm listeners on
 * those dialogs do not dismiss them, so the caller pairs each show with its close. The get*
 * methods return configured but unshown dialogs for the caller to wire and show. Exceptions while
 * building or showing are caught and printed, so a failure leaves no dialog and no error for the
 * caller.
 */
package com.raltadex.im.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;

public class MyDialogUtils {
    /**
     * Holds the dialog from the four-argument showTipDialog; the one-argument cancel handler and
     * closeTipDialog both read it at the moment they run.
     */
    static Dialog dialog;
    /**
     * Holds the dialog from showOnButonDialog until closeOneBtnDialog dismisses it and resets the
     * field to null.
     */
    static Dialog dialogs;

    /**
     * 显示用户使用移动网络的提示框
     *
     * @param mContext
     * @param cancelClickLis
     * @param confimClickLis
     */

    public static void showMoblileNetworkDialg(
            Context mContext,
            DialogInterface.OnClickListener cancelClickLis,
            DialogInterface.OnClickListener confimClickLis) {
        // cancelClickLis sits in the positive-button slot and confimClickLis in the negative slot;
        // each listener is paired with the label beside it, so the listener matches the text the
        // user taps.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("您正在使用移动网络，是否确认继续下载？");
            builder.setTitle("提示");
            builder.setPositiveButton("取消", cancelClickLis);
            builder.setNegativeButton("确认", confimClickLis);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Runs after show(), once the dialog is on screen.
            Commutil.setDialogButtonCenter(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showOneBtnDialog(Context mContext, String text,
                                        DialogInterface.OnClickListener cancelClickLis, boolean isneed) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage(text).setNegativeButton("我知道了", cancelClickLis).create();
            if (isneed) {
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
            }
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, but the caller supplies the button label.
     */
    public static void showOneBtnDialog(Context mContext, String text, String btnText,
                                        DialogInterface.OnClickListener cancelClickLis, boolean isneed) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage(text).setNegativeButton(btnText, cancelClickLis).create();
            if (isneed) {
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
            }
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提示修改默认密码
     *
     * @param act
     * @param cancelClicklis
     * @param confimClickLis
     */

    public static void showChangePwd(Activity act,
                                     DialogInterface.OnClickListener cancelClicklis,
                                     DialogInterface.OnClickListener confimClickLis) {
        // The builder is made non-cancelable, so the back key cannot close the prompt and only one
        // of the two buttons can.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(R.string.notice);
            builder.setMessage("你的账号仍未修改密码！暂不能使用，为保障账号安全，请及时修改！");
            builder.setCancelable(false);
            builder.setPositiveButton("立即修改", confimClickLis);
            builder.setNegativeButton("取消", cancelClicklis);
            AlertDialog dialog = builder.create();
            dialog.show();
            Commutil.setDialogButtonCenter(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //失败提示，点击确定后关闭页面
    public static void showFailDialog(int type, final Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Example: type 3 skips the first two branches and sets egine_prom as the message.
            if (type == 1) {
                if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    builder.setMessage(R.string.record_filexiaomi);
                } else {
                    builder.setMessage(R.string.record_file);
                }
            } else if (type == 2) {
                builder.setMessage(R.string.player_shibai);
            } else if (type == 3) {
                builder.setMessage(R.string.egine_prom);
            } else if (type == 4) {
                builder.setMessage(R.string.content_prom);
            }
            builder.setPositiveButton(R.string.ok,
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            activity.finish();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
            Commutil.setDialogButtonCenter(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /*
    参数 ： message 需要显示的文字，int btnTextColor 确定/取消 按钮的字体颜色
    View.OnClickListener confirm 确定按钮的监听
     */
    public static void showTipDialog(final Activity activity, String message, int btnTextColor, View.OnClickListener confirm) {
        // Only a previous dialog that is still showing is dismissed here; one already closed is
        // simply replaced, so the field always ends up pointing at the new dialog.
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }

            }
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.layout_read_tip_dialog);
            TextView tvTip = (TextView) dialog.findViewById(R.id.tv_read_tip);
            tvTip.setText(message);
            TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_read_confirm);
            // The confirm listener does not dismiss the dialog; the caller closes it with
            // closeTipDialog.
            tvConfirm.setOnClickListener(confirm);
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_read_cancel);
            // 0 means keep the layout's colours for both buttons, so a colour value of exactly 0
            // cannot be applied through this parameter.
            if (btnTextColor != 0) {
                tvConfirm.setTextColor(btnTextColor);
                tvCancel.setTextColor(btnTextColor);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the static field when clicked, which is this dialog unless a later
                    // call has replaced it.
                    dialog.dismiss();
                }
            });
            // Back presses are ignored, so only the two buttons close the dialog.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Passes 0 as the colour so both buttons keep the layout's colours.
     */
    public static void showTipDialog(final Activity activity, String message, View.OnClickListener confirm) {
        showTipDialog(activity, message, 0, confirm);
    }

    /**
     * The field is reset only when the dialog was showing; a dialog that was already hidden stays
     * referenced. If dismiss throws, the field is still reset so the next show starts fresh.
     */
    public static void closeTipDialog() {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialog = null;
        }
    }

    /**
     * The dialog is local and not stored, so no close method can reach it. Confirm closes the
     * dialog and finishes the activity, and cancel only closes the dialog.
     */
    public static void showTipDialog(final Activity activity, String message) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.layout_read_tip_dialog);
            TextView tvTip = (TextView) dialog.findViewById(R.id.tv_read_tip);
            tvTip.setText(message);
            TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_read_confirm);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before finish() so its window is removed before the
                    // activity closes.
                    dialog.dismiss();
                    activity.finish();

                }
            });
            TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_read_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Last dialog from the five-argument showTipDialog; closeMyTipDialog dismisses it but never
     * resets this field.
     */
    private static Dialog tipDialog;

    public static void showTipDialog(final Activity activity, String message, View.OnClickListener confirm, String btn1, String btn2) {
        try {
            tipDialog = new Dialog(activity, R.style.dialog);
            // A local copy of the new instance, so the confirm handler closes this dialog even if
            // a later call overwrites tipDialog.
            final Dialog shownTipDialog = tipDialog;
            tipDialog.setContentView(R.layout.layout_read_tip_dialog);
            TextView tvTip = (TextView) tipDialog.findViewById(R.id.tv_read_tip);
            tvTip.setText(message);
            TextView tvConfirm = (TextView) tipDialog.findViewById(R.id.tv_read_confirm);
            // btn2 labels the confirm view and only closes the dialog. btn1 labels the cancel view
            // and runs the caller's listener without closing, so that path needs closeMyTipDialog.
            tvConfirm.setText(btn2);
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shownTipDialog.dismiss();
                }
            });
            TextView tvCancel = (TextView) tipDialog.findViewById(R.id.tv_read_cancel);
            tvCancel.setText(btn1);
            tvCancel.setOnClickListener(confirm);
            tipDialog.setCancelable(false);
            tipDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses tipDialog only if it is showing; the field keeps its reference afterwards.
     */
    public static void closeMyTipDialog() {
        closeAllDialog(tipDialog);
    }

    /**
     * Forwards unchanged to showNeedPayDialog2.
     */
    public static void showNeedPayDialog(Activity activity, String message, View.OnClickListener confirm) {
        showNeedPayDialog2(activity, message, confirm);
    }


    /**
     * Public so other code can inspect it; closePayDialog dismisses it and resets it.
     */
    public static Dialog payDialog;

    public static void showNeedPayDialog2(final Activity activity, String message, View.OnClickListener confirm) {
        try {
            payDialog = new Dialog(activity, R.style.dialog_vip);
            final Dialog shownPayDialog = payDialog;
            payDialog.setContentView(R.layout.follow_pracitce_dialog_vip);
            Button ldms_btn = (Button) payDialog.findViewById(R.id.ldms_btn);
            Button vip_btn = (Button) payDialog.findViewById(R.id.vip_btn);
            ldms_btn.setText("取消");
            // The label depends on the pay kind for the stored student id; for example, kind "1"
            // gives the pay-centre text, and "3" or any unlisted kind gives the back-to-home text.
            vip_btn.setText(getVipTxt(Commutil.getPayKind(activity, AccentZSharedPreferences.getStuId(activity))));
            TextView tv_content = (TextView) payDialog.findViewById(R.id.tv_content);
            tv_content.setText(message);
            payDialog.setCancelable(false);
            // The VIP button runs only the caller's listener and leaves the dialog open;
            // closePayDialog closes it.
            vip_btn.setOnClickListener(confirm);
            ldms_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the captured instance, so it closes this dialog even after payDialog
                    // has been replaced.
                    shownPayDialog.dismiss();
                }
            });
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards unchanged to showToPayAcitivityDialog2.
     */
    public static void showToPayAcitivityDialog(Activity activity, String btn1Text, String btn2Text, String message) {
        showToPayAcitivityDialog2(activity, btn1Text, btn2Text, message);
    }

    /**
     * The dialog is local and not stored, so only its own buttons can close it. The OK button goes
     * to the pay activity with the application's pay info; that cast requires the application
     * object to be an AccentZApplication, and it runs at click time outside the try block.
     */
    public static void showToPayAcitivityDialog2(final Activity activity, String btn1Text, String btn2Text, String message) {
        try {
            final Dialog dialog = new Dialog(activity, R.style.dialog_vip);
            dialog.setContentView(R.layout.follow_pracitce_dialog_vip);
            Button cancelBtn = (Button) dialog.findViewById(R.id.ldms_btn);
            Button okBtn = (Button) dialog.findViewById(R.id.vip_btn);
            TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
            cancelBtn.setText(btn1Text);
            okBtn.setText(btn2Text);
            tv_content.setText(message);
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips the dismiss while the activity is finishing, but navigation still
                    // happens.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                    Commutil.gotoPayActivity(activity, ((AccentZApplication) activity.getApplicationContext()).getpayInfoModle());
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a pay-kind code to the VIP button label. "1", "2" and "5" have their own texts, while
     * "3" and any other value keep the default. A null kind throws NullPointerException, because
     * switch on a String calls hashCode on it.
     */
    public static String getVipTxt(String kind) {
        String txt = "返回首页";
        switch (kind) {
            case "1":
                txt = "进入支付中心";
                break;
            case "2":
                txt = "家长通";
                break;
            case "3":
                break;
            case "5":
                txt = "分享给家长";
                break;
        }
        return txt;
    }

    /**
     * Only kind "5" gets the tobevip_jzt text; every other kind gets i_know. A null kind throws
     * NullPointerException, as in getVipTxt.
     */
    public static String getVipLeftTxt(Activity act, String kind) {
        String txt = act.getResources().getString(R.string.i_know);
        switch (kind) {
            case "5":
                txt = act.getResources().getString(R.string.tobevip_jzt);
                break;
        }
        return txt;
    }


    /**
     * Dismisses only when showing and never clears a reference, because reassigning the parameter
     * would not change the caller's variable. null input is ignored.
     */
    public static void closeAllDialog(Dialog dialog) {
        try {
            if (dialog != null) {
                if (dialog.isShowing())
                    dialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as closeTipDialog: the field is reset only after a dismiss of a showing dialog, or
     * when dismiss throws.
     */
    public static void closePayDialog() {
        try {
            if (payDialog != null) {
                if (payDialog.isShowing()) {
                    payDialog.dismiss();
                    payDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            payDialog = null;
        }
    }

    public static void showOnButonDialog(Activity activity, String btn1Text, String message, View.OnClickListener onfirm) {
        try {
            // Replaces the stored dialog without dismissing one that may still be showing.
            dialogs = new Dialog(activity, R.style.dialog);
            dialogs.setContentView(R.layout.follow_pracitce_dialog);
            RelativeLayout follow_dialog_first = (RelativeLayout) dialogs.findViewById(R.id.follow_dialog_first);
            Button follow_sure = (Button) dialogs.findViewById(R.id.follow_sure);
            TextView tv_content = (TextView) dialogs.findViewById(R.id.tv_content);
            tv_content.setText(message);
            // The layout's first button group is hidden and the single follow_sure button is shown
            // in its place; its listener does not close the dialog, so callers use
            // closeOneBtnDialog.
            follow_dialog_first.setVisibility(View.GONE);
            follow_sure.setVisibility(View.VISIBLE);
            follow_sure.setText(btn1Text);
            follow_sure.setOnClickListener(onfirm);
            dialogs.setCancelable(false);
            dialogs.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets dialogs only when it was showing or when dismiss throws.
     */
    public static void closeOneBtnDialog() {
        try {
            if (dialogs != null) {
                if (dialogs.isShowing()) {
                    dialogs.dismiss();
                    dialogs = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            dialogs = null;
        }
    }

    /**
     * Returns the dialog unshown, with its buttons not yet wired; back and outside taps cannot
     * close it. The result is null if the Dialog constructor threw, and a partly set-up dialog if
     * a later step threw.
     */
    public static Dialog getTwoBtnDialog(Context context, String message) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_two_button);
            TextView tvTip = (TextView) dialog.findViewById(R.id.content_tView);
            tvTip.setText(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    //不是真正的时间时候的提示信息
    public static void showTimeErrorDialog(final Activity activity) {
        try {
            // If getTwoBtnDialog returned null, the next line throws and the outer catch drops it
            // without logging, so no dialog appears.
            final Dialog dialog = getTwoBtnDialog(activity, activity.getResources().getString(R.string.time_no_correct));
            TextView titleView = (TextView) dialog.findViewById(R.id.title_tView);
            titleView.setText(activity.getResources().getString(R.string.notice));
            Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
            Button rightBtn = (Button) dialog.findViewById(R.id.right_btn);
            leftBtn.setText(activity.getResources().getString(R.string.cancel));
            rightBtn.setText(activity.getResources().getString(R.string.toSetting));
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the system date settings screen. If starting it throws, for example
                    // when no activity handles that action, it falls back to the general settings
                    // screen, and a failure there is only printed.
                    try {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            activity.startActivity(intent);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Returns an unshown single-button dialog with the message set; the ok_button is left unwired
     * here, so the caller must attach its handler.
     */
    public static Dialog getOneBtnDialog(Context context, String message) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_layout2);
            TextView tvTip = (TextView) dialog.findViewById(R.id.content_tView);
            tvTip.setText(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static Dialog getOneBtnDialog(Context context, String message, boolean containsClick, SpannableString textSpan) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_layout2);
            TextView tvTip = (TextView) dialog.findViewById(R.id.content_tView);
            // With containsClick true the span is shown and message is ignored. LinkMovementMethod
            // makes the clickable spans in it respond to taps. With false, textSpan is ignored.
            if (containsClick) {
                tvTip.setText(textSpan);
                tvTip.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvTip.setText(message);
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * ok_button runs only onclick and does not dismiss the dialog, so the listener must close it
     * if needed.
     */
    public static Dialog getOneBtnDialog(Context context, String message, String btnmessage, View.OnClickListener onclick) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_layout2);
            TextView tvTip = (TextView) dialog.findViewById(R.id.content_tView);
            TextView ok_button = (TextView) dialog.findViewById(R.id.ok_button);
            tvTip.setText(message);
            ok_button.setText(btnmessage);
            ok_button.setOnClickListener(onclick);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


}
