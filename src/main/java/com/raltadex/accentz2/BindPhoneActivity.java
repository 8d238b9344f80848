/*
 * Lets a student bind or change a parent phone number, or confirm it for a password flow, by means
 * of an SMS code, in one of four modes chosen by the PARENTPHONE_TYPE extra. The mode, read in
 * initBundleData, sets the title in initWeight. At the end it decides whether a successful bind
 * closes the screen or opens ChangePassActivity; in forgot-password mode binding is skipped and
 * the phone and code go to SubmitForgetPassActivity. onClick sends requests through
 * requestGetNetData with a tag, and onNetSuccess matches that same tag to handle the JSON reply.
 * Text watchers and checkbox listeners share sSubmit so the two buttons are enabled only when
 * their inputs are complete.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.view.TimeButton;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;

import java.util.LinkedList;

import net.sourceforge.simcpux.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    public static final String PARENTPHONE_TYPE = "parentPhone_type";
    public static final String PARENTPHONE = "parentPhone";
    /**
     * 绑定手机号
     */
    public static final String PARENTPHONE_TYPE_BIND = "bind";
    /**
     * 更换手机号
     */
    public static final String PARENTPHONE_TYPE_CHANGE = "change";
    /**
     * 修改密码里面 绑定家长手机号
     */
    public static final String PARENTPHONE_TYPE_CHANGEPASSWORD = "changePassword";
    /**
     * 忘记密码
     */
    public static final String PARENTPHONE_TYPE_FORGETPASSWORD = "forgetPassword";
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.tv_showTitle)
    TextView tvShowTitle;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.btn_code)
    TimeButton btnCode;
    @InjectView(R.id.et_userCode)
    EditText etUserCode;
    @InjectView(R.id.btn_submit)
    Button btnSubmit;
    @InjectView(R.id.register_parentsPass_checkBox)
    CheckBox registerParentsPassCheckBox;
    @InjectView(R.id.register_user_agreement_checkBox)
    CheckBox registeruseragreementchekbox;
    @InjectView(R.id.user_agreement)
    TextView useragreement;
    /**
     * s_regiPhone holds the number last sent for an SMS code and s_code the code last submitted;
     * both are captured in onClick.
     */
    String s_code, s_regiPhone;
    /**
     * Length of the code field, mirrored by its text watcher so the checkbox listeners can test
     * for a non-empty code without reading the EditText.
     */
    int sSubmit;
    private String parentPhoneType = PARENTPHONE_TYPE_BIND;
    private String parentPhone;
    /**
     * Code from the last sendSmsVerifyCodeV2 reply; it stays null until one arrives, and the
     * submit check compares the typed code against it.
     */
    String tempCode;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initBundleData() {
        // getStringExtra gives null for an absent extra, overwriting the bind default, and the
        // string switches in initWeight and nextStep would then throw NullPointerException, so
        // callers must always pass PARENTPHONE_TYPE. parentPhone may be null, which turns off the
        // match check in onClick.
        parentPhoneType = getIntent().getStringExtra(PARENTPHONE_TYPE);
        parentPhone = getIntent().getStringExtra(PARENTPHONE);
    }

    @Override
    public void initWeight() {
        // Both buttons start disabled and only the listeners below enable them; this method relies
        // on injection and initBundleData having already run.
        btnCode.setEnabled(false);
        btnSubmit.setEnabled(false);
        // An unrecognised mode matches no case and leaves the layout's title as it is; only
        // changePassword reveals tvShowTitle.
        switch (parentPhoneType) {
            case PARENTPHONE_TYPE_BIND:
                titleTextView.setText(getText(R.string.binding_parent_phone));
                etPhone.setHint(getText(R.string.input_parent_phone));
                break;
            case PARENTPHONE_TYPE_CHANGE:
                titleTextView.setText(getText(R.string.change_parent_phone));
                etPhone.setHint(getText(R.string.input_parent_phone));
                break;
            case PARENTPHONE_TYPE_CHANGEPASSWORD:
                titleTextView.setText(getText(R.string.binding_parent_phone));
                etPhone.setHint(getText(R.string.input_parent_phone));
                tvShowTitle.setVisibility(View.VISIBLE);
                break;
            case PARENTPHONE_TYPE_FORGETPASSWORD:
                titleTextView.setText(getText(R.string.forget_password));
                etPhone.setHint(getText(R.string.input_parent_phone));
                break;
        }
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters enables the code button. For example, typing the 11th
                // digit enables it, and deleting one disables it again together with submit,
                // whatever the code field holds.
                if (s.length() == 11) {
                    btnCode.setEnabled(true);

                }else{
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_03);
                    btnCode.setEnabled(false);
                    btnSubmit.setEnabled(false);
                }
            }
        });
        etUserCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                sSubmit = s.length();
                // Submit needs all three: a non-empty code and both boxes checked. For example,
                // code "1234" with both boxes checked sets round_rectangle_02 and enables the
                // button; if any one is missing, the button is greyed with round_rectangle_03 and
                // the code button is disabled as well.
                if (s.length() > 0 && registeruseragreementchekbox.isChecked() && registerParentsPassCheckBox.isChecked()) {
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_02);
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_03);
                    btnCode.setEnabled(false);
                    btnSubmit.setEnabled(false);
                }
            }
        });
        registerParentsPassCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses the same condition as the code watcher, but reads sSubmit instead of the
                // text and leaves btnCode alone.
                if (isChecked && registeruseragreementchekbox.isChecked() && sSubmit > 0) {
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_02);
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_03);
                    btnSubmit.setEnabled(false);
                }

            }
        });
        registeruseragreementchekbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && registerParentsPassCheckBox.isChecked() && sSubmit > 0) {
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_02);
                    btnSubmit.setEnabled(true);
                }else{
                    btnSubmit.setBackgroundResource(R.drawable.round_rectangle_03);
                    btnSubmit.setEnabled(false);
                }

            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // The tags equal the names passed to requestGetNetData in onClick, so each reply is
        // handled by the branch that sent it.
        if (tag.equals("sendSmsVerifyCodeV2")) {
            try {
                JSONObject obj = new JSONObject(result);
                int flag = obj.optInt("errorCode");
                String msg = obj.optString("errorMessage");
                // The code is stored before errorCode is examined, so tempCode is overwritten even
                // by an error reply; optString yields an empty string when the key is absent.
                tempCode = obj.optString("code");
                // Only errorCode 2 and 3 show the server message; 0, 1 and any other value pass
                // silently.
                switch (flag) {
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        ToastUtils.show(this, msg);
                        break;
                    case 3:
                        ToastUtils.show(this, msg);
                        break;

                }

            } catch (JSONException e) {
                // A malformed reply is only logged, and the screen stays as it was.
                e.printStackTrace();
            }
        } else if (tag.equals("bindParentsPhoneV2")) {
            try {
                JSONObject obj = new JSONObject(result);
                obj.optInt("errorCode");
                String msg = obj.optString("errorMessage");
                String status = obj.optString("status");
                // Only status decides the outcome; any value other than success or fail is
                // ignored.
                switch (status) {
                    case "success":
                        AccentZSharedPreferences.setparentsTelephone(this,etPhone.getText().toString());
                        nextStep();
                        break;
                    case "fail":
                        ToastUtils.show(this, msg);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reached only after a successful bind; forgot-password mode never sends a bind request, so it
     * has no case here.
     */
    private void nextStep() {
        Commutil.hideKey(this);
        switch (parentPhoneType) {
            case PARENTPHONE_TYPE_BIND:
                ToastUtils.show(this, "绑定成功");
                finish();
                break;
            case PARENTPHONE_TYPE_CHANGE:
                ToastUtils.show(this, "修改绑定成功");
                finish();
                break;
            case PARENTPHONE_TYPE_CHANGEPASSWORD:
                startActivity(new Intent(this, ChangePassActivity.class));
                finish();

                break;
        }
    }

    @Override
    public void onNetError(String tag, HttpException exception, String message) {
        // One generic message for every tag; nothing else on the screen is reset.
        ToastUtils.show(this, "网络请求出错，请重试");
    }

    @OnClick({R.id.back_imgView, R.id.btn_code, R.id.user_agreement, R.id.btn_submit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.btn_code:
                s_regiPhone = etPhone.getText().toString();
                // Checks run in this order: empty, length 11, Commutil.isMobileNo, then equality
                // with parentPhone when one was supplied. Each rejection shows its message, calls
                // setLenght(0) on btnCode and skips the request.
                if (TextUtils.isEmpty(s_regiPhone)) {
                    ToastUtils.show(this, "手机号不能为空");
                    btnCode.setLenght(0);
                    break;
                } else if (s_regiPhone.length() != 11) {
                    ToastUtils.show(this, "手机号长度不正确");
                    btnCode.setLenght(0);
                    break;
                } else if (!Commutil.isMobileNo(s_regiPhone)) {
                    ToastUtils.show(this, "手机号格式不正确");
                    btnCode.setLenght(0);
                    break;
                }
                else if (!TextUtils.isEmpty(parentPhone) && !s_regiPhone.equals(parentPhone)) {
                    LogUtils.v("原先的手机号:" + parentPhone);
                    ToastUtils.show(this, "与已绑定的手机号不一致，请重新输入");
                    btnCode.setLenght(0);
                    break;
                }

                // An accepted number gets the countdown set to 90 * 1000 = 90000 before the
                // request goes out with the phone as its only value.
                btnCode.setTextBefore("获取验证码").setTextAfter("秒后重新获取").setLenght(90 * 1000);
                LinkedList<String> value = new LinkedList<>();
                value.add(s_regiPhone);
                requestGetNetData("sendSmsVerifyCodeV2", value);
                break;
            case R.id.user_agreement:
                Intent intent_mySpace = new Intent(this, MyWebActivity.class);
                intent_mySpace.putExtra("intent_content", "gotoUserAgreement.action");
                startActivity(intent_mySpace);
                break;
            case R.id.btn_submit:
                s_code = etUserCode.getText().toString();
                if (TextUtils.isEmpty(s_code)) {
                    ToastUtils.show(this, "验证码不能为空");
                    break;
                } else if (!MD5.equalsVerifyCode(tempCode, s_code)) {
                    ToastUtils.show(this, "验证码不正确");
                    break;
                }
                // Forgot-password mode skips the bind request and passes parentPhone, not the
                // typed text, along with the code; this screen stays open underneath.
                if (PARENTPHONE_TYPE_FORGETPASSWORD.equals(parentPhoneType)) {

                    Commutil.hideKey(this);
                    Intent intt = new Intent(this, SubmitForgetPassActivity.class);
                    intt.putExtra("phone", parentPhone);
                    intt.putExtra("evtity_code", s_code);
                    startActivity(intt);
                } else {
                    // The values are added in a fixed order: domain, alias, student id, phone,
                    // code, then "1" or "0" for the parents-pass checkbox.
                    LinkedList<String> value1 = new LinkedList<>();
                    value1.add(AccentZSharedPreferences.getDomain(this));
                    value1.add(AccentZSharedPreferences.getAlias(this));
                    value1.add(AccentZSharedPreferences.getStuId(this));
                    value1.add(etPhone.getText().toString());
                    value1.add(s_code);
                    value1.add(registerParentsPassCheckBox.isChecked() ? "1" : "0");
                    requestGetNetData("bindParentsPhoneV2", value1);

                }


                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base teardown runs.
        Commutil.hideKey(BindPhoneActivity.this);
        super.onDestroy();
    }
}
