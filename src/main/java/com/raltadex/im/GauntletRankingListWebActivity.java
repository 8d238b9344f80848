/*
 * Hosts a web page listing the user's challenges and adds a native filter dialog and JavaScript
 * callbacks to it. The two filter values are behaviour (received or sent) and type (all,
 * follow-reading or word). They are stored in shared preferences under gauntletPage and
 * gauntletType, read back in initData and turned into the page URL by initUrlString. Choosing a
 * filter rebuilds the URL and reloads the page, and JavaScript in the page calls JsInterface to
 * open the native word-challenge or follow-reading challenge screens.
 */
package com.raltadex.im;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.TowMinutuesHomeAcitivity;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.practice.ChallengeFollowPractice;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;

import net.sourceforge.simcpux.MyLog;

public class GauntletRankingListWebActivity extends MyBaseWebActivity {
	/**
	 * Current filter values as strings: behaviour "0" or "1", type "-1", "0" or "1"; showDialog
	 * reads and updates both.
	 */
	String behaviorValue;
	String typeValue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initListener();
		 
		// 初始化跟WebSettings相关的设置
		initWebViewSettings();
		// 设置跟WebViewClient相关的设置
		setWebViewClient(new MyWebViewClient());
		// 设置跟WebChromeClient相关的设置
		setWebViewChromeClient();
		// 接JS接口
		setWebViewJS(new JsInterface(this));
		loadURL();
	}
	@Override
	public void initWeight() {
		super.initWeight();
		// The title bar's more text becomes the filter button that opens showDialog.
		more_textView.setVisibility(View.VISIBLE);
		more_textView.setText("筛选");
		more_textView.setOnClickListener(new View.OnClickListener() {
			           @Override
			           public void onClick(View v) {
			        	   showDialog();
			           }
		});
	}
	@Override
	public void initData() {
		super.initData();
		// Defaults are "0" (received) and "-1" (all) when nothing has been saved.
		behaviorValue=AccentZSharedPreferences.getStringValue(this, "gauntletPage", "0");
		typeValue=AccentZSharedPreferences.getStringValue(this, "gauntletType", "-1");
		initUrlString(behaviorValue,typeValue);
	}
	/**
	 * Stores the login token as a cookie for the school URL before the page is requested; for
	 * example, behaviour "1" and type "0" end the URL with gauntletPage=1&gauntletType=0.
	 */
	private void initUrlString(String timeValue,String typeValue) {
		String schoolUrl = AccentZSharedPreferences.getSchoolUrl(this);
		setToken2Cookie(schoolUrl);
		String domain = AccentZSharedPreferences.getDomain(this);
		urlString = schoolUrl + domain + "/gotoGauntletH5.action?gauntletPage="+timeValue+"&gauntletType="+typeValue;
		
		System.out.println("GauntletRankingListWebActivity url = " + urlString);
	}
	
	public class JsInterface extends MyBaseWebActivity.JsInterface {
        public JsInterface(Context context)
        { 
          super(context); 
        }  
 
        @JavascriptInterface
		public void acceptWordChallengeWithInfo(String id) { // 接受挑战，进入获取Challenge
			MyLog.i("MyBaseWebActivity", "JS:acceptWordChallengeWithInfo id=" + id);
			// The challenge id is passed on as the current_challenge_pk_id extra.
			Intent intoChallenge=new Intent(GauntletRankingListWebActivity.this, TowMinutuesHomeAcitivity.class);
			intoChallenge.putExtra("current_challenge_pk_id", id);
			GauntletRankingListWebActivity.this.startActivity(intoChallenge);
		}

		@JavascriptInterface
		public void acceptChallengeWithInfo(String content) { // 跟读挑战的处理
			goToAcceptChallenge(content);
		}
	}
	@Override
	protected void onResume() {
		// Reloads the page each time the activity returns to the foreground, so the list reflects
		// changes made while another screen was open.
		myWebView.reload();
		super.onResume();
	}

	// 跟读挑战的接口
	// content: PKid@@bookid@@bookname@@lessonid@@pkuserid@@pkscore@@lessname
	private void goToAcceptChallenge(String content) {
		// Content must have at least seven @@-separated fields, else indexing throws, and lessonid
		// and bookid must parse as longs. For example, "p1@@5@@Book@@9@@u2@@80@@Lesson" gives
		// bookid 5 and lessonid 9.
		String strings[] = content.split("@@");
		ChangleMode changleMode = new ChangleMode();

		changleMode.PKid = strings[0];
		changleMode.bookid = strings[1];
		changleMode.bookname = strings[2];
		changleMode.lessonid = strings[3];
		changleMode.pkuserid = strings[4];
		changleMode.pkscore = strings[5];
		changleMode.lessname = strings[6];

		int status = DatabaseUtil.getLessonStatusByLog(
				((AccentZApplication) getApplication()).getDatabase(),
				Long.parseLong(changleMode.lessonid), Long.parseLong(changleMode.bookid));
		// Lesson-log status 1 opens the challenge directly; any other status first opens the
		// lesson screen with the same ChangleMode under "ls".
		if (status == 1) {
			goToAcceptChangle(changleMode);
		} else {
			startActivity(new Intent(GauntletRankingListWebActivity.this,
					LessonsActivity.class).putExtra("ls", changleMode));
		}

	}

	private void goToAcceptChangle(ChangleMode changleMode) {
		Intent in = new Intent(this, ChallengeFollowPractice.class);
		in.putExtra("changlemode", changleMode);
		startActivity(in);
	}
	private void showDialog() {
		dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_two_radiogroup);
		// Not cancelable, so only the two buttons close it.
		dialog.setCancelable(false);
		Button leftBtn = (Button) dialog.findViewById(R.id.left_btn);
		Button rightBtn = (Button) dialog.findViewById(R.id.right_btn);
		TextView groupName1_tView=(TextView)dialog.findViewById(R.id.groupName1_tView);
		TextView groupName2_tView=(TextView)dialog.findViewById(R.id.groupName2_tView);
		final RadioGroup radioGroup1_tView=(RadioGroup)dialog.findViewById(R.id.radioGroup1_tView);
		final RadioGroup radioGroup2_tView=(RadioGroup)dialog.findViewById(R.id.radioGroup2_tView);
		RadioButton group1_radioBtn01=(RadioButton) dialog.findViewById(R.id.group1_radioBtn01);
		RadioButton group1_radioBtn02=(RadioButton) dialog.findViewById(R.id.group1_radioBtn02);
		RadioButton group2_radioBtn01=(RadioButton) dialog.findViewById(R.id.group2_radioBtn01);
		RadioButton group2_radioBtn02=(RadioButton) dialog.findViewById(R.id.group2_radioBtn02);
		RadioButton group2_radioBtn03=(RadioButton) dialog.findViewById(R.id.group2_radioBtn03);
		
		groupName1_tView.setText("按行为：");
		groupName2_tView.setText("按类型：");
		group1_radioBtn01.setText("我收到的战书");
		group1_radioBtn02.setText("我发起的战书");
		group2_radioBtn01.setText("所有战书");
		group2_radioBtn02.setText("跟读战书");
		group2_radioBtn03.setText("单词战书");
		
		
		// Pre-checks the radios from the current values; unrecognised values fall back to the
		// first option of each group.
		switch (behaviorValue) {
		case "0":
			group1_radioBtn01.setChecked(true);
			break;
		case "1":
			group1_radioBtn02.setChecked(true);
			break;

		default:
			group1_radioBtn01.setChecked(true);
		}
		switch (typeValue) {
		case "-1":
			group2_radioBtn01.setChecked(true);
			break;
		case "0":
			group2_radioBtn02.setChecked(true);
			break;
		case "1":
			group2_radioBtn03.setChecked(true);
			break;

		default:
			group2_radioBtn01.setChecked(true);
		}
		leftBtn.setOnClickListener(new View.OnClickListener() {
			       @Override
			       public void onClick(View v) {
			    	   try {
			    		   dialog.dismiss();
					} catch (Exception e) {
					}
			       }
		});
		
		// Without a network the dialog closes without changing or saving the filter.
		rightBtn.setOnClickListener(new View.OnClickListener() {
			           @Override
			           public void onClick(View v) {
			        	   try {
			        		   dialog.dismiss();
			        	   
	        		        if (!HttpUtil.checkNetworkConnectionState(GauntletRankingListWebActivity.this)) {
	    		        		return;
	    	        		}
	        		        
	        		        // Unchecked or unknown radio IDs fall back to "0" for behaviour and
	        		        // "-1" for type.
	        		        switch (radioGroup1_tView.getCheckedRadioButtonId()) {
	    					case R.id.group1_radioBtn01:
	    						behaviorValue="0";
	    						break;
	    					case R.id.group1_radioBtn02:
	    						behaviorValue="1";
	    						break;
	    					default:
	    						behaviorValue="0";
	    					}
	        		        switch (radioGroup2_tView.getCheckedRadioButtonId()) {
	    					case R.id.group2_radioBtn01:
	    						typeValue="-1";
	    						break;
	    					case R.id.group2_radioBtn02:
	    						typeValue="0";
	    						break;
	    					case R.id.group2_radioBtn03:
	    						typeValue="1";
	    						break;
	    					default:
	    						typeValue="-1";
	    					}
	        		        // Rebuilds the URL and sets needClearHistory before loading. It then
	        		        // saves both values so initData restores them the next time the screen
	        		        // opens.
	        		        initUrlString(behaviorValue, typeValue);
	        		        needClearHistory=true;
	    		    		myWebView.loadUrl(urlString);
	    		    		AccentZSharedPreferences.setStringValue(GauntletRankingListWebActivity.this, "gauntletPage", behaviorValue);
	    		    		AccentZSharedPreferences.setStringValue(GauntletRankingListWebActivity.this, "gauntletType", typeValue);
					} catch (Exception e) {
					}
			           }
		});
		
		dialog.show();
	}
}
