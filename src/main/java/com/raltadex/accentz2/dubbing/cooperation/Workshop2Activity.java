/*
 * Lists dubbing books fetched from the server; tapping one fetches that book's clips and shows
 * them in a dialog, and picking a clip with more than one role opens VideoPlayer2Activity for
 * cooperative dubbing. Requests go out through requestHttp1 and requestHttp2 and return through
 * onNetSuccess or onNetError. Those methods parse the JSON with Gson and post it to the Handler as
 * message 1 (book list) or message 2 (clip list). firstDown and secondDown mark a request in
 * flight; the back key, goBack and the connectivity receiver read them. The receiver is registered
 * in initWeight and unregistered in onDestroy.
 */
package com.raltadex.accentz2.dubbing.cooperation;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.adapter.PeiLessonAdapter;
import com.raltadex.accentz2.adapter.PeiLessonAdapter2;
import com.raltadex.accentz2.adapter.VoiceAdapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResults;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Workshop2Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private static String TAG="WorkshopActivity";
	private ImageView imBack,refresh;
	private RelativeLayout relRefresh;
	private FrameLayout fraLayout;
	private TextView tvTitle;
	private PullToRefreshListView listView;
	/**
	 * Created by setData on the first non-empty book result and reused after that.
	 */
	VoiceAdapter firstAdapter;
	private List<News> firstList=new ArrayList<>();
	/**
	 * Set by a pull-down refresh so that the next message 1 empties firstList before appending,
	 * instead of adding duplicate books.
	 */
	private boolean isClear=false;
	private List<PeiLessons> secondList=new ArrayList<>();
	/**
	 * Id of the last tapped book, kept so onResume can reload its clips after returning from the
	 * player.
	 */
	private String bookId;

	/**
	 * Set when the player is launched; onResume uses it to reload the clip dialog once and then
	 * clears it.
	 */
	private boolean  isFirst=false;
	/**
	 * True from sending a request until any success or error callback clears both flags.
	 */
	private boolean firstDown=false;
	private boolean secondDown=false;

	@Override
	public void initWeight() {
		ClassUtil.saveActivity(this);
		// Must stay paired with unregisterReceiver in onDestroy.
		registerDateTransReceiver();
		tvTitle= (TextView) findViewById(R.id.tv_title_text);
		tvTitle.setText("选择配音内容");
		imBack= (ImageView) findViewById(R.id.home_sm);
		refresh= (ImageView) findViewById(R.id.refresh);
		relRefresh= (RelativeLayout) findViewById(R.id.rel_refresh);
		listView= (PullToRefreshListView) findViewById(R.id.list_view);
		fraLayout= (FrameLayout) findViewById(R.id.fra_layout);
		imBack.setOnClickListener(this);
		refresh.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Only pulling from the top is enabled, so onPullUpToRefresh is never triggered and stays
		// empty.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				isClear = true;
				loadFirstData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}
	@Override
	public void initBundleData() {
		// Used only by resetDialog to delete local recordings.
		mRecordManager =((AccentZApplication)getApplication()).getRecordManager();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_workshop);
		// Loading starts as soon as the layout is set; the book list arrives later through
		// onNetSuccess.
		loadFirstData();
	}

	/**
	 * The first call attaches a new adapter; later calls hand the same adapter the list and notify
	 * it, which keeps the list view's adapter stable.
	 */
	private void setData() {
		if (firstAdapter == null) {
			firstAdapter = new VoiceAdapter(this);
			firstAdapter.setListData(firstList);
			listView.setAdapter(firstAdapter);
		} else {
			firstAdapter.setListData(firstList);
			firstAdapter.notifyDataSetChanged();
		}
	}

	private void loadFirstData(){
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(this));
		firstDown=true;
		// This tag string is what onNetSuccess and onNetError match on to route the result.
		requestHttp2("showDubbingBook", lis, true);
	}
	private void loadSecondData(String bookId){
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getDomain(this));
		lis.add(bookId);
		secondDown=true;
		// The tag "showDubbingBookInfoCo" routes the reply to message 2, which opens the clip
		// dialog.
		requestHttp1("showDubbingBookInfoCo", lis);
	}

	/**
	 * Network callbacks only post messages here; list and view changes happen when the messages
	 * are handled.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					relRefresh.setVisibility(View.GONE);
					listView.onRefreshComplete();
					if(isClear){
						firstList.clear();
					}
					List<News> aList= (List<News>) msg.obj;
					// A null list (parse failure or empty reply) or an empty list hides the list
					// frame and shows the refresh panel instead.
					if(aList!=null && aList.size()>0){

						firstList.addAll(aList);
						setData();
					}else{
						relRefresh.setVisibility(View.VISIBLE);
						fraLayout.setVisibility(View.GONE);
					}

					break;
				case 2:
					// Cleared on every clip result, so the dialog only ever shows the most recent
					// book's clips; the isFinishing check keeps a dialog from opening on a closing
					// activity.
					secondList.clear();
					List<PeiLessons> aList1= (List<PeiLessons>) msg.obj;
					if(aList1!=null && !isFinishing()){
						secondList.addAll(aList1);
						showChooseDialog();
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onNetSuccess(String tag, String result) {

		// Both flags are cleared whichever request answered.
		if(firstDown || secondDown){
			firstDown=false;
			secondDown=false;
		}

		if(!StringUtils.isEmpty(result)){
			if(tag.equals("showDubbingBook")){
				Gson gson=new Gson();
				List<News> aList=null;
				try {
					// Parse errors are swallowed and leave aList null, so message 1 then shows the
					// refresh panel.
					aList = gson.fromJson(result, new TypeToken<List<News>>() {}.getType());
				}catch (Exception e){
				}
				handler.sendMessage(handler.obtainMessage(1, aList));
				// The message is only queued, so this runs first; for a null or empty list, case 1
				// hides the frame again afterwards.
				fraLayout.setVisibility(View.VISIBLE);
			}else if(tag.equals("showDubbingBookInfoCo")){
				Gson gson=new Gson();
				PeiLessonsJsonResults son=null;
				try {
					son=gson.fromJson(result, PeiLessonsJsonResults.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply that fails to parse sends no message, so no dialog appears.
				if(son!=null){
					handler.sendMessage(handler.obtainMessage(2, son.data));
				}
			}
		}else{
			// An empty reply for either tag sends message 1 with no list, which switches to the
			// refresh panel even for a clip request.
			handler.sendMessage(handler.obtainMessage(1));
		}

	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {

		if(firstDown || secondDown){
			firstDown=false;
			secondDown=false;
		}

		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this,
					getString(R.string.net_close));
		} else {
			ToastUtils.show(this,
					getString(R.string.load_false));
		}
		// Only a failed book-list request switches to the refresh panel; a failed clip request
		// just shows the toast.
		if(tag.equals("showDubbingBook")){
			relRefresh.setVisibility(View.VISIBLE);
			fraLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new dialog on every call from the current secondList.
	 */
	private void showChooseDialog(){
		View view= LayoutInflater.from(this).inflate(R.layout.dialog_workshop, null);
		ListView listView= (ListView) view.findViewById(R.id.listview_dialog);
		PeiLessonAdapter2 peiLessonAdapter=new PeiLessonAdapter2(this);
		peiLessonAdapter.setListData(secondList);
		listView.setAdapter(peiLessonAdapter);
		final Dialog dialog=new Dialog(this, R.style.dialog);
		dialog.setContentView(view);
		if(!isFinishing()){
			dialog.show();
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if(HttpUtil.checkNetworkConnectionState(Workshop2Activity.this)){
					PeiLessons lessons=secondList.get(position);
					// A num of 1 or less gets a toast saying the clip has only one role and cannot
					// be used for cooperative dubbing.
					if(lessons.num>1){
						// Makes onResume reload this book's clips when the player returns.
						isFirst=true;
						Intent intent = new Intent(Workshop2Activity.this,
								VideoPlayer2Activity.class);
						intent.putExtra("videourl", secondList.get(position).flv);
						// Spaces in the image URL are percent-encoded, e.g. "a b.jpg" becomes
						// "a%20b.jpg".
						intent.putExtra("imgurl", secondList.get(position).imgUrl.replaceAll(" ", "%20"));
						intent.putExtra("xmlurl", secondList.get(position).urlPath);
						intent.putExtra("cname", secondList.get(position).cname);
						intent.putExtra("wavurl", secondList.get(position).wavNospeak);
						// Joins the two ids with an underscore, e.g. bookId 12 and id 7 give
						// "12_7".
						intent.putExtra("bookId_id", secondList.get(position).bookId+"_"+secondList.get(position).id);
						// invitedState and ids are passed through from the intent that started
						// this activity.
						intent.putExtra("invitedState", getIntent().getStringExtra("invitedState"));
						intent.putExtra("ids", getIntent().getStringExtra("ids"));
						intent.putExtra("dubbingCo_id", "");
						startActivity(intent);
					}else{
						ToastUtils.show(Workshop2Activity.this, "该配音片段只有一个角色，不可以用来合作配音！");
					}

					// The dialog closes after either outcome when online; when offline it stays
					// open behind the toast.
					dialog.cancel();
				}else {
					ToastUtils.show(Workshop2Activity.this,
							getString(R.string.net_close));
				}

			}
		});
	}
	@Override
	public void goBack() {
		// Closes the screen only while a request is in flight; otherwise the call does nothing.
		if(firstDown){
			finish();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_sm:
				finish();
				break;

			case R.id.refresh:
				relRefresh.setVisibility(View.GONE);
				loadFirstData();
				break;

			default:
				break;
		}
	}

	/**
	 * A tag of 0 means a delete prompt: confirming deletes the recording's local file and
	 * refreshes the adapter, and cancelling shows a toast. Any other tag only dismisses.
	 */
	protected void resetDialog(String content, String sureButton,
							   String nativeButon, final int tag,final int recordId,final PeiLessonAdapter adapter) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setMessage(content);
		builder.setTitle(getString(R.string.dialog_title));
		builder.setPositiveButton(sureButton,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						if (tag == 0) {
							mRecordManager.deleteRecordByRecordIdLocalFile(recordId);
							adapter.notifyDataSetChanged();
							ToastUtils.show(Workshop2Activity.this,
									getString(R.string.delete_ok));
						}
					}
				});
		builder.setNegativeButton(nativeButon,
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							android.content.DialogInterface dialog, int which) {
						dialog.dismiss();
						if (tag == 0) {
							ToastUtils.show(Workshop2Activity.this,
									getString(R.string.delete_cancle));
						}
					}
				});
		android.app.AlertDialog alert = builder.create();
		alert.show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Opening a book requires mounted external storage.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Position 0 is skipped and rows map one lower, e.g. position 3 loads firstList index
			// 2.
			if(position>=1){
				loadSecondData(""+firstList.get(position-1).id);
				bookId=""+firstList.get(position-1).id;
			}
		} else {
			Toast.makeText(this, "没有找到SD卡", Toast.LENGTH_LONG).show();
		}
	}
	private RecordManager mRecordManager;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mBroadcastReceiver);

	}

	@Override
	protected void onResume() {
		// Exceptions here are swallowed so that super.onResume still runs; on the first resume
		// isFirst is false and nothing reloads.
		try {
			if (isFirst) {
				loadSecondData(bookId);
				isFirst = false;
			}
		}catch (Exception e){

		}
            super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:// 对返回的事件进行监听
			// The first press always finishes the screen and consumes the key; repeats from a held
			// key go to the default handling.
			if (event.getRepeatCount() == 0) {
				if(firstDown){
					finish();
				}

				finish();

				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}


	private NetWorkChangeBroadcastReceiver mBroadcastReceiver;

	private void registerDateTransReceiver() {
		Log.i(TAG, "register receiver " + CONNECTIVITY_CHANGE_ACTION);
		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTIVITY_CHANGE_ACTION);
		// A high priority asks for this receiver to be called early among receivers of the same
		// broadcast.
		filter.setPriority(1000);
		mBroadcastReceiver = new NetWorkChangeBroadcastReceiver();
		registerReceiver(mBroadcastReceiver, filter);
	}

	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	public class   NetWorkChangeBroadcastReceiver   extends   BroadcastReceiver {

		@Override
		public   void   onReceive(Context   context, Intent   intent) {
			//获取手机的连接服务管理器，这里是连接管理器类
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm == null) {
				return;
			}
			NetworkInfo[] info =cm.getAllNetworkInfo();
			// Any network in the CONNECTED state ends the check with no action.
			for (int i = 0; i < info.length; i++) {
				//判断当前网络状态是否为连接状态
				NetworkInfo.State state = info[i].getState();
				if (NetworkInfo.State.CONNECTED == state) {
					System.out.println("------------> Network is ok");
					return;
				}
			}
			// With no connection, the screen closes only if a request is still pending, and then
			// both flags are cleared.
			if(!firstDown && !secondDown){
				return;
			}
			finish();
			firstDown=false;
			secondDown=false;
		}
	}
}
