/*
 * Drives the submission of one homework work item, whether a text file, an image (or several
 * images) or a video, through a modal progress dialog. toSelectFile opens the chooser matching
 * workType. The host activity then calls an uploadXxxFile method to fill the dialog, and an upload
 * method posts the file as multipart. On success, upLoadUrl reports the returned URLs through the
 * "finishVideoHomework" request and saveTuWenHomeWork records the result in the local SQLite
 * database. All steps share picWorkUploadResult, which carries filePath and the returned URLs.
 * They also share the dialog views, which initUploadDialog creates lazily and which must exist
 * before any upload callback or setUploadStatusFail runs.
 */
package com.raltadex.accentz2.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.ChooseFileActivity;
import com.raltadex.accentz2.ChooseFileListActivity;
import com.raltadex.accentz2.MultiSelectAlbumImageActivity;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.velranex.TTApplication;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.model.PicWork;
import com.raltadex.test.model.PicWorkUploadResult;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:微视频，图文混排，上传
 */

public class MicroVideoPictureTextUtil {

    /**
     * Shared record for the whole flow. The constructors set it, the uploadXxxFile methods store
     * filePath, the upload callbacks store ossFileURL and ossVideoFirstFramePicURL, and upLoadUrl
     * and saveTuWenHomeWork read them back. toSelectFile and saveTuWenHomeWork dereference it
     * without a null check.
     */
    PicWorkUploadResult picWorkUploadResult;
    RaltadexBaseActivity activity;
    /**
     * Handle of the latest file upload, kept so the close icon can cancel it; the
     * finishVideoHomework request started by upLoadUrl is not stored here.
     */
    HttpHandler<?> requestHandler = null;
    /**
     * These view fields stay null until initUploadDialog runs, so the upload methods and
     * setUploadStatusFail must only be called after a dialog-building method.
     */
    ImageView iv_close, iv_show;
    Dialog dialog;
    ProgressBar my_progress;
    TextView work_content, tv_uploading;
    UploadClickListener uploadClickListener;
    /**
     * Notice dialog for an upload whose passState is not "1"; it is built once and reused for
     * later responses on the same instance.
     */
    private AlertDialog mgDialog;

    /**
     * Multi-image popup, kept in a field because its own dismiss listener reads it back to check
     * isAllUploadSuccess.
     */
    UploadImagesPopupWindow uploadImagesPopupWindow;


    //上传操作回调接口
    public interface UploadClickListener {
        /**
         * Called after the close icon has dismissed the upload dialog, before any running upload
         * is cancelled.
         */
        void closeClick();

        /**
         * Called when the action text is tapped while its initial handler is still attached, i.e.
         * before a submit has succeeded or failed.
         */
        void okClick();

        /**
         * Fires only on a user tap after a successful submit, or when the multi-image popup is
         * dismissed with every file uploaded, never directly from a network callback.
         */
        void uploadSuccess();
    }

    /**
     * Private, so no instance can exist without an activity and a result record.
     */
    private MicroVideoPictureTextUtil() {
    }

    /**
     * A null PicWork still yields a non-null result bean, with its fields left null, via
     * toPicResultBean.
     */
    public MicroVideoPictureTextUtil(RaltadexBaseActivity base, UploadClickListener uploadClickListener, PicWork clcikS) {
        this(base, uploadClickListener, toPicResultBean(clcikS));
    }

    /**
     * Keeps the given references as they are; a null record here makes toSelectFile fail, while
     * the upload methods check for null and show a failure instead.
     */
    public MicroVideoPictureTextUtil(RaltadexBaseActivity base, UploadClickListener uploadClickListener, PicWorkUploadResult clcikS) {
        activity = base;
        this.uploadClickListener = uploadClickListener;
        picWorkUploadResult = clcikS;
    }

    /**
     * Copies the eight task fields only; filePath, ossFileURL and ossVideoFirstFramePicURL stay
     * unset until the upload steps fill them.
     */
    private static PicWorkUploadResult toPicResultBean(PicWork clcikS) {
        PicWorkUploadResult resultBean = new PicWorkUploadResult();
        if (clcikS != null) {
            resultBean.workId = clcikS.workId;
            resultBean.workName = clcikS.workName;
            resultBean.workType = clcikS.workType;
            resultBean.workComplete = clcikS.workComplete;
            resultBean.startTime = clcikS.startTime;
            resultBean.endTime = clcikS.endTime;
            resultBean.workReq = clcikS.workReq;
            resultBean.pos = clcikS.pos;
        }
        return resultBean;
    }

    public UploadClickListener getUploadClickListener() {
        return uploadClickListener;
    }

    public void setUploadClickListener(UploadClickListener uploadClickListener) {
        this.uploadClickListener = uploadClickListener;
    }

    /**
     * A network state of 0 only shows a toast. Otherwise workType "0" opens the file list, "1"
     * opens the image-source dialog and "2" opens the video chooser, and any other value does
     * nothing. The chooser results come back to the activity's onActivityResult under the request
     * codes passed here.
     */
    public void toSelectFile() {
        if (Commutil.getNetWorkState(activity) == 0) {
            ToastUtils.show(activity, activity.getString(R.string.checkNetwork_before_selectFile));
        } else {
            if ("0".equals(picWorkUploadResult.workType)) {
                //文本
                Intent share_intt = new Intent(activity, ChooseFileListActivity.class);
                // The "type" extra is read by the chooser activity to decide what it lists.
                share_intt.putExtra("type", 2);
                activity.startActivityForResult(share_intt, 170);
            } else if ("1".equals(picWorkUploadResult.workType)) {
                //图片
                showChooseDialog();
            } else if ("2".equals(picWorkUploadResult.workType)) {
                //视频
                Intent share_intt = new Intent(activity, ChooseFileActivity.class);
                share_intt.putExtra("type", 4);
                activity.startActivityForResult(share_intt, 178);
            }
        }
    }

    /**
     * 初始化上传dialog
     */
    public void initUploadDialog() {
        // The dialog is built once per instance, so the listeners attached below persist.
        // upLoadUrl later replaces the tv_uploading and iv_close listeners, and those replacements
        // stay in effect for later uses of the same dialog.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.pic_work_upload);
            // Back presses and outside taps cannot dismiss it; only iv_close or the post-success
            // handlers close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
            iv_show = (ImageView) dialog.findViewById(R.id.iv_show);
            my_progress = (ProgressBar) dialog.findViewById(R.id.my_progress);
            work_content = (TextView) dialog.findViewById(R.id.work_content);
            tv_uploading = (TextView) dialog.findViewById(R.id.tv_uploading);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Dismiss comes first, then the listener is notified, then any running
                        // upload is cancelled; exceptions are swallowed so the close tap always
                        // returns.
                        dialog.dismiss();
                        if (null != uploadClickListener) uploadClickListener.closeClick();
                        if (null != requestHandler) {
                            requestHandler.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            tv_uploading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Until upLoadUrl rewires this view, a tap only forwards to okClick, so the
                    // upload itself starts from whatever that listener calls.
                    if (null != uploadClickListener) uploadClickListener.okClick();
                }
            });
        }


    }

    /**
     * 初始化上传文件的dialog
     */
    public void initUploadFileDialog(String filePath) {
        // tv_uploading is made visible again on every call, because a previous call on this reused
        // dialog may have hidden it.
        initUploadDialog();
        File file = new File(filePath);
        tv_uploading.setVisibility(View.VISIBLE);
        // Checks run in order and the first match wins: an empty file hides the action, a size
        // value above 200 hides it too, and above 5 on network state 1 asks to confirm mobile-data
        // use but keeps the action. Otherwise the formatted size is shown; for example, 150 on
        // state 1 takes the third branch.
        if (file.length() == 0) {
            work_content.setText("文件大小为0，不能上传");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(file) > 200) {
            work_content.setText("上传文件大小不能超过200M，请重新选择。");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(file) > 5
                && Commutil.getNetWorkState(activity) == 1) {
            work_content.setText("您上传的文件大小超过5M,请您确认是否继续用流量上传");
        } else {
            work_content.setText("文件大小" + Commutil.getFileSize(file)
                    + ",上传过程中不能中断");
        }
        dialog.show();
    }

    /**
     * 上传文本文件
     *
     * @param filePath
     */
    public void uploadTextFile(String filePath) {
        // filePath is stored before the dialog is shown, because the upload methods read it from
        // the record rather than taking a parameter.
        picWorkUploadResult.filePath = filePath;
        initUploadFileDialog(filePath);
        iv_show.setBackgroundResource(R.drawable.ic_word_biaozhi);
    }

    /**
     * 上传图片文件
     *
     * @param filePath
     */
    public void uploadImageFile(String filePath) {
        picWorkUploadResult.filePath = filePath;
        initUploadFileDialog(filePath);
        GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(activity), "file://" + filePath, iv_show);
    }

    /**
     * 上传视频文件
     *
     * @param filePath
     */
    public void uploadVideoFile(String filePath) {
        picWorkUploadResult.filePath = filePath;
        initUploadFileDialog(filePath);
        // The preview comes from the static ChooseFileListActivity.viewdioUri, not from filePath,
        // so the video chooser must have set it before this call or toString throws.
        GlideUtils.loadImage(GlideUtils.getRequestManager(activity),
                ChooseFileListActivity.viewdioUri.toString(), iv_show, R.drawable.ad1, R.drawable.iv_default);
    }

    /**
     * 上传图片或者文本
     */
    public void uploadImgOrText() {
        // With a missing record or an empty path, no request is made and no retry button is
        // offered (false), so the user can only close.
        if (null == picWorkUploadResult || StringUtils.isEmpty(picWorkUploadResult.filePath)) {
            setUploadStatusFail("文件损坏，请重新选择", false);
            return;
        }

        try {
            RequestParams params = new RequestParams();
            // Multipart body: the file as "ossFile" plus its byte length as a decimal string;
            // File.length gives 0 for a missing file.
            params.addBodyParameter("ossFile", new File(picWorkUploadResult.filePath));
            params.addBodyParameter("length", "" + new File(picWorkUploadResult.filePath).length());
            HttpUtils http = new HttpUtils();
            String url = "http://media.example/video/uploadFileToOss.action";
            // The handle is stored so the close icon can cancel this transfer.
            requestHandler = http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        // 上传失败
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            setUploadStatusFail("上传失败，请检查网络", true);
                        }

                        // 开始上传
                        @Override
                        public void onStart() {
                            // Hiding the close icon on a non-cancelable dialog leaves no way to
                            // close it during the transfer, and disabling tv_uploading blocks
                            // repeated okClick taps.
                            iv_close.setVisibility(View.GONE);
                            my_progress.setVisibility(View.VISIBLE);
                            work_content.setVisibility(View.GONE);
                            tv_uploading.setEnabled(false);
                            super.onStart();
                        }

                        // 上传中
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // Truncating percent: total 4000000 and current 1000000 give 0.25 *
                            // 100 = 25, while 999 of 1000 gives 99, not 100.
                            int len = (int) (((double) current / (double) total) * 100);
                            my_progress.setProgress(len);
                            tv_uploading.setText("已上传" + len + "%");
                        }

                        // 上传成功
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                MyLog.i("PicViedoWorkActivity", "uploadImgOrText() responseInfo:" + responseInfo.result);
                                // The body is passed through CommonUtil.getRealJson before
                                // parsing. optString returns "" for absent keys, so a reply
                                // without "result" falls to the failure branch.
                                String json = CommonUtil.getRealJson(responseInfo.result);
                                JSONObject jsonObject = new JSONObject(json);
                                String result = jsonObject.optString("result");
                                String url = jsonObject.optString("url");
                                String passState = jsonObject.optString("passState");
                                // "SUCCESS" with passState "1" stores the url and moves on to
                                // upLoadUrl. "SUCCESS" with any other passState shows the notice
                                // dialog, and the failure state follows when it is dismissed. Any
                                // other result fails at once.
                                if ("SUCCESS".equals(result)) {
                                    if ("1".equals(passState)) {
                                        my_progress.setProgress(100);
                                        picWorkUploadResult.ossFileURL = url;
                                        upLoadUrl();
                                    } else {
                                        my_progress.setProgress(100);
                                        tv_uploading.setText("已上传100%");
                                        // Built once; the same AlertDialog is reused if a later
                                        // upload on this instance is also flagged.
                                        if (mgDialog == null) {
                                            mgDialog = new AlertDialog.Builder(activity).setMessage("阿里云认为这个图片有点敏感，请换一张图片上传").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                        }
                                        // The dismiss listener is set on every flagged reply, so
                                        // closing the notice always restores the failure layout
                                        // with the retry label.
                                        mgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                setUploadStatusFail();
                                            }
                                        });
                                        // Prevents showing the same notice twice if a second
                                        // flagged reply arrives while it is still open.
                                        if (!mgDialog.isShowing()) {
                                            mgDialog.show();
                                            Commutil.setDialogButtonCenter(mgDialog);
                                        }
                                    }
                                } else {
                                    setUploadStatusFail();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setUploadStatusFail();
                            }
                        }

                    });
        } catch (Exception e) {
            // Covers errors while building or sending the request, such as those raised when
            // creating the params, before any callback runs.
            e.printStackTrace();
            setUploadStatusFail();
        }
    }

    /**
     * 上传视频
     */
    public void uploadVedio() {
        // Same guard as uploadImgOrText: with no path, the request is skipped and no retry is
        // offered.
        if (null == picWorkUploadResult || StringUtils.isEmpty(picWorkUploadResult.filePath)) {
            setUploadStatusFail("文件损坏，请重新选择", false);
            return;
        }

        try {
            RequestParams params = new RequestParams();
            params.addBodyParameter("ossFile", new File(picWorkUploadResult.filePath));
            params.addBodyParameter("length", "" + new File(picWorkUploadResult.filePath).length());
            // The video request additionally sends domain and host from shared preferences, which
            // the image/text request does not.
            params.addBodyParameter("domain", AccentZSharedPreferences.getDomain(activity));
            params.addBodyParameter("host", AccentZSharedPreferences.getSchoolUrl(activity));
            HttpUtils http = new HttpUtils();
            String url = "http://media.example/video/uploadVideoAndTranscode.action";
            requestHandler = http.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        // 上传失败
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            setUploadStatusFail("上传失败，请检查网络", true);
                        }

                        // 开始上传
                        @Override
                        public void onStart() {
                            iv_close.setVisibility(View.GONE);
                            my_progress.setVisibility(View.VISIBLE);
                            work_content.setVisibility(View.GONE);
                            tv_uploading.setEnabled(false);
                            super.onStart();
                        }

                        // 上传中
                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // Same truncating percent as the image upload, e.g. 3 of 4 parts gives
                            // 75.
                            int len = (int) (((double) current / (double) total) * 100);
                            my_progress.setProgress(len);
                            tv_uploading.setText("已上传" + len + "%");
                            MyLog.i(getClass().toString(), "total=" + total + "; current=" + current + "; isUploading=" + isUploading);
                        }

                        // 上传成功
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            MyLog.i("PicViedoWorkActivity", "====onSuccess=====" + responseInfo.result);
                            try {
                                String json = CommonUtil.getRealJson(responseInfo.result);
                                JSONObject jsonObject = new JSONObject(json);
                                String result = jsonObject.optString("result");
                                // The "flvUrl" value becomes ossFileURL and "picUrl" the
                                // first-frame URL. This path has no passState check, so any
                                // "SUCCESS" continues straight to upLoadUrl.
                                String picUrl = jsonObject.optString("picUrl");
                                String videoUrl = jsonObject.optString("flvUrl");
                                if ("SUCCESS".equals(result)) {
                                    my_progress.setProgress(100);
                                    my_progress.setVisibility(View.GONE);
                                    picWorkUploadResult.ossFileURL = videoUrl;
                                    picWorkUploadResult.ossVideoFirstFramePicURL = picUrl;
                                    upLoadUrl();
                                } else {
                                    setUploadStatusFail();
                                }
                            } catch (Exception e) {
                                setUploadStatusFail();
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            setUploadStatusFail();
        }
    }

    /**
     * 提交服务器
     */
    public void upLoadUrl() {
        // Second phase: reports the already uploaded file URLs. It is also the retry target after
        // a failed submit, so it must not depend on the file still being present.
        if (null == picWorkUploadResult) {
            setUploadStatusFail();
            return;
        }
        // Hides the progress bar and relabels the action while the server processes the submitted
        // URLs.
        my_progress.setVisibility(View.GONE);
        tv_uploading.setText("文件处理中，请耐心等待");
        try {
            // Six values in fixed order: domain, student id, workId, workName, file URL and
            // first-frame URL. The last one is only set by uploadVedio unless the record passed in
            // already carried it.
            LinkedList<String> body = new LinkedList<String>();
            body.add(AccentZSharedPreferences.getDomain(activity));
            body.add(AccentZSharedPreferences.getStuId(activity));
            body.add(picWorkUploadResult.workId);
            body.add(picWorkUploadResult.workName);
            body.add(picWorkUploadResult.ossFileURL);
            body.add(picWorkUploadResult.ossVideoFirstFramePicURL);

            MyHttpUtils.requestGetNetData(activity, "finishVideoHomework", body,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                String json = CommonUtil.getRealJson(responseInfo.result);
                                JSONObject jsonObject = new JSONObject(json);
                                // getInt throws when "status" is missing, which lands in the
                                // JSONException branch below with a retry offered; only status 0
                                // counts as success.
                                int status = jsonObject.getInt("status");
                                if (status == 0) {
                                    my_progress.setVisibility(View.GONE);
                                    work_content.setVisibility(View.GONE);
                                    iv_close.setVisibility(View.VISIBLE);
                                    tv_uploading.setText("上传完成");
                                    tv_uploading.setEnabled(true);
                                    // After success, both the action text and the close icon
                                    // dismiss the dialog and call uploadSuccess. This replaces the
                                    // close-and-cancel handler from initUploadDialog.
                                    tv_uploading
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        dialog.dismiss();
                                                        if (null != uploadClickListener) {
                                                            uploadClickListener.uploadSuccess();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                    iv_close
                                            .setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        dialog.dismiss();
                                                        if (null != uploadClickListener) {
                                                            uploadClickListener.uploadSuccess();
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            });
                                    // The local record is written only after the server reports
                                    // status 0, right after the success layout is set.
                                    saveTuWenHomeWork();
                                } else {
                                    // On a non-zero status, the retry tap is rewired to call
                                    // upLoadUrl directly. It resubmits the stored URLs without
                                    // uploading the file again.
                                    setUploadStatusFail();
                                    tv_uploading.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            upLoadUrl();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setUploadStatusFail();
                                tv_uploading.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        upLoadUrl();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // Network failure gets the same direct-resubmit retry as a rejected
                            // status.
                            setUploadStatusFail("上传失败，请检查网络", true);
                            tv_uploading.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    upLoadUrl();
                                }
                            });
                        }
                    }, false);
        } catch (Exception e) {
            e.printStackTrace();
            setUploadStatusFail();
        }
    }

    /**
     * 保留本次作业数据
     */
    private void saveTuWenHomeWork() {
        //保存本次作业到本地
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Timestamp in the default time zone, formatted with the pattern above, e.g. "…-…
        // 14:05:09" style, stored with the record.
        Date date = Calendar.getInstance().getTime();
        String time = sdf.format(date);

        // The cast requires the application object to be an AccentZApplication.
        SQLiteDatabase database = ((AccentZApplication) activity.getApplication()).getDatabase();
        // Existing entries for this workId are deleted before the fresh record is written.
        DatabaseUtil.DeletTuwenHomeWorkScore(database, picWorkUploadResult.workId);
        // Long.parseLong throws NumberFormatException if workId is null or not a decimal number.
        DatabaseUtil.saveStudentScore(database, activity, Long.parseLong(picWorkUploadResult.workId), -1L,
                "命题名称", picWorkUploadResult.workName, "", -1, "SCORE:1;VOICE:ALL,0", time, "21", picWorkUploadResult.workType, "",
                AccentZSharedPreferences.getStuId(activity) + "/" + AccentZSharedPreferences.getDomain(activity), 1);
    }

    /**
     * 初始化上传文件的pop
     */
    public void initUploadImagesPopupWindw(List<PicVideoFileUploadBean> fileUploadBeans) {
        // Dims the activity window to half opacity while the popup is open; the dismiss listener
        // sets alpha back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        // The popup is 90% of the screen width, e.g. 1080 gives 972 pixels.
        int width = (int) (TTApplication.getInstance().getWidth() * 0.9);
        uploadImagesPopupWindow = new UploadImagesPopupWindow(width, WindowManager.LayoutParams.WRAP_CONTENT,
                fileUploadBeans, LayoutInflater.from(activity).inflate(R.layout.layout_popup_upload_images, null), false, picWorkUploadResult);
        uploadImagesPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                // Only a fully successful batch notifies the listener, saves the local record and
                // deletes the compressed copies. Otherwise dismissal just restores the window
                // alpha.
                if (uploadImagesPopupWindow.isAllUploadSuccess()) {//上传完成
                    if (uploadClickListener != null) {
                        uploadClickListener.uploadSuccess();
                    }
                    saveTuWenHomeWork();
                    uploadImagesPopupWindow.deleteCompressPath();//删除压缩后的图片
                }
            }
        });
        // Centered over the activity's decor view with no offset.
        uploadImagesPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 上传最终失败
     */
    private void setUploadStatusFail() {
        // Generic failure with the retry label shown.
        setUploadStatusFail("上传失败，请稍后再试", true);
    }

    /**
     * Restores the idle layout: close icon visible, progress hidden, message shown. tv_uploading
     * is re-enabled and relabeled only when isShowOKBtn is true. Its click listener is left as is,
     * so a retry runs okClick or upLoadUrl depending on which was attached last.
     */
    private void setUploadStatusFail(String contentString, boolean isShowOKBtn) {
        iv_close.setVisibility(View.VISIBLE);
        my_progress.setVisibility(View.GONE);
        work_content.setVisibility(View.VISIBLE);
        work_content.setText(contentString);
        if (isShowOKBtn) {
            tv_uploading.setEnabled(true);
            tv_uploading.setText("重新上传");
        }
    }


    /***
     * 选择图片来源的弹窗
     ***/
    public void showChooseDialog() {
        // A separate, cancelable dialog held in a local variable that shadows the upload dialog
        // field, so dismissing it leaves the upload dialog untouched.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow_upload);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.tv_xiangce).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            dialog.dismiss();
                            Intent it = new Intent(activity, MultiSelectAlbumImageActivity.class);
                            // The album picker allows at most 5 images, and its result returns to
                            // the activity under request code 101.
                            it.putExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", 5);
                            activity.startActivityForResult(it, 101);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.findViewById(R.id.tv_paizhao).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        try {
                            // The camera is not opened here; only the CAMERA permission request
                            // with code 256 is made. mPhotograph is the method that actually
                            // launches capture.
                            dialog.dismiss();
                            // 请求相机授权
                            activity.requestPermission(activity, "android.permission.CAMERA", 256);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        dialog.findViewById(R.id.tv_quxiao).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Creates the photo directory if needed and names the file workId + ".jpg", so every capture
     * for the same work uses the same path. EXTRA_OUTPUT is only set when Utils.isExitsSdcard is
     * true; otherwise the camera app chooses where the image goes. The result returns under
     * request code 1601.
     */
    public void mPhotograph() {
        try {
            File file = new File(CommonUtil.PIC_HOMEWORK);
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent intentFromCapture = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);// 跳转到 ACTION_IMAGE_CAPTURE
            String paizhaoGh = picWorkUploadResult.workId + ".jpg";
            /* 指定照片保存路径 */
            if (Utils.isExitsSdcard()) {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Commutil.getUriFromFile(activity,
                        new File(file, paizhaoGh).getAbsolutePath()));
            }
            activity.startActivityForResult(intentFromCapture, 1601);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each selected path in an upload bean with its size value. An exception, including one
     * from a null list, stops the loop, and the beans built so far are returned, so a null list
     * gives an empty list.
     */
    public static List<PicVideoFileUploadBean> imgPathList2Beans(List<String> mSelectedImageList) {
        List<PicVideoFileUploadBean> fileUploadBeans = new ArrayList<PicVideoFileUploadBean>();

        try {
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
     * 显示重新提交OSS地址的dialog
     */
    public void initNoticeOSSURLDialog() {
        // Reuses the upload dialog for resubmitting URLs of an already uploaded file: message and
        // progress hidden, action labeled for retry, and shown only if not already visible.
        initUploadDialog();
        work_content.setVisibility(View.GONE);
        my_progress.setVisibility(View.GONE);
        tv_uploading.setText("重新上传");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Text variant: shows the document icon as the preview; submission waits for the action tap.
     */
    public void noticeTextFileOSSURL() {
        initNoticeOSSURLDialog();
        iv_show.setBackgroundResource(R.drawable.ic_word_biaozhi);
    }

    /**
     * Image variant: the preview is loaded from the filePath already stored in the record.
     */
    public void initNoticeImageFileOSSURLDialog() {
        initNoticeOSSURLDialog();
        GlideUtils.loadImage(GlideUtils.getRequestManager(activity), "file://" + picWorkUploadResult.filePath, iv_show);
    }

    /**
     * Video variant: the preview comes from the static viewdioUri, and upLoadUrl starts
     * immediately instead of waiting for a tap.
     */
    public void noticeVideoFileOSSURL(String filePath) {
        initNoticeOSSURLDialog();
        GlideUtils.loadImage(GlideUtils.getRequestManager(activity),
                ChooseFileListActivity.viewdioUri.toString(), iv_show, R.drawable.ad1, R.drawable.iv_default);
        upLoadUrl();
    }

    /***
     * 删除sp的url
     */
    private void deletSpUrl() {
        // Reads the stored JSON list, removes the first entry whose workId matches
        // (TextUtils.equals treats two nulls as equal) and writes the list back. An empty string
        // skips the whole update.
        String oldJson = AccentZSharedPreferences.getPicViewhworkJson(activity);
        if (!"".equals(oldJson)) {
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // PicWorkUploadResult objects rather than maps.
            Type type = new TypeToken<ArrayList<PicWorkUploadResult>>() {
            }.getType();
            ArrayList<PicWorkUploadResult> PicWorkVedies = new Gson().fromJson(
                    oldJson, type);
            int q;
            for (q = 0; q < PicWorkVedies.size(); q++) {
                if (TextUtils.equals(picWorkUploadResult.workId, PicWorkVedies.get(q).workId)) {
                    PicWorkVedies.remove(PicWorkVedies.get(q));
                    break;
                }
            }
            String picWorkViewJsons = new Gson().toJson(PicWorkVedies);
            AccentZSharedPreferences.setPicViewhworkJson(activity,
                    picWorkViewJsons);
        }
    }

    /***
     * 保留url
     */
    private void SavePicUrl() {
        // Appends the current record to the stored JSON list unless an entry with the same workId
        // is already there. An empty or null string starts a new list, and nothing is written when
        // a match exists.
        boolean isNeedSave = true;
        String oldJson = AccentZSharedPreferences.getPicViewhworkJson(activity);
        Type type = new TypeToken<ArrayList<PicWorkUploadResult>>() {
        }.getType();
        ArrayList<PicWorkUploadResult> PicWorkVedies;
        if (!TextUtils.isEmpty(oldJson)) {
            PicWorkVedies = new Gson().fromJson(
                    oldJson, type);
            for (int i = 0; i < PicWorkVedies.size(); i++) {
                if (PicWorkVedies.get(i).workId.equals(picWorkUploadResult.workId)) {
                    isNeedSave = false;
                }
            }
        } else {
            PicWorkVedies = new ArrayList<>();
        }
        if (isNeedSave) {
            PicWorkVedies.add(picWorkUploadResult);
            String picWorkViewJsons = new Gson().toJson(PicWorkVedies);
            AccentZSharedPreferences.setPicViewhworkJson(activity,
                    picWorkViewJsons);
        }
    }


}
