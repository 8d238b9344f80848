/*
 * Shows a book's lessons, each row with a name and a button whose icon follows the lesson's status
 * in the local database: 2 means not downloaded and 1 means downloaded. The status is read again
 * on every bind, so notifyDataSetChanged after a download or delete redraws the icons. Tapping the
 * name of a downloaded lesson stores its book and lesson identifiers in shared preferences and
 * opens AllActivity. Tapping the button starts the downloads or offers deletion. A finished
 * package goes through initLessonPackage, which stores its lessons and sets status 1. The shared
 * handler field lets only one row start downloads at a time.
 */
package com.raltadex.accentz2.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltadex.accentz2.auditions.ShuttleBookActivity;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleBookBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.practice.AllActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

public class ShuttleBookAdapter extends MyBaseAdapter<ShuttleBookBean.PhoneLessonFormListBean> {

	/**
	 * Typed as ShuttleBookActivity rather than Context because the name click reads its bookName
	 * field.
	 */
	ShuttleBookActivity context;
	/**
	 * Handle of the first download started from any row. While it is non-null, every download tap
	 * only shows a wait toast. cancelHandler resets it.
	 */
	HttpHandler<File> handler;

	public ShuttleBookAdapter(ShuttleBookActivity context) {
		super(context);
		this.context = context;
	}

	MatchStateBean matchState = null;
	ShuttleItemBean.ShuttleItem item = null;

	public MatchStateBean getMatchState() {
		return matchState;
	}

	public void setMatchState(MatchStateBean matchState) {
		this.matchState = matchState;
	}

	public ShuttleItemBean.ShuttleItem getItem() {
		return item;
	}

	public void setItem(ShuttleItemBean.ShuttleItem item) {
		this.item = item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			final SubView subView;
			// View-holder pattern: the child views are looked up once per inflated row and reused
			// through the tag.
			if (convertView == null) {
				subView = new SubView();
				convertView = inflater.inflate(R.layout.activity_course_download_item,
						parent, false);
				subView.tv_item = (TextView) convertView
						.findViewById(R.id.lesson_item_text);
				subView.btn_state = (Button) convertView
						.findViewById(R.id.btn_lesson_items);
				subView.pb_progress = (ProgressBar) convertView
						.findViewById(R.id.course_download_pb_process);
				convertView.setTag(subView);
			} else
				subView = (SubView) convertView.getTag();
			final ShuttleBookBean.PhoneLessonFormListBean temp = getListData().get(position);
			// The status is keyed by the pair (phoneLessonId, webBookId) and is read on each bind.
			// Both listeners below capture this value as it was at bind time.
			final int lessonStatus = DbManage.getInstance(context).getDbHelper()
					.getLessonStatus(temp.phoneLessonId, temp.webBookId);
			if (temp != null) {
				subView.tv_item.setText(temp.cname);
				// Only statuses 2 and 1 set an icon here; other values leave the button's
				// background untouched.
				if (lessonStatus == 2) {
					subView.btn_state
							.setBackgroundResource(R.drawable.ic_test_download);
				} else if (lessonStatus == 1) {
					subView.btn_state
							.setBackgroundResource(R.drawable.ic_test_delete);
				}
			}
			subView.tv_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (lessonStatus == 2) {
						ToastUtils.show(context, "请先下载");
					} else if (lessonStatus == 1) {
						// The book name, lesson name and both IDs are written to preferences
						// before startActivity, and the homework on the application object is set
						// to null.
						AccentZSharedPreferences.setBookName(context, context.bookName);
						AccentZSharedPreferences
								.setLessonName(context, temp.cname);
						AccentZSharedPreferences.setAuditionBookID(context, temp.webBookId);
						AccentZSharedPreferences
								.setAuditionsLessonID(context,
										temp.phoneLessonId);
						((AccentZApplication)context.getApplicationContext()).setHomeWorks(null);
						final Intent in1 = new Intent(context,AllActivity.class);
						in1.putExtra("adutions", true);
						in1.putExtra("moren", "gendu");
						AccentZSharedPreferences.setisTingxie(context, false);
						context.startActivity(in1);

						
					}
				}
			});
			subView.btn_state.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					 if (lessonStatus == 2) {
						
						 // A download is already running, so no second one starts.
						 if (handler != null) {
							 ToastUtils.show(context, "当前有任务正在下载中，请稍候");
						 }else {


							 // One HttpUtils instance issues two downloads. The first saves a zip
							 // under the external storage zip folder and is tracked only through
							 // handler. The second fetches the lesson package, and its callback
							 // drives this row's progress bar and button.
							 final HttpUtils utils = new HttpUtils();

							 String log2Url = "http://estore.example/wavMetaLog/"
									 + temp.phoneLessonId + ".zip";
							 String log2Path = Environment
									 .getExternalStorageDirectory()
									 .getAbsolutePath()
									 + "/raltadex/accentz/zip/"
									 + temp.phoneLessonId
									 + ".zip";

							 // Any old file is removed first. This download is started with
							 // autoResume true, so a leftover partial file would otherwise be
							 // resumed rather than fetched in full.
							 File log2File = new File(log2Path);
							 if (log2File.exists()) {
								 log2File.delete();
							 }
							 // No callback is passed, so this download's completion is never
							 // observed here; only its handle is kept.
							 handler = utils.download(
									 log2Url,
									 log2Path,
									 Commutil.getLog2Params(""
											 + AccentZSharedPreferences
											 .getVersioncode(context)), true,
											 false, null);
							 // The request message is built from fixed fields, the version code,
							 // the device MAC address and the lesson id, and is sent as the msg
							 // query parameter.
							 String base64Str = CommonUtil.createSendInfo(null,
									 new String[]{"42", ""
											 + AccentZSharedPreferences
											 .getVersioncode(context),
											 "102",
											 AccentZSharedPreferences
											 .getMacAddress(context), "23h2", "2fd1",
											 "downloadEncryptedById", "" + temp.phoneLessonId});
							 String url = "http://estore.example/estore/webinterface/webcall.action?msg="
									 + base64Str;
							 System.out.println("电脑url课程包==============" + url);

							 // The target path comes from the lesson id and book id. The same path
							 // is handed to initLessonPackage on success.
							 final String projectZip = Commutil.getDownFilePath("" + temp.phoneLessonId, 0, "" + temp.webBookId);

							 utils.download(url, projectZip,
									 new RequestCallBack<File>() {

								 @Override
								 public void onSuccess(
										 ResponseInfo<File> responseInfo) {
									 // On success the row switches to the delete icon.
									 // cancelHandler also cancels the first download if it is
									 // still in flight, then reopens the gate before the package
									 // is unpacked.
									 ToastUtils.show(context, "下载成功");
									 subView.pb_progress.setVisibility(View.GONE);
									 subView.btn_state
									 .setBackgroundResource(R.drawable.ic_test_delete);
									 cancelHandler();
									 initLessonPackage(projectZip, temp);
								 }

								 @Override
								 public void onFailure(
										 HttpException error,
										 String msg) {
									 // On failure the row shows the download icon again, and
									 // clearing the handler lets the user retry.
									 ToastUtils.show(context, "下载失败，请重试");
									 subView.pb_progress.setVisibility(View.GONE);
									 subView.btn_state
									 .setBackgroundResource(
											 R.drawable.ic_test_download);
									 cancelHandler();
								 }

								 @Override
								 public void onLoading(
										 long total,
										 long current,
										 boolean isUploading) {
									 super.onLoading(total, current,
											 isUploading);
									 // Casting to double avoids integer division. For example,
									 // current 30 of total 120 gives 0.25 * 100 = 25.
									 int len = (int) (((double) current / (double) total) * 100);
									 subView.pb_progress
									 .setProgress(len);
								 }

								 @Override
								 public void onStart() {
									 super.onStart();
									 // The bar is shown when the transfer starts and hidden again
									 // in both onSuccess and onFailure.
									 subView.pb_progress
									 .setVisibility(View.VISIBLE);
									 subView.btn_state
									 .setBackgroundResource(R.drawable.ic_test_download);
								 }
							 });
						 }
	
					} else if (lessonStatus == 1) {
						// An already downloaded lesson offers deletion instead.
						showDeleteDialog(temp);
					}

				}
			});
		} catch (Exception e) {

		}
		return convertView;
	}

	/**
	 * Cancels the tracked download if there is one and sets the field back to null, which allows
	 * new downloads.
	 */
	private void cancelHandler() {
		if (handler != null) {
			handler.cancel();
			handler = null;
		}
	}

	static class SubView {
		TextView tv_item;
		Button btn_state;
		ProgressBar pb_progress;
	}

	/**
	 * Unpacks the downloaded file through the database helper, using the MAC address and both IDs.
	 * A non-null Book has its lessons saved under webBookId and the lesson's status set to 1. The
	 * list is then refreshed so getView reads the new status. A null result shows an error dialog
	 * instead.
	 */
	protected void initLessonPackage(String path, ShuttleBookBean.PhoneLessonFormListBean temp) {
		final Book unpackAuditionsPackagebook = DbManage
				.getInstance(context)
				.getDbHelper()
				.unpackAuditionsPackage(
						path,
						AccentZSharedPreferences
								.getMacAddress(context),temp.webBookId, temp.phoneLessonId);
		if (unpackAuditionsPackagebook != null) {

			DbManage.getInstance(context)
					.getDbHelper()
					.saveAllLessons(context,
							(ArrayList) unpackAuditionsPackagebook.lessons,temp.webBookId);

			DbManage.getInstance(context).getDbHelper()
					.updateLessonStatus(temp.phoneLessonId,temp.webBookId, 1);
			notifyDataSetChanged();
		} else {
			showCreatDialog();
		}
	}

	/**
	 * Tells the user the package cannot be used. The button centring runs after show(), since an
	 * AlertDialog creates its buttons only when it is shown.
	 */
	private void showCreatDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("课件包暂不可用，请重新下载，或到网站端完成比赛。");
		builder.setPositiveButton("退出", null);
		builder.setNegativeButton("重新下载",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}

	/**
	 * Asks for confirmation. On OK it deletes the lesson by phoneLessonId and webBookId and
	 * refreshes, so the row's status and icon are read again.
	 */
	private void showDeleteDialog(final ShuttleBookBean.PhoneLessonFormListBean curLesson) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage(R.string.lesson_notice1);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DbManage
								.getInstance(context)
								.getDbHelper()
								.deleteLesson(curLesson.phoneLessonId,curLesson.webBookId);
						notifyDataSetChanged();
					}

				});
		builder.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);
	}
}
