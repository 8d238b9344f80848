/*
 * Shows a popup grid of local images and uploads them one at a time. Each image is optionally
 * compressed, posted as a multipart file, and its returned URL is then reported together with the
 * homework's id and name. The upload button starts the chain at index 0. Every step ends in a
 * callback that pre-increments the shared currentImgIndex and calls startUpload again, so only one
 * image is in flight and the list is walked in order. Per-item flags on each bean survive a retry,
 * and when the index passes the end the popup shows success only if every image was reported.
 */
package com.raltadex.accentz2.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.CommonAdapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.PicWork;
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
 * 这里的图片是来自本地系统中的路径
 * <p>
 * 干了几件事情：
 * <p>
 * 1、上传多张图片到阿里云服务器
 * 2、通过返回的图片的URL通知自己的服务器
 * */
public class UploadImagesPopupWindow extends BasePopupWindowForListView<PicVideoFileUploadBean> {
    /**
     * Log tag used when printing the raw upload response.
     */
    public static final String TAG = "UploadImagesPopupWindow";

    private ImageView closeImgView;
    private GridView imageGridView;
    private TextView noticeMsgTView;
    private ProgressBar uploadProgressBar;
    private TextView uploadTView;
    private CommonAdapter imagesAdapter;
    /**
     * Built once on the first refused image and then reused; its dismiss listener is replaced on
     * each refusal so that dismissing it advances past the current bean.
     */
    private AlertDialog mgDialog;//敏感图片提示弹窗
    /**
     * Shared by every async callback: each one pre-increments it and passes the new value to
     * startUpload, so the field and the argument stay equal. It is reset to 0 on each click of the
     * upload button.
     */
    private int currentImgIndex = 0;//当前需要上传的图片的索引，从0开始
    /**
     * Set true only by uploadFinishSuccess and never reset; after that the upload button closes
     * the popup instead of uploading.
     */
    private boolean isUploadFinished = false; //是否上传结束
    /**
     * Supplies workId and workName for the completion request in notificationUploadUrl.
     */
    private PicWork picWork;

    public UploadImagesPopupWindow(int width, int height, List<PicVideoFileUploadBean> datas, View conentView, boolean isOutsideTouch,PicWork picWork) {
        super(conentView, width, height, false, datas, isOutsideTouch);
        this.picWork=picWork;
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {
        closeImgView = (ImageView) findViewById(R.id.close_imgView);
        imageGridView = (GridView) findViewById(R.id.image_gridView);
        noticeMsgTView = (TextView) findViewById(R.id.noticeMsg_tView);
        uploadProgressBar = (ProgressBar) findViewById(R.id.upload_progressBar);

        uploadTView = (TextView) findViewById(R.id.upload_tView);

        // Column count follows the image count. Only the two-column case also narrows the grid, so
        // two or four images form a centered block of two columns.
        int gridColumnNum=getGridViewNumColumns();

       
        imageGridView.setNumColumns(gridColumnNum);

        if(gridColumnNum==2){
            setGridViewWidth(gridColumnNum);
        }




        // Sum of each bean's getFileSize, shown with two decimals, so sizes 1.5 and 2.25 display
        // as 3.75.
        double fileTotalSize=getFileTotalSize();
        noticeMsgTView.setText("文件大小" + String.format("%.2f", fileTotalSize) + "M，上传过程中不能中断。");

        // Each cell shows the image from its current path. Only once the bean's status is the
        // finished value does it add a badge: success when the URL was reported, failure
        // otherwise. Pending and uploading cells hide the badge.
        imagesAdapter = new CommonAdapter<PicVideoFileUploadBean>(context, mDatas, R.layout.grid_item2) {
            @Override
            public void convert(ViewHolder helper, PicVideoFileUploadBean item) {
                helper.setImageByUrl(R.id.id_item_image, item.getFilePath());

                if ("uploadStatus_ufinished".equals(item.getUploadStatus())) {
                    if (item.isURLRequestSuccess()) {
                        helper.setImageResource(R.id.uploadStatus_imgBtn, R.drawable.image_upload_success);
                        helper.getView(R.id.uploadStatus_imgBtn).setVisibility(View.VISIBLE);
                    } else {
                        helper.setImageResource(R.id.uploadStatus_imgBtn, R.drawable.image_upload_fail);
                        helper.getView(R.id.uploadStatus_imgBtn).setVisibility(View.VISIBLE);
                    }
                } else {
                    helper.getView(R.id.uploadStatus_imgBtn).setVisibility(View.GONE);
                }
            }
        };
        imageGridView.setAdapter(imagesAdapter);
    }

    /**
     * A null or empty list gives 0; an exception while summing is printed and the partial sum is
     * returned.
     */
    private double getFileTotalSize() {
        double fileTotalSize = 0.00;
        try {
            if (mDatas != null && mDatas.size() > 0) {
                for (int i = 0; i < mDatas.size(); i++) {
                    fileTotalSize = fileTotalSize + mDatas.get(i).getFileSize();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return fileTotalSize;
    }

    /**
     * 获取GridView需要显示列数
     * @return
     */
    private int getGridViewNumColumns(){
        // One or two images give that many columns, four gives 2, three or five and more give 3,
        // and a null or empty list keeps the default 3.
        int gridColumnNum=3;
        try {
            if (mDatas != null && mDatas.size() > 0) {
                if (mDatas.size() < 3) {
                    gridColumnNum = mDatas.size();
                } else {
                    if (mDatas.size() == 4) {
                        gridColumnNum = 2;
                    } else {
                        gridColumnNum = 3;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
       return gridColumnNum;
    }

    /**
     * 设置GridView的宽度：其实设置宽度之后，GridView中的每列保持相等居中显示
     * @param showNumColumns
     */
    private void setGridViewWidth(int showNumColumns){
        try {
            int itemWidthPx = context.getResources().getDimensionPixelSize(R.dimen.dp_100);//每个item的宽度和高度
            int horizontalSpacingPx = context.getResources().getDimensionPixelSize(R.dimen.dp_5);//item之间的水平间隔

            // Width is n item widths plus n-1 gaps. With two columns and dimensions resolving to,
            // say, 300 px and 15 px, this gives 600 + 15 = 615 px.
            int gridviewWidthPx=itemWidthPx*showNumColumns+(showNumColumns-1)*horizontalSpacingPx;
            // LinearLayout params with horizontal centering put the narrowed grid in the middle of
            // its parent.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(gridviewWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            imageGridView.setLayoutParams(param);
        }catch (Exception e){
            e.printStackTrace();
        }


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
                // The same button starts, retries and finally closes. While a run is active it is
                // disabled and the close icon is hidden, so the chain cannot be started twice or
                // the popup closed mid-upload.
                if (isUploadFinished) {
                    dismiss();
                } else {
                    closeImgView.setVisibility(View.INVISIBLE);
                    uploadTView.setEnabled(false);
                    // Restarting at 0 on a retry is harmless because startUpload skips beans whose
                    // URL was already reported.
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
     * 本次上传失败
     * 失败的时候可以重新调用startUpload()方法
     * */
    protected void uploadFinishFial(String noticeMsg) {
        // Leaves isUploadFinished false, so the next button click runs the chain again from index
        // 0.
        uploadProgressBar.setVisibility(View.GONE);
        noticeMsgTView.setVisibility(View.VISIBLE);
        noticeMsgTView.setText(noticeMsg);

        uploadTView.setText("重新上传");
        uploadTView.setEnabled(true);
        closeImgView.setVisibility(View.VISIBLE);

    }

    /**
     * 本次上传成功
     * */
    protected void uploadFinishSuccess() {
        uploadProgressBar.setVisibility(View.GONE);
        noticeMsgTView.setVisibility(View.GONE);
        uploadTView.setText("上传成功");
        uploadTView.setEnabled(true);
        closeImgView.setVisibility(View.VISIBLE);

        isUploadFinished = true;
    }

    protected void startUpload(int uploadImgIndex) {
        // A lost connection stops the whole chain here rather than skipping the image; the user
        // restarts it with the retry button.
        if (!HttpUtil.checkNetworkConnectionState(context)) {
            uploadFinishFial(context.getResources().getString(R.string.error_network_tishi1));
        } else {
            if (mDatas != null && mDatas.size() > 0) {
                // Refreshes badges at every step, so the bean just marked finished shows its
                // result before the next image starts.
                imagesAdapter.notifyDataSetChanged();
                if (uploadImgIndex >= mDatas.size()) {//已经上传了所有的图片了
                    // Any image that failed, was skipped as a null bean or empty path, or whose
                    // report was rejected makes this false.
                    if (isAllUploadSuccess()) {//判断所有的图片是否都上传成功？
                        uploadFinishSuccess();
                    } else {
                        //单独一张图片的上传的窗口时也通用
                        uploadFinishFial(context.getResources().getString(R.string.microImage_uploadFail));
                    }
                } else {
                    PicVideoFileUploadBean uploadBean = mDatas.get(uploadImgIndex);
                    if (uploadBean != null && !TextUtils.isEmpty(uploadBean.getFilePath())) {


                        // Already reported on an earlier run, so the chain advances synchronously
                        // without any network call.
                        if (uploadBean.isURLRequestSuccess()) {//这张图片已经上传成功了
                            startUpload(++currentImgIndex);//递归调用
                        } else {
                            noticeMsgTView.setText("正在上传第" + (uploadImgIndex + 1) + "/" + mDatas.size() + "张");
                            uploadBean.setUploadStatus("uploadStatus_uploading");
                            // File already uploaded on an earlier run but not yet reported, so
                            // only the completion request is repeated.
                            if(uploadBean.isFileUploadSuccess()){
                                notificationUploadUrl(uploadBean);//直接开始通知服务器
                            }else {
                                compressImage(uploadBean);//在这里压缩图片之后再上传
                            }

                        }

                    } else {
                        // A null bean or empty path is skipped without being marked, and it still
                        // counts as unreported in the final check.
                        startUpload(++currentImgIndex);//递归调用
                    }
                }

            } else {
                uploadFinishFial("数据异常！");
            }
        }
    }

    /**
     * 压缩图片文件，然后再上传阿里云服务器
     *
     * @param uploadBean
     */
    protected void compressImage(final PicVideoFileUploadBean uploadBean) {
        // Compression is tried only when Commutil.getFileSizeint reports more than 6.0; smaller
        // files go straight to uploadImg.
        File imageFile = new File(uploadBean.getFilePath());
        double length = Commutil.getFileSizeint(imageFile);
        if (length > 6.0) {


            // Luban reports through the listener below. ignoreBy is 6*1024 = 6144 KB, and the
            // filter keeps GIFs and empty paths out of compression.
            Luban.with(context)
                    .load(imageFile)           //传入要压缩的图片
                    .ignoreBy(6*1024)         //单位KB，若图片大小小于这个值，那么不压缩
                    .setTargetDir(getCompressPath())       //设置压缩后文件的目录
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                        }
                    })

                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            // 压缩开始前调用
                        }

                        @Override
                        public void onSuccess(File file) {
                            // 压缩成功后调用，返回压缩后的图片文件
                            uploadBean.setFilePath(file.getAbsolutePath());
                            // The bean's path now points at the compressed copy, so a later retry
                            // and the grid thumbnail both use that copy.
                            uploadImg(uploadBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // 当压缩过程出现问题时调用
                            uploadBean.setUploadStatus("uploadStatus_ufinished");
                            // A compression error marks the image finished without uploading it
                            // and moves on. The image stays unreported, so the run ends as a
                            // failure.
                            startUpload(++currentImgIndex);// 递归调用
                        }
                    }).launch();//启动压缩;
        }else{
            uploadImg(uploadBean);
        }
    }

    /**
     * 压缩后的图片的保存目录
     * @return
     */
    private String getCompressPath(){
        // Same relative directory as deleteCompressPath, so that method targets everything
        // compression writes here.
        File imageFileDir=FileOperateUtils.createFileDir(context,"edu-app/Picture/microImage");
        return imageFileDir.getAbsolutePath();
    }

    /**
     * 删除压缩出来的文件
     * */
    public boolean deleteCompressPath(){
        // Targets the directory getCompressPath returns; beans compressed in this popup keep paths
        // that point into it.
        File imageFileDir=FileOperateUtils.createFileDir(context,"edu-app/Picture/microImage");
        return FileOperateUtils.deleteFile(imageFileDir);
    }
    protected void uploadImg(final PicVideoFileUploadBean uploadBean) {
       try {
           // Unlike the other failures, a dropped connection stops the chain and shows the retry
           // button instead of advancing.
           if (!HttpUtil.checkNetworkConnectionState(context)) {
               uploadBean.setUploadStatus("uploadStatus_ufinished");
               uploadFinishFial(context.getResources().getString(R.string.error_network_tishi1));
           } else {
               RequestParams requestParams = new RequestParams();
               // Sends the file as ossFile plus its byte length as a decimal string, for example
               // "2048" for a 2 KB file.
               requestParams.addBodyParameter("ossFile", new File(uploadBean.getFilePath()));
               requestParams.addBodyParameter("length", "" + new File(uploadBean.getFilePath()).length());
               MyHttpUtils.requestPostNetData(context, "http://media.edu-app.example/video/uploadFileToOss.action", null, requestParams, new RequestCallBack<String>() {

                   @Override
                   public void onFailure(HttpException e, String s) {
                       // A transport failure marks the image finished and continues with the next
                       // one.
                       uploadBean.setUploadStatus("uploadStatus_ufinished");
                       startUpload(++currentImgIndex);//递归调用上传下一张
                   }

                   @Override
                   public void onStart() {

                       uploadProgressBar.setProgress(0);
                       uploadProgressBar.setVisibility(View.VISIBLE);
                       uploadTView.setText("已上传0%");
                       super.onStart();
                   }

                   @Override
                   public void onLoading(long total, long current, boolean isUploading) {
                       super.onLoading(total, current, isUploading);
                       // The percentage is truncated: 512 of 2048 bytes gives 25, and 2047 of 2048
                       // gives 99.
                       int len = (int) (((double) current / (double) total) * 100);
                       uploadProgressBar.setProgress(len);
                       uploadTView.setText("已上传" + len + "%");
                   }

                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       try {
                           String resultJsonStr = responseInfo.result;
                           MyLog.i(TAG, "onSuccess: responseInfo=" + resultJsonStr);
                           MicroVideoImageUploadJsonResult jsonResult = null;

                           // The raw text goes through CommonUtil.getRealJson before Gson parsing;
                           // a parse exception lands in the catch below and skips the image.
                           resultJsonStr = CommonUtil.getRealJson(resultJsonStr);
                           jsonResult = new Gson().fromJson(resultJsonStr, MicroVideoImageUploadJsonResult.class);

                           if (null != jsonResult) {
                               if ("SUCCESS".equals(jsonResult.getResult())) {
                                   // Only result SUCCESS with passState "1" records the file URL
                                   // and moves on to reporting it. The text keeps saying
                                   // processing until that request ends.
                                   if ("1".equals(jsonResult.passState)) {
                                       uploadProgressBar.setProgress(100);
                                       uploadTView.setText("文件处理中，请耐心等待");
                                       uploadBean.setFileUploadSuccess(true);
                                       uploadBean.setFileUploadSuccessURL(jsonResult.getUrl());

                                       notificationUploadUrl(uploadBean);//开始通知服务器
                                   } else {
                                       uploadProgressBar.setProgress(100);
                                       uploadTView.setText("已上传100%");
                                       if(mgDialog==null) {
                                           mgDialog = new AlertDialog.Builder(context).setMessage("阿里云认为这个图片有点敏感，请换一张图片上传").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                               @Override
                                               public void onClick(DialogInterface dialog, int which) {
                                                   dialog.dismiss();

                                               }
                                           }).create();
                                       }
                                       // Set on every refusal so the listener captures this bean.
                                       // Pressing the button dismisses the dialog, and that
                                       // advances the chain.
                                       mgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                           @Override
                                           public void onDismiss(DialogInterface dialog) {
                                               uploadBean.setUploadStatus("uploadStatus_ufinished");
                                               startUpload(++currentImgIndex);//递归调用上传下一张
                                           }
                                       });
                                       if(!mgDialog.isShowing()){
                                           mgDialog.show();
                                           Commutil.setDialogButtonCenter(mgDialog);
                                       }
                                   }
                               } else {
                                   // A result other than SUCCESS skips the image and leaves it
                                   // unreported.
                                   uploadBean.setUploadStatus("uploadStatus_ufinished");
                                   startUpload(++currentImgIndex);//递归调用上传下一张
                               }
                           } else {
                               uploadBean.setUploadStatus("uploadStatus_ufinished");
                               startUpload(++currentImgIndex);//递归调用上传下一张
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                           uploadBean.setUploadStatus("uploadStatus_ufinished");
                           startUpload(++currentImgIndex);//递归调用上传下一张
                       }
                   }
               }, false);
           }
       }catch (Exception e){
           // Exceptions while building or sending the request are handled like a failed upload:
           // the bean is marked finished and the chain advances.
           e.printStackTrace();
           uploadBean.setUploadStatus("uploadStatus_ufinished");
           startUpload(++currentImgIndex);//递归调用上传下一张
       }
    }

    /**
     * 通知服务器上传的图片的URL
     * */
    private void notificationUploadUrl( final PicVideoFileUploadBean uploadBean){
       try {
           if (!HttpUtil.checkNetworkConnectionState(context)) {
               uploadBean.setUploadStatus("uploadStatus_ufinished");
               uploadFinishFial(context.getResources().getString(R.string.error_network_tishi1));
           } else {

               // Positional arguments of the finishVideoHomework call, in order: domain, student
               // id, work id, work name, uploaded URL, then an empty last value.
               LinkedList<String> params = new LinkedList<String>();
              String domain=AccentZSharedPreferences.getDomain(context);
              String stuId=AccentZSharedPreferences.getStuId(context);
               params.add(domain);
               params.add(stuId);
               params.add(picWork.workId);
               params.add(picWork.workName);
               params.add(uploadBean.getFileUploadSuccessURL());
               params.add("");

               MyHttpUtils.requestGetNetData(context, "finishVideoHomework", params, new RequestCallBack<String>() {
                   @Override
                   public void onSuccess(ResponseInfo<String> responseInfo) {
                       String resultJsonStr = responseInfo.result;
                       MyJsonResult jsonResult = null;
                       try {
                           resultJsonStr = CommonUtil.getRealJson(resultJsonStr);
                           jsonResult = new Gson().fromJson(resultJsonStr, MyJsonResult.class);
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                       // Only status "0" marks the bean reported; a parse failure leaves
                       // jsonResult null and takes the else branch. Both branches finish the bean
                       // and advance, so a rejection shows only in the badge and the final check.
                       if (null != jsonResult && "0".equals(jsonResult.getStatus())) {
                           uploadBean.setURLRequestSuccess(true);

                           uploadBean.setUploadStatus("uploadStatus_ufinished");
                           startUpload(++currentImgIndex);//递归调用上传下一张
                       } else {
                           uploadBean.setUploadStatus("uploadStatus_ufinished");
                           startUpload(++currentImgIndex);//递归调用上传下一张
                       }
                   }

                   @Override
                   public void onFailure(HttpException e, String s) {
                       uploadBean.setUploadStatus("uploadStatus_ufinished");
                       startUpload(++currentImgIndex);//递归调用上传下一张
                   }
               }, false);
           }
       }catch (Exception e){
           e.printStackTrace();
           uploadBean.setUploadStatus("uploadStatus_ufinished");
           startUpload(++currentImgIndex);//递归调用上传下一张
       }
    }

    /**
     * True only when every bean was reported. A null entry throws inside the loop and yields
     * false, while an empty list would give true; startUpload handles the empty case before
     * calling here.
     */
    public boolean isAllUploadSuccess() {
        boolean isAllUploadSuccess = false;
        try {
            isAllUploadSuccess = true;
            for (int i = 0; i < mDatas.size(); i++) {
                PicVideoFileUploadBean uploadBean = mDatas.get(i);
                if (!uploadBean.isURLRequestSuccess()) {
                    isAllUploadSuccess = false;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            isAllUploadSuccess = false;
        }



        return isAllUploadSuccess;
    }
}
