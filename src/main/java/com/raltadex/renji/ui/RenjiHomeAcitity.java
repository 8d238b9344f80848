/*
 * Runs the start screen for dialogue lessons: it shows the user's rank, group and time counts,
 * lets the user pick a lesson and a degree, and downloads and unpacks the lesson's zip before
 * opening RenjiDialogActivity. initWeight restores the last lesson, its content JSON and the
 * degree from AccentZSharedPreferences. initData requests the stats, and onNetSuccess fills them
 * in. Pressing start either reuses the kept zip or calls getDialogContent; its response starts
 * downloadDialogZip, and a successful download calls gotoDialogView. downLoadDialogId, the id of
 * the lesson whose package is on disk (-1 for none), links these steps.
 */
package com.raltadex.renji.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.renji.http.RenjiConstants;
import com.raltadex.renji.model.GetContentResponse;
import com.raltadex.renji.model.GetInfoResponse;
import com.raltadex.renji.model.RenjiLesson;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

public class RenjiHomeAcitity extends RenjiBaseActivity implements View.OnClickListener {

    /**
     * Request code for RenjiChooseActivity; onActivityResult reads the chosen lesson, type and
     * title only for this code together with RESULT_OK.
     */
    public static final int REQUEST_CODE_CHOOSE = 111;
    /**
     * Request code for RenjiDialogActivity, whose result either reloads the stats or closes this
     * screen.
     */
    public static final int REQUEST_CODE_DIALOG = 222;

    /**
     * Result code from the dialogue screen that makes this activity finish as well.
     */
    public static final int RESULT_FINISH = 999;

    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.tv_middle)
    TextView tvMiddle;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.iv_head)
    ImageView ivHead;
    @InjectView(R.id.ll_dialog_rank)
    LinearLayout llDialogRank;
    @InjectView(R.id.tv_dialog_rank)
    TextView tvDialogRank;
    @InjectView(R.id.tv_dialog_groups)
    TextView tvDialogGroups;
    @InjectView(R.id.tv_dialog_times)
    TextView tvDialogTimes;
    @InjectView(R.id.iv_dialog_choose_right)
    ImageView ivDialogChooseRight;
    @InjectView(R.id.tv_dialog_choose)
    TextView tvDialogChoose;
    @InjectView(R.id.rl_dialog_choose)
    RelativeLayout rlDialogChoose;
    @InjectView(R.id.iv_degree_choose_right)
    ImageView ivDegreeChooseRight;
    @InjectView(R.id.tv_degree)
    TextView tvDegree;
    @InjectView(R.id.rl_degree_choose)
    RelativeLayout rlDegreeChoose;
    @InjectView(R.id.btn_dialog_start)
    Button btnDialogStart;
    @InjectView(R.id.lable_instructions)
    TextView lableInstructions;
    @InjectView(R.id.lable_instructions_1)
    TextView lableInstructions1;
    @InjectView(R.id.lable_instructions_2)
    TextView lableInstructions2;
    @InjectView(R.id.lable_instructions_3)
    TextView lableInstructions3;
    @InjectView(R.id.lable_instructions_4)
    TextView lableInstructions4;

    /**
     * Degree picker, built on first use by showDegreePopup and reused after that; mDegreePopupView
     * holds its layout for listener setup and highlighting.
     */
    private PopupWindow mDegreePopup;
    private View mDegreePopupView;

    /**
     * Root of the download dialog's layout, inflated once along with downloadDialog; the progress
     * views are looked up in it on every download.
     */
    private LinearLayout dialogView;

    private String titleName;

    private RenjiLesson renjiLesson;
    /**
     * Lesson type from the choose screen, forwarded to the dialogue screen; it stays 0 when the
     * lesson was restored from preferences rather than chosen.
     */
    private int dialogType;
    /**
     * Degree 1, 2 or 3 for low, middle and high; the initial 2 is replaced by the stored value in
     * initWeight.
     */
    private int degree = 2;
    /**
     * Content of the current lesson, either restored from preferences or parsed from
     * getDialogueContent; gotoDialogView adds mp3 paths to it before saving it and passing it on.
     */
    private GetContentResponse contentResponse;
    /**
     * Handle of the running zip download, kept so the cancel button in downloadDialog can stop it.
     */
    private HttpHandler<File> download;
    private Dialog downloadDialog;

    /**
     * Id of the lesson whose zip was last downloaded and kept, -1 when none. It decides whether
     * start can skip the download and which old files onSuccess removes.
     */
    private long downLoadDialogId = -1;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_renji_home);
    }

    @Override
    public void initBundleData() {

    }

    /**
     * Reads the injected fields throughout, so it must run after ButterKnife.inject has set them.
     */
    @Override
    public void initWeight() {
        //标题
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(this);
        tvMiddle.setVisibility(View.VISIBLE);
        tvMiddle.setText(getResources().getString(R.string.title_renji));

        // One preference shows or hides the rank action, the rank panel and the fourth instruction
        // label together.
        if (AccentZSharedPreferences.getIsRankShow(getApplicationContext())) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(getResources().getString(R.string.title_rank));
            tvRight.setTextColor(getResources().getColor(R.color.blue));
            tvRight.setOnClickListener(this);

            //排行榜
            llDialogRank.setVisibility(View.VISIBLE);

            //排行说明
            lableInstructions4.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);

            //排行榜
            llDialogRank.setVisibility(View.GONE);

            //排行说明
            lableInstructions4.setVisibility(View.GONE);
        }


        //选择主题
        rlDialogChoose.setOnClickListener(this);
        //难度
        rlDegreeChoose.setOnClickListener(this);

        //开始对话
        btnDialogStart.setOnClickListener(this);


        //说明栏
        String html1 = "<b>\u4eba\u673a\u5bf9\u8bdd</b>\u662f\u4e0eAryn\u8001\u5e08\u4ee5\u56fa\u5b9a\u53e5\u5b50\u8fdb\u884c\u5bf9\u8bdd\uff0c\u901a\u8fc7\u5bf9\u8bdd\uff0c\u4f60\u53ef\u4ee5\u63d0\u9ad8\u82f1\u8bed\u7684\u542c\u529b\u3001\u9605\u8bfb\u3001\u53e3\u8bed\u6c34\u5e73\uff0c\u5feb\u6765\u5c1d\u8bd5\u5427~";
        String html2 = "<b>\u5bf9\u8bdd\u6b21\u6570\uff1a</b>\u6bcf\u5b8c\u6210\u4e00\u6b21\u5b8c\u6574\u7684\u5bf9\u8bdd\u624d\u7b97\u4e00\u6b21\u5bf9\u8bdd\u6b21\u6570\u54df~";
        String html3 = "<b>\u5bf9\u8bdd\u7ec4\u6570\uff1a</b>\u6bcf\u56de\u590d\u4e00\u6b21Aryn\u8001\u5e08\u7684\u6d88\u606f\u7b97\u4e00\u7ec4\u5bf9\u8bdd\uff0c\u4f46\u662f\u6ce8\u610f\uff0c\u6ca1\u6709\u5b8c\u6210\u5b8c\u6574\u7684\u5bf9\u8bdd\u662f\u4e0d\u8bb0\u5f55\u5bf9\u8bdd\u7ec4\u6570\u54e6~";
        String html4 = "<b>\u6392\u540d\uff1a</b>\u6309\u7167\u5bf9\u8bdd\u7ec4\u6570\u6392\u540d\uff0c\u53ea\u6709\u5168\u6821\u6392\u540d\u524d100\u624d\u53ef\u4ee5\u767b\u4e0a\u6392\u884c\u699c\uff0c\u52a0\u6cb9\u54e6~";
        // Html.fromHtml makes the <b> parts of each label render in bold.
        lableInstructions1.setText(Html.fromHtml(html1));
        lableInstructions2.setText(Html.fromHtml(html2));
        lableInstructions3.setText(Html.fromHtml(html3));
        lableInstructions4.setText(Html.fromHtml(html4));

        //难度
        degree = AccentZSharedPreferences.getRenjiDegree(this);
        // Refreshes the degree label right after reading the stored degree; otherwise it changes
        // only after a popup choice.
        setDegree();

        //记录已进行的课程
        String lesson = AccentZSharedPreferences.getRenjiLesson(this);
        // An empty stored string means no lesson was saved, so renjiLesson stays null and start
        // shows the choose-first toast.
        if (!TextUtils.isEmpty(lesson)) {
            renjiLesson = gson.fromJson(lesson, RenjiLesson.class);
        }
        if (renjiLesson != null) {
            titleName = AccentZSharedPreferences.getRenjiTitle(this);
            tvDialogChoose.setText("已选择：" + renjiLesson.getDialogTitle());

            String content = AccentZSharedPreferences.getRenjiContent(this);
            if (!TextUtils.isEmpty(content)) {
                contentResponse = gson.fromJson(content, GetContentResponse.class);
            }
            // Treating the saved lesson as downloaded lets start reuse its zip; start still checks
            // that the file exists and that content was restored.
            downLoadDialogId = renjiLesson.getId();
        }

        // The avatar address is built from the stored domain and student id.
        String headurl = "http://head.example/" + AccentZSharedPreferences.getDomain(this) + "/" + AccentZSharedPreferences.getStuId(this) + ".jpg";
        GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(this), headurl, ivHead, R.drawable.my_friend_photo, R.drawable.my_friend_photo, new CircleTransform(this));
    }


    @Override
    public void initData() {
        // Domain then student id is the parameter order for getMyInfoForDialogue. This also runs
        // again after a dialogue returns RESULT_OK. The non-cancellable progress is closed in
        // onNetSuccess or onNetError.
        LinkedList<String> list = new LinkedList<String>();
        list.add(AccentZSharedPreferences.getDomain(this));
        list.add(AccentZSharedPreferences.getStuId(this));

        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("getMyInfoForDialogue", list, false);
    }

    //获取对话内容信息
    private void getDialogContent() {
        // Same parameters as initData plus the lesson id; renjiLesson must not be null, which the
        // start button checks before calling this.
        LinkedList<String> list = new LinkedList<String>();
        list.add(AccentZSharedPreferences.getDomain(this));
        list.add(AccentZSharedPreferences.getStuId(this));
        list.add("" + renjiLesson.getId());

        ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
        requestGetNetData("getDialogueContent", list, false);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Closed first, so the progress goes away whether parsing succeeds or not.
        ShowDialogUtil.closeProgress();
        boolean isSuccess = false;
        MyLog.e("wxt", result);
        // An empty result, an unknown tag, a null parse or a non-zero status all leave isSuccess
        // false and end in onNetError.
        if (!TextUtils.isEmpty(result)) {
            if ("getMyInfoForDialogue".equals(tag)) {
                GetInfoResponse response = gson.fromJson(result, GetInfoResponse.class);
                // Status 0 is the only value treated as success, for both requests.
                if (response != null && response.getStatus() == 0) {

                    //排名
                    if (response.getRank() <= 100 && response.getRank() >= 1) {
                        // Only ranks 1 to 100 are shown as numbers; 0, a negative rank or 150
                        // shows the text_dialog_rank_none string instead.
                        tvDialogRank.setText(response.getRank() + "");
                    } else {
                        tvDialogRank.setText(getResources().getString(R.string.text_dialog_rank_none));
                    }

                    //对话组数
                    if (response.getCompDialogGruop() <= 999) {
                        // Counts above 999 show as 999+, so 1200 becomes 999+ while 999 stays 999;
                        // the time count below follows the same rule.
                        tvDialogGroups.setText(response.getCompDialogGruop() + "");

                    } else {
                        tvDialogGroups.setText("999+");
                    }

                    //对话次数
                    if (response.getCompDialogTime() <= 999) {
                        tvDialogTimes.setText(response.getCompDialogTime() + "");
                    } else {
                        tvDialogTimes.setText("999+");

                    }

                    isSuccess = true;
                }
            } else if ("getDialogueContent".equals(tag)) {
                // Assigned to the field even when the status is non-zero, so any reply replaces
                // content restored earlier.
                contentResponse = gson.fromJson(result, GetContentResponse.class);

                // The download starts only on status 0; its outcome is reported by its own
                // callbacks, not by this method.
                if (contentResponse != null && contentResponse.getStatus() == 0) {
                    isSuccess = true;

                    //下载zip包
                    downloadDialogZip();
                }
            }
        }

        // Passes a null error and an empty message; onNetError shows a toast only for
        // getMyInfoForDialogue, so a failed content request just closes the progress.
        if (!isSuccess) {
            onNetError(tag, null, "");
        }
    }

    /**
     * Creates the content directory on demand so the download has somewhere to write; the zip is
     * named after the id, so id 42 gives the content path plus 42.zip.
     */
    private String getZipPath(long dialogId) {
        File file = new File(RenjiConstants.PATH_RENJI_CONTENT);
        if (!file.exists()) {
            file.mkdirs();
        }
        return RenjiConstants.PATH_RENJI_CONTENT + dialogId + ".zip";
    }

    /**
     * Folder for an unpacked lesson, so id 42 gives the content path plus 42/; gotoDialogView
     * empties it before each unzip.
     */
    private String getUnzipDir(long dialogId) {
        return RenjiConstants.PATH_RENJI_CONTENT + dialogId + "/";
    }

    private void downloadDialogZip() {

        // gotoDialogView later unzips from this same path, reading the id again through
        // contentResponse.getDialogueId().
        String zipPath = getZipPath(contentResponse.getDialogueId());
        String zipUrl = contentResponse.getZipUrl();

        // The dialog, its layout and the cancel listener are built once; later downloads reuse
        // them and only reset the progress.
        if (downloadDialog == null) {
            downloadDialog = new Dialog(RenjiHomeAcitity.this);

            dialogView = (LinearLayout) View.inflate(RenjiHomeAcitity.this, R.layout.dialog_renji_download, null);
            // A fully transparent background, so only the inflated layout is visible.
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            //取消下载
            TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel stops the current transfer through the stored handle; download is
                    // null only before the first download starts.
                    if (download != null) {
                        download.cancel(true);
                    }
                    downloadDialog.dismiss();
                }
            });
        }

        final TextView tvProgress = (TextView) dialogView.findViewById(R.id.tv_dialog_progress);
        final ProgressBar pb = (ProgressBar) dialogView.findViewById(R.id.pb_dialog);

        // Progress from an earlier download is cleared before the dialog is shown again.
        tvProgress.setText("0%");
        pb.setProgress(0);
        downloadDialog.show();

        download = utils.download(zipUrl, zipPath, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Float math gives the percent received, so 500 of 2000 bytes gives 25.
                int progress = (int) (current * 100.0f / total);
                // Capped at 99 so 100% appears only in onSuccess; a total of 0 divides to
                // infinity, which the int cast turns into Integer.MAX_VALUE, and this cap brings
                // it down to 99.
                if (progress > 99) {
                    progress = 99;
                }
                MyLog.e("wxt", "download:" + progress);
                tvProgress.setText(progress + "%");
                pb.setProgress(progress);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //下载完成

                MyLog.e("wxt", "download: success");

                // Files of the previously kept lesson are removed only when one was recorded;
                // start sets the id to -1 before a fresh download, so this step is then skipped.
                if (downLoadDialogId != -1) {
                    //删除之前的包数据
                    String zipPath = getZipPath(downLoadDialogId);
                    String unZipPath = getUnzipDir(downLoadDialogId);

                    File zipFile = new File(zipPath);
                    zipFile.deleteOnExit();

                    FileUtils.delAllFile(unZipPath);
                }

                // From here on, the new lesson counts as downloaded, so a later start with the
                // same lesson skips the network.
                downLoadDialogId = renjiLesson.getId();

                tvProgress.setText("100%");
                pb.setProgress(100);
                // Dismissing and opening the next screen are skipped when the activity is
                // finishing, though downLoadDialogId has already been updated.
                if (!isFinishing()) {
                    downloadDialog.dismiss();

                    //跳转
                    gotoDialogView();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                MyLog.e("wxt", "download: fail" + error.getMessage());
                // The failure toast appears only when checkNetWork passes; the dialog is dismissed
                // either way unless the activity is finishing.
                if (checkNetWork()) {
                    ToastUtils.show(getApplicationContext(), "下载素材失败，请重试");
                }
                if (!isFinishing()) {
                    downloadDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        ShowDialogUtil.closeProgress();
        // Only the stats request has an error toast, and only when checkNetWork passes; the
        // progress is closed for every tag.
        if (checkNetWork()) {
            if ("getMyInfoForDialogue".equals(tag)) {
                ToastUtils.show(getApplicationContext(), getResources().getString(R.string.text_dialog_get_info_error));
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //选择对话
            case R.id.rl_dialog_choose:
                startActivityForResult(new Intent(RenjiHomeAcitity.this, RenjiChooseActivity.class), REQUEST_CODE_CHOOSE);
                break;

            //选择难度
            case R.id.rl_degree_choose:
                showDegreePopup();
                break;
            //开始对话
            case R.id.btn_dialog_start:
                // Starting needs a chosen lesson; without one, a toast asks for it and nothing
                // else happens.
                if (renjiLesson == null) {
                    ToastUtils.show(getApplicationContext(), getResources().getString(R.string.text_dialog_choose_no));
                } else {
                    String zipPath = getZipPath(downLoadDialogId);
                    File file = new File(zipPath);
                    // Reuse needs all three: the same lesson id as the kept package, its zip still
                    // on disk, and content in memory; otherwise the package is fetched again.
                    if (renjiLesson.getId() == downLoadDialogId && file.exists() && contentResponse != null) {
                        gotoDialogView();
                    } else {
                        // When checkNetWork fails, the tap does nothing more. Otherwise the whole
                        // content folder is cleared and the id is reset to -1, so only one
                        // lesson's package is kept and onSuccess has no old files to remove.
                        if (checkNetWork()) {
                            //没有下载过这个文件
                            FileUtils.delAllFile(RenjiConstants.PATH_RENJI_CONTENT);
                            downLoadDialogId = -1;
                            getDialogContent();
                        }
                    }
                }
                break;
            case R.id.iv_left:
                finish();
                break;

            case R.id.tv_right:
                //排行榜
                gotoRankView();
                break;

            default:
                break;
        }
    }

    //排名榜
    private void gotoRankView() {
        Intent intent = new Intent(this, MyWebActivity.class);
        // MyWebActivity receives the ranking action path under the intent_content key.
        intent.putExtra("intent_content", "gotoAutoDialogueRankingH5.action");
        startActivity(intent);
    }

    //跳转
    private void gotoDialogView() {

        // Emptying the folder first keeps files from an earlier unzip from mixing with this
        // package.
        String unZipDir = getUnzipDir(downLoadDialogId);
        FileUtils.delAllFile(unZipDir);

        //解压
        ZipUtils.unzip(getZipPath(contentResponse.getDialogueId()), unZipDir);
        //音频放在答案里面，封装对应的mp3 路径
        for (GetContentResponse.RenjiText rText : contentResponse.getSentenceTxt()) {
            // Only type 0 entries get an audio path, built as the unpack folder plus sid and .mp3,
            // so sid 7 gives 7.mp3 in that folder.
            if (rText.getType() == 0) {//答案的音频
                rText.setMp3(getUnzipDir(downLoadDialogId) + rText.getSid() + ".mp3");
            }
        }


        //记录最近一次的lesson
        AccentZSharedPreferences.setRenjiLesson(getApplicationContext(), gson.toJson(renjiLesson));
        // The lesson, the content with its new mp3 paths, and the title are saved so initWeight
        // can restore them next time.
        AccentZSharedPreferences.setRenjiContent(getApplicationContext(), gson.toJson(contentResponse));
        AccentZSharedPreferences.setRenjiTitle(getApplicationContext(), titleName);
        // The extras carry lesson, degree, type, title, content and playVoice; the result comes
        // back to onActivityResult under REQUEST_CODE_DIALOG.
        Intent intent = new Intent(RenjiHomeAcitity.this, RenjiDialogActivity.class);
        intent.putExtra("lesson", renjiLesson);
        intent.putExtra("degree", degree);
        intent.putExtra("type", dialogType);
        intent.putExtra("titleName", titleName);
        intent.putExtra("content", contentResponse);
        intent.putExtra("playVoice", true);
        startActivityForResult(intent, REQUEST_CODE_DIALOG);
    }

    //选择难度
    private void showDegreePopup() {
        // Middle is the fallback highlight when degree holds a value other than 1, 2 or 3.
        int id = R.id.tv_degree_middle;
        if (mDegreePopup == null) {
            mDegreePopupView = View.inflate(this, R.layout.popup_renji_degree, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the popup spans the width and fits
            // its content's height.
            mDegreePopup = new PopupWindow(mDegreePopupView, -1, -2, false);
            mDegreePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDegreePopup.setTouchable(true);
            mDegreePopup.setFocusable(true);
            mDegreePopup.setOutsideTouchable(false);
            mDegreePopup.setAnimationStyle(R.style.PopupAnimation_bottom);
            mDegreePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    backgroundAlpha(RenjiHomeAcitity.this, 1.0f);
                }
            });
            // One listener serves all four options; cancel falls to the default branch, so degree
            // keeps its value but is still saved, the label refreshed and the popup closed.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        //简单
                        case R.id.tv_degree_low:
                            degree = 1;
                            break;
                        //中等
                        case R.id.tv_degree_middle:
                            degree = 2;
                            break;
                        //困难
                        case R.id.tv_degree_high:
                            degree = 3;
                            break;

                        default:
                            break;
                    }
                    //设置个人难度
                    AccentZSharedPreferences.setRenjiDegree(getApplicationContext(), degree);
                    setDegree();

                    mDegreePopup.dismiss();
                }
            };
            mDegreePopupView.findViewById(R.id.tv_degree_high).setOnClickListener(listener);
            mDegreePopupView.findViewById(R.id.tv_degree_middle).setOnClickListener(listener);
            mDegreePopupView.findViewById(R.id.tv_degree_low).setOnClickListener(listener);
            mDegreePopupView.findViewById(R.id.tv_degree_cancle).setOnClickListener(listener);
        }

        // A second tap while the popup is open does nothing. backgroundAlpha gets 0.5 here and 1.0
        // from the dismiss listener, so each show has a matching reset.
        if (!mDegreePopup.isShowing()) {
            backgroundAlpha(this, 0.5f);
            mDegreePopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            // All three options are set back to black before the current degree's option turns
            // blue, so only one stays highlighted across reopenings.
            switch (degree) {
                case 1:
                    id = R.id.tv_degree_low;
                    break;

                case 2:
                    id = R.id.tv_degree_middle;
                    break;
                case 3:
                    id = R.id.tv_degree_high;
                    break;
                default:
                    break;
            }
            ((TextView) mDegreePopupView.findViewById(R.id.tv_degree_low)).setTextColor(getResources().getColor(R.color.text_black));
            ((TextView) mDegreePopupView.findViewById(R.id.tv_degree_middle)).setTextColor(getResources().getColor(R.color.text_black));
            ((TextView) mDegreePopupView.findViewById(R.id.tv_degree_high)).setTextColor(getResources().getColor(R.color.text_black));
            ((TextView) mDegreePopupView.findViewById(id)).setTextColor(getResources().getColor(R.color.blue));
        }
    }

    private void setDegree() {
        // Any value other than 1, 2 or 3 keeps the middle label, which matches the popup's
        // fallback highlight.
        String ds = "中";
        switch (degree) {
            case 1:
                ds = "低";
                break;
            case 2:
                ds = "中";
                break;
            case 3:
                ds = "高";
                break;
            default:
                break;
        }
        tvDegree.setText(ds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @InjectView fields through RenjiHomeAcitity$$ViewInjector; they are null
        // before this call, and the content view must already contain every bound id.
        ButterKnife.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissed so the download dialog's window does not outlive the activity.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        super.onDestroy();
    }

    //接收课程
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing lesson extra sets renjiLesson to null, so start then asks for a choice
                // again; type defaults to 0 when absent.
                renjiLesson = (RenjiLesson) data.getSerializableExtra("lesson");
                dialogType = data.getIntExtra("type", 0);
                titleName = data.getStringExtra("titleName");
                if (renjiLesson != null) {
                    tvDialogChoose.setText("已选择：" + renjiLesson.getDialogTitle());
                }
            }
        } else if (requestCode == REQUEST_CODE_DIALOG) {

            // RESULT_OK reloads the stats so the new counts and rank appear, RESULT_FINISH closes
            // this screen too, and any other result is ignored.
            if (resultCode == RESULT_OK) {

                initData();//重新拉取对话组数
            } else if (resultCode == RESULT_FINISH) {
                finish();
            }
        }
    }
}
