/*
 * Shows simple AlertDialogs with fixed Chinese text and closes a shared pay dialog. Each method
 * catches and prints any exception, so a failure such as showing on a finished activity's context
 * never reaches the caller.
 */
package com.velranex.etesttool.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class  MyDialogUtils {

    /**
     * Held in a public static so any caller can store the current pay dialog here for
     * closePayDialog to dismiss.
     */
    public static Dialog payDialog = null;

    public static void showMoblileNetworkDialg(Context mContext, DialogInterface.OnClickListener cancelClickLis
            , DialogInterface.OnClickListener confimClickLis){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("您正在使用移动网络，是否确认继续下载？");
            builder.setTitle("提示");
            // Cancel is wired to the positive button and confirm to the negative one, matching the
            // labels set here.
            builder.setPositiveButton("取消", cancelClickLis);
            builder.setNegativeButton("确认", confimClickLis);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示只有一个按钮的提示对话框
     */
    public static void showOneBtnDialog(Context mContext, String text, DialogInterface.OnClickListener cancelClickLis, boolean isneed){
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(text)
                    .setNegativeButton("我知道了",cancelClickLis)
                    .create();
            // With isneed false the dialog keeps the default cancel behaviour.
            if (isneed){
                alertDialog.setCancelable(false);//设置按对话框以外的地方不起作用。按返回键也不起作用
                alertDialog.setCanceledOnTouchOutside(false);
            }
            alertDialog.show();
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * 关闭充值中的对话框
     */
    public static void closePayDialog() {
        try {
            // A dialog that exists but is not showing keeps its reference; it is only nulled after
            // a dismiss or on failure.
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
                payDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            payDialog = null;
        }
    }
}
