/*
 * Builds and shows a download-style alert dialog with a title, a message line, an optional size
 * line and up to two buttons. Builder collects text, listeners and button backgrounds, and create
 * inflates the layout, applies them, shows the dialog and keeps the looked-up views in public
 * fields. Because those fields are set only in create, the colour and image methods must be called
 * after it, while the drawable setters must be called before it to have any effect. Buttons with
 * no text are hidden, and those without a listener dismiss the dialog.
 */
package com.raltadex.accentz2.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.kouyu.R;

/**
 * 自定义对话框
 */
public class MyCustomDialog extends Dialog {
	/**
	 * These constants are only the possible values for the builder's public state field; nothing
	 * here changes the dialog based on them.
	 */
	public final static int STATE_NO_DOWNLOAD = 0;// 没有下载
	public final static int STATE_DOWNLOADING = 1;// 下载中
	public final static int STATE_WAS_DOWNLOAD = 2;// 下载完成
	public final static int STATE_FILE_EXITERS = 3;// 文件已存在

	public MyCustomDialog(Context context) {
		super(context);
	}

	public MyCustomDialog(Context context, int theme) {
		super(context, theme);
	}

	@SuppressLint("WrongViewCast")
	public static class Builder {
		private Context context;
		private String title;
		private String cancel_btnText;
		private String confirm_btnText;
		private String alertMsg;
		private boolean otherVisibility;
		private DialogInterface.OnClickListener cancel_btnClickListener;
		private DialogInterface.OnClickListener confirm_btnClickListener;

		/**
		 * These are null until create runs, and a button stays null if its text was never set.
		 */
		public Button btn_cancel, btn_sure;

		public ProgressBar pb_loading;
		public TextView tv_loading, tv_fileName, tv_fileSize, tv_alert;
		public ImageView iv_alert;
		public LinearLayout ll_loading, ll_finish;
		int leftRes, rightRes;// 按钮背景资源
		public View vvLine;
		/**
		 * Starts as STATE_NO_DOWNLOAD and is left for callers to read and update.
		 */
		public int satate;

		public Builder(Context context) {
			this.context = context;
			satate = STATE_NO_DOWNLOAD;
		}

		public Builder setMessage(String message) {
			this.alertMsg = message;
			return this;
		}

		public Builder setOtherInfoVisibility(boolean isVisibility) {
			this.otherVisibility = isVisibility;
			return this;
		}

		public Builder setTitle(int title) {
			// getText returns a CharSequence, and the cast assumes the resource holds plain,
			// unstyled text.
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * The given view is ignored and the builder is returned unchanged, so content always comes
		 * from the fixed download layout.
		 */
		public Builder setContentView(View v) {
			return this;
		}

		public Builder setPositiveButton(int confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = (String) context.getText(confirm_btnText);
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String confirm_btnText,
				DialogInterface.OnClickListener listener) {
			this.confirm_btnText = confirm_btnText;
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = (String) context.getText(cancel_btnText);
			this.cancel_btnClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String cancel_btnText,
				DialogInterface.OnClickListener listener) {
			this.cancel_btnText = cancel_btnText;
			this.cancel_btnClickListener = listener;
			return this;
		}

		@SuppressLint("InflateParams")
		public void create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final MyCustomDialog dialog = new MyCustomDialog(context,
					R.style.mystyle);
			// Inflated with no parent, so this layout becomes the dialog's content view later in
			// create.
			View layout = inflater.inflate(R.layout.layout_lastdownloader,
					null);

			ll_loading = (LinearLayout) layout
					.findViewById(R.id.ll_downloading);
			ll_finish = (LinearLayout) layout.findViewById(R.id.ll_finish);
			pb_loading = (ProgressBar) layout.findViewById(R.id.pb_progress);
			tv_loading = (TextView) layout.findViewById(R.id.tv_loding);
			tv_fileName = (TextView) layout.findViewById(R.id.tv_fileName);
			tv_fileSize = (TextView) layout.findViewById(R.id.tv_fileSize);
			iv_alert = (ImageView) layout.findViewById(R.id.iv_alert);
			tv_alert = (TextView) layout.findViewById(R.id.tv_alertMsg);
			vvLine = layout.findViewById(R.id.vv_line);
			// With a null or empty message, the file-name text keeps whatever the layout gives it.
			if (!TextUtils.isEmpty(alertMsg)) {
				tv_fileName.setText(alertMsg);
			}
			if (otherVisibility) {
				tv_fileSize.setVisibility(View.VISIBLE);
			} else {
				// When the size line is hidden, the name is centred vertically so that it does not
				// sit at the top of the freed space.
				tv_fileSize.setVisibility(View.GONE);
				tv_fileName.setGravity(Gravity.CENTER_VERTICAL);
			}

			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);// 标题
			((TextView) layout.findViewById(R.id.title)).getPaint()
					.setFakeBoldText(true);
			// set the confirm button
			if (confirm_btnText != null) {
				btn_sure = (Button) layout.findViewById(R.id.confirm_btn);
				btn_sure.setText(confirm_btnText);
				// rightRes is 0 unless setRightButtonDrawable was called first, and 0 as a
				// resource id clears the background.
				btn_sure.setBackgroundResource(rightRes);
				if (confirm_btnClickListener != null) {
					btn_sure.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							confirm_btnClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					});
				} else {
					// With no listener, the button simply closes the dialog and any exception from
					// dismiss is ignored.
					btn_sure.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								dialog.dismiss();
							} catch (Exception e) {

							}
						}
					});
				}
			} else {
				// Hiding either button also hides the line between them, so a single button has no
				// stray divider.
				layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
				vvLine.setVisibility(View.GONE);
			}
			if (cancel_btnText != null) {
				btn_cancel = (Button) layout.findViewById(R.id.cancel_btn);
				btn_cancel.setText(cancel_btnText);
				btn_cancel.setBackgroundResource(leftRes);
				if (cancel_btnClickListener != null) {
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							cancel_btnClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					});
				} else {
					btn_cancel.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								dialog.dismiss();
							} catch (Exception e) {
							}
						}
					});

				}
			} else {
				layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
				vvLine.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			// Both kinds of cancelling are off, so the dialog closes only through the buttons or a
			// caller's dismiss.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}

		/**
		 * 修改左边按钮的文字颜色
		 * 
		 * @param Color_res
		 */
		public void setLeftButtonTextColor(int Color_res) {
			// Throws a NullPointerException if create has not run or no negative text was set,
			// because btn_cancel would still be null.
			btn_cancel.setTextColor(Color_res);
		}

		public void setAlertImgGone(boolean isGone) {
			if (isGone) {
				// iv_alert is set in create, so this must follow it.
				iv_alert.setVisibility(View.GONE);
			} else {
				iv_alert.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * 修改右边按钮的文字颜色
		 * 
		 * @param Color_res
		 */
		public void setRightButtonTextColor(int Color_res) {
			btn_sure.setTextColor(Color_res);
		}

		/**
		 * 设置左边按钮背景
		 * 
		 * @param res
		 */
		public void setLeftButtonDrawable(int res) {
			// Read only inside create, so a change after create leaves the shown button untouched.
			leftRes = res;
		}

		/**
		 * 设置右边按钮背景
		 * 
		 * @param res
		 */
		public void setRightButtonDrawable(int res) {
			rightRes = res;
		}

	}
}
