/*
 * Lists entries to each homework list, and each click opens the matching screen. onCreate hides
 * the comment badge, then getCommentCount fetches push message counts asynchronously. showPoint
 * records whether the badge is shown. Opening the video and picture work clears the badge and
 * marks the messages read. The back button and the back key both go through backWithResult, which
 * returns showPoint to the caller.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.raltadex.accentz2.task.GetPushMessageTask;
import com.raltadex.accentz2.task.ReadPushMessageTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全部作业：按作业类别列出各作业列表的入口（同步训练、跟读/测试成绩、视频图文、微课、绘本、人机对话、
 * 配音、答题助手、在线模考）。视频图文作业有老师点评未看时（推送消息 msg_teacherCheckVideoImageWorkNum）
 * 其入口显示红点，看过后清除。作业黑板以请求码 923 打开本页，返回时带 "showPoint"（是否仍有未看点评）。
 */
public class WorkIndexActivity extends RaltadexBaseActivity implements View.OnClickListener {

	/** 老师点评了视频图文作业 */
	private static final String MSG_TEACHER_COMMENT = "msg_teacherCheckVideoImageWorkNum";

	private View commentPointView;
	/**
	 * Stays false until the counts arrive, so leaving before then reports no unread comments.
	 */
	private boolean showPoint = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_index);
		((TextView) findViewById(R.id.title_textView)).setText(R.string.work_index_title);
		findViewById(R.id.back_imgView).setOnClickListener(this);
		findViewById(R.id.rl_work_sync).setOnClickListener(this);
		findViewById(R.id.rl_work_score).setOnClickListener(this);
		findViewById(R.id.rl_work_picvideo).setOnClickListener(this);
		findViewById(R.id.rl_work_microcourse).setOnClickListener(this);
		findViewById(R.id.rl_work_picbook).setOnClickListener(this);
		findViewById(R.id.rl_work_renji).setOnClickListener(this);
		findViewById(R.id.rl_work_dubbing).setOnClickListener(this);
		findViewById(R.id.rl_work_assistant).setOnClickListener(this);
		findViewById(R.id.rl_work_mock).setOnClickListener(this);
		commentPointView = findViewById(R.id.iv_work_picvideo_point);
		commentPointView.setVisibility(View.GONE);
		getCommentCount();
	}

	/** 从推送消息数中取老师点评数 */
	private void getCommentCount() {
		new GetPushMessageTask(this, AccentZSharedPreferences.getStuId(this),
				AccentZSharedPreferences.getPushMessageCode(this), new GetPushMessageTask.GetPushMessageListener() {
			@Override
			public void OnGetPushMessage(String result) {
				int count = 0;
				try {
					JSONObject obj = new JSONObject(result);
					JSONArray data = obj.optJSONArray("data");
					if (data != null) {
						// If several entries match, the last one's count wins. Example:
						// {"messageType": MSG_TEACHER_COMMENT, "msgCount": 2} gives 2 and shows
						// the badge.
						for (int i = 0; i < data.length(); i++) {
							JSONObject item = data.getJSONObject(i);
							if (MSG_TEACHER_COMMENT.equals(item.optString("messageType"))) {
								count = item.optInt("msgCount");
							}
						}
					}
				} catch (Exception e) {
				}
				// Any parse error leaves count at 0, which hides the badge.
				showPoint = count > 0;
				commentPointView.setVisibility(showPoint ? View.VISIBLE : View.GONE);
			}
		}).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				backWithResult();
				break;
			case R.id.rl_work_sync:
				startActivity(new Intent(this, SyncHomeWorkActivity.class));
				break;
			case R.id.rl_work_score:
				startActivity(new Intent(this, ScoreManagerActivity.class));
				break;
			case R.id.rl_work_picvideo:
				// The badge is cleared locally before the read request is sent, and that request's
				// result is ignored.
				if (showPoint) {
					// 进入即视为已看过点评
					showPoint = false;
					commentPointView.setVisibility(View.GONE);
					new ReadPushMessageTask(this, AccentZSharedPreferences.getStuId(this), MSG_TEACHER_COMMENT,
							new ReadPushMessageTask.ReadPushMessageListener() {
								@Override
								public void OnReadPushMessage(String result) {
								}
							}).execute();
				}
				// Opens whether or not there were unread comments.
				startActivity(new Intent(this, PicViedoWorkActivity.class));
				break;
			case R.id.rl_work_microcourse:
				startActivity(new Intent(this, MicroCourseWorkActivity.class));
				break;
			case R.id.rl_work_picbook:
				startActivity(new Intent(this, PicBookWorkActivity.class));
				break;
			case R.id.rl_work_renji:
				startActivity(new Intent(this, RenjiWorkActivity.class));
				break;
			case R.id.rl_work_dubbing:
				startActivity(new Intent(this, FilmDubbingHomeWorkActivity.class));
				break;
			case R.id.rl_work_assistant:
				startActivity(new Intent(this, AssistantHomeWorkActivity.class));
				break;
			case R.id.rl_work_mock:
				startActivity(new Intent(this, OnlineMockListActivity.class));
				break;
			default:
				break;
		}
	}

	private void backWithResult() {
		Intent data = new Intent();
		data.putExtra("showPoint", showPoint);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Intercepts the back key so the result is always set; returning true stops the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
