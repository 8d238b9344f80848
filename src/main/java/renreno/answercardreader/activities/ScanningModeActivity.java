/*
 * Gets a card image into one fixed file, card.jpg under external storage, then reads it natively.
 * The image comes either from the camera, once camera permission is granted, or from a gallery
 * pick that is copied into the file. readCard first decodes a downsampled bitmap to show the
 * reader's located-card preview. It then reads the file with a fresh AnswerCardReader that knows
 * every CARD_VERSIONS layout. Success returns the number and answers to the caller and finishes;
 * failure leaves a tip so the user can try again.
 */
package renreno.answercardreader.activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import renreno.answercardreader.natives.Answer;
import renreno.answercardreader.natives.AnswerCardReader;
import renreno.answercardreader.natives.VersionInformation;

/**
 * 答题卡扫描: takes a photo of the answer card (or picks one), reads the filled-in student number
 * and answers with AnswerCardReader and hands them back to the caller (requestCode "code"), which
 * forwards them to ScanResultActivity. Result extras: "answer" (Answer), "stuNum" (the number
 * string) and "allValue" (one answer string per card item, "-" when left empty).
 */
public class ScanningModeActivity extends AccentZBaseActivity implements View.OnClickListener {

	/**
	 * These codes serve both the permission request and the activity results.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUM = 2;
	/** 读图时按短边缩放到的尺寸 */
	private static final int MAX_SIZE = 1200;

	/** 支持的答题卡版式: 版本号, 准考证号位数, 答题行数, 答题列数, 选项数 */
	private static final int[][] CARD_VERSIONS = {
			{1, 10, 10, 2, 4},
			{2, 10, 15, 2, 4},
			{3, 10, 15, 4, 4},
	};

	private ImageView preview;
	private TextView tip;
	/**
	 * The single working file shared by camera capture, album copy and readCard; every new image
	 * overwrites it.
	 */
	private File cardFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scanning_mode);
		findViewById(R.id.back_imgView).setOnClickListener(backListener_);
		((TextView) findViewById(R.id.title_textView)).setText(getString(R.string.scan_card_title));
		preview = (ImageView) findViewById(R.id.scan_preview_iv);
		tip = (TextView) findViewById(R.id.scan_tip_tv);
		Button camera = (Button) findViewById(R.id.scan_camera_btn);
		Button album = (Button) findViewById(R.id.scan_album_btn);
		camera.setOnClickListener(this);
		album.setOnClickListener(this);
		// The folder must exist before the copy, or the camera through the FileProvider URI, can
		// write a file in it.
		File dir = new File(Environment.getExternalStorageDirectory().toString() + "/raltadex/accentz/AnswerCardReader/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		cardFile = new File(dir, "card.jpg");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.scan_camera_btn:
				// 拍照需要相机权限, 授权后在 onRequestPermissionSuccess 中开始拍照
				requestPermission(this, Manifest.permission.CAMERA, REQUEST_CAMERA);
				break;
			case R.id.scan_album_btn:
				Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				pick.setType("image/*");
				startActivityForResult(pick, REQUEST_ALBUM);
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestPermissionSuccess(int requestCode) {
		super.onRequestPermissionSuccess(requestCode);
		if (requestCode == REQUEST_CAMERA) {
			// The old image is removed first, so readCard's exists() check fails if the camera
			// returns without saving a new photo.
			if (cardFile.exists()) {
				cardFile.delete();
			}
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The authority must equal the package name plus ".provider" as declared for the
			// FileProvider, and the folder must be one of its configured paths; otherwise
			// getUriForFile throws.
			Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", cardFile);
			capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// The write grant lets the camera app write to the content URI.
			capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(capture, REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestCode) {
		super.onRequestPermissionFailure(requestCode);
		if (requestCode == REQUEST_CAMERA) {
			toSettingPermissionDialog(getString(R.string.scan_card_camera_denied));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker does nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// A picked image is first copied over card.jpg, so both sources are read from the same
		// file.
		if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
			copyToCardFile(data.getData());
		}
		if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM) {
			readCard();
		}
	}

	private void copyToCardFile(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(cardFile);
			Commutil.copyStream(in, out);
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// After a failed copy the partial file is deleted, so readCard reports failure instead
			// of reading it.
			cardFile.delete();
		}
	}

	private AnswerCardReader newReader() throws Exception {
		AnswerCardReader reader = new AnswerCardReader();
		// Each call returns a new reader with all three CARD_VERSIONS rows registered in order;
		// readCard uses one for the preview and a separate one for reading.
		for (int[] v : CARD_VERSIONS) {
			reader.addVersionInformation(new VersionInformation(v[0], v[1], v[2], v[3], v[4]));
		}
		return reader;
	}

	/** 识别答题卡, 识别成功后返回结果 */
	private void readCard() {
		if (!cardFile.exists()) {
			tip.setText(getString(R.string.scan_card_fail));
			return;
		}
		try {
			// the located card, as the reader sees it
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(cardFile.getAbsolutePath(), opts);
			opts.inSampleSize = 1;
			// The sample size doubles while the short side would still be at least MAX_SIZE after
			// halving, so large photos keep a decoded short side of at least 1200. Example: for
			// 3000 by 4000, 3000 / 2 = 1500 passes and 3000 / 4 = 750 stops, so the sample size is
			// 2 and the bitmap is 1500 by 2000.
			while (Math.min(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= MAX_SIZE) {
				opts.inSampleSize *= 2;
			}
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(cardFile.getAbsolutePath(), opts);
			if (bmp != null) {
				int w = bmp.getWidth(), h = bmp.getHeight();
				// Holds w * h ints: a 1500 by 2000 bitmap needs 3,000,000 ints, about 12 MB.
				int[] colors = new int[w * h];
				bmp.getPixels(colors, 0, w, 0, 0, w, h);
				// The preview keeps the aspect ratio and is at most 480 wide: 1500 by 2000 gives
				// 480 by 640.
				int dw = Math.min(w, 480), dh = h * dw / w;
				Bitmap location = newReader().getLocationBitmap(8, w, h, toBytes(colors), 32, dw, dh);
				// A missing preview is not an error; reading still goes on.
				if (location != null) {
					preview.setImageBitmap(location);
				}
			}
			AnswerCardReader reader = newReader();
			// The reader decodes the file itself with MAX_SIZE, apart from the preview bitmap
			// above.
			Answer answer = reader.readImageFile(cardFile.getAbsolutePath(), MAX_SIZE);
			// The user stays on this screen to retake the photo or pick another image.
			if (answer == null || !reader.canRead()) {
				tip.setText(getString(R.string.scan_card_fail));
				ToastUtils.show(this, getString(R.string.scan_card_fail));
				return;
			}
			// Copied into an ArrayList so it can go into the intent as the "allValue" extra, which
			// ScanResultActivity reads with getStringArrayListExtra.
			ArrayList<String> allValue = new ArrayList<String>(answer.getAnswerListString());
			String stuNum = answer.getNumberString();
			tip.setText(getString(R.string.scan_card_ok, stuNum));
			Intent result = new Intent();
			result.putExtra("answer", answer);
			result.putExtra("stuNum", stuNum);
			result.putExtra("allValue", allValue);
			// The caller gets this with its own request code; ScanResultActivity's rescan uses 99.
			setResult(RESULT_OK, result);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			tip.setText(getString(R.string.scan_card_fail));
		}
	}

	/** 8位灰度数据 (getLocationBitmap 的 8 bpp 输入) */
	private static byte[] toBytes(int[] colors) {
		byte[] grey = new byte[colors.length];
		for (int i = 0; i < colors.length; i++) {
			int c = colors[i];
			// Applies the standard luma weights 0.299, 0.587 and 0.114, scaled by 1000, to the RGB
			// bytes and ignores alpha. White gives 255 * 1000 / 1000 = 255, stored as byte -1, and
			// a pure red pixel gives 76.
			grey[i] = (byte) ((((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000);
		}
		return grey;
	}
}
