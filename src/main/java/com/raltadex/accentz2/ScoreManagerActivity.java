/*
 * Shows the student's phone homework as a paged pull-to-refresh list and takes a chosen exam from
 * download, through integrity checks, to the screen that runs it. Pages come from a GET request
 * whose row count grows by ten per page. Each successful response is stored in the local database
 * and the list is rebuilt from that table, so an offline start shows rows saved earlier.
 * getSverMd5 compares the server MD5 with the local zip, then the package is unzipped, parsed and
 * checked for audio length and size before a worktype-specific activity is launched. Failed checks
 * delete the local exam record and reopen a download dialog whose state, retry counter and error
 * case live in fields shared with the two AsyncTasks and the xUtils download callbacks.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.adapter.HomeWorkAdapter;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.bean.ExamBean;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.HomeWork;
import com.raltadex.accentz2.model.PcHomeWork;
import com.raltadex.accentz2.model.PhoneWorkModle;
import com.raltadex.accentz2.model.PhoneWorkModleStatus;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.AnswerCardUtil;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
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
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velranex.etesttool.constant.Constants;
import com.velranex.etesttool.ui.activity.TestPrepareActivity;
import com.velranex.etesttool.util.UserSharedPreferencesUtils;
import com.velranex.etesttool.util.XmlParseUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import renreno.answercardreader.activities.ScanResultActivity;
import renreno.answercardreader.activities.ScanningModeActivity;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

/**
 * Passed to setRefreshLessonListener in onCreate as the HomeWorkRefreshIPC, and acts as the
 * AnswerCardCallback whose setExam starts answer-card scanning; adapter actions reach it through
 * the HomeWorkDownLoadIPC listener set in initHomeWorks.
 */
public class ScoreManagerActivity extends PullToRefreshBaseActivity implements View.OnClickListener, AccentZBaseActivity.HomeWorkRefreshIPC, AnswerCardUtil.AnswerCardCallback {
    @InjectView(R.id.title_textView)
    TextView tv_title;
    @InjectView(R.id.vs_alert)
    RelativeLayout vsAlert;

    private PullToRefreshListView hw_lv;
    private ImageView home;
    private ImageView upload;
    /**
     * After an online rebuild this is a subList view over modles covering the shown pages. Its
     * size is what the pull handler compares with the 500-row cap, and what initHomeWorks compares
     * with modles to detect that a fetch added nothing.
     */
    private List<PhoneWorkModle> currentDatas = new ArrayList<>();//当前页面展示的数据
    /**
     * Reloaded from the database and sorted on every initHomeWorks call. It only becomes non-empty
     * in a call that also creates homeWorkAdapter, which the later rebuild branch depends on.
     */
    private List<PhoneWorkModle> modles = new ArrayList<>();//数据库读取出来的数据
    private HomeWorkAdapter homeWorkAdapter = null;
    @InjectView(R.id.tv_alertTitle)
    TextView tv_alertTitle;
    /**
     * Zero-based page index: the request asks for position*10+10 rows, initHomeWorks shows that
     * many, and only a status-0 response advances it. A user reload and an EventBus type 3 event
     * reset it to 0; it is also sent as params[5] of GetExamUrlTask.
     */
    int position = 0;
    /**
     * Same instance as this, used where inner classes need the activity as a Context.
     */
    ScoreManagerActivity mContext;
    /**
     * Set by setExam and forwarded, together with pcHomeWork, to ScanResultActivity when the
     * request-99 scan returns.
     */
    private ExamBean exam;
    private PcHomeWork pcHomeWork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_manager);
        // Injection must follow setContentView and precede findView, which writes to tv_title.
        ButterKnife.inject(this);
        // One client shared by the list fetch, the MD5 check and both file downloads, built with
        // 30 * 1000 as its timeout and no automatic retries, so failures reach the callbacks at
        // once.
        httpUtils = new HttpUtils(30 * 1000);
        httpUtils.configRequestRetryCount(0);
        mContext = this;
        // Registration pairs with the unregister in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        createSdPath();
        findView();
        initView();
        // Online, the first page is fetched and stored before the list is built. Offline,
        // initHomeWorks builds it from rows saved earlier, and with modles still empty it takes
        // its first-build branch.
        if (Commutil.getNetWorkState(this) != 0) {
            getPhoneHomeWork();
        } else {
            initHomeWorks(true);
        }
        // When the database holds homework ids, the first one is saved as the current hwid in
        // shared preferences.
        HomeWork hwid = DatabaseUtil.getHomeWorkId(getDatabase());
        if (hwid != null && hwid.hwids != null && !hwid.hwids.isEmpty()) {
            AccentZSharedPreferences.setHwid(this, hwid.getHWid(0));
        }
        setRefreshLessonListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking uses the simple class name; onPause ends the same page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open before unregistering from EventBus.
        ShowDialogUtil.closeProgress();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // Finishes directly instead of the default back handling.
        finish();
    }


    /**
     * Creates the AnswerCardReader folder and its parents on external storage when absent; any
     * exception is only printed.
     */
    private void createSdPath() {
        try {
            String path = Environment.getExternalStorageDirectory().toString() + "/appvendor/accentz/AnswerCardReader/";
            File file = new File(path);
            if (file.exists() == false) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only events of type "3" act here: they restart paging at 0 and refetch, which on success
     * clears and refills the stored homework table.
     */
    public void onEventMainThread(EventBusMode eventBusMode) {
        if (eventBusMode.getType().equals("3")) {
            position = 0;
            getPhoneHomeWork();
        }
    }

    @SuppressLint("InflateParams")
    private void findView() {
        // upload is the title bar's right icon; clicking it reloads the list from page 0 (see
        // onClick).
        home = (ImageView) findViewById(R.id.back_imgView);
        upload = (ImageView) findViewById(R.id.right_view);
        upload.setVisibility(View.VISIBLE);
        tv_title.setText("手机训练");
        hw_lv = (PullToRefreshListView) findViewById(R.id.hw_list);
    }

    @SuppressLint("SimpleDateFormat")
    private void initView() {
        home.setOnClickListener(this);
        upload.setOnClickListener(this);
        // Only pulling past the end triggers a refresh, so each pull loads the next page.
        hw_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        hw_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (Commutil.getNetWorkState(ScoreManagerActivity.this) != 0) {
                    // Paging stops at 500 shown rows; the refresh indicator is then completed
                    // after a 200 ms delay rather than inside this callback.
                    if (currentDatas.size() >= 500) {
                        ToastUtils.show(ScoreManagerActivity.this, "最多只能加载五百条数据!");
                        hw_lv.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hw_lv.onRefreshComplete();
                            }
                        }, 200);
                    } else {
                        getPhoneHomeWork();
                    }
                } else {
                    // Offline the pull is refused and the indicator reset at once, leaving the
                    // list unchanged.
                    ToastUtils.show(ScoreManagerActivity.this, "没有网络无法进行数据加载!");
                    hw_lv.onRefreshComplete();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 99, started by setExam, is handled. The returned intent is reused and
        // redirected to ScanResultActivity with the exam and homework stored by setExam; a null
        // data intent is ignored.
        if (data != null) {
            switch (requestCode) {
                case 99:
                    data.setClass(this, ScanResultActivity.class);
                    data.putExtra("exam", exam);
                    data.putExtra("pcWork", pcHomeWork);
                    startActivity(data);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        // Failure code 256 shows the camera-permission message from resources in a dialog that
        // leads to the settings screen.
        switch (requestPermissionCode) {
            case 256:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera2));
                break;
        }
    }

    /**
     * Opens LessonsActivity with the book as the serializable "book" extra.
     */
    protected void turnToLessonActivity(Book book) {
        Intent in = new Intent(this, LessonsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("book", book);
        in.putExtras(b);
        startActivity(in);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                this.onBackPressed();
                break;
            // Hides the error overlay and reloads from page 0; a successful page-0 response clears
            // the stored homework before inserting the new rows.
            case R.id.right_view:
                vsAlert.setVisibility(View.GONE);
                position = 0;
                getPhoneHomeWork();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the list, switches the title and reloads from page 0, the same fetch the right icon
     * starts.
     */
    private void initMobileWork() {
        hw_lv.setVisibility(View.VISIBLE);
        tv_title.setText("手机作业");
        upload.setVisibility(View.VISIBLE);
        position = 0;
        getPhoneHomeWork();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also finishes here, and the event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the list from the student's stored rows. With rows already loaded it updates the
     * existing adapter; otherwise it builds a new adapter and its download listener, or shows the
     * error overlay when nothing is stored. isShowToast allows the no-more-data toast;
     * refreshAdapter passes false.
     */
    private void initHomeWorks(boolean isShowToast) {
        if (modles.isEmpty() == false) {//数据库有数据
            // The student id from preferences is parsed as an integer, so it must be numeric.
            modles = DbManage.getInstance(this).queryAllPhoneWorkModle(Integer.valueOf(AccentZSharedPreferences.getStuId(this)));
            Collections.sort(modles, Commutil.COMPARATOR_PhoneWorkModle);
            int endIndex;
            // Shows the first (position+1)*10 rows at most. Example: position 1 with 25 rows gives
            // endIndex 20; with 15 rows, 20 is not below 15, so endIndex is 15 and every row
            // shows.
            if ((position + 1) * 10 < modles.size()) {
                endIndex = (position + 1) * 10;
            } else {
                endIndex = modles.size();
            }
            // Compared before currentDatas is replaced: if the previous list already showed every
            // stored row and this is not the first page, the fetch added nothing new.
            if (currentDatas.size() == modles.size() && position > 0 && isShowToast) {
                ToastUtils.show(this, "没有更多数据了");
            }
            // subList is a view over modles, and modles is replaced on the next call.
            currentDatas = modles.subList(0, endIndex);
            homeWorkAdapter.addNewDatas(currentDatas);
            // A list of one page or less scrolls back to the top, as after a reload from page 0.
            if (currentDatas.size() <= 10) {
                hw_lv.getRefreshableView().smoothScrollToPosition(0);// 滑动到顶部
            }
        } else {//数据库不存在数据
            modles = DbManage.getInstance(this).queryAllPhoneWorkModle(Integer.valueOf(AccentZSharedPreferences.getStuId(this)));
            // Only the online path sorts and pages; offline every stored row is shown at once in
            // database order.
            if (Commutil.getNetWorkState(this) != 0) {//有网络
                Collections.sort(modles, Commutil.COMPARATOR_PhoneWorkModle);
                int i = 0;
                if ((position + 1) * 10 < modles.size()) {
                    i = (position + 1) * 10;
                } else {
                    i = modles.size();
                }
                currentDatas = modles.subList(0, i);
            } else {//无网络
                currentDatas = modles;
            }
            // An adapter is created only when there are rows; with none, the network-anomaly
            // string from resources is shown, also when the cause is an empty table.
            if (currentDatas != null && currentDatas.size() > 0) {//列表数据大于零就加载适配器
                homeWorkAdapter = new HomeWorkAdapter(this, this, currentDatas);
                homeWorkAdapter.setDownLoadLessonListener(new HomeWorkAdapter.HomeWorkDownLoadIPC() {
                    @Override
                    public void downLoadAllLesson(List<HWLessonDownLoad> allLesson) {
                        if (allLesson == null) {
                            ToastUtils.show(ScoreManagerActivity.this, "作业数据有点问题，请联系客服");
                        } else {
                            showHwDownDialog(allLesson, false, null, false, "itemOnclickNo");
                        }
                    }

                    @Override
                    public void isDownOrDownAll(List<HWLessonDownLoad> allLesson, HWLessonDownLoad singlesson, String isItemOnlick) {
                        if (allLesson == null || singlesson == null) {
                            ToastUtils.show(ScoreManagerActivity.this, "作业数据有点问题，请联系客服");
                        } else {
                            showHwDownDialog(allLesson, true, singlesson, false, isItemOnlick);
                        }
                    }

                    @Override
                    public void saveAllNoGaryMaker(List<HWLessonDownLoad> allLesson) {
                        SaveGetNoGreyMarkWorks(allLesson, 0);
                        Intent in1 = new Intent(ScoreManagerActivity.this, AllActivity.class);
                        in1.putExtra("backicon", true);
                        in1.putExtra("moren", "gendu");
                        in1.putExtra("adutions", false);
                        AccentZSharedPreferences.setisTingxie(ScoreManagerActivity.this, false);
                        startActivity(in1);
                    }
                });
                hw_lv.getRefreshableView().setAdapter(homeWorkAdapter);
            } else {
                String toastString = getResources().getString(R.string.network_anomalies);
                showErrorLayout(toastString);
            }
        }
    }

    /**
     * Both refreshHworks variants do nothing here; only refreshAdapter rebuilds the list.
     */
    @Override
    public void refreshHworks() {

    }

    /**
     * Rebuilds from the database without the no-more-data toast.
     */
    @Override
    public void refreshAdapter() {
        initHomeWorks(false);
    }

    @Override
    public void refreshHworks(int kind) {

    }


    /**
     * Shows the message as a toast and in the overlay; the overlay stays until the right icon is
     * clicked.
     */
    private void showErrorLayout(String toastString) {
        Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT).show();
        tv_alertTitle.setText(toastString);
        tv_alertTitle.setVisibility(View.VISIBLE);
        vsAlert.setVisibility(View.VISIBLE);
    }


    /**
     * Requests the first position*10+10 homework rows and, on status 0, stores them and rebuilds
     * the list. Example: position 2 asks for 30 rows; a success shows up to 30 and advances
     * position to 3.
     */
    private void getPhoneHomeWork() {
        // The blocking progress dialog appears only for the first page; later pages rely on the
        // pull indicator.
        if (position == 0) {
            ShowDialogUtil.showProress(this, "数据刷新中,请稍候......");
        }
        int dataCount = position * 10 + 10;
        ArrayList<String> paramsList = new ArrayList<>();
        // Parameter order is domain, alias, password, "0", then the row count; MyHttpUtils builds
        // the getHomeWorks5PayV8 URL from them.
        paramsList.add(AccentZSharedPreferences.getDomain(this));
        paramsList.add(AccentZSharedPreferences.getAlias(this));
        paramsList.add(AccentZSharedPreferences.getUserPwd(this));
        paramsList.add("0");
        paramsList.add(String.valueOf(dataCount));
        String getRequestURL = MyHttpUtils.getGetRequestURL(this, "getHomeWorks5PayV8", paramsList);// 获取手机作业请求地址构建
        MyLog.e("smlog", "请求链接:" + getRequestURL);
        // Cache expiry for this request only; the MD5 check sets it to 0 on the same shared
        // client.
        httpUtils.configCurrentHttpCacheExpiry(100);
        httpUtils.send(HttpRequest.HttpMethod.GET, getRequestURL, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Every outcome ends the pull indicator and closes the progress dialog.
                hw_lv.onRefreshComplete();
                ToastUtils.show(ScoreManagerActivity.this, "获取手机作业失败,请重试");
                ShowDialogUtil.closeProgress();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                hw_lv.onRefreshComplete();
                // The unwrapped body counts as failure when empty, the literal "null" or an empty
                // JSON array, before any parsing.
                if (!TextUtils.isEmpty(CommonUtil.getRealJson(responseInfo.result)) && !CommonUtil.getRealJson(responseInfo.result).equals("null") && !CommonUtil.getRealJson(responseInfo.result).equals("[]")) {
                    PhoneWorkModleStatus phoneWorkStatus = Commutil.useJsonReader(CommonUtil.getRealJson(responseInfo.result), PhoneWorkModleStatus.class);
                    if (phoneWorkStatus != null && phoneWorkStatus.status != null) {
                        if (phoneWorkStatus.status.equals("0")) {
                            // The order matters: homework state is reset, the table is emptied
                            // only for page 0, the batch is inserted, and only then does
                            // initHomeWorks read the table back.
                            DbManage.getInstance(ScoreManagerActivity.this).resetHomework();//重置作业数据
                            if (position == 0) {
                                DbManage.getInstance(ScoreManagerActivity.this).clearTableData("phone_homework");//请求第一次清空该表
                            }
                            List<PhoneWorkModle> phoneWorkModle = phoneWorkStatus.info;
                            DbManage.getInstance(ScoreManagerActivity.this).addBatchPhoneWorkModle(phoneWorkModle);
                            initHomeWorks(true);
                            // An empty batch still advances position; the toast tells "no homework
                            // yet" on page 0 apart from "no more" on later pages.
                            if (phoneWorkModle.isEmpty()) {//数据集合为空 说明数据已经加载完毕
                                if (position == 0) {
                                    ToastUtils.show(ScoreManagerActivity.this, "您的老师还没有布置过手机作业!");
                                } else {
                                    ToastUtils.show(ScoreManagerActivity.this, "已经没有更多作业!");
                                }
                            } else {
                                ToastUtils.show(ScoreManagerActivity.this, "刷新成功");
                            }
                            // Advanced only here; status 4, other statuses and failures leave it,
                            // so the next pull asks for the same count again.
                            position++;
                        } else if (phoneWorkStatus.status.equals("4")) {
                            ToastUtils.show(ScoreManagerActivity.this, "您暂时没有手机作业啦~");
                        } else {
                            ToastUtils.show(ScoreManagerActivity.this, "获取手机作业失败,请重试");
                        }
                    } else {
                        ToastUtils.show(ScoreManagerActivity.this, "获取手机作业失败,请重试");
                    }
                } else {
                    ToastUtils.show(ScoreManagerActivity.this, "获取手机作业失败,请重试");
                }
                ShowDialogUtil.closeProgress();
            }
        });
    }

    @Override
    public void setExam(ExamBean exam, PcHomeWork pcHomeWorks) {
        this.exam = exam;
        this.pcHomeWork = pcHomeWorks;

        if (exam.allGroup != null && !exam.allGroup.isEmpty() && exam.allGroup.size() != 0) {
            Intent i = new Intent(this, ScanningModeActivity.class);
            i.putExtra("code", 99);
            startActivityForResult(i, 99);
        } else {
            ToastUtils.show(this, "当前试卷不支持答题卡扫描");
        }
    }

    /**
     * Server MD5 of the exam zip, upper-cased so it compares with the upper-cased local digest.
     */
    String md5 = "";
    /**
     * Used by GetExamUrlTask only for the state-5 dialog, and created there when still null.
     */
    ExamInfo examInfo;
    /**
     * 1 when the unzipped EKT exam fails to parse, 2 when unzip fails; checkExamFail picks its
     * message from it.
     */
    private int checkFailKind;
    /**
     * examTime from the MD5 response, reset to -1 before each check and copied into mExamContent
     * by parseData; optInt gives 0 when the key is absent.
     */
    private int trueExamTime;
    /**
     * Set by parseData for older packages; both are nulled when parsing throws.
     */
    private EventContent mEventContent;
    private ExamContent mExamContent;
    GetExamUrlTask mGetExamUrlTask;

    /**
     * Checks the local exam zip against the server MD5 before opening it. Returns false at once;
     * the callbacks then open the exam, offer a re-download, or end a backup-package attempt with
     * the state-5 dialog. needExam and needPcHomework are stored here for the download steps that
     * may follow.
     */
    public boolean getSverMd5(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
        trueExamTime = -1;
        boolean flag = false;
        needPcHomework = pc;
        needExam = exam;
        final ExamInfo examInfos = examInfo;
        // The action name getExamMD5V2 and the exam id follow the fixed leading values, and
        // createSendInfo turns the array into the msg query value.
        String base64Str = CommonUtil.createSendInfo(this, new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(this)), "102", AccentZSharedPreferences.getMacAddress(this), "23h2", "2fd1", "getExamMD5V2", exam.examId});
        String url;
        // Without a school URL in preferences the default endpoint is used; otherwise the path is
        // appended directly to the stored URL.
        if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
            url = "http://estore.example/webinterface/webcall.action";
        } else {
            url = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action";
        }
        url += "?msg=" + base64Str;
        MyLog.e("SMLOG", "类名===ScoreManagerActivity===方法名===getSverMd5: ==" + url);
        // Both current and default cache expiry are set to 0 so the MD5 is fetched from the
        // server, not from the client's cache.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        final Exam finalExam = exam;
        final PcHomeWork finalPc = pc;
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                ShowDialogUtil.showProressNotCancel(ScoreManagerActivity.this, "数据加载中...", false);
                super.onStart();
            }

            // A network failure does not block the exam: it goes straight to the local checks in
            // showDialogTestHw.
            @Override
            public void onFailure(HttpException error, String msg) {
                showDialogTestHw(examInfos, finalExam, finalPc);
                ShowDialogUtil.closeProgress();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(
                            CommonUtil.getRealJson(responseInfo.result));
                    String status = jsonObject.getString("status");
                    // Only status 0 carries an MD5; any other status also goes to the local checks
                    // unverified.
                    if ("0".equals(status)) {
                        md5 = jsonObject.getString("MD5");
                        md5 = md5.toUpperCase();
                        trueExamTime = jsonObject.optInt("examTime");
                        MyLog.i("TAG_MD5", "从服务器获取的试卷包md5值 = " + md5);
                        // examDir and examName were filled in by goToDowning when the zip was
                        // downloaded.
                        String examZipPath = examInfos.examDir + examInfos.examName;
                        MyLog.i("TAG_MD5", "SD卡中试卷包的路径 = " + examZipPath);
                        File examZipFile = new File(examZipPath);
                        if (examZipFile.exists()) {
                            String examZipFileMD5 = Commutil.getFileMD5String(examZipFile);
                            examZipFileMD5 = examZipFileMD5.toUpperCase();
                            MyLog.i("TAG_MD5", "SD卡中试卷包的MD5值 = " + examZipFileMD5);
                            MyLog.e("SMLOG", "类名===TestDownLoadActivity===方法名===onSuccess: "+finalExam.isBackupUsed+"isback==="+examInfos.isBackUp);
                            // Match opens the exam. On a mismatch after the backup URL was already
                            // used, the record is deleted, the server told, and the state-5 dialog
                            // ends the attempt; otherwise reloadExamZip offers a re-download whose
                            // state-4 button asks for the backup package.
                            if (md5.equals(examZipFileMD5)) {
                                showDialogTestHw(examInfos, finalExam, finalPc);
                            } else {
                                if (finalExam.isBackupUsed == 1) {
                                    goClearStatusAndTellServece(finalExam, "md5_error", finalPc);
                                    errrorCase = "md5_error";
                                    ExamInfoManage.get(mContext).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(mContext), finalPc.bookId, finalExam.examId);
                                    showDialogDownTestHw(5, examInfos, needExam);
                                } else {
                                    errrorCase = "md5_error";//md5不一致
                                    reloadExamZip("md5_error", finalExam, finalPc, examInfos);
                                }
                            }
                        } else {
                            // No local zip: reloaded as flie_not_exit, which the state-4 button
                            // sends as a normal, non-backup request.
                            errrorCase = "flie_not_exit";//文件未找到
                            reloadExamZip("flie_not_exit", finalExam, finalPc, examInfos);
                        }
                    } else {
                        showDialogTestHw(examInfos, finalExam, finalPc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShowDialogUtil.closeProgress();
            }
        });
        return flag;
    }

    /**
     * 校验试卷包并进入作业
     */
    private void showDialogTestHw(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
//        检查是ekt新kd还是老kd
        if ("1".equals(pc.isEktExam)) {
            // isEktExam "1" routes to checkEktExam; the else branch handles older packages and
            // ends by launching an activity chosen by worktype.
            checkEktExam(examInfo, exam, pc);
        } else {
            // Without a video, the zip is unzipped and parsed here; the unzip result is kept in
            // TestDownLoadAdapter.isUnzipSucess for the group check below.
            if (TextUtils.isEmpty(examInfo.examVideoUrl)) {
                TestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
                parseData(examInfo, exam, pc);
                // parseData leaves both null on failure; the local record is then deleted so the
                // exam must be downloaded again.
                if (mExamContent == null || mEventContent == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                    return;
                }
                // Audio checks skip worktype 4, which launches ReadActivity and checks 0.txt
                // instead.
                if (!"4".equals(pc.worktype)) {
                    long duration = Commutil.checkMp3(examInfo.examDir + "0.mp3");
                    // A non-positive duration from checkMp3 is treated as a broken package and
                    // reloaded.
                    if (duration <= 0) {
                        reloadExamZip("mp3_time_durition_error", exam, pc, examInfo);
                        return;
                    } else {
                        // Milliseconds are rounded up to seconds: 61500 ms gives 62. If the audio
                        // is shorter than the longest event time, the server examTime must be
                        // positive and at least that long, else the package is reloaded; if the
                        // audio is long enough, examTime becomes -1.
                        int mp3Time = (int) Math.ceil(duration / 1000.0f);
                        if (mp3Time - mEventContent.maxEventTime < 0) {
                            if (mExamContent.examTime <= 0 || mExamContent.examTime - mEventContent.maxEventTime < 0) {
                                reloadExamZip("mp3_time_durition_error", exam, pc, examInfo);
                                return;
                            }
                        } else {
                            mExamContent.examTime = -1;
                        }
                    }
                }

                // When mp3Size is declared, the local 0.mp3 must have exactly that many bytes; a
                // non-numeric size leaves lengthSver at 0, so any non-empty file mismatches.
                if ((!mExamContent.mp3Size.equals("")) && ("4".equals(pc.worktype) == false)) {
                    long lengthLocal = new File(examInfo.examDir + "0.mp3").length();
                    long lengthSver = 0;
                    try {
                        if (!mExamContent.mp3Size.equals("")) {
                            lengthSver = Long.parseLong(mExamContent.mp3Size);
                        } else {
                            lengthSver = 0;
                        }
                    } catch (Exception e) {

                    }
                    if (lengthLocal != lengthSver) {
                        // After the backup URL was already used, the server is told and the user
                        // asked to wait; otherwise the package is offered again.
                        if (exam.isBackupUsed == 1) {
                            goClearStatusAndTellServece(exam, "mp3_time_error", pc);
                            Toast.makeText(getApplicationContext(), "时间问题mp3Size", Toast.LENGTH_LONG).show();
                            MyDialogUtils.showOneBtnDialog(this, "试卷包异常，请稍等几分钟后下载重试", null,false);
                            return;
                        }
                        reloadExamZip("mp3_time_error", exam, pc, examInfo);
                        return;
                    }
                }
                // With no groups the package is rejected and its record deleted; a non-zero unzip
                // result adds the damaged-package message.
                if (mExamContent.group == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    if (TestDownLoadAdapter.isUnzipSucess != 0) {
                        ToastUtils.show(this, "试卷包被损坏，请重新下载");
                    }
                    ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                    return;
                } else {
                    // Every group type must be 1, 2, 4, 5, 6 or 7; the first other type ends with
                    // a toast pointing to the website and nothing is launched.
                    for (int i = 0; i < mExamContent.group.size(); i++) {
                        String grouptype = mExamContent.group.get(i).groupType;
                        switch (Integer.parseInt(grouptype)) {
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
                }
                // Answer-card packages are refused here with a website message.
                if ("1".equals(mExamContent.isAnswerCard)) {
                    Toast.makeText(this, "暂不支持答题卡试卷，请在网站端完成", Toast.LENGTH_LONG).show();
                    return;
                }

            } else {
                // Video exams need the video file first. Its name is the URL from the last slash
                // on, slash included, so a URL ending in /a.mp4 is looked up as examDir +
                // "/video/" + "/a.mp4".
                String videoName = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
                String videoDir = examInfo.examDir + "/video/";
                File file = new File(videoDir + videoName);
                if (!file.exists()) {//视频文件不存在
                    errrorCase = "flie_not_exit";
                    reloadExamZip("flie_not_exit", exam, pc, examInfo);
                    return;
                }
                TestDownLoadAdapter.isUnzipSucess = ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
                parseData(examInfo, exam, pc);
                if (mExamContent == null || mEventContent == null) {
                    ToastUtils.show(this, "试卷无效，请重新下载");
                    ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this), pc.bookId, exam.examId);
                    return;
                }
            }
            // Launch by worktype, finishing this activity: 1 playback, 2 recording, 4 reading if
            // 0.txt and exam.xml exist; any other worktype launches nothing.
            if (TextUtils.equals(pc.worktype, "1")) {
                Intent intent = new Intent(this, PlaybacktestActivity.class);
                intent.putExtra("type_exam_content", mExamContent);
                intent.putExtra("type_event_content", mEventContent);
                intent.putExtra("exam_book_content", pc.bookname);
                // homeWorkAdapter must exist here; its workMode string is converted with
                // StringUtils.toInt.
                intent.putExtra("exam_workMode", StringUtils.toInt(homeWorkAdapter.workMode));
                startActivity(intent);
                finish();
            } else if (TextUtils.equals(pc.worktype, "2")) {
                Intent speak = new Intent(this, TestRecordActivity.class);
                speak.putExtra("type_exam_content", mExamContent);
                speak.putExtra("type_event_content", mEventContent);
                speak.putExtra("exam_book_content", pc.bookname);
                speak.putExtra("exam_speak_workMode", StringUtils.toInt(homeWorkAdapter.workMode));
                if ((!TextUtils.isEmpty(examInfo.examVideoUrl))) {
                    String dir = examInfo.examDir + "video/";
                    String filename = examInfo.examVideoUrl.substring(examInfo.examVideoUrl.lastIndexOf("/"));
                    String videoPath = dir + filename;
                    speak.putExtra("videoPath", videoPath);
                }
                startActivity(speak);
                finish();
            } else if (TextUtils.equals(pc.worktype, "4")) {
                File txtFile = new File(mExamContent.examDir + "/0.txt");
                File examFile = new File(mExamContent.examDir + "/exam.xml");
                if (txtFile.exists() && examFile.exists()) {
                    Intent intent = new Intent(this, ReadActivity.class);
                    intent.putExtra("type_exam_content", mExamContent);
                    intent.putExtra("exam_book_content", pc.bookname);
                    startActivity(intent);
                    finish();
                } else {
                    // Missing text or exam files are treated like an MD5 mismatch and reloaded.
                    reloadExamZip("md5_error", exam, pc, examInfo);
                }
            }
        }
    }

    /**
     * 检查新kd文件
     */
    public void checkEktExam(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
        // Copies identity and paths into the EKT Exam model that TestPrepareActivity receives; the
        // zip is read from examDir + examId + ".zip", the name goToDowning downloads to.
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
        ektExam.specilType = pc.spType;
        // Unzip failure (kind 2) and parse failure (kind 1) both delete the zip and toast, without
        // touching the stored record.
        boolean isUnZipScuccess = unZipExam(ektExam);
        if (!isUnZipScuccess) {
            checkFailKind = 2;
            checkExamFail(ektExam);
        } else {
            boolean isParseSuccesss = parseEktExam(ektExam);
            if (!isParseSuccesss) {
                checkFailKind = 1;
                checkExamFail(ektExam);
            } else {
                // Same byte-size check as the older path, with the same backup-used branch.
                if (!ektExam.examContent.mp3Size.equals("")) {
                    long lengthLocal = new File(ektExam.examDir + "0.mp3").length();
                    long lengthSver = 0;
                    try {
                        if (!ektExam.examContent.mp3Size.equals("")) {
                            lengthSver = Long.parseLong(ektExam.examContent.mp3Size);
                        } else {
                            lengthSver = 0;
                        }
                    } catch (Exception e) {

                    }
                    if (lengthLocal != lengthSver) {
                        if (exam.isBackupUsed == 1) {
                            goClearStatusAndTellServece(exam, "mp3_time_error", pc);
                            Toast.makeText(getApplicationContext(), "时间问题mp3Size", Toast.LENGTH_LONG).show();
                            MyDialogUtils.showOneBtnDialog(this, "试卷包异常，请稍等几分钟后下载重试", null,false);
                            return;
                        }
                        reloadExamZip("mp3_time_error", exam, pc, examInfo);
                        return;
                    }
                }
                // Launches with speed 100 and marks the run as not practice unless workMode is
                // "1"; unlike the older path, this activity stays open.
                Intent intent = new Intent(this, TestPrepareActivity.class);
                intent.putExtra("intent_exam", ektExam);
                intent.putExtra("intent_exam_speed", 100);
                intent.putExtra("intent_special_type", pc.spType);
                intent.putExtra("intent_exam_isnot_practice", !"1".equals(pc.workMode));
                startActivity(intent);
            }
        }
    }

    /**
     * ZipUtils.unzip returning 0 means success; any other result or an exception counts as
     * failure.
     */
    private boolean unZipExam(com.velranex.etesttool.model.Exam exam) {
        int unzip;
        boolean isScuccess;
        try {
            unzip = ZipUtils.unzip(exam.zipPath, exam.examDir);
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
     * Deletes the downloaded zip so the next attempt fetches it again; kind 1 shows the
     * damaged-package message, any other kind the invalid-exam one.
     */
    private void checkExamFail(com.velranex.etesttool.model.Exam exam) {
        File file = new File(exam.zipPath);
        if (file.exists()) {//删除zip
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
     * Parses exam.xml and event.xml from examDir; on success copies examDir and homeWorkId into
     * the exam content carried to TestPrepareActivity.
     */
    private boolean parseEktExam(com.velranex.etesttool.model.Exam exam) {
        boolean isSuccess = true;
        try {
            exam.examContent = XmlParseUtils.parseExam(exam.examDir + "exam.xml");
            exam.eventContent = XmlParseUtils.parseEvent(exam.examDir + "event.xml");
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

    /**
     * 解析老kd数据
     */
    private void parseData(ExamInfo examInfo, Exam exam, PcHomeWork pc) {
        // Worktype 4 is parsed through TestDownLoadActivity.deleteSingleItemAndParse instead of
        // the plain parser.
        try {
            MyLog.e("----" + " ScoreManagerActivity -------" + "" + "pc.worktype" + "-------" + pc.worktype);
            if (TextUtils.equals(pc.worktype, "4")) {
                mExamContent = TestDownLoadActivity.deleteSingleItemAndParse(examInfo.examDir, "exam.xml");
            } else {
                mExamContent = com.raltadex.test.util.XmlParseUtils.parseExam(examInfo.examDir + "exam.xml");
            }
            mEventContent = com.raltadex.test.util.XmlParseUtils.parseEvent(examInfo.examDir + "event.xml");
            // A null mExamContent throws here and lands in the catch; a null mEventContent is left
            // for the caller's null check.
            mExamContent.homeWorkId = pc.id;
            mExamContent.examDir = examInfo.examDir;
            // Video exams take their id from examInfo and their name from the homework title with
            // each @ replaced by an apostrophe.
            if ((!TextUtils.isEmpty(examInfo.examVideoUrl))) {
                mExamContent.examId = examInfo.examId;
                mExamContent.examName = pc.title.replace("@", "'");
            }
            // Set from the MD5 response, or -1 when that request failed or returned a non-zero
            // status.
            mExamContent.examTime = trueExamTime;
        } catch (Exception e) {
            e.printStackTrace();
            mExamContent = null;
            mEventContent = null;
        }
    }

    /**
     * Reports the error case through GetExamUrlTask. Params are domain, student id, worktype, book
     * id, exam id, position, error case and isBackupUsed, indexed 0 to 7 in doInBackground; the
     * result is then handled like any URL request.
     */
    public void goTellSever(Exam exam, String error_case, PcHomeWork pc) {
        mGetExamUrlTask = new GetExamUrlTask();
        mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext), pc.worktype, pc.bookId, exam.examId, "" + position, error_case, "" + exam.isBackupUsed);

    }


    /**
     * Deletes the local record for this student, book and exam, then reports.
     */
    private void goClearStatusAndTellServece(Exam exam, String errorCase, PcHomeWork pc) {
        ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this),
                pc.bookId, exam.examId);
        goTellSever(exam, errorCase, pc);
    }


    /**
     * 视频转码
     */
    private void videoTranscode(ExamInfo examInfo) {
        // Transcoding needs the network; offline it only toasts and no download starts.
        if (Commutil.getNetWorkState(mContext) == 0) {//无网络不进行数据加载工作
            ToastUtils.show(mContext, "网络连接不可用！");
        } else {//有网络的话
            new VideoTransCodeTask(examInfo).execute();
        }
    }

    /**
     * 重新下载zip包
     */
    private void reloadExamZip(String errorCase, Exam exam, PcHomeWork pc, ExamInfo examInfo) {
        // Stored in the shared field because the state-4 dialog text and its retry request read it
        // from there.
        errrorCase = errorCase;
        ExamInfoManage.get(this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(this),
                pc.bookId, exam.examId);
        showDialogDownTestHw(4, examInfo, exam);
    }

    /**
     * Entry point for downloading an exam: stores the pair for the later callbacks and requests
     * its URL with "0" as the error case in the request.
     */
    public void goToDownTestHw(Exam exam, PcHomeWork pc) {
        needPcHomework = pc;
        needExam = exam;
        mGetExamUrlTask = new GetExamUrlTask();
        mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext), pc.worktype, pc.bookId, exam.examId, "" + position, "0", "" + exam.isBackupUsed);
    }

    /**
     * 更新本地试卷信息及下载状态
     */
    private void updateLocalExamInfo(ExamInfo examInfo, String examId) {
        // Updates the record if one exists for this student, book and exam, else inserts it; then
        // marks the homework row downloaded with examDir.
        boolean b = ExamInfoManage.get(mContext).mDatabaseHelper.hasExamInfo(AccentZSharedPreferences.getStuId(mContext), needPcHomework.bookId, examId);
        if (b) {
            ExamInfoManage.get(mContext).mDatabaseHelper.updateExamInfo(AccentZSharedPreferences.getStuId(mContext), needPcHomework.bookId, examId, examInfo);
        } else {
            ExamInfoManage.get(mContext).mDatabaseHelper.insertExamInfo(examInfo);
        }
        DbManage.getInstance(mContext).updateUnDownloadForExam(needPcHomework.bookId, examId, DbManage.DOWNLOAD_STATUS, examInfo.examDir);
    }

    /**
     * Views of the single download dialog, looked up when it is not showing and reused by
     * goToDowning and the download callbacks.
     */
    Dialog dialog;
    ProgressBar my_progress;
    TextView tv_book, tv_dialog_title, tv_content, tv_lesson, tv_speed, tv_loading_tishi;
    Button ldms_btn, vip_btn;
    LinearLayout loading_ing;
    RelativeLayout follow_dialog_first;
    ImageView iv_close;
    View zhanwei;
    /**
     * Exam and homework of the current download; set by getSverMd5 and goToDownTestHw and read by
     * every later step.
     */
    Exam needExam;
    PcHomeWork needPcHomework;
    /**
     * Download retry counter: 0 on a first attempt, 1 during the single automatic retry, reset to
     * 0 by state 0 and after the second failure; it also selects the 11x message codes.
     */
    public int needZipStream = 0;
    /**
     * HTTP code of the last counted zip download failure, passed into the next download URL.
     */
    public int errorcode = 0;
    /**
     * Error case shared by the checks, the state-4 dialog and both tasks: md5_error,
     * mp3_time_error, mp3_time_durition_error, flie_not_exit or empty; state 5 clears it.
     */
    String errrorCase = "";

    /**
     * Dismisses and drops the dialog, so the next showDialogDownTestHw builds a fresh one and
     * looks up its views.
     */
    private void DissMissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Handle of the running download; handlerCancel cancels and clears it.
     */
    HttpUtils httpUtils;
    HttpHandler<File> handler;

    /**
     * 显示试卷下载对话框
     * 0 询问是否下载
     * 2 下载完成
     * 3 下载失败
     * 4 试卷包异常，需要重新下载
     * 5 已使用备用地址，试卷包仍异常
     * 6 网络超时或服务器错误
     */
    private void showDialogDownTestHw(final int state, final ExamInfo examinfo, final Exam exam) {
        String tsmg = "";
        // Created once and kept until DissMissDialog; back and outside touches cannot cancel it,
        // so only its buttons close it.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.hwork_download_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

        }
        // Views are looked up only while the dialog is hidden; while it shows, the earlier
        // references are reused.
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

        // Asks whether to download; needZipStream is reset so the attempt starts uncounted.
        if (state == 0) {
            //第一次测试的时候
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
            // The message code depends on the state and on whether the automatic retry already
            // ran: 113 for a failed download, 118 after the retry or 108 otherwise for state 6.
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
        } else if (state == 4) {
            loading_ing.setVisibility(View.GONE);
            tv_loading_tishi.setVisibility(View.GONE);
            follow_dialog_first.setVisibility(View.VISIBLE);
            zhanwei.setVisibility(View.GONE);
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            tv_content.setGravity(Gravity.CENTER);
            String msg = "";
            // The message code follows the error case, from the 11x set after the automatic retry
            // and the 10x set otherwise; a missing file uses a fixed text.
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
        }else if (state == 5) {
            // State 5 clears the error case so later requests start without it.
            errrorCase="";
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

        // Listeners are set again on every call, so each button acts on the state and exam of the
        // latest call.
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (state == 0) {
                    goToDowning(examinfo, exam);
                } else if (state == 2) {
                    // Download done: closes and sends the new zip through the MD5 check before it
                    // is opened.
                    DissMissDialog();
                    getSverMd5(examinfo, exam, needPcHomework);
                } else if (state == 3 || state == 6) {
                    goToDowning(examinfo, exam);
                } else if (state == 4) {
                    // Hash and size errors mark the current info for the backup URL; the new
                    // request repeats the error case, and doInBackground flags its response for
                    // backup the same way.
                    if (errrorCase.equals("md5_error") || errrorCase.equals("mp3_time_error")) {
                        examinfo.isBackUp = 1;
                    } else {
                        examinfo.isBackUp = 0;
                    }
                    mGetExamUrlTask = new GetExamUrlTask();
                    mGetExamUrlTask.execute(AccentZSharedPreferences.getDomain(mContext), AccentZSharedPreferences.getStuId(mContext), needPcHomework.worktype, needPcHomework.bookId, exam.examId, "" + position, errrorCase, "" + exam.isBackupUsed);
                }else if (state == 5) {
                    DissMissDialog();
                }
            }
        });

        // Closing during a download cancels it before dismissing.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handlerCancel();
                DissMissDialog();
            }
        });

        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DissMissDialog();
            }
        });
        dialog.show();
    }

    /**
     * Switches the open dialog to its progress layout and downloads the zip for needPcHomework.
     * EKT exams go under Constants.DIR_DOWNLOAD_EXAM by domain, user, book and exam, others under
     * speakapp/exam by student, book and exam; the folder and the examId.zip name are stored in
     * examinfo for the later checks.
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
        tv_book.setText(Commutil.getCorrectString(needPcHomework.bookname));
        tv_lesson.setText(Commutil.getCorrectString(needPcHomework.title));
        tv_speed.setText("1/1");
        String examName = needPcHomework.examId + ".zip";
        if (FileOperateUtils.hasSdcard()) {
            String examDir;
            if ("1".equals(needPcHomework.isEktExam)) {
                examDir = Constants.DIR_DOWNLOAD_EXAM + AccentZSharedPreferences.getDomain(this) + "/" + UserSharedPreferencesUtils.getUserId() + "/" + needPcHomework.bookId + "/" + needPcHomework.examId + "/";
            } else {
                examDir = Environment.getExternalStorageDirectory() + "/speakapp/exam/" + AccentZSharedPreferences.getStuId(mContext) + "/" + needPcHomework.bookId + "/" + needPcHomework.examId + "/";//zip包和解压出来的内容存放的路径
            }
            examinfo.examDir = examDir;
            examinfo.examName = examName;
            String localPath = examDir + examName;
            MyLog.e("SMLOG", "类名===ScoreManagerActivity===方法名===goToDowning:  ==" + examinfo.isBackUp);
            MyLog.e("SMLOG", "类名===ScoreManagerActivity===方法名===goToDowning:  ==" + exam.isBackupUsed);
            String downUrl;
            // The backup URL is used when either the info or the exam is flagged; after a
            // successful backup download the exam keeps that flag.
            if (examinfo.isBackUp == 1 || exam.isBackupUsed==1) {
                downUrl = examinfo.examUrlModle.examUrlBackup;
            } else {
                downUrl = examinfo.examUrlModle.examUrl;
            }
            MyLog.i("下载考试包的路径", downUrl);
            MyLog.i("下载包存的路径", examDir);
            MyLog.i("下载包存的路径==", examinfo.examDir);
            downLoadOnlyFile(examinfo, exam, downUrl, localPath);
        } else {
            // Without external storage nothing is downloaded and the dialog stays in its progress
            // layout.
            ToastUtils.show(mContext, "您手机没有sd卡");
        }
    }

    /**
     * Builds the request URL from the retry counter, the last error code and the homework, then
     * downloads to localPath; a null URL ends with a failure toast and no request.
     */
    private void downLoadOnlyFile(final ExamInfo examinfo, final Exam exam, final String downUrl, final String localPath) {
        String severUrl = Commutil.getDownLoadUrl(needZipStream, downUrl, needPcHomework.examId, this, needPcHomework.worktype, needPcHomework.bookId, "" + errorcode, "0");
        MyLog.e("SMLOG", "类名===ScoreManagerActivity===方法名===goToDowning: 下载包的真正路径==" + severUrl);
        if (severUrl == null) {
            ToastUtils.show(getApplicationContext(), "下载失败");
        } else {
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
                            // Video exams skip the bar here because the video download that
                            // follows drives it; total 0 is skipped. Example: 512 of 2048 bytes
                            // sets 25.
                            if (!TextUtils.isEmpty(examinfo.examVideoUrl) || total == 0) {
                                return;
                            }
                            int len = (int) ((double) current / total * 100);
                            my_progress.setProgress(len);
                        }

                        @Override
                        public void onFailure(HttpException error, String s) {
                            handlerCancel();
                            // Timeouts, 500, 408 or no network show state 6 without counting.
                            // Other errors count: the first retries once with needZipStream 1 and
                            // the error code, the second resets the counter and shows state 3.
                            if (error.getMessage().contains("SocketTimeoutException") || error.getExceptionCode() == 500 || error.getExceptionCode() == 408 || NetworkUtils.getNetWorkState(mContext) < 0) {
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
                            if (TextUtils.isEmpty(examinfo.examVideoUrl)) {
                                handlerCancel();
                                // During the retry, a response that Commutil.getHeadXutlis accepts
                                // is treated as a failure: the file and record are deleted and
                                // state 3 is shown.
                                if (needZipStream == 1 && Commutil.getHeadXutlis(responseInfo)) {
                                    File file = new File(localPath);
                                    if (file.exists()) {//删除zip
                                        file.delete();
                                    }
                                    ExamInfoManage.get(ScoreManagerActivity.this).mDatabaseHelper.deleteExamInfo(AccentZSharedPreferences.getStuId(ScoreManagerActivity.this),
                                            needPcHomework.bookId, exam.examId);
                                    showDialogDownTestHw(3, examinfo, exam);
                                } else {
                                    // Success marks the info downloaded, carries a backup download
                                    // into the exam, saves the record and shows state 2, whose
                                    // button runs the MD5 check.
                                    examinfo.downloading = 0;
                                    examinfo.downloaded = 1;
                                    if (examinfo.isBackUp == 1) {
                                        exam.isBackupUsed = 1;
                                    }
                                    updateLocalExamInfo(examinfo, needPcHomework.examId);
                                    showDialogDownTestHw(2, examinfo, exam);
                                }
                            } else {
                                // With a video URL the zip is followed by the video download,
                                // which finishes with the same steps.
                                downLoadVideo(examinfo, exam);
                            }
                        }
                    });
        }
    }

    /**
     * Downloads the video to examDir + "video/" + the URL's last segment including its slash;
     * failure shows state 3, success records the exam as downloaded like the zip path.
     */
    private void downLoadVideo(final ExamInfo examinfo, final Exam exam) {
        String downUrl;
        String examName;
        String examDir;
        String localPath;
        downUrl = examinfo.examVideoUrl;
        examName = downUrl.substring(downUrl.lastIndexOf("/"));
        examDir = examinfo.examDir + "video/";
        localPath = examDir + examName;
        MyLog.i("下载考试包的路径", downUrl);
        MyLog.i("下载包存的路径", examDir);
        MyLog.i("下载包存的路径==", examinfo.examDir);
        handler = httpUtils.download(downUrl, localPath, false, false,
                new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Same percentage as the zip download: current over total, times 100.
                        int len = (int) ((double) current / total * 100);
                        my_progress.setProgress(len);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        handlerCancel();
                        showDialogDownTestHw(3, examinfo, exam);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        handlerCancel();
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

    private void handlerCancel() {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
    }


    /**
     * Fetches the download URL for an exam on a background thread and opens the matching dialog
     * step on the main thread.
     */
    public class GetExamUrlTask extends AsyncTask<String, Void, ExamUrl> {
        private ExamUrl examUrl;
        private String serverUrl;
        /**
         * Sent to the server: only when the exam already used the backup (params[7] "1"),
         * md5_error gives 2 and mp3_time_error gives 1; otherwise it stays 0.
         */
        private int erroe_status = 0;

        @Override
        protected void onPreExecute() {
            ShowDialogUtil.showProressNotCancel(ScoreManagerActivity.this, "数据加载中..", false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ExamUrl examUrl) {
            super.onPostExecute(examUrl);
            ShowDialogUtil.closeProgress();
            // A null result, a server refusal status or one of the two local error statuses set by
            // doInBackground ends here with a message.
            if (examUrl == null) {
                Toast.makeText(mContext, "下载失败，请稍后重试...", Toast.LENGTH_SHORT).show();
            } else if (examUrl.status.equals("2") || examUrl.status.equals("3") || examUrl.status.equals("4") || examUrl.status.equals("-100") || examUrl.status.equals("-101")) {
                Commutil.showTipiForTestDown(mContext, examUrl.status);
            } else {
                if (examInfo == null) {
                    examInfo = new ExamInfo();
                }
                // Status 5 or a video URL means a video exam, which is transcoded before download;
                // a repeat failure on the backup (erroe_status 1 or 2) shows state 5 instead.
                if (examUrl.status.equals("5") || (!TextUtils.isEmpty(examUrl.examVideoUrl))) {
                    if (erroe_status == 1 || erroe_status == 2) {
                        showDialogDownTestHw(5, examInfo, needExam);
                    } else {
                        // This local examInfo shadows the field; the field is used only for the
                        // state-5 dialog.
                        ExamInfo examInfo = new ExamInfo();
                        examInfo.examUrl = examUrl.examUrl;
                        examInfo.examVideoUrl = examUrl.examVideoUrl;
                        examInfo.studentId = AccentZSharedPreferences.getStuId(mContext);
                        examInfo.bookId = needPcHomework.bookId;
                        examInfo.examId = needPcHomework.examId;
                        examInfo.examUrlModle = examUrl;
                        examInfo.isBackUp=examUrl.isBackUp;
                        videoTranscode(examInfo);
                    }
                } else if (examUrl.status.equals("8")) {
                    Toast.makeText(mContext, "试卷已下架，请选择其他试卷完成", Toast.LENGTH_SHORT).show();
                } else {
                    if (erroe_status == 1 || erroe_status == 2) {
                        showDialogDownTestHw(5, examInfo, needExam);
                    } else {
                        ExamInfo examInfo = new ExamInfo();
                        examInfo.examUrl = examUrl.examUrl;
                        examInfo.downloading = 1;
                        examInfo.studentId = AccentZSharedPreferences.getStuId(mContext);
                        examInfo.bookId = needPcHomework.bookId;
                        examInfo.examId = needPcHomework.examId;
                        examInfo.examUrlModle = examUrl;
                        examInfo.isBackUp=examUrl.isBackUp;
                        // A request outside the three error cases asks first with state 0. After a
                        // failed check, an open dialog switches straight to downloading; a closed
                        // one shows state 4 again.
                        if (!errrorCase.equals("flie_not_exit") && !errrorCase.equals("md5_error") && !errrorCase.equals("mp3_time_error")) {
                            showDialogDownTestHw(0, examInfo, needExam);
                        } else {
                            if (dialog != null && dialog.isShowing()) {
                                goToDowning(examInfo, needExam);
                            } else {
                                showDialogDownTestHw(4, examInfo, needExam);
                            }
                        }
                    }
                }
            }
        }

        @Override
        protected ExamUrl doInBackground(String... params) {
            // params are domain, student id, worktype, book id, exam id, position, error case and
            // isBackupUsed.
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                HashMap<String, String> postdata = new HashMap<String, String>();
                if (params[7].equals("1")) {
                    if (params[6].equals("md5_error")) {
                        erroe_status = 2;
                    } else if (params[6].equals("mp3_time_error")) {
                        erroe_status = 1;
                    } else {
                        erroe_status = 0;
                    }
                }
                MyLog.e("SMLOG", "类名===GetExamUrlTask===方法名===doInBackground: " + erroe_status);
                MyLog.e("SMLOG", "类名===GetExamUrlTask===方法名===doInBackground: " + params[6]);
                String action;
                // EKT homework uses a different action name; the rest of the message is the same.
                if ("1".equals(needPcHomework.isEktExam)) {
                    action = "getExamUrlForPhone";
                } else {
                    action = "getExamUrlV6";
                }
                String base64Str = CommonUtil.createSendInfo(mContext,
                        new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(mContext)), "102",
                                AccentZSharedPreferences.getMacAddress(mContext), "23h2", "2fd1", action, params[0], params[1], params[2], params[3], params[4], "" + erroe_status, "0"});
                if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                    serverUrl = "http://estore.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
                }
                postdata.put("msg", base64Str);
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(String response, int requestID) {
                        Utils.Loge(getClass(), response);
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ExamUrl>() {
                            }.getType();
                            examUrl = gson.fromJson(CommonUtil
                                    .getRealJson(response), type);
                            // Hash and size errors mark the response for the backup URL, which
                            // goToDowning then uses.
                            if (params[6].equals("md5_error") || params[6].equals("mp3_time_error")) {
                                examUrl.isBackUp = 1;
                            }
                        } catch (Exception e1) {
                            // A response that fails to parse becomes status -101 and an
                            // IOException -100; onPostExecute shows the tip for both. Whatever
                            // examUrl holds is returned, and null becomes the download-failed
                            // toast.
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

    /**
     * 视频转码
     */
    public class VideoTransCodeTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the info built by GetExamUrlTask; on success its examVideoUrl is replaced by the
         * URL the server returns.
         */
        private ExamInfo mExamInfo;
        private String serverUrl;
        /**
         * Set only when status is 0 and videoUrl is non-empty; any exception leaves it false.
         */
        private boolean isSuccess;

        public VideoTransCodeTask(ExamInfo examInfo) {
            mExamInfo = examInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowDialogUtil.showProressNotCancel(ScoreManagerActivity.this, "数据加载中..", false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                HashMap<String, String> postdata = new HashMap<String, String>();
                // Sends the action changeFstingVideoMp4 with the exam's current video URL after
                // the same fixed leading values as the other requests.
                String base64Str = CommonUtil.createSendInfo(mContext,
                        new String[]{"42", String.valueOf(AccentZSharedPreferences.getVersioncode(mContext))
                                , "102", AccentZSharedPreferences.getMacAddress(mContext),
                                "23h2", "2fd1", "changeFstingVideoMp4", mExamInfo.examVideoUrl});
                if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                    serverUrl = "http://estore.example/webinterface/webcall.action";
                } else {
                    serverUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
                }
                postdata.put("msg", base64Str);
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(String response, int requestID) {
                        MyLog.e("smlog", "videoTranscode:" + response);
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
            // On success the info is marked downloading; after a failed check the download starts
            // at once, otherwise the state-0 dialog asks first.
            if (isSuccess) {
                mExamInfo.downloading = 1;
                if (errrorCase.equals("flie_not_exit") || errrorCase.equals("md5_error") || errrorCase.equals("mp3_time_error")) {
                    goToDowning(mExamInfo, needExam);
                } else {
                    showDialogDownTestHw(0, mExamInfo, needExam);
                }
            } else {
                Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
