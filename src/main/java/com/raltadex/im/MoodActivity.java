/*
 * Lets the user edit and publish a short self-introduction, prefilled from the MOOD_CONTENT intent
 * extra. The text is counted live against 47 characters and checked for emoji and HTML when
 * submitted. Its quotes are then normalized, and MoodTask sends it in the background while a
 * progress dialog shows. When the server's result is "1", the activity posts a MsgUpdate on the
 * EventBus carrying the new text, then finishes. Leaving by the back icon or the back key goes
 * through showExitDialog, which asks for confirmation only when the text differs from what was
 * passed in.
 */
package com.raltadex.im;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.im.emchat.util.AsyncTask;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.im.model.ResultResponse;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

/**
 * @description 心情吐槽
 */
public class MoodActivity extends RaltadexBaseActivity
{
	public static final String TAG = "MoodActivity";
	public static final String MOOD_CONTENT = "mood_content";

	private EditText mEditContent;
	private Button mBtnMood;
	private ImageView mImvPrevious;
	private TextView mTxtCount;
	private String mMoodContent;
	private LinearLayout mLayoutMood;
	/**
	 * Written by the HTTP response callback inside MoodTask and returned from doInBackground; it
	 * stays null until a non-"null" JSON body has been parsed.
	 */
	private ResultResponse res;
	/**
	 * Length of the text that was submitted, recorded so onPostExecute can choose which MsgUpdate
	 * to post.
	 */
	private int mooLen = 0;
	private String domin ;
	private String alias;
	private String password;
	private String userId;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_mood);
		// Paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
		// Credentials and ids are read once here and passed to MoodTask as its first four
		// parameters.
		domin = AccentZSharedPreferences.getDomain(MoodActivity.this);
		alias = AccentZSharedPreferences.getUserName(MoodActivity.this);
		password = AccentZSharedPreferences.getUserPwd(MoodActivity.this);
		userId = AccentZSharedPreferences.getStuId(MoodActivity.this);
		mMoodContent = getIntent().getStringExtra(MOOD_CONTENT);
		initView();

		mImvPrevious.setOnClickListener(new View.OnClickListener()
		{
			@SuppressLint({ "InlinedApi", "NewApi" })
			@Override
			public void onClick(View arg0)
			{
				showExitDialog();
			}
		});

		mEditContent.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Remaining characters out of 47, for example 12 typed characters give 35; this
				// only warns and does not stop further typing.
				int c = 47 - s.length();
				mTxtCount.setText("你还可以输入" + c +"个字");
				// HTML is only flagged here; the submit handler is what actually rejects it.
				if(StringUtils.isContainsHtmlLable(s.toString())) {
					ToastUtils.show(MoodActivity.this, "不允许输入特殊字符");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		mLayoutMood.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showKeyboard();
			}
		});

		mBtnMood.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard();
				final String content = mEditContent.getText().toString().trim();
				if (TextUtils.isEmpty(content))
				{
					ToastUtils.show(MoodActivity.this, "输入不能为空");
				}
				else
				{
					// Rejects the submission before any request is made, so no progress dialog is
					// left open.
					if (StringUtils.isContainsEmoji(content)||StringUtils.isContainsHtmlLable(content)) {
						ToastUtils.show(MoodActivity.this, "发布失败，试试纯文字？？");
						return ;
					}
					MyLog.i(TAG, "心情吐槽："+content);
					//替换用户输入中的引号
					String content0 = StringUtils.doubleQuoteReplace2Ch(content);
					String content1 = StringUtils.forwardQuoteReplace2Ch(content0);	
					MyLog.i(TAG, "心情吐槽(格式化)："+content1);
					// Writes the normalized text back into the field, because onPostExecute reads
					// the field to build the success event.
					mEditContent.setText(content1);

					// Dismissed in MoodTask.onPostExecute on both success and failure.
					ProgressDialogCommon.showDialog(getSupportFragmentManager(), "正在发布...");

					// Parameter order must match the array built in doInBackground: domain, alias,
					// password, userId, content.
					new MoodTask().execute(domin, alias, password,userId, content1);
					mooLen = content1.length();
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking is keyed by the class's simple name and paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}


	/**显示键盘
	 *
	 */
	public void showKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED opens the keyboard when the user taps the surrounding layout, even if the
		// field already has focus.
		imm.showSoftInput(mEditContent, InputMethodManager.SHOW_FORCED);
	}

	/**隐藏键盘
	 *
	 */
	public void hideKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditContent.getWindowToken(), 0);
	}

	/**
	 * @description 初始化控件
	 */
	private void initView()
	{
		tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText("自我介绍");
		mImvPrevious = (ImageView) findViewById(R.id.back_imgView);
		mTxtCount = (TextView) findViewById(R.id.txt_moodActivity_textCount);
		mEditContent = (EditText) findViewById(R.id.edit_moodActivity_moodContent);
		mBtnMood = (Button) findViewById(R.id.btn_moodActivity_ok);
		mLayoutMood = (LinearLayout) findViewById(R.id.layout_moodActivity_mood);
		// When the extra equals the placeholder string resource, it is shown as a hint, so the
		// field starts empty and the counter reads 47.
		if(TextUtils.equals(mMoodContent, getResources().getString(R.string.home_mood_tishi_1))) {
			mEditContent.setHint(mMoodContent);
		}else {
			mEditContent.setText(mMoodContent);
		}
		int c = 47 - mEditContent.length();
		mTxtCount.setText("你还可以输入" + c + "个字");
		// Places the cursor after any prefilled text.
		mEditContent.setSelection(mEditContent.getText().length());
	}

	//EventBus 事件处理方法，不做处理
	public void onEventMainThread(String s) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consuming the back key sends it through the same unsaved-changes check as the title-bar
		// back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showExitDialog();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 *  提示对话框
	 */
	private void showExitDialog(){
		String msg = mEditContent.getText().toString().trim();
		// Compares against the original extra, so closing without changes exits silently. If the
		// extra was the placeholder hint, or was null, the trimmed text can never equal it, and
		// the dialog is shown.
		if(msg.equals(mMoodContent)){
			hideKeyboard();
			finish();
		}else{
			final AlertDialog.Builder dialog = new AlertDialog.Builder(MoodActivity.this, android.R.style.Theme_Holo_Light_Dialog);
			dialog.setTitle("温馨提示");
			dialog.setMessage("你修改的自我介绍还没有保存，是否退出？");
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dia, int which) {
					try {
						dia.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dia, int which) {
					hideKeyboard();
					finish();
				}
			});
			AlertDialog alert = dialog.create();
			// 设置对话框窗口背景透明
			alert.getWindow()
					.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
			alert.show();
			Commutil.setDialogButtonCenter(alert);
		}
	}

	/**
	 * @description 后台联网进行上传
	 */
	private class MoodTask extends AsyncTask<String, Integer, ResultResponse>
	{
		@Override
		protected ResultResponse doInBackground(String... params)
		{
			String url = null;
			String objid = "2fd1";
			CommHttpClientUtil commUtil = new CommHttpClientUtil();
			HashMap<String, String> _postdata = new HashMap<String, String>();
			// The fixed leading fields are followed by the five execute() parameters in order; the
			// encoded result travels as the single "msg" form field.
			String msg = CommonUtil.createWordBookInfo(
					MoodActivity.this,
					new String[]{"42", "102", "70:f3:95:c4:21:2d", "23h2",objid, "moodSpit", params[0] , params[1], params[2],params[3],params[4]});
			_postdata.put("msg", msg);
			// Falls back to a default endpoint when no school URL is stored; otherwise
			// "webinterface/webcall.action" is appended to the stored base.
			if (null == AccentZSharedPreferences.getSchoolUrl(getApplicationContext()))
				url = "http://api.example/webinterface/webcall.action";
			else
				url = AccentZSharedPreferences.getSchoolUrl(getApplicationContext())
						+ "webinterface/webcall.action";
			try
			{
				commUtil.makeHTTPRequest(url, _postdata,
						null, new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String result, int requestID) {
								MyLog.i("textLog","心情吐槽 服务器返回的结果：\r\n"+result);
								if (result != null && !CommonUtil.getRealJson(result).equalsIgnoreCase("null"))
									res = Commutil.useJsonReader(CommonUtil.getRealJson(result), ResultResponse.class);
							}
						}, 1);
			}
			catch (IOException e)
			{
				// On IOException, whatever res already holds is returned; onPostExecute treats
				// null as a failure.
				e.printStackTrace();
			}
			finally
			{
				_postdata.clear();
			}

			return res;
		}

		@Override
		protected void onPostExecute(ResultResponse result)
		{
			super.onPostExecute(result);
			ProgressDialogCommon.dismissDialog();
			// On any failure the activity stays open with the text intact, so the user can submit
			// again.
			if (result == null)
			{
				ToastUtils.show(MoodActivity.this, "发布失败");
			}
			else if (TextUtils.equals(result.getResult(), "1"))
			{
				// mooLen below 1 posts the "meiyoutucao" marker; otherwise the field's current,
				// normalized text is posted with the "tucao" tag.
				if(mooLen<1) {//没有吐槽内容
					EventBus.getDefault().post(new MsgUpdate("meiyoutucao"));
				}else {//发表心情吐槽
					EventBus.getDefault().post(new MsgUpdate(mEditContent.getText().toString(),"tucao"));
				}
				ToastUtils.show(MoodActivity.this, "发布成功");
				finish();
			}
			else
			{
				ToastUtils.show(MoodActivity.this, "发布失败");
			}
		}
	}

}
