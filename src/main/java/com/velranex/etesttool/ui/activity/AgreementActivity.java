/*
 * Shows the privacy agreement screen and acts on the user's choice. Declining opens a reusable tip
 * dialog, agreeing records consent and moves to login, and tapping the policy text opens it in
 * MyWebActivity. BaseActivity drives setup, calling initLayout before view injection and
 * initWeight after it, so the text view is bound when its HTML is set. The network callbacks are
 * empty because this screen issues no requests.
 */
package com.velranex.etesttool.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.http.MResponse;
import com.velranex.etesttool.ui.dialog.CommonDialog;
import com.velranex.etesttool.util.SettingSharedPreferencesUtils;

public class AgreementActivity extends BaseActivity {

    @InjectView(R.id.btn_privacy_agree_no)
    Button btnPrivacyAgreeNo;
    @InjectView(R.id.btn_privacy_agree_yes)
    Button btnPrivacyAgreeYes;
    @InjectView(R.id.ll_agreement_bottom)
    LinearLayout llAgreementBottom;
    @InjectView(R.id.tv_privacy_content)
    TextView tvPrivacyContent;

    /**
     * Created on the first decline and kept, so repeated declines reuse one dialog instead of
     * stacking new ones.
     */
    private Dialog tipDialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_etest_agreement);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        String privacyTips = "如您同意<font color='#6aaafc'>《示例科技隐私政策》</font>";
        // Html.fromHtml turns the font tag into a colored span, so only the policy title inside
        // the sentence is drawn in the highlight color.
        tvPrivacyContent.setText(Html.fromHtml(privacyTips));
    }



    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String requestURL, MResponse response) {

    }

    @Override
    public void onNetError(String requestURL, Throwable ex, String error) {

    }

    @OnClick({R.id.btn_privacy_agree_no, R.id.btn_privacy_agree_yes, R.id.tv_privacy_content})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_privacy_agree_no:
                if (tipDialog == null) {
                    tipDialog = CommonDialog.show(this, "您需同意《示例科技隐私政策》才可以使用本软件", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only hides the dialog; the user stays on this screen until they
                            // agree.
                            tipDialog.dismiss();
                        }
                    });
                }
                // Guards against calling show on a dialog that is already visible, for example if
                // the decline button is tapped again while it is open.
                if (!tipDialog.isShowing()) {
                    tipDialog.show();
                }
                break;
            case R.id.btn_privacy_agree_yes:
                startActivity(new Intent(this, LoginActivity.class));
                // The agreement flag is saved before finish, so the stored choice is in place once
                // this screen closes.
                SettingSharedPreferencesUtils.setIsPrivacyAgree(true);
                finish();
                break;
            case R.id.tv_privacy_content:
                Intent intent = new Intent(this, MyWebActivity.class);
                // MyWebActivity is handed its title and page address through these two extras.
                intent.putExtra("intent_web_title", "示例科技隐私权政策");
                intent.putExtra("intent_web_url", "http://privacy.example/gotoPrivacyPolicy.action");
                startActivity(intent);
                break;
        }
    }
}
