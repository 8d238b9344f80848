/*
 * An activity with two tabs, works and themes, each with its own pull-to-refresh list, adapter and
 * backing list, where mMode picks which set every step uses. initData creates the lists and
 * adapters and calls getData, which sends a request whose action name also serves as the reply
 * tag. onNetSuccess matches that tag, appends the parsed items, then refreshView passes the active
 * list to its adapter and showViews shows that list or the no-data text. Clicking a tab switches
 * mode, restyles the tabs, clears the list and fetches again. A chosen video (result 170) is
 * wrapped with the selected row's data and sent to MVInfoActivity; when that screen returns OK in
 * work mode, the list reloads.
 */
package com.raltadex.microvideo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.ChooseFileListActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.adapter.MVThemeAdapter;
import com.raltadex.microvideo.adapter.MVWorkAdapter;
import com.raltadex.microvideo.http.MVConstants;
import com.raltadex.microvideo.model.MVListResponse;
import com.raltadex.microvideo.model.WVThemeResponse;
import com.raltadex.microvideo.model.WVWorkResponse;
import com.raltadex.pps.util.DensityUtil;
import com.raltadex.ycode.utils.DateTimeUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sourceforge.simcpux.MyLog;

public class MVWorkActivity extends MVBaseActivity implements View.OnClickListener {

	/**
	 * Values for mMode; the if/else branches treat any value other than MODE_WORK as the theme
	 * tab.
	 */
	private static final int MODE_WORK =1;
	private static final int MODE_THEME  =2;
	
	private PullToRefreshListView lvWork,lvTheme;
	private TextView tvWork,tvTheme,tvNodata;
	private View line1,line2;
	private RelativeLayout rlWork,rlTheme;
	private MVWorkAdapter mWorkAdapter;
	private MVThemeAdapter mThemeAdapter;
	private List<WVWorkResponse.WorkItem> mWorkList;
	private List<WVThemeResponse.ThemeItem> mThemeList;
	private int mPage =1;
	private int mMode = MODE_WORK;
	
	@Override
	protected View getContentView() {
		View view = View.inflate(this, R.layout.layout_mv_content_work, null);
		rlWork = (RelativeLayout) view.findViewById(R.id.rl1);
		rlTheme = (RelativeLayout) view.findViewById(R.id.rl2);
		tvWork = (TextView) view.findViewById(R.id.tv_mv_work);
		tvTheme = (TextView) view.findViewById(R.id.tv_mv_theme);
		line1 = view.findViewById(R.id.line1);
		line2 = view.findViewById(R.id.line2);
		// The title's pixel size is converted to sp and reduced by 2 for both tabs, so a title of
		// 18sp gives tabs of 16sp.
		float ts = tvMiddle.getTextSize();
		int textSize = DensityUtil.px2sp(this, ts)-2;
		tvWork.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		tvTheme.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		lvWork = (PullToRefreshListView) view.findViewById(R.id.lv_mv_work);
		lvTheme = (PullToRefreshListView) view.findViewById(R.id.lv_mv_theme);
		tvNodata = (TextView) view.findViewById(R.id.tv_mv_nodata);
		// The work list starts visible to match the default mMode of MODE_WORK.
		lvWork.setVisibility(View.VISIBLE);
		lvTheme.setVisibility(View.GONE);
		rlTheme.setOnClickListener(this);
		rlWork.setOnClickListener(this);
		// Pull gestures are off, so data reloads only through a tab switch, the refresh icon or a
		// returning submission.
		lvWork.setMode(PullToRefreshBase.Mode.DISABLED);
		lvTheme.setMode(PullToRefreshBase.Mode.DISABLED);
		
		return view;
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tvMiddle.setText("微视频任务/作业");
		ivRight1.setVisibility(View.VISIBLE);
		ivRight2.setVisibility(View.VISIBLE);
	}

	@Override
	public void initBundleData() {

	}
	@Override
	public void initWeight() {
		// Reads views bound in getContentView, so it depends on getContentView having run first.
		selectTab();
		ivRight1.setOnClickListener(this);
		ivRight2.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The null checks keep the existing lists and adapters if initData runs more than once.
		if(mWorkList==null){
			mWorkList = new ArrayList<WVWorkResponse.WorkItem>();
		}
		if(mThemeList==null){
			mThemeList = new ArrayList<WVThemeResponse.ThemeItem>();
		}
		if(mWorkAdapter==null){
			mWorkAdapter = new  MVWorkAdapter(this, mWorkList);
		}
		if(mThemeAdapter==null){
			mThemeAdapter = new MVThemeAdapter(this, mThemeList);
		}
		lvWork.setAdapter(mWorkAdapter);
		lvTheme.setAdapter(mThemeAdapter);
		getData();
	}
	/**
	 * Colours the active tab blue and shows its underline, while the other tab turns black and its
	 * underline is hidden.
	 */
	private void selectTab() {
		if(mMode == MODE_WORK){
			tvWork.setTextColor(getResources().getColor(R.color.py_blue));
			line1.setVisibility(View.VISIBLE);
			tvTheme.setTextColor(getResources().getColor(R.color.black));
			line2.setVisibility(View.GONE);
		}else{
			tvWork.setTextColor(getResources().getColor(R.color.black));
			line1.setVisibility(View.GONE);
			tvTheme.setTextColor(getResources().getColor(R.color.py_blue));
			line2.setVisibility(View.VISIBLE);
		}
		
	}
	private void getData() {
		// Without a network, no request is sent and no progress dialog opens.
		if(checkNetWork()){
			String action;
			LinkedList<String> pramas = new LinkedList<String>();
			// The action string is also the tag that onNetSuccess and onNetError compare against.
			if(mMode == MODE_WORK){
				action = "getMicroVideoHomework";
			}else{
				action = "getThemeVideoList";
			}
			// The parameters go in the order domain, student id, page number.
			pramas.add(AccentZSharedPreferences.getDomain(this));
			pramas.add(AccentZSharedPreferences.getStuId(this));
			pramas.add(""+mPage);
			// This dialog cannot be cancelled, and it closes in either callback for the matching
			// tag.
			ShowDialogUtil.showProressNotCancel(MVWorkActivity.this, "数据加载中...",false);
			requestGetNetData(action, pramas,false);
		}
	}
	
	@Override
	public void onNetSuccess(String tag, String result) {
		MyLog.e("WXT", "类名===MVWORKACTIVITY===方法名===onNetSuccess: " + result);
		// Replies are routed by tag, not by the current mode, so a late reply still appends to its
		// own list, while refreshView updates only the active tab.
		if(tag.equals("getMicroVideoHomework")){
			ShowDialogUtil.closeProgress();
			lvWork.onRefreshComplete();
			WVWorkResponse response = Commutil.useJsonReader(result, WVWorkResponse.class);
			// A null response or list leaves the data unchanged, but the view is still refreshed,
			// so an empty tab shows the no-data text.
			if(response!=null&&response.workList!=null){
				// The "no more" toast appears only when items are already shown and the page comes
				// back empty; a first empty page just shows the no-data text.
				if(mWorkList.size()>0&&response.workList.size()==0){//没有更多
					ToastUtils.show(MVWorkActivity.this, getResources().getString(R.string.load_nomore));
				}
				mWorkList.addAll(response.workList);
			}
			refreshView();
		}
		if(tag.equals("getThemeVideoList")){
			ShowDialogUtil.closeProgress();
			lvTheme.onRefreshComplete();
			WVThemeResponse themeResponse = Commutil.useJsonReader(result, WVThemeResponse.class);
			if(themeResponse!=null&&themeResponse.themeList!=null){
				if(mThemeList.size()>0&&themeResponse.themeList.size()==0){//没有更多
					ToastUtils.show(MVWorkActivity.this, getResources().getString(R.string.load_nomore));
				}
				mThemeList.addAll(themeResponse.themeList);
			}
			refreshView();
		}
	}
	
	/**
	 * Clears only the active tab's list and redraws, which shows the no-data text until the reply
	 * arrives, then fetches again.
	 */
	private void refreshData(){
		if(mMode == MODE_WORK){
			mWorkList.clear();
		}else{
			mThemeList.clear();
		}
		refreshView();
		getData();
	}
	private void refreshView(){
		if(mMode == MODE_WORK){
			// Passes the same list instance that the adapter was built with.
			mWorkAdapter.setDataList(mWorkList);
		}else{
			mThemeAdapter.setDataList(mThemeList);
		}
		showViews();
	}

	/**
	 * Shows the active list or the no-data text; when the active adapter is empty, both lists are
	 * hidden.
	 */
	private void showViews() {
		if(mMode == MODE_WORK){
			if(mWorkAdapter.getCount()==0){
				lvWork.setVisibility(View.GONE);
				lvTheme.setVisibility(View.GONE);
				tvNodata.setVisibility(View.VISIBLE);
			}else{
				lvWork.setVisibility(View.VISIBLE);
				lvTheme.setVisibility(View.GONE);
				tvNodata.setVisibility(View.GONE);
			}
		}else{
			if(mThemeAdapter.getCount()==0){
				lvWork.setVisibility(View.GONE);
				lvTheme.setVisibility(View.GONE);
				tvNodata.setVisibility(View.VISIBLE);
			}else{
				lvTheme.setVisibility(View.VISIBLE);
				lvWork.setVisibility(View.GONE);
				tvNodata.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		// On failure the dialog closes, a toast appears and the refresh ends, with the lists left
		// as they were.
		MyLog.e("WXT", "类名===MVWORKACTIVITY===方法名===onNetError: " + msg);
		if(tag.equals("getMicroVideoHomework")){
			ShowDialogUtil.closeProgress();
			ToastUtils.show(this, getResources().getString(R.string.load_false));
			lvWork.onRefreshComplete();
		}
		if(tag.equals("getThemeVideoList")){
			ShowDialogUtil.closeProgress();
			ToastUtils.show(this, getResources().getString(R.string.load_false));
			lvTheme.onRefreshComplete();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl1:
			// Clicking the tab that is already active does nothing and sends no reload.
			if(mMode ==MODE_THEME){
				mMode = MODE_WORK;
				selectTab();
				refreshData();
			}
			break;
		case R.id.rl2:
			if(mMode ==MODE_WORK){
				mMode = MODE_THEME;
				selectTab();
				refreshData();
			}
			break;
		case R.id.iv_right1:
			refreshData();
			break;
		case R.id.iv_right2:
			// The second title icon opens a help page in MyWebActivity.
			Intent intentHelp = new Intent(MVWorkActivity.this, MyWebActivity.class);
			intentHelp.putExtra("intent_url", "http://www.learning.example/microvideo/hint.html");
			startActivity(intentHelp);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(170 == requestCode && resultCode == RESULT_OK ){
			// The video comes from the static viewdioUri field on ChooseFileListActivity, not from
			// the returned Intent.
			String videoPath = Commutil.getImageAbsolutePath(this,
					ChooseFileListActivity.viewdioUri);
			Intent intent = new Intent(this,MVInfoActivity.class);
			Bundle b = new Bundle();
			MVListResponse.MVItem item = new MVListResponse.MVItem();
			if(mMode == MODE_WORK){
				// The adapter's currentPosition marks the row the video belongs to, and it is set
				// back to -1 once read.
				int currentPosition = mWorkAdapter.currentPosition;
				WVWorkResponse.WorkItem workItem = mWorkList.get(currentPosition);
				item.title = workItem.workName;
				item.video_choiceness_id = workItem.workId;
				// isChoosen is 0 for a work and 1 for a theme, so MVInfoActivity can tell the two
				// apart.
				item.isChoosen = 0;//作业
				mWorkAdapter.currentPosition = -1;
			}else {
				int currentPosition = mThemeAdapter.currentPosition;
				WVThemeResponse.ThemeItem themeItem = mThemeList.get(currentPosition);
				item.title = themeItem.themeDescribe;
				item.video_choiceness_id = themeItem.videoId;
				item.isChoosen = 1;//主题
				mThemeAdapter.currentPosition = -1;
			}
			// The student id from shared preferences is parsed to an int for userId.
			item.userId = Integer.parseInt(AccentZSharedPreferences.getStuId(MVWorkActivity.this));
			item.userName = AccentZSharedPreferences.getUserName(MVWorkActivity.this);
			item.schoolName = AccentZSharedPreferences.getSchoolName(MVWorkActivity.this);
			// createTime is today's date in yyyy-MM-dd form.
			item.createTime = DateTimeUtils.getCurrentTime("yyyy-MM-dd");
			item.videoUrl = videoPath;
			
			b.putParcelable("microvideo", item);
			intent.putExtras(b);
			intent.putExtra("type", "submit");
			// This request code is matched below to refresh the list after submission.
			startActivityForResult(intent,MVConstants.REQUESTCODE_MVINFO);
		}
		// After a submission succeeds, the list reloads only in work mode and only when a network
		// is available.
		if(requestCode == MVConstants.REQUESTCODE_MVINFO && resultCode ==RESULT_OK ){//作业提交完成 刷新列表
			if(mMode == MODE_WORK)
				if(checkNetWork()){
					refreshData();
				}
		}
		
	}
}
