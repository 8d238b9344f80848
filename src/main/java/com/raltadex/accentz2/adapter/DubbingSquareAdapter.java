/*
 * Binds VoiceItem entries to list rows that show a cover image, title, time, author line, comment,
 * like and share counts, and a rank badge unless setNew(true) was called. Each row's taps open a
 * details activity, ask the hosting BaseActivity to send a like request, or open its share window.
 * A like tap records the row position in index and the row view in cuView, and setChoosePraise
 * reads both, so it can only be called after such a tap. Rows are recycled, so each bind resets
 * every visible state it touches.
 */
package com.raltadex.accentz2.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.CoDetailsAcitivty;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideTopRoundTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

public class DubbingSquareAdapter extends MyBaseAdapter<VoiceItem> {
	/**
	 * When true, every row hides both rank views. getView reads this on each bind, so call
	 * notifyDataSetChanged after changing it.
	 */
	private boolean isNew;
	/**
	 * Pixel sizes are resolved once from dimension resources. Every CommonUtil.setTextViewDrawble
	 * call here passes dp22 as both size arguments and dp5 as the last argument.
	 */
	private final int dp5;
	private final int dp22;

	public DubbingSquareAdapter(BaseActivity cont){
		super(cont);
		baseActivity=cont;
		dp5 = cont.getResources().getDimensionPixelOffset(R.dimen.dp_5);
		dp22 = cont.getResources().getDimensionPixelOffset(R.dimen.dp_22);
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Host activity used to start detail screens and to handle like and share requests.
	 */
	BaseActivity baseActivity;

	public int getIndex() {
		return index;
	}

	/**
	 * Position of the row whose like or share button was tapped last.
	 */
	int index;
	/**
	 * Row view of the last like tap; setChoosePraise reads its SubView tag.
	 */
	View cuView;

	/**
	 * Stores the new like count and liked state in the row saved by the last like tap, then plays
	 * the "+1" fade on that row.
	 */
	public void setChoosePraise(int praise){
		getListData().get(index).praiseNum=praise;
		getListData().get(index).praisestate=1;
		final SubView sbView=(SubView) cuView.getTag();
		// Fades tv_jia1 from almost transparent to opaque over 1000 ms. At the end it is hidden
		// again and the like icon switches to the pressed drawable.
		AlphaAnimation alpha = new AlphaAnimation(0.01f, 1);
		alpha.setDuration(1000); // 动画持续时间，单位为毫秒
		alpha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				sbView.tv_jia1.setVisibility(View.INVISIBLE);
				CommonUtil.setTextViewDrawble(sbView.tv_zan,context.getResources().getDrawable(R.drawable.zan_pressed),dp22,dp22,1,dp5);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
		sbView.tv_jia1.startAnimation(alpha);
		sbView.tv_jia1.setVisibility(View.VISIBLE);
		// Rebinds all rows. Because praisestate is now 1, getView draws the pressed icon and the
		// new count.
		notifyDataSetChanged();
	}

	@Override
	public VoiceItem getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the view is returned however far binding
		// got.
		try {
			SubView  subView=null;
			// On first use the row is inflated and its child views are cached in a SubView stored
			// as the view tag. Recycled views reuse that tag.
			if (convertView==null) {
				convertView = inflater.inflate(R.layout.layout_record_item, parent, false);
				subView= new SubView();
				subView.iv_videoImg = (ImageView) convertView.findViewById(R.id.iv_player);
				subView.tv_index=(TextView) convertView.findViewById(R.id.tv_index);
				subView.iv_index=(ImageView) convertView.findViewById(R.id.iv_index);
				subView.touming=(ImageView) convertView.findViewById(R.id.touming);
				subView.tv_item_name=(TextView) convertView.findViewById(R.id.tv_voice_name_1);
				subView.tv_item_time=(TextView) convertView.findViewById(R.id.tv_voice_time_1);
				subView.tv_item_userInfo=(TextView) convertView.findViewById(R.id.tv_userInfo_1);
				subView.paihangbang=(LinearLayout) convertView.findViewById(R.id.paihangbang);
				subView.no_paihangbang=(LinearLayout) convertView.findViewById(R.id.no_paihangbang);
				subView.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
				subView.tv_jia1=(TextView) convertView.findViewById(R.id.tv_jia1);
				subView.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
				subView.iv_share = (TextView) convertView.findViewById(R.id.iv_share);
				convertView.setTag(subView);
			}else {
				subView=(SubView) convertView.getTag();
			}
			// Every row shows paihangbang and hides no_paihangbang.
			subView.paihangbang.setVisibility(View.VISIBLE);
			subView.no_paihangbang.setVisibility(View.GONE);
			final VoiceItem dubbingInfo = getItem(position);
			Utils.Loge(getClass(),dubbingInfo.toString());
			if (dubbingInfo!=null) {
				// The image URL goes through StringUtils.replaceShareUrlStr with "_big.jpg". It is
				// loaded with white placeholder and error colors and a top-rounded transform of 4.
				String url = StringUtils.replaceShareUrlStr(dubbingInfo.imgUrl,"_big.jpg");
				GlideUtils.loadTransformImage(GlideUtils.getRequestManagerBycxt(context), url, subView.iv_videoImg, R.color.white, R.color.white,
						new GlideTopRoundTransform(context, 4));

				subView.tv_item_name.setText(dubbingInfo.cname);
				subView.tv_item_time.setText(dubbingInfo.createTime);
				// A non-empty className is joined to realName with " · ", e.g. "A · B"; otherwise
				// only realName is shown.
				if (!dubbingInfo.className.equals("")) {
					subView.tv_item_userInfo.setText(dubbingInfo.realName+" · "+dubbingInfo.className);
				}else {
					subView.tv_item_userInfo.setText(dubbingInfo.realName);
				}

				subView.tv_comment.setText(DubbingUtil.transform2Wang2(dubbingInfo.messageNum));
				subView.tv_zan.setText(DubbingUtil.transform2Wang2(dubbingInfo.praiseNum));
				subView.iv_share.setText(DubbingUtil.transform2Wang2(dubbingInfo.sharecount));
				CommonUtil.setTextViewDrawble(subView.tv_comment,context.getResources().getDrawable(R.drawable.comment_normal),dp22,dp22,1,dp5);
				CommonUtil.setTextViewDrawble(subView.iv_share,context.getResources().getDrawable(R.drawable.share_normal),dp22,dp22,1,dp5);

				// Both branches set the like icon, because a recycled row may still show another
				// item's state.
				if (dubbingInfo.praisestate==1){
					CommonUtil.setTextViewDrawble(subView.tv_zan,context.getResources().getDrawable(R.drawable.zan_pressed),dp22,dp22,1,dp5);
				}else {
					CommonUtil.setTextViewDrawble(subView.tv_zan,context.getResources().getDrawable(R.drawable.zan_normal),dp22,dp22,1,dp5);
				}

				// In ranking mode, positions 0 to 2 show the no1 to no3 badge images. Later rows
				// show text numbered from 1, e.g. position 3 shows "4".
				if (!isNew) {
					if (position==0) {
						subView.tv_index.setVisibility(View.GONE);
						subView.iv_index.setVisibility(View.VISIBLE);
						subView.iv_index.setBackgroundResource(R.drawable.ic_home_dubbing_no1);
					}else if (position==1) {
						subView.tv_index.setVisibility(View.GONE);
						subView.iv_index.setVisibility(View.VISIBLE);
						subView.iv_index.setBackgroundResource(R.drawable.ic_home_dubbing_no2);
					}else if (position==2) {
						subView.tv_index.setVisibility(View.GONE);
						subView.iv_index.setVisibility(View.VISIBLE);
						subView.iv_index.setBackgroundResource(R.drawable.ic_home_dubbing_no3);
					}else {
						subView.tv_index.setVisibility(View.VISIBLE);
						subView.iv_index.setVisibility(View.GONE);
						subView.tv_index.setText((position+1) + "");
					}
				}else {
					subView.tv_index.setVisibility(View.GONE);
					subView.iv_index.setVisibility(View.GONE);
				}
				// Listeners are replaced on every bind, so each captures this row's dubbingInfo
				// and position rather than a previous occupant's. Items with isCo equal to 1 open
				// CoDetailsAcitivty; all others open UserVoiceActivity.
				subView.iv_videoImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(dubbingInfo.isCo==1){
							Intent intt=new Intent(baseActivity,CoDetailsAcitivty.class);
							intt.putExtra("data", dubbingInfo);
						baseActivity.startActivity(intt);
						}
						else {
						Intent intt=new Intent(baseActivity,UserVoiceActivity.class);
						intt.putExtra("data", dubbingInfo);
						baseActivity.startActivity(intt);
						}
					}
				});
				// Final copy of the row view so the like listener can store it in cuView.
				final View tempView=convertView;
				subView.tv_zan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						index=position;
						cuView=tempView;
						// The id is sent as a string; the host activity performs the like request.
						baseActivity.requestPraise(dubbingInfo.id+"");
					}
				});
				
				subView.tv_comment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intt=new Intent(baseActivity,UserVoiceActivity.class);
						intt.putExtra("data", dubbingInfo);
						baseActivity.startActivity(intt);
					}
				});
				subView.iv_share.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// A share tap updates index but not cuView.
						index=position;
						baseActivity.showShareWindows(dubbingInfo);
					}
				});

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	/**
	 * Holds the row's child views, found once at inflation and reached later through the view tag.
	 */
	private class SubView{
		TextView tv_zan,tv_jia1,tv_comment,iv_share,tv_index;
		ImageView iv_videoImg,iv_index,touming;
		TextView tv_item_name,tv_item_time,tv_item_userInfo;
		LinearLayout paihangbang,no_paihangbang;
	}



}
