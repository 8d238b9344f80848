/*
 * Shows a popup grid of picked images and uploads them one at a time when the user taps the upload
 * label. startUpload walks mDatas using the shared currentImgIndex. Each image may be compressed
 * with Luban, is then posted as a multipart file, and its stored URL is registered with a
 * submitAssistantPicture request tagged with this popup's uploadImageFlag. Every completion
 * callback, success or failure, increments currentImgIndex and calls startUpload again, until the
 * index passes the list end and isAllUploadSuccess chooses the success or failure screen. Per-item
 * flags on PicVideoFileUploadBean let a retry skip finished steps, and the grid adapter draws each
 * outcome from them.
 */
package com.raltadex.accentz2.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.CommonAdapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.test.model.ExamContent;
import com.raltadex.ycode.bean.MicroVideoImageUploadJsonResult;
import com.raltadex.ycode.bean.MyJsonResult;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.raltadex.ycode.utils.ViewHolder;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 上传图片
 */
public class UploadAnswerAssistantImagesPopupWindow extends BasePopupWindowForListView<PicVideoFileUploadBean> {


    public static final String TAG = "UploadImagesPopupWindow";

    private ImageView closeImgView;
    private GridView imageGridView;
    private TextView noticeMsgTView;
    private ProgressBar uploadProgressBar;
    private TextView uploadTView;
    private CommonAdapter imagesAdapter;

    /**
     * Index of the image being processed; reset to 0 on each upload tap and pre-incremented by
     * every callback before it calls startUpload with the new value.
     */
    private int currentImgIndex = 0;
    /**
     * Set only by uploadFinishSuccess; once true, the upload label acts as a close button instead
     * of starting a batch.
     */
    private boolean isUploadFinished = false;

    /**
     * Created on the first moderation rejection and reused for later ones.
     */
    private AlertDialog mgDialog;
    private ExamContent picWork;
    /**
     * One timestamp string per popup instance, sent with every image's registration, so the server
     * receives the same value for the whole batch, retries included.
     */
    private String uploadImageFlag;

    /**
     * 构造
     *
     * @param width       宽度
     * @param height      高度
     * @param mDatas      数据
     * @param contentView 布局文件
     * @param touch       点击外部是否消失
     */

    public UploadAnswerAssistantImagesPopupWindow(int width, int height, List<PicVideoFileUploadBean> mDatas, View contentView, boolean touch, ExamContent picWork) {
        super(contentView, width, height, false, mDatas, touch);
        this.picWork = picWork;
        this.uploadImageFlag = System.currentTimeMillis() + "";
    }

    @Override
    public void initViews() {
        closeImgView = (ImageView) findViewById(R.id.close_imgView);
        imageGridView = (GridView) findViewById(R.id.image_gridView);
        noticeMsgTView = (TextView) findViewById(R.id.noticeMsg_tView);
        uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progressBar);
        uploadTView = (TextView) findViewById(R.id.upload_tView);

        // Column count comes from the item count; see getGridViewNumColumns for the mapping.
        int numColumns = getGridViewNumColumns();
        imageGridView.setNumColumns(numColumns);//列数
        // Only the two-column case (four images) narrows and centres the grid; other counts keep
        // the layout's own width.
        if (numColumns == 2) {
            this.setGridViewWidth(numColumns);
        }
        double totalFileSize = this.getFileTotalSize();
        // Sum of getFileSize over all items, shown with two decimals, e.g. 1.5 and 2.256 give
        // "3.76".
        this.noticeMsgTView.setText("文件大小" + String.format("%.2f", totalFileSize) + "M，上传过程中不能中断。");

        this.imagesAdapter = new CommonAdapter<PicVideoFileUploadBean>(context,
                mDatas, R.layout.grid_item2) {
            @Override
            public void convert(ViewHolder helper,
                                PicVideoFileUploadBean item) {
                helper
                        .setImageByUrl(R.id.id_item_image,
                                item.getFilePath());
                // The icon appears only once an item reaches the ufinished status, and its picture
                // depends on the URL registration flag. An item whose file reached storage but
                // whose registration failed still shows the fail icon. Items waiting or uploading
                // hide it.
                if ("uploadStatus_ufinished".equals(item.getUploadStatus())) {
                    if (item.isURLRequestSuccess()) {
                        helper.setImageResource(R.id.uploadStatus_imgBtn,
                                R.drawable.image_upload_success);
                        helper.getView(R.id.uploadStatus_imgBtn).setVisibility(
                                View.VISIBLE);
                    } else {
                        helper.setImageResource(R.id.uploadStatus_imgBtn,
                                R.drawable.image_upload_fail);
                        helper.getView(R.id.uploadStatus_imgBtn).setVisibility(
                                View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.uploadStatus_imgBtn).setVisibility(
                            View.GONE);
                }
            }
        };
        imageGridView.setAdapter(imagesAdapter);
    }

    /**
     * 获取文件大小总量
     */
    private double getFileTotalSize() {
        // An exception while reading sizes is logged and the partial sum reached so far is
        // returned.
        double totalSize = 0;
        try {
            if (mDatas != null && mDatas.size() > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    totalSize += mDatas.get(i).getFileSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return totalSize;
    }

    /**
     * 获得gridView纵列数量
     */
    private int getGridViewNumColumns() {
        // Mapping: null or empty list gives 3, one item 1, two items 2, three items 3, four items
        // 2 (a 2×2 block), five or more 3.
        int numColumns = 3;
        try {
            if (mDatas != null && mDatas.size() > 0) {
                if (mDatas.size() < 3) {
                    numColumns = mDatas.size();
                } else if (mDatas.size() == 4) {
                    numColumns = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return numColumns;
    }

    /**
     * 按列数设置gridView宽度并水平居中
     *
     * @param numColumns 列数
     */
    private void setGridViewWidth(int numColumns) {
        int itemWidth = 100;
        int horizontalSpacing = 5;
        try {
            // Width in dp is columns × 100 plus the gaps between them, converted to pixels; for
            // two columns that is 100×2 + 1×5 = 205 dp.
            int gridViewWidth = DensityUtil.dip2px(context, itemWidth
                    * numColumns
                    + (numColumns - 1) * horizontalSpacing);
            // These are LinearLayout params with horizontal centring, so they take effect only
            // while the grid sits directly in a LinearLayout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    gridViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageGridView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
    }

    @Override
    public void initEvents() {
        closeImgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        uploadTView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a successful batch the same label just closes the popup.
                if (isUploadFinished) {
                    dismiss();
                } else {
                    // Hiding close and disabling the label keeps the user from dismissing or
                    // restarting mid-chain; uploadFinishFial and uploadFinishSuccess restore both.
                    closeImgView.setVisibility(View.INVISIBLE);
                    uploadTView.setEnabled(false);
                    // Restart from the first item; items already registered are skipped by
                    // startUpload, so a retry only resends the ones that did not finish.
                    currentImgIndex = 0;
                    startUpload(currentImgIndex);
                }
            }
        });
    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }


    /**
     * Failure end state: isUploadFinished stays false, so the next tap on the relabelled button
     * runs the chain again from index 0.
     */
    protected void uploadFinishFial(String noticeMsg) {
        this.uploadProgressBar.setVisibility(View.GONE);
        this.noticeMsgTView.setVisibility(View.VISIBLE);
        this.noticeMsgTView.setText(noticeMsg);
        this.uploadTView.setText("重新上传");
        this.uploadTView.setEnabled(true);
        this.closeImgView.setVisibility(View.VISIBLE);
    }

    /**
     * 上传成功后的业务结束
     */
    protected void uploadFinishSuccess() {
        this.uploadProgressBar.setVisibility(View.GONE);
        this.noticeMsgTView.setVisibility(View.GONE);
        this.uploadTView.setText("上传成功");
        this.uploadTView.setEnabled(true);
        this.closeImgView.setVisibility(View.VISIBLE);
        // Switches the upload label's click handler into close mode.
        this.isUploadFinished = true;
    }

    /**
     * 开始按顺序上传
     *
     * @param uploadImgIndex 当前上传的图片下标
     */
    protected void startUpload(int uploadImgIndex) {
        // Checked before every item, so losing the connection mid-batch stops the chain here with
        // the label re-enabled for a retry.
        if (!HttpUtil.checkNetworkConnectionState(context)) {
            uploadFinishFial(context.getResources().getString(
                    R.string.error_network_tishi1));
        } else {
            if (mDatas != null && mDatas.size() > 0) {
                // Refresh before each step so the item just finished shows its status icon.
                imagesAdapter.notifyDataSetChanged();
                // Past the last index the batch is over, and the outcome depends on every item,
                // not only the last one.
                if (uploadImgIndex >= mDatas.size()) {
                    if (this.isAllUploadSuccess()) {
                        this.uploadFinishSuccess();
                    } else {
                        this.uploadFinishFial(context.getResources().getString(
                                R.string.microImage_uploadFail));
                    }
                } else {
                    PicVideoFileUploadBean uploadBean = mDatas
                            .get(uploadImgIndex);
                    // Null beans and beans without a path are skipped without any status change.
                    if (uploadBean == null
                            || TextUtils.isEmpty(uploadBean.getFilePath())) {
                        // Advancing the shared counter rather than the parameter keeps
                        // currentImgIndex equal to the index handled next; every caller passes
                        // currentImgIndex.
                        this.startUpload(++currentImgIndex);
                    } else {
                        // Already registered in an earlier run, so nothing is resent.
                        if (uploadBean.isURLRequestSuccess()) {
                            this.startUpload(++currentImgIndex);
                        } else {
                            // Shows a 1-based position, e.g. index 2 of 5 items reads 3/5.
                            noticeMsgTView.setText("正在上传第" + (uploadImgIndex + 1)
                                    + "/" + mDatas.size() + "张");
                            uploadBean.setUploadStatus("uploadStatus_uploading");
                            // A file that reached storage earlier but whose registration failed
                            // goes straight to registration without being uploaded again.
                            if (uploadBean.isFileUploadSuccess()) {
                                this.notificationUploadUrl(uploadBean);
                            } else {
                                compressImage(uploadBean);
                            }
                        }
                    }
                }
            } else {
                this.uploadFinishFial("数据异常！");
            }
        }

    }

    /**
     * 压缩图片
     *
     * @param uploadBean 待上传的图片
     */
    protected void compressImage(final PicVideoFileUploadBean uploadBean) {
        File file = new File(uploadBean.getFilePath());
        // Only files above 6, as measured by Commutil.getFileSizeint, go through Luban; smaller
        // ones are uploaded unchanged.
        if (Commutil.getFileSizeint(file) > 6) {
            // ignoreBy(6 * 1024) is Luban's skip threshold of 6144 KB. Output goes to the shared
            // microImage directory, and the filter leaves empty paths and GIFs out of compression.
            Luban.with(context).load(file).ignoreBy(6 * 1024)
                    .setTargetDir(getCompressPath())
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path)
                                    || path.toLowerCase().endsWith(".gif"));
                        }
                    }).setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                    // The bean now points at the compressed copy, which is what the upload and any
                    // later retry read.
                    uploadBean.setFilePath(file.getAbsolutePath());
                    uploadImg(uploadBean);
                }

                @Override
                public void onError(Throwable e) {
                    // A compression error marks the item finished without success and moves on;
                    // the uncompressed file is not uploaded.
                    uploadBean.setUploadStatus("uploadStatus_ufinished");
                    startUpload(++currentImgIndex);
                }
            }).launch();
        } else {
            uploadImg(uploadBean);
        }
    }

    /**
     * Same fixed directory that deleteCompressPath removes; compressed files from every batch land
     * here.
     */
    private String getCompressPath() {
        File file = FileOperateUtils.createFileDir(this.context,
                "kouyu100/Picture/microImage");
        return file.getAbsolutePath();
    }

    public boolean deleteCompressPath() {
        // Removes the directory compressImage writes into and returns
        // FileOperateUtils.deleteFile's result.
        File file = FileOperateUtils.createFileDir(this.context,
                "kouyu100/Picture/microImage");
        return FileOperateUtils.deleteFile(file);
    }

    /**
     * 上传单个图片
     *
     * @param uploadBean 待上传的图片
     */
    protected void uploadImg(final PicVideoFileUploadBean uploadBean) {
        try {
            // With no connection the item is marked finished and the chain stops here without
            // advancing, as in startUpload.
            if (!HttpUtil.checkNetworkConnectionState(context)) {
                uploadBean.setUploadStatus("uploadStatus_ufinished");
                uploadFinishFial(context.getResources().getString(
                        R.string.error_network_tishi1));
            } else {
                RequestParams params = new RequestParams();
                // The body carries the file under ossFile and its byte length as text under
                // length.
                params.addBodyParameter("ossFile", new File(uploadBean
                        .getFilePath()));
                params.addBodyParameter("length", new File(uploadBean
                        .getFilePath()).length() + "");
                MyHttpUtils.requestPostNetData(context,
                        "http://media.example/video/uploadFileToOss.action", null, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                uploadProgressBar.setProgress(0);
                                uploadProgressBar.setVisibility(View.VISIBLE);
                                uploadTView.setText("已上传0%");
                                super.onStart();
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                // Percentage from bytes sent, e.g. 256000 of 1024000 gives 25.
                                int progress = (int) (((double) current / total) * 100);
                                uploadProgressBar.setProgress(progress);
                                uploadTView.setText("已上传" + progress + "%");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                MyLog.i(
                                        TAG,
                                        "onSuccess: responseInfo=" + responseInfo.result);
                                try {
                                    // CommonUtil.getRealJson runs on the raw body before Gson
                                    // parses it; a null parse result counts as a failed item.
                                    MicroVideoImageUploadJsonResult uploadJsonResult = new Gson()
                                            .fromJson(CommonUtil
                                                            .getRealJson(responseInfo.result),
                                                    MicroVideoImageUploadJsonResult.class);
                                    if (uploadJsonResult == null) {
                                        uploadBean
                                                .setUploadStatus("uploadStatus_ufinished");
                                        startUpload(++currentImgIndex);
                                    } else {
                                        if ("SUCCESS".equals(uploadJsonResult
                                                .getResult())) {
                                            // Result SUCCESS with passState "1" is the only path
                                            // that records the stored URL and goes on to
                                            // registration; the label reads as processing until
                                            // that finishes.
                                            if ("1".equals(uploadJsonResult.passState)) {
                                                uploadProgressBar.setProgress(100);
                                                uploadTView.setText("文件处理中，请耐心等待");
                                                uploadBean
                                                        .setFileUploadSuccess(true);
                                                uploadBean
                                                        .setFileUploadSuccessURL(uploadJsonResult
                                                                .getUrl());
                                                notificationUploadUrl(uploadBean);
                                            } else {
                                                // Any other passState pauses the chain on the
                                                // dialog, and it resumes only when the user
                                                // dismisses it, leaving the item without success.
                                                uploadProgressBar.setProgress(100);
                                                uploadTView.setText("已上传100%");

                                                if (mgDialog == null) {
                                                    mgDialog = new AlertDialog.Builder(context).setMessage("阿里云认为这个图片有点敏感，请换一张图片上传").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).create();
                                                }
                                                // The listener is replaced on each rejection so it
                                                // captures the current bean; an older listener would
                                                // mark the wrong item.
                                                mgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        uploadBean.setUploadStatus("uploadStatus_ufinished");
                                                        startUpload(++currentImgIndex);
                                                    }
                                                });
                                                // Keeps the reused dialog from being shown twice.
                                                if (!mgDialog.isShowing()) {
                                                    mgDialog.show();
                                                    Commutil.setDialogButtonCenter(mgDialog);
                                                }
                                            }
                                        } else {
                                            uploadBean
                                                    .setUploadStatus("uploadStatus_ufinished");
                                            startUpload(++currentImgIndex);
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors while parsing or handling the response are treated
                                    // like a failed item.
                                    e.printStackTrace();
                                    uploadBean
                                            .setUploadStatus("uploadStatus_ufinished");
                                    startUpload(++currentImgIndex);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                // HTTP failure: the item ends without success and the next one
                                // starts.
                                uploadBean
                                        .setUploadStatus("uploadStatus_ufinished");
                                startUpload(++currentImgIndex);
                            }
                        }, false);
            }
        } catch (Exception e) {
            // Any exception while building or sending the request is treated as a failed item and
            // the chain moves on.
            e.printStackTrace();
            uploadBean.setUploadStatus("uploadStatus_ufinished");
            startUpload(++currentImgIndex);
        }
    }

    private void notificationUploadUrl(final PicVideoFileUploadBean uploadBean) {
        try {
            if (!HttpUtil.checkNetworkConnectionState(context)) {
                uploadBean.setUploadStatus("uploadStatus_ufinished");
                uploadFinishFial(context.getResources().getString(
                        R.string.error_network_tishi1));
            } else {
                // Arguments for submitAssistantPicture, in this order: domain, student id, exam
                // type, exam id, homework id, stored file URL and the batch flag.
                LinkedList<String> args = new LinkedList<String>();
                args.add(AccentZSharedPreferences.getDomain(context));
                args.add(AccentZSharedPreferences.getStuId(context));
                args.add(picWork.examType);
                args.add(picWork.examId);
                args.add(picWork.homeWorkId);
                args.add(uploadBean.getFileUploadSuccessURL());
                args.add(uploadImageFlag);
                MyHttpUtils.requestGetNetData(context,
                        "submitAssistantPicture", args,
                        new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                MyJsonResult jsonResult = null;
                                try {
                                    jsonResult = new Gson().fromJson(
                                            CommonUtil.getRealJson(responseInfo.result),
                                            MyJsonResult.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only status "0" marks the URL as registered. Both branches then
                                // advance, so the difference shows only in the icon and in the
                                // final isAllUploadSuccess check.
                                if (jsonResult != null
                                        && ("0").equals(jsonResult.getStatus())) {
                                    uploadBean.setURLRequestSuccess(true);
                                    uploadBean
                                            .setUploadStatus("uploadStatus_ufinished");
                                    startUpload(++currentImgIndex);
                                } else {
                                    uploadBean
                                            .setUploadStatus("uploadStatus_ufinished");
                                    startUpload(++currentImgIndex);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                uploadBean
                                        .setUploadStatus("uploadStatus_ufinished");
                                startUpload(++currentImgIndex);
                            }
                        }, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadBean.setUploadStatus("uploadStatus_ufinished");
            startUpload(++currentImgIndex);
        }
    }

    /**
     * 判断是否全部都上传成功
     *
     * @return true:全部上传成功
     */
    public boolean isAllUploadSuccess() {
        // Returns false at the first item without URL success, or if reading the list throws (for
        // example a null list or element). It returns true only when every item passed, and an
        // empty list also yields true.
        boolean result = false;
        try {
            for (int i = 0; i < mDatas.size(); i++) {
                if (!mDatas.get(i).isURLRequestSuccess()) {
                    return false;
                }
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
