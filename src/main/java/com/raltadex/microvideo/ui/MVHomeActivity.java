/*
 * Shows a home screen with three tiles that open other screens, and a paged carousel of hot micro
 * videos with a row of indicator dots. Each resume checks the network, resets the carousel state
 * and requests the video list. onNetSuccess then fills the pager or shows an empty-list message,
 * and onNetError shows a load-failure message. Auto-advance runs through ImageHandler: a page
 * selection posts MSG_PAGE_CHANGED, which schedules MSG_UPDATE_IMAGE after MSG_DELAY, and that
 * message turns the page, which selects a new page and repeats the cycle. Dragging pauses the loop
 * through pauseLoop, and onPause and onDestroy drop every queued carousel message.
 */
package com.raltadex.microvideo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.adapter.MVHomeAdapter;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.pps.widget.CustomViewPager;
import com.lidroid.xutils.exception.HttpException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MVHomeActivity extends MVBaseActivity implements OnClickListener {
	/* 底部的点 */
	private View v_dot0, v_dot1, v_dot2, v_dot3, v_dot4;
	/**
	 * The handler reaches the activity through a weak reference and ignores messages once that
	 * reference is cleared.
	 */
	private ImageHandler handler = new ImageHandler(new WeakReference<MVHomeActivity>(this));
	/**
	 * Filled in initWeight in order v_dot0 to v_dot4, so a list index equals the carousel position
	 * that dot marks.
	 */
	private List<View> dots = new ArrayList<View>();
	private RelativeLayout function1_reLayout, function2_reLayout, function3_reLayout;
	private CustomViewPager vpMv;

	private DialogInterface.OnClickListener confimClickLis, cancelClicklis;

	@Override
	protected View getContentView() {

		// Binds the tiles, the pager, the five dots and the empty-state text; initWeight and the
		// network callbacks use these fields.
		View v = View.inflate(this, R.layout.layout_mv_content_home, null);
		function1_reLayout = (RelativeLayout) v.findViewById(R.id.function1_reLayout);
		function2_reLayout = (RelativeLayout) v.findViewById(R.id.function2_reLayout);
		function3_reLayout = (RelativeLayout) v.findViewById(R.id.function3_reLayout);
		vpMv = (CustomViewPager) v.findViewById(R.id.vp_mv);
		v_dot0 = v.findViewById(R.id.v_dot0);
		v_dot1 = v.findViewById(R.id.v_dot1);
		v_dot2 = v.findViewById(R.id.v_dot2);
		v_dot3 = v.findViewById(R.id.v_dot3);
		v_dot4 = v.findViewById(R.id.v_dot4);
		tv_empty_tishi = (TextView) v.findViewById(R.id.tv_empty_tishi);
		return v;
	}

	TextView tv_empty_tishi;

	@Override
	public void initBundleData() {

	}

	protected void initTitle() {
		super.initTitle();
		tvMiddle.setText(this.getResources().getString(R.string.sample_mv_title));
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.function1_reLayout:
			Intent t = new Intent(MVHomeActivity.this, MVWorkActivity.class);
			startActivity(t);
			break;
		case R.id.function2_reLayout:
			Intent my = new Intent(MVHomeActivity.this, MVMyActivity.class);
			startActivity(my);
			break;

		case R.id.function3_reLayout:
			Intent h = new Intent(MVHomeActivity.this, MVHandpickActivity.class);
			startActivity(h);
			break;

		default:
			break;
		}
	}

	@Override
	public void initWeight() {
		dots.add(v_dot0);
		dots.add(v_dot1);
		dots.add(v_dot2);
		dots.add(v_dot3);
		dots.add(v_dot4);
		// All three tiles route to onClick, which picks the target screen by view id.
		function1_reLayout.setOnClickListener(this);
		function2_reLayout.setOnClickListener(this);
		function3_reLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// A negative state means no connection: only a toast is shown and no request is sent, and
		// the carousel stays stopped because onPause cleared its messages.
		if (NetworkUtils.getNetWorkState(this) < 0) {
			ToastUtils.show(this, getResources().getString(R.string.error_network_tishi1));
		} else {
			// Reset runs before each request, so a reload starts at page 0 with the loop paused
			// and no stale page listener.
			resetData();
			ShowDialogUtil.showProressNotCancel(MVHomeActivity.this, "数据加载中...", false);
			LinkedList<String> pp = new LinkedList<String>();
			// The request takes two positional parameters, the getStuId value then the getDomain
			// value, in this order.
			pp.add(AccentZSharedPreferences.getStuId(this));
			pp.add(AccentZSharedPreferences.getDomain(this));
			requestHttp("getHotMicroVideo", pp, "choicenessvideo.example/choicenessVideo", null, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.clearMessagges();
	}

	private void resetData() {
		mvResponse = null;

		currentItem = 0;
		position = -1;
		pauseLoop = true;

		// All dots start hidden with the first one focused; onNetSuccess reveals one dot per
		// returned video.
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setVisibility(View.INVISIBLE);
			if (i == 0) {
				dots.get(i).setBackgroundResource(R.drawable.dot_focused_lan);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.dot_normal_pps);
			}
		}

		tv_empty_tishi.setVisibility(View.GONE);
		vpMv.setVisibility(View.VISIBLE);
		// Removing the listener stops page events from the old adapter from posting carousel
		// messages during the reload.
		vpMv.setOnPageChangeListener(null);
	}

	@Override
	public void onNetSuccess(String methodName, String result) {

		// Only this method name is handled; results for other names are ignored.
		if (methodName.equals("getHotMicroVideo")) {

			ShowDialogUtil.closeProgress();
			mvResponse = Commutil.useJsonReader(result, MVListResponse.class);

			// A null parse result and an empty list both take the empty-state branch.
			if (mvResponse != null && mvResponse.videoList.size() != 0) {
				// Reveals dots 0 to size-1; for example, three videos show the first three dots.
				for (int i = 0; i < mvResponse.videoList.size(); i++) {
					dots.get(i).setVisibility(View.VISIBLE);
				}
				mAdapter = new MVHomeAdapter(this, mvResponse.videoList);
				vpMv.setAdapter(mAdapter);

				vpMv.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
						currentItem = arg0;
						// Maps the page index to a dot: with 3 videos, page 4 gives 4 % 3 = 1, so
						// the second dot is focused.
						position = currentItem % (mvResponse.videoList.size());
						for (int i = 0; i < dots.size(); i++) {
							dots.get(i).setBackgroundResource(R.drawable.dot_normal_pps);
						}
						dots.get(position).setBackgroundResource(R.drawable.dot_focused_lan);
						pauseLoop = false;
						// Passing the selected page as arg1 lets the handler resync currentItem
						// and restart the countdown from this page.
						handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, arg0, 0));

					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

						switch (arg0) {
						case ViewPager.SCROLL_STATE_DRAGGING:
							handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
							break;

						case ViewPager.SCROLL_STATE_IDLE:
							pauseLoop = false;
							// The check leaves a pending advance in place instead of queuing a
							// second one.
							if (!handler.hasMessages(ImageHandler.MSG_UPDATE_IMAGE)) {
								handler.sendEmptyMessageDelayed(ImageHandler.MSG_UPDATE_IMAGE, ImageHandler.MSG_DELAY);
							}
							break;

						default:
							break;
						}
					}
				});

				// Unpauses and posts page 0, so the first auto-advance fires MSG_DELAY after the
				// list loads.
				pauseLoop = false;
				handler.sendMessage(Message.obtain(handler, ImageHandler.MSG_PAGE_CHANGED, 0, 0));

			} else {
				Toast.makeText(getApplicationContext(), "当前没有最新", Toast.LENGTH_LONG).show();
				vpMv.setVisibility(View.GONE);
				tv_empty_tishi.setVisibility(View.VISIBLE);
				tv_empty_tishi.setText("当前无微视频作品，快去\n上传吧");
			}

		}
	}

	@Override
	public void onNetError(String methodName, HttpException error, String msg) {

		// Any request failure hides the pager and shows the load-failure text in its place.
		ShowDialogUtil.closeProgress();
		vpMv.setVisibility(View.GONE);
		tv_empty_tishi.setVisibility(View.VISIBLE);
		tv_empty_tishi.setText(this.getResources().getString(R.string.load_false));

	}

	@Override
	protected void onDestroy() {
		handler.clearMessagges();
		super.onDestroy();
	}

	private MVHomeAdapter mAdapter;
	private MVListResponse mvResponse;
	/**
	 * While true, MSG_UPDATE_IMAGE and MSG_PAGE_CHANGED schedule no further advance; it stays true
	 * until a list has loaded.
	 */
	private boolean pauseLoop = true;
	/**
	 * Dot index of the selected page, currentItem modulo the list size; -1 before any selection.
	 */
	int position = -1;

	public class ImageHandler extends Handler {

		protected static final int MSG_UPDATE_IMAGE = 1;
		protected static final int MSG_KEEP_SILENT = 2;
		protected static final int MSG_BREAK_SILENT = 3;
		protected static final int MSG_PAGE_CHANGED = 4;
		/**
		 * Milliseconds between automatic page turns.
		 */
		protected static final long MSG_DELAY = 3000;
		private WeakReference<MVHomeActivity> weakReference;

		/**
		 * Removes every carousel message kind; the loop then stays idle until a page change or an
		 * idle scroll posts again.
		 */
		public void clearMessagges() {
			if (hasMessages(MSG_UPDATE_IMAGE)) {
				removeMessages(MSG_UPDATE_IMAGE);
			}
			if (hasMessages(MSG_PAGE_CHANGED)) {
				removeMessages(MSG_PAGE_CHANGED);
			}
			if (hasMessages(MSG_KEEP_SILENT)) {
				removeMessages(MSG_KEEP_SILENT);
			}
			if (hasMessages(MSG_BREAK_SILENT)) {
				removeMessages(MSG_BREAK_SILENT);
			}
		}

		protected ImageHandler(WeakReference<MVHomeActivity> wk) {
			weakReference = wk;
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			MVHomeActivity activity = weakReference.get();
			if (activity == null) {
				return;
			}

			// Each message first drops any queued advance, so handling a message never leaves an
			// older timer behind.
			if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				activity.handler.removeMessages(MSG_UPDATE_IMAGE);
			}

			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// 自动翻到下一页，并继续轮播
				if (!pauseLoop && vpMv != null) {
					// currentItem grows without wrapping; onPageSelected maps it to a dot with the
					// modulo.
					currentItem++;
					vpMv.setCurrentItem(currentItem);
					activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				}
				break;

			// Sent when a drag starts: pausing and discarding the queued advance and page-change
			// messages keeps the timer from turning the page mid-drag.
			case MSG_KEEP_SILENT:
				pauseLoop = true;
				if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
					activity.handler.removeMessages(MSG_UPDATE_IMAGE);
				}

				if (activity.handler.hasMessages(MSG_PAGE_CHANGED)) {
					activity.handler.removeMessages(MSG_PAGE_CHANGED);
				}
				break;

			case MSG_BREAK_SILENT:
				pauseLoop = true;
				activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;

			case MSG_PAGE_CHANGED:
				// A page change that arrives while paused does not restart the countdown.
				if (!pauseLoop) {
					currentItem = msg.arg1;
					handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Static field written by both the page listener and the handler; resetData sets it to 0
	 * before each load.
	 */
	private static int currentItem = 0;
}
