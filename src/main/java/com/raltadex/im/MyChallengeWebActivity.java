/*
 * Shows the user's challenge page in a web view and hands some of its links and script calls to
 * native screens. onCreate sets up the view and its clients, attaches the script bridge and then
 * loads the page. initData builds urlString from the stored school URL and domain, after writing
 * the token cookie for that school URL. MyWebViewClient catches two link patterns and opens native
 * activities instead. JsInterface lets the page start a new challenge or accept one. onResume
 * reloads the page every time the screen returns.
 */
package com.raltadex.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.raltadex.accentz2.LessonsActivity;
import com.raltadex.accentz2.TowMinutuesHomeAcitivity;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.practice.ChallengeFollowPractice;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.velranex.AccentZApplication;

import net.sourceforge.simcpux.MyLog;

public class MyChallengeWebActivity extends MyBaseWebActivity {
	public static final String TAG = "MyChallengeWebActivity";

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

	@Override
	public void initWeight() {
		super.initWeight();
		// The ranking label is shown only when the stored flag is set. The click listener is
		// attached either way.
		if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
			more_textView.setVisibility(View.VISIBLE);
			more_textView.setText("排行榜");
		} else {
			more_textView.setVisibility(View.GONE);
		}
		more_textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyChallengeWebActivity.this, PKRankingListWebActivity.class));
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		initUrlString();
	}

	private void initUrlString() {
		String schoolUrl = AccentZSharedPreferences.getSchoolUrl(this);
		// The token cookie is written for schoolUrl before the page URL is built from it.
		setToken2Cookie(schoolUrl);
		String domain = AccentZSharedPreferences.getDomain(this);
		// The parts are joined directly with no separator, so a school URL "S" and domain "D" give
		// "SD/gotoMyChallengeH5.action".
		urlString = schoolUrl + domain
				+ "/gotoMyChallengeH5.action";
		System.out.println("MyChallengeWebActivity url = "+urlString);
	}

	public class MyWebViewClient extends MyBaseWebActivity.MyWebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!TextUtils.isEmpty(url)) {
				if (url.contains("gotoGauntletH5.action?")) {
					// The timer and page loading are stopped before the native screen opens.
					// Returning true keeps the WebView from loading the link itself.
					stopTimer();
					stopLoadURL();
					startActivity(new Intent(MyChallengeWebActivity.this, GauntletRankingListWebActivity.class));
					return true;
				}
				if (url.contains("gotoPkMessageH5.action")) {
					stopTimer();
					stopLoadURL();
					Intent intt = new Intent();
					intt.setClass(MyChallengeWebActivity.this,
							MyWebActivity.class);
					// The whole clicked URL is passed to MyWebActivity, which loads it there.
					intt.putExtra("intent_url", url);
					startActivity(intt);
					return true;
				}
			}

			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	public class JsInterface extends MyBaseWebActivity.JsInterface {

		public JsInterface(Context context) {
			super(context);
		}

		@JavascriptInterface
		public void sendChallengeWithTyp(String type) {
			MyLog.i(TAG, "JS:sendChallengeWithTyp type=" + type);

			// Only the exact string "1" opens friend selection. Any other value, null included,
			// opens TowMinutuesHomeAcitivity.
			if ("1".equals(type)) {
				sendChangle();
			} else{//发送正常单词 
				startActivity(new Intent(MyChallengeWebActivity.this,TowMinutuesHomeAcitivity.class));
			}
		}

		@JavascriptInterface
		public void acceptWordChallengeWithInfo(String id) {
			MyLog.i(TAG, "JS:acceptWordChallengeWithInfo id=" + id);
			// The page's challenge id travels under "current_challenge_pk_id".
			Intent intoChallenge = new Intent(MyChallengeWebActivity.this,TowMinutuesHomeAcitivity.class);
			intoChallenge.putExtra("current_challenge_pk_id", id);
			startActivity(intoChallenge);
		}
		
		@JavascriptInterface
		public void acceptChallengeWithInfo(String str) {
			goToAcceptChallenge(str);
		}
	}
	private void goToAcceptChallenge(String str) {
		// The page must send at least seven "@@"-separated fields in this order: PK id, book id,
		// book name, lesson id, PK user id, PK score, lesson name. For example,
		// "p@@7@@b@@12@@u@@90@@n" gives bookid "7" and lessonid "12". Fewer fields throw an index
		// exception, and non-numeric ids throw when parsed below.
		String[] strings1 = str.split("@@");
	    ChangleMode ls = new ChangleMode();
		ls.PKid =strings1[0];
	    ls.bookid=strings1[1];
	    ls.bookname=strings1[2];
	    ls.lessonid=strings1[3];
	    ls.pkuserid=strings1[4];
	    ls.pkscore=strings1[5];
	    ls.lessname=strings1[6];
		int statues = DatabaseUtil.getLessonStatusByLog(((AccentZApplication) getApplication()).getDatabase(), Long.parseLong(ls.lessonid), Long.parseLong(ls.bookid));
		// A lesson status of 1 in the local log goes straight to follow practice. Any other status
		// opens LessonsActivity, which receives the same mode under "ls".
		if (statues==1) {

			goToAcceptChangle(ls);
		} else {
			startActivity(new Intent(MyChallengeWebActivity.this, LessonsActivity.class).putExtra("ls", ls));
		}
	}
	private void sendChangle() {
		ChangleMode changleMode = new ChangleMode();
		// The challenge mode is marked with kind 2 before it is handed to SelectFriendActivity.
		changleMode.kind = 2;
		Intent in = new Intent(MyChallengeWebActivity.this, SelectFriendActivity.class);
		in.putExtra("ChangleMode", changleMode);
		startActivity(in);
	}

	@Override
	protected void onResume() {
		// The reload runs on every resume, including the first one after onCreate, so the page
		// refreshes after the user returns from any screen opened here.
		myWebView.reload();
		super.onResume();
	}

	private void goToAcceptChangle(ChangleMode ls) {
		Intent in = new Intent(MyChallengeWebActivity.this,
				ChallengeFollowPractice.class);
		in.putExtra("changlemode", ls);
		startActivity(in);
	
	}
}
