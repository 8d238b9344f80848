/*
 * Binds a list of Invited.InvitedBean entries to list rows and drives the path from a row's
 * dubbing button to VideoPlayerActivity. getView fills each row and sets two click handlers: the
 * image opens CoDetailsAcitivty, while the dubbing button first rejects entries older than 30
 * days. After that check it either calls goDubbing directly (when at is 1) or asks
 * JudgeDubbingMyTask whether the entry is free and shows createDialog with the answer (when at is
 * 2). The shared clickPosition field carries the chosen row from the click to goDubbing, which
 * builds the launch intent and saves the entry in DubbingSharedPreferencesUtil.
 */
package com.raltadex.accentz2.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.Invited;
import com.raltadex.accentz2.plaza.CoDetailsAcitivty;
import com.raltadex.accentz2.task.JudgeDubbingMyTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.updateDubbingRecordsTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.pps.util.GlideRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;

import net.sourceforge.simcpux.MyLog;

public class InvitedAdapter extends BaseAdapter{

	/**
	 * Backing rows, held by reference; a row index captured at click time is looked up in this
	 * list again later, in goDubbing and in createDialog's confirm handler.
	 */
	ArrayList<Invited.InvitedBean> list;
	Context ctx;
	LayoutInflater inflater;
	/**
	 * Row index of the last dubbing click; it is set before goDubbing or createDialog run, because
	 * both read it instead of taking a parameter.
	 */
	protected int clickPosition = 0;
	/**
	 * Rebuilt for each bound row, and again in goDubbing, as launch name plus a space plus the
	 * other name; the value set in goDubbing is the one that gets saved.
	 */
	private String coDubName ="";
	/**
	 * Selects the dubbing-button branch: 1 goes to goDubbing unless the entry's state is 3, and 2
	 * checks availability through JudgeDubbingMyTask first. Any other value only sets
	 * clickPosition after the 30-day check.
	 */
	public int at = 1;

	public  InvitedAdapter(ArrayList<Invited.InvitedBean> list,Context ctx, int at){
		this.at = at;
		this.list = list;
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder from its tag, which is why every field below is set again on each call.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.invited_item, null);
			holder.tvInviteName=(TextView)convertView.findViewById(R.id.tv_inviteName);
			holder.tvTime=(TextView)convertView.findViewById(R.id.tv_createTime);
			holder.tvCname=(TextView)convertView.findViewById(R.id.tv_cName);
			holder.ivGoDubbing=(TextView)convertView.findViewById(R.id.iv_goDubbing);
			holder.ivImage=(ImageView)convertView.findViewById(R.id.iv_videoImg);
			holder.touming=(ImageView)convertView.findViewById(R.id.touming);
			holder.rbScore=(RatingBar)convertView.findViewById(R.id.rb_invited);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		final Invited.InvitedBean invitedBean = list.get(position);
		coDubName=invitedBean.getLaunchName()+" "+invitedBean.getTheyName();
		holder.tvInviteName.setText(coDubName);
		holder.tvTime.setText(invitedBean.getCreateTime());
		holder.tvCname.setText(invitedBean.getCname());
		// The float score becomes a star count through DubbingUtil before the RatingBar shows it.
		holder.rbScore.setRating(DubbingUtil.getStarsByFloatScore(invitedBean.getScore()));
		// Draws the go-dubbing icon on the TextView at 28dp by 28dp with a 5dp offset; the 2 is
		// passed straight through to CommonUtil.
		CommonUtil.setTextViewDrawble(holder.ivGoDubbing,ctx.getResources().getDrawable(R.drawable.iv_godubbing),
				ctx.getResources().getDimensionPixelOffset(R.dimen.dp_28),
				ctx.getResources().getDimensionPixelOffset(R.dimen.dp_28),2,
				ctx.getResources().getDimensionPixelOffset(R.dimen.dp_5));
		GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(ctx),invitedBean.getImgUrl(), holder.ivImage,
				R.color.white, R.color.white,new GlideRoundTransform(ctx, 3));
		// Listeners are replaced on every bind, so a recycled row acts on the bean it now shows,
		// not on the one it showed before.
		holder.ivGoDubbing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//合作创建时间到现在不能超过30天。
				long days = DateTimeUtils.getDaysFromSpeTime(invitedBean.getCreateTime());
				MyLog.e("days", "days = "+days);
				if(days>30){
					timeOutDialog();
				}else{
					// Stored before branching so that goDubbing picks this row.
					clickPosition=position;
					if(at==1){
						MyLog.e("只邀请我的配音,at = ",at+" 配音的state是:"+invitedBean.getState());

						// Only state 3 is stopped with a toast; every other state proceeds.
						if(invitedBean.getState()==3){
							Toast.makeText(ctx, "该合作配音已经完成", Toast.LENGTH_SHORT).show();
						}else{
							goDubbing();
						}
					}else if(at==2){
						MyLog.e("邀请多人的配音,at = ",""+at);
						//判断是否可以进行合作配音
						JudgeDubbingMyTask task = new JudgeDubbingMyTask(ctx, new OnTaskFinishListener() {
							@Override
							protected void onGetJudgeDubbingTask(String resultStr) {
								clickPosition=position;
								if(resultStr!=null){
									// The reply is matched against exact raw JSON strings, so any
									// extra whitespace or field falls to the default case and
									// shows dialog 3, the system-error message.
									switch (resultStr){
										case "{\"result\":\"1\"}":
											createDialog(1);//可以配音
											break;
										case "{\"result\":\"0\"}":
											createDialog(0);//正在被其他用户使用
											break;
										case "{\"result\":\"2\"}":
											createDialog(2);//你来晚了，该合作已经被其他用户完成
											break;
										default:
											createDialog(3);
											break;
									}
								}else{
									MyLog.e("GAX", "=========: 获取是否可以配音的result失败");
									Toast.makeText(ctx,"获取数据失败，请稍后重试", Toast.LENGTH_LONG).show();
								}
							}
						});
						// Sends the student id from AccentZSharedPreferences and the entry id,
						// both as strings.
						task.execute(AccentZSharedPreferences.getStuId(ctx), invitedBean.getId()+"");
					}
				}
			}
		});
		// Opens CoDetailsAcitivty with a VoiceItem that carries only the entry id and isInvited
		// set to 1.
		holder.ivImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VoiceItem item = new VoiceItem();
				item.id=invitedBean.getId()+"";
				item.isInvited=1;
				Intent intt =new Intent(ctx,CoDetailsAcitivty.class);
				intt.putExtra("data",item);
				ctx.startActivity(intt);
			}
		});
		return convertView;
	}

	static class ViewHolder{
		TextView tvInviteName;
		TextView tvTime;
		TextView tvCname;
		TextView ivGoDubbing;
		ImageView ivImage;
		ImageView touming;
		RatingBar rbScore;
	}

    /**
     * 去合作配音
     */
	public void goDubbing(){

		MyLog.e("去合作点击的位置:", clickPosition + "");

		// Passes empty strings for wavurl and bookId_id alongside the entry's video, image and xml
		// URLs.
		Intent intent = new Intent(ctx, VideoPlayerActivity.class);
		Invited.InvitedBean bean = list.get(clickPosition);
		intent.putExtra("cname", bean.getCname());
		intent.putExtra("videourl", bean.getVideoUrl());
		intent.putExtra("wavurl", "");
		intent.putExtra("imgurl", bean.getImgUrl());
		intent.putExtra("xmlurl", bean.getUrlPath());
		intent.putExtra("bookId_id", "");
		ctx.startActivity(intent);

		// After the player is requested, this saves dubbingType 11, the entry id and the joined
		// names; startActivity returns before the new activity starts, so these values are in
		// place when it begins.
		coDubName=bean.getLaunchName()+" "+bean.getTheyName();
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(ctx) ;
		dubbingShared.setIntValue("dubbingType", 11);
		dubbingShared.setStringValue("dubbingCo_id", bean.getId()+"");
		dubbingShared.setStringValue("coDubbing_name", coDubName);
	}

	private void createDialog(int stateHasDubbing) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		// Copies clickPosition now so the confirm button still acts on this row if later clicks
		// change the field.
		final int dialogPosition = clickPosition;
		if(stateHasDubbing==1){
			//可以配音，将该用户的信息插入到表(coid,userid)
			builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
				private HttpUtils utils;
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();//切记dialog关闭
					clickPosition=dialogPosition;
					goDubbing();//去配音

					// For at 2 the entry is also recorded through updateDubbingRecordsTask; its
					// result callback does nothing.
					if(at==2){
						//多人邀请多人的，把该数据加到已配音的合作记录上
						OnTaskFinishListener listener = new OnTaskFinishListener(){
							protected void onupdateDubbingRecordsTask(String resultStr) {}
						};
						updateDubbingRecordsTask task1 = new updateDubbingRecordsTask(ctx, listener);
						task1.execute(AccentZSharedPreferences.getStuId(ctx),list.get(clickPosition).getId()+"");
					}
				}
			});
		}else{
			builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();//切记dialog关闭
				}
			});
		}

		String msg = "";
		// Message by state: 1 asks the user to finish within 10 minutes, 2 says another user
		// finished, 0 says the video is in use, and any other value is a system error.
		if(stateHasDubbing==1){
			msg = "请在10分钟内完成合作配音，超时将可能被其他人占用。";
		}else if(stateHasDubbing==2 ){
			msg = "你来晚了，该合作已经被其他用户完成！";
		}else if(stateHasDubbing==0){
			msg = "该视频正在被其他用户使用，稍后尝试。";
		}else{
			msg = "系统异常!";
		}
		builder.setMessage(msg);
		builder.show();
	}

	/**
	 * 合作超时，合作创建后超过30天不能再配音。
	 */
	private void timeOutDialog() {
		// Shown when the entry was created more than 30 days ago; confirming only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();//切记dialog关闭
			}
		});
		String msg = "合作超时，合作配音需要在30天内完成";
		builder.setMessage(msg);
		builder.show();
	}
}
