/*
 * Presents three phonetic-study entries and, on init, asks the server for the student's phonetic
 * book info. The response handlers store the parsed bean and a failure flag. The click handler
 * reads both to choose between showing a message and retrying, showing an offline message, or
 * opening the follow-along lesson or the listening test for the returned book.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.YinbiaoInfoBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.TestDownLoadActivity;
import com.raltadex.test.model.ExamBook;
import com.raltadex.ycode.utils.StringUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;

public class YinBiaoChoiceActivity extends BaseActivity {

    @InjectView(R.id.title_textView)
    TextView title_tv;

    /**
     * Set on a failed request, a null parse result or a parse exception, and cleared again by a
     * later successful parse, so a retry can recover. It starts false, so clicks before any
     * response fall through to the id checks on the default bean.
     */
    private boolean netWorkError;
    /**
     * Starts as an empty bean; if parsing yields null the failure flag is set, and both click
     * branches test that flag before reading any field.
     */
    private YinbiaoInfoBean yinbiaoInfoBean = new YinbiaoInfoBean();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_yinbiao);
    }

    @Override
    public void initBundleData() {
    }

    @Override
    public void initData() {
        ArrayList<String> yinbiaoParams = new ArrayList<String>();
        // The request carries one parameter, the student id kept in shared preferences; its tag
        // must match the one both response handlers test.
        String stuId = AccentZSharedPreferences.getStuId(YinBiaoChoiceActivity.this);
        yinbiaoParams.add(stuId);
        requestGetNetData("getPhoneticBookInfo", yinbiaoParams);
    }

    @Override
    public void initWeight() {
        title_tv.setText(R.string.yinbiao_title);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        if (tag.equals("getPhoneticBookInfo")){
            try{
                yinbiaoInfoBean=gson.fromJson(result, YinbiaoInfoBean.class);
                netWorkError=yinbiaoInfoBean==null;
            }catch (Exception e){
                netWorkError=true;
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException e, String strMsg) {
        if (tag.equals("getPhoneticBookInfo")) {
            netWorkError = true;
        }
    }

    @OnClick({R.id.back_imgView, R.id.learn_start_tv, R.id.gendu_start_tv, R.id.tingshuo_start_tv})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.learn_start_tv:
                Commutil.gotoWebDictionary(YinBiaoChoiceActivity.this);
                break;
            case R.id.gendu_start_tv:
                if(netWorkError){
                    ToastUtils.showBigToast(YinBiaoChoiceActivity.this,getString(R.string.yinbiao_net_error));
                    // A failed load is retried by requesting again; the user has to tap again
                    // after the new response arrives.
                    initData();
                }else if(StringUtils.isEmpty(yinbiaoInfoBean.followPhoneBookId)){
                    ToastUtils.showBigToast(YinBiaoChoiceActivity.this,getString(R.string.yinbiao_gendu_offline));
                }else{
                    Commutil.gotoFollowLessonAct(yinbiaoInfoBean.followPhoneBookId,yinbiaoInfoBean.followBookname, YinBiaoChoiceActivity.this);
                }
                break;
            case R.id.tingshuo_start_tv:
                if (netWorkError) {
                    ToastUtils.showBigToast(YinBiaoChoiceActivity.this, getString(R.string.yinbiao_net_error));
                    initData();
                } else if (StringUtils.isEmpty(yinbiaoInfoBean.examBookId)) {
                    ToastUtils.showBigToast(YinBiaoChoiceActivity.this, getString(R.string.yinbiao_tingshuo_offline));
                } else{
                    Intent intent = new Intent(YinBiaoChoiceActivity.this, TestDownLoadActivity.class);
                    // The test screen receives the book as an ExamBook built from the bean's id
                    // and name, plus the bean's exam type and a type_free value of 1.
                    ExamBook exam = new ExamBook(yinbiaoInfoBean.examBookId, yinbiaoInfoBean.examBookName, "1");//格式化成ExamBook对象
                    intent.putExtra("exam_book", exam);
                    intent.putExtra("type_exam",yinbiaoInfoBean.mExamType);
                    intent.putExtra("type_free", 1);
                    startActivity(intent);
                }
        }
    }

}
