/*
 * Downloads, verifies and opens a homework exam package on a translucent screen, then hands off to
 * the activity that runs that exam type. At start-up the code checks the local exam database and
 * the network. A package not yet stored goes through GetExamUrlTask, which asks the server for
 * download URLs. Video homework then passes through VideoTransCodeTask, and either kind reaches a
 * confirm dialog, then downLoadOnlyFile and, for video, downLoadVideo. A stored or freshly
 * downloaded package goes through getSverMd5, which compares the zip's MD5 with the server's, then
 * showDialogTestHw, which unzips, parses and checks the content before starting the exam activity;
 * verification failures go through reloadExamZip and can switch the retry to the backup URL. One
 * dialog, the current HttpHandler and the fields needZipStream, errorcode and errrorCase are
 * shared across these steps and decide which message and button action each state gets.
 */
package com.raltadex.accentz2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.AssistantHomework;
import com.raltadex.accentz2.model.HomeworkInfo;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.homework.pigai.ui.AnswerAssistantHomeActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.PlaybacktestActivity;
import com.raltadex.test.ReadActivity;
import com.raltadex.test.TestDownLoadActivity;
import com.raltadex.test.TestRecordActivity;
import com.raltadex.test.adapter.TestDownLoadAdapter;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.test.model.ExamUrl;
import com.raltadex.test.util.XmlParseUtils;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * Of the BaseActivity hooks overridden here, initLayout and initBundleData do work, while
 * initWeight, initData and the two network callbacks are left empty.
 */
public class MyHomeWorkDownloadActivity extends BaseActivity {

    /**
     * Shared client for the MD5 check and both file downloads; onCreate sets its 30-second timeout
     * and turns off automatic retries.
     */
    private HttpUtils httpUtils;
    private Context mContext;
    private Dialog dialog;
    private HomeworkInfo needPcHomework;
    private Exam needExam;
    private TextView tv_content, tv_dialog_title;
    private ImageView iv_close;
    private ProgressBar my_progress;
    private LinearLayout loading_ing;
    private TextView tv_speed;
    private TextView tv_book;
    private TextView tv_lesson;
    private Button ldms_btn;
    private Button vip_btn;
    private TextView tv_loading_tishi;
    private RelativeLayout follow_dialog_first;
    private View zhanwei;
    private ExamInfo examInfo = null;
    /**
     * Handle of the transfer started last, whether zip, video or MD5 request; handlerCancel
     * cancels and clears it, and onDestroy calls that.
     */
    HttpHandler handler;
    /**
     * Server MD5 of the package, upper-cased in getSverMd5 before it is compared with the local
     * zip.
     */
    private String md5 = "";
    private ExamContent mExamContent;
    private EventContent mEventContent;
    /**
     * Passed as an int to the listening and speaking activities; nothing in this class changes it
     * from "0".
     */
    private String workMode = "0";
    /**
     * Name of the last verification failure ("md5_error", "mp3_time_error",
     * "mp3_time_durition_error", "flie_not_exit") or empty. It picks the state-4 message, decides
     * whether the state-4 retry asks for the backup package, and lets a later URL reply skip the
     * first-download prompt.
     */
    String errrorCase = "";
    /**
     * Counts non-network failures of the current zip download: 0 for the first attempt and 1
     * during the single retry. It also selects which message set states 4 and 6 show.
     */
    public int needZipStream = 0;
    /**
     * HTTP exception code of the last failed zip download, passed with needZipStream when Commutil
     * builds the retry URL.
     */
    public int errorcode = 0;
    private GetExamUrlTask mGetExamUrlTask;
    /**
     * Exam time from the MD5 reply, copied into the parsed exam content by parseData. getSverMd5
     * resets it to -1, so -1 remains when that reply failed or had another status.
     */
    private int trueExamTime;
    /**
     * Read only for answer-assistant homework (exam type "11"), where getAssistantExam takes the
     * book and exam ids from it.
     */
    private AssistantHomework assistantHomework;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A retry count of 0 makes a failed download reach onFailure at once, so the single manual
        // retry counted by needZipStream is the only repeat.
        httpUtils = new HttpUtils(30 * 1000);// 设置请求和相应的超时时间
        httpUtils.configRequestRetryCount(0);
        mContext = this;
        super.onCreate(savedInstanceState);
        // needPcHomework comes from the "info" extra in initBundleData; if it is null here there
        // is nothing to download, so the screen closes.
        if (needPcHomework == null) {
            finish();
            return;
        }
        // True when the exam database already holds a record for this student, book and exam,
        // meaning the package only needs verifying rather than downloading.
        boolean b = ExamInfoManage.get(mContext).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(mContext), needPcHomework.bookId,
                needPcHomework.examId);
        // Network state codes as used here: below 0 means no connection, 1 Wi-Fi and 0 mobile
        // data; any other value matches no branch.
        if (NetworkUtils.getNetWorkState(this) < 0) {//无网
            ToastUtils.show(this, getString(R.string.error_network_tishi1));
            finish();
        } else if (NetworkUtils.getNetWorkState(this) == 1) {//wifi
            preDownload(b);
        } else if (NetworkUtils.getNetWorkState(this) == 0) {//移动网络
            // On mobile data only a fresh download asks for confirmation; verifying a stored
            // package goes ahead without the dialog.
            if (!b) {
                DialogInterface.OnClickListener cancelClickLis = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                };
                // Confirming starts the same path the Wi-Fi branch takes; cancelling closes the
                // screen.
                DialogInterface.OnClickListener confimClickLis = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preDownload(b);
                        dialog.dismiss();
                    }
                };
                MyDialogUtils.showMoblileNetworkDialg(this, cancelClickLis, confimClickLis);
            } else {
                preDownload(b);
            }
        }

    }

    /**
     * When hasDown is false this starts the URL lookup with error case "0". When it is true it
     * reloads the stored ExamInfo, whose examDir and examName locate the zip, and verifies that
     * file.
     */
    private void preDownload(boolean hasDown) {
        if (!hasDown) {
            goToDownTestHw(needExam, needPcHomework);
        } else {
            ExamInfo examinfo = ExamInfoManage.get(mContext).mDatabaseHelper.getExamInfoForBookid(AccentZSharedPreferences.getStuId(this),
                    needPcHomework.bookId, needPcHomework.examId);
            getSverMd5(examinfo, needExam, needPcHomework);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_translucent);
    }

    /**
     * Maps the homework type to the exam type code that drives the rest of the screen: listening
     * "1", speaking (either constant) "2", reading "4", answer assistant "11", and anything else
     * empty. Only the assistant type reads the "assistant_homework" extra. isFree must hold an
     * integer string, since Integer.parseInt throws otherwise.
     */
    @Override
    public void initBundleData() {
        needPcHomework = (HomeworkInfo) getIntent().getSerializableExtra("info");
        if (needPcHomework != null) {
            String mode = "";
            if (Constant.LISTEN_TEST_syn.equals(needPcHomework.homeworkType)) {
                mode = "1";
            } else if (Constant.SPEAK_TEST_syn.equals(needPcHomework.homeworkType) || Constant.SPEAK_TEST_syn_1.equals(needPcHomework.homeworkType)) {
                mode = "2";
            } else if (Constant.READ_TEST_syn.equals(needPcHomework.homeworkType)) {
                mode = "4";
            } else if (Constant.ANSWER_ASSISTANT.equals(needPcHomework.homeworkType)) {
                mode = "11";
                assistantHomework = (AssistantHomework) getIntent().getSerializableExtra("assistant_homework");
            }
            needPcHomework.examType = mode;
            needExam = new Exam(needPcHomework.lessonId, needPcHomework.lessonName, needPcHomework.homeworkId, Integer.parseInt(needPcHomework.isFree));
        }
    }

    @Override
    public void initWeight() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {

    }

    /**
     * Stores the homework and exam for later steps, then starts GetExamUrlTask. The eight
     * arguments arrive as params[0..7]: domain, student id, exam type, book id, exam id, an empty
     * slot, the error case ("0" for a first download) and the Exam's backup flag.
     */
    public void goToDownTestHw(Exam exam, HomeworkInfo pc) {
        needPcHomework = pc;
        needExam = exam;
        mGetExamUrlTask = new GetExamUrlTask();
        mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext), pc.examType, pc.bookId, exam.examId, "", "0", exam.isBackupUsed + "");
    }

    /**
     * Video homework needs a transcoded URL before anything is downloaded; with Commutil reporting
     * state 0 the code shows a no-connection toast and closes.
     */
    private void videoTranscode(ExamInfo examInfo) {
        if (Commutil.getNetWorkState(mContext) == 0) {
            ToastUtils.show(mContext, "网络连接不可用！");
            finish();
        } else {
            new VideoTransCodeTask(examInfo).execute();
        }
    }

    /**
     * 重新下载
     */
    private void reloadExamZip(String errorCase, Exam exam, HomeworkInfo pc, ExamInfo examInfo) {
        // Records the failure for the dialog text and for the retry request. Deleting the stored
        // record makes a later launch of this screen treat the exam as not downloaded; state 4
        // then offers the re-download.
        errrorCase = errorCase;
        ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId,
                exam.examId);
        showDialogDownTestHw(4, examInfo, exam);
    }

    /**
     * Reuses one Dialog for every state: it is created on first use, kept until DissMissDialog
     * nulls it, and its views are looked up again only while it is hidden. States: 0
     * first-download prompt, 2 download finished, 3 download failed, 6 timeout, server or network
     * failure, 4 verification failed, 5 backup package still bad. Each call replaces all three
     * click listeners, so the buttons act on the state, ExamInfo and Exam of the latest call.
     */
    private void showDialogDownTestHw(int state, final ExamInfo examinfo, final Exam exam) {
        String tsmg = "";
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.hwork_download_dialog);

            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }
        if (!dialog.isShowing()) {
            tv_content = (TextView) dialog.findViewById(R.id.tv_content);
            tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
            ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
            vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
            loading_ing = (LinearLayout) dialog.findViewById(R.id.loading_ing);
            follow_dialog_first = (RelativeLayout) dialog.findViewById(R.id.follow_dialog_first);
            tv_loading_tishi = (TextView) dialog.findViewById(R.id.tv_loading_tishi);
            iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
            my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
            tv_book = (TextView) dialog.findViewById(R.id.tv_book);
            tv_lesson = (TextView) dialog.findViewById(R.id.tv_lesson);
            zhanwei = dialog.findViewById(R.id.zhanwei);
            tv_speed = (TextView) dialog.findViewById(R.id.tv_speed);
        }

        // The counter reads 1/1 because this screen handles a single package.
        if (tv_speed != null) {
            tv_speed.setText("1/1");
        }
        if (state == 0) {//还没下载  显示提示下载框
            needZipStream = 0;
            loading_ing.setVisibility(View.GONE);
            tv_loading_tishi.setVisibility(View.GONE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            ldms_btn.setText("下载");
            vip_btn.setText("取消");
            tv_content.setText("是否下载本条作业？");
            tv_content.setGravity(Gravity.CENTER);
        } else if (state == 2) {//下载完
            tv_loading_tishi.setVisibility(View.GONE);
            loading_ing.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            tv_content.setText("已完成下载，现在可以去做作业了！");
            iv_close.setVisibility(View.INVISIBLE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            ldms_btn.setText("去做作业");
            vip_btn.setText("取消");
        } else if (state == 3 || state == 6) {//3下载失败///6 通过网络类型，来判断异常情况////，自动下载进来的失败
            if (state == 3) {
                tsmg = Commutil.getTsMsgForTest(1, this, "113");
            } else if (state == 6) {
                if (needZipStream == 1) {
                    tsmg = Commutil.getTsMsgForTest(2, this, "118");
                } else {
                    tsmg = Commutil.getTsMsgForTest(2, this, "108");
                }
            }
            tv_loading_tishi.setVisibility(View.GONE);
            loading_ing.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            tv_content.setText(tsmg);
            iv_close.setVisibility(View.INVISIBLE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            ldms_btn.setText("重新下载");
            vip_btn.setText("取消");

        } else if (state == 4) {//校验失败，提示重新下载
            loading_ing.setVisibility(View.GONE);
            tv_loading_tishi.setVisibility(View.GONE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            String msg = "";
            // needZipStream 1 means the package came from the retried download, which selects the
            // second message set. A case not listed here leaves the text empty.
            if (needZipStream == 1) {
                if (errrorCase.equals("mp3_time_error")) {
                    msg = Commutil.getTsMsgForTest(3, this, "116");
                } else if (errrorCase.equals("md5_error")) {
                    msg = Commutil.getTsMsgForTest(3, this, "115");
                } else if (errrorCase.equals("mp3_time_durition_error")) {
                    msg = Commutil.getTsMsgForTest(3, this, "117");
                } else if (errrorCase.equals("flie_not_exit")) {
                    msg = "试卷包异常，请重新下载。";
                }
            } else {
                if (errrorCase.equals("mp3_time_error")) {
                    msg = Commutil.getTsMsgForTest(3, this, "106");
                } else if (errrorCase.equals("md5_error")) {
                    msg = Commutil.getTsMsgForTest(3, this, "105");
                } else if (errrorCase.equals("mp3_time_durition_error")) {
                    msg = Commutil.getTsMsgForTest(3, this, "107");
                } else if (errrorCase.equals("flie_not_exit")) {
                    msg = "试卷包异常，请重新下载。";
                }
            }

            tv_content.setText(msg);
            ldms_btn.setText("重新下载");
            vip_btn.setText("取消");
        } else if (state == 5) {//备用资源仍异常
            // Clearing the case here means a later URL reply is not handled as a verification
            // retry.
            errrorCase = "";
            loading_ing.setVisibility(View.GONE);
            tv_loading_tishi.setVisibility(View.GONE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            tv_content.setText("试卷包异常，请稍等几分钟后下载重试");
            ldms_btn.setText("确定");
            vip_btn.setText("取消");
        }
        // For state 2 the dialog is dismissed without finishing, and the fresh download is
        // verified the same way as a stored one before it is opened.
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 0) {//还没下载
                    goToDowning(examinfo, exam);
                } else if (state == 2) { //下载完成
                    DissMissDialog(false);
                    getSverMd5(examinfo, exam, needPcHomework);
                } else if (state == 3 || state == 6) { //下载异常
                    goToDowning(examinfo, exam);
                } else if (state == 4) {
                    // md5_error and mp3_time_error retry with the backup package, while a missing
                    // file or a bad audio duration fetches the normal one again. The error case
                    // travels as params[6] and the Exam's backup flag as params[7].
                    if (errrorCase.equals("md5_error") || errrorCase.equals("mp3_time_error")) {//校验MP3错误  校验md5错误直接进行备用资源下载
                        examinfo.isBackUp = 1;
                    } else {
                        examinfo.isBackUp = 0;
                    }
                    mGetExamUrlTask = new GetExamUrlTask();
                    mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext), needPcHomework.examType + "",
                            needPcHomework.bookId, exam.examId, "", errrorCase, exam.isBackupUsed + "");
                } else if (state == 5) {
                    DissMissDialog(true);
                }
            }
        });

        // The close icon is shown by goToDowning and hidden by every state above; it cancels the
        // running transfer before the screen finishes.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlerCancel();
                DissMissDialog(true);
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DissMissDialog(true);
            }
        });

        dialog.show();

    }

    /**
     * Switches the dialog to its progress layout and starts the zip download. It relies on
     * showDialogDownTestHw having looked up the dialog views, and on examinfo.examUrlModle
     * carrying the URLs that GetExamUrlTask received.
     */
    private void goToDowning(final ExamInfo examinfo, final Exam exam) {
        loading_ing.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.GONE);
        follow_dialog_first.setVisibility(View.GONE);
        zhanwei.setVisibility(View.VISIBLE);
        tv_dialog_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_book.setText(Commutil.getCorrectString(needPcHomework.bookName));
        tv_lesson.setText(Commutil.getCorrectString(needPcHomework.lessonName));
        String examName = needPcHomework.examId + ".zip";
        if (FileOperateUtils.hasSdcard()) {
            // Layout is <external storage>/velranex/exam/<student id>/<book id>/<exam id>/. For
            // student 55, book 7, exam 123 the zip is ".../velranex/exam/55/7/123/123.zip".
            // getAssistantExam builds the same directory.
            String examDir = Environment.getExternalStorageDirectory() + "/velranex/exam/"
                    + AccentZSharedPreferences.getStuId(mContext) + "/" + needPcHomework.bookId + "/" + needPcHomework.examId + "/";
            // Storing the directory and name on the ExamInfo lets updateLocalExamInfo save them
            // and lets getSverMd5 find the zip later.
            examinfo.examDir = examDir;
            examinfo.examName = examName;
            String localPath = examinfo.examDir + examinfo.examName;
            MyLog.e("WXT", "类名===" + MyHomeWorkDownloadActivity.class.getSimpleName() + "===方法名===goToDowning:  ==" + examinfo.isBackUp);
            MyLog.e("WXT", "类名===" + MyHomeWorkDownloadActivity.class.getSimpleName() + "===方法名===goToDowning:  ==" + exam.isBackupUsed);
            String downUrl;
            // The backup URL is used when this ExamInfo was fetched for a backup retry, or when
            // the Exam already switched to the backup on an earlier download.
            if (examinfo.isBackUp == 1 || exam.isBackupUsed == 1) {//下载备用资源
                downUrl = examinfo.examUrlModle.examUrlBackup;
            } else {//下载原始资源
                downUrl = examinfo.examUrlModle.examUrl;
            }
            MyLog.i("下载考试包的路径", downUrl);
            MyLog.i("下载包存的路径", examDir);
            MyLog.i("下载包存的路径==", examinfo.examDir);
            downLoadOnlyFile(examinfo, exam, downUrl, localPath);
        } else {
            ToastUtils.show(mContext, "您手机没有sd卡");
        }

    }

    /**
     * 下载zip包
     *
     * @param examinfo 考试信息
     * @param exam     考试
     * @param downUrl  下载路径
     * @param localPath  本地路径
     */
    private void downLoadOnlyFile(final ExamInfo examinfo, final Exam exam, String downUrl, final String localPath) {

        // Commutil builds the request URL from the chosen URL plus the retry count and last error
        // code, so the retry carries needZipStream 1 and the failing code. A null result ends with
        // a toast and no request.
        String severUrl = Commutil.getDownLoadUrl(needZipStream, downUrl, needPcHomework.examId, this, needPcHomework.examType, needPcHomework.bookId,
                errorcode + "", "0");
        MyLog.e("WXT", "类名===" + MyHomeWorkDownloadActivity.class.getSimpleName() + "===方法名===goToDowning: 下载包的真正路径==" + severUrl);
        if (severUrl == null) {
            ToastUtils.show(getApplicationContext(), "下载失败");
        } else {
            // The xUtils download runs with resume and auto-rename both off, writing straight to
            // localPath.
            handler = httpUtils.download(severUrl, localPath, false, false,
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                            super.onStart();

                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // Video packages skip the bar here because downLoadVideo reports
                            // progress for them afterwards. A total of 0 is skipped to avoid
                            // dividing by zero. Example: 512 of 2048 bytes gives 512 / 2048 * 100
                            // = 25.
                            if (TextUtils.isEmpty(examinfo.examVideoUrl) && total != 0) {
                                int len = (int) ((double) current / (double) total * 100);
                                my_progress.setProgress(len);
                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String s) {
                            handlerCancel();
                            // Timeouts, HTTP 500 or 408 and a lost connection go straight to state
                            // 6 without a retry. Any other failure retries once: the first sets
                            // needZipStream to 1 and downloads again, and the second resets it to
                            // 0 and shows state 3.
                            if (error.getMessage().contains("SocketTimeoutException")
                                    || error.getExceptionCode() == 500 || error.getExceptionCode() == 408
                                    || NetworkUtils.getNetWorkState(mContext) < 0) {//这里需要判断网络类型，来判断异常情况
                                showDialogDownTestHw(6, examinfo, exam);
                            } else {
                                needZipStream++;
                                errorcode = error.getExceptionCode();
                                if (needZipStream == 1) {
                                    downLoadOnlyFile(examinfo, exam, downUrl, localPath);
                                } else if (needZipStream > 1) {
                                    needZipStream = 0;
                                    showDialogDownTestHw(3, examinfo, exam);
                                }
                            }

                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // For a retried download (needZipStream 1), Commutil.getHeadXutlis
                            // inspects the response. When it returns true the file and stored
                            // record are removed and state 3 is shown instead of accepting the
                            // package.
                            if (TextUtils.isEmpty(examinfo.examVideoUrl)) {//音频不需要视频转码
                                handlerCancel();
                                if (needZipStream == 1 && Commutil.getHeadXutlis(responseInfo)) {
                                    File flie = new File(localPath);
                                    if (flie.exists()) {
                                        flie.delete();
                                    }
                                    ExamInfoManage.get(MyHomeWorkDownloadActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(MyHomeWorkDownloadActivity.this), needPcHomework.bookId,
                                            exam.examId);
                                    showDialogDownTestHw(3, examinfo, exam);
                                } else {
                                    // The record is marked downloaded and written to both
                                    // databases before state 2 offers to open it. A package
                                    // fetched from the backup sets exam.isBackupUsed, so a later
                                    // mismatch counts as a failure of the backup itself.
                                    examinfo.downloading = 0;
                                    examinfo.downloaded = 1;
                                    if (examinfo.isBackUp == 1) {//下载备用包后更改数据
                                        exam.isBackupUsed = 1;
                                    }
                                    updateLocalExamInfo(examinfo, needPcHomework.examId);
                                    showDialogDownTestHw(2, examinfo, exam);
                                }
                            } else {//视频下载
                                // Video homework continues with the video file, and it is marked
                                // downloaded only after that file arrives.
                                downLoadVideo(examinfo, exam);
                            }

                        }
                    });
        }

    }

    /**
     * Saves the video in a "video/" folder under the exam directory. The substring keeps the
     * leading slash, so ".../v/clip.mp4" gives "/clip.mp4" and a target of examDir +
     * "video//clip.mp4". java.io.File collapses repeated slashes, so the existence check in
     * showDialogTestHw resolves to the same file.
     */
    private void downLoadVideo(final ExamInfo examinfo, final Exam exam) {
        String downUrl = examinfo.examVideoUrl;
        String examName = downUrl.substring(downUrl.lastIndexOf("/"));
        String examDir = examinfo.examDir + "video/";
        String localPath = examDir + examName;
        MyLog.i("下载考试包的路径", downUrl);
        MyLog.i("下载包存的路径", examDir);
        MyLog.i("下载包存的路径==", examinfo.examDir);
        // The zip download has finished by now; cancelling only clears the old handle before the
        // new one is stored.
        handlerCancel();
        handler = httpUtils.download(downUrl, localPath, false, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Same percentage as the zip download: for example, 3 MB of 12 MB gives 25.
                int len = (int) ((double) current / (double) total * 100);
                my_progress.setProgress(len);
            }

            @Override
            public void onFailure(HttpException error, String s) {
                handlerCancel();
                showDialogDownTestHw(3, examinfo, exam);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // A finished video completes the package: the record is saved as downloaded and
                // state 2 offers to open it, as for audio packages.
                handlerCancel();
                examinfo.downloading = 0;
                examinfo.downloaded = 1;
                if (examinfo.isBackUp == 1) {//下载备用包后更改数据
                    exam.isBackupUsed = 1;
                }
                updateLocalExamInfo(examinfo, needPcHomework.examId);
                showDialogDownTestHw(2, examinfo, exam);

            }
        });
    }

    /**
     * 校验md5数据
     *
     * @param examInfos 考试信息
     * @param exam      考试
     * @param pc        作业信息
     */

    public boolean getSverMd5(final ExamInfo examInfos, final Exam exam, final HomeworkInfo pc) {
        // Verifies the stored zip against the server's MD5 before it is opened. trueExamTime is
        // reset first, so a failed or rejected reply leaves -1 for parseData. flag is not changed,
        // so the method returns false in every case; the outcome shows through the dialog or the
        // activity it starts.
        trueExamTime = -1;
        boolean flag = false;
        needPcHomework = pc;
        needExam = exam;
        // A getExamMD5V2 request carrying the exam id, encoded by CommonUtil.createSendInfo and
        // sent as the msg query parameter.
        String base64Str = CommonUtil.createSendInfo(this, new String[]{"42", AccentZSharedPreferences.getVersioncode(this) + "", "102",
                AccentZSharedPreferences.getMacAddress(this), "23h2", "2fd1", "getExamMD5V2", exam.examId});
        String url;
        // A stored school URL replaces the default endpoint; only the path is appended to it, so
        // it has to end with a slash.
        if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
            url = "http://service.example/webinterface/webcall.action";
        } else {
            url = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action";
        }
        url += "?msg=" + base64Str;
        MyLog.e("WXT", "类名===" + this.getClass().getSimpleName() + "===方法名===getSverMd5: ==" + url);
        // Cache expiry 0 keeps a cached reply from standing in for a fresh MD5.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        handler = httpUtils.send(HttpRequest.HttpMethod.GET,
                url,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        ShowDialogUtil.showProressNotCancel(MyHomeWorkDownloadActivity.this, "数据加载中...", false);
                        super.onStart();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // A failed MD5 request does not block the exam: the local package is
                        // opened unverified.
                        showDialogTestHw(examInfos, exam, pc);
                        ShowDialogUtil.closeProgress();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {

                        try {
                            JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(arg0.result));
                            String status = jsonObject.getString("status");
                            if ("0".equals(status)) {
                                md5 = jsonObject.getString("MD5");// 从服务器获取的试卷包md5值
                                // Both sides are upper-cased, so the letter case of the hex digits
                                // does not affect the comparison.
                                md5 = md5.toUpperCase();
                                // optInt yields 0 when the reply has no examTime.
                                trueExamTime = jsonObject.optInt("examTime");//真实考试时间
                                MyLog.i("TAG_MD5", "从服务器获取的试卷包md5值 = " + md5);
                                String examZipPath = examInfos.examDir + examInfos.examName;// SD卡中试卷包的路径examDir
                                MyLog.i("TAG_MD5", "SD卡中试卷包的路径 = " + examZipPath);
                                File examZipFile = new File(examZipPath);
                                if (examZipFile.exists()) {
                                    String examZipFileMD5 = Commutil.getFileMD5String(examZipFile);// SD卡中试卷包的MD5
                                    examZipFileMD5 = examZipFileMD5.toUpperCase();
                                    MyLog.i("TAG_MD5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);
                                    MyLog.e("WXT", "类名===" + TestDownLoadActivity.class.getSimpleName()
                                            + "===方法名===onSuccess: " + exam.isBackupUsed + "isback===" + examInfos.isBackUp);
                                    if (md5.equals(examZipFileMD5)) {
                                        showDialogTestHw(examInfos, exam, pc);
                                    } else {
                                        // A mismatch after the backup was already used ends the
                                        // flow: the record is deleted, the server is told through
                                        // goTellSever, and state 5 is shown. Otherwise
                                        // reloadExamZip's state 4 offers a download from the
                                        // backup.
                                        if (exam.isBackupUsed == 1) {// 下载备用资源试卷包后还是校验失败
                                            goClearStatusAndTellServece(exam, "md5_error", pc);
                                            errrorCase = "md5_error";
                                            ExamInfoManage.get(MyHomeWorkDownloadActivity.this).mDatabaseHelper
                                                    .deleteExamInfo(
                                                            AccentZSharedPreferences
                                                                    .getStuId(MyHomeWorkDownloadActivity.this),
                                                            pc.bookId, exam.examId);
                                            showDialogDownTestHw(5, examInfos, needExam);
                                        } else {//校验md5错误，记录信息
                                            errrorCase = "md5_error";
                                            reloadExamZip("md5_error", exam, pc, examInfos);
                                        }
                                    }
                                } else {
                                    // A missing zip is handled like a failed check but keeps the
                                    // normal URL on retry, because the state-4 button only asks
                                    // for the backup on md5_error or mp3_time_error.
                                    errrorCase = "flie_not_exit";
                                    reloadExamZip("flie_not_exit", exam, pc, examInfos);
                                }
                            } else {
                                // Any other status, or an unreadable reply caught below, also
                                // falls back to opening the local package.
                                showDialogTestHw(examInfos, exam, pc);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showDialogTestHw(examInfos, exam, pc);
                        }
                        ShowDialogUtil.closeProgress();
                    }
                });
        return flag;
    }

    /**
     * Unzips and checks a verified package, then launches the activity for its exam type. Audio
     * packages are unzipped straight away, while video ones first need the downloaded video file.
     * Invalid content deletes the stored record, so the next attempt downloads afresh.
     */
    private void showDialogTestHw(ExamInfo examInfo, Exam exam, HomeworkInfo pc) {
        // zip解压
        if (TextUtils.isEmpty(examInfo.examVideoUrl)) {
            // The unzip result is kept in a static field of TestDownLoadAdapter; a nonzero value
            // adds the corrupted-package toast in the checks below.
            TestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
            // Answer-assistant packages skip every check below and go straight to their own
            // activity once exam.xml parses with a group.
            if ("11".equals(pc.examType)) {//答题助手
                AssistantExamContent assistantExamContent = getAssistantExam(assistantHomework);
                if (assistantExamContent == null || assistantExamContent.aGroup == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    if (TestDownLoadAdapter.isUnzipSucess != 0) {
                        ToastUtils.show(this, "试卷包被损坏，请重新下载");
                    }
                    ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                    finish();
                } else {
                    Intent intent = new Intent(this, AnswerAssistantHomeActivity.class);
                    intent.putExtra("exam_content", assistantExamContent);
                    startActivity(intent);
                    finish();
                }
                return;
            }
            parseData(examInfo, exam, pc);
            // Reading homework (type 4) does not need event content; every other type needs both
            // the exam and the event content.
            if (mExamContent == null || (!"4".equals(pc.examType) && mEventContent == null)) {
                ToastUtils.show(this, "试卷无效，请重新下载");
                if (TestDownLoadAdapter.isUnzipSucess != 0) {
                    ToastUtils.show(this, "试卷包被损坏，请重新下载");
                }
                ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                return;
            }
            if (!"4".equals(pc.examType)) {//阅读模块作业没有音频不做时间校验
                // checkMp3 gives the length of 0.mp3 in milliseconds; a value of 0 or less means
                // the audio is unusable and the package is downloaded again.
                long duration = Commutil.checkMp3(examInfo.examDir + "0.mp3");
                if (duration <= 0) {//播放时间错误则重新下载
                    reloadExamZip("mp3_time_durition_error", exam, pc, examInfo);
                    return;
                }
                // Rounds up to whole seconds: 61250 ms becomes 62. If the audio is shorter than
                // maxEventTime, the package is kept only when the server's examTime covers that
                // time. For example, a maxEventTime of 70 with examTime 75 passes, while examTime
                // 0 reloads.
                int mp3Time = (int) Math.ceil(duration / 1000F);
                if (mp3Time < mEventContent.maxEventTime) {
                    if (mExamContent.examTime <= 0 || mExamContent.examTime < mEventContent.maxEventTime) {
                        reloadExamZip("mp3_time_durition_error", exam, pc, examInfo);
                        return;
                    }
                } else {
                    // Audio at least as long as the events sets examTime to -1.
                    mExamContent.examTime = -1;
                }
            }
            // The byte size from exam.xml must equal the local file's length. An unparsable size
            // becomes 0, and File.length is 0 for a missing file, so those two cases match only
            // each other.
            if (!mExamContent.mp3Size.equals("") && !"4".equals(pc.examType)) {
                long lengthloal = new File(examInfo.examDir + "0.mp3").length();
                long lengthSver = 0;
                try {
                    if (!mExamContent.mp3Size.equals("")) {
                        lengthSver = Long.parseLong(mExamContent.mp3Size);
                    } else {
                        lengthSver = 0;
                    }
                } catch (Exception e) {
                    lengthSver = 0;
                }
                if (lengthloal != lengthSver) {
                    // A size mismatch on the backup package is reported and shown as final; on the
                    // normal package it triggers the mp3_time_error retry, which asks for the
                    // backup.
                    if (exam.isBackupUsed == 1) {// 下载备用资源试卷包后还是校验失败
                        goClearStatusAndTellServece(exam, "mp3_time_error", pc);
                        Toast.makeText(getApplicationContext(), "时间问题mp3Size", Toast.LENGTH_LONG).show();
                        MyDialogUtils.showOneBtnDialog(this, "试卷包异常，请稍等几分钟后下载重试", null, false);
                    } else {
                        reloadExamZip("mp3_time_error", exam, pc, examInfo);
                    }
                    return;
                }
            }

            // Every content group must exist before the group types are read.
            if (mExamContent.group == null) {
                ToastUtils.show(this, "试卷无效，请重新下载");
                if (TestDownLoadAdapter.isUnzipSucess != 0) {
                    ToastUtils.show(this, "试卷包被损坏，请重新下载");
                }
                ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                return;
            }

            // Only group types 1, 2, 4, 5, 6 and 7 are supported. The first other type stops here
            // with a toast and leaves this screen open.
            for (int i = 0; i < mExamContent.group.size(); i++) {
                int groupType = Integer.parseInt(mExamContent.group.get(i).groupType);
                switch (groupType) {
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        break;
                    default:
                        Toast.makeText(this, "暂不支持该试卷，请在网站端练习", Toast.LENGTH_LONG).show();
                        return;
                }
            }
            // Answer-card exams stop with a toast, also without closing this screen.
            if ("1".equals(mExamContent.isAnswerCard)) {
                Toast.makeText(this, "暂不支持答题卡试卷，请在网站端完成", Toast.LENGTH_LONG).show();
                return;
            }
        } else {//视频作业
            // The name keeps its leading slash, matching how downLoadVideo built the saved path.
            String videoName = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
            final String videoDir = examInfo.examDir + "/video/";
            File flie = new File(videoDir + videoName);
            if (!flie.exists()) {
                errrorCase = "flie_not_exit";
                reloadExamZip("flie_not_exit", exam, pc, examInfo);
                return;
            }
            // The zip is unzipped only after the video is confirmed present; video packages skip
            // the audio duration and size checks.
            TestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
            parseData(examInfo, exam, pc);
            if (mExamContent == null) {
                ToastUtils.show(this, "试卷无效，请重新下载");
                ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                return;
            }
        }

        // Dispatch by exam type: listening and speaking pass both parsed contents, reading passes
        // only the exam content. For any other type no activity is started and this one stays
        // open.
        if (TextUtils.equals(pc.examType, "1")) {
            // 听音选意跳转Activity
            Intent listener = new Intent(MyHomeWorkDownloadActivity.this, PlaybacktestActivity.class);
            listener.putExtra("type_exam_content", mExamContent);
            listener.putExtra("type_event_content", mEventContent);
            listener.putExtra("exam_book_content", needPcHomework.bookName);
            // StringUtils.toInt turns the "0" in workMode into the int the target activity reads.
            listener.putExtra("exam_workMode", StringUtils.toInt(workMode));
            startActivity(listener);
            finish();
        } else if (TextUtils.equals(pc.examType, "2")) {// 口语
            // 口语跳转Activity
            Intent speak = new Intent(MyHomeWorkDownloadActivity.this, TestRecordActivity.class);
            speak.putExtra("type_exam_content", mExamContent);
            speak.putExtra("type_event_content", mEventContent);
            speak.putExtra("exam_book_content", needPcHomework.bookName);
            speak.putExtra("exam_speak_workMode", StringUtils.toInt(workMode));
            // Speaking homework with a video also gets the local video path, built the same way
            // downLoadVideo saved it.
            if (!TextUtils.isEmpty(examInfo.examVideoUrl)) {
                String dir = examInfo.examDir + "video/";
                String filename = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
                String videoPath = dir + filename;
                speak.putExtra("videoPath", videoPath);
            }
            startActivity(speak);
            finish();
        } else if (TextUtils.equals(pc.examType, "4")) {//阅读模块
            // Reading needs both 0.txt and exam.xml in the exam directory. A missing file is
            // treated as an MD5 error, so the retry asks for the backup package.
            boolean bTxt = (new File(mExamContent.examDir + "/0.txt")).exists();//文本
            boolean bEXAM = (new File(mExamContent.examDir + "/exam.xml")).exists();//xml
            if (!bTxt || !bEXAM) {
                reloadExamZip("md5_error", exam, pc, examInfo);
            } else {
                Intent intent = new Intent(MyHomeWorkDownloadActivity.this, ReadActivity.class);
                intent.putExtra("type_exam_content", mExamContent);
                intent.putExtra("exam_book_content", needPcHomework.bookName);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Reads exam.xml of the answer-assistant package, using the book and exam ids from the
     * AssistantHomework extra, and copies the homework details onto the result. The answer folder
     * and zip name join domain, student id and the current time in milliseconds; for example,
     * domain "d", student 55 and time 1000 give "d551000.zip" in examDir/<examType>/zips/. Any
     * exception is swallowed, so the result is null if it happens before or during parsing, and a
     * partly filled object otherwise.
     */
    private AssistantExamContent getAssistantExam(AssistantHomework modle) {
        AssistantExamContent assistantExamContent = null;
        try {
            String userId = AccentZSharedPreferences.getStuId(this);
            String bookId = modle.bookId;
            String examId = modle.examId;
            String domain = AccentZSharedPreferences.getDomain(mContext);
            String xmlPath = Environment.getExternalStorageDirectory() + "/velranex/exam/" + userId +
                    "/" + bookId + "/" + examId + "/" + "exam.xml";
            assistantExamContent = XmlParseUtils.parseAssistantExam(xmlPath);
            assistantExamContent.homeWorkId = modle.id;
            assistantExamContent.bookImg = modle.bookImg;
            assistantExamContent.bookName = modle.bookName;
            assistantExamContent.lessonName = modle.title;
            assistantExamContent.submitType = modle.submitType;
            assistantExamContent.declaration = modle.examIntro;
            assistantExamContent.examDir = Environment.getExternalStorageDirectory() + "/velranex/exam/" + userId + "/" +
                    bookId + "/" + examId + "/";
            assistantExamContent.answerTime = "" + System.currentTimeMillis();
            assistantExamContent.answerDir = assistantExamContent.examDir + assistantExamContent.examType + "/" +
                    domain + userId + assistantExamContent.answerTime + "/";
            assistantExamContent.answerZipName = domain + userId + assistantExamContent.answerTime + ".zip";
            assistantExamContent.answerZipDir = assistantExamContent.examDir + assistantExamContent.examType + "/zips/";
        } catch (Exception e) {
        }
        return assistantExamContent;
    }

    /**
     * 解析数据
     */
    private void parseData(ExamInfo examInfo, Exam exam, HomeworkInfo pc) {
        // Fills mExamContent and mEventContent from the unzipped files; any exception sets both to
        // null, which showDialogTestHw treats as an invalid package. Reading exams are parsed by
        // TestDownLoadActivity.deleteSingleItemAndParse instead of XmlParseUtils.parseExam.
        try {
            MyLog.e("---- MyHomeWorkDownloadActivity -------pc.worktype-------" + pc.examType);
            if (TextUtils.equals(pc.examType, "4")) {//阅读模块

                mExamContent = TestDownLoadActivity.deleteSingleItemAndParse(examInfo.examDir, "exam.xml");
            } else {
                mExamContent = XmlParseUtils.parseExam(examInfo.examDir + "exam.xml");
            }
            mEventContent = XmlParseUtils.parseEvent(examInfo.examDir + "event.xml");
            mExamContent.homeWorkId = pc.homeworkId;
            mExamContent.examDir = examInfo.examDir;
            // For video homework the exam id comes from the ExamInfo, and any '@' in the lesson
            // name is turned back into an apostrophe.
            if (!TextUtils.isEmpty(examInfo.examVideoUrl)) {//视频需要修改一些参数
                mExamContent.examId = examInfo.examId;
                mExamContent.examName = needPcHomework.lessonName.replace("@", "'");
            }
            // Replaces the time read from exam.xml with the value from getSverMd5's reply.
            mExamContent.examTime = trueExamTime;
        } catch (Exception e) {
            e.printStackTrace();
            mExamContent = null;
            mEventContent = null;
        }
    }

    /**
     * 更新本地已下载的考试信息，并更新作业状态信息
     *
     * @param examInfo
     * @param examId
     */
    private void updateLocalExamInfo(ExamInfo examInfo, String examId) {
        // Updates the record keyed by student, book and exam when one exists, and inserts it
        // otherwise. It then marks the homework as downloaded in DbManage, storing the exam
        // directory; mContext is this activity, so the cast to Activity holds.
        boolean b = ExamInfoManage.get(mContext).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(mContext), needPcHomework.bookId, examId);
        if (b) {
            ExamInfoManage.get(mContext).mDatabaseHelper
                    .updateExamInfo(AccentZSharedPreferences.getStuId(mContext),
                            needPcHomework.bookId, examId, examInfo);
        } else {
            ExamInfoManage.get(mContext).mDatabaseHelper.insertExamInfo(examInfo);
        }
        // 更新作业状态
        DbManage.getInstance((Activity) mContext).updateUnDownloadForExam(needPcHomework.bookId, examId,
                DbManage.DOWNLOAD_STATUS, examInfo.examDir);
    }

    /**
     * 告诉服务器下载情况
     *
     * @param exam        //考试
     * @param error_case  下载错误的信息
     * @param pc          //作业
     */
    public void goTellSever(Exam exam, String error_case, HomeworkInfo pc) {
        // The error report reuses GetExamUrlTask, so the task's onPostExecute also runs on the
        // reply and may change the dialog or close the screen.
        mGetExamUrlTask = new GetExamUrlTask();
        mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext), pc.examType,
                pc.bookId, exam.examId, "", error_case, exam.isBackupUsed + "");
    }

    /**
     * 删除下载失败的数据，并告诉服务器
     *
     * @param exam        //考试
     * @param errorcase //下载错误的信息
     * @param pc        //作业
     */
    private void goClearStatusAndTellServece(Exam exam, String errorcase, HomeworkInfo pc) {
        // Deletes the stored record first, so a later launch of this screen starts from a fresh
        // download whatever the server answers.
        ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId,
                exam.examId);
        goTellSever(exam, errorcase, pc);

    }


    /**
     * 移除Dialog
     */
    private void DissMissDialog(boolean isFinish) {
        // Nulling the field makes the next showDialogDownTestHw build a new dialog and look up its
        // views again. Errors from dismiss are ignored, so finishing still happens.
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
        }
        if (isFinish) {
            finish();
        }
    }

    /**
     * Clearing the field after cancelling makes a second call do nothing, which matters because
     * the failure and success callbacks, the close button and onDestroy can all call it.
     */
    private void handlerCancel() {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }

    }

    @Override
    protected void onDestroy() {
        // Cancels any download or MD5 request still running once the screen goes away.
        super.onDestroy();
        handlerCancel();
    }

    /**
     * Background request that replaces the ExamInfo's video URL with the one the server returns,
     * then moves on to the download dialog.
     */
    public class VideoTransCodeTask extends AsyncTask<Void, Void, Void> {
        private ExamInfo mExamInfo;
        private boolean isSuccess;
        private String serverUrl;

        public VideoTransCodeTask(ExamInfo examInfo) {
            this.mExamInfo = examInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowDialogUtil.showProressNotCancel(MyHomeWorkDownloadActivity.this, "数据加载中..", false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                HashMap<String, String> postdata = new HashMap<String, String>();
                // A changeFstingVideoMp4 request carrying the current video URL, posted as the msg
                // form field.
                String base64Str = CommonUtil.createSendInfo(mContext, new String[]{"42", AccentZSharedPreferences.getVersioncode(mContext) + "", "102",
                        AccentZSharedPreferences.getMacAddress(mContext), "23h2", "2fd1", "changeFstingVideoMp4", mExamInfo.examVideoUrl});
                if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                    serverUrl = "http://service.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
                }
                postdata.put("msg", base64Str);
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                MyLog.e("wxt", "videoTranscode:" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(response));
                                    int status = jsonObject.getInt("status");
                                    // isSuccess is set only for status 0 with a non-empty
                                    // videoUrl; a parse error leaves it false.
                                    if (status == 0) {
                                        String videoUrl = jsonObject.getString("videoUrl");
                                        if (!TextUtils.isEmpty(videoUrl)) {
                                            mExamInfo.examVideoUrl = videoUrl;
                                            isSuccess = true;
                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ShowDialogUtil.closeProgress();
            // A retry after a verification failure downloads at once, because the state-4 dialog
            // already asked the user; otherwise the state-0 prompt is shown. Failure closes the
            // screen.
            if (isSuccess) {
                mExamInfo.downloading = 1;
                if (errrorCase.equals("flie_not_exit") || errrorCase.equals("md5_error") || errrorCase.equals("mp3_time_error")) {
                    goToDowning(mExamInfo, needExam);
                } else {
                    showDialogDownTestHw(0, mExamInfo, needExam);
                }

            } else {
                Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Requests the exam's download URLs with getExamUrlV6 and, depending on the reply and the
     * error case it was started with, prompts, downloads, hands video to VideoTransCodeTask, shows
     * a final error or closes. Its eight params are listed at goToDownTestHw.
     */
    public class GetExamUrlTask extends AsyncTask<String, Void, ExamUrl> {

        private String serverUrl;
        private ExamUrl examUrl;
        /**
         * 0 for a normal request, 1 for mp3_time_error and 2 for md5_error; it is sent to the
         * server, and 1 or 2 makes onPostExecute show state 5 instead of downloading.
         */
        private int erroe_status = 0;

        @Override
        protected ExamUrl doInBackground(String... params) {

            try {
                String base64Str;
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                HashMap<String, String> postdata = new HashMap<String, String>();
                // The backup flag in params[7] gates the code: params[7] "1" with params[6]
                // "md5_error" gives 2, while params[7] "0" leaves 0 whatever the case.
                if (params[7].equals("1")) {//需要下载备用资源，判断是哪种问题替换备用资源的
                    if (params[6].equals("md5_error")) {
                        erroe_status = 2;
                    } else if (params[6].equals("mp3_time_error")) {
                        erroe_status = 1;
                    } else {
                        erroe_status = 0;
                    }
                }
                MyLog.e("WXT", "类名===" + this.getClass().getSimpleName() + "===方法名===doInBackground: " + erroe_status);

                MyLog.e("WXT", "类名===" + this.getClass().getSimpleName() + "===方法名===doInBackground: " + params[6]);
                base64Str = CommonUtil.createSendInfo(mContext, new String[]{"42", AccentZSharedPreferences.getVersioncode(mContext) + "", "102", AccentZSharedPreferences.getMacAddress(mContext),
                        "23h2", "2fd1", "getExamUrlV6", params[0], params[1], params[2], params[3], params[4], erroe_status + "", "0"});
                if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                    serverUrl = "http://service.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
                }
                postdata.put("msg", base64Str);
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                Utils.Loge(getClass(), response);
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ExamUrl>() {
                                    }.getType();
                                    examUrl = gson.fromJson(
                                            CommonUtil.getRealJson(response), type);
                                    // md5_error and mp3_time_error retries flag the reply for the
                                    // backup; that flag is copied onto the new ExamInfo, and
                                    // goToDowning turns it into the backup URL.
                                    if (params[6].equals("md5_error") || params[6].equals("mp3_time_error")) {
                                        examUrl.isBackUp = 1;
                                    }
                                } catch (Exception e) {
                                    // -101 marks an unreadable reply, and -100 below marks a
                                    // request error; onPostExecute treats both like the server's
                                    // error statuses.
                                    if (examUrl == null) {
                                        examUrl = new ExamUrl();
                                        examUrl.status = "-101";
                                    }
                                }
                            }
                        }, 1);
            } catch (IOException e) {
                e.printStackTrace();
                if (examUrl == null) {
                    examUrl = new ExamUrl();
                    examUrl.status = "-100";
                }

                return examUrl;
            }
            return examUrl;
        }

        @Override
        protected void onPreExecute() {
            ShowDialogUtil.showProressNotCancel(MyHomeWorkDownloadActivity.this, "数据加载中..", false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ExamUrl examUrl) {
            super.onPostExecute(examUrl);

            ShowDialogUtil.closeProgress();

            // With no reply object at all the screen shows a generic failure and closes.
            if (null == examUrl) {
                Toast.makeText(mContext, "下载失败，请稍后重试...", Toast.LENGTH_SHORT).show();
                finish();
            } else if (examUrl.status.equals("2") || examUrl.status.equals("3") || examUrl.status.equals("4") || examUrl.status.equals("-100") || examUrl.status.equals("-101")) {
                Commutil.showTipiForTestDown(mContext, examUrl.status);
                finish();
            } else {
                // This field is created only here and is the ExamInfo that state 5 receives.
                if (examInfo == null) {
                    examInfo = new ExamInfo();
                }
                // Status "5", or any reply with a video URL, takes the video route through
                // VideoTransCodeTask unless the request was a backup retry, which ends in state 5.
                if (examUrl.status.equals("5") || !TextUtils.isEmpty(examUrl.examVideoUrl)) {
                    if (erroe_status != 1 && erroe_status != 2) {
                        ExamInfo bb = new ExamInfo();
                        bb.examUrl = (examUrl.examUrl);
                        bb.examVideoUrl = (examUrl.examVideoUrl);
                        bb.studentId = (AccentZSharedPreferences.getStuId(MyHomeWorkDownloadActivity.this.mContext));
                        bb.bookId = (needPcHomework.bookId);
                        bb.examId = (needPcHomework.examId);
                        bb.examUrlModle = examUrl;
                        bb.isBackUp = examUrl.isBackUp;
                        videoTranscode(bb);
                    } else {
                        showDialogDownTestHw(5, examInfo, needExam);
                    }

                } else if (examUrl.status.equals("8")) {
                    // Status "8" means the exam was withdrawn, so the screen closes.
                    Toast.makeText(mContext, "试卷已下架，请选择其他试卷完成", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Any other status is a downloadable package: the new ExamInfo carries the
                    // URLs and backup flag, and downloading is set to 1 while the transfer is
                    // pending.
                    if (erroe_status != 1 && erroe_status != 2) {
                        ExamInfo bb = new ExamInfo();
                        bb.examUrl = (examUrl.examUrl);
                        bb.downloading = 1;
                        bb.studentId = (AccentZSharedPreferences.getStuId(MyHomeWorkDownloadActivity.this.mContext));
                        bb.bookId = (needPcHomework.bookId);
                        bb.examId = (needPcHomework.examId);
                        bb.examUrlModle = examUrl;
                        bb.isBackUp = examUrl.isBackUp;
                        // After a verification failure, an open dialog means the state-4 button
                        // was pressed, so the download starts at once; otherwise state 4 is shown
                        // so the user can confirm first.
                        if (errrorCase.equals("flie_not_exit") || errrorCase.equals("md5_error") || errrorCase.equals("mp3_time_error")) {//校验失败的状态下，需要继续重下
                            if (dialog != null && dialog.isShowing()) {
                                goToDowning(bb, needExam);
                            } else {
                                showDialogDownTestHw(4, bb, needExam);
                            }

                        } else {
                            // A first download shows the state-0 prompt before anything is
                            // fetched.
                            showDialogDownTestHw(0, bb, needExam);
                        }

                    } else {//判断于备用资源失败
                        // A reply to a backup retry for md5_error or mp3_time_error means the
                        // backup also failed, so state 5 ends the flow.
                        showDialogDownTestHw(5, examInfo, needExam);
                    }
                }


            }
        }
    }

}
