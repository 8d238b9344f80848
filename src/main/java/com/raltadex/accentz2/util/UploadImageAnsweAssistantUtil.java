/*
 * Drives the image-answer upload flow for a hosting activity. It offers an album-or-camera choice,
 * starts the camera with a file path derived from the exam content, shows a confirmation dialog
 * that checks file size, and opens a popup that uploads several images. The popup dims the
 * activity and reports success. Shared state lives in fields: the lazily built upload dialog and
 * its views, the pending request handler, the listener, PhotographPath and paizhaoGh. The activity
 * routes results for request codes 101, 256 and 1601. initUploadDialog must run before anything
 * that touches the dialog views.
 */
package com.raltadex.accentz2.util;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.MultiSelectAlbumImageActivity;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.TTApplication;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImageAnsweAssistantUtil {
    RaltadexBaseActivity activity;
    UploadClickListener uploadClickListener;
    AssistantExamContent assistantExamContent;

    /**
     * PhotographPath is set only when both the exam content and its examDir are non-null;
     * otherwise it stays null. examDir is concatenated directly, so with examDir "/a/exam/" the
     * path becomes "/a/exam/PhotographPath/".
     */
    public UploadImageAnsweAssistantUtil(RaltadexBaseActivity activity, UploadClickListener uploadClickListener, AssistantExamContent work) {
        this.activity = activity;
        this.uploadClickListener = uploadClickListener;
        this.assistantExamContent = work;
        if (assistantExamContent != null) {
            if (assistantExamContent.examDir != null) {
                PhotographPath = assistantExamContent.examDir + "PhotographPath/";
            }
        }

    }

    public UploadClickListener getUploadClickListener() {
        return uploadClickListener;
    }

    public void setUploadClickListener(UploadClickListener uploadClickListener) {
        this.uploadClickListener = uploadClickListener;
    }

    Dialog dialog;
    ImageView iv_close, iv_show;
    ProgressBar my_progress;
    TextView work_content, tv_uploading;
    /**
     * If this handler is non-null when the close icon is tapped, it is cancelled after the dialog
     * is dismissed and the listener is told.
     */
    HttpHandler<?> requestHandler = null;
    //上传文件的做压缩处理的路径 ，拍照时拍的图片的路径！
    public String PhotographPath;

    /**
     * okClick fires from the upload button, closeClick from the close icon once the dialog is
     * dismissed, and uploadSuccess from the image popup's dismissal when every upload succeeded.
     */
    public interface UploadClickListener {
        public void okClick();

        public void closeClick();

        public void uploadSuccess();
    }

    /**
     * Builds the dialog and looks up its views only on the first call; later calls reuse them.
     * Because the dialog is neither cancelable nor closed by outside touches, the close icon is
     * the only way to dismiss it.
     */
    public void initUploadDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.dialog);
            dialog.setContentView(R.layout.pic_work_upload);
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
                        dialog.dismiss();
                        if (uploadClickListener != null) {
                            uploadClickListener.closeClick();
                        }
                        if (requestHandler != null) {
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
                    if (uploadClickListener != null) {
                        uploadClickListener.okClick();
                    }
                }
            });
        }

    }

    /**
     * Each call resets the upload button to visible, so a button hidden by an earlier rejected
     * file shows again. The checks run in order: an empty file is rejected first, then a size over
     * 200, then a size over 5 on network state 1, which prompts before uploading. For example, a
     * size of 8 on state 1 shows the confirmation with the button visible, while 300 hides the
     * button.
     */
    public void initUploadFileDialog(String filePath) {
        initUploadDialog();
        File file = new File(filePath);
        tv_uploading.setVisibility(View.VISIBLE);
        if (file.length() == 0) {
            work_content.setText("文件大小为0，不能上传");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(file) > 200) {
            work_content.setText("上传文件大小不能超过200M，请重新选择。");
            tv_uploading.setVisibility(View.GONE);
        } else if (Commutil.getFileSizeint(file) > 5 && Commutil.getNetWorkState(activity) == 1) {
            work_content.setText("您上传的文件大小超过5M,请您确认是否继续用流量上传");
        } else {
            work_content.setText("文件大小" + Commutil.getFileSize(file) + ",上传过程中不能中断");
        }
        dialog.show();
    }

    /**
     * Replaced on every initUploadImagesPopupWindw call; the dismiss listener reads the current
     * instance.
     */
    public UploadAnswerAssistantImagesPopupWindow uploadImagesPopupWindow;

    /**
     * Sets the activity window alpha to 0.5 while the popup is open and builds the popup at 90% of
     * the screen width. On a 1080-pixel-wide screen that is 972 pixels.
     */
    public void initUploadImagesPopupWindw(List<PicVideoFileUploadBean> fileUploadBeans) {
        //1、设置灰色遮罩背景
        //1、设置alpha值----------------------
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        int width = (int) (0.9 * TTApplication.getInstance().getWidth());  //屏幕宽的90%
        uploadImagesPopupWindow = new UploadAnswerAssistantImagesPopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT, fileUploadBeans, LayoutInflater.from(activity).inflate(R.layout.layout_popup_upload_images, null)
                , false, assistantExamContent);
        uploadImagesPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                //结果回调并且删除生成的所有压缩图片
                if (uploadImagesPopupWindow.isAllUploadSuccess()) {
                    if (uploadClickListener != null) {
                        uploadClickListener.uploadSuccess();
                    }
                    uploadImagesPopupWindow.deleteCompressPath();
                }
            }
        });
        uploadImagesPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Uses the default failure text and re-enables the upload button as a retry.
     */
    private void setUploadStatusFail() {
        setUploadStatusFail("上传失败，请稍后再试", true);
    }

    /**
     * 设置上传失败状态
     *
     * @param contentString
     * @param isShowOKBtn
     */
    private void setUploadStatusFail(String contentString, boolean isShowOKBtn) {
        // Relies on the views that initUploadDialog looked up, so it must run after that method.
        iv_close.setVisibility(View.VISIBLE);
        my_progress.setVisibility(View.GONE);
        work_content.setVisibility(View.VISIBLE);
        work_content.setText(contentString);
        if (isShowOKBtn) {
            tv_uploading.setEnabled(true);
            tv_uploading.setText("重新上传");
        }
    }


    /**
     * Builds a new dialog on each call; this local dialog shadows the upload dialog field. The
     * album choice uses request code 101 and the camera choice requests permission with code 256;
     * the activity handles both results.
     */
    public void showChooseDialog() {
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.layout_popwindow_upload);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.findViewById(R.id.tv_xiangce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                    //调用相册选择
                    Intent it = new Intent(activity, MultiSelectAlbumImageActivity.class);
                    // The album screen limits selection to 5 images.
                    it.putExtra("INTENT_MAX_SELECTED_IMAGE_COUNT", 5);//该页面只允许选择5张
                    activity.startActivityForResult(it, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.tv_paizhao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    dialog.dismiss();
                    activity.requestPermission(activity, Manifest.permission.CAMERA, 256);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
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
     * 作用：调用相机拍照
     */
    public void mPhotograph() {
        try {
            File file = new File(PhotographPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动照相机
            // 判断存储卡是否可以用，可用进行存储
            paizhaoGh = assistantExamContent.homeWorkId + ".jpg";
            if (Utils.isExitsSdcard()) {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Commutil.getUriFromFile(activity, new File(file, paizhaoGh).getAbsolutePath())
                );
            }
            activity.startActivityForResult(intentFromCapture, 1601);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the file name of the most recent capture so the caller can find the photo under
     * PhotographPath when result 1601 arrives.
     */
    public String paizhaoGh;

    /**
     * 将本地电子版 图片路径转成ivocbeans
     *
     * @param mSelectedImageList
     * @return
     */
    public static List<PicVideoFileUploadBean> imgPathList2Beans(List<String> mSelectedImageList) {
        List<PicVideoFileUploadBean> fileUploadBeans = new ArrayList<>();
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
}
