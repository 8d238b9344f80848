package com.raltadex.accentz2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.BlackHomeAllAdapter;
import com.raltadex.accentz2.adapter.BlackHomeWorkAdapter;
import com.raltadex.accentz2.adapter.MyAdapter;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.accentz2.model.BlackBoradActModel;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.LatestBook;
import com.raltadex.accentz2.model.LatestHomeWorkInfo;
import com.raltadex.accentz2.model.LatestInfo;
import com.raltadex.accentz2.model.LatestLesson;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.model.PicWorkVedieoMode;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.task.GetDataTimeTask;
import com.raltadex.accentz2.task.GetPayuserTask;
import com.raltadex.accentz2.task.ReadPushMessageTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AnswerCardUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.UploadImagesPopupWindow;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.ekt.model.EtestInfo;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.velranex.TTApplication;
import com.raltadex.velranex.view.MyHeadList;
import com.raltadex.pps.util.GlideUtils;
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
import com.raltadex.test.model.PicWork;
import com.raltadex.test.util.XmlParseUtils;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.ui.DubbingActivity;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.ui.activity.TestPrepareActivity;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import renreno.answercardreader.activities.ScanResultActivity;
import renreno.answercardreader.activities.ScanningModeActivity;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BlackBoardActivity extends AccentZBaseActivity implements AnswerCardUtil.AnswerCardCallback, AccentZBaseActivity.HomeWorkRefreshIPC {

    BlackHomeWorkAdapter adapter;//头文件的信息
    /**
     * Built anew by fillContentToPage on each successful load. goToWordWork and goToPicWork check
     * it for null, while the other goTo* delegates and showDialogTestHw dereference it directly
     * and so assume a homework load has already finished.
     */
    BlackHomeAllAdapter allAdapter;//列表数据

    @InjectView(R.id.word_tominut)
    Button wordTominut;
    /**
     * 顶部标题
     */
    @InjectView(R.id.title_textView)
    TextView titleTextView;

    /**
     * 回退
     */
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    /**
     * 右侧的文字
     */
    @InjectView(R.id.right_view)
    TextView rightView;
    /**
     * 全部作业
     */
    @InjectView(R.id.all_text)
    TextView allText;
    /**
     * 全部作业的背景
     */
    @InjectView(R.id.all_text_bg)
    TextView allTextBg;
    /**
     * Main list: fillContentToPage attaches headView as its header and footView as its footer, and
     * onNetSuccess and onFail toggle its visibility against layoutBlackItemBg and vsAlert, so at
     * most one of the three is meant to show at a time.
     */
    @InjectView(R.id.lv_all_list)
    ListView lvAllList;
    /**
     * Empty-state background, made visible only when blackboardInfo and latestinfo both come back
     * empty.
     */
    @InjectView(R.id.layout_black_item_bg)
    RelativeLayout layoutBlackItemBg;
    /**
     * 跟读
     */
    @InjectView(R.id.follow_btn)
    Button followBtn;
    /**
     *配音
     */
    @InjectView(R.id.dubbing_btn)
    Button dubbingBtn;

    /**
     * 重新加载
     */
    @InjectView(R.id.reloadButton)
    Button reloadButton;

    /**
     * Error panel made visible by onFail; its reloadButton then calls initData again.
     */
    @InjectView(R.id.vs_alert)
    RelativeLayout vsAlert;
    /**
     * 标题
     */
    @InjectView(R.id.tv_alertTitle)
    TextView tvAlertTitle;
    /**
     * Adapter for the list inside headView, holding blackWork.blackboardInfo; it is recreated on
     * every load so it always holds the newest reply's header items.
     */
    BlackHomeWorkAdapter blackHomeWorkAdapter;
    /**
     * Most recent parsed homework reply. The click listeners read it at click time rather than
     * capturing the lists, so after a reload they index the new lists.
     */
    BlackBoradActModel blackWork;
    MyHeadList blackworkInfoList;
    /**
     * Scratch map from bookId string to the book being assembled; setCardInfo fills it for one
     * LatestInfo at a time and getBookList drains and clears it after each one.
     */
    HashMap<String, LatestBook> bookList;
    /**
     * Content-review alert from uploadImg; built once and then reused, with its dismiss listener
     * replaced on each use.
     */
    private AlertDialog mgDialog;
    /**
     * Header and footer are inflated once in initLayout, from the young or standard layouts
     * depending on school type, and removed and re-attached to lvAllList on every load.
     */
    LinearLayout headView;
    RelativeLayout footView;
    private View footPoint_iv; //底部查看成绩的小红点

    /**
     * The no-class views below are looked up only in the standard layout, so they stay null while
     * the young layout is in use; setEtestView and setErrorEtestView guard for that.
     */
    private TextView btnAllWork;
    private Button btnNoClass;
    private LinearLayout llNoClass;
    private TextView tvNoClass;
    private TextView tv_listview_tishi;
    /**
     * Application database handle, set at the end of onCreate and used by the DatabaseUtil status
     * checks that run when a homework reply arrives.
     */
    private SQLiteDatabase db;
    /**
     * Name of the request most recently sent through callback. The callback reads it when a reply
     * arrives, so the action set last decides whether the reply is treated as homework data or as
     * an upload confirmation.
     */
    private String requestAction;
    /**
     * Exam length from getExamMD5V2: reset to -1 when getSverMd5 starts, replaced by the server's
     * examTime (optInt yields 0 when the key is absent), and then written over
     * mExamContent.examTime by parseData.
     */
    private int trueExamTime;

    // 下载弹框中的控件
    Dialog dialog;
    RelativeLayout follow_dialog_first;
    /**
     * Handle of the running exam or video download; handlerCancel cancels and clears it, and is
     * also called once a download finishes.
     */
    HttpHandler<File> handler;
    /**
     * iv_close and my_progress are shared by the download dialog and the upload dialog. Each show
     * method rebinds them, so callbacks act on the views of whichever dialog was shown last.
     */
    ImageView iv_close;
    ImageView iv_show;
    Button ldms_btn;
    LinearLayout loading_ing;
    GetExamUrlTask mGetExamUrlTask;
    ProgressBar my_progress;
    TextView tv_book;
    TextView tv_content;
    TextView tv_dialog_title;
    TextView tv_lesson;
    TextView tv_loading_tishi;
    TextView tv_speed;
    TextView tv_uploading;
    private Dialog uploadDialog;
    Button vip_btn;
    TextView work_content;
    View zhanwei;

    int lessonCount = 0;
    /**
     * Fallback ExamInfo handed to the state 5 dialog by GetExamUrlTask, which creates it on first
     * need; the other branches of that task build their own local ExamInfo that shadows this
     * field.
     */
    ExamInfo examInfo = null;
    /**
     * Retry counter for downLoadOnlyFile: 0 on the first attempt, 1 after one non-timeout failure
     * (which triggers a single retry), back to 0 after a second. It is also passed to
     * Commutil.getDownLoadUrl and picks the message codes in states 4 and 6.
     */
    public int needZipStream = 0;
    /**
     * HTTP exception code of the last failed package download, sent as a string to
     * Commutil.getDownLoadUrl on the retry.
     */
    public int errorcode = 0;
    /**
     * Server MD5 of the exam package, upper-cased so it compares equal with the upper-cased local
     * digest.
     */
    String md5 = "";
    /**
     * Local paths of the last chosen photo, video and document; SavePicUrl stores picPath and
     * videwPath together with the uploaded URLs.
     */
    String picPath = "";
    String videwPath = "";
    String docPath = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run before ButterKnife.inject, since it is what calls setContentView;
        // initWeight then needs both the injected views and the footView inflated in initLayout.
        initLayout();
        ButterKnife.inject(this);
        initWeight();
        // Connect and socket timeouts, in milliseconds, for the inherited utils client that later
        // sends the package downloads, media uploads and the MD5 check.
        utils.configTimeout(8000);
        utils.configSoTimeout(30000);
        initTypeCount();
        AccentZApplication azpplication = (AccentZApplication) getApplicationContext();
        // The database handle is taken after layout setup; it is first needed when a homework
        // reply is processed, which comes after onCreate returns and onResume has called initData.
        db = azpplication.getDatabase();

    }


    public void initLayout() {
        // School type "1" selects the young layouts, and that branch does not bind the no-class
        // views. Both branches inflate a header and footer that fillContentToPage later attaches
        // to lvAllList.
        if ("1".equals(AccentZSharedPreferences.getSchoolType(this))) {
            setContentView(R.layout.black_board_act_young);
            headView = (LinearLayout) getLayoutInflater().inflate(R.layout.head_list_young, null);//添加头布局和底布局
            footView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_all_work_young, null);
            footPoint_iv = footView.findViewById(R.id.redpoint_iv);

        } else {
            setContentView(R.layout.black_board_act);
            headView = (LinearLayout) getLayoutInflater().inflate(R.layout.head_list, null);//添加头布局和底布局
            footView = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_all_work, null);
            footPoint_iv = footView.findViewById(R.id.redpoint_iv);
            llNoClass = (LinearLayout) findViewById(R.id.ll_black_etest_noclass);
            tvNoClass = (TextView) findViewById(R.id.tv_black_etest_noclass);
            btnNoClass = (Button) findViewById(R.id.btn_black_etest_noclass);
            btnAllWork = (TextView) findViewById(R.id.btn_black_etest_allwork);
        }
        tv_listview_tishi = (TextView) headView.findViewById(R.id.tv_listview_tishi);
        blackworkInfoList = (MyHeadList) headView.findViewById(R.id.work_info_list);
        // Registers this activity for HomeWorkRefreshIPC callbacks; refreshAdapter answers them by
        // reloading with initData.
        setRefreshLessonListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads homework each time the activity comes back to the foreground, so work done in a
        // child activity shows up on return.
        initData();

        if (NetworkUtils.checkNetworkConnection(this)) {
            // The server time check runs only with a network connection; a result of "1" shows the
            // time-error dialog and any other result is ignored.
            new GetDataTimeTask(new GetDataTimeTask.GetTimeListenler() {
                @Override
                public void OnGetTimeForNet(String result) {
                    if ("1".equals(result)) {
                        MyDialogUtils.showTimeErrorDialog(BlackBoardActivity.this);
                    }
                }
            }).execute();
        }
    }

    /**
     * @description 获取课课练班级信息, 根据不同班级信息显示界面
     */
    public void getClassInfo() {
        // In this file getClassInfo is reached from the refresh button that setErrorEtestView
        // installs; the student id is the single argument of "getStatus".
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getStuId(this));
        MyHttpUtils.requestGetNetData(this, "getStatus", lis, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ShowDialogUtil.closeProgress();
                MyLog.e("dbg", "get etest status:" + responseInfo.result);
                // Stays false unless the reply parses and has result 0. A parse exception is
                // swallowed, and in both failure cases onFailure(null, null) is reused below to
                // close the progress and show the error view.
                boolean getStatusSuccess = false;
                try {
                    EtestInfo etestInfo = Commutil.useJsonReader(responseInfo.result, EtestInfo.class);
                    if (etestInfo != null && etestInfo.result == 0) {
                        // classTrial is saved for any reply with result 0 before the class state
                        // is chosen: code 0 reloads as a class member, 1 shows the no-class state,
                        // 2 shows the disbanded dialog, and any other code counts as success but
                        // changes no view.
                        AccentZSharedPreferences.setClassTrialState(BlackBoardActivity.this, etestInfo.classTrial + "");
                        getStatusSuccess = true;
                        if (etestInfo.code == 0) {//班级正常
                            onJoinClassSuccess();
                        } else if (etestInfo.code == 1) {//未加入班级
                            onClassDelete();
                        } else if (etestInfo.code == 2) {//班级已解散
                            showClassDeleteDialog(etestInfo.classInfo);
                        }
                    }
                } catch (Exception e) {
                }
                if (!getStatusSuccess) {
                    onFailure(null, null);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ShowDialogUtil.closeProgress();
                setErrorEtestView();
            }
        });
    }

    /**
     * @description 班级删除的提示弹框
     */
    private void showClassDeleteDialog(EtestInfo.ClassInfo classInfo) {
        String message;
        // Uses the teacher and class names when className is non-empty, and a generic message
        // otherwise.
        if (classInfo != null && !TextUtils.isEmpty(classInfo.className)) {
            message = classInfo.teacherName + "老师已将" + classInfo.className + "解散，您已自动退出班级，现在您可以加入新的班级";
        } else {
            message = "您的老师已将班级解散，您已自动退出班级，现在您可以加入新的班级";
        }

        final Dialog classDeleteDialog = MyDialogUtils.getTwoBtnDialog(this, message);
        Button leftBtn = (Button) classDeleteDialog.findViewById(R.id.left_btn);
        Button rightBtn = (Button) classDeleteDialog.findViewById(R.id.right_btn);
        leftBtn.setText("加入新班级");
        rightBtn.setText("我知道了");
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button hands off to the join-class or payment flow and closes the
                // dialog without touching hasClass.
                Commutil.isJoinClassOrPay(BlackBoardActivity.this);
                classDeleteDialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button dismisses and moves the page to the no-class state through
                // onClassDelete.
                classDeleteDialog.dismiss();
                onClassDelete();
            }
        });
        classDeleteDialog.show();
    }

    /**
     * @description 初始化控件信息
     */
    public void initWeight() {
        titleTextView.setText(getString(R.string.score_title));
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("我的成绩");
        layoutBlackItemBg.setVisibility(View.GONE);
        vsAlert.setVisibility(View.GONE);
        // The footer opens WorkIndexActivity under request code 923; onActivityResult uses the
        // showPoint flag it returns to refresh the red dot.
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(BlackBoardActivity.this, WorkIndexActivity.class), 923);//跳到作业详情页面
            }
        });
        // The first red-dot state comes from the showPoint extra of the intent that started this
        // activity, defaulting to hidden.
        boolean showPoint = getIntent().getBooleanExtra("showPoint", false);
        if (showPoint) {
            footPoint_iv.setVisibility(View.VISIBLE);
        } else {
            footPoint_iv.setVisibility(View.GONE);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="课课练相关处理">

    private boolean hasClass = false;

    /**
     * @description 显示课课练页面
     */
    private void setEtestView() {
        // llNoClass is null in the young layout, so only the list is shown there.
        if (llNoClass != null) {
            llNoClass.setVisibility(View.GONE);
        }
        lvAllList.setVisibility(View.VISIBLE);
    }

    /**
     * @description 加入班级成功
     */
    private void onJoinClassSuccess() {
        // Marks the class as present and reloads homework.
        hasClass = true;
        initData();
    }

    /**
     * @description 班级删除
     */
    private void onClassDelete() {
        hasClass = false;
        setEtestView();
    }

    /**
     * @description 获取班级信息失败
     */
    private void setErrorEtestView() {
        // Does nothing in the young layout, where llNoClass is null; otherwise it hides the list
        // and turns the no-class panel into a refresh prompt that calls getClassInfo again.
        if (llNoClass != null) {
            llNoClass.setVisibility(View.VISIBLE);
            lvAllList.setVisibility(View.GONE);
            tvNoClass.setText("获取班级信息失败，请刷新重试");
            btnNoClass.setText("刷新");
            btnNoClass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getClassInfo();
                }
            });
        }
    }
    // </editor-fold>

    /**
     * 请求黑板报数据请求
     */
    public void initData() {
        // Arguments go in the order domain, student id. requestAction is set before sending so
        // that the shared callback routes the reply to the homework branch of onNetSuccess.
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getDomain(this));
        lis.add(AccentZSharedPreferences.getStuId(this));
        requestAction = "getLatestAndUnfinishedWorkV12";
        MyHttpUtils.requestGetNetData(this, requestAction, lis, callback);

    }

    public void initTypeCount() {
        new GetPayuserTask(this).execute();//获取用户信息
    }

    // 作业数据及上传结果请求的回调
    RequestCallBack<String> callback = new RequestCallBack<String>() {

        // 对返回的json数据的解析
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // Passes whichever action was set last, not necessarily the one that produced this
            // reply.
            onNetSuccess(requestAction, responseInfo.result);
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Any failure closes the progress dialog, but only the homework list requests switch
            // to the network-error panel; a failed finishVideoHomework changes no view here.
            ShowDialogUtil.closeProgress();
            if ("getLatestAndUnfinishedWorkV12".equals(requestAction) || "getLatestAndUnfinishedWorkV7".equals(requestAction)) {
                onFail(1);
            }
        }
    };


    // 最近作业的头部处理
    public void dealWith() {
        // 获取头部 图片和文字描述
        setCardInfo(blackWork);
        // Order matters: setCardInfo has already filled isDownLoaded and showHomeWork for every
        // LatestInfo, and this call does the same for the header items, before fillContentToPage
        // builds adapters from them; the deletes and clearTableData calls made during these passes
        // also run before addPhoneWorkModle stores the new list.
        getDownLoadStatForLesson(blackWork.blackboardInfo);
        saveLatestInfoToDb(blackWork.latestinfo);
        fillContentToPage();
    }

    public void onNetSuccess(String tag, String result) {
        // Closes the progress dialog whatever the tag. The tag is requestAction at reply time; the
        // V7 action name is accepted as well as the V12 one that initData sends.
        ShowDialogUtil.closeProgress();
        /**
         * @description  获取作业信息
         */
        if (tag.equals("getLatestAndUnfinishedWorkV12") ||
                "getLatestAndUnfinishedWorkV7".equals(tag)) {
            // A null model or a missing list counts as bad data and shows onFail(0); both lists
            // present but empty shows the empty background; anything else fills the page through
            // dealWith.
            blackWork = Commutil.useJsonReader(result, BlackBoradActModel.class);
            if (blackWork != null && blackWork.blackboardInfo != null && blackWork.latestinfo != null) {
                if (blackWork.blackboardInfo.size() == 0 && blackWork.latestinfo.size() == 0) {
                    vsAlert.setVisibility(View.GONE);
                    lvAllList.setVisibility(View.GONE);
                    layoutBlackItemBg.setVisibility(View.VISIBLE);
                } else {
                    vsAlert.setVisibility(View.GONE);
                    lvAllList.setVisibility(View.VISIBLE);
                    layoutBlackItemBg.setVisibility(View.GONE);
                    dealWith();
                }
            } else {
                onFail(0);
            }
        } else if (tag.equals("finishVideoHomework")) {
            try {
                // Status 0 means the server recorded the upload: the label and the close button
                // both lead to a reload, the saved retry record is removed and a local score row
                // is written. Any other status saves the uploaded URLs through SavePicUrl for a
                // later resubmission before showing the failure state; unreadable JSON shows the
                // failure state without saving anything.
                int status = new JSONObject(CommonUtil.getRealJson(result)).getInt("status");
                if (status == 0) {
                    my_progress.setVisibility(View.GONE);
                    work_content.setVisibility(View.GONE);
                    iv_close.setVisibility(View.VISIBLE);
                    tv_uploading.setText("上传完成");
                    tv_uploading.setEnabled(true);
                    tv_uploading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reloads the list first, then closes the upload dialog, swallowing
                            // any exception from the dismiss.
                            initData();
                            try {
                                uploadDialog.dismiss();
                            } catch (Exception e) {
                            }
                        }
                    });

                    isNeedRefresh = true;
                    deletSpUrl();
                    saveTuWenHomeWork();
                } else {
                    SavePicUrl();
                    setUploadStatusFail();
                }
            } catch (JSONException e) {
                setUploadStatusFail();
            }
        }
    }

    /**
     * 加载失败
     */
    private void onFail(int kind) {
        // kind 0 reports a data problem and any other value a network problem; the reload button
        // is relabelled to refresh and calls initData.
        vsAlert.setVisibility(View.VISIBLE);
        lvAllList.setVisibility(View.GONE);
        layoutBlackItemBg.setVisibility(View.GONE);
        allText.setVisibility(View.VISIBLE);
        if (kind == 0) {
            tvAlertTitle.setText("数据异常，请稍后重试！");
        } else {
            tvAlertTitle.setText("网络异常，请检查网络！");
        }
        reloadButton.setVisibility(View.VISIBLE);
        reloadButton.setText("刷新");
    }

    /**
     * 内容操作
     */
    private void fillContentToPage() {
        // Removing first keeps repeated loads from stacking duplicate headers and footers, since a
        // ListView accepts several. Both are added before lvAllList.setAdapter, which older
        // platform versions require.
        lvAllList.removeHeaderView(headView);
        lvAllList.removeFooterView(footView);

        blackHomeWorkAdapter = new BlackHomeWorkAdapter(blackWork.blackboardInfo, BlackBoardActivity.this);
        blackworkInfoList.setAdapter(blackHomeWorkAdapter);
        lvAllList.addHeaderView(headView);
        lvAllList.addFooterView(footView);
        /**
         * 点击事件操作处理
         */
        blackworkInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the click only while the item is unfinished (homeworkCount differs from
                // compeletCount) or has one of the SPELL_WORD_MATCH, DUBBING_MATCH or SEA_AUDITION
                // types, which stay open after completion; for example a FOLLOW_WORK item with 3
                // of 3 done is ignored.
                BlackBoradWork blackBoradWork = blackWork.blackboardInfo.get(position);//点击某个item;
                if (blackBoradWork.homeworkCount != blackBoradWork.compeletCount || blackBoradWork.homeworkType.equals(Constant.SPELL_WORD_MATCH)
                        || blackBoradWork.homeworkType.equals(Constant.DUBBING_MATCH)
                        || blackBoradWork.homeworkType.equals(Constant.SEA_AUDITION)) {
                    blackHomeWorkAdapter.setOnclickEvent(blackWork.blackboardInfo.get(position));
                }
            }
        });

        // The hint under the header list appears only when the header list is empty.
        if (blackWork.blackboardInfo.size() == 0) {
            tv_listview_tishi.setVisibility(View.VISIBLE);
        } else {
            tv_listview_tishi.setVisibility(View.GONE);
        }
        allAdapter = new BlackHomeAllAdapter(blackWork.latestinfo, BlackBoardActivity.this);
        lvAllList.setAdapter(allAdapter);
        // Callbacks from the main list adapter. Null lesson data shows a contact-support toast
        // instead of a download dialog; showHwDownDialog and SaveGetNoGreyMarkWorks come from the
        // base activity.
        allAdapter.setDownLoadLessonListener(new BlackHomeAllAdapter.HomeWorkDownLoadIPC() {
            @Override
            public void downLoadAllLesson(List<HWLessonDownLoad> allLesson) {
                //  (全部下载）
                if (allLesson == null) {
                    ToastUtils.show(BlackBoardActivity.this, "作业数据有点问题，请联系客服");
                } else {
                    showHwDownDialog(allLesson, false, null, false, "itemOnclickNo");
                }

            }


            @Override
            public void isDownOrDownAll(List<HWLessonDownLoad> allLesson, HWLessonDownLoad singlesson, String isItemOnlick) {
                //   (判断是全部下载还是单下载）
                if (allLesson == null || singlesson == null) {
                    ToastUtils.show(BlackBoardActivity.this, "作业数据有点问题，请联系客服");
                } else {
                    showHwDownDialog(allLesson, true, singlesson, false, isItemOnlick);
                }
            }

            @Override
            public void saveAllNoGaryMaker(List<HWLessonDownLoad> allLesson) {
                // 保存到私人定制
                SaveGetNoGreyMarkWorks(allLesson,0);
                // After the lessons are saved, AllActivity opens on its "gendu" tab with a back
                // icon, and the tingxie flag is cleared before it starts.
                Intent in1 = new Intent(BlackBoardActivity.this, AllActivity.class);
                in1.putExtra("backicon", true);
                in1.putExtra("moren", "gendu");
                in1.putExtra("adutions", false);
                AccentZSharedPreferences.setisTingxie(BlackBoardActivity.this, false);
                startActivity(in1);
            }


            @Override
            public void downLoadOneLesson(HWLessonDownLoad singlesson, String isOnItemClick) {
                //点击单元（单下载）
                showHwDownDialog(null, false, singlesson, false, isOnItemClick);
            }


        });

    }

    /**
     * 获取图片类型的作业 获取工作几个，进行傻瓜式的赋值处理
     */
    private List<PicWork> picWorklist;//图文就来保存

    public void setPicWorklistForAlladpt() {
        picWorklist = allAdapter.setPicWorks(null);//先进做清空picworklist对象
    }

    //做读单词作业的时候给绑定数据
    public void goToWordWork(List<LatestBook> books, LatestLesson clickLesson) {
        if (allAdapter != null)
            allAdapter.goToWordWork(books, clickLesson);
    }


    //图文作业- 相机 的方法
    public void goToPicWork(LatestInfo onClickHomework, int position) {
        if (allAdapter != null) {
            // Clears the previous list, records the tapped position in the static
            // MyAdapter.onclickPostion and refills picWorklist; the photo and upload steps later
            // index picWorklist with that position, so both must come from the same tap.
            if (picWorklist != null) {
                picWorklist.clear();
            }
            MyAdapter.onclickPostion = position;
            picWorklist = allAdapter.setPicWorks(blackWork.blackboardInfo);//返回循环的每一组图文作业 blackHomeAllAdapter
            allAdapter.goToPicWork(onClickHomework,position);
        }
    }

    /**
     * 设置黑板报数据的操作
     *
     * @param blackWork
     */
    private void setCardInfo(BlackBoradActModel blackWork) {

        // builder collects ",id," markers for every bookId seen in this call; the surrounding
        // commas keep bookId 5 from matching inside ",15,". bookList is a fresh map per call.
        StringBuilder builder = new StringBuilder();
        bookList = new HashMap<String, LatestBook>();

        if (blackWork.latestinfo == null || blackWork.latestinfo.size() == 0)
            return;
        // Each LatestInfo's homework entries are grouped into books. Trace with bookIds 5, 5, 7:
        // the first 5 is new, so ",5," is appended and a book is created; the second 5 is found in
        // builder and its book gets one more lesson; 7 is new and starts a second book.
        for (int i = 0; i < blackWork.latestinfo.size(); i++) {

            LatestInfo latestInfo = blackWork.latestinfo.get(i);

            if (latestInfo.homeWork == null || latestInfo.homeWork.size() == 0) continue;
            //进行模块遍历
            for (int j = 0; j < latestInfo.homeWork.size(); j++) {
                LatestHomeWorkInfo latestHomeWorkInfo = latestInfo.homeWork.get(j);
                //给每个作业设置是否下载了
                latestHomeWorkInfo.isDownLoaded = getDownLoadStatus(latestHomeWorkInfo, latestInfo);//给LATESTHOMEWORK对象赋值操作
                if (latestHomeWorkInfo.isDownLoaded.equals("0")) {
                    // This method only ever clears isAllDownLoaded, so its true value has to come
                    // from the parsed reply; one homework with status "0" marks the whole entry.
                    latestInfo.isAllDownLoaded = false;
                }
                // builder lives across all LatestInfo entries while bookList is emptied after each
                // one, so a book first seen in an earlier entry finds no map entry here; the null
                // branch then creates it afresh.
                if (builder.indexOf("," + latestHomeWorkInfo.bookId + ",") > -1) {
                    LatestBook leatbook = bookList.get(latestHomeWorkInfo.bookId + "");
                    if (leatbook == null) {
                        bookList.put(latestHomeWorkInfo.bookId + "", getBook(latestHomeWorkInfo, latestInfo.homeWorkType));
                    } else {
                        // 添加一个lesson
                        leatbook.lessones.add(setLatestLesson(latestHomeWorkInfo, latestInfo.homeWorkType));
                        bookList.put(latestHomeWorkInfo.bookId + "", leatbook);
                    }
                } else {//builder中重新添加上bookId

                    builder.append(",").append(latestInfo.homeWork.get(j).bookId).append(",");
                    LatestBook newbook = getBook(latestHomeWorkInfo, latestInfo.homeWorkType);
                    bookList.put(latestHomeWorkInfo.bookId + "", newbook);
                }
            }
            // getBookList moves the grouped books into showHomeWork and empties bookList for the
            // next entry; lessonCount counts homework items, not books.
            latestInfo.showHomeWork = getBookList();
            latestInfo.lessonCount = latestInfo.homeWork.size();
            latestInfo.domain = AccentZSharedPreferences.getDomain(this);
        }
    }

    /**
     * 保存数据到数据库中
     *
     * @param latestInfo
     */
    private void saveLatestInfoToDb(List<LatestInfo> latestInfo) {
        DbManage.getInstance(this).addPhoneWorkModle(latestInfo);
    }


    /**
     * 给头部那裙数据中赋值是否可以下载的操作
     */
    public void getDownLoadStatForLesson(ArrayList<BlackBoradWork> modes) {
        // Only FOLLOW_WORK header items are checked, and null items or items without a type or
        // info are skipped. The expected marker is "1" when fieldDistinction is "1" and "0"
        // otherwise, and is compared with the value Commutil.getStartDownload derives from the
        // book's stored download record.
        for (int i = 0; i < modes.size(); i++) {
            BlackBoradWork blackBoradWork = modes.get(i);
            if (blackBoradWork == null || blackBoradWork.homeworkType == null || blackBoradWork.homeworkInfo == null) {
                continue;
            }
            if (blackBoradWork.homeworkType.equals(Constant.FOLLOW_WORK)) {
                String s = "0";
                if (blackBoradWork.homeworkInfo != null) {
                    if (blackBoradWork.homeworkInfo.fieldDistinction.equals("1")) {
                        s = "1";
                    } else {
                        s = "0";
                    }
                }
                String bookDownLownd = Commutil.getStartDownload(DatabaseUtil.getBookDownLownd(db, this, blackBoradWork.homeworkInfo.bookId));//获取 0 ，没下载过，未运行。1：下载过
                MyLog.e("DBG", "类名===BlackBoardActivity===方法名===getDownLoadStatForLesson: ==" + bookDownLownd);
                if (s.equals(bookDownLownd)) {
                    getLessonEixtkbord(blackBoradWork);
                } else {
                    // On a mismatch the book's stored lessons are deleted, its record is rewritten
                    // with the current fieldDistinction and the whole phone_homework table is
                    // cleared, so the item shows as not downloaded; fieldDistinction "1" against a
                    // stored "0" takes this path.
                    DatabaseUtil.deletLesson(db, this, blackBoradWork.homeworkInfo.bookId + "");
                    DatabaseUtil.upDateBookDownLownd(db, this, blackBoradWork.homeworkInfo.bookId, blackBoradWork.homeworkInfo.fieldDistinction);
                    DbManage.getInstance(this).clearTableData("phone_homework");                 //全局的
                    blackBoradWork.homeworkInfo.isDownLoaded = DbManage.UNDOWNLOAD_STATUS;
                }
            }
        }
    }

    /**
     * 请求 更新LESSON下载
     *
     * @param blackBoradWork
     */
    public void getLessonEixtkbord(BlackBoradWork blackBoradWork) {
        // has records whether a cached row exists for this homework lesson; the row is removed at
        // the end, after the status has been read from the log.
        boolean has = DbManage.getInstance(this).getDbHelper().hasPhoneWorkModleForLesson(Integer.parseInt(AccentZSharedPreferences.getStuId(this)),
                String.valueOf(blackBoradWork.homeworkInfo.id), String.valueOf(blackBoradWork.homeworkInfo.bookId), String.valueOf(blackBoradWork.homeworkInfo.lessonId));
        // The log status is a "###"-joined string: the first field is parsed as status and the
        // optional second becomes isnewShowDialog. For "1###0" the item is downloaded and the flag
        // is "0"; an unparsable first field leaves status 2, shown as not downloaded, and a
        // missing second field leaves the flag "1".
        String[] split = DatabaseUtil.getLessonStatusByLogForHomework(db, blackBoradWork.homeworkInfo.lessonId, blackBoradWork.homeworkInfo.bookId, blackBoradWork.homeworkInfo.download, BlackBoardActivity.this).split("###");
        int status = 2;
        String isneedshowavg = "1";
        if (split != null) {
            if (split.length == 1) {
                try {
                    status = Integer.parseInt(split[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (split.length >= 2) {
                try {
                    status = Integer.parseInt(split[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isneedshowavg = split[1];
            }
        }
        if (status == 1) {
            blackBoradWork.homeworkInfo.isDownLoaded = DbManage.DOWNLOAD_STATUS;
        } else {
            blackBoradWork.homeworkInfo.isDownLoaded = DbManage.UNDOWNLOAD_STATUS;
        }
        blackBoradWork.homeworkInfo.isnewShowDialog = isneedshowavg;
        if (has) {
            DbManage.getInstance(this).getDbHelper().delPhoneWorkModleForLesson(Integer.parseInt(AccentZSharedPreferences.getStuId(this)),
                    String.valueOf(blackBoradWork.homeworkInfo.id), String.valueOf(blackBoradWork.homeworkInfo.bookId), String.valueOf(blackBoradWork.homeworkInfo.lessonId));
        }
    }

    /**
     * 获取下载状态
     *
     * @param hw
     * @param pwm
     * @return
     */
    public String getDownLoadStatus(LatestHomeWorkInfo hw, LatestInfo pwm) {
        // Besides returning it, this writes hw.isDownLoaded. The three test types drop any cached
        // exam row, take the status from hasExamDownLoad and copy isDo into storage; WORD_WORK
        // only copies isDo; FANTING_TEST and unlisted types keep the parsed value.
        if (pwm.homeWorkType.equals(Constant.LISTEN_TEST) || pwm.homeWorkType.equals(Constant.SPEAK_TEST) || pwm.homeWorkType.equals(Constant.READ_TEST)) {
            boolean has = DbManage.getInstance(this).getDbHelper().hasPhoneWorkModleForExam(pwm.userId, pwm.id, String.valueOf(hw.bookId), String.valueOf(hw.lessonId));
            if (has) { // 如果本地数据已有缓存，则删除缓存数据
                DbManage.getInstance(this).getDbHelper().delPhoneWorkModleForExam(pwm.userId, pwm.id, String.valueOf(hw.bookId), String.valueOf(hw.lessonId));
            }
            hw.isDownLoaded = DbManage.getInstance(this).getDbHelper().hasExamDownLoad(String.valueOf(hw.bookId), hw.lessonId);
            hw.storage = hw.isDo + "";
        } else if (pwm.homeWorkType.equals(Constant.WORD_WORK)) {
            hw.storage = hw.isDo + "";
        } else if (pwm.homeWorkType.equals(Constant.FANTING_TEST)) {

        } else if (pwm.homeWorkType.equals(Constant.FOLLOW_WORK) || pwm.homeWorkType.equals(Constant.FOLLOW_WORK_holiday)) {
            //先判断单词数据库中的数据
            String s = "0";
            if (hw != null) {
                if (hw.fieldDistinction.equals("1")) {
                    s = "1";
                }
            }
            // The FOLLOW_WORK types use the same fieldDistinction check as
            // getDownLoadStatForLesson and read the lesson log through getLatestInfoStatus on a
            // match.
            String bookDownLownd = Commutil.getStartDownload(DatabaseUtil.getBookDownLownd(db, this, hw.bookId));//获取 0 ，没下载过，未运行。1：下载过
            if (s.equals(bookDownLownd)) {
                getLatestInfoStatus(hw, pwm);
            } else {
                DatabaseUtil.deletLesson(db, this, hw.bookId + "");
                DatabaseUtil.upDateBookDownLownd(db, this, hw.bookId, hw.fieldDistinction);
                DbManage.getInstance(this).clearTableData("phone_homework");                 //全局的
                hw.isDownLoaded = DbManage.UNDOWNLOAD_STATUS;
            }
        }
        return hw.isDownLoaded;
    }

    /**
     * 跟读作业再判断：跟读数据数据库中的数据
     *
     * @param hw
     * @param pwm
     */
    public void getLatestInfoStatus(LatestHomeWorkInfo hw, LatestInfo pwm) {
        // Same log-status reading as getLessonEixtkbord, applied to a list item: the cache lookup
        // uses the list entry's userId and id, and lessonId, held as a string here, is parsed to
        // long for the log query.
        boolean has = DbManage.getInstance(this).getDbHelper().hasPhoneWorkModleForLesson(pwm.userId, pwm.id, String.valueOf(hw.bookId), String.valueOf(hw.lessonId));

        String[] split = DatabaseUtil.getLessonStatusByLogForHomework(db, Long.parseLong(hw.lessonId), hw.bookId, hw.download, BlackBoardActivity.this).split("###");
        int status = 2;
        String isneedshowavg = "1";
        if (split != null) {
            if (split.length == 1) {
                try {
                    status = Integer.parseInt(split[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (split.length >= 2) {
                try {
                    status = Integer.parseInt(split[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                isneedshowavg = split[1];
            }
        }
        if (status == 1) {
            hw.isDownLoaded = DbManage.DOWNLOAD_STATUS;
        } else {
            hw.isDownLoaded = DbManage.UNDOWNLOAD_STATUS;
        }
        hw.isneedshowavg = isneedshowavg;
        if (has) {
            DbManage.getInstance(this).getDbHelper().delPhoneWorkModleForLesson(pwm.userId, pwm.id, String.valueOf(hw.bookId), String.valueOf(hw.lessonId));
        }
    }

    /**
     * 获取书籍
     *
     * @return
     */
    public List<LatestBook> getBookList() {
        // Returns the books in HashMap iteration order, which need not match their order in the
        // reply, then clears the map so the next LatestInfo starts empty.
        List<LatestBook> ArrybookList = new ArrayList<LatestBook>();
        Iterator<Map.Entry<String, LatestBook>> iter = bookList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, LatestBook> entry = iter
                    .next();
            LatestBook savebook = null;
            savebook = entry.getValue();
            ArrybookList.add(savebook);
        }
        bookList.clear();
        return ArrybookList;
    }

    public LatestBook getBook(LatestHomeWorkInfo latestHomeWorkInfo, String homeworkType) {
        LatestBook latestBook = new LatestBook();
        latestBook.bookId = latestHomeWorkInfo.bookId;
        // PIC_WORK and zuowen_pigai items take the fixed name "命题名称" instead of the server book
        // name.
        if (homeworkType.equals(Constant.PIC_WORK) || homeworkType.equals(Constant.zuowen_pigai))
            latestBook.bookName = "命题名称";
        else
            latestBook.bookName = latestHomeWorkInfo.bookName;
        latestBook.title = latestHomeWorkInfo.title;
        LatestLesson lessons = setLatestLesson(latestHomeWorkInfo, homeworkType);
        latestBook.lessones.add(lessons);
        return latestBook;
    }


    private LatestLesson setLatestLesson(LatestHomeWorkInfo latestHomeWorkInfo, String homeworkType) {
        LatestLesson latestLesson = new LatestLesson();
        latestLesson.greyMarker = latestHomeWorkInfo.greyMarker + "";
        latestLesson.isDo = latestHomeWorkInfo.isDo;
        latestLesson.dubbingRole = latestHomeWorkInfo.dubbingRole;//配音角色(智能模式）
        latestLesson.roleId = latestHomeWorkInfo.roleId;
        latestLesson.actorName = latestHomeWorkInfo.actorName;
        latestLesson.lessonId = latestHomeWorkInfo.lessonId;
        // lessonName comes from content for PIC_WORK, from bookName for zuowen_pigai, and from
        // lessonName for every other type.
        if (homeworkType.equals(Constant.PIC_WORK))
            latestLesson.lessonName = latestHomeWorkInfo.content;//lessonName
        else if (homeworkType.equals(Constant.zuowen_pigai))
            latestLesson.lessonName = latestHomeWorkInfo.bookName;//lessonName
        else
            latestLesson.lessonName = latestHomeWorkInfo.lessonName;//lessonName
        latestLesson.workType = latestHomeWorkInfo.workType;
        latestLesson.status = latestHomeWorkInfo.status;
        latestLesson.grade = latestHomeWorkInfo.grade;
        latestLesson.rule = latestHomeWorkInfo.rule;
        latestLesson.gameTime = latestHomeWorkInfo.gameTime;
        latestLesson.finish = latestHomeWorkInfo.finish;
        latestLesson.total = latestHomeWorkInfo.total;
        latestLesson.userId = latestHomeWorkInfo.userId;
        latestLesson.useTime = latestHomeWorkInfo.useTime;
        latestLesson.isDownLoaded = latestHomeWorkInfo.isDownLoaded;
        latestLesson.examId = latestHomeWorkInfo.examId;
        latestLesson.workMode = latestHomeWorkInfo.workMode;
        latestLesson.isRead = latestHomeWorkInfo.isRead;
        latestLesson.isRecord = latestHomeWorkInfo.isRecord;
        latestLesson.vedioUrl = latestHomeWorkInfo.vedioUrl;
        // Word options are copied only for the FOLLOW_WORK types.
        if (homeworkType.equals(Constant.FOLLOW_WORK) || homeworkType.equals(Constant.FOLLOW_WORK_holiday)) {
            latestLesson.isBuckleWords = latestHomeWorkInfo.isBuckleWords;
            latestLesson.importWords = latestHomeWorkInfo.importWords;
        }
        if (Constant.ANSWER_ASSISTANT.equals(homeworkType)) {
            latestLesson.bookImg = latestHomeWorkInfo.bookImg;
            latestLesson.examIntro = latestHomeWorkInfo.examIntro;
            latestLesson.submitType = latestHomeWorkInfo.submitType;
            // Runs after the general examId copy above, so for ANSWER_ASSISTANT the lessonId
            // replaces it.
            latestLesson.examId = latestHomeWorkInfo.lessonId;
        }
        latestLesson.download = latestHomeWorkInfo.download;
        latestLesson.download2 = latestHomeWorkInfo.download2;
        latestLesson.fieldDistinction = latestHomeWorkInfo.fieldDistinction;
        latestLesson.isneedshowavg = latestHomeWorkInfo.isneedshowavg;
        latestLesson.isFree = latestHomeWorkInfo.isFree;
        latestLesson.id = latestHomeWorkInfo.id;
        latestLesson.isEktExam = latestHomeWorkInfo.isEktExam;//是否为课课练考试
        latestLesson.spName = latestHomeWorkInfo.spName;
        latestLesson.spType = latestHomeWorkInfo.spType;
        latestLesson.lessonIsWord = latestHomeWorkInfo.lessonIsWord;
        return latestLesson;
    }

    /**
     * ---------------------------控件点击处理。start-------------
     */
    @OnClick({R.id.back_imgView, R.id.right_view, R.id.all_text, R.id.reloadButton, R.id.follow_btn, R.id.dubbing_btn,
            R.id.word_tominut, R.id.all_text_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:
                // The grades page depends on the dubbing-homework switch: MyGradesRecordActivity
                // with isNotShowError while it is on, MyGradesActivity otherwise.
                Intent intt = new Intent();
                //如果配音作业开关打开
                if (AccentZSharedPreferences.getIsDubbingHomeworkShow(this)) {
                    intt.setClass(this, MyGradesRecordActivity.class);
                    intt.putExtra("isNotShowError", true);
                } else {
                    intt.setClass(this, MyGradesActivity.class);
                }
                startActivity(intt);
                break;
            case R.id.all_text:
                // Opens WorkIndexActivity without a request code, so unlike the footer it does not
                // refresh the red dot on return; all_text_bg behaves the same way.
                Intent intent = new Intent(this, WorkIndexActivity.class);//跳到作业详情页面
                startActivity(intent);
                break;
            case R.id.reloadButton:
                initData();
                break;
            case R.id.follow_btn:
                // 跟读跳转
                Intent intentf = new Intent(this, AllActivity.class);
                // The application's homework list and the tingxie flag are cleared before
                // AllActivity starts, and the audition switch is passed as "adutions".
                intentf.putExtra("adutions", AccentZSharedPreferences.getAudionsShutle(this));
                ((AccentZApplication) getApplicationContext()).setHomeWorks(null);
                AccentZSharedPreferences.setisTingxie(this, false);
                startActivity(intentf);
                break;
            //配音
            case R.id.dubbing_btn:
                startActivity(new Intent(this, DubbingActivity.class));
                break;
            //每日2分钟
            case R.id.word_tominut:
                startActivity(new Intent(this, TowMinutuesHomeAcitivity.class));
                break;
            case R.id.all_text_bg:
                startActivity(new Intent(this, WorkIndexActivity.class));//跳到作业详情页面
                break;
        }
    }

    /**
     * ---------------------------控件点击处理。end-------------
     */

    /**
     * ---------------------------考试相关。start-------------
     */
    /**
     * 准备下载
     *
     * @param
     */
    PcHomeWork needPcHomework;
    Exam needExam;

    public void goToDownTestHw(Exam exam, PcHomeWork pc) {
        // Stores the homework and exam in fields that the whole download chain reads
        // (GetExamUrlTask, goToDowning, downLoadOnlyFile, updateLocalExamInfo), so starting
        // another download before this one ends replaces them. Arguments: domain, student id,
        // worktype, bookId, examId, "0", error case "0" and isBackupUsed as a string.
        needPcHomework = pc;
        needExam = exam;
        mGetExamUrlTask = new GetExamUrlTask();//获取下载地址然后进行下载
        mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
                pc.worktype, pc.bookId, exam.examId, "0", "0", exam.isBackupUsed + "");
    }

    @Override
    public void refreshHworks() {

    }

    @Override
    public void refreshAdapter() {
        // 请求数据

        initData();
    }

    @Override
    public void refreshHworks(int kind) {

    }

    private void DissMissDialog() {
        // Nulling the field makes the next showDialogDownTestHw build a new dialog instead of
        // reusing this one.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /*
    设置单击事件的方法；
     */
    public void goToTestWork(LatestInfo onClickHomework) {
        // These goTo* methods forward list-item actions to allAdapter unchanged.
        allAdapter.gotoTestWork(onClickHomework);
    }

    public void gotoSyncHomework(String homeworkId){
        allAdapter.gotoSyncHomework(homeworkId);
    }

    public void gotoPicBookHomework(ArrayList<GetPicBookWorksResponse.HomeWorkBean> data){
        allAdapter.gotoPicBookHomework(data);
    }

    public void goToZuowenpigai(LatestInfo onClickHomework) {
        allAdapter.gotozuowenpigai(onClickHomework);
    }

    public void goTosmallWork(LatestInfo onClickHomework) {
        allAdapter.gotoSmallWork(onClickHomework);
    }

    //点读机作业的配音方法
    public void goToDubbingWork(String lessid, LatestInfo onClickHomework) {
        allAdapter.goToDubbingWork(lessid, onClickHomework);
    }

    public void goToFollowWord(LatestInfo homworks, LatestLesson lesson, LatestBook book) {
        // Without homework permission from Commutil.isCanHomework the user is sent to the
        // authorisation page instead; -1 is passed through to clickOneLesson as given.
        if (Commutil.isCanHomework(this)) {
            //点击执行方法；单独单元下载，带跟读
            allAdapter.clickOneLesson(homworks, lesson, book, -1);
        } else {
            Commutil.gotoAuthAct(this, 1);
        }
    }

    /**
     * 显示下载的均提示弹框
     *
     * @param state 0准备下载  2下载完成 3/6下载出错 4试卷包异常需重新下载 5试卷包异常稍后重试
     */
    private void showDialogDownTestHw(final int state, final ExamInfo examinfo, final Exam exam) {
        String tsmg = "";
        // Reuses the open dialog so a state change redraws it in place; the view fields are looked
        // up again each time because the dialog may have just been created.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.hwork_download_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
        tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        loading_ing = (LinearLayout) dialog.findViewById(R.id.loading_ing);

        follow_dialog_first = (RelativeLayout) dialog.findViewById(R.id.follow_dialog_first);
        zhanwei = dialog.findViewById(R.id.zhanwei);
        tv_loading_tishi = (TextView) dialog.findViewById(R.id.tv_loading_tishi);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
        tv_book = (TextView) dialog.findViewById(R.id.tv_book);
        tv_lesson = (TextView) dialog.findViewById(R.id.tv_lesson);
        tv_speed = (TextView) dialog.findViewById(R.id.tv_speed);
        // 准备下载
        if (state == 0) {//准备去下载作业
            // State 0 resets the retry counter, so a fresh download starts with its one retry
            // available.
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
        } else if (state == 2) {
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

        } else if (state == 3 || state == 6) {
            // 网络异常
            if (state == 3) {
                tsmg = Commutil.getTsMsgForTest(1, this, "113");
            } else if (state == 6) {
                // State 6 picks the message code by needZipStream: "118" when the failing attempt
                // was the retry, "108" otherwise. For example a first attempt failing with 404
                // sets the counter to 1, and a timeout on the retry then shows "118".
                if (needZipStream == 1) {
                    tsmg = Commutil.getTsMsgForTest(2, this, "118");
                } else {
                    tsmg = Commutil.getTsMsgForTest(2, this, "108");
                }
            }
            tv_loading_tishi.setVisibility(View.INVISIBLE);
            loading_ing.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            tv_content.setText(tsmg);
            iv_close.setVisibility(View.INVISIBLE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            ldms_btn.setText("重新下载");
            vip_btn.setText("取消");
        } else if (state == 4) {// 下载zip异常
            loading_ing.setVisibility(View.GONE);
            tv_loading_tishi.setVisibility(View.GONE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            String msg = "";
            // State 4 messages follow errrorCase, using the 11x codes after a retried download and
            // the 10x codes otherwise; a case not listed leaves the text empty.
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

                } else if (errrorCase.equals("md5_error")) {//原因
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

        } else if (state == 5) {

            // State 5 is the one place errrorCase is cleared, ending the retry path that the
            // download tasks take while it is set.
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
        // 重新下载
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The main button acts on the state the dialog was drawn with: start the download,
                // verify and open the exam, download again, request a new URL, or just close.
                if (state == 0) {
                    goToDowning(examinfo, exam);
                } else if (state == 2) {//直接去做作业
                    DissMissDialog();
                    getSverMd5(examinfo, exam, needPcHomework);
                } else if (state == 3 || state == 6) {// 网络异常重新下载
                    goToDowning(examinfo, exam);
                } else if (state == 4) {// 下载异常，重新请求下载地址
                    // md5 and mp3 time errors switch to the backup URL; the new GetExamUrlTask
                    // carries errrorCase so its reply can go straight back to goToDowning.
                    if (errrorCase.equals("md5_error") ||
                            errrorCase.equals("mp3_time_error")) {
                        examinfo.isBackUp = 1;
                    } else {
                        examinfo.isBackUp = 0;
                    }
                    mGetExamUrlTask = new GetExamUrlTask();
                    mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(BlackBoardActivity.this), AccentZSharedPreferences.getStuId(BlackBoardActivity.this),
                            needPcHomework.worktype, needPcHomework.bookId, exam.examId, "0", errrorCase, exam.isBackupUsed + "");
                } else if (state == 5) {
                    DissMissDialog();
                }
            }
        });
        // 关闭
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing cancels any running download before dismissing.
                handlerCancel();
                DissMissDialog();
            }
        });
        // 取消
        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DissMissDialog();
            }
        });

        dialog.show();
    }


    private void goToDowning(final ExamInfo examinfo, final Exam exam) {
        // Switches the dialog to its progress view; this relies on the view fields bound by the
        // last showDialogDownTestHw.
        loading_ing.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.GONE);
        follow_dialog_first.setVisibility(View.GONE);
        zhanwei.setVisibility(View.VISIBLE);
        tv_dialog_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_book.setText(Commutil.getCorrectString(needPcHomework.bookname));
        tv_lesson.setText(Commutil.getCorrectString(needPcHomework.title));
        tv_speed.setText("1/1");

        final String examName = needPcHomework.examId + ".zip";
        if (FileOperateUtils.hasSdcard()) {
            String examDir;
            // EKT exams ("1") go under Constants.DIR_DOWNLOAD_EXAM by domain, user, book and exam,
            // others under external storage by student, book and exam. With student 678, book 12
            // and exam 345 the second form gives <storage>/velranex/exam/678/12/345/ and the file
            // 345.zip.
            if ("1".equals(needPcHomework.isEktExam)) {
                examDir = Constants.DIR_DOWNLOAD_EXAM + AccentZSharedPreferences.getDomain(this)
                        + "/" + UserSharedPreferencesUtils.getUserId() + "/"
                        + needPcHomework.bookId + "/" + needPcHomework.examId + "/";
            } else {
                examDir = Environment.getExternalStorageDirectory()
                        + "/velranex/exam/" + AccentZSharedPreferences.getStuId(BlackBoardActivity.this) + "/" + needPcHomework.bookId + "/" + needPcHomework.examId + "/";
            }
            // examDir and examName are kept on examinfo because getSverMd5 later rebuilds the zip
            // path from them.
            examinfo.examDir = examDir;
            examinfo.examName = examName;
            final String localPath = examDir + examName;
            MyLog.e("DBG", "类名===ScoreManagerActivity===方法名===goToDowning:  ==" + examinfo.isBackUp);

            MyLog.e("DBG", "类名===ScoreManagerActivity===方法名===goToDowning:  ==" + exam.isBackupUsed);
            String downUrl;
            // The backup URL is used when either this download or an earlier one was flagged for
            // backup.
            if (examinfo.isBackUp == 1 || exam.isBackupUsed == 1) {

                downUrl = examinfo.examUrlModle.examUrlBackup;
            } else {
                downUrl = examinfo.examUrlModle.examUrl;
            }
            MyLog.i("下载考试包的路径", downUrl);
            MyLog.i("下载包存的路径", examDir);
            MyLog.i("下载包存的路径==", examinfo.examDir);
            downLoadOnlyFile(examinfo, exam, downUrl, localPath);
        } else {
            ToastUtils.show(this, "您手机没有sd卡");
        }
    }

    private void downLoadOnlyFile(final ExamInfo examinfo, final Exam exam, final String downUrl, final String localPath) {
        // Commutil.getDownLoadUrl receives the retry counter and last error code, so the retry
        // request can differ from the first; a null result ends with a toast.
        String severUrl = Commutil.getDownLoadUrl(needZipStream, downUrl, needPcHomework.examId, this, needPcHomework.worktype, needPcHomework.bookId, errorcode + "", "0");
        MyLog.e("DBG", "类名===ScoreManagerActivity===方法名===goToDowning: 下载包的真正路径==" + severUrl);
        if (severUrl == null) {
            ToastUtils.show(getApplicationContext(), "下载失败");
        } else {
            handler = utils.download(severUrl, localPath, false, false, new RequestCallBack<File>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    super.onLoading(total, current, isUploading);
                    //视频本身不计算下载大小
                    if (TextUtils.isEmpty(examinfo.examVideoUrl) && total != 0.0) {
                        // Progress is drawn from the package only when there is no video, since
                        // downLoadVideo reports progress for video exams; 512000 of 2048000 bytes
                        // gives 25.
                        int len = (int) ((((double) current) / (double) total) * 100);
                        my_progress.setProgress(len);
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    handlerCancel();
                    // Timeouts, HTTP 500 or 408, or no network go straight to state 6 without a
                    // retry. Other errors retry once with needZipStream 1 and the error code; a
                    // second such failure resets the counter and shows state 3.
                    if (e.getMessage().contains("SocketTimeoutException") || e.getExceptionCode() == 500 || e.getExceptionCode() == 408
                            || NetworkUtils.getNetWorkState(BlackBoardActivity.this) < 0) {
                        showDialogDownTestHw(6, examinfo, exam);
                        return;
                    } else {
                        needZipStream = needZipStream + 1;
                        errorcode = e.getExceptionCode();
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
                    // Handles the package on its own only when there is no video; for video exams
                    // the package is followed by downLoadVideo, which records completion instead.
                    if (TextUtils.isEmpty(examinfo.examVideoUrl)) {
                        handlerCancel();
                        // After a retry, when Commutil.getHeadXutlis returns true for the
                        // response, the partial file and its exam record are deleted and the
                        // download is reported as failed.
                        if (needZipStream == 1 && Commutil.getHeadXutlis(responseInfo)) {//如果是因为网络问题下载zip包中断时，如果md5比对不一样，则删除zip文件
                            File flie = new File(localPath);
                            if (flie.exists()) {
                                flie.delete();
                            }
                            //删除这个数据库
                            ExamInfoManage.get(BlackBoardActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(BlackBoardActivity.this), needPcHomework.bookId, exam.examId);
                            showDialogDownTestHw(3, examinfo, exam);
                        } else {
                            // Otherwise the exam is marked downloaded, a backup download is
                            // remembered on the exam, the local records are updated and state 2
                            // offers to start the work.
                            examinfo.downloading = 0;
                            examinfo.downloaded = 1;
                            if (examinfo.isBackUp == 1) {
                                exam.isBackupUsed = 1;
                            }
                            updateLocalExamInfo(examinfo, needPcHomework.examId);
                            showDialogDownTestHw(2, examinfo, exam);
                        }
                    } else {
                        downLoadVideo(examinfo,exam);
                    }
                }
            });
        }
    }

    /**
     * 下载视频
     * @param examinfo
     * @param exam
     */
    private void downLoadVideo(final ExamInfo examinfo, final Exam exam) {

        String downUrl = examinfo.examVideoUrl;
        // The name keeps the leading "/" from lastIndexOf, so the path holds a double slash, e.g.
        // ".../345/video//b.mp4" for a URL ending in b.mp4; showDialogTestHw builds the name the
        // same way, and repeated slashes resolve to the same file.
        String examName = downUrl.substring(downUrl.lastIndexOf("/"));
        String examDir = examinfo.examDir + "video/";
        String localPath = examDir + examName;
        MyLog.i("下载考试包的路径", downUrl);
        MyLog.i("下载包存的路径", examDir);
        MyLog.i("下载包存的路径==", examinfo.examDir);
        handler = utils.download(downUrl, localPath, false, false, new RequestCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                int len = (int) ((((double) current) / (double) total) * 100);
                my_progress.setProgress(len);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                handlerCancel();
                // Any video failure shows state 3; the video has no retry step.
                showDialogDownTestHw(3, examinfo, exam);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                handlerCancel();
                // Completion is recorded the same way as for a package-only download.
                examinfo.downloading = 0;
                examinfo.downloaded = 1;
                if (examinfo.isBackUp == 1) {
                    exam.isBackupUsed = 1;
                }
                updateLocalExamInfo(examinfo, needPcHomework.examId);
                showDialogDownTestHw(2, examinfo, exam);
            }
        });
    }

    /**
     * 下载好,更新本地数据库信息
     *
     * @param examInfo
     * @param examId
     */
    private void updateLocalExamInfo(ExamInfo examInfo, String examId) {
        // Updates the stored exam row if one exists for this student, book and exam, inserts it
        // otherwise, then marks the homework exam downloaded with its directory.
        boolean b = ExamInfoManage.get(this).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(this), needPcHomework.bookId, examId);
        if (b) {
            ExamInfoManage.get(this).mDatabaseHelper.updateExamInfo(AccentZSharedPreferences.getStuId(this), needPcHomework.bookId, examId, examInfo);
        } else {
            ExamInfoManage.get(this).mDatabaseHelper.insertExamInfo(examInfo);
        }
        DbManage.getInstance(this).updateUnDownloadForExam(needPcHomework.bookId, examId, DbManage.DOWNLOAD_STATUS, examInfo.examDir);
    }

    /**
     * 停止下载
     */
    private void handlerCancel() {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
    }

    /**
     * @description 获取试卷包下载地址
     */
    public class GetExamUrlTask extends AsyncTask<String, Void, ExamUrl> {
        /**
         * Written by the response listener in doInBackground; the task returns whatever it holds
         * when the request call returns.
         */
        private ExamUrl examUrl;
        private String serverUrl;
        /**
         * Error kind reported to the server, worked out only when params[7] is "1" (the exam
         * already used its backup package): 2 for md5_error, 1 for mp3_time_error, 0 otherwise. A
         * value of 1 or 2 makes onPostExecute show state 5 instead of downloading again.
         */
        private int erroe_status = 0;

        @Override
        protected void onPreExecute() {
            ShowDialogUtil.showProressNotCancel(BlackBoardActivity.this, "数据加载中..", false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ExamUrl examUrl) {
            super.onPostExecute(examUrl);
            ShowDialogUtil.closeProgress();
            // A null result means no reply was stored. Statuses 2, 3, 4, -100 and -101 go to
            // Commutil's tip dialog; -100 and -101 are the values doInBackground sets for an I/O
            // failure and an unreadable reply.
            if (examUrl == null) {
                Toast.makeText(BlackBoardActivity.this, "下载失败，请稍后重试...", Toast.LENGTH_SHORT).show();
            } else if (examUrl.status.equals("2") || examUrl.status.equals("3")
                    || examUrl.status.equals("4") || examUrl.status.equals("-100") || examUrl.status.equals("-101")) {
                Commutil.showTipiForTestDown(BlackBoardActivity.this, examUrl.status);//提示弹框
            } else {
                if (examInfo == null) {
                    examInfo = new ExamInfo();
                }
                // Status "5" or a video URL sends a new ExamInfo to videoTranscode, which swaps in
                // the video URL the server returns before the download dialog appears.
                if (examUrl.status.equals("5") || !TextUtils.isEmpty(examUrl.examVideoUrl)) {
                    if (erroe_status != 1 && erroe_status != 2) {

                        ExamInfo examInfo = new ExamInfo();
                        examInfo.examUrl = examUrl.examUrl;
                        examInfo.examVideoUrl = examUrl.examVideoUrl;
                        examInfo.studentId = AccentZSharedPreferences.getStuId(BlackBoardActivity.this);
                        examInfo.bookId = needPcHomework.bookId;
                        examInfo.examId = needPcHomework.examId;
                        examInfo.examUrlModle = examUrl;
                        examInfo.isBackUp = examUrl.isBackUp;
                        videoTranscode(examInfo);
                    } else {
                        showDialogDownTestHw(5, BlackBoardActivity.this.examInfo, needExam);
                    }

                } else if (examUrl.status.equals("8")) {
                    Toast.makeText(BlackBoardActivity.this, "试卷已下架，请选择其他试卷完成", Toast.LENGTH_SHORT).show();
                } else {
                    if (erroe_status != 1 && erroe_status != 2) {
                        ExamInfo examInfo = new ExamInfo();
                        examInfo.examUrl = examUrl.examUrl;
                        examInfo.downloading = 1;
                        examInfo.studentId = AccentZSharedPreferences.getStuId(BlackBoardActivity.this);
                        examInfo.bookId = needPcHomework.bookId;
                        examInfo.examId = needPcHomework.examId;
                        examInfo.examUrlModle = examUrl;
                        examInfo.isBackUp = examUrl.isBackUp;
                        // While errrorCase holds one of these three retry cases, an open dialog
                        // goes straight to goToDowning and a closed one shows state 4; otherwise
                        // state 0 asks whether to download.
                        if (errrorCase.equals("flie_not_exit")||errrorCase.equals("md5_error")||errrorCase.equals("mp3_time_error")){
                            if (dialog!=null&&dialog.isShowing()) {

                                goToDowning(examInfo,needExam);
                            }else {
                                showDialogDownTestHw(4, examInfo, needExam);
                            }

                        }else {
                            showDialogDownTestHw(0, examInfo, needExam);
                        }

                    } else {
                        showDialogDownTestHw(5, BlackBoardActivity.this.examInfo, needExam);
                    }

                }
            }
        }

        @Override
        protected ExamUrl doInBackground(final String... params) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                HashMap<String, String> postdata = new HashMap<String, String>();
                // params holds domain, student id, worktype, bookId, examId, a "0" slot, the error
                // case and the isBackupUsed flag, in the order the callers pass them.
                if (params[7].equals("1")) {// 如果是重新下载，判断是那种错误
                    if (params[6].equals("md5_error")) {
                        erroe_status = 2;//md5没对比上
                    } else if (params[6].equals("mp3_time_error")) {
                        erroe_status = 1;//mp3的文件和txt中毫秒相差比较大
                    } else {
                        erroe_status = 0;//返回给服务器的错误；0为其余情况，1为mp3时间错误，2为md5不一致。
                    }
                }
                MyLog.e("DBG", "类名===GetExamUrlTask===方法名===doInBackground: " + erroe_status);

                MyLog.e("DBG", "类名===GetExamUrlTask===方法名===doInBackground: " + params[6]);
                String action;
                //如果是课课练考试
                if ("1".equals(needPcHomework.isEktExam)) {
                    // EKT exams use getExamUrlForPhone and other homework getExamUrlV6; the
                    // message then carries the first five params and erroe_status.
                    action = "getExamUrlForPhone";
                } else {
                    //作业相关接口
                    action = "getExamUrlV6";
                }

                String base64Str = CommonUtil.createSendInfo(
                        BlackBoardActivity.this,
                        new String[]{"42",
                                String.valueOf((AccentZSharedPreferences.getVersioncode(BlackBoardActivity.this))),
                                "102", AccentZSharedPreferences.getMacAddress(BlackBoardActivity.this),
                                "23h2", "2fd1",
                                action,
                                params[0], params[1], params[2], params[3], params[4],
                                erroe_status + "", "0"});

                // Without a stored school URL the request goes to a fixed default endpoint.
                if (AccentZSharedPreferences.getSchoolUrl(BlackBoardActivity.this) == null) {
                    serverUrl = "http://estore.school-app.example/webinterface/webcall.action";// 请求的服务器地址
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(BlackBoardActivity.this) + "webinterface/webcall.action";// 请求的服务器地址
                }
                postdata.put("msg", base64Str);
                // The listener stores its result in the task's examUrl field; if it has not run by
                // the time makeHTTPRequest returns, null is returned and onPostExecute shows the
                // failure toast.
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                Utils.Loge(this.getClass(), response);
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ExamUrl>() {
                                    }.getType();
                                    examUrl = gson.fromJson(CommonUtil.getRealJson(response), type);
                                    // A reply to an md5 or mp3 time retry is flagged isBackUp so
                                    // goToDowning takes the backup URL.
                                    if (params[6].equals("md5_error") || params[6].equals("mp3_time_error")) {
                                        examUrl.isBackUp = 1;
                                    }
                                } catch (Exception e) {

                                    // An unreadable reply becomes status "-101", and an
                                    // IOException below becomes "-100", each only if no result was
                                    // stored yet.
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
            }
            return examUrl;
        }
    }

    private void videoTranscode(ExamInfo examInfo) {
        // Network state 0 stops here with a toast; otherwise the transcode task runs.
        if (Commutil.getNetWorkState(this) == 0) {
            ToastUtils.show(this, "网络连接不可用！");
        } else {
            new VideoTransCodeTask(examInfo).execute();
        }
    }

    public class VideoTransCodeTask extends AsyncTask<Void, Void, Void> {

        /**
         * True only when the reply has status 0 and a non-empty videoUrl, which then replaces
         * mExamInfo.examVideoUrl; any other reply leads to the failure toast.
         */
        private boolean isSuccess;
        private ExamInfo mExamInfo;
        private String serverUrl;

        public VideoTransCodeTask(ExamInfo examInfo) {
            mExamInfo = examInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowDialogUtil.showProressNotCancel(BlackBoardActivity.this, "数据加载中..", false);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // 实例化一个网络请求
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                // 请求的上传字段
                HashMap<String, String> postdata = new HashMap<String, String>();

                // 处理基本数据及业务数据
                String base64Str = CommonUtil.createSendInfo(BlackBoardActivity.this,
                        new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(BlackBoardActivity.this)),
                                "102", AccentZSharedPreferences.getMacAddress(BlackBoardActivity.this), "23h2", "2fd1",
                                "changeFstingVideoMp4", mExamInfo.examVideoUrl});
                // 请求的服务器地址
                if (AccentZSharedPreferences.getSchoolUrl(BlackBoardActivity.this) == null) {
                    serverUrl = "http://estore.school-app.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(BlackBoardActivity.this) + "webinterface/webcall.action";
                }
                // 上传要发的数据
                postdata.put("msg", base64Str);
                // 使用POST处网络请求
                httpUtil.makeHTTPRequest(serverUrl, postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                MyLog.e("dbg", "videoTranscode:" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(response));
                                    int status = jsonObject.getInt("status");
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
            if (isSuccess) {
                mExamInfo.downloading = 1;
                // Retries driven by errrorCase skip the confirm dialog and download at once; first
                // downloads show state 0.
                if (errrorCase.equals("flie_not_exit")||errrorCase.equals("md5_error")||errrorCase.equals("mp3_time_error")){

                    goToDowning(mExamInfo,needExam);
                }else {
                    showDialogDownTestHw(0, mExamInfo, needExam);
                }

            } else {
                Toast.makeText(BlackBoardActivity.this, "下载失败...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * ******************************考试相关结束***************************************
     */

    /**
     * 上传文件的相关工作
     */
    String serverUrl;
    /**
     * Set after a successful finishVideoHomework; nothing here resets it, so from then on closing
     * any upload dialog also reloads the list.
     */
    private boolean isNeedRefresh = false;
    /**
     * Handle of the current media upload, cancelled by the upload dialog's close button.
     */
    HttpHandler<?> requestHandler = null;

    public boolean getSverMd5(final ExamInfo examInfos, final Exam exam, final PcHomeWork pc) {
        // Reset to -1 so a failed MD5 request leaves -1 for parseData to copy into the exam.
        trueExamTime = -1;
        boolean flag = false;
        // pc and exam are stored again because the later download and dialog steps read the
        // fields, not these parameters.
        needPcHomework = pc;
        needExam = exam;
        String base64Str = CommonUtil.createSendInfo(
                BlackBoardActivity.this,
                new String[]{"42", String.valueOf((AccentZSharedPreferences.getVersioncode(BlackBoardActivity.this))),
                        "102", AccentZSharedPreferences.getMacAddress(BlackBoardActivity.this), "23h2", "2fd1", "getExamMD5V2", exam.examId});

        String url;
        if (AccentZSharedPreferences.getSchoolUrl(BlackBoardActivity.this) == null) {
            url = "http://estore.school-app.example/webinterface/webcall.action";// 请求的服务器地址
        } else {
            url = AccentZSharedPreferences.getSchoolUrl(BlackBoardActivity.this) + "webinterface/webcall.action";// 请求的服务器地址
        }
        // Sent as a GET with the encoded message in the msg query parameter.
        url = url + "?msg=" + base64Str;
        MyLog.e("DBG", "类名===ScoreManagerActivity===方法名===getSverMd5: ==" + url);
        // Cache expiry 0 makes the client fetch the MD5 fresh instead of from its HTTP cache.
        utils.configCurrentHttpCacheExpiry(0L);
        utils.configDefaultHttpCacheExpiry(0L);

        utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                ShowDialogUtil.showProressNotCancel(BlackBoardActivity.this, "数据加载中...", false);
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // When the MD5 request fails the exam goes on without the MD5 check, leaving the
                // checks in showDialogTestHw.
                showDialogTestHw(examInfos, exam, pc);
                ShowDialogUtil.closeProgress();
            }

            // 对返回的json数据的解析
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                    String status = jsonObject.getString("status");
                    if ("0".equals(status)) {
                        md5 = jsonObject.getString("MD5");
                        md5 = md5.toUpperCase();

                        //服务器返回的考试时长
                        trueExamTime = jsonObject.optInt("examTime");
                        MyLog.i("TAG_MD5", "从服务器获取的试卷包md5值 = " + md5);
                        String examZipPath = examInfos.examDir + examInfos.examName;
                        MyLog.i("TAG_MD5", "SD卡中试卷包的路径 = " + examZipPath);
                        File examZipFile = new File(examZipPath);
                        if (examZipFile.exists()) {
                            String examZipFileMD5 = Commutil.getFileMD5String(examZipFile);
                            examZipFileMD5 = examZipFileMD5.toUpperCase();
                            MyLog.i("TAG_MD5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);
                            MyLog.e("DBG", "类名===TestDownLoadActivity===方法名===onSuccess: " + exam.isBackupUsed + "isback===" + examInfos.isBackUp);
                            if (md5.equals(examZipFileMD5)) {
                                //验证通过
                                showDialogTestHw(examInfos, exam, pc);

                            } else {
                                // md5比对验证不成功
                                if (exam.isBackupUsed == 1) {

                                    // MD5 mismatch after the backup package was already used: the
                                    // record is dropped, the server is told through a new
                                    // GetExamUrlTask, and state 5 asks the user to wait. Without
                                    // backup use, reloadExamZip offers a download, which the
                                    // md5_error case routes to the backup URL.
                                    goClearStatusAndTellServece(exam, "md5_error", pc);
                                    errrorCase = "md5_error";
                                    ExamInfoManage.get(BlackBoardActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(BlackBoardActivity.this), pc.bookId, exam.examId);
                                    showDialogDownTestHw(5, examInfos, needExam);
                                } else {

                                    errrorCase = "md5_error";

                                    reloadExamZip("md5_error", exam, pc, examInfos);
                                }
                            }
                        } else {
                            //文件不存在
                            errrorCase = "flie_not_exit";
                            // A missing zip is handled as flie_not_exit and offered for download
                            // again.
                            reloadExamZip("flie_not_exit", exam, pc, examInfos);


                        }


                    } else {
                        // A non-zero MD5 status also proceeds to showDialogTestHw.
                        showDialogTestHw(examInfos, exam, pc);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShowDialogUtil.closeProgress();
            }
        });
        // The flag is returned as false; the outcome arrives through the callbacks.
        return flag;
    }

    /**
     * 准备去做作业之前的数据处理
     */
    private void showDialogTestHw(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
        /**
         * 课课练的情况
         */
        if ("1".equals(pc.isEktExam)) {
            // EKT exams follow their own unzip, parse and size checks in checkEktExam.
            checkEktExam(examInfo,exam,pc);
        } else {
            /**
             * 普通的试卷包逻辑处理
             */
            if (TextUtils.isEmpty(examInfo.examVideoUrl)) {
                // The unzip result goes into the static TestDownLoadAdapter.isUnzipSucess, read
                // below to add the damaged-package toast when the group list is missing.
                TestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
                parseData(examInfo, exam, pc);
                // A parse failure deletes the stored record so the exam has to be downloaded
                // again.
                if (mExamContent == null || mEventContent == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    ExamInfoManage.get(BlackBoardActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(BlackBoardActivity.this), pc.bookId, exam.examId);
                    return;
                }
                if (!"4".equals(pc.worktype)) {// worktype为4时不检查mp3
                    // checkMp3 gives the length of 0.mp3 in milliseconds; 0 or less counts as
                    // unreadable audio and triggers a reload.
                    long duration = Commutil.checkMp3(examInfo.examDir + "0.mp3");
                    if (duration <= 0) {
                        reloadExamZip("mp3_time_durition_error", exam, pc, examInfo);
                        return;
                    } else {
                        // Audio length is rounded up to seconds: 125400 ms gives 126. If that
                        // reaches maxEventTime, examTime becomes -1; otherwise examTime, already
                        // replaced by the server value in parseData, must be positive and at least
                        // maxEventTime. With maxEventTime 130 and a failed MD5 request (-1), the
                        // package is offered again.
                        int mp3Time = (int) Math.ceil(duration / 1000f);
                        if (mp3Time >= mEventContent.maxEventTime) {
                            mExamContent.examTime = -1;
                        } else {
                            if (mExamContent.examTime <= 0 || mExamContent.examTime < mEventContent.maxEventTime) {
                                reloadExamZip("mp3_time_durition_error", exam, pc, examInfo);
                                return;
                            }
                        }
                    }
                }


                // 判断本音频文件的大小和xml记载的大小是否相等
                if (!mExamContent.mp3Size.equals("") && !"4".equals(pc.worktype)) {

                    // When exam.xml states an mp3Size, the local 0.mp3 must have exactly that many
                    // bytes; an unparsable size stays 0 and mismatches any non-empty file. After a
                    // backup package the server is told and the user waits, otherwise the package
                    // is reloaded from the backup URL.
                    long lengthloal = new File(examInfo.examDir + "0.mp3").length();

                    long lengthSver = 0;
                    try {
                        if (!mExamContent.mp3Size.equals("")) {
                            lengthSver = Long.parseLong(mExamContent.mp3Size);
                        } else {
                            lengthSver = 0;
                        }
                    } catch (Exception e) {
                    }

                    if (lengthloal != lengthSver) {
                        if (exam.isBackupUsed == 1) {
                            goClearStatusAndTellServece(exam, "mp3_time_error", pc);
                            Toast.makeText(getApplicationContext(), "时间问题mp3Size", Toast.LENGTH_LONG).show();
                            MyDialogUtils.showOneBtnDialog(this, "试卷包异常，请稍等几分钟后下载重试", null, false);
                        } else {
                            reloadExamZip("mp3_time_error", exam, pc, examInfo);
                        }

                        return;
                    }
                }


                // A missing group list means an invalid exam; the record is deleted so it is
                // downloaded again.
                if (mExamContent.group == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    if (TestDownLoadAdapter.isUnzipSucess != 0) {
                        ToastUtils.show(this, "试卷包被损坏，请重新下载");
                    }
                    ExamInfoManage.get(BlackBoardActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(BlackBoardActivity.this), pc.bookId, exam.examId);
                    return;
                }
                // Group types 1, 2, 4, 5, 6 and 7 are supported; the first other type stops with a
                // toast and nothing is started.
                for (int i = 0; i < mExamContent.group.size(); i++) {
                    String grouptype = mExamContent.group.get(i).groupType;
                    switch (Integer.parseInt(grouptype)) {
                        //支持的题目类型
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

                if ("1".equals(mExamContent.isAnswerCard)) {

                    Toast.makeText(this, "暂不支持答题卡试卷，请在网站端完成", Toast.LENGTH_LONG).show();
                    return;


                }
            /*
            视频处理开始
             */
            } else {
                // Video exams check that the downloaded video exists before unzipping, and skip
                // the audio, size, group and answer-card checks that packages without video go
                // through.
                String videoName = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
                String videoDir = examInfo.examDir + "/video/";
                File file = new File(videoDir + videoName);
                if (!file.exists()) {
                    errrorCase = "flie_not_exit";
                    reloadExamZip("flie_not_exit", exam, pc, examInfo);
                    return;
                }
                TestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
                parseData(examInfo, exam, pc);
                if (mExamContent == null || mEventContent == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    ExamInfoManage.get(BlackBoardActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(BlackBoardActivity.this), pc.bookId, exam.examId);
                    return;
                }
            }
            // 准备去做作业
            Intent listener;
            // The activity is chosen by worktype: "1" PlaybacktestActivity, "2" TestRecordActivity
            // (with the video path when there is one), "4" ReadActivity; any other worktype starts
            // nothing. workMode is read from allAdapter.
            if (TextUtils.equals(pc.worktype, "1")) {//听力模拟考试

                listener = new Intent(this, PlaybacktestActivity.class);

                listener.putExtra("type_exam_content", mExamContent);
                listener.putExtra("type_event_content", mEventContent);
                listener.putExtra("exam_book_content", pc.bookname);
                listener.putExtra("exam_workMode", StringUtils.toInt(allAdapter.workMode));
                startActivity(listener);
            } else if (TextUtils.equals(pc.worktype, "2")) {//口语模拟考试
                listener = new Intent(this, TestRecordActivity.class);
                listener.putExtra("type_exam_content", mExamContent);
                listener.putExtra("type_event_content", mEventContent);
                listener.putExtra("exam_book_content", pc.bookname);
                listener.putExtra("exam_speak_workMode", StringUtils.toInt(allAdapter.workMode));
                if (!TextUtils.isEmpty(examInfo.examVideoUrl)) {
                    String dir = examInfo.examDir + "video/";
                    String filename = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
                    String videoPath = dir + filename;
                    listener.putExtra("videoPath", videoPath);
                }
                startActivity(listener);

            } else if (TextUtils.equals(pc.worktype, "4")) {//点读机
                // ReadActivity needs both 0.txt and exam.xml in the exam directory; if either is
                // missing the package is offered again under md5_error, which also switches to the
                // backup URL.
                File txtFile = new File(mExamContent.examDir + "/0.txt");
                File examFile = new File(mExamContent.examDir + "/exam.xml");
                if (txtFile.exists() && examFile.exists()) {
                    Intent intent = new Intent(this, ReadActivity.class);
                    intent.putExtra("type_exam_content", mExamContent);
                    intent.putExtra("exam_book_content", pc.bookname);
                    startActivity(intent);
                } else {

                    reloadExamZip("md5_error", exam, pc, examInfo);
                }
            }
        }

    }

    /**
     * checkExamFail reads it to choose its toast text.
     */
    private int checkFailKind;   // 校验未通过的原因, (1为zip包解析失败，2为zip包未解压成功)

    /**
     * 课课练的处理
     * @param examInfo
     * @param exam
     * @param pc
     */
    public void checkEktExam(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
        // Copies this homework into the EKT Exam model; zipPath is rebuilt from examDir and
        // examId.
        com.velranex.etesttool.model.Exam ektExam = new com.velranex.etesttool.model.Exam();
        ektExam.examId = exam.examId;
        ektExam.examName = exam.examName;
        ektExam.bookName = pc.bookname;
        ektExam.homeWorkId = exam.homeWorkId;
        ektExam.isFree = "" + exam.isFree;
        ektExam.bookId = examInfo.bookId;
        ektExam.examVideoUrl = examInfo.examVideoUrl;
        ektExam.examDir = examInfo.examDir;
        ektExam.zipPath = ektExam.examDir + ektExam.examId + ".zip";
        ektExam.isBackUp = examInfo.isBackUp;
        ektExam.specilType = pc.spType; // 设置定制类型
        boolean isUnZipScuccess = unZipExam(ektExam);
        // Order: unzip, then parse, then the mp3 size check, and only then TestPrepareActivity; a
        // failure at either of the first two steps deletes the zip through checkExamFail.
        if (!isUnZipScuccess) {
            checkFailKind = 2;
            checkExamFail(ektExam);
        } else {
            boolean isParseSuccesss = parseEktExam(ektExam);
            if (!isParseSuccesss) {
                checkFailKind = 1;
                checkExamFail(ektExam);
            } else {
                // Same mp3 size rule as the standard path; this path has no audio duration check.
                if (!ektExam.examContent.mp3Size.equals("")) {

                    long lengthloal = new File(ektExam.examDir + "0.mp3").length();

                    long lengthSver = 0;
                    try {
                        if (!ektExam.examContent.mp3Size.equals("")) {
                            lengthSver = Long.parseLong(ektExam.examContent.mp3Size);
                        } else {
                            lengthSver = 0;
                        }
                    } catch (Exception e) {
                    }

                    if (lengthloal != lengthSver) {
                        if (exam.isBackupUsed == 1) {
                            goClearStatusAndTellServece(exam, "mp3_time_error", pc);
                            Toast.makeText(getApplicationContext(), "时间问题mp3Size", Toast.LENGTH_LONG).show();
                            MyDialogUtils.showOneBtnDialog(this, "试卷包异常，请稍等几分钟后下载重试", null, false);
                        } else {
                            reloadExamZip("mp3_time_error", exam, pc, examInfo);
                        }
                        return;
                    }
                }
                Intent intent = new Intent(this, TestPrepareActivity.class);
                intent.putExtra("intent_exam", ektExam);
                // Opens with speed 100 and the special type; the non-practice flag is true unless
                // workMode is "1".
                intent.putExtra("intent_exam_speed", 100);
                intent.putExtra("intent_special_type", pc.spType);

                // 是否为非练习模式
                intent.putExtra("intent_exam_isnot_practice", !"1".equals(pc.workMode));
                startActivity(intent);
            }
        }
    }


    /**
     * @description 课课练试卷包解压
     * @return 解压是否成功
     */
    private boolean unZipExam(com.velranex.etesttool.model.Exam exam) {
        boolean isScuccess;
        try {
            int unzip = ZipUtils.unzip(exam.zipPath, exam.examDir);
            // ZipUtils.unzip returns 0 on success; any other value or an exception counts as
            // failure.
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
     * @description 课课练未通过初步校验的处理
     */
    private void checkExamFail(com.velranex.etesttool.model.Exam exam) {
        // Deleting the zip forces a fresh download next time; kind 1 reports a damaged package and
        // any other kind an invalid one.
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

    /**
     * 清除本地保存，并且告诉服务器包是错误的
     * @param exam
     * @param error_case
     * @param pc
     */
    private void goClearStatusAndTellServece(Exam exam, String error_case, PcHomeWork pc) {
        // 清除本地缓存数据，告诉服务器包是错误的
        ExamInfoManage.get(BlackBoardActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(BlackBoardActivity.this), pc.bookId, exam.examId);

        // Reporting goes through GetExamUrlTask with the error case, so the same request records
        // the error and returns a new URL, and that task decides the next dialog.
        goTellSever(exam, error_case,pc);
    }

    /**
     * 重新下载试卷包，并且告诉服务器错误的类型
     *
     * @param error_case
     */
    public void goTellSever(Exam exam, String error_case, PcHomeWork pc) {
        mGetExamUrlTask = new GetExamUrlTask();
        mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(this), AccentZSharedPreferences.getStuId(this),
                pc.worktype, pc.bookId, exam.examId, "0", error_case, exam.isBackupUsed + "");
    }

    /**
     * Failure reason for the exam download flow: "md5_error", "mp3_time_error", "flie_not_exit",
     * "mp3_time_durition_error" or empty. Set by getSverMd5, showDialogTestHw and reloadExamZip,
     * read by the state 4 dialog and both download tasks, and cleared by state 5.
     */
    public String errrorCase = "";

    /**
     * 文件不完整，重新下载
     *
     * @param errorCase
     */
    private void reloadExamZip(String errorCase, Exam exam, PcHomeWork pc, ExamInfo examInfo) {
        // Remembers the reason, deletes the local exam record and shows state 4, whose button
        // requests a new URL.
        errrorCase = errorCase;
        ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(
                AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
        showDialogDownTestHw(4, examInfo, exam);
    }

    /**
     * Filled by parseData; both are set to null when parsing throws.
     */
    private ExamContent mExamContent;
    private EventContent mEventContent;

    /**
     * 解析处理
     */

    private void parseData(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
        try {
            MyLog.e("----- BlackBoardActivity ------pc.worktype-------" + pc.worktype);
            // worktype "4" uses TestDownLoadActivity.deleteSingleItemAndParse instead of the plain
            // XML parser.
            if (TextUtils.equals(pc.worktype, "4")) {
                mExamContent = TestDownLoadActivity.deleteSingleItemAndParse(examInfo.examDir, "exam.xml");
            } else {
                mExamContent = XmlParseUtils.parseExam(examInfo.examDir + "exam.xml");
            }

            mEventContent = XmlParseUtils.parseEvent(examInfo.examDir
                    + "event.xml");
            mExamContent.homeWorkId = pc.id;
            mExamContent.examDir = examInfo.examDir;

            // For video exams the id and name come from the homework, with "@" turned into an
            // apostrophe, e.g. "Tom@s" becomes "Tom's".
            if (!TextUtils.isEmpty(examInfo.examVideoUrl)) {
                mExamContent.examId = examInfo.examId;
                mExamContent.examName = pc.title.replace("@", "'");
            }
            // The server's exam time from getSverMd5 overrides whatever exam.xml said. A parse
            // exception clears both parsed contents.
            mExamContent.examTime = trueExamTime;
        } catch (Exception e) {
            e.printStackTrace();
            mExamContent = null;
            mEventContent = null;
        }
    }

    /**
     * @description 解析课课练试卷
     */
    private boolean parseEktExam(com.velranex.etesttool.model.Exam exam) {
        boolean isSuccess = true;
        try {
            // Succeeds only when both files parse to non-null content, which then gets the
            // directory and homework id.
            exam.examContent = com.velranex.etesttool.util.XmlParseUtils.parseExam(exam.examDir + "exam.xml");
            exam.eventContent = com.velranex.etesttool.util.XmlParseUtils.parseEvent(exam.examDir + "event.xml");
            if (exam.examContent != null && exam.eventContent != null) {
                exam.examContent.examDir = exam.examDir;
                exam.examContent.homeWorkId = exam.homeWorkId;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }
    /**
     * ******************************考试相关结束***************************************
     */
    /**
     * 拍照上传
     *
     */

    public static final int CODE_CAMERA_REQUEST = 1601;//调转相机的操作

    File file;
    /**
     * Photo file name workId + ".jpg", e.g. "88.jpg"; onActivityResult rebuilds the path from it
     * after the camera returns.
     */
    String paizhaoGh;

    public void mPhotograph(int postion,List<PicWork> picWorklist) {
        try {
            // The position goes into the static MyAdapter.onclickPostion; the list argument only
            // names the file, while the upload steps index the picWorklist field filled by
            // goToPicWork.
            MyAdapter.onclickPostion = postion;
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            file = new File(CommonUtil.PIC_HOMEWORK);
            if (!file.exists()) {
                file.mkdirs();
            }
            paizhaoGh = picWorklist.get(postion).workId + ".jpg";

            // EXTRA_OUTPUT is set only when external storage exists; any exception, such as an
            // out-of-range position, is swallowed and no camera opens.
            if (Utils.isExitsSdcard()) {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Commutil.getUriFromFile(this,new File(file, paizhaoGh).getAbsolutePath()));
            }
            startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
        } catch (Exception e) {

        }
    }


    /*
    更新头部的附件数据处理操作原因
     */
    private String isHavePicUrl = "";
    /**
     * URLs returned by the last media upload, kept by upLoadUrl so a retry resubmits them instead
     * of uploading again; onActivityResult empties both before each new file.
     */
    private String isHaveVieUrl = "";

    public void showUploadDialog(final String path, final String picUrl, final String VedioUrl, final int status) {
        MyLog.e("dbg", "picPath:" + path);
        // Status 2 is a photo, 1 a video and 3 a document, as passed by onActivityResult. A new
        // dialog is built each time and rebinds the shared iv_close and my_progress fields.
        uploadDialog = new Dialog(this, R.style.dialog);
        uploadDialog.setContentView(R.layout.pic_work_upload);
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        iv_close = (ImageView) uploadDialog.findViewById(R.id.iv_close);
        iv_show = (ImageView) uploadDialog.findViewById(R.id.iv_show);
        my_progress = (ProgressBar) uploadDialog.findViewById(R.id.my_progress);
        work_content = (TextView) uploadDialog.findViewById(R.id.work_content);
        tv_uploading = (TextView) uploadDialog.findViewById(R.id.tv_uploading);
        tv_uploading.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        work_content.setVisibility(View.VISIBLE);
        // Size checks set the message: an empty file, or more than 200 by Commutil.getFileSizeint
        // (the text calls it 200M), hides the upload button; more than 5 on network state 1 asks
        // about mobile data; otherwise the size is shown.
        if (new File(path).length() == 0) {
            work_content.setText("文件大小为0，不能上传");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(new File(path)) > 200) {
            work_content.setText("上传文件大小不能超过200M，请重新选择。");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(new File(path)) > 5 && Commutil.getNetWorkState(getApplicationContext()) == 1) {
            work_content.setText("您上传的文件大小超过5M,请您确认是否继续用流量上传");
        } else {
            work_content.setText("文件大小" + Commutil.getFileSize(new File(path)) + ",上传过程中不能中断");
        }
        // Four cases by URLs and status: no URLs with a photo or document uploads through
        // uploadImg; a picture URL without video resubmits it; both URLs with a video resubmit
        // them; no URLs with a video uploads through uploadVedio. Calls in this file pass empty
        // URLs, so they take the first or last case.
        if ("".equals(picUrl) && "".equals(VedioUrl) && !"".equals(path) && (status == 2 || status == 3)) {
            if (status == 2) {
                GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), "file://" + path, iv_show);
            } else {
                iv_show.setBackgroundResource(R.drawable.ic_word_biaozhi);
            }
            tv_uploading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Network state 0 shows an error; with no stored picture URL the file is
                    // uploaded, otherwise the stored URLs are resubmitted.
                    if (Commutil.getNetWorkState(getApplicationContext()) == 0) {
                        work_content.setText("上传失败，请检查网络");
                    } else if ("".equals(isHavePicUrl)) {
                        uploadImg(path);
                    } else {
                        work_content.setText("文件处理中，请耐心等待");
                        upLoadUrl(isHavePicUrl, isHaveVieUrl);
                    }

                }
            });

        } else if (!"".equals(picUrl) && "".equals(VedioUrl) && !"".equals(path) && (status == 2 || status == 3)) {

            if (status == 2) {
                GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), "file://" + path, iv_show);
            } else {
                iv_show.setBackgroundResource(R.drawable.ic_word_biaozhi);
            }
            iv_close.setVisibility(View.VISIBLE);
            work_content.setVisibility(View.GONE);
            my_progress.setVisibility(View.GONE);
            tv_uploading.setText("重新上传");
            tv_uploading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_uploading.setText("文件处理中，请耐心等待");
                    work_content.setVisibility(View.GONE);
                    upLoadUrl(picUrl, VedioUrl);

                }
            });
        } else if (!"".equals(picUrl) && !"".equals(VedioUrl) && !"".equals(path) && status == 1) {
            GlideUtils.loadImage(GlideUtils.getRequestManager(this), ChooseFileListActivity.viewdioUri.toString(),
                    iv_show, R.drawable.ad1, R.drawable.iv_default);
            iv_close.setVisibility(View.VISIBLE);
            work_content.setVisibility(View.GONE);
            my_progress.setVisibility(View.GONE);
            tv_uploading.setText("重新上传");
            tv_uploading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_uploading.setText("文件处理中，请耐心等待");
                    work_content.setVisibility(View.GONE);
                    upLoadUrl(picUrl, VedioUrl);

                }
            });
        } else if ("".equals(picUrl) && "".equals(VedioUrl) && !"".equals(path) && status == 1) {
            GlideUtils.loadImage(GlideUtils.getRequestManager(this), ChooseFileListActivity.viewdioUri.toString(),
                    iv_show, R.drawable.ad1, R.drawable.iv_default);
            tv_uploading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The video case tests the stored video URL instead of the picture URL before
                    // choosing between upload and resubmission.
                    if (Commutil.getNetWorkState(getApplicationContext()) == 0) {
                        work_content.setText("上传失败，请检查网络");
                    } else if ("".equals(isHaveVieUrl)) {
                        uploadVedio(path);
                    } else {
                        work_content.setText("文件处理中，请耐心等待");
                        upLoadUrl(isHavePicUrl, isHaveVieUrl);
                    }

                }
            });
        }
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    uploadDialog.dismiss();
                } catch (Exception e) {
                }
                // Closing cancels any running upload and reloads once an upload has been recorded.
                if (requestHandler != null) {
                    requestHandler.cancel();
                }
                if (isNeedRefresh) {
                    initData();
                }
            }
        });
        uploadDialog.show();
    }

    protected void uploadImg(String path) {
        serverUrl = "http://media.school-app.example/video/uploadFileToOss.action";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ossFile", new File(path));
        params.addBodyParameter("length", new File(path).length() + "");
        // Multipart POST with the file and its length. onStart locks the button and shows
        // progress; 300 of 1200 bytes shows 25%.
        requestHandler = utils.send(HttpRequest.HttpMethod.POST, serverUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                my_progress.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
                work_content.setVisibility(View.VISIBLE);
                work_content.setText("上传失败，请检查网络");
                tv_uploading.setText("重新上传");
                tv_uploading.setEnabled(true);
            }

            @Override
            public void onStart() {
                iv_close.setVisibility(View.GONE);
                my_progress.setVisibility(View.VISIBLE);
                work_content.setVisibility(View.GONE);
                tv_uploading.setEnabled(false);
                super.onStart();
            }


            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                int len = (int) ((((double) current) / (double) total) * 100);
                my_progress.setProgress(len);
                tv_uploading.setText("已上传" + len + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                MyLog.i("PicViedoWorkActivity", "====onSuccess=====" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                    String result = jsonObject.optString("result");
                    String url = jsonObject.optString("url");
                    String passState = jsonObject.optString("passState");
                    // SUCCESS with passState "1" submits the returned URL through upLoadUrl;
                    // another passState shows the content-review alert, whose dismissal sets the
                    // failure state.
                    if ("SUCCESS".equals(result)) {
                        if ("1".equals(passState)) {
                            my_progress.setProgress(100);
                            tv_uploading.setText("文件处理中，请耐心等待");
                            upLoadUrl(url, "");
                        } else {
                            my_progress.setProgress(100);
                            tv_uploading.setText("已上传" + 100 + "%");
                            if (mgDialog == null) {
                                mgDialog = new AlertDialog.Builder(BlackBoardActivity.this).setMessage("阿里云认为这个图片有点敏感，请换一张图片上传").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                            }
                            mgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    setUploadStatusFail();
                                }
                            });
                            if (!mgDialog.isShowing()) {
                                mgDialog.show();
                                Commutil.setDialogButtonCenter(mgDialog);
                            }

                        }
                    } else {
                        setUploadStatusFail();
                    }
                } catch (JSONException e) {
                    setUploadStatusFail();
                }
            }
        });
    }

    protected void uploadVedio(String path) {
        serverUrl = "http://media.school-app.example/video/uploadVideoAndTranscode.action";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ossFile", new File(path));
        params.addBodyParameter("length", new File(path).length() + "");
        params.addBodyParameter("domain", AccentZSharedPreferences.getDomain(this));
        // Video uploads also send the domain and school URL.
        params.addBodyParameter("host", AccentZSharedPreferences.getSchoolUrl(this));

        requestHandler = utils.send(HttpRequest.HttpMethod.POST, serverUrl, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                my_progress.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
                work_content.setVisibility(View.VISIBLE);
                work_content.setText("上传失败，请检查网络");
                tv_uploading.setText("重新上传");
                tv_uploading.setEnabled(true);
            }

            @Override
            public void onStart() {
                iv_close.setVisibility(View.GONE);
                my_progress.setVisibility(View.VISIBLE);
                work_content.setVisibility(View.GONE);
                tv_uploading.setEnabled(false);
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                int len = (int) ((((double) current) / (double) total) * 100);
                my_progress.setProgress(len);
                tv_uploading.setText("已上传" + len + "%");

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                MyLog.i("PicViedoWorkActivity", "====onSuccess=====" + responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                    String result = jsonObject.optString("result");
                    String picUrl = jsonObject.optString("picUrl");
                    // The reply's picUrl and flvUrl become the picture and video URLs for
                    // upLoadUrl.
                    String videoUrl = jsonObject.optString("flvUrl");
                    if ("SUCCESS".equals(result)) {
                        my_progress.setProgress(100);
                        tv_uploading.setText("文件处理中，请耐心等待");
                        upLoadUrl(picUrl, videoUrl);
                    } else {
                        setUploadStatusFail();
                    }
                } catch (Exception e) {
                    setUploadStatusFail();
                }
            }

        });
    }

    private void upLoadUrl(String Picurl, String ViewdieoUrl) {
        // Stored before sending so a retry can resubmit without uploading again.
        isHavePicUrl = Picurl;
        isHaveVieUrl = ViewdieoUrl;

        LinkedList<String> body = new LinkedList<String>();
        body.add(AccentZSharedPreferences.getDomain(this));
        body.add(AccentZSharedPreferences.getStuId(this));
        body.add(picWorklist.get(MyAdapter.onclickPostion).workId);
        body.add(picWorklist.get(MyAdapter.onclickPostion).workName);

        // After domain, student id, workId and workName taken from picWorklist at
        // MyAdapter.onclickPostion, the URL order depends on the kind: a picture gives picture
        // then "", a video gives video then picture.
        if ("".equals(ViewdieoUrl)) {
            body.add(Picurl);
            body.add(ViewdieoUrl);
        } else {
            body.add(ViewdieoUrl);
            body.add(Picurl);
        }
        // Routes the reply to the finishVideoHomework branch of onNetSuccess.
        requestAction = "finishVideoHomework";
        MyHttpUtils.requestGetNetData(this, requestAction, body, callback);
    }

    /**
     * @description 告知服务器推送消息已读
     */
    public void tellReadPush(String messageType) {
        // Empty types are ignored, and the task's result is not used.
        if (!TextUtils.isEmpty(messageType)) {
            new ReadPushMessageTask(this, AccentZSharedPreferences.getStuId(this), messageType, new ReadPushMessageTask.ReadPushMessageListener() {
                @Override
                public void OnReadPushMessage(String result) {
                }
            }).execute();
        }
    }

    private void setUploadStatusFail() {
        // Re-enables the button so the user can retry.
        tv_uploading.setEnabled(true);
        my_progress.setVisibility(View.GONE);
        work_content.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        work_content.setText("上传失败，请稍后再试");
        tv_uploading.setText("重新上传");
    }

    private void deletSpUrl() {
        String oldJson = AccentZSharedPreferences.getPicViewhworkJson(BlackBoardActivity.this);
        // Removes the first saved record whose workid matches the current work and writes the list
        // back; an empty stored string leaves it untouched.
        if (!"".equals(oldJson)) {
            ArrayList<PicWorkVedieoMode> picWorkVedies;
            picWorkVedies = gson.fromJson(oldJson, new TypeToken<ArrayList<PicWorkVedieoMode>>() {
            }.getType());
            for (int i = 0; i < picWorkVedies.size(); i++) {
                if (picWorklist.get(MyAdapter.onclickPostion).workId.equals(picWorkVedies.get(i).workid)) {
                    picWorkVedies.remove(picWorkVedies.get(i));
                    break;
                }
            }

            final String picWorkViewJsons = gson.toJson(picWorkVedies);
            AccentZSharedPreferences.setPicViewhworkJson(getApplicationContext(), picWorkViewJsons);
        }
    }

    private void SavePicUrl() {
        boolean isNeedSave = true;
        // Adds a record for the current work unless one with that workid is saved; an existing
        // record is kept as it is. With records for works 7 and 9 saved, a failure on 9 leaves the
        // list unchanged and one on 12 appends it.
        PicWorkVedieoMode picWorkVedieoMode = new PicWorkVedieoMode(picWorklist.get(MyAdapter.onclickPostion).workId, isHavePicUrl, isHaveVieUrl, picPath, videwPath);
        String oldJson = AccentZSharedPreferences.getPicViewhworkJson(getApplicationContext());
        ArrayList<PicWorkVedieoMode> picWorkVedies;
        if (!"".equals(oldJson)) {
            picWorkVedies = gson.fromJson(oldJson, new TypeToken<ArrayList<PicWorkVedieoMode>>() {
            }.getType());
            for (int i = 0; i < picWorkVedies.size(); i++) {
                if (picWorkVedies.get(i).workid.equals(picWorkVedieoMode.workid)) {
                    isNeedSave = false;
                }
            }
        } else {
            picWorkVedies = new ArrayList<>();
        }
        if (isNeedSave) {
            picWorkVedies.add(picWorkVedieoMode);
        }
        final String picWorkViewJsons = gson.toJson(picWorkVedies);
        AccentZSharedPreferences.setPicViewhworkJson(getApplicationContext(), picWorkViewJsons);
    }


    private void saveTuWenHomeWork() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = Calendar.getInstance().getTime();
        String time = sdf.format(date);
        // Deletes any earlier score row for this work, then writes a new one stamped with the
        // current local time as yyyy-MM-dd HH:mm:ss; workId must be numeric for Long.parseLong.
        DatabaseUtil.DeletTuwenHomeWorkScore(db, picWorklist.get(MyAdapter.onclickPostion).workId);
        DatabaseUtil.saveStudentScore(db, this, Long.parseLong(picWorklist.get(MyAdapter.onclickPostion).workId), -1L, "命题名称", picWorklist.get(MyAdapter.onclickPostion).workName, "", -1,
                "SCORE:1" + ";" + "VOICE:" + "ALL,0", time, "21", picWorklist.get(MyAdapter.onclickPostion).workType, "", AccentZSharedPreferences.getStuId(this) + "/" + AccentZSharedPreferences.getDomain(BlackBoardActivity.this), 1);

    }



    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        // Only request code 256 is handled here.
        switch (requestPermissionCode) {
            case 256:
                // 相机权限被拒绝
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera2));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely, including the super call.
        if (resultCode != RESULT_CANCELED) {
            if (101 == requestCode) {
                // 101 carries the chosen image paths, which go to the upload popup when the list
                // is non-empty.
                List<String> mSelectedImageList = (List<String>) data.getSerializableExtra("intent_checked_img_list");
                if (mSelectedImageList != null && mSelectedImageList.size() > 0) {
                    List<PicVideoFileUploadBean> fileUploadBeans = imgPathList2Beans(mSelectedImageList);
                    if (fileUploadBeans != null) {
                        initUploadImagesPopupWindw(fileUploadBeans);
                    }
                }
            } else if (CODE_CAMERA_REQUEST == requestCode) {
                // Camera result: the path comes from paizhaoGh, set by mPhotograph before the
                // camera started.
                picPath = CommonUtil.PIC_HOMEWORK + "/" + paizhaoGh;
                isHavePicUrl = "";
                isHaveVieUrl = "";
                showUploadDialog(picPath, "", "", 2);
            } else if (170 == requestCode) {
                // Video and document paths come from static fields of the chooser activities, not
                // from the result intent.
                videwPath = Commutil.getImageAbsolutePath(this, ChooseFileListActivity.viewdioUri);
                isHavePicUrl = "";
                isHaveVieUrl = "";
                showUploadDialog(videwPath, "", "", 1);
            } else if (178 == requestCode) {
                docPath = ChooseFileActivity.bean.path;
                isHavePicUrl = "";
                isHaveVieUrl = "";
                showUploadDialog(docPath, "", "", 3);
            } else if (requestCode == 99) {
                // The scan result intent is forwarded to ScanResultActivity with the exam and
                // homework stored by setExam.
                data.setClass(this, ScanResultActivity.class);//跳转到答题卡的结果页面
                data.putExtra("exam", exam);
                data.putExtra("pcWork", pcHomeWork);
                startActivity(data);

            } else if (requestCode == 923) {
                // The work page returns its showPoint flag to refresh the footer's red dot.
                boolean showPoint = data.getBooleanExtra("showPoint", false);
                if (showPoint) {
                    footPoint_iv.setVisibility(View.VISIBLE);
                } else {
                    footPoint_iv.setVisibility(View.GONE);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

//*********************************班级上传图片相关处理操作************************************//

    /**
     * @description Converting the imgPath list to beans list.
     */
    private List<PicVideoFileUploadBean> imgPathList2Beans(List<String> mSelectedImageList) {
        List<PicVideoFileUploadBean> fileUploadBeans = new ArrayList<>();
        try {
            // An exception stops the loop and returns the beans built so far.
            for (int i = 0; i < mSelectedImageList.size(); i++) {
                String filePath = mSelectedImageList.get(i);
                PicVideoFileUploadBean bean = new PicVideoFileUploadBean(filePath);
                bean.setFileSize(Commutil.getFileSizeint(new File(filePath)));
                fileUploadBeans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUploadBeans;
    }

    /**
     * @description 上传图片（拍照）的自定义PopupWindow
     */
    private void initUploadImagesPopupWindw(List<PicVideoFileUploadBean> fileUploadBeans) {
        /*使页面背景变暗*/
        WindowManager.LayoutParams lp = BlackBoardActivity.this.getWindow().getAttributes();
        // The window is dimmed to alpha 0.5 and the popup takes 90% of the screen width; dismissal
        // restores alpha 1.0 and, when every image uploaded, reloads, records the score and
        // deletes the compressed copies.
        lp.alpha = 0.5f;
        BlackBoardActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        BlackBoardActivity.this.getWindow().setAttributes(lp);
        int width = (int) (TTApplication.getInstance().getWidth() * 0.9);
        uploadImagesPopupWindow = new UploadImagesPopupWindow(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                fileUploadBeans,
                LayoutInflater.from(BlackBoardActivity.this).inflate(R.layout.layout_popup_upload_images, null),
                false, picWorklist.get(MyAdapter.onclickPostion));
        uploadImagesPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                /*取消页面背景变暗*/
                WindowManager.LayoutParams lp = BlackBoardActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                BlackBoardActivity.this.getWindow().setAttributes(lp);
                if (uploadImagesPopupWindow.isAllUploadSuccess()) {
                    initData();
                    saveTuWenHomeWork();
                    uploadImagesPopupWindow.deleteCompressPath();
                }
            }
        });
        uploadImagesPopupWindow.showAtLocation(BlackBoardActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
    UploadImagesPopupWindow uploadImagesPopupWindow;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the upload popup is showing, all touches to the activity are swallowed.
        if (uploadImagesPopupWindow != null && uploadImagesPopupWindow.isShowing()) {
            return false;
        } else
            return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while the upload popup is showing.
        if (uploadImagesPopupWindow != null && uploadImagesPopupWindow.isShowing()) {

        } else super.onBackPressed();
    }
    // ******************************班级拍照上传结束***************************************//

    // <editor-fold defaultstate="collapsed" desc="开始答题卡扫描处理">

    @Override
    public void setExam(ExamBean exam, PcHomeWork pcHomeWorks) {
        // exam and pcHomeWork are kept for the 99 result in onActivityResult. An exam without
        // groups cannot be scanned; otherwise the scanner opens with code 99.
        this.exam = exam;
        this.pcHomeWork = pcHomeWorks;
        if (exam.allGroup == null || exam.allGroup.isEmpty() || exam.allGroup.size() == 0) {
            ToastUtils.show(this, "当前试卷不支持答题卡扫描");
        } else {
            Intent i = new Intent(this, ScanningModeActivity.class);
            i.putExtra("code", 99);
            startActivityForResult(i, 99);
        }
    }


    /**
     * 扫描后的结果获取试卷信息
     */
    private ExamBean exam;//服务器数据的试卷信息
    private PcHomeWork pcHomeWork;//服务器的作业类型


    // </editor-fold>

}
