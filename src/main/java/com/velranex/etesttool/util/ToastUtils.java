/*
 * Shows a short Toast; both methods behave the same and swallow any exception, so failures are
 * silent.
 */
package com.velranex.etesttool.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils
{
	/**
	 * 显示短显示时长的Toast
	 * @param ctx
	 * @param Msg
	 */
	public static void show(Context ctx, String Msg) {
		try {
			Toast.makeText(ctx, Msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}

	/**
	 * 显示短显示时长的Toast
	 */
	public static void showBigToast(Context ctx, String Msg) {
		try {
			Toast.makeText(ctx, Msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
		}
	}


}
