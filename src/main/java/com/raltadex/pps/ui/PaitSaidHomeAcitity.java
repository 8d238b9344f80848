/*
 * Drives an entry screen that has three rows (PaitSaidPicUpActivity via checks, MyPPSActivity,
 * PPSSquareActivity), a title with a back button, and a hot-records pager with five indicator
 * dots. Each onResume resets the pager state and requests this month's hot records. onNetSuccess
 * then builds the adapter and the page listener and starts the ImageHandler loop, which advances
 * the pager every 3000 ms while pauseLoop is false. Dragging pauses the loop and settling restarts
 * it. onPause and onDestroy drop queued messages.
 */
package com.raltadex.pps.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.raltadex.accentz2.BindPhoneActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.adapter.HotPaitSaidAdatpter;
import com.raltadex.pps.model.PaitSaiditem;
import com.raltadex.pps.widget.CustomViewPager;
import com.lidroid.xutils.exception.HttpException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 拍拍说入口页面
 */

public class PaitSaidHomeAcitity extends BaseActivity {
	@InjectView(R.id.function1_reLayout)
	RelativeLayout function1_reLayout;
	@InjectView(R.id.function2_reLayout)
	RelativeLayout function2_reLayout;
	@InjectView(R.id.function3_reLayout)
	RelativeLayout function3_reLayout;

	@InjectView(R.id.hot_viewpager)
	CustomViewPager hot_viewpager;
	/**
	 * Rebuilt on each successful hot-records response around the parsed item.
	 */
	private HotPaitSaidAdatpter hotppsAd;

	@InjectView(R.id.v_dot0)
	View v_dot0;
	@InjectView(R.id.v_dot1)
	View v_dot1;
	@InjectView(R.id.v_dot2)
	View v_dot2;
	@InjectView(R.id.v_dot3)
	View v_dot3;
	@InjectView(R.id.v_dot4)
	View v_dot4;
	@InjectView(R.id.title_textView)
	TextView tv_title_text;
	@InjectView(R.id.back_imgView)
	ImageView home_sm;

	/**
	 * The parsed hot-records response. Page selection takes the modulo of pager positions by its
	 * recordList size.
	 */
	private PaitSaiditem paitSaiditem;
	@InjectView(R.id.tv_empty_tishi)
	TextView tv_empty_tishi;
	@InjectView(R.id.ll_dot)
	LinearLayout ll_dot;
	@InjectView(R.id.tv_pps_tuijian)
	TextView tvPpsTuijian;
	@InjectView(R.id.fl_pps_tuijian)
	FrameLayout flPpsTuijian;
	@InjectView(R.id.tv_teshi)
	TextView tvTeshi;

	@InjectView(R.id.tv_function1)
	TextView tvFunction1;
	@InjectView(R.id.tv_function2)
	TextView tvFunction2;
	@InjectView(R.id.tv_function3)
	TextView tvFunction3;

	@InjectView(R.id.tv_arrow1)
	TextView tvArrow1;
	@InjectView(R.id.tv_arrow2)
	TextView tvArrow2;
	@InjectView(R.id.tv_arrow3)
	TextView tvArrow3;

	@Override
	public void initBundleData() {
	}

	/**
	 * Static, so every instance of the activity shares it. It holds the raw pager position that
	 * MSG_UPDATE_IMAGE increments, and resetData puts it back to 0.
	 */
	private static int currentItem = 0;
	/**
	 * The handler holds the activity only weakly, so queued delayed messages alone do not keep it
	 * reachable.
	 */
	private ImageHandler handler = new ImageHandler(
			new WeakReference<PaitSaidHomeAcitity>(this));
	/**
	 * Filled in initWeight in order dot0 to dot4, so a record index i maps to dots.get(i).
	 */
	private List<View> dots = new ArrayList<View>();

	@Override
	public void initWeight() {
		setTextViewDrawble();
		tv_title_text.setText(getString(R.string.text_title_pps));
		// The dots list must be filled here, before onResume, because resetData and onNetSuccess
		// index into it.
		dots.add(v_dot0);
		dots.add(v_dot1);
		dots.add(v_dot2);
		dots.add(v_dot3);
		dots.add(v_dot4);
		tvTeshi.setText(getResources().getString(R.string.pps_tishi));
		tvTeshi.setTextColor(getResources().getColor(R.color.black_gray));
		// 拍照
		function1_reLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String isOpenPPS = AccentZSharedPreferences
						.getIsPPSOpenNew(PaitSaidHomeAcitity.this);
				// When the flag is "3", the server's getPpsUpTimes answer decides the next step in
				// onNetSuccess. Otherwise the flow goes straight to the phone check.
				if ("3".equals(isOpenPPS)) {
					ShowDialogUtil.showProressNotCancel(getApplicationContext(),
							"加载中...", false);
					LinkedList<String> arrayList = new LinkedList<String>();
					arrayList.add(AccentZSharedPreferences
							.getDomain(PaitSaidHomeAcitity.this));
					arrayList.add(AccentZSharedPreferences
							.getStuId(PaitSaidHomeAcitity.this));
					// Sends the domain first and the student id second, which is the reverse of
					// the order in onResume.
					requestGetNetData("getPpsUpTimes", arrayList);
				} else {
					DowhitNeedChangePwd();
				}

			}
		});
		// 我的拍拍说
		function2_reLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaitSaidHomeAcitity.this,
						MyPPSActivity.class);
				startActivity(intent);

			}
		});
		// 拍拍广场 后台配置
		if (AccentZSharedPreferences
				.getIsSquareShow(getApplicationContext())) {
			// Sets visibility from the stored square flag, but the unconditional block at the end
			// of this method hides this row again.
			function3_reLayout.setVisibility(View.VISIBLE);
		} else {
			function3_reLayout.setVisibility(View.GONE);

		}
		
		function3_reLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PaitSaidHomeAcitity.this,
						PPSSquareActivity.class);
				startActivity(intent);

			}
		});
		// 返回监听事件处理
		home_sm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		if ("2".equals(AccentZSharedPreferences.getIsPPSOpenNew(this))) {
			flPpsTuijian.setVisibility(View.GONE);
			tvPpsTuijian.setVisibility(View.GONE);
			function3_reLayout.setVisibility(View.GONE);
			ll_dot.setVisibility(View.GONE);
		}
		// These lines run whatever the flag holds, so the recommendation area, the square row and
		// the dot strip are hidden every time the page opens.
		flPpsTuijian.setVisibility(View.GONE);
		tvPpsTuijian.setVisibility(View.GONE);
		function3_reLayout.setVisibility(View.GONE);
		ll_dot.setVisibility(View.GONE);
	}

	/**
	 * Set only by DowhitNeedChangePwd, just before the dialog is shown.
	 */
	DialogInterface.OnClickListener confimClickLis;
	DialogInterface.OnClickListener cancelClicklis;

	/**
	 * Chooses between the bind-phone dialog and the PaitSaidPicUpActivity screen. The dialog
	 * appears only when all four conditions hold: the stored parent telephone is "0", the trimmed
	 * domain is neither "demo1" nor "demo0", and the custom type is not "1". Both dialog buttons
	 * finish this activity.
	 */
	private void DowhitNeedChangePwd() {
		if ("0".equals(AccentZSharedPreferences
				.getparentsTelephone(PaitSaidHomeAcitity.this))
				&& !(AccentZSharedPreferences
						.getDomain(getApplicationContext()).trim()
						.equals("demo1"))
				&& !(AccentZSharedPreferences
						.getDomain(getApplicationContext()).trim()
						.equals("demo0"))
				&& !"1".equals(AccentZSharedPreferences
						.getCustomType(PaitSaidHomeAcitity.this))) {
			cancelClicklis = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface paramDialogInterface,
						int paramInt) {
					finish();
				}
			};
			confimClickLis = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface paramDialogInterface,
						int paramInt) {
					Intent intent = new Intent(PaitSaidHomeAcitity.this,
							BindPhoneActivity.class);
					// Passes "changePassword" under "parentPhone_type" for BindPhoneActivity to
					// read.
					intent.putExtra("parentPhone_type", "changePassword");
					startActivity(intent);
					finish();

				}
			};
			MyDialogUtils.showChangePwd(PaitSaidHomeAcitity.this,
					cancelClicklis, confimClickLis);
		} else {
			// Any condition that fails, such as custom type "1", leads here.
			startActivity(new Intent(PaitSaidHomeAcitity.this,
					PaitSaidPicUpActivity.class));
		}
	}

	/**
	 * 设置功能的对应的图片
	 */
	private void setTextViewDrawble() {
		CommonUtil.setTextViewDrawble(
				tvFunction1,
				getResources().getDrawable(R.drawable.showtell),
				getResources().getDimensionPixelOffset(R.dimen.dp_24),
				getResources().getDimensionPixelOffset(R.dimen.dp_24), 1,
				getResources().getDimensionPixelOffset(R.dimen.dp_10));
		CommonUtil.setTextViewDrawble(tvFunction2,
				getResources().getDrawable(R.drawable.mysaid),
				getResources().getDimensionPixelOffset(R.dimen.dp_24),
				getResources().getDimensionPixelOffset(R.dimen.dp_24), 1,
				getResources().getDimensionPixelOffset(R.dimen.dp_10));
		CommonUtil.setTextViewDrawble(tvFunction3,
				getResources().getDrawable(R.drawable.paidsquare),
				getResources().getDimensionPixelOffset(R.dimen.dp_24),
				getResources().getDimensionPixelOffset(R.dimen.dp_24), 1,
				getResources().getDimensionPixelOffset(R.dimen.dp_10));

		// The arrows use smaller 17dp icons with a 7dp pad and position argument 3, while the
		// function rows use 24dp icons with a 10dp pad and position argument 1.
		CommonUtil.setTextViewDrawble(tvArrow1,
				getResources().getDrawable(R.drawable.jaintou_gray_ic),
				getResources().getDimensionPixelOffset(R.dimen.dp_17),
				getResources().getDimensionPixelOffset(R.dimen.dp_17), 3,
				getResources().getDimensionPixelOffset(R.dimen.dp_7));
		CommonUtil.setTextViewDrawble(tvArrow2,
				getResources().getDrawable(R.drawable.jaintou_gray_ic),
				getResources().getDimensionPixelOffset(R.dimen.dp_17),
				getResources().getDimensionPixelOffset(R.dimen.dp_17), 3,
				getResources().getDimensionPixelOffset(R.dimen.dp_7));
		CommonUtil.setTextViewDrawble(tvArrow3,
				getResources().getDrawable(R.drawable.jaintou_gray_ic),
				getResources().getDimensionPixelOffset(R.dimen.dp_17),
				getResources().getDimensionPixelOffset(R.dimen.dp_17), 3,
				getResources().getDimensionPixelOffset(R.dimen.dp_7));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.layout_pait_said_home);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When getNetWorkState returns a negative state, the page only shows a toast. The pager
		// keeps whatever it showed before and nothing is requested.
		if (NetworkUtils.getNetWorkState(this) < 0) {
			ToastUtils.show(this,
					getResources().getString(R.string.error_network_tishi1));
		} else {
			// Must run before the request, so that stale dots, the page listener and the loop
			// state are cleared before onNetSuccess rebuilds them.
			resetData();
			ShowDialogUtil.showProressNotCancel(PaitSaidHomeAcitity.this,
					"数据加载中...", false);
			LinkedList<String> arrayList = new LinkedList<String>();
			arrayList.add(AccentZSharedPreferences.getStuId(this));
			arrayList.add(AccentZSharedPreferences.getDomain(this));
			// Sends the student id first and the domain second. The response arrives in
			// onNetSuccess or onNetError under this request type.
			requestGetNetData("getPaipaisHotRecordByMonth", arrayList, false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the auto-advance while the page is paused. The next onResume restarts it through a
		// fresh load.
		handler.clearMessagges();
	}

	/**
	 * Puts the carousel back to its state before loading. pauseLoop is true, so any update still
	 * queued does not advance the pager. Every dot is hidden, and dot 0 gets the focused
	 * background. The page listener is removed so the old adapter's callbacks stop while the new
	 * data loads.
	 */
	private void resetData() {
		paitSaiditem = null;
		currentItem = 0;
		position = -1;
		pauseLoop = true;
		for (int i = 0; i < dots.size(); i++) {
			dots.get(i).setVisibility(View.INVISIBLE);
			if (i == 0) {
				dots.get(i).setBackgroundResource(R.drawable.dot_focused_lan);
			} else {
				dots.get(i).setBackgroundResource(R.drawable.dot_normal_pps);
			}
		}
		tv_empty_tishi.setVisibility(View.GONE);
		hot_viewpager.setVisibility(View.VISIBLE);
		hot_viewpager.setOnPageChangeListener(null);

	}

	@Override
	public void onNetSuccess(String requestType, String data) {
		if (requestType.equals("getPaipaisHotRecordByMonth")) {
			ShowDialogUtil.closeProgress();
			// A null result or an empty recordList both go down the empty-state branch.
			paitSaiditem = Commutil.useJsonReader(data,
					PaitSaiditem.class);
			if (paitSaiditem == null || paitSaiditem.recordList.size() == 0) {
				Toast.makeText(getApplicationContext(), "当前没有最新", Toast.LENGTH_LONG).show();
				hot_viewpager.setVisibility(View.GONE);
				tv_empty_tishi.setVisibility(View.VISIBLE);
				tv_empty_tishi.setText("当前无拍拍说作品，快去\n拍照吧");
			} else {
				// Reveals one dot per record and stamps each record with its index in the order
				// field. With 3 records, dots 0 to 2 become visible and dots 3 and 4 stay
				// invisible from resetData.
				for (int i = 0; i < paitSaiditem.recordList.size(); i++) {
					dots.get(i).setVisibility(View.VISIBLE);
					paitSaiditem.recordList.get(i).order = i;
				}
				hotppsAd = new HotPaitSaidAdatpter(this, paitSaiditem);
				hot_viewpager.setAdapter(hotppsAd);
				hot_viewpager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								PaitSaidHomeAcitity.currentItem = position;
								// Turns a raw pager position into a record index. For example,
								// with 5 records, position 7 gives 7 % 5 = 2, so dot 2 gets the
								// focused background.
								int p = position
										% paitSaiditem.recordList.size();
								PaitSaidHomeAcitity.this.position = p;

								for (int i = 0; i < dots.size(); i++) {
									dots.get(i).setBackgroundResource(
											R.drawable.dot_normal_pps);
								}
								dots.get(PaitSaidHomeAcitity.this.position)
										.setBackgroundResource(
												R.drawable.dot_focused_lan);

								pauseLoop = false;
								// Passes the raw position as arg1. MSG_PAGE_CHANGED copies it into
								// currentItem, so the next update continues from the page the user
								// landed on.
								handler.sendMessage(Message.obtain(handler,
										ImageHandler.MSG_PAGE_CHANGED,
										position, 0));
							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int state) {
								switch (state) {
								// When scrolling settles, the loop resumes. A 3000 ms update is
								// queued only if none is already pending, which keeps a single
								// timer running.
								case ViewPager.SCROLL_STATE_IDLE:
									pauseLoop = false;
									if (!handler
											.hasMessages(ImageHandler.MSG_UPDATE_IMAGE)) {
										handler.sendEmptyMessageDelayed(
												ImageHandler.MSG_UPDATE_IMAGE,
												3000);
									}
									break;
								// A drag sets pauseLoop and removes pending updates and page
								// changes, so the pager does not move under the user's finger.
								case ViewPager.SCROLL_STATE_DRAGGING:
									handler.sendEmptyMessage(ImageHandler.MSG_KEEP_SILENT);
									break;
								default:
									break;
								}
							}
						});

				// Starts the loop at position 0: MSG_PAGE_CHANGED sets currentItem to 0 and queues
				// the first advance 3000 ms later.
				pauseLoop = false;
				handler.sendMessage(Message.obtain(handler,
						ImageHandler.MSG_PAGE_CHANGED, 0, 0));
			}
		} else if ("getPpsUpTimes".equals(requestType)) {
			ShowDialogUtil.closeProgress();
			try {
				JSONObject jsonObject = new JSONObject(data);
				// Only status "0" continues to the phone check. Any other status, or a parse
				// failure caught below, shows the daily upload-limit toast.
				String status = jsonObject.optString("status");
				if ("0".equals(status)) {
					DowhitNeedChangePwd();

				}else{
					ToastUtils.show(getApplicationContext(), "拍拍说每天最多支持上传2条");
				}
			} catch (Exception e) {
				ToastUtils.show(getApplicationContext(), "拍拍说每天最多支持上传2条");
			}
		}
	}

	/**
	 * Shared by the page listener and ImageHandler. While it is true, MSG_UPDATE_IMAGE and
	 * MSG_PAGE_CHANGED do not schedule further advances.
	 */
	boolean pauseLoop = true;

	@Override
	public void onNetError(String requestType, HttpException e, String info) {
		// Closes the progress dialog for either request type.
		ShowDialogUtil.closeProgress();
		if ("getPpsUpTimes".equals(requestType)) {
			// A failed count request shows the upload-limit toast when a connection exists, and
			// the network-error toast otherwise.
			if (NetworkUtils.checkNetworkConnection(this)) {
				ToastUtils.show(getApplicationContext(), "拍拍说每天最多支持上传2条");
			}else{
				ToastUtils.show(getApplicationContext(), "网络异常，请检查网络后重试");
			}
		}else{
			// Any other failed request, which here means the hot-records load, replaces the pager
			// with the load-failure text.
			hot_viewpager.setVisibility(View.GONE);
			tv_empty_tishi.setVisibility(View.VISIBLE);
			tv_empty_tishi.setText(getResources().getString(
					R.string.load_false));
		}
	}


	/**
	 * The dot index of the selected page. It is -1 until a page is first selected.
	 */
	int position = -1;

	/**
	 * An inner Handler, so besides its weak reference it also reads the outer pauseLoop,
	 * hot_viewpager and currentItem directly. It runs on the main looper because the activity
	 * creates it as a field.
	 */
	public class ImageHandler extends Handler {
		protected static final int MSG_UPDATE_IMAGE = 1;
		protected static final int MSG_KEEP_SILENT = 2;
		protected static final int MSG_BREAK_SILENT = 3;
		protected static final int MSG_PAGE_CHANGED = 4;
		protected static final long MSG_DELAY = 3000;

		/**
		 * Removes all four message kinds, leaving no pending carousel work.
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

		private WeakReference<PaitSaidHomeAcitity> weakReference;

		protected ImageHandler(
				WeakReference<PaitSaidHomeAcitity> weakReference) {
			this.weakReference = weakReference;
		}

		/**
		 * Every message first removes any pending MSG_UPDATE_IMAGE, so no more than one delayed
		 * update exists after each case runs. For example, a MSG_PAGE_CHANGED with arg1 7 sets
		 * currentItem to 7 and queues an update. That update raises it to 8 and calls
		 * setCurrentItem(8), which fires onPageSelected(8) and queues the next MSG_PAGE_CHANGED.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PaitSaidHomeAcitity activity = weakReference.get();
			// Once the activity is only weakly reachable and has been collected, queued messages
			// are ignored.
			if (activity == null) {
				return;
			}
			if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
				activity.handler.removeMessages(MSG_UPDATE_IMAGE);
			}
			switch (msg.what) {
			case MSG_UPDATE_IMAGE:
				// Advances one page and reschedules itself. A null pager or a paused loop ends the
				// chain until something queues a new update.
				if (pauseLoop == false && hot_viewpager != null) {
					currentItem++;
					hot_viewpager.setCurrentItem(currentItem);
					activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
							MSG_DELAY);
				}
				break;
			case MSG_KEEP_SILENT:
				pauseLoop = true;

				if (activity.handler.hasMessages(MSG_UPDATE_IMAGE)) {
					activity.handler.removeMessages(MSG_UPDATE_IMAGE);
				}
				if (activity.handler.hasMessages(MSG_PAGE_CHANGED)) {
					activity.handler.removeMessages(MSG_PAGE_CHANGED);
				}
				break;
			// Sets the pause and also queues an update. That update advances the pager only if
			// pauseLoop has been cleared by the time it fires.
			case MSG_BREAK_SILENT:
				pauseLoop = true;

				activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, MSG_DELAY);
				break;
			// Updates currentItem only while the loop is running, so page changes made during a
			// pause do not restart the timer.
			case MSG_PAGE_CHANGED:
				if (!pauseLoop) {
					currentItem = msg.arg1;
					activity.handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE,
							MSG_DELAY);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Clears queued messages before the superclass teardown, so no delayed update fires against a
	 * destroyed activity.
	 */
	protected void onDestroy() {
		handler.clearMessagges();
		super.onDestroy();
	};
}
