/*
 * Lists the exams of one book and drives each row from "not downloaded" through "downloading" to
 * "downloaded". A row click goes through pay and network checks in downloadItem, then
 * GetExamUrlTask asks the server for the package URL and stores a new ExamInfo in mExamInfos.
 * getView then starts the actual zip download when it finds a downloading row with no handler in
 * mHandlers. The xUtils callbacks report progress, unzip, persist the record and hand finished
 * packages to the hosting TestDownLoadActivity for an MD5 check. Video exams first get their video
 * URL transcoded, then download the zip and afterwards the video. Every state change ends in
 * notifyDataSetChanged, so getView is both the renderer and the trigger for starting transfers.
 */
package com.raltadex.test.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.model.PayInfoModle;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.FileOperateUtils;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.TestDownLoadActivity;
import com.raltadex.test.customview.ProgressWheel;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamBook;
import com.raltadex.test.model.ExamInfo;
import com.raltadex.test.model.ExamInfoManage;
import com.raltadex.test.model.ExamUrl;
import com.raltadex.test.util.ZipUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class TestDownLoadAdapter extends ArrayAdapter<Exam> {
    public static int isUnzipSucess = 0;
    /**
     * Most recent URL request; each downloadItem or goTellSever call builds a fresh task and
     * overwrites this field without touching the previous one.
     */
    protected GetExamUrlTask mGetExamUrlTask;
    protected Activity mContext;
    protected String mExamType;
    protected ExamBook mExamBook;
    /**
     * The same list handed to ArrayAdapter, so position indexes into mExams and getItem agree.
     */
    protected List<Exam> mExams;
    /**
     * Per-exam download state keyed by examId; a missing or null entry means the row renders as
     * never downloaded and the next click requests a URL.
     */
    protected ArrayMap<String, ExamInfo> mExamInfos;

    /**
     * Position of the last transfer handed to http.download; downloadItem refuses to start another
     * row while the handler stored here is still live.
     */
    public int mPosition = 0;
    /**
     * Shared across getView calls and reassigned on every call, so it only refers to the row
     * currently being bound.
     */
    private ViewHolder holder = null;
    /**
     * Live xUtils handlers keyed by list position; handlerCancel removes entries, and getView
     * treats an absent entry for a downloading row as the signal to start a download.
     */
    protected SparseArray<HttpHandler<File>> mHandlers = new SparseArray<HttpHandler<File>>();
    /**
     * 正在下载中的条目下标位置
     */
    public int downLoadIndex = -1;
    /**
     * Passed through downloadItem; when true, a finished download of the work exam goes straight
     * to the activity's MD5 check, and unpaid paid exams with no record may still be fetched.
     */
    private boolean isCanDown = false;
    /**
     * True lets every paid-exam gate pass; false makes paid exams other than workexamid open the
     * pay dialog from creatDialog.
     */
    public boolean isPay = true;

    /**
     * Timestamp used by the row click throttle; clicks within 3500 ms of it are ignored.
     */
    public long lastClickTime = 0;
    /**
     * -1 means no spinner, a row position shows that row's ProgressBar instead of its icon, and -2
     * makes getView skip all per-row binding.
     */
    private int loadingPosition = -1;

    /**
     * 只用来标识是否需要支付了
     */
    boolean needPay = false;

    /**
     * Counts failed non-network attempts of the current zip download; 1 means the retry through
     * the stream URL is in progress, and a value above 1 ends the attempts.
     */
    public int needZipStream = 0;

    /**
     * Exception code of the failure that triggered the stream retry, sent to the server inside the
     * stream URL.
     */
    public int errorcode = 0;

    /**
     * Exam that the paid-exam gates let through even when isPay is false; compared with
     * exam.examId by equals.
     */
    public String workexamid = "";
    private int Freekind;
    /**
     * One HttpUtils instance serves the zip and video downloads of every row.
     */
    HttpUtils http;
    private Gson gson;

    /** Without a free kind (0): whether the exams may be opened follows the VIP check. */
    public TestDownLoadAdapter(Activity context, List<Exam> exams,
                               String examType, ExamBook examBook,
                               ArrayMap<String, ExamInfo> examInfos, boolean isCandown,
                               String worSkexamid) {
        this(context, exams, examType, examBook, examInfos, isCandown, worSkexamid, 0);
    }

    public TestDownLoadAdapter(Activity context, List<Exam> exams,
                               String examType, ExamBook examBook,
                               ArrayMap<String, ExamInfo> examInfos, boolean isCandown,
                               String worSkexamid, int FreeKind) {
        // Layout resource 0 is never used for inflation, because getView inflates
        // R.layout.downloaditemlayout itself.
        super(context, 0, exams);
        mContext = context;
        mExamType = examType;
        mExamBook = examBook;
        mExams = exams;
        mExamInfos = examInfos;
        isCanDown = isCandown;
        workexamid = worSkexamid;
        Freekind = FreeKind;

        // Retry count is set to 0 below, so any failure reaches onFailure at once, where the
        // adapter runs its own single retry with a stream URL.
        http = new HttpUtils();
        // 设置当前请求的缓存时间
        http.configCurrentHttpCacheExpiry(10 * 1000);
        // 设置请求超时时间
        http.configTimeout(30 * 1000);
        // 设置retry次数
        http.configRequestRetryCount(0);
        // A free kind of 1 grants access without asking Commutil; any other value takes the VIP
        // state at construction time and keeps it for the adapter's lifetime.
        if (FreeKind == 1)
            isPay = true;
        else
            isPay = Commutil.isVipForCs_Danc_Dubbing(mContext);
        gson = new Gson();
    }

    public String getMyDomain() {
        return AccentZSharedPreferences.getDomain(mContext);
    }

    public String getMyStuId() {
        return AccentZSharedPreferences.getStuId(mContext);
    }

    /**
     * Uses the school URL from shared preferences when one is stored, appending the path directly,
     * so a stored value of "X/" yields "X/webinterface/webcall.action"; without one a fixed
     * default endpoint is used.
     */
    public String getMyServerUrl() {
        String url = "http://estore.example/webinterface/webcall.action";
        if (AccentZSharedPreferences.getSchoolUrl(mContext) == null) {
            url = "http://estore.example/webinterface/webcall.action";
        } else {
            url = AccentZSharedPreferences.getSchoolUrl(mContext) + "webinterface/webcall.action";
        }
        return url;
    }

    /**
     * Encodes a request tag and its parameters through CommonUtil; the result is posted as the
     * "msg" field by both async tasks.
     */
    public String getMyBase64(String tag, String[] params) {
        return CommonUtil.getBase64Request(mContext, tag, params);
    }

    /**
     * Fetches the download URL for one exam off the main thread and turns the reply into an
     * ExamInfo in onPostExecute. Expects eight string params: domain, student id, exam type, book
     * id, exam id, list position, error case and the exam's isBackupUsed flag.
     */
    public class GetExamUrlTask extends AsyncTask<String, Void, ExamUrl> {
        private ExamUrl examUrl;
        private String serverUrl;
        private int position;
        /**
         * 0 for a normal request, 1 for "mp3_time_error" and 2 for "md5_error"; it is only
         * recomputed when params[7] is "1", otherwise it keeps its initial 0.
         */
        private int erroe_status = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ExamUrl examUrl) {
            super.onPostExecute(examUrl);
            // No parsed reply at all; the spinner is cleared and the row keeps its earlier state.
            if (examUrl == null) {
                Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
                loadingPosition = -1;
                TestDownLoadAdapter.this.notifyDataSetChanged();
            } else if (examUrl.status.equals("2")
                    || examUrl.status.equals("3")
                    || examUrl.status.equals("4") || examUrl.status.equals("8")
                    || examUrl.status.equals("-100") || examUrl.status.equals("-101")) {
                // These statuses are shown as a tip by Commutil and create no ExamInfo, so the row
                // stays clickable for a new request.
                Commutil.showTipiForTestDown(mContext, examUrl.status);
                loadingPosition = -1;
                TestDownLoadAdapter.this.notifyDataSetChanged();
            } else {
                // Any other status yields a new ExamInfo marked downloading; since it has an
                // examUrl and no handler yet, the next getView starts the download from it.
                Exam exam = mExams.get(position);
                ExamInfo examInfo = new ExamInfo();
                examInfo.examUrl = examUrl.examUrl;
                examInfo.downloading = 1;
                examInfo.studentId = AccentZSharedPreferences.getStuId(mContext);
                examInfo.bookId = mExamBook.bookId;
                examInfo.examId = exam.examId;
                examInfo.examUrlModle = examUrl;
                examInfo.isBackUp = examUrl.isBackUp;
                examInfo.examVideoUrl = examUrl.examVideoUrl;
                // Replaces any earlier entry for this exam, so sizes and paths from a previous
                // attempt are discarded.
                mExamInfos.put(exam.examId, examInfo);
                // Status "5" or a non-empty video URL marks a video exam, which needs the
                // transcode step before the zip download may begin.
                if (examInfo.examUrlModle.status.equals("5")
                        || !TextUtils.isEmpty(examInfo.examVideoUrl)) {
                    // After an MD5 or mp3 time error report the spinner state becomes -2, so
                    // getView binds no rows and does not start the download at this point.
                    if (erroe_status == 1 || erroe_status == 2) {
                        loadingPosition = -2;
                        TestDownLoadAdapter.this.notifyDataSetChanged();
                    } else {
                        videoTranscode(exam.examId, examInfo);
                    }
                } else {
                    if (erroe_status == 1 || erroe_status == 2) {
                        loadingPosition = -2;
                        TestDownLoadAdapter.this.notifyDataSetChanged();
                    } else {
                        // Clearing the spinner and redrawing is what starts the zip download,
                        // through the null-handler branch in getView.
                        loadingPosition = -1;
                        TestDownLoadAdapter.this.notifyDataSetChanged();
                    }
                }
            }
        }

        @Override
        protected ExamUrl doInBackground(String... params) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);// 60秒
                HashMap<String, String> postdata = new HashMap<String, String>();
                // Only an exam already using the backup package reports its error case to the
                // server; for others the numeric status stays 0 even when params[6] names an
                // error.
                if (params[7].equals("1")) {
                    if (params[6].equals("md5_error")) {
                        erroe_status = 2;
                    } else if (params[6].equals("mp3_time_error")) {
                        erroe_status = 1;
                    } else {
                        erroe_status = 0;
                    }
                }
                MyLog.e("WXT", "类名===GetExamUrlTask===方法名===doInBackground: " + erroe_status);
                MyLog.e("WXT", "类名===GetExamUrlTask===方法名===doInBackground: " + params[6]);
                // The server expects seven values: the first five params, the numeric error status
                // and a trailing "0".
                String base64Str = getMyBase64("getExamUrlV6", new String[]{
                        params[0], params[1], params[2], params[3], params[4], "" + erroe_status, "0"});
                // Stored so onPostExecute can find the exam again in mExams by list position.
                position = Integer.parseInt(params[5]);
                serverUrl = getMyServerUrl();
                postdata.put("msg", base64Str);
                // The task's result is whatever the listener left in examUrl by the time this call
                // returns; if it never ran, null reaches onPostExecute and the failure toast is
                // shown.
                httpUtil.makeHTTPRequest(serverUrl,
                        postdata, null,
                        new CommHttpClientUtil.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                Utils.Loge(getClass(), response);
                                try {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<ExamUrl>() {
                                    }.getType();
                                    // The reply is unwrapped by CommonUtil.getRealJson before Gson
                                    // maps it onto ExamUrl.
                                    examUrl = gson.fromJson(
                                            CommonUtil.getRealJson(response), type);
                                    // Any MD5 or mp3 time error marks the new info as a backup
                                    // package, so getView downloads examUrlBackup instead of
                                    // examUrl.
                                    if (params[6].equals("md5_error") || params[6].equals("mp3_time_error")) {
                                        examUrl.isBackUp = 1;
                                    }
                                } catch (Exception e) {
                                    // A reply that fails to parse becomes status "-101", which
                                    // onPostExecute shows as a tip rather than the generic failure
                                    // toast.
                                    if (examUrl == null) {
                                        examUrl = new ExamUrl();
                                        examUrl.status = "-101";
                                    }
                                }
                            }
                        }, 1);
            } catch (IOException e1) {
                e1.printStackTrace();
                // A transport error becomes status "-100" unless the listener had already produced
                // a result.
                if (examUrl == null) {
                    examUrl = new ExamUrl();
                    examUrl.status = "-100";
                }
                return examUrl;
            }
            // Reaching here with a null field means no reply was recorded, which onPostExecute
            // treats as a failed download.
            return examUrl;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Standard view recycling: the holder is created with a new row view and recovered from
        // its tag afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.downloaditemlayout, parent, false);
            holder.downloadname = (TextView) convertView
                    .findViewById(R.id.downloadname);
            holder.proDownload = (ProgressWheel) convertView.findViewById(R.id.pro_download);
            holder.ivDownload = (ImageView) convertView
                    .findViewById(R.id.iv_download);
            holder.flyDownload = (FrameLayout) convertView.findViewById(R.id.fly_download);
            holder.pbDowndload = (ProgressBar) convertView.findViewById(R.id.pb_test_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the row whose URL request or video step is running swaps its icon frame for the
        // indeterminate ProgressBar.
        if (loadingPosition == position) {
            holder.pbDowndload.setVisibility(View.VISIBLE);
            holder.flyDownload.setVisibility(View.GONE);
        } else {
            holder.pbDowndload.setVisibility(View.GONE);
            holder.flyDownload.setVisibility(View.VISIBLE);
        }

        // With -2 every row keeps its recycled icon, text and click listener, and no download is
        // started from here.
        if (loadingPosition != -2) {
            final Exam exam = getItem(position);
            final ExamInfo examInfo = mExamInfos.get(exam.examId);

            if (examInfo != null) {
                // Downloading with a URL shows the pause icon and progress; downloading without a
                // URL falls back to the plain download icon.
                if (examInfo.downloading == 1) {
                    if (examInfo.examUrl != null) {
                        holder.proDownload.setVisibility(View.VISIBLE);
                        holder.ivDownload.setVisibility(View.VISIBLE);
                        holder.ivDownload
                                .setImageResource(R.drawable.ic_test_pause);
                        // No handler yet means this row's transfer has not started, so binding the
                        // row starts it; later binds only refresh progress.
                        HttpHandler<File> handler = mHandlers.get(position);
                        if (handler == null) {

                            // The backup URL from the server model is used when this info came
                            // from an error report or the exam is already known to use the backup
                            // package.
                            if (examInfo.isBackUp == 1 || exam.isBackupUsed == 1) {
                                download(examInfo.examUrlModle.examUrlBackup, position);
                            } else {
                                download(examInfo.examUrl, position);
                            }
                        } else {
                            // Maps bytes onto the wheel's 360 degrees, e.g. 512 of 2048 bytes
                            // gives 360 × 0.25 = 90.
                            holder.proDownload
                                    .setProgress((int) (360f * ((float) examInfo.currSize / examInfo.maxSize)));
                        }
                        setTextViewColor(mContext, holder.downloadname, 2);
                    } else {
                        holder.proDownload.setVisibility(View.GONE);
                        holder.ivDownload.setVisibility(View.VISIBLE);
                        holder.proDownload.setProgress(0);
                        holder.ivDownload
                                .setImageResource(R.drawable.ic_test_download);

                        setTextViewColor(mContext, holder.downloadname, 1);
                    }
                } else {
                    // Any row that is not downloading has its handler cancelled and removed, so a
                    // handler left over from a cancelled or finished transfer cannot keep running.
                    holder.proDownload.setVisibility(View.GONE);
                    holder.ivDownload.setVisibility(View.VISIBLE);
                    // 取消当前项的下载
                    handlerCancel(position);
                    // Finished packages show the done icon with a full 360 wheel; everything else
                    // shows the download icon with an empty wheel.
                    if (examInfo.downloaded == 1) {
                        holder.ivDownload.setImageResource(R.drawable.ic_test_done);
                        holder.proDownload.setProgress(360);
                        setTextViewColor(mContext, holder.downloadname, 3);
                    } else {
                        holder.ivDownload.setImageResource(R.drawable.ic_test_download);
                        holder.proDownload.setProgress(0);
                        setTextViewColor(mContext, holder.downloadname, 1);
                    }

                }
            } else {
                // No info for this exam yet: the row is drawn as not downloaded.
                holder.proDownload.setVisibility(View.GONE);
                holder.ivDownload.setVisibility(View.VISIBLE);
                holder.proDownload.setProgress(0);
                holder.ivDownload
                        .setImageResource(R.drawable.ic_test_download);
                setTextViewColor(mContext, holder.downloadname, 1);
            }
            // Free exams get a prefix that depends on the exam type; every name has "@" replaced
            // by an apostrophe before display.
            if (exam.isFree == 1) {
                if ("2".equals(mExamType)) {
                    holder.downloadname.setText("[通用]"
                            + exam.examName.replace("@", "'"));
                } else {
                    holder.downloadname.setText("[Free]"
                            + exam.examName.replace("@", "'"));
                }
            } else {
                holder.downloadname.setText(exam.examName.replace("@", "'"));
            }
            holder.flyDownload.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks closer than 3500 ms to the last accepted one are dropped; e.g. a
                    // click at 10000 after one at 7000 is ignored, one at 10600 is accepted.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > 3500) {
                        lastClickTime = currentTime;
                    } else {
                        return;
                    }
                    // A package already on disk opens without any network check; otherwise state 1
                    // proceeds directly, a negative state shows a network error and state 0 asks
                    // for confirmation first.
                    if ((examInfo != null && examInfo.downloaded == 1)
                            || (NetworkUtils.getNetWorkState(mContext) == 1)) {
                        downloadItem(exam, position, examInfo, isCanDown);
                    } else if (NetworkUtils.getNetWorkState(mContext) < 0) {
                        ToastUtils.show(
                                mContext,
                                mContext.getString(R.string.error_network_tishi1));
                    } else if (NetworkUtils.getNetWorkState(mContext) == 0) {
                        // Cancel only closes the dialog; confirm runs the same downloadItem call
                        // as the direct branch.
                        DialogInterface.OnClickListener cancelClickLis = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                        DialogInterface.OnClickListener confimClickLis = new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                downloadItem(exam, position, examInfo, isCanDown);
                            }
                        };
                        MyDialogUtils.showMoblileNetworkDialg(mContext,
                                cancelClickLis, confimClickLis);

                    }
                }
            });

        }
        return convertView;
    }

    /**
     * ***************************** 接口中用来判断是开始下载还是取消下载
     *******************************/
    public void downloadItem(final Exam exam, final int position,
                             final ExamInfo examInfo, boolean isCanDown) {
        // The same click starts a request, cancels a running download, resumes a stopped one or
        // opens a finished package, depending on examInfo. Every branch that ends in creatDialog
        // returns without changing state. Opening a package requires mContext to be a
        // TestDownLoadActivity, because of the cast before getSeverMd5.
        this.isCanDown = isCanDown;
        // 对是不是免费还是收费的判断
        if (!TextUtils.isEmpty(workexamid)) {
            // With a work exam set and no paid access, paid exams (isFree 2) other than the work
            // exam are refused, except that an already downloaded one may still be opened.
            if (examInfo == null) {
                if (isPay) {

                } else {
                    if (exam.isFree == 2) {// 收费的
                        if (workexamid.equals(exam.examId)) {

                        } else {
                            creatDialog();
                            return;
                        }
                    }
                }
            } else {
                if (isPay) {

                } else {
                    if (exam.isFree == 2) {
                        if (examInfo.downloaded == 1) {

                        } else {
                            if (workexamid.equals(exam.examId)) {

                            } else {
                                creatDialog();
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Only one transfer runs at a time: a different row is refused while the handler of the
        // last started position is present and not cancelled.
        if (mPosition != position) {
            HttpHandler<File> handler = mHandlers.get(mPosition);
            if (handler != null && !handler.isCancelled()) {
                Toast.makeText(mContext, "请等待当前下载完成...", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        // No record yet, so a URL must be fetched; unpaid paid exams need isCanDown, and exam type
        // "2" additionally needs the work exam or paid access.
        if (examInfo == null) {
            MyLog.e("WXT", "类名===TestDownLoadAdapter===方法名===downloadItem: " + exam.isBackupUsed);
            if (isPay) {

            } else {
                if (exam.isFree == 2) {
                    if (isCanDown) {

                    } else {
                        creatDialog();
                        return;
                    }
                }
            }
            if ("2".equals(mExamType)) {
                if (workexamid.equals(exam.examId)) {

                } else {
                    if (!isPay) {
                        creatDialog();
                        return;
                    }
                }
            }

            // A fresh request starts the retry counter and saved error code from zero, so a
            // failure left over from another exam cannot send this one straight to the stream URL.
            needZipStream = 0;
            errorcode = 0;
            mGetExamUrlTask = new GetExamUrlTask();
            // The spinner is set before the task runs, and every outcome of onPostExecute replaces
            // or clears it.
            loadingPosition = position;
            TestDownLoadAdapter.this.notifyDataSetChanged();
            // Error case "0" marks an ordinary request; the array follows the order GetExamUrlTask
            // expects.
            mGetExamUrlTask.execute(new String[]{getMyDomain(),
                    getMyStuId(),
                    mExamType, mExamBook.bookId, exam.examId, ""
                    + position, "0", exam.isBackupUsed + ""});
        } else {
            // Clicking a downloading row cancels it: flags reset, database row removed, handler
            // cancelled and partial zip deleted, while the entry stays in mExamInfos.
            if (examInfo.downloading == 1) {

                examInfo.downloading = 0;
                examInfo.downloaded = 0;
                deleteLocalExamInfo(examInfo, exam);
                handlerCancel(position);
                deleteDownloadFile(examInfo);
                ToastUtils.show(mContext, "取消下载");
                downLoadIndex = -1;
                TestDownLoadAdapter.this.notifyDataSetChanged();
            } else {
                // A downloaded package passes the same paid and type "2" gates again, then the
                // activity checks its MD5 against the server before use.
                if (examInfo.downloaded == 1) {
                    if (isPay) {

                    } else {
                        if (exam.isFree == 2) {
                            if (workexamid.equals(exam.examId)) {

                            } else {
                                creatDialog();
                                return;
                            }
                        }
                    }
                    /** exam.isBackupUsed表示本地是备用包 */
                    if ("2".equals(mExamType)) {
                        if (workexamid.equals(exam.examId)) {

                        } else {
                            if (!isPay) {
                                creatDialog();
                                return;
                            }
                        }
                    }
                    ((TestDownLoadActivity) mContext).getSeverMd5(examInfo,
                            exam, mExamBook.bookName, position);
                } else {
                    // A stopped download is marked downloading again; the redraw makes getView
                    // start a transfer from the stored URL when the info has one.
                    examInfo.downloading = 1;
                    TestDownLoadAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * ******************* 下载失败后通知服务器 ******************
     */
    public void goTellSever(final Exam exam, final int position,
                            String error_case) {
        // Reports a failure reason by rerunning the URL request with the error case in params[6];
        // its reply still goes through onPostExecute, so it also replaces the exam's ExamInfo.
        mGetExamUrlTask = new GetExamUrlTask();
        mGetExamUrlTask
                .execute(new String[]{getMyDomain(),
                        AccentZSharedPreferences.getStuId(mContext), mExamType,
                        mExamBook.bookId, exam.examId, "" + position,
                        error_case, exam.isBackupUsed + ""});
    }

    /**
     * ************* 带错误原因的开始下载或取消下载
     *******************************/
    public void downloadItem(final Exam exam, final int position,
                             final ExamInfo examInfo, boolean isCanDown, String error_case) {
        // Same flow as the other overload, except that the request carries error_case, the exam
        // type "2" gates are not applied, and needZipStream and errorcode keep their values.
        this.isCanDown = isCanDown;
        // 对是不是免费还是收费的判断
        if (!TextUtils.isEmpty(workexamid)) {
            if (examInfo == null) {
                if (isPay) {

                } else {
                    if (exam.isFree == 2) {// 收费的
                        if (workexamid.equals(exam.examId)) {

                        } else {
                            creatDialog();
                            return;
                        }
                    }
                }
            } else {
                if (isPay) {

                } else {
                    if (exam.isFree == 2) {
                        if (examInfo.downloaded == 1) {

                        } else {
                            if (workexamid.equals(exam.examId)) {

                            } else {
                                creatDialog();
                                return;
                            }
                        }
                    }
                }
            }
        }
        if (mPosition != position) {
            HttpHandler<File> handler = mHandlers.get(mPosition);
            if (handler != null && !handler.isCancelled()) {
                Toast.makeText(mContext, "请等待当前下载完成...", Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        if (examInfo == null) {
            if (isPay) {

            } else {
                if (exam.isFree == 2) {
                    if (isCanDown) {

                    } else {
                        creatDialog();
                        return;
                    }
                }
            }
            // Unlike the plain overload, needZipStream and errorcode are not reset here.
            mGetExamUrlTask = new GetExamUrlTask();
            loadingPosition = position;
            TestDownLoadAdapter.this.notifyDataSetChanged();
            mGetExamUrlTask.execute(new String[]{getMyDomain(),
                    getMyStuId(),
                    mExamType, mExamBook.bookId, exam.examId, ""
                    + position, error_case, exam.isBackupUsed + ""});

        } else {
            // Cancel path identical to the plain overload: flags reset, record and file removed,
            // handler cancelled.
            if (examInfo.downloading == 1) {

                examInfo.downloading = 0;
                examInfo.downloaded = 0;
                deleteLocalExamInfo(examInfo, exam);
                handlerCancel(position);
                deleteDownloadFile(examInfo);
                ToastUtils.show(mContext, "取消下载");
                downLoadIndex = -1;
                TestDownLoadAdapter.this.notifyDataSetChanged();
            } else {
                if (examInfo.downloaded == 1) {
                    if (isPay) {

                    } else {
                        if (exam.isFree == 2) {
                            if (workexamid.equals(exam.examId)) {

                            } else {
                                creatDialog();
                                return;
                            }
                        }
                    }
                    /** exam.isBackupUsed表示本地是备用包 */
                    ((TestDownLoadActivity) mContext).getSeverMd5(examInfo,
                            exam, mExamBook.bookName, position);
                } else {
                    examInfo.downloading = 1;
                    TestDownLoadAdapter.this.notifyDataSetChanged();
                }
            }
        }
    }

    // 支付提示框的零时弹出
    private PayInfoModle payinfomode;

    /**
     * Builds the pay prompt; the stored pay info is parsed only the first time and then reused for
     * the adapter's lifetime.
     */
    public void creatDialog() {
        // 初始化PayInfo
        if (payinfomode == null) {
            // The pay model is read per student id from shared preferences and mapped onto
            // PayInfoModle.
            String payinfo = AccentZSharedPreferences.getPayModelInfo(mContext,
                    AccentZSharedPreferences.getStuId(mContext));
            payinfomode = Commutil.useJsonReader(payinfo, PayInfoModle.class);
        }

        final Dialog dialog = new Dialog(mContext, R.style.dialog_vip);
        dialog.setContentView(R.layout.follow_pracitce_dialog_vip);
        RelativeLayout ralative = (RelativeLayout) dialog
                .findViewById(R.id.follow_dialog_first);
        Button sure_btn = (Button) dialog.findViewById(R.id.follow_sure);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);

        // The VIP button label depends on the pay kind stored for the current student.
        vip_btn.setText(MyDialogUtils.getVipTxt(Commutil.getPayKind(mContext,
                AccentZSharedPreferences.getStuId(mContext))));
        ldms_btn.setText("取消");
        String info = "";
        // Exam type "2" uses the listen-speak prompt with code "1", type "1" uses code "2", and
        // any other type uses code "3" with the general prompt.
        if (mExamType.equals("2")) {
            info = Commutil.payForTest(payinfomode, "1", "1", mContext
                    .getResources().getString(R.string.no_vip_text_prompt_listenspeak));
        } else if (mExamType.equals("1")) {
            info = Commutil.payForTest(payinfomode, "2", "1", mContext
                    .getResources().getString(R.string.no_vip_text_prompt));
        } else {
            info = Commutil.payForTest(payinfomode, "3", "1", mContext
                    .getResources().getString(R.string.no_vip_text_prompt));
        }
        tv_content.setText(info);

        ralative.setVisibility(View.VISIBLE);
        sure_btn.setVisibility(View.GONE);

        // vip按钮
        vip_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismisses first so the prompt does not stay on screen after the payment screen
                // opens.
                dialog.dismiss();
                Commutil.gotoPayActivity(mContext, payinfomode);
            }
        });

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

        // Not cancelable, so only the two buttons close the prompt.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * ************** 删除正在下载中的资源
     * *******************
     */
    public void cancelDownLoad() {
        // Stops the row recorded in downLoadIndex, which onStart sets and success or failure reset
        // to -1; when it is -1 nothing happens.
        System.out.println("downLoadIndex=====" + downLoadIndex);
        if (downLoadIndex != -1) {
            final Exam exam = getItem(downLoadIndex);
            final ExamInfo examInfo = mExamInfos.get(exam.examId);
            examInfo.downloading = 0;
            examInfo.downloaded = 0;
            handlerCancel(downLoadIndex);
            deleteLocalExamInfo(examInfo, exam);
            deleteDownloadFile(examInfo);
        }
    }

    /**
     * Targets the zip path built in download(), examDir + examName, and does nothing if that file
     * does not exist.
     */
    public void deleteDownloadFile(ExamInfo examInfo) {
        String fileName = examInfo.examDir + examInfo.examName;
        File file = new File(fileName);
        if (file.exists()) {
            FileOperateUtils.deleteFile(file);
        }
    }

    /**
     * Cancels and forgets the position's handler; removing it matters because getView starts a new
     * download whenever a downloading row has no handler.
     */
    private void handlerCancel(int position) {
        HttpHandler<File> httpHandler = mHandlers.get(position);
        if (httpHandler != null) {
            httpHandler.cancel();
            mHandlers.remove(position);
        }
    }

    /**
     * Inserts or updates the exam record for the current student, book and exam, then marks the
     * exam downloaded with its directory in DbManage.
     */
    private void updateLocalExamInfo(ExamInfo examInfo, Exam exam) {
        boolean b = ExamInfoManage
                .get(mContext)
                .mDatabaseHelper
                .hasExamInfo(AccentZSharedPreferences.getStuId(mContext),
                        mExamBook.bookId, exam.examId);
        if (b) {
            ExamInfoManage
                    .get(mContext)
                    .mDatabaseHelper
                    .updateExamInfo(
                            AccentZSharedPreferences.getStuId(mContext),
                            mExamBook.bookId, exam.examId, examInfo);
        } else {
            ExamInfoManage.get(mContext).mDatabaseHelper
                    .insertExamInfo(examInfo);
        }
        DbManage.getInstance(mContext).updateUnDownloadForExam(mExamBook.bookId, exam.examId,
                DbManage.DOWNLOAD_STATUS, examInfo.examDir);
    }

    /**
     * Removes only the database record, and only when one exists; the in-memory ExamInfo and the
     * files are left to the caller.
     */
    public void deleteLocalExamInfo(ExamInfo examInfo, Exam exam) {
        boolean b = ExamInfoManage
                .get(mContext)
                .mDatabaseHelper
                .hasExamInfo(AccentZSharedPreferences.getStuId(mContext),
                        mExamBook.bookId, exam.examId);
        if (b) {
            ExamInfoManage
                    .get(mContext)
                    .mDatabaseHelper
                    .deleteExamInfo(
                            AccentZSharedPreferences.getStuId(mContext),
                            mExamBook.bookId, exam.examId);
        }
    }

    /**
     * Starts the zip download for one row into the student's book and exam folder on external
     * storage, and registers its handler under the position. Success unzips and persists, and for
     * video exams continues with downLoadVideo. One non-network failure triggers a single retry
     * through the stream URL.
     */
    private void download(String examUrl, final int position) {

        final Exam exam = mExams.get(position);
        final ExamInfo examInfo = mExamInfos.get(exam.examId);
        // needPay is raised only when the passed URL equals "4" and the stored server status is
        // "0"; it turns onStart into the pay prompt and silences the failure tips.
        if (examInfo != null) {// 判断是否需要付费提示
            if (examInfo.examUrlModle != null) {
                if (examUrl.equals("4")) {
                    if (examInfo.examUrlModle.status.equals("0")) {
                        needPay = true;
                    }
                }
            }
        }

        // The archive is always named after the exam id, e.g. exam "123" is saved as "123.zip".
        String examName = exam.examId + ".zip";

        // Without external storage no download starts and the row stays marked downloading with no
        // handler.
        if (FileOperateUtils.hasSdcard()) {
            String examDir = Environment.getExternalStorageDirectory()
                    + "/velranex/exam/"
                    + AccentZSharedPreferences.getStuId(mContext) + "/"
                    + mExamBook.bookId + "/" + exam.examId + "/";
            // Decided once here; the callbacks use it to pick the spinner-and-video path or the
            // progress-wheel path.
            final boolean isVideoExam = !TextUtils
                    .isEmpty(examInfo.examVideoUrl);
            examInfo.examDir = examDir;
            examInfo.examName = examName;
            final String localPath = examDir + examName;

            MyLog.i("服务器给的下载路径", examUrl);
            MyLog.i("下载包存的文件夹", examDir);
            MyLog.i("下载包存的路径", localPath);
            // Returns the stream URL instead while needZipStream is 1, i.e. on the retry attempt.
            String serverl = getDownLoadUrl(examUrl, exam.examId);
            MyLog.e("WXT", "类名===TestDownLoadAdapter===方法名===download: 下载地址" + serverl);
            HttpHandler<File> handler = http.download(serverl,
                    localPath, false, false,
                    new RequestCallBack<File>() {

                        @Override
                        public void onStart() {
                            // Recording the position here lets cancelDownLoad find the running
                            // row.
                            downLoadIndex = position;
                            if (needPay) {
                                creatDialog();
                            } else {
                                if (isVideoExam) {
                                    loadingPosition = position;
                                    TestDownLoadAdapter.this.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(mContext, "开始下载...", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            // Progress is only stored when CommonUtil reports room for the total
                            // size; otherwise a storage warning appears and the wheel stops
                            // advancing.
                            if (CommonUtil.canWriteOnSDcard(total)) {
                                examInfo.maxSize = total;
                                examInfo.currSize = current;
                                if (!isVideoExam) {
                                    TestDownLoadAdapter.this.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(mContext, "sd卡剩余空间不足", Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            // For a video exam the zip is only the first stage: the spinner clears
                            // and the video transfer starts on the same row.
                            if (isVideoExam) {
                                handlerCancel(position);
                                loadingPosition = -1;
                                TestDownLoadAdapter.this.notifyDataSetChanged();
                                downLoadVideo(position);
                            } else {
                                // On the stream retry a response flagged by Commutil.getHeadXutlis
                                // counts as failed: the tip is shown, the record and file are
                                // removed and nothing is unzipped.
                                if (needZipStream == 1) {
                                    if (Commutil.getHeadXutlis(responseInfo)) {
                                        Commutil.showTipForTestDownfail(mContext, "113");
                                        examInfo.downloading = 0;
                                        examInfo.downloaded = 0;
                                        deleteLocalExamInfo(examInfo, exam);
                                        deleteDownloadFile(examInfo);
                                        TestDownLoadAdapter.this.notifyDataSetChanged();
                                        return;
                                    }
                                }

                                // The archive is unpacked next to itself in examDir before the row
                                // is marked downloaded.
                                ZipUtils.unzip(examInfo.examDir
                                        + examInfo.examName, examInfo.examDir);
                                examInfo.downloading = 0;
                                examInfo.downloaded = 1;
                                // A package fetched from a backup URL marks the exam, so later
                                // downloads of it use the backup URL too.
                                if (examInfo.isBackUp == 1) {
                                    exam.isBackupUsed = 1;
                                }
                                handlerCancel(position);
                                updateLocalExamInfo(examInfo, exam);
                                downLoadIndex = -1;
                                needPay = false;
                                // Even after a successful download, unpaid users see the pay
                                // prompt for paid exams other than the work exam.
                                if (isPay) {

                                } else {
                                    if (exam.isFree == 2) {
                                        if (workexamid.equals(exam.examId)) {

                                        } else {
                                            creatDialog();
                                        }
                                    }
                                }
                                // 下载完后直接校验md5
                                if (isCanDown) {
                                    // Only the work exam is opened automatically; pushing
                                    // lastClickTime 1500 ms ahead blocks row clicks for about 5000
                                    // ms while the check runs.
                                    if (workexamid.equals(exam.examId)) {
                                        lastClickTime = Calendar.getInstance()
                                                .getTimeInMillis() + 1500;
                                        ((TestDownLoadActivity) mContext).getSeverMd5(examInfo, exam, mExamBook.bookName, position);
                                    }
                                }
                                TestDownLoadAdapter.this.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            MyLog.e("WXT", "类名===TestDownLoadAdapter===方法名===onFailure: ==" + error + "==msg==" + msg);
                            // While needPay is set, failures skip tips and retries and go straight
                            // to cleanup.
                            if (!needPay) {// 需要付费时不提醒下载失败
                                // Timeouts, HTTP 500 or 408 and no network count as network
                                // errors: a tip is shown and no retry follows, with "118" when the
                                // failing attempt was the stream retry and "108" otherwise.
                                if (error.getMessage().contains("SocketTimeoutException")
                                        || error.getExceptionCode() == 500
                                        || error.getExceptionCode() == 408
                                        || NetworkUtils.getNetWorkState(mContext) < 0) {
                                    if (needZipStream == 1) {
                                        Commutil.showTipForTestDownNetError(mContext, "118");
                                    } else {
                                        Commutil.showTipForTestDownNetError(mContext, "108");
                                    }
                                } else {
                                    // Any other failure retries once; e.g. a first failure with
                                    // code 404 sets needZipStream to 1 and errorcode to 404, then
                                    // download runs again through the stream URL. A second failure
                                    // resets the counter and shows the failure tip.
                                    needZipStream++;
                                    errorcode = error.getExceptionCode();
                                    if (needZipStream == 1) {
                                        download(examUrl, position);
                                        return;
                                    } else if (needZipStream > 1) {
                                        needZipStream = 0;
                                        Commutil.showTipForTestDownfail(mContext, "113");
                                    }

                                }
                                MyLog.e("WXT", "类名===TestDownLoadAdapter===方法名===onFailure: =" + error.getExceptionCode());
                            }
                            // Cleanup after a final failure: the handler is dropped and the record
                            // removed from database and map, so the row returns to not downloaded.
                            needPay = false;
                            handlerCancel(position);

                            examInfo.downloading = 0;
                            examInfo.downloaded = 0;
                            ExamInfoManage
                                    .get(mContext)
                                    .mDatabaseHelper
                                    .deleteExamInfo(
                                            AccentZSharedPreferences.getStuId(mContext),
                                            mExamBook.bookId, exam.examId);
                            // Removing the entry instead of only clearing flags makes the next
                            // click request a fresh URL.
                            mExamInfos.remove(exam.examId);
                            downLoadIndex = -1;
                            if (isVideoExam) {
                                loadingPosition = -1;
                            }
                            TestDownLoadAdapter.this.notifyDataSetChanged();
                        }
                    });
            // Stored after http.download returns; until then getView still sees no handler for
            // this position.
            mHandlers.put(position, handler);
            mPosition = position;
        } else {
            ToastUtils.show(mContext, "您手机没有sd卡");
        }
    }

    /**
     * ******* 根据不同情况构建不同的url地址 ********************
     */
    private String getDownLoadUrl(String examurl, String examid) {
        // Only the retry attempt uses the stream URL; all other attempts use the URL from the
        // server reply.
        String url = examurl;
        if (needZipStream == 1) {
            url = getStreamDownLoadUrl(examid);
            Log.e("wxt", "Streamdownloadurl:" + url);
        }
        return url;
    }

    /**
     * ************* 获取流自动下载地址 *******************
     */
    protected String getStreamDownLoadUrl(String examid) {
        // The stream URL carries the exam, type, book, the saved error code as text and a trailing
        // "0".
        return Commutil.getDownLoadUrl(examid, mContext, mExamType, mExamBook.bookId,
                ("" + errorcode), "0");
    }

    private void downLoadVideo(int position) {

        // Second stage of a video exam: downloads the file named by examVideoUrl into a "video/"
        // folder below the exam directory, reusing the row's position in mHandlers.
        final Exam exam = mExams.get(position);
        final ExamInfo examInfo = mExamInfos.get(exam.examId);
        String videoUrl = examInfo.examVideoUrl;
        // The name keeps its leading slash; a URL ending in "/clip.mp4" gives "/clip.mp4", so
        // localPath ends in "video//clip.mp4".
        String examName = videoUrl.substring(videoUrl.lastIndexOf("/"));
        String examDir = examInfo.examDir + "video/";
        final String localPath = examDir + examName;

        MyLog.i("下载考试包的路径", videoUrl);
        MyLog.i("下载包存的文件夹", examDir);
        MyLog.i("下载包存的路径", localPath);
        HttpHandler<File> handler = http.download(videoUrl, localPath, false, false,
                new RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        downLoadIndex = position;
                        if (needPay) {
                            creatDialog();
                        } else {
                            Toast.makeText(mContext, "开始下载...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        if (CommonUtil.canWriteOnSDcard(total)) {
                            examInfo.maxSize = total;
                            examInfo.currSize = current;
                            TestDownLoadAdapter.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "sd卡剩余空间不足", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // The zip at examDir + examName is unpacked again into examDir, then the
                        // row is marked downloaded and persisted as in the zip path.
                        ZipUtils.unzip(examInfo.examDir + examInfo.examName, examInfo.examDir);
                        examInfo.downloading = 0;
                        examInfo.downloaded = 1;
                        if (examInfo.isBackUp == 1) {
                            exam.isBackupUsed = 1;
                        }
                        handlerCancel(position);
                        updateLocalExamInfo(examInfo, exam);
                        downLoadIndex = -1;
                        needPay = false;
                        if (isPay) {

                        } else {
                            if (exam.isFree == 2) {
                                if (workexamid.equals(exam.examId)) {

                                } else {
                                    creatDialog();
                                }
                            }
                        }
                        // 下载完后直接校验md5
                        if (isCanDown) {
                            if (workexamid.equals(exam.examId)) {
                                lastClickTime = Calendar.getInstance()
                                        .getTimeInMillis() + 1500;
                                ((TestDownLoadActivity) mContext).getSeverMd5(examInfo, exam, mExamBook.bookName, position);
                            }
                        }
                        TestDownLoadAdapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Utils.Loge(getClass(), error.getMessage());
                        MyLog.e("wxt", "download error:" + error.getMessage() + "***"
                                + msg);
                        // Failure here has no retry: a single toast unless needPay is set, then
                        // the same removal from database and map as the zip path.
                        if (!needPay) {
                            Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        needPay = false;
                        examInfo.downloading = 0;
                        examInfo.downloaded = 0;
                        handlerCancel(position);
                        ExamInfoManage
                                .get(mContext)
                                .mDatabaseHelper
                                .deleteExamInfo(
                                        AccentZSharedPreferences.getStuId(mContext),
                                        mExamBook.bookId, exam.examId);
                        mExamInfos.remove(exam.examId);
                        downLoadIndex = -1;
                        TestDownLoadAdapter.this.notifyDataSetChanged();
                    }
                });
        mHandlers.put(position, handler);
        mPosition = position;
    }

    /**
     * A state of 0 from Commutil stops the transcode with a toast, and the new ExamInfo stays
     * marked downloading.
     */
    private void videoTranscode(String examId, ExamInfo examInfo) {
        if (Commutil.getNetWorkState(mContext) == 0) {
            ToastUtils.show(mContext, "网络连接不可用！");
        } else {
            new VideoTransCodeTask(examId, examInfo).execute();
        }
    }

    /**
     * Asks the server for a transcoded video URL for one exam; success marks the info downloading,
     * otherwise the exam's map entry becomes null so the row shows as not downloaded.
     */
    public class VideoTransCodeTask extends AsyncTask<Void, Void, Void> {
        private String serverUrl;
        private String examId;
        private ExamInfo examInfo;
        private boolean isSuccess;

        public VideoTransCodeTask(String examId, ExamInfo examInfo) {
            super();
            this.examId = examId;
            this.examInfo = examInfo;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                CommHttpClientUtil httpUtil = new CommHttpClientUtil(60);
                HashMap<String, String> postdata = new HashMap<String, String>();
                String base64Str = getMyBase64(
                        "changeFstingVideoMp4", new String[]{examInfo.examVideoUrl});
                serverUrl = getMyServerUrl();
                postdata.put("msg", base64Str);
                // isSuccess stays false unless the listener ran and parsed a usable reply before
                // this call returned.
                httpUtil.makeHTTPRequest(serverUrl,
                        postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {

                            @Override
                            public void onResponseReceived(String response, int requestID) {
                                MyLog.e("wxt", "videoTranscode:" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(response));
                                    int status = jsonObject.getInt("status");
                                    // Only status 0 with a non-empty videoUrl counts as success;
                                    // any other status or a parse error leaves the original URL in
                                    // place.
                                    if (status == 0) {
                                        String videoUrl = jsonObject.getString("videoUrl");
                                        if (!TextUtils.isEmpty(videoUrl)) {
                                            examInfo.examVideoUrl = videoUrl;
                                            isSuccess = true;
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }, 1);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Marking the info downloading and redrawing lets getView start the zip download,
            // since the info already carries its examUrl.
            if (isSuccess) {
                examInfo.downloading = 1;
            } else {
                // A null value rather than a removal; getView and downloadItem treat both the same
                // way.
                mExamInfos.put(examId, null);
                Toast.makeText(mContext, "下载失败...", Toast.LENGTH_SHORT).show();
            }
            loadingPosition = -1;
            TestDownLoadAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Asks for confirmation before deleting a downloaded exam; confirming resets its flags,
     * removes the database record and the zip, and keeps the entry in mExamInfos.
     */
    public void delDialog(final ExamInfo examInfo, final Exam exam) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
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
                // The in-memory flags are cleared first so the redraw shows the row as not
                // downloaded.
                examInfo.downloading = 0;
                examInfo.downloaded = 0;
                deleteLocalExamInfo(examInfo, exam);
                deleteDownloadFile(examInfo);
                TestDownLoadAdapter.this.notifyDataSetChanged();
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                dialog.cancel();
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Colours a row name by state: 1 not downloaded, 2 downloading, 3 downloaded; other values and
     * null arguments leave the colour unchanged.
     */
    private void setTextViewColor(Context context, TextView tView, int downloadStatus) {
        if (context == null || tView == null) {
            return;
        }

        switch (downloadStatus) {
            case 1:
                try {
                    tView.setTextColor(context.getResources().getColor(R.color.status_unDownload));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    tView.setTextColor(context.getResources().getColor(R.color.status_downloading));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    tView.setTextColor(context.getResources().getColor(R.color.status_downloaded));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Views of one row, cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    public final class ViewHolder {
        public TextView downloadname;
        public ProgressWheel proDownload;
        public ImageView ivDownload;
        public FrameLayout flyDownload;
        public ProgressBar pbDowndload;
    }

}
