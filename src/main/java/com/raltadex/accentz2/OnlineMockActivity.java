/*
 * Prepares a mock test or match before it starts. In mock mode it first asks the server for the
 * exam's status; in match mode it builds that status from the intent and goes straight to
 * download. The download path is: fetch the exam URL, optionally fetch and download a video,
 * download the zip, compare its MD5 with the server's, unzip and check the audio, then launch one
 * of two test screens. Server replies come back through onNetSuccess and onNetError keyed by tag,
 * and file transfers use xUtils callbacks. Shared fields carry state between callbacks, and every
 * failure swaps the loading panel for the alert panel.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.MockBean;
import com.raltadex.accentz2.kazeik.bean.MockStateBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.TestRecordActivity;
import com.raltadex.test.model.EventContent;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.test.model.ExamUrl;
import com.raltadex.test.model.Time;
import com.raltadex.test.util.XmlParseUtils;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.bean.MP4UrlBean;
import com.raltadex.ycode.utils.FileUtils;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.model.Exam;
import com.velranex.etesttool.ui.activity.TestPrepareActivity;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class OnlineMockActivity extends BaseActivity {

    @InjectView(R.id.right_view)
    ImageView iv_right;
    @InjectView(R.id.title_textView)
    TextView tv_title;

    @InjectView(R.id.vs_alert)
    RelativeLayout vsAlert;
    @InjectView(R.id.vs_alert_loading)
    LinearLayout vsAlertLoading;
    @InjectView(R.id.tv_alertTitle)
    TextView tv_alertTitle;
    @InjectView(R.id.tv_alertBody)
    TextView tv_alertBody;
    @InjectView(R.id.tv_alertMsg)
    TextView tv_alertMsg;
    @InjectView(R.id.reloadButton)
    Button reloadButton;
    @InjectView(R.id.tv_loadingTitle)
    TextView tv_lodingTitle;
    @InjectView(R.id.my_progress)
    ProgressBar pb_loading;

    /**
     * Read from the intent in initBundleData; true shows the exam title and queries status, false
     * takes the match path that builds stateBean locally.
     */
    boolean isMock = true;
    private ExamInfo examInfo = new ExamInfo();
    /**
     * Read without null checks by initWeight, preDownload and the launch code, so the "mock" extra
     * must be present.
     */
    MockBean.MockItemBean mockBean;
    /**
     * Either parsed from the getExamDefinedStatusV2 reply or built in preDownload; every later
     * request and path reads bookId and examId from it.
     */
    MockStateBean stateBean;
    /**
     * Becomes "1" after the first verification failure. While it is "1", onNetSuccess picks
     * examUrlBackup, and a second failure switches to the backup request and shows the closing
     * dialog.
     */
    String relowdCase = "0";
    /**
     * When 1, downloadfile sends erroe_status in the sixth body slot, and onNetSuccess stops
     * handling getExamUrlV6 replies.
     */
    int userdBackup = 0;
    /**
     * Set to 1 for audio failures and 2 for MD5 or unzip failures; it only reaches the server
     * while userdBackup is 1.
     */
    int erroe_status = 0;
    /**
     * Host for shuttle requests, used when shuttlekind is 2 or more and shuttleItem is present;
     * initBundleData may set it to null.
     */
    private String shuttleurl = "";
    private MatchStateBean shuttleItem;
    private int shuttlekind;
    /**
     * Non-null only while a transfer is live, because cancelDownload nulls it. The back button and
     * back key use it to choose between the exit confirmation and finishing at once.
     */
    HttpHandler<File> handler;
    /**
     * Stays -1 unless checkMd5 gets a status "0" reply; optInt gives 0 when that reply has no
     * examTime.
     */
    private int trueExamTime;
    DialogInterface.OnClickListener itemonclick;
    String md5;
    /**
     * Counts non-timeout zip download failures. A value of 1 means one retry is under way and
     * changes which message codes are chosen; above 1 it gives up and resets to 0.
     */
    public int needZipStream = 0;
    public int errorcode = 0;
    private EventContent mEventContent;
    private ExamContent mExamContent;


    /**
     * Sets the title by mode, then builds the dialog listener before preDownload, because failure
     * dialogs shown later pass itemonclick.
     */
    @Override
    public void initWeight() {
        // Looked up directly because the injector does not bind this view.
        TextView tvMatch = (TextView) findViewById(R.id.tv_tishi_match);
        if (isMock) {
            tv_title.setText(mockBean.examDefinedName);
            tvMatch.setVisibility(View.GONE);
        } else {
            tv_title.setText(getString(R.string.audition_match));
            tvMatch.setVisibility(View.VISIBLE);
        }
        itemonclick = new DialogInterface.OnClickListener() {   //点击确定后关闭界面
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        };
        preDownload();
    }


    private void preDownload() {
        // Mock mode only asks for status, and the reply in onNetSuccess decides whether a download
        // starts. Match mode sets up stateBean here first, because delet and downloadfile read it.
        if (isMock) {
            getMokcState();
        } else {
            stateBean = new MockStateBean();
            stateBean.examId = mockBean.id;
            stateBean.bookId = getIntent().getStringExtra("bookId");
            stateBean.homeworkId = getIntent().getStringExtra("homeworkId");
            // Clears any earlier files in this exam's folder before a new download.
            delet();
            vsAlert.setVisibility(View.GONE);
            vsAlertLoading.setVisibility(View.VISIBLE);
            pb_loading.setProgress(0);
            tv_lodingTitle.setText(mockBean.examDefinedName);
            tv_lodingTitle.setVisibility(View.INVISIBLE);
            // Case 0 shows the offline alert with iv_right as a retry, 1 asks before using mobile
            // data, and 2 downloads at once. Any other value leaves the loading panel without a
            // request.
            int netState = Commutil.getNetWorkState(this);
            switch (netState) {
                case 0:
                    iv_right.setVisibility(View.VISIBLE);
                    tv_alertTitle.setText("提示");
                    tv_alertBody.setText("网络异常请检查网络后重试");
                    vsAlert.setVisibility(View.VISIBLE);
                    vsAlertLoading.setVisibility(View.GONE);
                    ToastUtils.show(getApplicationContext(), "当前无网络，请检查网络后再试");
                    break;
                case 1:
                    showAlert("当前网络无wifi，继续下载可能会被运营商收取流量费用", false);
                    break;
                case 2:
                    downloadfile();
                    break;
            }
        }
    }

    //显示退出英语模考试的提示界面
    private void showExitAlert() {
        // Confirm cancels any transfer, deletes the exam folder contents through delet and
        // finishes; cancel only closes the dialog.
        final Dialog dialog = new Dialog(OnlineMockActivity.this, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("你即将离开考试，请确认。你可以在规定时间内稍后重新进入考试");
        ldms_btn.setText("确定");
        vip_btn.setText("取消");
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss is wrapped so that an exception from it cannot stop the cleanup that
                // follows.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
                cancelDownload();
                delet();
                finish();
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
            }
        });
        dialog.show();

    }

    //获取本次模考状态
    private void getMokcState() {
        // The body is domain, student id and exam definition id, in that order; the reply is
        // handled in onNetSuccess under the same tag.
        LinkedList<String> body = new LinkedList<String>();
        body.add(AccentZSharedPreferences.getDomain(this));
        body.add(AccentZSharedPreferences.getStuId(this));
        body.add(mockBean.id);
        requestGetNetData("getExamDefinedStatusV2", body);

    }

    //弹试卷下载提示
    private void showAlert(final String msg, boolean resubmit) {
        // resubmit only changes the start button's text. Start calls downloadfile, and cancel
        // stops any transfer and ends the activity.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText(msg);
        ldms_btn.setText("取消下载");
        vip_btn.setText(resubmit ? "重新下载" : "开始下载");
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
                cancelDownload();
                finish();
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                downloadfile();
            }
        });
        dialog.show();

    }

    //获取下载链接
    private void downloadfile() {
        // The body is domain, user id, "2", bookId, examId, error status and "1". In shuttle mode
        // the domain and user come from shuttleItem and the request goes to shuttleurl; otherwise
        // they come from preferences and go through requestGetNetData with 60. For example,
        // userdBackup 1 with erroe_status 2 puts "2" in the sixth slot.
        LinkedList<String> body = new LinkedList<String>();
        if (shuttlekind >= 2 && shuttleItem != null) {
            body.add(shuttleItem.newDomain);
            body.add(shuttleItem.newUserId + "");
        } else {
            body.add(AccentZSharedPreferences.getDomain(this));
            body.add(AccentZSharedPreferences.getStuId(this));
        }
        body.add("2");
        body.add(stateBean.bookId);
        body.add(stateBean.examId);
        if (userdBackup == 1) {
            body.add(erroe_status + "");
        } else {
            body.add("0");
        }
        body.add("1");
        if (shuttlekind >= 2 && shuttleItem != null) {
            requestHttp("getExamUrlV6", body, shuttleurl, shuttleItem.newDomain);
        } else {
            requestGetNetData("getExamUrlV6", body, 60);
        }
    }

    private void initMsg() {
        // Maps a non-zero status to alert text: 11 not started yet (shows the time window), 12
        // ended, 13 attempts used up, 14 one mock per day. Any other code leaves the old text in
        // place.
        switch (stateBean.status) {
            case 11:
                tv_alertTitle.setText("考试尚未开始");
                tv_alertBody.setText("模考开始时间" + mockBean.startTime + "\n" + "模考结束时间" + mockBean.endtime);
                tv_alertMsg.setVisibility(View.VISIBLE);
                tv_alertMsg.setText("请在规定时间内参加考试");
                break;
            case 12:
                tv_alertTitle.setText("模考已结束：");
                tv_alertBody.setText("模考开始时间" + mockBean.startTime + "\n" + "模考结束时间" + mockBean.endtime);
                break;
            case 13:
                tv_alertTitle.setText("提示:");
                tv_alertBody.setText("考试次数已用完！");
                break;
            case 14:
                tv_alertTitle.setText("提示：");
                tv_alertBody.setText("今天只能参加一次模考，请明天再来参加！");
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initBundleData() {
        // Each extra is read once here; shuttleItem and shuttleurl may end up null and are checked
        // before use.
        mockBean = (MockBean.MockItemBean) getIntent().getSerializableExtra("mock");
        shuttleItem = (MatchStateBean) getIntent().getSerializableExtra("shuttleItem");
        isMock = getIntent().getBooleanExtra("isMock", true);
        shuttlekind = getIntent().getIntExtra("shuttlekind", 0);
        shuttleurl = getIntent().getStringExtra("shuttleurl");

    }

    public void delet() {
        // The path must match the one built in onNetSuccess so that the same exam folder is
        // cleared. For example, when isEktExam is not "1", student s, book b1 and exam e9 give
        // <external storage>/…/s/b1/e9/.
        String filePath = "";
        if ("1".equals(stateBean.isEktExam)) {
            filePath = Constants.DIR_DOWNLOAD_EXAM + AccentZSharedPreferences.getDomain(this)
                    + "/" + UserSharedPreferencesUtils.getUserId() + "/" + stateBean.bookId
                    + "/" + stateBean.examId + "/";
        } else {
            filePath = Environment.getExternalStorageDirectory() + "/velranex/exam/" + AccentZSharedPreferences.getStuId(this)
                    + "/" + stateBean.bookId + "/" + stateBean.examId + "/";
        }
        File file = new File(filePath);
        // Does nothing when the folder is absent, as it is on a first download.
        if (file.exists()) {
            FileOperateUtils.deleteFolderExcept2(file);
        }
    }

    @OnClick({R.id.back_imgView, R.id.reloadButton, R.id.right_view})
    public void onClick(View view) {
        // right_view and reloadButton both restart from preDownload. The reload button then hides
        // itself, so it appears again only when a failure path shows it.
        switch (view.getId()) {
            case R.id.back_imgView:
                // A non-null handler means a transfer is live, so the user confirms before it is
                // discarded.
                if (handler != null) {
                    showExitAlert();
                } else {
                    finish();
                }
                break;
            case R.id.right_view:
            case R.id.reloadButton:
                preDownload();
                reloadButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back image: confirm only while a transfer is live.
        if (handler != null) {
            showExitAlert();
        } else {
            finish();
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_other_index);
    }

    @Override
    public void onNetSuccess(String tag, String result) {

        // The URL reply is processed only while userdBackup is 0.
        if (tag.equals("getExamUrlV6") && userdBackup == 0) {
            ExamUrl examUrl = Commutil.useJsonReader(result, ExamUrl.class);
            // A null result means the reply could not be parsed into ExamUrl.
            if (examUrl == null) {
                onFailMsg("获取数据失败");
            } else if ("0".equals(examUrl.status) && examUrl.examUrl != null && examUrl.examUrl.length() > 0) {

                // Status "0" with a non-empty URL: the zip is saved as <examId>.zip inside the
                // exam folder, so exam 77 becomes 77.zip.
                String examName = stateBean.examId + ".zip";
                String filePath = "";
                if ("1".equals(stateBean.isEktExam)) {
                    filePath = Constants.DIR_DOWNLOAD_EXAM + AccentZSharedPreferences.getDomain(this)
                            + "/" + UserSharedPreferencesUtils.getUserId() + "/" + stateBean.bookId
                            + "/" + stateBean.examId + "/";
                } else {
                    filePath = Environment.getExternalStorageDirectory() + "/velranex/exam/" + AccentZSharedPreferences.getStuId(this)
                            + "/" + stateBean.bookId + "/" + stateBean.examId + "/";
                }
                String localPath = filePath + examName;
                MyLog.i("xBaseActivity", "保存试卷包路径:" + localPath);

                // examDir and examName are kept on the shared examInfo, because later steps
                // rebuild the zip path from them.
                examInfo.examDir = filePath;
                examInfo.examName = examName;
                File file = new File(localPath);
                // A zip already at that path is removed, so the download does not mix with an
                // older file.
                if (file.exists()) {
                    FileUtils.deleteFileSafely(file);
                }
                examInfo.examUrl = examUrl.examUrl;
                // After one failed verification, the backup URL replaces the main one.
                if (relowdCase.equals("1")) {
                    examInfo.examUrl = examUrl.examUrlBackup;
                }
                MyLog.i("试卷包下载链接：", examInfo.examUrl);
                iv_right.setVisibility(View.GONE);
                // With a video URL, the MP4 address is looked up and the video downloaded first;
                // that download's success then starts the zip. Without one, only the zip is
                // downloaded.
                if (!TextUtils.isEmpty(examUrl.examVideoUrl)) {
                    getMP4Url(examUrl.examVideoUrl);
                } else {
                    downloadOnlyfile(examInfo);
                }


            } else {
                // Status "5" means a video exam not supported on the phone, codes 2, 3, 4 and 8
                // get text from Commutil, and anything else gets a generic failure.
                if ("5".equals(examUrl.status)) {
                    onFailMsg("手机暂不支持视频试卷，请在电脑上完成。");
                } else if (examUrl.status.equals("2") || examUrl.status.equals("3") || examUrl.status.equals("4") || examUrl.status.equals("8")) {
                    onFailMsg(Commutil.showTipMsg(this, examUrl.status));
                } else {
                    onFailMsg("获取下载地址失败！请检查网络后重试。");
                }
            }
        } else if (tag.equals("getExamDefinedStatusV2")) {
            // Parse errors are swallowed. On first load stateBean is still null, so the null check
            // below catches both a failed parse and an empty result.
            try {
                stateBean = gson.fromJson(result, MockStateBean.class);
            } catch (Exception e) {

            }
            if (stateBean == null) {
                ToastUtils.show(getApplicationContext(), "数据解析有点异常，请稍后重试~");
            } else {
                // Status 0 means the exam can be taken now. Any other code shows the alert filled
                // in by initMsg.
                switch (stateBean.status) {
                    case 0:
                        delet();
                        vsAlert.setVisibility(View.GONE);
                        vsAlertLoading.setVisibility(View.VISIBLE);
                        tv_lodingTitle.setText(mockBean.examDefinedName);
                        // Only network state 1 (ask first) and 2 (download now) continue; other
                        // values leave the loading panel with no request.
                        int netState = Commutil.getNetWorkState(this);
                        switch (netState) {
                            case 1:
                                showAlert("当前网络无wifi，继续下载可能会被运营商收取流量费用", false);
                                break;
                            case 2:
                                downloadfile();
                                break;
                        }
                        break;
                    default:
                        vsAlert.setVisibility(View.VISIBLE);
                        vsAlertLoading.setVisibility(View.GONE);
                        initMsg();
                        break;
                }
            }
        } else if ("changeFstingVideoMp4".equals(tag)) {
            // The reply holds the MP4 address for the video. Status "0" stores it on examInfo and
            // starts the video download, which then chains to the zip.
            try {
                MP4UrlBean mp4UrlBean = gson.fromJson(result, MP4UrlBean.class);
                if (mp4UrlBean != null && "0".equals(mp4UrlBean.getStatus())) {
                    examInfo.examVideoUrl = mp4UrlBean.getVideoUrl();
                    downVideoFile(examInfo);
                } else {
                    showErrorView("获取视频下载地址失败！");
                }
            } catch (Exception e) {
                e.printStackTrace();
                showErrorView("获取视频下载地址异常！");
            }

        }
    }

    private void downloadOnlyfile(final ExamInfo examInfo) {
        MyLog.e("WXT", "类名===OnlineMockActivity===方法名===downloadOnlyfile: ==正真链接==" + examInfo.examUrl);

        // Saves to examDir + examName with resume and rename both off; the returned handler lets
        // back and exit cancel the transfer.
        HttpUtils utils = new HttpUtils();
        handler = utils.download(examInfo.examUrl, examInfo.examDir + examInfo.examName, false, false, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.e("WXT", "类名===OnlineMockActivity===方法名===onFailure: " + e.getMessage());
                MyLog.e("WXT", "类名===OnlineMockActivity===方法名===onFailure: " + e.getExceptionCode());
                String tsMsg = "";
                // Timeout, HTTP 500 or 408, or no network shows message code 118 if this was the
                // retry and 108 otherwise, with no further retry.
                if (e.getMessage().contains("SocketTimeoutException") || e.getExceptionCode() == 500 || e.getExceptionCode() == 408 || NetworkUtils.getNetWorkState(OnlineMockActivity.this) < 0) {//连接超时
                    if (needZipStream == 1) {
                        //第二次下载
                        tsMsg = Commutil.getTsMsgForTest(2, OnlineMockActivity.this, "118");
                    } else {
                        tsMsg = Commutil.getTsMsgForTest(2, OnlineMockActivity.this, "108");
                    }
                } else {
                    // Other failures: the first reports errorcode through Commutil and retries the
                    // same URL at once; the second shows code 113 and resets the counter. For
                    // example, a 404 sets needZipStream to 1 and retries; another 404 makes it 2,
                    // so it drops to 0 and 113 is shown.
                    needZipStream++;
                    errorcode = e.getExceptionCode();
                    if (needZipStream == 1) {
                        if (shuttlekind >= 2 && shuttleItem != null) {
                            Commutil.getDownLoadUrlForShuttle(stateBean.examId, OnlineMockActivity.this, "2", stateBean.bookId, errorcode + "", "1", "http://" + shuttleurl + "webinterface/webcall.action", shuttleItem.newDomain, shuttleItem.newUserId + "");
                        } else {
                            Commutil.getDownLoadUrl(stateBean.examId, OnlineMockActivity.this, "2", stateBean.bookId, errorcode + "", "1");
                        }
                        downloadOnlyfile(examInfo);
                        // Returning here skips the alert, so the loading panel stays up during the
                        // retry.
                        return;
                    } else if (needZipStream > 1) {
                        needZipStream = 0;
                        tsMsg = Commutil.getTsMsgForTest(1, OnlineMockActivity.this, "113");
                    }
                }
                iv_right.setVisibility(View.VISIBLE);
                cancelDownload();
                tv_alertTitle.setText("提示");
                tv_alertBody.setText(tsMsg);
                vsAlert.setVisibility(View.VISIBLE);
                vsAlertLoading.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // handler is cleared first, so back no longer asks for confirmation once the file
                // is on disk.
                cancelDownload();

                MyLog.e("WXT", "类名===OnlineMockActivity===方法名===onSuccess: " + responseInfo.statusCode);
                // On the retry, Commutil.getHeadXutlis can reject the response from its headers
                // with code 113 before any MD5 check.
                if (needZipStream == 1 && Commutil.getHeadXutlis(responseInfo)) {
                    tv_alertTitle.setText("提示");
                    tv_alertBody.setText(Commutil.getTsMsgForTest(1, OnlineMockActivity.this, "113"));
                    vsAlert.setVisibility(View.VISIBLE);
                    vsAlertLoading.setVisibility(View.GONE);
                } else {
                    examInfo.examId = stateBean.examId;
                    checkMd5(examInfo);
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Skipping total 0 avoids dividing by zero. The percent is computed in long before
                // the cast, so 3 MB of 12 MB gives 25.
                if (total != 0) {
                    pb_loading.setProgress((int) ((100 * current) / total));
                }
            }
        });
    }


    /**
     * 校验试卷包的md5值
     *
     * @param examInfo
     */
    protected void checkMd5(final ExamInfo examInfo) {
        // Asks the server for the expected MD5 and exam time, then compares them with the local
        // zip. A match, a missing local file, or a non-"0" status all go on to GoTestMock; only a
        // mismatch stops.
        trueExamTime = -1;
        String domain = "";
        // The domain stays empty unless shuttle mode applies.
        if (shuttleItem != null && shuttlekind >= 2) {
            domain = shuttleItem.newDomain;
        }
        md5 = "";
        // createSendInfo builds the msg query value from these pairs and the domain; the last pair
        // names the getExamMD5V2 call and carries the exam id.
        String base64Str1 = CommonUtil.createSendInfo(this, new String[]{
                        "42", String.valueOf(AccentZSharedPreferences.getVersioncode(this)),
                        "102", AccentZSharedPreferences.getMacAddress(this),
                        "23h2", "2fd1",
                        "getExamMD5V2", examInfo.examId}, domain
        );
        String url;
        if (shuttlekind >= 2 && shuttleItem != null) {
            url = "http://" + shuttleurl + "/webinterface/webcall.action";
        } else {
            // The stored school URL is joined without a separator, so it must end with a slash.
            if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
                url = "http://www.school-service.example/webinterface/webcall.action";
            } else {
                url = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action";

            }
        }
        url = url + "?" + "msg=" + base64Str1;
        MyLog.e("WXT", "类名===OnlineMockActivity===方法名===checkMd5: ==" + url);
        // 8000 goes to the constructor, and both cache expiries are set to 0, so this GET is never
        // answered from cache.
        final HttpUtils httpUtils = new HttpUtils(8000);
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0); //不设置缓存
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                ShowDialogUtil.closeProgress();
                showErrorView("网络异常,请检查网络后重试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {
                        md5 = jsonObject.getString("MD5");
                        // Both digests are upper-cased, so hex case cannot cause a mismatch.
                        md5 = md5.toUpperCase();
                        trueExamTime = jsonObject.optInt("examTime");
                        MyLog.i("TAG_MD5", "从服务器获取的试卷包md5值 = " + md5);
                        String examZipPath = examInfo.examDir + examInfo.examName;
                        MyLog.i("TAG_MD5", "SD卡中试卷包的路径 = " + examZipPath);

                        File examZipFile = new File(examZipPath);
                        if (examZipFile.exists()) {

                            String examZipFileMD5 = Commutil.getFileMD5String(examZipFile);
                            examZipFileMD5 = examZipFileMD5.toUpperCase();
                            MyLog.i("TAG_MD5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);
                            if (md5.equals(examZipFileMD5)) {
                                //开始考试
                                GoTestMock(examInfo);
                            } else {
                                // The first mismatch shows reload and sets relowdCase to "1". A
                                // second mismatch also sets erroe_status to 2, asks for a new URL
                                // with userdBackup 1, and shows a dialog that finishes the
                                // activity on confirm.
                                String errorstatu = Commutil.getTestDownErrocode(OnlineMockActivity.this, "md5_error", needZipStream);
                                String tsMsg = String.format(getResources().getString(R.string.test_download_md5_error), errorstatu);
                                iv_right.setVisibility(View.VISIBLE);
                                tv_alertTitle.setText("提示");
                                tv_alertBody.setText(tsMsg);
                                reloadButton.setVisibility(View.VISIBLE);
                                vsAlert.setVisibility(View.VISIBLE);
                                vsAlertLoading.setVisibility(View.GONE);
                                if (relowdCase.equals("1")) {
                                    userdBackup = 1;
                                    erroe_status = 2;
                                    downloadfile();
                                    MyDialogUtils.showOneBtnDialog(OnlineMockActivity.this, "试卷包异常，请稍等几分钟后下载重试", itemonclick, true);
                                }
                                relowdCase = "1";
                                return;
                            }


                        } else {
                            // A missing zip still goes on; GoTestMock's unzip check then reports
                            // the failure.
                            GoTestMock(examInfo);
                        }
                    } else {
                        //服务器不校验，不判错；
                        GoTestMock(examInfo);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the loading panel stays.
                    e.printStackTrace();

                }
                // closeProgress runs after both the success path and a caught exception.
                ShowDialogUtil.closeProgress();
            }
        });
    }

    private void GoTestMock(ExamInfo myExamInfo) {
        // isEktExam "1" hands off to checkEktExam. Otherwise the zip is unzipped in place,
        // recorded locally, parsed, checked for audio or video, and TestRecordActivity is started.
        if ("1".equals(stateBean.isEktExam)) {
            // Every caller here passes the examInfo field, so this is the same object as
            // myExamInfo.
            checkEktExam(examInfo);
        } else {

            int isSuss = ZipUtils.unzip(myExamInfo.examDir + myExamInfo.examName, myExamInfo.examDir);
            // Both conditions are required: unzip must return 0 and the file must still be a zip.
            if (isSuss == 0 && ZipUtils.isZip(myExamInfo.examDir + myExamInfo.examName)) {
                // A new record marks the exam downloaded (1) and not downloading (0) for the local
                // database.
                ExamInfo examInfo = new ExamInfo();
                examInfo.examUrl = myExamInfo.examUrl;
                examInfo.examDir = myExamInfo.examDir;
                examInfo.examName = myExamInfo.examName;
                examInfo.studentId = AccentZSharedPreferences.getStuId(this);
                examInfo.bookId = stateBean.bookId;
                examInfo.examId = stateBean.examId;
                examInfo.examVideoUrl = myExamInfo.examVideoUrl;
                examInfo.downloading = 0;
                examInfo.downloaded = 1;
                updateLocalExamInfo(examInfo);

                try {
                    Intent speak = new Intent(this, TestRecordActivity.class);
                    mExamContent = XmlParseUtils.parseExam(examInfo.examDir + "exam.xml");
                    mEventContent = XmlParseUtils.parseEvent(examInfo.examDir + "event.xml");
                    mExamContent.examDir = examInfo.examDir;
                    mExamContent.homeWorkId = stateBean.homeworkId;
                    mExamContent.examTime = trueExamTime;
                    // Without video, the audio is checked. mp3Size is the expected byte length of
                    // 0.mp3; a value that is not a number leaves lengthSver at 0.
                    if (TextUtils.isEmpty(examInfo.examVideoUrl)) {
                        long lengthloal = new File(examInfo.examDir + "0.mp3").length();
                        long lengthSver = 0;
                        try {
                            if (!mExamContent.mp3Size.equals("")) {
                                lengthSver = Long.parseLong(mExamContent.mp3Size);
                            }
                        } catch (Exception e) {

                        }

                        // An empty mp3Size falls back to duration checks. For example, 95000 ms
                        // rounds up to 95 s. If maxEventTime is 120, the audio is short and passes
                        // only when examTime is positive and at least 120. If 95 is at least
                        // maxEventTime, examTime becomes -1.
                        if (mExamContent.mp3Size.equals("")) {
                            long biaoEventTime = getBiaoEventTime();
                            long duration = Commutil.checkMp3(examInfo.examDir + "0.mp3");
                            // Both must be positive; getBiaoEventTime returns 0 on any parse
                            // failure.
                            if (duration > 0 && biaoEventTime > 0) {
                                if ((int) Math.ceil(duration / 1000f) < mEventContent.maxEventTime) {
                                    if (mExamContent.examTime > 0 && mExamContent.examTime >= mEventContent.maxEventTime) {
                                        //不做操作
                                    } else {
                                        onMp3Error();
                                        return;
                                    }
                                } else {
                                    mExamContent.examTime = -1;
                                }
                            } else {
                                onMp3Error();
                                return;
                            }
                        } else if (lengthloal != lengthSver) {
                            iv_right.setVisibility(View.VISIBLE);
                            tv_alertTitle.setText("提示");
                            String tsmsg = "";
                            if (needZipStream == 1) {
                                tsmsg = Commutil.getTsMsgForTest(3, OnlineMockActivity.this, "116");
                            } else {
                                tsmsg = Commutil.getTsMsgForTest(3, OnlineMockActivity.this, "106");

                            }
                            tv_alertBody.setText(tsmsg);
                            reloadButton.setVisibility(View.VISIBLE);
                            vsAlert.setVisibility(View.VISIBLE);
                            vsAlertLoading.setVisibility(View.GONE);
                            if (relowdCase.equals("1")) {
                                userdBackup = 1;
                                erroe_status = 1;
                                downloadfile();
                                MyDialogUtils.showOneBtnDialog(OnlineMockActivity.this, "试卷包异常，请稍等几分钟后下载重试", itemonclick, true);
                            }
                            relowdCase = "1";
                            return;
                        }
                    } else {
                        String dir = examInfo.examDir + "video/";
                        // substring from lastIndexOf("/") keeps the slash; downVideoFile builds
                        // the name the same way, so both paths agree.
                        String filename = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
                        // A missing video file starts preDownload again.
                        if (!new File(dir + filename).exists()) {
                            preDownload();
                        }
                        String videoPath = dir + filename;
                        speak.putExtra("videoPath", videoPath);
                        mExamContent.examId = examInfo.examId;
                        mExamContent.examName = mockBean.examDefinedName;
                    }
                    // The test screen gets both parsed contents, the title, scoreId, and the mode
                    // flag inverted as isMatch.
                    speak.putExtra("type_exam_content", mExamContent);
                    speak.putExtra("type_event_content", mEventContent);
                    speak.putExtra("exam_book_content", mockBean.examDefinedName);
                    speak.putExtra("scoreId", stateBean.scoreId);
                    MyLog.e("WXT", "类名===OnlineMockActivity===方法名===GoTestMock: " + stateBean.scoreId);
                    speak.putExtra("mockTitle", isMock ? mockBean.examDefinedName : getString(R.string.audition_match));
                    speak.putExtra("isMatch", !isMock);
                    // The shuttle extras are added only when present.
                    if (shuttleItem != null) {
                        speak.putExtra("shuttleItem", shuttleItem);
                    }
                    if (shuttleurl != null) {
                        speak.putExtra("shuttleurl", shuttleurl);
                    }
                    speak.putExtra("shuttlekind", shuttlekind);

                    startActivity(speak);
                    // finish keeps the user from returning to this loading screen from the test.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // An unzip failure shows reload and uses erroe_status 2 on the second strike.
                iv_right.setVisibility(View.VISIBLE);
                tv_alertTitle.setText("提示");
                tv_alertBody.setText("试卷包解压出错，请重新下载。");
                reloadButton.setVisibility(View.VISIBLE);
                vsAlert.setVisibility(View.VISIBLE);
                vsAlertLoading.setVisibility(View.GONE);
                if (relowdCase.equals("1")) {
                    userdBackup = 1;
                    erroe_status = 2;
                    downloadfile();
                    MyDialogUtils.showOneBtnDialog(OnlineMockActivity.this, "试卷包异常，请稍等几分钟后下载重试", itemonclick, true);
                }
                relowdCase = "1";
            }
        }
    }


    /**
     * 校验英语模考艾课通试卷
     *
     * @param examInfo
     */
    public void checkEktExam(ExamInfo examInfo) {
        // Builds an Exam from examInfo and stateBean, unzips and parses it, checks the audio size
        // only when mp3Size is given, and starts TestPrepareActivity.
        Exam exam = new Exam();
        exam.examId = examInfo.examId;
        exam.examName = examInfo.examName;
        exam.bookName = mockBean.examDefinedName;
        exam.homeWorkId = stateBean.homeworkId;
        exam.bookId = stateBean.bookId;
        exam.examVideoUrl = examInfo.examVideoUrl;
        exam.examDir = examInfo.examDir;
        // Rebuilt as examDir + examId + ".zip", which matches examName from onNetSuccess.
        exam.zipPath = exam.examDir + exam.examId + ".zip";
        exam.isBackUp = examInfo.isBackUp;
        exam.specilType = stateBean.spType;
        //解压试卷
        boolean isUnZipScuccess = unZipExam(exam);
        // Unzip and parse failures delete the zip and show a toast without changing the panels.
        if (!isUnZipScuccess) {
            checkFailKind = 2;
            checkExamFail(exam);
            return;
        }
        //解析试卷
        boolean isParseSuccesss = parseEktExam(exam);
        if (!isParseSuccesss) {
            checkFailKind = 1;
            checkExamFail(exam);
            return;
        }
        // Without an mp3Size no audio check is made, unlike GoTestMock's duration fallback.
        if (!exam.examContent.mp3Size.equals("")) {
            long lengthloal = new File(exam.examDir + "0.mp3").length();
            long lengthSver = 0;
            try {
                if (!exam.examContent.mp3Size.equals("")) {
                    lengthSver = Long.parseLong(exam.examContent.mp3Size);
                }
            } catch (Exception e) {
            }
            if (lengthloal != lengthSver) {
                iv_right.setVisibility(View.VISIBLE);
                tv_alertTitle.setText("提示");
                String tsmsg = "";
                if (needZipStream == 1) {
                    tsmsg = Commutil.getTsMsgForTest(3, OnlineMockActivity.this, "116");
                } else {
                    tsmsg = Commutil.getTsMsgForTest(3, OnlineMockActivity.this, "106");

                }
                tv_alertBody.setText(tsmsg);
                reloadButton.setVisibility(View.VISIBLE);
                vsAlert.setVisibility(View.VISIBLE);
                vsAlertLoading.setVisibility(View.GONE);
                if (relowdCase.equals("1")) {
                    userdBackup = 1;
                    erroe_status = 1;
                    downloadfile();
                    MyDialogUtils.showOneBtnDialog(OnlineMockActivity.this, "试卷包异常，请稍等几分钟后下载重试", itemonclick, true);
                }
                relowdCase = "1";
                return;
            }
        }
        // Flags: speed 100, not practice, mock, plus the special type and scoreId from stateBean.
        Intent intent = new Intent(this, TestPrepareActivity.class);
        intent.putExtra("intent_exam", exam);
        intent.putExtra("intent_exam_speed", 100);
        intent.putExtra("intent_special_type", stateBean.spType);
        intent.putExtra("intent_exam_isnot_practice", true);
        intent.putExtra("intent_exam_is_mock", true);
        intent.putExtra("scoreId", stateBean.scoreId);
        startActivity(intent);
        finish();
    }

    /**
     * 解压试卷包
     *
     * @param exam
     * @return true: 解压成功
     * false: 解压失败
     */
    private boolean unZipExam(Exam exam) {
        // Returns true only for unzip result 0; an exception counts as failure.
        boolean isScuccess = false;
        try {
            int unzip = ZipUtils.unzip(exam.zipPath, exam.examDir);
            if (unzip == 0) {
                isScuccess = true;
            } else {
                isScuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isScuccess = false;
        }
        return isScuccess;
    }

    /**
     * Set just before checkExamFail: 1 means the parse failed; any other value, such as 2 for
     * unzip, gives the "invalid" message.
     */
    private int checkFailKind;

    /**
     * 试卷异常的几种情况
     *
     * @param exam
     */
    private void checkExamFail(Exam exam) {
        // Deleting the zip makes the next download start from scratch.
        File file = new File(exam.zipPath);
        if (file.exists()) {
            file.delete();
        }
        String info;
        if (checkFailKind == 1) {
            info = "试卷包被损坏，请重新下载";
        } else {
            info = "试卷无效，请重新下载";
        }
        ToastUtils.show(this, info);
    }

    private boolean parseEktExam(Exam exam) {
        boolean isSuccess = true;
        try {
        	// Fully qualified so the parser from the other package is used instead of the imported
        	// one.
        	exam.examContent = com.velranex.etesttool.util.XmlParseUtils.parseExam(exam.examDir + "exam.xml");
            exam.eventContent = com.velranex.etesttool.util.XmlParseUtils.parseEvent(exam.examDir + "event.xml");
            // A null from either parser counts as failure; on success the folder and homework id
            // are copied into examContent.
            if (exam.examContent == null || exam.eventContent == null) {
                isSuccess = false;
            } else {
                exam.examContent.examDir = exam.examDir;
                exam.examContent.homeWorkId = exam.homeWorkId;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    //试卷包异常的一些处理
    private void onMp3Error() {
        // Audio failure: code 117 on the retry and 107 otherwise, with erroe_status 1 on the
        // second strike.
        iv_right.setVisibility(View.VISIBLE);
        tv_alertTitle.setText("提示");
        String tsmsg = "";
        if (needZipStream == 1) {
            tsmsg = Commutil.getTsMsgForTest(3, OnlineMockActivity.this, "117");
        } else {
            tsmsg = Commutil.getTsMsgForTest(3, OnlineMockActivity.this, "107");

        }
        tv_alertBody.setText(tsmsg);
        reloadButton.setVisibility(View.VISIBLE);
        vsAlert.setVisibility(View.VISIBLE);
        vsAlertLoading.setVisibility(View.GONE);
        if (relowdCase.equals("1")) {
            userdBackup = 1;
            erroe_status = 1;
            downloadfile();
            Toast.makeText(getApplicationContext(), "音频文件被损坏，请重新下载", Toast.LENGTH_LONG
            ).show();
            MyDialogUtils.showOneBtnDialog(OnlineMockActivity.this, "试卷包异常，请稍等几分钟后下载重试", itemonclick, true);
        }
        relowdCase = "1";
    }

    /**
     * Filled by getBiaoEventTime with group index mapped to group id, in exam.xml order.
     */
    private HashMap<Integer, String> groupPostion = new HashMap<>();
    /**
     * Collects non-type-3 events across all groups.
     */
    private ArrayList<Time> allEvents = new ArrayList<>();

    /**
     * Sorts each group's times by numeric start, gathers non-type-3 events in group order, and
     * returns the last one's start times 100. For example, a last start of "950" gives 95000. Any
     * exception, such as no events or a start that is not a number, returns 0.
     */
    private long getBiaoEventTime() {
        long longer = 0;
        try {
            for (int i = 0; i < mExamContent.group.size(); i++) {
                String id = mExamContent.group.get(i).id;
                List<Time> list = mEventContent.times.get(id);
                Comparator<Time> compare = new Comparator<Time>() {
                    @Override
                    public int compare(Time first, Time second) {
                        // An empty start on either side compares as -1.
                        int i = -1;
                        if (!TextUtils.isEmpty(first.start) && !TextUtils.isEmpty(second.start)) {
                            if (first.start.equals(second.start)) {
                                i = 0;
                            } else if (Integer.valueOf(first.start) > Integer.valueOf(second.start)) {
                                i = 1;
                            }
                        }
                        return i;
                    }
                };
                if (list != null && !list.isEmpty()) {
                    Collections.sort(list, compare);
                }
                groupPostion.put(i, id);
            }
            for (int i = 0; i < groupPostion.size(); i++) {
                List<Time> list = mEventContent.times.get(groupPostion.get(i));
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < list.size(); j++) {
                    if (!"3".equals(list.get(j).eventType)) {
                        allEvents.add(list.get(j));
                    }
                }
            }
            String start = allEvents.get(allEvents.size() - 1).start;
            longer = Long.parseLong(start) * 100;
        } catch (Exception e) {
            MyLog.e("WXT", "类名===OnlineMockActivity===方法名===getBiaoEventTime: " + e.getMessage());
        }
        return longer;
    }


    private void cancelDownload() {
        // The handler is nulled after cancel, so handler != null keeps meaning a transfer is live.
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
    }

    private void updateLocalExamInfo(ExamInfo examInfo) {

        // Updates the record if student, book and exam id already exist, and inserts it otherwise.
        boolean b = ExamInfoManage.get(this).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(this), stateBean.bookId, stateBean.examId);
        if (b) { //说明已存在
            ExamInfoManage.get(this).mDatabaseHelper.updateExamInfo(AccentZSharedPreferences.getStuId(this), stateBean.bookId, stateBean.examId, examInfo);
        } else { //说明不存在
            ExamInfoManage.get(this).mDatabaseHelper.insertExamInfo(examInfo);
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String detail) {
        String msg = "网络异常,请检查网络后重试";
        // For getExamUrlV6, a timeout, 500, 408 or no network gets code 101; every other case gets
        // the generic network message.
        if (tag.equals("getExamUrlV6")) {
            if (error.getMessage().contains("SocketTimeoutException") || error.getExceptionCode() == 500 || error.getExceptionCode() == 408 || NetworkUtils.getNetWorkState(this) < 0) {
                msg = Commutil.getTsMsgForTest(2, OnlineMockActivity.this, "101");
                onFailMsg(msg);
            } else {
                onFailMsg(msg);
            }
        } else {
            onFailMsg(msg);
        }

    }

    private void onFailMsg(String msg) {
        // Unlike showErrorView it leaves reloadButton hidden; iv_right is the retry control here.
        iv_right.setVisibility(View.VISIBLE);
        tv_alertTitle.setText("提示");
        vsAlert.setVisibility(View.VISIBLE);
        vsAlertLoading.setVisibility(View.GONE);
        tv_alertBody.setText(msg);
    }

    private boolean checkMp3(String filePath, long biaoztime) {
        // True when 0.mp3 in filePath lasts at least biaoztime.
        long dur = Commutil.checkMp3(filePath + "0.mp3");
        if (dur >= biaoztime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same as onFailMsg but also shows reloadButton.
     */
    private void showErrorView(String errorMsg) {
        iv_right.setVisibility(View.VISIBLE);
        tv_alertTitle.setText("提示");
        tv_alertBody.setText(errorMsg);
        reloadButton.setVisibility(View.VISIBLE);
        vsAlert.setVisibility(View.VISIBLE);
        vsAlertLoading.setVisibility(View.GONE);
    }

    private void getMP4Url(String flvUrl) {
        // With no network it shows a toast and stops, and the loading panel stays.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, this.getString(R.string.net_close));
        } else {
            LinkedList<String> lis = new LinkedList<>();
            lis.add(flvUrl);
            requestGetNetData("changeFstingVideoMp4", lis);
        }
    }

    private void downVideoFile(final ExamInfo examInfo) {
        // Saved under examDir/video/, the same path GoTestMock checks for before launch.
        String videoName = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
        String videoLocalFile = examInfo.examDir + "video/" + videoName;
        HttpUtils http = new HttpUtils();
        handler = http.download(examInfo.examVideoUrl, videoLocalFile, false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                if (total != 0) {
                    pb_loading.setProgress((int) ((100 * current) / total));
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                //视频下载了后要下载试卷包
                downloadOnlyfile(examInfo);
                // Progress goes back to 0 so the bar restarts for the zip.
                pb_loading.setProgress(0);
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                Utils.Loge(this.getClass(), "HttpException:" + e.getMessage() + ",msg" + msg);
                pb_loading.setProgress(0);
                iv_right.setVisibility(View.VISIBLE);
                cancelDownload();
                tv_alertTitle.setText("提示");
                tv_alertBody.setText("视频下载失败");
                vsAlert.setVisibility(View.VISIBLE);
                vsAlertLoading.setVisibility(View.GONE);
            }
        });
    }

}
