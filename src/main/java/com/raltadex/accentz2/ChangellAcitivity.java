/*
 * Lets the student pick friends from a grid and send them a challenge. onCreate reads the student
 * id, domain and optional "demandId" extra, and GetMyFrindsMessTask then fills userlists and
 * attaches a GridHomeAdaper. Tapping a cell toggles its model's isChecked flag and adds or removes
 * its id in inviteerIds, which also sets the confirm text colour. Confirm sends the chosen ids
 * through GetSaveChallengeResultTask. When demandId is "request" it also sends the full stored
 * book and word-list selection. Otherwise it sends only the word-list name and id, and clears the
 * stored selection on success and in onDestroy.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.MyFriendsModel;
import com.raltadex.accentz2.task.GetMyFrindsMessTask;
import com.raltadex.accentz2.task.GetSaveChallengeResultTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Utils;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.kouyu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChangellAcitivity extends RaltadexBaseActivity {

	private String userid = "";
	private String domain = "";
	private ImageView back;
	private TextView tv_queding;
	private GridView gv_home;
	private List<MyFriendsModel> userlists;
	private Context mContext;
	/**
	 * Ids of checked friends in tap order. An id is added when its cell goes from unchecked to
	 * checked and removed when it goes back.
	 */
	private ArrayList<String> inviteerIds = new ArrayList<String>();
	private GetSaveChallengeResultTask mGetSaveChallengeResultTask;
	private GridHomeAdaper hadper;
	private GetMyFrindsMessTask mGetMyFrindsMessTask;
	/**
	 * The value "request" selects the full payload and prevents the stored selections from being
	 * cleared.
	 */
	private String demandId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changellacitivity);
		mContext = this;
		// 获取学生ID
		userid = AccentZSharedPreferences.getStuId(mContext);
		domain = AccentZSharedPreferences.getDomain(mContext);
		//判断是否需求跳转
		demandId = getIntent().getStringExtra("demandId");
		findView();
		initView();
		initData();

	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(mContext);
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Any earlier friend-list task is cancelled before a new one starts. The adapter is created
	 * only for a non-empty list, because getCount reads userlists.size(). A null result shows a
	 * network toast, and an empty result is only logged, leaving the grid blank.
	 */
	private void initData() {
		if (mGetMyFrindsMessTask != null) {
			mGetMyFrindsMessTask.cancel(true);
		}
		mGetMyFrindsMessTask = new GetMyFrindsMessTask(this,
				new OnTaskFinishListener() {

					@Override
					protected void onGetMyFrindsMessTaskResult(
							List<MyFriendsModel> myfriends) {
						if (myfriends == null) {
							Toast.makeText(mContext, "网络不佳,请检查网络！",
									Toast.LENGTH_SHORT).show();
						} else if (myfriends.isEmpty()) {
							Utils.Logs(this.getClass(), "无数据");
						} else {
							userlists = myfriends;
							hadper = new GridHomeAdaper();
							gv_home.setAdapter(hadper);
						}

					}
				});
		// Arguments are passed in the order student id, then domain.
		mGetMyFrindsMessTask.execute(userid, domain);

	}

	private void initView() {
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With nothing checked the tap does nothing, which the gray confirm text signals.
				if (inviteerIds.size() != 0) {
					if (mGetSaveChallengeResultTask != null) {
						mGetSaveChallengeResultTask.cancel(true);
					}
					mGetSaveChallengeResultTask = new GetSaveChallengeResultTask(
							ChangellAcitivity.this,
							new OnTaskFinishListener() {
								@Override
								protected void onSaveChallengeResultTaskResult(
										String resultStr) {
									// Only the string "1" counts as success. Any other reply shows
									// the failure toast and keeps the screen open.
									if (resultStr.equals("1")) {
										startActivity(new Intent(
												ChangellAcitivity.this,
												TowMinutuesHomeAcitivity.class));
										Toast.makeText(getApplicationContext(),
												"发起挑战成功~", Toast.LENGTH_LONG)
												.show();
										// Outside the request flow the stored word-list name, id
										// and book name are reset. finish() then leads to
										// onDestroy, which applies the same reset again.
										if (!"request".equals(demandId)) {
											AccentZSharedPreferences
													.setCibiaoInfoSeclect(
															getApplicationContext(),
															null);
											AccentZSharedPreferences
													.setCibiaoInfoSeclectID(
															getApplicationContext(),
															"");
											AccentZSharedPreferences
											.setBookInfoSeclect(getApplicationContext(), "");
										}
										
										finish();

									} else {
										Toast.makeText(getApplicationContext(),
												"连接服务器失败，请稍后重试~",
												Toast.LENGTH_LONG).show();
									}
								}

							});
					// The ids are joined into one string by CommonUtil.getMyHaveString, and that
					// same joined string is what the task receives.
					Utils.Logs(this.getClass(), "挑战者id" + CommonUtil.getMyHaveString(inviteerIds) + "msid"
							+ AccentZSharedPreferences.getMSID(mContext) + 
							"demanid====" + demandId);
					// Eight arguments in a fixed order: ids, student id, MSID, book id, book name,
					// book type, list id, list name. The other branch blanks the book id, book
					// type and list name slots and puts the list name in the book-name slot.
					if ("request".equals(demandId)) {
						mGetSaveChallengeResultTask
						.execute(CommonUtil.getMyHaveString(inviteerIds),
								userid, AccentZSharedPreferences.getMSID(mContext),
								AccentZSharedPreferences.getCibiaoBookInfoSeclectID(getApplicationContext())+"",
		                        AccentZSharedPreferences.getBookInfoSeclect(getApplicationContext()),
		                        AccentZSharedPreferences.getCibiaoBookInfoSeclectTy(getApplicationContext())+"",
		                        AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext())+"",
		                        AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()));
					}else {
						mGetSaveChallengeResultTask
						.execute(CommonUtil.getMyHaveString(inviteerIds),
								userid, AccentZSharedPreferences.getMSID(mContext),
								"",
		                        AccentZSharedPreferences.getCibiaoInfoSeclect(getApplicationContext()),
								"",
		                        AccentZSharedPreferences.getCibiaoInfoSeclectID(getApplicationContext())+"",
		                        "");
					}

				}

			}
		});
	}

	/**
	 * Confirm starts gray and turns turquoise after the first selection in the grid.
	 */
	private void findView() {
		back = (ImageView) findViewById(R.id.back_imgView);
		tv_queding = (TextView) findViewById(R.id.right_view);
		tv_queding.setText("确定");
		tv_queding.setTextColor(getResources().getColor(R.color.gray));
		tv_queding.setVisibility(View.VISIBLE);
		gv_home = (GridView) findViewById(R.id.gv_home);

		TextView title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText("发起挑战");
	}
	
	
	@Override
	protected void onDestroy() {
		// Same reset as after a successful challenge. It runs on every destroy unless demandId is
		// "request".
		if (!"request".equals(demandId)) {
			AccentZSharedPreferences
					.setCibiaoInfoSeclect(
							getApplicationContext(),
							null);
			AccentZSharedPreferences
					.setCibiaoInfoSeclectID(
							getApplicationContext(),
							"");
			AccentZSharedPreferences
			.setBookInfoSeclect(getApplicationContext(), "");
		}
		super.onDestroy();
	}

	/**
	 * Reads the activity's userlists directly. Because getItem and getItemId return placeholders,
	 * selection is handled by a listener on each cell rather than through the grid.
	 */
	private class GridHomeAdaper extends BaseAdapter {

		/**
		 * Called with the same list after a toggle, so notifyDataSetChanged redraws the check
		 * icons.
		 */
		public void updateAdaper(List<MyFriendsModel> userLis) {
			userlists = userLis;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return userlists.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new cell is inflated for every position, and the listener captures that position.
			View view = getLayoutInflater().inflate(R.layout.gird_item_changle,
					null);
			TextView tv = (TextView) view.findViewById(R.id.tv_name);
			ImageView iv = (ImageView) view.findViewById(R.id.check_or_no);
			LinearLayout llview = (LinearLayout) view.findViewById(R.id.ll_view);
			tv.setText(userlists.get(position).name);
			// isChecked 0 shows the empty box, and any other value shows the check mark.
			if (userlists.get(position).isChecked == 0) {
				iv.setBackgroundResource(R.drawable.no_check);
			} else {
				iv.setBackgroundResource(R.drawable.check);
			}
			
			llview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 // Toggles selection. Checking sets 1 and appends the id. Unchecking removes
					 // the first matching id and sets 0.
					 if (userlists.get(position).isChecked == 0) {
						 userlists.get(position).isChecked = 1;
						 inviteerIds.add(userlists.get(position).id);
						 tv_queding.setTextColor(getResources().getColor(R.color.turquoise));
						 hadper.updateAdaper(userlists);
					 }else {
						 if (inviteerIds.contains(userlists.get(position).id)) {
							 inviteerIds.remove(userlists.get(position).id);
						}
						 // When the last id is removed, confirm goes back to gray to match the
						 // empty selection.
						 if (inviteerIds.size()==0) {
							 tv_queding.setTextColor(getResources().getColor(R.color.gray));
						}
						 userlists.get(position).isChecked = 0;
						 hadper.updateAdaper(userlists);
					 }
				 }
			});
			
			return view;
		}
	}
}
