/*
 * Turns the homework items of a PicWorkList into list rows and routes taps on those rows. The
 * adapter holds the same list object as worklist.workList. The workComplete status code decides
 * which icons, colours and labels each row shows. A row with status "0" also deletes any local
 * score record for that work. Taps either open TeacherCommentActivity or start file selection
 * through a fresh MicroVideoPictureTextUtil, which also records the tapped position. The host
 * reads that position back with getOnclickPostion and getOnclickBean, or continues with
 * startCamera, so startSelectFile or setMicroUtil must have run before startCamera.
 */
package com.raltadex.accentz2.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.TeacherCommentActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.MicroVideoPictureTextUtil;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.PicWork;
import com.raltadex.test.model.PicWorkList;
import com.google.gson.Gson;

import java.util.List;

public class PicWorkApter extends MyBaseAdapter {
	RaltadexBaseActivity cont;
	List<PicWork> picWorks;
	protected LayoutInflater inflater;
	private SQLiteDatabase database;
	private MicroVideoPictureTextUtil microUtil;

	public MicroVideoPictureTextUtil getMicroUtil() {
		return microUtil;
	}

	/**
	 * Lets the host supply the helper directly; the next startSelectFile call replaces it.
	 */
	public void setMicroUtil(MicroVideoPictureTextUtil microUtil) {
		this.microUtil = microUtil;
	}

	private Gson gson;

	public PicWorkApter(RaltadexBaseActivity con, PicWorkList worklist,
			SQLiteDatabase db) {
		this.cont = con;
		this.picWorks = worklist.workList;
		inflater = LayoutInflater.from(con);
		database = db;
		gson = new Gson();
	}

	@Override
	public int getCount() {
		return picWorks.size();
	}

	@Override
	public Object getItem(int position) {
		return picWorks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's views, found once per inflated row and stored as the view's tag, so recycled
	 * rows skip findViewById.
	 */
	class ViewHolder {
		TextView hw_type, hw_starttime, hw_endtime, hw_lesson_name, hw_content,
				completeStatus_tView, viewComment_textView;
		ImageView iscomplete, hw_scan;
	}

	/**
	 * Index of the last row that started file selection. It starts at 0 and is not bounds-checked
	 * here; getOnclickBean does the range check.
	 */
	int onclickPostion = 0;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.picwk_peiyin_wk_item,
					parent, false);
			holder.hw_type = (TextView) convertView.findViewById(R.id.hw_type);
			holder.hw_starttime = (TextView) convertView
					.findViewById(R.id.hw_starttime);
			holder.hw_endtime = (TextView) convertView
					.findViewById(R.id.hw_endtime);
			holder.hw_lesson_name = (TextView) convertView
					.findViewById(R.id.hw_lesson_name);
			holder.hw_content = (TextView) convertView
					.findViewById(R.id.hw_content);
			holder.completeStatus_tView = (TextView) convertView
					.findViewById(R.id.completeStatus_tView);
			holder.viewComment_textView = (TextView) convertView
					.findViewById(R.id.viewComment_textView);
			holder.iscomplete = (ImageView) convertView
					.findViewById(R.id.iscomplete);

			holder.hw_scan = (ImageView) convertView
					.findViewById(R.id.hw_scan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PicWork picWork = picWorks.get(position);
		// Only workType "0", "1" and "2" set a label; any other value leaves the text the reused
		// row already had.
		if ("0".equals(picWork.workType)) {
			holder.hw_type.setText("视频训练");
		} else if ("1".equals(picWork.workType)) {
			holder.hw_type.setText("图片训练");
		} else if ("2".equals(picWork.workType)) {
			holder.hw_type.setText("文本训练");
		}

		// Stored text encodes apostrophes as "@@@", so they are turned back into "'" before
		// display.
		holder.hw_content.setText("要求："
				+ picWork.workReq.replaceAll("@@@", "'"));
		holder.hw_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView mtv = (TextView) v;
				int lineCount = mtv.getLineCount();
				// The popup opens only while the TextView lays out exactly two lines. It receives
				// the raw workReq string.
				if (lineCount == 2) {
					showHomeWorkContent(picWork.workReq);
				}
			}
		});

		holder.hw_starttime.setText(SimpleDateUtil.getDayDiff(picWork.startTime));
		holder.hw_endtime.setText("截止时间" + picWork.endTime);

		// Each status code sets all five status views. The default branch changes nothing, so an
		// unknown code keeps the reused row's state. "5" shows R.string.transcoding, "6" shows
		// R.string.uploadFail in red with a re-upload icon, and "7" shows the view-comment link.
		switch (picWork.workComplete) {
		case "0":
			holder.iscomplete.setVisibility(View.GONE);
			holder.hw_lesson_name.setTextColor(cont.getResources().getColor(
					R.color.blue2));
			holder.completeStatus_tView.setVisibility(View.GONE);
			holder.hw_scan.setImageResource(R.drawable.completeno);
			holder.viewComment_textView.setVisibility(View.GONE);
			// Runs a database query on every bind of a not-started row, including while the list
			// scrolls.
			checkDatabaseWork(picWork);
			break;
		case "1"://已完成
			holder.iscomplete.setVisibility(View.VISIBLE);
			holder.hw_lesson_name.setTextColor(cont.getResources().getColor(
					R.color.gray1));
			holder.completeStatus_tView.setVisibility(View.GONE);
			holder.viewComment_textView.setVisibility(View.GONE);
			holder.hw_scan.setImageResource(R.drawable.completeno);
			break;
		case "5"://转码中
			holder.iscomplete.setVisibility(View.GONE);
			holder.hw_lesson_name.setTextColor(cont.getResources().getColor(
					R.color.blue2));
			holder.completeStatus_tView.setVisibility(View.VISIBLE);
			holder.completeStatus_tView.setTextColor(cont.getResources()
					.getColor(R.color.text_black2));
			holder.completeStatus_tView.setText(cont.getResources().getText(
					R.string.transcoding));
			holder.viewComment_textView.setVisibility(View.GONE);
			holder.hw_scan.setImageResource(R.drawable.completeno);
			break;
		case "6"://上传失败
			holder.iscomplete.setVisibility(View.GONE);
			holder.hw_lesson_name.setTextColor(cont.getResources().getColor(
					R.color.blue2));
			holder.completeStatus_tView.setVisibility(View.VISIBLE);
			holder.completeStatus_tView.setTextColor(cont.getResources()
					.getColor(R.color.red3));
			holder.completeStatus_tView.setText(cont.getResources().getText(
					R.string.uploadFail));
			holder.viewComment_textView.setVisibility(View.GONE);
			holder.hw_scan.setImageResource(R.drawable.ic_btn_reupload);
			break;
		case "7":
			holder.iscomplete.setVisibility(View.GONE);
			holder.hw_lesson_name.setTextColor(cont.getResources().getColor(
					R.color.gray1));
			holder.completeStatus_tView.setVisibility(View.GONE);
			holder.viewComment_textView.setVisibility(View.VISIBLE);
			holder.hw_scan.setImageResource(R.drawable.completeno);
			break;
		default:
			break;
		}

		// Declared final so the click listeners below can capture the decoded title.
		final String lesssNameString = picWork.workName.replaceAll("@@@", "'");
		holder.hw_lesson_name.setText(lesssNameString);

		holder.hw_lesson_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A picture work (type "1") with status "7" or "1" opens the teacher comment
				// screen. Otherwise any status except "1" starts file selection, so type "2" with
				// status "7" selects a file, and a non-picture row with status "1" ignores the
				// tap.
				if ("1".equals(picWork.workType)
						&& ("7".equals(picWork.workComplete) || "1"
								.equals(picWork.workComplete))) {// 图片作业点击完成直接查看老师点评
					Intent intent = new Intent(cont,
							TeacherCommentActivity.class);
					intent.putExtra("id", picWork.workId);
					intent.putExtra("title", lesssNameString);
					cont.startActivity(intent);
				} else if (!("1".equals(picWork.workComplete))) {
					startSelectFile(picWork, position);
				}
			}
		});

		holder.hw_scan
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finished rows ("1" or "7") ask for confirmation before re-uploading. The
						// positive button, labelled with R.string.dialog_cancle, only dismisses.
						// The negative "继续" button starts selection.
						if ("1".equals(picWork.workComplete)
								|| "7".equals(picWork.workComplete)) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									cont);
							builder.setMessage(cont
									.getString(R.string.dialogMessage_reupload));
							builder.setTitle(cont
									.getString(R.string.dialog_title));
							builder.setPositiveButton(cont
									.getString(R.string.dialog_cancle),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											try {
												dialog.dismiss();
											} catch (Exception e) {

											}
										}
									});
							builder.setNegativeButton("继续",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											startSelectFile(picWork, position);
										}
									});

							final AlertDialog dialog = builder.create();
							dialog.show();

							// Runs after show(), once the dialog's buttons exist.
							Commutil.setDialogButtonCenter(dialog);
						} else {
							startSelectFile(picWork, position);
						}
					}
				});
		holder.viewComment_textView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cont, TeacherCommentActivity.class);
				intent.putExtra("id", picWork.workId);
				intent.putExtra("title", lesssNameString);
				cont.startActivity(intent);
			}
		});
		return convertView;
	}

	/** 选择要上传的文件 */
	private void startSelectFile(PicWork picWork, int position) {
		// Each call builds a new helper bound to this work, then stores the position so the host
		// can match the selection result to the row.
		microUtil = new MicroVideoPictureTextUtil(cont, null, picWork);
		microUtil.toSelectFile();
		onclickPostion = position;
	}

	/**
	 * 检查数据库中是否有该条作业的图文记录,有则删除
	 * 
	 * @param mBean
	 */
	private void checkDatabaseWork(PicWork mBean) {
		// The student key joins the stored student id and domain with "/", e.g. id "12" and domain
		// "x" give "12/x". The lookup uses that key, but the delete uses only workId.
		String stuid = AccentZSharedPreferences.getStuId(cont) + "/"
				+ AccentZSharedPreferences.getDomain(cont);
		boolean hasHomeWork = DatabaseUtil.hasTuwenHomeWorkScore(database,
				mBean.workId, stuid);
		if (hasHomeWork) {
			DatabaseUtil.DeletTuwenHomeWorkScore(database, mBean.workId);
		}
	}

	public int getOnclickPostion() {
		return onclickPostion;
	}

	public PicWork getOnclickBean() {
		// Returns null when the list is empty or the stored position is outside it, e.g. position
		// 5 with three items.
		if (picWorks == null || picWorks.size() <= 0) {
			return null;
		}
		if (onclickPostion < 0 || onclickPostion >= picWorks.size())
			return null;
		return picWorks.get(onclickPostion);
	}

	public void setClickPosition(int position) {
		onclickPostion = position;
	}

	/**
	 * 作业要求弹屏
	 * 
	 * @param requirement
	 */
	private void showHomeWorkContent(String requirement) {
		// An empty or null requirement shows a toast instead; otherwise a new dialog is built on
		// every call.
		if (TextUtils.isEmpty(requirement)) {
			Toast.makeText(cont, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
		} else {
			final Dialog dialog = new Dialog(cont, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			// The back key can close the dialog, but taps outside it cannot.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.tipdialog);

			TextView title = (TextView) dialog.findViewById(R.id.tip_title);
			title.setText(R.string.homework_requirement_dialog_title);

			TextView mtv = (TextView) dialog.findViewById(R.id.tip_tv);
			mtv.setText(requirement);
			mtv.setMovementMethod(ScrollingMovementMethod.getInstance());
			TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
			btn.setText("确定");
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			});
			dialog.show();
		}

	}

	public void startCamera() {
		// Delegates to the current helper, which is null until startSelectFile or setMicroUtil has
		// run.
		microUtil.mPhotograph();
	}
}
