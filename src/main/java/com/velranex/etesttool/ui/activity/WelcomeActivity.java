/*
 * Runs a swipeable introduction whose pages are built from the imgs, texts1, texts2 and texts3
 * arrays, all read at the same page position. init builds a row of dot indicators in mGroup before
 * attaching WelcomeAdapter and the page listener, which moves the selected dot and hides the row
 * on the last page. Only the last page shows a button; tapping it records that the app has been
 * opened, opens LoginActivity when the privacy flag is set or AgreementActivity otherwise, and
 * finishes this activity.
 */
package com.velranex.etesttool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.velranex.etesttool.util.SettingSharedPreferencesUtils;

/**
 * 欢迎页面
 */
public class WelcomeActivity extends Activity {
	private LinearLayout mGroup;

	private ViewPager mPager;

	private ImageView mPointImg;

	private ImageView[] myPoints;

	/**
	 * Its length sets the page count, the number of dots and which page is last; each texts array
	 * needs at least this many entries because instantiateItem indexes them by the same position.
	 */
	private int[] imgs = new int[] { R.drawable.iv_welcome1,
			R.drawable.iv_welcome2, R.drawable.iv_welcome3, R.drawable.iv_welcome4 };

	private String[] texts1 = new String[] { "高考主播录音", "专业考试平台",
			"权威语音测评", "三种语速练习" };
	private String[] texts2 = new String[] { "音质清晰准确", "通关秘籍", "更多学校专用引擎",
			"全维度答案设置" };
	/**
	 * Only positions 1 and 2 are displayed; instantiateItem makes the third line invisible on the
	 * other pages.
	 */
	private String[] texts3 = new String[] {"",  "考前演练，模拟备考",
			"清睿教育人工智能支持（口语100）",""};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_etest_welcome);
		init();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * The dots must exist before the listener is attached, since onPageSelected indexes myPoints;
	 * with a single image the row is hidden because there is no page to switch to.
	 */
	public void init() {
		mPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		mGroup = (LinearLayout) findViewById(R.id.viewGroup);
		initPoints();
		WelcomeAdapter adapter = new WelcomeAdapter(imgs, this);
		mPager.setAdapter(adapter);
		mPager.setOnPageChangeListener(listener);
		if (imgs.length == 1) {
			mGroup.setVisibility(View.GONE);
		} else {
			mGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sizes are raw pixels: each dot is 15 by 15 with 12 on each side.
	 */
	public void initPoints() {
		myPoints = new ImageView[imgs.length];// 实例化ImageView数组

		for (int i = 0; i < imgs.length; i++) {
			mPointImg = new ImageView(getApplicationContext());//实例化ImageView对象
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);//定义一个android.widget.LinearLayout.LayoutParams布局，并设置宽高
			params.setMargins(12, 0, 12, 0);//设置点之间的间隙
			mPointImg.setLayoutParams(params);

			myPoints[i] = mPointImg; 

			if (i == 0) {//首页表示为选中，其他为没选中
				myPoints[i].setBackgroundResource(R.drawable.point_select);
			} else {
				myPoints[i].setBackgroundResource(R.drawable.point_normal);
			}
			mGroup.addView(myPoints[i]);
		}

	}

	/**
	 * Marks the dot at position as selected and every other dot as normal; position must lie
	 * within myPoints.
	 */
	private void selectPoint(int position) {
		for (int i = 0; i < myPoints.length; i++) {
			myPoints[position].setBackgroundResource(R.drawable.point_select);// 设置被选中的圆点背景
			if (position != i) {
				myPoints[i].setBackgroundResource(R.drawable.point_normal);
			}
		}
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// With four images the last index is 3: selecting it hides the dots while the button
			// shows, and swiping back to 2 shows the row again with dot 2 selected.
			if (arg0 == imgs.length - 1) {
				mGroup.setVisibility(View.GONE);
			} else {
				mGroup.setVisibility(View.VISIBLE);
				selectPoint(arg0);//被选中的点
			}
		}
	};

	/**
	 * The view fields are overwritten on each instantiateItem call, so they refer only to the most
	 * recently built page; mList only sets getCount, while images and texts come from the outer
	 * arrays.
	 */
	public class WelcomeAdapter extends PagerAdapter {
		ImageView ivWelcome; 
		TextView tvWelcome1;
		TextView tvWelcome2; 
		TextView tvWelcome3;
		Button btnWelcome;
		private int[] mList;
		private Activity context;

		public WelcomeAdapter(int list[], Activity context) {
			// 传入各页的图片资源数组
			this.mList = list;
			this.context = context;
		}

		// 获取数量
		@Override
		public int getCount() {
			return mList.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// 判断一个显示的view和原来的Object是否相同
			return arg0 == arg1;
		}

		/*
		 * position 位置 Object 这里是上面instantiateItem方法中return的Object
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// 销毁初始化里加载的view
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 初始化要加载的view
			View view = View.inflate(context, R.layout.layout_etest_item_welcome,null);
			ivWelcome = (ImageView) view.findViewById(R.id.iv_welcome);
			tvWelcome1 = (TextView) view.findViewById(R.id.tv_welcome1);
			tvWelcome2 = (TextView) view.findViewById(R.id.tv_welcome2);
			// Page 2 writes its third line into a separate view, tv_welcome3_s, instead of
			// tv_welcome3.
			if(position  == 2) {
				tvWelcome3 = (TextView) view.findViewById(R.id.tv_welcome3_s);
			}else {
				tvWelcome3 = (TextView) view.findViewById(R.id.tv_welcome3);
			}
			btnWelcome = (Button) view.findViewById(R.id.btn_welcome);
			ivWelcome.setImageResource(imgs[position]);
			tvWelcome1.setText(texts1[position]);
			tvWelcome2.setText(texts2[position]);
			tvWelcome3.setText(texts3[position]);
			if (position == imgs.length - 1) {
				btnWelcome.setVisibility(View.VISIBLE);
				btnWelcome.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The flag is saved before navigating, and finish removes this screen so
						// Back does not return to it.
						SettingSharedPreferencesUtils.setIsAlreadOpenAPP(true);
						if (SettingSharedPreferencesUtils.getIsPrivacyAgree()) {
							startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
						}else {
							startActivity(new Intent(WelcomeActivity.this,AgreementActivity.class));
						}
						finish();
					}
				});
			} else {
				btnWelcome.setVisibility(View.GONE);
			}
			// INVISIBLE, unlike GONE, keeps the line's space, so the layout stays the same height
			// on every page.
			if(position  == 1 || position == 2) {
				tvWelcome3.setVisibility(View.VISIBLE);			
			}else {
				tvWelcome3.setVisibility(View.INVISIBLE);
			}
			container.addView(view);
			return view;
		}
	}
}
