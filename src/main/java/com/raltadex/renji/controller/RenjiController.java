/*
 * Opens a lesson's dialogue practice screen, reusing material cached on disk and in shared
 * preferences when it matches, and uploads practice recordings. On a cache miss getDialogueContent
 * is requested; onNetSuccess empties the content folder and downloadDialogZip fetches the zip,
 * whose success handler calls gotoDialogView to unzip, point audio at local files, cache the
 * result and start RenjiDialogActivity. Fields set by downLoadDialog carry lesson, title and
 * homework id through these asynchronous steps, so it must run first. uploadResults posts a
 * recording and, on failure, shows a reusable retry dialog that reports through
 * OnRenjiUploadListener.
 */
package com.raltadex.renji.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.http.MyHttpUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.renji.http.RenjiConstants;
import com.raltadex.renji.model.GetContentResponse;
import com.raltadex.renji.model.RenjiLesson;
import com.raltadex.renji.model.UploadRejinMode;
import com.raltadex.renji.ui.RenjiDialogActivity;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RenjiController implements MyHttpUtil.RequestNetDataListener {

    private Activity mContext;
    private MyHttpUtil mHttpUtil;
    private Gson gson;
    /**
     * Id of the lesson whose material is on disk; -1 means none. gotoDialogView names its unzip
     * folder after it, so it must be set before that call.
     */
    private long downLoadDialogId = -1;
    /**
     * Content for the lesson being opened, from the preference cache or the getDialogueContent
     * reply; gotoDialogView rewrites its audio paths before caching it.
     */
    private GetContentResponse contentResponse;
    private RenjiLesson mRenjiLesson;
    private String mTitleName;
    private long homeworkId;

    /**
     * Handle of the running zip download, kept so the dialog's cancel button can stop it.
     */
    private HttpHandler<File> download;
    private Dialog downloadDialog;
    private LinearLayout dialogView;
    /**
     * Set by uploadResults and read later by the retry dialog, so a retry reports to the most
     * recent caller's listener.
     */
    private OnRenjiUploadListener listener;

    public RenjiController(Activity context) {
        this.mContext = context;
        gson = new Gson();
        mHttpUtil = new MyHttpUtil(context);

    }

    /**
     * A null lesson only shows a toast. Otherwise the cached lesson is reused only when its id
     * equals the requested one, its zip exists and content is available; an empty cache or any
     * mismatch falls through to a fresh getDialogueContent request.
     */
    public void downLoadDialog(RenjiLesson renjiLesson, String titleName,long homeworkId) {
        if (null == renjiLesson) {
            ToastUtils.show(mContext, "数据错误，请刷新后重试");
            return ;
        }
        this.mRenjiLesson = renjiLesson;
        this.mTitleName =titleName;
        this.homeworkId = homeworkId;

        // Reset first so an id left from an earlier call cannot make the cache look valid.
        downLoadDialogId = -1;
        String lesson = AccentZSharedPreferences.getRenjiLesson(mContext);
        if (!TextUtils.isEmpty(lesson)){
            RenjiLesson rl = gson.fromJson(lesson, RenjiLesson.class);
            String content = AccentZSharedPreferences.getRenjiContent(mContext);
            if (rl != null) {
                if (!TextUtils.isEmpty(content)){
                    contentResponse = gson.fromJson(content,GetContentResponse.class);
                }
                downLoadDialogId = rl.getId();
            }
        }

        if (downLoadDialogId != -1){
            String zipPath = getZipPath(downLoadDialogId);
            File file = new File(zipPath);
            // Example: cached id 7 while lesson 9 is requested, or 7.zip missing from the content
            // folder, resets the id to -1 and fetches afresh.
            if (mRenjiLesson.getId() != downLoadDialogId || !file.exists() || contentResponse == null){
                downLoadDialogId = -1;
                getDialogContent();
                return;
            }
            gotoDialogView();
        }else {
            getDialogContent();
        }
    }

    /**
     * Creates the content folder on demand, then names the zip after the id, e.g. id 42 gives
     * PATH_RENJI_CONTENT + "42.zip".
     */
    private String getZipPath(long dialogId) {
        File file = new File(RenjiConstants.PATH_RENJI_CONTENT);
        if (!file.exists()){
            file.mkdirs();
        }
        return RenjiConstants.PATH_RENJI_CONTENT + dialogId + ".zip";
    }

    /**
     * Extraction folder per id, e.g. 42 gives PATH_RENJI_CONTENT + "42/"; unlike getZipPath it
     * creates nothing.
     */
    private String getUnzipDir(long dialogId) {
        return RenjiConstants.PATH_RENJI_CONTENT + dialogId + "/";
    }

    /**
     * Sends domain, student id and lesson id, in that order, under the tag getDialogueContent; the
     * reply arrives in onNetSuccess or onNetError, which close the non-cancelable progress shown
     * here.
     */
    private void getDialogContent() {
        LinkedList<String> list = new LinkedList<String>();
        list.add(AccentZSharedPreferences.getDomain(mContext));
        list.add(AccentZSharedPreferences.getStuId(mContext));
        list.add("" + mRenjiLesson.getId());
        ShowDialogUtil.showProressNotCancel(mContext, "数据加载中...", false);
        mHttpUtil.requestGetNetData("getDialogueContent", list, false, this);
    }

    /**
     * Needs contentResponse and downLoadDialogId set. The unzip folder is emptied first so files
     * from an earlier extraction do not mix in; the zip is found by the content's dialogue id
     * while the folder uses downLoadDialogId.
     */
    private void gotoDialogView() {

        String unZipDir = getUnzipDir(downLoadDialogId);
        FileUtils.delAllFile(unZipDir);
        ZipUtils.unzip(getZipPath(contentResponse.getDialogueId()),unZipDir);
        for (GetContentResponse.RenjiText rText : contentResponse.getSentenceTxt()){
            // Only type-0 sentences get an mp3 path, built as folder + sid + ".mp3", e.g. folder
            // 42/ and sid 3 give .../42/3.mp3.
            if (rText.getType() == 0){
                rText.setMp3(getUnzipDir(downLoadDialogId) + rText.getSid() + ".mp3");
            }
        }
        // Storing lesson, content with local paths and title here is what lets the next
        // downLoadDialog call for the same lesson skip the network.
        AccentZSharedPreferences.setRenjiLesson(mContext,gson.toJson(mRenjiLesson));
        AccentZSharedPreferences.setRenjiContent(mContext,gson.toJson(contentResponse));
        AccentZSharedPreferences.setRenjiTitle(mContext,mTitleName);
        Intent intent = new Intent(mContext,RenjiDialogActivity.class);
        intent.putExtra("lesson",mRenjiLesson);
        intent.putExtra("degree",AccentZSharedPreferences.getRenjiDegree(mContext));
        intent.putExtra("titleName",mTitleName);
        intent.putExtra("content",contentResponse);
        intent.putExtra("homeworkId",homeworkId);
        mContext.startActivity(intent);
    }

    /**
     * Closes the progress spinner on every failure. checkNetWork toasts when offline; when online
     * a message appears only for the getMyInfoForDialogue tag, so a failed getDialogueContent
     * shows nothing further.
     */
    @Override
    public void onNetError(String tag, HttpException e, String s) {
        ShowDialogUtil.closeProgress();
        if (checkNetWork()){
            if ("getMyInfoForDialogue".equals(tag)) {
                ToastUtils.show(mContext,mContext.getResources().getString(R.string.text_dialog_get_info_error));
            }
        }
    }

    /**
     * Only a non-empty getDialogueContent reply that parses to a status of 0 counts as success;
     * every other case is routed to onNetError with a null exception.
     */
    @Override
    public void onNetSuccess(String tag, String s) {
        ShowDialogUtil.closeProgress();
        boolean isSuccess = false;
        MyLog.e("wxt",s);
        if (!TextUtils.isEmpty(s)) {
            if ("getDialogueContent".equals(tag)) {
                contentResponse = gson.fromJson(s, GetContentResponse.class);
                if (contentResponse != null && contentResponse.getStatus() == 0) {
                    isSuccess = true;

                    // 处理内容
                    FileUtils.delAllFile(RenjiConstants.PATH_RENJI_CONTENT);
                    // The content folder was just emptied, so after this download only the new
                    // lesson's zip is on disk.
                    downloadDialogZip();
                }
            }
        }

        if (!isSuccess) {
            onNetError(tag, null, "");
        }
    }

    /**
     * A negative network state counts as offline: it shows the offline toast and returns false;
     * zero or above returns true silently.
     */
    public boolean checkNetWork() {
        if (NetworkUtils.getNetWorkState(mContext) < 0){
            ToastUtils.show(mContext,mContext.getResources().getString(R.string.error_network_tishi4));
            return false;
        }
        return true;
    }

    // 下载对话素材
    private void downloadDialogZip() {
        // Saves to the zip path named by the content's dialogue id, from the URL the content reply
        // supplied.
        final String zipPath = getZipPath(contentResponse.getDialogueId());
        String zipUrl = contentResponse.getZipUrl();

        // The dialog and its cancel handler are built once and reused; cancel stops whichever
        // download the download field holds at that moment.
        if (downloadDialog == null){
            downloadDialog = new Dialog(mContext);
            dialogView = (LinearLayout) View.inflate(mContext, R.layout.dialog_renji_download,null);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tvCancel = ((TextView) dialogView.findViewById(R.id.tv_dialog_cancel));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (download != null) {
                        download.cancel(true);
                    }
                    downloadDialog.dismiss();
                }
            });

        }
        final TextView tvProgress = ((TextView) dialogView.findViewById(R.id.tv_dialog_progress));
        final ProgressBar pb = ((ProgressBar) dialogView.findViewById(R.id.pb_dialog));
        // Reset on every call because the reused dialog would still show the previous run's
        // figure.
        tvProgress.setText("0%");
        pb.setProgress(0);
        downloadDialog.show();
        download = mHttpUtil.utils.download(zipUrl, zipPath, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Float division gives the percentage, e.g. 512 of 1024 bytes is 50; it is capped
                // at 99 so 100 appears only in onSuccess. A total of 0 gives NaN or infinity,
                // which the int cast turns into 0 or a value capped to 99.
                int progress = (int) (current * 100.0f / total);
                if (progress > 99) {
                    progress = 99;
                }
                MyLog.e("wxt", "download:" + progress);
                tvProgress.setText(progress + "%");
                pb.setProgress(progress);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                MyLog.e("wxt", "download: success");
                // If an earlier id is still set, its zip is marked for deletion at exit and its
                // unzip folder emptied before the id switches to the current lesson, which
                // gotoDialogView then extracts into.
                if (downLoadDialogId != -1){
                    String zipPath = getZipPath(downLoadDialogId);
                    String unZipPath = getUnzipDir(downLoadDialogId);
                    File zipFile = new File(zipPath);
                    zipFile.deleteOnExit();
                    FileUtils.delAllFile(unZipPath);
                }
                downLoadDialogId = mRenjiLesson.getId();
                tvProgress.setText("100%");
                pb.setProgress(100);
                // Skips dismissing and opening the lesson screen once the activity is finishing.
                if (!mContext.isFinishing()){
                    downloadDialog.dismiss();
                    gotoDialogView();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                MyLog.e("wxt", "download: fail" + e.getMessage());
                // The retry toast appears only while a network is reported; offline,
                // checkNetWork's own toast shows instead.
                if (checkNetWork()){
                    ToastUtils.show(mContext,"下载素材失败，请重试");
                }
                if (!mContext.isFinishing()){
                    downloadDialog.dismiss();

                }
            }
        });
    }

    /**
     * 上传学习记录
     */
    public void uploadResults(final UploadRejinMode uploadRejinMode, final String filepath,final OnRenjiUploadListener listener) {
        this.listener = listener;

        String base64 = MyHttpUtil.getBase64StringForRenji(uploadRejinMode);

        MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===uploadResults: ==" + base64);
        MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===uploadResults: ==" + filepath);
        // 组装参数
        File file = new File(filepath);
        // A missing recording only shows a toast; no request is sent and the listener is not
        // called.
        if (!file.exists()) {
            ToastUtils.show(mContext, "文件不存在");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", file);
            params.addBodyParameter("msg", base64);
            // The endpoint is the school base URL, the domain and /uploadDialogueZip.action joined
            // without separators; the file and the base64 record go as multipart fields.
            String severUrl = AccentZSharedPreferences.getSchoolUrl(mContext) + AccentZSharedPreferences.getDomain(mContext) +
                    "/uploadDialogueZip.action";
            MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===uploadResults: " + severUrl);
            ShowDialogUtil.showProressNotCancel(mContext, "加载中...", false);
            mHttpUtil.utils.send(HttpRequest.HttpMethod.POST, severUrl, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ShowDialogUtil.closeProgress();

                    MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===onSuccess: " + responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        String result = jsonObject.optString("result");
                        // Only result "0" counts as success: the score is saved, the recording's
                        // parent folder (e.g. /a/b for /a/b/rec.zip) is passed to
                        // FileUtils.delAllFile and the listener is told. Any other result, or
                        // unparsable JSON, opens the retry dialog.
                        if (result.equals("0")) {
                            // 保存成功 数据库更新状态
                            saveResult(filepath);
                            FileUtils.delAllFile(filepath.substring(0,filepath.lastIndexOf("/")));
                            ToastUtils.show(mContext, "上传记录成功");
                            if (listener != null) {
                                listener.onUploadSuccess();
                            }
                        } else {
                            // 上传失败
                            uploadResultFail(uploadRejinMode, filepath);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        uploadResultFail(uploadRejinMode, filepath);
                    }

                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Transport failures also lead to the retry dialog, after closing the progress
                    // spinner.
                    ShowDialogUtil.closeProgress();
                    MyLog.e("WXT", "类名===RenjiDialogActivity===方法名===onFailure: " + e.toString());
                    uploadResultFail(uploadRejinMode, filepath);
                }
            });
        }
    }

    /**
     * 上传失败 显示重试界面
     */
    private void uploadResultFail(final UploadRejinMode uploadRejinMode, final String filePath) {
        showUploadResultErrorDialog(uploadRejinMode, filePath);
    }

    /**
     * Built once and reused; its buttons read retryUploadMode and retryFilePath, refreshed on each
     * failure so a retry resends the latest failed upload.
     */
    private AlertDialog uploadResultErrorDialog;
    private UploadRejinMode retryUploadMode;
    private String retryFilePath;
    /**
     * The dialog is non-cancelable, so the user must pick retry or cancel before continuing.
     */
    private void showUploadResultErrorDialog(final UploadRejinMode uploadRejinMode, final String filePath) {
        retryUploadMode = uploadRejinMode;
        retryFilePath = filePath;
        if (uploadResultErrorDialog == null){
            uploadResultErrorDialog = new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage(NetworkUtils.getNetWorkState(mContext)>0?"上传失败，请重试":"网络连接超时，请重试")
                    .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Restarts uploadResults with the same listener, which may lead back
                            // here on another failure.
                            uploadResults(retryUploadMode, retryFilePath, listener);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null) {
                                listener.onUploadFail();
                            }
                        }
                    }).create();
            uploadResultErrorDialog.setCancelable(false);
        }
        // A state above 0 picks the upload-failed text, anything else the timeout text; rechecked
        // here because the builder's message was fixed when the dialog was first created.
        uploadResultErrorDialog.setMessage(NetworkUtils.getNetWorkState(mContext)>0?"上传失败，请重试":"网络连接超时，请重试");
        // Showing only when not already visible keeps repeated failures from stacking dialogs.
        if (!uploadResultErrorDialog.isShowing()){
            uploadResultErrorDialog.show();
            Commutil.setDialogButtonCenter(uploadResultErrorDialog);
        }
    }
    /**
     * 更改保存状态
     */
    private void saveResult(String filePath) {
        // Passes the recording path to DatabaseUtil.completeRenjiScore with the database held by
        // the application object; reached only after the server returns result 0.
        SQLiteDatabase database = ((AccentZApplication)mContext.getApplication()).getDatabase();
        DatabaseUtil.completeRenjiScore(database, mContext, filePath);
    }

    /**
     * 上传记录回调
     */
    public interface OnRenjiUploadListener {
        void onUploadSuccess();
        /**
         * Called only when the user cancels the retry dialog, not when the recording file is
         * missing.
         */
        void onUploadFail();
    }
}
