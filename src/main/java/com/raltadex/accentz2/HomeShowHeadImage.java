/*
 * Lets the user pick a new head picture from the camera or an album, crops it square, previews it
 * and uploads it. The select button opens a small menu dialog whose two entries request a
 * permission, and the base class's permission callbacks then start the camera or the album picker.
 * onActivityResult routes each returned request code onward until the crop result arrives, which
 * is decoded, shown and written to temp.png, with the shared file field remembering that path.
 * Pressing the confirm layout posts that file to the server; on a result of 1 the bitmap is saved
 * again as myimg.png, an updateImg event is posted and the screen closes.
 */
package com.raltadex.accentz2;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.adapter.MyAdapter;
import com.raltadex.accentz2.model.EventBusMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the preview image and both menu entries; onClick tells them apart by
 * view id.
 */
public class HomeShowHeadImage extends RaltadexBaseActivity implements OnClickListener {
	@InjectView(R.id.iv_left_back)
	ImageView ivLeftBack;
	@InjectView(R.id.tv_select_head_image)
	Button iv_select_image_method;
	@InjectView(R.id.iv_show_image)
	CircleImageView iv_show_head_image;
	@InjectView(R.id.tv_srue)
	RelativeLayout tv_srue;

	/**
	 * Request code for the album picker; onActivityResult treats its return as a path to crop.
	 */
	public static final int RESULT_CODE = 101;

	/**
	 * Per-student folder where saveCropPic writes temp.png and myimg.png; the student id is read
	 * once, when the activity is constructed.
	 */
	String personimg = Environment.getExternalStorageDirectory() + "/velranex/" + AccentZSharedPreferences.getStuId(this) + "/";

	private Dialog menuDialog;
	/**
	 * Last cropped bitmap, set by setImageToHeadView and written again as myimg.png only after a
	 * successful upload.
	 */
	private Bitmap mPhoto;

	private HttpUtils httpUtils;
	private String serverUrl;
	private String isUpdateImg;
	private String sex;

	/**
	 * Picture last written by saveCropPic; uploadImg sends it and does not upload while it is null
	 * or absent.
	 */
	File file;
	/**
	 * Created on the first rejected upload and reused afterwards.
	 */
	private AlertDialog mgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_show_image);
		// Runs before any crop can start so that cropTempName is already set.
		initDir();
		ButterKnife.inject(this);
		Bundle data = new Bundle();
		data = getIntent().getExtras();
		// isUpdateImg is used as a file path of the current picture and sex selects the border
		// colour in initView.
		isUpdateImg = data.getString("isUpdateImg");
		sex = data.getString("sex");
		initView();
		// 10 000 ms timeout for the upload connection.
		httpUtils = new HttpUtils(10 * 1000);
	}

	/**
	 * The same name is used for the camera capture at the storage root and for the crop output
	 * under velranex/headimg.
	 */
	public static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	String cropTempName;

	private void initDir() {
		String dir = Environment.getExternalStorageDirectory().getPath() + "/velranex/headimg/";
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}
		cropTempName = dir + IMAGE_FILE_NAME;
	}

	private void initView() {
		iv_show_head_image.setOnClickListener(this);
		ivLeftBack.setOnClickListener(back_left);
		iv_select_image_method.setOnClickListener(select_image_method);
		// Shows the current picture when its path decodes, otherwise the default drawable.
		if (BitmapFactory.decodeFile(isUpdateImg) != null) {
			iv_show_head_image.setImageBitmap(BitmapFactory.decodeFile(isUpdateImg));
		} else {
			iv_show_head_image.setBackgroundResource(R.drawable.my_friend_photo);
		}

		iv_show_head_image.setBorderWidth(4);
		// A null sex or "1" gives the boy border colour; any other value gives the girl colour.
		if (sex == null) {
			iv_show_head_image.setBorderColor(getResources().getColor(R.color.boy_border_color));
		} else {
			if (TextUtils.equals(sex, "1")) {
				iv_show_head_image.setBorderColor(getResources().getColor(R.color.boy_border_color));
			} else {
				iv_show_head_image.setBorderColor(getResources().getColor(R.color.girl_border_color));
			}
		}

		tv_srue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowDialogUtil.showProress(HomeShowHeadImage.this, "头像正在上传中");
				// The progress dialog opened here is closed on every path uploadImg takes.
				uploadImg();
			}
		});
	}

	protected void uploadImg() {

		if (AccentZSharedPreferences.getSchoolUrl(this) == null) {
			serverUrl = "http://estore.example/webinterface/webcall.action";
		} else {
			serverUrl = AccentZSharedPreferences.getSchoolUrl(this);
		}

		// Only a picture already written by saveCropPic is sent; without one the progress dialog
		// is closed and a failure toast shown.
		if (file != null && file.exists()) {
			String dominId = AccentZSharedPreferences.getDomain(this);
			// serverUrl was reassigned just above, so appending the action path here does not
			// accumulate across repeated presses.
			serverUrl = serverUrl + dominId + "/showAppHead.action?";
			RequestParams params = new RequestParams();
			// Sent as a multipart POST carrying the file plus the student id and domain.
			params.addBodyParameter("headImage", file);
			params.addBodyParameter("userId", AccentZSharedPreferences.getStuId(this));
			params.addBodyParameter("domain", AccentZSharedPreferences.getDomain(this));
			httpUtils.send(HttpRequest.HttpMethod.POST, serverUrl, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException e, String msg) {
					ShowDialogUtil.closeProgress();
					Toast.makeText(HomeShowHeadImage.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
					MyLog.i("HomeShowHeadImage", e.getExceptionCode() + "=====" + msg);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					MyLog.i("HomeShowHeadImage", "====upload_error=====" + responseInfo.result);
					ShowDialogUtil.closeProgress();
					JSONObject jsonObject;
					try {
						// The body goes through CommonUtil.getRealJson before parsing; a missing
						// "result" key or malformed JSON lands in the catch and shows the failure
						// toast.
						jsonObject = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
						int result = jsonObject.getInt("result");
						String passState = jsonObject.optString("passState");
						// Result 1 means accepted: the crop is kept as myimg.png, listeners get an
						// updateImg event and the screen closes.
						if (result == 1) {
							if (mPhoto != null) {
								saveCropPic(mPhoto, false);
							}

							EventBus.getDefault().post(new EventBusMode("updateImg"));
							finish();
						} else {
							// For other results, passState "1" gives a plain failure toast; any
							// other passState, including an absent one for which optString gives
							// "", shows the dialog asking for another picture.
							if ("1".equals(passState)) {
								Toast.makeText(HomeShowHeadImage.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
							} else {
								if (mgDialog == null)
									mgDialog = new AlertDialog.Builder(HomeShowHeadImage.this).setMessage("阿里云认为这个图片有点敏感，请换一张图片上传").setPositiveButton("确定", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									}).create();

								// Shown only when not already visible, so a second rejection while
								// it is open adds nothing.
								if (!mgDialog.isShowing()) {
									mgDialog.show();
									Commutil.setDialogButtonCenter(mgDialog);
								}
							}
						}
					} catch (JSONException e) {
						Toast.makeText(HomeShowHeadImage.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		} else {
			ShowDialogUtil.closeProgress();
			Toast.makeText(HomeShowHeadImage.this, "保存失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	OnClickListener back_left = new OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	OnClickListener select_image_method = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mShowImage();

		}
	};

	/**
	 * Builds a new menu dialog on every press, wrap-sized and anchored at the top right, offset
	 * down by the dp_50 dimension; its two entries call back into onClick.
	 */
	private void mShowImage() {
		menuDialog = new Dialog(this, R.style.dialog);
		menuDialog.setContentView(R.layout.activity_dialog_upload_photo);
		menuDialog.findViewById(R.id.re_photograph).setOnClickListener(this);
		menuDialog.findViewById(R.id.re_album).setOnClickListener(this);
		Window dialogWindow = menuDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.y = getResources().getDimensionPixelSize(R.dimen.dp_50);
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.width = LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		menuDialog.onWindowAttributesChanged(lp);
		menuDialog.setCancelable(true);
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	@Override
	public void onClick(View v) {
		// Any click first closes the menu if one was ever opened; the preview image also reaches
		// here but matches no case, so for it only this dismissal happens.
		if (menuDialog != null) {
			try {
				menuDialog.dismiss();
			} catch (Exception e) {

			}
		}

		switch (v.getId()) {
		case R.id.re_album:
			try {
				menuDialog.dismiss();
			} catch (Exception e) {

			}
			// Album access asks for write-storage permission under code 0x121; the outcome arrives
			// in onRequestPermissionSuccess or onRequestPermissionFailure with the same code.
			requestPermission(this, permission.WRITE_EXTERNAL_STORAGE, 0x121);
			break;
		case R.id.re_photograph:
			try {
				menuDialog.dismiss();
			} catch (Exception e) {

			}

			// Camera access uses code 0x100, matched by the same two callbacks.
			requestPermission(this, permission.CAMERA, 0x100);
			break;

		}
	}

	/**
	 * Asks the camera to write temp_head_image.jpg at the storage root when storage is present,
	 * the path onActivityResult reads back; a failure to start is reported as a camera permission
	 * problem.
	 */
	private void mPhotograph() {
		try {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if (Utils.isExitsSdcard()) {
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
Commutil.getUriFromFile(this, new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME).getAbsolutePath()));
			}

			startActivityForResult(intentFromCapture, CODE_CAMERA_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
			toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
		}

	}

	/**
	 * Codes match the ones passed to requestPermission in onClick; any other code is ignored here.
	 */
	@Override
	public void onRequestPermissionSuccess(int requestCode) {
		super.onRequestPermissionSuccess(requestCode);
		switch (requestCode) {
		case 0x100:
			mPhotograph();
			break;
		case 0x121:
			Intent intent = new Intent();
			intent.setClass(this, SelectAlbumImageActivity.class);
			startActivityForResult(intent, RESULT_CODE);
			break;
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestCode) {
		super.onRequestPermissionFailure(requestCode);
		switch (requestCode) {
		case 0x100:
			toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
			break;
		case 0x121:
			toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_read_external_storage));
			break;
		}
	}


	/**
	 * Request codes for the camera capture and for the crop step; every crop, whatever its source,
	 * returns under CODE_RESULT_REQUEST.
	 */
	public static final int CODE_CAMERA_REQUEST = 0xa1;
	public static final int CODE_RESULT_REQUEST = 0xa2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result is ignored entirely, including the call to super.
		if (resultCode != RESULT_CANCELED) {
			if (CODE_CAMERA_REQUEST == requestCode) {
				if (Utils.isExitsSdcard()) {
					Uri uri = Commutil.getUriFromFile(this, new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME).getAbsolutePath());
					// Feeds the captured photo into the square crop.
					cropImage(uri, 480, 480, CODE_RESULT_REQUEST);
				} else {
					Toast.makeText(getApplication(), "没有SDCard!", Toast.LENGTH_LONG).show();
				}

			} else if (CODE_RESULT_REQUEST == requestCode) {
				// Only a returned crop reveals the confirm layout, so uploading is offered after a
				// crop came back.
				if (data != null) {
					tv_srue.setVisibility(View.VISIBLE);
					setImageToHeadView(data);
				}
			} else if (RESULT_CODE == requestCode) {
				// strip the surrounding brackets from the selection list's string form
				String imgurl = MyAdapter.mSelectedImage.toString().replaceAll("\\[([^\\]]*)\\]", "$1");
				// For a single selection, a string like "[/sdcard/DCIM/a.jpg]" becomes
				// "/sdcard/DCIM/a.jpg", which is turned into a Uri and sent to the same square
				// crop as camera photos.
				cropRawPhoto(Commutil.getUriFromFile(this, imgurl));
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Asks a crop activity for a 1:1, 180×180 JPEG written to cropTempName instead of returned in
	 * the intent, granting it read and write access to the URIs.
	 */
	private void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropTempName)));

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		startActivityForResult(intent, requestCode);
	}


	/**
	 * Same crop request as cropImage but always under CODE_RESULT_REQUEST; a failure to start it,
	 * such as no activity handling the crop action, is swallowed and nothing further happens.
	 */
	public void cropRawPhoto(Uri uri) {
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 180);
			intent.putExtra("outputY", 180);
			intent.putExtra("outputFormat", "JPEG");
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropTempName)));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, CODE_RESULT_REQUEST);
		} catch (Exception e) {

		}

	}

	/**
	 * Reads the crop back from cropTempName, not from data, because the crop was asked to write a
	 * file; on success it previews the bitmap and stores it as temp.png for uploading.
	 */
	private void setImageToHeadView(Intent data) {
		mPhoto = getSmallBitmap(cropTempName, this);
		if (mPhoto != null) {
			iv_show_head_image.setImageBitmap(mPhoto);
			saveCropPic(mPhoto, true);
		}
	}

	
	/**
	 * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
	 * size that keeps each side near or below 800 pixels.
	 */
	public Bitmap getSmallBitmap(String pathName, Context context) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;
		int heightSampleSize = 0, widthSampleSize = 0;
		// Integer division: a 2000×1200 image gives 1200/800 = 1 and 2000/800 = 2, so inSampleSize
		// is 2 and about 1000×600 is decoded; up to 1599 pixels on both sides keeps size 1. An
		// undecodable file reports -1 bounds, giving 1, and the second decode returns null, which
		// setImageToHeadView checks.
		heightSampleSize = Math.max(1, imageHeight/800);
		widthSampleSize = Math.max(1, imageWidth/800); 
		options.inSampleSize = Math.max(heightSampleSize, widthSampleSize);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);


	}

	/**
	 * isTemp picks temp.png for a fresh crop and myimg.png once the upload succeeded; either way
	 * the file field is repointed to the chosen path before writing.
	 */
	private void saveCropPic(Bitmap bmp, boolean isTemp) {
		File dir = new File(personimg);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (isTemp) {
			file = new File(dir, "temp.png");
		} else {
			file = new File(dir, "myimg.png");
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		FileOutputStream fos = null;

		// The whole bitmap is encoded as PNG into memory before the file is opened; PNG is
		// lossless, so the quality value of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		try {
			fos = new FileOutputStream(file);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
