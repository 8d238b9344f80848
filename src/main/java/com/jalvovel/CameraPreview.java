/*
 * Ties a camera to the SurfaceView's lifetime. surfaceCreated opens the default camera and
 * attaches the holder. surfaceChanged applies JPEG format, auto focus when offered and a 90-degree
 * display rotation, then starts the preview. surfaceDestroyed releases the camera. mTaking allows
 * one capture at a time and blocks tap focus during it; the picture callback clears the flag,
 * stops the preview and hands the bytes to the listener.
 */
package com.jalvovel;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;

import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 相机预览：打开后摄像头显示预览，点屏幕对焦（{@link FocusView} 显示对焦框），
 * takePicture 拍照后停止预览并把 JPEG 数据交给 {@link OnCameraStatusListener}，start 重新预览。
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "CameraPreview";

	/** 拍照结果 */
	public interface OnCameraStatusListener {
		void onCameraStopped(byte[] data);
	}

	private Camera mCamera;
	private FocusView mFocusView;
	private OnCameraStatusListener listener;
	private boolean mLightOn = false;
	/**
	 * True from a takePicture call until its callback runs or the call fails at once. A second
	 * capture or a focus request in that time is ignored.
	 */
	private boolean mTaking = false;

	private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			mTaking = false;
			try {
				camera.stopPreview();
			} catch (Exception e) {
				Log.e(TAG, "stopPreview: " + e);
			}
			if (listener != null) {
				listener.onCameraStopped(data);
			}
		}
	};

	public CameraPreview(Context context) {
		this(context, null);
	}

	public CameraPreview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		getHolder().addCallback(this);
	}

	public void setFocusView(FocusView focusView) {
		mFocusView = focusView;
	}

	public void setOnCameraStatusListener(OnCameraStatusListener listener) {
		this.listener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			mCamera.setPreviewDisplay(holder);
		} catch (Exception e) {
			Log.e(TAG, "open camera: " + e);
			// If setPreviewDisplay fails, the opened camera is released. mCamera then stays null,
			// and surfaceChanged and the public calls do nothing.
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null) {
			return;
		}
		try {
			// The preview is stopped before parameters change, because surfaceChanged can run more
			// than once for the same surface.
			mCamera.stopPreview();
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
			List<String> focusModes = parameters.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			mCamera.setParameters(parameters);
			mCamera.setDisplayOrientation(90);
			mCamera.startPreview();
		} catch (Exception e) {
			Log.e(TAG, "start preview: " + e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
			}
			mCamera.release();
			mCamera = null;
		}
		// The torch flag is reset, so the first openLight after reopening turns the torch on.
		mLightOn = false;
	}

	/** 拍照；结果在 onCameraStopped 里 */
	public void takePicture() {
		if (mCamera == null || mTaking) {
			return;
		}
		mTaking = true;
		try {
			mCamera.takePicture(null, null, pictureCallback);
		} catch (Exception e) {
			mTaking = false;
			Log.e(TAG, "takePicture: " + e);
		}
	}

	/** 重新开始预览 */
	public void start() {
		if (mCamera != null) {
			try {
				mCamera.startPreview();
			} catch (Exception e) {
				Log.e(TAG, "startPreview: " + e);
			}
		}
	}

	/** 开/关闪光灯，按钮图标随之改变 */
	public void openLight(ImageView lightView) {
		if (mCamera == null) {
			return;
		}
		try {
			Camera.Parameters parameters = mCamera.getParameters();
			mLightOn = !mLightOn;
			parameters.setFlashMode(mLightOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(parameters);
		} catch (Exception e) {
			Log.e(TAG, "flash: " + e);
		}
		lightView.setBackgroundResource(mLightOn ? R.drawable.shang_guang_o : R.drawable.shang_guang_c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Focus fires when the finger lifts. Returning true for every action keeps the view
		// receiving the rest of the gesture, including ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			focus(event.getX(), event.getY());
		}
		return true;
	}

	private void focus(float x, float y) {
		if (mCamera == null || mTaking) {
			return;
		}
		if (mFocusView != null) {
			// The frame is drawn before autoFocus starts. Every path (success, failure or a thrown
			// exception) ends it with endFocus, so the frame is always hidden afterwards.
			mFocusView.beginFocus(x, y);
		}
		try {
			mCamera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (mFocusView != null) {
						mFocusView.endFocus(success);
					}
				}
			});
		} catch (Exception e) {
			if (mFocusView != null) {
				mFocusView.endFocus(false);
			}
		}
	}
}
