/*
 * Runs a modal two-step upload of a local video file. showUploadDialog binds the dialog views,
 * checks the file size and network state, and waits for a tap on the upload text. The tap starts a
 * multipart POST of the file, and that POST's reply supplies picture, video and flv URLs. The
 * activity's "finishVideoHomeworkV2" request then submits those URLs, and onUploadSuccess takes
 * that request's JSON reply. The URLs stay cached in fields so that a retry after a failed second
 * step skips re-uploading the file. showUploadDialog must run before any other method, because the
 * others touch views it binds.
 */
package com.raltadex.microvideo.controller;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.ChooseFileListActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.microvideo.ui.MVBaseActivity;
import com.raltadex.pps.util.GlideUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MVUploadController {

    private MVBaseActivity activity;
    private HttpUtils httpUtils;
    /**
     * Set only by uploadVedio; the close button cancels it, and the reference is kept after the
     * request ends.
     */
    HttpHandler<?> requestHandler = null;//文件上传的请求句柄
    private Dialog dialog;
    private ProgressBar my_progress;
    private ImageView iv_close;
    private TextView work_content;
    private TextView tv_uploading;
    String serverUrl;
    /**
     * Cached upload results written by upLoadUrl; a non-empty isHaveVieUrl makes the next tap
     * resubmit these URLs instead of uploading the file again, and a status 0 reply clears them.
     */
    private String isHavePicUrl;
    private String isHaveVieUrl;
    private String isHaveFlvUrl;
    private String videoId,workName,videoDescribe;

    private SQLiteDatabase database;

    private ImageView iv_show;

    private boolean isWork;

    public MVUploadController(MVBaseActivity activity){
        this.activity = activity;
        // The constructor argument is a timeout in milliseconds, so 60 seconds.
        httpUtils = new HttpUtils(60 * 1000);
        // Shared application database, used only by saveTuWenHomeWork.
        database = ((AccentZApplication) activity.getApplication()).getDatabase();
    }
    /**
     * The metadata is kept in fields because upLoadUrl and saveTuWenHomeWork read it later from
     * callbacks; each call builds a new dialog and replaces the previous reference.
     */
    public void showUploadDialog(final String path, String videoId, String name, String desc,final boolean isWork){
        this.videoId = videoId;
        this.workName = name;
        this.videoDescribe = desc;
        this.isWork = isWork;
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.pic_work_upload);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_show = (ImageView) dialog.findViewById(R.id.iv_show);  //展示第一帧画面
        my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
        work_content = (TextView)dialog.findViewById(R.id.work_content);
        tv_uploading = (TextView)dialog.findViewById(R.id.tv_uploading);
        tv_uploading.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        work_content.setVisibility(View.VISIBLE);
        // Checks run in order: empty file, over 200, then over 5 when getNetWorkState returns 1,
        // and the messages present those limits in MB. The first two hide tv_uploading so no
        // upload can start, while the third only warns and leaves the button usable.
        if (new File(path).length() == 0) {
            work_content.setText("文件大小为0，不能上传");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(new File(path)) > 200) {
            work_content.setText("上传文件大小不能超过200M，请重新选择。");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(new File(path)) > 5 && Commutil.getNetWorkState(activity.getApplicationContext()) == 1) {
            work_content.setText("您上传的文件大小超过5M,请您确认是否继续用流量上传");
        } else {
            work_content.setText("文件大小"+Commutil.getFileSize(new File(path))+",上传过程中不能中断");
        }

        // The thumbnail comes from the static ChooseFileListActivity.viewdioUri, not from path, so
        // it shows whatever that field currently holds.
        GlideUtils.loadImage(GlideUtils.getRequestManager(activity), ChooseFileListActivity.viewdioUri.toString(),
                iv_show, R.drawable.ad1, R.drawable.iv_default);
        tv_uploading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A network state of 0 blocks both steps.
                if (Commutil.getNetWorkState(activity.getApplicationContext()) == 0) {
                    work_content.setText("上传失败，请检查网络");

                }else {
                    // An empty cached video URL means the file upload never succeeded, so the
                    // whole file is sent; otherwise only the URL submission is retried.
                    if (TextUtils.isEmpty(isHaveVieUrl)) {
                        uploadVedio(path);
                    } else {
                        work_content.setText("文件处理中，请耐心等待");
                        upLoadUrl(isHavePicUrl, isHaveVieUrl, isHaveFlvUrl);
                    }
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The dialog is dismissed before the request is cancelled.
                    dialog.dismiss();
                } catch (Exception e) {
                }
                if (requestHandler != null) {
                    requestHandler.cancel();
                }
            }
        });
        dialog.show();
    }
    // 提交视频地址，完成作业
    private void upLoadUrl(String picUrl, String videoUrl, String flvUrl) {
        this.isHavePicUrl = picUrl;
        this.isHaveVieUrl = videoUrl;
        this.isHaveFlvUrl = flvUrl;
        LinkedList<String> params = new LinkedList<>();
        params.add(AccentZSharedPreferences.getDomain(activity));
        params.add(AccentZSharedPreferences.getStuId(activity));
        params.add(videoId);
        params.add(workName);
        params.add(videoDescribe);
        params.add(flvUrl);
        params.add(picUrl);
        params.add(videoUrl);
        activity.requestGetNetData("finishVideoHomeworkV2", params , false);
    }
    /** 上传视频文件到服务器*/
    protected void uploadVedio(String path) {
        final File file = new File(path);
        serverUrl = "http://video-host.example/video/uploadVideoAndTranscode.action";
        serverUrl = "http://video-host.example/video/uploadVideoAndTranscode.action";
        RequestParams params = new RequestParams();
        params.addBodyParameter("ossFile", file);
        params.addBodyParameter("length",file.length()+"");
        params.addBodyParameter("domain",AccentZSharedPreferences.getDomain(activity));
        params.addBodyParameter("host",AccentZSharedPreferences.getSchoolUrl(activity));
        requestHandler = httpUtils.send(HttpRequest.HttpMethod.POST, serverUrl, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {

                        // Restores the retry state: close is visible, the message is shown and the
                        // button reads "重新上传" and is enabled again.
                        my_progress.setVisibility(View.GONE);
                        iv_close.setVisibility(View.VISIBLE);
                        work_content.setVisibility(View.VISIBLE);
                        work_content.setText("上传失败，请检查网络");
                        tv_uploading.setText("重新上传");
                        tv_uploading.setEnabled(true);
                    }

                    @Override
                    public void onStart() {
                        // While the upload runs, the close button is hidden and tv_uploading is
                        // disabled, which prevents dismissing the dialog or starting a second
                        // upload.
                        iv_close.setVisibility(View.GONE);
                        my_progress.setVisibility(View.VISIBLE);
                        work_content.setVisibility(View.GONE);
                        tv_uploading.setEnabled(false);
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        // Example: 2,500,000 of 10,000,000 bytes gives 0.25 × 100 = 25, shown as
                        // "已上传25%". A total of 0 yields NaN, which the int cast turns into 0.
                        int len = (int) (((double) current / (double) total) * 100);
                        my_progress.setProgress(len);
                        tv_uploading.setText("已上传" + len + "%");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        MyLog.i("PicViedoWorkActivity", "====onSuccess====="
                                + responseInfo.result);
                        try {
                            // The body passes through CommonUtil.getRealJson before parsing;
                            // optString returns "" for absent keys, so only an exact "SUCCESS"
                            // continues.
                            JSONObject jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
                            String result = jsonObject.optString("result");
                            String picUrl = jsonObject.optString("picUrl");
                            String flvUrl = jsonObject.optString("flvUrl");
                            String videoUrl = jsonObject.optString("videoUrl");
                            if ("SUCCESS".equals(result)){
                                my_progress.setProgress(100);
                                tv_uploading.setText("文件处理中，请耐心等待");
                                // Starts the second step with the transcoded URLs; onUploadSuccess
                                // finishes the flow when that step replies.
                                upLoadUrl(picUrl,videoUrl,flvUrl);
                            }else{
                                setUploadStatusFail();
                            }
                        }catch (Exception e){
                            setUploadStatusFail();
                        }
                    }
                });
    }

    /**
     * Shared failure state for both steps: progress is hidden, the message and close button are
     * shown, and "重新上传" is enabled so the next tap can resume from the cached URLs.
     */
    public void setUploadStatusFail(){
        tv_uploading.setEnabled(true);
        my_progress.setVisibility(View.GONE);
        work_content.setVisibility(View.VISIBLE);
        iv_close.setVisibility(View.VISIBLE);
        work_content.setText("上传失败，请稍后再试");
        tv_uploading.setText("重新上传");

    }

    /**
     * Only status 0 counts as success; a missing or non-integer "status" makes getInt throw
     * JSONException, which is treated as failure.
     */
    public void onUploadSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.getInt("status");
            if(status == 0){
                // Clearing the cache makes any later dialog start again from the file upload.
                isHavePicUrl = null;
                isHaveVieUrl = null;
                isHaveFlvUrl = null;

                // The local score row is written only when isWork was passed as true.
                if (isWork)
                    saveTuWenHomeWork();
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The result is set before finish so the caller receives RESULT_OK.
                activity.setResult(activity.RESULT_OK);
                activity.finish();
            }else{
                setUploadStatusFail();
            }
        } catch (JSONException e) {
            setUploadStatusFail();
        }

    }

    /**
     * Deletes any existing row for videoId and then inserts a new one stamped with the current
     * local time; videoId must parse as a long.
     */
    private void saveTuWenHomeWork() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        String hwDate = sdf.format(date);
        DatabaseUtil.DeletTuwenHomeWorkScore(database, videoId);
        // The last string joins the student id and domain as "stuId/domain".
        DatabaseUtil.saveStudentScore(database, activity, Long.parseLong(videoId),
                -1, "命题名称", workName, "", -1, "SCORE:1;VOICE:ALL,0", hwDate,
                "21", "", "", AccentZSharedPreferences.getStuId(activity)+"/"+AccentZSharedPreferences.getDomain(activity),1);
    }

}
