/*
 * Shows the lessons of one book fetched from the server and lets the user download, delete or open
 * each one. Type 1 lessons are audio downloads and other types open a video screen. A row's button
 * goes through DownLoadListenert, which checks the network and then runs a DownloadTask that
 * reuses or creates a Downloader in the application's shared map and hands it to the bound
 * DownloadService. Messages sent to the listener's Handler update the ExamLesson and redraw the
 * list. When a success message arrives, GetExamTextTask fetches the lesson text and downFinsh
 * saves a download record and updates the database. When the screen is opened for a homework task
 * (homeWorkID set), cancelling or finishing usually closes it, or jumps straight to the player.
 */
package com.raltadex.accentz2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.ExamLesson;
import com.raltadex.accentz2.model.FanTingLessonDownLoadModle;
import com.raltadex.accentz2.model.LoadInfo;
import com.raltadex.accentz2.model.TingliLesson;
import com.raltadex.accentz2.service.DownloadService;
import com.raltadex.accentz2.task.GetExamListTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.Downloader;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 课程视听列表受否需要做题
 */
public class LessonTingliAcitivity extends BaseActivity {
    /**
     * Sent as the third of the four arguments to GetExamListTask, after domain and student id and
     * before the book id.
     */
    private static final String PARAMETER_EXAMTYPE = "3";

    private TextView bookLength;
    private TextView book_name;
    private ImageView back_lessons;
    private ListView lessons_list;
    private Context mContext;
    private String bookid;
    private String bookName;
    private String homeWorkID;//用于判断是不是任务，涉及到数据请求不一样~~
    /**
     * -1 means no lesson is targeted, and initData then skips the lookup and the automatic dialog
     * or video start.
     */
    private long examId = -1;//任务中指定的课程编号~~
    public static final String KEY_ISREAD = "isread";//听力作业中需要的字段~~
    public static final String KEY_ISRECORD = "isrecord";//听力作业中需要的字段~~
    private String isRead;//听力作业中需要的字段~~
    private String isRecord;//听力作业中需要的字段~~
    /**
     * Stays -1 when examId is set but no fetched lesson has that id, which shows the no-lesson
     * toast.
     */
    private int examPosition = -1;//记录跳转页面的课程位置~~
    private GetExamListTask mGetExamBookListTask;

    /**
     * 声明服务的引用对象
     */
    private DownloadService mService;
    /**
     * 服务链接
     */
    private ServiceConnection connection;

    /**
     * Assigned only when the list request returns status "0"; the adapter wraps this same list, so
     * flag changes on its ExamLesson objects show up on the next redraw.
     */
    private ArrayList<ExamLesson> examLessonList;
    /**
     * Download records read from the stored JSON; initDownLoadInfo fills it and delDownLoadInfo
     * edits and saves it.
     */
    private List<FanTingLessonDownLoadModle> downLoadArr = new ArrayList<FanTingLessonDownLoadModle>();
    /**
     * Ids of downloaded lessons kept as strings, so every lookup builds the key as "" + examId.
     */
    private List<String> examIdList = new ArrayList<String>();

    @Override
    public void initLayout() {
        this.setContentView(R.layout.activity_tingli_lessons);
        ((AccentZApplication) getApplicationContext()).addActivityForFanting(this);
        // The activity itself is used as context so the AlertDialogs and Dialogs built later have
        // a window to attach to.
        mContext = LessonTingliAcitivity.this;
    }

    @Override
    public void initBundleData() {
        // All launch data, including the homework extras read straight from the intent, is taken
        // only when the "tiling" bundle is present; otherwise bookid and bookName stay null and
        // examId stays -1.
        Bundle bundle = getIntent().getBundleExtra("tiling");
        if (bundle != null) {
            bookid = bundle.getString("bookid");
            bookName = bundle.getString("bookname");
            examId = bundle.getLong("examId", -1);
            //为了兼容任务进入~~
            homeWorkID = getIntent().getStringExtra("homeWork_ID");
            isRead = getIntent().getStringExtra(KEY_ISREAD);
            isRecord = getIntent().getStringExtra(KEY_ISRECORD);
        }
    }

    @Override
    public void initWeight() {
        book_name = (TextView) findViewById(R.id.book_name);
        bookLength = (TextView) findViewById(R.id.book_length);
        back_lessons = (ImageView) findViewById(R.id.back_imgView);
        lessons_list = (ListView) findViewById(R.id.lessons_list);
        ((TextView) findViewById(R.id.title_textView)).setText("泛视听课件下载");
        book_name.setText(bookName);
        back_lessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Makes sure the storage folder for this screen's files exists before any download is
        // started.
        FileOperateUtils.createFileDir(mContext, "/raltadex/accentz/fanting");
        //连接服务
        connection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            //在成功绑定服务时回调该方法
            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = ((DownloadService.MyBinder) service).getService();
            }
        };
        // Runs before the list request so examIdList is already filled when getView decides which
        // rows show as downloaded.
        initDownLoadInfo();
        // 获取课件
        if (mGetExamBookListTask != null) {
            mGetExamBookListTask.cancel(true);
        }
        mGetExamBookListTask = new GetExamListTask(mContext, new OnTaskFinishListener() {
            @Override
            protected void onGetExamListResult(TingliLesson resultStr) {
                // Status "-1", "-2" and "-3" each get their own error toast. "0" builds the list.
                // Any other status does nothing. A null result or a null status shows the generic
                // network toast.
                if (resultStr != null && resultStr.status != null) {
                    if ("-1".equals(resultStr.status)) {
                        Toast.makeText(mContext,
                                "获取服务器数据失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                    } else if ("-2".equals(resultStr.status)) {
                        Toast.makeText(mContext,
                                "获取服务器数据异常，请稍后重试。", Toast.LENGTH_SHORT).show();
                    } else if ("-3".equals(resultStr.status)) {
                        Toast.makeText(mContext,
                                "服务器连接失败，请稍后重试。", Toast.LENGTH_SHORT).show();
                    } else if ("0".equals(resultStr.status)) {
                        examLessonList = resultStr.examList;
                        downLoadAdapter = new DownLoadAdapter(mContext, examLessonList);
                        lessons_list.setAdapter(downLoadAdapter);
                        // For a targeted lesson the list scrolls to it and acts by type: type 3
                        // only shows a toast, type 2 opens the video screen, and any other type
                        // offers the download dialog.
                        if (examId != -1) {
                            for (int i = 0; i < examLessonList.size(); i++) {
                                if (examLessonList.get(i).examId == examId) {
                                    examPosition = i;
                                    lessons_list.setSelection(examPosition);
                                    downLoadAdapter.notifyDataSetInvalidated();
                                    if (examLessonList.get(i).type == 3) {
                                        ToastUtils.show(mContext, "暂不支持该视频播放，您可以在电脑上完成。");
                                    } else if (examLessonList.get(i).type == 2) {
                                        startFanshitingActivity(examLessonList
                                                .get(i));
                                    } else {//其他类型弹出下载对话框
                                        // progressBarMap gets an entry for a position only after
                                        // getView builds that row, so the dialog is posted 200 ms
                                        // later instead of at once. If the row still has not been
                                        // built, creatDialog receives a null bar.
                                        timeHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                creatDialog(examPosition, examLessonList
                                                        .get(examPosition), progressBarMap.get(examPosition));
                                            }
                                        }, 200);
                                    }
                                    // Only the first lesson with a matching id is handled.
                                    break;
                                }
                            }
                            if (examPosition == -1) {
                                ToastUtils.show(mContext,
                                        getResources().getString(R.string.no_lesson_tishi));
                            }
                        }
                        if (examLessonList != null)
                            bookLength.setText("共" + examLessonList.size() + "课");
                    }
                } else {
                    Toast.makeText(
                            mContext,
                            "网络异常，请稍后重试。", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
        // Arguments in the order the task reads them: server domain, student id, exam type, book
        // id.
        mGetExamBookListTask.execute(new String[]{
                AccentZSharedPreferences.getDomain(mContext),
                AccentZSharedPreferences.getStuId(mContext),
                PARAMETER_EXAMTYPE, bookid});
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking started here is closed in onPause with the same simple class name.
        MobclickAgent.onPageStart(LessonTingliAcitivity.this
                .getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror onResume so each page start has a matching end.
        MobclickAgent.onPageEnd(LessonTingliAcitivity.this.getClass()
                .getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
    }

    @Override
    public void onNetError(String tag, HttpException arg0, String arg1) {
    }

    private DownLoadAdapter downLoadAdapter;

    /**
     * Keyed by list position. Each getView call overwrites the entry, so it holds the bar from the
     * row built most recently for that position.
     */
    private HashMap<Integer, ProgressBar> progressBarMap = new HashMap<Integer, ProgressBar>();

    /**
     * Builds one row per ExamLesson and wires its click handlers. Row state comes from the
     * lesson's loading, loaded and progress flags plus the ids in examIdList.
     */
    public class DownLoadAdapter extends BaseAdapter {

        private List<ExamLesson> data;

        public DownLoadAdapter(Context context, List<ExamLesson> findArr) {

            this.data = findArr;

        }

        @Override
        public int getCount() {
            // Created only with the list from a status "0" result; a null list would throw here.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // A new view is inflated on every call, without reusing convertView, so each redraw
            // also puts a fresh bar into progressBarMap.
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.fanting_list_item, parent, false);
            TextView resouceName = (TextView) view
                    .findViewById(R.id.tv_resouce_name);
            final Button startDownload = (Button) view
                    .findViewById(R.id.btn_start);
            ProgressBar pb = (ProgressBar) view
                    .findViewById(R.id.course_download_pb_process);
            progressBarMap.put(position, pb);
            final ExamLesson bean = data.get(position);

            // Each '@' in the stored name is shown as an apostrophe, e.g. "Tom@s" becomes "Tom's".
            resouceName.setText(bean.examName.replaceAll("@", "'"));
            // Only type 1 rows get progress, download and delete handling; every other type gets a
            // play button.
            if (bean.type == 1) {
                // Max and progress come from the lesson object, so a redraw during a download
                // keeps the bar where the handler last left it.
                pb.setMax(bean.getMax());
                pb.setProgress(bean.getInfo_progress());
                if (bean.isLoading()) {
                    resouceName
                            .setTextColor(getResources().getColor(
                                    R.color.status_downloading));
                } else {
                    // A lesson that is not loading but whose id is in examIdList is treated as
                    // downloaded, and its loaded flag is set so later clicks open the delete
                    // dialog.
                    if (examIdList.contains(""
                            + bean.examId)) {
                        startDownload
                                .setBackgroundResource(R.drawable.ic_test_delete);
                        resouceName
                                .setTextColor(getResources()
                                        .getColor(R.color.status_downloaded));
                        bean.setLoaded(true);
                    } else {
                        startDownload
                                .setBackgroundResource(R.drawable.ic_test_download);
                        resouceName
                                .setTextColor(getResources()
                                        .getColor(R.color.status_unDownload));
                        pb.setVisibility(View.GONE);
                    }
                }
                // The loaded flag wins over the branch above, so a lesson finished in this session
                // also shows the delete icon and hides its bar.
                if (bean.isLoaded()) {
                    startDownload
                            .setBackgroundResource(R.drawable.ic_test_delete);
                    pb.setVisibility(View.GONE);
                    resouceName
                            .setTextColor(getResources().getColor(
                                    R.color.status_downloaded));
                }
                // Tapping the name opens the player for a downloaded lesson; tapping the button
                // starts, stops or deletes a download.
                DownloadItemListener downloadItemListener = new DownloadItemListener(data.get(position), position);
                resouceName.setOnClickListener(downloadItemListener);
                DownLoadListenert listenert = new DownLoadListenert(pb, data
                        .get(position), position);
                startDownload.setOnClickListener(listenert);
            } else {
                final int tempPosition = position;
                resouceName
                        .setTextColor(getResources().getColor(
                                R.color.status_downloaded));
                startDownload.setBackgroundResource(R.drawable.ic_test_play);
                startDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 3 is refused with a toast here as well; every other non-audio type
                        // opens the video screen.
                        if (bean.type == 3) {
                            ToastUtils.show(mContext, "暂不支持该视频播放，您可以在电脑上完成。");
                        } else {
                            videoUrl = bean.getVideoUrl();//视频地址~~~
                            videoName = bean.getExamName();//视频名称~~~
                            startFanshitingActivity(bean);
                        }

                    }
                });
            }
            return view;
        }

        /**
         * Opens the audio player only when the lesson is downloaded, either flagged loaded or
         * listed in examIdList. Otherwise the tap does nothing.
         */
        public class DownloadItemListener implements View.OnClickListener {
            ExamLesson info; //声明item对象
            int position;//记录位置~~

            public DownloadItemListener(ExamLesson info, int position) {
                this.info = info;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                Utils.Logs(getClass(), "adapterid" + info.examId);
                Utils.Logs(getClass(), "adapterlist" + examIdList.toString());
                if (info.isLoaded() || examIdList.contains(""
                        + info.examId)) {
                    // Stores the local file path, built the same way as in DownLoadListenert,
                    // followed by "&0" before the player starts.
                    AccentZSharedPreferences.setFanTingPlayAudioPosition(mContext,
                            CommonUtil.SDCARD_FANTING_AUDIO + "/" + info.mp3Url.replaceAll("[^\\w]", "") + ".mp3&0");
                    Intent intent = new Intent(LessonTingliAcitivity.this, FanTingPlayActivity.class);
                    if (!TextUtils.isEmpty(homeWorkID)) {
                        intent.putExtra("homeWork_ID", homeWorkID);
                    }
                    // The examId extra is added only for the lesson the task pointed to, so other
                    // lessons open without it.
                    if (examId != -1 && info.examId == examId) {
                        intent.putExtra("examId", "" + examId);
                    }
                    intent.putExtra("isread", isRead);
                    intent.putExtra("isrecord", isRecord);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//标注当前activity正在运行时不需要重复运行它
                    startActivity(intent);
                    ((AccentZApplication) getApplicationContext()).closeActivityForFanTing();
                }
            }
        }
    }

    /**
     * URLs of downloads started from this screen. A second tap on the same row does not start a
     * second DownloadTask; cancel, delete and failure paths remove the URL again.
     */
    private ArrayList<String> haveThreadLoading = new ArrayList<String>();// 存储正在下载的地址

    /**
     * Reloads the stored download records and the stored id list into the fields. Nothing is
     * loaded when the JSON is empty or "[]".
     */
    private void initDownLoadInfo() {
        downLoadArr.clear();
        String json = AccentZSharedPreferences.getFanTingDownLoadJson2(mContext);
        if (!TextUtils.isEmpty(json) && !json.equals("[]")) {
            downLoadArr = Commutil.fanTingFromJson(json);
            Utils.Logs(getClass(), "json" + json);
            if (downLoadArr.size() != 0) {
                String examIdListJson = AccentZSharedPreferences
                        .getFanTingDownLoadID2(mContext);
                Utils.Logs(getClass(), "examIdList" + examIdListJson);
                if (!TextUtils.isEmpty(examIdListJson)) {
                    // Parses the id list in the "[a, b]" form that List.toString writes. For
                    // example "[12, 34]" loses its brackets to become "12, 34" and splits on ", "
                    // into "12" and "34". An empty "[]" yields a single empty string.
                    String[] seqStr = examIdListJson.substring(1, examIdListJson.length() - 1).split(", ");
                    for (int i = 0; i < seqStr.length; i++) {
                        examIdList.add(seqStr[i]);
                    }
                }
            }
        }
    }

    /**
     * Confirm dialog for the lesson picked through examId. Confirm runs the same DownLoadListenert
     * a row button would, with the bar from progressBarMap. Cancel closes the dialog and, in
     * homework mode, the whole screen.
     */
    protected void creatDialog(final int position, ExamLesson info, final ProgressBar bar) {
        // Stored in the shared field so DownLoadListenert.onClick can dismiss it once the user
        // confirms.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("确定下载此课件么？");
        vip_btn.setText("确定");
        ldms_btn.setText("取消");
        // The listener gets the bar stored for this position, which may be null if the row was
        // never built.
        vip_btn.setOnClickListener(new DownLoadListenert(progressBarMap.get(position), info, position));
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(homeWorkID)) {
                        LessonTingliAcitivity.this.finish();
                    }
                } catch (Exception e) {
                }
            }
        });
        // The dialog can only be closed through its two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Removes one lesson from the saved download records and from examIdList, then writes the
     * records back. It reloads from storage first so it works on current data.
     */
    private void delDownLoadInfo(ExamLesson info2) {
        initDownLoadInfo();
        for (int i = 0; i < downLoadArr.size(); i++) {
            FanTingLessonDownLoadModle id2 = downLoadArr.get(i);
            // Record ids are strings, so the lesson id is turned into a string to compare.
            if (id2.lessonId.equals("" + info2.examId)) {
                downLoadArr.remove(id2);
                examIdList.remove("" + info2.examId);
                AccentZSharedPreferences.setFanTingDownLoadID(mContext, examIdList.toString());
            }
        }
        // Walks backwards so removing an entry does not shift the ones still to be checked, and
        // drops any remaining copies of the id.
        for (int i = examIdList.size() - 1; i >= 0; i--) {
            if (examIdList.get(i).equals("" + info2.examId)) {
                examIdList.remove(i);
                AccentZSharedPreferences.setFanTingDownLoadID(mContext, examIdList.toString());
            }
        }
        // The saved records now leave out the deleted lesson.
        Commutil.saveDownedFantings(mContext, downLoadArr);
    }

    /**
     * Holds the dialog from creatDialog; delDialog uses its own local dialog instead.
     */
    Dialog dialog = null;

    /**
     * Click handler for one lesson's download button. It starts, stops or deletes the download
     * depending on the lesson's flags and the network state. Its Handler receives the download
     * messages for that lesson.
     */
    class DownLoadListenert implements View.OnClickListener {

        /**
         * May be null when the listener comes from creatDialog before the row existed; case 2 of
         * the handler then fails when it sets visibility.
         */
        ProgressBar bar;

        public DownLoadListenert(ProgressBar bar, ExamLesson info, int position) {
            this.bar = bar;
            this.info = info;
            this.position = position;
        }

        ExamLesson info; //声明传递过来的item对象
        int position;//记录位置~~
        int progeress;

        @SuppressLint("HandlerLeak")
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Download failure: the lesson stops loading and, if the screen is still open,
                    // the retry dialog is shown for the URL in msg.obj.
                    case -1:
                        MyLog.i("info", "------网络失败-1--------");
                        info.setLoading(false);
                        downLoadAdapter.notifyDataSetChanged();
                        if (!LessonTingliAcitivity.this.isFinishing()) {
                            createInfoDialog(1, (String) msg.obj, info, mHandler);
                        }
                        break;
                    // Progress update. arg1 is stored on the lesson, and when it equals the bar
                    // max the download is treated as complete. For example, with max 5000 a
                    // message with arg1 5000 resets the Downloader, removes it from the shared map
                    // and hides the bar.
                    case 1:
                        info.setInfo_progress((Integer) msg.arg1);
                        // Only a visible bar is checked, so progress for a row whose bar is hidden
                        // or missing just updates the lesson.
                        if (bar != null && bar.getVisibility() == View.VISIBLE) {
                            if (msg.arg1 == bar.getMax()) {

                                //从任务中移除
                                if (((AccentZApplication) mContext
                                        .getApplicationContext())
                                        .getDownloaders()
                                        .containsKey((String) msg.obj)) {
                                    ((AccentZApplication) mContext
                                            .getApplicationContext())
                                            .getDownloaders().get(
                                                    (String) msg.obj).reset();
                                    ((AccentZApplication) mContext
                                            .getApplicationContext())
                                            .getDownloaders().remove(
                                                    (String) msg.obj);
                                }
                                bar.setVisibility(View.GONE);
                            }

                            downLoadAdapter.notifyDataSetChanged();
                        }
                        break;
                    // Size message: arg1 becomes both the lesson max and the bar max, and the
                    // lesson is marked loading, so the next tap on the button stops the download.
                    case 2:
                        MyLog.i("info", "-----Max-------" + msg.arg1);
                        info.setLoading(true);
                        info.setMax((Integer) msg.arg1);
                        bar.setVisibility(View.VISIBLE);
                        bar.setMax((Integer) msg.arg1);
                        downLoadAdapter.notifyDataSetChanged();
                        break;
                    // Success: the lesson text is fetched, and only if that succeeds does
                    // downFinsh mark the lesson downloaded.
                    case 3:
                        MyLog.i("info", "-----sucess-------");
                        new GetExamTextTask(info).execute();
                        break;
                }
            }
        };

        @Override
        public void onClick(View v) {
            // Closes the creatDialog confirm dialog when the listener came from there; a dialog
            // that is already closed is ignored.
            if (dialog != null)
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            String urlstr = info.mp3Url;
            // The local name keeps only word characters of the URL. For example "a/b-1.mp3"
            // becomes "ab1mp3.mp3" in the audio folder. Every other place that opens, records or
            // deletes this file uses the same rule.
            String localfile = CommonUtil.SDCARD_FANTING_AUDIO + "/" + urlstr.replaceAll("[^\\w]", "") + ".mp3";
            if (!info.isLoaded()) {
                // State 1 asks whether to download without Wi-Fi, state 0 shows the
                // connection-failure dialog, and any other state starts the download at once.
                if (Commutil.getNetWorkState(mContext) == 1) {
                    if (!LessonTingliAcitivity.this.isFinishing()) {
                        createInfoDialog(2, urlstr, info, mHandler);
                    }
                } else if (Commutil.getNetWorkState(mContext) == 0) {
                    if (!LessonTingliAcitivity.this.isFinishing()) {
                        createInfoDialog(1, urlstr, info, mHandler);
                    }
                } else {
                    //开始服务
                    if (!isServiceRunning(mContext, "com.raltadex.accentz2.service")) {
                        //启动服务
                        startDownloaderService();
                    }
                    // Starts a single-thread download once per URL and records it so another tap
                    // does not start it again.
                    if (haveThreadLoading != null) {
                        if (!haveThreadLoading.contains(urlstr)) {
                            bar.setVisibility(View.VISIBLE);
                            int threadcount = 1;
                            DownloadTask task = new DownloadTask(mContext, mHandler, info);
                            task.execute(new String[]{urlstr, localfile, threadcount + ""});
                            haveThreadLoading.add(urlstr);
                        }
                    }
                    //停止下载
                    if (info.isLoading()) {
                        if (((AccentZApplication) mContext
                                .getApplicationContext())
                                .getDownloaders().containsKey(urlstr)) {
                            ((AccentZApplication) mContext
                                    .getApplicationContext()).getDownloaders()
                                    .get(urlstr).disconect();
                        }
                        info.setInfo_progress(0);
                        info.setLoading(false);
                        if (haveThreadLoading.contains(urlstr)) {
                            haveThreadLoading.remove(urlstr);
                        }
                        downLoadAdapter.notifyDataSetChanged();
                        if (((AccentZApplication) mContext
                                .getApplicationContext()).getDownloaders()
                                .containsKey(urlstr)) {
                            ((AccentZApplication) mContext
                                    .getApplicationContext()).getDownloaders()
                                    .remove(urlstr);
                        }
                    }
                }
            } else {
                // A downloaded lesson's button deletes instead of downloading.
                delDialog(info, urlstr, localfile);
            }
        }

    }

    /**
     * 删除课件的确认对话框
     */
    public void delDialog(final ExamLesson info2, final String urlstr,
                          final String localfile) {
        // A local dialog; the button handlers below close this one, not the shared field.
        Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        final Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setText("是否确定删除该课件？");
        ldms_btn.setText("取消");
        vip_btn.setText("确定");
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Confirming clears the lesson's flags and URL tracking before the file and the
                // saved records are removed, so the redraw shows it as not downloaded.
                info2.setLoaded(false);
                info2.setLoading(false);
                if (haveThreadLoading.contains(urlstr)) {
                    haveThreadLoading.remove(urlstr);
                }
                if (((AccentZApplication) mContext
                        .getApplicationContext()).getDowningLessons()
                        .containsKey(urlstr)) {
                    ((AccentZApplication) mContext
                            .getApplicationContext()).getDowningLessons()
                            .remove(urlstr);
                }
                // 删除文件
                FileOperateUtils.delFile(localfile);
                // The saved records and id list are updated after the file is deleted, so the row
                // will not be treated as downloaded when the screen is opened again.
                delDownLoadInfo(info2);
                info2.setInfo_progress(0);//初始为0
                downLoadAdapter.notifyDataSetChanged();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
            }
        });
        // The dialog can only be closed through its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * info 1 is the connection-failure dialog with cancel and retry; info 2 is the no-Wi-Fi
     * warning with continue and cancel. mhanlder is the lesson's listener Handler, so a retried
     * download reports to the same row.
     */
    private void createInfoDialog(final int info, final String urlstr,
                                  final ExamLesson lesson, final Handler mhanlder) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        switch (info) {
            case 1:
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("温馨提示：");
                builder.setMessage("网络连接失败，请检查网络！");
                builder.setPositiveButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel undoes the download's tracking: the URL is forgotten, its
                                // Downloader is dropped from the shared map and the lesson is
                                // reset. In homework mode the screen closes.
                                if (haveThreadLoading.contains(urlstr)) {
                                    haveThreadLoading.remove(urlstr);
                                }
                                if (((AccentZApplication) mContext
                                        .getApplicationContext())
                                        .getDownloaders().containsKey(urlstr)) {
                                    ((AccentZApplication) mContext
                                            .getApplicationContext())
                                            .getDownloaders().remove(urlstr);
                                }
                                lesson.setInfo_progress(0);
                                lesson.setLoading(false);
                                try {
                                    dialog.dismiss();
                                    if (!TextUtils.isEmpty(homeWorkID)) {
                                        LessonTingliAcitivity.this.finish();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                builder.setNegativeButton("重试",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry rebuilds the same local path and starts a new
                                // single-thread DownloadTask; it does not add the URL to
                                // haveThreadLoading.
                                String localfile = CommonUtil.SDCARD_FANTING_AUDIO + "/" + urlstr.replaceAll("[^\\w]", "") + ".mp3";
                                if (!isServiceRunning(mContext, "com.raltadex.accentz2.service")) {
                                    //启动服务
                                    startDownloaderService();
                                }
                                int threadcount = 1;
                                DownloadTask task = new DownloadTask(mContext,
                                        mhanlder, lesson);
                                task.execute(new String[]{urlstr, localfile,
                                        threadcount + ""});
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                AlertDialog dialog1 = builder.create();
                dialog1.show();
                // Centring is applied after show(), once the dialog buttons exist.
                Commutil.setDialogButtonCenter(dialog1);
                break;
            case 2:
                builder.setIcon(R.drawable.ic_launcher);
                builder.setTitle("网络连接提示：");
                builder.setMessage("当前网络无wifi,继续下载可能会被运营商收取流量费用");
                builder.setPositiveButton("继续下载",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue binds the service directly, as startDownloaderService
                                // does, and then starts the download.
                                String localfile = CommonUtil.SDCARD_FANTING_AUDIO + "/" + urlstr.replaceAll("[^\\w]", "") + ".mp3";
                                if (!isServiceRunning(mContext, "com.raltadex.accentz2.service")) {
                                    Intent intent = new Intent("com.raltadex.accentz2.service");
                                    intent.setPackage(Commutil.getApplicationId());
                                    bindService(intent, connection, BIND_AUTO_CREATE);
                                }
                                int threadcount = 1;
                                DownloadTask task = new DownloadTask(
                                        mContext, mhanlder, lesson);
                                task.execute(new String[]{urlstr, localfile,
                                        threadcount + ""});
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                }
                            }
                        });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel behaves like the failure dialog's cancel: tracking is
                                // cleared, the lesson is reset and homework mode closes the
                                // screen.
                                if (haveThreadLoading.contains(urlstr)) {
                                    haveThreadLoading.remove(urlstr);
                                }
                                if (((AccentZApplication) mContext
                                        .getApplicationContext())
                                        .getDownloaders().containsKey(urlstr)) {
                                    ((AccentZApplication) mContext
                                            .getApplicationContext())
                                            .getDownloaders().remove(urlstr);
                                }
                                lesson.setInfo_progress(0);
                                lesson.setLoading(false);
                                try {
                                    dialog.dismiss();
                                    if (!TextUtils.isEmpty(homeWorkID)) {
                                        LessonTingliAcitivity.this.finish();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                AlertDialog dialog2 = builder.create();
                dialog2.show();
                Commutil.setDialogButtonCenter(dialog2);
                break;
        }
    }

    /**
     * Called after the text request succeeds. It saves the record, marks the lesson downloaded and
     * updates the database in that order. In homework mode it then opens the player straight away
     * and closes the related screens.
     */
    private void downFinsh(ExamLesson info, String status, String content, String imgUrl) {
        addDownLoadInfo(info, status, content, imgUrl);// 保存本地文件路径及下载成功的时间
        info.setLoading(false);
        info.setLoaded(true);
        downLoadAdapter.notifyDataSetChanged();
        // 更新数据库
        DbManage db = DbManage.getInstance(LessonTingliAcitivity.this);
        // Writes the download status for this book and lesson into the local database.
        db.updateUnDownloadForExam(bookid,
                String.valueOf(info.examId),
                DbManage.DOWNLOAD_STATUS, "");
        if (!TextUtils.isEmpty(homeWorkID)) {
            // Stores the local audio path followed by "&0", the same value the row tap stores
            // before opening the player.
            AccentZSharedPreferences.setFanTingPlayAudioPosition(mContext,
                    CommonUtil.SDCARD_FANTING_AUDIO + "/" + info.mp3Url.replaceAll("[^\\w]", "") + ".mp3&" + 0);
            Intent intent = new Intent(LessonTingliAcitivity.this, FanTingPlayActivity.class);
            if (!TextUtils.isEmpty(homeWorkID)) {
                intent.putExtra("homeWork_ID", homeWorkID);
            }
            if (examId != -1 && info.examId == examId) {
                intent.putExtra("examId", "" + examId);
            }
            intent.putExtra("isread", isRead);
            intent.putExtra("isrecord", isRecord);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//标注当前activity正在运行时不需要重复运行它
            startActivity(intent);
            ((AccentZApplication) getApplicationContext()).closeActivityForFanTing();
        }
    }

    /**
     * Synchronized on the activity so two finishing downloads cannot interleave their read, modify
     * and save of the stored records. It works on local lists, not the fields of the same names.
     */
    private synchronized void addDownLoadInfo(ExamLesson info, String Status, String content, String imgUrl) {
        List<FanTingLessonDownLoadModle> downLoadArr = new ArrayList<FanTingLessonDownLoadModle>();
        List<String> examIdList = new ArrayList<String>();
        // The list was just created empty, so the stored JSON is always read here.
        if (downLoadArr.isEmpty()) {
            String json = AccentZSharedPreferences.getFanTingDownLoadJson2(mContext);
            if (!TextUtils.isEmpty(json)) {
                downLoadArr = Commutil.fanTingFromJson(json);
                // If the JSON parses to no records, the stored id list is cleared so it cannot
                // name lessons that have no record.
                if (downLoadArr.isEmpty()) {
                    // 此处防止文件被误删后数据没删掉
                    AccentZSharedPreferences.setFanTingDownLoadID(mContext, "");
                } else {
                    for (int i = 0; i < downLoadArr.size(); i++) {
                        examIdList.add(downLoadArr.get(i).lessonId);
                    }
                }
            }
        } // 填充习题下载信息
        FanTingLessonDownLoadModle modle = new FanTingLessonDownLoadModle();
        modle.bookId = bookid;
        modle.bookName = bookName;
        modle.isZhiDing = false;
        modle.lessonId = "" + info.examId;
        modle.lessonName = info.examName;
        modle.homeworkId = info.homeWorkId;
        modle.showMsg = info.title;
        // The record gets the text status, content, image URL, local file path and current time.
        // The read and record options are copied only for the lesson targeted by the task.
        modle.downLoadTime = Commutil.getCalendarTime1();
        modle.mp3Url = CommonUtil.SDCARD_FANTING_AUDIO + "/" + info.mp3Url.replaceAll("[^\\w]", "") + ".mp3";
        modle.status = Status;
        modle.content = content;
        modle.imageUrl = imgUrl;
        if (examId != -1 && info.examId == examId) {
            modle.isRead = isRead;
            modle.isRecord = isRecord;
        }
        // If the id is already recorded, the old record is dropped so each lesson keeps a single,
        // latest record.
        if (!examIdList.contains("" + info.examId)) {
            examIdList.add("" + info.examId);
        } else {
            for (int i = 0; i < downLoadArr.size(); i++) {
                if (downLoadArr.get(i).lessonId.equals("" + info.examId)) {
                    downLoadArr.remove(i);
                    break;
                }
            }
        }
        downLoadArr.add(modle);
        // The sorted list is saved, then emptied because it is only a temporary copy.
        downLoadArr = Commutil.getSortLessonDownLoadList(downLoadArr);
        Commutil.saveDownedFantings(mContext, downLoadArr);
        downLoadArr.clear();// 清空临时集合
    }

    /**
     * 获取视听的文本信息
     */
    class GetExamTextTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set by the response listener; if no response arrives it stays null and onPostExecute
         * shows the failure dialog.
         */
        private String result;
        private ExamLesson info;


        public GetExamTextTask(ExamLesson info) {
            this.info = info;
        }

        @Override
        protected Void doInBackground(Void... params) {
            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            // The request message is built from fixed arguments plus the action name and lesson
            // id, and sent as the "msg" form field.
            String base64Str = CommonUtil
                    .createSendInfo(
                            mContext,
                            new String[]{"42", "122", "102",
                                    "02:00:00:00:00:00", "23h2",
                                    "2fd1", "getListenExamText", "" + info.examId});
            postdata.put("msg", base64Str);
            String serverUrl = "";
            // A fixed default endpoint is used when no school URL is stored; otherwise
            // "webinterface/webcall.action" is appended to the stored URL.
            if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
                serverUrl = "http://service.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences
                        .getSchoolUrl(mContext)
                        + "webinterface/webcall.action";
            }
            try {
                // Any IOException is only logged, leaving result null.
                httpUtil.makeHTTPRequest(serverUrl, postdata,
                        null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {
                            @Override
                            public void onResponseReceived(
                                    String response, int requestID) {
                                MyLog.e("WXT", "getExamText success:---" + response);
                                result = CommonUtil.getRealJson(response);
                            }
                        }, 2);
            } catch (IOException e) {
                MyLog.e("WXT", "getExamText error:---" + e.toString());
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void avoid) {
            super.onPostExecute(avoid);
            // A missing, "null" or "{}" body counts as a failure.
            if (result != null && !result.equals("null") && !result.equals("{}")) {
                try {
                    JSONTokener jsonParser = new JSONTokener(result);
                    JSONObject j = (JSONObject) jsonParser.nextValue();
                    String status = j.optString("status");
                    String content = j.optString("content");
                    String imgUrl = j.optString("imgUrl");
                    // Status "0" and "8" both finish the download; any other status or a parse
                    // error shows the failure dialog.
                    if ("0".equals(status) || "8".equals(status)) {//都需要开启下载~~
                        downFinsh(info, status, content, imgUrl);
                    } else {
                        getExamTextFail(info);
                    }
                } catch (Exception e) {
                    getExamTextFail(info);
                }
            } else {
                getExamTextFail(info);
            }
        }
    }

    /**
     * Shown when the lesson text cannot be fetched after the audio finished. Cancel throws the
     * download away, deleting the file and resetting the lesson; retry only repeats the text
     * request and keeps the audio.
     */
    private void getExamTextFail(final ExamLesson info) {
        if (!LessonTingliAcitivity.this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setIcon(R.drawable.ic_launcher);
            builder.setTitle("温馨提示：");
            builder.setMessage("网络连接失败，请检查网络！");
            builder.setPositiveButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String urlstr = info.mp3Url;
                            String localfile = CommonUtil.SDCARD_FANTING_AUDIO + "/" + urlstr.replaceAll("[^\\w]", "") + ".mp3";
                            if (haveThreadLoading.contains(urlstr)) {
                                haveThreadLoading.remove(urlstr);
                            }
                            if (((AccentZApplication) mContext
                                    .getApplicationContext()).getDowningLessons()
                                    .containsKey(urlstr)) {
                                ((AccentZApplication) mContext
                                        .getApplicationContext()).getDowningLessons()
                                        .remove(urlstr);
                            }
                            // The audio file is deleted so a lesson with no text record does not
                            // stay on disk.
                            FileOperateUtils.delFile(localfile);
                            info.setLoaded(false);
                            info.setLoading(false);
                            info.setInfo_progress(0);
                            downLoadAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                            if (!TextUtils.isEmpty(homeWorkID)) {
                                LessonTingliAcitivity.this.finish();
                            }
                        }
                    });
            builder.setNegativeButton("重试",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            new GetExamTextTask(info).execute();
                        }
                    });
            AlertDialog dialog1 = builder.create();
            dialog1.show();
            Commutil.setDialogButtonCenter(dialog1);
        }
    }

    /**
     * 通过AsyncTask开始下载
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        /**
         * Looked up in, or added to, the application's shared map keyed by URL, so every screen
         * sees the same Downloader for a URL.
         */
        Downloader downloader = null;
        Handler mHandler = null;// 声明传递过来的handler对象，通过它来获取和传递消息
        String urlstr = null;
        // activity实例
        Context mContext;
        ExamLesson info;

        public DownloadTask(Context context, Handler mHandler, ExamLesson info) {
            this.mHandler = mHandler;
            this.mContext = context;
            this.info = info;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected LoadInfo doInBackground(String... params) {

            // params are URL, local file path and thread count as a decimal string; "1" is always
            // passed from this screen.
            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            downloader = ((AccentZApplication) mContext
                    .getApplicationContext()).getDownloaders().get(urlstr);
            // An existing Downloader for the URL is reused. A new one is created only while fewer
            // than three are in the shared map.
            if (downloader == null) {
                //已有三个下载任务时取消本次下载
                if (((AccentZApplication) mContext
                        .getApplicationContext()).getDownloaders().size() == 3) {
                    // The returned info with 3 as its first argument is the busy marker;
                    // onPostExecute turns a file size of 3 into the wait toast.
                    return new LoadInfo(3, 0, null);
                }
                downloader = new Downloader(urlstr, localfile, threadcount,
                        mHandler, mContext);
                ((AccentZApplication) mContext.getApplicationContext())
                        .getDownloaders().put(urlstr, downloader);
            }
            // A URL that is already downloading returns null, which onPostExecute shows as the
            // connection-failure dialog.
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        // 在此方法里访问UI
        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            // A real info hands the download to the service, which needs mService to be bound.
            // Without the service, or when the info is null, the retry dialog appears.
            if (loadInfo != null) {
                if (loadInfo.getFileSize() != 3) {
                    if (mService != null) {
                        mService.stratDownload(urlstr, mContext, info,
                                bookid, bookName);
                    } else {
                        if (!LessonTingliAcitivity.this.isFinishing()) {
                            createInfoDialog(1, urlstr, info, mHandler);
                        }
                    }
                } else {
                    ToastUtils.show(mContext,
                            "请等待当前页面下载完成");
                }
            } else {
                if (!LessonTingliAcitivity.this.isFinishing()) {
                    createInfoDialog(1, urlstr, info, mHandler);
                }
            }
        }
    }

    /**
     * 跳到泛视听界面
     *
     * @param adapterlist
     */
    private void startFanshitingActivity(ExamLesson adapterlist) {
        // Opens the video screen with the book id and name and the whole lesson. In homework mode
        // the lesson carries the homework id and this screen closes.
        Intent intent = new Intent(mContext, MicroCourseVideoActivity.class);
        intent.putExtra("jumpFrom", "LessonTingliAcitivity");
        intent.putExtra("bookId", bookid);//用于记录、下载
        intent.putExtra("bookName", bookName);//用于记录、下载
        if (!TextUtils.isEmpty(homeWorkID)) {
            // Sets the homework id on the lesson object itself, so the lesson in the list keeps it
            // afterwards.
            adapterlist.homeWorkId = homeWorkID;
        }
        intent.putExtra("ExamLesson", adapterlist);
        startActivity(intent);
        if (!TextUtils.isEmpty(homeWorkID)) {
            finish();//从任务中进来时关闭当前界面~~
        }
    }

    private String videoUrl;//记录视频地址~~
    private String videoName;//记录视频名称~~


    /**
     * 判断某个服务是否正在运行的方法
     *
     * @param mContext
     * @param serviceName
     * @return true代表正在运行，false代表服务没有正在运行
     */
    public boolean isServiceRunning(Context mContext, String serviceName) {
        // Compares serviceName with the class name of each running service; only the first 30
        // services the system reports are checked.
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(30);
        // With no running services the answer is false without looping.
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String mName = myList.get(i).service.getClassName();
            if (mName.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds by action within this app's package, creating the service if needed. mService is
     * filled in asynchronously by onServiceConnected.
     */
    private void startDownloaderService() {
        Intent intent = new Intent();
        intent.setAction("com.raltadex.accentz2.service");
        intent.setPackage(Commutil.getApplicationId());
        bindService(intent, connection, BIND_AUTO_CREATE);
    }

    /**
     * Its message handler does nothing; it is only used to post the delayed download dialog on the
     * main thread.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }

    };

}
