/*
 * Shows micro-course homework entries as list rows. getView binds each MicroCourseWorkModle to a
 * ViewHolder whose views ButterKnife injects, then colours and counts the row by workComplete. It
 * also wires two taps: the lesson name opens MicroCourseVideoActivity for a result with request
 * code 333, and the requirement text opens showHomeWorkContent once it wraps onto a second line.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.accentz2.MicroCourseVideoActivity;
import com.raltadex.accentz2.model.MicroCourseWorkModle;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;

import java.util.List;

/**
 * 微课堂作业列表adapter
 */

public class MicroCourseWorkAdapter extends BaseAdapter{
	
	private Activity mActivity;
	private List<MicroCourseWorkModle> workList;
	
	public MicroCourseWorkAdapter(Activity activity, List<MicroCourseWorkModle> modles) {
		this.mActivity = activity;
		this.workList = modles;
		
	}

	@Override
	public int getCount() {
		
		// A null list counts as empty instead of failing.
		return workList == null? 0:workList.size();
	}

	@Override
	public Object getItem(int arg0) {
		
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final MicroCourseWorkModle work = workList.get(position);
		ViewHolder holder;
		
		// A row view is inflated only when none is recycled; otherwise the holder stored in its
		// tag is reused.
		if(view == null){
			view  = View.inflate(mActivity, R.layout.item_microcourse, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (ViewHolder) view.getTag();
		}
		
		try {
			
			// Every view is rewritten on each bind, so a recycled row keeps no text from its
			// previous entry.
			holder.tvBook.setText(work.bookName);
			String createTime = work.createTime;
			String endTime = work.endTime;
			// The start time shows as a relative day difference via SimpleDateUtil; the end time
			// shows the raw endTime string.
			holder.tvStartTime.setText(SimpleDateUtil.getDayDiff(createTime));
			holder.tvEndTime.setText("截止时间"+"    "+endTime);
			holder.tvRequire.setText("要求: "+work.workReq);
			holder.tvLesson.setText(work.videoName);
			
			// workComplete 0 gives 0/1 in blue with the complete mark hidden; any other value
			// gives 1/1 in grey with the mark shown.
			if(work.workComplete == 0){
				holder.tvLesson.setTextColor(Color.parseColor("#168bff"));
				holder.tvCount.setText("0/1");
				holder.iscomplete.setVisibility(View.GONE);
			}else{
				holder.tvLesson.setTextColor(Color.parseColor("#666666"));
				holder.tvCount.setText("1/1");
				holder.iscomplete.setVisibility(View.VISIBLE);
			}
			
				holder.tvLesson.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mActivity, MicroCourseVideoActivity.class); 
						intent.putExtra("microcourse", work);
						// Request code 333 is the value the hosting Activity receives in
						// onActivityResult when the video screen returns.
						mActivity.startActivityForResult(intent,333);
					}
				});
                
				//作业内容 点击
				holder.tvRequire.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						TextView contentTv = (TextView) arg0;
			            // getLineCount reads the laid-out text, so a one-line requirement does
			            // nothing when tapped, and two or more lines open the full text in a
			            // dialog.
			            if (contentTv.getLineCount() < 2) {// 字数本身就不超过两行
			               
			            } else {
			            	showHomeWorkContent(work.workReq);
			            }
					}
				});
		} catch (Exception e) {
		}
		return view;
	}
	
	/**
	 * 显示作业要求
	 * @param errorResult 作业要求内容
	 */
	private void showHomeWorkContent(String errorResult) {
		
		//在模态对话框中显示作业要求
		String err = errorResult;
		// A null or empty requirement shows a toast instead of an empty dialog.
		if (TextUtils.isEmpty(err)) {
			Toast.makeText(mActivity,"该条作业没有作业要求!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The dialog closes with back but not with a touch outside, and its text scrolls for long
		// requirements.
		final Dialog dialog = new Dialog(mActivity,R.style.dialog);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		dialog.setContentView(R.layout.tipdialog);

		TextView title = (TextView)dialog.findViewById(R.id.tip_title);

		title.setText(R.string.homework_requirement_dialog_title);

		TextView info= (TextView) dialog.findViewById(R.id.tip_tv);
		info.setText(err);
		info.setMovementMethod(ScrollingMovementMethod.getInstance());

		TextView btn = (TextView)dialog.findViewById(R.id.tip_btn);
		btn.setText("确定");
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * Fields stay package-private so ButterKnife can assign them; the constructor fills them from
	 * the row view.
	 */
	static class ViewHolder {
		
        @InjectView(R.id.title_textView)
        TextView tvTitle;
        @InjectView(R.id.tv_startTime)
        TextView tvStartTime;
        @InjectView(R.id.tv_endTime)
        TextView tvEndTime;
        @InjectView(R.id.iscomplete)
        ImageView iscomplete;
        @InjectView(R.id.tv_book)
        TextView tvBook;
        @InjectView(R.id.ic_work_complete)
        ImageView icWorkComplete;
        @InjectView(R.id.tv_lesson)
        TextView tvLesson;
        @InjectView(R.id.tv_require)
        TextView tvRequire;
        @InjectView(R.id.tv_count)
        TextView tvCount;
        
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
