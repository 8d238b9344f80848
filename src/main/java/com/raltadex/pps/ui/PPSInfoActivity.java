/*
 * Shows one work item passed in the launching intent: its picture, title, description, author,
 * class, date, thumbs-up and comment counts, plus a voice recording to play. initBundleData must
 * run first because it sets mPpsitem and type; getContentView binds the views; initWeight fills
 * them, registers listeners and sets the screen size and Glidemanager, all of which initData then
 * needs to load the counts, avatar and picture. The type extra selects a mode: delete mode adds a
 * delete button, and submit mode hides the counts and adds a submit button. Submitting uploads the
 * recording on a worker thread and reports back through handler, which then sends the record
 * request. Network replies arrive in onNetSuccess and onNetError keyed by request tag, and
 * backPress returns the possibly changed item to the caller.
 */
package com.raltadex.pps.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.pps.controller.PPSZanController;
import com.raltadex.pps.http.PPSConstants;
import com.raltadex.pps.model.Ppsitem;
import com.raltadex.pps.model.UpSuccItem;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.pps.util.PPSRecordPlayer;
import com.raltadex.ycode.widget.RecordProgress;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.LinkedList;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class PPSInfoActivity extends PPSBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key for the mode; initBundleData overwrites the TYPE_NORMAL default with this
	 * extra, so a missing extra gives null, which matches neither delete nor submit and so acts
	 * like normal mode.
	 */
	public final static String INTENT_TYPE = "type";

	public final static String TYPE_DELETE = "delete";
	public final static String TYPE_NORMAL = "normal";
	public final static String TYPE_SUBMIT = "submit";
	/**
	 * Set as the result just before finishing once the delete request succeeds, so the caller can
	 * tell a deletion apart from the RESULT_OK of backPress.
	 */
	public final static int RESULT_CODE_DELETE = 444;

	private String type = TYPE_NORMAL;

	private Ppsitem mPpsitem;

	private View layoutUser; // 姓名 性别 年级 评论量 点赞量 返回
	private View layoutPlay; // 播放进度条和播放按钮

	private LinearLayout llPlay;
	private ImageButton ibSubmit;
	private ImageButton ibDelete; //删除按钮，点击图片时出现
	private RelativeLayout rlBackground;
	private TextView tvPpsInfoCh;
	private TextView tvPpsInfoEn;
	private TextView tvPpsUsername;
	private TextView tvPpsClass;
	private TextView tvPpsDate; // 年级和时间
	private TextView tvZan; // 点赞数量
	private TextView tvJia1; // +1
	private TextView tvComment; // 评论数量
	private CircleImageView ivPpsIcon; // 用于显示和用户相匹配的图标
	private ImageView iconUser; // 用户头像
	private ImageButton ivPpsInfoBack; // 返回按钮
	private ImageButton ivShare; // 分享
	private RelativeLayout rlZan; // 点赞和评论所在的父控件
	private ImageView ivPpsContent; // 作品图片展示到此处
	private ProgressBar pbLoad; //加载原图的progressbar
	private View dividerView;
	private View shadowView;

	private ImageView btnPlayRecord; // 播放录音按钮
	private RecordProgress mProPlayer; // 播放录音的进度条

	private RequestManager Glidemanager;

	/**
	 * The true comment count; tvComment may only show "99+", so this number is what onClick and
	 * backPress write back into the item.
	 */
	private int realCommentCount;

	private int realZanCount;

	private String serverUrl;
	/**
	 * Written by the upload worker thread in uploading and again on the main thread by handler
	 * message 1; initUploadData reads it.
	 */
	private String voiceUrl = null;
	private int mScreenWidth;
	/**
	 * Screen height minus the status bar; this width and height are the area the picture is fitted
	 * into and dragged within.
	 */
	private int mScreenHeight;
	private int mImageWidth;
	/**
	 * Scaled picture size set when the bitmap arrives; the touch listener uses it to limit
	 * dragging.
	 */
	private int mImageHeight;
	private PPSRecordPlayer ppsPlayer;
	private UpSuccItem upItem;
	private PPSZanController ppsZanController;

	/**
	 * Receives messages from the upload thread in uploading: 0 shows a non-cancelable progress
	 * dialog, 1 carries the uploaded voice URL in obj and starts the record request, 2 closes the
	 * dialog and shows an upload failure toast. Created on the thread that builds the activity, so
	 * these steps run there and not on the worker thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					ShowDialogUtil.showProressNotCancel(PPSInfoActivity.this, "上传中", false);
					break;
				case 1:
					voiceUrl = (String) msg.obj;
					initUploadData();
					break;
				case 2:
					ShowDialogUtil.closeProgress();
					Toast.makeText(PPSInfoActivity.this, "上传失败，请检查网络", Toast.LENGTH_LONG).show();
					break;
			}
		}
	};

	@Override
	public void initWeight() {

		//设置title的字体颜色为白色
		tvPpsInfoCh.setTextColor(Color.WHITE);
		tvPpsInfoEn.setTextColor(Color.WHITE);
		tvPpsUsername.setTextColor(Color.WHITE);
		tvPpsDate.setTextColor(Color.WHITE);
		tvPpsClass.setTextColor(Color.WHITE);
		tvComment.setTextColor(Color.WHITE);
		tvZan.setTextColor(Color.WHITE);

		//页面上方数据
		tvPpsInfoCh.setText(mPpsitem.title);
		tvPpsInfoEn.setText(mPpsitem.describe);
		tvPpsUsername.setText(mPpsitem.userName);
		// An empty or null class name is replaced in the item itself, so an item returned from
		// backPress carries "--".
		if (TextUtils.isEmpty(mPpsitem.className)) {
			mPpsitem.className = "--";
		}
		tvPpsClass.setText(mPpsitem.className);
		tvPpsDate.setText(mPpsitem.createTime);
		// Shown as text unchanged; backPress later compares the text of tvZan with this string to
		// tell whether the count changed.
		tvZan.setText(mPpsitem.pointNumber);

		//隐藏shadowView
		shadowView.setVisibility(View.GONE);

		//返回按钮的点击事件
		ivPpsInfoBack.setOnClickListener(this);

		//播放录音按钮的点击事件
		btnPlayRecord.setOnClickListener(this);

		//赞的点击事件
		tvZan.setOnClickListener(this);

		//评论的点击事件
		tvComment.setOnClickListener(this);

		//分享按钮的点击事件
		ivShare.setOnClickListener(this);
		//设置点赞的图标：是否已经点赞
		if (!TextUtils.isEmpty(mPpsitem.thumbUpState) && !"0".equals(mPpsitem.thumbUpState)) {
			Drawable drawable = getResources().getDrawable(R.drawable.paitsadallzan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvZan.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = getResources().getDrawable(R.drawable.paitsaidzan);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			tvZan.setCompoundDrawables(drawable, null, null, null);
		}
		//创建播放器的Controller
		ppsPlayer = new PPSRecordPlayer(PPSInfoActivity.this);
		// 点赞、评论的逻辑
		ppsZanController = new PPSZanController(this);

		//设置右上角的挑战图标隐藏
		ivPpsIcon.setVisibility(View.GONE);

		// iconUser设置圆形头像
		iconUser.setVisibility(View.VISIBLE);

		//默认点赞和评论可见，提交按钮不可见，删除按钮不可见
		if (TYPE_DELETE.equals(type)) { //删除按钮可见
			ibDelete.setVisibility(View.VISIBLE);
			ibDelete.setOnClickListener(this);

		} else if (TYPE_SUBMIT.equals(type)) { //提交按钮可见
			rlZan.setVisibility(View.GONE);
			ibSubmit.setVisibility(View.VISIBLE);
			ibSubmit.setOnClickListener(this);
		}

		int[] screenSize = getScreenSize(); //屏幕的尺寸
		mScreenWidth = screenSize[0];
		// Example: a 1080x1920 screen with a 60 px status bar gives an area of 1080x1860.
		mScreenHeight = screenSize[1] - getStatusBarHeight();
		CommonUtil.getScreenParams(this);
		// initData skips every picture load while this is null, so initWeight must run before
		// initData.
		Glidemanager = GlideUtils.getRequestManager(this);
	}


	@Override
	public void initBundleData() {
		// getExtras() and the "ppsitem" parcelable must both be present; later code dereferences
		// mPpsitem without a null check.
		mPpsitem = (Ppsitem) getIntent().getExtras().getParcelable("ppsitem");
		type = getIntent().getStringExtra(INTENT_TYPE);
		//如果是点击提交，删除的item，那么还会传来这个数据
		upItem = (UpSuccItem) getIntent().getSerializableExtra("upitem");
	}

	@Override
	public void initData() {
		// 取出评论和点赞的数量
		if (Integer.parseInt(mPpsitem.commentNumber) > 99) {
			tvComment.setText("99+");
		} else {
			tvComment.setText(mPpsitem.commentNumber);
		}
		realCommentCount = Integer.parseInt(mPpsitem.commentNumber);//记录原始真实数据

		//头像的获取
		String headurl = "http://head.app.example/" + AccentZSharedPreferences.getDomain(this) + "/" + mPpsitem.userId + ".jpg";
		GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManager(this), headurl,
			iconUser, R.drawable.my_friend_photo, R.drawable.my_friend_photo, new CircleTransform(this));

		//图片数据的获取
		if (TYPE_SUBMIT.equals(type)) {
			MyLog.e("wxt", "-----ppsinfo-----url:" + mPpsitem.picUrl);
			final File file = new File(mPpsitem.picUrl);
			if (Glidemanager != null) {
				// This target only shows the progress bar and sizes and positions the view; it
				// never sets the bitmap. The second load below draws the file into ivPpsContent.
				Glidemanager.load(file).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {

					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						ivPpsContent.setImageResource(R.drawable.iv_default);
						pbLoad.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						ToastUtils.show(getApplicationContext(), "加载原图失败");
						pbLoad.setVisibility(View.GONE);
					}

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						pbLoad.setVisibility(View.GONE);
						int imageWidth = resource.getWidth();
						int imageHeight = resource.getHeight();

						// Taking the larger ratio makes the picture cover the area on both axes.
						// Example: area 1080x1860, picture 800x600, ratios 1.35 and 3.1, so scale
						// 3.1 gives 2480x1860.
						float scale = Math.max((float) mScreenWidth / (float) imageWidth, (float) mScreenHeight / (float) imageHeight);

						FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) ivPpsContent.getLayoutParams();
						mImageWidth = para.width = (int) (imageWidth * scale);
						mImageHeight = para.height = (int) (imageHeight * scale);
						MyLog.e("wxt", "******Screen*****" + mScreenWidth + "," + mScreenHeight);
						MyLog.e("wxt", "******image*****" + para.width + "," + para.height);
						// Centers the oversized picture with negative margins; in the example
						// leftMargin is (1080-2480)/2 = -700 and topMargin is 0. Dragging starts
						// from these margins.
						para.leftMargin = (mScreenWidth - para.width) / 2;
						para.topMargin = (mScreenHeight - para.height) / 2;
						ivPpsContent.setVisibility(View.VISIBLE);
					}
				});
				// Puts the bitmap into the view itself, while the target above handles only layout
				// and progress.
				Glidemanager.load(file).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(ivPpsContent);
			}
		} else {
			if (Glidemanager != null) {
				// For a remote URL the result is cached on disk, and the single target below both
				// lays out and sets the bitmap.
				Glidemanager.load(mPpsitem.picUrl).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable placeholder) {
						super.onLoadStarted(placeholder);
						ivPpsContent.setImageResource(R.drawable.iv_default);
						pbLoad.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
						ToastUtils.show(getApplicationContext(), "加载原图失败");
						pbLoad.setVisibility(View.GONE);
					}

					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
						pbLoad.setVisibility(View.GONE);
						int imageWidth = resource.getWidth();
						int imageHeight = resource.getHeight();

						float scale = Math.max((float) mScreenWidth / (float) imageWidth, (float) mScreenHeight / (float) imageHeight);

						FrameLayout.LayoutParams para = (FrameLayout.LayoutParams) ivPpsContent.getLayoutParams();
						mImageWidth = para.width = (int) (imageWidth * scale);
						mImageHeight = para.height = (int) (imageHeight * scale);
						MyLog.e("wxt", "******Screen*****" + mScreenWidth + "," + mScreenHeight);
						MyLog.e("wxt", "******image*****" + para.width + "," + para.height);
						para.leftMargin = (mScreenWidth - para.width) / 2;
						para.topMargin = (mScreenHeight - para.height) / 2;
						// The layout params are changed in place here, without a setLayoutParams
						// call.
						ivPpsContent.setImageBitmap(resource);
					}
				});
			}
		}//end else

		//ivPPSContent的触摸监听：拖动图片或点击切换界面
		ivPpsContent.setOnTouchListener(new View.OnTouchListener() {
			float downX, downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPpsContent.getLayoutParams();

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						downY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						// Offset between the touch-down point and the current point, both in the
						// view's own coordinates; a positive moveX means the finger went left, so
						// leftMargin decreases.
						int moveX = (int) (downX - event.getX());
						int moveY = (int) (downY - event.getY());
						// More than 2 px on either axis counts as a drag, which stops the tap
						// action on ACTION_UP.
						if (Math.abs(moveX) > 2 || Math.abs(moveY) > 2) {
							isMove = true;
						}

						// Clamps each margin between screen size minus image size and 0, so no
						// picture edge moves inside the area. Example: width 2480 on a 1080 screen
						// allows leftMargin from -1400 to 0.
						layoutParams.leftMargin = Math.max(layoutParams.leftMargin - moveX,
							mScreenWidth - mImageWidth);
						layoutParams.leftMargin = Math.min(layoutParams.leftMargin, 0);

						layoutParams.topMargin = Math.max(layoutParams.topMargin - moveY,
							mScreenHeight - mImageHeight);
						layoutParams.topMargin = Math.min(layoutParams.topMargin, 0);

						ivPpsContent.setLayoutParams(layoutParams);
						break;
					case MotionEvent.ACTION_UP:
						// isMove is reset after every gesture, so the next touch starts as a
						// possible tap. Returning true consumes every event on the picture.
						if (!isMove) {
							imageClick();
						}
						isMove = false;
						break;
				}
				return true;
			}
		});
	}// end initData

	@Override
	protected View getContentView() {
		// Inflates the page and binds every view field; the user, play and inner play bars get
		// transparent backgrounds so the picture shows through.
		View view = getLayoutInflater().inflate(R.layout.layout_pps_info, null);
		layoutUser = view.findViewById(R.id.layout_pps_info_user);
		layoutPlay = view.findViewById(R.id.layout_pps_info_play);
		layoutUser.setBackgroundResource(R.drawable.transparent);
		layoutPlay.setBackgroundResource(R.drawable.transparent);
		llPlay = (LinearLayout) view.findViewById(R.id.ll_pps_info_play);
		llPlay.setBackgroundResource(R.drawable.transparent);
		rlBackground = (RelativeLayout) view.findViewById(R.id.rl_pps_info_background);

		rlZan = (RelativeLayout) view.findViewById(R.id.rl_zan);
		ibSubmit = (ImageButton) view.findViewById(R.id.ib_submit);
		ibDelete = (ImageButton) view.findViewById(R.id.iv_pps_info_delete);
		tvPpsInfoCh = (TextView) view.findViewById(R.id.tv_pps_info_ch);
		tvPpsInfoEn = (TextView) view.findViewById(R.id.tv_pps_info_en);
		tvPpsUsername = (TextView) view.findViewById(R.id.tv_pps_username);
		tvPpsDate = (TextView) view.findViewById(R.id.tv_pps_date);
		tvPpsClass = (TextView) view.findViewById(R.id.tv_pps_class);
		tvZan = (TextView) view.findViewById(R.id.tv_zan);
		tvComment = (TextView) view.findViewById(R.id.tv_comment);
		tvJia1 = (TextView) view.findViewById(R.id.tv_jia1);
		ivPpsInfoBack = (ImageButton) view.findViewById(R.id.iv_pps_info_back);
		ivPpsContent = (ImageView) view.findViewById(R.id.iv_pps_info_content);
		ivPpsIcon = (CircleImageView) view.findViewById(R.id.iv_pps_icon);
		iconUser = (ImageView) view.findViewById(R.id.icon_user);
		ivShare = (ImageButton) view.findViewById(R.id.iv_share);
		btnPlayRecord = (ImageView) view.findViewById(R.id.btn_play_record);
		mProPlayer = (RecordProgress) view.findViewById(R.id.mPro_player);

		pbLoad = (ProgressBar) view.findViewById(R.id.pb_pps_info_content);

		dividerView = view.findViewById(R.id.divider_pps_info);
		shadowView = view.findViewById(R.id.view_shadow);
		return view;
	}


	@Override
	protected void initTitle() {  //没有titlebar
		super.initTitle();
		// This page hides the title bar that the base class provides.
		layoutPpsTitle.setVisibility(View.GONE);
	}

	/**
	 * Shared across the touch listener's calls within one gesture: set on ACTION_MOVE, read and
	 * cleared on ACTION_UP.
	 */
	private boolean isMove;


	@Override
	public void onNetSuccess(String tag, String result) {
		// The "result" field of the thumbs-up reply goes to the controller; a malformed reply is
		// ignored and onZanResult is not called.
		if ("savePaipaisthumbsUp".equals(tag)) {
			try {
				JSONTokener jsonParser = new JSONTokener(result);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				String rS = json.getString("result");
				ppsZanController.onZanResult(rS);
			} catch (Exception e) {
			}
		} else if ("deleteRecord".equals(tag)) {
			// Any successful delete reply finishes with RESULT_CODE_DELETE; the body is not read.
			setResult(RESULT_CODE_DELETE);
			finish();
		} else if ("savePaipaisSummitWorkRecord".equals(tag)) {
			try {
				JSONObject results = new JSONObject(result);
				String result1 = results.getString("result");
				// recordId is stored in upItem before result is checked; a reply missing either
				// field throws, and only a stack trace is printed.
				int recordId = results.getInt("recordId");
				upItem.recordId = recordId;

				// Only "1" counts as success, which opens the feedback screen with upItem and
				// closes this one; other values show a retry toast.
				if (result1.equals("1")) {
					Intent intt = new Intent(this, FeedBackPaitSaitActivity.class);
					intt.putExtra("UpSuccItem", upItem);
					startActivity(intt);
					finish();
				} else {
					Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException exception, String errorMessage) {
		// Each request tag gets its own failure message; any other tag shows the generic load
		// failure text.
		if (tag.equals("savePaipaisthumbsUp")) {
			// 提示点赞失败
			ToastUtils.show(this, getResources().getString(R.string.zan_fail));
		} else if (tag.equals("deleteRecord")) {
			ToastUtils.show(this, getResources().getString(R.string.pps_delete_fail));
		} else if (tag.equals("savePaipaisSummitWorkRecord")) {
			Toast.makeText(this, "网络异常，请稍后重试", Toast.LENGTH_LONG).show();
		} else {
			ToastUtils.show(this, getResources().getString(R.string.load_false));
		}
	}

	@Override
	public void onClick(View v) {
		// Only views given this listener in initWeight reach here, and the delete and submit
		// buttons get it only in their own mode.
		switch (v.getId()) {
			case R.id.iv_share://分享按钮
				ppsZanController.share(mPpsitem);
				break;

			case R.id.tv_zan://赞按钮
				ppsZanController.zan(mPpsitem, tvJia1, tvZan);
				break;

			case R.id.tv_comment: //评论按钮
				// The item gets the true count, possibly updated by onActivityResult, because
				// tvComment may only show "99+".
				mPpsitem.commentNumber = (realCommentCount + "");
				ppsZanController.comment(mPpsitem);
				break;

			case R.id.btn_play_record: // 播放录音
				// Playback starts only when nothing is playing, so a tap during playback does
				// nothing.
				if (!ppsPlayer.isPlaying())
					ppsPlayer.play(mPpsitem.soundUrl, mProPlayer, btnPlayRecord, true);
				break;

			case R.id.iv_pps_info_back: // 点击返回
				backPress();
				break;

			case R.id.iv_pps_info_delete: // 点击删除
				ShowDialogUtil.showAlertDialog(PPSInfoActivity.this, "提示", "是否删除该作品？",
					"确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// If checkNetWork returns false the dialog stays open and no delete
							// request is sent.
							if (!checkNetWork()) return;
							dialog.dismiss();
							deletePps();
						}
					}, "取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, false);
				break;

			case R.id.ib_submit:
				submitPps();
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same path as the back button, so the result is set either way.
		backPress();
	}

	/**
	 * 页面退出
	 */
	private void backPress() {
		// Submit mode finishes without setting a result. Example: an item arriving with
		// pointNumber "5" and state "0" that now shows "6" gets state "1" and pointNumber "6", and
		// is returned in the result intent.
		if (!TYPE_SUBMIT.equals(type)) {
			String zanSum = tvZan.getText().toString(); // 当前点赞的数量
			String commentSum = (realCommentCount + ""); // 真实的评论数量
			// An item that arrived liked stays liked. Otherwise the liked state is inferred by
			// comparing the displayed count with the count the item arrived with. Any difference
			// means the user liked it on this screen.
			if (zanSum.equals(mPpsitem.pointNumber)
				&& (TextUtils.isEmpty(mPpsitem.thumbUpState) || "0".equals(mPpsitem.thumbUpState))) {
				//还可以赞
				mPpsitem.thumbUpState = "0";
			} else {
				//不可以赞了
				mPpsitem.thumbUpState = "1";
			}
			//如果赞和评论没有发生变化 直接结束更新页面
			if (zanSum.equals(mPpsitem.pointNumber) && commentSum.equals(mPpsitem.commentNumber)) {
				// Nothing changed, so RESULT_OK is set with no data.
				setResult(RESULT_OK);
			} else {
				//赞和评论数量发生了变化，所以更新页面
				mPpsitem.pointNumber = zanSum;
				mPpsitem.commentNumber = commentSum;
				Intent resultIntent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putParcelable("ppsitem", mPpsitem);
				//传回点赞、评论数量的变化
				resultIntent.putExtras(bundle);
				setResult(RESULT_OK, resultIntent);
			}
		}
		finish();
	}

	/**
	 * 提交作品
	 */
	private void submitPps() {
		// Submitting starts with the recording upload; the record request follows only after
		// handler message 1.
		uploading();
	}

	private void initUploadData() {
		// The request parameters are positional: domain, student id, uploadurl, voiceUrl, title
		// with ' replaced by `, describe and score.
		LinkedList<String> list = new LinkedList<String>();
		list.add(AccentZSharedPreferences.getDomain(this));
		list.add(AccentZSharedPreferences.getStuId(this));
		list.add(mPpsitem.uploadurl);
		list.add(voiceUrl);
		list.add(mPpsitem.title.replace("'", "`"));
		list.add(mPpsitem.describe);
		list.add(mPpsitem.score + "");
		requestGetNetData("savePaipaisSummitWorkRecord",
			list, false);
	}

	public void uploading() {

		// The upload URL carries the stored domain and student id as query parameters.
		serverUrl = "http://upload.app.example/Img2TxtService?tag=uploadFile&domain=" + AccentZSharedPreferences.getDomain(this) + "&userId=" + AccentZSharedPreferences.getStuId(this);
		new Thread() {
			public void run() {
				// Obtained up front but sent only on success, with what 1 and the voice URL.
				Message message = Message.obtain();
				handler.sendEmptyMessage(0);
				// Always uploads the same fixed file, Nrecord.wav, under
				// PPSConstants.PATH_PPS_RECODE.
				String s = Commutil.testUpload(serverUrl, new File(PPSConstants.PATH_PPS_RECODE + "/Nrecord.wav"));
				try {
					JSONObject jsonObject = new JSONObject(s);
					voiceUrl = jsonObject.getString("voiceUrl");
				} catch (Exception e) {

					e.printStackTrace();
					// A reply that is not JSON or has no voiceUrl ends as null, which sends
					// message 2.
					voiceUrl = null;
				}
				if (voiceUrl != null) {
					message.what = 1;
					message.obj = voiceUrl;
					handler.sendMessage(message);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * 删除排排思作品
	 */
	private void deletePps() {
		LinkedList<String> list = new LinkedList<String>();
		// Sends only the item id; the reply comes back under the "deleteRecord" tag.
		list.add(mPpsitem.id + "");
		requestGetNetData("deleteRecord", list);
	}

	private void imageClick() {
		// Visibility of the back button decides the direction of the toggle; the delete button
		// comes back only in delete mode, and layoutPlay and rlZan are left as they are.
		if (ivPpsInfoBack.getVisibility() == View.VISIBLE) {
			ivPpsInfoBack.setVisibility(View.GONE);
			layoutUser.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			ibDelete.setVisibility(View.GONE);
			rlBackground.setBackgroundResource(R.drawable.transparent);

		} else {
			ivPpsInfoBack.setVisibility(View.VISIBLE);
			layoutUser.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.VISIBLE);
			if (TYPE_DELETE.equals(type)) {
				ibDelete.setVisibility(View.VISIBLE);
			}
			rlBackground.setBackgroundResource(R.drawable.bg_pps_info);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing count extra gives -1, which leaves both realCommentCount and the text
		// unchanged. Example: 150 stores 150 and shows "99+".
		if (requestCode == 110 && resultCode == RESULT_OK) {
			int commentCount = data.getIntExtra(PPSCommentActivity.KEY_COMMENT_COUNT, -1);
			if (commentCount != -1) {
				realCommentCount = commentCount;
			}
			if (commentCount > 99) {
				tvComment.setText("99+");
			} else {
				if (commentCount != -1) {
					tvComment.setText(commentCount + "");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ppsPlayer is null if initWeight never ran; Glide's memory cache is cleared in any case.
		if (ppsPlayer != null) {
			ppsPlayer.release();
		}
		Glide.get(this).clearMemory();
	}

}
