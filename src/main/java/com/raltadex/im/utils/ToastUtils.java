/*
 * Shows toast messages, ignoring any exception so a failing context never crashes the caller.
 */
package com.raltadex.im.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{

	public static void show(Context context, String content)
	{
		try {
			Toast.makeText(context, content, Toast.LENGTH_LONG).show();
		}catch (Exception ex){}
	}

	/**
	 * Uses the short duration, and no size change is applied here.
	 */
	public static void showBigToast(Context context,String content) {
		try {
			Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
		} catch (Exception ex) {
		}
	}


}
