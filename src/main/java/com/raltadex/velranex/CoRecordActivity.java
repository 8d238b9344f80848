/*
 * Shows a student's dubbing records in two tabs: published records fetched from the server in
 * pages of ten, and unpublished records read from the local RecordManager. The local adapter and
 * the upload helper are both given the activity's handler, and that handler drives most of the
 * work. Message 1 merges a fetched page. Message 7 starts an upload, which runs through getZipUrl,
 * then message 8 and upFile. Messages 17 and 18 report progress and the server reply.
 * positionAdapter, isUp and reciver are the state that this chain shares between the UI thread and
 * the zipping thread.
 */
package com.raltadex.velranex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PlazeBean;
import com.raltadex.accentz2.kazeik.bean.PlazeBean.VoiceItemMore;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.task.updateDubbingRecordsTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.im.emchat.applib.controller.RecordManager;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.adapter.LocalDubbingRecordAdapter;
import com.raltadex.ycode.adapter.OnlineDubbingRecordAdapter;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;
import com.raltadex.ycode.bean.UpServerBack;
import com.raltadex.ycode.download.AndroidUploadUtil;
import com.raltadex.ycode.ui.RecordUtils;
import com.raltadex.ycode.ui.ReleaseActivity;
import com.raltadex.ycode.utils.FileUtils;
import com.raltadex.ycode.utils.ZipUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class CoRecordActivity extends BaseActivity implements OnClickListener {

	@InjectView(R.id.online_raBtn)
	RadioButton onlineRaBtn;
	@InjectView(R.id.offline_raBtn)
	RadioButton offlineRaBtn;
	@InjectView(R.id.dubRecord_radioGroup)
	RadioGroup dubRecordRadioGroup;

	private ImageView back; // 返回键
	private TextView tvTitle; // 界面标题
	private FrameLayout fraYi;
	private FrameLayout fraWei;
	private PullToRefreshListView listViewWei;
	private PullToRefreshListView listViewYi;
	private RelativeLayout relRefresh;
	private TextView tvRefreshData, tvNodata;
	private ImageView refresh;
	private ImageView refreshM;
	private List<Record> listWei = new ArrayList<Record>();
	private List<VoiceItemMore> listYi = new ArrayList<VoiceItemMore>();
	private OnlineDubbingRecordAdapter adapter;
	private LocalDubbingRecordAdapter weiFabuAdapter;
	/**
	 * Page index sent as the second request parameter. Every refresh resets it to 0, and message 1
	 * increments it after a full page, so a first full page of 10 makes the next pull-up request
	 * page 1.
	 */
	private int first = 0;
	private final int onlineRecordNums = 10;
	/**
	 * The value "MyDubbingRecord" selects personal records, the showDubbingRecord endpoint and the
	 * personal title. Any other value selects cooperative records. Methods call equals on it, so
	 * the intent extra must be present.
	 */
	private String dubbingRecordType;
	/**
	 * Index 0 holds the last progress percent and index 1 becomes 100 once any progress arrives.
	 * Equal, nonzero values mean the upload reached 100%, and then both cancel paths refuse to
	 * stop it.
	 */
	private float[] reciver = new float[2];
	/**
	 * True from message 7 until a cancel. getZipUrl and upFile check it so that a cancel made
	 * while zipping stops the chain, and message 17 checks it to stop a running upload.
	 */
	private boolean isUp = false;
	private Dialog dialogUp;// 上传进度的dialog
	private TextView tvProgress;
	public VoiceItem mItem = null;
	private AndroidUploadUtil androidUploadUtil;// 文件上传工具
	/**
	 * Set by message 7 and read later by getZipUrl, upFile and message 18. listWei must keep the
	 * same order until the upload finishes, or these steps would act on a different record.
	 */
	private int positionAdapter;// 根据当前适配器item计算要上传的配音在配音数据集中的位置
	private RelativeLayout dubbingCompound_reLayout;// 配音视频合成动画外围背景Layout
	private ImageView ivBg;// 配音视频合成动画中海浪背景
	private ImageView ivHead;// 配音视频合成动画中人头
	private Button btnCancle;// 取消配音上传的按钮

	/**
	 * 初始化Activity布局
	 */
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_my_record);
	}

	/**
	 * 初始化别人传递过来的数据信息
	 */
	@Override
	public void initBundleData() {
		dubbingRecordType = getIntent().getStringExtra("dubbingRecordType");
	}

	/**
	 * 初始化界面上的组件
	 */
	@Override
	public void initWeight() {
		back = (ImageView) findViewById(R.id.back_imgView);
		tvTitle = (TextView) findViewById(R.id.title_textView);
		refreshM = (ImageView) findViewById(R.id.right_imgView);
		refreshM.setVisibility(View.VISIBLE);
		refreshM.setBackgroundResource(R.drawable.title_refresh);
		fraYi = (FrameLayout) findViewById(R.id.fra_yifabu);
		fraWei = (FrameLayout) findViewById(R.id.fra_weifabu);
		listViewYi = (PullToRefreshListView) findViewById(R.id.list_view_yifabu);
		listViewWei = (PullToRefreshListView) findViewById(R.id.list_view_weifabu);
		relRefresh = (RelativeLayout) findViewById(R.id.rel_refresh);
		tvRefreshData = (TextView) findViewById(R.id.tv_refresh_data);
		refresh = (ImageView) findViewById(R.id.refresh);
		tvNodata = (TextView) findViewById(R.id.tv_nodata);
		fraYi.setVisibility(View.VISIBLE);
		fraWei.setVisibility(View.GONE);
		// The upload dialog's view is inflated once here and reused for every upload. Its progress
		// text is reset at the start of each upload.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_up_file,
				null);
		tvProgress = (TextView) view.findViewById(R.id.tv_progress);
		btnCancle = (Button) view.findViewById(R.id.btn_cancle);
		dubbingCompound_reLayout = (RelativeLayout) view
				.findViewById(R.id.dubbing_compound_reLayout);
		ivBg = (ImageView) view.findViewById(R.id.iv_dubbing_compound_bg);
		ivHead = (ImageView) view.findViewById(R.id.iv_dubbing_compound_head);
		btnCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same rule as handler message 5: once the progress reached 100 the file is
				// already on the server, so the upload is not stopped. Otherwise isUp is cleared
				// and the upload helper is stopped.
				if (reciver[0] == reciver[1] && reciver[0] != 0) {
					ToastUtils.show(CoRecordActivity.this, "文件已上传到服务器无法取消");
				} else {
					isUp = false;
					dialogUp.cancel();
					ToastUtils.show(CoRecordActivity.this, "已停止上传");
					if (androidUploadUtil != null) {
						androidUploadUtil.forceStop();
						androidUploadUtil.cancel(true);
						tvProgress.setText(getString(R.string.uping));
					}
				}
			}
		});
		dialogUp = new Dialog(this, R.style.dialog);
		dialogUp.setContentView(view);
		// Not cancelable, so the back key cannot hide the dialog during an upload. Only the cancel
		// button or the handler messages close it.
		dialogUp.setCancelable(false);
		back.setOnClickListener(this);
		refreshM.setOnClickListener(this);
		refresh.setOnClickListener(this);
		dubRecordRadioGroup
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Switching back to the online tab only recomputes visibility from the
						// loaded listYi. It does not send a new request.
						if (checkedId == onlineRaBtn.getId()) {
							fraYi.setVisibility(View.VISIBLE);
							fraWei.setVisibility(View.GONE);
							refreshM.setVisibility(View.VISIBLE);
							checkData(false);
						} else if (checkedId == offlineRaBtn.getId()) {
							refreshM.setVisibility(View.GONE);
							fraWei.setVisibility(View.VISIBLE);
							fraYi.setVisibility(View.GONE);
							relRefresh.setVisibility(View.GONE);
							// setData creates the local adapter the first time the offline tab
							// opens.
							setData();
						}
					}
				});
		listViewYi
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling down restarts at page 0, so message 1 replaces listYi instead of
						// appending to it.
						first = 0;
						requestData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling up requests the page that message 1 last advanced first to.
						requestData();
					}

				});
		listViewWei.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 加载数据的方法
				loadLocalData();
				weiFabuAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		// The local list cannot be pulled. It is reloaded through loadLocalData and message 2
		// instead.
		listViewWei.setMode(Mode.DISABLED);
		
	}

	/**
	 * 初始化数据
	 */

	@Override
	public void initData() {

		if (dubbingRecordType.equals("MyDubbingRecord")) {
			tvTitle.setText("个人配音记录");
		} else {
			tvTitle.setText("合作配音记录");
		}
		// Only fills listWei. The adapter that shows it is created later in setData.
		loadLocalData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// First resume: there is no local adapter yet, so the first online page is loaded. On
		// later resumes, page 0 is reloaded and the online tab is selected when the adapter's
		// click flag is false, or when isUp is set (also set by message 2). Otherwise only the
		// click flag is cleared.
		if (weiFabuAdapter == null) {
			first = 0;
			requestData();
		} else if (weiFabuAdapter != null && !weiFabuAdapter.getIsClick()) {
			first = 0;
			requestData();
			onlineRaBtn.setChecked(true);
			weiFabuAdapter.setIsClick(false);
		} else if(isUp){
			onlineRaBtn.setChecked(true);
			first = 0;
			requestData();
		}else if (weiFabuAdapter != null) {
			weiFabuAdapter.setIsClick(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgView: // 返回键的监听事件
			onBackPressed();
			break;
		// The title-bar refresh icon and the retry icon both reload from page 0.
		case R.id.right_imgView:
		case R.id.refresh:
			first = 0;
			requestData();
			break;
		}
	}

	/**
	 * 从本地sdcard获取配音记录数据
	 */
	private void loadLocalData() {
		// Ends any pending pull indicator before the list is reloaded.
		listViewWei.onRefreshComplete();
		RecordManager mRecordManager = ((AccentZApplication) getApplication())
				.getRecordManager();
		List<Record> list = null;
		// 区分个人配音记录和合作配音记录
		if (dubbingRecordType.equals("MyDubbingRecord")) {
			// 获取个人的配音记录
			list = mRecordManager.getALLRecordEsitPart(AccentZSharedPreferences.getStuId(this));
		} else {
			// 过滤出所有合作的配音记录
			list = mRecordManager.getCoDubList(AccentZSharedPreferences.getStuId(this));
		}
		// An empty query result leaves listWei as it was and only switches to the no-data text.
		if (list.size() > 0) {
			listWei.clear();
			listWei.addAll(list);
			tvNodata.setVisibility(View.GONE);
			fraWei.setVisibility(View.VISIBLE);
		} else {
			fraWei.setVisibility(View.GONE);
			tvNodata.setVisibility(View.VISIBLE);
		}
	}

	private void requestData() {
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
			return;
		}
		// Parameters in order: student id, page index, page size. For example, first=2 gives [id,
		// "2", "10"]. onNetSuccess and onNetError branch on the same method names used as tags.
		LinkedList<String> lis = new LinkedList<>();
		lis.add(AccentZSharedPreferences.getStuId(this));
		lis.add(String.valueOf(first));
		lis.add(String.valueOf(onlineRecordNums));
		// 判断从哪个话题点进来，用来区分加载个人还是合作的配音
		if (dubbingRecordType.equals("MyDubbingRecord")) {
			requestGetNetData("showDubbingRecord", lis);
		} else {
			requestGetNetData("showMyParticipateDubbingRecordCo", lis);
		}
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("showMyParticipateDubbingRecordCo")
				|| tag.equals("showDubbingRecord")) {
			MyLog.e("配音记录的返回值:", result);
			listViewYi.onRefreshComplete();
			try {
				PlazeBean l = Commutil.useJsonReader(result, PlazeBean.class);
				// On success the page is passed to handler message 1, which merges it. Any other
				// result code hides the list and shows the load-error panel with its retry icon.
				if (l.result == 1) {
					handler.sendMessage(handler.obtainMessage(1, l.data));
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
		}else if (tag.equals("ifHasPraiseTodayForPhone")) {// 点赞业务逻辑
			try {
				JSONObject obj = new JSONObject(result);
				int resultCode;
				resultCode = obj.optInt("result");
				switch (resultCode) {
				case 1:
					// A result code of 1 passes the new praise count to the online adapter. Any
					// other code shows a different toast.
					int praiseNum = obj.optJSONObject("data").optInt("praiseNum");
					adapter.setChoosePraise(praiseNum);
					ToastUtils.show(this,
							getString(R.string.toast_zan_success));
					break;
				default:
					ToastUtils.show(this, getResources().getString(R.string.toast_zan_yidian));
					break;
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}else if ("getUploadDubbingStatus".equals(tag)) {
			// The raw status response is passed to the local adapter for display.
			weiFabuAdapter.showResult(result);
		}
	}

	@Override
	public void onNetError(String tag, HttpException exception,
			String errorMessage) {
		if (tag.equals("showMyParticipateDubbingRecordCo")
				|| tag.equals("showDubbingRecord")) {
			listViewYi.onRefreshComplete();
			tvRefreshData.setText(getString(R.string.error_message_http_host));
			// Passing true keeps the retry icon visible even when no records are loaded, so the
			// user can try again.
			checkData(true);
		}else if (tag.equals("ifHasPraiseTodayForPhone")) {
			ToastUtils.show(this, getString(R.string.error_message_http_host));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1000 returns a list of changed items. Each item updates the first entry in
		// listYi whose createTime ends with that item's createTime, copying four counters. Items
		// that match no entry are ignored.
		if (requestCode == 1000 && resultCode == RESULT_OK) {
			List<VoiceItemMore> getList = (List<VoiceItemMore>) data
					.getExtras().getSerializable("list");
			if (getList != null) {
				for (VoiceItemMore item : getList) {
					for (int i = 0; i < listYi.size(); i++) {
						if (listYi.get(i).createTime.endsWith(item.createTime)) {
							listYi.get(i).praiseNum = item.praiseNum;
							listYi.get(i).messageNum = item.messageNum;
							listYi.get(i).praisestate = item.praisestate;
							listYi.get(i).sharecount = item.sharecount;
							break;
						}
					}
				}
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}

	}
	/**
	 * Runs on the main thread. Background work and the upload helper post here so that all view
	 * changes happen on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取配音合作结果

				@SuppressWarnings("unchecked")
				List<VoiceItemMore> l = (List<VoiceItemMore>) msg.obj;
				// Page 0 replaces the list and later pages append. A full page of 10 advances
				// first and allows pull-up. A shorter page, such as 4 items, marks the last entry
				// with noData=1 and allows only pull-down.
				if (first == 0) {
					listYi.clear();
				}
				listYi.addAll(l);
				if (adapter == null) {
					adapter = new OnlineDubbingRecordAdapter(CoRecordActivity.this,
							dubbingRecordType);
					adapter.setListData(listYi);
					listViewYi.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				if (l.size() >= onlineRecordNums) {
					first++;
					listViewYi.setMode(Mode.BOTH);
				} else {
					if (listYi.size() > 0) {
						listYi.get(listYi.size() - 1).noData = 1;
					}
					listViewYi.setMode(Mode.PULL_FROM_START);
				}
				if (listYi.size() > 0) {
					fraYi.setVisibility(View.VISIBLE);
					relRefresh.setVisibility(View.GONE);
					refresh.setVisibility(View.VISIBLE);
				} else {
					fraYi.setVisibility(View.GONE);
					relRefresh.setVisibility(View.VISIBLE);
					// The retry icon is hidden only when the first page itself came back empty.
					if (first == 0) {
						refresh.setVisibility(View.GONE);
					}

					tvRefreshData.setText(getString(R.string.tip_no_record));
				}

				break;
			case 7:
				// msg.obj is the adapter position. The progress pair is reset and the dialog shown
				// before any work starts, so a stale 100 from an earlier upload cannot block a
				// cancel.
				isUp = true;
				reciver[0] = 0;
				reciver[1] = 0;
				tvProgress.setText(getString(R.string.uping));
				dialogUp.show();
				positionAdapter = (Integer) msg.obj;
				// 类型11为受邀请的合作配音
				if (listWei.get(positionAdapter).getRecordType() == 11) {
					MyLog.e("未发布合作配音界面:", "受邀请的配音id为"+listWei.get(positionAdapter).getCoDubId());
					new updateDubbingRecordsTask(CoRecordActivity.this,
							new OnTaskFinishListener() {
								@Override
								protected void onupdateDubbingRecordsTask(
										String resultStr) {
									if (CommonUtil.getRealJson(resultStr)
											.equals("{\"result\":1}")) {
										getZipUrl();
									} else {
										Toast.makeText(
												CoRecordActivity.this,
												"上传失败，该条合作配音已被别人占用或正在被别人占用。",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).execute(
							AccentZSharedPreferences.getStuId(CoRecordActivity.this),
							listWei.get(positionAdapter).getCoDubId());
				} else {
					MyLog.e("未发布合作配音界面:", "发邀请的配音");
					getZipUrl();
				}
				break;
			case 9:
				try {
					dialogUp.dismiss();
				} catch (Exception e) {

				}
				try {
					String fromNet = (String) msg.obj;
					// "0" comes from a missing folder or zip file, and "1" from a record whose
					// part files are all missing. Each selects a different toast.
					if (fromNet.equals("0")) {
						ToastUtils.show(CoRecordActivity.this,
								getString(R.string.toast_wav_dismis));
					} else {
						ToastUtils.show(
								CoRecordActivity.this,
								getString(R.string.toast_wav_nofind));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 5:
				// Same stop rule as the cancel button, without the toast.
				if (reciver[0] == reciver[1] && reciver[0] != 0) {
					ToastUtils.show(CoRecordActivity.this, "文件已上传到服务器无法取消");
				} else {
					isUp = false;
					dialogUp.cancel();
					if (androidUploadUtil != null) {
						androidUploadUtil.forceStop();
						androidUploadUtil.cancel(true);
						tvProgress.setText(getString(R.string.uping));
					}
				}
				break;
			case 16:
				try {
					dialogUp.dismiss();
				} catch (Exception e) {
				}
				break;
			case 17:
				// arg1 is the percent sent. For example, arg1=40 leaves reciver at {40,100}, so
				// cancel is still allowed. arg1=100 gives {100,100}, blocks cancel and starts the
				// compositing animations.
				reciver[0] = msg.arg1;
				reciver[1] = 100;
				tvProgress.setText(String.format(getString(R.string.uping_number),msg.arg1));
				if (msg.arg1 == 100) {
					dubbingCompound_reLayout.setVisibility(View.VISIBLE);
					AnimationDrawable rocketAnimation = (AnimationDrawable) ivBg.getBackground();
					rocketAnimation.start();
					AnimationDrawable headAnim = (AnimationDrawable) ivHead.getBackground();
					headAnim.start();
					tvProgress.setText(getString(R.string.video_hecheng));
				}
				// A cancel only clears isUp, and the upload is stopped here on its next progress
				// report.
				if (!isUp) {
					androidUploadUtil.forceStop();
					androidUploadUtil.cancel(true);
				}
				break;
			case 18:
				try {
					dialogUp.dismiss();
				} catch (Exception e) {
				}
				String resu = (String) msg.obj;
				try {
					UpServerBack back = Commutil.useJsonReader(resu,
							UpServerBack.class);
					// A result of 0 means success here. The image URL has its spaces encoded as
					// %20.
					if (back.getResult() == 0) {
						// The record is read before deleteAllRecord runs, because the delete
						// removes it from listWei and shifts positionAdapter's target.
						back.setImgurl(listWei.get(positionAdapter)
								.getImageUrl().replaceAll(" ", "%20"));
						back.setCname(listWei.get(positionAdapter)
								.getRecordName());
						// The adapter's useForDelete must hold a numeric record id, because
						// deleteAllRecord parses it as an int. The activity finishes after opening
						// ReleaseActivity, so it does not stay behind it.
						deleteAllRecord(weiFabuAdapter.useForDelete);
						Intent intent = new Intent(CoRecordActivity.this,
								ReleaseActivity.class);
						intent.putExtra("upback", back);
						CoRecordActivity.this.startActivity(intent);
						CoRecordActivity.this.finish();
					} else {
						ToastUtils.show(CoRecordActivity.this,
								getString(R.string.upload_py_failed));
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 8:
				// The zip path posted by getZipUrl once zipping is done.
				String zipUrl = (String) msg.obj;
				upFile(zipUrl);
				break;
			case 2:
				// Setting isUp here also makes a later onResume reload the online tab.
				isUp = true;
				weiFabuAdapter.notifyDataSetChanged();
				setData();
				break;
			}
		}

	};

	/**
	 * Deletes the record with the given numeric id from the database, from listWei and from its
	 * wav folder on disk, then refreshes the local tab.
	 */
	private void deleteAllRecord(String tag) {
		int intTag = Integer.valueOf(tag);
		/** 拿到数据库管理对象 **/
		RecordManager mRecordManager = ((AccentZApplication) getApplication())
				.getRecordManager();

		// 通过Id删除Record数据
		mRecordManager.deleteRecordByRecordIdDataBase(intTag);
		for (Record r : listWei) {
			if (r.getRecordId() == intTag) {
				// The loop breaks right after the removal, because continuing the for-each
				// iterator over a modified list would throw.
				listWei.remove(r);
				FileUtils.delFolder(r.getWavUrl());
				break;
			}
		}
		weiFabuAdapter.notifyDataSetChanged();
		setData();
	}

	/**
	 * Creates the local adapter only once and gives it the handler it posts messages through.
	 * Later calls only update visibility.
	 */
	private void setData() {
		if (weiFabuAdapter == null) {
			weiFabuAdapter = new LocalDubbingRecordAdapter(CoRecordActivity.this, handler);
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

	/**
	 * Only toggles visibility from listYi. With an empty list, the retry icon stays visible only
	 * when error is true.
	 */
	private void checkData(boolean error) {
		tvNodata.setVisibility(View.GONE);
		refresh.setVisibility(View.VISIBLE);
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

	private void upFile(String filepath) {

		File file = new File(filepath);
		// If the zip is missing, message 9 reports it, for example after zipping failed in
		// getZipUrl.
		if (!file.exists()) {
			ToastUtils.show(CoRecordActivity.this, getString(R.string.file_get_null));
			handler.sendMessage(handler.obtainMessage(9, "0"));
			return;
		}
		// A cancel made while zipping ends the chain here, without an upload.
		if (!isUp) {
			return;
		}
		String upLoadUrl = null;
		Record record = listWei.get(positionAdapter);
		List<RecordPart> recordPartList = AccentZApplication.getInstance()
				.getRecordManager()
				.getRecordPartByRecordId(record.getRecordId());
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("dubbingInfoAll",
				RecordUtils.dubbingCoInfoAll(CoRecordActivity.this, record, recordPartList));
		requestParams.addBodyParameter("dubbingZip", new File(filepath));
		// Each record type adds its own extra fields: type 11 sends the cooperative id, type 2 the
		// homework id, and type 3 the invitation state with the partner ids. Any other type sends
		// only the info and the zip.
		switch (record.getRecordType()) {
		case 11:
			requestParams.addBodyParameter("dubbingRecoedId",
					record.getCoDubId());
			break;
		case 2:
			requestParams.addBodyParameter("hwId", record.getHomeworkId());
			break;
		case 3:
			requestParams.addBodyParameter("invitedState", "1");
			requestParams.addBodyParameter("ids", record.getPartnerIds());
			break;
		}
		upLoadUrl = DubbingUtil.getUpLoadURL(CoRecordActivity.this,
				record.getRecordType());
		androidUploadUtil = new AndroidUploadUtil(upLoadUrl, handler,
				requestParams);
		androidUploadUtil.execute();

		DubbingSharedPreferencesUtil util = new DubbingSharedPreferencesUtil(
				CoRecordActivity.this);
		// The record type is saved for later screens once the upload has started.
		util.setDubbingType(record.getRecordType());
	}

	/** 获取本地wav集合 **/
	private void getZipUrl() {
		ToastUtils.show(CoRecordActivity.this, getString(R.string.up_file));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取上传的文件地址
				List<RecordPart> recordPartList = AccentZApplication
						.getInstance()
						.getRecordManager()
						.getRecordPartByRecordId(
								listWei.get(positionAdapter).getRecordId());
				File zipFile = new File(listWei.get(positionAdapter)
						.getWavUrl());
				// Part files that no longer exist are left out of the zip.
				List<File> fileList = new ArrayList<File>();
				for (int i = 0; i < recordPartList.size(); i++) {
					File file = new File(recordPartList.get(i).filePath);
					if (file.exists()) {
						fileList.add(file);
					}
				}
				// A missing folder or an empty part list only posts message 9. The zip step is
				// then skipped.
				if (!zipFile.exists()) {
					handler.sendMessage(handler.obtainMessage(9, "0"));
					return;
				}
				// The zip path is the wav folder path with its last character replaced by ".zip".
				// For example, "/x/rec/" becomes "/x/rec.zip".
				String filePath = listWei.get(positionAdapter).getWavUrl()
						.substring(0, listWei.get(positionAdapter).getWavUrl().length() - 1) + ".zip";
				if (fileList.size() == 0) {
					handler.sendMessage(handler.obtainMessage(9, "1"));
					return;
				}
				// A failed zip still posts message 8, and upFile then reports the missing file
				// through message 9.
				try {
					ZipUtils.zipFiles(fileList, filePath);
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Nothing is posted after a cancel. The dialog was already closed when isUp was
				// cleared.
				if (isUp) {
					handler.sendMessage(handler.obtainMessage(8, filePath));
				}
			}
		}).start();
	}

}
