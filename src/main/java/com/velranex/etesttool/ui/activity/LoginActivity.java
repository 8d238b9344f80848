/*
 * Handles sign-in in two ways: with a phone number, an SMS captcha and an activation code, or as a
 * guest once an area has been chosen. initWeight restores the saved phone number and the agreement
 * flag. It also attaches one shared text watcher that works out which buttons are enabled, and it
 * builds the clickable privacy text. onViewClicked dispatches on the view id. Each request goes
 * through requestGetData with a tag string, and onNetSuccess and onNetError branch on that same
 * tag. onResume reloads the chosen area from preferences on every return to the screen. A single
 * captcha countdown timer is held in a field and is cancelled in onDestroy.
 */
package com.velranex.etesttool.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.kouyu.R;
import com.velranex.etesttool.constant.HttpConstants;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.http.reponse.GetCaptchaResponse;
import com.velranex.etesttool.http.reponse.GetTokenResonponse;
import com.velranex.etesttool.http.reponse.LoginFreeResponse;
import com.velranex.etesttool.http.reponse.LoginResponse;
import com.velranex.etesttool.util.LoginSharedPreferencesUtils;
import com.velranex.etesttool.util.MyDialogUtils;
import com.velranex.etesttool.util.ToastUtils;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * These fields are package-private so that the generated injector class can assign them
     * directly.
     */
    @InjectView(R.id.et_login_phone)
    EditText etLoginPhone;
    @InjectView(R.id.et_login_captcha)
    EditText etLoginCaptcha;
    @InjectView(R.id.btn_login_get_captcha)
    Button btnLoginGetCaptcha;
    @InjectView(R.id.et_login_activation_code)
    EditText etLoginActivationCode;
    @InjectView(R.id.btn_login_login)
    Button btnLoginLogin;
    @InjectView(R.id.tv_login_experience)
    TextView tvLoginExperience;
    @InjectView(R.id.tv_login_get_activation_code)
    TextView tvLoginGetActivationCode;
    @InjectView(R.id.selct_version)
    TextView selctVersion;
    @InjectView(R.id.tv_login_privacy)
    TextView tvLoginPrivacy;
    @InjectView(R.id.cb_login_privacy)
    CheckBox cbLoginPrivacy;

    private TextWatcher watcher;
    /**
     * At most one countdown is held at a time: each successful captcha request cancels the old
     * timer and replaces it, and onDestroy cancels the current one.
     */
    private CountDownTimer captchaTimer;
    /**
     * The four area fields are refreshed in onResume, and the guest login button requires all four
     * of them to be non-empty.
     */
    private String cityId;
    private String cityName;
    private String proviceId;
    private String proviceName;

    @SuppressLint("ParcelCreator")
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 设置无下划线
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_login);
    }

    @Override
    public void initBundleData() {
    }

    @Override
    public void initWeight() {

        // The checkbox starts out checked if any earlier login succeeded, because gotoHomeActivity
        // stores true for this flag.
        cbLoginPrivacy.setChecked(LoginSharedPreferencesUtils.getLoginIsAgree());

        //获取激活码文本添加下划线
        tvLoginGetActivationCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //游客体验
        tvLoginExperience.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        //登录手机
        String loginPhone = LoginSharedPreferencesUtils.getLoginPhone();
        if (!TextUtils.isEmpty(loginPhone)) {
            etLoginPhone.setText(loginPhone);
        }

        // The watcher is added only after the text is prefilled, so it never sees that setText;
        // this explicit check enables the captcha button for a valid saved number.
        if (checkPhone()) {//手机验证
            btnLoginGetCaptcha.setEnabled(true);
        }

        // afterTextChanged recomputes the state of both buttons from all the current field values,
        // whichever field changed, so one watcher can serve three EditTexts.
        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //获取验证码按钮是否可用
                if (!TextUtils.isEmpty(etLoginPhone.getText()) && checkPhone()) {
                    String captcha = btnLoginGetCaptcha.getText().toString();
                    // The button label doubles as the countdown state: while it reads "Ns后重新获取",
                    // typing a valid number still leaves the button disabled until the timer
                    // restores this exact label.
                    if ("获取验证码".equals(captcha)) {
                        btnLoginGetCaptcha.setEnabled(true);
                    } else {
                        btnLoginGetCaptcha.setEnabled(false);
                    }
                } else {
                    btnLoginGetCaptcha.setEnabled(false);
                }

                //登录是否可用
                if (!TextUtils.isEmpty(etLoginPhone.getText())
                        && !TextUtils.isEmpty(etLoginCaptcha.getText())
                        && !TextUtils.isEmpty(etLoginActivationCode.getText())
                        && !TextUtils.isEmpty(selctVersion.getText())) {
                    // selctVersion always holds text after onResume, either the placeholder or
                    // "province-city", so this part of the condition does not depend on whether an
                    // area was chosen.
                    btnLoginLogin.setEnabled(true);
                } else {
                    btnLoginLogin.setEnabled(false);
                }

            }
        };

        // selctVersion is not watched, so choosing an area does not re-run these checks until one
        // of these three fields is edited.
        etLoginPhone.addTextChangedListener(watcher);
        etLoginCaptcha.addTextChangedListener(watcher);
        etLoginActivationCode.addTextChangedListener(watcher);

        // The link spans are built first and NoUnderlineSpan is then laid over the full length of
        // the text.
        SpannableString textSpan = getClickableSpan();
        textSpan.setSpan(new NoUnderlineSpan(), 0, textSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLoginPrivacy.setText(textSpan);
        //为点击事件生效添加关联（即ClickableSpan）
        tvLoginPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 初始化富文本显示内容
     */
    private SpannableString getClickableSpan() {

        // Character offsets used below: "我已阅读并同意" takes indices 0–6, the first 《…》 title takes
        // 7–16 (end 17), "和" is at 17, and the second title takes 18–32 (end 33, the full length).
        // Changing this text means recomputing every span range.
        SpannableString spannableString = new SpannableString("我已阅读并同意《示例科技隐私政策》和《示例科技软件许可及服务协议》");

        spannableString.setSpan(new UnderlineSpan(), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置点击
        ClickableSpan clickablePrivacy = new ClickableSpan() {//ClickableSpan为点击事件的处理类
            @Override
            public void onClick(View widget) {
                // Both link handlers open MyWebActivity and pass the page title and URL as intent
                // extras; they differ only in those two values.
                Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                intent.putExtra("intent_web_title", "示例科技隐私权政策");
                intent.putExtra("intent_web_url", "http://exampc.example/gotoPrivacyPolicy.action");
                LoginActivity.this.startActivity(intent);
            }
        };
        ClickableSpan clickableAgree = new ClickableSpan() {//ClickableSpan为点击事件的处理类
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, MyWebActivity.class);
                intent.putExtra("intent_web_title", "示例科技软件许可及服务协议");
                intent.putExtra("intent_web_url", "http://exampc.example/gotoServiceAgreement.action");
                LoginActivity.this.startActivity(intent);
            }
        };
        // The click, underline and color spans share the range 7–17, so tapping anywhere on the
        // first bracketed title opens the privacy policy.
        spannableString.setSpan(clickablePrivacy, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textblue)), 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The range 18–33 ends exactly at the string length, covering the second title up to its
        // closing bracket.
        spannableString.setSpan(new UnderlineSpan(), 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableAgree, 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textblue)), 18, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(UserSharedPreferencesUtils.getUserId())) {
        }
    }

    /**
     * The generated injector attaches a debouncing listener for each of these ids and forwards it
     * here.
     */
    @OnClick({R.id.selct_version, R.id.btn_login_get_captcha, R.id.btn_login_login, R.id.tv_login_experience, R.id.tv_login_get_activation_code})
    public void onViewClicked(View view) {

        // The keyboard is hidden first, and a failed network check stops every action below,
        // including opening the area picker and the activation link.
        hideKey();

        if (!checkNetWork()) {
            return;
        }
        switch (view.getId()) {
            case R.id.selct_version:
                Intent selectAreaIntent = new Intent(this, SelectAreaActivity.class);
                startActivity(selectAreaIntent);
                break;
            case R.id.btn_login_get_captcha:
                // The phone number is validated again here, separately from the enabled state the
                // watcher manages.
                if (checkPhone()) {
                    getCaptcha();
                } else {
                    ToastUtils.show(getApplicationContext(), "请输入正确的手机号！");
                }
                break;
            case R.id.btn_login_login:

                // Only the phone format and the agreement checkbox are checked at this point; the
                // captcha and activation code rely on the login button being enabled only when
                // they are non-empty.
                if (checkPhone()) {
                    if (cbLoginPrivacy.isChecked()) {
                        login();
                    } else {
                        ToastUtils.show(getApplicationContext(), "请同意《示例科技隐私政策》和《示例科技软件许可及服务协议》！");
                    }

                } else {
                    ToastUtils.show(getApplicationContext(), "请输入正确的手机号！");
                }
                break;
            case R.id.tv_login_experience:
                // Guest login needs all four area values that onResume loaded; if any is missing,
                // a one-button dialog asks the user to pick an area first.
                if (!TextUtils.isEmpty(proviceId) && !TextUtils.isEmpty(proviceName) && !TextUtils.isEmpty(cityId) && !TextUtils.isEmpty(cityName)) {
                    if (cbLoginPrivacy.isChecked()) {
                        loginFree();
                    } else {
                        ToastUtils.show(getApplicationContext(), "请同意《示例科技隐私政策》和《示例科技软件许可及服务协议》！");
                    }
                } else {
                    MyDialogUtils.showOneBtnDialog(LoginActivity.this, "请先选择地区再进行免费体验！", null, false);
                }

                break;
            case R.id.tv_login_get_activation_code://获取激活码
                try {
                    Uri uri = Uri.parse("http://www.activation.example");
                    Intent intentweb = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intentweb);
                } catch (Exception e) {
                    // 没有可打开链接的应用时忽略
                }

                break;
        }
    }

    /**
     * 检测手机号是否正确
     *
     * @return
     */
    private boolean checkPhone() {
        // The whole string must match an 11-digit number starting with 1: "13800000000" passes,
        // while "1380000000" (10 digits) or "23800000000" fail. Empty input returns false without
        // running the regex.
        String numStr = etLoginPhone.getText().toString();
        boolean flag = false;
        if (!TextUtils.isEmpty(numStr)) {
            String regex = "^1\\d{10}$";
            flag = numStr.matches(regex);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        // This runs on every resume, which also covers coming back from SelectAreaActivity after
        // an area was picked.
        proviceId = UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.PROVICE_ID);
        proviceName = UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.PROVICE_NAME);
        cityId = UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_ID);
        cityName = UserSharedPreferencesUtils.getAearaInfo(UserSharedPreferencesUtils.CITY_NAME);
        if (TextUtils.isEmpty(proviceId) || TextUtils.isEmpty(proviceName)
                || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(cityName)) {
            // If any of the four values is missing, all stored area values are cleared, so a
            // partial area is never kept.
            UserSharedPreferencesUtils.clearAreaInfo();
            selctVersion.setTextColor(getResources().getColor(R.color.hintgray));
            selctVersion.setText("请选择地区");
        } else {
            selctVersion.setTextColor(getResources().getColor(R.color.titlegray));
            selctVersion.setText(proviceName + "-" + cityName);
        }
        super.onResume();
    }

    /**
     * 获取验证码
     */
    private void getCaptcha() {
        List<String> list = new LinkedList<>();
        list.add(etLoginPhone.getText().toString());
        // The tag passed here is the key that onNetSuccess and onNetError use to pick the matching
        // response handling.
        requestGetData("sendSmsVerifyCodeForPhone", list, GetCaptchaResponse.class);
    }

    /**
     * 登录
     */
    private void login() {

        List<String> list = new LinkedList<>();
        //1,产品域名2，手机号3，手机验证码4，激活码5，城市id6，固定值42 7，空串
        list.add(AccentZSharedPreferences.getDomain(this));
        list.add(etLoginPhone.getText().toString());
        list.add(etLoginCaptcha.getText().toString());
        list.add(etLoginActivationCode.getText().toString());
        // The city id sent here comes from HttpConstants, not from the cityId field that onResume
        // loads.
        list.add(HttpConstants.getCityId());
        //固定为42
        list.add("42");
        list.add("");
        requestGetData("examPcLogin", list, LoginResponse.class);
    }

    /**
     * 登录
     */
    private void loginFree() {

        List<String> list = new LinkedList<>();

        // The guest login sends the stored free-user value (which a successful guest login saves)
        // and the product domain, and shows a loading message while it waits.
        list.add(UserSharedPreferencesUtils.getUserFree());
        list.add(AccentZSharedPreferences.getDomain(this));
        requestGetData("examFreeAppLogin", list, LoginFreeResponse.class, "正在登录...");
    }

    /**
     * getToken
     */
    private void getToken() {
        List<String> list = new LinkedList<>();

        // The response to this request arrives under the tag "getTokenInfoForPhone" and leads to
        // the home screen only if the returned token matches the stored one.
        list.add(UserSharedPreferencesUtils.getUserId());
        requestGetData("getTokenInfoForPhone", list, GetTokenResonponse.class, "正在登录...");
    }

    @Override
    public void onNetSuccess(String tag, MResponse response) {
        if ("sendSmsVerifyCodeForPhone".equals(tag)) {

            // The previous timer is cancelled first so that two countdowns never write to the
            // button label at once.
            if (captchaTimer != null) {
                captchaTimer.cancel();
                captchaTimer = null;
            }
            // The counter starts at 90 and drops on each one-second tick, and the first tick
            // arrives right after start, so the label shows 89 down to 0. The next tick takes the
            // counter to -1 and calls onFinish by hand; later ticks and the timer's own onFinish
            // at 95 s repeat that reset, which only sets the label and enables the button.
            captchaTimer = new CountDownTimer(95000, 1000) {
                private int seconds = 90;

                @Override
                public void onTick(long millisUntilFinished) {
                    seconds--;
                    if (seconds >= 0) {
                        btnLoginGetCaptcha.setText(seconds + "s后重新获取");
                    } else {
                        onFinish();
                    }
                }

                @Override
                public void onFinish() {
                    btnLoginGetCaptcha.setText("获取验证码");
                    if (checkPhone()) {
                        btnLoginGetCaptcha.setEnabled(true);
                    }
                }
            };
            // The button is disabled and the countdown started before the status is checked, so a
            // non-"0" status still starts the countdown.
            btnLoginGetCaptcha.setEnabled(false);
            captchaTimer.start();

            if (response != null) {

                GetCaptchaResponse gResponse = (GetCaptchaResponse) response;
                // A status of "0" means success; any other status is reported through onNetError,
                // where an empty message falls back to "获取验证码失败".
                if (!"0".equals(gResponse.status)) {
                    String error = TextUtils.isEmpty(gResponse.errorMessage) ? "" : gResponse.errorMessage;
                    onNetError(tag, null, error);
                }
            }
        } else if ("examPcLogin".equals(tag)) {
            if (response != null) {
                LoginResponse loginResponse = (LoginResponse) response;
                String error = TextUtils.isEmpty(loginResponse.errorMessage) ? "" : loginResponse.errorMessage;
                // On status "0" the profile is saved and the home screen opens; a non-empty server
                // message is still shown as a toast even after success.
                if ("0".equals(loginResponse.status)) {
                    saveLoginInfo(loginResponse);
                    gotoHomeActivity();
                }
                if (!TextUtils.isEmpty(error)) {
                    onNetError(tag, null, error);
                }
            }
        } else if ("examFreeAppLogin".equals(tag)) {
            if (response != null) {
                LoginFreeResponse mResponse = (LoginFreeResponse) response;
                // A successful guest login stores the returned user id and free-user value and
                // marks the session as a guest before going home.
                if ("0".equals(mResponse.status)) {
                    UserSharedPreferencesUtils.setUserId(mResponse.userId);
                    UserSharedPreferencesUtils.setUserFree(mResponse.freeUser);
                    //是否是游客
                    UserSharedPreferencesUtils.setIsYouke(true);
                    gotoHomeActivity();
                }
                if (!TextUtils.isEmpty(mResponse.errorMessage)) {
                    onNetError(tag, null, mResponse.errorMessage);
                }

            } else {
                // A null response counts as a failure for guest login; for the captcha and phone
                // login tags a null response is silently ignored.
                onNetError(tag, null, "系统异常，请稍后重试");
            }
        } else if ("getTokenInfoForPhone".equals(tag)) {
            String error = "";
            if (response != null) {
                GetTokenResonponse gResponse = (GetTokenResonponse) response;
                if (gResponse.result.equals("0")) {
                    // The stored token is trimmed before comparison; if it differs from the
                    // returned token, nothing happens and no message is shown.
                    if (LoginSharedPreferencesUtils.getLoginToken().trim().equals(gResponse.token)) {
                        gotoHomeActivity();
                    }
                } else {
                    onNetError(tag, null, error);
                }
            } else {
                onNetError(tag, null, error);
            }
        }
    }

    /**
     * Any successful login passes through here, which is what makes the agreement checkbox start
     * checked on the next visit.
     */
    private void gotoHomeActivity() {
        //已阅读并同意隐私条款
        LoginSharedPreferencesUtils.setLoginIsAgree(true);
        // finish only marks this activity to close, so the startActivity call below still launches
        // HomeActivity.
        finish();
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
    }

    private void saveLoginInfo(LoginResponse loginResponse) {
        // The phone number saved here comes from the server response, and initWeight uses it to
        // prefill the field next time.
        LoginSharedPreferencesUtils.setLoginPhone(loginResponse.phoneNumber);
        LoginSharedPreferencesUtils.setLoginCode(loginResponse.activateCode);
        LoginSharedPreferencesUtils.setLoginToken(loginResponse.token);
        UserSharedPreferencesUtils.setUserId(loginResponse.userId);
        UserSharedPreferencesUtils.setUserName(loginResponse.userName);
        UserSharedPreferencesUtils.setClassName(loginResponse.className);
        UserSharedPreferencesUtils.setClassId(loginResponse.classId);
        //是否是游客
        UserSharedPreferencesUtils.setIsYouke(false);
    }

    /**
     * The toast text depends on the tag: an empty message falls back to a text for that tag, and
     * the token tag always shows its fixed string resource.
     */
    @Override
    public void onNetError(String tag, Throwable throwable, String message) {

        if ("examPcLogin".equals(tag)) {
            ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(message) ? getString(R.string.login_fail) : message);
        } else if ("sendSmsVerifyCodeForPhone".equals(tag)) {
            ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(message) ? "获取验证码失败" : message);
        } else if ("getTokenInfoForPhone".equals(tag)) {
            ToastUtils.show(getApplicationContext(), getString(R.string.getTokenInfoForPhone));
        } else {
            ToastUtils.show(getApplicationContext(), TextUtils.isEmpty(message) ? "网络异常，请检查网络重试" : message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks from updating the button after the activity is
        // destroyed.
        if (captchaTimer != null) {
            captchaTimer.cancel();
            captchaTimer = null;
        }
    }

}
