/*
 * Shows progress spinners and alert dialogs. All progress methods share the static pd. Each
 * creates a new CustomProgressDialog on the given context unless pd is already showing, dismisses
 * a showing one, then applies message, cancel behaviour and listeners and shows it; closeProgress
 * dismisses and clears pd. Alert methods build a fresh AlertDialog per call, with the short
 * showAlertDialog overloads forwarding to the full one. Progress methods do nothing for a null
 * context and swallow exceptions.
 */
package com.raltadex.accentz2.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.view.CustomProgressDialog;

/**
 * 弹出框
 *
 */
public class ShowDialogUtil {

	/**
	 * One progress dialog is shared by every show method. A show while it is not showing creates
	 * it anew for the caller's context; a show while it is showing reuses it.
	 */
	public static CustomProgressDialog pd;

	public static void showProress(Context context, String message) {

		try {
			if (context != null) {
				try {
					// A pd that is still showing is kept and reused; otherwise a new one is built
					// on this context.
					if (pd == null || !pd.isShowing()) {
						pd = new CustomProgressDialog(context);
					}

					// True only on the reuse path; dismissing first lets show() below redisplay it
					// with the new message.
					if (pd.isShowing()) {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}
					}

					pd.setMessage(message);

					pd.setCancelable(true);
					// Clears any cancel listener left by the BaseActivity overload, which finishes
					// its activity on cancel; a reused dialog would otherwise keep it.
					pd.setOnCancelListener(null);

					pd.show();
				} catch (Exception e) {

				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Same steps as showProress(Context, String), but the caller chooses whether the dialog can be
	 * cancelled.
	 */
	public static void showProressNotCancel(Context context, String message, boolean isCancel) {

		try {
			if (context != null) {
				try {
					if (pd == null || !pd.isShowing()) {
						pd = new CustomProgressDialog(context);
					}

					if (pd.isShowing()) {
						try {
							pd.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					pd.setMessage(message);

					pd.setCancelable(isCancel);
					pd.setOnCancelListener(null);

					pd.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void closeProgress() {
		try {
			if (pd != null) {
				try {
					pd.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Nulling pd makes the next show build a new dialog on its own context.
				pd = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaced on every showDialog call, so it holds only the last builder.
	 */
	public static AlertDialog.Builder mDialog;

	public static void showDialog(Context context, String message) {

		try {
			mDialog = new AlertDialog.Builder(context);
			mDialog.setIcon(R.drawable.ic_launcher);
			mDialog.setTitle(R.string.notice);

			mDialog.setMessage(message);

			mDialog.setPositiveButton(R.string.ok, null);

			AlertDialog dialog = mDialog.create();
			dialog.show();

			// Called after show() because an AlertDialog's buttons exist only once it is shown.
			Commutil.setDialogButtonCenter(dialog);

		} catch (Exception e) {

		}
	}

	public static void showAlertDialog(Context context, String title,
									   String content, String btn1, DialogInterface.OnClickListener btnListener,
									   String btn2, DialogInterface.OnClickListener btnListener2) {
		showAlertDialog(context, title, content, btn1, btnListener, btn2, btnListener2, false);
	}

	public static void showAlertDialog(Context context, String title,
									   String content, String btn1, DialogInterface.OnClickListener btnListener,
									   String btn2, DialogInterface.OnClickListener btnListener2, boolean cancelable) {
		AlertDialog.Builder pdDialog = new AlertDialog.Builder(context);
		// Empty strings become null. Buttons are added only for non-empty labels, so a null btn2
		// gives a one-button dialog, and a button with a null listener still closes the dialog.
		pdDialog.setTitle(TextUtils.isEmpty(title) ? null : title);
		pdDialog.setMessage(TextUtils.isEmpty(content) ? null : content);
		if (!TextUtils.isEmpty(btn1))
			pdDialog.setPositiveButton(btn1, btnListener);
		if (!TextUtils.isEmpty(btn2))
			pdDialog.setNegativeButton(btn2, btnListener2);
		pdDialog.create();
		pdDialog.setCancelable(cancelable);
		AlertDialog dialog = pdDialog.create();
		dialog.show();

		Commutil.setDialogButtonCenter(dialog);
	}

	public static void showAlertDialog(Context context, String title,
									   String content, String btn1, String btn2) {
		showAlertDialog(context, title, content, btn1, null, btn2, null);
	}

	public static void showAlertDialog(Context context, String title,
									   String content, String btn1) {
		showAlertDialog(context, title, content, btn1, null, null, null);
	}

	public static void showAlertDialog(Context context, String title,
									   String content, String btn1, DialogInterface.OnClickListener btnListener) {
		showAlertDialog(context, title, content, btn1, btnListener, null, null);
	}


	public static void showProress2(final BaseActivity context,
			String message, final boolean cancle) {

		try {
			if (context != null) {
				try {
					if (pd == null || !pd.isShowing()) {
						pd = new CustomProgressDialog(context);
					}

					if (pd.isShowing()) {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}
					}

					pd.setMessage(message);

					pd.setCancelable(cancle);
					pd.setOnCancelListener(null);
					// Only this method sets a key listener, and the other show methods don't clear
					// it, so a pd reused while still showing keeps it.
					pd.setOnKeyListener(new DialogInterface.OnKeyListener() {

						@Override
						public boolean onKey(DialogInterface dialog,
								int keyCode, KeyEvent event) {
							// A repeat count of 0 reacts to the first back press only, not to key
							// repeat; returning false lets the dialog still handle the key itself.
							if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount() == 0) {
								try {
									pd.dismiss();
								} catch (Exception e) {
								}
								context.goBack();
							}
							return false;
						}

					});

					pd.show();
				} catch (Exception e) {

				}
			}
		} catch (Exception e) {

		}

	}

	public static void showProress(final BaseActivity context, String message,
			boolean cancle) {

		try {
			if (context != null) {
				try {
					if (pd == null || !pd.isShowing()) {
						pd = new CustomProgressDialog(context);
					}

					if (pd.isShowing()) {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}
					}

					pd.setMessage(message);

					pd.setCancelable(true);
					// Cancelling this spinner, for example with back, finishes the owning
					// activity.
					pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							context.finish();
						}
					});

					pd.show();
				} catch (Exception e) {

				}
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Context variant with caller-chosen cancelability and no cancel listener.
	 */
	public static void showProress(Context context, String message,
			boolean cancle) {

		try {
			if (context != null) {
				try {
					if (pd == null || !pd.isShowing()) {
						pd = new CustomProgressDialog(context);
					}

					if (pd.isShowing()) {
						try {
							pd.dismiss();
						} catch (Exception e) {
						}
					}

					pd.setMessage(message);

					pd.setCancelable(cancle);
					pd.setOnCancelListener(null);

					pd.show();
				} catch (Exception e) {

				}
			}

		} catch (Exception e) {

		}
	}

}
