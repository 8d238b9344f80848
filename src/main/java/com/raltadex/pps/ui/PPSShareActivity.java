/*
 * Lets the user pick classmates and edit a share message for one item. The pick is made in
 * ChooseStudentActivity, and the ids come back in onActivityResult. share() shows a toast if
 * nobody is selected; otherwise it sets the share icon's enabled state from the text and builds an
 * id string. A response tagged dubbingShareForPhone with result 1 shows a toast and closes the
 * screen.
 */
package com.raltadex.pps.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.ShareStudent;
import com.raltadex.accentz2.plaza.ChooseStudentActivity;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.model.Ppsitem;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍拍说本校分享
 * 
 */
public class PPSShareActivity extends BaseActivity implements View.OnClickListener {

	private Ppsitem mPpsitem;
	private EditText mShareEdt;
	ImageView btn_shareIcon;
	EditText tv_choiceStu;
	/**
	 * Students returned by the chooser; null until the first result comes back.
	 */
	ArrayList<ShareStudent> mIds;

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_imgView:
			Commutil.hideKey(this);
			finish();
			break;
		case R.id.iv_choice:// 选择同学
			Commutil.hideKey(this);
			Intent intt = new Intent(this, ChooseStudentActivity.class);
			// Request code 1 is used, but onActivityResult checks only resultCode.
			startActivityForResult(intt, 1);
			break;
		case R.id.btn_share:// 开始分享
			Commutil.hideKey(this);
			share();

			break;
		default:
			break;
		}
	}
	
	private void share() {
		// The share icon is enabled only when the text is non-empty. The uids are joined with a
		// trailing "@" each, so ids 12 and 34 give "12@34@".
		if (mIds != null && !mIds.isEmpty()) {

			String mShareContent = mShareEdt.getText().toString();
			if (TextUtils.isEmpty(mShareContent)) {
				btn_shareIcon.setEnabled(false);
			} else {
				btn_shareIcon.setEnabled(true);
			}
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mIds.size(); i++) {
				sb.append(mIds.get(i).uid);
				sb.append("@");
			}
			String videoName = mPpsitem.title;
			if (!TextUtils.isEmpty(videoName))
				videoName.replaceAll("'", "`");
			if (!TextUtils.isEmpty(mShareContent))
				mShareContent.replaceAll("'", "`");
		} else {
			ToastUtils.show(this, "请选择分享的同学");
		}
	}

	@Override
	public void initWeight() {
		findViewById(R.id.back_imgView).setOnClickListener(this);
		((TextView) findViewById(R.id.title_textView)).setText("本校分享");
		findViewById(R.id.iv_choice).setOnClickListener(this);

		btn_shareIcon = (ImageView) findViewById(R.id.btn_share);
		btn_shareIcon.setOnClickListener(this);
		mShareEdt = (EditText) findViewById(R.id.et_share_text);
		
		tv_choiceStu = (EditText) findViewById(R.id.iv_choiceStudent);
	}

	@Override
	public void initBundleData() {
		// initData reads userName and title from this item.
		mPpsitem = getIntent().getExtras().getParcelable("ppsitem");
	}

	@Override
	public void initData() {
		// The default message is used both as the hint and as the starting text.
		String content = mPpsitem.userName + "的拍拍说作品" + mPpsitem.title
				+ ",快来围观吧！";
		mShareEdt.setHint(content);
		mShareEdt.setText(content);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_share);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("dubbingShareForPhone")) {
			try {
				JSONObject jsobj = new JSONObject(result);
				int code = jsobj.optInt("result");
				// Any code other than 1, or a body that is not valid JSON, shows the server-error
				// toast.
				if (1 == code) {
					ToastUtils.show(this, "分享成功");
					finish();
				} else {
					ToastUtils.show(this, "服务器异常,请稍候重试");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.show(this, "服务器异常,请稍候重试");
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		// The same toast is shown for every tag.
		ToastUtils.show(PPSShareActivity.this, "网络异常，请重试");
	}

	@Override
	@SuppressLint("RtlHardcoded")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chooser result must use result code 1; RESULT_OK would not match.
		if (data != null && 1 == resultCode) {
			mIds = (ArrayList<ShareStudent>) data.getSerializableExtra("ids");
			if (mIds == null || mIds.isEmpty()) {
				tv_choiceStu.setText("至少分享给一个同学");
			} else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < mIds.size(); i++) {
					sb.append("@");
					sb.append(mIds.get(i).name);
					sb.append(";");
				}
				// Drops the trailing ';', so "@Ann;@Bob;" shows as "@Ann;@Bob". The field is then
				// restyled and the share icon is enabled.
				tv_choiceStu.setText(sb.toString().substring(0, sb.toString().length() - 1));
				tv_choiceStu.setBackgroundResource(R.drawable.feedback_pone_et);
				tv_choiceStu.setGravity(Gravity.TOP | Gravity.LEFT);
				tv_choiceStu.setPadding(5, 5, 5, 5);
				btn_shareIcon.setEnabled(true);
				btn_shareIcon.setBackgroundResource(R.drawable.share_school);
			
			}
		}
	}
}
