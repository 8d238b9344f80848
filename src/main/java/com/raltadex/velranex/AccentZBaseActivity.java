/*
 * Fetches lesson packages over HTTP, unpacks them into the app's SQLite database and drives the
 * dialogs shown while this happens. Homework downloads start in showHwDownDialog, which either
 * asks how much to fetch or starts downloadHomeworkLessonZip. That method downloads one lesson's
 * first part and optional second part, unpacks each through initLessonPackage, then moves to the
 * next index from its callbacks. Repairing a single missing lesson goes through
 * showLessonFirstDownloadThishi and downloadLessonsByone, and plain lesson downloads go through
 * showDownLoadDialog, downloadLessonZip and installLesson. All flows share one HttpUtils, one
 * current HttpHandler and the optional HomeWorkRefreshIPC listener; unpacking word lessons also
 * starts a picture chain that shares a retry counter with the follow picture chain.
 */
package com.raltadex.velranex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.feed.BookFeed;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.HWLessonDownLoad;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

/**
 * Every download callback reads and writes this activity's fields. Starting a second download flow
 * therefore replaces handler for the first one, and both flows report to the same
 * refreshLesonListener.
 */
public class AccentZBaseActivity extends RaltadexBaseActivity {
    /**
     * The runtime class name is used, so log lines name the concrete subclass rather than this
     * base class.
     */
    private final String TAG = getClass().getName();
    /**
     * Created in onCreate, so none of the download helpers may run before onCreate has finished.
     */
    public HttpUtils utils;
    /**
     * Always holds the most recently started tracked download. Cancel buttons and success
     * callbacks cancel whatever is current, which after a part switch is the second-part request.
     * The log archive requests are never stored here.
     */
    public HttpHandler<File> handler;
    public Gson gson;
    protected View.OnClickListener backListener_;
    /**
     * Refreshed from the application by isChangeState; elements changed through it are the same
     * objects the application holds.
     */
    List<HWLessonDownLoad> homeWorks;
    /**
     * Unfinished lessons read from the database. They are reordered and filtered here, then handed
     * to the application before the practice screen opens.
     */
    List<HWLessonDownLoad> allNuFinishLesson;
    /**
     * One reusable record for the repair flow. showLessonFirstDownloadThishi overwrites its ids
     * and downloadLessonsByone its download ids, so each repair overwrites the previous one.
     */
    HWLessonDownLoad downloadHwork = new HWLessonDownLoad();
    /**
     * Null until setRefreshLessonListener is called. Every use checks for null, so downloads still
     * run without it, but no screen is told about the results.
     */
    HomeWorkRefreshIPC refreshLesonListener;
    /**
     * Set to true after a successful repair download and never reset in this class. From then on,
     * the cancel button of any later repair dialog also refreshes the homework list.
     */
    private boolean isNeedRfr = false;

    /**
     * Counts picture download failures for both picture chains together. It is reset to zero only
     * when a sentence is given up, not on success.
     */
    protected int failTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One client serves every download. With retry count 0, a failed request goes straight to
        // onFailure, and the callbacks below decide whether to skip, retry or stop.
        utils = new HttpUtils();
        utils.configRequestRetryCount(0);
        utils.configCurrentHttpCacheExpiry(500L);
        gson = new Gson();
        // init only builds backListener_, a click handler that finishes this activity.
        init();
    }

    private void init() {
        backListener_ = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * Returns the database owned by the application object. The cast requires the running
     * application class to be AccentZApplication.
     */
    public SQLiteDatabase getDatabase() {
        return ((AccentZApplication) getApplication()).getDatabase();
    }

    /**
     * Builds a GET URL whose msg parameter is the string CommonUtil.createSendInfo produces from
     * an array. The array always starts with the same six fixed values, then tag, then body's
     * entries in order; for example, tag "x" with body ["7"] gives eight values. The school URL
     * saved in preferences is prefixed directly to "webinterface/webcall.action?", so it must
     * carry its own trailing slash. When no school URL is saved, the store default is used.
     */
    public String getRequestBody(String tag, LinkedList<String> body) {
        LinkedList<String> sendBody = new LinkedList<>();
        sendBody.add("42");
        sendBody.add("122");
        sendBody.add("102");
        sendBody.add("02:00:00:00:00:00");
        sendBody.add("23h2");
        sendBody.add("2fd1");
        sendBody.add(tag);
        sendBody.addAll(body);
        String[] value = new String[sendBody.size()];
        sendBody.toArray(value);
        String base64Str = CommonUtil.createSendInfo(this, value);
        String serverUrl;
        if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
            serverUrl = "http://estore.lessons.example/webinterface/webcall.action?";
        } else {
            serverUrl = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action?";
        }
        return serverUrl + "msg=" + base64Str;
    }

    public String getRequestBody(String tag, LinkedList<String> body, String serverUrl, String domain) {
        LinkedList<String> sendBody = new LinkedList<>();
        sendBody.add("42");
        sendBody.add("122");
        sendBody.add("102");
        sendBody.add("02:00:00:00:00:00");
        sendBody.add("23h2");
        sendBody.add("2fd1");
        sendBody.add(tag);
        sendBody.addAll(body);
        String[] value = new String[sendBody.size()];
        sendBody.toArray(value);
        String base64Str = CommonUtil.createSendInfo(this, value, domain);
        if ("".equals(serverUrl)) {
            if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
                serverUrl = "http://estore.lessons.example/webinterface/webcall.action?";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(this) + "webinterface/webcall.action?";
            }
        } else {
            serverUrl = "http://" + serverUrl + "/webinterface/webcall.action?";
        }
        return serverUrl + "msg=" + base64Str;
    }

    /**
     * Entry point for homework downloads. A null works list with a non-null hWork is wrapped into
     * a one-item list, so everything below works on a list. With isneedTishi the user first
     * chooses between this lesson and all undownloaded ones. Otherwise the download starts at
     * index 0, and works must then be non-empty because its first item names the log archive.
     */
    public void showHwDownDialog(List<HWLessonDownLoad> works, boolean isneedTishi, HWLessonDownLoad hWork, boolean isGendu, String isOnItemClick) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.hwork_download_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (works == null && hWork != null) {
            works = new ArrayList<>();
            works.add(hWork);
        }
        if (isneedTishi) {
            final List<HWLessonDownLoad> finalWorks = works;
            final HWLessonDownLoad finalHWork = hWork;
            final boolean finalIsGendu = isGendu;
            final String finalIsOnItemClick = isOnItemClick;
            isShowButtonDialog(dialog, finalWorks, finalHWork, finalIsGendu, finalIsOnItemClick);
        } else {
            List<HWLessonDownLoad> finalWorks2 = works;
            final HWLessonDownLoad hwork = finalWorks2.get(0);
            // The first lesson's log archive is fetched again from scratch: any old file is
            // deleted first. The request has a null callback, so its result is neither awaited nor
            // checked, and it never becomes handler.
            String log2Url = "http://estore.lessons.example/wavMetaLog/" + hwork.lessonId + ".zip";
            String log2Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/raltadex/accentz/zip/" + hwork.lessonId + ".zip";
            File log2File = new File(log2Path);
            if (log2File.exists()) {
                log2File.delete();
            }
            utils.download(log2Url, log2Path, Commutil.getLog2Params("" + AccentZSharedPreferences.getVersioncode(this)), true, false, null);
            final List<HWLessonDownLoad> finalWorks3 = works;
            final boolean finalIsGendu2 = isGendu;
            final String finalIsOnItemClick2 = isOnItemClick;
            // downloadHomeworkLessonZip fills the dialog and starts the request before show, so
            // the dialog appears already in its progress layout.
            downloadHomeworkLessonZip(dialog, 0, finalWorks3, finalIsGendu2, finalIsOnItemClick2);
            // Showing is skipped while the activity is finishing, because its window is going
            // away.
            if (!isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Shows the choice layout with the count of undownloaded items. Both buttons close this dialog
     * and call showHwDownDialog again with isneedTishi false, which builds a new dialog for the
     * download itself. Closing without choosing reports refreshHworks(0), and only in follow mode
     * (isGendu).
     */
    private void isShowButtonDialog(final Dialog dialog, final List<HWLessonDownLoad> works, final HWLessonDownLoad hwlessonload, final boolean isGendu, final String isOnItemClick) {
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        LinearLayout loading_ing = (LinearLayout) dialog.findViewById(R.id.loading_ing);
        RelativeLayout follow_dialog_first = (RelativeLayout) dialog.findViewById(R.id.follow_dialog_first);
        View zhanwei = dialog.findViewById(R.id.zhanwei);
        TextView tv_loading_tishi = (TextView) dialog.findViewById(R.id.tv_loading_tishi);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        loading_ing.setVisibility(View.GONE);
        tv_loading_tishi.setVisibility(View.GONE);
        follow_dialog_first.setVisibility(View.VISIBLE);
        zhanwei.setVisibility(View.GONE);
        tv_dialog_title.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        ldms_btn.setText("下载本条");
        vip_btn.setText("下载全部");
        tv_content.setGravity(Gravity.LEFT);

        // The count comes from getNoDownLoadSize, so items already flagged "1" are not included.
        tv_content.setText("本次作业还有" + getNoDownLoadSize(works) + "条练习没有下载，请选择你是否想下载本次作业的全部练习");
        vip_btn.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (isGendu) {
                        if (refreshLesonListener != null)
                            refreshLesonListener.refreshHworks(0);
                    }
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passing null works with the single record makes showHwDownDialog wrap it into a
                // one-item list.
                showHwDownDialog(null, false, hwlessonload, isGendu, isOnItemClick);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only items whose isDownLoaded is "0" are passed on, so lessons already
                // downloaded are not fetched again.
                showHwDownDialog(isNeedWorksNoDownload(works), false, null, isGendu, isOnItemClick);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Counts items whose isDownLoaded is exactly "0"; any other value, such as "1", counts as
     * downloaded. Flags "0", "1", "0" give 2.
     */
    private int getNoDownLoadSize(List<HWLessonDownLoad> works) {
        int i = 0;
        for (int j = 0; j < works.size(); j++) {
            if (works.get(j).isDownLoaded.equals("0")) {
                i++;
            }
        }
        return i;
    }

    /**
     * Returns a new list holding the same item objects, in their original order, whose flag is
     * "0". The input list itself is not changed.
     */
    protected List<HWLessonDownLoad> isNeedWorksNoDownload(List<HWLessonDownLoad> works) {
        List<HWLessonDownLoad> noDown = new ArrayList<>();
        for (int i = 0; i < works.size(); i++) {
            if (works.get(i).isDownLoaded.equals("0")) {
                noDown.add(works.get(i));
            }
        }
        return noDown;
    }

    /**
     * Downloads works[i] and then, from its callbacks, continues with i+1, so items are fetched
     * strictly one after another. Each item has a first part (download) and, when download2 is
     * non-empty, a second part requested only after the first part unpacked. Both success and
     * failure move on to the next item; only the last item decides whether the dialog turns into
     * the completion prompt or closes. The button listeners are set again for every item, so the
     * ones from the current item are in force.
     */
    private void downloadHomeworkLessonZip(final Dialog dialog, final int i, final List<HWLessonDownLoad> works, final boolean isGendu, final String onItemClick) {
        MyLog.d(TAG, "downloadHomeworkLessonZip() called with: dialog = [" + dialog + "], i = [" + i + "], works = [" + works + "], isGendu = [" + isGendu + "], onItemClick = [" + onItemClick + "]");
        HWLessonDownLoad item = works.get(i);
        final HWLessonDownLoad hwork = item;
        MyLog.i(TAG, "hwork: " + hwork);
        ProgressBar my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_dialog_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_book = (TextView) dialog.findViewById(R.id.tv_book);
        TextView tv_lesson = (TextView) dialog.findViewById(R.id.tv_lesson);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        LinearLayout loading_ing = (LinearLayout) dialog.findViewById(R.id.loading_ing);
        RelativeLayout follow_dialog_first = (RelativeLayout) dialog.findViewById(R.id.follow_dialog_first);
        View zhanwei = dialog.findViewById(R.id.zhanwei);
        TextView tv_loading_tishi = (TextView) dialog.findViewById(R.id.tv_loading_tishi);
        TextView tv_speed = (TextView) dialog.findViewById(R.id.tv_speed);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        // Switches the dialog to its progress layout: the choice area is hidden, and the book
        // name, lesson name and counter are shown. tv_loading_tishi is made visible and then
        // hidden again, so it ends hidden.
        loading_ing.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.GONE);
        follow_dialog_first.setVisibility(View.GONE);
        zhanwei.setVisibility(View.VISIBLE);
        tv_dialog_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        // '@' in names is turned back into an apostrophe for display, so "Tom@s Day" shows as
        // "Tom's Day".
        tv_book.setText(item.bookName.replaceAll("@", "'"));
        tv_lesson.setText(item.lessonName.replaceAll("@", "'"));
        // The counter is one-based: i 0 of 3 items shows "1/3".
        tv_speed.setText((i + 1) + "/" + works.size());
        // The first part always uses length type 0; type 1 is used only for download2 below. The
        // type picks the id in getDownloadId, the local file name and which half of the progress
        // bar fills.
        final String sentenceLengthType = "0";

        MyLog.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadHomeworkLessonZip: ==" + item.download);
        MyLog.i(TAG, "sentenceLengthType: " + sentenceLengthType);
        String downloadId = getDownloadId(item, Integer.valueOf(sentenceLengthType));
        MyLog.i(TAG, "downloadId: " + downloadId);
        String downUrl = getLessonDownUrl(downloadId);//下载
        MyLog.i(TAG, "downUrl: " + downUrl);
        // Any earlier file with this name is removed, so a stale or partial package from an
        // earlier attempt is never unpacked.
        final String projectZip = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + Commutil.getDownFileName(item.lessonId, Integer.valueOf(sentenceLengthType), item.bookId);
        File file = new File(projectZip);
        if (file.exists()) {
            file.delete();
        }
        RequestCallBack<File> duanRequestCallBack = new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                MyLog.d(TAG, "duanRequestCallBack onSuccess() called with: arg0 = [" + arg0 + "]");
                // Cancels the request that has just completed, so a later close tap finds nothing
                // running unless a second part has started.
                if (handler != null) {
                    handler.cancel();
                }
                // initLessonPackage returns 0 when the package unpacked and was saved, and 1
                // otherwise. On 1 the item is handled as failed and the chain moves on.
                int issucess = initLessonPackage(projectZip, works.get(i), Integer.valueOf(sentenceLengthType), isGendu);
                if (issucess == 0) {
                    // The second request replaces handler, so from here on the close button
                    // cancels the second part.
                    if (!TextUtils.isEmpty(hwork.download2)) {
                        MyLog.i(TAG, "sentenceLengthType: " + 1);
                        String downloadId = getDownloadId(hwork, 1);
                        MyLog.i(TAG, "downloadId: " + downloadId);
                        String downUrl = getLessonDownUrl(downloadId);
                        MyLog.i(TAG, "downUrl: " + downUrl);
                        final String projectZip1 = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + Commutil.getDownFileName(hwork.lessonId, Integer.valueOf(1), hwork.bookId);
                        File file = new File(projectZip1);
                        if (file.exists()) {
                            file.delete();
                        }

                        handler = utils.download(downUrl, projectZip1, true, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                if (handler != null) {
                                    handler.cancel();
                                }
                                // The second unpack result goes to downloadSuccess even when it is
                                // 1. downloadSuccess then leaves the item flags unchanged but
                                // still moves on.
                                int issucess = initLessonPackage(projectZip1, works.get(i), 1, isGendu);
                                downloadSuccess(issucess);
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                downloadFailure(s);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                // Reports with length type 1, so this request fills the upper
                                // half, 50 to 100.
                                updateProgress(my_progress, hwork.download2, total, current, 1);
                            }
                        });
                    } else {
                        downloadSuccess(issucess);
                    }
                } else {
                    downloadFailure("");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MyLog.d(TAG, "onFailure() called with: arg0 = [" + arg0.getMessage() + "], arg1 = [" + arg1 + "]");
                downloadFailure(arg1);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Reports with length type 0: the bar fills 0 to 50 when a second part follows,
                // and 0 to 100 otherwise.
                updateProgress(my_progress, hwork.download2, total, current, 0);

            }

            // For a result of 0, marks the item "1" in memory, copies that into the application
            // list in follow mode, and stores it through DbManage. It then moves on, or after the
            // last item either shows the completion prompt (result 0) or reports refreshHworks(1)
            // and closes. With 2 items, i 0 leads to a call with z 1; i 1 gives z 2, which is not
            // below 2, so the end branch runs.
            private void downloadSuccess(int issucess){
                if(issucess==0){
                    works.get(i).isDownLoaded="1";
                    if(isGendu){
                        isChangeState(works);
                    }
                    DbManage.getInstance(AccentZBaseActivity.this).updateUnDownloadForLesson(works.get(i).bookId,works.get(i).lessonId,works.get(i).isDownLoaded,null);
                }
                int z=i+1;
                if(z<works.size()){
                    tv_speed.setText(z + "/" + works.size());
                    downloadHomeworkLessonZip(dialog,z,works,isGendu,onItemClick);
                }else{
                    if(issucess==0){
                        tv_loading_tishi.setVisibility(View.GONE);
                        loading_ing.setVisibility(View.GONE);
                        tv_content.setGravity(Gravity.CENTER);
                        tv_content.setText("已完成下载，现在可以去做作业了！");
                        iv_close.setVisibility(View.INVISIBLE);
                        follow_dialog_first.setVisibility(View.VISIBLE);
                        zhanwei.setVisibility(View.GONE);
                        tv_content.setVisibility(View.VISIBLE);
                        ldms_btn.setText("去做作业");
                        vip_btn.setText("返回");
                    }else{
                        if(refreshLesonListener!=null){
                            refreshLesonListener.refreshHworks(1);
                        }
                        try{
                            dialog.dismiss();
                        }catch (Exception e){}
                    }
                }
            }

            // Resets the item to "0" and moves on with a toast. A message containing
            // "UnknownHostException" or "hostname" is reported as a lost network; anything else,
            // including the empty message from a failed unpack, as a failed item. The next item is
            // still tried in both cases. After the last item it shows a final failure toast,
            // reports refreshHworks(1), closes the dialog and cancels the current request.
            private void downloadFailure(String message) {
                works.get(i).isDownLoaded = "0";
                int z = i + 1;
                if (z < works.size()) {
                    if (message.contains("UnknownHostException") || message.contains("hostname")) {
                        ToastUtils.show(getApplicationContext(), "网络断开，请检查您的网络");
                    } else {
                        ToastUtils.show(getApplicationContext(), "当前条下载失败，为你尝试下载下一条");
                    }
                    tv_speed.setText(z + "/" + works.size());
                    downloadHomeworkLessonZip(dialog, z, works, isGendu, onItemClick);
                } else {
                    ToastUtils.show(getApplicationContext(), "读取本条练习失败");
                    if (refreshLesonListener != null) {
                        refreshLesonListener.refreshHworks(1);
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception e2) {
                    }
                    if (handler != null) {
                        handler.cancel();
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        };
        handler = utils.download(downUrl, projectZip, true, false, duanRequestCallBack);
        // Cancels the running request and refreshes both the adapter and the homework list before
        // closing.
        iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (handler != null) {
                    handler.cancel();
                }
                if (refreshLesonListener != null) {
                    refreshLesonListener.refreshAdapter();
                    refreshLesonListener.refreshHworks(1);
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        // Acts only once the label reads "去做作业", which downloadSuccess sets after the last item
        // succeeded.
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ldms_btn.getText().toString().equals("去做作业")) {
                    if (refreshLesonListener != null) {
                        refreshLesonListener.refreshAdapter();
                    }
                    // In follow mode only the listener is told to refresh. Otherwise the
                    // unfinished list is rebuilt around the downloaded work and the practice
                    // screen opens.
                    if (isGendu) {
                        if (refreshLesonListener != null) {
                            refreshLesonListener.refreshHworks();
                        }
                    } else {
                        // The unfinished lessons for this user and homework id are read again from
                        // the database on every tap.
                        allNuFinishLesson = DbManage.getInstance(AccentZBaseActivity.this).queryUnFinish(hwork.userId, hwork.id);
                        if (onItemClick.equals("itemOnclick")) {
                            // For a tapped single item, the downloaded work must end up first. A
                            // head entry with the same id, lessonId and bookId is dropped. A
                            // grey-marked work is then put in front directly; otherwise any entry
                            // equal to it is removed first. Flag 0 in SaveGetNoGreyMarkWorks then
                            // keeps that head even if it is grey-marked.
                            if (works.size() == 1) {
                                if (allNuFinishLesson.size() >= 1) {
                                    HWLessonDownLoad hwtemp = allNuFinishLesson.get(0);
                                    if (hwtemp.id.equals(works.get(0).id) && hwtemp.lessonId.equals(works.get(0).lessonId) && hwtemp.bookId.equals(works.get(0).bookId)) {
                                        allNuFinishLesson.remove(0);
                                    }
                                }
                                if (works.get(0).greyMarker.equals("1")) {
                                    allNuFinishLesson.add(0, works.get(0));
                                } else {
                                    if (allNuFinishLesson.contains(works.get(0))) {
                                        allNuFinishLesson.remove(works.get(0));
                                    }
                                    allNuFinishLesson.add(0, works.get(0));
                                }
                                SaveGetNoGreyMarkWorks(allNuFinishLesson, 0);
                            } else {
                                // With several works the unfinished list goes to the application
                                // unfiltered; the first work is added only when the list is empty.
                                if (allNuFinishLesson.size() == 0 && works != null) {
                                    allNuFinishLesson.add(works.get(0));
                                }
                                ((AccentZApplication)
                                        getApplicationContext()).setHomeWorks(allNuFinishLesson);
                            }
                        } else if (allNuFinishLesson.size() == 0) {
                            // Not from an item tap: an empty list receives the first work, and a
                            // non-empty one loses every grey-marked entry through flag 1.
                            allNuFinishLesson.add(works.get(0));
                            ((AccentZApplication)
                                    getApplicationContext()).setHomeWorks(allNuFinishLesson);
                        } else {
                            SaveGetNoGreyMarkWorks(allNuFinishLesson, 1);
                        }
                        // The isTingxie preference is set to false before startActivity, so
                        // AllActivity already finds it cleared.
                        Intent in1 = new Intent(AccentZBaseActivity.this, AllActivity.class);
                        in1.putExtra("backicon", true);
                        in1.putExtra("moren", "gendu");
                        AccentZSharedPreferences.setisTingxie(AccentZBaseActivity.this, false);
                        in1.putExtra("adutions", false);
                        startActivity(in1);
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Acts only once the label reads "返回", which is set together with the completion
                // prompt.
                if (vip_btn.getText().toString().equals("返回")) {
                    if (refreshLesonListener != null) {
                        refreshLesonListener.refreshAdapter();
                        refreshLesonListener.refreshHworks(1);
                    }
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Maps one request's progress onto the whole item. currProgress is current as a percentage of
     * total. With no second part it is used directly; otherwise the first part uses its half and
     * the second part adds 50. For example, 30 of 60 bytes gives 50, shown as 50 alone, 25 for
     * part 0 and 75 for part 1; integer division rounds down, so 99 in part 0 shows 49.
     */
    public void updateProgress(ProgressBar progressBar, String download2, double total, double current, int lengthType) {
        int currProgress = (int) (current * 100 / total);
        int totalProgress;
        if (TextUtils.isEmpty(download2)) {
            totalProgress = currProgress;
        } else if (lengthType == 0) {
            totalProgress = currProgress / 2;
        } else {
            totalProgress = currProgress / 2 + 50;
        }
        MyLog.i(getClass().getName(), "currProgress: " + currProgress);
        MyLog.i(getClass().getName(), "totalProgress: " + totalProgress);
        progressBar.setProgress(totalProgress);
    }

    /**
     * Type 0 selects download and any other type selects download2, with no fallback when the
     * chosen id is empty.
     */
    private String getDownloadId(HWLessonDownLoad hwork, int sentenceLengthType) {
        MyLog.d(TAG, "getDownloadId() called with: hwork = [" + hwork + "], sentenceLengthType = [" + sentenceLengthType + "]");
        String downloadId;
        if (sentenceLengthType == 0) {
            downloadId = hwork.download;
        } else {
            downloadId = hwork.download2;
        }
        return downloadId;
    }

    /**
     * Wraps the id in a one-element parameter list for the downloadEncryptedById call;
     * MyHttpUtils.getGetRequestURL builds the full URL.
     */
    @NonNull
    private String getLessonDownUrl(String downloadId) {
        List<String> params = new ArrayList<>();
        params.add(downloadId);
        return MyHttpUtils.getGetRequestURL(this, "http://estore.lessons.example/estore/webinterface/webcall.action", "downloadEncryptedById", params);
    }

    /**
     * Removes in place every entry whose greyMarker is "1", then stores the same list object in
     * the application. With flag 0 the scan starts at index 1, so the head survives even when
     * grey-marked; any other flag scans from 0. After each removal the index steps back, so the
     * element that moved into that slot is also checked. [A grey, B grey, C] becomes [A, C] with
     * flag 0 and [C] with flag 1.
     */
    protected void SaveGetNoGreyMarkWorks(List<HWLessonDownLoad> works, int flag) {
        if (flag == 0) {
            for (int i = 1; i < works.size(); i++) {
                if (works.get(i).greyMarker.equals("1")) {
                    works.remove(i);
                    i--;
                }
            }
            ((AccentZApplication) getApplicationContext()).setHomeWorks(works);
        } else {
            for (int i2 = 0; i2 < works.size(); i2++) {
                if (works.get(i2).greyMarker.equals("1")) {
                    works.remove(i2);
                    i2--;
                }
            }
            ((AccentZApplication) getApplicationContext()).setHomeWorks(works);
        }
    }

    /**
     * Asks whether to continue an interrupted practice; the dialog cannot be cancelled, so one of
     * the buttons must be used. Cancel saves an empty string under the current follow key.
     * Continue rebuilds the unfinished list with homework in front, removes grey-marked entries
     * except the head, and opens practice.
     */
    public void showDialog(final HWLessonDownLoad homework) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.follow_pracitce_dialog);
        Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        dialog.setCancelable(false);
        ldms_btn.setText("取消");
        vip_btn.setText("继续完成");
        tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_content.setText(getResources().getString(R.string.follow_re_start) + getResources().getString(R.string.follow_re_start_2));
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                AccentZSharedPreferences.saveFollowInfo("", AccentZBaseActivity.this, AccentZSharedPreferences.getFollowKey(AccentZBaseActivity.this));
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                allNuFinishLesson = DbManage.getInstance(AccentZBaseActivity.this).queryUnFinish(homework.userId, homework.id);
                // contains and remove match through HWLessonDownLoad.equals. An equal entry from
                // the query is removed before homework itself is put in front, so the work is not
                // listed twice.
                if (allNuFinishLesson.contains(homework)) {
                    allNuFinishLesson.remove(homework);
                }
                allNuFinishLesson.add(0, homework);
                SaveGetNoGreyMarkWorks(allNuFinishLesson, 0);
                Intent in2 = new Intent(AccentZBaseActivity.this, AllActivity.class);
                in2.putExtra("backicon", true);
                in2.putExtra("moren", "gendu");
                AccentZSharedPreferences.setisTingxie(AccentZBaseActivity.this, false);
                in2.putExtra("adutions", false);
                startActivity(in2);
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Marks as downloaded every entry in the application's homework list whose lessonId appears in
     * works. Every pair is compared, so the cost is the product of the two sizes. Unlike the
     * single-item overload there is no null check, so the application list must be set before
     * follow-mode downloads finish.
     */
    protected void isChangeState(List<HWLessonDownLoad> works) {
        homeWorks = ((AccentZApplication) getApplicationContext()).getHomeWorks();
        for (int i = 0; i < homeWorks.size(); i++) {
            for (int j = 0; j < works.size(); j++) {
                if (works.get(j).lessonId.equals(homeWorks.get(i).lessonId)) {
                    homeWorks.get(i).isDownLoaded = "1";
                }
            }
        }
    }

    /**
     * Same marking for one work; a null application list is skipped.
     */
    protected void isChangeState(HWLessonDownLoad work) {
        homeWorks = ((AccentZApplication) getApplicationContext()).getHomeWorks();
        if (homeWorks != null) {
            for (int i = 0; i < homeWorks.size(); i++) {
                if (work.lessonId.equals(homeWorks.get(i).lessonId)) {
                    homeWorks.get(i).isDownLoaded = "1";
                }
            }
        }
    }

    /**
     * Unpacks the downloaded package and stores it, returning 0 on success and 1 when unpacking
     * produced no book. Ids from hwork override those in the package: the book id, each lesson's
     * bookId, and each sentence's book and lesson ids, all parsed with Long.parseLong, so
     * non-numeric ids throw. Word lessons start the picture chain for their first two sentences;
     * that chain runs asynchronously and does not affect the result.
     */
    protected int initLessonPackage(String projectZip, HWLessonDownLoad hwork, int sentenceLengthType, boolean isGendu) {
        int isSucess = 0;

        BookFeed mBookFeed = new BookFeed();
        Book book = DatabaseUtil.unpackPackageHw(CommonUtil.SDCARD_PACKAGE_DIC, Commutil.getDownFileName(hwork.lessonId,
                sentenceLengthType,
                hwork.bookId),
                AccentZSharedPreferences.getMacAddress(AccentZBaseActivity.this), hwork,
                Commutil.getFromAssets("yb.txt", AccentZBaseActivity.this),
                sentenceLengthType);
        MyLog.e("HWDL", "类名===AccentZBaseActivity===方法名===initLessonPackage: ==" + hwork.isshowdialog);
        if (book != null) {
            book.id = Long.parseLong(hwork.bookId);
            for (Lesson lesson : book.lessons) {
                lesson.bookId = Long.parseLong(hwork.bookId);
                // Without a saved password, every lesson gets logid 897.
                if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) == null) {
                    lesson.logid = 897;
                }
                for (Sentence sentence : lesson.sentences) {
                    sentence.bookId = book.id;
                    sentence.lessonId = Long.parseLong(hwork.lessonId);

                }

                if (hwork.lessonIsWord == 1) {
                    downloadPidForTowpic(lesson.sentences, 0);
                }
            }
            // The book is stamped with the current date and stepAll "true", saved with the
            // homework-specific save, and its lesson status log set to 1.
            book.step = DateTimeUtils.getCurrentDate();
            book.stepAll = "true";
            mBookFeed.addBook(book);
            DatabaseUtil.saveAllBooksbywork(getDatabase(), mBookFeed, hwork);
            DatabaseUtil.updateLessonStatusLog(getDatabase(), Long.parseLong(hwork.lessonId),
                    book.id, 1);
        } else {
            // A failed part 0 shows the general notice only. A failed part 1 shows a different
            // notice and, only while a listener is set, still marks the work downloaded in memory,
            // in the application list for follow mode and in the database, then refreshes the
            // adapter. The return value is 1 either way.
            if (sentenceLengthType == 0) {
                ShowDialogUtil.showDialog(this, getString(R.string.lesson_notice5));
            } else {
                ShowDialogUtil.showDialog(this, getResources().getString(R.string.lesson_notice_changError));
                if (refreshLesonListener != null) {
                    hwork.isDownLoaded = "1";
                    if (isGendu) {
                        isChangeState(hwork);
                    }
                    DbManage.getInstance(this).updateUnDownloadForLesson(hwork.bookId, hwork.lessonId, hwork.isDownLoaded, null);
                    refreshLesonListener.refreshAdapter();
                }
            }
            isSucess = 1;
        }
        // The progress indicator is closed on both paths.
        ShowDialogUtil.closeProgress();
        return isSucess;
    }

    /**
     * 获取之前下载的lesson
     */
    public Lesson getHowrkCorrectLesson(int index, List<HWLessonDownLoad> works, String LongTpye) {
        // Any exception, including an index outside works, is printed and turns into a null
        // result, so callers must handle null.
        Lesson mLesson2 = null;
        try {
            HWLessonDownLoad hWork = works.get(index);
            mLesson2 = DatabaseUtil.getPackedLessonHomeWork(getDatabase(), this, hWork, LongTpye);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mLesson2;

    }

    /**
     * Callbacks a screen registers to hear about download results. refreshHworks(int) gets 0 only
     * from closing the choice dialog in follow mode, and 1 from close buttons, final failures and
     * the back button. The no-argument refreshHworks is used when follow-mode practice starts and
     * by the repair dialog.
     */
    public interface HomeWorkRefreshIPC {
        void refreshAdapter();

        void refreshHworks();

        void refreshHworks(int i);
    }

    /**
     * Keeps a single listener; a later call replaces the earlier one.
     */
    public void setRefreshLessonListener(HomeWorkRefreshIPC downLoadLesonListener) {
        refreshLesonListener = downLoadLesonListener;
    }

    /**
     * Offers to re-download a lesson whose files are missing, using the vip button label as the
     * state. "立即下载" starts downloadLessonsByone, which on success sets "继续练习"; the same button
     * then refreshes and closes. Cancel refreshes the list only once some repair has succeeded, as
     * recorded in isNeedRfr.
     */
    public void showLessonFirstDownloadThishi(final long bookId, final long lessonid, final String download, final String download2) {
        // Ids are stored as strings because initLessonPackage parses them back with
        // Long.parseLong.
        downloadHwork.lessonId = "" + lessonid;
        downloadHwork.bookId = "" + bookId;
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.hwork_download_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tv_book = (TextView) dialog.findViewById(R.id.tv_book);
        TextView tv_lesson = (TextView) dialog.findViewById(R.id.tv_lesson);
        final Button ldms_btn = (Button) dialog.findViewById(R.id.ldms_btn);
        final Button vip_btn = (Button) dialog.findViewById(R.id.vip_btn);
        TextView tv_speed = (TextView) dialog.findViewById(R.id.tv_speed);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        tv_content.setText("课件内容丢失，点击立即下载将为您重新下载本课件！");
        tv_book.setVisibility(View.GONE);
        tv_lesson.setVisibility(View.GONE);
        tv_speed.setVisibility(View.GONE);
        vip_btn.setText("立即下载");
        ldms_btn.setText("取消");
        iv_close.setVisibility(View.INVISIBLE);
        ldms_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isNeedRfr) {
                    if (refreshLesonListener != null) {
                        refreshLesonListener.refreshHworks();
                    }
                }
                dialog.dismiss();
            }
        });
        vip_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ("立即下载".equals(vip_btn.getText().toString())) {
                    downloadLessonsByone(bookId, lessonid, dialog, ldms_btn, vip_btn, download, download2);
                } else if ("继续练习".equals(vip_btn.getText().toString())) {
                    if (refreshLesonListener != null) {
                        refreshLesonListener.refreshHworks();
                    }
                    dialog.dismiss();
                    return;
                }
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    // Re-downloads a single lesson package (and its second part, if any) inside the given dialog
    private void downloadLessonsByone(final long bookId, final long lessonid, final Dialog dialog, final Button ldms_btn, final Button vip_btn, String download, String download2) {
        // Switches the prompt to its progress layout. Both buttons stay disabled until a callback
        // enables them again, so the label-driven listeners cannot start a second download in the
        // meantime.
        ProgressBar my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        final LinearLayout loading_ing = (LinearLayout) dialog.findViewById(R.id.loading_ing);
        RelativeLayout follow_dialog_first = (RelativeLayout) dialog.findViewById(R.id.follow_dialog_first);
        TextView tv_loading_tishi = (TextView) dialog.findViewById(R.id.tv_loading_tishi);
        View zhanwei = dialog.findViewById(R.id.zhanwei);
        loading_ing.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.GONE);
        my_progress.setVisibility(View.VISIBLE);
        tv_loading_tishi.setVisibility(View.VISIBLE);
        follow_dialog_first.setVisibility(View.VISIBLE);
        zhanwei.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) my_progress.getLayoutParams();
        lp.topMargin = 0;
        my_progress.setLayoutParams(lp);
        ldms_btn.setEnabled(false);
        vip_btn.setEnabled(false);
        // An empty first download id falls back to the lesson id itself, so lesson 315 with no id
        // is requested as "315".
        if (TextUtils.isEmpty(download)) {
            download = "" + lessonid;
        }
        String downUrl = getLessonDownUrl(download);
        // The local name uses length type 0 and the same Commutil naming that initLessonPackage
        // reads back, so the two must agree.
        final String projectZip = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + Commutil.getDownFileName("" + lessonid, 0, "" + bookId);
        File file = new File(projectZip);
        if (file.exists()) {
            file.delete();
        }
        final String finalDownload = download;
        handler = utils.download(downUrl, projectZip, true, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> arg0) {
                if (handler != null) {
                    handler.cancel();
                }
                // The id actually used, including the fallback, is stored on downloadHwork before
                // unpacking. Passing isGendu true means a failed part 1 unpack also updates the
                // application list.
                downloadHwork.download = finalDownload;
                int issucess = initLessonPackage(projectZip, downloadHwork, 0, true);
                if (issucess == 0) {
                    // As in the homework flow, the second part is requested only after the first
                    // unpacked, and it replaces handler.
                    if (!TextUtils.isEmpty(download2)) {
                        String downUrl = getLessonDownUrl(download2);
                        final String projectZip1 = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + Commutil.getDownFileName("" + lessonid, 1, "" + bookId);
                        File file = new File(projectZip1);
                        if (file.exists()) {
                            file.delete();
                        }
                        handler = utils.download(downUrl, projectZip1, true, false, new RequestCallBack<File>() {
                            @Override
                            public void onSuccess(ResponseInfo<File> responseInfo) {
                                if (handler != null) {
                                    handler.cancel();
                                }
                                downloadHwork.download2 = download2;
                                int issucess = initLessonPackage(projectZip1, downloadHwork, 1, true);
                                if (issucess == 0) {
                                    downloadSuccess();
                                } else {
                                    dialog.dismiss();
                                    downloadFailure("");
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                downloadFailure(s);
                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                updateProgress(my_progress, download2, total, current, 1);
                            }
                        });
                    } else {
                        downloadSuccess();
                    }
                } else {
                    downloadFailure("");
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Utils.Loge(getClass(), arg1 + " | " + arg0.getMessage());
                downloadFailure(arg1);
            }

            // Sets isNeedRfr, shows the message area again, and relabels the buttons so the vip
            // button now continues practice.
            private void downloadSuccess() {
                isNeedRfr = true;
                tv_loading_tishi.setVisibility(View.GONE);
                loading_ing.setVisibility(View.GONE);
                tv_content.setGravity(Gravity.CENTER);
                tv_content.setText("已经下载成功了，请继续练习");
                tv_content.setVisibility(View.VISIBLE);
                ldms_btn.setText("取消");
                vip_btn.setText("继续练习");
                ldms_btn.setEnabled(true);
                vip_btn.setEnabled(true);
            }

            // Enables both buttons and restores "立即下载", so another tap retries the whole lesson
            // from the first part. Network-style messages are shown as a lost connection; any
            // other failure cancels the current request.
            private void downloadFailure(String message) {
                tv_loading_tishi.setVisibility(View.GONE);
                ldms_btn.setText("取消");
                vip_btn.setText("立即下载");
                loading_ing.setVisibility(View.GONE);
                tv_content.setGravity(Gravity.CENTER);
                ldms_btn.setEnabled(true);
                vip_btn.setEnabled(true);
                if (message.contains("UnknownHostException") || message.contains("hostname")) {
                    tv_content.setText("网络断开，请检查您的网络");
                    ToastUtils.show(getApplicationContext(), "网络断开，请检查您的网络");
                } else {
                    tv_content.setText("读取本条练习失败");
                    if (handler != null) {
                        handler.cancel();
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                updateProgress(my_progress, download2, total, current, 0);
            }

            @Override
            public void onStart() {
                super.onStart();
            }


        });
    }

    /**
     * Shows a dialog whose cancel button stops the current request and whose retry button runs
     * downloadLessonZip again in the same dialog. As in showHwDownDialog, the log archive is
     * fetched again without a callback. The lesson download starts before the dialog is shown.
     */
    protected void showDownLoadDialog(final String lessonid, final String bookid, final String bookname, final String lessonName) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.match_download_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Button btn_cancel = (Button) dialog.findViewById(R.id.ldms_btn);
        btn_cancel.setText("取消");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (handler != null) {
                    handler.cancel();
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
        Button btn_retry = (Button) dialog.findViewById(R.id.vip_btn);
        btn_retry.setText("重新下载");
        btn_retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                downloadLessonZip(dialog, lessonid, bookid, bookname, lessonName);
            }
        });
        String log2Url = "http://estore.lessons.example/wavMetaLog/" + lessonid + ".zip";
        String log2Path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/raltadex/accentz/zip/" + lessonid + ".zip";
        File log2File = new File(log2Path);
        if (log2File.exists()) {
            log2File.delete();
        }

        utils.download(log2Url, log2Path, Commutil.getLog2Params("" + AccentZSharedPreferences.getVersioncode(this)), true, false, null);
        downloadLessonZip(dialog, lessonid, bookid, bookname, lessonName);
        dialog.show();
    }

    /**
     * Downloads one lesson into a file named by the private getDownFileName and installs it on
     * success. Unlike getRequestBody, the fourth value of the message is the MAC address saved in
     * preferences, and the endpoint is always the store's. A failure turns the dialog into a retry
     * prompt.
     */
    @SuppressLint({"ResourceAsColor"})
    protected void downloadLessonZip(final Dialog dialog, final String lessonid, final String bookid, final String bookname, final String lessonName) {
        TextView tv_dialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        tv_dialogTitle.setText("正在下载内容...");
        final TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
        tv_content.setTextColor(Color.BLUE);
        final Button btn_sure = (Button) dialog.findViewById(R.id.btn_sure);
        btn_sure.setVisibility(View.VISIBLE);
        final RelativeLayout rl_change = (RelativeLayout) dialog.findViewById(R.id.follow_dialog_first);
        final View zhanwei = dialog.findViewById(R.id.zhanwei);
        String base64Str = CommonUtil.createSendInfo(getApplicationContext(), new String[]{"42", "122", "102", AccentZSharedPreferences.getMacAddress(this), "23h2", "2fd1", "downloadEncryptedById", "" + lessonid});
        String downUrl = "http://estore.lessons.example/estore/webinterface/webcall.action?msg=" + base64Str;
        MyLog.e("HWDL", "类名===JoinMatchActivity===方法名===downloadLessonZip: " + downUrl);
        // For example, book 5 and lesson 12 give "all005012".
        final String projectZip = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + getDownFileName(bookid, lessonid);
        File file = new File(projectZip);
        if (file.exists()) {
            file.delete();
        }
        handler = utils.download(downUrl, projectZip, true, false, new RequestCallBack<File>() {

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                // installLesson returns nothing, so the dialog closes and the adapter refreshes
                // even when unpacking failed; that case shows its own notice.
                installLesson(lessonid, bookid, bookname, lessonName);
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (refreshLesonListener != null) {
                    refreshLesonListener.refreshAdapter();
                }
            }

            // Shows red failure text and the row with the cancel and retry buttons, and hides
            // btn_sure.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                if (handler != null) {
                    handler.cancel();
                }
                tv_content.setText("下载失败");
                tv_content.setTextColor(Color.RED);
                rl_change.setVisibility(View.VISIBLE);
                zhanwei.setVisibility(View.GONE);
                btn_sure.setVisibility(View.GONE);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Computed in double before the cast, so large sizes do not overflow; 256 of 1024
                // shows 25.
                int len = (int) ((double) current / total * 100);
                tv_content.setText("正在下载 " + len + "%");
            }

            @Override
            public void onStart() {
                super.onStart();
                tv_content.setText("正在下载0%");
            }

            // Removes the partial file under the same name when the request is reported cancelled.
            @Override
            public void onCancelled() {
                super.onCancelled();
                String projectZip = CommonUtil.SDCARD_PACKAGE_DIC + File.separator + getDownFileName(bookid, lessonid);
                File file = new File(projectZip);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
        // btn_sure stops the download and closes the dialog; it is visible only while downloading.
        btn_sure.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (handler != null) {
                    handler.cancel();
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Unpacks the type-0 package named by Commutil.getDownFileName and saves it with the general
     * book save. Book name, lesson names and all ids are overwritten from the arguments. logid is
     * first set to the lesson id and then to 897 when no password is saved, so the second
     * assignment must stay after the first. A failure only shows a notice; nothing is returned.
     */
    public void installLesson(String lessonid, String bookid, String bookname, String lessonName) {
        BookFeed mBookFeed = new BookFeed();
        Book book = DatabaseUtil.unpackPackage(CommonUtil.SDCARD_PACKAGE_DIC, Commutil.getDownFileName(lessonid, 0, "" + bookid), AccentZSharedPreferences.getMacAddress(this), Commutil.getFromAssets("yb.txt", this), 0);
        if (book != null) {
            book.id = Long.parseLong(bookid);
            book.name = bookname;
            for (Lesson lesson : book.lessons) {
                lesson.bookId = book.id;
                lesson.logid = Long.parseLong(lessonid);
                lesson.name = lessonName;
                if (AccentZSharedPreferences.getUserPwd(getApplicationContext()) == null) {
                    lesson.logid = 897;
                }
                for (Sentence sentence : lesson.sentences) {
                    sentence.bookId = book.id;
                    sentence.lessonId = Long.parseLong(lessonid);

                }
            }
            book.step = DateTimeUtils.getCurrentDate();
            book.stepAll = "true";
            mBookFeed.addBook(book);
            // The changed-book flag is checked before saveAllBooks, because after saving this book
            // would already count as having a downloaded lesson.
            if (!DatabaseUtil.isBookHasDownloadLesson(getDatabase(), book.id)) {
                AccentZSharedPreferences.bookChanged(getApplicationContext(), true);
            }
            DatabaseUtil.saveAllBooks(getDatabase(), mBookFeed);
            DatabaseUtil.updateLessonStatusLog(getDatabase(), Long.parseLong(lessonid),
                    book.id, 1);
        } else {
            ShowDialogUtil.showDialog(this, getString(R.string.lesson_notice5));
        }
    }

    /**
     * Pads both numbers with zeros to at least three digits, book first: "5" and "12" give
     * "all005012". Longer values keep all their digits, so "1234" and "7" give "all1234007".
     * Non-numeric input throws NumberFormatException.
     */
    private String getDownFileName(String phone_bookId, String lessonid) {
        Long lessonId = Long.parseLong(lessonid);
        Long bookId = Long.parseLong(phone_bookId);
        return String.format("all%03d%03d", bookId, lessonId);
    }

    ///////// 下载练习图片//////////////
    protected void downloadPidForFollow(final List<Sentence> sentenceList, final int index) {

        // Walks sentenceList from index and fetches one picture per sentence. Each step starts the
        // next, directly or from its callback, so pictures download one at a time. The walk stops
        // once index reaches the list size.
        if (sentenceList.size() > index) {
            String regEx = "[_`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
            Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForFollow: ===" + index);
            // After trimming, every character in the class is removed, so "Hello, world!" becomes
            // "Hello world"; the result names the picture in getimpUrl.
            String senText = sentenceList.get(index).senText.trim().replaceAll(regEx, "");
            Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForFollow: ===" + senText);
            File file = new File(CommonUtil.PIC_FOLLOW);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!TextUtils.isEmpty(senText)) {
                String imgurl = getimpUrl(senText);
                String sdpath = getSdpath(imgurl);
                Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForFollow: ===" + sdpath);
                File mfile = new File(sdpath);
                // An existing file skips the network and moves straight on.
                if (mfile.exists()) {
                    Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForFollow: ===已有不用下载");
                    downloadPidForFollow(sentenceList, index + 1);
                } else {
                    utils.download(imgurl, sdpath, new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            downloadPidForFollow(sentenceList, index + 1);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.e("HWDL", "类名===AccentZBaseActivity===方法名===onFailure: ===" + s);
                            // failTime is shared and a success does not reset it. Starting from 0,
                            // a failing sentence is retried at counts 1, 2 and 3, and at 4 the
                            // count resets and the sentence is skipped. A message containing
                            // "Found", such as an HTTP Not Found reason, skips at once.
                            failTime++;
                            if (failTime <= 3 && !s.contains("Found")) {
                                downloadPidForFollow(sentenceList, index);
                            } else {
                                failTime = 0;
                                downloadPidForFollow(sentenceList, index + 1);
                            }
                        }
                    });
                }
            } else {
                // Sentences whose cleaned text is empty are skipped.
                downloadPidForFollow(sentenceList, index + 1);
            }
        }

    }

    //////////// 两分钟说一说 ////////
    protected void downloadPidForTowpic(final List<Sentence> sentenceList, final int index) {

        // Works like downloadPidForFollow but only for indexes 0 and 1, so at most two pictures
        // are fetched. When a cleaned text is empty nothing moves on, and the chain ends there.
        if (sentenceList.size() > index&&index<2) {
            String regEx = "[_`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
            Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForTowpic: ===" + index);
            String senText = sentenceList.get(index).senText.trim().replaceAll(regEx, "");
            Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForTowpic: ===" + senText);
            File file = new File(CommonUtil.PIC_FOLLOW);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (!TextUtils.isEmpty(senText)) {
                String imgurl = getimpUrl(senText);
                String sdpath = getSdpath(imgurl);
                Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForTowpic: ===" + sdpath);
                File mfile = new File(sdpath);
                if (mfile.exists()) {
                    Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForTowpic: ===已有不用下载");
                    downloadPidForTowpic(sentenceList, index + 1);
                } else {
                    utils.download(imgurl, sdpath, new RequestCallBack<File>() {
                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            downloadPidForTowpic(sentenceList, index + 1);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.e("HWDL", "类名===AccentZBaseActivity===方法名===downloadPidForTowpic: ===" + s);
                            failTime++;
                            // Counts into the same failTime as the follow chain, so failures in
                            // one chain use up retries in the other.
                            if (failTime <= 3 && !s.contains("Found")) {
                                downloadPidForTowpic(sentenceList, index);
                            } else {
                                failTime = 0;
                                downloadPidForTowpic(sentenceList, index + 1);
                            }
                        }
                    });
                }
            }

        }

    }

    /**
     * The folder is the first character in lower case, and spaces become %20: "Hello world" yields
     * a URL ending in "/h/Hello%20world.png". The text must be non-empty for charAt(0); both
     * callers check this first.
     */
    protected String getimpUrl(String senText) {
        Character c = senText.charAt(0);
        String text = c + "";
        return "http://static2.lessons.example/twominute/" + text.toLowerCase() + "/" + senText.replaceAll(" ", "%20") + ".png";
    }

    /*保存的图片名*/
    protected String getImgpath(String imgurl) {
        // Strips every character in the class from the whole URL, so slashes, dots, colons and
        // percent signs vanish. A URL ending "/h/Hello%20world.png" yields a name ending
        // "hHello20worldpng.png".
        String regEx = "[_`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
        String imgpath = imgurl.replaceAll(regEx, "");
        return imgpath + ".png";
    }

    /**
     * Both picture chains check this same path before downloading, so each URL is fetched at most
     * once while its file exists.
     */
    protected String getSdpath(String imgurl) {
        return CommonUtil.PIC_FOLLOW + "/" + getImgpath(imgurl);
    }
}
