/*
 * Routes a tapped push notification, identified by an integer type, to the screen it belongs to.
 * goToAcit sends the user to CoverActivity in two cases: when not logged in and
 * AccentZApplication.getActivity() returns null, or when the returned activity is CoverActivity or
 * LoginActivity. Otherwise it maps the type to a target class name, an optional page action and a
 * message type. It then reports the message type as read through ReadPushMessageTask and opens the
 * target. With no current activity it builds a stack rooted at HomeActivity; when the current
 * screen already shows that target, it replaces it.
 */
package com.raltadex.accentz2.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.raltadex.accentz2.FilmDubbingHomeWorkActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.MicroCourseWorkActivity;
import com.raltadex.accentz2.OnlineMockActivity;
import com.raltadex.accentz2.OnlineMockListActivity;
import com.raltadex.accentz2.PicViedoWorkActivity;
import com.raltadex.accentz2.ScoreManagerActivity;
import com.raltadex.accentz2.auditions.AuditionsListActivity;
import com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity;
import com.raltadex.accentz2.spell.SpellHomeActivity;
import com.raltadex.accentz2.task.ReadPushMessageTask;
import com.raltadex.im.MyChallengeWebActivity;
import com.raltadex.im.MyWebActivity;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.CoverActivity;
import com.raltadex.velranex.TTApplication;
import com.raltadex.velranex.login.ui.LoginActivity;

public class PushUtil {

	public static void goToAcit(int push_type, Context mContext) {
		// 1.听力知多少 2.听力大通关 3.视听说-说 4.视听说-听 5.视听说-读
		// 如果未登录 直接到登录界面
		Log.e("WXT", "类名===PushUtil===方法名===goToAcit: ===" + push_type);
		// mActivity comes from AccentZApplication.getActivity(); null here selects the
		// stack-building path at the end, non-null the single-intent path.
		Activity mActivity = ((AccentZApplication) mContext
				.getApplicationContext()).getActivity();
		// Example: auto-login off and getActivity() null gives CoverActivity; auto-login off but a
		// ScoreManagerActivity returned skips this branch and routes normally, since both halves
		// must hold. These checks run before the switch, so even an unknown type can open
		// CoverActivity.
		if ((!AccentZSharedPreferences.getAutoLogin(mContext) || AccentZSharedPreferences
				.getPushMessageCode(mContext) == null) && mActivity == null) {
			startAct(mContext, CoverActivity.class, null);
			return;
		} else if (mActivity instanceof CoverActivity
				|| mActivity instanceof LoginActivity) {
			startAct(mContext, CoverActivity.class, null);
			return;
		}

		String tagActivity = null;
		String action_h5 = null;
		String msgType = null;

		// Set when the returned activity is already of the target type; that screen is then
		// finished before the new one starts, so two copies don't pile up.
		boolean isNotOpenNewAct = false;

		// Each case fills tagActivity (a fully qualified class name loaded later with
		// Class.forName), msgType (sent to the read task) and, for web pages, action_h5, which is
		// passed as the intent_content extra.
		switch (push_type) {

		case 1:// 1听力知多少
		case 2:// 2听力大通关
		case 3:// 3视听说--说
		case 4:// 4视听说--听
		case 5:// 5视听说--读
		case 11:
			tagActivity = "com.raltadex.accentz2.ScoreManagerActivity";
			msgType = "homework#ListenExamHomeWork_listen#ListenExamHomeWork_speak#read_homeWork#W2mWordHomeWork#ListenExamHomeWork_fanshiting";
			if (mActivity != null && mActivity instanceof ScoreManagerActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 6:// 6拍照录视频作业
			tagActivity = "com.raltadex.accentz2.PicViedoWorkActivity";
			msgType = "VideoHomework";
			if (mActivity != null && mActivity instanceof PicViedoWorkActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 7:// 7影视配音作业
			tagActivity = "com.raltadex.accentz2.FilmDubbingHomeWorkActivity";
			msgType = "DubHomeWork";
			if (mActivity != null
					&& mActivity instanceof FilmDubbingHomeWorkActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 8:// 主任布置作业
			tagActivity = "com.raltadex.im.MyWebActivity";
			action_h5 = "gotoDirectorHomeWork.action";
			msgType = "msg_haveDirectorHomework";
			if (mActivity != null && mActivity instanceof MyWebActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 9:// AI作业
			tagActivity = "com.raltadex.im.MyWebActivity";
			// Example: version code 57 gives action_h5 gotoAIStudentH5.action?code=57; that whole
			// string is what gets compared later against an open MyWebActivity's extra.
			String clientVersion = String.valueOf(TTApplication.getInstance()
					.getAppVersionCode());
			action_h5 = "gotoAIStudentH5.action?code=" + clientVersion;
			msgType = "msg_haveAIHomework";
			if (mActivity != null && mActivity instanceof MyWebActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 10:// 微课作业
			tagActivity = "com.raltadex.accentz2.MicroCourseWorkActivity";
			msgType = "msg_ListenExamHomeWork_video";
			if (mActivity != null
					&& mActivity instanceof MicroCourseWorkActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 20:// 20单词拼写
			tagActivity = "com.raltadex.accentz2.spell.SpellHomeActivity";
			msgType = "WordTalentShow";
			if (mActivity != null && mActivity instanceof SpellHomeActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 21:// 21比赛报名
			tagActivity = "com.raltadex.accentz2.auditions.AuditionsListActivity";
			msgType = "definedMatch";
			if (mActivity != null
					&& mActivity instanceof AuditionsListActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 22:// 22影视配音大赛
			tagActivity = "com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity";
			msgType = "dubbingMatch";
			if (mActivity != null
					&& mActivity instanceof FilmDubbingMatchActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 23:// 23模考
			tagActivity = "com.raltadex.accentz2.OnlineMockListActivity";
			msgType = "OnlineExam";
			if (mActivity != null && mActivity instanceof OnlineMockListActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 26:// 26学生留言消息
			tagActivity = "com.raltadex.im.MyWebActivity";
			action_h5 = "intent_content_mySpace_leavemessage";
			msgType = "LeaveMsg";
			if (mActivity != null && mActivity instanceof MyWebActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 28:
		case 29:
			tagActivity = "com.raltadex.im.MyWebActivity";
			action_h5 = "intent_content_myMessage";
			msgType = "check#system";
			if (mActivity != null && mActivity instanceof MyWebActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 31:
		case 32:
			tagActivity = "com.raltadex.im.MyChallengeWebActivity";
			msgType = "pk";
			if (mActivity != null && mActivity instanceof MyChallengeWebActivity) {
				isNotOpenNewAct = true;
			}
			break;
		case 34:
			tagActivity = "com.raltadex.im.MyWebActivity";
			msgType = "kecheng";
			action_h5 = "gotoMyClassScheduleH5.action";
			if (mActivity != null && mActivity instanceof MyWebActivity) {
				isNotOpenNewAct = true;
			}
			break;

		// Unlisted types leave tagActivity null, so the method returns at the check below without
		// marking anything read or opening anything.
		default:
			break;

		}

		if (tagActivity == null) {
			return;
		}
		// 消息已读
		if (msgType != null && AccentZSharedPreferences.getStuId(mContext) != null) {
			// The read report is sent before navigation, so it still goes out if the class lookup
			// below throws; the listener ignores the result.
			new ReadPushMessageTask(mContext, AccentZSharedPreferences.getStuId(mContext),
					msgType, new ReadPushMessageTask.ReadPushMessageListener() {

						@Override
						public void OnReadPushMessage(String result) {
						}
					}).execute();
		}
		// 跳转 应该是在那离开 继续在那进入
		try {
			if (mActivity == null) {
				// Index 0 restarts the task at HomeActivity and index 1 is the target, so backing
				// out of the target lands on HomeActivity; the page action is put only on the
				// target.
				Intent[] appIntent = makeIntentStack(mContext, tagActivity);
				if (action_h5 != null) {
					appIntent[1].putExtra("intent_content", action_h5);
				}
				mContext.startActivities(appIntent);

			} else {
				if (isNotOpenNewAct) {
					// Several web targets share MyWebActivity, so the open one is finished only
					// when its intent_content equals the requested action; an open page showing
					// something else stays beneath the new one.
					if (mActivity instanceof MyWebActivity && action_h5 != null) {// 当前MyWebActivity的数据
						Intent intent = mActivity.getIntent();
						if (intent != null
								&& action_h5.equals(intent
										.getStringExtra("intent_content"))) {
							mActivity.finish();
						}
					} else {
						mActivity.finish();
					}
				}
				// Class.forName throws for a bad name; the catch below prints it and no screen
				// opens.
				startAct(mContext, Class.forName(tagActivity), action_h5);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static Intent[] makeIntentStack(Context context, String tagActivity) throws ClassNotFoundException {
		Intent[] intents = {Intent.makeRestartActivityTask(new ComponentName(context, HomeActivity.class)),
				new Intent(context, Class.forName(tagActivity))};
		return intents;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because mContext may be the application context, which
	 * cannot start an activity without it. A null class does nothing; a null content adds no
	 * extra.
	 */
	private static void startAct(Context mContext, Class<?> act, String content) {
		if (act != null) {
			Intent intent = new Intent(mContext, act);
			if (content != null) {
				intent.putExtra("intent_content", content);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}

	/**
	 * True for null or any of the listed screen types, false for every other activity.
	 */
	private static boolean needShowNewTask(Activity a) {
		boolean flag = false;
		if (a == null || a instanceof LoginActivity
				|| a instanceof CoverActivity || a instanceof ScoreManagerActivity
				|| a instanceof PicViedoWorkActivity
				|| a instanceof FilmDubbingHomeWorkActivity
				|| a instanceof MyWebActivity
				|| a instanceof MicroCourseWorkActivity
				|| a instanceof SpellHomeActivity || a instanceof AuditionsListActivity
				|| a instanceof FilmDubbingMatchActivity || a instanceof  OnlineMockActivity
				|| a instanceof MyChallengeWebActivity) {
			flag = true;
		}
		return flag;
	}

}
