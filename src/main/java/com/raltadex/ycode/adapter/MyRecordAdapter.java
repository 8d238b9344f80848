/*
 * Lists dubbing items (VoiceItemMore) and handles like, comment, play and share from each row.
 * getView binds a row through a recycled Holder and stores the clicked position in shared state:
 * index for share and like, and the activity's mPosition for comment and play. A like click
 * records index and the row view in cuView, then asks the activity to send the request.
 * setChoosePraise(num) later stores num as that item's count and fades in the row's jia1 label.
 * Items go to other screens as VoiceItem copies built by retutnItem.
 */
package com.raltadex.ycode.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MyBaseAdapter;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.ShareActivity;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.ui.MyRecordActivity;

import java.util.List;

public class MyRecordAdapter extends MyBaseAdapter<PlazeBean.VoiceItemMore> {
	/**
	 * Position of the last row whose share or like button was clicked; setChoosePraise writes to
	 * this row.
	 */
	int index;
	
	MyRecordActivity baseActivity;
	public MyRecordAdapter(MyRecordActivity cont)
	{
		super(cont);
		baseActivity=cont;
	}
	
	public int getIndex(){
		return index;
	}
	/**
	 * Row view captured at the last like click; setChoosePraise reads its Holder from the tag.
	 */
	View cuView;
	
	/**
	 * Needs a prior like click, otherwise cuView is null. Alpha runs from 0.01 to 1 over 1000 ms,
	 * and notifyDataSetChanged runs at once, so the new count shows before the fade ends.
	 */
	public void setChoosePraise(int num){
		tempData.get(index).praiseNum = num + "";
		final Holder sbView = (Holder)cuView.getTag();
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.01f,1.0f);
		alphaAnimation.setDuration(1000);
		/**
		 * 监听各种进度
		 */
		alphaAnimation.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation arg0) {
				//动画开始的时候
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				//动画结束的时候
				sbView.jia1.setVisibility(View.INVISIBLE);
				// At the end of the fade jia1 is hidden and the like icon switches to live2.
				Drawable able = baseActivity.getResources().getDrawable(R.drawable.live2);
				able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
				sbView.zan.setCompoundDrawables(able, null, null, null);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
				//动画重播的时候	
			}
		});
		sbView.jia1.startAnimation(alphaAnimation);
		sbView.jia1.setVisibility(View.VISIBLE);
		notifyDataSetChanged();
	}

	List<PlazeBean.VoiceItemMore> tempData;
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		try {
			Holder holder;
			if(view==null){
				view=inflater.inflate(R.layout.layout_record_item,null);
				holder=new Holder();
				holder.time=(TextView) view.findViewById(R.id.tv_voice_time);
				holder.name=(TextView) view.findViewById(R.id.tv_voice_name);
				holder.share=(ImageView) view.findViewById(R.id.iv_share);
				holder.zan=(TextView) view.findViewById(R.id.tv_zan);
				holder.comment=(TextView) view.findViewById(R.id.tv_comment);
				holder.jia1=(TextView) view.findViewById(R.id.tv_jia1);
				holder.noData=(TextView) view.findViewById(R.id.tv_nodata);
				holder.ivPlayer=(ImageView) view.findViewById(R.id.iv_player);
				holder.homeworkLabel_imgView = (ImageView) view.findViewById(R.id.homeworkLabel_imgView);
				view.setTag(holder);
			}else{
				holder=(Holder)view.getTag();
			}
			
			tempData=getListData();
			holder.time.setText(tempData.get(position).createTime);
			holder.name.setText(tempData.get(position).cname);
			holder.zan.setText(tempData.get(position).praiseNum);
			holder.comment.setText(tempData.get(position).messageNum);
			try {
				// Spaces in the image URL are encoded as %20; any failure, such as a null imgUrl,
				// clears the image instead of ending the bind.
				GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(context), baseActivity.replaceShareUrlStr(tempData.get(position).imgUrl.replaceAll(" ", "%20"),"_big.jpg"), holder.ivPlayer);
			} catch (Exception e) {
				holder.ivPlayer.setImageDrawable(null);
			}
			// Only the value 1 shows the no-data view; any other value hides it.
			if (tempData.get(position).noData==1) {
				holder.noData.setVisibility(View.VISIBLE);
			} else {
				holder.noData.setVisibility(View.GONE);
			}
			
			// Type 1 shows the homework label, types 2 and 3 share the match label, and every
			// other value hides it, so a recycled row never keeps an old label.
			switch(tempData.get(position).recordType){
			case 1:
				//作业
				holder.homeworkLabel_imgView.setVisibility(View.VISIBLE);
				holder.homeworkLabel_imgView.setImageResource(R.drawable.homework);
				break;
			case 2:
			case 3:
				holder.homeworkLabel_imgView.setVisibility(View.VISIBLE);
				holder.homeworkLabel_imgView.setImageResource(R.drawable.dubbing_record_lable_match);
				break;
			default:
				//不显示标示
				holder.homeworkLabel_imgView.setVisibility(View.GONE); 
				break;
			}
			
			
			holder.share.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0) {
					index=position;
					initshareDialog(false, retutnItem(tempData.get(index)));
				}
			});
			
			// Comment and play clicks do the same thing: set mPosition on the activity and open
			// UserVoiceActivity for result with request code 1000 and type 1.
			holder.comment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					baseActivity.mPosition=position;
					Intent intt=new Intent(baseActivity,UserVoiceActivity.class);
					List<PlazeBean.VoiceItemMore> item = getListData();
					intt.putExtra("data", retutnItem(item.get(position)));
					intt.putExtra("type", 1);
					baseActivity.startActivityForResult(intt, 1000);
				}
			});
			holder.ivPlayer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					baseActivity.mPosition=position;
					Intent intt=new Intent(baseActivity,UserVoiceActivity.class);
					List<PlazeBean.VoiceItemMore> item = getListData();
					intt.putExtra("data", retutnItem(item.get(position)));
					intt.putExtra("type", 1);
					baseActivity.startActivityForResult(intt, 1000);
				}
			});
			
			// Final copy of the row view so the like listener can store it in cuView.
			final View tempView = view;
			holder.zan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					index=position;
					cuView = tempView;
					baseActivity.requestPraise(tempData.get(index).id+"");
				}
			});

			// Every bind resets the like icon to live; only the end of the fade in setChoosePraise
			// switches it to live2.
			Drawable able = baseActivity.getResources().getDrawable(R.drawable.live);
			able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
			holder.zan.setCompoundDrawables(able, null, null, null);
			
		} catch (Exception e) {
		}
		
		return view;
	}

	class Holder{
		TextView time;
		TextView name;
		TextView zan;
		ImageView share;
		ImageView ivPlayer;
		TextView comment;
		TextView jia1;
		TextView noData;
		
		//作业类型
		ImageView homeworkLabel_imgView;
	}
	
	//将部分数据赋值给新的VoiceItem
	private VoiceItem retutnItem(PlazeBean.VoiceItemMore v){
		// messageNum and praiseNum are parsed from strings, so a non-numeric value throws
		// NumberFormatException to the caller. userName is copied into realName, and spaces in
		// imgUrl become %20.
		VoiceItem vv = new VoiceItem();
		vv.actorName = v.actorName;
		vv.className = v.className;
		vv.cname = v.cname;
		vv.createTime = v.createTime;
		vv.dubbingInfoId = v.dubbingInfoId;
		vv.dubbingUserId = v.dubbingUserId;
		vv.id = v.id;
		vv.imgUrl = v.imgUrl.replaceAll(" ", "%20");
		vv.messageNum = Integer.parseInt(v.messageNum);
		vv.praiseNum = Integer.parseInt(v.praiseNum);
		vv.realName = v.userName;
		vv.score = v.score;
		vv.shareIcon = v.shareIcon;
		vv.urlPath = v.urlPath;
		vv.videoUrl = v.videoUrl;
		return vv;
	}

	
	/** 
	* 弹出分享选项
	 */
	public void initshareDialog(boolean isLoad,final VoiceItem item){
		// tv_school dismisses the dialog and opens ShareActivity with the item; tv_weixin stores
		// the item on the activity as mItem, then calls flv2Mp4 with its id.
		final Dialog dialog=new Dialog(baseActivity,R.style.dialog);
		dialog.setContentView(R.layout.layout_popwindow2);
	    dialog.setCancelable(true);
	    dialog.setCanceledOnTouchOutside(true);
		dialog.findViewById(R.id.tv_school).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					dialog.dismiss();										
				} catch (Exception e) {
				}
				final Intent share_intt=new Intent(baseActivity,ShareActivity.class);
				share_intt.putExtra("item", item);
				baseActivity.startActivity(share_intt);
			}
		});
		dialog.findViewById(R.id.tv_weixin).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					try {
						dialog.dismiss();										
					} catch (Exception e) {
					}
					baseActivity.mItem=item;
					baseActivity.flv2Mp4(item.id);
				}
			});
		dialog.show();
	}
}
