/*
 * Lists theme tasks in a ListView, one row per item, and reuses row views through a ViewHolder
 * kept in the view tag. getView hides the start, end and completion views and fills the label, the
 * requirement and the theme description; the last two show "@@@" as an apostrophe. Tapping the
 * requirement can open a popup with the full text. Tapping the description or the scan icon goes
 * through onClickEvent, which checks the network, records the row in currentPosition and starts
 * ChooseFileListActivity for a result.
 */
package com.raltadex.microvideo.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.model.WVThemeResponse.ThemeItem;

import java.util.List;

public class MVThemeAdapter extends BaseAdapter {
	Activity cont;
	List<ThemeItem> themelist;
	protected LayoutInflater inflater;
	/**
	 * Holds -1 until a file pick is launched. onClickEvent sets it before starting the activity,
	 * so it names the row that the returned result belongs to.
	 */
	public int currentPosition = -1;

	public MVThemeAdapter(Activity con, List<ThemeItem> themelist) {
		this.cont = con;
		this.themelist = themelist;
		this.inflater = LayoutInflater.from(con);
	}

	/**
	 * Swaps in a new list by reference and refreshes the rows.
	 */
	public void setDataList(List<ThemeItem> list) {
		this.themelist = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return themelist.size();
	}

	@Override
	public Object getItem(int position) {
		return themelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the row's place in the list, not
		// the item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates the row and looks up its views only when no recycled row is given. A recycled
		// row brings its holder back from the tag.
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
		if (themelist != null && themelist.size() > 0) {
			final ThemeItem theme = themelist.get(position);
			holder.hw_type.setText("主题任务");
			holder.hw_content.setText("要求：" + theme.workReq.replaceAll("@@@", "'"));
			holder.hw_content.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView contentTv = (TextView)v;

					// The popup opens only when the text currently lays out in exactly two lines;
					// tapping a one-line requirement does nothing.
					if (contentTv.getLineCount() == 2) {
						//显示弹窗
						showHomeWorkContent(theme.workReq);
					}
				}
			});
			holder.hw_starttime.setVisibility(View.GONE);
			holder.hw_endtime.setVisibility(View.GONE);
			holder.iscomplete.setVisibility(View.GONE);
			holder.hw_lesson_name.setTextColor(cont.getResources().getColor(R.color.blue2));
			holder.hw_lesson_name.setText(theme.themeDescribe.replaceAll("@@@", "'"));
			holder.hw_lesson_name.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickEvent(position);
				}
			});
			holder.hw_scan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickEvent(position);
				}
			});
		}
		return convertView;
	}

	private void onClickEvent(int position){
		// A network state of 0 only shows a toast and leaves currentPosition unchanged. Otherwise
		// the picker starts with type 2, the row position and isShowDialog false, under request
		// code 170, so the result reaches the host activity's onActivityResult.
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
		// An empty or null requirement gives a toast instead of a dialog. The dialog closes on
		// Back but not on a touch outside it, and its text scrolls when it is longer than the
		// view.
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
