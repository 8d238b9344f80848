/*
 * Lets the user share one dubbing with chosen classmates. initBundleData reads the VoiceItem,
 * initData fills the message box with a default text built from it, and the pick button opens
 * ChooseStudentActivity for a result. onActivityResult stores the chosen students and shows their
 * names. share sends the recipients, message and item details, and a success reply notifies
 * ShareUtil, shows a toast and closes the screen one second later.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.dubbing.ShareUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.ShareStudent;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本校分享界面
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    EditText tv_choiceStu;
    private EditText mShareEdt;
    private VoiceItem mVoiceItem;
    ImageView btn_shareIcon;
    /**
     * Students returned by the picker; null until a selection comes back, and share refuses to
     * send while it is null or empty.
     */
    ArrayList<ShareStudent> mIds;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                Commutil.hideKey(this);
                finish();
                break;
            case R.id.iv_choice: // 选择同学
                Commutil.hideKey(this);
                Intent intt = new Intent(this, ChooseStudentActivity.class);
                // Request code 1; onActivityResult does not check it and accepts any result whose
                // code is 1.
                startActivityForResult(intt, 1);
                break;
            case R.id.btn_share:
                Commutil.hideKey(this);
                share();

                break;

            default:
                break;
        }
    }

    private void share() {
        if (mIds == null || mIds.isEmpty()) {
            ToastUtils.show(this, "请选择分享的同学");
            return;
        }
        // The share icon's enabled state follows whether the message is empty, and the request
        // below is sent either way.
        String  mShareContent = mShareEdt.getText().toString();
        if (TextUtils.isEmpty(mShareContent)) {
            btn_shareIcon.setEnabled(false);
        }else {
            btn_shareIcon.setEnabled(true);
        }

        // Recipient uids are joined with @, each followed by one, so uids 7 and 9 become 7@9@.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mIds.size(); i++) {
            sb.append(mIds.get(i).uid);
            sb.append("@");
        }
        String videoName=mVoiceItem.cname;
        // Single quotes in the film name and message are swapped for backticks before sending; an
        // empty value is passed as is.
        if (!TextUtils.isEmpty(videoName)) {
            videoName = videoName.replaceAll("'", "`");
        }
        if (!TextUtils.isEmpty(mShareContent)) {
            mShareContent = mShareContent.replaceAll("'", "`");
        }
        // The request carries seven values in a fixed order: recipients, dubbing user, message,
        // film name, sharer id, sharer alias and item id.
        LinkedList<String> values = new LinkedList<>();
        values.add(sb.toString());
        values.add(mVoiceItem.dubbingUserId); // 配音用户id
        values.add(mShareContent); // 分享内容
        values.add(videoName); // 影片名

        values.add(AccentZSharedPreferences.getStuId(this)); // 分享用户id
        values.add(AccentZSharedPreferences.getAlias(this)); // 分享用户名称
        values.add(mVoiceItem.id);
        requestGetNetData("dubbingShareForPhone", values);

    }

    @Override
    public void initWeight() {

        findViewById(R.id.back_imgView).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText("本校分享");

        findViewById(R.id.iv_choice).setOnClickListener(this); // 选择器
        btn_shareIcon = (ImageView) findViewById(R.id.btn_share);
        btn_shareIcon.setOnClickListener(this);
        mShareEdt = (EditText) findViewById(R.id.et_share_text);
        tv_choiceStu = (EditText) findViewById(R.id.iv_choiceStudent); // 选择的同学
    }

    @Override
    public void initBundleData() {
        mVoiceItem = (VoiceItem) getIntent().getSerializableExtra("item");
    }

    @Override
    public void initData() {

        // The same formatted text is used as both hint and initial content, so the box starts
        // filled; it needs mVoiceItem from initBundleData.
        String content = getResources().getString(R.string.share_hint, mVoiceItem.realName, mVoiceItem.cname);
        mShareEdt.setHint(content);
        mShareEdt.setText(content);


    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_share);

    }

    @Override
    public void onNetSuccess(String tag, String result) {

        if (tag.equals("dubbingShareForPhone")) { // 配音分享
            try {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("result");
                // Only result 1 counts as success; any other code or unparsable JSON shows the
                // same server-error toast and keeps the screen open.
                if (1 == code) {
                    ShareUtil.tellShareContent(this, mVoiceItem.id);
                    ToastUtils.show(this, "分享成功");
                    // Finishing is posted on the edit text's handler and runs 1000 ms later, after
                    // the success toast has been shown.
                    mShareEdt.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShareActivity.this.finish();
                        }
                    },1000);
                } else {
                    ToastUtils.show(this, "服务器异常,请稍候重试");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(this, "服务器异常,请稍候重试");
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException paramHttpException,
                           String paramString) {
        ToastUtils.show(this, "网络异常，请重试");
    }

    @Override
    @SuppressLint("RtlHardcoded")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, or with a code other than 1, is ignored and leaves the previous
        // selection in place.
        if (data == null || resultCode != 1) {
            return;
        }
        // 获取选中进来的学号集合
        mIds = (ArrayList<ShareStudent>) data.getSerializableExtra("ids");
        if (mIds == null || mIds.isEmpty()) {
            tv_choiceStu.setText("至少分享给一个同学");
            return;
        }
        // Each name becomes @name; and the trailing semicolon is cut off, so Ann and Bo show as
        // @Ann;@Bo. The list is non-empty here, so the cut never runs on an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mIds.size(); i++) {
            sb.append("@");
            sb.append(mIds.get(i).name);
            sb.append(";");
        }

        tv_choiceStu.setText(sb.toString().substring(0,sb.toString().length()-1));
        // Once students are chosen, the field is restyled as a top-left aligned box, and the share
        // icon is enabled with its active background.
        tv_choiceStu.setBackgroundResource(R.drawable.feedback_pone_et);
        tv_choiceStu.setGravity(Gravity.TOP|Gravity.LEFT);
        tv_choiceStu.setPadding(5,5,5,5);
        btn_shareIcon.setEnabled(true);
        btn_shareIcon.setBackgroundResource(R.drawable.share_school);
    }

}
