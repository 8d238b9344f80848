/*
 * Shows a teacher's comment on one homework: the message text and two picture grids, loaded by a
 * request built from the stored domain, the student id and the homework id passed in the intent.
 * Tapping a grid item shows that picture enlarged in an overlay, and tapping the picture hides the
 * overlay again. A missing network, an error response, a non-success status or a parse failure all
 * open a dialog offering to leave or to retry the request. Views are bound through ButterKnife in
 * onCreate.
 */
package com.raltadex.accentz2;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.GridViewImageAdapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.raltadex.picturebook.widget.CustomGridView;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.bean.TeacherCommentJsonResult;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

/**
 * 查看作业老师对自己的评价
 */
public class TeacherCommentActivity extends BaseActivity {

	/**
	 * Injected fields are package-private so the generated injector can assign them directly.
	 */
	@InjectView(R.id.back_imgView)
	ImageView backImgView;
	@InjectView(R.id.title_textView)
	TextView titleTextView;
	@InjectView(R.id.techerCommentTitle_textView)
	TextView techerCommentTitleTextView;
	@InjectView(R.id.techerCommentString_textView)
	TextView techerCommentStringTextView;
	@InjectView(R.id.teacherImage_gridView)
	CustomGridView teacherImageGridView;
	@InjectView(R.id.studentImage_gridView)
	CustomGridView studentImageGridView;

	/**
	 * Enlarged picture shown inside the rlImg overlay; clicking it closes the overlay.
	 */
	@InjectView(R.id.iv_display)
	ImageView ivDisplay;
	@InjectView(R.id.rl_img)
	RelativeLayout rlImg;


	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_teacher_comment);
	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initWeight() {
		// The screen title comes from the intent extra "title".
		titleTextView.setText(getIntent().getStringExtra("title"));

		teacherImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid adapter items are cast to String and handed to displayImage as the image to
				// load.
				String item = (String) parent.getAdapter().getItem(position);
				displayImage(item);
			}
		});
		studentImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String item = (String) parent.getAdapter().getItem(position);
				displayImage(item);
			}
		});

	}

	@Override
	public void initData() {
		getCommentInfo();
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		try {

			TeacherCommentJsonResult retult = gson.fromJson(result,TeacherCommentJsonResult.class);
			// Success here is the string status "0"; any other status, or a null result, shows the
			// error dialog.
			if (null != retult && "0".equals(retult.getStatus())) {
				if (retult.getStudentPicList()!=null&&retult.getStudentPicList().size()>0) {
					GridViewImageAdapter adapter = new GridViewImageAdapter(this, retult.getStudentPicList());
					teacherImageGridView.setAdapter(adapter);
				}
				if (retult.getTeacherPicList()!=null&&retult.getTeacherPicList().size()>0) {
					GridViewImageAdapter adapter = new GridViewImageAdapter(this, retult.getTeacherPicList());
					studentImageGridView.setAdapter(adapter);
				}else {

					// With no teacher pictures the second grid is hidden; the first grid just
					// keeps no adapter when its list is empty.
					studentImageGridView.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(retult.getTeacherMsg())) {
					// When a message exists, the title label is hidden and the message text takes
					// its place.
					techerCommentTitleTextView.setVisibility(View.GONE);
					techerCommentStringTextView.setText(retult.getTeacherMsg());
				}

			} else {
				showLoadErrorDialog();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			showLoadErrorDialog();
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		showLoadErrorDialog();
	}

	/**
	 * 获取老师评语和图片的信息
	 */
	private void getCommentInfo() {
		// Without a connection no request is made and the error dialog appears at once.
		if (!HttpUtil.checkNetworkConnectionState(TeacherCommentActivity.this)) {
			showLoadErrorDialog();
		} else {
			// Parameter order is domain, student id, then the homework id from the intent extra
			// "id".
			LinkedList<String> lis = new LinkedList<>();
			lis.add(AccentZSharedPreferences.getDomain(this));
			lis.add(AccentZSharedPreferences.getStuId(this));
			lis.add(getIntent().getStringExtra("id"));
			requestGetNetData("getVideoHomeworkTeacherPicMsg", lis);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findRequiredView needs the layout's views to exist, so the content view must already be
		// set when super.onCreate returns.
		ButterKnife.inject(this);

	}

	@OnClick({R.id.back_imgView, R.id.iv_display})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.back_imgView:
				onBackPressed();
				break;
			// Hides the overlay, then calls removeImage, an empty protected hook a subclass may
			// override.
			case R.id.iv_display:
				rlImg.setVisibility(View.GONE);
				removeImage();
				break;
		}
	}
	protected void removeImage() {

	}

	/**
	 * The overlay is made visible before loading, and the picture is then loaded into ivDisplay
	 * through Glide; a failure is only printed, leaving the overlay open.
	 */
	protected void displayImage(String item) {
		try {
			rlImg.setVisibility(View.VISIBLE);
			GlideUtils.loadImage(GlideUtils.getRequestManager(this), item, ivDisplay);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 作业加载失败，弹出提示框
	 */
	public void showLoadErrorDialog() {
		// Each call builds a new two-button dialog: the left button dismisses it and leaves the
		// screen, the right one dismisses it and repeats getCommentInfo, which may open another
		// dialog.
		final Dialog dialog = MyDialogUtils.getTwoBtnDialog(this,
				getResources().getString(R.string.teacherComment_loadError));
		TextView textView = (TextView) dialog.findViewById(R.id.title_tView);
		textView.setText(getResources().getString(R.string.notice));
		Button left_btn = (Button) dialog.findViewById(R.id.left_btn);
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onBackPressed();
			}
		});
		TextView right_btn = (TextView) dialog.findViewById(R.id.right_btn);
		right_btn.setText(getResources().getString(R.string.loadNow));
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getCommentInfo();
			}
		});
		dialog.show();
	}
}
