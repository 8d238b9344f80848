/*
 * Lists video homework in a ListView with recycled rows, and each row also shows timing and
 * completion. getView fills the row and, for an unfinished item, deletes any score stored for it
 * in the application's SQLite database, keeping local records in step. A tap on the name of an
 * unfinished item, or on the scan icon, leads to onClickEvent. That method checks the network,
 * records the row in currentPosition and starts ChooseFileListActivity for a result; for a
 * finished item, the scan icon first asks for confirmation.
 */
package com.raltadex.microvideo.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.ChooseFileListActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.microvideo.model.WVWorkResponse.WorkItem;

import java.util.List;

public class MVWorkAdapter extends BaseAdapter {
	Activity cont;
	List<WorkItem> worklist;
	protected LayoutInflater inflater;
	public int currentPosition = -1;
	/**
	 * The shared database is taken from the application object in the constructor, so the adapter
	 * needs an Activity whose application is an AccentZApplication, or the cast fails.
	 */
	private SQLiteDatabase database;

	public MVWorkAdapter(Activity con, List<WorkItem> worklist) {
		this.cont = con;
		this.worklist = worklist;
		this.inflater = LayoutInflater.from(con);
		this.database = ((AccentZApplication) cont.getApplication())
				.getDatabase();
	}

	public void setDataList(List<WorkItem> list) {
		this.worklist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return worklist.size();
	}

	/**
	 * Items are not exposed: getItem returns null and getItemId returns 0 for every row.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.picwk_peiyin_wk_item, parent, false);
			holder.hw_type = (TextView) convertView.findViewById(R.id.hw_type);
			holder.hw_starttime = (TextView) convertView.findViewById(R.id.hw_starttime);
			holder.hw_endtime = (TextView) convertView
					.findViewById(R.id.hw_endtime);
			holder.hw_lesson_name = (TextView) convertView
					.findViewById(R.id.hw_lesson_name);
			holder.hw_content = (TextView) convertView.findViewById(R.id.hw_content);
			holder.iscomplete = (ImageView) convertView
					.findViewById(R.id.iscomplete);
			holder.hw_scan = (ImageView) convertView.findViewById(R.id.hw_scan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (worklist != null && worklist.size() > 0) {
			final WorkItem work = worklist.get(position);
			holder.hw_type.setText("视频作业");
			// Stored text marks apostrophes as "@@@", and these are replaced for display in the
			// label.
			holder.hw_content.setText("要求：" + work.workReq.replaceAll("@@@", "'"));
			holder.hw_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView contentTv = (TextView)v;
					// Opens the full requirement only when the text currently lays out in exactly
					// two lines.
					if (contentTv.getLineCount() == 2) {
						//显示
						showHomeWorkContent(work.workReq);
					}
				}
			});
			holder.hw_starttime.setText(SimpleDateUtil
					.getDayDiff(work.startTime));
			holder.hw_endtime.setText("截止时间" + work.endTime);
			// A workComplete of "1" marks a finished item: the tick shows and the name turns gray.
			// Any other value, including null, counts as unfinished, since the literal is what
			// calls equals.
			if ("1".equals(work.workComplete)) {
				holder.iscomplete.setVisibility(View.VISIBLE);
			    holder.hw_lesson_name.setTextColor(Color.parseColor("#666666"));
			} else {
				// For an unfinished item, a score row found under this workId and the stuId/domain
				// key is deleted by workId, so no local score remains for work that is not done.
				boolean isScored = DatabaseUtil.hasTuwenHomeWorkScore(database,
						"" + work.workId, AccentZSharedPreferences.getStuId(cont)
                        + "/" + AccentZSharedPreferences.getDomain(cont));
				//如果作业未完成，但本地数据库存在该作业的数据，则删除数据
				if (isScored) {
					DatabaseUtil.DeletTuwenHomeWorkScore(database,
							"" + work.workId);
				}
				holder.iscomplete.setVisibility(View.GONE);
				holder.hw_lesson_name.setTextColor(cont.getResources().getColor(R.color.blue2));
			}
			holder.hw_lesson_name.setText(work.workName.replaceAll("@@@", "'"));
			holder.hw_lesson_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the name does nothing once the item is finished; after that, only
					// the scan icon can start it again.
					if (!("1".equals(work.workComplete))) {
						//未完成作业
						onClickEvent(position);
					}
				}
			});
			// For a finished item the scan icon asks before redoing it. The positive button,
			// labelled with the cancel string, only dismisses, and "继续" on the negative button
			// starts the pick. An unfinished item starts the pick at once.
			holder.hw_scan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//先检测作业是否完成
					if ("1".equals(work.workComplete)) {
						//提示该作业已做完，是否继续做作业
						AlertDialog.Builder builder = new AlertDialog.Builder(cont);
						builder.setMessage(cont.getString(R.string.dialogMessage_reupload));
						builder.setTitle(cont.getString(R.string.dialog_title));
						builder.setPositiveButton(cont.getString(R.string.dialog_cancle),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								});
						builder.setNegativeButton("继续", new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								onClickEvent(position);
							}
						});
						AlertDialog dialog = builder.create();
						dialog.show();
						// Runs after show so the dialog's buttons already exist when they are
						// centered.
						Commutil.setDialogButtonCenter(dialog);
					}else {
						onClickEvent(position);
					}
				}
			});
		}
		return convertView;
	}

	private void onClickEvent(int position){
		// With network state 0 this only shows a toast. Otherwise currentPosition is set before
		// ChooseFileListActivity starts with type 2, the position and isShowDialog false, under
		// request code 170.
		if (Commutil.getNetWorkState(cont) == 0) {
			Toast.makeText(cont, "请检查网络，再进行选择文件上传", Toast.LENGTH_SHORT).show();
		} else {
			currentPosition = position;
			Intent share_intt = new Intent(cont, ChooseFileListActivity.class);
			share_intt.putExtra("type", 2);
			share_intt.putExtra("position", position);
			share_intt.putExtra("isShowDialog", false);
			cont.startActivityForResult(share_intt, 170);
		}
	}

	private void showHomeWorkContent(String content){
		// An empty requirement shows a toast. Otherwise a title-less dialog shows the text; it
		// closes on Back but not on an outside touch, and long text scrolls.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(cont, "该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
		}else {
			final Dialog dialog = new Dialog(cont, R.style.dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.tipdialog);
			TextView title = (TextView) dialog.findViewById(R.id.tip_title);
			title.setText("作业要求");
			TextView text = (TextView) dialog.findViewById(R.id.tip_tv);
			text.setText(content);
			text.setMovementMethod(ScrollingMovementMethod.getInstance());
			TextView btn = (TextView) dialog.findViewById(R.id.tip_btn);
			btn.setText("确定");
			btn.setOnClickListener(new OnClickListener() {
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

	class ViewHolder {
		TextView hw_type;
		TextView hw_starttime;
		TextView hw_endtime;
		TextView hw_lesson_name;
		TextView hw_content;
		ImageView iscomplete;
		ImageView hw_scan;
	}
}
