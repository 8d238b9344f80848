/*
 * Feeds a banner ViewPager from an AdBean, one page per data entry; clicks open an in-app web page
 * or, for PDF links, a system chooser. Page 0 is a FrameLayout that stacks one image per school
 * picture, followed by that entry's own ad layout. Only the child at firstImgIndex is visible, and
 * setFirstImg, called from outside, steps that index to rotate through them. The frame is kept in
 * fl so the rotation still works after the page has been built.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltadex.accentz2.kazeik.bean.AdBean;
import com.raltadex.im.MyWebActivity;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class AdAdapter extends PagerAdapter{
	
	private List<AdBean.DataBean> list;
	/**
	 * Ranges from 0 to n, where n is the number of school pictures; index n is the ad layout,
	 * which is added after all pictures.
	 */
	private int firstImgIndex=0;
	private Context context;
	/**
	 * Frame of page 0 from the latest instantiateItem(0). It is null before that, in which case
	 * setFirstImg does nothing.
	 */
	private FrameLayout fl;
	public AdAdapter(AdBean ads,Context context){
		if (ads != null) {
			this.list=ads.getData();
			this.firstPicList=ads.getSchoolimage();
		}
		this.context=context;
	}

	private List<AdBean.SchoolimageBean> firstPicList;
	
	@Override
	public int getCount() {
		return list != null ? list.size():0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1;
	}

	//切换首页显示的下一张图片
	public void setFirstImg() { 
		if(fl!=null){
			// Example: with 2 school pictures the modulus is 3, so the index goes 0, 1, 2, 0, and
			// 2 shows the ad layout; with no pictures the modulus is 1 and the index stays 0.
			firstImgIndex=(++firstImgIndex)%((firstPicList == null ? 0 : firstPicList.size())+1);
			for(int i=0;i<fl.getChildCount();i++){
				if(i==firstImgIndex){
					fl.getChildAt(i).setVisibility(View.VISIBLE);
				}else{
					fl.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	/**
	 * When set, rebuilding page 0 advances the index one step before applying visibility, just as
	 * setFirstImg would.
	 */
	public boolean tag=false;
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final AdBean.DataBean imageInfoBean = list.get(position);
		View v = null;
		if(position == 0){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
			fl = new FrameLayout(context);
			if(firstPicList != null){
				for(int i=0;i<firstPicList.size();i++){
					ImageView iv = new ImageView(context);
					iv.setLayoutParams(params);
					GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context), firstPicList.get(i).getPictureUrl(), iv, R.drawable.iv_default,R.drawable.iv_default);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					fl.addView(iv, i);
					// Pictures take indexes 0 to n-1 and start hidden; the loop below reveals only
					// the child at firstImgIndex.
					iv.setVisibility(View.INVISIBLE);
				}
			}
			RelativeLayout rlView= (RelativeLayout) View.inflate(context, R.layout.activity_home_viewpager,null);
			ImageView bigImageView= (ImageView) rlView.findViewById(R.id.home_show_bigImage);
			ImageView miniImageView = (ImageView) rlView.findViewById(R.id.home_show_miniImage);
			ImageView first_zi= (ImageView) rlView.findViewById(R.id.first_zi);
			//判断大图详情类型
			if ("LOGO".equals(imageInfoBean.getTypes())) {
				String miniImageUrl =  imageInfoBean.getPictureUrl();
				RequestManager glide = GlideUtils.getRequestManagerBycxt(context);
				if(glide != null){
					glide.load(R.drawable.velranex_lunbotu_logobackground_middle).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().placeholder(R.drawable.iv_default).error(R.drawable.iv_default).into(bigImageView);
				}
				bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				GlideUtils.loadImageNoCache(GlideUtils.getRequestManagerBycxt(context),miniImageUrl,miniImageView);
				first_zi.setVisibility(View.VISIBLE);
			} else {
				String bigImageUrl = imageInfoBean.getPictureUrl();
				GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context), bigImageUrl, bigImageView,R.drawable.iv_default,R.drawable.iv_default);
				bigImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				miniImageView.setVisibility(View.INVISIBLE);
				first_zi.setVisibility(View.INVISIBLE);
			}
			fl.addView(rlView);
			v = fl;
			if(tag){
				firstImgIndex=(++firstImgIndex)%((firstPicList == null ? 0 : firstPicList.size())+1);
			}
			for(int i=0;i<fl.getChildCount();i++){
				if(i==firstImgIndex){
					fl.getChildAt(i).setVisibility(View.VISIBLE);
				}else{
					fl.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
		}else{
			ImageView imageView = new ImageView(context);
			GlideUtils.loadImage(GlideUtils.getRequestManagerBycxt(context), imageInfoBean.getPictureUrl(), imageView, R.drawable.iv_default,R.drawable.iv_default);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			v = imageView;
		}
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// On page 0 a click only acts while the ad layout (last child) is the visible one.
				if(position == 0 && firstImgIndex != (firstPicList == null ? 0 : firstPicList.size())){
					return;
				}
				// Only forward type 0 acts. Link type 1 passes the link as intent_content with a
				// carousel marker. Link type 2 sends links containing .pdf to a chooser of VIEW
				// handlers, and all other links to the web activity as intent_url. Other link
				// types do nothing.
				if(imageInfoBean.getForwardType()==0){
					if(imageInfoBean.getLinkType()==1){
						Intent intent_dialogue = new Intent(context, MyWebActivity.class);
						intent_dialogue.putExtra("lun_bo_tu","action_lunbotu");
						intent_dialogue.putExtra("intent_content",imageInfoBean.getJumpLink());
						context.startActivity(intent_dialogue);
					}else if(imageInfoBean.getLinkType()==2){
						if(imageInfoBean.getJumpLink().contains(".pdf")){
							Intent intent = new Intent();       
							intent.setAction("android.intent.action.VIEW");    
							Uri content_url = Uri.parse(imageInfoBean.getJumpLink());   
							intent.setData(content_url);  
							context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
						}else{
							Intent intentDictionary = new Intent(context, MyWebActivity.class);
							intentDictionary.putExtra("intent_url",imageInfoBean.getJumpLink());
							context.startActivity(intentDictionary);
						}
					}
				}
			}
		});
		((ViewPager)container).addView(v);
		
		return v;
	}
	
	/**
	 * Removes the page view, but fl still points at page 0's frame, so setFirstImg keeps changing
	 * that frame after removal.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	/**
	 * This adapter saves and restores no pager state.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}


}
