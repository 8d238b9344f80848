/*
 * Shows a PK ranking page in a web view whose address carries two filter codes, a time code and a
 * type code, and lets the user change them through a two-group radio dialog opened from the title
 * bar's extra text view. initData restores the codes from shared preferences and builds the
 * inherited urlString through initUrlString. The dialog's confirm button maps the checked radio
 * buttons back to codes, rebuilds urlString, loads it and saves the codes. The saved codes are
 * what the next visit starts from.
 */
package com.raltadex.im;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;

public class PKRankingListWebActivity extends MyBaseWebActivity {
	/**
	 * Codes sent as orderTime and orderType: time is "1" (this month) or "0" (all-time), and type
	 * is "-1" (total points), "0" (read-along points) or "1" (word points), going by the radio
	 * labels they map to.
	 */
	String typeValue, timeValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initListener();
		initWebViewSettings();
		setWebViewClient(new MyWebViewClient());
		setWebViewChromeClient();
		setWebViewJS(new JsInterface(this));
		loadURL();

	}

	public void initWeight() {
		super.initWeight();
		more_textView.setVisibility(View.VISIBLE);
		more_textView.setText("榜单设置");
		more_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	public void initData() {
		super.initData();

		// The defaults "1" and "-1" match the first button in each radio group, so on first use
		// the dialog's preselection and the loaded URL agree.
		timeValue = AccentZSharedPreferences.getStringValue(this, "orderTime", "1");
		typeValue = AccentZSharedPreferences.getStringValue(this, "orderType", "-1");

		initUrlString(timeValue, typeValue);

	}

	private void initUrlString(String timeValue, String typeValue) {
		String schoolUrl = AccentZSharedPreferences.getSchoolUrl(this);

		// Called with the same school URL that prefixes the page address built below.
		setToken2Cookie(schoolUrl);

		String domain = AccentZSharedPreferences.getDomain(this);
		// For example, timeValue "0" and typeValue "1" give schoolUrl + domain +
		// "/gotoPkRankingH5.action?orderTime=0&orderType=1".
		urlString = schoolUrl + domain + "/gotoPkRankingH5.action?orderTime="+timeValue+"&orderType="+typeValue;
		System.out.println("PKRankingListWebActivity url = "+urlString);
	}

	private void showDialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_two_radiogroup);
		// Not cancelable, so only the two buttons close the dialog.
		dialog.setCancelable(false);

		Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
		Button rightBtn = (Button) dialog.findViewById(R.id.right_btn);
		TextView groupName1_tView = (TextView) dialog.findViewById(R.id.groupName1_tView);
		TextView groupName2_tView = (TextView) dialog.findViewById(R.id.groupName2_tView);
		final RadioGroup radioGroup1_tView = (RadioGroup) dialog.findViewById(R.id.radioGroup1_tView);
		final RadioGroup radioGroup2_tView = (RadioGroup) dialog.findViewById(R.id.radioGroup2_tView);
		final RadioButton group1_radioBtn01 = (RadioButton) dialog.findViewById(R.id.group1_radioBtn01);
		RadioButton group1_radioBtn02 = (RadioButton) dialog.findViewById(R.id.group1_radioBtn02);
		final RadioButton group2_radioBtn01 = (RadioButton) dialog.findViewById(R.id.group2_radioBtn01);
		RadioButton group2_radioBtn02 = (RadioButton) dialog.findViewById(R.id.group2_radioBtn02);
		RadioButton group2_radioBtn03 = (RadioButton) dialog.findViewById(R.id.group2_radioBtn03);

		leftBtn.setText("使用帮助");
		groupName1_tView.setText("按时间：");
		groupName2_tView.setText("按类型：");
		group1_radioBtn01.setText("本月排行榜");
		group1_radioBtn02.setText("历史总榜");

		group2_radioBtn01.setText("积分总榜");
		group2_radioBtn02.setText("跟读积分榜");
		group2_radioBtn03.setText("单词积分榜");

		// Any stored time code other than "0" checks the monthly button, so an unknown value falls
		// back to the first option.
		switch (timeValue) {
		case "0":
			group1_radioBtn02.setChecked(true);
			break;
		default:
			group1_radioBtn01.setChecked(true);
			break;

		}

		// Type "0" and "1" pick the second and third buttons; anything else, including the default
		// "-1", checks the total-points button.
		switch (typeValue) {
		case "0":
			group2_radioBtn02.setChecked(true);
			break;
		case "1":
			group2_radioBtn03.setChecked(true);
			break;
		default:
			group2_radioBtn01.setChecked(true);
			break;

		}

		// The help button only opens the help page in MyWebActivity through the "intent_url"
		// extra; the ranking codes and the current page stay unchanged.
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();
					String schoolUrl = AccentZSharedPreferences.getSchoolUrl(PKRankingListWebActivity.this);
					String domain = AccentZSharedPreferences.getDomain(PKRankingListWebActivity.this);
					String tempUrlString = schoolUrl + domain + "/gotoPkHelpH5.action?";
					Intent intt = new Intent();
					intt.setClass(PKRankingListWebActivity.this, MyWebActivity.class);
					intt.putExtra("intent_url", tempUrlString);
					startActivity(intt);
				} catch (Exception e) {

				}
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();

					// Without a connection the dialog still closes, but the choice is dropped: the
					// codes, the page and the preferences keep their old values.
					if (HttpUtil.checkNetworkConnectionState(PKRankingListWebActivity.this)) {

						// This reverses the preselection switches above: the monthly button gives
						// "1", and any other checked id gives "0".
						switch (radioGroup1_tView.getCheckedRadioButtonId()) {
						case R.id.group1_radioBtn01:
							timeValue = "1";
							break;
						default:
							timeValue = "0";
							break;
						}

						switch (radioGroup2_tView.getCheckedRadioButtonId()) {
						case R.id.group2_radioBtn01:
							typeValue = "-1";
							break;
						case R.id.group2_radioBtn02:
							typeValue = "0";
							break;
						default:
							typeValue = "1";
							break;
						}

						// The URL is rebuilt from the new codes before loading, because loadUrl
						// reads the urlString field that initUrlString overwrites.
						initUrlString(timeValue, typeValue);
						needClearHistory = true; 
						myWebView.loadUrl(urlString);
						// The codes are saved only after a successful switch, so initData restores
						// this choice on the next visit.
						AccentZSharedPreferences.setStringValue(PKRankingListWebActivity.this, "orderTime", timeValue);
						AccentZSharedPreferences.setStringValue(PKRankingListWebActivity.this, "orderType", typeValue);

					}
				} catch (Exception e) {

				}

			}
		});

		dialog.show();
	}

}
