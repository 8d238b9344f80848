/*
 * Collects a phone number and feedback text, checks them, and submits them to the server in a
 * background task. Draft text is written to shared preferences when leaving by the back image or
 * on any key press, and read back when the screen is built. The submit click copies both inputs
 * into the phone and et_feedback_content_s fields, which the task reads from its background
 * thread. The task's outcome lands in the result field, where 1 means success and -2 or -3 mark
 * failures. On success the form is cleared, the empty drafts saved, and after two seconds
 * HomeActivity starts and this screen finishes.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackAcitivity extends RaltadexBaseActivity implements
		View.OnClickListener {
	protected Context mContext;
	private EditText et_phone, et_feedback_content;
	private Button iv_feedback;
	private ImageView back_setting;
	private String phone, et_feedback_content_s;
	private int result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		mContext = this;
		findView();
		initView();

	}

	private void initView() {
		iv_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Kept in fields rather than locals because getFeedBackOfPatriarchTask reads them
				// when it builds the request.
				phone = et_phone.getText().toString();
				et_feedback_content_s = et_feedback_content.getText()
						.toString();
				// Checks run in order (empty phone, then Commutil.isMobileNo, then content that is
				// empty or only whitespace), and only when all pass does the upload start.
				if (TextUtils.isEmpty(phone)) {
					// 手机号不能为空
					ToastUtils.show(mContext, "手机号不能为空");
				} else if (!Commutil.isMobileNo(phone)) {
					// 输入的手机号不合法
					ToastUtils.show(mContext, "输入的手机号不合法");
				} else if (TextUtils.isEmpty(et_feedback_content_s)
						|| TextUtils.isEmpty(et_feedback_content_s.trim())) {
					ToastUtils.show(mContext, "请输入反馈内容");
				} else {
					// 执行上传到服务器的任务
					CommitFeedBack();
				}
			}
		});
	}

	private void findView() {
		TextView tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getString(R.string.opinion_feedback));
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_feedback_content = (EditText) findViewById(R.id.et_feedback_content);
		iv_feedback = (Button) findViewById(R.id.iv_feedback);
		back_setting = (ImageView) findViewById(R.id.back_imgView);
		back_setting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Saves the current drafts before finishing so findView restores them next time.
				saveText();
				finish();
			}
		});

		// A stored draft is restored only when it is non-empty; otherwise the layout's own text
		// stays.
		if (!TextUtils.isEmpty(AccentZSharedPreferences
				.getFeedback(getApplicationContext()))) {
			et_feedback_content.setText(AccentZSharedPreferences
					.getFeedback(getApplicationContext()));
		}
		if (!TextUtils.isEmpty(AccentZSharedPreferences
				.getFeedbackipone(getApplicationContext()))) {
			et_phone.setText(AccentZSharedPreferences
					.getFeedbackipone(getApplicationContext()));
		}
		// Tapping the root layout goes to onClick, which hides the soft keyboard.
		findViewById(R.id.ll_rootview).setOnClickListener(this);
	}

	private void CommitFeedBack() {
		// 从sp中获取用户名和密码
		if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) != null) {
			new getFeedBackOfPatriarchTask().execute(
					AccentZSharedPreferences.getDomain(getApplicationContext()),
					AccentZSharedPreferences.getAlias(getApplicationContext()),
					AccentZSharedPreferences
							.getUserPwd(getApplicationContext()));
		} else {
			new getFeedBackOfPatriarchTask().execute("-1", "", "");
		}

	}

	/**
	 * The three execute arguments become arg0[0] to arg0[2] and sit in the middle of the array
	 * passed to CommonUtil.createSendInfo. Fixed values and the method name come before them, and
	 * the feedback text, phone and "android" come after.
	 */
	private class getFeedBackOfPatriarchTask extends
			AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			String base64Str = CommonUtil.createSendInfo(
					getApplicationContext(),
					new String[] {
							"42",
							"122",
							"102",
							"70:f3:95:c4:21:2d",
							"23h2",
							"2fd1",
							"getFeedbackOfPatriarch",
							arg0[0],
							arg0[1],
							arg0[2],
							et_feedback_content_s,
							phone,
							"android"

					});

			// The encoded request travels as the single form field "msg".
			postdata.put("msg", base64Str);

			String serverUrl = "";
			// Without a stored school URL a fixed default endpoint is used; otherwise
			// "webinterface/webcall.action" is appended directly, so a stored value ending in "/"
			// yields ".../webinterface/webcall.action".
			if (AccentZSharedPreferences
					.getSchoolUrl(getApplicationContext()) == null) {
				serverUrl = "http://estore.example/webinterface/webcall.action";
			} else {
				serverUrl = AccentZSharedPreferences
						.getSchoolUrl(getApplicationContext())
						+ "webinterface/webcall.action";
			}
			try {
				httpUtil.makeHTTPRequest(
						serverUrl,
						postdata,
						null,
						new CommHttpClientUtil.OnResponseReceivedListener() {

							@Override
							public void onResponseReceived(String response,
									int requestID) {

								System.out.println("response:" + response);
								// A null response, or one whose extracted JSON is the text "null"
								// in any letter case, sets -2; anything else is parsed by
								// pareStringResult.
								if (response == null
										|| CommonUtil.getRealJson(response)
												.equalsIgnoreCase("null")) {
									System.out.println("数据为空");
									result = -2;
								} else {
									result = pareStringResult(CommonUtil
											.getRealJson(response));
								}
							}
						}, 1);
			} catch (IOException e) {
				// An IOException from the request sets -3; the finally block clears postdata on
				// every path.
				result = -3;
				e.printStackTrace();
			} finally {
				postdata.clear();
			}
			// Returns the result field, which keeps the value from an earlier submission unless
			// this run writes it.
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog shown here is closed at the start of onPostExecute.
			ShowDialogUtil.showProress(FeedBackAcitivity.this, "正在上传中");
		}

		@Override
		protected void onPostExecute(Integer result) {
			ShowDialogUtil.closeProgress();
			// Only 1 counts as success; every other value, including -2 and -3, shows the failure
			// dialog.
			if (result == 1) {
				creatDialog(1, "反馈提交成功，感谢您的支持");
				et_phone.setText("");
				et_feedback_content.setText("");
				// saveText runs after the fields are cleared, so the stored drafts become empty
				// strings.
				saveText();
				// The Handler is created in onPostExecute on the main thread, so HomeActivity
				// starts and this screen finishes there 2000 ms later, after the success dialog
				// has been shown.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						startActivity(new Intent(FeedBackAcitivity.this,
								HomeActivity.class));
						finish();
					}
				}, 2000);
			} else {
				creatDialog(0, "反馈提交失败，请稍后再试！");
			}
			super.onPostExecute(result);
		}

		/**
		 * Reads the integer key "result", e.g. {"result":1} gives 1; a missing key or malformed
		 * JSON throws JSONException and gives -2.
		 */
		private int pareStringResult(String response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				result = jsonObject.getInt("result");
			} catch (JSONException e) {

				result = -2;
				e.printStackTrace();
			}
			return result;
		}

	}

	private void creatDialog(int flag, String content) {
		Dialog dialog = new Dialog(mContext, R.style.dialog);
		dialog.setContentView(R.layout.feedback_dialog);
		ImageView false_or_true = (ImageView) dialog.findViewById(R.id.false_or_true);
		TextView tv_feedback_content = (TextView) dialog.findViewById(R.id.tv_feedback_content);
		// With flag 1 the dialog cannot be dismissed by back or an outside touch and shows the
		// success image; any other flag allows both and shows the failure image.
		if (flag == 1) {
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			false_or_true.setBackgroundResource(R.drawable.feedbakc_true);
		} else {
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			false_or_true.setBackgroundResource(R.drawable.feedback_false);
		}

		tv_feedback_content.setText(content);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_rootview:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves drafts on every key press, not only back, before the default key handling runs.
		saveText();
		return super.onKeyDown(keyCode, event);
	}

	private void saveText() {
		AccentZSharedPreferences.setFeedback(getApplicationContext(),
				et_feedback_content.getText().toString());
		AccentZSharedPreferences.setFeedbackipone(getApplicationContext(),
				et_phone.getText().toString());

	}

}
