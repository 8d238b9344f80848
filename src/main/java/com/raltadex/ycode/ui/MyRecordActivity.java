/*
 * Shows the user's dubbing records in two tabs: published records fetched from the server a page
 * at a time, and unpublished ones read from the local RecordManager. Server replies arrive in
 * onNetSuccess or onNetError, and the published list is then updated through handler message 1. An
 * upload runs as a chain of handler messages: 7 stores the row position and starts zipping in
 * getZipUrl, 8 passes the zip path to upFile, 17 reports progress, and 18 handles the server reply
 * and opens ReleaseActivity. The state shared across these steps is positionAdapter, isUp, reciver
 * and first, and the progress dialog is built once in initWeight.
 */
package com.raltadex.ycode.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.adapter.MyRecordAdapter;
import com.raltadex.ycode.adapter.MyRecordWeiFabuAdapter;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.UpServerBack;
import com.raltadex.ycode.download.AndroidUploadUtil;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.ZipUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的录音
 */
public class MyRecordActivity extends BaseActivity implements
		View.OnClickListener{

	private TextView tvYifabu, tvWeifabu, tvNodata, tvTitle, tvRefreshData,tvProgress;

	private AndroidUploadUtil androidUploadUtil;
	private ImageView back, refresh, refreshM;
	private FrameLayout fraYi, fraWei;
	private RelativeLayout relRefresh;

	private MyRecordAdapter adapter;
	private MyRecordWeiFabuAdapter weiFabuAdapter;

	private PullToRefreshListView listViewYi, listViewWei;
	/**
	 * Index of the next server page, not a row offset. It is reset to 0 on every refresh and
	 * incremented only when a full page of 10 items arrives.
	 */
	private int first = 0;
	private List<PlazeBean.VoiceItemMore> listYi = new ArrayList<PlazeBean.VoiceItemMore>();
	private List<Record> listWei = new ArrayList<Record>();
	private Dialog dialogUp=null;
	private Button btnCancle;
	/**
	 * Upload progress as [current percent, total]. Message 7 sets both to 0, and message 17 sets
	 * the total to 100, so 100/100 means the file is fully sent.
	 */
	private float[] reciver=new float[2];
	/**
	 * Set when an upload starts (message 7) or on message 2, and cleared by a cancel. getZipUrl,
	 * upFile and message 17 check it to stop an upload, and onResume checks it to reload the
	 * published list.
	 */
	private boolean isUp=false;
	private String homeworkId;
	public int mPosition;
	/**
	 * Read when the transcoding reply arrives, so it must hold the item whose video was requested
	 * through flv2Mp4.
	 */
	public VoiceItem mItem = null;

	@Override
	public void initWeight() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title_text);
		tvYifabu = (TextView) this.findViewById(R.id.tv_yifabu);
		tvWeifabu = (TextView) this.findViewById(R.id.tv_weifabu);
		tvNodata = (TextView) this.findViewById(R.id.tv_nodata);
		tvRefreshData = (TextView) this.findViewById(R.id.tv_refresh_data);
		back = (ImageView) this.findViewById(R.id.home_sm);
		refresh = (ImageView) this.findViewById(R.id.refresh);
		refreshM = (ImageView) this.findViewById(R.id.refresh_my_record);
		fraYi = (FrameLayout) this.findViewById(R.id.fra_yifabu);
		fraWei = (FrameLayout) this.findViewById(R.id.fra_weifabu);
		relRefresh = (RelativeLayout) this.findViewById(R.id.rel_refresh);
		listViewYi = (PullToRefreshListView) this
				.findViewById(R.id.list_view_yifabu);
		listViewWei = (PullToRefreshListView) this
				.findViewById(R.id.list_view_weifabu);

		// The published tab starts selected, with its list frame shown and the unpublished frame
		// hidden.
		tvYifabu.setTextColor(Color.WHITE);
		tvYifabu.setBackgroundResource(R.drawable.yifabu_press);

		fraYi.setVisibility(View.VISIBLE);
		fraWei.setVisibility(View.GONE);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_up_file,
				null);
		tvProgress=(TextView) view.findViewById(R.id.tv_progress);
		btnCancle=(Button) view.findViewById(R.id.btn_cancle);
		btnCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The progress reaching its total, with a non-zero total, means the file has
				// already reached the server, so the upload can no longer be cancelled. The same
				// check is repeated in message 5.
				if (reciver[0]==reciver[1]&&reciver[0]!=0) {
					ToastUtils.show(MyRecordActivity.this, "文件已上传到服务器无法取消");
				}else{
					isUp=false;
					dialogUp.cancel();
					ToastUtils.show(MyRecordActivity.this, "已停止上传");
					if(androidUploadUtil!=null){
						androidUploadUtil.forceStop();
						androidUploadUtil.cancel(true);
						tvProgress.setText(getString(R.string.uping));
					}
				}
			}
		});
		// The dialog cannot be dismissed with the back key, so only the cancel button, or messages
		// 5, 9, 16 and 18, close it.
		dialogUp=new Dialog(this, R.style.dialog);
		dialogUp.setContentView(view);
		dialogUp.setCancelable(false);

		tvYifabu.setOnClickListener(this);
		tvWeifabu.setOnClickListener(this);
		back.setOnClickListener(this);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The refresh button restarts at the first page with a page size of 10.
				first = 0;
				requestData(10);
			}
		});

		refreshM.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				first = 0;
				requestData(10);
			}
		});

		listViewYi
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down reloads from the first page. Pulling up requests the page
						// held in first, which message 1 has already advanced.
						first = 0;
						requestData(10);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						requestData(10);
					}
				});

		// The unpublished list starts with pulling disabled. Its listener only reloads local
		// records and needs weiFabuAdapter to exist already.
		listViewWei.setMode(PullToRefreshBase.Mode.DISABLED);
		listViewWei.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {

				loadLocalData();
				weiFabuAdapter.notifyDataSetChanged();

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from an upload switches to the published tab through its click handler, then
		// reloads the published list from the first page.
		if(isUp){
			tvYifabu.performClick();
			first = 0;
			requestData(10);
		}
		ClassUtil.deleteAllActivity();
	}
	

	private void requestData(int num) {
		// Request parameters in order: student id, page index, page size. The reply comes back
		// tagged "showDubbingRecord".
		LinkedList<String> lis = new LinkedList<String>();
		lis.add(AccentZSharedPreferences.getStuId(this));
		lis.add("" + first);
		lis.add("" + num);
		requestHttp("showDubbingRecord", lis);
	}

	private void loadLocalData() {
		listViewWei.onRefreshComplete();
		// Reads the current student's unpublished records from the local RecordManager.
		// mRecordManager must already be set by initBundleData.
		List<Record> list = mRecordManager
				.getALLRecordEsitPart(AccentZSharedPreferences.getStuId(this));
		if (list.size() > 0) {
			// Refills the same list object rather than replacing it, so anything holding a
			// reference to listWei sees the new rows.
			listWei.clear();
			listWei.addAll(list);
			tvNodata.setVisibility(View.GONE);
			fraWei.setVisibility(View.VISIBLE);
		} else {
			fraWei.setVisibility(View.GONE);
			tvNodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initBundleData() {
		// loadLocalData and deleteAllRecord depend on this manager being set before they run.
		mRecordManager = ((AccentZApplication)getApplication()).getRecordManager();
	}
	
	private RecordManager mRecordManager;

	@Override
	public void initData() {
		tvTitle.setText("个人配音记录");
		// Starts the server fetch and fills the local list. The unpublished adapter is only
		// created later, in setData.
		requestData(10);
		loadLocalData();
	}

	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_my_record);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("showDubbingRecord")) {
			listViewYi.onRefreshComplete();
			try {
				PlazeBean l = Commutil
						.useJsonReader(result, PlazeBean.class);
				// A result of 1 hands the data to handler message 1. Any other code, or a parse
				// failure, hides the list and shows the refresh area with an error text.
				if (l.result == 1) {
					handler.sendMessage(handler.obtainMessage(1,
							l.data));
				} else {
					fraYi.setVisibility(View.GONE);
					relRefresh.setVisibility(View.VISIBLE);
					refresh.setVisibility(View.VISIBLE);
					tvRefreshData.setText(getString(R.string.load_error));
				}
			} catch (Exception e) {
				e.printStackTrace();
				fraYi.setVisibility(View.GONE);
				relRefresh.setVisibility(View.VISIBLE);
				refresh.setVisibility(View.VISIBLE);
				tvRefreshData.setText(getString(R.string.toast_jiexi_failed));

			}
		}else if(tag.equals("ifHasPraiseTodayForPhone")){
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				switch (resultCode) {
				case 1:
					// On success the praise count from data.praiseNum is passed to the published
					// adapter. Every other result code shows the already-praised toast.
					int praiseNum = obj.optJSONObject("data").optInt("praiseNum");
					adapter.setChoosePraise(praiseNum);
					// 弹个提示，告诉用户点赞成功
					ToastUtils.show(this, getString(R.string.toast_zan_success));
					break;
				default:
					//提示为什么点赞失败
					ToastUtils.show(this, getString(R.string.toast_zan_yidian));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(tag.equals("dubbingTranscodingForPhone")){
			String videoUrl = "";
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode = obj.optInt("result");
				if(resultCode==1){
					videoUrl =obj.optString("data");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.show(this, "视频地址请求出错,请稍后重试");
			}
			// The URL stays empty if the result is not 1 or the JSON fails to parse, and both
			// cases end in the error toast.
			if(TextUtils.isEmpty(videoUrl)){
				ToastUtils.show(this, "视频地址请求出错,请稍后重试");
			}else{
				isStart = true;
				// The share icon is rewritten first. getImage runs when the rewritten icon is
				// non-empty, otherwise changeUrl.
				mItem.shareIcon=replaceShareUrlStr(mItem.shareIcon,"_small.jpg");
				if(!TextUtils.isEmpty(mItem.shareIcon)){
					getImage(mItem);
				}else{
					changeUrl(mItem);
				}
			}
		}else if("getUploadDubbingStatus".equals(tag)){
			// The raw upload-status reply is passed to the unpublished adapter without any
			// parsing.
			weiFabuAdapter.showResult(result);
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		if (tag.equals("showDubbingRecord")) {
			listViewYi.onRefreshComplete();
			tvRefreshData.setText(getString(R.string.error_message_http_host));
			// error=true keeps the refresh button visible, so the user can retry even when nothing
			// has loaded yet.
			checkData(true);
		}else if(tag.equals("ifHasPraiseTodayForPhone")){
			ToastUtils.show(this, getString(R.string.error_message_http_host));
		}else if(tag.equals("dubbingTranscodingForPhone")){
			ToastUtils.show(this, "视频地址请求出错,请稍后重试");
		}
	}
	

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Request code 1000 returns a serialized list of updated items under "list". Each one
		// updates the first listYi row whose createTime ends with the item's createTime, copying
		// its praise and message counts. Items with no matching row are ignored.
		if (arg0 == 1000 && arg1 == RESULT_OK) {
			List<PlazeBean.VoiceItemMore> getList = (List<PlazeBean.VoiceItemMore>) arg2
					.getExtras().getSerializable("list");
			if (getList!=null) {
				for (PlazeBean.VoiceItemMore item : getList) {
					for (int i = 0; i < listYi.size(); i++) {
							if (listYi.get(i).createTime
									.endsWith(item.createTime)) {
								listYi.get(i).praiseNum = item.praiseNum;
								listYi.get(i).messageNum = item.messageNum;
								break;
							}
					}
				}
			}
			
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 删除录音
	 * 
	 * @param tag
	 */

	private void deleteAllRecord(String tag) {
		// The tag holds a numeric record id. A non-numeric tag makes Integer.valueOf throw before
		// anything is deleted.
		int intTag = Integer.valueOf(tag);
		// The database row is deleted first. The list entry and its wav folder go afterwards, and
		// only for the first row with that id.
		mRecordManager.deleteRecordByRecordIdDataBase(intTag);
		for (Record r : listWei) {
			if (r.getRecordId() == intTag) {
				listWei.remove(r);
				FileUtils.delFolder(r.getWavUrl());
				// Leaving the for-each right after remove avoids the
				// ConcurrentModificationException that a further iteration would raise.
				break;
			}
		}
		weiFabuAdapter.notifyDataSetChanged();
		setData();
	}

	private void setData() {
		// The adapter is created once and bound to listWei and handler. Later calls only switch
		// between the list and the no-data text.
		if (weiFabuAdapter == null) {
			weiFabuAdapter = new MyRecordWeiFabuAdapter(MyRecordActivity.this,
					handler);
			weiFabuAdapter.setListData(listWei);
			listViewWei.setAdapter(weiFabuAdapter);
		}
		if (listWei.size() > 0) {
			tvNodata.setVisibility(View.GONE);
			fraWei.setVisibility(View.VISIBLE);
		} else {
			fraWei.setVisibility(View.GONE);
			tvNodata.setVisibility(View.VISIBLE);
		}
	}

	private void res() {
		// Puts both tabs back in their unselected style before onClick highlights the tapped one.
		tvYifabu.setTextColor(Color.parseColor("#2e79f9"));
		tvWeifabu.setTextColor(Color.parseColor("#2e79f9"));
		tvYifabu.setBackgroundResource(R.drawable.yifabu_false);
		tvWeifabu.setBackgroundResource(R.drawable.weifabu_false);
	}

	private void checkData(boolean error) {
		tvNodata.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
		// With rows present the list is shown. With none, the refresh area is shown, and the
		// button stays visible only when error is set.
		if (listYi.size() > 0) {
			relRefresh.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			fraYi.setVisibility(View.VISIBLE);
		} else {
			relRefresh.setVisibility(View.VISIBLE);
			fraYi.setVisibility(View.GONE);
			if (error) {
				refresh.setVisibility(View.VISIBLE);
			} else {
				refresh.setVisibility(View.GONE);
			}

		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				List<PlazeBean.VoiceItemMore> l = (List<PlazeBean.VoiceItemMore>) msg.obj;
				// Page 0 replaces the list, while later pages are appended.
				if (first == 0)
					listYi.clear();
				listYi.addAll(l);

				if (adapter == null) {
					adapter = new MyRecordAdapter(MyRecordActivity.this);
					adapter.setListData(listYi);
					listViewYi.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				// The threshold of 10 matches the page size passed to requestData. For example,
				// pages of 10, 10 and 4 move first from 0 to 1 to 2. The third page then marks its
				// last row with noData = 1 and allows only pull-down.
				if (l.size() >= 10) {
					first++;
					listViewYi.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					if (listYi.size() > 0) {
						listYi.get(listYi.size()-1).noData = 1;
					}
					listViewYi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}

				if (listYi.size() > 0) {
					fraYi.setVisibility(View.VISIBLE);
					relRefresh.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
				} else {
					fraYi.setVisibility(View.GONE);
					relRefresh.setVisibility(View.VISIBLE);
					// An empty first page hides the refresh button. An empty later page leaves it
					// as it was.
					if(first==0){
						refresh.setVisibility(View.GONE);
					}
					tvRefreshData.setText(getString(R.string.tip_no_record));
				}
				break;
				
			case 2:
				// Marks isUp so that onResume reloads the published list, then refreshes the
				// unpublished views.
				isUp=true;
				weiFabuAdapter.notifyDataSetChanged();
				setData();
				break;

			case 5:
				// The same cancel rule as the dialog button, but without the "stopped" toast.
				if (reciver[0] == reciver[1]&&reciver[0]!=0) {
					ToastUtils.show(MyRecordActivity.this, "文件已上传到服务器无法取消");
				} else {
					isUp = false;
					dialogUp.cancel();
					if(androidUploadUtil!=null){
						androidUploadUtil.forceStop();
						androidUploadUtil.cancel(true);
						tvProgress.setText(getString(R.string.uping));
					}
				}
				break;
			case 7:
				// Resets progress so the cancel check cannot see a finished upload. It then shows
				// the dialog, stores the row index carried in msg.obj, and starts zipping.
				isUp = true;
				reciver[0] = 0;
				reciver[1] = 0;
				tvProgress.setText(getString(R.string.uping));
				dialogUp.show();
				positionAdapter = (Integer)msg.obj;
				getZipUrl();
				break;
			case 8:
				String path = (String) msg.obj;
				upFile(path);
				break;
			case 9:
				try {
					dialogUp.dismiss();
				} catch (Exception e1) {
				}
				try {
					String zipflg = (String) msg.obj;
					// "0" means the wav folder or the zip file is missing. Any other value means
					// no part files exist.
					if(zipflg.equals("0")){
						ToastUtils.show(MyRecordActivity.this,
								getString(R.string.toast_wav_dismis));
					}else{
						ToastUtils.show(MyRecordActivity.this,
								getString(R.string.toast_wav_nofind));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 16:
				try {
					dialogUp.dismiss();
				} catch (Exception e) {
				}
				break;

			case 17:
				// arg1 is a percent of 100. At 100 the text switches to the synthesis message, and
				// a cancel made meanwhile stops the running upload.
				reciver[0] = msg.arg1;
				reciver[1] = 100;
				tvProgress.setText(String.format(getString(R.string.uping_number),
						msg.arg1));
				if(msg.arg1==100){
					tvProgress.setText(getString(R.string.video_hecheng));
				}
				if (!isUp) {
					androidUploadUtil.forceStop();
					androidUploadUtil.cancel(true);
				}
				break;

			case 18:
				try {
					dialogUp.dismiss();
				} catch (Exception e2) {

				}
				String json = (String)msg.obj;
				try {
					UpServerBack up = Commutil.useJsonReader(json, UpServerBack.class);
					// A result of 0 means the upload was accepted. Spaces in the image URL are
					// encoded as %20.
					if(up.getResult() ==0){
						// The image URL and name are read before deleteAllRecord removes the row
						// at positionAdapter. Reversing the order would read the wrong row or go
						// out of range.
						up.setImgurl(listWei.get(positionAdapter).getImageUrl().replaceAll(" ", "%20"));
						up.setCname(listWei.get(positionAdapter).getRecordName());
						// Deletes the uploaded local record by the id the adapter left in
						// useForDelete. The activity then starts ReleaseActivity with the parsed
						// reply and finishes.
						deleteAllRecord(weiFabuAdapter.useForDelete);
						Intent i=new Intent(MyRecordActivity.this,ReleaseActivity.class);
						Bundle b=new Bundle();
						b.putSerializable("upback", up);
						i.putExtras(b);
						// dubbingType is 2 for a homework upload and 1 for an ordinary dubbing
						// upload, stored in the dubbing preferences that ReleaseActivity reads.
						if(!TextUtils.isEmpty(homeworkId)){//做作业上传
							new DubbingSharedPreferencesUtil(MyRecordActivity.this).setDubbingType(2);
						}else{//参与配音上传
							new DubbingSharedPreferencesUtil(MyRecordActivity.this).setDubbingType(1);
						}
						
						startActivity(i);
						finish();
					}else{
						ToastUtils.show(MyRecordActivity.this,
								getString(R.string.upload_py_failed));
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
		};
	};

	/**
	 * Index into listWei of the record being uploaded. It is set by message 7 and read by
	 * getZipUrl, upFile and message 18.
	 */
	private int positionAdapter;

	@Override
	public void onClick(View v) {
		// Both tabs are reset first, and then the tapped tab is styled and its frame shown.
		res();
		switch (v.getId()) {
		case R.id.tv_yifabu:
			tvYifabu.setTextColor(Color.WHITE);
			tvYifabu.setBackgroundResource(R.drawable.yifabu_press);
			fraYi.setVisibility(View.VISIBLE);
			fraWei.setVisibility(View.GONE);
			refreshM.setVisibility(View.VISIBLE);
			// error=false hides the refresh button when the published list is empty.
			checkData(false);
			break;
		case R.id.tv_weifabu:
			refreshM.setVisibility(View.GONE);
			tvWeifabu.setTextColor(Color.WHITE);
			tvWeifabu.setBackgroundResource(R.drawable.weifabu_press);
			fraWei.setVisibility(View.VISIBLE);
			fraYi.setVisibility(View.GONE);
			relRefresh.setVisibility(View.GONE);
			// Creates the unpublished adapter on the first visit to this tab.
			setData();
			break;
		}
	}

	
	private void upFile(String filepath) {
		File file=new File(filepath);
		// A missing zip posts message 9 with "0", which closes the dialog and shows the
		// missing-file toast.
		if(!file.exists()){
			ToastUtils.show(MyRecordActivity.this, getString(R.string.file_get_null));
			handler.sendMessage(handler.obtainMessage(9, "0"));
		}else{
			List<RecordPart> recordPartList = AccentZApplication
					.getInstance().getRecordManager()
					.getRecordPartByRecordId(listWei.get(positionAdapter).getRecordId());
			// A cancel made during zipping leaves isUp false, so no upload is started.
			if (isUp) {
				// homeworkId is kept in the field because message 18 reads it to set the dubbing
				// type.
				homeworkId = listWei.get(positionAdapter).getHomeworkId();
				String server;
				// A non-empty homework id selects the homework endpoint, with type 2 and the id
				// passed along. Otherwise the ordinary dubbing endpoint is used. Both URLs are
				// built from the school URL stored in preferences.
				if(!TextUtils.isEmpty(homeworkId)){//做作业上传
					server = AccentZSharedPreferences.getSchoolUrl(this)+"/saveDubbingSoundRecordForPhoneHw.action?";
					androidUploadUtil = new AndroidUploadUtil(filepath, server,
							this, RecordUtils.dubbingInfoAll(this,listWei.get(positionAdapter), recordPartList), handler,2,homeworkId);
				}else{//参与配音上传
					server = AccentZSharedPreferences.getSchoolUrl(this)+"/saveDubbingSoundRecordForPhone.action?";
					androidUploadUtil = new AndroidUploadUtil(filepath, server,
							this, RecordUtils.dubbingInfoAll(this,listWei.get(positionAdapter), recordPartList), handler);
				}
				androidUploadUtil.execute();
				
			}
		}
		
	}

	/**
	 * Runs on a worker thread and reads listWei at positionAdapter, so that row must not be
	 * removed until the upload finishes. The zip path is the record's wav path with its last
	 * character dropped and ".zip" added, e.g. "/a/rec1/" becomes "/a/rec1.zip". A missing wav
	 * folder or no existing part files posts message 9 and stops there. Otherwise message 8 is
	 * posted while isUp holds.
	 */
	private void getZipUrl() {
		ToastUtils.show(MyRecordActivity.this, getString(R.string.up_file));
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<RecordPart> recordPartList = AccentZApplication
						.getInstance()
						.getRecordManager()
						.getRecordPartByRecordId(
								listWei.get(positionAdapter).getRecordId());
				File zipFile = new File(listWei.get(positionAdapter).getWavUrl());
				List<File> fileList = new ArrayList<File>();
				for (int i = 0; i < recordPartList.size(); i++) {
					File file = new File(recordPartList.get(i).filePath);
					if(file.exists()){
						fileList.add(file);
					}
				}
				if(!zipFile.exists()){
					handler.sendMessage(handler.obtainMessage(9, "0"));
					return;
				}
				String filePath = listWei.get(positionAdapter).getWavUrl()
						.substring(0, listWei.get(positionAdapter).getWavUrl().length() - 1)
						+ ".zip";
				if (fileList.size()==0) {
					handler.sendMessage(handler.obtainMessage(9, "1"));
					return;
				} 
				try {
					// A zipping IOException is only printed and the path is still posted. If no
					// zip was written, upFile then reports the missing file through message 9.
					ZipUtils.zipFiles(fileList, filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (isUp) {
					handler.sendMessage(handler.obtainMessage(8, filePath));
				} 

			}

		}).start();
	}

	public void flv2Mp4(String playId) {
		// An empty play id shows a toast and sends no request. Otherwise the transcoding reply is
		// handled in onNetSuccess under "dubbingTranscodingForPhone".
		if(TextUtils.isEmpty(playId)){
			ToastUtils.show(this, "数据加载异常，请检查网络");
		}else{
			LinkedList<String> body=new LinkedList<String>();
			body.add(playId);
			requestHttp("dubbingTranscodingForPhone", body);
		}
		
	}
}
