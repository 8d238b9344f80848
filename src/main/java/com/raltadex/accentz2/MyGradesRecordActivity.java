/*
 * Menu screen with two entries: the score list and the dubbing record list. The isNotShowError
 * flag received in the launching Intent is passed on unchanged to the score list only. The back
 * arrow simply finishes.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.MyDubbingRecordActivity;

/**
 * 我的成绩与记录（配音作业开启时由作业黑板的"我的成绩"打开）：两项入口，"我的成绩"
 * （MyGradesActivity，传入 "isNotShowError"）和"我的配音记录"（MyDubbingRecordActivity）。
 */
public class MyGradesRecordActivity extends RaltadexBaseActivity implements View.OnClickListener {

	private boolean isNotShowError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_grades_record);
		isNotShowError = getIntent().getBooleanExtra("isNotShowError", false);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.my_grades_record_title);
		findViewById(R.id.back_imgView).setOnClickListener(this);
		findViewById(R.id.rl_my_grades).setOnClickListener(this);
		findViewById(R.id.rl_my_dubbing_record).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			// The braces give the Intent its own scope inside this case.
			case R.id.rl_my_grades: {
				Intent intent = new Intent(this, MyGradesActivity.class);
				// Forwarding the flag keeps the "no scores" toast suppressed when the caller asked
				// for that.
				intent.putExtra("isNotShowError", isNotShowError);
				startActivity(intent);
			}
			break;
			case R.id.rl_my_dubbing_record:
				startActivity(new Intent(this, MyDubbingRecordActivity.class));
				break;
			default:
				break;
		}
	}
}
