/*
 * Shows incoming follow requests stored in the local message database and lets the user accept or
 * refuse each one. A LoaderManager loader queries the table through the shared static MsgDbHelper.
 * FriendRequestCallbacks copies each row into mFriends, and FriendRequestAdapter renders that list
 * with agree/refuse buttons or the recorded outcome. Accepting sends an addFriend request to the
 * server through AddFriendTask and accepts the chat invitation on a worker thread, while refusing
 * only refuses the invitation. Both then write the new status to the database and post a
 * "messageChange" event, and an incoming MsgUpdate of type friend_request reruns the loader.
 */
package com.raltadex.im;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.db.MsgDbHelper;
import com.raltadex.test.db.SQLiteCursorLoader;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.im.emchat.util.AsyncTask;
import com.raltadex.im.model.Msg;
import com.raltadex.im.model.MsgUpdate;
import com.raltadex.im.model.ResultResponse;
import com.raltadex.im.model.User;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.pps.util.GlideUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class FriendRequestActivity extends RaltadexBaseActivity {

	/**
	 * Static so the static FriendRequestListCursorLoader can query it; each onCreate replaces it
	 * with a helper bound to the new activity.
	 */
	private static MsgDbHelper dbHelper;
	private ListView mListView;
	private ImageView mPrevious;
	/**
	 * Backing list shared with the adapter; onLoadFinished clears and refills it in place so the
	 * adapter keeps the same reference.
	 */
	private List<FriendRequest> mFriends;
	private FriendRequestAdapter adapter;
	private LoaderManager loaderManager;
	// 有数据 空数据 无网络
	private ViewAnimator mViewAnimator;
	private Button mBtnReload;
	private TextView tv_title;
	private boolean isActive = false;
	/**
	 * Static flag set to true whenever this screen pauses; nothing in this class resets it.
	 */
	public static boolean isRead = false;
	/**
	 * Current user's credentials, read once in onCreate and sent with every addFriend request.
	 */
	private String alias, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_friend_request);
		alias = AccentZSharedPreferences.getAlias(FriendRequestActivity.this);
		password = AccentZSharedPreferences
				.getUserPwd(FriendRequestActivity.this);
		AccentZSharedPreferences.getStuId(FriendRequestActivity.this);
		// Registered here and unregistered in onDestroy, so MsgUpdate events reach
		// onEventMainThread for the whole life of the activity.
		EventBus.getDefault().register(this);
		loaderManager = getSupportLoaderManager();
		dbHelper = new MsgDbHelper(this);
		initView();
		mPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnReload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});

		loadData();
		mFriends = new ArrayList<FriendRequest>();
		adapter = new FriendRequestAdapter(mFriends);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);

		isRead = true;
		isActive = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Queries the database only when a network is available. Otherwise it closes any progress
	 * dialog and shows the no-network child (2), whose reload button calls this method again.
	 */
	private void loadData() {
		if (HttpUtil.checkNetworkConnectionState(this)) {
			initLoader();
		} else {
			ProgressDialogCommon.dismissDialog();
			mViewAnimator.setDisplayedChild(2);
		}
	}

	/**
	 * Loader id 0 is the only loader. Restarting an existing one discards its old cursor and
	 * forces a fresh query, while the first call creates it through
	 * FriendRequestCallbacks.onCreateLoader.
	 */
	private void initLoader() {
		Loader<Cursor> loader = loaderManager.getLoader(0);
		if (loader != null) {
			loaderManager.restartLoader(0, null, new FriendRequestCallbacks());
		} else {
			loaderManager.initLoader(0, null, new FriendRequestCallbacks());
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted MsgUpdate; only the friend_request
	 * type reloads the list, and the follow-up "messageChange" string event lets its other
	 * subscribers react.
	 */
	public void onEventMainThread(MsgUpdate msg) {
		if (TextUtils.equals(msg.getType(), "friend_request")) {
			initLoader();
			EventBus.getDefault().post("messageChange");
		}
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText("关注请求");
		mPrevious = (ImageView) findViewById(R.id.back_imgView);
		mListView = (ListView) findViewById(R.id.friendRequestActivityListView);
		mViewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator_friendRequestActivity);
		mBtnReload = (Button) findViewById(R.id.btn_network_reload);
	}

	/**
	 * Unlike HttpUtil.checkNetworkConnectionState used by loadData, this check also shows a
	 * failure toast, so the button handlers simply do nothing when it returns false.
	 */
	private boolean checkNetworkConnection() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else {
			ToastUtils.show(FriendRequestActivity.this, "添加失败，请检查网络");
			return false;
		}

	}

	/**
	 * One list row, filled from a Msg in onLoadFinished; name must contain an underscore because
	 * getView splits it at the last one.
	 */
	private class FriendRequest {
		private String id; // 唯一
		private String name; // 发送者ID
		private String reason; // 显示名称
		private String status; // 0 未处理 1 已同意 -1 已拒绝

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getReason() {
			return reason;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

	}

	/**
	 * Cached in the convertView tag so recycled rows skip the findViewById lookups.
	 */
	private class FriendRequestViewHolder {
		CircleImageView friendPhoto; // 好友头像
		TextView friendName;// 好友名字
		Button btnAgree; // 同意关注
		Button btnRefuse; // 拒绝关注
		ViewAnimator viewAnimator; // 按钮 / 处理结果
		TextView agreeReason; // 已同意 已拒绝

		public FriendRequestViewHolder(View v) {
			friendPhoto = (CircleImageView) v
					.findViewById(R.id.imv_friendRequestActivity_friendPhoto);
			friendName = (TextView) v
					.findViewById(R.id.txt_friendRequestActivity_friendName);
			btnAgree = (Button) v
					.findViewById(R.id.btn_friendRequestActivity_agree);
			btnRefuse = (Button) v
					.findViewById(R.id.btn_friendRequestActivity_refuse);
			viewAnimator = (ViewAnimator) v
					.findViewById(R.id.friendRequestActivity_viewAnimator);
			agreeReason = (TextView) v
					.findViewById(R.id.txt_friendRequestActivity_agreeReason);
		}
	}

	/**
	 * Each row shows the sender's avatar and display name, plus either the agree/refuse buttons or
	 * the outcome text; the click handlers update mFriends, the database and the server.
	 */
	private class FriendRequestAdapter extends ArrayAdapter<FriendRequest> {
		private String headUrl = "http://head.app.example/";

		private FriendRequestAdapter(List<FriendRequest> friends) {
			super(FriendRequestActivity.this, 0, friends);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			FriendRequestViewHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.im_list_item_friend_request, parent, false);
				holder = new FriendRequestViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (FriendRequestViewHolder) convertView.getTag();
			}

			final FriendRequest friend = getItem(position);

			// 设置头像
			final String userId = friend.getName();
			// Splits the sender ID at its last underscore: for "school_123" domain is "school" and
			// id is "123", giving headUrl + "school/123.jpg". An ID without an underscore makes
			// lastIndexOf return -1 and substring throw.
			final String domain = userId
					.substring(0, userId.lastIndexOf("_"));
			final String id = userId.substring(userId.lastIndexOf("_") + 1);
			StringBuilder builder = new StringBuilder();
			builder.append(headUrl).append(domain).append("/").append(id)
					.append(".jpg");
			String url = builder.toString();
			GlideUtils.loadImage(GlideUtils.getRequestManager(FriendRequestActivity.this), url,
					holder.friendPhoto, R.drawable.ic_launcher,
					R.drawable.ic_launcher);

			// Stored in the application's friends map only if this request is accepted.
			final User user = new User();
			user.setUserId(userId);
			user.setHeadUrl(url);
			user.setAlias(friend.getReason());

			holder.friendName.setText(friend.getReason());
			// 默认状态为0 数据库存的是0
			if (TextUtils.equals(friend.getStatus(), "0")) {
				holder.viewAnimator.setDisplayedChild(0);

			} else {
				holder.viewAnimator.setDisplayedChild(1);
				if (TextUtils.equals(friend.getStatus(), "1")) {
					DbManage
							.getInstance(FriendRequestActivity.this)
							.resetNewFriendRequestById(
									friend.getId());
					holder.agreeReason.setText("已同意");
				} else {
					DbManage
							.getInstance(FriendRequestActivity.this)
							.resetNewFriendRequestById(
									friend.getId());
					holder.agreeReason.setText("已拒绝");
				}
			}

			// 两个按钮的监听事件
			holder.btnAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The server request and the chat acceptance run off the main thread. The
					// list, map, database and event updates below happen at once without waiting
					// for either, so the row shows agreed even if AddFriendTask later reports
					// failure.
					if (checkNetworkConnection()) {
						// Order matters: AddFriendTask appends these after its fixed fields as
						// domain, alias, password, id.
						new AddFriendTask().execute(new String[] { domain,
								alias, password, id });
						new Thread(new Runnable() {
							public void run() {
								try {
									DbManage
											.getInstance(FriendRequestActivity.this)
											.resetNewFriendRequestById(
													friend.getId());
									MyLog.e("FriendRequest", "类名===FriendRequestAdapter===方法名===run: 告诉大家我们是好友了"
											+ friend.getName());
									EMChatManager.getInstance().acceptInvitation(friend.getName());
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						}).start();
						AccentZApplication.getInstance().getKouyuFriendsMap()
								.put(userId, user);
						// Updating the in-memory item and the database together keeps the row the
						// same after notifyDataSetChanged and after the next loader run.
						mFriends.get(position).setStatus("1");
						dbHelper.updateFriendRequestMsg(friend.getId(), "1");
						adapter.notifyDataSetChanged();
						EventBus.getDefault().post("messageChange");
					}
				}
			});
			holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (checkNetworkConnection()) {
						// Refusing sends nothing to the server; only the chat invitation is
						// refused.
						new Thread(new Runnable() {
							public void run() {
								try {
								DbManage
											.getInstance(FriendRequestActivity.this)
											.resetNewFriendRequestById(
													friend.getId());
									EMChatManager.getInstance().refuseInvitation(friend.getName());
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						}).start();
						mFriends.get(position).setStatus("-1");
						dbHelper.updateFriendRequestMsg(friend.getId(), "-1");
						adapter.notifyDataSetChanged();
						EventBus.getDefault().post("messageChange");
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Posts an addFriend call to the server and hands the parsed ResultResponse to onPostExecute.
	 */
	private class AddFriendTask extends AsyncTask<String, Integer, ResultResponse> {
		private ResultResponse res;

		@Override
		protected ResultResponse doInBackground(String... params) {
			CommHttpClientUtil httpUtil = new CommHttpClientUtil();
			HashMap<String, String> postdata = new HashMap<String, String>();
			// Fixed leading fields, then the action name and the four execute arguments;
			// CommonUtil.createWordBookInfo encodes the whole array into the msg post field.
			String[] dataStr = {"42", "102", "02:00:00:00:00:00", "23h2",
					"2fd1", "addFriend", params[0], params[1], params[2],
					params[3] };
			String base64Str = CommonUtil.createWordBookInfo(
					FriendRequestActivity.this, dataStr);
			postdata.put("msg", base64Str);
			String serverUrl;
			// Uses the stored school URL as the base when one is set, otherwise the built-in
			// default endpoint.
			if (AccentZSharedPreferences
					.getSchoolUrl(getApplicationContext()) == null) {
				serverUrl = "http://estore.app.example/webinterface/webcall.action";
			} else {
				serverUrl = AccentZSharedPreferences
						.getSchoolUrl(getApplicationContext())
						+ "webinterface/webcall.action";
			}
			try {
				httpUtil.makeHTTPRequest(
						serverUrl,
						postdata,
						null,
						new CommHttpClientUtil.OnResponseReceivedListener() {
							@Override
							public void onResponseReceived(String response,
									int requestID) {
								// res stays null when the response is null or its JSON body is the
								// literal null; an IOException also leaves it null.
								if (response != null
										&& !CommonUtil.getRealJson(response)
												.equalsIgnoreCase("null")) {
									res = Commutil.useJsonReader(
											CommonUtil.getRealJson(response),
											ResultResponse.class);
								}
							}
						}, 1);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				postdata.clear();
			}
			return res;
		}

		@Override
		protected void onPostExecute(ResultResponse result) {
			super.onPostExecute(result);
			ProgressDialogCommon.dismissDialog();
			// null means no usable response; a non-null result other than "1" shows no toast at
			// all.
			if (result == null) {
				ToastUtils.show(FriendRequestActivity.this, "添加失败");
			} else {
				if (TextUtils.equals(result.getResult(), "1")) {
					ToastUtils.show(FriendRequestActivity.this, "添加成功");
				}
			}
		}
	}

	/**
	 * Static, so it holds no activity reference and reaches the database only through the static
	 * dbHelper.
	 */
	private static class FriendRequestListCursorLoader extends SQLiteCursorLoader {
		public FriendRequestListCursorLoader(Context context) {
			super(context);
		}

		@Override
		protected Cursor loadCursor() {
			return dbHelper.queryFriendRequestMsg();
		}
	}

	/**
	 * 从数据库里面取出数据
	 */
	private class FriendRequestCallbacks implements
			LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			return new FriendRequestListCursorLoader(FriendRequestActivity.this);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// The cast requires the loader's cursor to be a MsgDbHelper.MsgCursor; any other
			// Cursor type throws ClassCastException.
			MsgDbHelper.MsgCursor msgCursor = (MsgDbHelper.MsgCursor) cursor;
			msgCursor.moveToFirst();
			mFriends.clear();
			// On an empty cursor moveToFirst fails and isBeforeFirst is true, so the loop body
			// never runs and the empty child is shown.
			while (!msgCursor.isBeforeFirst() && !msgCursor.isAfterLast()) {
				Msg msg = msgCursor.getMsg();
				FriendRequest fRequest = new FriendRequest();
				// Row mapping: sender to name, message type value to status (0/1/-1), content to
				// display name.
				fRequest.setName(msg.getMsgFrom());
				fRequest.setId(msg.getId());
				fRequest.setStatus(msg.getMsgTypeValue());
				fRequest.setReason(msg.getMsgContent());

				mFriends.add(fRequest);
				msgCursor.moveToNext();
			}
			ProgressDialogCommon.dismissDialog();
			// Child 1 is the empty view and child 0 the list.
			if (mFriends.size() < 1) {
				mViewAnimator.setDisplayedChild(1);
			} else {
				mViewAnimator.setDisplayedChild(0);
			}
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {

		}
	}

}
