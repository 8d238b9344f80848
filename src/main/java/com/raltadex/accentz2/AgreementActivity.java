/*
 * Shows the agreement screen and records the user's consent. initWeight wires the two buttons and
 * fills tvAgreement with text in which the user-agreement and privacy-policy titles are clickable
 * links that open a web page. Accepting, either directly or through the continue button in the
 * refusal dialog, opens the cover screen, saves the consent flag, initialises analytics and closes
 * this screen. Declining from the dialog, or pressing back, runs ClassUtil.deleteCoverActivity and
 * finishes.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.CoverActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.lidroid.xutils.exception.HttpException;

public class AgreementActivity extends BaseActivity {
    /**
     * These fields are assigned by AgreementActivity$$ViewInjector, so they cannot be private, and
     * their names and IDs must stay in step with that class.
     */
    @InjectView(R.id.tv_agreement)
    TextView tvAgreement;
    @InjectView(R.id.btn_noAgreement)
    Button btnNoAgreement;
    @InjectView(R.id.btn_agreement_start)
    Button btnAgreementStart;


    @Override
    public void initLayout() {
        setContentView(R.layout.layout_agreement);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back works the same way as declining: after the default back handling it also deletes
        // the cover activity and finishes.
        ClassUtil.deleteCoverActivity();
        finish();
    }

    @Override
    public void initWeight() {
        btnNoAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining opens a two-button confirmation instead of leaving at once: the left
                // button exits and the right button accepts.
                final Dialog classDeleteDialog = MyDialogUtils.getTwoBtnDialog(AgreementActivity.this, getResources().getString(R.string.no_agreement_dialog_string));
                ((TextView) classDeleteDialog.findViewById(R.id.title_tView)).setText(R.string.tishi);
                Button leftBtn = (Button) classDeleteDialog.findViewById(R.id.left_btn);
                Button rightBtn = (Button) classDeleteDialog.findViewById(R.id.right_btn);
                leftBtn.setText(R.string.no_agreement_exit);
                leftBtn.setTextColor(getResources().getColor(R.color.gray4));
                rightBtn.setText(R.string.agreement_continue);
                leftBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classDeleteDialog.dismiss();
                        ClassUtil.deleteCoverActivity();
                        finish();
                    }
                });
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same accept sequence as btnAgreementStart: the consent flag is saved and
                        // analytics initialised before this screen finishes.
                        startActivity(new Intent(AgreementActivity.this, CoverActivity.class));
                        AccentZSharedPreferences.setisAlreadySecret(getApplicationContext(), true);
                        ((AccentZApplication) getApplication()).initUMeng();
                        finish();
                    }
                });
                classDeleteDialog.show();
            }
        });
        btnAgreementStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AgreementActivity.this, CoverActivity.class));
                AccentZSharedPreferences.setisAlreadySecret(getApplicationContext(), true);
                ((AccentZApplication) getApplication()).initUMeng();
                finish();
            }
        });
        // LinkMovementMethod is what lets the ClickableSpan regions receive taps; without it the
        // text is drawn but the links do nothing.
        SpannableString textSpan = getClickableSpan();
        tvAgreement.setText(textSpan);
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException exception, String msg) {

    }

    /**
     * Builds the agreement text with clickable user agreement and privacy policy links.
     * @return the spannable string
     */
    private SpannableString getClickableSpan() {
        // Both titles are placed into the format string and then found again with indexOf to get
        // the span ranges; if a title also appears earlier in the surrounding text, that first
        // occurrence gets the link.
        String userAgreement = getString(R.string.userAgreement_bracket);
        String privacyPolicy = getString(R.string.privacyPolicy_bracket);
        String conString = getString(R.string.text_agreement_10, userAgreement, privacyPolicy);
        SpannableString spannableString = new SpannableString(conString);

        //开始字符的位置
        int userAgreementStartIndex = conString.indexOf(userAgreement);
        // The end index is exclusive, so a title of length 6 found at index 10 covers characters
        // 10 through 15.
        int userAgreementEndIndex = userAgreementStartIndex + userAgreement.length();
        // A span is set only when indexOf returns a positive index, so a missing title (-1) or one
        // at position 0 gets no link.
        if (userAgreementStartIndex > 0) {
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(AgreementActivity.this,MyWebActivity.class);
                    intent.putExtra("intent_url","http://www.app-site.example/userAgreement/userAgreement.html");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links are drawn in the blue4 colour, and the underline that the base span
                    // draws is turned off.
                    ds.setColor(getResources().getColor(R.color.blue4));
                    ds.setUnderlineText(false);

                }
            }, userAgreementStartIndex, userAgreementEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int privacyPolicyStartIndex = conString.indexOf(privacyPolicy);
        if (privacyPolicyStartIndex > 0) {
            //结束字符的位置
            int privacyPolicyEndIndex = privacyPolicyStartIndex + privacyPolicy.length();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Each span starts its own web activity and passes the page address in the
                    // intent_url extra.
                    Intent intent = new Intent(AgreementActivity.this,MyWebActivity.class);
                    intent.putExtra("intent_url","http://www.app-site.example/apphelp/page/rules.html");
                    startActivity(intent);
                }
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue4));
                    ds.setUnderlineText(false);
                }
            }, privacyPolicyStartIndex, privacyPolicyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @SuppressLint("ParcelCreator")
    public class NoUnderlineSpan extends UnderlineSpan {


        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
