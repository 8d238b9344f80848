/*
 * Uploads a recorded answer file to a server as a multipart POST, drives the upload dialog's views
 * from the xUtils request callbacks, and writes scores to the local database. Every sendms and
 * upload overload builds the same query string, cancels whatever request the static uploadHandler
 * still holds, and stores the new handler there, so only the latest upload stays live and cancel()
 * can stop it. The callbacks move the views through a start state, then progress, then success or
 * failure. A response counts as success only when the JSON returned by CommonUtil.getRealJson has
 * status 0. Results go to the single static listener set through setOnUpLoadSuccessListener; the
 * sendms overloads and the first upload overload call it without a null check, so it has to be set
 * before they run.
 */
package com.raltadex.test.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SendPostMessage {
	/**
	 * Process-wide values shared by every caller; -1 and the empty string are their starting
	 * values until something assigns them.
	 */
	public static int sWavId = -1;
	public static String sSaveTime = "";
	/**
	 * Read by saveDataToDatabase; while it is still the empty string, the lesson name is stored in
	 * its place.
	 */
	public static String filePath = ""; // 保存到数据库

	/**
	 * Text-only variant that reports progress in tv and roundCornerProgressBar. isExercises
	 * chooses the success text and buttons: 0 shows viewNow and greys btn, 1 to 3 set btn to the
	 * confirm label, and any other value leaves the texts unchanged but still reports success.
	 */
	public static void sendms(File file, String domain, String filename, final String size, String host, final TextView tv, final Button btn,
							  final RoundCornerProgressBar roundCornerProgressBar, final Button agin, final Button viewNow, final int isExercises, int clientVersionCode, String scoreId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		// Values are concatenated verbatim, and token is always 1. Example: domain "d", filename
		// "a.wav", size "2048", version 7, scoreId "9" gives
		// "?domain=d&token=1&filename=a.wav&fileSize=2048&clientVersion=7&scoreId=9".
		String url = "?domain=" + domain + "&token=1&filename=" + filename + "&fileSize=" + size + "&clientVersion=" + clientVersionCode + "&scoreId=" + scoreId;
		MyLog.e("WXT", "类名===SendPostMessage===方法名===sendms: 链接" + host + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1 * 5000);// 设置缓存时间,5秒内读取本地缓存
		// RETRY_COUNT is 0, so a single failed attempt goes straight to onFailure.
		httpUtils.configRequestRetryCount(SendPostMessage.RETRY_COUNT);//0次重试
		// The earlier request is cancelled before its handler reference is overwritten, because
		// after the overwrite cancel() could no longer reach it.
		if (uploadHandler != null) uploadHandler.cancel();
		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, host + url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				tv.setText("正在准备上传...");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				MyLog.e("GAX", "total=" + total + "; current=" + current + "; isUploading=" + isUploading);
				// Max and progress are raw byte counts here, so the bar fills in proportion to
				// bytes sent; the int casts assume sizes below Integer.MAX_VALUE.
				roundCornerProgressBar.setMax((int)total);
				if(current < total){
					// The cast applies only to 100*current, then long division by total truncates:
					// current 500 and total 2000 give 50000/2000 = 25, shown as 25%.
					tv.setText("正在上传..." + (int) (100 * current) / total + "%");
					roundCornerProgressBar.setProgress((int) current );
				}else{
					roundCornerProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.i("成功", "成功");
				System.out.println("测试功能听写上传成功的返回值:" + responseInfo.result);
				try {
					// optInt returns 0 when "status" is absent, so a JSON body without that field
					// takes the success branch.
					JSONObject json = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
					int status = json.optInt("status");
					if (status == 0) {
						if (isExercises == 0) {
							tv.setText("上传成功，请到我的成绩页面查看成绩");
							btn.setText("稍后查看");
							btn.setTextColor(Color.parseColor("#666666"));
							viewNow.setVisibility(View.VISIBLE);
						} else if (isExercises == 1) {
							tv.setText("上传成功");
							btn.setText("确定");
						} else if (isExercises == 2) {
							tv.setText("上传成功，预计半小时到一小时后显示成绩");
							btn.setText("确定");
						} else if (isExercises == 3) {
							tv.setText("上传成功，请耐心等待老师批阅试卷后查看成绩");
							btn.setText("确定");
						}
						// The listener receives the processed JSON string, which getRealJson
						// computes a second time here.
						mOnUpLoadListener.isUpLoadSuccess(true, CommonUtil.getRealJson(responseInfo.result));
					} else {
						// A nonzero status leads to the same view state as a network failure.
						showFailureView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A body that cannot be parsed as JSON is also treated as a failure.
					showFailureView();
				}
			};

			@Override
			public void onFailure(HttpException error, String msg) {
				showFailureView();
			}

			// Shared failure state for a bad status, a parse error and a network error: hides the
			// bar, shows agin, relabels btn, and reports false with an empty string. isExercises 0
			// gets the longer hint that also points to the score page.
			public void showFailureView() {
				MyLog.i("失败", "失败");
				roundCornerProgressBar.setVisibility(View.GONE);
				if (isExercises == 0) {
					tv.setText("网络异常，请检查网络后重新上传，或者到我的成绩完成上传。");
				} else {
					tv.setText("网络异常，请检查网络后重新上传。");
				}
				tv.setVisibility(View.VISIBLE);
				btn.setText("稍后上传");
				agin.setVisibility(View.VISIBLE);
				mOnUpLoadListener.isUpLoadSuccess(false, "");
			}
		});
	}


	/**
	 * Animated variant: the request and texts match the other sendms, plus frame animations on
	 * ivWaveHead and ivBg for the uploading, success and failure states.
	 */
	public static void sendms(File file, String domain, String filename, final String size, String host, final TextView tv, final Button btn,
							  final RoundCornerProgressBar roundCornerProgressBar, final Button agin, final Button viewNow, final ImageView ivBg, final ImageView ivWaveHead, final int isExercises, int clientVersionCode, String scoreId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		String url = "?domain=" + domain + "&token=1&filename=" + filename + "&fileSize=" + size + "&clientVersion=" + clientVersionCode + "&scoreId=" + scoreId;
		MyLog.e("WXT", "类名===SendPostMessage===方法名===sendms: 链接" + host + url);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1 * 5000);// 设置缓存时间,5秒内读取本地缓存
		httpUtils.configRequestRetryCount(SendPostMessage.RETRY_COUNT);//0次重试
		if (uploadHandler != null) uploadHandler.cancel();
		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, host + url, params, new RequestCallBack<String>() {
			// These fields belong to the callback instance, so onStart, onSuccess and
			// showFailureView can stop whichever animation is running before they swap the image.
			AnimationDrawable headAnimation;
			AnimationDrawable bgAnimation;
			@Override
			public void onStart() {
				tv.setText("正在准备上传...");
				roundCornerProgressBar.setVisibility(View.VISIBLE);
				// Stop any earlier animation before setImageResource replaces its drawable.
				if(headAnimation != null) {
					headAnimation.stop();
				}
				if(bgAnimation != null) {
					bgAnimation.stop();
				}
				ivWaveHead.setImageResource(R.drawable.anim_test_uploading_head);
				// The cast requires these resources to be animation-list drawables; any other
				// drawable type would throw ClassCastException.
				headAnimation = (AnimationDrawable) ivWaveHead.getDrawable();
				headAnimation.start();
				ivBg.setImageResource(R.drawable.anim_test_uploading_bg);
				bgAnimation = (AnimationDrawable) ivBg.getDrawable();
				bgAnimation.start();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				MyLog.e("GAX", "total=" + total + "; current=" + current + "; isUploading=" + isUploading);
				roundCornerProgressBar.setMax((int)total);
				if(current < total){
					tv.setText("正在上传..." + (int) (100 * current) / total + "%");
					roundCornerProgressBar.setProgress((int) current );
				}else{
					roundCornerProgressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.i("成功", "成功");
				System.out.println("测试功能听写上传成功的返回值:" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
					int status = json.optInt("status");
					if (status == 0) {
						// headAnimation is assigned in onStart, so this step depends on onStart
						// having run before onSuccess.
						headAnimation.stop();
						ivWaveHead.setImageResource(R.drawable.anim_test_upload_success_head);
						headAnimation = (AnimationDrawable) ivWaveHead.getDrawable();
						headAnimation.start();
						if (isExercises == 0) {
							tv.setText("上传成功，请到我的成绩页面查看成绩");
							btn.setText("稍后查看");
							btn.setTextColor(Color.parseColor("#666666"));
							viewNow.setVisibility(View.VISIBLE);
						} else if (isExercises == 1) {
							tv.setText("上传成功");
							btn.setText("确定");
						} else if (isExercises == 2) {
							tv.setText("上传成功，预计半小时到一小时后显示成绩");
							btn.setText("确定");
						} else if (isExercises == 3) {
							tv.setText("上传成功，请耐心等待老师批阅试卷后查看成绩");
							btn.setText("确定");
						}
						// Unlike the plain variant, this one hides the bar explicitly on success.
						roundCornerProgressBar.setVisibility(View.GONE);
						mOnUpLoadListener.isUpLoadSuccess(true, CommonUtil.getRealJson(responseInfo.result));
					} else {
						showFailureView();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showFailureView();
				}
			};

			@Override
			public void onFailure(HttpException error, String msg) {
				showFailureView();
			}

			// Failure swaps only the head image to its fail animation; the background animation
			// started in onStart keeps running.
			public void showFailureView() {
				if(headAnimation != null) {
					headAnimation.stop();
				}
				ivWaveHead.setImageResource(R.drawable.anim_test_upload_fail_head);
				headAnimation = (AnimationDrawable) ivWaveHead.getDrawable();
				headAnimation.start();
				MyLog.i("失败", "失败");
				roundCornerProgressBar.setVisibility(View.GONE);
				if (isExercises == 0) {
					tv.setText("网络异常，请检查网络后重新上传，或者到我的成绩完成上传。");
				} else {
					tv.setText("网络异常，请检查网络后重新上传。");
				}
				tv.setVisibility(View.VISIBLE);
				btn.setText("稍后上传");
				agin.setVisibility(View.VISIBLE);
				mOnUpLoadListener.isUpLoadSuccess(false, "");
			}
		});
	}

	/**
	 * Upload for a layout with separate confirm, re-upload and cancel-area views; progress here is
	 * a percentage from 0 to 100. path is the base URL that the query string is appended to, and
	 * uploadFilePath names the file that is sent.
	 */
	public static void upload(String path, String uploadFilePath, String domain, String fileName, String length,
							  final RoundCornerProgressBar pro, final TextView tvUploadHint, final LinearLayout llyCancel,
							  final Button btnConfirm, final Button btnReUpload,
							  final TextView tvLIne, final boolean isMock, final String successHint, int clientVersionCode, String scoreId) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("file",new File(uploadFilePath));
		String url = "?domain=" + domain + "&token=1&filename=" + fileName + "&fileSize=" + length + "&clientVersion=" + clientVersionCode + "&scoreId=" + scoreId;
		MyLog.e("WXT", "类名===SendPostMessage===方法名===upload: ==链接==" + path + url);
		// Views enter the uploading state right away, before the request begins, and onStart sets
		// them again.
		tvUploadHint.setText("上传中...");
		pro.setVisibility(View.VISIBLE);
		llyCancel.setVisibility(View.VISIBLE);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configRequestRetryCount(SendPostMessage.RETRY_COUNT);//0次重试
		// Cache expiry is 10 seconds here, against 5 in sendms.
		httpUtils.configCurrentHttpCacheExpiry(1 * 10000);
		if (uploadHandler != null) {
			MyLog.e("WXT", "类名===SendPostMessage===方法名===upload: cancel掉上一个请求161");
			uploadHandler.cancel();
		}
		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, path + url, params, new RequestCallBack<String>() {

			@Override
			public void onCancelled() {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onCancelled: 请求被cancle掉了168");
				super.onCancelled();
			}

			@Override
			public void onStart() {
				tvUploadHint.setText("上传中...");
				pro.setVisibility(View.VISIBLE);
				llyCancel.setVisibility(View.VISIBLE);
				btnConfirm.setVisibility(View.GONE);
				tvLIne.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				// The float division avoids integer truncation: 500 of 2000 gives 0.25*100 = 25.
				// With total 0 the result is NaN or infinity, which the int cast turns into 0 or
				// Integer.MAX_VALUE.
				int rate = (int) (((float) current / total) * 100);
				pro.setProgress(rate);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("测试功能听说上传成功的返回值:" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
					int status = json.optInt("status");
					if (status == 0) {
						// A null or empty successHint falls back to a default text: when isMock is
						// true it tells the user to wait for the teacher to mark the paper,
						// otherwise it gives a half-hour to one-hour wait.
						tvUploadHint.setText(TextUtils.isEmpty(successHint) ? (isMock ? "上传成功，请耐心等待老师批阅试卷后查看成绩" :
								"上传成功，预计半小时到一小时后显示成绩") : successHint);
						btnConfirm.setVisibility(View.VISIBLE);
						llyCancel.setVisibility(View.GONE);
						pro.setVisibility(View.GONE);
						tvLIne.setVisibility(View.VISIBLE);
						MyLog.i("upload", "succeed");
						mOnUpLoadListener.isUpLoadSuccess(true, CommonUtil.getRealJson(responseInfo.result));
					} else {
						// A nonzero status shows server-error text but the same layout as a
						// network failure: re-upload visible, confirm hidden, cancel area kept.
						tvUploadHint.setText("服务器异常，请尝试重新上传或稍后上传。");
						tvUploadHint.setVisibility(View.VISIBLE);
						btnReUpload.setVisibility(View.VISIBLE);
						pro.setVisibility(View.GONE);
						btnConfirm.setVisibility(View.GONE);
						llyCancel.setVisibility(View.VISIBLE);
						tvLIne.setVisibility(View.VISIBLE);
						mOnUpLoadListener.isUpLoadSuccess(false, "");
					}
				} catch (JSONException e) {
					// A parse failure repeats the bad-status branch exactly.
					e.printStackTrace();
					tvUploadHint.setText("服务器异常，请尝试重新上传或稍后上传。");
					tvUploadHint.setVisibility(View.VISIBLE);
					btnReUpload.setVisibility(View.VISIBLE);
					pro.setVisibility(View.GONE);
					btnConfirm.setVisibility(View.GONE);
					llyCancel.setVisibility(View.VISIBLE);
					tvLIne.setVisibility(View.VISIBLE);
					mOnUpLoadListener.isUpLoadSuccess(false, "");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Logs the library message and msg before the views switch to the network-error
				// state.
				System.out.println("测试功能听说上传失败的返回值:" + error.getMessage() + "======" + msg);
				tvUploadHint.setText("网络异常，请检查网络后重新上传。");
				tvUploadHint.setVisibility(View.VISIBLE);
				btnReUpload.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.GONE);
				llyCancel.setVisibility(View.VISIBLE);
				tvLIne.setVisibility(View.VISIBLE);
				MyLog.e("upload", error.getMessage() + ": " + msg);
				mOnUpLoadListener.isUpLoadSuccess(false, "");
			}
		});
	}

	/**
	 * 比赛上传
	 * @param path 上传路径
	 * @param uploadFilePath 文件路径
	 * @param domain 域名
	 * @param fileName 文件名
	 * @param length 文件长度
	 * @param pro 进度条
	 * @param tvUploadHint 提示文字
	 * @param llyCancel 两个按钮的父类布局(隐藏显示用)
	 * @param btnConfirm 确定按钮
	 * @param btnReUpload "重新上传"按钮
	 * @param tvLIne 分割线
	 * @param isMatch 是否是比赛
	 */
	public static void upload(String path, String uploadFilePath, String domain, String fileName, String length,
							  final RoundCornerProgressBar pro, final TextView tvUploadHint, final LinearLayout llyCancel,
							  final Button btnConfirm, final Button btnReUpload,
							  final TextView tvLIne, final boolean isMock, final String successHint, final boolean isMatch, int clientVersionCode, String scoreId) {
		// Adds isMatch to the previous upload. For matches, the cancel area is hidden while
		// sending, failures show a fixed match-specific text with btnAfter in place of btnCancel,
		// and failures are not reported to the listener.
		RequestParams params = new RequestParams();
		params.addBodyParameter("file",new File(uploadFilePath));
		String url = "?domain=" + domain + "&token=1&filename=" + fileName + "&fileSize=" + length + "&clientVersion=" + clientVersionCode + "&scoreId=" + scoreId;
		MyLog.e("WXT", "类名===SendPostMessage===方法名===upload: 链接==" + path + url);
		tvUploadHint.setText("上传中...");
		pro.setVisibility(View.VISIBLE);
		llyCancel.setVisibility(View.VISIBLE);
		btnReUpload.setVisibility(View.GONE);
		// Both buttons are found inside llyCancel by id, so the layout passed in must contain
		// btn_test_uploadAfter and btn_test_cancel; findViewById returns null otherwise.
		final Button btnAfter = (Button)llyCancel.findViewById(R.id.btn_test_uploadAfter);
		final Button btnCancel = (Button)llyCancel.findViewById(R.id.btn_test_cancel);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configRequestRetryCount(SendPostMessage.RETRY_COUNT);//0次重试
		httpUtils.configCurrentHttpCacheExpiry(1 * 10000);
		// The label is reset because an earlier failure in this dialog relabels this button to the
		// upload-later text.
		btnCancel.setText("取消");
		if (uploadHandler != null) {
			MyLog.e("WXT", "类名===SendPostMessage===方法名===upload: cancle掉了上一个请求");
			uploadHandler.cancel();
		}

		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, path + url, params, new RequestCallBack<String>() {

			@Override
			public void onCancelled() {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onCancelled: 请求被cancle掉271");
				super.onCancelled();
			}

			@Override
			public void onStart() {
				tvUploadHint.setText("上传中...");
				pro.setVisibility(View.VISIBLE);
				btnConfirm.setVisibility(View.GONE);
				tvLIne.setVisibility(View.VISIBLE);
				// For matches the cancel area and its buttons stay hidden until a failure shows
				// them again.
				if (isMatch) {
					llyCancel.setVisibility(View.GONE);
				} else {
					llyCancel.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				int rate = (int) (((float) current / total) * 100);
				pro.setProgress(rate);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onSuccess: 成功返回值=" + responseInfo.result);

				try {
					JSONObject json = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
					int status = json.optInt("status");

					if (status == 0) {
						tvUploadHint.setText(TextUtils.isEmpty(successHint) ? (isMock ? "上传成功，请耐心等待老师批阅试卷后查看成绩" :
								"上传成功，预计半小时到一小时后显示成绩") : successHint);
						btnConfirm.setVisibility(View.VISIBLE);
						llyCancel.setVisibility(View.GONE);
						pro.setVisibility(View.GONE);
						tvLIne.setVisibility(View.VISIBLE);
						MyLog.i("upload", "succeed");
						// This overload tolerates a missing listener.
						if (mOnUpLoadListener != null) {
							mOnUpLoadListener.isUpLoadSuccess(true, CommonUtil.getRealJson(responseInfo.result));
						}
					} else {
						onFail("服务器异常，请尝试重新上传或稍后上传。", btnAfter, btnCancel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFail("服务器异常，请尝试重新上传或稍后上传。", btnAfter, btnCancel);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onFailure: 测试功能听说上传失败的返回值:" + error.getMessage() + "======" + msg);
				onFail("网络异常，请检查网络后重新上传,或者到我的成绩完成上传", btnAfter, btnCancel);
			}

			// Picks the failure text and buttons: a match always gets the fixed match text and
			// btnAfter, whatever hint was passed; otherwise the given hint is shown and btnCancel
			// is relabeled to the upload-later text.
			private void onFail(String hint, Button btnAfter, Button btnCancel) {
				String content;
				if (isMatch) {
					content = "上传失败，请检查网络重新上传或者到参赛情况处完成上传";
				} else {
					content = hint;
				}
				tvUploadHint.setText(content);
				tvUploadHint.setVisibility(View.VISIBLE);
				btnReUpload.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.GONE);
				llyCancel.setVisibility(View.VISIBLE);
				if (isMatch) {
					btnAfter.setVisibility(View.VISIBLE);
					btnCancel.setVisibility(View.GONE);
				} else {
					btnAfter.setVisibility(View.GONE);
					btnCancel.setVisibility(View.VISIBLE);
					btnCancel.setText("稍后上传");
				}
				tvLIne.setVisibility(View.VISIBLE);

				// Only non-match failures notify the listener, always with false and an empty
				// string.
				if (!isMatch) {
					if (mOnUpLoadListener != null) {
						mOnUpLoadListener.isUpLoadSuccess(false, "");
					}
				}
			}
		});
	}

	/**
	 * 比赛上传（带动画）
	 * @param path 上传路径
	 * @param uploadFilePath 文件路径
	 * @param domain 域名
	 * @param fileName 文件名
	 * @param length 文件长度
	 * @param pro 进度条
	 * @param tvUploadHint 提示文字
	 * @param llyCancel 两个按钮的父类布局(隐藏显示用)
	 * @param btnConfirm 确定按钮
	 * @param btnReUpload "重新上传"按钮
	 * @param isMock 是否模考（模考和考试)
	 */
	public static void upload(String path, String uploadFilePath, String domain, String fileName, String length,
							  final RoundCornerProgressBar pro, final TextView tvUploadHint, final LinearLayout llyCancel,
							  final Button btnConfirm, final Button btnReUpload,
							  final ImageView ivHead, final ImageView ivBg, final boolean isMock, final String successHint, final boolean isMatch, int clientVersionCode, String scoreId) {
		// Animated match upload: the flow is the same as the previous overload, but there is no
		// divider view and the buttons come from the dialog ids, with head and background frame
		// animations added.
		RequestParams params = new RequestParams();
		params.addBodyParameter("file",new File(uploadFilePath));
		String url = "?domain=" + domain + "&token=1&filename=" + fileName + "&fileSize=" + length + "&clientVersion=" + clientVersionCode + "&scoreId=" + scoreId;
		MyLog.e("WXT", "类名===SendPostMessage===方法名===upload: 链接==" + path + url);
		tvUploadHint.setText("上传中...");
		pro.setVisibility(View.VISIBLE);
		llyCancel.setVisibility(View.VISIBLE);
		btnReUpload.setVisibility(View.GONE);
		// These dialog ids differ from the ones in the non-animated overload, so llyCancel has to
		// come from the dialog layout.
		final Button btnAfter = (Button)llyCancel.findViewById(R.id.btn_dialog_uploadAfter);
		final Button btnCancel = (Button)llyCancel.findViewById(R.id.btn_dialog_cancel);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configRequestRetryCount(SendPostMessage.RETRY_COUNT);//0次重试
		httpUtils.configCurrentHttpCacheExpiry(1 * 10000);
		btnCancel.setText("取消");
		if (uploadHandler != null) {
			MyLog.e("WXT", "类名===SendPostMessage===方法名===upload: cancle掉了上一个请求");
			uploadHandler.cancel();
		}

		uploadHandler = httpUtils.send(HttpRequest.HttpMethod.POST, path + url, params, new RequestCallBack<String>() {

			// Kept per callback instance so each state change can stop the running animation
			// before the drawable is replaced.
			AnimationDrawable headAnimation;
			AnimationDrawable bgAnimation;

			@Override
			public void onCancelled() {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onCancelled: 请求被cancle掉271");
				super.onCancelled();
			}

			@Override
			public void onStart() {
				tvUploadHint.setText("上传中...");
				pro.setVisibility(View.VISIBLE);
				btnConfirm.setVisibility(View.GONE);
				if (isMatch) {
					llyCancel.setVisibility(View.GONE);
				} else {
					llyCancel.setVisibility(View.VISIBLE);
				}
				// Stop both animations before their drawables are replaced; the new drawables are
				// cast to AnimationDrawable and started.
				if(headAnimation != null) {
					headAnimation.stop();
				}
				if(bgAnimation != null) {
					bgAnimation.stop();
				}
				ivHead.setImageResource(R.drawable.anim_test_uploading_head);
				headAnimation = (AnimationDrawable) ivHead.getDrawable();
				headAnimation.start();
				ivBg.setImageResource(R.drawable.anim_test_uploading_bg);
				bgAnimation = (AnimationDrawable) ivBg.getDrawable();
				bgAnimation.start();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				int rate = (int) (((float) current / total) * 100);
				pro.setProgress(rate);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onSuccess: 成功返回值=" + responseInfo.result);
				try {
					JSONObject json = new JSONObject(CommonUtil.getRealJson(responseInfo.result));
					int status = json.optInt("status");
					if (status == 0) {
						// Depends on onStart having assigned headAnimation before the response
						// arrives.
						headAnimation.stop();
						ivHead.setImageResource(R.drawable.anim_test_upload_success_head);
						headAnimation = (AnimationDrawable) ivHead.getDrawable();
						headAnimation.start();
						tvUploadHint.setText(TextUtils.isEmpty(successHint) ? (isMock ? "上传成功，请耐心等待老师批阅试卷后查看成绩" :
								"上传成功，预计半小时到一小时后显示成绩") : successHint);
						btnConfirm.setVisibility(View.VISIBLE);
						llyCancel.setVisibility(View.GONE);
						pro.setVisibility(View.GONE);
						MyLog.i("upload", "succeed");
						if (mOnUpLoadListener != null) {
							mOnUpLoadListener.isUpLoadSuccess(true, CommonUtil.getRealJson(responseInfo.result));
						}
					} else {
						onFail("服务器异常，请尝试重新上传或稍后上传。", btnAfter, btnCancel);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onFail("服务器异常，请尝试重新上传或稍后上传。", btnAfter, btnCancel);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				MyLog.e("WXT", "类名===SendPostMessage===方法名===onFailure: 测试功能听说上传失败的返回值:" + error.getMessage() + "======" + msg);
				onFail("网络异常，请检查网络后重新上传,或者到我的成绩完成上传", btnAfter, btnCancel);
			}

			// Switches the head to the fail animation first, then applies the same text and button
			// rules as the non-animated onFail, without a divider view.
			private void onFail(String hint, Button btnAfter, Button btnCancel) {
				if(headAnimation != null) {
					headAnimation.stop();
				}
				ivHead.setImageResource(R.drawable.anim_test_upload_fail_head);
				headAnimation = (AnimationDrawable) ivHead.getDrawable();
				headAnimation.start();
				String content;
				if (isMatch) {
					content = "上传失败，请检查网络重新上传或者到参赛情况处完成上传";
				} else {
					content = hint;
				}
				tvUploadHint.setText(content);
				tvUploadHint.setVisibility(View.VISIBLE);
				btnReUpload.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				btnConfirm.setVisibility(View.GONE);
				llyCancel.setVisibility(View.VISIBLE);
				if (isMatch) {
					btnAfter.setVisibility(View.VISIBLE);
					btnCancel.setVisibility(View.GONE);
				} else {
					btnAfter.setVisibility(View.GONE);
					btnCancel.setVisibility(View.VISIBLE);
					btnCancel.setText("稍后上传");
				}

				if (!isMatch) {
					if (mOnUpLoadListener != null) {
						mOnUpLoadListener.isUpLoadSuccess(false, "");
					}
				}
			}
		});
	}

	/**
	 * One static listener shared by every overload; each call to the setter replaces it, and
	 * nothing in this class resets it to null.
	 */
	private static OnUpLoadSuccess mOnUpLoadListener;
	public interface OnUpLoadSuccess{
		void isUpLoadSuccess(boolean isSucess, String resultResponse);
	}

	/**
	 * Holds the most recent request; every overload replaces it, and only cancel() sets it back to
	 * null.
	 */
	private static HttpHandler<String> uploadHandler;
	/**
	 * Passed to configRequestRetryCount, so each upload is tried exactly once.
	 */
	static public final int RETRY_COUNT = 0;

	/**
	 * Writes nothing when resultType equals "none". When isUpdate is true it saves a full score
	 * row; the row's path is filePath, or lessonName when filePath is empty, and its key is stuId
	 * + "/" + domain. When isUpdate is false only scoreupdate, time, scoreId and score are passed
	 * on, to updateScoreFaile.
	 */
	public static void saveDataToDatabase(SQLiteDatabase db, Context context, boolean isUpdate, long bookId,
										  long lessonId, String bookName, String lessonName, String scoreupdate,
										  final String resultType, final String scoreId, String score, String time, String scid) {
		// The literal comes first, so a null resultType does not throw and is written like any
		// other value.
		if (!"none".equals(resultType)) {
			if (isUpdate) {
				// 保存到数据库
				DatabaseUtil.saveStudentScore(db, context, bookId, lessonId, bookName, lessonName,
						"".equals(filePath) ? lessonName : filePath, -1, scoreupdate, time, resultType,
						scoreId, score, AccentZSharedPreferences.getStuId(context) + "/" + AccentZSharedPreferences.getDomain(context) , scid);
			} else {
				DatabaseUtil.updateScoreFaile(db, context, scoreupdate, time, scoreId, score);
			}
		}// if none and default result, do not add to db table.
	}

	/**
	 * Replaces any listener registered earlier; passing null leaves the null-checked overloads
	 * silent.
	 */
	public static void setOnUpLoadSuccessListener(OnUpLoadSuccess upLoadListener){
		mOnUpLoadListener = upLoadListener;
	}

	/**
	 * Clearing the field after cancelling makes a second call a no-op and keeps the next upload
	 * from cancelling a handler that is already finished.
	 */
	public static void cancel() {
		if (uploadHandler != null) {
			uploadHandler.cancel();
			uploadHandler = null;
		}
	}
}
