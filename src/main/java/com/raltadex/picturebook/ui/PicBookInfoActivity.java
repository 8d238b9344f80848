/*
 * Shows one picture book's details, fetches and unpacks its material zip, and then opens the
 * reading or word activity. initBundleData reads the intent and derives zipPath and unZipPath from
 * the lesson id. initData requests getDepictDetailV4, and onNetSuccess stores depictDetailData and
 * calls bindData, which fills the views and hashes any cached zip. The speak button compares that
 * hash with the server MD5 and either parses the cached zip or deletes it and downloads again.
 * parseZip unzips in the background, reads content.xml, unpacks the courseware into a Book, checks
 * the page images and calls gotoSpeak. Several of these steps read depictDetailData, so they rely
 * on the detail request having succeeded first.
 */
package com.raltadex.picturebook.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.MicroCourseVideoActivity;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.GetPicBookWorksResponse;
import com.raltadex.accentz2.model.Lesson;
import com.raltadex.accentz2.model.Sentence;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.swipemenulistview.RoundCornerImageView;
import com.raltadex.jni.QRLC;
import com.raltadex.jni.model.LockInfo;
import com.raltadex.jni.model.Packinfo;
import com.raltadex.jni.model.Sentenceinfo;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.picturebook.constant.PicBookFileConstants;
import com.raltadex.picturebook.model.DepictDetail;
import com.raltadex.picturebook.model.PicBookWord;
import com.raltadex.picturebook.model.PictureBookContent;
import com.raltadex.picturebook.model.PicturePage;
import com.raltadex.picturebook.ui.dialog.PicBookDialog;
import com.raltadex.picturebook.ui.dialog.PicBookDialogUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.util.ZipUtils;
import com.raltadex.ycode.utils.FileUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class PicBookInfoActivity extends PicBookBaseActivity {

	/**
	 * Each annotated field is assigned directly by the generated injector once the content view is
	 * set, which is why none of these fields is private.
	 */
	@InjectView(R.id.back_imgView)
	ImageView backImgView;
	@InjectView(R.id.btn_picbook_info_speak)
	Button btnPicbookInfoSpeak;// 图文朗读
	@InjectView(R.id.right_view)
	TextView rightView;
	@InjectView(R.id.title_textView)
	TextView titleTextView;
	@InjectView(R.id.title_line)
	TextView titleLine;

	@InjectView(R.id.tv_picbook_bookname)
	TextView tvDepictName;// 绘本名称
	@InjectView(R.id.btn_picbook_info_read)
	Button btnPicbookInfoRead;

	@InjectView(R.id.tv_picbook_readnum)
	TextView tvReadNum;// 阅读人数
	@InjectView(R.id.tv_picbook_avg_score)
	TextView tvAvgScore;// 平均分
	@InjectView(R.id.tv_picbook_content)
	TextView tvDepictContent;// 内容简介
	@InjectView(R.id.tv_picbook_word_desc)
	TextView tvWordDesc;// 单词描述
	@InjectView(R.id.iv_picbook_page)
	ImageView ivPage;// 绘本
	@InjectView(R.id.iv_picbook_delete)
	RoundCornerImageView ivDelete;// 删除本地压缩包
	@InjectView(R.id.top)
	RelativeLayout top;
	@InjectView(R.id.ll_content)
	LinearLayout llContent;
	/**
	 * Error panel. dealNetError shows it while hiding llContent, and initWeight and bindData
	 * reverse that, so the two panels are always toggled together.
	 */
	@InjectView(R.id.vs_alert)
	RelativeLayout vsAlert;
	@InjectView(R.id.tv_alertBody)
	TextView tv_alertBody;
	@InjectView(R.id.reloadButton)
	Button btnReLoad;
	@InjectView(R.id.tow_button)
	RelativeLayout towButton;
	@InjectView(R.id.tv_pay)
	TextView tvPay;

	/**
	 * Taken from the lessonid extra, or from the homework entry at currentIndex when that extra is
	 * empty. It is the first request parameter and is copied into the parsed content.
	 */
	private String lesssonid;// 课程id
	private String zipUrl;// 压缩包路径

	/**
	 * This id names both the cached zip and its unzip folder. For example, id 123 gives
	 * ROOT_PICBOOK_ZIP + "123.zip" and ROOT_PICBOOK_CONTENT + "123/".
	 */
	private String zipFileName;// 课程id，用作文件名
	private String zipPath;// 本地zip路径
	private String unZipPath;// 本地zip解压后，存储路径

	/**
	 * Payload of the last successful detail response. It is null until then, and in that state
	 * equalMd5 treats any cached zip as matching.
	 */
	private DepictDetail.JsonDataBean depictDetailData;
	private DepictDetail depictDetail;

	private PictureBookContent picBookContent;// 绘本解析后内容

	/**
	 * Created once in downloadZipAndParse and reused for every later download. download holds the
	 * running request so that the cancel button can stop it.
	 */
	private Dialog downloadDialog;
	private LinearLayout dialogView;
	private HttpHandler<File> download;

	/**
	 * Optional homework list and the position of this book within it. The index is passed on to
	 * the next activity.
	 */
	private List<GetPicBookWorksResponse.HomeWorkBean> homeWorkBeanList;
	private int currentIndex;

	/**
	 * Element names that parseContentXml matches in content.xml. bookId, allName and bookName are
	 * read at root level; the others are read inside each sentence element.
	 */
	public static final String TAG_SENTENCE = "sentence";
	public static final String TAG_SENTENCE_TEXT = "text";
	public static final String TAG_SENTENCE_CNTEXT = "cnText";
	public static final String TAG_SENTENCE_INDEX = "index";
	public static final String TAG_BOOKID = "bookId";
	public static final String TAG_ALL_NAME = "allName";
	public static final String TAG_BOOKNAME = "bookName";
	public static final String TAG_SENTENCE_IMGURL = "imgUrl";
	public static final String TAG_SENTENCE_PICTUREPATH = "picturePath";
	public static final String TAG_SENTENCE_IMPPATH = "impPath";

	public static final String TAG_SENTENCE_IMPTEXT = "impText";

	public static final String TAG_SENTENCE_IMPWORD = "impWord";

	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_picbook_info);
	}

	@Override
	public void initBundleData() {

		lesssonid = this.getIntent().getStringExtra("lessonid");
		zipUrl = this.getIntent().getStringExtra("zipUrl");// 传过来的 压缩包路径
		// The list extra is cast without a check. currentIndex falls back to 0 when the extra is
		// absent.
		homeWorkBeanList = (List<GetPicBookWorksResponse.HomeWorkBean>) getIntent().getSerializableExtra(
				"homework_info_picbook_list");
		currentIndex = getIntent().getIntExtra("homework_info_picbook_list_index", 0);
		// When a list arrives, it is registered with the application and this activity joins the
		// application's picture book activity list; otherwise any stored list is cleared.
		if (homeWorkBeanList != null) {
			AccentZApplication.getInstance().setPicHomeworkList(homeWorkBeanList);
			AccentZApplication.getInstance().addActivityForPicBook(this);
		} else {
			AccentZApplication.getInstance().setPicHomeworkList(null);
		}

		// With no lessonid extra, the homework list must be present, because the id is read from
		// its entry at currentIndex.
		if (TextUtils.isEmpty(lesssonid)) {
			zipFileName = homeWorkBeanList.get(currentIndex).lessonId;
			lesssonid = homeWorkBeanList.get(currentIndex).lessonId + "";
		} else {
			zipFileName = lesssonid;

		}

		zipPath = PicBookFileConstants.ROOT_PICBOOK_ZIP + zipFileName + ".zip";
		unZipPath = PicBookFileConstants.ROOT_PICBOOK_CONTENT + zipFileName + "/";
		Log.e("WXT", "类名===PicBookInfoActivity===方法名===initBundleData: ===" + lesssonid + "====" + zipUrl);

	}

	@Override
	public void initWeight() {
		backImgView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PicBookInfoActivity.this.finish();
			}
		});
		titleTextView.setText("绘本详情");
		btnPicbookInfoSpeak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!Commutil.isFastClick()) {
					return;
				}
				// A cached zip is hashed again on each click, so localmd5 matches the file as it
				// is now. A mismatch deletes the zip and its folder before downloading again; a
				// match parses the cached copy without any network use.
				if (new File(zipPath).exists()) {
					try {

						localmd5 = Commutil.getFileMD5String(new File(zipPath));
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (!equalMd5()) {
						deleteZipAndFlush();
						downloadZipAndParse();
					} else {
						// 本地存在
						parseZip();
					}
				} else {
					downloadZipAndParse();
				}
				// Runs on every accepted click, whichever branch was taken, and starts a separate
				// download of its own.
				downloadlog2();// 获取log2

			}
		});

		// 初始进入 看本地是否存在，存在，显示删除按钮
		File zipFile = new File(zipPath);
		// The delete icon appears only for a cached zip that equalMd5 accepts. Before bindData has
		// run, localmd5 is empty, so any existing zip counts as matching.
		if (zipFile.exists()) {
			if (!equalMd5()) {
				ivDelete.setVisibility(View.GONE);
			} else {
				ivDelete.setVisibility(View.VISIBLE);
			}

		} else {
			ivDelete.setVisibility(View.GONE);
		}

		ivDelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteZipFileDialog();
			}
		});

		// 关闭 错误 界面
		llContent.setVisibility(View.VISIBLE);
		// Also reached through deleteZipAndFlush, which calls initWeight again to refresh the
		// icon. The listeners are simply replaced.
		vsAlert.setVisibility(View.GONE);

	}

	/**
	 * Returns false only when the server MD5 and localmd5 are both non-empty and differ ignoring
	 * case. A missing detail, an empty server value or an empty local hash all count as equal; for
	 * example, server "AB12" and local "ab12" match.
	 */
	private boolean equalMd5() {
		boolean isequals = true;
		if (depictDetailData != null) {
			if (!TextUtils.isEmpty(depictDetailData.getMd5()) && !TextUtils.isEmpty(localmd5)) {
				if (!localmd5.toLowerCase().equals(depictDetailData.getMd5().toLowerCase())) {
					isequals = false;
				}
			}
		}
		return isequals;
	}

	private PicBookDialog deleteDialog;

	/**
	 * Confirm removes the cached zip and the unzipped folder; cancel only closes the dialog.
	 */
	private void showDeleteZipFileDialog() {
		deleteDialog = PicBookDialogUtil.showTwoButtonDialog(this, "提示",
				"确认要删除这个绘本的素材吗？删除后需要重新下载", "确认", "取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
						deleteZipAndFlush();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteDialog.dismiss();
					}
				});
	}

	/**
	 * Deletes the zip if present, empties unZipPath, then reruns initWeight. Because the zip no
	 * longer exists, that rerun hides the delete icon.
	 */
	private void deleteZipAndFlush() {
		File zipFile = new File(zipPath);
		if (zipFile.exists()) {
			zipFile.delete();
		} else {
			MyLog.e("delete---删除一个不存在的文件，----");
		}
		FileUtils.delAllFile(unZipPath);
		MyLog.e("delete-------" + zipPath);
		MyLog.e("delete-------" + unZipPath);
		initWeight();
	}

	@Override
	public void initData() {
		// The request body is positional, lesson id first and student id second. The
		// non-cancellable progress dialog shown here is closed in onNetSuccess.
		LinkedList<String> body = new LinkedList<>();
		body.add(lesssonid);
		body.add(AccentZSharedPreferences.getStuId(this));
		ShowDialogUtil.showProressNotCancel(this, "数据加载中...", false);
		requestGetNetData("getDepictDetailV4", body, false);

	}

	/**
	 * A book with no key words goes straight to PicBookReadActivity and records the current time
	 * through sethuibenTime. Otherwise PicBookWordActivity opens first. Both receive the
	 * orientation flag, the homework index and the parsed content.
	 */
	private void gotoSpeak() {

		Intent it = null;
		if (picBookContent.keyWords == null || picBookContent.keyWords.size() == 0) {
			AccentZSharedPreferences.sethuibenTime(PicBookInfoActivity.this,
					System.currentTimeMillis());
			it = new Intent(PicBookInfoActivity.this, PicBookReadActivity.class);
		} else {
			it = new Intent(PicBookInfoActivity.this, PicBookWordActivity.class);
		}
		it.putExtra("intnet_picbook_isscreenp", isScreenP);// 是否竖屏
		it.putExtra("homework_info_picbook_list_index", currentIndex);// 哪一个绘本
		it.putExtra("intnet_picbook_content", picBookContent);
		startActivity(it);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		MyLog.e("wxt", "获取 tag ：" + tag);
		MyLog.e("wxt", "获取书内容：" + result);
		ShowDialogUtil.closeProgress();
		// Only the detail tag is handled. State 1 counts as success; any other state, or a null
		// parse result, shows the error panel with reLoadlistener.
		if ("getDepictDetailV4".equals(tag)) {
			depictDetail = gson.fromJson(result, DepictDetail.class);
			if (null != depictDetail && depictDetail.getState() == 1) {
				depictDetailData = depictDetail.getJsonData();
				bindData();
			} else {
				dealNetError(reLoadlistener);
			}
		}

	}

	/**
	 * MD5 of the cached zip, set in bindData and on each speak click. It stays empty when there is
	 * no zip or hashing failed, and an empty value makes equalMd5 pass.
	 */
	private String localmd5 = "";

	private void bindData() {

		// 打开 主要 界面
		llContent.setVisibility(View.VISIBLE);
		vsAlert.setVisibility(View.GONE);

		tvDepictName.setText(depictDetailData.getTitle());
		tvReadNum.setText((depictDetailData.getPerNumber()) + "人读过");

		// useState "1" together with isPay "0" hides the two action buttons and shows the pay
		// label. Every other combination shows the buttons instead.
		if ("1".equals(depictDetailData.getUseState()) && "0".equals(depictDetailData.getIsPay())) {
			towButton.setVisibility(View.GONE);
			tvPay.setVisibility(View.VISIBLE);
		} else {
			towButton.setVisibility(View.VISIBLE);
			tvPay.setVisibility(View.GONE);
		}

		String avgScore = depictDetailData.getAvgScore();
		String info = "";
		try {
			// Counts are compared as trimmed strings. When both are "0" the line is hidden and
			// info stays empty. For example, wordNumber "120" with impNumber "15" gives both parts
			// joined by a comma.
			if (depictDetailData.getWordNumber().trim().equalsIgnoreCase("0")) {
				if (depictDetailData.getImpNumber().trim().equalsIgnoreCase("0")) {
					tvWordDesc.setVisibility(View.GONE);
				} else {
					info = "重点单词：" + depictDetailData.getImpNumber();
				}
			} else {
				if (depictDetailData.getImpNumber().trim().equalsIgnoreCase("0")) {
					info = "总单词：" + depictDetailData.getWordNumber();
				} else {
					info = "总单词：" + depictDetailData.getWordNumber() + "，重点单词："
							+ depictDetailData.getImpNumber();
				}
			}

			// A fraction that is exactly "0" is dropped, so "85.0" becomes "85" while "85.5"
			// stays. A score with no dot is kept, except "0", where substring(0, -1) throws and
			// the catch leaves it unchanged.
			String point = avgScore.substring(avgScore.indexOf(".") + 1, avgScore.length());
			if ("0".equals(point.trim())) {
				avgScore = avgScore.substring(0, avgScore.indexOf("."));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tvWordDesc.setText((info));
		tvAvgScore.setText("平均分" + avgScore + "分");
		tvDepictContent.setText(depictDetailData.getContent());
		GlideUtils.loadImage(GlideUtils.getRequestManager(this), depictDetailData.getPicUrl(),
				ivPage, R.drawable.book_detail_pic, R.drawable.book_detail_pic);
		// Only screenType "1" sets isScreenP; gotoSpeak passes it on as the portrait flag.
		isScreenP = depictDetailData.getScreenType().trim().equalsIgnoreCase("1") ? true : false;

		btnPicbookInfoRead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String videoUrl = depictDetailData.getVideoUrl();
				if (TextUtils.isEmpty(videoUrl.trim())) {
					ToastUtils.show(
							PicBookInfoActivity.this,
							"该绘本没有对应的视频");
					return;
				}

				MyLog.e(" -- PicBookInfoActivity -- videoUrl  " + videoUrl);
				// Only spaces are rewritten as %20; every other character is passed unchanged to
				// the video activity.
				videoUrl = videoUrl.replaceAll(" ", "%20");
				Intent intent = new Intent(PicBookInfoActivity.this,
						MicroCourseVideoActivity.class);
				intent.putExtra("vPath", videoUrl);
				intent.putExtra("jumpFrom", "PicBookInfoActivity");
				startActivity(intent);
			}
		});
		// Hashing here gives equalMd5 and the speak button a local value to compare against the
		// server MD5 that was just loaded.
		try {
			if (new File(zipPath).exists()) {
				localmd5 = Commutil.getFileMD5String(new File(zipPath));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		dealNetError(reLoadlistener);
	}

	/**
	 * Swaps the content panel for the alert panel. The message depends on checkNetWork, and the
	 * reload button runs whichever listener is passed in.
	 */
	public void dealNetError(OnClickListener reLoadlistener) {
		llContent.setVisibility(View.GONE);
		vsAlert.setVisibility(View.VISIBLE);

		if (checkNetWork()) {
			tv_alertBody.setText("获取数据异常，请重试");
			ToastUtils.show(getApplicationContext(), "下载失败，请重试");
		} else {
			tv_alertBody.setText("网络异常，请检查网络！");
		}

		btnReLoad.setVisibility(View.VISIBLE);
		btnReLoad.setText("刷新");
		btnReLoad.setOnClickListener(reLoadlistener);

	}

	/**
	 * Reruns initData, which sends the detail request again behind a new progress dialog.
	 */
	private OnClickListener reLoadlistener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			initData();
		}
	};

	/**
	 * Stays true (portrait) until bindData reads screenType.
	 */
	private boolean isScreenP = true;

	/**
	 * The bar and text are reset on every call, while the dialog itself is built only once. Cancel
	 * stops the request and deletes the partial zip, so a later exists check does not find a
	 * truncated file.
	 */
	private void downloadZipAndParse() {
		if (downloadDialog == null) {
			downloadDialog = new Dialog(this);
			dialogView = (LinearLayout) View.inflate(this, R.layout.dialog_renji_download, null);
			downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			downloadDialog.setContentView(dialogView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			downloadDialog.setCancelable(false);
			downloadDialog.setCanceledOnTouchOutside(false);
			TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_dialog_cancel);
			tvCancel.setTextColor(getResources().getColor(R.color.colorBlueYoung));
			tvCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (download != null) {
						download.cancel(true);
					}
					downloadDialog.dismiss();
					File file = new File(zipPath);
					if (file.exists()) {
						file.delete();
					}
				}
			});
		}
		final TextView tvProgress = (TextView) dialogView.findViewById(R.id.tv_dialog_progress);
		final ProgressBar pb = (ProgressBar) dialogView.findViewById(R.id.pb_dialog);
		// The replacement drawable copies the bounds of the current one so the bar keeps its size.
		Drawable draw = getResources().getDrawable(R.drawable.progressbar_small_school);
		draw.setBounds(pb.getProgressDrawable().getBounds());
		pb.setProgressDrawable(draw);
		tvProgress.setText("0%");
		tvProgress.setTextColor(getResources().getColor(R.color.colorBlueYoung));
		pb.setProgress(0);
		downloadDialog.show();
		String encode = "";
		// A zipUrl from the intent takes priority. Otherwise the detail's zip URL is used and kept
		// in the field for later calls.
		if (TextUtils.isEmpty(zipUrl)) {
			zipUrl = depictDetailData.getZipUrlName();
		}
		try {
			encode = URLEncoder.encode(zipUrl, "UTF-8");
			encode = zipUrl.replaceAll(" ", "%20");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MyLog.e("encode::" + encode);
		MyLog.e("zipPath::" + zipPath);
		// The address downloaded is zipUrl with only its spaces turned into %20. The file is
		// written to zipPath, and the handle is kept for cancel.
		download = utils.download(encode, zipPath, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// Percent of bytes received, capped at 99 so that 100 appears only in onSuccess.
				// For example, 512 of 1024 gives 50.
				int progress = (int) (current * 100.0f / total);
				if (progress > 99) {
					progress = 99;
				}
				MyLog.e("wxt", "download:" + progress);
				tvProgress.setText(progress + "%");
				pb.setProgress(progress);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				MyLog.e("wxt", "download: success");
				tvProgress.setText("100%");
				pb.setProgress(100);
				// When the activity is finishing, the dialog is not dismissed and the zip is not
				// parsed.
				if (!isFinishing()) {
					downloadDialog.dismiss();
					parseZip();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				MyLog.e("wxt", "download: fail" + e.getMessage());
				// The failure toast appears only while a network is available; without one, the
				// dialog simply closes.
				if (checkNetWork()) {
					ToastUtils.show(getApplicationContext(), "下载素材失败，请重试！" + s + " : " + e.getMessage());
				}
				if (!isFinishing()) {
					downloadDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Runs unzip, XML parsing and courseware unpacking off the main thread, and maps the outcome
	 * to a code. 0 means success, -1 means no pages, -2 means missing or unreadable courseware and
	 * -3 means an unzip error. onPostExecute turns each non-zero code into a retry dialog with its
	 * own suffix.
	 */
	private void parseZip() {
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				ShowDialogUtil.showProressNotCancel(PicBookInfoActivity.this, "正在解压缩资源，请稍候", false);
			}

			@Override
			protected Integer doInBackground(Void... params) {
				Integer ispass = 0;

				// 删除文件
				FileUtils.delAllFile(unZipPath);
				MyLog.e("zipPath::" + zipPath);
				MyLog.e("unZipPath::" + unZipPath);

				// 解压缩文件
				int i = ZipUtils.unzip(zipPath, unZipPath);
				// Any non-zero result from ZipUtils.unzip is treated as failure.
				if (i != 0) {
					return -3;
				}

				// 读取XML文件，判断整个资源是否有效
				picBookContent = parseContentXml(zipFileName);
				picBookContent.zipFileName = zipFileName;
				picBookContent.lessonId = lesssonid;
				picBookContent.phoneBookid = depictDetailData.getPhonebookid();
				picBookContent.phoneLessonid = depictDetailData.getPhonelessonid();

				if (picBookContent == null || picBookContent.pages == null
						|| picBookContent.pages.size() <= 0) {// 资源异常
																// 重新下载压缩包
					return -1;
				}

				// 检查课件包是否存在，并拆包
				picBookContent.zipPath = PicBookFileConstants.ROOT_PICBOOK_CONTENT + zipFileName
						+ "/" + picBookContent.warFileName;
				if (!new File(picBookContent.zipPath).exists()) {
					return -2;
				}

				// The yb.txt table from assets and the stored MAC address are handed to
				// unpackPackage along with sentence length type 0.
				HashMap<String, String> keySource = Commutil.getFromAssets("yb.txt",
						PicBookInfoActivity.this);
				picBookContent.book = unpackPackage(PicBookFileConstants.ROOT_PICBOOK_CONTENT
						+ zipFileName, picBookContent.warFileName, AccentZSharedPreferences
						.getMacAddress(PicBookInfoActivity.this), keySource, 0);
				if (picBookContent.book == null) {
					return -2;
				}

				return ispass;
			}

			@Override
			protected void onPostExecute(Integer aVoid) {
				super.onPostExecute(aVoid);
				// The delete icon is shown whatever the result code, since the zip is on disk at
				// this point.
				ivDelete.setVisibility(View.VISIBLE);
				ShowDialogUtil.closeProgress();
				if (aVoid == 0) {// 看content.xml 与文件匹配
					// Even on success, every page image must exist in the unzip folder before the
					// next activity opens.
					if (checkZipResource()) {
						gotoSpeak();
					}
				} else if (aVoid == -2) {
					showReDownloadDialog("素材解析失败，请重新下载-102");
				} else if (aVoid == -1) {
					showReDownloadDialog("素材解析失败，请重新下载-103");
				} else if (aVoid == -3) {
					showReDownloadDialog("素材解析失败，请重新下载-101");
				}
			}
		}.execute();
	}

	/**
	 * 检查是否有资源错误
	 */
	private boolean checkZipResource() {
		// Matches each page's imgUrl against the names listed directly in unZipPath. The first
		// missing name shows the -106 retry dialog and returns false.
		boolean speak = true;
		File checkFile = new File(unZipPath);
		String[] nameList = checkFile.list();
		for (PicturePage page : picBookContent.pages) {
			if (!isHaveName(page.imgUrl, nameList)) {
				speak = false;
				showReDownloadDialog("素材解析失败，请重新下载-106");// 资源不匹配
				break;
			}
		}
		return speak;
	}

	/**
	 * 文件是否存在
	 * 
	 * @param word
	 * @param nameList
	 */
	private boolean isHaveName(String word, String[] nameList) {
		// Case-sensitive exact match, scanned in order and stopped at the first hit.
		boolean isHave = false;
		for (String name : nameList) {
			if (TextUtils.equals(word, name)) {
				isHave = true;
				break;
			}
		}
		return isHave;
	}

	private PicBookDialog reDownloadDialog;

	/**
	 * The left button only closes the dialog. Retry deletes the zip and its folder and downloads
	 * again, and parsing follows if that download succeeds.
	 */
	private void showReDownloadDialog(String content) {
		reDownloadDialog = PicBookDialogUtil.showTwoButtonDialog(this, "提示", content, "取消", "重试",
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						reDownloadDialog.dismiss();

					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						reDownloadDialog.dismiss();
						deleteZipAndFlush();
						downloadZipAndParse();
					}
				});
	}

	/**
	 * 根据解压的zip文件，解析出content实体
	 * 
	 * @return PictureBookContent
	 */
	private PictureBookContent parseContentXml(String zipFileName) {

		// Only direct children of the root and of each sentence element are read; deeper nesting
		// is ignored.
		String xmlPath = PicBookFileConstants.ROOT_PICBOOK_CONTENT + zipFileName + "/content.xml";
		MyLog.e("xmlPath :: " + xmlPath);
		PictureBookContent picBookContent = new PictureBookContent();
		picBookContent.pages = new ArrayList<>();
		picBookContent.keyWords = new ArrayList<>();
		try {
			File file = new File(xmlPath);
			SAXReader reader = new SAXReader();
			try {
				// 不解析外部实体
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// A reader that rejects either feature still goes on to read the file.
				e.printStackTrace();
			}
			Document doc = reader.read(file);
			Element root = doc.getRootElement();
			for (Iterator<Element> i = root.elementIterator(); i.hasNext();) {
				Element e = i.next();
				if (TextUtils.equals(e.getName(), TAG_BOOKID)) {
					picBookContent.bookId = e.getText();
				}
				if (TextUtils.equals(e.getName(), TAG_ALL_NAME)) {
					picBookContent.warFileName = e.getText();
				}
				if (TextUtils.equals(e.getName(), TAG_BOOKNAME)) {
					picBookContent.bookName = e.getText();
				}
				// Each sentence becomes one page, in document order. Its key words are also
				// appended to the book-wide list that gotoSpeak checks.
				if (TextUtils.equals(e.getName(), TAG_SENTENCE)) {
					PicturePage picPage = new PicturePage();
					picPage.keyWords = new ArrayList<>();
					for (Iterator<Element> i1 = e.elementIterator(); i1.hasNext();) {
						Element em = i1.next();
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_INDEX)) {
							// Integer.parseInt throws on a non-numeric index, and only
							// DocumentException is caught in this method.
							picPage.index = Integer.parseInt(em.getText());
						}
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_TEXT)) {
							picPage.textEn = em.getText();
						}
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_CNTEXT)) {
							picPage.textCn = em.getText();
						}
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_IMGURL)) {
							picPage.imgUrl = em.getText();
						}
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_PICTUREPATH)) {
							// The picturePath element fills mp3Path.
							picPage.mp3Path = em.getText();
						}
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_IMPWORD)) {
							PicBookWord word = new PicBookWord();
							word.word = em.getText();
							picPage.keyWords.add(word);
						}
						// impText and impPath attach to the most recent impWord of the same
						// sentence, so they must come after it.
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_IMPTEXT)) {
							picPage.keyWords.get(picPage.keyWords.size() - 1).chinese = em.getText();
						}
						if (TextUtils.equals(em.getName(), TAG_SENTENCE_IMPPATH)) {
							picPage.keyWords.get(picPage.keyWords.size() - 1).voicePath = em
									.getText();
						}
					}
					picBookContent.pages.add(picPage);
					if (picPage.keyWords.size() > 0) {
						picBookContent.keyWords.addAll(picPage.keyWords);
					}
				}

			}
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return picBookContent;

	}

	/**
	 * 拆包
	 */
	public Book unpackPackage(String path, String fileName, String mac,
			HashMap<String, String> hashMap, int sentenceLengthType) {
		QRLC qrlc = new QRLC();
		Packinfo packinfo = new Packinfo();
		Sentenceinfo seninfo = new Sentenceinfo();
		LockInfo lkinfo = new LockInfo();

		Book packedbook;

		String lessonPackage = path + File.separator + fileName;
		System.out.println("课件的path" + lessonPackage);
		int result1 = qrlc.getCoursewareInfoGetV002(lessonPackage, packinfo);
		if (result1 == 0) {

			packedbook = new Book();
			int sentenceNum = packinfo.sentence_num;
			// book_inedx fills both the book id and its index, and later the lesson's and each
			// sentence's bookId.
			packedbook.id = packinfo.book_inedx;
			packedbook.index = packinfo.book_inedx;
			packedbook.name = packinfo.book_name;

			List<Lesson> lessons = new ArrayList<Lesson>();

			Lesson lesson = new Lesson();
			lesson.bookId = packinfo.book_inedx;
			lesson.id = packinfo.lesson_inedx;
			lesson.name = packinfo.lesson_name;
			lesson.courseWaveId = packinfo.courseware_id;
			lesson.courseWaveName = packinfo.courseware_name;
			lesson.sentenceNum = sentenceNum;
			lesson.packagePath = lessonPackage;
			lesson.status = 1;

			List<Sentence> sentences = new ArrayList<Sentence>();
			for (int i = 0; i < sentenceNum; i++) {
				int result2 = qrlc
						.getCoursewareSentenceInfoGetV002(lessonPackage, i + 1, seninfo);
				if (result2 == 0) {
					Sentence sentence = new Sentence();
					sentence.bookId = packinfo.book_inedx;
					sentence.lessonId = packinfo.lesson_inedx;

					sentence.id = i + 1;
					sentence.role = seninfo.role;
					sentence.type = seninfo.sentence_type;

					// The text from getEnglishTxt is split on "##". The first part becomes the
					// sentence text and the second part fills isyb.
					String txt_unsyllabled = DatabaseUtil.getEnglishTxt(seninfo.txt, hashMap);
					String txt_splid[] = txt_unsyllabled.split("##");
					sentence.senText = txt_splid[0];
					sentence.isyb = txt_splid[1];

					sentence.senCNText = seninfo.native_txt;
					sentence.syllableNum = seninfo.syllableNum;
					// Every sentence gets the caller's length type.
					sentence.length_type = sentenceLengthType;

					sentences.add(sentence);
				}
			}
			lesson.sentences = sentences;
			MyLog.e("WXT", "类名===DatabaseUtil===方法名===unpackPackage: ===一共有多少句" + sentences.size());
			lessons.add(lesson);

			packedbook.lessons = lessons;
		} else {
			packedbook = null;
		}
		return packedbook;
	}

	/**
	 * Fetches a zip named by the phone lesson id into a fixed folder on external storage. It
	 * returns early when getNetWorkState is negative; otherwise any existing file is deleted
	 * first. No callback is passed, so the outcome is not handled here.
	 */
	private void downloadlog2() {
		String url = "http://estore.example/wavMetaLog/"
				+ depictDetailData.getPhonelessonid() + ".zip";
		String path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/raltadex/accentz/zip/" + depictDetailData.getPhonelessonid() + ".zip";

		MyLog.e("wxt", "downloadlog2==url:" + url);
		MyLog.e("wxt", "downloadlog2==path:" + path);

		File tempFile = new File(path);
		int netState = NetworkUtils.getNetWorkState(this);
		if (netState < 0) {
			return;
		}
		tempFile.delete();
		utils.download(url, path,
				Commutil.getLog2Params(AccentZSharedPreferences.getVersioncode(this) + ""), true,
				false, null);
	}
}
