/*
 * Binds unpublished co-dubbing records to list rows and handles each row's actions. getView reads
 * every Record from getListData into the shared tempData field and fills the row through a
 * recycled Holder. It then wires the share, delete and play buttons to the row's position. Share
 * and delete both end in resetDialog, whose tag picks the action: 0 deletes the record's database
 * rows and folder and drops it from the list, and 1 hands the position to the activity's handler
 * as message 7. Play opens ReviewRecordYPLocalActivity only when both the MP4 and WAV files exist
 * on disk.
 */
package com.raltadex.ycode.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.ui.ReviewRecordYPLocalActivity;
import com.raltadex.ycode.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;

public class CoRecordWeiFabuAdapter extends MyBaseAdapter<Record> {

	/**
	 * Reassigned from getListData on every getView call; the click handlers and resetDialog index
	 * it by position, so they see whichever list was fetched last.
	 */
	List<Record> tempData;
	private RecordManager mRecordManager;
	BaseActivity baseActivity;
	private Handler handler;
	/**
	 * The application object must be an AccentZApplication or the cast throws; handler later
	 * receives message 2 after a delete and message 7 carrying the position after an upload is
	 * confirmed.
	 */
	public CoRecordWeiFabuAdapter(BaseActivity cont,Handler handler)
	{
		super(cont);
		baseActivity=cont;
		mRecordManager =((AccentZApplication)baseActivity.getApplication()).getRecordManager();
		this.handler=handler;
	}
	
	
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		try {
			Holder holder;
			// Child views are looked up only for a newly inflated row; a recycled view reuses the
			// Holder stored in its tag.
			if(view==null){
				view=inflater.inflate(R.layout.layout_record_item_weifabu,null);
				holder=new Holder();
				holder.time=(TextView) view.findViewById(R.id.tv_voice_time);
				holder.name=(TextView) view.findViewById(R.id.tv_voice_name);
				holder.share=(ImageView) view.findViewById(R.id.iv_share);
				holder.comment=(TextView) view.findViewById(R.id.tv_comment);
				holder.user = (TextView)view.findViewById(R.id.tv_userInfo);
				holder.noData=(TextView) view.findViewById(R.id.tv_nodata);
				holder.ivPlayer=(ImageView) view.findViewById(R.id.iv_player);
				holder.homeworkLabel_imgView = (ImageView) view.findViewById(R.id.homeworkLabel_imgView);
				view.setTag(holder);
			}else{
				holder=(Holder)view.getTag();
			}
			
			tempData=getListData();
			// The part list is loaded once per bind and captured by the play click, which passes
			// it to the review screen.
			final List<RecordPart> recordPartList=AccentZApplication.getInstance().getRecordManager().getRecordPartByRecordId(tempData.get(position).getRecordId());
			
			holder.time.setText(tempData.get(position).getRecordTime());
			holder.name.setText(tempData.get(position).getRecordName());
			
			// Spaces become commas and one trailing comma is cut, e.g. "ab cd " becomes "ab,cd,"
			// and then "ab,cd".
			String userNames = tempData.get(position).getcoDubName().replace(" ", ",");
			if (userNames.endsWith(",")) {
				userNames = userNames.substring(0, userNames.length() - 1);
			}
			Log.e("合作配音未发布的名字:",userNames);
			
			SpannableStringBuilder builder = new SpannableStringBuilder(userNames);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			// The red span covers only the first name, up to the first comma, or the whole string
			// when there is no comma; for "ab,cd" that is indices 0 to 2.
			builder.setSpan(redSpan, 0, userNames.indexOf(',') == -1 ? userNames.length() : userNames.indexOf(','), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.user.setVisibility(View.VISIBLE);
			holder.user.setText(builder);
		
			
			// The cover URL is passed through replaceShareUrlStr with the _big.jpg suffix before
			// Glide loads it.
			GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(context), baseActivity.replaceShareUrlStr(tempData.get(position).getImageUrl(),"_big.jpg"), holder.ivPlayer);
			
			//作业列种逻辑显示
			if(!TextUtils.isEmpty(tempData.get(position).getHomeworkId())){
				holder.homeworkLabel_imgView.setVisibility(View.VISIBLE);
			}else{
				holder.homeworkLabel_imgView.setVisibility(View.GONE);
			}
			
			
			final Record record = tempData.get(position);
			holder.homeworkLabel_imgView.setVisibility(View.VISIBLE);
			// A non-empty coDubId takes precedence over partnerIds; when both are empty, the icon
			// already set on this view is left unchanged.
			if(!TextUtils.isEmpty(record.getCoDubId())){
				holder.homeworkLabel_imgView.setImageResource(R.drawable.by_invitation);
			}else if(!TextUtils.isEmpty(record.getPartnerIds())){
				holder.homeworkLabel_imgView.setImageResource(R.drawable.send_invitation);
			}
			 
			
			holder.share.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0) {
					// With no network only a toast appears. Type 1 goes straight to the tag 1
					// confirmation, while type 0 and every other value first show the same
					// warning, whose positive button leads to that confirmation.
					if (!AndroidUtils.isNetworkAvailable(baseActivity))
					{
						ToastUtils.show(
								baseActivity,
								baseActivity
										.getString(R.string.network_unavailable));
					}else{
						if (AndroidUtils.getNetWorkType(baseActivity)==0)
						{
							// 提示没有WiFi
						
						
							AlertDialog.Builder builder=new AlertDialog.Builder(baseActivity);
							builder.setMessage(baseActivity.getString(R.string.dialog_net_tip_wifi3));
							builder.setTitle(baseActivity.getString(R.string.dialog_title));
							builder.setPositiveButton(baseActivity.getString(R.string.dialog_fabu),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
																						
											resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 1,position);
										}
							});
							builder.setNegativeButton(baseActivity.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();										
									} catch (Exception e) {
									}
								}
							});
							builder.create().show();
						}else if (1==AndroidUtils.getNetWorkType(baseActivity)) {
							resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 1,position);
							
						}else{
							AlertDialog.Builder builder=new AlertDialog.Builder(baseActivity);
							builder.setMessage(baseActivity.getString(R.string.dialog_net_tip_wifi3));
							builder.setTitle(baseActivity.getString(R.string.dialog_title));
							builder.setPositiveButton(baseActivity.getString(R.string.dialog_fabu),
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
																						
											resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle), 1,position);
										}
							});
							builder.setNegativeButton(baseActivity.getString(R.string.dialog_cancle), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();										
									} catch (Exception e) {
									}
								}
							});
							builder.create().show();
						}
						
					}
				
				}
			});
			
			holder.comment.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					// Delete confirmation uses tag 0.
					resetDialog(baseActivity.getString(R.string.sure_delete_record),baseActivity.getString(R.string.dialog_sure),baseActivity.getString(R.string.dialog_cancle),0,position);
				}
			});

			holder.ivPlayer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both paths must be non-empty and both files must exist; any other case shows
					// the file_deleted dialog.
					if ((!TextUtils.isEmpty(tempData.get(position).getMp4Path())) && 
							(!TextUtils.isEmpty(tempData.get(position).getWavPath())))
					{
						File videoFile = new File(tempData.get(position).getMp4Path());
						File mp3File = new File(tempData.get(position).getWavPath());
						if (videoFile.exists() && mp3File.exists())
						{
							Intent intent = new Intent(baseActivity, ReviewRecordYPLocalActivity.class);
					    	Bundle bundle = new Bundle();
							// The cast means the list returned by RecordManager must be
							// Serializable, or a ClassCastException is thrown here.
							bundle.putSerializable("my_record_list", (Serializable)recordPartList);
							bundle.putSerializable("record", tempData.get(position));
							intent.putExtras(bundle);
							baseActivity.startActivity(intent);
							
						}else{
							AlertDialog.Builder builder=new AlertDialog.Builder(baseActivity);
							builder.setMessage(baseActivity.getString(R.string.file_deleted));
							builder.setTitle(baseActivity.getString(R.string.dialog_title));
							builder.setNegativeButton(baseActivity.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										dialog.dismiss();										
									} catch (Exception e) {
									}
								}
							});
							builder.create().show();
						}
					}else{
						AlertDialog.Builder builder=new AlertDialog.Builder(baseActivity);
						builder.setMessage(baseActivity.getString(R.string.file_deleted));
						builder.setTitle(baseActivity.getString(R.string.dialog_title));
						builder.setNegativeButton(baseActivity.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									dialog.dismiss();										
								} catch (Exception e) {
								}
							}
						});
						builder.create().show();
					}
				}
			});
			
		} catch (Exception e) {}
		
		// Any exception while binding is caught above, so the view is returned even if it is only
		// partly filled.
		return view;
	}

	/**
	 * The negative button only dismisses, adding an up_cancle toast for tag 1. position indexes
	 * tempData, so the list must not have shrunk since this row was bound.
	 */
	protected void resetDialog(String content,String sureButton,String nativeButon,final int tag,final int position) {
		AlertDialog.Builder builder=new AlertDialog.Builder(baseActivity);
		builder.setMessage(content);
		builder.setPositiveButton(sureButton,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
						}
						if (tag==0) {
							// Storage is deleted before the entry is removed, because the id and
							// path are read from that entry. The handler gets message 2 after the
							// refresh.
							deleteAllRecord(tempData.get(position).getRecordId(), tempData.get(position).getWavUrl());
							tempData.remove(position);
							notifyDataSetChanged();
							ToastUtils.show(baseActivity, baseActivity.getString(R.string.delete_ok));
							
							handler.sendEmptyMessage(2);
						} else if(tag==1){
							handler.sendMessage(handler.obtainMessage(7, position));//发送用来传递数据的msg.
							// The record id is kept as text in useForDelete after message 7 is
							// queued.
							useForDelete = tempData.get(position).getRecordId()+"";
							
						}
					}
				});
		builder.setNegativeButton(nativeButon, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();										
				} catch (Exception e) {
				}
				if (tag==0) {
					
				} else if(tag==1){
					ToastUtils.show(baseActivity, baseActivity.getString(R.string.up_cancle));
				}
				
			}
		});
		builder.create().show();
	
	}

	class Holder{
		TextView time;
		TextView name;
		TextView user;
		ImageView share;
		ImageView ivPlayer;
		TextView comment;
		TextView noData;
		ImageView homeworkLabel_imgView;
	}

	public String useForDelete;

	
	/**
	 * Deletes the record's database rows by id, then the folder at the given path; resetDialog
	 * passes the record's wavUrl as that path.
	 */
	private void deleteAllRecord(int mCurRecord, String mBasePath){
		mRecordManager.deleteRecordByRecordIdDataBase(mCurRecord);
		FileUtils.delFolder(mBasePath);
		
		
	}

	
}
