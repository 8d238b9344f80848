/*
 * Feeds a ViewPager with one card page per micro-video item and makes the pager seem endless: the
 * count is Integer.MAX_VALUE and each position is folded onto the list with a modulo.
 * instantiateItem inflates a fresh card and fills its texts, rank badge, like icon, avatar and
 * square cover. It adds a tap that opens MVInfoActivity for that item, then adds the card to the
 * container and returns the view itself as the page key. destroyItem removes that same view, and
 * isViewFromObject matches pages by identity.
 */
package com.raltadex.microvideo.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.microvideo.ui.MVBaseActivity;
import com.raltadex.microvideo.ui.MVInfoActivity;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSImageUtil;

import java.util.List;

public class MVHomeAdapter extends PagerAdapter{

	private MVBaseActivity act;
	private List<MVListResponse.MVItem> dataList;
	/**
	 * Screen width in pixels, read once at construction. It is the side of the square cover view
	 * and also the width and height asked of the cover image.
	 */
	private int screentWidth;


	LayoutInflater inflater;

	public MVHomeAdapter(MVBaseActivity act, List<MVListResponse.MVItem> list) {
		this.act = act;
		this.dataList = list;
		this.inflater = LayoutInflater.from(act);
		this.screentWidth = act.getScreenSize()[0];
	}
	/**
	 * Reports an effectively unlimited count so swiping never reaches an end; instantiateItem
	 * picks the real item with a modulo.
	 */
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = inflater.inflate(R.layout.layout_item_microvideo, null, false);
		CircleImageView ivPpsIcon = (CircleImageView) view.findViewById(R.id.iv_pps_icon);
		ImageView iconUser = (ImageView) view.findViewById(R.id.icon_user);
		ImageView ivPpsRank = (ImageView) view.findViewById(R.id.iv_pps_rank);
		FrameLayout flPpsIcon = (FrameLayout) view.findViewById(R.id.fl_pps_icon);
		TextView tvPpsUsername = (TextView) view.findViewById(R.id.tv_pps_username);
		TextView tvPpsDate = (TextView) view.findViewById(R.id.tv_pps_date);
		TextView tvPpsClass = (TextView) view.findViewById(R.id.tv_pps_class);
		TextView tvJia1 = (TextView) view.findViewById(R.id.tv_jia1);
		TextView tvZan = (TextView) view.findViewById(R.id.tv_zan);
		TextView tvComment = (TextView) view.findViewById(R.id.tv_comment);
		ImageView ivShare = (ImageView) view.findViewById(R.id.iv_share);
		RelativeLayout rlZan = (RelativeLayout) view.findViewById(R.id.rl_zan);
		ImageButton ibSubmit = (ImageButton) view.findViewById(R.id.ib_submit);
		ImageView ivContent = (ImageView) view.findViewById(R.id.iv_content);
		ImageView ivPlay = (ImageView) view.findViewById(R.id.iv_play);
		LinearLayout llTvInfoText = (LinearLayout) view.findViewById(R.id.ll_tv_info_text);
		View viewShadow = view.findViewById(R.id.view_shadow);
		LinearLayout llText = (LinearLayout) view.findViewById(R.id.ll_text);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_h_title);
		TextView tvContent = (TextView) view.findViewById(R.id.tv_h_content);
		llTvInfoText.setVisibility(View.GONE);
		viewShadow.setVisibility(View.GONE);
		llText.setVisibility(View.VISIBLE);

		// Folds the pager position onto the list: position 7 with 3 items gives 7 % 3 = 1, the
		// second item. The list must not be empty, since a size of zero makes the modulo throw.
		// The negative check only matters for a negative position, lifting -1 % 3 = -1 to 2.
		int i = position % dataList.size();
		if (i < 0) {
			i = i + dataList.size();
		}

		final MVListResponse.MVItem mvItem = dataList.get(i);

		ivPpsRank.setVisibility(View.VISIBLE);
		// Only list indexes 0, 1 and 2 get the first, second and third rank badge. Every later
		// item hides the badge with INVISIBLE, so its space in the layout stays.
		if (i == 0) {
			ivPpsRank.setBackgroundResource(R.drawable.bg_rank_1);
		} else if (i == 1) {
			ivPpsRank.setBackgroundResource(R.drawable.bg_rank_2);
		} else if (i == 2) {
			ivPpsRank.setBackgroundResource(R.drawable.bg_rank_3);
		} else {
			ivPpsRank.setVisibility(View.INVISIBLE);
		}

		ivShare.setVisibility(View.GONE);
		ivPpsIcon.setVisibility(View.GONE);
		iconUser.setVisibility(View.VISIBLE);

		tvTitle.setText(mvItem.title);
		tvContent.setText(mvItem.describe);

		tvPpsUsername.setText(mvItem.userName);
		// An empty school name is replaced with "--" on the shared item itself, so the change
		// stays in the list and travels in the parcel sent to MVInfoActivity.
		if (TextUtils.isEmpty(mvItem.schoolName)) {
			mvItem.schoolName = "--";
		}
		tvPpsClass.setText(mvItem.schoolName);
		tvPpsDate.setText(mvItem.createTime);
		tvZan.setText(mvItem.praiseNum+"");
		// Counts above 99 are capped in the label: 150 shows "99+", while 99 shows "99".
		if (mvItem.commentNum > 99) {
			tvComment.setText("99+");
		} else {
			tvComment.setText(mvItem.commentNum+"");
		}
		PPSImageUtil.squareImageView(ivContent, screentWidth);


		//头像
		String headurl = "http://avatar-host.example/" + AccentZSharedPreferences.getDomain(act) + "/" + mvItem.userId + ".jpg";
		// The avatar URL is built from the stored domain and the item's userId. It loads without
		// cache, cropped to a circle, with the default friend photo shown while loading and on
		// error.
		GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(act), headurl, iconUser, R.drawable.my_friend_photo,
				R.drawable.my_friend_photo, new CircleTransform(act));

		//封面
		String picUrl = mvItem.picUrl + "?x-oss-process=image/resize,m_fill,w_"+ screentWidth
				+",h_"+ screentWidth;
		// The query added to picUrl asks the image host to resize and fill to screenWidth by
		// screenWidth, which matches the square view set just above.
		GlideUtils.loadImage(GlideUtils.getRequestManager(act), picUrl, ivContent, R.drawable.iv_default,
				R.drawable.iv_default, 2);

		// A praise flag of 0 shows one like icon, and any other value shows the other.
		// setCompoundDrawables draws with the bounds already on the drawable, so setBounds to the
		// minimum size is needed; with empty bounds nothing is drawn.
		if (mvItem.isPraised == 0) {
			Drawable drawable = act.getResources().getDrawable(R.drawable.paitsaidzan);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			tvZan.setCompoundDrawables(drawable,null,null,null );
		}else {
			Drawable drawable = act.getResources().getDrawable(R.drawable.paitsadallzan);
			drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
			tvZan.setCompoundDrawables(drawable,null,null,null );
		}

		// A tap anywhere on the card opens MVInfoActivity with the item as the "microvideo"
		// parcelable and type "normal".
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(act, MVInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("microvideo", mvItem);
				intent.putExtras(bundle);
				intent.putExtra("type", "normal");
				act.startActivity(intent);
			}
		});

		// 如果View已经有parent。则先从parent中删除
		ViewParent vp = view.getParent();
		// The card is inflated with no root, so it normally has no parent yet. The guard detaches
		// it if it has one, because addView rejects a view that already has a parent.
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}
		container.addView(view);
		return view;

	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes exactly the view that instantiateItem returned for this page.
		container.removeView((View) object);
	}

}
