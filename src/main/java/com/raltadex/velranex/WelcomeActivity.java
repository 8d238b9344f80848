/*
 * Shows a swipeable intro only when the installed version code is greater than the one stored
 * through AccentZSharedPreferences, and otherwise moves straight on. On that upgrade path onCreate
 * calls init to build the pager and load button, then initPoints to fill mGroup with one dot per
 * page, and also runs UpdateUtil.onAppUpdate. The page listener keeps the dots in step with the
 * pager and swaps the dots for the load button on the last page. Both the skip path and the button
 * open CoverActivity when isAlreadySecret is true, otherwise AgreementActivity, and then finish
 * this activity.
 */
package com.raltadex.velranex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.raltadex.accentz2.AgreementActivity;
import com.raltadex.accentz2.adapter.WelcomeAdapter;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.UpdateUtil;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends AccentZBaseActivity {
	/**
	 * Preferences file that holds "silentMode", which the load button sets to false before
	 * leaving.
	 */
	public static String PREFS_NAME = "com.raltadex.kouyu.welcome";
	/**
	 * The length of imgs sets the page count, the number of dots and the last page index: with
	 * five entries there are five dots and the last index is 4.
	 */
	private int[] imgs = new int[] { R.drawable.pic_welcom_content_1,
			R.drawable.pic_welcom_content_2, R.drawable.pic_welcom_content_3,
			R.drawable.pic_welcom_content_4, R.drawable.pic_welcom_content_5 };
	private int[] imgTs = new int[] { R.drawable.pic_welcom_top_1,
			R.drawable.pic_welcom_top_2, R.drawable.pic_welcom_top_3,
			R.drawable.pic_welcom_top_4, R.drawable.pic_welcom_top_5 };

	private ViewPager mPager;
	private List<ImageView> mList;
	private Button mLoadBtn;
	private LinearLayout mGroup;
	private ImageView mPointImg;
	private Context mContext;
	private int mVersionCode;
	private LinearLayout ll_loadingbtn;
	SharedPreferences settings;
	// 存放第二级圆点的容器
	private ImageView[] myPoints;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);

		mContext = this;

		mVersionCode = AccentZSharedPreferences.getVersioncode(mContext);

		settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		setIsCoveryAction(true);

		settings.getBoolean("silentMode", true);
		// Example: installed code 12 against a stored 11 shows the intro; equal codes skip it. A
		// failed package lookup yields 0 from getApplicationVersionCode.
		boolean upDataVersion = getApplicationVersionCode(mContext) > mVersionCode;
		if (upDataVersion) {
			init();
			// Must run after init, because it adds its dots to mGroup, which init looks up.
			initPoints();
			UpdateUtil.onAppUpdate(mContext, getDatabase());
		} else {
			Intent intent = new Intent();
			if (AccentZSharedPreferences.isAlreadySecret(this)) {
				intent.setClass(WelcomeActivity.this, CoverActivity.class);
			} else {
				intent.setClass(WelcomeActivity.this, AgreementActivity.class);
			}
			startActivity(intent);
			// Finishing here keeps this screen off the back stack, so Back from the next screen
			// does not return to it.
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(mContext);
	}

	public void init() {
		mPager = (ViewPager) findViewById(R.id.welcome_viewpager);
		mList = new ArrayList<ImageView>();
		mLoadBtn = (Button) findViewById(R.id.loadBtn);
		mGroup = (LinearLayout) findViewById(R.id.viewGroup);
		ll_loadingbtn = (LinearLayout) findViewById(R.id.ll_loadingbtn);

		for (int n = 0; n < imgs.length; n++) {
			ImageView img = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			img.setLayoutParams(lp);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(imgs[n]);
			mList.add(img);
		}

		WelcomeAdapter adapter = new WelcomeAdapter(this, imgs, imgTs);
		mPager.setAdapter(adapter);

		mPager.setOnPageChangeListener(listener);
		mLoadBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SharedPreferences.Editor edit = settings.edit();
				edit.putBoolean("silentMode", false);
				edit.commit();
				Intent intent = new Intent();
				if (AccentZSharedPreferences.isAlreadySecret(WelcomeActivity.this)) {
					intent.setClass(WelcomeActivity.this,
							CoverActivity.class);
				} else {
					intent.setClass(WelcomeActivity.this,
							AgreementActivity.class);
				}
				startActivity(intent);
				finish();
			}
		});

		// With one image or none the pager never moves to a last page, so onPageSelected would
		// never reveal the button; it is shown here at once instead.
		if (imgs.length <= 1) {
			mLoadBtn.setVisibility(View.VISIBLE);
			mGroup.setVisibility(View.GONE);
			ll_loadingbtn.setVisibility(View.VISIBLE);
		} else {
			mLoadBtn.setVisibility(View.GONE);
			mGroup.setVisibility(View.VISIBLE);
			ll_loadingbtn.setVisibility(View.GONE);
		}
	}

	public void initPoints() {
		myPoints = new ImageView[imgs.length];

		for (int i = 0; i < imgs.length; i++) {
			mPointImg = new ImageView(getApplicationContext());
			// The dots are sized in raw pixels, 15 by 15, while the top margin comes from the
			// dp_50 dimension resource.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
			params.setMargins(12, getResources().getDimensionPixelOffset(R.dimen.dp_50), 12, 0);
			mPointImg.setLayoutParams(params);
			myPoints[i] = mPointImg;
			// The pager opens on page 0, so the first dot starts selected.
			if (i == 0) {
				myPoints[i]
						.setBackgroundResource(R.drawable.welcome_select);
			} else {
				myPoints[i]
						.setBackgroundResource(R.drawable.welcome_noselect);
			}
			mGroup.addView(myPoints[i]);
		}
	}

	/**
	 * Returns 0 when getPackageInfo throws, because the exception is only printed.
	 */
	private int getApplicationVersionCode(Context context) {
		int versionCode = 0;
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int arg0) {
			for (int i = 0; i < myPoints.length; i++) {
				myPoints[arg0]
						.setBackgroundResource(R.drawable.welcome_select);
				if (arg0 != i) {
					myPoints[i]
							.setBackgroundResource(R.drawable.welcome_noselect);
				}
				// With five images, selecting index 4 shows the load button and hides the dots;
				// swiping back to any earlier page reverses this.
				if (arg0 == imgs.length - 1) {
					mLoadBtn.setVisibility(View.VISIBLE);
					ll_loadingbtn.setVisibility(View.VISIBLE);
					mGroup.setVisibility(View.GONE);
				} else {
					mLoadBtn.setVisibility(View.GONE);
					ll_loadingbtn.setVisibility(View.GONE);
					mGroup.setVisibility(View.VISIBLE);
				}
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	};
}
