/*
 * Shows the parent-authorization notice: a title, stored HTML info text and a red note whose
 * wording depends on the "kindanth" extra. Both the back icon and the acknowledge button simply
 * close the screen, and both network callbacks are left empty.
 */
package com.raltadex.accentz2;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

public class ParentAccreditActivity extends BaseActivity {
	@InjectView(R.id.title_textView)
	TextView title;
	@InjectView(R.id.parent_info_tv)
	TextView info_tv;
	@InjectView(R.id.know_bt)
	Button know_bt;
	int kind;

	@InjectView(R.id.red_txt)
	TextView redTxt;
	@Override
	public void initBundleData() {
		// Defaults to 1 when the extra is absent. Only 2 selects the word-notice text; any other
		// value gives the follow notice.
		kind = getIntent().getIntExtra("kindanth", 1);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_parent_accredit);
	}

	@Override
	public void initWeight() {
		 // School type "1" gets the r4 rounded blue background. Any other value, including null,
		 // gets the alternative blue background.
		 if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
			 know_bt.setBackgroundResource(R.drawable.round_rectangle_blue_r4);
		 }else{
			 know_bt.setBackgroundResource(R.drawable.round_rectangle_blue02);
		 }
		title.setText(R.string.parent_accredit_title);
		if (2 == kind) {
			redTxt.setText(R.string.parent_accredit_notice_word);
		} else {
			redTxt.setText(R.string.parent_accredit_notice_follow);
		}
	}

	@Override
	public void initData() {
		// The stored authorization content is parsed as HTML, so its markup renders as formatted
		// text.
		info_tv.setText(Html.fromHtml(AccentZSharedPreferences
				.getAuthVaildContent(this)));
	}

	@OnClick({ R.id.back_imgView, R.id.know_bt })
	public void click(View v) {
		finish();
	}

	@Override
	public void onNetSuccess(String tag, String result) {

	}

	@Override
	public void onNetError(String tag, HttpException exception, String msg) {

	}
}
