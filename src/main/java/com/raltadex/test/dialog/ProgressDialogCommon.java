/*
 * Shows a frameless progress dialog with an optional message, driven through static helpers. Each
 * showDialog overload builds a new instance with newInstance, whose arguments bundle carries the
 * message and, in one overload, the outside-touch flag. onCreate reads the message, onCreateView
 * puts it into the layout, and onStart applies the transparent background and that flag. The
 * static dialogCommon field keeps only the most recently shown instance, and dismissDialog acts on
 * that one alone.
 */
package com.raltadex.test.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.kouyu.R;

public class ProgressDialogCommon extends DialogFragment {

	private TextView mDialogMessage;
	private String mMessage;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is read without a null check, so an instance must come from newInstance;
		// one built with the bare constructor fails here.
		mMessage = getArguments().getString(DIALOG_MESSAGE);
		// No frame, with the Holo light dialog theme; the window background is replaced again in
		// onStart.
		setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_progress_dialog, container, false);
		mDialogMessage = (TextView) v.findViewById(R.id.progressDialog_message);
		// A null message leaves whatever text the layout itself defines.
		if (mMessage != null) {
			mDialogMessage.setText(mMessage);
		}
		return v;
	}

	/**
	 * @param cancelable 是否可取消的
	 */
	public static void showDialog(FragmentManager manager, String message, boolean cancelable){
		// Overwrites the shared reference, so an earlier dialog can no longer be reached through
		// dismissDialog.
		dialogCommon = newInstance(message);
		dialogCommon.show(manager, "");
		dialogCommon.setCancelable(cancelable);
	}
	/**
	 * @param cancelable 是否可取消的
	 * @param canceledOnTouchOutside 点对话框外面是否关闭
	 */
	public static void showDialog(FragmentManager manager, String message, boolean cancelable,
			boolean canceledOnTouchOutside) {
		dialogCommon = newInstance(message);
		// Written into the arguments before show so onStart can find it; the other overloads never
		// set this key.
		dialogCommon.getArguments().putBoolean(DIALOG_OUTSIDE, canceledOnTouchOutside);
		dialogCommon.show(manager, "");
		dialogCommon.setCancelable(cancelable);
	}
	public static void showDialog(FragmentManager manager, String message){
		dialogCommon = newInstance(message);
		// No setCancelable call here, so DialogFragment's default applies.
		dialogCommon.show(manager, "");
	}
	public static void showDialog(FragmentManager manager){
		showDialog(manager, null);
	}

	public static void dismissDialog() {
		if (null != dialogCommon) {
			try {
				// Any exception is swallowed and the reference is kept, so repeated calls target
				// the same instance.
				dialogCommon.dismissAllowingStateLoss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		getDialog().getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
		// The key is present only when the four-argument overload was used; otherwise the dialog's
		// default outside-touch behaviour stays.
		if (getArguments().containsKey(DIALOG_OUTSIDE)) {
			getDialog().setCanceledOnTouchOutside(getArguments().getBoolean(DIALOG_OUTSIDE));
		}
	}

	private static final String DIALOG_MESSAGE = "progressDialogCommon_message";
	private static final String DIALOG_OUTSIDE = "progressDialogCommon_outside";

	/**
	 * @param message
	 *            if == null , ignore
	 */
	public static ProgressDialogCommon newInstance(String message) {
		// A null message is stored as is and is later skipped in onCreateView.
		Bundle args = new Bundle();
		args.putString(DIALOG_MESSAGE, message);
		ProgressDialogCommon dialogCommon = new ProgressDialogCommon();
		dialogCommon.setArguments(args);
		return dialogCommon;
	}
	
	private static ProgressDialogCommon dialogCommon;
}
