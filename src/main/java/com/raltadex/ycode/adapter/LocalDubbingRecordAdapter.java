/*
 * Binds a list of locally saved dubbing records to row views and handles each row's preview,
 * delete and upload actions. Each row shows time, name, a cover image and a label picked by record
 * type. Tapping the cover opens a local review screen, but only when both the mp4 and wav files
 * still exist. Upload runs through uploadByNetwork (network type), then uploadByUserType (VIP or
 * record type), then sometimes a server status request read back by showResult, and ends in
 * resetDialog, which posts message 7 to the handler; delete posts message 2. The position field
 * carries the tapped row index through these steps.
 */
package com.raltadex.ycode.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.ui.ReviewRecordYPLocalActivity;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.StringUtils;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.AndroidUtils;
import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;

public class LocalDubbingRecordAdapter extends MyBaseAdapter<Record> {
	/**
	 * Set to the record id, as text, of the row whose upload was confirmed, right after message 7
	 * is posted.
	 */
	public String useForDelete;
	private BaseActivity baseActivity;
	private Handler handler;
	/**
	 * Set true when the review screen is started; this class never resets it, so callers clear it
	 * through setIsClick.
	 */
	public boolean isClick = false;
	/**
	 * Last homework id passed to getUploadDubbingStatus; showResult checks whether it is empty to
	 * pick which pay text to show.
	 */
	String homeworkIds;

	/**
	 * The activity supplies dialogs, strings, network requests and the record manager; the handler
	 * receives message 2 after a delete and message 7 after an upload is confirmed.
	 */
	public LocalDubbingRecordAdapter(BaseActivity cont,Handler handler) {
		super(cont);
		baseActivity = cont;
		this.handler = handler;
	}

	public boolean getIsClick() {
		return isClick;
	}

	public void setIsClick(boolean click) {
		isClick = click;
	}

	@Override
	public Record getItem(int index) {
		return super.getItem(index);
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		// The whole binding is wrapped so that any exception is printed and the view is returned
		// as it stands.
		try {
			Holder h = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_record_item_weifabu, null);
				h = new Holder();
				h.time = (TextView) convertView.findViewById(R.id.tv_voice_time);
				h.name = (TextView) convertView.findViewById(R.id.tv_voice_name);
				h.share = (ImageView) convertView.findViewById(R.id.iv_share);
				h.comment = (TextView) convertView.findViewById(R.id.tv_comment);
				h.user = (TextView) convertView.findViewById(R.id.tv_userInfo);
				h.noData = (TextView) convertView.findViewById(R.id.tv_nodata);
				h.ivPlayer = (ImageView) convertView.findViewById(R.id.iv_player);
				h.homeworkLabel_imgView = (ImageView) convertView.findViewById(R.id.homeworkLabel_imgView);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}

			final Record record = getItem(index);
			String imageUrlString;
			//作业配音的  任务  活动配音 邀请作业显示图片
			h.homeworkLabel_imgView.setVisibility(View.GONE);
			// Label and co-dubber text are hidden first because a recycled row may still show them
			// from an earlier record; only types 2, 3, 4, 5 and 11 turn them back on.
			h.user.setVisibility(View.GONE);
			final int recordType=record.getRecordType();
			// For example, type 4 or 5 shows the match label only, while types 3 and 11 also show
			// the co-dubbing names; any other type shows neither.
			switch (recordType) {
				case 2:
					h.homeworkLabel_imgView.setVisibility(View.VISIBLE);
					GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.homework, h.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context,4));
					break;
				case 4:
				case 5:
					h.homeworkLabel_imgView.setVisibility(View.VISIBLE);
					GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.dubbing_record_lable_match, h.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context,4));
					break;
				case 3: //派
					h.homeworkLabel_imgView.setVisibility(View.VISIBLE);
					GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.send_invitation, h.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context,4));
					String coDubName=record.getcoDubName();
					h.user.setVisibility(View.VISIBLE);
					h.user.setText(StringUtils.getDubbingActorsSpannableString(coDubName));
					break;
				case 11://被
					h.homeworkLabel_imgView.setVisibility(View.VISIBLE);
					GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), R.drawable.by_invitation, h.homeworkLabel_imgView, R.color.white, R.color.white, new GlideTopRoundTransform(context,4));
					String coDubName1=record.getcoDubName();
					h.user.setVisibility(View.VISIBLE);
					h.user.setText(StringUtils.getDubbingActorsSpannableString(coDubName1));
					break;
			}

			h.time.setText(record.getRecordTime());
			h.name.setText(record.getRecordName());
			// The cover URL goes through the activity's replaceShareUrlStr with the "_big.jpg"
			// argument, then loads into the player image with GlideTopRoundTransform(context, 4).
			imageUrlString = baseActivity.replaceShareUrlStr(record.getImageUrl(), "_big.jpg");
			MyLog.e("imageUrlString:", imageUrlString);
			GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), imageUrlString, h.ivPlayer, R.color.white, R.color.white, new GlideTopRoundTransform(context,4));
			h.share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row index is saved in the field because the later upload dialogs read
					// position from the field, not from a parameter.
					position = index;
					uploadByNetwork(record);
				}
			});   
			h.comment.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tag 0 puts resetDialog into delete-confirm mode for this row's index.
					resetDialog(baseActivity.getString(R.string.sure_delete_record),
							baseActivity.getString(R.string.dialog_sure), baseActivity.getString(R.string.dialog_cancle),
							0, index);
				}
			});
			h.ivPlayer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The record's parts are loaded before the file check, and the list is cast to
					// Serializable so it can go into the bundle.
					List<RecordPart> recordPartList = AccentZApplication.getInstance().getRecordManager().getRecordPartByRecordId(record.getRecordId());
					// Both paths must be non-empty and both files must exist; otherwise each
					// branch shows the same "file deleted" dialog.
					if (!TextUtils.isEmpty(record.getMp4Path())&&!TextUtils.isEmpty(record.getWavPath())) {
						File mp4File = new File(record.getMp4Path());
						File mp3File = new File(record.getWavPath());
						if (mp4File.exists()&&mp3File.exists()) {
							isClick = true;
							Intent showFWIntent = new Intent(baseActivity, ReviewRecordYPLocalActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("my_record_list", (Serializable) recordPartList);
							bundle.putSerializable("record", record);
							showFWIntent.putExtras(bundle);
							baseActivity.startActivity(showFWIntent);
						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
							builder.setMessage(baseActivity.getString(R.string.file_deleted))
									.setTitle(baseActivity.getString(R.string.dialog_title));
							builder.setNegativeButton(baseActivity.getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											try {
												dialog.dismiss();
											} catch (Exception e) {
											}
										}
									});
							AlertDialog dialog2 = builder.create();
							dialog2.show();
							Commutil.setDialogButtonCenter(dialog2);
						}
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
						builder.setMessage(baseActivity.getString(R.string.file_deleted)).setTitle(
								baseActivity.getString(R.string.dialog_title));
						builder.setNegativeButton(baseActivity.getString(R.string.dialog_sure),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										try {
											dialog.dismiss();
										} catch (Exception e) {
										}
									}
								});
						AlertDialog dialog2 = builder.create();
						dialog2.show();
						Commutil.setDialogButtonCenter(dialog2);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches child views on the row's tag so findViewById runs once per inflated row, not on every
	 * bind.
	 */
	class Holder {
		TextView time;
		TextView name,noData,user;
		ImageView share;
		ImageView ivPlayer;
		TextView comment;
		ImageView homeworkLabel_imgView;
	}
	/**
	 * Index of the row whose share button was last tapped; resetDialog's parameter of the same
	 * name hides it inside that method.
	 */
	private  int position;

	/**
	 * Tag 0 confirms a delete and tag 1 confirms an upload; position is an index into
	 * getListData() at the time the dialog was built.
	 */
	protected void resetDialog(String content, String sure, String nagrive, final int tag, final int position) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(baseActivity);
		builder.setMessage(content);
		builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				if (tag == 0) {
					// Id and wav path are read before remove, because remove shifts later rows
					// down; the list must not change while the dialog is open or the wrong row is
					// deleted.
					deleteAllRecord(getListData().get(position).getRecordId(),getListData().get(position).getWavUrl());
					getListData().remove(position);
					notifyDataSetChanged();
					ToastUtils.show(baseActivity, baseActivity.getString(R.string.delete_ok));
					handler.sendEmptyMessage(2);
				} else if (tag == 1) { // 上传
					// Message 7 carries the row index, boxed as an Integer, in obj.
					handler.sendMessage(handler.obtainMessage(7, position));
					useForDelete = getListData().get(position).getRecordId() + "";
				}
			}
		});
		builder.setNegativeButton(nagrive, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
				// Cancelling an upload shows a toast; cancelling a delete only closes the dialog.
				if (tag == 1) {
					ToastUtils.show(baseActivity, baseActivity.getString(R.string.up_cancle));
				}
			}
		});
		android.app.AlertDialog dialog = builder.create();// 获取dialog
		dialog.show();
		Commutil.setDialogButtonCenter(dialog);

	}

	
	/**
	 * The tag argument is the record id: the database row is removed first, then the folder at the
	 * wav path is deleted.
	 */
	private void deleteAllRecord(int tag,String wavurl) {
		RecordManager mRecordManager =((AccentZApplication)baseActivity.getApplication()).getRecordManager();
		mRecordManager.deleteRecordByRecordIdDataBase(tag);
		FileUtils.delFolder(wavurl);
	}

	/**
	 * 查询配音上传状态
	 */
	private void getUploadDubbingStatus(String homeWrokId) {
		// Stored before the request so showResult can tell homework uploads from others; an empty
		// string means no homework id.
		homeworkIds = homeWrokId;
		LinkedList<String> lis = new LinkedList<String>();
		// Arguments go in the order domain, student id, homework id under the request name
		// "getUploadDubbingStatus".
		lis.add(AccentZSharedPreferences.getDomain(baseActivity));
		lis.add(AccentZSharedPreferences.getStuId(baseActivity));
		lis.add(homeWrokId);
		baseActivity.requestGetNetData("getUploadDubbingStatus", lis);
	}

	/**
	 * 解析状态
	 */
	public void showResult(String result) {
		try {
			JSONObject result1 = new JSONObject(result);
			// State 1 or 2 leads to the pay dialog; any other value, including a missing key
			// (optInt gives 0), leads to the upload confirm for the stored position. For example
			// {"state":2} shows the pay dialog and {"state":0} shows the upload confirm; malformed
			// JSON is printed and no dialog appears.
			int resultState = result1.optInt("state");
			if (resultState == 1 || resultState == 2) {
				String vipDubText = "";
				// With no homework id the pay text uses kind "4" and dubbingDialogString02,
				// otherwise kind "5" and dubbingDialogString03.
				if (TextUtils.isEmpty(homeworkIds)) {
					vipDubText = Commutil.payForDubbing(
							((AccentZApplication) baseActivity.getApplicationContext()).getpayInfoModle(), "4",
							baseActivity.getResources().getString(R.string.dubbing_dialogString02));
				} else {
					vipDubText = Commutil.payForDubbing(
							((AccentZApplication) baseActivity.getApplicationContext()).getpayInfoModle(), "5",
							baseActivity.getResources().getString(R.string.dubbing_dialogString03));
				}
				MyDialogUtils.showToPayAcitivityDialog(baseActivity, baseActivity.getString(R.string.cancel), MyDialogUtils.getVipTxt(Commutil.getPayKind(baseActivity, AccentZSharedPreferences.getStuId(baseActivity))), vipDubText);
			} else {
				resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure),
						baseActivity.getString(R.string.dialog_cancle), 1, position);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void uploadByNetwork(final Record record) {
		// Network type 0 asks for confirmation before uploading, type 1 uploads at once, and any
		// other value shows a network-unavailable toast.
		if(AndroidUtils.getNetWorkType(baseActivity)==0){
			AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
			builder.setMessage(baseActivity.getString(R.string.dialog_net_tip_wifi3)).setTitle(baseActivity.getString(R.string.dialog_title));
			builder.setPositiveButton(baseActivity.getString(R.string.dialog_fabu), new DialogInterface.OnClickListener() {  
                           public void onClick(DialogInterface dialog, int id) { 
                           	//拉接口 
                        	   uploadByUserType(record);
                        	   
                           }  
			});  
			builder.setNegativeButton(baseActivity.getString(R.string.dialog_cancle),  
                     new DialogInterface.OnClickListener() {  
                           public void onClick(DialogInterface dialog, int id) {  
                                  // User cancelled the dialog  
                        	   try {
									dialog.dismiss();
								} catch (Exception e) {
								}
                           }  
			});  
			AlertDialog dialog2 = builder.create();  
			dialog2.show();  
			Commutil.setDialogButtonCenter(dialog2);  
		}else if(1==AndroidUtils.getNetWorkType(baseActivity)){ 
			uploadByUserType(record);
		}else{
			ToastUtils.show(baseActivity, baseActivity.getString(R.string.network_unavailable));
		}
	}

	public void uploadByUserType(final Record record){
		// VIP users go straight to the upload confirm; for others, types 1 and 2 first query the
		// upload status and every other type confirms directly.
		boolean isVip=Commutil.isVipForCs_Danc_Dubbing(baseActivity);
		if (isVip) {
			resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure),
					baseActivity.getString(R.string.dialog_cancle), 1, position);
		}else{
			switch (record.getRecordType()) {
				case 1:
				case 2://作业配音
					// A record with no homework id passes "", which leaves homeworkIds empty, so
					// showResult picks the kind "4" pay text.
					if (!TextUtils.isEmpty(record.getHomeworkId())) {
						getUploadDubbingStatus(record.getHomeworkId());
					} else {
						getUploadDubbingStatus("");
					}
					break;

				default:
					resetDialog(baseActivity.getString(R.string.up_tip), baseActivity.getString(R.string.dialog_sure),
							baseActivity.getString(R.string.dialog_cancle), 1, position);
					break;
			}


		}
	}

}
