/*
 * Lets the user pick an image from the camera or the album, previews it, uploads it to a server
 * and opens a result page with the parsed reply. Picking goes from showPopWindow to a permission
 * request or the album activity, then to onActivityResult. That step sets tempFile, plus a
 * compressed copy when compression succeeds, and enables the upload button. upLoadPic runs the
 * upload on a worker thread and reports through handler messages (0 start, 10 progress, 1 success,
 * 2 failure, 11 rejected image), so the views are changed on the main thread. paizhaotime, a
 * millisecond timestamp, names the files shared between a request and its result and is kept
 * across instance-state saving.
 */
package com.raltadex.pps.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.SelectAlbumImageActivity;
import com.raltadex.accentz2.adapter.ListPopupWindowsAdapter;
import com.raltadex.accentz2.adapter.MyAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.BitmapUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.MediaUtils;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.UpSuccItem;
import com.raltadex.pps.util.GlideUtils;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class PaitSaidPicUpActivity extends BaseActivity {
    @InjectView(R.id.back_imgView)
    ImageView homeSm;
    @InjectView(R.id.right_view)
    TextView tvRight;
    @InjectView(R.id.title_textView)
    TextView tvTitleText;
    @InjectView(R.id.title_line)
    TextView titleLine;
    @InjectView(R.id.top)
    RelativeLayout top;
    @InjectView(R.id.need_up_pic)
    ImageView needUpPic;
    @InjectView(R.id.need_photo)
    ImageView needPhoto;
    @InjectView(R.id.tv_upload_pps)
    TextView tvUploadPps;
    @InjectView(R.id.fl_uploading)
    FrameLayout flUploading;
    Dialog dialog;
    ProgressBar progressBar;
    TextView work_content;

    @InjectView(R.id.tv_tishi_pps)
    TextView tv_tishi_pps;
    /**
     * The image to preview and upload, set only in onActivityResult: the picked JPEG itself, a
     * JPEG re-encoded from another format, or the camera output file.
     */
    File tempFile;
    String uploadResult;
    /**
     * Compressed copy named <paizhaotime>cpr.jpg in the PPS folder; it is deleted after a
     * successful upload and in onDestroy.
     */
    File tempFileCompress;
    /**
     * Holds the result of the last compression call; when true, upLoadPic sends tempFileCompress
     * instead of tempFile.
     */
    boolean isCropress = false;
    UpSuccItem upitem = null;
    private AlertDialog mgDialog;
    /**
     * Millisecond timestamp as text that names the camera output and any re-encoded album image,
     * so it must not change between a request and its onActivityResult.
     */
    String paizhaotime;

    File picFile;

    interface Add {
        int add(int a, int b);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.photo_upload_act_pps);
    }

    @Override
    public void initBundleData() {
        MediaUtils.playVoiceNotice(this, R.raw.pait_said_notice);
    }

    @Override
    public void initWeight() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.attach_take_pic));
        tvTitleText.setText(getString(R.string.pic_upload));
        // Upload stays off until onActivityResult has a usable image; it is turned back on there
        // and after a failed upload.
        tvUploadPps.setEnabled(false);

        picFile = new File(PPSConstants.PATH_PPS_PIC);
        // The folder is created up front because camera output, re-encoded images and compressed
        // copies are all written into it.
        if (!picFile.exists()) {
            picFile.mkdirs();
        }

        Commutil.setSomeTextColor(tv_tishi_pps, "*", Color.parseColor("#FF6E6D"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {

    }

    @Override
    public void onNetError(String tag, HttpException exception, String result) {

    }

    @OnClick({R.id.back_imgView, R.id.tv_upload_pps, R.id.need_photo, R.id.right_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.right_view:
                showPopWindow(view);
                break;
            case R.id.tv_upload_pps:
                ((AccentZApplication) getApplication()).closeActivityForpps(); //先关闭其他的Activity
                upLoadPic();
                break;
            case R.id.need_photo:
                showPopWindow(view);
                break;
        }
    }

    String serverUrl;
    private boolean activityDestroyed = false;

    /**
     * A no-argument Handler binds to the looper of the thread that creates it, the main thread for
     * this field, so the worker in upLoadPic posts here instead of touching views.
     */
    private Handler handler = new Handler() {

        //得在主线程中更新UI，所以用该方法
        public void handleMessage(Message msg) {
            if (activityDestroyed)
                return;
            switch (msg.what) {
                case 0:
                    // 显示上传的对话框
                    tvUploadPps.setEnabled(false);
                    showUploadingDialog();
                    break;
                case 1: //跳转到结果页面
                    ShowDialogUtil.closeProgress();
                    closeDialog();
                    // obj is the parsed reply the worker attached; it is passed to the result page
                    // as the UpSuccItem extra, and this page then finishes so going back does not
                    // return to it.
                    upitem = (UpSuccItem) msg.obj;
                    Intent intt = new Intent(PaitSaidPicUpActivity.this, Pps_Paid_to_Paid_Activity.class);
                    intt.putExtra("UpSuccItem", upitem);
                    startActivity(intt);
                    PaitSaidPicUpActivity.this.finish();
                    break;

                case 2:

                    ShowDialogUtil.closeProgress();
                    closeDialog();
                    // A failure turns upload back on so the same image can be sent again.
                    tvUploadPps.setEnabled(true);
                    Toast.makeText(PaitSaidPicUpActivity.this,
                            "上传失败，请检查网络", Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    // obj carries an Integer percentage; the handler is passed into testUpload.
                    // For 42 the bar moves to 42 and the label reads "上传42%"; at 100 the progress
                    // dialog closes and a non-cancelable waiting indicator stays until message 1,
                    // 2 or 11 closes it.
                    int i = (Integer) msg.obj;
                    progressBar.setProgress(i);
                    work_content.setText("上传" + i + "%");
                    if (i == 100) {
                        closeDialog();
                        ShowDialogUtil.showProressNotCancel(PaitSaidPicUpActivity.this, "智能识别中，请稍等...", false);
                    }
                    break;
                case 11:
                    ShowDialogUtil.closeProgress();
                    closeDialog();
                    tvUploadPps.setEnabled(true);
                    // The rejection dialog is built once and reused, and the isShowing check keeps
                    // repeated rejections from stacking it.
                    if (mgDialog == null) {
                        mgDialog = new AlertDialog.Builder(PaitSaidPicUpActivity.this)
                                .setMessage("阿里云认为这个图片有点敏感，请换一张图片上传")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                    }
                    if (!mgDialog.isShowing()) {
                        mgDialog.show();
                        Commutil.setDialogButtonCenter(mgDialog);
                    }
                    break;
            }
        }

        ;
    };

    private void upLoadPic() {
        // Without an existing image file nothing is sent; the progress indicator is closed and a
        // retry toast is shown instead.
        if (tempFile != null && tempFile.exists()) {
            // The request address carries the stored domain and student id as query parameters.
            serverUrl = "http://img2txt.example/Img2TxtService?domain=" + AccentZSharedPreferences.getDomain(this) + "&userId=" + AccentZSharedPreferences.getStuId(PaitSaidPicUpActivity.this);
            tvUploadPps.setEnabled(false);
            // The upload call blocks, so it runs on a new thread, and every view change goes back
            // through handler.
            new Thread() {
                @Override
                public void run() {
                    Message message = Message.obtain();
                    // Message 0 opens the progress dialog before the file is sent.
                    handler.sendEmptyMessage(0);
                    if (isCropress) {
                        uploadResult = Commutil.testUpload(serverUrl, tempFileCompress, handler);
                    } else {
                        uploadResult = Commutil.testUpload(serverUrl, tempFile, handler);
                    }

                    MyLog.e("WXT", "result" + uploadResult);
                    // A reply that parses to null is handled the same way as a network failure,
                    // with message 2.
                    upitem = Commutil.useJsonReader(uploadResult, UpSuccItem.class);
                    if (upitem != null) {
                        if ("success".equals(upitem.result)) {
                            MyLog.e("xBaseActivity", "上传结果：" + upitem.toString());
                            if (isCropress && tempFileCompress.exists()) {
                                tempFileCompress.delete();
                            }
                            // Capitalizes the first letter of each of the three results, so
                            // "apple" becomes "Apple".
                            upitem.first = upitem.first.substring(0, 1).toUpperCase() + upitem.first.substring(1, upitem.first.length());
                            upitem.sencond = upitem.sencond.substring(0, 1).toUpperCase() + upitem.sencond.substring(1, upitem.sencond.length());
                            upitem.third = upitem.third.substring(0, 1).toUpperCase() + upitem.third.substring(1, upitem.third.length());
                            // The reply passed on gets the original file's path, not the
                            // compressed copy's, which was just deleted.
                            upitem.localPath = tempFile.getAbsolutePath();
                            message.what = 1;
                            message.obj = upitem;
                            handler.sendMessage(message);

                        } else {
                            // A passState of "0" leads to message 11 and the image-rejected
                            // dialog; any other unsuccessful result leads to message 2.
                            if ("0".equals(upitem.passState)) {
                                handler.sendEmptyMessage(11);
                            } else {
                                handler.sendEmptyMessage(2);
                            }

                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            }.start();
        } else {
            ShowDialogUtil.closeProgress();
            Toast.makeText(this, "上传失败，请稍后重试", Toast.LENGTH_LONG).show();
        }
    }

    private void showPopWindow(View v) {
        // The popup is built on first use and then reused; the title-bar button and the photo
        // placeholder open the same menu.
        if (popupWindow == null) {
            final List<String> strings = new ArrayList<String>();
            strings.add(getString(R.string.attach_take_pic));
            strings.add(getString(R.string.pic_album));
            strings.add(getString(R.string.button_cancel));
            ListPopupWindowsAdapter listAdapter = new ListPopupWindowsAdapter(this, strings);
            View myView = getLayoutInflater().inflate(R.layout.list_popupwindow, null, false);
            ListView listView = (ListView) myView.findViewById(R.id.popupWindows_listView);
            listView.setAdapter(listAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String title = strings.get(position);
                    // Items are matched by label text rather than position; the cancel label
                    // matches neither branch and only closes the popup.
                    if (getString(R.string.attach_take_pic).equals(title)) {
                        // The camera needs runtime permission first; request code 256 leads to
                        // mPhotograph on success or to the settings dialog on failure.
                        requestPermission(PaitSaidPicUpActivity.this, Manifest.permission.CAMERA, 256);
                    } else if (getString(R.string.pic_album).equals(title)) {
                        // A fresh timestamp is set because onActivityResult re-encodes a non-JPEG
                        // album image to <paizhaotime>.jpg.
                        paizhaotime = System.currentTimeMillis() + "";
                        Intent it = new Intent();
                        it.setClass(PaitSaidPicUpActivity.this, SelectAlbumImageActivity.class);
                        it.putExtra("pps", true);
                        // Request code 101 is handled in onActivityResult, which reads the
                        // selection from MyAdapter.mSelectedImage rather than from the result
                        // intent.
                        startActivityForResult(it, 101);
                    }
                    hidePopupWindow();
                }
            });
            popupWindow = new PopupWindow(myView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            popupWindow.setAnimationStyle(android.R.anim.fade_out);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            // Tapping the full-screen backdrop around the list dismisses the popup.
            myView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }

        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void mPhotograph() {
        try {
            // onActivityResult rebuilds the same <paizhaotime>.jpg path for request 161, so the
            // name set here must still be in place then.
            paizhaotime = System.currentTimeMillis() + "";
            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Without external storage the camera gets no output path.
            if (Utils.isExitsSdcard()) {
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Commutil.getUriFromFile(this, PPSConstants.PATH_PPS_PIC + paizhaotime + ".jpg"));
            }
            startActivityForResult(intentFromCapture, 161);
        } catch (Exception e) {
            toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
        }
    }

    public void onRequestPermissionSuccess(int requestPermissionCode) {
        super.onRequestPermissionSuccess(requestPermissionCode);
        switch (requestPermissionCode) {
            case 256:
                mPhotograph();
                break;
            default:
                break;
        }
    }

    public void onRequestPermissionFailure(int requestPermissionCode) {
        super.onRequestPermissionFailure(requestPermissionCode);
        switch (requestPermissionCode) {
            case 256:
                toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the camera or album leaves the current image unchanged.
        if (resultCode != RESULT_CANCELED) {
            if (101 == requestCode) {
                // Strips one pair of square brackets around the text, so "[/sd/a.png]" becomes
                // "/sd/a.png".
                String imagePath = MyAdapter.mSelectedImage.toString();
                String temp = imagePath.replaceAll("\\[([^\\]]*)\\]", "$1");
                // JPEG files are used as they are; other formats are decoded and saved as
                // <paizhaotime>.jpg, and the original path is kept if decoding fails.
                if (BitmapUtil.getPicType(imagePath).contains("jpg") || BitmapUtil.getPicType(imagePath).contains("jpeg")) {
                    tempFile = new File(temp);
                } else {
                    Bitmap bitmapFromPath = getBitmapFromPath(new File(temp));
                    if (bitmapFromPath != null) {
                        Commutil.saveJPG_After(bitmapFromPath, PPSConstants.PATH_PPS_PIC + paizhaotime + ".jpg");
                        tempFile = new File(PPSConstants.PATH_PPS_PIC + paizhaotime + ".jpg");
                        bitmapFromPath.recycle();
                        System.gc();
                    } else {
                        tempFile = new File(temp);
                    }
                }
                tempFileCompress = new File(PPSConstants.PATH_PPS_PIC, paizhaotime + "cpr.jpg");
                Bitmap bitmap = getBitmapFromPath(tempFile);
                // An image that cannot be decoded stops here, before the preview and upload button
                // change, so those keep their previous state.
                if (bitmap == null) {
                    Toast.makeText(getApplication(), "选择的图片无法使用,请重新选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The boolean returned here decides whether upLoadPic sends the compressed copy.
                isCropress = Commutil.compressBitmapToFile(bitmap, tempFileCompress);
                bitmap.recycle();
                System.gc();

            } else if (161 == requestCode) {
                // Clears the image loader's memory cache before the new camera file is shown in
                // the preview.
                Glide.get(this).clearMemory();
                if (Utils.isExitsSdcard()) {
                    tempFile = new File(PPSConstants.PATH_PPS_PIC, paizhaotime + ".jpg");
                    tempFileCompress = new File(PPSConstants.PATH_PPS_PIC, paizhaotime + "cpr.jpg");
                    try {
                        // Compressing and saving to the album are best effort: an exception is
                        // only logged, and the preview below still shows tempFile.
                        isCropress = Commutil.compressBitmapT(getBitmapFromPath(tempFile), tempFileCompress);
                        Commutil.SaveThePhotoAlbum(this, tempFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Any other request code shows the storage toast and returns without touching the
                // preview.
                Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
                return;
            }
            // Swaps the placeholder and hint for the preview, then turns upload on with a blue
            // background.
            needPhoto.setVisibility(View.GONE);
            tv_tishi_pps.setVisibility(View.GONE);
            needUpPic.setVisibility(View.VISIBLE);
            GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), tempFile, needUpPic, R.drawable.iv_default, R.drawable.iv_default);
            tvUploadPps.setEnabled(true);
            tvUploadPps.setBackgroundColor(Color.parseColor("#538fff"));
        }

    }

    // 按图片与屏幕尺寸的比例计算采样率后解码
    public Bitmap getBitmapFromPath(File file) {
        // The first pass reads only the image size, without decoding pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        int[] screenSize = Commutil.getScreenSize(this);
        // Integer division counts how many whole screens fit across each side. On a 1080x1920
        // screen a 4000x3000 image gives scaleX 3 and scaleY 1, so the sample size is 3; a
        // 2000x1000 image gives 1 and 0, no branch matches, and the size stays 1.
        int scaleX = w / screenSize[0];
        int scaleY = h / screenSize[1];
        int scalez = 1;
        // The larger ratio is used only when the smaller one is at least 1, that is, when the
        // image exceeds the screen in both directions.
        if (scaleX >= scaleY && scaleY >= 1) {
            scalez = scaleX;
        }
        if (scaleX < scaleY && scaleX >= 1) {
            scalez = scaleY;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scalez;
        // The second pass decodes pixels at the chosen sample size; BitmapFactory returns null
        // when the file cannot be decoded, which callers check.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }

    @Override
    protected void onDestroy() {
        // Dropping a pending success message and setting the flag keep a late upload reply from
        // opening the result page after this activity is gone.
        activityDestroyed = true;
        handler.removeMessages(1);
        // Only the compressed copy is removed; tempFile may be the user's own album image.
        if (tempFileCompress != null && tempFileCompress.exists()) {
            tempFileCompress.delete();
        }
        Commutil.colseConnic();
        super.onDestroy();
    }

    /**
     * Builds a new non-cancelable dialog on each call and stores its bar and label for message 10
     * to update; an error while building it is only logged.
     */
    public void showUploadingDialog() {
        try {
            dialog = new Dialog(this, R.style.dialog);
            dialog.setContentView(R.layout.progress_dialog);     //自定义进度条
            progressBar = (ProgressBar) dialog.findViewById(R.id.my_progress);
            work_content = (TextView) dialog.findViewById(R.id.work_content);
            progressBar.setProgress(0);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDialog() {
        // Does nothing when no dialog has been created yet or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            progressBar.setProgress(0);
            dialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the timestamp so a camera result that arrives after the activity is recreated can
        // still find <paizhaotime>.jpg.
        outState.putString("filePath", paizhaotime);
        Log.d("TAG", "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A value already set is kept, and the saved one is used only when the field is empty.
        if (TextUtils.isEmpty(paizhaotime)) {
            paizhaotime = savedInstanceState.getString("filePath");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    public void onContentChanged() {
        MyLog.e("WXT", "类名===PaitSaidPicUpActivity===方法名===onConfigurationChanged: onContentChanged");
        super.onContentChanged();
    }


}
