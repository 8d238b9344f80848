/*
 * Lets the user set a new password after a phone verification step that supplies the "phone" and
 * "evtity_code" extras. The BaseActivity hooks set the layout, read the extras and wire the views.
 * The submit button is enabled only while both fields hold 8 to 20 characters. A tap re-checks
 * empty, match and length before resetPass sends the request through requestGetNetData.
 * onNetSuccess reads "status" and, on success, opens the login screen.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ActionConstants;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：家长手机验证码通过后（BindPhoneActivity 传入 "phone" 和 "evtity_code"），设置新密码，
 * 成功后回到登录页用新密码登录。
 */
public class SubmitForgetPassActivity extends BaseActivity implements View.OnClickListener {
    EditText et_newPass, et_subNewPass;
    Button btn_submit;
    /**
     * Both come from the intent and are sent to the server unchanged; they are null if the extras
     * are missing.
     */
    private String phone;
    private String code;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_submit_forget_pass);
    }

    @Override
    public void initBundleData() {
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("evtity_code");
    }

    @Override
    public void initWeight() {
        ((TextView) findViewById(R.id.title_textView)).setText(R.string.start_reset_title);
        findViewById(R.id.back_imgView).setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // Stays disabled until the watcher sees valid lengths in both fields.
        btn_submit.setEnabled(false);
        et_newPass = (EditText) findViewById(R.id.et_newPass);
        et_subNewPass = (EditText) findViewById(R.id.et_subNewPass);
        // One watcher serves both fields, so editing either re-evaluates the button.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitBtnStatus();
            }
        };
        et_newPass.addTextChangedListener(watcher);
        et_subNewPass.addTextChangedListener(watcher);
    }

    /**
     * 两个输入框都是 8 到 20 位时才能提交（与修改密码相同）
     */
    private void updateSubmitBtnStatus() {
        // Checks lengths only. Example: "abcdefgh" and "abcdefgx" enable the button, and the
        // mismatch is caught on tap.
        boolean ok = isPassLength(et_newPass.getText().length()) && isPassLength(et_subNewPass.getText().length());
        btn_submit.setEnabled(ok);
        btn_submit.setBackgroundResource(ok ? R.drawable.round_rectangle_02 : R.drawable.round_rectangle_03);
    }

    private static boolean isPassLength(int n) {
        // Bounds are inclusive: 8 and 20 pass, 7 and 21 fail.
        return n >= 8 && n <= 20;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.btn_submit:
                String newPass = et_newPass.getText().toString();
                String subNewPass = et_subNewPass.getText().toString();
                // The checks run in order, and only the first failure is shown as a toast.
                if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.show(this, "新密码不能为空");
                } else if (!TextUtils.equals(newPass, subNewPass)) {
                    ToastUtils.show(this, "新密码与确认密码不一致");
                } else if (!isPassLength(newPass.length())) {
                    ToastUtils.show(this, "新密码长度不能小于8位且不能大于20位");
                } else {
                    Commutil.hideKey(this);
                    resetPass(newPass);
                }
                break;
        }
    }

    /**
     * The server reads these values by position: domain, user name, parent phone, verification
     * code, new password.
     */
    private void resetPass(String newPass) {
        LinkedList<String> lis = new LinkedList<String>();
        // Domain and login name come from the stored login details, not from this screen.
        lis.add(AccentZSharedPreferences.getDomain(this));
        lis.add(AccentZSharedPreferences.getLoginName(this));
        lis.add(phone);
        lis.add(code);
        lis.add(newPass);
        requestGetNetData(ActionConstants.Login.RESET_PASSWORD, lis);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String msg = obj.optString("errorMessage");
            String status = obj.optString("status");
            // "success" resets and returns to login; "fail" shows the server's errorMessage; any
            // other status shows a generic connection message.
            if ("success".equals(status)) {
                ToastUtils.show(this, "密码重置成功，请用新密码登录");
                // Clears the stored password so the old one is not used again.
                AccentZSharedPreferences.setLoginPwd(this, "");
                Intent intt = new Intent(this, LoginActivity.class);
                // If LoginActivity is already in the task, the screens above it are finished and
                // it comes to the front, with "isFromChangePwd" set.
                intt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intt.putExtra("isFromChangePwd", true);
                startActivity(intt);
                finish();
            } else if ("fail".equals(status)) {
                ToastUtils.show(this, msg);
            } else {
                ToastUtils.show(this, "连接服务器失败，请稍后重试");
            }
        } catch (JSONException e) {
            // A body that is not JSON is treated like a server failure.
            e.printStackTrace();
            ToastUtils.show(this, "连接服务器失败，请稍后重试");
        }
    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {
        ToastUtils.show(this, "提交失败，请检查网络");
    }
}
