/*
 * Reuses the whole follow-reading flow and replaces only its ending. The challenge's book and
 * lesson are written into preferences, and homework state is cleared, before the parent's onCreate
 * loads the lesson from them. When the lesson finishes, onLessonFinished picks one of three
 * outcomes from the challenge data, and onUploadAgain repeats the same choice for the retry
 * button. challengeSent blocks a second send once one has succeeded.
 */
package com.raltadex.accentz2.practice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.SelectFriendActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.raltadex.accentz2.util.CommonUtil;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 跟读挑战（PK）：extra "changlemode"（ChangleMode）给出课本、课和挑战。读法与跟读相同，
 * 读完后：应战（有 PKid，对方分数 pkscore）时比较双方分数并把自己的分数交给服务器；
 * 发起挑战（kind 2，已选好友 sendPkUserid）时把这次的分数作为挑战发给好友；
 * 其余（kind 0、1）时可以去选好友发起挑战。挑战都走 initChallengeForPhone。
 */
public class ChallengeFollowPractice extends FollowPractice {

	private ChangleMode changleMode;
	private boolean challengeSent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read and applied before super.onCreate, because the parent's onCreate loads the lesson
		// from the stored book and lesson ids.
		changleMode = (ChangleMode) getIntent().getSerializableExtra("changlemode");
		if (changleMode != null) {
			try {
				// A non-numeric id is logged and leaves the previously stored ids in place.
				AccentZSharedPreferences.setBookID(this, Long.parseLong(changleMode.bookid));
				AccentZSharedPreferences.setLessonID(this, Long.parseLong(changleMode.lessonid));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (!TextUtils.isEmpty(changleMode.bookname)) {
				AccentZSharedPreferences.setBookName(this, changleMode.bookname);
			}
			if (!TextUtils.isEmpty(changleMode.lessname)) {
				AccentZSharedPreferences.setLessonName(this, changleMode.lessname);
			}
		}
		// 挑战读的是自己选的课，不是作业
		((AccentZApplication) getApplicationContext()).setHomeWorks(null);
		// With no homework set, the parent's loadLesson takes the plain-lesson branch instead of
		// reading a homework's book.
		AccentZApplication.getInstance().setOneHomework(null);
		super.onCreate(savedInstanceState);
		// Checked after super.onCreate, so the parent has already run on whatever lesson was
		// stored before this screen closes.
		if (changleMode == null) {
			ToastUtils.show(this, getString(R.string.practice_notice4));
			finish();
			return;
		}
		((TextView) findViewById(R.id.title_textView)).setText(R.string.practice_challenge_title);
		TextView info = (TextView) findViewById(R.id.follow_challenge_info);
		info.setVisibility(View.VISIBLE);
		if (isAccepting()) {
			info.setText(getString(R.string.practice_challenge_accept_info, changleMode.pkscore));
		} else if (changleMode.kind == 2) {
			info.setText(R.string.practice_challenge_send_info);
		} else {
			info.setText(R.string.practice_challenge_study_info);
		}
	}

	/** 有挑战 id 和对方的分数：在应战 */
	private boolean isAccepting() {
		// kind 2 is never accepting, even when PKid and pkscore are present.
		return changleMode != null && !TextUtils.isEmpty(changleMode.PKid) && !TextUtils.isEmpty(changleMode.pkscore)
				&& changleMode.kind != 2;
	}

	@Override
	protected boolean standalone() {
		// Makes the parent show this screen's own title bar and lets the back key and the result
		// back button close it.
		return true;
	}

	@Override
	protected void onLessonFinished() {
		// Reset so each finished reading can send its own score again.
		challengeSent = false;
		if (isAccepting()) {
			int other = 0;
			try {
				// Decimal scores are truncated: "87.6" becomes 87; unparsable text counts as 0.
				other = (int) Float.parseFloat(changleMode.pkscore);
			} catch (NumberFormatException e) {
				other = 0;
			}
			// With lessonScore 88 against 87 the win text shows; equal scores show the draw text.
			int text = lessonScore > other ? R.string.practice_challenge_win
					: lessonScore == other ? R.string.practice_challenge_draw : R.string.practice_challenge_lose;
			resultDetailTView.setText(getString(text, lessonScore, other));
			sendChallenge(changleMode.pkuserid, changleMode.PKid);
		} else if (changleMode.kind == 2 && !TextUtils.isEmpty(changleMode.sendPkUserid)) {
			sendChallenge(changleMode.sendPkUserid, changleMode.sendPkid);
		} else {
			// No challenge to answer or send: the upload button is relabelled to invite a friend,
			// which onUploadAgain handles.
			resultUploadTView.setText("");
			resultUploadBtn.setText(R.string.practice_challenge_friend);
			resultUploadBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onUploadAgain() {
		if (isAccepting()) {
			sendChallenge(changleMode.pkuserid, changleMode.PKid);
		} else if (changleMode.kind == 2 && !TextUtils.isEmpty(changleMode.sendPkUserid)) {
			sendChallenge(changleMode.sendPkUserid, changleMode.sendPkid);
		} else {
			// 选好友发起挑战
			ChangleMode mode = new ChangleMode();
			mode.kind = 1;
			mode.bookid = changleMode.bookid;
			mode.bookname = changleMode.bookname;
			mode.lessonid = changleMode.lessonid;
			mode.lessname = changleMode.lessname;
			mode.sendPkid = changleMode.PKid;
			mode.sendPkScore = String.valueOf(lessonScore);
			startActivity(new Intent(this, SelectFriendActivity.class).putExtra("ChangleMode", mode));
		}
	}

	/** 把这次的分数交给服务器：应战时对方为发起人，发起时对方为选的好友 */
	private void sendChallenge(String friendId, String pkId) {
		// Ignored after a successful send; a failed send leaves this false so the retry button can
		// call again.
		if (challengeSent) {
			return;
		}
		resultUploadTView.setText(R.string.practice_uploading);
		resultUploadBtn.setVisibility(View.GONE);
		// Values are positional: friend, own student id, challenge id, book, lesson, score,
		// domain.
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(friendId == null ? "" : friendId);
		lis.add(AccentZSharedPreferences.getStuId(this));
		lis.add(pkId == null ? "" : pkId);
		lis.add(changleMode.bookid);
		lis.add(changleMode.lessonid);
		lis.add(String.valueOf(lessonScore));
		lis.add(AccentZSharedPreferences.getDomain(this));
		utils.send(HttpRequest.HttpMethod.GET, getRequestBody("initChallengeForPhone", lis), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				boolean ok = false;
				try {
					// Here success is status 1; a parse failure counts as failure.
					ok = new JSONObject(CommonUtil.getRealJson(responseInfo.result)).optInt("status") == 1;
				} catch (Exception e) {
					ok = false;
				}
				challengeDone(ok);
			}

			@Override
			public void onFailure(HttpException e, String s) {
				challengeDone(false);
			}
		});
	}

	private void challengeDone(boolean ok) {
		challengeSent = ok;
		// The retry button is shown only after a failure, relabelled to upload again.
		resultUploadTView.setText(ok ? (isAccepting() ? R.string.practice_challenge_answered : R.string.practice_challenge_sent)
				: R.string.practice_challenge_failed);
		resultUploadBtn.setText(R.string.practice_upload_again);
		resultUploadBtn.setVisibility(ok ? View.GONE : View.VISIBLE);
	}
}
