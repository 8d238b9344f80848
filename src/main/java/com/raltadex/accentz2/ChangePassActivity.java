/*
 * Lets the user change the account password. Three text watchers keep the submit button enabled
 * only while the old password is non-empty and both new entries are 8 to 20 characters long.
 * Pressing submit runs a chain of checks, including a match against the password kept in
 * preferences, before modifyPass sends the request under the tag modifyPassword. The inherited
 * network callbacks then read the JSON reply. On success the user is sent back to LoginActivity
 * and tracked activities are closed; on failure the server's errorMessage is shown.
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
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.login.ui.LoginActivity;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassActivity extends BaseActivity implements View.OnClickListener {
    EditText et_oldPass, et_newPass, et_subNewPass;
    String s_pass;

    String s_newPass;
    boolean isBind;
    String s_subNewPass;
    Button btn_submit;
    /**
     * One flag per field, each set by that field's watcher. updateSubmitBtnStatus enables the
     * button only when all three are true.
     */
    boolean et_oldPass_enable_ = false;
    boolean et_newPass_enable_ = false;
    boolean et_subNewPass_enable_ = false;

    @Override
    public void initWeight() {
        ((TextView) findViewById(R.id.title_textView)).setText("修改密码");
        findViewById(R.id.back_imgView).setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        // The button starts disabled with the inactive background, matching all three flags being
        // false.
        btn_submit.setEnabled(false);
        btn_submit.setBackgroundResource(R.drawable.round_rectangle_03);
        et_oldPass = (EditText) findViewById(R.id.et_oldPass);
        et_oldPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The old password only needs to be non-empty here; its correctness is checked on
                // submit.
                if (s.length() > 0) {
                    et_oldPass_enable_ = true;
                } else {
                    et_oldPass_enable_ = false;
                }
                updateSubmitBtnStatus();
            }
        });
        et_newPass = (EditText) findViewById(R.id.et_newPass);
        et_subNewPass = (EditText) findViewById(R.id.et_subNewPass);
        et_newPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length must be between 8 and 20 characters inclusive. The confirmation field
                // gets the same rule in its own watcher. For example, 7 characters disables the
                // button and 8 enables it if the other flags allow.
                if (s.length() >= 8 && s.length() <= 20) {
                    et_newPass_enable_ = true;
                } else {
                    et_newPass_enable_ = false;
                }
                updateSubmitBtnStatus();
            }
        });
        et_subNewPass.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 8 && s.length() <= 20) {
                    et_subNewPass_enable_ = true;
                } else {
                    et_subNewPass_enable_ = false;
                }
                updateSubmitBtnStatus();
            }
        });

    }

    /**
     * Called after every edit. The background stays paired with the enabled state:
     * round_rectangle_02 when enabled, round_rectangle_03 when disabled.
     */
    private void updateSubmitBtnStatus() {
        if (et_oldPass_enable_ && et_newPass_enable_ && et_subNewPass_enable_) {
            btn_submit.setEnabled(true);
            btn_submit.setBackgroundResource(R.drawable.round_rectangle_02);
        } else {
            btn_submit.setEnabled(false);
            btn_submit.setBackgroundResource(R.drawable.round_rectangle_03);
        }
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_changepass);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        try {
            JSONObject obj = new JSONObject(result);
            obj.optInt("errorCode");
            String msg = obj.optString("errorMessage");
            String status = obj.optString("status");
            // A missing or empty status is treated as a failed connection. Only success and fail
            // are handled, and each only for the modifyPassword tag; any other status is ignored.
            if (TextUtils.isEmpty(status)) {
                ToastUtils.show(this, "连接服务器失败，请稍后重试");
            } else {
                switch (status) {
                    case "success":
                        if (tag.equals("modifyPassword")) {
                            ToastUtils.show(this, "密码修改成功");
                            Intent intt = new Intent(ChangePassActivity.this,LoginActivity.class);
                            // CLEAR_TOP reuses a LoginActivity already in the task and drops the
                            // activities above it. isFromChangePwd tells LoginActivity why it was
                            // opened.
                            intt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intt.putExtra("isFromChangePwd",true);
                            startActivity(intt);
                            ((AccentZApplication)getApplicationContext()).closeActivityForListChanegePwd();
                            finish();
                        }
                        break;
                    case "fail":
                        if (tag.equals("modifyPassword")) {
                            ToastUtils.show(this, msg);
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed; the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {
        ToastUtils.show(this, "提交失败，请检查网络");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;

            case R.id.btn_submit:
                String oldPass = et_oldPass.getText().toString();
                String newPass = et_newPass.getText().toString();
                String subNewPass = et_subNewPass.getText().toString();
                // The password saved at login. It is used to check the old password locally and to
                // reject a new password equal to it.
                String temp = AccentZSharedPreferences.getUserPwd(this);
                // Checks run in this order and stop at the first failure, each with its own toast.
                // By the Chinese-character and quote checks, the two new entries are already known
                // to be equal.
                if (TextUtils.isEmpty(oldPass)) {
                    ToastUtils.show(this, "旧密码不能为空");
                } else if (TextUtils.isEmpty(newPass)) {
                    ToastUtils.show(this, "新密码不能为空");
                } else if (TextUtils.isEmpty(subNewPass)) {
                    ToastUtils.show(this, "确认密码不能为空");
                } else if (!TextUtils.equals(newPass, subNewPass)) {
                    ToastUtils.show(this, "新密码与确认密码不一致");
                } else if (newPass.length() < 8 || newPass.length() > 20) {
                    ToastUtils.show(this, "新密码长度不能小于8位且不能大于20位");
                } else if (!TextUtils.equals(temp, oldPass)) {
                    ToastUtils.show(this, "旧密码不正确");
                } else if (Commutil.ContainsChinese(newPass) != 0
                        && Commutil.ContainsChinese(subNewPass) != 0)
                    ToastUtils.show(this, "密码中不能包含汉字");
                else if (newPass.contains("'") && subNewPass.contains("'"))
                    ToastUtils.show(this, "密码中不能含有 '");
                else if (TextUtils.equals(temp, newPass))
                    ToastUtils.show(this, "新密码不能与旧密码相同");
                else if (!checkPassword(newPass)) {
                    ToastUtils.show(this, "新密码至少有字母、数字、符号两种组合");
                } else {
                    // Hides the keyboard before sending, so the toast from the reply is not
                    // covered.
                    Commutil.hideKey(this);
                    modifyPass(oldPass, newPass);
                }
                break;
        }
    }

    /**
     * Counts how many of three character classes appear: digits, ASCII letters and anything else.
     * At least two are required. For example, "abc12345" has letters and digits, giving flag 2 and
     * true, while "abcdefgh" gives 1 and false. An empty string returns false.
     */
    private boolean checkPassword(String newPass) {
        boolean check = false;
        if (!TextUtils.isEmpty(newPass)) {
            String numString = newPass.replaceAll("([^\\d])", "");
            String zimuString = newPass.replaceAll("([^A-Za-z])", "");
            String otherString = newPass.replaceAll("([\\dA-Za-z])", "");
            MyLog.i(getClass().toString(), "numString length = " + numString.length());
            MyLog.i(getClass().toString(), "zimuString length = " + zimuString.length());
            MyLog.i(getClass().toString(), "otherString length = " + otherString.length());
            int flag = 0;
            flag = numString.length() > 0 ? 1 : 0;
            flag = flag + (zimuString.length() > 0 ? 1 : 0);
            flag = flag + (otherString.length() > 0 ? 1 : 0);
            if (flag >= 2) {
                check = true;
            }
        }
        return check;
    }

    private void modifyPass(String old, String newPass) {
        // The values are sent in this order: domain, alias, old password, student id, new
        // password. The reply comes back through onNetSuccess or onNetError with the
        // modifyPassword tag.
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getDomain(this));
        lis.add(AccentZSharedPreferences.getAlias(this));
        lis.add(old);
        lis.add(AccentZSharedPreferences.getStuId(this));
        lis.add(newPass);
        requestGetNetData("modifyPassword", lis);
    }
}
