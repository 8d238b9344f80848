/*
 * A full-screen screen that photographs a page, lets the user crop a text region, and uploads the
 * crop for recognition. Tapping crame_pic takes a picture, and onCameraStopped decodes the bytes
 * into the crop view and switches to the cropper layout. crop_ok runs startCropper, which saves
 * the crop as a JPEG, shows it in split_iv, and uploads it when the network is up. A server status
 * of "1" hands the returned content back to the caller with result code 10 and finishes; any other
 * outcome leaves the cropper showing so the user can retry. The upload handle kept in send lets
 * closeCropper cancel a running upload when it goes back to the camera.
 */
package com.jalvovel.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;
import com.raltadex.pps.util.GlideUtils;
import com.jalvovel.CameraPreview;
import com.jalvovel.FocusView;
import com.cropper.CropImageView;
import com.cropper.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhoteActivity extends AccentZBaseActivity implements CameraPreview.OnCameraStatusListener {
    private static final String TAG = "TakePhoteActivity";
    CropImageView mCropImageView;

    CameraPreview mCameraPreview;
    RelativeLayout mTakePhotoLayout, mCropperLayout;
    ImageView crame_pic, iv_shangguang, xuanzhuan, uploading, corp_gou, crop_ok, split_iv;
    TextView corp_hint;


    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Null until the first upload. It is kept after that upload ends, so showTakePhotoLayout calls
     * cancel on whatever request was last sent.
     */
    HttpHandler<String> send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //requestWindowFeature:在setContentView之前调用。如果换成getActionBar().hide();的话得在setContentView()之后
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除TitleBar：
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除NotificationBar：
        setContentView(R.layout.activity_take_phote);
        mCropImageView = (CropImageView) findViewById(R.id.CropImageView);
        mCameraPreview = (CameraPreview) findViewById(R.id.cameraPreview);
        FocusView focusView = (FocusView) findViewById(R.id.view_focus);
        mTakePhotoLayout = (RelativeLayout) findViewById(R.id.take_photo_layout);
        mCropperLayout = (RelativeLayout) findViewById(R.id.cropper_layout);
        crame_pic = (ImageView) findViewById(R.id.crame_pic);
        iv_shangguang = (ImageView) findViewById(R.id.iv_shangguang);
        xuanzhuan = (ImageView) findViewById(R.id.xuanzhuan);
        uploading = (ImageView) findViewById(R.id.uploading);
        corp_gou = (ImageView) findViewById(R.id.corp_gou);
        corp_hint = (TextView) findViewById(R.id.corp_hint);
        split_iv = (ImageView) findViewById(R.id.split_iv);
        crop_ok = (ImageView) findViewById(R.id.crop_ok);

        mCameraPreview.setFocusView(focusView);

        // Registers this activity so the captured picture bytes come back through onCameraStopped.
        mCameraPreview.setOnCameraStatusListener(this);
        mCropImageView.setGuidelines(2);
        initView();
    }

    private void initView() {
        crame_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCameraPreview != null) {
                    mCameraPreview.takePicture();
                }
            }
        });
        iv_shangguang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCameraPreview.openLight(iv_shangguang);
            }
        });
        crop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCropper();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Takes a View only so it can serve as a click handler; the view is ignored, as in
     * closeCropper and xuanzhuan.
     */
    public void close(View view) {

        finish();
    }

    public void closeCropper(View view) {

        showTakePhotoLayout();
    }

    public void xuanzhuan(View view) {

        // Each call turns the image a further 90 degrees, so four calls bring it back to where it
        // started.
        mCropImageView.rotateImage(90);
    }

    //剪切完成
    public void startCropper() {
        try {
            CropperImage cropperImage = mCropImageView.getCroppedImage();
            Log.e(TAG, cropperImage.getX() + "," + cropperImage.getY());
            Log.e(TAG, cropperImage.getWidth() + "," + cropperImage.getHeight());
            // Names are millisecond timestamps. Because saveImage never overwrites, a second crop
            // in the same millisecond would reuse the earlier file.
            String picName = System.currentTimeMillis() + ".jpg";
            // A 360-degree turn leaves the orientation unchanged.
            Bitmap rotate = Utils.rotate(cropperImage.getBitmap(), 360);
            saveImage(CommonUtil.SDCARD_ROOT + "/", picName, rotate, null);
            // The bitmap is recycled only after saveImage has compressed it to disk; the image
            // shown next is loaded from the file, not from this bitmap.
            cropperImage.getBitmap().recycle();
            cropperImage.setBitmap(null);
            File picfile = new File(CommonUtil.SDCARD_ROOT + "/", picName);
            GlideUtils.loadImageNoCache(GlideUtils.getRequestManager(this), picfile, split_iv, R.drawable.iv_default, R.drawable.ic_launcher);
            split_iv.setVisibility(View.VISIBLE);
            mCropImageView.setVisibility(View.GONE);
            xuanzhuan.setVisibility(View.GONE);
            // With a connection, crop_ok is disabled so a second upload cannot start; onSuccess
            // and onFailure enable it again. Without one, it stays enabled so the user can tap
            // again once online.
            if (NetworkUtils.checkNetworkConnection(this)) {
                crop_ok.setEnabled(false);
                uploadPic(picfile);
                corp_hint.setText("正在上传图片...");
                corp_gou.setVisibility(View.GONE);
                uploading.setVisibility(View.VISIBLE);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.roate);
                uploading.startAnimation(rotateAnimation);
            } else {
                crop_ok.setEnabled(true);
                corp_hint.setText(getResources().getString(R.string.network_not));
            }

        } catch (Exception e) {
            // Any failure in cropping, saving or starting the upload is only logged; the views
            // stay in whatever state they had reached.
            Log.e("WXT", "类名===TakePhoteActivity===方法名===startCropper: ===" + e.getMessage());
            e.printStackTrace();
        }
    }

    //上传图
    private void uploadPic(File picFilie) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("identifyingImage", picFilie);

        // Uses the stored school URL when one is saved, else the default. Domain, path and query
        // are then appended with no separator, e.g. base "B", domain "d" and student id "7" give
        // "Bd/upLoadFileForRecognitionFromMobile.action?userId=7&domain=d".
        String ServerUrl = null;
        if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
            ServerUrl = "http://estore.example/webinterface/webcall.action";
        } else {
            ServerUrl = AccentZSharedPreferences.getSchoolUrl(this);
        }
        String domainTemp = AccentZSharedPreferences.getDomain(this);
        ServerUrl = ServerUrl + domainTemp + "/upLoadFileForRecognitionFromMobile.action?userId=" + AccentZSharedPreferences.getStuId(this) +
                "&domain=" + AccentZSharedPreferences.getDomain(this);
        // Posts the image as the identifyingImage body parameter and keeps the request handle in
        // send so it can be cancelled.
        send = utils.send(HttpRequest.HttpMethod.POST, ServerUrl, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("WXT", "类名===TakePhoteActivity===方法名===onSuccess: ===" + responseInfo.result);
                // Any HTTP success stops the spinner and enables crop_ok before the body is
                // parsed, so every branch below leaves the button usable.
                uploading.clearAnimation();
                corp_hint.setText("正在智能识别...");
                crop_ok.setEnabled(true);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    String status = jsonObject.optString("status");
                    // Only the string "1" counts as success. optString returns an empty string for
                    // a missing key, so a reply with no status falls into the failure branch.
                    if ("1".equals(status)) {
                        String content = jsonObject.optString("content");
                        Intent inent = new Intent();
                        inent.putExtra("picContent", content);
                        // The caller receives the recognized text under "picContent" with result
                        // code 10.
                        TakePhoteActivity.this.setResult(10, inent);
                        finish();
                    } else {
                        uploading.setVisibility(View.GONE);
                        corp_gou.setVisibility(View.VISIBLE);
                        corp_hint.setText("图片识别失败，请重试");
                    }

                } catch (JSONException e) {
                    uploading.setVisibility(View.GONE);
                    corp_gou.setVisibility(View.VISIBLE);
                    corp_hint.setText("图片识别失败，请重试");
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Fires repeatedly during the transfer and keeps crop_ok disabled until onSuccess
                // or onFailure.
                corp_hint.setText("正在上传图片...");
                crop_ok.setEnabled(false);
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String s) {

                Log.e("WXT", "类名===TakePhoteActivity===方法名===onFailure: " + e);
                // Enables crop_ok again so the same crop can be uploaded once more.
                crop_ok.setEnabled(true);
                uploading.clearAnimation();
                uploading.setVisibility(View.GONE);
                corp_gou.setVisibility(View.VISIBLE);
                corp_hint.setText(getResources().getString(R.string.network_not_good));
            }
        });
    }


    @Override
    public void onCameraStopped(byte[] data) {
        Log.i("TAG", "==onCameraStopped==");
        // The bytes from the camera are decoded whole and placed in the crop view before the
        // layout switches.
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Resets the flash button's image whenever a picture arrives.
        iv_shangguang.setBackgroundResource(R.drawable.shang_guang_c);
        mCropImageView.setImageBitmap(bmp);
        showCropperLayout();
    }

    //拍摄图片界面
    private void showTakePhotoLayout() {
        Log.e("WXT", "类名===TakePhoteActivity===方法名===showTakePhotoLayout: ===点击了关闭按钮");
        // Stops any upload still running before the views are put back to the camera state.
        if (send != null) {
            send.cancel();
        }
        corp_hint.setText("");
        xuanzhuan.setVisibility(View.VISIBLE);
        corp_gou.setVisibility(View.VISIBLE);
        uploading.clearAnimation();
        uploading.setVisibility(View.GONE);
        mCropImageView.setVisibility(View.VISIBLE);
        split_iv.setVisibility(View.GONE);
        mTakePhotoLayout.setVisibility(View.VISIBLE);
        mCropperLayout.setVisibility(View.GONE);
    }

    //切图界面
    private void showCropperLayout() {
        corp_hint.setVisibility(View.VISIBLE);
        corp_hint.setText("选取文字区域，保证文字从左至右显示");
        crop_ok.setEnabled(true);
        mTakePhotoLayout.setVisibility(View.GONE);
        mCropperLayout.setVisibility(View.VISIBLE);
        // The preview is restarted here, while its layout is hidden, and not in
        // showTakePhotoLayout.
        mCameraPreview.start();
    }

    /**
     * Writes bmp as a JPEG at quality 100, or writes the raw data when bmp is null. The result is
     * path and name joined with no separator, so path must end with "/", as the caller's
     * SDCARD_ROOT + "/" does. It returns that path even when the file already existed and nothing
     * was written, and returns null only on an I/O error.
     */
    private String saveImage(String path, String name, Bitmap bmp, byte[] data) {
        OutputStream os = null;
        try {
            String filename = path + name;
            File destDir = new File(path);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            File destFile = new File(path, name);
            // 文件已存在时不写入，仍返回路径
            if (destFile.createNewFile()) {
                os = new FileOutputStream(destFile);
                if (null != bmp) {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
                } else {
                    os.write(data);
                }
            }
            return filename;

        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            // The stream is opened only when a new file was created; it is closed here in every
            // case, and any error from close is ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (Throwable t) {
                }
            }
        }

        return null;

    }


}
