/*
 * Drives the entry screen for a word test. On each resume it fetches the student's assessment
 * state, shows one of two bottom layouts depending on whether an assessment exists, and keeps a
 * connector view positioned on the border between the content and bottom layouts. The test buttons
 * either start the test at once or first open a grade picker, whose choice is saved to the server
 * before the test starts; the report button opens the report screen. Both requests go out through
 * requestGetNetData and return through onNetSuccess or onNetError, keyed by tag, sharing the
 * fetched fields mGrade, mShowGrade, mTestId and mAssessmentId.
 */
package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Field;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class Word2MinTestPreActivity extends BaseActivity {
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.right_view)
    TextView rightView;
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.rl_word_test_content)
    RelativeLayout rlWordTestContent;
    @InjectView(R.id.rl_word_2min_connect)
    RelativeLayout rlWord2MinConnect;
    @InjectView(R.id.rl_word_2min_test_bottom)
    RelativeLayout rlWord2Bottom;
    @InjectView(R.id.rl_word_2min_test_bottom_1)
    RelativeLayout rlWord2Bottom1;
    @InjectView(R.id.btn_word_2min_test)
    Button btnWord2minTest;
    @InjectView(R.id.btn_word_2min_test_1)
    Button btnWord2minTest1;
    @InjectView(R.id.btn_word_2min_report)
    Button btnWord2minReport;
    /**
     * Built lazily by showNetErrorDialog and then reused, so its first message and listeners
     * remain in place for every later error.
     */
    private Dialog netErrorDialog;
    /**
     * Grade picker created on first use in showSelectGradeDialog; gotoTest dismisses it once the
     * test screen has been started.
     */
    private AlertDialog selectGradeDialog;
    /**
     * Single-choice grade list opened from the picker; it is also built once and reused.
     */
    private AlertDialog gradeDialog;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_word_2min_test_pre);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        titleTextView.setText(getResources().getString(R.string.title_word_2min_test));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added on every resume and removed in onPause, so the listener is never attached twice;
        // the first layout pass after resume positions the connector.
        top.getViewTreeObserver().addOnGlobalLayoutListener(glListener);
        // Refetches on every resume, so coming back from the test or report screen refreshes the
        // stored grade and which bottom layout is visible.
        getWordTestInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        top.getViewTreeObserver().removeGlobalOnLayoutListener(glListener);
    }

    /**
     * Last seen screen y of the bottom layout and height of the content layout. glListener
     * compares against them so that an unchanged layout skips the update, which keeps the
     * re-layout triggered by setLayoutParams from looping.
     */
    private int bottomLayoutTop;
    private int contentHeight;
    // Keeps the connector view centred on the border between the content and bottom layouts
    private ViewTreeObserver.OnGlobalLayoutListener glListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int[] location = new int[2];
                    rlWord2Bottom.getLocationOnScreen(location);
                    int tTop = location[1];
                    int[] contentLocation = new int[2];
                    rlWordTestContent.getLocationOnScreen(contentLocation);
                    int contentTop = contentLocation[1];
                    int cHeight = rlWordTestContent.getHeight();
                    // Preferred case: the bottom layout moved to a nonzero y. Example: a bottom
                    // top of 1200, a connector height of 80, the 5 dip offset coming back as 15
                    // and a status bar of 75 give a margin of 1200 - 40 - 15 - 75 = 1070, so the
                    // connector's centre sits the offset above the bottom layout's top, in screen
                    // y less the status bar.
                    if (bottomLayoutTop != tTop && tTop != 0) {
                        bottomLayoutTop = tTop;
                        contentHeight = cHeight;
                        MyLog.e("wxt", "top:" + tTop);
                        MyLog.e("wxt", "height:" + rlWord2MinConnect.getHeight());
                        MyLog.e("wxt", "barheight:" + getStatusBarHeight());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlWord2MinConnect.getLayoutParams();
                        layoutParams.topMargin = tTop - (rlWord2MinConnect.getHeight() / 2) - DensityUtil.dip2px(getApplicationContext(), 5) - getStatusBarHeight();
                        rlWord2MinConnect.setLayoutParams(layoutParams);
                    } else if (contentHeight != cHeight && cHeight != 0) {
                        // Both cached values are updated in either branch, so the next pass
                        // compares against the current layout.
                        bottomLayoutTop = tTop;
                        contentHeight = cHeight;
                        MyLog.e("wxt", "top1:" + contentTop);
                        MyLog.e("wxt", "height:" + rlWord2MinConnect.getHeight());
                        MyLog.e("wxt", "barheight:" + getStatusBarHeight());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlWord2MinConnect.getLayoutParams();
                        layoutParams.topMargin = contentTop + cHeight - (rlWord2MinConnect.getHeight() / 2) + DensityUtil.dip2px(getApplicationContext(), 5) - getStatusBarHeight();
                        rlWord2MinConnect.setLayoutParams(layoutParams);
                    }
                }
            };

    /**
     * Reads the platform's internal status_bar_height resource id by reflection and converts it to
     * pixels; if any step throws, the exception is printed and the default of 75 is returned.
     */
    public int getStatusBarHeight() {
        int result = 75;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void initData() {

    }

    /**
     * Sends the student id as the only argument; the progress dialog stays up until onNetSuccess
     * or onNetError closes it.
     */
    private void getWordTestInfo() {
        LinkedList<String> list = new LinkedList<>();
        list.add(AccentZSharedPreferences.getStuId(this));
        ShowDialogUtil.showProressNotCancel(Word2MinTestPreActivity.this, "数据加载中...", false);
        requestGetNetData("findAssessmentInit", list, false);
    }

    /**
     * These four fields are assigned only from a findAssessmentInit reply whose status is 0; a key
     * missing from such a reply yields 0.
     */
    private int mShowGrade;
    private int mGrade;
    private long mTestId;
    /**
     * Zero means no assessment exists. It selects rlWord2Bottom1 over rlWord2Bottom and is also
     * what gotoReport sends as reportId.
     */
    private long mAssessmentId;

    public void saveGrade() {
        LinkedList<String> list = new LinkedList<>();
        list.add(AccentZSharedPreferences.getStuId(this));
        list.add(mTestId + "");
        // The grade is sent one-based: selectItem 0, the first label, is saved as 1, and
        // selectItem 8 is saved as 9.
        list.add((selectItem + 1) + "");
        ShowDialogUtil.showProressNotCancel(Word2MinTestPreActivity.this, "数据加载中...", false);
        requestGetNetData("saveAssessmentGrade", list, false);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        MyLog.e("wxt", tag + "---" + result);
        boolean isSuccess = false;
        // An empty result for any tag goes straight to onNetError; non-empty results are then
        // routed by tag.
        if (!TextUtils.isEmpty(result)) {
            if ("findAssessmentInit".equals(tag)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when status is absent, so only a present nonzero status or
                    // unparsable JSON counts as failure.
                    int status = jsonObject.optInt("status");
                    if (status == 0) {
                        mShowGrade = jsonObject.optInt("showGrade");
                        mGrade = jsonObject.optInt("grade");
                        mTestId = jsonObject.optLong("testId");
                        mAssessmentId = jsonObject.optLong("assessmentId");
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSuccess) {
                    ShowDialogUtil.closeProgress();
                    // An assessment id of 0 shows rlWord2Bottom1 and hides rlWord2Bottom, and any
                    // other id does the reverse, so exactly one of the two is visible after a
                    // successful load.
                    if (mAssessmentId == 0) {
                        rlWord2Bottom.setVisibility(View.GONE);
                        rlWord2Bottom1.setVisibility(View.VISIBLE);
                    } else {
                        rlWord2Bottom.setVisibility(View.VISIBLE);
                        rlWord2Bottom1.setVisibility(View.GONE);
                    }
                } else {
                    // Parse failures and a nonzero status reuse the error path, which closes the
                    // progress dialog and offers a retry.
                    onNetError(tag, null, null);
                }
            } else if ("saveAssessmentGrade".equals(tag)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.optInt("status");
                    if (status == 0) {
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isSuccess) {
                    ShowDialogUtil.closeProgress();
                    // The test starts only after the grade is saved; a failed save leaves the user
                    // on the picker with a toast.
                    gotoTest();
                } else {
                    onNetError(tag, null, null);
                }
            }
        } else {
            onNetError(tag, null, null);
        }
    }

    @Override
    public void onNetError(String tag, HttpException e, String strMsg) {
        ShowDialogUtil.closeProgress();
        if ("findAssessmentInit".equals(tag)) {
            String errorMsg;
            // The wording depends only on whether a network connection exists, not on the
            // HttpException, which the calls from onNetSuccess pass as null.
            if (NetworkUtils.checkNetworkConnection(this)) {
                errorMsg = "获取数据失败，请重试";
            } else {
                errorMsg = "获取数据失败，请检查您的网络环境后重试";
            }
            showNetErrorDialog(errorMsg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left button gives up and closes this screen; the right button retries
                    // the same request.
                    netErrorDialog.dismiss();
                    // 关闭该activity
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    netErrorDialog.dismiss();
                    getWordTestInfo();
                }
            });
        } else if ("saveAssessmentGrade".equals(tag)) {
            String errorMsg;
            if (NetworkUtils.checkNetworkConnection(this)) {
                errorMsg = "获取数据失败，请重试";
            } else {
                errorMsg = "获取数据失败，请检查您的网络环境后重试";
            }
            // A failed grade save only shows a toast, leaving the picker open so the user can
            // press confirm again.
            ToastUtils.show(this, errorMsg);
        }
    }

    private void gotoTest() {
        Intent intent = new Intent();
        // Passes the test id as a string extra along with a fixed jumpFrom marker; the picker is
        // dismissed after startActivity so it is not still open on return.
        intent.putExtra("jumpFrom",
                "jump_from_cihui_cs_kind");
        intent.putExtra("testId", mTestId + "");
        intent.setClass(Word2MinTestPreActivity.this, WordDanciHomeWork.class);
        startActivity(intent);
        if (selectGradeDialog != null && selectGradeDialog.isShowing()) {
            selectGradeDialog.dismiss();
        }
    }

    private void gotoReport() {
        Intent intent = new Intent();
        // The report is requested by assessment id, sent as a string; with id 0 the report screen
        // receives "0".
        intent.putExtra("reportId", mAssessmentId + "");
        intent.setClass(Word2MinTestPreActivity.this, VocabularyTestReportAcitivity.class);
        startActivity(intent);
    }

    private void showNetErrorDialog(String noticeString, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        // Setup runs only on the first call; later calls show the same dialog without applying the
        // new message or listeners.
        if (netErrorDialog == null) {
            netErrorDialog = MyDialogUtils.getTwoBtnDialog(this, noticeString);
            TextView titleView = (TextView) netErrorDialog.findViewById(R.id.title_tView);
            titleView.setText(getResources().getString(R.string.notice));
            TextView view = (TextView) netErrorDialog.findViewById(R.id.content_tView);
            view.setGravity(Gravity.CENTER);

            Button leftBtn = (Button) netErrorDialog.findViewById(R.id.left_btn);
            leftBtn.setOnClickListener(leftListener);
            TextView rightBtn = (TextView) netErrorDialog.findViewById(R.id.right_btn);
            rightBtn.setText(getString(R.string.retry));
            rightBtn.setOnClickListener(rightListener);

            // Neither back nor an outside tap can close it, so the user must choose close or
            // retry.
            netErrorDialog.setCancelable(false);
            netErrorDialog.setCanceledOnTouchOutside(false);
        }
        if (!netErrorDialog.isShowing()) {
            netErrorDialog.show();
        }
    }


    @OnClick({R.id.back_imgView, R.id.btn_word_2min_test, R.id.btn_word_2min_report, R.id.btn_word_2min_test_1})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.btn_word_2min_test:
            case R.id.btn_word_2min_test_1:
                // The picker appears when no grade is stored (0) or the server sets showGrade to
                // 1; otherwise the stored grade is used and the test starts at once.
                if (mGrade == 0 || mShowGrade == 1) {
                    showSelectGradeDialog();
                } else {
                    gotoTest();
                }
                break;
            case R.id.btn_word_2min_report:
                gotoReport();
                break;
        }
    }

    public void showSelectGradeDialog() {
        // Everything inside runs once. The label is set from mGrade only here, so a later change
        // to mGrade does not reach a picker that already exists.
        if (selectGradeDialog == null) {
            View view = getLayoutInflater().inflate(R.layout.dialog_word_2min_test_select_grade, null);
            final ImageView ivSelectGradeTop = (ImageView) view.findViewById(R.id.iv_dialog_select_grade_top);
            final RelativeLayout rlSelectGrade = (RelativeLayout) view.findViewById(R.id.rl_dialog_select_grade);
            final Button btnCancel = (Button) view.findViewById(R.id.btn_dialog_select_grade_cancel);
            final Button btnSure = (Button) view.findViewById(R.id.btn_dialog_select_grade_sure);
            final TextView tvSelectGrade = (TextView) view.findViewById(R.id.tv_dialog_select_grade);
            // Grades are one-based: mGrade 3 sets selectItem to 2 and shows items[2]; a grade of 0
            // or less keeps the current selectItem and shows the first label.
            if (mGrade <= 0) {
                tvSelectGrade.setText("一年级");
            } else {
                selectItem = mGrade - 1;
                tvSelectGrade.setText(items[mGrade - 1]);
            }
            rlSelectGrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGradeDialog(tvSelectGrade);
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog);
            selectGradeDialog = builder.create();
            // The dialog is shown before setContentView so the custom view replaces the default
            // alert content that the first show installs.
            selectGradeDialog.show();
            // Example: a screen 1080 pixels wide gives a 900-pixel dialog, and the top image
            // becomes 900 * 170 / 298 = 513 pixels high after integer division.
            int dialogWidth = DensityUtil.getScreenWidth(this) * 5 / 6;

            //根据比例重新设置顶部图片的尺寸
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivSelectGradeTop.getLayoutParams();
            layoutParams.height = dialogWidth * 170 / 298;
            ivSelectGradeTop.setLayoutParams(layoutParams);

            selectGradeDialog.setContentView(view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            selectGradeDialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent_bg);
            selectGradeDialog.setCanceledOnTouchOutside(false);
            selectGradeDialog.setCancelable(false);


            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectGradeDialog.dismiss();
                }
            });

            btnSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm does not close the picker; gotoTest closes it only after the save
                    // succeeds.
                    saveGrade();
                }
            });
        }
        // Skips show when the first-time path above has already shown the dialog.
        if (!selectGradeDialog.isShowing()) {
            selectGradeDialog.show();
        }
    }


    /**
     * Nine grade labels indexed 0 to 8; selectItem holds the index, and saveGrade adds one to it.
     */
    private String[] items = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "七年级", "八年级", "九年级"};
    private int selectItem = 0;

    private void showGradeDialog(final TextView tvSelectGrade) {
        if (gradeDialog == null) {
            // selectItem is read only here, when the list is first built, to set its initial check
            // mark.
            gradeDialog = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Light_Dialog)
                    .setTitle("选择年级")
                    .setSingleChoiceItems(items, selectItem, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing a grade updates both the saved index and the picker's
                            // label, then closes only this list and leaves the picker open.
                            selectItem = which;
                            tvSelectGrade.setText(items[which]);
                            dialog.dismiss();
                        }
                    }).create();
            gradeDialog.show();
            gradeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            gradeDialog.setCanceledOnTouchOutside(true);//外部可以取消
            gradeDialog.setCancelable(true);

        }
        if (!gradeDialog.isShowing()) {
            gradeDialog.show();
        }
    }

}
