/*
 * Restyles the shared web screen's title bar with a back icon, white title text and a blue
 * background, applied after the parent's onCreate has inflated these views.
 */
package com.raltadex.im;

import android.os.Bundle;

import com.raltadex.kouyu.R;

public class IntentContralWebActivity extends MyWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		back_imgView.setImageResource(R.drawable.titlebar_back2_icon);
		title_textView.setTextColor(getResources().getColor(R.color.white));
		findViewById(R.id.titlebar_layout).setBackgroundColor(getResources().getColor(R.color.blue4));
	}
}
