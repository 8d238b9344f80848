/*
 * Shows the outcome of a finished dub. initLayout sets the layout and injects its views, and
 * initData makes home_sm the only active control. Tapping it starts ChooseVoiceActivity again. The
 * network callbacks are empty, since this screen sends no requests.
 */
package com.raltadex.accentz2.plaza;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

/**
 * 配音成功后的展示界面
 */
public class DubFinishActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.home_sm)
	ImageView home_sm;
	@InjectView(R.id.tv_title_text)
	TextView tv_title_text;
	@InjectView(R.id.upload_lessons)
	ImageView upload_lessons;
	@InjectView(R.id.iv_perform_image)
	CircleImageView iv_perform_image;
	@InjectView(R.id.tv_perform_name)
	TextView tv_perform_name;
	@InjectView(R.id.tv_perform_time)
	TextView tv_perform_time;
	@InjectView(R.id.tv_perform_sentence)
	TextView tv_perform_sentence;
	@InjectView(R.id.tv_perform_number)
	TextView tv_perform_number;
	@InjectView(R.id.rb_perform_num)
	RatingBar rb_perform_num;
	@InjectView(R.id.iv_perform_ky100)
	ImageView iv_perform_ky100;
	@InjectView(R.id.iv_perform_weixin)
	ImageView iv_perform_weixin;

	@Override
	public void initWeight() {

	}

	@Override
	public void initBundleData() {

	}

	@Override
	public void initData() {
		// Relies on initLayout having run first, since home_sm stays null until ButterKnife.inject
		// fills it.
		home_sm.setOnClickListener(this);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_perform_dub);
		ButterKnife.inject(this);
	}

	@Override
	public void onNetSuccess(String tag, String result) {

	}

	@Override
	public void onNetError(String tag, HttpException error, String detail) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_sm:
			// Starts ChooseVoiceActivity without finishing this activity, which is left in place.
			Intent intent = new Intent(this, ChooseVoiceActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
