/*
 * Screen shown to a guest after registration. It displays a message built from the stored user
 * name. When the default button is tapped, it opens HomeActivity, broadcasts the end of login,
 * writes the new account and fixed demo-school settings into AccentZSharedPreferences, and closes.
 * loginIm logs into the EaseMob chat server and reports back through the shared static handler,
 * whose success case leads into the same onHXLoginSuccess path. processContacts and setUserHearder
 * fetch the chat contacts, give each an index header and store them both in the application and in
 * the UserDao database.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.UserModel;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.emchat.db.UserDao;
import com.raltadex.im.model.User;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

/**
 * 注册成功后在游客登录后的显示页面
 */
public class ReigistSuccessfulAcitivity extends RaltadexBaseActivity {
	private Context mContext;
	private TextView tv_regist_tisi_size;
	private Button bt_defult;
	private ImageView back_button;
	private String username, password, studentId;
	/**
	 * Static and replaced on each onCreate, so loginIm's callbacks post to the handler of the most
	 * recently created instance; it closes the progress dialog before acting on msg.what.
	 */
	private static Handler handler;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.reigist_info_activity);
		mContext = this;
		tv_regist_tisi_size = (TextView) findViewById(R.id.tv_regist_tisi_size);
		bt_defult = (Button) findViewById(R.id.bt_defult);
		back_button = (ImageView) findViewById(R.id.back_imgView);
		TextView title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("在游客域注册");
		// The notice text is formatted from the user name already stored in preferences, not from
		// the userName extra read below.
		tv_regist_tisi_size.setText(String.format(mContext.getResources()
				.getString(R.string.register_info),
				AccentZSharedPreferences.getUserName(mContext)));
		// These three extras are only kept here; saveUserMsg writes them to preferences when the
		// user continues, and a missing extra arrives as null.
		username = getIntent().getStringExtra("userName");
		password = getIntent().getStringExtra("password");
		studentId = getIntent().getStringExtra("studentId");
		bt_defult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes straight to the success path with an empty chat id, without waiting for a
				// chat login.
				onHXLoginSuccess("");
			}
		});
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ShowDialogUtil.closeProgress();
				// 0 carries the chat id in msg.obj from loginIm's onSuccess; -1 is its error case,
				// and the error text in msg.obj is not shown.
				switch (msg.what) {
				case 0:
					onHXLoginSuccess(msg.obj.toString());
					break;
				case -1:
					ToastUtils.show(mContext, "聊天功能没有准备好,请稍后重试");
					break;
				default:
					break;
				}
			}
		};

	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 手动統計页面
		MobclickAgent.onResume(mContext); // 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP so activities above an existing
	 * HomeActivity are cleared, sends FINISH_LOGIN_ACTION through lbm, saves the account, then
	 * finishes. Any exception in these steps is printed and logged, and unless the activity is
	 * already finishing a toast says chat is not ready.
	 */
	private void onHXLoginSuccess(String emId) {
		try {
			Intent intent4Login = new Intent();
			intent4Login.setClass(this, HomeActivity.class);
			intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent4Login.putExtra("longin", "4login");
			Intent intent = new Intent();
			intent.setAction(LoginActivity.FINISH_LOGIN_ACTION);
			lbm.sendBroadcast(intent);
			startActivity(intent4Login);
			// startActivity only schedules the launch, so the preferences written here are in
			// place before HomeActivity is created on the main thread.
			saveUserMsg(username, password, studentId);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			if (!isFinishing())
				Toast.makeText(mContext, "聊天功能没有准备好,请稍后重试", Toast.LENGTH_SHORT).show();
			MyLog.d("main", "登陆聊天服务器失败！");
		}
	}

	/**
	 * The chat id is domain + "_" + student id, e.g. "velranex" and "123" give "velranex_123". The
	 * result code is stored in preferences: 0 on success, otherwise the error code.
	 */
	private void loginIm() {
		// The dialog opened here is closed by the handler when either callback posts its message.
		ShowDialogUtil.showProress(mContext, "正在初始化及时通讯功能...");
		String domain = AccentZSharedPreferences.getDomain(this);
		String userId = AccentZSharedPreferences.getStuId(this);
		String emId = domain + "_" + userId;
		// The callbacks post to handler instead of calling onHXLoginSuccess directly, so the
		// screen change runs on the thread that created the handler in onCreate.
		EMChatManager.getInstance().login(emId, "1234456", new EMCallBack() {

			@Override
			public void onSuccess() {
				AccentZSharedPreferences.setHuanxinCode(
						ReigistSuccessfulAcitivity.this, 0);
				Message msg = new Message();
				msg.what = 0;
				msg.obj = emId;
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int code, String arg1) {
				AccentZSharedPreferences.setHuanxinCode(
						ReigistSuccessfulAcitivity.this, code);
				// The error code is stored even when the activity is finishing; only the message
				// to the handler is skipped.
				if (!isFinishing()) {
					Message msg = new Message();
					msg.what = -1;
					msg.obj = arg1;
					handler.sendMessage(msg);
				}

			}
		});
		// The analytics event is logged as soon as login is requested, before either callback
		// runs, with the chat id as its only attribute.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("domain_userId", emId);
		MobclickAgent.onEvent(mContext, "hx_login_reigistSuccess", map);

	}

	/**
	 * Each contact name becomes a User with only username and header set; because the map is keyed
	 * by name, a repeated name keeps just its last User. The map goes to application memory first,
	 * then its values are saved through UserDao.
	 */
	private void processContacts() throws EaseMobException {
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
		Map<String, User> userlist = new HashMap<String, User>();
		User user = null;
		for (String username : usernames) {
			user = new User();
			user.setUsername(username);
			setUserHearder(username, user);
			userlist.put(username, user);
		}
		// 存入内存
		AccentZApplication.getInstance().setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		List<User> users = new ArrayList<User>(userlist.values());
		dao.saveContactList(users);

	}

	/**
	 * 设置hearder属性，方便通讯中对联系人按header分类显示，以及通过右侧ABCD...字母栏快速定位联系人
	 * 
	 * @param username
	 * @param user
	 */
	@SuppressLint("DefaultLocale")
	protected void setUserHearder(String username, User user) {
		// A user built in processContacts has no nick, so there the header comes from the
		// username. headerName must be non-empty, since its first character is read.
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The special entry gets an empty header and a leading digit gives "#". Otherwise the
		// first character is converted by HanziToPinyin, the first letter of its target is
		// upper-cased, and anything outside a to z after lower-casing falls back to "#".
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}

	/**
	 * 保存用户信息
	 * 
	 * @param username
	 * @param pwd
	 * @param userid
	 */
	private void saveUserMsg(String username, String pwd, String userid) {
		// The school, domain, place names and book and lesson ids are fixed values for the guest
		// space; only the password, name and student id come from the intent.
		AccentZSharedPreferences.setSchoolUrl(this,"http://school.example/");
		AccentZSharedPreferences.setClassTrialState(this, "2");
		AccentZSharedPreferences.setSchoolId(this, "demoschool");
		AccentZSharedPreferences.setDomain(this, "demoschool");
		AccentZSharedPreferences.setUserPwd(this, pwd);
		AccentZSharedPreferences.setStuName(this, username);
		AccentZSharedPreferences.setUserName(this, username);

		AccentZSharedPreferences.setDomainName(this, "口语100");
		AccentZSharedPreferences.setProvinceName(this, "口语100");
		AccentZSharedPreferences.setCityName(this, "口语100");
		AccentZSharedPreferences.setAreaName(this, "口语100");
		AccentZSharedPreferences.setSchoolName(this, "口语100自主空间");
		AccentZSharedPreferences.setAlias(this, username);
		AccentZSharedPreferences.setStuId(this, userid);
		AccentZSharedPreferences.setBookID(this, 59);
		AccentZSharedPreferences.setLessonID(this, 896);
		AccentZSharedPreferences.remove(this, "user_className ");
		// The cache time is the current epoch milliseconds stored as a string.
		AccentZSharedPreferences.setSchoolUrlCasheTime(this,
				System.currentTimeMillis() + "");
		// getCurrentUserModel reads alias, place names, school and domain back from preferences,
		// so it must run after the setters above or it would capture the previous account's
		// values.
		AccentZSharedPreferences.saveUserInfoForChangeAcount(this,
				getCurrentUserModel());
		AccentZSharedPreferences.setToken(this, "");
	}

	/**
	 * Builds the account snapshot for saveUserInfoForChangeAcount. The id and password come from
	 * the intent fields and the rest from preferences. It is marked as the current user, with
	 * automatic check off and a placeholder class name.
	 */
	private UserModel getCurrentUserModel() {
		UserModel userModel = new UserModel();
		userModel.userid = studentId;
		userModel.username = AccentZSharedPreferences.getAlias(this);
		userModel.province = AccentZSharedPreferences.getProvinceName(this);
		userModel.city = AccentZSharedPreferences.getCityName(this);
		userModel.area = AccentZSharedPreferences.getAreaName(this);
		userModel.isCurrentUser = true;
		userModel.shoocl = AccentZSharedPreferences.getSchoolName(this);
		userModel.shooclUrl = AccentZSharedPreferences.getSchoolUrl(this);
		userModel.isAutoChecked = false;
		userModel.domain = AccentZSharedPreferences.getDomain(this);
		userModel.className = "班级--";
		userModel.usePassword = password;
		userModel.time = System.currentTimeMillis();
		return userModel;
	}

}
