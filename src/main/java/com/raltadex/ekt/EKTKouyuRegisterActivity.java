/*
 * Collects a school, phone number, SMS code, nickname and password, checks them on the device, and
 * submits a registration request; on success it hands the phone and password back to the caller.
 * The base activity drives initLayout and initWeight and delivers network replies; each request
 * goes out through requestGetNetData with a tag, and onNetSuccess and onNetError branch on that
 * tag. The code button sends the SMS request, and a successful reply stores the code the server
 * returned. register() later compares the typed code with that stored value before registerAccount
 * sends the form. The school arrives from the area picker through onActivityResult and must be set
 * before register() goes on.
 */
package com.raltadex.ekt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.RegExUtils;
import com.raltadex.accentz2.view.TimeButton3;
import com.raltadex.ekt.bean.EKTGetVerifyCode;
import com.raltadex.ekt.comm.EKTSharedPreConstants;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.ui.LoginSelectAreaActivity;
import com.raltadex.velranex.login.ui.LoginSelectSchoolActivity;
import com.raltadex.ycode.bean.SimpleResult;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.velranex.etesttool.listener.MyRegExTextWatcher;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

public class EKTKouyuRegisterActivity extends BaseActivity {
    @InjectView(R.id.et_verificationCode)
    EditText etVerificationCode;
    @InjectView(R.id.btn_code)
    TimeButton3 btnCode;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.et_phoneNumber)
    EditText et_phoneNumber;
    @InjectView(R.id.selectSchool_tView)
    TextView selectSchoolTView;
    @InjectView(R.id.register_btn)
    Button registerBtn;
    @InjectView(R.id.confirmPassword_editPassword)
    EditText confirmPasswordEditPassword;

    /**
     * These two fields are not injected: initWeight fills them with findViewById, so they stay
     * null until initWeight has run.
     */
    private EditText et_quickRegister;
    private EditText et_setPWD;

    /**
     * Stays null until the picker returns a School. register() stops at its first check while it
     * is null, and registerAccount reads its id.
     */
    School school = null;
    /**
     * 随机码
     **/
    private String verifyCodeString;

    private String getVerifyCodeSuccess_phone;
    /**
     * register() fills username and password from the form before running any check.
     * registerAccount and doParserRegisterInfo read them again later, so register() must run
     * first.
     */
    private String username;
    private String studentId;
    private String password;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_register_ext);
        AccentZApplication application = (AccentZApplication) getApplication();
        application.addActivity(this);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        // The title extra chooses the mode. When it equals the fill-in-personal-information
        // string, the screen takes that title and the button reads login, and registerAccount
        // later sends the V2 request with the activation code. Any other title, or none, shows the
        // register-account title.
        if (getString(R.string.fill_in_personal_information).equals(getIntent().getStringExtra("title"))) {
            titleTextView.setText(getString(R.string.fill_in_personal_information));
            registerBtn.setText(getString(R.string.login));
        } else {
            titleTextView.setText(getString(R.string.registerAccount));
        }
        et_quickRegister = (EditText) findViewById(R.id.et_quickRegister);
        et_setPWD = (EditText) findViewById(R.id.et_setPWD);
        // Starts disabled, so no code can be requested until the phone watcher sees text that
        // StringUtils.isPhone accepts.
        btnCode.setEnabled(false);



        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so deleting one digit from an accepted number disables
                // the button again.
                if (StringUtils.isPhone(s.toString())) {
                    btnCode.setEnabled(true);
                } else {
                    btnCode.setEnabled(false);
                }
            }
        });


        // Rejects any edit that brings in a character other than a letter, a digit or one in the
        // range U+4E00 to U+9FA5. It does this by restoring the text saved just before the edit.
        et_quickRegister.addTextChangedListener(new TextWatcher() {
            private String inputAfterText;
            private boolean resetText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // The snapshot taken before each change is the value to roll back to. It is
                // skipped while resetText is set, so the rollback's own setText cannot replace the
                // snapshot with the rejected text.
                if (!resetText) {
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!resetText) {
                    if (RegExUtils.isMatchFormatByRegEx("[^a-zA-Z0-9\\u4e00-\\u9fa5]", s.toString())) {
                        resetText = true;
                        // setText calls this watcher again. resetText sends that nested
                        // onTextChanged into the else branch, which only clears the flag. Example:
                        // the text is "ab" and the user types "#"; s is "ab#", the pattern
                        // matches, the field goes back to "ab", and the nested call resets the
                        // flag.
                        et_quickRegister.setText(inputAfterText);
                        CharSequence text = et_quickRegister.getText();
                        if (text instanceof Spannable) {
                            Spannable spanText = (Spannable) text;
                            // Puts the cursor after the restored text, so typing carries on at the
                            // end.
                            Selection.setSelection(spanText, text.length());
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听密码 将特殊符号过滤出去
        et_setPWD.addTextChangedListener(new MyRegExTextWatcher(et_setPWD, "[^a-zA-Z0-9\\.,?/!;:\\(\\)]"));
        // Both password fields get the same pattern, so what one accepts the other accepts too,
        // and the equality check in register() compares like with like.
        confirmPasswordEditPassword.addTextChangedListener(new MyRegExTextWatcher(confirmPasswordEditPassword, "[^a-zA-Z0-9\\.,?/!;:\\(\\)]"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // The tags match the third argument passed to requestGetNetData in getVerifyCode and
        // registerAccount.
        if ("sendSmsVerifyCodeForYKTV2".equals(tag)) {
            try {
                MyLog.e(getClass().toString(), result);
                // The reply goes through CommonUtil.getRealJson before Gson parses it. Any parse
                // failure lands in the catch, which shows a network message and re-enables the
                // code button.
                EKTGetVerifyCode ektGetVerifyCode = new Gson().fromJson(CommonUtil.getRealJson(result), EKTGetVerifyCode.class);
                if (ektGetVerifyCode != null) {
                    // Status "0" means success: the server's code is kept for the comparison in
                    // register(), and the button is left as getVerifyCode set it up. Any other
                    // status shows the server's message, calls setLenght(0) and re-enables the
                    // button so the user can ask again.
                    if ("0".equals(ektGetVerifyCode.getStatus())) {
                        verifyCodeString = ektGetVerifyCode.getCode();
                        getVerifyCodeSuccess_phone = et_phoneNumber.getText().toString();
                    } else {
                        ToastUtils.show(EKTKouyuRegisterActivity.this, ektGetVerifyCode.getErrorMessage());
                        btnCode.setLenght(0);
                        btnCode.setEnabled(true);
                    }
                }else {
                    ToastUtils.show(EKTKouyuRegisterActivity.this, TextUtils.isEmpty(ektGetVerifyCode.getErrorMessage()) ? getString(R.string.register_network_anomaly) : ektGetVerifyCode.getErrorMessage());
                    btnCode.setLenght(0);
                    btnCode.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly));
                btnCode.setLenght(0);
                btnCode.setEnabled(true);
            }
        } else if ("saveEKTAccountInfo".equals(tag)) {
            try {
                // An empty body shows a message. Otherwise doParserRegisterInfo decides from the
                // status whether registration succeeded.
                if (StringUtils.isEmpty(result)) {
                    ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly2));
                } else {
                    doParserRegisterInfo(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly2));
            }
        } else if ("saveEKTAccountInfoV2".equals(tag)) {
            try {
                if (StringUtils.isEmpty(result)) {
                    ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly));
                } else {
                    doParserRegisterInfo(result);
                    // Only the V2 path sets the first-login flag keyed by the phone text. It is
                    // set right after parsing, whatever status the reply carried, because
                    // doParserRegisterInfo catches its own exceptions and returns either way.
                    AccentZSharedPreferences.setBooleanValue(EKTKouyuRegisterActivity.this, EKTSharedPreConstants.getActivationCodeUserFirstLoginKey(et_phoneNumber.getText().toString()), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly));
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        // Only the SMS request resets the code button; a failed registration just shows a message.
        // A failed V2 request falls into the final else and uses the first network message.
        if ("sendSmsVerifyCodeForYKTV2".equals(tag)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly));
            btnCode.setLenght(0);
            btnCode.setEnabled(true);
        } else if ("saveEKTAccountInfo".equals(tag)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly2));
        } else {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_network_anomaly));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking pairs onPageStart here with onPageEnd in onPause, using the class's simple
        // name as the page name.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Parses the reply as a SimpleResult. Status "0" returns result code 1000 with the trimmed
     * phone as the user name and the password that register() read, then closes the screen. Any
     * other status shows the server's error message. Exceptions are printed and swallowed, so a
     * reply that cannot be parsed shows nothing.
     */
    private void doParserRegisterInfo(String response) {

        try {
            MyLog.d(this.getClass().toString(), "doParserRegisterInfo() called with: response = [" + response + "]");
            SimpleResult simpleResult = new Gson().fromJson(CommonUtil.getRealJson(response), SimpleResult.class);
            if (simpleResult != null) {
                switch (simpleResult.getStatus()) {
                    case "0":
                        ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.register_success2));
                        Intent intent = new Intent();
                        intent.putExtra("ext_intent_userName", et_phoneNumber.getText().toString().trim());
                        intent.putExtra("ext_intent_password", password);
                        // The calling activity reads the ext_intent_userName and
                        // ext_intent_password extras only if it checks for result code 1000.
                        setResult(1000, intent);
                        finish();
                        break;
                    default:
                        ToastUtils.show(EKTKouyuRegisterActivity.this, simpleResult.getErrorMessage());
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, hides the keyboard when the focused view is an EditText and the touch
        // falls outside it, then dispatches as usual. Other actions go to the window first and
        // fall back to onTouchEvent, the same steps Activity.dispatchTouchEvent takes apart from
        // its ACTION_DOWN hook.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Builds the focused field's rectangle from getLocationInWindow and its size and tests the
     * touch against it with strict comparisons, so a touch exactly on an edge counts as outside.
     * Example: a field at (40, 200) sized 300 by 60 keeps the keyboard open only for 40 < x < 340
     * and 200 < y < 260; a touch at y = 260 hides it.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    /**
     * 返回键点击事件
     */
    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // The back image also reaches this through onViewClicked, so both ways out call
        // cancelHttpRequest.
        super.onBackPressed();
        cancelHttpRequest();
    }


    /**
     * The checks run in order and stop at the first failure; most of them show a message, focus
     * the field concerned and open the keyboard. The order is: school chosen, phone present and
     * valid, code present and equal to the server's, nickname present, password 8 to 20 characters
     * long, confirmation present and equal. registerAccount runs only when every check passes.
     */
    public void register() {

        // 注册检测逻辑
        //手机号
        String phone = et_phoneNumber.getText().toString().trim();
        //验证码
        String etVerificationCodeString = etVerificationCode.getText().toString().trim();
        //密码
        password = et_setPWD.getText().toString().trim();
        //再次输入
        String confirmPassword = confirmPasswordEditPassword.getText().toString().trim();
        //昵称
        username = et_quickRegister.getText().toString().trim();

        if (school == null) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.not_selected_school));
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.input_phone2));
            et_phoneNumber.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            return;
        } else if (!Commutil.isMobileNo(phone)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.input_correct_phone));
            et_phoneNumber.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            return;
        } else if (TextUtils.isEmpty(etVerificationCodeString)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.please_input_verificationCode));
            etVerificationCode.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            return;
        } else if (!etVerificationCodeString.equals(verifyCodeString)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.please_input_correct_verificationCode));
            etVerificationCode.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            return;
        } else if (TextUtils.isEmpty(username)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.input_name2));
            et_quickRegister.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            return;
        } else if (TextUtils.isEmpty(password)) {
            et_setPWD.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.input_password2));
            return;
        } else if (password.length() < 8 || password.length() > 20) {
            et_setPWD.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.input_correct_password));
            return;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEditPassword.requestFocus();
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.please_input_confirmpassword));
            return;
        } else if (!password.equals(confirmPassword)) {
            Commutil.showKey(EKTKouyuRegisterActivity.this);
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.the_two_passwords_entered_are_inconsistent));
        } else {
            registerAccount();
        }
    }

    /**
     * Checks the connection first and re-enables the button if there is none. Otherwise it sends
     * the phone number and "1" under the sendSmsVerifyCodeForYKTV2 tag, whose reply comes back to
     * onNetSuccess, and sets up the button's texts and length.
     */
    private void getVerifyCode(String s_regiPhone) {
        if (!HttpUtil.checkNetworkConnectionState(EKTKouyuRegisterActivity.this)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.net_close));
            btnCode.setLenght(0);
            btnCode.setEnabled(true);
            return;
        }
        LinkedList<String> linkedList = new LinkedList<>();
        linkedList.add(s_regiPhone);
        linkedList.add("1");
        requestGetNetData("http://app-server.example/webinterface/webcall.action", "ekt", "sendSmsVerifyCodeForYKTV2", linkedList, null);
        btnCode.setTextBefore(getString(R.string.send_verificationCode))
                .setTextAfter("秒后重新发送").setLenght(90000);
    }


    /**
     * Builds the positional parameter list: school id, trimmed phone, the server's code, nickname,
     * password, then "1". In fill-in mode the activationCode extra is added at the end and the V2
     * tag is used; the string passed last is what requestGetNetData receives as the waiting text.
     */
    private void registerAccount() {
        if (!HttpUtil.checkNetworkConnectionState(EKTKouyuRegisterActivity.this)) {
            ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.net_close));
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(school.getId());
        list.add(et_phoneNumber.getText().toString().trim());
        // Sends the code the server issued rather than the typed one; register() has already
        // checked that the two are equal.
        list.add(verifyCodeString);
        list.add(username);
        list.add(password);
        list.add("1");
        if (getString(R.string.fill_in_personal_information).equals(getIntent().getStringExtra("title"))) {
            list.add(getIntent().getStringExtra("activationCode"));
            requestGetNetData("http://app-server.example/webinterface/webcall.action", "ekt", "saveEKTAccountInfoV2", list, getString(R.string.registering));
        } else {
            requestGetNetData("http://app-server.example/webinterface/webcall.action", "ekt", "saveEKTAccountInfo", list, getString(R.string.registering));
        }
    }


    /**
     * One handler for all four clickable views, chosen by id; the view injector attaches it to
     * each of them.
     */
    @OnClick({R.id.back_imgView, R.id.btn_code, R.id.selectSchool_tView, R.id.register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_code:
                String s_regiPhone = et_phoneNumber.getText().toString();
                // An empty or invalid number calls setLenght(0) and re-enables the button before
                // returning, so no request is sent.
                if (TextUtils.isEmpty(s_regiPhone)) {
                    ToastUtils.show(EKTKouyuRegisterActivity.this, "手机号不能为空");
                    btnCode.setLenght(0);
                    btnCode.setEnabled(true);
                    return;
                }
                if (!Commutil.isMobileNo(s_regiPhone)) {
                    ToastUtils.show(EKTKouyuRegisterActivity.this, getString(R.string.input_correct_phone));
                    btnCode.setLenght(0);
                    btnCode.setEnabled(true);
                    return;
                }
                getVerifyCode(s_regiPhone);
                break;
            case R.id.selectSchool_tView:
                // School selection starts at the area picker with SELECT_SHOOCH as the request
                // code; the chosen school returns in onActivityResult.
                if (NetworkUtils.checkNetworkConnection(this)) {
                    Intent intent = new Intent(EKTKouyuRegisterActivity.this, LoginSelectAreaActivity.class);
                    startActivityForResult(intent, LoginSelectSchoolActivity.SELECT_SHOOCH);
                } else {
                    ToastUtils.show(this, getString(R.string.net_close));
                }
                break;
            case R.id.register_btn:
                register();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is used only when the request code is SELECT_SHOOCH, the result code is
        // SELECT_SHOOCH_DESTORY and data is not null.
        if (LoginSelectSchoolActivity.SELECT_SHOOCH == requestCode && resultCode == LoginSelectSchoolActivity.SELECT_SHOOCH_DESTORY) {
            if (data == null) {
                return;
            }
            school = (School) data.getSerializableExtra("school");
            // The label shows the school's name only when a saved school name and domain both
            // exist. Otherwise the saved login name and password are cleared and the label stays
            // as it was, though school is already set.
            if (!TextUtils.isEmpty(AccentZSharedPreferences.getSchoolName(EKTKouyuRegisterActivity.this)) && !TextUtils.isEmpty(AccentZSharedPreferences.getDomain(EKTKouyuRegisterActivity.this))) {
                selectSchoolTView.setText(school.getName());
            } else {
                AccentZSharedPreferences.setLoginName(this, "");
                AccentZSharedPreferences.setLoginPwd(this,  "");
            }
        }
    }

}
