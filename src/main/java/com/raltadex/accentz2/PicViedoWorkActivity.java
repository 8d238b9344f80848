/*
 * Lists the student's picture and video homework and uploads the work chosen for one item.
 * getPicWorkList sends getVideoHomeworkV3 with the domain, the student id and "1", and
 * onNetSuccess parses the reply into picWorklist and a new PicWorkApter. Picker and camera results
 * come back in onActivityResult. There the adapter's MicroVideoPictureTextUtil is given the file
 * and an upload listener that reloads the list on success. onSaveInstanceState stores the list and
 * the clicked item, and initData rebuilds the adapter from them instead of asking the server
 * again.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.PicWorkApter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.task.ReadPushMessageTask;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.MicroVideoPictureTextUtil;
import com.raltadex.accentz2.util.UploadImagesPopupWindow;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.test.model.PicWork;
import com.raltadex.test.model.PicWorkList;
import com.raltadex.ycode.bean.PicVideoFileUploadBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class PicViedoWorkActivity extends BaseActivity {
	private Gson gson;
	@InjectView(R.id.ls_view) ListView lsListView;
	@InjectView(R.id.title_textView) TextView tv_title;
	@InjectView(R.id.vs_alert) RelativeLayout vsAlert;
	@InjectView(R.id.back_imgView) ImageView home_sm;
	@InjectView(R.id.right_view) ImageView right_imgView;

	private HttpUtils httpUtils;

	private String isHavePicUrl = "";
	private String isHaveVieUrl = "";
	private boolean isNeedRefresh = false;
	String picPath = "";
	String videwPath = "";
	private SQLiteDatabase database;
	private PicWorkApter picWorkApter;
	/**
	 * Holds the state bundle passed to onCreate; initData reads the saved list from it, and it is
	 * null on a fresh start.
	 */
	private Bundle savedBundle;
	public static final int photo = 2;
	public static final int video = 1;
	public static final int txt = 3;
	Dialog dialog;
	File file;
	/**
	 * Holds the camera photo's file name, the workId plus ".jpg", and is kept across recreation
	 * under the "filePath" state key.
	 */
	String paizhaoGh;
	ProgressBar my_progress;
	TextView tv_uploading;
	ImageView iv_close;
	ImageView iv_show;
	TextView work_content;
	UploadImagesPopupWindow uploadImagesPopupWindow;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_mock_list);
		// Gives requests made with this client a connection timeout of 60 000 ms.
		httpUtils = new HttpUtils(60 * 1000);

	}

	@Override
	public void initWeight() {
		tv_title.setText(getResources().getString(R.string.picviewdiohomework));
		home_sm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vsAlert.setVisibility(View.GONE);

	}

	@Override
	public void initBundleData() {

		database = ((AccentZApplication) getApplication()).getDatabase();
	}

	PicWorkList picWorklist = null;

	@Override
	public void initData() {
		// After recreation, the saved list, clicked item and position are restored without a
		// network call. If the bundle is missing or holds no list, the list is fetched instead.
		if (savedBundle != null) {
			picWorklist = (PicWorkList) savedBundle.getSerializable("picWorklist");
			if (picWorklist != null) {
				PicWork clickBean = (PicWork) savedBundle.getSerializable("clickBean");
				int clickPosition = savedBundle.getInt("clickPosition");
				picWorkApter = new PicWorkApter(this, picWorklist, database);
				// Rebuilds the upload helper around the saved clicked item and sets it on the
				// adapter together with the saved position.
				MicroVideoPictureTextUtil microUtil = new MicroVideoPictureTextUtil(this, null, clickBean);
				picWorkApter.setMicroUtil(microUtil);
				picWorkApter.setClickPosition(clickPosition);
				lsListView.setAdapter(picWorkApter);
			} else {
				getPicWorkList();
			}
		} else {
			getPicWorkList();
		}
		right_imgView.setVisibility(View.VISIBLE);
		right_imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPicWorkList();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so any hook the base onCreate triggers
		// already sees the parser and the saved state.
		gson = new Gson();
		savedBundle = savedInstanceState;
		super.onCreate(savedInstanceState);
		// Runs ReadPushMessageTask for the student with the msg_teacherCheckVideoImageWorkNum key;
		// its response is ignored.
		new ReadPushMessageTask(this, AccentZSharedPreferences.getStuId(this), "msg_teacherCheckVideoImageWorkNum", new ReadPushMessageTask.ReadPushMessageListener() {
			@Override
			public void OnReadPushMessage(String response) {
			}
		}).execute();
	}

	@Override
	public void onNetSuccess(String tag, String entity) {
		if ("getVideoHomeworkV3".equals(tag)) {
			try {
				Type listType = new TypeToken<PicWorkList>() {}.getType();
				picWorklist = gson.fromJson(entity, listType);
				// Only a reply with a non-null workList replaces the adapter, and the stored tuwen
				// homework in DbManage is reset first. A null parse or an exception shows the
				// server-failure toast, and an exception also clears picWorklist.
				if (picWorklist != null && picWorklist.workList != null) {
					DbManage.getInstance(this).resetTuwenHomeWork();
					picWorkApter = new PicWorkApter(this, picWorklist, database);
					lsListView.setAdapter(picWorkApter);
					if (picWorklist.workList.size() == 0) {
						ToastUtils.show(this, "您当前没有作业");
					}
				} else {
					ToastUtils.show(this, "服务器连接失败");
				}
			} catch (Exception e) {
				picWorklist = null;
				ToastUtils.show(this, "服务器连接失败");
			}
		} else if ("finishVideoHomework".equals(tag)) {

		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {

		if ("getVideoHomeworkV3".equals(tag)) {
			ToastUtils.show(this, getString(R.string.error_network_tishi1));
		} else if ("finishVideoHomework".equals(tag)) {
		}
	}

	private void getPicWorkList() {
		LinkedList<String> list = new LinkedList<String>();
		list.add(AccentZSharedPreferences.getDomain(this));
		list.add(AccentZSharedPreferences.getStuId(this));
		// The third parameter is the fixed string "1", after the domain and student id. The tag is
		// what onNetSuccess and onNetError match on.
		list.add("1");
		requestGetNetData("getVideoHomeworkV3", list);

	}

	@Override
	public void onRequestPermissionSuccess(int requestPermissionCode) {
		super.onRequestPermissionSuccess(requestPermissionCode);
		switch (requestPermissionCode) {
			// 256 is the request code whose grant starts the camera through the adapter and whose
			// denial offers the settings dialog below.
			case 256:
				picWorkApter.startCamera();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestPermissionFailure(int requestPermissionCode) {
		super.onRequestPermissionFailure(requestPermissionCode);
		switch (requestPermissionCode) {
			case 256:
				toSettingPermissionDialog(getResources().getString(R.string.requestPermissionFailure_camera));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, and results that arrive before any adapter exists, are ignored, and
		// in both cases super.onActivityResult is not reached.
		if (resultCode != RESULT_CANCELED) {
			if (picWorkApter != null) {
				MicroVideoPictureTextUtil microUtil = picWorkApter.getMicroUtil();
				switch (requestCode) {
					case 101:
						// The picker returns image paths in the intent_checked_img_list extra.
						// They become upload beans and open the upload popup, where OK starts
						// microUtil.uploadVedio.
						List<String> mSelectedImageList = (List<String>) data.getSerializableExtra("intent_checked_img_list");
						if (mSelectedImageList != null && mSelectedImageList.size() > 0) {
							List<PicVideoFileUploadBean> fileUploadBeans = MicroVideoPictureTextUtil.imgPathList2Beans(mSelectedImageList);
							if (fileUploadBeans != null) {
								if (microUtil != null) {
									// Each upload listener reloads the list after a successful
									// upload; closing the popup does nothing.
									microUtil.setUploadClickListener(new MicroVideoPictureTextUtil.UploadClickListener() {
										@Override
										public void closeClick() {

										}

										@Override
										public void okClick() {
											microUtil.uploadVedio();
										}

										@Override
										public void uploadSuccess() {
											getPicWorkList();
										}
									});
									microUtil.initUploadImagesPopupWindw(fileUploadBeans);
								}
							}
						}

						break;
					case 170:
						// The video path is resolved from the Uri held statically on
						// ChooseFileListActivity, not from data.
						videwPath = Commutil.getImageAbsolutePath(this, ChooseFileListActivity.viewdioUri);
						if (microUtil != null) {
							microUtil.uploadVideoFile(videwPath);
							microUtil.setUploadClickListener(new MicroVideoPictureTextUtil.UploadClickListener() {
								@Override
								public void closeClick() {

								}

								@Override
								public void okClick() {
									microUtil.uploadVedio();
								}

								@Override
								public void uploadSuccess() {
									getPicWorkList();
								}
							});
						}
						break;
					case 178:
						// The document path likewise comes from the static
						// ChooseFileActivity.bean, and OK uploads it through uploadImgOrText.
						String docPath = ChooseFileActivity.bean.path;
						if (microUtil != null) {
							microUtil.uploadTextFile(docPath);
							microUtil.setUploadClickListener(new MicroVideoPictureTextUtil.UploadClickListener() {
								@Override
								public void closeClick() {

								}

								@Override
								public void okClick() {
									microUtil.uploadImgOrText();
								}

								@Override
								public void uploadSuccess() {
									getPicWorkList();
								}
							});
						}
						break;
					case 1601:
						// The photo path is rebuilt from the clicked item, so workId 42 gives
						// "42.jpg" under CommonUtil.PIC_HOMEWORK. getOnclickBean must not return
						// null here.
						paizhaoGh = picWorkApter.getOnclickBean().workId + ".jpg";
						picPath = CommonUtil.PIC_HOMEWORK + "/" + paizhaoGh;
						if (microUtil != null) {
							microUtil.uploadImageFile(picPath);
							microUtil.setUploadClickListener(new MicroVideoPictureTextUtil.UploadClickListener() {
								@Override
								public void closeClick() {

								}

								@Override
								public void okClick() {
									microUtil.uploadImgOrText();
								}

								@Override
								public void uploadSuccess() {
									getPicWorkList();
								}
							});
						}
						break;
					default:
						break;
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the base class's pending request, if any, before the activity is torn down.
		if (requestHandler != null) requestHandler.cancel();
		super.onDestroy();
	}

	// 横竖屏切换的处理
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// paizhaoGh is saved even when no adapter exists, but the list and clicked item are saved
		// only when an adapter exists, and initData depends on them.
		outState.putString("filePath", paizhaoGh);

		if (picWorkApter != null) {
			outState.putInt("clickPosition", picWorkApter.getOnclickPostion());
			outState.putSerializable("clickBean", picWorkApter.getOnclickBean());
			outState.putSerializable("picWorklist", picWorklist);
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A file name already set in this instance takes precedence over the saved one.
		if (TextUtils.isEmpty(paizhaoGh)) {
			paizhaoGh = savedInstanceState.getString("filePath");
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		//如果相册或者照片的popwindow存在,阻断触摸事件
		if (uploadImagesPopupWindow != null && uploadImagesPopupWindow.isShowing()) {
			// Returning false drops every touch while the upload popup is showing, so nothing
			// behind it reacts.
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		//如果相册或者照片的popwindow存在,阻断返回事件
		if (uploadImagesPopupWindow != null && uploadImagesPopupWindow.isShowing()) {
			return;
		}
		super.onBackPressed();
	}
}
