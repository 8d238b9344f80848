/*
 * Runs the sign-in screen: a user picks a school, enters a name and password, and the screen sends
 * an encoded request to that school's server, then stores the returned profile and feature
 * switches in shared preferences before opening HomeActivity. The same screen also handles adding
 * a second account to a saved account list, choosing between students with the same real name,
 * signing in from a scanned QR code, and starting a password-reset lookup. GetLoginTask does the
 * network call and turns the reply into a numeric resultCode, and onPostExecute picks a dialog,
 * toast or navigation from it. The text of mLoginButton, the school views, and the stored login
 * name and password together hold the screen's state. Every step reads or writes them, so the
 * order in which fields are captured and preferences are written matters.
 */
package com.raltadex.velranex.login.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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
import com.raltadex.accentz2.http.CommHttpClientUtil.OnResponseReceivedListener;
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
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.bean.LoginQRCode;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.pps.util.GlideUtils;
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
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import google.zxing.sacn.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MD5;
import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns every login path. Its click handler, the ButterKnife-bound scan views, the
 * permission callbacks and the nested tasks and adapters all share the fields below, and almost
 * all persistent state goes through AccentZSharedPreferences.
 */
public class LoginActivity extends BaseSpinnerDataActivity implements
        OnClickListener{
    public static final String TAG = "login";
    /**
     * Action filtered by registerBoradcastReceiver. A local broadcast with this action makes
     * finishLoginActivityReceiver finish the screen. The field is not final, so assigning it
     * before onCreate changes which action is filtered.
     */
    public static String FINISH_LOGIN_ACTION = "finish_login_action";
    public final static String DEFAULT_PASSWORD = "1234456";
    private Context context;
    private ImageView back_imgView;
    /**
     * mUserName and mUserPwd are snapshots of the two input fields, taken by both tryLogin
     * overloads. forgetPassword sends mUserName, and a successful login stores mUserPwd, so
     * tryLogin must run before either of them.
     */
    protected String mUserName;
    protected String mUserPwd;
    /**
     * The province, city, school and area names are copied from preferences by initShow and are
     * not written back from this class.
     */
    protected String mProvinceName;
    protected String mCityName;
    protected String mSchoolName;
    protected String mAreaName;
    private CheckBox mAutoLoginCheckBox;
    private PopupWindow mPopupWindow;
    private PupwindowAdaper pupwindowAdaper;
    private ListView listView;
    private TextView tv_change_schools;
    private TextView tv_already_schools;
    private ImageView login_top;
    private TextView mSchoolSpinner;
    private RelativeLayout ll_forget, ll_already_select;
    private TextView tv_forgetPass;
    /**
     * Besides starting a login, this button's text is the mode flag. When it reads "添加", login()
     * and GetLoginTask both treat the attempt as adding an account to the saved list instead of a
     * sign-in.
     */
    private TextView mLoginButton;
    private TextView quickRegister;
    private TextView nmdl;
    protected EditText mPasswordEditText;
    protected EditText mUserNameEditText;
    private TextView redWord;// 显示提示的
    /**
     * A Boolean object, not a primitive. onCreate assigns it straight from an Intent extra, so it
     * is null when the caller passed no "add_acount".
     */
    public Boolean add_acount = false;
    /**
     * Decides whether onCreate attempts an automatic login. It comes from the "autoLoginflag"
     * extra when present, otherwise from the saved auto-login checkbox state.
     */
    private boolean autoLoginflag = false;
    private Gson gson;
    /**
     * Counts failed password dialogs across calls. At 3 or more, the retrieve-password button
     * appears. Nothing in this class resets it, so it only grows while the activity lives.
     */
    private int num_error = 0;
    /**
     * A saved account handed over through the "changeUser" extra. onCreate re-saves it through
     * Commutil.saveLoginInfo unless its timestamp is more than 14 days old.
     */
    private UserModel changeUser;
    private ArrayList<LoginInfoBean> threeColumnLoginInfo = new ArrayList<LoginInfoBean>();
    /**
     * The school last returned from LoginSelectAreaActivity. It is sent back on the next selection
     * so that screen can start from it, and it fills the school fields of an added account.
     */
    School shool = null;
    /**
     * When non-empty, GetLoginTask posts to this server instead of the stored school URL, so a
     * freshly picked school is used before it is saved anywhere.
     */
    String mySchoolserverUrl = null;
    /**
     * Bound by ButterKnife.inject in onCreate. Both scan views are null until that call, and their
     * clicks arrive through onViewClicked, not onClick.
     */
    @InjectView(R.id.scanCodeLogin_des_imgView)
    RelativeLayout scanCodeLoginDesImgView;
    @InjectView(R.id.scanCodeLogin_tView)
    TextView scanCodeLoginTView;
    /**
     * Request code for CaptureActivity. onActivityResult uses it to tell a scan result apart from
     * a school selection.
     */
    private static final int SCANNIN_GREQUEST_CODE = 100;

    /**
     * 登录
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order here matters. The receiver is registered first, ButterKnife.inject and
        // findView need the layout set just before, and initView and initShow use the views that
        // findView looks up. The auto-login block also relies on initShow having filled the input
        // fields from preferences.
        super.onCreate(savedInstanceState);
        MyLog.e("MAC","唯一标识："+ DeviceUtils.getUniqueId(this));
        // The keyboard stays hidden when the screen opens, and the window pans instead of resizing
        // when the keyboard does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = LoginActivity.this;
        gson = new Gson();
        registerBoradcastReceiver();
        setContentView(R.layout.new_login);
        ButterKnife.inject(this);
        findView();
        // 设置SharedPreferences中关于此用户所在学校缓存过期的判断（两周过期）
        if (AccentZSharedPreferences.getShoolUrlCasheTime(LoginActivity.this)
                .equals("-1")) {//首次登陆，（null，-1），值为-1这个时间节点为过期
            AccentZSharedPreferences.resetSchoolInfo(LoginActivity.this);
        }
        // Cache age check: 1000 * 3600 * 24 * 14 = 1,209,600,000 ms. A time stored 15 days ago
        // gives a difference of about 1,296,000,000, which is at least that limit, so the school
        // info is reset. The multiplication is cast to long after being computed as int, but the
        // value still fits in an int.
        if (System.currentTimeMillis()
                - Long.parseLong(AccentZSharedPreferences
                .getShoolUrlCasheTime(LoginActivity.this)) >= (long) (1000 * 3600 * 24) * 14) {
            AccentZSharedPreferences.resetSchoolInfo(LoginActivity.this);
        }

        changeUser = (UserModel) getIntent().getSerializableExtra("changeUser");
        if (changeUser != null)
        {
            // An account with no timestamp has never been dated, so it is saved as-is without the
            // 14-day check.
            if (changeUser.time == null)
            {
                Commutil.saveLoginInfo(changeUser, LoginActivity.this);
            }
            else
            {
                // 14 * 86,400,000 = 1,209,600,000 ms. An account last used more than two weeks ago
                // is not saved. Instead, the user sees a notice and the stored school info is
                // cleared, which sends initView down the "choose a school" branch on the next
                // launch.
                if (System.currentTimeMillis() - changeUser.time > 14 * (1000 * 60 * 60 * 24))
                {
                    // The dialog button only closes the dialog. onCreate does not wait for it, so
                    // setup continues behind the dialog.
                    MyDialogUtils.showOnButonDialog(LoginActivity.this, "确认", "用户信息已失效，请重新登录", new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            MyDialogUtils.closeOneBtnDialog();
                        }
                    });
                    AccentZSharedPreferences.resetSchoolInfo(LoginActivity.this);
                }
                else
                {
                    Commutil.saveLoginInfo(changeUser, LoginActivity.this);
                }
            }
        }
        // initView must come before initShow. initView decides which school views are visible and
        // may blank the stored login name and password that initShow then copies into the fields.
        initView();
        initShow();

        // An explicit "autoLoginflag" extra overrides the checkbox. If it is false, the preference
        // and the checkbox are both turned off, so the condition below fails.
        if (getIntent().getSerializableExtra("autoLoginflag") != null) {
            Utils.Logs(getClass(), "close autologin");
            autoLoginflag = (Boolean) getIntent().getSerializableExtra(
                    "autoLoginflag");
            if (autoLoginflag == false) {
                AccentZSharedPreferences.setAutoLogin(LoginActivity.this, false);
                mAutoLoginCheckBox.setChecked(false);
            }
        } else {
            autoLoginflag = mAutoLoginCheckBox.isChecked();
        }
        // The cast gives null when the extra is absent. The null check on the next line is what
        // keeps the unboxing in the comparison from throwing.
        add_acount = (Boolean) getIntent().getSerializableExtra("add_acount");
        if (add_acount != null && add_acount == true) {
            // Entering add-account mode unchecks auto-login, so the automatic login block below is
            // always skipped in this mode, even when credentials are stored.
            setAcount(add_acount);
            mAutoLoginCheckBox.setChecked(false);
            changeAddAcountAct();
        }

        // Auto-login needs the flag, the checkbox and both fields to be non-empty. tryLogin(true)
        // copies the fields into preferences first, which is why the task can read them back from
        // there. Its boolean result is ignored here.
        if (autoLoginflag && mAutoLoginCheckBox.isChecked()
                && !mUserNameEditText.getText().toString().equals("")
                && !mPasswordEditText.getText().toString().equals("")) {
            ShowDialogUtil.showProress(LoginActivity.this, "正在登录中,请稍后......");
            redWord.setText(" ");
            tryLogin(true);
            // Task arguments are school id, login name, password and a same-name check flag.
            // "false" means a same-name conflict is not offered as a choice during automatic
            // login.
            new GetLoginTask().execute(AccentZSharedPreferences
                    .getSchoolId(context), AccentZSharedPreferences
                    .getLoginName(context), AccentZSharedPreferences
                    .getLoginPwd(context), "false");
        }

        redWord.setText("");
        AccentZSharedPreferences.setFirstRun(context, false);

        // The network-time probe only runs when a connection is reported. Its failure is the only
        // trigger for showNetworkErrorDialog.
        if (NetworkUtils.checkNetworkConnection(LoginActivity.this)) {
            new MyAsyncTask().execute(0);
        }

        ((AccentZApplication) getApplicationContext()).setIsCrcode(1);
    }

    /**
     * Switches the screen into add-account mode. Setting the button text to "添加" is what login()
     * and GetLoginTask later test. The back arrow becomes visible, password-recovery and the
     * saved-school row are hidden, the school chooser is shown, and both fields are cleared.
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

    /**
     * Page start and resume calls to MobclickAgent analytics are paired with the page end and
     * pause calls in onPause, and they use the same simple class name as the page key.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }



    // 检测能否获取网络时间
    public class MyAsyncTask extends AsyncTask<Integer, Integer, String> {

        /**
         * Runs on a worker thread and treats any positive network time from DateTimeUtils as
         * "success". Zero or a negative value gives "fail".
         */
        @Override
        protected String doInBackground(Integer... params) {
            String result = null;
            long netWorkTime = DateTimeUtils.getNetWorkTime();
            if (netWorkTime > 0) {
                result = "success";
            } else {
                result = "fail";
            }
            return result;
        }

        /**
         * Runs on the UI thread, so the network error dialog can be shown directly from here.
         */
        @Override
        protected void onPostExecute(String result) {
            if ("fail".equals(result)) {
                showNetworkErrorDialog();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Must run after setContentView, because every lookup here returns null without the layout.
     * Only the forgot-password listener is attached here. The rest are attached in initView.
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
        login_top = (ImageView) findViewById(R.id.log_top);
        ll_forget = (RelativeLayout) findViewById(R.id.ll_forget);
        ll_already_select = (RelativeLayout) findViewById(R.id.ll_already_select);
        tv_already_schools = (TextView) findViewById(R.id.tv_already_schools);
        tv_forgetPass = (TextView) findViewById(R.id.tv_forgetPass);
        tv_forgetPass.setOnClickListener(this);
        quickRegister.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps an image's height matched to its drawable's aspect ratio once the view has been laid
     * out. A null view is logged and ignored.
     */
    private void judgeAryn(final ImageView image, final int imgId) {
        if (image == null) {
            MyLog.e("image == null---------------judgeAryn--------------");
            return;
        }
        image.getViewTreeObserver().addOnGlobalLayoutListener(
                new OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        MyLog.e("===Aryn====image.getWidth()===="
                                + image.getWidth() + " : " + image.getHeight());
                        // Layout passes can report a size of 0 before measurement. Skipping those
                        // avoids dividing the layout width into a zero-height result.
                        if (image.getHeight() == 0 || image.getWidth() == 0) {
                            return;
                        }
                        ViewGroup.LayoutParams para = image.getLayoutParams();
                        Bitmap bitmap = BitmapFactory.decodeResource(
                                context.getResources(), imgId);
                        int bitmapWidth = bitmap.getWidth();
                        int bitmapHeight = bitmap.getHeight();
                        // Height scaled by the bitmap's ratio. For example, a view 1080 px wide
                        // showing a 750 x 300 bitmap gets 1080 * 300 / 750 = 432 px.
                        int height = image.getWidth() * bitmapHeight / bitmapWidth;
                        if (height > 0) {
                            // Setting new layout params triggers another layout pass that calls
                            // this listener again. The listener removes itself only once the
                            // measured height equals the computed one, which stops the loop.
                            if (image.getHeight() == height) {
                                image.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            } else {
                                para.height = height;
                                image.setLayoutParams(para);
                            }
                        }
                    }
                });
    }

    /**
     * Attaches the remaining click listeners, restores the auto-login checkbox, and chooses
     * between the saved-school row and the school chooser.
     */
    private void initView() {

        // Arriving from a password change turns off auto-login before the checkbox reads it below,
        // so the old password is not submitted automatically.
        if (getIntent().getBooleanExtra("isFromChangePwd", false)) {
            AccentZSharedPreferences.setAutoLogin(context, false);
        }
        mLoginButton.setOnClickListener(this);
        nmdl.setOnClickListener(this);
        tv_change_schools.setOnClickListener(this);
        mSchoolSpinner.setOnClickListener(this);
        quickRegister.setOnClickListener(this);
        back_imgView.setOnClickListener(this);
        mAutoLoginCheckBox.setChecked(AccentZSharedPreferences
                .getAutoLogin(context));
        // Any editor action on the password field only hides the keyboard. Returning true consumes
        // it, so the IME action never starts a login by itself.
        mPasswordEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                return true;
            }
        });


        // The saved school is shown only when both its name and domain are stored. Otherwise the
        // stored login name and password are blanked so initShow puts empty fields in front of the
        // chooser.
        if (!TextUtils.isEmpty(AccentZSharedPreferences.getSchoolName(LoginActivity.this)) && !TextUtils.isEmpty(AccentZSharedPreferences.getDomain(LoginActivity.this))) {
            ll_already_select.setVisibility(View.VISIBLE);
            mSchoolSpinner.setVisibility(View.GONE);
            tv_already_schools.setText(AccentZSharedPreferences.getSchoolName(LoginActivity.this));


        } else {
            ll_already_select.setVisibility(View.GONE);
            mSchoolSpinner.setVisibility(View.VISIBLE);
            AccentZSharedPreferences.setLoginName(LoginActivity.this, "");
            AccentZSharedPreferences.setLoginPwd(context, "");
        }

        // Sizes the top banner to the aspect ratio of the denglv_top drawable.
        judgeAryn(login_top, R.drawable.denglv_top);

        CommonUtil.setTextViewDrawble(mSchoolSpinner, this.getResources().getDrawable(R.drawable.login_school), this.getResources().getDimensionPixelOffset(R.dimen.dp_24), this.getResources().getDimensionPixelSize(R.dimen.dp_24), 1, this.getResources().getDimensionPixelSize(R.dimen.dp_5));
    }

    /**
     * Copies saved values into fields and views. The password is restored only when auto-login is
     * on. Otherwise the field is emptied even if a password is stored.
     */
    private void initShow() {
        mProvinceName = AccentZSharedPreferences.getProvinceName(context);
        mCityName = AccentZSharedPreferences.getCityName(context);
        mSchoolName = AccentZSharedPreferences.getSchoolName(context);
        mAreaName = AccentZSharedPreferences.getAreaName(context);
        mUserNameEditText.setText(AccentZSharedPreferences
                .getLoginName(context));
        if (AccentZSharedPreferences.getAutoLogin(context)) {
            mPasswordEditText.setText(AccentZSharedPreferences
                    .getLoginPwd(context));
        } else {
            mPasswordEditText.setText("");
        }
        redWord.setText(" ");
    }

    /**
     * Dismisses the account popup if it is showing. Exceptions from dismissing, for example after
     * the window is gone, are swallowed.
     */
    private void hidePopwindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            try {
                mPopupWindow.dismiss();
            } catch (Exception e) {

            }
            // Dropping the reference makes the next popup a new instance instead of reusing a
            // dismissed one.
            mPopupWindow = null;
        }
    }

    /**
     * Asks for confirmation before opening RegisterActivitykouyu. The dialog cannot be cancelled
     * with back, so the user must pick one of the two buttons.
     */
    private void registerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("如果您的学校已经开通口语100，请直接选择您的学校登录而不必注册。"
                + "继续注册会注册到您学校之外的一个散客通用域去。您还确定注册吗？");
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setPositiveButton("继续在新域注册",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                        Intent intentRegister = new Intent(LoginActivity.this,
                                RegisterActivitykouyu.class);
                        startActivity(intentRegister);
                    }
                });

        builder.setNegativeButton("返回选择我的学校",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Called after show() because an AlertDialog creates its buttons only when it is shown, so
        // they cannot be repositioned before this point.
        Commutil.setDialogButtonCenter(dialog);
    }

    @Override
    public void onClick(View v) {
        // The input fields, the school chooser, the register link and the back arrow all route
        // through this single handler. The scan views use onViewClicked instead.
        switch (v.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_forgetPass:
                // tryLogin(false) fills mUserName and needs no password. forgetPassword then sends
                // that name, so recovery starts only when a school and a user name are present.
                if (tryLogin(false)) {
                    forgetPassword();
                }
                break;

            case R.id.quickRegister:
                registerDialog();
                break;

            case R.id.tv_change_schools:

                // Opens the area and school picker, passing the add-account flag and the last
                // chosen school. The result returns to onActivityResult under SELECT_SHOOCH.
                Intent intent = new Intent(LoginActivity.this,
                        LoginSelectAreaActivity.class);
                intent.putExtra("isAdd", isAdd);
                if (shool != null) {
                    intent.putExtra("school", shool);
                }
                startActivityForResult(intent, LoginSelectSchoolActivity.SELECT_SHOOCH);
                break;
            case R.id.tv_spinner_schools:

                // Same as the change-school link, for when no school is saved yet and the chooser
                // view is shown instead.
                Intent intent1 = new Intent(LoginActivity.this, LoginSelectAreaActivity.class);
                intent1.putExtra("isAdd", isAdd);
                if (shool != null) {
                    intent1.putExtra("school", shool);
                }
                startActivityForResult(intent1, LoginSelectSchoolActivity.SELECT_SHOOCH);
                break;
            case R.id.nmdl:
                // Continues without logging in. Clearing the password and auto-login keeps the
                // next launch from signing in silently. Feedback state is cleared only when a
                // stored password existed, and HomeActivity receives "longin" = "nmdl" with
                // FLAG_ACTIVITY_CLEAR_TOP.
                mPasswordEditText.setText("");
                mAutoLoginCheckBox.setChecked(false);
                if (AccentZSharedPreferences.getLoginPwd(getApplicationContext()) != null) {
                    AccentZSharedPreferences.clearFeedbackState(getApplicationContext());
                }
                AccentZSharedPreferences.setLoginPwd(context, null);
                AccentZSharedPreferences.setAutoLogin(context, false);
                AccentZSharedPreferences.setClassTrialState(context, null);
                Intent intent4Login = new Intent();
                intent4Login.setClass(LoginActivity.this, HomeActivity.class);
                intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent4Login.putExtra("longin", "nmdl");
                startActivity(intent4Login);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Entry point for the login button. It needs a network connection, then follows one of two
     * paths depending on whether the button text says add-account mode.
     */
    private void login() {
        redWord.setText(" ");
        if (NetworkUtils.checkNetworkConnection(LoginActivity.this)) {
            // Normal path. After a successful tryLogin, the values it stored in preferences are
            // the ones the task sends, with the same-name check turned on ("true").
            if (!mLoginButton.getText().toString().equals("添加")) {
                if (tryLogin(true)) {
                    ShowDialogUtil.showProress(LoginActivity.this,
                            "正在登录中,请稍后...");
                    new GetLoginTask().execute(AccentZSharedPreferences
                            .getSchoolId(context), AccentZSharedPreferences
                            .getLoginName(context), AccentZSharedPreferences
                            .getLoginPwd(context), "true");
                } else {
                    // Shown in addition to whatever toast tryLogin itself raised for the missing
                    // field.
                    ToastUtils.show(LoginActivity.this, "本地登录信息已经失效，请重新选择省市，重新登录~");
                }
            } else {
                // Add-account path. The account key is the typed user name joined with the
                // selected domain, for example "amy" plus domain "d7" gives "amyd7". That key is
                // checked against the saved list before any request.
                if (tryLogin(true, 1)) {
                    boolean currentAcount = checkAddAcount(mUserNameEditText
                            .getText().toString() + domain);
                    if (currentAcount) {
                        // Adding the account that is already signed in needs no network. The typed
                        // password is compared with the stored one, and the current user's stored
                        // details are appended to the list.
                        if ((AccentZSharedPreferences.getLoginName(context) + AccentZSharedPreferences
                                .getDomain(context)).equals(mUserNameEditText
                                .getText().toString() + domain)) {
                            if (mPasswordEditText.getText().toString()
                                    .equals(AccentZSharedPreferences.getLoginPwd(LoginActivity.this))) {
                                // A kind of 1 makes saveAddInfoForChangeAcount finish the activity
                                // right after saving.
                                saveAddInfoForChangeAcount(getLoginUser(), 1);
                            } else {
                                ToastUtils.show(LoginActivity.this, "用户名和密码不匹配");
                            }
                        } else {
                            ShowDialogUtil.showProress(LoginActivity.this, "账号添加中,请稍后...");
                            // Here the selected domain is passed as the first task argument, where
                            // a normal login passes the stored school id. "false" turns off the
                            // same-name choice for added accounts.
                            new GetLoginTask().execute(domain,
                                    mUserNameEditText.getText()
                                            .toString(),
                                    mPasswordEditText.getText().toString(),
                                    "false");
                        }
                    } else {
                        MyDialogUtils.showOnButonDialog(LoginActivity.this, "确认",
                                "这个账号你已经添加过了，不能重复添加", new OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        MyDialogUtils.closeOneBtnDialog();
                                    }
                                });
                    }
                } else {
                    ToastUtils.show(LoginActivity.this,
                            "请重新选择需要添加的账号信息");
                }
            }
        } else {
            ToastUtils.show(LoginActivity.this,
                    context.getString(R.string.net_close));
        }
    }

    /**
     * Reads the saved account list into userList and answers whether the given name+domain key may
     * be added. A parse failure leaves userList as it was and answers true.
     */
    private boolean checkAddAcount(String actount) {
        String infos = AccentZSharedPreferences
                .getChangeLoginInfo(LoginActivity.this);
        boolean isCanAdd = true;
        try {
            userList = gson.fromJson(infos,
                    new TypeToken<ArrayList<UserModel>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ((userList != null) && (userList.size() > 0)) {
            for (int i = 0; i < userList.size(); i++) {
                UserModel userModel = userList.get(i);
                String acounts = userModel.username + userModel.domain;
                if (acounts.equals(actount)) {
                    // A match at index 0 is still allowed. For example, with the list [amyd7,
                    // bobd7], checking "bobd7" returns false, while "amyd7" returns true and is
                    // then handled by the current-account comparison in login().
                    if (i != 0) {
                        isCanAdd = false;
                    }
                }
            }
        }
        return isCanAdd;
    }

    /**
     * Written by checkAddAcount on each call. No other method in this class reads it.
     */
    ArrayList<UserModel> userList;

    // 学校省市选择结束
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles two results: a school chosen in the picker, and text read by the QR scanner.
        super.onActivityResult(requestCode, resultCode, data);
        // A school result only counts when the picker ended with SELECT_SHOOCH_DESTORY. The chosen
        // school sets domain and the server URL override used by the next login.
        if (LoginSelectSchoolActivity.SELECT_SHOOCH == requestCode && resultCode == LoginSelectSchoolActivity.SELECT_SHOOCH_DESTORY) {
            if (data != null) {

                shool = (School) data.getSerializableExtra("school");
                if (shool != null) {
                    domain = shool.getId();
                    mySchoolserverUrl = shool.getUrl();
                }

                // Which row to show is decided from the school name and domain already stored in
                // preferences, not from the school just returned. When they are present, the new
                // school's name is displayed and both fields are cleared for the new school.
                if (!TextUtils.isEmpty(AccentZSharedPreferences.getSchoolName(LoginActivity.this)) && !TextUtils.isEmpty(AccentZSharedPreferences.getDomain(LoginActivity.this))) {
                    ll_already_select.setVisibility(View.VISIBLE);
                    mSchoolSpinner.setVisibility(View.GONE);
                    tv_already_schools.setText(shool.getName());
                    mUserNameEditText.setText("");
                    mPasswordEditText.setText("");

                } else {
                    ll_already_select.setVisibility(View.GONE);
                    mSchoolSpinner.setVisibility(View.VISIBLE);
                    AccentZSharedPreferences.setLoginName(LoginActivity.this, "");
                    AccentZSharedPreferences.setLoginPwd(context, "");
                }
            }
        } else if (SCANNIN_GREQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String jsonValue = null;

            if (bundle != null) {
                jsonValue = bundle.getString("result");
            }

            // Only text containing "isAppLogin.action" is accepted as a login code. Empty or other
            // scans show the failure toast.
            if (TextUtils.isEmpty(jsonValue) || !jsonValue.contains("isAppLogin.action")) {
                ToastUtils.show(LoginActivity.this, "扫描失败，请重新扫描");
            } else {
                // Every "isAppLogin" becomes "isAppLogin2", so "…/isAppLogin.action?id=5" is
                // requested as "…/isAppLogin2.action?id=5". The request goes to the scanned
                // address itself.
                String jsonValueTemp = jsonValue.replace("isAppLogin", "isAppLogin2");
                HttpUtils xutils = MyHttpUtils.getXUtils(1);
                xutils.send(HttpRequest.HttpMethod.GET, jsonValueTemp,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // A missing, empty, "null" or "[]" reply means the code gave no
                                // login data. Only a real JSON body is passed on to
                                // scanQRCodeLogin.
                                if (responseInfo == null
                                        || TextUtils.isEmpty(responseInfo.result)
                                        || CommonUtil.getRealJson(responseInfo.result).equals("null")
                                        || CommonUtil.getRealJson(responseInfo.result).equals("[]")) {
                                    ToastUtils.show(LoginActivity.this, "扫描失败，请重新扫描");
                                    return;
                                }

                                scanQRCodeLogin(responseInfo.result);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(LoginActivity.this, "扫描失败，请重新扫描");
                            }
                        });

            }
        }
    }

    /**
     * Parses the scanned server's reply into LoginQRCode and signs in with the credentials it
     * carries. Any exception during parsing or building the request shows the generic login
     * failure toast.
     */
    private void scanQRCodeLogin(String result) {
        try {
            LoginQRCode loginQRCode = new Gson().fromJson(result, LoginQRCode.class);

            if (loginQRCode != null) {
                String value = Commutil.getPushMessageCode(context);
                String type = RomUtil.getPhoneType();
                // The push code is stored before the request, so it is kept even when this login
                // later fails.
                AccentZSharedPreferences.setPushMessageCode(context, value);

                // The position of each value is fixed by the kouyu100LoginQR call: domain id,
                // alias, password, sign, push code, phone type.
                LinkedList<String> sendBody = new LinkedList<String>();
                sendBody.add(loginQRCode.getDomainId());
                sendBody.add(loginQRCode.getAlias());
                sendBody.add(loginQRCode.getPassword());
                sendBody.add(loginQRCode.getSign());
                sendBody.add(value);
                sendBody.add(type);

                // The server address from the code is normalised to an absolute URL ending in "/"
                // so "webinterface/webcall.action?" can be appended directly.
                final String requestURL = getRequestURL(loginQRCode.getServerUrl());

                MyHttpUtils.requestGetNetDataForShutle(LoginActivity.this, requestURL + "webinterface/webcall.action?",
                        "kouyu100LoginQR", sendBody, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                ShowDialogUtil.closeProgress();
                                MyLog.i(TAG, responseInfo.result);

                                LoginUser user = Commutil.useJsonReader(
                                        CommonUtil.getRealJson(responseInfo.result), LoginUser.class);

                                // Result 0 is the only success. Any other value, or an unreadable
                                // reply, shows the retry toast and leaves preferences untouched.
                                if (user != null && user.result == 0) {
                                    // 二维码登录
                                    ((AccentZApplication) getApplicationContext()).setIsCrcode(2);

                                    // 保存学校信息
                                    AccentZSharedPreferences.setSchoolUrlForOrCode(LoginActivity.this, requestURL);

                                    // 保存用户信息
                                    AccentZSharedPreferences.setStuName(LoginActivity.this.context, user.realName);
                                    // Unlike a password login, this path adds no entry to the
                                    // saved account list and stores the school URL through
                                    // setSchoolUrlForOrCode. The application's isCrcode is 2 here,
                                    // while onCreate set it to 1.
                                    AccentZSharedPreferences.setUserName(LoginActivity.this.context, user.alias);
                                    AccentZSharedPreferences.setAlias(LoginActivity.this.context, user.alias);
                                    AccentZSharedPreferences.setStuId(LoginActivity.this.context, "" + user.userId);
                                    UserSharedPreferencesUtils.setUserId("" + user.userId);
                                    UserSharedPreferencesUtils.setAearaInfo(user.cityId, UserSharedPreferencesUtils.CITY_ID);
                                    AccentZSharedPreferences.setparentsTelephone(LoginActivity.this.context, user.parentsTelephone);
                                    AccentZSharedPreferences.setDomain(LoginActivity.this.context, user.domain);
                                    AccentZSharedPreferences.setDomainName(LoginActivity.this.context, user.domainName);
                                    AccentZSharedPreferences.setSchoolName(LoginActivity.this.context, user.domainName);
                                    AccentZSharedPreferences.setdomainType(LoginActivity.this.context, user.domainType);
                                    AccentZSharedPreferences.setValueblue(LoginActivity.this.context, user.vocabularySwitch);
                                    AccentZSharedPreferences.setSchoolType(LoginActivity.this.context, "" + user.schoolType);
                                    AccentZSharedPreferences.setClassId(LoginActivity.this.context, user.cls);
                                    AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "user_className ", user.className);
                                    AccentZSharedPreferences.setClassTrialState(LoginActivity.this.context, "" + user.classTrail);

                                    if (!TextUtils.isEmpty(user.miniDirectorSwitch)) {
                                        // Several switches use "0" to mean on. The mini-director,
                                        // share, parent VIP and dubbing flags are true only for
                                        // "0". The picture-book flag is true for anything but "0",
                                        // and the teacher-evaluate flag is true only for "1".
                                        AccentZSharedPreferences.setisminidicteroropen(LoginActivity.this.context, "0".equals(user.miniDirectorSwitch));
                                    }
                                    AccentZSharedPreferences.setIsPicBookOpen(LoginActivity.this.context, !"0".equals(user.picBookSwitch));
                                    if (!TextUtils.isEmpty(user.ppsSwitchNew1)) {
                                        AccentZSharedPreferences.setIsPPSOpenNew(LoginActivity.this.context, user.ppsSwitchNew1);
                                    }

                                    AccentZSharedPreferences.setBingding(LoginActivity.this.context, user.isBinding);
                                    AccentZSharedPreferences.setPayOfSchool(LoginActivity.this.context, "" + user.payCenter);
                                    AccentZSharedPreferences.setToken(LoginActivity.this.context, user.token);
                                    AccentZSharedPreferences.setIsShare(LoginActivity.this.context, "0".equals(user.allShareSwitch));
                                    AccentZSharedPreferences.setOpenChet(LoginActivity.this.context, "" + user.imSwitch);
                                    AccentZSharedPreferences.setiSvoiceWav(LoginActivity.this.context, user.isvoicewav);
                                    AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "commSwitch", user.commSwitch);
                                    AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "eduSwitch", user.eduSwitch);
                                    AccentZSharedPreferences.setCustomType(LoginActivity.this.context, user.customType);
                                    AccentZSharedPreferences.setMoodSwitch(LoginActivity.this.context, user.moodSwitch);
                                    AccentZSharedPreferences.setSchoolId(LoginActivity.this.context, user.domain);

                                    if (!TextUtils.isEmpty(user.hideReadMode)) {
                                        AccentZSharedPreferences.setHideMode(LoginActivity.this.context, user.hideReadMode.replaceAll(" ", "").trim());
                                    } else {
                                        AccentZSharedPreferences.setHideMode(LoginActivity.this.context, "0");
                                    }

                                    // hideSwitch must be exactly three characters, otherwise "111"
                                    // is used. Each character shows one feature: "101" shows
                                    // parents and square but hides rank.
                                    if (TextUtils.isEmpty(user.hideSwitch) || user.hideSwitch.length() != 3) {
                                        user.hideSwitch = "111";
                                    }
                                    AccentZSharedPreferences.setIsParentsShow(LoginActivity.this.context, user.hideSwitch.charAt(0) == '1');
                                    AccentZSharedPreferences.setIsRankShow(LoginActivity.this.context, user.hideSwitch.charAt(1) == '1');
                                    AccentZSharedPreferences.setIsSquareShow(LoginActivity.this.context, user.hideSwitch.charAt(2) == '1');
                                    AccentZSharedPreferences.setIsParentVipShow(LoginActivity.this.context, "0".equals(user.parentVipSwitch));

                                    if (!TextUtils.isEmpty(user.readDifficultSwitch)) {
                                        AccentZSharedPreferences.setFollowModeScrect(LoginActivity.this.context, user.readDifficultSwitch);
                                        // setOnlineForMode reads back the value stored on the line
                                        // above, so the two calls must stay in this order.
                                        setOnlineForMode();
                                    }
                                    AccentZSharedPreferences.setIsTeacherEvaluateShow(LoginActivity.this.context, "1".equals(user.assistantSwitch));
                                    AccentZSharedPreferences.setIsDubbingGShow(LoginActivity.this.context, "0".equals(user.dubbingSwitch));

                                    // Accounts whose customType is "1" store a fixed value as the
                                    // user password. Everyone else stores the password carried in
                                    // the QR payload.
                                    if ("1".equals(user.customType)) {
                                        AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, "456789");
                                    } else {
                                        AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, loginQRCode.getPassword());
                                    }

                                    Intent intent4Login = new Intent(LoginActivity.this, HomeActivity.class);
                                    intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent4Login.putExtra("longin", "4login");
                                    startActivity(intent4Login);
                                    finish();
                                } else {
                                    ToastUtils.show(LoginActivity.this, "登录失败，请稍后重试");
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ShowDialogUtil.closeProgress();
                                MyLog.i(TAG, s);
                                ToastUtils.show(LoginActivity.this, getString(R.string.login_fail));
                            }
                        }, loginQRCode.getDomainId());
            } else {
                // Gson returned null, for example for an empty reply body, so there is nothing to
                // sign in with.
                ToastUtils.show(LoginActivity.this, getString(R.string.login_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(LoginActivity.this, getString(R.string.login_fail));
        }
    }

    private String getRequestURL(String serveUrl) {
        if (!TextUtils.isEmpty(serveUrl)) {
            if (!serveUrl.startsWith("http://") && !serveUrl.startsWith("https://")) {
                serveUrl = "http://" + serveUrl;
            }
            if ((!serveUrl.endsWith("/"))) {
                serveUrl = serveUrl + "/";
            }
        }
        return serveUrl;
    }

    /**
     * Asks the school server for the parent phone bound to this user. It uses the stored domain
     * and mUserName, so tryLogin must have captured the name first.
     */
    private void forgetPassword() {
        LinkedList<String> lo = new LinkedList<String>();
        lo.add(AccentZSharedPreferences.getDomain(this));
        lo.add(mUserName);
        checkValue("getParentsPhoneByAlias", lo);
    }

    /**
     * Posts an encoded call named by tag and reacts to its errorCode. A progress dialog stays up
     * until either callback closes it.
     */
    private void checkValue(final String tag, LinkedList<String> value) {
        ShowDialogUtil.showProress(LoginActivity.this, "加载中..");
        HttpUtils http = new HttpUtils();
        // The GET cache expires after 100 ms, and the connect and read timeouts are both 10 s.
        http.configCurrentHttpCacheExpiry(100);
        http.configSoTimeout(10000);
        http.configTimeout(10000);
        RequestCallBack<String> call = new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                ShowDialogUtil.closeProgress();
                ToastUtils.show(LoginActivity.this, "数据请求失败，请重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ShowDialogUtil.closeProgress();
                // An empty or "null" body is treated the same as a network failure.
                if (TextUtils.isEmpty(CommonUtil.getRealJson(responseInfo.result)) || CommonUtil.getRealJson(responseInfo.result).equals("null")) {
                    ToastUtils.show(LoginActivity.this, "数据请求失败，请重试");
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                    int flag = obj.optInt("errorCode");
                    String errMsg = obj.optString("errorMessage");
                    String phone = obj.optString("parentsPhone");
                    Intent intt = null;
                    // errorCode 0 opens BindPhoneActivity in forgetPassword mode with the returned
                    // phone. Code 2 means no such user, and code 3 means no parent phone is bound.
                    // Any other code ends silently.
                    switch (flag) {
                        case 0:
                            intt = new Intent(LoginActivity.this, BindPhoneActivity.class);
                            intt.putExtra("parentPhone_type", "forgetPassword");
                            intt.putExtra("parentPhone", phone);
                            startActivity(intt);
                            break;
                        case 2:
                            ShowDialogUtil.showAlertDialog(LoginActivity.this.context, "",
                                    "用户不存在", "确定");
                            break;
                        case 3:
                            ShowDialogUtil.showAlertDialog(LoginActivity.this.context, "",
                                    "你未绑定家长电话，不能通过该方法重置密码，请使用默认密码123456登录！", "确定");
                            break;

                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        String echo = getRequestBody(tag, value);
        MyLog.e("WXT", "类名===LoginActivity===方法名===checkValue: " + echo);
        http.send(HttpRequest.HttpMethod.POST, echo, call);
    }

    /**
     * Builds the full GET URL: fixed leading fields, then the call name, then the caller's
     * arguments. CommonUtil.createSendInfo encodes them all, and the result goes into the msg
     * query parameter.
     */
    private String getRequestBody(String tag, LinkedList<String> body) {
        String serverURL;
        LinkedList<String> sendBody = new LinkedList<String>();
        sendBody.add("42");
        sendBody.add("122");
        sendBody.add("102");
        sendBody.add("70:f3:95:c4:21:2d");
        sendBody.add("23h2");
        sendBody.add("2fd1");
        sendBody.add(tag);
        // The call arguments must follow the tag. The server reads them by position, so
        // forgetPassword's domain comes before the user name.
        sendBody.addAll(body);
        String[] value = new String[sendBody.size()];
        sendBody.toArray(value);
        String echo = CommonUtil.createSendInfo(this, value);
        // Only a null stored school URL selects the default server. A stored URL is assumed to end
        // in "/" because the path is appended without a separator.
        if (AccentZSharedPreferences.getSchoolUrl(LoginActivity.this) == null) {
            serverURL = "http://estore.portal.example/webinterface/webcall.action?";
        } else {
            serverURL = AccentZSharedPreferences.getSchoolUrl(LoginActivity.this)
                    + "webinterface/webcall.action?";
        }
        serverURL += "msg=" + echo;
        return serverURL;
    }

    /**
     * ButterKnife routes clicks from the two scan views here. The info image explains the feature,
     * and the text starts a scan once the camera is permitted.
     */
    @OnClick({R.id.scanCodeLogin_des_imgView, R.id.scanCodeLogin_tView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scanCodeLogin_des_imgView:
                final Dialog dialog = MyDialogUtils.getOneBtnDialog(LoginActivity.this, getString(R.string.scanCodeLogin_fun_des));
                TextView okTextView = (TextView) dialog.findViewById(R.id.ok_button);
                okTextView.setText(getString(R.string.i_know));
                okTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.scanCodeLogin_tView:
                // Asks for the camera permission. The result arrives in onRequestPermissionSuccess
                // or onRequestPermissionFailure.
                requestPermission(LoginActivity.this, Manifest.permission.CAMERA, 256);
                break;
        }
    }

    /**
     * With the camera allowed, the scanner opens with its title, and its result comes back under
     * SCANNIN_GREQUEST_CODE.
     */
    @Override
    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        Intent intt = new Intent(LoginActivity.this, CaptureActivity.class);
        intt.putExtra("intent_title", getString(R.string.scanCodeLogin));
        startActivityForResult(intt, SCANNIN_GREQUEST_CODE);
    }

    /**
     * A refusal sends the user toward the app's permission settings with a camera-specific
     * message.
     */
    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
    }

    /**
     * Turns the stored follow-mode code into its localized label: "1", "2" and "3" each choose a
     * string resource. Any other code leaves the previous label in place.
     */
    private void setOnlineForMode() {
        String model = AccentZSharedPreferences.getFollowModelScrect(LoginActivity.this);
        switch (model) {
            case "1":
                AccentZSharedPreferences.setModelScrect(LoginActivity.this, getResources().getString(R.string.mode_guli));
                break;
            case "2":
                AccentZSharedPreferences.setModelScrect(LoginActivity.this, getResources().getString(R.string.mode_zhongdeng));
                break;
            case "3":
                AccentZSharedPreferences.setModelScrect(LoginActivity.this, getResources().getString(R.string.mode_yage));
                break;
            default:
                break;
        }
    }

    /**
     * Lists stored login names in mPopupWindow. Tapping one copies it into the user name field and
     * closes the popup.
     */
    class PupwindowAdaper extends BaseAdapter {
        private Context context;
        private ArrayList<LoginInfoBean> nameList;
        private LayoutInflater layoutInflater;

        public PupwindowAdaper(Context context, ArrayList<LoginInfoBean> nameList) {
            this.context = context;
            this.nameList = nameList;
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int arg0) {
            // getItem always returns null, so code using this adapter must read nameList directly.
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder pattern reuses rows. Only the text and click listener are reset per
            // position, so a recycled row shows the right name.
            final LoginInfoBean name = nameList.get(position);
            layoutInflater = LayoutInflater.from(context);
            Holder holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.editextwindow,
                        parent, false);
                holder = new Holder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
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

        class Holder {
            TextView tv_name;
        }
    }

    /**
     * Builds a LoginUser for the signed-in account from stored values, to be appended to the
     * account list. Long.parseLong throws when the stored student id is empty or not numeric.
     */
    private LoginUser getLoginUser() {
        LoginUser loginUser = new LoginUser();
        loginUser.domain = AccentZSharedPreferences.getDomain(LoginActivity.this);
        loginUser.userId = Long.parseLong(AccentZSharedPreferences.getStuId(LoginActivity.this));
        loginUser.alias = AccentZSharedPreferences.getUserName(LoginActivity.this);
        // The key "user_className " ends with a space. It must match exactly the key written at
        // sign-in, or the default "" is returned.
        loginUser.className = AccentZSharedPreferences.getStringValue(LoginActivity.this, "user_className ", "");

        return loginUser;
    }

    /**
     * 保存添加的用户信息
     */
    private void saveAddInfoForChangeAcount(LoginUser user, int kind) {
        //请求到登录信息
        String infos = AccentZSharedPreferences
                .getChangeLoginInfo(LoginActivity.this);
        // Appends one account to the JSON list kept in preferences. Gson returns null for an empty
        // stored string, which is why a new list is created below.
        try {
            ArrayList<UserModel> userlist = gson.fromJson(infos,
                    new TypeToken<ArrayList<UserModel>>() {
                    }.getType());
            if (userlist == null) {
                userlist = new ArrayList<UserModel>();
            }
            UserModel userModel = new UserModel();
            userModel.userid = "" + user.userId;
            userModel.username = user.alias;
            // Added accounts are never marked current. Their password, auto-login choice and a
            // timestamp are saved so onCreate can check the 14-day age when the account is used
            // later.
            userModel.isCurrentUser = false;
            userModel.isAutoChecked = mAutoLoginCheckBox.isChecked();

            // School details are copied only when a school was picked on this screen. Otherwise
            // those fields stay at their UserModel defaults.
            if (shool != null) {
                userModel.province = shool.getProvinceName();
                userModel.provinceid = "" + shool.getProvinceId();
                userModel.city = shool.getCityName();
                userModel.cityid = "" + shool.getCityId();
                userModel.area = shool.getDistrictName();
                userModel.areaid = "" + shool.getDistrictId();
                userModel.shooclUrl = shool.getUrl();
                userModel.shoocl = shool.getName();
            }
            userModel.domain = user.domain;
            userModel.className = user.className;
            userModel.usePassword = mPasswordEditText.getText().toString();
            userModel.time = System.currentTimeMillis();
            userlist.add(userModel);
            String json = gson.toJson(userlist);
            MyLog.e("WXT", "类名===LoginActivity===方法名===saveAddInfoForChangeAcount: ===" + userlist.size());
            AccentZSharedPreferences.setChangeLoginInfo(LoginActivity.this, json);
            // Kind 1, from login(), finishes at once. Kind 2, from GetLoginTask on a worker
            // thread, leaves finishing to onPostExecute's -9 branch.
            if (kind == 1) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录完成之后为一个显示当前信息的账户封装信息
     */
    private UserModel getIsCurrentUserMode(long userId, String alias, String className, String userdomain) {
        // Builds the entry for the account that just signed in, marked current and stamped with
        // the current time. School names and URL come from preferences as they stand before this
        // login's values are written.
        UserModel userModel = new UserModel();
        userModel.userid = "" + userId;
        userModel.username = alias;
        userModel.province = AccentZSharedPreferences.getProvinceName(LoginActivity.this);
        userModel.city = AccentZSharedPreferences.getCityName(LoginActivity.this);
        userModel.area = AccentZSharedPreferences.getAreaName(LoginActivity.this);
        userModel.isCurrentUser = true;
        userModel.shoocl = AccentZSharedPreferences.getSchoolName(LoginActivity.this);
        userModel.shooclUrl = AccentZSharedPreferences.getSchoolUrl(LoginActivity.this);
        userModel.isAutoChecked = mAutoLoginCheckBox.isChecked();
        userModel.domain = userdomain;
        userModel.className = className;
        userModel.usePassword = mPasswordEditText.getText().toString();
        userModel.time = System.currentTimeMillis();
        return userModel;
    }

    /**
     * Sends one login request on a background thread and maps the reply to resultCode, which
     * onPostExecute turns into UI. The fields below carry the reply between the two threads.
     */
    private class GetLoginTask extends AsyncTask<String, Void, Void> {
        /**
         * Starts at -1. If no reply sets it, onPostExecute takes the -1 branch and reports "无该用户".
         */
        private int resultCode = -1;
        private LoginUser user;
        private String serverUrl;
        /**
         * Filled only for result -1 or -2 when the server lists graduated accounts. It holds one
         * "用户名/班级" block per account for the graduate popup.
         */
        private String graduateInfo;
        private boolean isCheckSameName;// 是否开启同名验证

        /**
         * Runs on the UI thread before the request. It records the device string for the stored
         * login name and shows a progress dialog that onPostExecute closes.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            Commutil.setMacString(context,
                    AccentZSharedPreferences.getLoginName(context));
            ShowDialogUtil.showProress(LoginActivity.this, "正在登录中,请稍后......");
        }

        /**
         * Auto-login is turned off first whenever the checkbox is unchecked, whatever the outcome.
         * Each branch then handles one resultCode.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ShowDialogUtil.closeProgress();
            if (!mAutoLoginCheckBox.isChecked()) {
                AccentZSharedPreferences.setAutoLogin(context, false);
            }
            switch (resultCode) {
                // -11 means the server found several students with this real name. The user picks
                // one and the task runs again.
                case -11:
                    showSameNameDialog(user);
                    break;
                // Success. The typed name and checkbox state are saved, and HomeActivity replaces
                // this screen with the server's enterkind passed along.
                case 0:
                    hideKeyboard();
                    AccentZSharedPreferences.setLoginName(LoginActivity.this,
                            mUserNameEditText.getText().toString());
                    AccentZSharedPreferences.setAutoLogin(context, mAutoLoginCheckBox.isChecked());
                    Intent intent4Login = new Intent(LoginActivity.this, HomeActivity.class);
                    intent4Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent4Login.putExtra("longin", "4login");
                    intent4Login.putExtra("enterkind", user.enterkind);
                    startActivity(intent4Login);
                    finish();
                    break;
                // -9 marks a finished add-account request. The new account is already saved, so
                // the screen just closes.
                case -9:
                    onBackPressed();
                    break;
                case -8:
                    ToastUtils.show(LoginActivity.this, "登录失败，免费版不支持手机跟读！~");
                    break;
                case -5:
                    ToastUtils.show(LoginActivity.this, "连接服务器失败~");
                    break;
                case -4:
                    ToastUtils.show(LoginActivity.this, "系统检测到您的账号不是学生账号！");
                    break;
                case -3:
                    ToastUtils.show(LoginActivity.this, "登录失败，服务器端错误!");
                    break;
                // -2 is a wrong password. The checks run in order: same-name choice, then graduate
                // tip, then the add-mode toast. Only a normal login that matches none of these
                // shows the counted password dialog.
                case -2:
                    if (!isAdd && isCheckSameName && user.sameRealname != null && user.sameRealname.size() > 0) {
                        showSameNameDialog(user);
                    } else if (graduateInfo != null && !isAdd) {
                        showTipDialog("用户名或密码错误，请重试", graduateInfo);
                    } else if (isAdd) {
                        ToastUtils.show(LoginActivity.this, "用户名和密码不匹配");
                    } else {
                        showPasswordErrorDialog();
                    }
                    break;
                // -1 is an unknown user. It takes the same same-name and graduate checks as -2,
                // then falls back to a plain toast.
                case -1:
                    if (!isAdd && isCheckSameName && user.sameRealname != null && user.sameRealname.size() > 0) {
                        showSameNameDialog(user);
                    } else if (graduateInfo != null && !isAdd) {
                        showTipDialog("无该用户", graduateInfo);
                    } else {
                        ToastUtils.show(LoginActivity.this, "无该用户");
                    }
                    break;
                // -10 shows a one-button dialog whose message contains a clickable span built from
                // two string resources.
                case -10:
                    final Dialog dialog = MyDialogUtils.getOneBtnDialog(LoginActivity.this, getResources().getString(R.string.login_fail_for_false), true, Commutil.getClickableSpan(LoginActivity.this, getResources().getString(R.string.login_fail_for_false), getResources().getString(R.string.velranex_ky_cc)));
                    TextView okBtnTView = (TextView) dialog.findViewById(R.id.ok_button);
                    okBtnTView.setText(getString(R.string.i_know));
                    okBtnTView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
            }

        }

        /**
         * Arguments are school id or domain, login name, password and the same-name flag ("true"
         * turns it on). Any exception sets resultCode to -5.
         */
        @Override
        protected Void doInBackground(String... params) {
            isCheckSameName = "true".equals(params[3]);
            try {
                CommHttpClientUtil client = new CommHttpClientUtil(10000);
                HashMap<String, String> postData = new HashMap<String, String>();
                String value = Commutil.getPushMessageCode(context);
                // In add mode the current user's stored push code is kept, so adding an account
                // does not replace it.
                if (!isAdd) {
                    AccentZSharedPreferences.setPushMessageCode(context, value);
                }

                String type = RomUtil.getPhoneType();
                MyLog.e("wxt", "手机牌子：" + type);
                // The server reads these by position. The fixed fields and call name come first,
                // then school, name, password, push code, phone type and device id.
                String[] str = new String[]{
                        "42",
                        String.valueOf(AccentZSharedPreferences
                                .getVersioncode(LoginActivity.this)),
                        "102",
                        AccentZSharedPreferences
                                .getMacAddress(LoginActivity.this), "23h2",
                        "2fd1", "kouyu100LoginV7", params[0], params[1],
                        params[2], value, type, DeviceUtils.getUniqueId(getApplicationContext())};
                // Encoded together with the current domain. In add mode that is the domain of the
                // school just picked.
                String base64Str = CommonUtil.createSendInfoForLogin(
                        LoginActivity.this, str, domain);
                // A null stored URL selects the default server. Otherwise a URL from a school
                // picked on this screen takes priority over the stored one.
                if (AccentZSharedPreferences.getSchoolUrl(context) == null) {
                    serverUrl = "http://estore.portal.example/webinterface/webcall.action";
                } else {
                    if (TextUtils.isEmpty(mySchoolserverUrl)) {
                        serverUrl = AccentZSharedPreferences
                                .getSchoolUrl(context)
                                + "webinterface/webcall.action";

                    } else {
                        serverUrl = mySchoolserverUrl
                                + "webinterface/webcall.action";
                    }
                }
                postData.put("msg", base64Str);
                // resultCode, user and graduateInfo are set inside this callback, and
                // onPostExecute reads them. The flow therefore relies on the callback having run
                // before doInBackground returns.
                client.makeHTTPRequest(serverUrl, postData, null,
                        new OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(String result, int requestID) {
                                MyLog.i("login", "kouyu100LoginV7: " + result);
                                // No body, or a body that does not parse into LoginUser, is
                                // reported as a server connection failure (-5).
                                if (result == null) {
                                    resultCode = -5;
                                } else {
                                    user = Commutil.useJsonReader(CommonUtil.getRealJson(result), LoginUser.class);
                                    if (user == null) {
                                        resultCode = -5;
                                    } else {
                                        resultCode = user.result;
                                        if (user.result == 0) {
                                            // Checks the reply's key: an MD5 of isBinding,
                                            // classTrail and a fixed suffix, compared with
                                            // user.key ignoring case. For example, isBinding 1 and
                                            // classTrail 0 hash "10" plus the suffix. The check is
                                            // skipped when either value is empty, and a mismatch
                                            // counts as -5.
                                            String md5Code = MD5.getMessageDigestForString("" + user.isBinding + user.classTrail + "SIGN_SALT_PLACEHOLDER");
                                            if (!TextUtils.isEmpty(md5Code) && !TextUtils.isEmpty(user.key) && !md5Code.equalsIgnoreCase(user.key)) {
                                                resultCode = -5;
                                            } else {
                                                // Add mode stops here. The account is appended to
                                                // the saved list and nothing about the current user
                                                // is overwritten.
                                                if (mLoginButton.getText().toString().equals("添加")) {
                                                    resultCode = -9;
                                                    saveAddInfoForChangeAcount(user, 2);
                                                } else if (isCheckSameName && user.sameRealname != null && user.sameRealname.size() > 0) {
                                                    // 同名登录
                                                    resultCode = -11;
                                                } else {
                                                    try {
                                                        // These steps must precede the preference writes
                                                        // below. The alias and domain comparisons read the
                                                        // previous user's stored values, so a different
                                                        // alias resets per-user progress and a different
                                                        // domain clears the cached exam book table.
                                                        updateUserInfo(user);
                                                        if (!TextUtils.isEmpty(user.alias) && !user.alias.equals(AccentZSharedPreferences.getAlias(LoginActivity.this.context))) {
                                                            initUserInfo();
                                                        }
                                                        if (!TextUtils.isEmpty(user.domain) && !user.domain.equals(AccentZSharedPreferences.getDomain(LoginActivity.this.context))) {
                                                            ExamInfoManage.get(AccentZApplication.getActivity()).mDatabaseHelper.deletTable("eaxm_data_book");
                                                        }

                                                        // Failures in the three steps above are caught so
                                                        // they cannot block storing the new user's profile.
                                                        CommonUtil.getCorrectModel("" + user.classTrail, context);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    // Records this login as the current entry in the
                                                    // saved account list before the individual profile
                                                    // values are written.
                                                    AccentZSharedPreferences.saveUserInfoForChangeAcount(LoginActivity.this.context, getIsCurrentUserMode(user.userId, user.alias, user.className, user.domain));
                                                    AccentZSharedPreferences.setStuName(LoginActivity.this.context,
                                                            user.realName);
                                                    AccentZSharedPreferences.setUserName(LoginActivity.this.context,
                                                            user.alias);
                                                    AccentZSharedPreferences.setAlias(LoginActivity.this.context,
                                                            user.alias);
                                                    AccentZSharedPreferences.setStuId(LoginActivity.this.context, ""
                                                            + user.userId);
                                                    UserSharedPreferencesUtils.setUserId("" + user.userId);
                                                    UserSharedPreferencesUtils.setAearaInfo(user.cityId, UserSharedPreferencesUtils.CITY_ID);
                                                    AccentZSharedPreferences.setparentsTelephone(LoginActivity.this.context, user.parentsTelephone);
                                                    // The pen feature is on only when penSwitch equals
                                                    // 1.
                                                    AccentZSharedPreferences.setPenState(LoginActivity.this.context, 1 == user.penSwitch);
                                                    AccentZSharedPreferences.setDomain(LoginActivity.this.context,
                                                            user.domain);
                                                    AccentZSharedPreferences.setDomainName(LoginActivity.this.context, user.domainName);
                                                    AccentZSharedPreferences.setSchoolName(LoginActivity.this.context, user.domainName);
                                                    AccentZSharedPreferences.setdomainType(LoginActivity.this.context, user.domainType);
                                                    AccentZSharedPreferences.setSchoolId(LoginActivity.this.context, user.domain);
                                                    AccentZSharedPreferences.setSchoolType(LoginActivity.this.context, "" + user.schoolType);
                                                    AccentZSharedPreferences.setIsChangeImg(LoginActivity.this.context, !"1".equals(user.ischangeheadImg));
                                                    AccentZSharedPreferences.setClassId(LoginActivity.this.context, user.cls);
                                                    AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "user_className ", user.className);
                                                    AccentZSharedPreferences.setClassTrialState(LoginActivity.this.context, "" + user.classTrail);


                                                    AccentZSharedPreferences.setiSneedParetent(LoginActivity.this.context, user.isNeedParent);
                                                    AccentZSharedPreferences.setBingding(LoginActivity.this.context, user.isBinding);
                                                    AccentZSharedPreferences.setaiEngine(LoginActivity.this.context, user.aiEngine);
                                                    AccentZSharedPreferences.setPayOfSchool(LoginActivity.this.context, "" + user.payCenter);
                                                    AccentZSharedPreferences.setToken(LoginActivity.this.context, user.token);
                                                    if (!TextUtils.isEmpty(user.readDifficultSwitch)) {
                                                        AccentZSharedPreferences.setFollowModeScrect(LoginActivity.this.context, user.readDifficultSwitch);
                                                        setOnlineForMode();
                                                    }
                                                    // 平板这个值恒为0
                                                    if (Commutil.isPad(LoginActivity.this)) {
                                                        // Tablets always store "0" for the auth switch,
                                                        // whatever the server sends.
                                                        AccentZSharedPreferences.setAuthSwich(LoginActivity.this.context, "0");
                                                    } else {
                                                        AccentZSharedPreferences.setAuthSwich(LoginActivity.this.context, user.authSwitch);
                                                    }

                                                    AccentZSharedPreferences.setCourseTaskState(LoginActivity.this.context, "1".equals(user.courseTaskSwitch));
                                                    // A course-task switch of "1" replaces the school
                                                    // type stored a few lines above with "1".
                                                    if ("1".equals(user.courseTaskSwitch)) {
                                                        AccentZSharedPreferences.setSchoolType(LoginActivity.this.context, "1");
                                                    }
                                                    if (!TextUtils.isEmpty(user.easymode)) {
                                                        AccentZSharedPreferences.setEasyMode(LoginActivity.this, user.easymode);
                                                    }

                                                    if (TextUtils.isEmpty(user.hideSwitch) || user.hideSwitch.length() != 3) {
                                                        user.hideSwitch = "111";
                                                    }
                                                    AccentZSharedPreferences.setIsParentsShow(LoginActivity.this.context, user.hideSwitch.charAt(0) == '1');
                                                    AccentZSharedPreferences.setIsRankShow(LoginActivity.this.context, user.hideSwitch.charAt(1) == '1');
                                                    AccentZSharedPreferences.setIsSquareShow(LoginActivity.this.context, user.hideSwitch.charAt(2) == '1');
                                                    AccentZSharedPreferences.setIsParentVipShow(LoginActivity.this.context, "0".equals(user.parentVipSwitch));
                                                    AccentZSharedPreferences.setSchoolId(LoginActivity.this.context, user.domain);
                                                    AccentZSharedPreferences.setIsTeacherEvaluateShow(LoginActivity.this.context, "1".equals(user.assistantSwitch));
                                                    AccentZSharedPreferences.setIsDubbingGShow(LoginActivity.this.context, "0".equals(user.dubbingSwitch));
                                                    // When dubbing is reported as shown, dubbing
                                                    // homework is forced off. Otherwise it follows
                                                    // dubbingHomeworkSwitch being "1".
                                                    if (AccentZSharedPreferences.getIsDubbingShow(LoginActivity.this.context)) {
                                                        AccentZSharedPreferences.setIsDubbingHomeworkGShow(LoginActivity.this.context, false);
                                                    } else {
                                                        AccentZSharedPreferences.setIsDubbingHomeworkGShow(LoginActivity.this.context, "1".equals(user.dubbingHomeworkSwitch));
                                                    }
                                                    AccentZSharedPreferences.setIsShare(LoginActivity.this.context, "0".equals(user.allShareSwitch));
                                                    if (!TextUtils.isEmpty(user.record8kSwitch)) {
                                                        AccentZSharedPreferences.setIsRecordWav(LoginActivity.this.context, user.record8kSwitch);
                                                    }
                                                    if (!TextUtils.isEmpty(user.ppsSwitchNew1)) {
                                                        AccentZSharedPreferences.setIsPPSOpenNew(LoginActivity.this.context, user.ppsSwitchNew1);
                                                    }

                                                    AccentZSharedPreferences.setIsPicBookOpen(LoginActivity.this.context, !"0".equals(user.picBookSwitch));
                                                    if (!TextUtils.isEmpty(user.miniDirectorSwitch)) {
                                                        AccentZSharedPreferences.setisminidicteroropen(LoginActivity.this.context, "0".equals(user.miniDirectorSwitch));
                                                    }
                                                    AccentZSharedPreferences.setOpenChet(LoginActivity.this.context, "" + user.imSwitch);
                                                    AccentZSharedPreferences.setiSvoiceWav(LoginActivity.this.context, user.isvoicewav);
                                                    AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "commSwitch", user.commSwitch);
                                                    AccentZSharedPreferences.setStringValue(LoginActivity.this.context, "eduSwitch", user.eduSwitch);
                                                    AccentZSharedPreferences.setCustomType(LoginActivity.this.context, user.customType);
                                                    AccentZSharedPreferences.setMoodSwitch(LoginActivity.this.context, user.moodSwitch);
                                                    AccentZSharedPreferences.setValueblue(LoginActivity.this.context, user.vocabularySwitch);

                                                    if (!TextUtils.isEmpty(user.hideReadMode)) {
                                                        AccentZSharedPreferences.setHideMode(LoginActivity.this.context, user.hideReadMode.replaceAll(" ", "").trim());
                                                    } else {
                                                        AccentZSharedPreferences.setHideMode(LoginActivity.this.context, "0");
                                                    }

                                                    AccentZSharedPreferences.savefieldDistinction(user.resourceUploadSwitch, LoginActivity.this.context);

                                                    // As in the QR path, customType "1" stores a fixed
                                                    // value. Other users store mUserPwd captured by
                                                    // tryLogin.
                                                    if ("1".equals(user.customType)) {
                                                        AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, "456789");
                                                    } else {
                                                        AccentZSharedPreferences.setUserPwd(LoginActivity.this.context, mUserPwd);
                                                    }
                                                }
                                            }
                                        } else if ((user.result == -1 || user.result == -2) && (user.graduate != null && user.graduate.length > 0)) {
                                            // Builds the graduate list text. Two entries give four
                                            // lines: name and class for each account, each line
                                            // ending in a newline.
                                            StringBuilder sBuilder = new StringBuilder();
                                            for (LoginUser.GraduateUser gradUser : user.graduate) {
                                                sBuilder.append("用户名：" + gradUser.alias + "\n");
                                                sBuilder.append("班级：" + gradUser.className + "\n");
                                            }
                                            graduateInfo = sBuilder.toString();
                                        }
                                    }
                                }
                            }
                        }, 1);
            } catch (Exception e) {
                resultCode = -5;
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Loads the chat contact names, gives each a header letter, and keeps them both in the
         * application and in the UserDao database.
         */
        private void processContacts() throws EaseMobException {
            List<String> usernames = EMContactManager.getInstance()
                    .getContactUserNames();
            Map<String, User> userlist = new HashMap<String, User>();
            for (String username : usernames) {
                User user = new User();
                user.setUsername(username);

                // The User is new, so its nick is empty and the header is derived from the
                // username.
                setUserHearder(username, user);

                userlist.put(username, user);
            }
            AccentZApplication.getInstance().setContactList(userlist);
            // 存入db
            UserDao dao = new UserDao(LoginActivity.this);
            List<User> users = new ArrayList<User>(userlist.values());
            dao.saveContactList(users);
        }

        /**
         * 设置hearder属性，按首字母分类联系人
         */
        @SuppressLint("DefaultLocale")
        protected void setUserHearder(String username, User user) {
            // Picks a grouping letter for the contact list. It uses the nick when set, otherwise
            // the username.
            String headerName = null;
            if (!TextUtils.isEmpty(user.getNick())) {
                headerName = user.getNick();
            } else {
                headerName = user.getUsername();
            }
            // "item_new_friends" is a special row and gets an empty header so it is not grouped
            // under any letter.
            if (username.equals("item_new_friends")) {
                user.setHeader("");
            } else {
                // Names starting with a digit are grouped under "#".
                if (Character.isDigit(headerName.charAt(0))) {
                    user.setHeader("#");
                } else {
                    // Otherwise the first character is converted with HanziToPinyin and the first
                    // letter of its target is upper-cased. Anything outside a–z after that falls
                    // back to "#".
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
    }


    /**
     * 更新用户数据
     */
    private void updateUserInfo(LoginUser user) {
        // 请求到登录信息
        String infos = AccentZSharedPreferences
                .getChangeLoginInfo(LoginActivity.this);
        // Refreshes the saved account that matches this login by user id and domain. Its name,
        // school URL, auto-login choice, class, password and timestamp are updated, and the list
        // is written back.
        try {
            ArrayList<UserModel> userlist = gson.fromJson(infos,
                    new TypeToken<ArrayList<UserModel>>() {
                    }.getType());
            // When the stored list is empty or unparsable, nothing is updated, but the list is
            // still serialized and saved.
            if (userlist != null && userlist.size() != 0) {
                for (int i = 0; i < userlist.size(); i++) {
                    // Both user id and domain must match, since the same numeric id can exist in
                    // different schools.
                    if (String.valueOf(user.userId).equals(
                            userlist.get(i).userid)
                            && user.domain.equals(userlist.get(i).domain)) {
                        userlist.get(i).userid = "" + user.userId;
                        userlist.get(i).username = user.alias;
                        userlist.get(i).shooclUrl = AccentZSharedPreferences.getSchoolUrl(LoginActivity.this);
                        MyLog.e("WXT", "类名===LoginActivity===方法名===updateUserInfo: " + userlist.get(i).shooclUrl);
                        userlist.get(i).isAutoChecked = mAutoLoginCheckBox.isChecked();
                        userlist.get(i).domain = user.domain;
                        userlist.get(i).className = user.className;
                        userlist.get(i).time = System.currentTimeMillis();
                        userlist.get(i).usePassword = mPasswordEditText.getText().toString();
                    }
                }
            }
            AccentZSharedPreferences.setChangeLoginInfo(LoginActivity.this, gson.toJson(userlist));
            MyLog.e("WXT", "类名===LoginActivity===方法名===updateUserInfo: saved");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示同名账号
     */
    private void showSameNameDialog(LoginUser user) {
        // Lets the user choose which same-named student to sign in as. The dialog ignores outside
        // touches and is closed with its delete icon or after a valid choice.
        final Dialog dialog = new Dialog(LoginActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = View.inflate(LoginActivity.this, R.layout.dialog_login_samename, null);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_login_samename_delete);
        ListView lv = (ListView) view.findViewById(R.id.lv_login_samename);
        Button btnSure = (Button) view.findViewById(R.id.btn_login_samename_sure);
        int screenWidth = DensityUtil.getScreenWidth(LoginActivity.this);
        // The width keeps the 280/360 proportion: a 1080 px wide screen gives 1080 * 280 / 360 =
        // 840 px.
        int dialogWidth = screenWidth * 280 / 360;
        dialog.setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final SameNameAdapter sameNameAdapter = new SameNameAdapter(user.sameRealname);
        lv.setAdapter(sameNameAdapter);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checkedPosition = sameNameAdapter.getCheckedPosition();
                // checkedPosition stays -1 until a row is tapped, so confirming without a choice
                // only shows a toast.
                if (checkedPosition < 0) {
                    ToastUtils.show(LoginActivity.this, "请选择要登录的账号");
                    return;
                }
                dialog.dismiss();
                String loginName = user.sameRealname.get(checkedPosition).alias;
                String domain = user.sameRealname.get(checkedPosition).domain;
                mUserNameEditText.setText(loginName);
                // Runs the login again for the chosen alias and domain with the typed password.
                // "false" turns off the same-name check so the reply cannot bring this dialog
                // back.
                new GetLoginTask().execute(domain, loginName, mPasswordEditText.getText().toString(), "false");
            }
        });
    }

    /**
     * Shows same-named accounts with a single-choice check mark. The choice is stored only in
     * checkedPosition.
     */
    public class SameNameAdapter extends BaseAdapter {

        private ArrayList<LoginUser.RealNameBean> realNameList;
        /**
         * -1 means no row is chosen yet, and showSameNameDialog relies on that value.
         */
        private int checkedPosition = -1;

        public SameNameAdapter(ArrayList<LoginUser.RealNameBean> realNameList) {
            this.realNameList = realNameList;
        }

        @Override
        public int getCount() {
            // A null list from the server gives an empty dialog instead of a crash.
            return realNameList == null ? 0 : realNameList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public int getCheckedPosition() {
            return checkedPosition;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(LoginActivity.this, R.layout.item_list_dialog_samename, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LoginUser.RealNameBean realName = realNameList.get(position);
            holder.tvSamenameUsername.setText(realName.alias);
            holder.tvSamenameClassname.setText(realName.className);

            // The avatar URL is built from the stored domain and the account id, so the images
            // come from the current domain even when a listed account belongs to another one.
            String headImgUrl = "http://head.portal.example/" + AccentZSharedPreferences.getDomain(LoginActivity.this) + "/" + realName.id + ".jpg";
            GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(LoginActivity.this), headImgUrl, holder.ivSamenameHead, new CircleTransform(LoginActivity.this));

            // The check image is set on every bind because rows are recycled. Skipping the else
            // branch would leave stale check marks.
            if (position == checkedPosition) {
                holder.cbSamename.setImageResource(R.drawable.ic_cb_check);
            } else {
                holder.cbSamename.setImageResource(R.drawable.ic_cb_normal);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row already chosen does nothing. Any other row becomes the
                    // choice and the list redraws.
                    if (checkedPosition != position) {
                        checkedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        /**
         * ButterKnife binds the row views from the inflated item layout in the constructor.
         */
        class ViewHolder {

            @InjectView(R.id.cb_samename)
            ImageView cbSamename;
            @InjectView(R.id.iv_samename_head)
            ImageView ivSamenameHead;
            @InjectView(R.id.tv_samename_username)
            TextView tvSamenameUsername;
            @InjectView(R.id.tv_samename_classname)
            TextView tvSamenameClassname;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Resets per-user progress when a different alias signs in. The book and lesson ids go back to
     * fixed values, feedback and challenge state are cleared, and two stored keys are removed.
     */
    private void initUserInfo() {
        AccentZSharedPreferences.setBookID(context, 59);
        AccentZSharedPreferences.setLessonID(context, 896);
        AccentZSharedPreferences.clearFeedbackState(context);
        AccentZSharedPreferences.clearMyChallengeInfo(context);
        AccentZSharedPreferences.remove(context, "is_click_scan");
        AccentZSharedPreferences.remove(context, "eduSwitch");
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that registerBoradcastReceiver added in onCreate. Without this,
        // the receiver would outlive the activity.
        super.onDestroy();
        lbm.unregisterReceiver(finishLoginActivityReceiver);
    }

    // 创建广播接收者
    BroadcastReceiver finishLoginActivityReceiver = new BroadcastReceiver() {

        // Any broadcast matching FINISH_LOGIN_ACTION closes this screen.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 结束当前界面
            finish();
        }
    };

    // 注册广播接收者，使用本地广播
    public void registerBoradcastReceiver() {
        // Uses the activity's local broadcast manager, so only broadcasts sent inside this app
        // reach the receiver.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(FINISH_LOGIN_ACTION);
        lbm.registerReceiver(finishLoginActivityReceiver, myIntentFilter);
    }

    /**
     * Tells the user there is no network access. Every step is wrapped so a failure to build or
     * show the dialog is ignored.
     */
    private void showNetworkErrorDialog() {
        try {
            final Dialog dialog = new Dialog(LoginActivity.this,
                    R.style.dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_layout);
            TextView tipTitle = (TextView) dialog.findViewById(R.id.tip_title);
            tipTitle.setText("提示");
            TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
            text.setText("您还没有联网，或者口语100没有获取到网络访问权限。");
            // Scrolling lets long text fit the fixed dialog layout.
            text.setMovementMethod(ScrollingMovementMethod.getInstance());
            TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Full-screen popup listing graduated accounts. It closes from its close text or an outside
     * touch.
     */
    private void showPopWindow(String result) {
        View myView = this.getLayoutInflater().inflate(
                R.layout.login_graduation_popupwindow, null, false);

        TextView closeTView = (TextView) myView.findViewById(R.id.close_tView);
        TextView userNameTView = (TextView) myView.findViewById(R.id.userName_tView);
        userNameTView.setMovementMethod(ScrollingMovementMethod.getInstance());
        userNameTView.setText(result);

        final PopupWindow popupWindow = new PopupWindow(myView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        popupWindow.setAnimationStyle(android.R.anim.fade_out);
        // A non-null background drawable is what lets an outside touch dismiss the popup.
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

    /**
     * Shows a login error with two buttons. The confirm button just closes, and the second button,
     * labelled for graduated students, opens the graduate popup with result.
     */
    public void showTipDialog(String tip, final String result) {
        final Dialog dialog = new Dialog(LoginActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.layout_read_tip_dialog);
        TextView tv_read_tip = (TextView) dialog.findViewById(R.id.tv_read_tip);
        tv_read_tip.setText(tip);
        TextView tv_read_confirm = (TextView) dialog
                .findViewById(R.id.tv_read_confirm);
        tv_read_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tv_read_cancel = (TextView) dialog
                .findViewById(R.id.tv_read_cancel);
        tv_read_cancel.setText("毕业学生点击此处");
        tv_read_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showPopWindow(result);
            }
        });
        // Back cannot close this dialog, so one of the two buttons must be used.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds the shared failure dialog on first use and counts each call in num_error. Whichever
     * of this method and showPasswordErrorDialog runs first decides the title, because both reuse
     * mPEDialog.
     */
    private void showErrorDialog() {
        try {
            num_error++;
            if (mPEDialog == null) {
                mPEDialog = new Dialog(LoginActivity.this, R.style.dialog);
                mPEDialog.setContentView(R.layout.layout_time_tip_dialog);
                TextView tv_read_tip = (TextView) mPEDialog
                        .findViewById(R.id.tv_read_tip);
                TextView title = (TextView) mPEDialog.findViewById(R.id.tv_title);
                title.setText("登录失败");
                tv_read_tip.setText("用户名或密码错误，请重试");
                TextView tv_left = (TextView) mPEDialog
                        .findViewById(R.id.tv_read_confirm);
                TextView tv_right = (TextView) mPEDialog
                        .findViewById(R.id.tv_read_cancel);
                tv_left.setText("找回密码");
                tv_right.setText("确定");
                tv_left.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        mPEDialog.dismiss();
                        forgetPassword();
                    }
                });
                tv_right.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        mPEDialog.dismiss();
                    }
                });
            }
            TextView tv_left = (TextView) mPEDialog
                    .findViewById(R.id.tv_read_confirm);
            TextView tv_line = (TextView) mPEDialog.findViewById(R.id.tv_read_line);
            // Retrieve-password appears from the third failure on. For example, calls one and two
            // hide it together with its divider, and call three shows it.
            if (num_error >= 3) {
                tv_left.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                tv_left.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            }
            mPEDialog.setCancelable(false);
            if (!isFinishing()) {
                mPEDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for a wrong password on a normal login. It shares mPEDialog and num_error with
     * showErrorDialog, so their counts add up.
     */
    private void showPasswordErrorDialog() {
        try {
            num_error++;
            if (mPEDialog == null) {
                mPEDialog = new Dialog(LoginActivity.this, R.style.dialog);
                mPEDialog.setContentView(R.layout.layout_time_tip_dialog);
                TextView tv_read_tip = (TextView) mPEDialog
                        .findViewById(R.id.tv_read_tip);
                TextView title = (TextView) mPEDialog.findViewById(R.id.tv_title);
                title.setText(getString(R.string.login_fail));
                tv_read_tip.setText("用户名或密码错误，请重试");
                TextView tv_left = (TextView) mPEDialog
                        .findViewById(R.id.tv_read_confirm);
                TextView tv_right = (TextView) mPEDialog
                        .findViewById(R.id.tv_read_cancel);
                tv_left.setText("找回密码");
                tv_right.setText("确定");
                tv_left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mPEDialog.dismiss();
                        forgetPassword();

                    }
                });
                tv_right.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPEDialog.dismiss();
                    }
                });
            }
            TextView tv_left = (TextView) mPEDialog
                    .findViewById(R.id.tv_read_confirm);
            TextView tv_line = (TextView) mPEDialog.findViewById(R.id.tv_read_line);
            if (num_error >= 3) {
                tv_left.setVisibility(View.VISIBLE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                tv_left.setVisibility(View.GONE);
                tv_line.setVisibility(View.GONE);
            }
            mPEDialog.setCancelable(false);
            // The dialog is not shown once the activity is finishing, since a dialog cannot be
            // attached to a closing window.
            if (!isFinishing()) {
                mPEDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single dialog reused for all password failures. Its listeners are attached only when it is
     * first created.
     */
    private Dialog mPEDialog;

    /**
     * 验证输入
     *
     * @param isNeedPwd 是否需要密码
     */
    protected boolean tryLogin(boolean isNeedPwd) {
        // Captures both fields into mUserName and mUserPwd and saves them to preferences, then
        // checks them. The saving happens even when validation fails.
        boolean isValid = true;
        Editable edt = mUserNameEditText.getText();
        mUserName = edt.toString();
        edt = mPasswordEditText.getText();
        mUserPwd = edt.toString();
        AccentZSharedPreferences.setLoginName(LoginActivity.this, mUserName);
        // A password different from the stored user password clears feedback state before the new
        // login password is saved.
        if (mUserPwd != null
                && !mUserPwd.equals(AccentZSharedPreferences
                .getUserPwd(LoginActivity.this))) {
            AccentZSharedPreferences
                    .clearFeedbackState(LoginActivity.this);
        }
        AccentZSharedPreferences.setLoginPwd(LoginActivity.this, mUserPwd);

        // Checks stop at the first failure: no school, then a password without a name, then no
        // name, then no password when one is required. Each failure shows its own toast.
        if (TextUtils.isEmpty(tv_already_schools.getText()) || ll_already_select.getVisibility() == View.GONE) {
            isValid = false;
            ToastUtils.show(LoginActivity.this, "请选择学校信息");
        } else if (TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPwd)) {
            isValid = false;
            ToastUtils.show(LoginActivity.this, "请输入用户名");
        } else if (TextUtils.isEmpty(mUserName)) {
            isValid = false;
            ToastUtils.show(LoginActivity.this, "请输入用户信息");
            mUserNameEditText.requestFocus();
            Commutil.showKey(LoginActivity.this);
        } else if (isNeedPwd && TextUtils.isEmpty(mUserPwd)) {
            isValid = false;
            ToastUtils.show(LoginActivity.this, "请输入密码");
            mPasswordEditText.requestFocus();
            Commutil.showKey(LoginActivity.this);
        }
        return isValid;
    }

    /**
     * Validation used in add-account mode. It saves nothing to preferences. Any kid other than 1
     * returns false.
     */
    protected boolean tryLogin(boolean needPwd, int kid) {
        boolean isValid = false;
        try {
            if (kid == 1) {
                Editable edt = mUserNameEditText.getText();
                mUserName = edt.toString();
                edt = mPasswordEditText.getText();
                mUserPwd = edt.toString();
                // A missing school only shows a toast here. It does not change the result, so the
                // name and password checks still decide.
                if (TextUtils.isEmpty(tv_already_schools.getText()) || ll_already_select.getVisibility() == View.GONE) {
                    ToastUtils.show(LoginActivity.this, "请选择学校信息");
                }
                if (TextUtils.isEmpty(mUserName) && !TextUtils.isEmpty(mUserPwd)) {
                    isValid = false;
                    ToastUtils.show(LoginActivity.this, "请输入用户名");
                } else if (TextUtils.isEmpty(mUserName)) {
                    isValid = false;
                    ToastUtils.show(LoginActivity.this, "请输入用户信息");
                    mUserNameEditText.requestFocus();
                    Commutil.showKey(LoginActivity.this);
                } else if (needPwd && TextUtils.isEmpty(mUserPwd)) {
                    isValid = false;
                    ToastUtils.show(LoginActivity.this, "请输入密码");
                    mPasswordEditText.requestFocus();
                    Commutil.showKey(LoginActivity.this);
                } else {
                    isValid = true;
                }
            }
        } catch (Exception e) {
        }
        return isValid;
    }

    /**
     * Back calls ClassUtil.deleteCoverActivity and then finishes. The add-account screen's back
     * arrow and the -9 result also come through here.
     */
    @Override
    public void onBackPressed() {
        ClassUtil.deleteCoverActivity();
        finish();
    }
    /**
     * Hides the keyboard using the password field's window token. Any view in the same window
     * would work as well.
     */
    public void hideKeyboard() {
        InputMethodManager imm=(InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPasswordEditText.getWindowToken(),0);
    }
}
