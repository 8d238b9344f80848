/*
 * Runs a phone-based account registration screen in two network round trips. Tapping btn_code
 * validates the number and calls getVerifyCode, whose "registerSmsVerifyCode" response is handled
 * in onNetSuccess; on success it keeps the returned code together with the phone it was requested
 * for. Tapping register_btn runs register, which checks every field against that stored code and
 * phone; registerAccount then sends "quickRegisterV2", whose response goes through
 * doParserRegisterInfo. On success that method writes the account and the server switches to
 * AccentZSharedPreferences, opens ReigistSuccessfulAcitivity and finishes this screen.
 * dispatchTouchEvent and isShouldHideInput hide the soft keyboard when a touch lands outside the
 * focused EditText.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.register.bean.RegisterBean;
import com.raltadex.accentz2.register.bean.Register_getVerifyCode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.accentz2.view.TimeButton2;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class RegisterActivitykouyu extends BaseActivity {

    @InjectView(R.id.et_phoneNumber)
    EditText et_phoneNumber;
    @InjectView(R.id.et_verificationCode)
    EditText etVerificationCode;
    @InjectView(R.id.btn_code)
    TimeButton2 btnCode;
    @InjectView(R.id.title_textView)
    TextView titleTextView;

    private EditText et_setPWD,et_checkPWD;
    private EditText et_quickRegister;
    /**
     * Holds the code from the last successful verify-code response. register() clears it when the
     * typed phone differs from getVerifyCodeSuccess_phone, so a typed code cannot match it then.
     */
    private String verifyCodeString; //验证码
    private String getVerifyCodeSuccess_phone; //服务器返回验证码成功时的手机号  用来防止请求验证码成功后二次输入手机号 加快速度输入新手机号时 产生的漏洞
    private String requestVerifyCode_phone; //请求验证码时的手机号
    /**
     * Filled from the form by register() and read again by doParserRegisterInfo, so they hold the
     * values of the last submitted form when the response arrives.
     */
    private String username, password,surePwd ; //用户名   密码
    private String studentId ;
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_quick_register);
        AccentZApplication application = (AccentZApplication) getApplication();
        application.addActivity(this);
    }

    @Override
    public void initBundleData() {
    }

    @Override
    public void initWeight() {
        // These three fields have no @InjectView, so they are looked up here, which depends on the
        // layout set in initLayout already being in place.
        et_quickRegister= (EditText) findViewById(R.id.et_quickRegister);
        et_setPWD = (EditText) findViewById(R.id.et_setPWD);
        et_checkPWD = (EditText) findViewById(R.id.et_checkPWD);
        // The code button starts disabled and only the phone watcher below enables it.
        btnCode.setEnabled(false);
        titleTextView.setText("在散客域注册");
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enabled only while the field holds exactly 11 characters: typing the 11th
                // character enables the button, and going back to 10 or on to 12 disables it
                // again.
                if(s.length()==11){
                    btnCode.setEnabled(true);
                }else {
                    btnCode.setEnabled(false);
                }
            }
        });


    }

    @Override
    public void initData() {

    }
    @Override
    public void onNetSuccess(String requestID, String result) {
        // requestID matches the name passed to requestGetNetData; responses with any other ID are
        // ignored.
        if ("registerSmsVerifyCode".equals(requestID)) {
            try {
                Gson gson = new Gson();
                Register_getVerifyCode register_getVerifyCode = gson
                        .fromJson(CommonUtil.getRealJson(result),
                                Register_getVerifyCode.class);
                if (register_getVerifyCode != null) {
                    String status = register_getVerifyCode.getStatus();
                    if ("success".equals(status)) {
                        verifyCodeString = register_getVerifyCode.getCode();
                        // The phone is recorded only now, on success; register() compares the
                        // current field with it to decide whether the stored code still counts.
                        getVerifyCodeSuccess_phone = requestVerifyCode_phone;
                    } else {
                        String errorCode = register_getVerifyCode.getErrorCode();
                        if ("1".equals(errorCode)) {
                            // 此手机号码已注册
                            ToastUtils.show(this, getString(R.string.the_phone_number_has_been_registered));
                        } else {
                            ToastUtils.show(this, register_getVerifyCode.getErrorMessage());
                        }
                        // Every failure path passes 0 to setLenght and re-enables the button,
                        // replacing the 90 * 1000 length set after sending, so the user can
                        // request again.
                        btnCode.setLenght(0);
                        btnCode.setEnabled(true);
                    }
                } else {
                    // 网络异常，请稍后重试
                    ToastUtils.show(this, getString(R.string.register_network_anomaly));
                    btnCode.setLenght(0);
                    btnCode.setEnabled(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, getString(R.string.register_network_anomaly));
                btnCode.setLenght(0);
                btnCode.setEnabled(true);
            }

        }else if ("quickRegisterV2".equals(requestID)) {
                // An empty body or any exception while parsing shows the same registration error;
                // otherwise the unwrapped JSON goes to doParserRegisterInfo.
                try {
                    if (StringUtils.isEmpty(result)) {
                        // 注册异常
                        ToastUtils.show(this, getString(R.string.register_network_anomaly2));
                    } else {
                        doParserRegisterInfo(CommonUtil.getRealJson(result));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 注册异常
                    ToastUtils.show(this, getString(R.string.register_network_anomaly2));
                }
        }


    }

    @Override
    public void onNetError(String requestID, HttpException e, String s) {
        // Mirrors the failure branches of onNetSuccess: a failed code request re-enables the
        // button, while a failed registration only shows a message.
        if ("registerSmsVerifyCode".equals(requestID)) {
            ToastUtils.show(this, getString(R.string.register_network_anomaly));
            btnCode.setLenght(0);
            btnCode.setEnabled(true);
        }else if ("quickRegisterV2".equals(requestID)) {
            ToastUtils.show(this, getString(R.string.register_network_anomaly2));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end, and resume and pause, are reported to MobclickAgent in matching
        // pairs under the class's simple name.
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
     * Any exception here is only printed, so a malformed body leaves the screen unchanged and
     * shows no message.
     */
    private void doParserRegisterInfo(String json) {
        try {
            MyLog.i(getClass().toString(), "RegisterInfo:\r\n" + json);
            Gson gson = new Gson();
            RegisterBean info = gson.fromJson(
                    CommonUtil.getRealJson(json), RegisterBean.class);
            if (info != null) {
                // Only result values -1, 0 and 1 are handled; any other value does nothing.
                switch (info.result) { // 注册结果（1：注册成功；0：用户名已存在）
                    case -1: // 异常
                        ToastUtils.show(this, "注册失败,请检查网络连接是否正确!");
                        break;
                    case 0: // 0：用户名已存在
                        ToastUtils.show(this, "用户已存在");
                        break;
                    case 1: // 1：注册成功
                        // Stores the new account as the current user: fixed school and course
                        // values, the form's username under several keys, the password, and the
                        // server's feature switches.
                        studentId = info.getStudentId();
                        //注册成功
                        AccentZSharedPreferences.setSchoolUrl(this, "http://www.school.example/");
                        AccentZSharedPreferences.setClassTrialState(this, "2");
                        AccentZSharedPreferences.setSchoolId(this, "demoschool");
                        AccentZSharedPreferences.setDomain(this, "demoschool");
                        AccentZSharedPreferences.setUserPwd(this, password);
                        AccentZSharedPreferences.setStuName(this, username);
                        AccentZSharedPreferences.setUserName(this, username);
                        AccentZSharedPreferences.setLoginName(this, username);
                        AccentZSharedPreferences.setDomainName(this, "示例学校");
                        AccentZSharedPreferences.setProvinceName(this, "示例学校");
                        AccentZSharedPreferences.setCityName(this, "示例学校");
                        AccentZSharedPreferences.setSchoolName(this, "示例学校");
                        AccentZSharedPreferences.setClassId(this, "");
                        AccentZSharedPreferences.setAlias(this, username);
                        AccentZSharedPreferences.setStuId(this, studentId);
                        AccentZSharedPreferences.setBookID(this, 59);
                        AccentZSharedPreferences.setLessonID(this, 896);
                        AccentZSharedPreferences.setValueblue(this, info.vocabularySwitch);
                        // ppsSwitch is written only when non-empty, so an absent value keeps
                        // whatever was stored before.
                        if (!TextUtils.isEmpty(info.ppsSwitch)) {
                            AccentZSharedPreferences.setIsPPSOpenNew(this, info.ppsSwitch);
                        }
                        AccentZSharedPreferences.setOpenChet(this, info.imSwitch + "");
                        // allShareSwitch and dubbingSwitch are inverted: "0" stores true, and any
                        // other value or null stores false.
                        AccentZSharedPreferences.setIsShare(this, "0".equals(info.allShareSwitch) ? true : false);
                        AccentZSharedPreferences.setMoodSwitch(this, info.moodSwitch);
                        AccentZSharedPreferences.setStringValue(this, "commSwitch", info.commSwitch);
                        AccentZSharedPreferences.setStringValue(this, "eduSwitch", info.eduSwitch);
                        AccentZSharedPreferences.remove(RegisterActivitykouyu.this, "parentsTelephone");
                        // hideSwitch holds three flags, one per character. For example, "101"
                        // stores parents shown, rank hidden and square shown. A null or
                        // wrong-length value becomes "111", so the charAt calls stay in range.
                        if (TextUtils.isEmpty(info.hideSwitch) || info.hideSwitch.length() != 3)
                            info.hideSwitch = "111";//如果为空默认显示全部
                        AccentZSharedPreferences.setIsParentsShow(this, info.hideSwitch.charAt(0) == '1');
                        AccentZSharedPreferences.setIsRankShow(this, info.hideSwitch.charAt(1) == '1');
                        AccentZSharedPreferences.setIsSquareShow(this, info.hideSwitch.charAt(2) == '1' ? true : false);
                        AccentZSharedPreferences.setIsDubbingGShow(this, "0".equals(info.dubbingSwitch) ? true : false);
                        // Passes username, password and studentId on to
                        // ReigistSuccessfulAcitivity, then finishes this screen so Back does not
                        // return to the form.
                        Intent intent4Login = new Intent();
                        intent4Login
                                .setClass(this,
                                        ReigistSuccessfulAcitivity.class);
                        intent4Login.putExtra("userName", username);
                        intent4Login.putExtra("password", password);
                        intent4Login.putExtra("studentId", studentId);
                        startActivity(intent4Login);
                        finish();
                        ToastUtils.show(this, "注册成功");

                        break;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked for hiding the keyboard before normal dispatch. Other
        // actions go to the window first and then to onTouchEvent, the same order Activity uses by
        // default.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window rectangle. The bounds are exclusive, so a touch exactly on an edge counts as
        // outside. For a field at (20, 100) sized 200×50, a touch at (100, 120) keeps the keyboard
        // and one at (100, 160) hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The back image also reaches this method through onViewClicked, so both paths call
        // cancelHttpRequest after the default handling.
        super.onBackPressed();
        cancelHttpRequest();
    }
    public void register() {

        String phone = et_phoneNumber.getText().toString().trim();

        String etVerificationCodeString = etVerificationCode.getText().toString().trim();
        password = et_setPWD.getText().toString().trim();
        surePwd = et_checkPWD.getText().toString().trim();
        username = et_quickRegister.getText().toString().trim();
        // The stored code is dropped if the phone changed after a successful code request. For
        // example, with number A verified and B now typed, verifyCodeString becomes null and the
        // code check below fails for any input.
        if(!phone.equals(getVerifyCodeSuccess_phone)){
            verifyCodeString = null;
        }


        // Checks run in a fixed order and stop at the first failure, which shows a toast, focuses
        // that field and calls Commutil.showKey.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "注册手机号不能为空");
            et_phoneNumber.requestFocus();
            Commutil.showKey(this);
            return;
        }else if (!Commutil.isMobileNo(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            et_phoneNumber.requestFocus();
            Commutil.showKey(this);
            return;
        }else if(TextUtils.isEmpty(etVerificationCodeString)){
            ToastUtils.show(this, getString(R.string.please_input_verificationCode));
            etVerificationCode.requestFocus();
            Commutil.showKey(this);
            return;
        }else if(!etVerificationCodeString.equals(verifyCodeString)){
            ToastUtils.show(this, getString(R.string.error_verificationCode));
            etVerificationCode.requestFocus();
            Commutil.showKey(this);
            return;
        }else if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, "用户名不能为空");
            et_quickRegister.requestFocus();
            Commutil.showKey(this);
            return;
        }else if (username.length() < 2 || username.length() > 8) {
            ToastUtils.show(this, "用户名长度为2-8个字符");
            et_quickRegister.requestFocus();
            Commutil.showKey(this);
            return;
        } else if (Utils.isNotName(username)) {
            ToastUtils.show(this, "用户名不能有特殊字符");
            et_quickRegister.requestFocus();
            Commutil.showKey(this);
            return;

        } else if (TextUtils.isEmpty(password)) {
            et_setPWD.requestFocus();
            Commutil.showKey(this);
            ToastUtils.show(this, "密码不能为空");
            return;
        }else if (TextUtils.isEmpty(surePwd)) {
            et_checkPWD.requestFocus();
            Commutil.showKey(this);
            ToastUtils.show(this, "确认密码不能为空");
            return;
        }else if (!password.equals(surePwd)) {
            et_checkPWD.requestFocus();
            Commutil.showKey(this);
            ToastUtils.show(this, "密码不一致");
            return;
        } else if (password.length() < 6 || password.length() > 16) {
            et_setPWD.requestFocus();
            Commutil.showKey(this);
            ToastUtils.show(this, "密码长度范围需在6-16之间");
            return;
        }else if(surePwd.length() < 6 || surePwd.length() > 16){
            et_checkPWD.requestFocus();
            Commutil.showKey(this);
            ToastUtils.show(this, "确定密码长度范围需在6-16之间");
            return;
        }else{
            registerAccount();
        }
    }


    private void getVerifyCode(String phone) {
        // Without a connection the button is re-enabled right away and no request is made.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, getString(R.string.register_network_anomaly));
            btnCode.setLenght(0);
            btnCode.setEnabled(true);
            return;
        }
        List<String> params = new LinkedList<String>();
        params.add(phone);
        // Saved before sending so that onNetSuccess can tie a successful code to this exact
        // number.
        requestVerifyCode_phone = phone;
        requestGetNetData("http://www.school.example/webinterface/webcall.action","demoschool", "registerSmsVerifyCode", params, null);
        // The button texts and the length of 90 * 1000 = 90000 are set only after the request has
        // been issued.
        btnCode.setTextBefore(getString(R.string.send_verificationCode)).setTextAfter("s后重发").setLenght(90 * 1000);

    }

    private void registerAccount() {
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, getString(R.string.register_network_anomaly));
            return;
        }
        // Parameters are positional: a fixed first value, then username, password and the trimmed
        // phone. The phone is read from the field again here, after register has already checked
        // it against the stored code.
        List<String> params = new ArrayList<String>();
        params.add("demoschool");
        params.add(username);
        params.add(password);
        params.add(et_phoneNumber.getText().toString().trim());
        requestGetNetData("http://www.school.example/webinterface/webcall.action","demoschool", "quickRegisterV2",
                params, getString(R.string.registering));
    }

    @OnClick({R.id.back_imgView, R.id.btn_code,R.id.register_btn})
    public void onViewClicked(View view) {
        // All three clickable views arrive here through the injector's debounced listeners and are
        // told apart by id.
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_code:
                String s_regiPhone = et_phoneNumber.getText().toString();
                // An empty or invalid number re-enables the code button and sends nothing; only a
                // valid number reaches getVerifyCode.
                if (!TextUtils.isEmpty(s_regiPhone)) {
                    if (!Commutil.isMobileNo(s_regiPhone)) {
                        ToastUtils.show(this, getString(R.string.phone_number_hint));
                        btnCode.setLenght(0);
                        btnCode.setEnabled(true);
                        return;
                    }
                }else {
                    ToastUtils.show(this, "手机号不能为空");
                    btnCode.setLenght(0);
                    btnCode.setEnabled(true);
                    return;
                }

                getVerifyCode(s_regiPhone);

                break;
            case R.id.register_btn:
                register();
        }
    }
}
