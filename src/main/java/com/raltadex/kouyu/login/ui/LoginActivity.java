/*
 * Runs the student login screen: the user picks a school and enters an account, the input is
 * validated and stored, and a background task posts the login. On success it copies the returned
 * profile and feature switches into AccentZSharedPreferences and opens HomeActivity. In
 * add-account mode, marked by the login button reading "添加", a verified account is appended to the
 * saved switch-account list instead. Scanning a QR code logs in against the server named in the
 * code, and password recovery looks up a parent phone. Most state lives in preferences, so the
 * order in which methods write and read them matters.
 */
package com.raltadex.kouyu.login.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.BaseSpinnerDataActivity;
import com.raltadex.accentz2.BindPhoneActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.RegisterActivitykouyu;
import com.raltadex.accentz2.data.result.LoginInfoBean;
import com.raltadex.accentz2.data.result.LoginUser;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.UserModel;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DeviceUtils;
import com.raltadex.accentz2.util.RomUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.emchat.db.UserDao;
import com.raltadex.im.model.User;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.kouyu.login.bean.LoginQRCode;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import google.zxing.sacn.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both listener interfaces itself, so onCreate and initView can pass this to the
 * checkbox and to every plain click target; the two scan views reach onViewClicked through the
 * generated injector instead.
 */
public class LoginActivity extends BaseSpinnerDataActivity implements
		OnCheckedChangeListener, OnClickListener {
	public static final String DEFAULT_PASSWORD = "1234456";
	public static final String TAG = "login";
	private TextView mLoginButton;
	protected EditText mUserNameEditText; // 用户名
	protected EditText mPasswordEditText; // 用户密码
	private CheckBox mAutoLoginCheckBox; // 保存密码自动登录复选框
	private TextView mSchoolSpinner; // 选择学校
	private TextView redWord;
	private ImageView back_imgView;
	private RelativeLayout ll_already_select,ll_forget;
	private TextView tv_change_schools,tv_forgetPass;
	private TextView tv_already_schools;
	protected String mProvinceName;
	protected String mCityName;
	protected String mSchoolName;
	protected String mAreaName;
	protected String mUserName;
	protected String mUserPwd;
	private Context context;
	private TextView nmdl;
	/**
	 * Only hidePopwindow uses this field; showPopWindow keeps its popup in a local variable.
	 */
	private PopupWindow mPopupWindow;
	private ListView listView;
	private PupwindowAdaper pupwindowAdaper;
	private TextView quickRegister;
	/**
	 * Request code that links the CaptureActivity launch in onRequestPermissionSuccess to the scan
	 * branch of onActivityResult.
	 */
	private final static int SCANNIN_GREQUEST_CODE = 100;
	/**
	 * Filled by ButterKnife.inject in onCreate, so it is null before that call and after the
	 * injector's reset.
	 */
	@InjectView(R.id.scanCodeLogin_des_imgView)
	RelativeLayout scanCodeLoginDesImgView;
	@InjectView(R.id.scanCodeLogin_tView)
	TextView scanCodeLoginTView;
	private UserModel changeUser; // 账号切换用户
	private Gson gson;
	private boolean autoLoginflag = false; // 自动登录开关flag
	/**
	 * Counts password failures for the life of this activity; showPasswordErrorDialog increments
	 * it and shows the recovery button only from the third failure on.
	 */
	private int num_error = 0; // 登录错误次数
	ArrayList<UserModel> userList;
	/**
	 * Read from an intent extra in onCreate, so it is null when the extra is absent; onCreate
	 * checks for that before unboxing.
	 */
	public Boolean add_acount = false; // 添加账号
	private ArrayList<LoginInfoBean> threeColumnLoginInfo = new ArrayList<>();
	/**
	 * The school last returned by LoginSelectSchoolActivity; saveAddInfoForChangeAcount copies its
	 * province, city, district, URL and name into a new account entry only when it is non-null.
	 */
	School shool = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.e("MAC","唯一标识："+DeviceUtils.getUniqueId(this));
		// Keeps the keyboard closed on entry, and pans the window rather than resizing it when the
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		context = this;
		gson = new Gson();
		// The finish receiver is registered before the layout exists and unregistered in
		// onDestroy, so another screen can broadcast FINISH_LOGIN_ACTION to close this one at any
		// point after creation.
		registerBoradcastReceiver();
		setContentView(R.layout.new_login);
		// Injection must follow setContentView, because the injector searches the inflated layout
		// for the two scan views.
		ButterKnife.inject(this);
		findView();
		//首次进来强制清除，当前存储。
		if(AccentZSharedPreferences.getShoolUrlCasheTime(this).equals("-1"))
			AccentZSharedPreferences.resetSchoolInfo(this);
		// A stored cache time of "-1" resets the school info first. Then any cache older than 7 *
		// 24 * 60 * 60 * 1000 * 2 = 1,209,600,000 ms, which is fourteen days, is reset as well.
		// That product still fits in an int, whose maximum is 2,147,483,647.
		if((System.currentTimeMillis() - Long.parseLong(AccentZSharedPreferences.getShoolUrlCasheTime(this)))>=(7 * 24 * 60 * 60 * 1000*2))
			AccentZSharedPreferences.resetSchoolInfo(this);
		// An account chosen from the switch list arrives as "changeUser", and its saved time stamp
		// decides whether it is restored. No time stamp, or one under fourteen days old, is
		// written back through Commutil.saveLoginInfo. An older stamp shows an expiry dialog and
		// resets the school info, so the user has to log in again.
		changeUser = (UserModel) getIntent().getSerializableExtra("changeUser");
		if (changeUser != null) {
			if(changeUser.time == null){
				Commutil.saveLoginInfo(changeUser,LoginActivity.this);
			} else if (System.currentTimeMillis() - changeUser.time > (7 * 24 * 60 * 60 * 1000*2)){
				MyDialogUtils.showOnButonDialog(this, "确认", "用户信息已失效，请重新登录", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyDialogUtils.closeOneBtnDialog();
					}
				});
				AccentZSharedPreferences.resetSchoolInfo(this);
			} else {
				Commutil.saveLoginInfo(changeUser,LoginActivity.this);
			}
		}
		// initView must run before initShow and before the checkbox is read below, because it may
		// clear the auto-login preference that both of them read.
		initView();
		initShow();
		// An explicit "autoLoginflag" extra overrides the checkbox; without it, auto-login follows
		// the state initView restored from preferences.
		if(getIntent().getSerializableExtra("autoLoginflag") != null){
			Utils.Logs(getClass(), "close autologin");
			autoLoginflag = (Boolean) getIntent().getSerializableExtra("autoLoginflag");
		} else {
			autoLoginflag = mAutoLoginCheckBox.isChecked();
		}

		add_acount = (Boolean) getIntent().getSerializableExtra("add_acount");
		// Add-account mode unticks auto-login and blanks both fields, so the auto-login test below
		// cannot pass in this mode.
		if (add_acount != null && add_acount == true) {
			LoginActivity.this.setAcount(add_acount);
			mAutoLoginCheckBox.setChecked(false);
			changeAddAcountAct();
		}
		// Auto-login needs the flag, the ticked box and both fields filled. tryLogin(true)
		// re-stores the typed name and password, and the task then reads the school id, name and
		// password back from preferences, so tryLogin must run first.
		if (autoLoginflag && mAutoLoginCheckBox.isChecked() && !mUserNameEditText.getText().toString().equals("")
				&& !mPasswordEditText.getText().toString().equals("")) {
			ShowDialogUtil.showProress(LoginActivity.this, "正在登录中,请稍后......");
			redWord.setText(" ");
			tryLogin(true);
			new GetLoginTask().execute(AccentZSharedPreferences.getSchoolId(context),
			AccentZSharedPreferences.getLoginName(context),
					AccentZSharedPreferences.getLoginPwd(context));
		}
		redWord.setText("");
		// First-run is cleared on every creation of this screen, whatever the login outcome.
		AccentZSharedPreferences.setFirstRun(context, false);
		// Even when a network is reported, MyAsyncTask checks that a network time can actually be
		// fetched, and shows the no-network dialog if not. Afterwards setIsCrcode(1) marks a
		// normal session; a successful QR login changes it to 2.
		if (NetworkUtils.checkNetworkConnection(this)){
			new MyAsyncTask().execute(0);
		}
		((AccentZApplication) getApplicationContext()).setIsCrcode(1);
	}

	/**
	 * Switches the screen into add-account mode. The "添加" label is not cosmetic: login() and
	 * GetLoginTask compare the button text against it to choose the add-account path, and the
	 * school chooser replaces the already-selected row.
	 */
	private void changeAddAcountAct() {
		back_imgView.setVisibility(View.VISIBLE);
		mLoginButton.setText("添加");
		ll_forget.setVisibility(View.GONE);
		tv_forgetPass.setVisibility(View.GONE);
		ll_already_select.setVisibility(View.GONE);
		mSchoolSpinner.setVisibility(View.VISIBLE);
		mUserNameEditText.setText("");
		mPasswordEditText.setText("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟应用统计
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		// Page start and resume are reported together here and mirrored in onPause, so each visit
		// is measured between the two calls.
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟应用统计
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(context);
	}


	/**
	 * Only looks views up; apart from the forgot-password link, listeners are attached later in
	 * initView.
	 */
	private void findView() {
		mSchoolSpinner = (TextView) findViewById(R.id.tv_spinner_schools);
		redWord = (TextView) findViewById(R.id.redWord);
		mUserNameEditText = (EditText) findViewById(R.id.et_username);
		mPasswordEditText = (EditText) findViewById(R.id.et_password);
		mAutoLoginCheckBox = (CheckBox) findViewById(R.id.cb_autologin);
		mLoginButton = (TextView) findViewById(R.id.btn_login);
		quickRegister = (TextView) findViewById(R.id.quickRegister);
		tv_change_schools = (TextView) findViewById(R.id.tv_change_schools);
		nmdl = (TextView) findViewById(R.id.nmdl);
		back_imgView = (ImageView) findViewById(R.id.back_imgView);
		ll_forget = (RelativeLayout) findViewById(R.id.ll_forget);
		ll_already_select = (RelativeLayout) findViewById(R.id.ll_already_select);
		tv_already_schools = (TextView) findViewById(R.id.tv_already_schools);
		tv_forgetPass = (TextView) findViewById(R.id.tv_forgetPass);
		tv_forgetPass.setOnClickListener(this);
		quickRegister.setVisibility(View.VISIBLE);
	}

	// 初始化控件
	private void initView() {
		// Clearing auto-login here must come before the checkbox is restored from the same
		// preference below. After a password change the box therefore starts unticked, and
		// initShow leaves the password field empty.
		if (getIntent().getBooleanExtra("isFromChangePwd", false)) {
			// 修改过密码后只清理自动登录标志
			AccentZSharedPreferences.setAutoLogin(context, false);
		}
		mLoginButton.setOnClickListener(this);
		nmdl.setOnClickListener(this);
		tv_change_schools.setOnClickListener(this);
		mSchoolSpinner.setOnClickListener(this);
		quickRegister.setOnClickListener(this);
		back_imgView.setOnClickListener(this);
		// The state is set before the listener is attached, so this restore does not write the
		// same value back through onCheckedChanged.
		mAutoLoginCheckBox.setChecked(AccentZSharedPreferences
				.getAutoLogin(context));
		mAutoLoginCheckBox.setOnCheckedChangeListener(this);
		// Any editor action on the password field, including the keyboard's done key, only hides
		// the keyboard and consumes the event; it does not start a login.
		mPasswordEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						hideKeyboard();
						return true;
					}
				});
		// The selected-school row needs both a stored school name and a stored domain. Otherwise
		// the chooser is shown and the saved login name and password are blanked.
		if(!TextUtils.isEmpty(AccentZSharedPreferences.getSchoolName(this)) && !TextUtils.isEmpty(AccentZSharedPreferences.getDomain(this))){
			ll_already_select.setVisibility(View.VISIBLE);
			mSchoolSpinner.setVisibility(View.GONE);
			tv_already_schools.setText(AccentZSharedPreferences.getSchoolName(this));
		} else {
			ll_already_select.setVisibility(View.GONE);
			mSchoolSpinner.setVisibility(View.VISIBLE);
			AccentZSharedPreferences.setLoginName(this,"");
			AccentZSharedPreferences.setLoginPwd(context,"");
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// In add-account mode the tick is not persisted; it is read later only into the new
		// entry's isAutoChecked.
		if (!isAdd) {
			AccentZSharedPreferences.setAutoLogin(context, isChecked);
		}
	}

	/**
	 * Restores the cached region names and the last login name. The password is filled in only
	 * when auto-login is on, so a user who turned it off must retype it.
	 */
	private void initShow() {
		mProvinceName = AccentZSharedPreferences.getProvinceName(context);
		mCityName = AccentZSharedPreferences.getCityName(context);
		mSchoolName = AccentZSharedPreferences.getSchoolName(context);
		mAreaName = AccentZSharedPreferences.getAreaName(context);
		mUserNameEditText.setText(AccentZSharedPreferences.getLoginName(context));
		if (AccentZSharedPreferences.getAutoLogin(context)) {
			mPasswordEditText.setText(AccentZSharedPreferences.getLoginPwd(context));
		} else {
			mPasswordEditText.setText("");
		}
		redWord.setText(" ");
	}
	/**
	 * Only a showing window is dismissed and nulled, and dismissal errors are swallowed, so
	 * calling this again is a no-op.
	 */
	private void hidePopwindow(){
		if(mPopupWindow != null && mPopupWindow.isShowing()){
			try{
				mPopupWindow.dismiss();
			}catch (Exception e){}
			mPopupWindow  = null;
		}
	}

	/**
	 * 注册dialog
	 */
	private void registerDialog() {
		// Warns that registering places the account outside the user's school. Only the positive
		// button opens RegisterActivitykouyu, and neither back nor an outside tap cancels the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "如果您的学校已经开通口语100，请直接选择您的学校登录而不必注册。" +
				"继续注册会注册到您学校之外的一个散客通用域去。您还确定注册吗？";
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setPositiveButton("继续在新域注册", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{dialog.dismiss();}catch (Exception e){}
				Intent intentRegister = new Intent(LoginActivity.this, RegisterActivitykouyu.class);
				startActivity(intentRegister);
			}
		});
		builder.setNegativeButton("返回选择我的学校", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{dialog.dismiss();}catch (Exception e){}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
		// Called after show() because the dialog's buttons exist only once it is shown.
		Commutil.setDialogButtonCenter(dialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView:
			onBackPressed();
			break;
		// The spinner and the change-school link open the same chooser with the same request code;
		// onActivityResult handles the answer.
		case R.id.tv_spinner_schools: // 选择学校省市区
			startActivityForResult(
					new Intent(this, LoginSelectSchoolActivity.class)
							.putExtra("isAdd", isAdd), LoginSelectSchoolActivity.SELECT_SHOOCH);
			break;
		case R.id.btn_login://登录
			login();
			break;
		case R.id.tv_forgetPass://忘记密码
			// tryLogin(false) checks the school and user name but not the password. It also stores
			// the typed name in mUserName, which forgetPassword then reads.
			if (tryLogin(false)) {
				forgetPassword();
			}
			break;
		case R.id.quickRegister:
			// 注册，弹出对话框
				registerDialog();
			break;
		// Leaves this screen without credentials. It clears the password field, the auto-login
		// tick and preference, the saved password and the class trial state, and drops feedback
		// state if a password was stored. It then brings HomeActivity to the top with "longin" set
		// to "nmdl".
		case R.id.nmdl: {
			mPasswordEditText.setText("");
			// 切换登陆，不自动登录
			mAutoLoginCheckBox.setChecked(false);
			//切换用户，清楚本地反馈过的缓存，
			if(AccentZSharedPreferences.getLoginPwd(getApplicationContext())!=null)
				AccentZSharedPreferences.clearFeedbackState(getApplicationContext());
			AccentZSharedPreferences.setLoginPwd(context,null);
			AccentZSharedPreferences.setAutoLogin(context, false);
			AccentZSharedPreferences.setClassTrialState(context, null);
			Intent intent4Login = new Intent();
			intent4Login.setClass(this, HomeActivity.class);
			intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent4Login.putExtra("longin", "nmdl");
			startActivity(intent4Login);
			finish();
		}
			break;
		case R.id.tv_change_schools: // 切换学校登录
			startActivityForResult(
					new Intent(this, LoginSelectSchoolActivity.class)
							.putExtra("isAdd", isAdd), LoginSelectSchoolActivity.SELECT_SHOOCH);
			break;
		}
	}

	/**
	 * 登录
	 */
	private void login() {
        // The button label decides the path: a normal login validates, stores and posts the
        // credentials, while "添加" runs the add-account checks.
        redWord.setText(" ");
        if (NetworkUtils.checkNetworkConnection(LoginActivity.this)) {
            if (!mLoginButton.getText().toString().equals("添加")) {
                // GetLoginTask receives the values tryLogin has just stored, in the order school
                // id, login name, password; doInBackground places them in its request as
                // params[0], params[1] and params[2].
                if (tryLogin(true)) {
                    ShowDialogUtil.showProress(LoginActivity.this, "正在登录中,请稍后...");
                    new GetLoginTask().execute(AccentZSharedPreferences.getSchoolId(context),
							AccentZSharedPreferences.getLoginName(context),
                            AccentZSharedPreferences.getLoginPwd(context));
                } else {
                    ToastUtils.show(LoginActivity.this, "本地登录信息已经失效，请重新选择省市，重新登录~");
                }
            } else {
                /**添加账号操作**/
                if (tryLogin(true, 1)) {
                    // Accounts are compared as user name followed by domain, so "tom" in domain
                    // "d1" gives "tomd1". A false result means that key already appears in the
                    // switch list.
                    if (checkAddAcount(mUserNameEditText.getText().toString() + domain)) {
                        // Adding the account that is already logged in needs no request. If the
                        // typed password equals the stored one, getLoginUser builds the entry from
                        // stored profile values and it is saved with kind 1, which finishes this
                        // screen.
                        if ((AccentZSharedPreferences.getLoginName(context) + AccentZSharedPreferences.getDomain(context)).equals(mUserNameEditText.getText().toString() + domain)) {
                            if (mPasswordEditText.getText().toString().equals(AccentZSharedPreferences.getLoginPwd(this))) {
                                saveAddInfoForChangeAcount(getLoginUser(), 1);
                            } else {
                                ToastUtils.show(this, "用户名和密码不匹配");
                            }
                        } else {
                            // Any other account is checked by the server. The task receives the
                            // selected domain rather than the stored school id, and its success
                            // path saves the entry and returns with resultCode -9.
                            ShowDialogUtil.showProress(LoginActivity.this, "账号添加中,请稍后...");
                            new GetLoginTask().execute(domain, mUserNameEditText.getText().toString(),mPasswordEditText.getText().toString());
                        }
                    } else {
                        MyDialogUtils.showOnButonDialog(this, "确认", "这个账号你已经添加过了，不能重复添加", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyDialogUtils.closeOneBtnDialog();
                            }
                        });
                    }
                } else {
                    ToastUtils.show(this, "请重新选择需要添加的账号信息");
                }
            }
        } else {
            ToastUtils.show(this, getString(R.string.net_close));
        }

    }
	/**
	 * 需要判断改账号是否已经添加过了
	 */
	private boolean checkAddAcount(String actount) {
		// Parses the saved switch list into userList; a parse failure leaves userList as it was,
		// and an empty or missing list allows any account. A match at index 0 never blocks, so
		// only later entries count as duplicates.
		String infos = AccentZSharedPreferences.getChangeLoginInfo(this);
		boolean isCanAdd = true;
		try {
			userList = gson.fromJson(infos,new TypeToken<ArrayList<UserModel>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (userList != null && userList.size() > 0) {
			for (int i = 0; i < userList.size(); i++) {
				UserModel userModel = userList.get(i);
				String acounts = userModel.username + userModel.domain;
				if (acounts.equals(actount) && i != 0) {
					isCanAdd = false;
				}
			}
		}
		return isCanAdd;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result from the school chooser sets the inherited domain to the chosen school's id and
		// clears the typed credentials. Which row is shown depends on the stored school name and
		// domain, not on the returned school itself.
		if (LoginSelectSchoolActivity.SELECT_SHOOCH == requestCode && resultCode == LoginSelectSchoolActivity.SELECT_SHOOCH_DESTORY) { // 由省市区选择登录返回的数据
			if(data != null){
				shool = (School) data.getSerializableExtra("school");
				if(shool != null)domain = shool.getId();

				if(!TextUtils.isEmpty(AccentZSharedPreferences.getSchoolName(this)) && !TextUtils.isEmpty(AccentZSharedPreferences.getDomain(this))){
					ll_already_select.setVisibility(View.VISIBLE);
					mSchoolSpinner.setVisibility(View.GONE);
					tv_already_schools.setText(shool.getName());
					mUserNameEditText.setText("");
					mPasswordEditText.setText("");
				} else {
					ll_already_select.setVisibility(View.GONE);
					mSchoolSpinner.setVisibility(View.VISIBLE);
					AccentZSharedPreferences.setLoginName(this,"");
					AccentZSharedPreferences.setLoginPwd(context,"");
				}

			}
		} else if(SCANNIN_GREQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode){//扫描二维码登录
			// The scanner returns its decoded text in the "result" extra; empty text only shows a
			// toast.
			String jsonValue =  data.getExtras().getString("result");
			if(TextUtils.isEmpty(jsonValue))ToastUtils.show(this,"扫描失败，请重新扫描");
			else{
				scanQRCodeLogin(jsonValue);
			}
		}
	}

	/**
	 * 扫描二维码登录
	 * @param jsonValue 二维码内容
	 */
	private void scanQRCodeLogin(final String jsonValue) {
		try{
			// Any parse or request-building failure inside this block lands in the catch and shows
			// the generic login failure.
			LoginQRCode loginQRCode = new Gson().fromJson(jsonValue,LoginQRCode.class);
			if(loginQRCode != null){
				// The push code is stored before the request and is also sent as the device id.
				String deviceId = Commutil.getPushMessageCode(context);
				String phoneType = RomUtil.getPhoneType();
				AccentZSharedPreferences.setPushMessageCode(context, deviceId);
				//"domainId", "alias", "password", "sign", "token", "type"

				LinkedList<String> bodyList = new LinkedList<>();
				// The order is positional: the QR fields come first, then the device id and phone
				// type read just above.
				bodyList.add(loginQRCode.getDomainId());
				bodyList.add(loginQRCode.getAlias());
				bodyList.add(loginQRCode.getPassword());
				bodyList.add(loginQRCode.getSign());
				bodyList.add(deviceId);
				bodyList.add(phoneType);
				// The request goes to the server named in the QR code, normalised by
				// getRequestURL, rather than to the stored school URL; the same URL is saved after
				// a successful login.
				final String  requestURL = getRequestURL(loginQRCode.getServerUrl());
				MyHttpUtils.requestGetNetDataForShutle(LoginActivity.this, requestURL + "webinterface/webcall.action?",
						"kouyu100LoginQR", bodyList, new RequestCallBack<String>() {
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								ShowDialogUtil.closeProgress();
								LoginUser user = Commutil.useJsonReader(CommonUtil.getRealJson(responseInfo.result),LoginUser.class);
								// Only result 0 counts as success. Unlike the password login, this
								// path does not update the switch-account list or run
								// initUserInfo.
								if(user != null&&user.result==0){
									((AccentZApplication)getApplicationContext()).setIsCrcode(2);//二维码用户标记
									AccentZSharedPreferences.setSchoolUrlForOrCode(LoginActivity.this, requestURL);//二维码登录的用户的url用
									AccentZSharedPreferences.setStuName(LoginActivity.this.context, user.realName);
									AccentZSharedPreferences.setUserName(LoginActivity.this.context, user.alias);
									AccentZSharedPreferences.setAlias(LoginActivity.this.context, user.alias);
									AccentZSharedPreferences.setStuId(LoginActivity.this.context, user.userId + "");
									AccentZSharedPreferences.setparentsTelephone(LoginActivity.this.context, user.parentsTelephone);
									AccentZSharedPreferences.setDomain(LoginActivity.this.context, user.domain);
									AccentZSharedPreferences.setDomainName(LoginActivity.this.context, user.domainName);
									AccentZSharedPreferences.setSchoolName(LoginActivity.this.context, user.domainName);
									AccentZSharedPreferences.setdomainType(LoginActivity.this.context, user.domainType);
									AccentZSharedPreferences.setValueblue(LoginActivity.this.context, user.vocabularySwitch);
									AccentZSharedPreferences.setSchoolType(LoginActivity.this.context, user.schoolType + "");
									AccentZSharedPreferences.setClassId(LoginActivity.this.context, user.cls);
									AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "user_className ", user.className);
									AccentZSharedPreferences.setClassTrialState(LoginActivity.this.context, "" + user.classTrail);// 班级是否过期
									if (!TextUtils.isEmpty(user.miniDirectorSwitch)) {
										AccentZSharedPreferences.setisminidicteroropen(LoginActivity.this.context, "0".equals(user.miniDirectorSwitch) ? true : false);
									}
									// Switch values are strings whose meaning differs per switch.
									// picBookSwitch "0" turns picture books off, allShareSwitch
									// "0" turns sharing on, ppsSwitch "1" turns it off, and
									// miniDirectorSwitch is applied only when present.
									AccentZSharedPreferences.setIsPicBookOpen(LoginActivity.this.context, ("0".equals(user.picBookSwitch)) ? false : true);
									AccentZSharedPreferences.setBingding(LoginActivity.this.context, user.isBinding);
									AccentZSharedPreferences.setPayOfSchool(LoginActivity.this.context, user.payCenter + "");
									AccentZSharedPreferences.setToken(LoginActivity.this.context, user.token);

									AccentZSharedPreferences.setIsShare(LoginActivity.this.context, ("0".equals(user.allShareSwitch)) ? true : false);
									AccentZSharedPreferences.setIsPPSOpen(LoginActivity.this.context, !"1".equals(user.ppsSwitch));
									AccentZSharedPreferences.setOpenChet(LoginActivity.this.context, user.imSwitch + "");
									AccentZSharedPreferences.setiSvoiceWav(LoginActivity.this.context, user.isvoicewav);
									AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "commSwitch", user.commSwitch);
									AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "eduSwitch", user.eduSwitch);
									AccentZSharedPreferences.setCustomType(LoginActivity.this.context, user.customType);
									AccentZSharedPreferences.setMoodSwitch(LoginActivity.this.context, user.moodSwitch);
									AccentZSharedPreferences.setSchoolId(LoginActivity.this.context, user.domain);
									if (!TextUtils.isEmpty(user.hideReadMode)) {
										AccentZSharedPreferences.setHideMode(LoginActivity.this.context, user.hideReadMode.replaceAll(" ", "").trim());//设置跟读开关
									} else {
										AccentZSharedPreferences.setHideMode(LoginActivity.this.context, "0");
									}
									//蒙版控制
									if (TextUtils.isEmpty(user.hideSwitch) || user.hideSwitch.length() != 3) {
										// hideSwitch holds three flags read by position; a missing
										// value or any other length falls back to "111". For
										// example, "101" shows parents, hides the rank and shows
										// the square.
										user.hideSwitch = "111";
									}
									AccentZSharedPreferences.setIsParentsShow(LoginActivity.this.context, user.hideSwitch.charAt(0) == '1' ? true : false);
									AccentZSharedPreferences.setIsRankShow(LoginActivity.this.context, user.hideSwitch.charAt(1) == '1' ? true : false);
									AccentZSharedPreferences.setIsSquareShow(LoginActivity.this.context, user.hideSwitch.charAt(2) == '1' ? true : false);
									AccentZSharedPreferences.setIsParentVipShow(LoginActivity.this.context,"0".equals(user.parentVipSwitch));
									AccentZSharedPreferences.setIsDubbingGShow(LoginActivity.this.context, "0".equals(user.dubbingSwitch));//配音加开关
									// For customType "1" a fixed literal is stored as the user
									// password instead of the scanned one.
									if ("1".equals(user.customType)) {
										AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, "456789");
									} else {
										AccentZSharedPreferences.setUserPwd(LoginActivity.this.context,loginQRCode.getPassword());
									}
									// CLEAR_TOP together with finish removes this screen, so back
									// from HomeActivity does not return to the login.
									Intent intent4Login = new Intent(LoginActivity.this, HomeActivity.class);
									intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent4Login.putExtra("longin", "4login");
									startActivity(intent4Login);
									finish();
								}else{
									ToastUtils.show(LoginActivity.this,"登录失败，请稍后重试");
								}
							}
							@Override
							public void onFailure(HttpException e, String s) {
								ShowDialogUtil.closeProgress();
								MyLog.i(TAG,s);
								ToastUtils.show(LoginActivity.this,getString(R.string.login_fail));
							}
						},loginQRCode.getDomainId());

			}else {
				ToastUtils.show(this,getString(R.string.login_fail));
			}

		}catch (Exception e){
			e.printStackTrace();
			ToastUtils.show(this,getString(R.string.login_fail));
		}
	}

	// 获取请求url 地址
	private String getRequestURL(String serverUrl) {
		if(!TextUtils.isEmpty(serverUrl)){
			if(!serverUrl.startsWith("http://")){
				serverUrl = "http://"+ serverUrl;
			}

			if(!serverUrl.endsWith("/")){
				serverUrl = serverUrl +"/";
			}
		}
		return serverUrl;
	}

	/**
	 * 忘记密码
	 */
	private void forgetPassword(){
		// Sends the stored domain and mUserName, which the last tryLogin call filled from the text
		// field, so callers must validate first.
		LinkedList<String> lis = new LinkedList<>();
		lis.add(AccentZSharedPreferences.getDomain(this));
		lis.add(mUserName);
		checkValue("getParentsPhoneByAlias", lis);
	}

	/**
	 * 根据学生账号获取学生绑定的家长电话号码
	 * @param tag 方法名
	 * @param value 域和账号
	 */
	private void checkValue(String tag, LinkedList<String> value) {
		// The progress dialog opened here is closed in both callbacks; the connect and read
		// timeouts are ten seconds each.
		ShowDialogUtil.showProress(this, "加载中..");
		HttpUtils utils = new HttpUtils();
		utils.configCurrentHttpCacheExpiry(100);// 设置缓存的时间
		utils.configSoTimeout(10000);// 读取超时时间
		utils.configTimeout(10000);// 连接超时时间
		RequestCallBack<String> callback = new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String message) {
				ShowDialogUtil.closeProgress();
				ToastUtils.show(LoginActivity.this, "数据请求失败，请重试");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ShowDialogUtil.closeProgress();
				// getRealJson is applied to the raw body before the checks; an empty result or the
				// literal "null" counts as a failure.
				if (TextUtils.isEmpty(CommonUtil.getRealJson(responseInfo.result)) || CommonUtil.getRealJson(responseInfo.result).equals("null")) {
					ToastUtils.show(LoginActivity.this,"数据请求失败，请重试");
					return;
				} else {
					try {
						JSONObject obj = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
						// errorCode 0 opens BindPhoneActivity in forgetPassword mode with the
						// returned parentsPhone, and 2 and 3 show alerts. Any other code, or a
						// JSON error, shows nothing once the progress dialog closes.
						final int flag = obj.optInt("errorCode");
						obj.optString("errorMessage");
						String phone = obj.optString("parentsPhone");
						switch (flag) {
							case 0:
								Intent intt = new Intent(LoginActivity.this,BindPhoneActivity.class);
								intt.putExtra("parentPhone_type", "forgetPassword");
								intt.putExtra("parentPhone", phone);
								LoginActivity.this.startActivity(intt);
								break;
							case 2:
								ShowDialogUtil.showAlertDialog(context, "",
										"用户不存在", "确定");
								break;
							case 3:
								ShowDialogUtil.showAlertDialog(context, "",
										"你未绑定家长电话，不能通过该方法重置密码，请使用默认密码123456登录！", "确定");
								break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		String url = getRequestBody(tag, value);
		MyLog.e("WXT","类名===LoginActivity===方法名===checkValue: "+url);
		utils.send(HttpRequest.HttpMethod.POST, url, callback);
	}

	/**
	 * 
	 * @param tag
	 *            方法名
	 * @param body
	 *            消息实体
	 * @return 请求地址
	 */
	private String getRequestBody(String tag, LinkedList<String> body) {
		// The encoded message is appended as the msg query parameter, so all the data travels in
		// the URL that checkValue posts.
		String serverUrl;

		LinkedList<String> sendBody = new LinkedList<String>();
		// Fixed leading values come first, then the method tag, then the caller's values in order;
		// the server reads them by position.
		sendBody.add("42");
		sendBody.add("122");
		sendBody.add("102");// 类型（101 苹果、102 安卓、103 ipad、104 手机网页）
		sendBody.add("70:f3:95:c4:21:2d");// mac地址
		sendBody.add("KEY_PLACEHOLDER_1");
		sendBody.add("KEY_PLACEHOLDER_2");
		sendBody.add(tag);
		sendBody.addAll(body);
		String value[] = new String[sendBody.size()];
		sendBody.toArray(value);
		// createSendInfo turns the whole array into the single msg value.
		String base64Str = CommonUtil.createSendInfo(this, value);
		// Without a stored school URL a built-in address is used. A stored URL has to end with a
		// slash, because the path is appended directly.
		if(AccentZSharedPreferences.getSchoolUrl(this)==null){
			serverUrl="http://server.example/webinterface/webcall.action?";//此处用来忘记密码获取家长电话用
		}else{
			serverUrl=AccentZSharedPreferences.getSchoolUrl(this)+"webinterface/webcall.action?";
		}
		return serverUrl + "msg=" + base64Str;
	}

	@OnClick({R.id.scanCodeLogin_des_imgView, R.id.scanCodeLogin_tView})
	public void onViewClicked(View view) {
		// The description view opens a one-button help dialog. The text view starts the camera
		// permission request, whose outcome arrives in the two permission callbacks below.
		switch (view.getId()) {
			case R.id.scanCodeLogin_des_imgView:
				//扫码登录说明
				final Dialog dialog = MyDialogUtils.getOneBtnDialog(this,getString(R.string.scanCodeLogin_fun_des));
				TextView okTextView = (TextView) dialog.findViewById(R.id.ok_button);
				okTextView.setText(getString(R.string.i_know));
				okTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.scanCodeLogin_tView:
				// 扫码登录
				requestPermission(this, "android.permission.CAMERA", 256);
				break;
		}
	}

	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
		// Any granted code opens the scanner; its result comes back through onActivityResult with
		// SCANNIN_GREQUEST_CODE.
		Intent intt = new Intent(this, CaptureActivity.class);
		intt.putExtra("intent_title", getString(R.string.scanCodeLogin));
		startActivityForResult(intt, SCANNIN_GREQUEST_CODE);
	}

	@Override
	public void onRequestPermissionFailure(int requestPermissionCode) {
		super.onRequestPermissionFailure(requestPermissionCode);
		// A denial shows the settings dialog with the camera-denied message instead of asking
		// again.
		toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
	}

	/**
	 * 隐藏虚拟键盘
	 */
	public void  hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Back does not call the superclass; it removes the cover activity through ClassUtil and
		// then finishes. GetLoginTask also calls this after an account has been added.
		ClassUtil.deleteCoverActivity();
		this.finish();
	}

	/**
	 * Runs one login request off the UI thread. doInBackground only records resultCode and, for
	 * failures, graduate details; onPostExecute turns them into navigation or messages on the UI
	 * thread.
	 */
	private class GetLoginTask extends AsyncTask<String, Void, Void> {
		private String serverUrl;
		private String graduateInfo;
		/**
		 * Starts at -1, so if no response sets it, the outcome is handled as "no such user". -5
		 * marks a null or unreadable response or an exception, and -9 is set locally after an
		 * account has been added.
		 */
		private int resultCode = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the progress dialog even when the caller already showed one; onPostExecute
			// closes it once.
			ShowDialogUtil.showProress(LoginActivity.this, "正在登录中,请稍后......");
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ShowDialogUtil.closeProgress();
			// Codes not listed here, for example -6, close the progress dialog and do nothing
			// else.
			switch (resultCode) {
				case -9:
					onBackPressed();
					break;
				case -8:
					ToastUtils.show(LoginActivity.this, "登录失败，免费版不支持手机跟读！~");
					break;
			/**登录*/
			case 0:
				hideKeyboard();
				Intent intent4Login = new Intent(LoginActivity.this, HomeActivity.class);
				intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4Login.putExtra("longin", "4login");
				startActivity(intent4Login);
				finish();
				break;
			case -1:
				// For an unknown user or a wrong password, graduate details turn the message into
				// a dialog that offers the list. In add mode only toasts are shown, and a plain
				// wrong password in normal mode counts toward the recovery button.
				if (graduateInfo != null && !isAdd) {
					showTipDialog("无该用户", graduateInfo);
				} else
					ToastUtils.show(LoginActivity.this, "无该用户");
				break;
			case -2:
				if (graduateInfo != null && !isAdd) {
					showTipDialog("用户名或密码错误，请重试", graduateInfo);
				} else {
					if (isAdd) {
						ToastUtils.show(LoginActivity.this, "用户名和密码不匹配");
					} else {
						showPasswordErrorDialog();
					}
				}
				break;
			case -3:
				ToastUtils.show(LoginActivity.this, "登录失败，服务器端错误!");
				break;
			case -4:
				ToastUtils.show(LoginActivity.this, "系统检测到您的账号不是学生账号！");
				break;
			case -5:
				ToastUtils.show(LoginActivity.this, "连接服务器失败~");
				break;
			}
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				CommHttpClientUtil httpUtil = new CommHttpClientUtil(10000);
				HashMap<String, String> postdata = new HashMap<String, String>();
				// In add mode the push code is not persisted, so adding an account leaves the
				// current session's stored value alone.
				String deviceId = Commutil.getPushMessageCode(context);
				if (!isAdd) {
					AccentZSharedPreferences.setPushMessageCode(context,deviceId);
				}

				String phoneType = RomUtil.getPhoneType();
				MyLog.e("wxt","手机牌子："+phoneType);
				// Leading header values, including the stored version code and MAC address, come
				// before the method tag. After it come params[0], params[1], params[2], the device
				// id, the phone type and the unique id, all read by position. The inherited domain
				// is passed as a separate argument.
				String base64Str = CommonUtil.createSendInfo(
						LoginActivity.this,
						(new String[] {
								"42",
								String.valueOf(AccentZSharedPreferences
										.getVersioncode(LoginActivity.this)),
								"102", AccentZSharedPreferences
										.getMacAddress(LoginActivity.this),
								"KEY_PLACEHOLDER_1", "KEY_PLACEHOLDER_2",
								"kouyu100LoginV7", params[0], params[1],
								params[2], deviceId,phoneType, DeviceUtils.getUniqueId(getApplicationContext())}),domain);
				// Same URL rule as getRequestBody, but here the message goes in a POST form field
				// named msg.
				if(AccentZSharedPreferences.getSchoolUrl(LoginActivity.this.context)==null){
					serverUrl = "http://server.example/webinterface/webcall.action";
				}else{
					serverUrl = AccentZSharedPreferences.getSchoolUrl(LoginActivity.this.context)+"webinterface/webcall.action";
				}
				postdata.put("msg", base64Str);
				httpUtil.makeHTTPRequest(serverUrl, postdata, null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								LoginUser user;
								if (response == null) {
									resultCode = -5;
								} else if ((user = Commutil
										.useJsonReader(CommonUtil.getRealJson(response),
												LoginUser.class)) == null) {
									resultCode = -5;
								} else {
									// The server's result becomes resultCode directly, so the
									// cases in onPostExecute mirror the server's codes.
									resultCode = user.result;
									if (user.result == 0) {
										/**判断是否为add,**/
										if (mLoginButton.getText().toString().equals("添加")) {
											// A successful add replaces code 0 with -9, so
											// onPostExecute goes back instead of opening
											// HomeActivity. Kind 2 stops
											// saveAddInfoForChangeAcount from finishing the
											// activity itself.
											resultCode = -9;
											saveAddInfoForChangeAcount(user, 2);
										} else {
											/** 保存信息 */
											try {
												// The order matters here: updateUserInfo and the
												// alias and domain comparisons run before setAlias
												// and setDomain below, so they compare against the
												// previous account. A new alias runs initUserInfo
												// and a new domain deletes the stored exam table;
												// any exception in these steps is logged and
												// skipped.
												updateUserInfo(user);
												// 账号变化时，清除原有账号信息：
												if (!TextUtils.isEmpty(user.alias)&&!user.alias.equals(AccentZSharedPreferences.getAlias(context)))initUserInfo();
												if(!TextUtils.isEmpty(user.domain)&&!user.domain.equals(AccentZSharedPreferences.getDomain(context)))ExamInfoManage.get(AccentZApplication.getActivity()).mDatabaseHelper.deletTable("eaxm_data_book");
												CommonUtil.getCorrectModel(user.classTrail + "",LoginActivity.this.context);
											} catch (Exception e) {
												e.printStackTrace();
											}
											// Records this account as the current entry; the
											// snapshot takes school fields from preferences and
											// the tick and password from the screen.
											AccentZSharedPreferences.saveUserInfoForChangeAcount(context, getIsCurrentUserMode(user.userId, user.alias, user.className, user.domain));
											AccentZSharedPreferences.setStuName(
													LoginActivity.this.context, user.realName);
											AccentZSharedPreferences
													.setUserName(
															LoginActivity.this.context, user.alias);
											AccentZSharedPreferences
													.setAlias(LoginActivity.this.context,user.alias);
											AccentZSharedPreferences.setStuId(
													LoginActivity.this.context, user.userId + "");
											AccentZSharedPreferences
													.setparentsTelephone(
															LoginActivity.this.context,
															user.parentsTelephone);
											AccentZSharedPreferences.setDomain(
													LoginActivity.this.context,
													user.domain);
											AccentZSharedPreferences
													.setDomainName(
															LoginActivity.this.context,
															user.domainName);
											AccentZSharedPreferences
													.setdomainType(
															LoginActivity.this.context,
															user.domainType);
											AccentZSharedPreferences.setSchoolType(LoginActivity.this.context,user.schoolType + "");
											AccentZSharedPreferences.setIsChangeImg(LoginActivity.this.context,!"1".equals(user.ischangeheadImg));//1:不可以更改头像，否，可以更改头像
											AccentZSharedPreferences.setClassId(
													LoginActivity.this.context,
													user.cls);
											AccentZSharedPreferences
													.setStringValue(
															LoginActivity.this.context,
															"user_className ",
															user.className);
											AccentZSharedPreferences.setClassTrialState(LoginActivity.this.context,user.classTrail + "");
											AccentZSharedPreferences
													.setiSneedParetent(
															LoginActivity.this.context,
															user.isNeedParent);
											AccentZSharedPreferences
													.setBingding(
															LoginActivity.this.context,
															user.isBinding);
											AccentZSharedPreferences.setPayOfSchool(LoginActivity.this.context,user.payCenter + "");
											AccentZSharedPreferences.setToken(
													LoginActivity.this.context,
													user.token);
											if (!TextUtils
													.isEmpty(user.easymode)) {
												AccentZSharedPreferences
														.setEasyMode(
																LoginActivity.this,
																user.easymode);
											}
											//蒙版控制
											if (TextUtils.isEmpty(user.hideSwitch) || user.hideSwitch.length() != 3) {
												// Same three-flag rule as the QR path: anything
												// other than a three-character value becomes "111".
												user.hideSwitch = "111";
											}
											AccentZSharedPreferences.setIsParentsShow(LoginActivity.this.context, user.hideSwitch.charAt(0) == '1' ? true : false);
											AccentZSharedPreferences.setIsRankShow(LoginActivity.this.context, user.hideSwitch.charAt(1) == '1' ? true : false);
											AccentZSharedPreferences.setIsSquareShow(LoginActivity.this.context, user.hideSwitch.charAt(2) == '1' ? true : false);
											AccentZSharedPreferences.setIsParentVipShow(LoginActivity.this.context, "0".equals(user.parentVipSwitch));

											AccentZSharedPreferences.setIsDubbingGShow(LoginActivity.this.context, "0".equals(user.dubbingSwitch));//配音加开关
											//如果家长端不显示，学校也不显示
											if(AccentZSharedPreferences.getIsDubbingShow(LoginActivity.this.context)){
												// The homework switch is forced off whenever
												// getIsDubbingShow reports true; otherwise
												// dubbingHomeworkSwitch "1" turns it on.
												AccentZSharedPreferences.setIsDubbingHomeworkGShow(LoginActivity.this.context,false);
											}else {
												AccentZSharedPreferences.setIsDubbingHomeworkGShow(LoginActivity.this.context, "1".equals(user.dubbingHomeworkSwitch));//配音加开关
											}

											AccentZSharedPreferences.setIsShare(LoginActivity.this.context, ("0".equals(user.allShareSwitch)) ? true : false);
											AccentZSharedPreferences.setIsPPSOpen(LoginActivity.this.context,!"1".equals(user.ppsSwitch));
											AccentZSharedPreferences.setIsPicBookOpen(LoginActivity.this.context, ("0".equals(user.picBookSwitch)) ? false : true);
											if (!TextUtils.isEmpty(user.miniDirectorSwitch)) {
												AccentZSharedPreferences.setisminidicteroropen(LoginActivity.this.context, "0".equals(user.miniDirectorSwitch) ? true : false);
											}
											AccentZSharedPreferences.setOpenChet(LoginActivity.this.context, user.imSwitch+"");
											AccentZSharedPreferences.setiSvoiceWav(LoginActivity.this.context, user.isvoicewav);
											AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "commSwitch", user.commSwitch);
											AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "eduSwitch", user.eduSwitch);
											AccentZSharedPreferences.setCustomType(LoginActivity.this.context, user.customType);
											AccentZSharedPreferences.setMoodSwitch(LoginActivity.this.context, user.moodSwitch);
											AccentZSharedPreferences.setValueblue(LoginActivity.this.context, user.vocabularySwitch);
											// hideReadMode has every space removed before it is
											// stored; an empty or null value stores "0".
											if (!TextUtils.isEmpty(user.hideReadMode)) {
												AccentZSharedPreferences.setHideMode(LoginActivity.this.context, user.hideReadMode.replaceAll(" ", "").trim());//设置跟读开关
											} else {
												AccentZSharedPreferences.setHideMode(LoginActivity.this.context, "0");
											}
											AccentZSharedPreferences.savefieldDistinction(user.resourceUploadSwitch, LoginActivity.this.context);
											// mUserPwd was set by the last tryLogin, so the stored
											// password is what the user typed, unless customType
											// is "1".
											if ("1".equals(user.customType)) {
												AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, "456789");
											} else {
												AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, mUserPwd);//用户登录密码
											}
										}
									} else if ((user.result == -1 || user.result == -2) && user.graduate != null && user.graduate.length > 0){
										// Builds one two-line block per graduate account, such as
										// "用户名：a\n班级：b\n"; onPostExecute passes the text to
										// showTipDialog, which hands it to the popup.
										StringBuilder sBuilder = new StringBuilder();
										for (LoginUser.GraduateUser gradUser : user.graduate) {
											sBuilder.append("用户名：" + gradUser.alias + "\n");
											sBuilder.append("班级：" + gradUser.className+ "\n");
										}
										graduateInfo = sBuilder.toString();
									}
								}
							}

						}, 1);
			} catch (Exception e) {
				// Any exception, including one thrown while building the request, is reported as a
				// connection failure.
				resultCode=-5;
				e.printStackTrace();
			}
			return null;
		}

		/** 更新好友信息 */
		private void processContacts() throws EaseMobException {
			// 先获取服务器的好友列表
			List<String> usernames = EMContactManager.getInstance()
					.getContactUserNames();
			// 一个map,一个user代表一个好友的信息
			Map<String, User> userlist = new HashMap<String, User>();
			// 对于每个好友,设置相关信息,比如头像,昵称
			for (String username : usernames) {
				// Builds a map from contact user name to User, giving each an index header through
				// setUserHearder, then keeps the map in the application and saves it through
				// UserDao.
				User user = new User();
				user.setUsername(username);
				setUserHearder(username, user);
				userlist.put(username, user);
			}
			// 保存好友列表到内存,供本次app运行期间的好友信息使用(app重启dao会清除内存,初始化为空)
			AccentZApplication.getInstance().setContactList(userlist);
			// 存入db数据库
			UserDao dao = new UserDao(LoginActivity.this);
			List<User> users = new ArrayList<User>(userlist.values());
			dao.saveContactList(users);
		}

		/**
		 * Picks a contact's index letter from the nickname, or from the user name when there is no
		 * nickname. Names starting with a digit get "#"; otherwise the header is the upper-cased
		 * first letter of the first character's pinyin, again "#" if that is not a to z. The
		 * literal "item_new_friends" gets an empty header.
		 */
		@SuppressLint("DefaultLocale")
		protected void setUserHearder(String username, User user) {
			String headerName = null;
			if (!TextUtils.isEmpty(user.getNick())) {
				headerName = user.getNick();
			} else {
				headerName = user.getUsername();
			}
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
	}

	/**
	 * Reads both fields into mUserName and mUserPwd and stores them as the login name and password
	 * before any check, so the stored values change even when validation fails. The checks run in
	 * order, and the first failure shows its message.
	 */
	protected boolean tryLogin(boolean login) {
		mUserName = mUserNameEditText.getText().toString();
		mUserPwd = mPasswordEditText.getText().toString();
		boolean isOk = true;
		//保持用户名。
		AccentZSharedPreferences.setLoginName(this, mUserName);

		//判断密码是否与上一次密码相符，如不一致则清楚反馈缓存数据。
		if (mUserPwd != null && !mUserPwd.equals(AccentZSharedPreferences.getUserPwd(this))) {
			AccentZSharedPreferences.clearFeedbackState(this);
		}
		AccentZSharedPreferences.setLoginPwd(this, mUserPwd);
		// The school check reads the screen, not preferences: the row must be visible and its name
		// non-empty.
		if (TextUtils.isEmpty(tv_already_schools.getText()) || ll_already_select.getVisibility() == View.GONE) {
			ToastUtils.show(this, "请选择学校信息");
			isOk = false;
		} else if(TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPwd)){
			ToastUtils.show(this,"请输入用户名");
			isOk = false;
		}else if (TextUtils.isEmpty(mUserName)) {
			ToastUtils.show(this, "请输入用户信息");
			mUserNameEditText.requestFocus();
			Commutil.showKey(this);
			isOk = false;
		} else if (login && TextUtils.isEmpty(mUserPwd)) {
			ToastUtils.show(this, "请输入密码");
			mPasswordEditText.requestFocus();
			Commutil.showKey(this);
			isOk = false;
		}
		return isOk;
	}

	/**
	 * 是否输入账号信息(添加账号时)
	 */
	protected boolean tryLogin(boolean login, int kind) {
		// Any kind other than 1 returns false. With kind 1 the name must be non-empty, and so must
		// the password when login is true; no preference is written.
		try {
			boolean isOk = false;
			if (kind == 1) {
				mUserName = mUserNameEditText.getText().toString();
				mUserPwd = mPasswordEditText.getText().toString();
				if (TextUtils.isEmpty(tv_already_schools.getText()) || ll_already_select.getVisibility() == View.GONE) {
					ToastUtils.show(this, "请选择学校信息");
				}
				if(TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPwd)){
					ToastUtils.show(this,"请输入用户名");
					isOk = false;
				}else if (TextUtils.isEmpty(mUserName)) {
					ToastUtils.show(this, "请输入用户信息");
					mUserNameEditText.requestFocus();
					Commutil.showKey(this);
					isOk = false;
				} else if (login && TextUtils.isEmpty(mUserPwd)) {
					ToastUtils.show(this, "请输入密码");
					mPasswordEditText.requestFocus();
					Commutil.showKey(this);
					isOk = false;
				} else {
					isOk = true;
				}
			}
			return isOk;
		} catch (Exception e) {
			return false;
		}

	}
	/**
	 * Checks in the background that a network time can be fetched; a value of 0 or less is treated
	 * as no connectivity and triggers showNetworkErrorDialog.
	 */
	public class MyAsyncTask extends AsyncTask<Integer, Integer, String> {

		@Override
		protected void onPreExecute() {


		}

		@Override
		protected String doInBackground(Integer... arg0) {
			String result = "fail";

			if (DateTimeUtils.getNetWorkTime()>0) {
				result = "success";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if ("fail".equals(result)) {
				showNetworkErrorDialog();
			}
		}

	}

	/**
	 * 更新sharedPreferences登录信息(只针对账号切换)
	 *
	 * @param user
	 *            登录后返回的用户信息
	 */
	private void updateUserInfo(LoginUser user) {
		// Refreshes the switch-list entry whose userid and domain match the logged-in user,
		// updating its school URL, tick, class, password and time, then writes the list back.
		// Entries that do not match are kept as they were, and any failure is logged.
		String infos = AccentZSharedPreferences.getChangeLoginInfo(this);
		try {
			ArrayList<UserModel> userlist =gson.fromJson(infos,new TypeToken<ArrayList<UserModel>>() {
			}.getType());
			if (userlist != null && userlist.size() != 0) {
				for (int i = 0; i < userlist.size(); i++) {
					if (String.valueOf(user.userId).equals(userlist.get(i).userid)&&user.domain.equals(userlist.get(i).domain)) {
						userlist.get(i).userid = user.userId + "";
						userlist.get(i).username = user.alias;
						userlist.get(i).shooclUrl = AccentZSharedPreferences.getSchoolUrl(this);
						MyLog.e("WXT", "类名===LoginActivity===方法名===updateUserInfo: " +userlist.get(i).shooclUrl);
						userlist.get(i).isAutoChecked = mAutoLoginCheckBox
								.isChecked();
						userlist.get(i).domain = user.domain;
						userlist.get(i).className = user.className;
						userlist.get(i).time = System.currentTimeMillis();
						userlist.get(i).usePassword = mPasswordEditText.getText()
								.toString();
					}
				}
			}
			AccentZSharedPreferences.setChangeLoginInfo(this,gson.toJson(userlist));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Rebuilds the current account from stored values for the local add path; the stored student
	 * id must parse as a long.
	 */
	private LoginUser getLoginUser() {
		LoginUser loginUser = new LoginUser();
		loginUser.domain = AccentZSharedPreferences.getDomain(this);
		loginUser.userId = Long.parseLong(AccentZSharedPreferences.getStuId(this));
		loginUser.alias = AccentZSharedPreferences.getUserName(this);
		loginUser.className = AccentZSharedPreferences.getStringValue(this, "user_className ", "");
		return loginUser;
	}
	/**
	 * 保存添加账号信息
	 */
	private void saveAddInfoForChangeAcount(LoginUser user, int kind) {
		// Appends a new entry marked as not current, starting an empty list if none is stored.
		// Kind 1 comes from the local add path and finishes here; kind 2 comes from GetLoginTask,
		// which navigates through resultCode -9.
		String infos = AccentZSharedPreferences.getChangeLoginInfo(this);
		try {
			ArrayList<UserModel> userlist = gson.fromJson(infos,new TypeToken<ArrayList<UserModel>>() {}.getType());
			if (userlist == null) {
				userlist = new ArrayList<UserModel>();
			}
			UserModel userModel = new UserModel();
			userModel.userid = user.userId + "";
			userModel.username = user.alias;
			userModel.isCurrentUser = false;
			userModel.isAutoChecked = mAutoLoginCheckBox.isChecked();
			if (shool != null) {
				userModel.province = shool.getProvinceName();
				userModel.city = shool.getCityName();
				userModel.area = shool.getDistrictName();
				userModel.shooclUrl = shool.getUrl();
				userModel.shoocl = shool.getName();
			}
			userModel.domain = user.domain;
			userModel.className = user.className;
			userModel.usePassword = mPasswordEditText.getText().toString();
			userModel.time = System.currentTimeMillis();
			userlist.add(userModel);
			String json = gson.toJson(userlist);
			AccentZSharedPreferences.setChangeLoginInfo(this,json);//缓存到本地
			if (kind == 1) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取当前登录的用户
	 */
	private UserModel getIsCurrentUserMode(long userId, String alias, String className,String userdomain) {
		// Snapshot of the account just logged in, marked as current and stamped with the present
		// time.
		UserModel userModel = new UserModel();
		userModel.userid = userId + "";
		userModel.username = alias;
		userModel.province = AccentZSharedPreferences.getProvinceName(this);
		userModel.city = AccentZSharedPreferences.getCityName(this);
		userModel.area = AccentZSharedPreferences.getAreaName(this);
		userModel.isCurrentUser = true;
		userModel.shoocl = AccentZSharedPreferences.getSchoolName(this);
		userModel.shooclUrl = AccentZSharedPreferences.getSchoolUrl(this);
		userModel.isAutoChecked = mAutoLoginCheckBox.isChecked();
		userModel.domain = userdomain;//加域名用来判断是否相同域下的同名：
		userModel.className = className;
		userModel.usePassword = mPasswordEditText.getText().toString();
		userModel.time = System.currentTimeMillis();
		return userModel;
	}

	/**
	 * 清理账号和学校相关的所有数据
	 */
	private void initUserInfo() {
		//初始化书籍和课程id......................
		AccentZSharedPreferences.setBookID(context, 59);
		// Runs only when the alias changes: the book and lesson ids go back to fixed starting
		// values, and per-account caches and keys are removed.
		AccentZSharedPreferences.setLessonID(context, 896);
		//本地记录的反馈状态
		AccentZSharedPreferences.clearFeedbackState(context);
		//大冒险缓存信息
		AccentZSharedPreferences.clearMyChallengeInfo(context);
		//扫码登录
		AccentZSharedPreferences.remove(context, "is_click_scan");
		AccentZSharedPreferences.remove(context, "eduSwitch");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate through the same inherited lbm.
		lbm.unregisterReceiver(finishLoginActivityReceiver);
	}
	public static String FINISH_LOGIN_ACTION = "finish_login_action";
	public void registerBoradcastReceiver() {
		// 注册广播接受者
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(FINISH_LOGIN_ACTION);
		lbm.registerReceiver(finishLoginActivityReceiver, myIntentFilter);
	}
	/**
	 * Any broadcast with FINISH_LOGIN_ACTION simply finishes this activity.
	 */
	BroadcastReceiver finishLoginActivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		};
	};

	/**
	 * Every step is inside a try whose failure is ignored, so a dialog error never reaches the
	 * caller. The dialog closes on back but not on an outside tap.
	 */
	private void showNetworkErrorDialog() {
		try {
			final Dialog dialog = new Dialog(this, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.dialog_layout);

			TextView title = (TextView) dialog.findViewById(R.id.tip_title);
			title.setText("提示");

			TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
			text.setText("您还没有联网，或者口语100没有获取到网络访问权限。");
			text.setMovementMethod(ScrollingMovementMethod.getInstance());

			TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try{dialog.dismiss();}catch (Exception e){}
				}
			});
			dialog.show();
		} catch (Exception e) {

		}
	}

	/**
	 * Shows the graduate list in a full-screen popup centred over the login button. The text
	 * scrolls, and the close view or an outside tap dismisses the popup.
	 */
	private void showPopWindow(String graduateInfo) {
		View myView = getLayoutInflater().inflate(R.layout.login_graduation_popupwindow, null, false);
		TextView closeTView = (TextView) myView.findViewById(R.id.close_tView);
		TextView userNameTView = (TextView) myView.findViewById(R.id.userName_tView);
		userNameTView.setMovementMethod(ScrollingMovementMethod.getInstance());
		userNameTView.setText(graduateInfo);

		final PopupWindow popupWindow = new PopupWindow(
				myView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
		);

		
		popupWindow.setAnimationStyle(android.R.anim.fade_out);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		
		closeTView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.showAtLocation(mLoginButton, Gravity.CENTER, 0, 0);
	}
	
	// 用户名密码错误提示对话框
	public void showTipDialog(String content, final String graduateInfo) {

		// The confirm button closes the dialog, and the cancel button is relabelled as the
		// graduate entry point that opens showPopWindow with the given details. Back cannot close
		// this dialog.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.layout_read_tip_dialog);

		TextView tvTip = (TextView) dialog.findViewById(R.id.tv_read_tip);
		tvTip.setText(content);
		TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_read_confirm);
		tvConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_read_cancel);
		tvCancel.setText("毕业学生点击此处");
		tvCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				showPopWindow(graduateInfo);
			}
		});
		dialog.setCancelable(false);
		dialog.show();

	}
	// 用户名密码错误提示对话框
	private Dialog mPEDialog;

	/**
	 * The dialog is built once and reused. Each call increments the failure count and decides
	 * again whether to show the recovery button: the first two failures show only "确定", and the
	 * third and later add the recovery button and its divider.
	 */
	private void showPasswordErrorDialog() {
		try {
			num_error++;
			if (mPEDialog == null) {
				mPEDialog = new Dialog(this, R.style.dialog);
				mPEDialog.setContentView(R.layout.layout_time_tip_dialog);

				TextView tvTip = (TextView) mPEDialog
						.findViewById(R.id.tv_read_tip);
				TextView tvTitle = (TextView) mPEDialog
						.findViewById(R.id.tv_title);
				tvTitle.setText("登录失败");
				tvTip.setText("用户名或密码错误，请重试");
				TextView tvLeft = (TextView) mPEDialog
						.findViewById(R.id.tv_read_confirm);
				TextView tvRight = (TextView) mPEDialog
						.findViewById(R.id.tv_read_cancel);
				tvLeft.setText("找回密码");
				tvRight.setText("确定");
				tvLeft.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mPEDialog.dismiss();
						forgetPassword();
					}
				});
				tvRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						mPEDialog.dismiss();
					}
				});
			}
			TextView tvLeft = (TextView) mPEDialog
					.findViewById(R.id.tv_read_confirm);
			TextView tvLine = (TextView) mPEDialog
					.findViewById(R.id.tv_read_line);
			if (num_error >= 3) {// 密码错误数达到3次方可弹出
				tvLeft.setVisibility(View.VISIBLE);
				tvLine.setVisibility(View.VISIBLE);
			} else {
				tvLeft.setVisibility(View.GONE);
				tvLine.setVisibility(View.GONE);
			}
			mPEDialog.setCancelable(false);
			// 判断程序界面是否关闭
			if (!isFinishing()) {
				mPEDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adapter over LoginInfoBean rows. Each row shows loginUser, and tapping it copies that value
	 * into the user name field and hides the popup.
	 */
	class PupwindowAdaper extends BaseAdapter{

		class Holder{
			TextView tv_name;
		}
		private Context context;
		private LayoutInflater layoutInflater;

		private ArrayList<LoginInfoBean> nameList;

		public PupwindowAdaper(Context context, ArrayList<LoginInfoBean> nameList) {
			this.context = context;
			this.nameList = nameList;
		}

		@Override
		public int getCount() {
			return nameList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null rather than the row, so callers must read nameList by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			final LoginInfoBean name = nameList.get(position);
			Holder holder;
			layoutInflater =LayoutInflater.from(context);
			// Rows are inflated once and reused through the Holder tag. The click listener is
			// replaced on every bind, so a reused row fills in its current name.
			if(convertView==null){
				convertView=layoutInflater.inflate(R.layout.editextwindow, parent, false);
				holder=new Holder();
				holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			holder.tv_name.setText(name.loginUser);

			holder.tv_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mUserNameEditText.setText(name.loginUser);
					hidePopwindow();
				}
			});
			return convertView;
		}
	}

}
