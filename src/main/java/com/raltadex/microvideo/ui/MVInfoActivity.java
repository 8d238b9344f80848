/*
 * Shows one micro video passed in the intent, plays it with the ijk player, and lets the user
 * like, comment on, share, delete or submit it. The type extra picks the mode. Delete mode adds a
 * delete button. Submit mode swaps the description text for an editable field and an upload
 * button. Any other value leaves a plain viewer. initWeight relies on the views bound in
 * getContentView and on mvItem read in initBundleData. Network replies arrive in onNetSuccess and
 * onNetError keyed by request tag, and are routed to the like controller, the upload controller or
 * the delete handling here.
 */
package com.raltadex.microvideo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommentPopupWindow;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.ContainsEmojiEditText;
import com.raltadex.im.utils.DensityUtils;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.TTApplication;
import com.raltadex.ljkplayer.media.IjkVideoView;
import com.raltadex.microvideo.controller.MVUploadController;
import com.raltadex.microvideo.controller.MVZanController;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class MVInfoActivity extends MVBaseActivity implements View.OnClickListener {

	public static final String INTENT_KEY_MICROVIDEO = "microvideo";
	public static final String INTENT_TYPE = "type";
	public static final String TYPE_SUBMIT = "submit";
	public static final String TYPE_DELETE = "delete";
	public static final String TYPE_NORMAL = "normal";
	/**
	 * Item read from the intent; this screen overwrites its schoolName and describe fields before
	 * display or upload.
	 */
	private MVListResponse.MVItem mvItem;
	private TextView tvZan1;
	private TextView tvComment1;
	private TextView tvClass;
	private CircleImageView ivIcon;
	private ImageView ivShare1;
	private ImageButton ibSubmit;
	private ImageButton ibDelete;
	private ImageButton ibBack;
	private IjkVideoView mVideoView;
	private TextView tvUserName;
	private TextView tvJ1;
	private TextView tvDate;
	private TextView tvTitle;
	private TextView tvContent;
	private RelativeLayout rlZan;
	private LinearLayout llZan;
	private LinearLayout llText;
	private LinearLayout llUser;
	private LinearLayout llBottom;
	private ImageView ivUser;
	private TextView tvCount;
	private ContainsEmojiEditText etContent;
	private String videoPath;
	private MVZanController zanController;
	private MVUploadController uploadController;
	/**
	 * Defaults to normal, but initBundleData replaces it with the type extra, which may be null;
	 * null equals neither delete nor submit, so it behaves as the normal viewer.
	 */
	private String type = TYPE_NORMAL;
	private View shadowView;

	@Override
	protected View getContentView() {
		// Keeps the whole window awake while the video screen is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		View v = View.inflate(this, R.layout.layout_mv_info, null);
		mVideoView = (IjkVideoView) v.findViewById(R.id.videoview);

		ibBack = (ImageButton) v.findViewById(R.id.iv_mv_info_back);
		ibDelete = (ImageButton) v.findViewById(R.id.iv_mv_info_delete);
		tvTitle = (TextView) v.findViewById(R.id.tv_title);
		tvContent = (TextView) v.findViewById(R.id.tv_content);
		etContent = (ContainsEmojiEditText) v.findViewById(R.id.et_content);
		tvCount = (TextView) v.findViewById(R.id.tv_content_count);

		shadowView = v.findViewById(R.id.view_shadow);
		shadowView.setVisibility(View.GONE);
		llText = (LinearLayout) v.findViewById(R.id.ll_tv_info_text);
		llUser = (LinearLayout) v.findViewById(R.id.layout_mv_info_user);
		llBottom = (LinearLayout) v.findViewById(R.id.ll_mv_info_bottom);

		rlZan = (RelativeLayout) v.findViewById(R.id.rl_zan);
		ibSubmit = (ImageButton) v.findViewById(R.id.ib_submit);

		llZan = (LinearLayout) v.findViewById(R.id.ll_mv_info_zan);
		tvZan1 = (TextView) v.findViewById(R.id.tv_mv_info_zan);
		tvJ1 = (TextView) v.findViewById(R.id.tv_mv_info_jia1);
		tvComment1 = (TextView) v.findViewById(R.id.tv_mv_info_comment);
		ivShare1 = (ImageView) v.findViewById(R.id.iv_mv_info_share);

		tvUserName = (TextView) v.findViewById(R.id.tv_pps_username);
		tvDate = (TextView) v.findViewById(R.id.tv_pps_date);
		tvClass = (TextView) v.findViewById(R.id.tv_pps_class);
		ivIcon = (CircleImageView) v.findViewById(R.id.iv_pps_icon);
		ivUser = (ImageView) v.findViewById(R.id.icon_user);

		// The like overlay starts hidden, and nothing in this class makes it visible again.
		rlZan.setVisibility(View.GONE);
		return v;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		// Hides the base title bar; this screen relies on its own back button instead.
		layoutMvTitle.setVisibility(View.GONE);
	}

	@Override
	public void initBundleData() {
		mvItem = getIntent().getExtras().getParcelable(INTENT_KEY_MICROVIDEO);
		type = getIntent().getStringExtra(INTENT_TYPE);
		if (mvItem != null) {
			videoPath = mvItem.videoUrl;
			// A missing URL only raises a toast; startVideo later skips playback because videoPath
			// stays null.
			if (videoPath == null) {
				ToastUtils.show(this, "视频错误");
			}
		} else {
			finish();
		}

		ToastUtils.show(this, "url:" + videoPath);
	}

	@Override
	public void initWeight() {
		// Transparent backgrounds and white text so the info overlay reads on top of the video.
		llText.setBackgroundColor(Color.TRANSPARENT);
		llUser.setBackgroundColor(Color.TRANSPARENT);
		etContent.setTextColor(Color.WHITE);
		etContent.setHintTextColor(Color.WHITE);
		tvCount.setTextColor(Color.WHITE);
		tvTitle.setTextColor(Color.WHITE);
		tvContent.setTextColor(Color.WHITE);
		tvUserName.setTextColor(Color.WHITE);
		tvClass.setTextColor(Color.WHITE);
		tvDate.setTextColor(Color.WHITE);
		ivIcon.setVisibility(View.GONE);
		ivUser.setVisibility(View.VISIBLE);
		tvTitle.setText(mvItem.title);
		tvContent.setText(mvItem.describe);

		tvUserName.setText(mvItem.userName);
		// An empty or null school name is replaced with "--" in the item itself, so later code
		// sees the placeholder too.
		if (TextUtils.isEmpty(mvItem.schoolName)) {
			mvItem.schoolName = "--";
		}
		tvClass.setText(mvItem.schoolName);
		tvDate.setText(mvItem.createTime);

		// Avatar address is built from the stored domain and the user id; Glide loads it without
		// cache, crops it round and falls back to the default friend photo.
		String headurl = "http://head.avatar-host.example/" + AccentZSharedPreferences.getDomain(this) + "/" + mvItem.userId + ".jpg";
		GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(this), headurl, ivUser, R.drawable.my_friend_photo, R.drawable.my_friend_photo, new CircleTransform(this));

		llZan.setVisibility(View.VISIBLE);

		if (TYPE_DELETE.equals(type)) {//删除内容
			ibDelete.setVisibility(View.VISIBLE);
			ibDelete.setOnClickListener(this);
			// In delete mode the like bar shows only for a non-zero choiceness id; otherwise it is
			// INVISIBLE, so it still keeps its space in the layout.
			if (mvItem.video_choiceness_id != 0) {
				llZan.setVisibility(View.VISIBLE);
			} else {
				llZan.setVisibility(View.INVISIBLE);
			}
		} else if (TYPE_SUBMIT.equals(type)) {//直接上传
			rlZan.setVisibility(View.GONE);
			ibSubmit.setVisibility(View.VISIBLE);
			ibSubmit.setOnClickListener(this);
			llZan.setVisibility(View.GONE);
			tvContent.setVisibility(View.GONE);
			etContent.setVisibility(View.VISIBLE);
			etContent.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Counter shows the current length over 30, e.g. 12 characters gives "12/30";
					// the limit itself is not enforced here.
					tvCount.setText(etContent.length() + "/30");
				}
			});

			etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Enter key events are reported as handled so the single-line description
					// takes no action on them; other editor actions fall through.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					}
					return false;
				}
			});
			final int paddingBottom = DensityUtils.dp2px(MVInfoActivity.this, 5);
			llBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					Rect r = new Rect();
					llBottom.getWindowVisibleDisplayFrame(r);
					int screenHeight = llBottom.getRootView().getHeight();
					// Keyboard detection: the root height minus the visible frame bottom is taken
					// as the keyboard height, and anything over 100 px counts as open. E.g. root
					// 1920 and visible bottom 1200 give 720.
					int softHeight = screenHeight - r.bottom;
					if (softHeight > 100) {
						tvCount.setVisibility(View.VISIBLE);
						// Lifts the bottom bar above the keyboard: 5 dp of padding plus the
						// keyboard height, minus the user row height, which stays covered.
						llBottom.scrollTo(0, paddingBottom + softHeight - llUser.getHeight());
					} else {
						tvCount.setVisibility(View.GONE);
						llBottom.scrollTo(0, 0);
					}
				}
			});
			llBottom.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// While the counter is visible, the keyboard is open, so every touch on the
					// bottom bar is consumed and lifting the finger closes the keyboard.
					if (tvCount.getVisibility() == View.VISIBLE) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							Commutil.hideKey(MVInfoActivity.this);
						}
						return true;
					} else {
						return false;
					}
				}
			});
		}

		ibBack.setOnClickListener(this);
		tvZan1.setText("" + mvItem.praiseNum);
		// Counts above 99 collapse, e.g. 150 shows "99+" and 42 shows "42".
		if (mvItem.commentNum > 99) {
			tvComment1.setText("99+");
		} else {
			tvComment1.setText("" + mvItem.commentNum);
		}
		// isPraised 0 means not yet liked. setBounds is needed because setCompoundDrawables draws
		// with the bounds already set on the drawable.
		if (mvItem.isPraised == 0) {
			Drawable able = getResources().getDrawable(R.drawable.ic_mv_zan_normal);
			able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
			tvZan1.setCompoundDrawables(null, able, null, null);
		} else {
			Drawable able = getResources().getDrawable(R.drawable.ic_mv_zan_checked);
			able.setBounds(0, 0, able.getMinimumWidth(), able.getMinimumHeight());
			tvZan1.setCompoundDrawables(null, able, null, null);
		}
		zanController = new MVZanController(MVInfoActivity.this);
		uploadController = new MVUploadController(MVInfoActivity.this);
		tvZan1.setOnClickListener(this);
		tvComment1.setOnClickListener(this);
		ivShare1.setOnClickListener(this);
		// Playback starts from here, either at once or after the mobile data prompt.
		checkWIFI();
	}

	private void checkWIFI() {
		// Network state 0 brings up the prompt; declining closes the screen and accepting starts
		// playback. Any other state plays at once.
		if (NetworkUtils.getNetWorkState(this) == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("当前为非WIFI环境，是否用流量看视频?").setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			}).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					startVideo();
				}
			});
			AlertDialog dialog = builder.create();
			// Not cancelable, so the user has to choose yes or no.
			dialog.setCancelable(false);
			dialog.show();
			Commutil.setDialogButtonCenter(dialog);
		} else {
			startVideo();
		}
	}

	private void startVideo() {
		// Native player libraries are loaded before any path is set; with no path nothing plays.
		IjkMediaPlayer.loadLibrariesOnce(null);
		IjkMediaPlayer.native_profileBegin("libijkplayer.so");
		if (videoPath != null) {
			mVideoView.setVideoPath(videoPath);
			mVideoView.start();
			mVideoView.setKeepScreenOn(true);
		}
	}

	@Override
	public void initData() {

	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if (tag.equals("praiseMircoVideo")) {
			// Like replies go to the like controller, which updated the like views when the
			// request was sent.
			zanController.onZanResult(result);
		} else if (tag.equals("finishVideoHomeworkV2")) {
			ToastUtils.show(MVInfoActivity.this, "上传成功");
			uploadController.onUploadSuccess(result);
		} else if (tag.equals("deleteVideo")) {
			try {
				JSONObject object = new JSONObject(result);
				String status = object.getString("status");
				// Only status "0" counts as deleted: the caller gets RESULT_OK and the screen
				// closes. Any other status or unparsable JSON shows the failure toast.
				if ("0".equals(status)) {
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					deleteFail();
				}
			} catch (Exception e) {
				deleteFail();
			}
		}
	}

	private void deleteFail() {
		ToastUtils.show(this, "删除失败");
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		if (tag.equals("praiseMircoVideo")) {
			ToastUtils.show(MVInfoActivity.this, "点赞失败");
		} else if (tag.equals("finishVideoHomeworkV2")) {
			ToastUtils.show(MVInfoActivity.this, "上传失败");
			// Marks the upload as failed in the upload controller, alongside the toast.
			uploadController.setUploadStatusFail();
		} else if (tag.equals("deleteVideo")) {
			deleteFail();
		}
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Pauses only when playing, so a stopped or unprepared view is left alone.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		if (mVideoView != null) {
			// Stops playback before the base class teardown runs.
			mVideoView.stopPlayback();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mv_info_back:
			onBackPressed();
			break;
		case R.id.iv_mv_info_delete:
			// Deletion needs confirmation; only OK with a working network sends the request.
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要删除该微视频作品吗？").setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(checkNetWork()){
						deleteData();
					}
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			Commutil.setDialogButtonCenter(dialog);
			break;
		case R.id.tv_mv_info_zan:
			if (checkNetWork()) {
				// Likes once: when isPraised is non-zero, only a toast about today's like is
				// shown.
				if (mvItem.isPraised == 0) {
					zanController.zan(mvItem, tvJ1, tvZan1);
				} else {
					ToastUtils.show(this, "今天已点赞");
				}
			}
			break;
		case R.id.tv_mv_info_comment:
			zanController.comment(mvItem);

			final String videoCommentId;
			// Comments are keyed by the choiceness id when it is non-zero, otherwise by the video
			// id.
			if (mvItem.video_choiceness_id != 0) {
				videoCommentId = String.valueOf(mvItem.video_choiceness_id);
			} else {
				videoCommentId = String.valueOf(mvItem.videoId);
			}

			View myView = getLayoutInflater().inflate(R.layout.layout_comments, null, false);
			// Popup takes 75% of the application height, e.g. 1920 gives 1440.
			int height = (int) (TTApplication.getInstance().getHeight() * 0.75);
			final CommentPopupWindow commentPopupWindow = new CommentPopupWindow(myView, LinearLayout.LayoutParams.MATCH_PARENT, height, this, videoCommentId);
			View parent = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
			commentPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			commentPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// When the popup closes, the count is refreshed from the popup's count and
					// shown raw, without the 99+ cap.
					if (tvComment1 != null) {
						tvComment1.setText(commentPopupWindow.getCommentNum() + "");
					}
				}
			});
			break;
		case R.id.iv_mv_info_share:
			zanController.share(mvItem);
			break;
		case R.id.ib_submit:
			// The trimmed text is stored on the item before validation, so rejected text stays on
			// the item too.
			mvItem.describe = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(mvItem.describe)) {
				ToastUtils.show(this, "视频描述不能为空");
			} else {
				try {
					if (Commutil.checkad(mvItem.describe, this)) {//判断内容是否包含广告
						MyDialogUtils.showOneBtnDialog(this, getResources().getString(R.string.cant_input_your_tishi), null, false);

						// Text with ad content is replaced in the field by the filtered version,
						// and the user has to tap submit again.
						etContent.setText(Commutil.checkandReplace(mvItem.describe, this));
					} else {
						if(checkNetWork()){
							// The final flag is true when isChoosen is 0.
							uploadController.showUploadDialog(videoPath, mvItem.video_choiceness_id + "", mvItem.title, mvItem.describe, mvItem.isChoosen == 0);
						}
					}
				} catch (Exception e) {

				}
			}
			break;
		default:
			break;
		}
	}

	private void deleteData() {
		LinkedList<String> list = new LinkedList<String>();
		// The request carries only the video id; its reply comes back under the deleteVideo tag.
		list.add(mvItem.videoId + "");
		ShowDialogUtil.showProressNotCancel(this, "删除中...", false);
		requestGetNetData("deleteVideo", list, false);
	}

	@Override
	public void onBackPressed() {
		// Closes the keyboard before leaving so it does not stay open over the previous screen.
		Commutil.hideKey(this);
		super.onBackPressed();
	}

}
