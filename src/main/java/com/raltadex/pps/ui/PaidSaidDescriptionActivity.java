/*
 * Lets the user edit a text description, checks it locally, sends it to the server, downloads the
 * returned sound file and then opens the next practice screen with the updated item. The item
 * arrives in the intent extra "result" and is prefilled into the input. Its selectString, noun and
 * tv_noun fields are rewritten before it is passed on. Tapping the right-hand view runs the
 * word-length check, then the content check in gotoOherAct, then the request in initMyData.
 * onNetSuccess parses the reply and hands off to downloadFile.
 */
package com.raltadex.pps.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.UpSuccItem;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class PaidSaidDescriptionActivity extends BaseActivity {
    @InjectView(R.id.back_imgView)
    ImageView homeSm;
    @InjectView(R.id.right_view)
    TextView tvRight;
    @InjectView(R.id.title_textView)
    TextView tvTitleText;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.et_input_pic)
    EditText etInputPic;
    Activity activity;
    @InjectView(R.id.tv_description)
    TextView tvDescription;
    /**
     * initBundleData sets this and initWeight dereferences it, so the bundle must be read before
     * the views are set up.
     */
    UpSuccItem upSuccItem;
    String state, soundUrl;
    /**
     * Kept so onDestroy can cancel an unfinished download.
     */
    public HttpHandler<File> handler;

    @Override
    public void initWeight() {
        etInputPic.addTextChangedListener(mTextWatcher);
        tvTitleText.setText("添加描述");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("   完成");
        tvRight.setTextColor(Color.parseColor("#bbbbbb"));
        tvRight.setEnabled(false);
        activity = this;
        Commutil.setSomeTextColor(tvDescription, "100", Color.parseColor("#538fff"));
        // Typed characters are limited to those in the login_only_can_input string resource. The
        // input type reported to the keyboard is the password variation.
        etInputPic.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                return getResources().getString(R.string.login_only_can_input).toCharArray();
            }
        });
        // The input is prefilled only when the incoming selection differs from the placeholder
        // choice, and the cursor is placed at its end.
        if (!upSuccItem.selectString.equals("我有更好的描述")) {
            etInputPic.setText(upSuccItem.selectString);
            etInputPic.setSelection(upSuccItem.selectString.length());
        }
    }

    @Override
    public void initBundleData() {
        upSuccItem = (UpSuccItem) getIntent().getSerializableExtra("result");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.pps_add_description_act);
    }

    /**
     * Enforces a 100-character limit. onTextChanged keeps the current text, and afterTextChanged
     * shows how many characters remain, highlights that number and enables the finish button once
     * any text exists.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = etInputPic.getSelectionStart();
            editEnd = etInputPic.getSelectionEnd();
            tvDescription.setText("还可以输入" + (100 - temp.length()) + "个字符");
            Commutil.setSomeTextColor(tvDescription, "" + (100 - temp.length()), Color.parseColor("#538fff"));
            if (temp.length() > 0) {
                tvRight.setEnabled(true);
                tvRight.setTextColor(Color.parseColor("#538fff"));
            }
            if (temp.length() > 100) {
                Toast.makeText(PaidSaidDescriptionActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // Removes the character just before the cursor, so a 101st character typed at the
                // end is dropped. The text is then set again and the cursor is moved back to the
                // saved start.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                etInputPic.setText(s);
                etInputPic.setSelection(tempSelection);
            }
        }
    };

    @OnClick({R.id.right_view, R.id.back_imgView})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                Commutil.hideKey(this);
                finish();
                break;
            case R.id.right_view:
                // Blank or whitespace-only text stops here. This guarantees gotoOherAct a
                // non-empty trimmed string, which its first-letter uppercasing needs.
                if (TextUtils.isEmpty(etInputPic.getText().toString().trim())) {
                    Toast.makeText(activity, "输入内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                Commutil.hideKey(this);
                // Split on punctuation and reject any word longer than 20 characters
                String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？?-]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(etInputPic.getText().toString());
                // For example, "hi,there" becomes "hi there" and splits into words of 2 and 5
                // characters, both within the limit.
                String destr = m.replaceAll(" ").trim();
                String strs[] = destr.split(" ");
                boolean isOk = true;
                for (int i = 0; i < strs.length; i++) {
                    MyLog.e("WXT", "类名===PaidSaidDescriptionActi===方法名===afterTextChanged: " + strs[i].length());
                    if (strs[i].length() > 20) {
                        isOk = false;
                        break;
                    }
                }
                if (isOk) {
                    gotoOherAct();
                } else {
                    MyDialogUtils.showOneBtnDialog(this, "您输入的内容有误，请检查后重新输入", null, false);
                }
                break;
            default:
                break;
        }
    }

    public void gotoOherAct() {
        ShowDialogUtil.showProress(this, "加载中..");
        try {
            // If Commutil.checkad flags the text, a notice is shown, the input is replaced with
            // Commutil.checkandReplace's output and nothing is sent. An exception from the check
            // is printed and the text goes ahead as if it passed.
            if (Commutil.checkad(etInputPic.getText().toString(), this)) {
                MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.cant_input_your_tishi), null, false);
                etInputPic.setText(Commutil.checkandReplace(etInputPic.getText().toString(), this));
                ShowDialogUtil.closeProgress();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShowDialogUtil.closeProgress();
        // Single quotes become backticks and the first character is uppercased, so "it's" becomes
        // "It`s". This value is what the server receives.
        upSuccItem.selectString = etInputPic.getText().toString().trim().replace("'", "`");
        upSuccItem.selectString = upSuccItem.selectString.substring(0, 1).toUpperCase() + upSuccItem.selectString.substring(1, upSuccItem.selectString.length());
        initMyData();
    }

    private void initMyData() {
        ShowDialogUtil.showProress(this, "加载中...");
        // The request parameters are positional: student id, domain, then the description text.
        LinkedList<String> list = new LinkedList<String>();
        list.add(AccentZSharedPreferences.getStuId(this));
        list.add(AccentZSharedPreferences.getDomain(this));
        list.add(upSuccItem.selectString);
        requestGetNetData("getPaipaisWorksStandardTone", list, false);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // The reply must carry result, soundUrl and word. A missing key or malformed JSON lands in
        // the outer catch, which nulls state and soundUrl so that downloadFile reports failure.
        if ("getPaipaisWorksStandardTone".equals(tag)) {

            try {
                JSONObject jsonObject = new JSONObject(result);
                state = jsonObject.getString("result");
                soundUrl = jsonObject.getString("soundUrl");
                upSuccItem.noun = jsonObject.getString("word");
                if (upSuccItem.noun.endsWith("&")) {
                    upSuccItem.noun = upSuccItem.noun.substring(0, upSuccItem.noun.length() - 1);
                }
                try {
                    // Items are appended while the running text plus the trimmed item stays under
                    // 20 characters. Example: "apple & pear & plum" builds "apple , pear , plum ,
                    // ", which is trimmed to "apple , pear , plum". The last separator is then
                    // turned into an ampersand, giving "apple , pear & plum".
                    String[] ss = upSuccItem.noun.split(" & ");
                    String temp = "";
                    for (int i = 0; i < ss.length; i++) {
                        if (temp.length() + ss[i].trim().length() < 20) {
                            temp += ss[i] + " , ";
                        }
                    }
                    upSuccItem.noun = temp;
                    if (upSuccItem.noun.endsWith(" , ")) {
                        upSuccItem.noun = upSuccItem.noun.substring(0, upSuccItem.noun.length() - 3).trim();
                        // With a single item, e.g. "apple", no " , " remains, so lastIndexOf gives
                        // -1 and substring throws. The inner catch keeps noun as "apple".
                        String temps = upSuccItem.noun.substring(0, upSuccItem.noun.lastIndexOf(" , "));
                        temp = upSuccItem.noun.substring(upSuccItem.noun.lastIndexOf(" , "), upSuccItem.noun.length()).replace(" , ", " & ");
                        upSuccItem.noun = temps.concat(temp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                upSuccItem.tv_noun = upSuccItem.noun;
            } catch (Exception e) {
                e.printStackTrace();
                state = null;
                soundUrl = null;
            }
            downloadFile(soundUrl, state);
        }
    }

    private void downloadFile(String soundUrl, String state) {
        // The download runs only when both result and soundUrl were parsed. Any earlier
        // teacher.mp3 is deleted first so the download does not leave an older file in that place.
        // The download goes through the inherited utils.
        if (soundUrl != null && state != null) {
            ShowDialogUtil.showProress(this, "加载中...");
            new File(PPSConstants.PATH_PPS_RECODE + "teacher.mp3").delete();
            handler = utils.download(soundUrl, PPSConstants.PATH_PPS_RECODE + "teacher.mp3", true, false, new RequestCallBack<File>() {

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    ShowDialogUtil.closeProgress();
                    // The next screen receives the item with its rewritten noun fields. Finishing
                    // removes this screen from the back stack.
                    startActivity(new Intent(PaidSaidDescriptionActivity.this, Pps_to_Said_Activity.class).putExtra("result", upSuccItem));
                    finish();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ShowDialogUtil.closeProgress();
                    Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onNetError(String tag, HttpException exception, String message) {
        Toast.makeText(getApplicationContext(), "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished transfer so it does not continue after this screen is gone.
        if (handler != null) {
            handler.cancel();
        }
        super.onDestroy();
    }
}
