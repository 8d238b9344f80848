/*
 * The base class for material player screens. It sets the layout, keeps the material's addresses,
 * and downloads the video and then the dialogue-free audio into a local folder before dubbing.
 * startLoad computes the local paths, writes them into playerBean, shows a cancelable progress
 * dialog, and chains the two downloads. When both are done, finishLoad hands playerBean to
 * SelectActorsActivity. A failed download ends the chain with a toast, and cancelling the dialog
 * or destroying the screen stops the running download.
 */
package com.raltadex.ycode.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.VideoPlayerBean;
import com.raltadex.ycode.constant.Constant;
import com.raltadex.ycode.utils.ClassUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 配音素材的播放页（VideoPlayerActivity）的基类：页面布局，素材的各个地址，
 * 以及配音前把视频和无对白音频下载到本地（startLoad），下载完成后 finishLoad 进入选择角色。
 */
public abstract class LoadFileActivity extends BaseActivity {

	/** 视频名称、封面、无对白音频、台词 xml、视频地址，以及 "书id_素材id" */
	protected String cName;
	protected String imgUrl;
	protected String wavurl;
	protected String xmlUrl;
	protected String videoUrl;
	protected String bookId_id;
	/** 台词 xml 解析出来的素材信息，下载后带上本地文件路径交给选择角色页面 */
	protected VideoPlayerBean playerBean;
	/** 素材文件的本地目录 */
	protected String mBasePathString;

	private HttpUtils downloadUtils;
	private HttpHandler<File> downloadHandler;
	private ProgressDialog loadDialog;
	private String localVideoPath;
	private String localAudioPath;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_video_player);
		ClassUtil.saveActivity(this);
	}

	@Override
	public void initBundleData() {
		// The local folder for all downloaded material; startLoad creates it if it does not exist.
		mBasePathString = Constant.getBaseFilePath(this) + "video/";
	}

	@Override
	public void initWeight() {
	}

	@Override
	public void initData() {
	}

	/**
	 * 本地保存的文件路径：素材目录 + 地址最后一段（flv 换成 mp4，去掉空格）
	 */
	protected String getLocalPath(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// Removes both "%20" and spaces, so ".../my%20clip.flv" becomes "myclip.mp4" inside the
		// folder. Every "flv" in the name is replaced, not only the extension.
		String name = url.substring(url.lastIndexOf("/") + 1).replace("%20", "").replace(" ", "");
		return mBasePathString + name.replace("flv", "mp4");
	}

	/**
	 * 先下载视频再下载音频（地址为空的不下载），都完成后 finishLoad。
	 */
	public void startLoad(final String video, final String wav) {
		File dir = new File(mBasePathString);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		if (downloadUtils == null) {
			downloadUtils = new HttpUtils(60 * 1000);
		}
		localVideoPath = getLocalPath(video);
		localAudioPath = getLocalPath(wav);
		// The local paths are written into playerBean before downloading, so the next screen gets
		// local paths rather than remote addresses.
		if (playerBean != null) {
			if (localVideoPath != null) {
				playerBean.setVideoPath(localVideoPath);
			}
			if (localAudioPath != null) {
				playerBean.setAudioPath(localAudioPath);
			}
			if (imgUrl != null) {
				// The cover address keeps its remote form with spaces encoded as %20.
				playerBean.setImgUrl(imgUrl.replaceAll(" ", "%20"));
			}
		}
		loadDialog = new ProgressDialog(this);
		loadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		loadDialog.setMessage(getString(R.string.dubbing_file_loading));
		loadDialog.setMax(100);
		// Back cancels the dialog, which runs cancelLoad. A touch outside does not.
		loadDialog.setCancelable(true);
		loadDialog.setCanceledOnTouchOutside(false);
		loadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelLoad();
			}
		});
		loadDialog.show();
		// The audio download starts only after the video succeeds, and finishLoad runs only after
		// both have run their next step.
		download(video, localVideoPath, new Runnable() {
			@Override
			public void run() {
				download(wav, localAudioPath, new Runnable() {
					@Override
					public void run() {
						closeLoadDialog();
						finishLoad();
					}
				});
			}
		});
	}

	private void download(String url, String target, final Runnable next) {
		// A missing address or path skips that file and goes straight to the next step, so with
		// both empty finishLoad runs at once.
		if (TextUtils.isEmpty(url) || target == null) {
			next.run();
			return;
		}
		File old = new File(target);
		if (old.exists()) {
			// Deletes an earlier copy so the file is fetched again in full instead of reusing a
			// possibly partial one.
			old.delete();
		}
		// Only the handler of the latest download is kept, which is the one cancelLoad can stop.
		downloadHandler = downloadUtils.download(url.replace(" ", "%20"), target, false, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						if (loadDialog != null && total > 0) {
							// Progress runs 0..100 for each file in turn, e.g. 512 of 2048 bytes
							// gives 25, and it starts again at 0 for the audio. Unknown size
							// (total 0) leaves the bar as it is.
							loadDialog.setProgress((int) (current * 100 / total));
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// Does not go on to the next download or to SelectActorsActivity once the
						// screen is closing.
						if (isFinishing()) {
							return;
						}
						next.run();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure the next step is never run, so the chain stops here and the
						// user has to start again.
						closeLoadDialog();
						if (!isFinishing()) {
							ToastUtils.show(LoadFileActivity.this, getString(R.string.dubbing_file_load_fail));
						}
					}
				});
	}

	private void cancelLoad() {
		if (downloadHandler != null) {
			downloadHandler.cancel();
			// Cleared so a second cancel, such as from onDestroy after a dialog cancel, does
			// nothing.
			downloadHandler = null;
		}
	}

	private void closeLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			// Any exception from dismiss is logged and ignored so teardown can go on.
			try {
				loadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Set to null even if dismiss failed, which also stops onLoading from updating it.
		loadDialog = null;
	}

	/**
	 * 素材文件已在本地：带上素材信息进入选择角色页面。
	 */
	public void finishLoad() {
		// Without script data there is nothing to pass, so only a toast is shown.
		if (playerBean == null) {
			ToastUtils.show(this, getString(R.string.toast_notext));
			return;
		}
		Intent intent = new Intent(this, SelectActorsActivity.class);
		intent.putExtra("bean", playerBean);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Stops a running download and closes the dialog before the window goes away.
		cancelLoad();
		closeLoadDialog();
		super.onDestroy();
	}
}
