/*
 * Hosts the dubbing flow: it sets the activity_film_dub layout, looks up the video player, play
 * button and progress bar, and puts a VoiceFragment into fl_dub_fg, the container in which the
 * dubbing fragments replace one another.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

@SuppressLint("NewApi")
public class NewDubActivity extends BaseActivity implements View.OnClickListener {
	TextView tv_title_text;
	ImageView home_sm;
	ImageView iv_right_img;
	Button but_dub_govoice;
	VoiceItem item;
	VideoView mVideoView;
	ImageView dub_player_button;
	ProgressBar dub_secondBar;

	@Override
	public void initWeight() {

		mVideoView = (VideoView) findViewById(R.id.dub_voice_player);
		dub_player_button = (ImageView) findViewById(R.id.dub_player_button);
		dub_secondBar = (ProgressBar) findViewById(R.id.dub_secondBar);
	}

	@Override
	public void initBundleData() {

	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		// Each fragment in this flow replaces the content of fl_dub_fg, so only one of them is
		// shown at a time.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fl_dub_fg, new VoiceFragment()).commit();
	}

	@Override
	public void initLayout() {
		// This layout must contain fl_dub_fg and the three ids that initWeight looks up.
		setContentView(R.layout.activity_film_dub);

	}

	@Override
	public void onNetSuccess(String tag, String result) {

	}

	@Override
	public void onNetError(String tag, HttpException exception, String strMsg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
}
