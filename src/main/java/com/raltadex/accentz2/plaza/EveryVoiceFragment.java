/*
 * Shows the sentence-by-sentence dubbing screen for the roles passed in under the "key" argument.
 * onCreateView reads that list, builds three pages from one text layout for a ViewPager, binds the
 * layout's views and shows the names of the entries of type 1. A tap on the taqe circle starts a
 * Timer that posts progress messages to a Handler on the main thread, which advances the circle
 * and stops the timer at 100. The role link and the plan button replace this fragment in the
 * fl_dub_fg container, and onDestroy stops the timer, drops queued messages and unbinds the views.
 */
package com.raltadex.accentz2.plaza;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.CircleProgress;
import com.raltadex.kouyu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName: EveryVoiceFragment
 * @Description: 逐句配音页面
 * 
 */
@SuppressLint("NewApi")
public class EveryVoiceFragment extends Fragment {
	@InjectView(R.id.dub_tv_number)
	TextView dub_tv_number;
	@InjectView(R.id.dub_tv_name)
	TextView dub_tv_name;
	@InjectView(R.id.dub_tv_reselect)
	TextView dub_tv_reselect;
	@InjectView(R.id.tv_everyvioce_choose)
	TextView tv_everyvioce_choos;
	@InjectView(R.id.tv_everyvioce_name)
	TextView tv_everyvioce_name;
	@InjectView(R.id.vp_everyvioce_ViewPager)
	ViewPager vp_everyvioce_ViewPager;
	@InjectView(R.id.tv_everyvioce_time)
	TextView tv_everyvioce_time;
	@InjectView(R.id.pb_everyvioce_ProgressBar)
	ProgressBar pb_everyvioce_ProgressBar;
	@InjectView(R.id.cpb_everyvioce_taqe)
	CircleProgress cpb_everyvioce_taqe;
	@InjectView(R.id.cpb_everyvioce_repaly)
	CircleProgress cpb_everyvioce_repaly;
	@InjectView(R.id.iv_everyvioce_grade)
	ImageView iv_everyvioce_grade;
	@InjectView(R.id.but_everyvioce_plan)
	Button but_everyvioce_plan;
	/**
	 * Holds the three page views, which MyAdapter adds to the pager and removes from it by
	 * position.
	 */
	List<View> list_view = new ArrayList<View>();
	List<News> list_choose;
	/**
	 * mHandler and mTimer are shared by reseletTaqe, the handler callback and onDestroy; the timer
	 * thread only sends messages, and only the handler touches the views.
	 */
	Handler mHandler;
	Timer mTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// getArguments() must be non-null and must hold a List of News under "key"; otherwise this
		// line or the loop over list_choose throws.
		list_choose = (List<News>) getArguments().get("key");
		View mView1 = getActivity().getLayoutInflater().inflate(
				R.layout.view_everyvoice_text, null);
		View mView2 = getActivity().getLayoutInflater().inflate(
				R.layout.view_everyvoice_text, null);
		View mView3 = getActivity().getLayoutInflater().inflate(
				R.layout.view_everyvoice_text, null);
		list_view.add(mView1);
		list_view.add(mView2);
		list_view.add(mView3);
		View mView = inflater.inflate(R.layout.fragment_dub_everyvoice, null);
		ButterKnife.inject(this, mView);
		dub_tv_number.setText("4");
		dub_tv_name.setText("逐句配音");
		dub_tv_reselect.setVisibility(View.VISIBLE);
		tv_everyvioce_choos.setVisibility(View.VISIBLE);
		// The Handler is built here on the main thread, so its callback runs there even though the
		// TimerTask sends from the timer's own thread.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.arg1) {
				case 1:
					// Values 0 to 80 move the circle; the first value of 100 or more resets it to
					// 0, swaps in the tape2 image and cancels the timer.
					if (msg.what < 100) {

						cpb_everyvioce_taqe.setMainProgress(msg.what);
					} else {

						cpb_everyvioce_taqe.setMainProgress(0);
						cpb_everyvioce_taqe.setBackgroundResource( R.drawable.tape2);
						mTimer.cancel();
					}

					break;

				default:
					break;
				}
				return false;
			}
		});
		// For example, names A (type 1), B (type 2) and C (type 1) build "A,C," here, which is
		// shown as "A,C".
		StringBuffer mBuffer = new StringBuffer();
		for (int i = 0; i < list_choose.size(); i++) {
			if (list_choose.get(i).getType() == 1) {
				mBuffer.append(list_choose.get(i).getName() + ",");
			}
		}
		// Cuts off the final comma. If no entry has type 1 the buffer is empty, and the name shown
		// is empty.
		tv_everyvioce_name.setText(mBuffer.toString().substring(0,
				Math.max(0, mBuffer.length() - 1)));
		dub_tv_reselect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap advances one page; the page listener below hides this link once the
				// last page is reached.
				int nub = vp_everyvioce_ViewPager.getCurrentItem();
				if (nub == list_view.size() - 1) {
					vp_everyvioce_ViewPager.setCurrentItem(list_view.size());
				} else {
					vp_everyvioce_ViewPager.setCurrentItem(nub + 1);
				}
			}
		});
		vp_everyvioce_ViewPager.setAdapter(new MyAdapter());
		vp_everyvioce_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageSelected(int position) {
				// With three pages, positions 0 and 1 show the next-page link and position 2 hides
				// it.
				if (position < list_view.size() - 1) {
					dub_tv_reselect.setVisibility(View.VISIBLE);
				} else if (position == list_view.size() - 1) {
					dub_tv_reselect.setVisibility(View.INVISIBLE);
				} else {
					dub_tv_reselect.setVisibility(View.INVISIBLE);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		return mView;
	}

	/**
	 * 
	 * @Title: reseletTaqe
	 * @Description: 重新录音
	 */
	@OnClick(R.id.cpb_everyvioce_taqe)
	public void reseletTaqe() {
		// Cancels any earlier timer and drops its pending messages before starting a new one, so
		// only one timer feeds the handler.
		cpb_everyvioce_taqe.setBackgroundResource(R.drawable.tape);
		if (mTimer != null) {
			mTimer.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
		mTimer = new Timer();
		// The task fires at once and then every 1000 ms: the ticks at 0 to 4 seconds send 0, 20,
		// 40, 60 and 80, and the tick at 5 seconds sends 100, which makes the handler cancel this
		// timer.
		mTimer.schedule(new TimerTask() {
			int i = 0;

			public void run() {
				Message msg = new Message();
				msg.arg1 = 1;
				if (i < 100) {
					msg.what = i;
					mHandler.sendMessage(msg);
					i = i + 20;
				} else {
					msg.what = i;
					mHandler.sendMessage(msg);
				}
			}
		}, 0, 1000);

	}

	/**
	 * 
	 * @Title: reselet
	 * @Description: 重新选择角色
	 */
	@OnClick(R.id.tv_everyvioce_choose)
	public void reselet() {
		// Only the confirm button acts: it replaces this fragment in fl_dub_fg with a new
		// VoiceFragment so roles can be chosen again, while the cancel listener does nothing
		// itself.
		ShowDialogUtil.showAlertDialog(getActivity(), "配音角色", "重新进行选择",
				"确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						getActivity().getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.fl_dub_fg, new VoiceFragment())
								.commit();
					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

	}

	/**
	 * 
	 * @Title: buton
	 * @Description:选择计划跟读
	 */
	@OnClick(R.id.but_everyvioce_plan)
	public void buton() {
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		DemandFragment mDemandFragment = new DemandFragment();
		Bundle bundle = new Bundle();
		// Hands the same role list on to DemandFragment under the same key; the cast needs the
		// list's runtime class to be Serializable, as ArrayList is.
		bundle.putSerializable("key", (Serializable)list_choose);
		mDemandFragment.setArguments(bundle);
		ft.replace(R.id.fl_dub_fg, mDemandFragment);
		ft.commit();
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list_view.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so comparing by identity
			// matches each page to its view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(list_view.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(list_view.get(position));

			return list_view.get(position);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and clears queued messages before unbinding, so no late tick reaches the
		// handler and writes to the circle field after reset has nulled it.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		ButterKnife.reset(this);
	}

}
