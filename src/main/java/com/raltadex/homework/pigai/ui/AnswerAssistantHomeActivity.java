/*
 * Shows the entry screen for one assistant exam passed in the intent, and lets the student start
 * answering, upload photos or submit offline. initBundleData reads the AssistantExamContent extra
 * and uses its submitType to pick which submit buttons show; initWeight fills in the book, lesson
 * and declaration text. Clicks reach onViewClicked. Start sends a startExamHomeWork request, text
 * submit sends submitAssistantOffLine after a confirm dialog, and photo builds an upload helper
 * kept in microUtil. Network replies return in onNetSuccess or onNetError, keyed by those request
 * codes, and picker and camera results pass through onActivityResult into the same helper.
 */
package com.raltadex.homework.pigai.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.UploadImageAnsweAssistantUtil;
import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.model.ChangeTime;
import com.raltadex.test.util.SendPostMessage;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerAssistantHomeActivity extends BaseActivity {
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.right_imgView)
    ImageView rightImgView;
    @InjectView(R.id.right_tView)
    TextView rightTView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.follow_title_s)
    RelativeLayout followTitleS;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.btn_saaistant_submit_photo)
    Button btnSaaistantSubmitPhoto;
    @InjectView(R.id.btn_saaistant_submit_text)
    Button btnSaaistantSubmitText;
    @InjectView(R.id.ll_assistant_submit)
    RelativeLayout llAssistantSubmit;
    @InjectView(R.id.btn_assistant_start)
    Button btnAssistantStart;
    @InjectView(R.id.iv_assistant_cover)
    ImageView ivAssistantCover;
    @InjectView(R.id.tv_assistant_book)
    TextView tvAssistantBook;
    @InjectView(R.id.tv_assistant_lesson)
    TextView tvAssistantLesson;
    @InjectView(R.id.tv_assistant_declaration)
    TextView tvAssistantDeclaration;
    @InjectView(R.id.center_v)
    View centerV;
    /**
     * Exam descriptor read from the intent and shared by every handler; scoreId, starTime and the
     * answer paths are written into it before it is passed on to AnswerAssistantActivity.
     */
    private AssistantExamContent examContent;
    /**
     * Upload helper, null until the first photo click and replaced on each one; onActivityResult,
     * the permission callbacks and dispatchTouchEvent read it later.
     */
    UploadImageAnsweAssistantUtil microUtil;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_assistant_home);
        // ADJUST_PAN shifts the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void initBundleData() {
        Intent intent = getIntent();
        // Needs the injected views to be bound already. The default book cover drawable serves as
        // both the placeholder and the error image.
        examContent = (AssistantExamContent) intent.getSerializableExtra("exam_content");
        GlideUtils.loadImage(GlideUtils.getRequestManager(this),
                examContent.bookImg,
                ivAssistantCover,
                R.drawable.ansistant_book_cover,
                R.drawable.ansistant_book_cover
        );
        // The branch runs only for a non-empty submitType that lacks the substring "2,3";
        // otherwise the layout's default visibility is kept. Inside it, "2" alone shows only the
        // photo button and "3" alone only the text button. Anything else hides both, for example
        // "3,2", which holds both digits but not the substring. centerV is hidden in every branch.
        if(!TextUtils.isEmpty(examContent.submitType)&&!examContent.submitType.contains("2,3")){
            if(examContent.submitType.contains("2")&&!examContent.submitType.contains("3")){
                centerV.setVisibility(View.GONE);
                btnSaaistantSubmitText.setVisibility(View.GONE);
                btnSaaistantSubmitPhoto.setVisibility(View.VISIBLE);
            }else if(examContent.submitType.contains("3")&&!examContent.submitType.contains("2")){
                centerV.setVisibility(View.GONE);
                btnSaaistantSubmitText.setVisibility(View.VISIBLE);
                btnSaaistantSubmitPhoto.setVisibility(View.GONE);
            }else{
                centerV.setVisibility(View.GONE);
                btnSaaistantSubmitText.setVisibility(View.GONE);
                btnSaaistantSubmitPhoto.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initWeight() {
        titleTextView.setText(getResources().getString(R.string.title_assistant));
        if (examContent != null) {
            if (!TextUtils.isEmpty(examContent.bookName)) {
                tvAssistantBook.setText(examContent.bookName);
            }
            if (!TextUtils.isEmpty(examContent.lessonName)) {
                tvAssistantLesson.setText(examContent.lessonName);
            }
            //说明字段
            if (!TextUtils.isEmpty(examContent.declaration)) {
                tvAssistantDeclaration.setText("说明："+examContent.declaration);
            } else {
                tvAssistantDeclaration.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initData() {
        ShowDialogUtil.closeProgress();
    }

    @Override
    public void onNetSuccess(String requestCode, String responseResult) {
        // Closes the progress dialog from startAnswer on any reply, including the offline submit,
        // which opened none.
        ShowDialogUtil.closeProgress();
        if ("startExamHomeWork".equals(requestCode)) {
            //处理开始答题
            String scoreId = "0";
            long  starTime = 0;
            try {
                JSONObject jsonObject = new JSONObject(responseResult);
                jsonObject.optInt("status");
                scoreId = jsonObject.optString("scoreId");
                starTime = jsonObject.optLong("startTime")*1000;
            } catch (Exception ex) {
            }
            examContent.scoreId = scoreId;
            examContent.starTime = starTime==0?System.currentTimeMillis():starTime;
            //去答题界面
            gotoAnswer();
        }else if (requestCode.equals("submitAssistantOffLine")){
            try {
                JSONObject jsonObject=new JSONObject(responseResult);
                // getString throws JSONException when status is absent, which ends in the same
                // timeout toast as a status other than "0". On "0" a local record is written with
                // type "31"; the photo upload writes the same record with "32". examId and
                // homeWorkId must be numeric, because Long.valueOf throws otherwise.
                String status=jsonObject.getString("status");
                if ("0".equals(status)){
                    // sSaveTime is a static field on SendPostMessage, set right before the save
                    // that reads it.
                    SendPostMessage.sSaveTime=ChangeTime.getCurrentLongTime();
                    SendPostMessage.saveDataToDatabase(getDatabase(),this,
                            true, Long.valueOf(examContent.examId),
                            Long.valueOf(examContent.homeWorkId),
                            examContent.bookName,
                            examContent.lessonName,
                            "SCORE:1;VOICE:ALL,0",
                            "31", "",
                            "", SendPostMessage.sSaveTime,
                            "");
                    Toast.makeText(this,getResources().getString(R.string.upload_sucuss),Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(this,getResources().getString(R.string.error_message_http_timeout),Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this,getResources().getString(R.string.error_message_http_timeout),Toast.LENGTH_LONG).show();
            }

        }
    }
    private SQLiteDatabase getDatabase() {
        return ((AccentZApplication) getApplication()).getDatabase();
    }

    @Override
    public void onNetError(String requestCode, HttpException error, String msg) {
        // A failed start still opens the answer screen with a local start time, so the student can
        // answer without a server score id.
        if ("startExamHomeWork".equals(requestCode)) {
            examContent.scoreId = "0";//表示失败了
            examContent.starTime = System.currentTimeMillis();
            //去答题界面
            gotoAnswer();
        }else if (requestCode.equals("submitAssistantOffLine")){
            Toast.makeText(this,getResources().getString(R.string.error_message_http_timeout),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call stamps a fresh answerTime and derives both the answer folder and the zip name from
     * it. For examDir "/d/", examType "5", domain "a", userId "7" and answerTime 1000, answerDir
     * is "/d/5/a71000/" and answerZipName is "a71000.zip". With a null examContent the intent
     * carries null and no paths are set.
     */
    private void gotoAnswer() {
        Intent intent = new Intent(this, AnswerAssistantActivity.class);
        if (examContent != null) {
            String domain = AccentZSharedPreferences.getDomain(this);
            String userId = AccentZSharedPreferences.getStuId(this);
            examContent.answerTime = "" + System.currentTimeMillis();
            //设置答案文件路径
            examContent.answerDir = examContent.examDir + examContent.examType + "/" + domain + userId + examContent.answerTime + "/";
            examContent.answerZipName = domain + userId + examContent.answerTime + ".zip";
        }
        intent.putExtra("exam_content", examContent);
        startActivity(intent);
    }

    @OnClick({R.id.back_imgView, R.id.btn_saaistant_submit_photo,
            R.id.btn_saaistant_submit_text, R.id.btn_assistant_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_saaistant_submit_photo:
                // A new helper replaces any earlier one, so later picker or camera results go to
                // the helper from the latest click. okClick and closeClick do nothing here;
                // uploadSuccess writes the local record with type "32".
                microUtil = new UploadImageAnsweAssistantUtil(this, new UploadImageAnsweAssistantUtil.UploadClickListener() {
                    @Override
                    public void okClick() {

                    }

                    @Override
                    public void uploadSuccess() {
                        SendPostMessage.sSaveTime=ChangeTime.getCurrentLongTime();
                        SendPostMessage.saveDataToDatabase(getDatabase(),
                                AnswerAssistantHomeActivity.this,
                                true, Long.valueOf(examContent.examId),
                                Long.valueOf(examContent.homeWorkId),
                                examContent.bookName,
                                examContent.lessonName,
                                "SCORE:1;VOICE:ALL,0",
                                "32", "",
                                "", SendPostMessage.sSaveTime,
                                "");
                    }

                    @Override
                    public void closeClick() {

                    }
                }, examContent);
                microUtil.showChooseDialog();
                break;
            case R.id.btn_saaistant_submit_text:
                // Only the confirm click sends the offline submit, and the tip dialog is closed
                // after getSubmit returns.
                MyDialogUtils.showTipDialog(this, getString(R.string.submit_xianxia), getResources().getColor(R.color.colorBlueYoung), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getSubmit();
                        MyDialogUtils.closeTipDialog();
                    }
                });
                break;
            case R.id.btn_assistant_start:
                startAnswer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers are ignored, and super is not called for them.
        if (resultCode != RESULT_CANCELED) {
            // Code 101 carries the picked image paths in the intent_checked_img_list extra. Code
            // 1601 carries none, so the photo path is rebuilt from microUtil's folder and file
            // name, and microUtil must still be set from the photo click. Other codes reach only
            // super.
            switch (requestCode) {
                case 101://相册返回的值
                    List<String> mSelectedImageList = (List<String>) data.getSerializableExtra("intent_checked_img_list");
                    showUploadImagesView(mSelectedImageList);
                    break;

                case 1601://拍照返回的值

                    String picPath = microUtil.PhotographPath + "/" + microUtil.paizhaoGh;
                    List<String> imageList = new ArrayList<String>();
                    imageList.add(picPath);
                    showUploadImagesView(imageList);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 显示上传的图片或视频view
     */
    private void showUploadImagesView(List<String> list) {
        // Null or empty lists are ignored; otherwise the paths become upload beans and the helper
        // shows its upload popup with them.
        List<PicVideoFileUploadBean> fileUploadBeans;
        if (null != list && list.size() > 0) {
            fileUploadBeans = UploadImageAnsweAssistantUtil.imgPathList2Beans(list);
            if (null != fileUploadBeans) {
                microUtil.initUploadImagesPopupWindw(fileUploadBeans);

            }

        }
    }

    //拍照权限
    @Override
    public void onRequestPermissionSuccess(int requestCode) {
        super.onRequestPermissionSuccess(requestCode);
        // On a grant for request 256 the helper takes the photo; if no helper exists yet, the
        // grant has no effect.
        switch (requestCode) {
            case 256:
                if (microUtil != null) {
                    microUtil.mPhotograph();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionFailure(int requestCode) {
        super.onRequestPermissionFailure(requestCode);
        switch (requestCode) {
            case 256:
                // On a denial for 256, the settings-permission dialog is shown with the camera
                // message.
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
                break;
        }
    }

    /**
     * 线下提交
     */
    public void getSubmit() {
        // Parameters are domain, student id, the fixed "11", examId and homeWorkId, in that order;
        // the reply is matched by this request code in onNetSuccess. No progress dialog opens
        // here, and without a connection only a toast is shown.
        if (NetworkUtils.checkNetworkConnection(this)) {
            String requestCode;
            LinkedList<String> param = new LinkedList<String>();
           requestCode = "submitAssistantOffLine";
            param.add(AccentZSharedPreferences.getDomain(this));
            param.add(AccentZSharedPreferences.getStuId(this));
            param.add("11");
            param.add(examContent.examId);
            param.add(examContent.homeWorkId);
            requestGetNetData(requestCode, param);
        } else {
            String str = getResources().getString(R.string.network_anomalies);
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 开始答题
     */
    private void startAnswer() {
        // The dialog cannot be cancelled. Parameters are domain, student id, examType, examId and
        // homeWorkId, and both a reply and an error lead to gotoAnswer.
        ShowDialogUtil.showProressNotCancel(AnswerAssistantHomeActivity.this, "加载中...", false);
        LinkedList<String> param = new LinkedList<>();
        String requestCode = "startExamHomeWork";
        param.add(AccentZSharedPreferences.getDomain(this));
        param.add(AccentZSharedPreferences.getStuId(this));
        param.add(examContent.examType);
        param.add(examContent.examId);
        param.add(examContent.homeWorkId);
        requestGetNetData(requestCode, param);
    }

    //重载整个屏幕的点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the helper's upload popup is showing, returning false without calling super keeps
        // every touch from reaching the activity's views, so the screen behind the popup cannot be
        // tapped.
        boolean result;
        if (microUtil != null && microUtil.uploadImagesPopupWindow != null && microUtil.uploadImagesPopupWindow.isShowing()) {
            result = false;
        } else {
            result = super.dispatchTouchEvent(ev);
        }
        return result;
    }
}
