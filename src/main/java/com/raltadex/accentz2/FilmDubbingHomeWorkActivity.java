/*
 * Lists dubbing homework from the server and opens a video player for a chosen item. Every
 * onResume and every tap of the refresh button calls getFilmDubbingHomeWork, which sends a
 * "findDubbingWorkList" request. onNetSuccess picks the parsing path by matching the tag.
 * getFilmDubbingHomeWork_videoInfo remembers the chosen item in clickedFilmWork and sends
 * "showDubbingInfo"; that reply writes the item's ids into DubbingSharedPreferencesUtil and starts
 * VideoPlayerActivity. Failures hide the list and show the alert layout.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.raltadex.accentz2.adapter.FilmDubbingHomeWorkAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResult;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.db.DbManage;
import com.raltadex.im.utils.NetworkUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.test.model.FilmDubbingHomeWork;
import com.raltadex.test.model.FilmDubbingHomeWorkList;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 配音作业页面
 * 
 */
public class FilmDubbingHomeWorkActivity extends BaseActivity {
	/**
	 * Filled by the generated view injector in this package, so these fields must stay non-private
	 * and keep these ids.
	 */
	@InjectView(R.id.title_textView)
	TextView tv_title;
	@InjectView(R.id.back_imgView)
	ImageView home_sm;
	@InjectView(R.id.right_imgView)
	ImageView upload_lessons;
	@InjectView(R.id.ls_view)
	ListView lsListView;
	@InjectView(R.id.vs_alert)
	RelativeLayout vsAlert;
	@InjectView(R.id.tv_alertTitle)
	TextView tv_alertTitle;
	private FilmDubbingHomeWorkAdapter filmWorkAdapter;
	/**
	 * Set when an item's video info is requested and read when the "showDubbingInfo" reply
	 * arrives; if it is null there, the player is not opened.
	 */
	private FilmDubbingHomeWork clickedFilmWork;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_dubbing_homework);
	}

	@Override
	public void initBundleData() {

	}

	@Override
	public void initWeight() {
		tv_title.setText(getResources().getString(R.string.filmDubbing_homework));
		home_sm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FilmDubbingHomeWorkActivity.this.finish();
			}
		});
		// The right title button is reused as a refresh button.
		upload_lessons.setImageResource(R.drawable.title_refresh);
		upload_lessons.setVisibility(View.VISIBLE);
		upload_lessons.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getFilmDubbingHomeWork();
			}
		});
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from the player reloads the list.
		getFilmDubbingHomeWork();
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// Every successful reply first shows the list and hides the alert; showErrorLayout
		// reverses this if the data turn out empty or unparseable.
		vsAlert.setVisibility(View.GONE);
		lsListView.setVisibility(View.VISIBLE);
		try {
			// 获取所有电影配音
			if ("findDubbingWorkList".equals(tag)) {
				Type listType = new TypeToken<FilmDubbingHomeWorkList>() {
				}.getType();
				FilmDubbingHomeWorkList filmWorkList = gson.fromJson(result, listType);
				// A missing or empty data list counts as no homework and shows the alert instead
				// of an empty list.
				if (filmWorkList != null && filmWorkList.data != null && filmWorkList.data.size() > 0) {
					filmWorkAdapter = new FilmDubbingHomeWorkAdapter(FilmDubbingHomeWorkActivity.this, filmWorkList);
					lsListView.setAdapter(filmWorkAdapter);
					DbManage.getInstance(this).resetDubHomeWork();
				} else {
					String toastString = getResources().getString(R.string.no_filmDubbing_homework);
					showErrorLayout(toastString);
				}
			}
			// 根据配音id获取视频数据
			else if ("showDubbingInfo".equals(tag)) {
				final PeiLessonsJsonResult lessonResult = gson.fromJson(result, PeiLessonsJsonResult.class);
				if (lessonResult != null && lessonResult.data != null) {
					if(clickedFilmWork!=null){
						DubbingSharedPreferencesUtil dubbingShared=new DubbingSharedPreferencesUtil(this);
						dubbingShared.clear();
						// Clears earlier dubbing settings before writing type 2 and this
						// homework's id, role type and role ids, so nothing from a previous item
						// remains.
						dubbingShared.setDubbingType(2);
						dubbingShared.setStringValue("homeworkId", clickedFilmWork.id);
						dubbingShared.setStringValue("role_type", clickedFilmWork.dubbingRole);
						dubbingShared.setStringValue("roleIds", clickedFilmWork.roleId);
						Intent intent = new Intent(FilmDubbingHomeWorkActivity.this, VideoPlayerActivity.class);
						intent.putExtra("videourl", lessonResult.data.flv);
						// Spaces in the image URL become %20, e.g. "a b.jpg" gives "a%20b.jpg"; a
						// null imgUrl throws and ends in the catch below.
						intent.putExtra("imgurl",lessonResult.data.imgUrl.replaceAll(" ", "%20"));
						intent.putExtra("xmlurl", lessonResult.data.urlPath);
						intent.putExtra("cname", lessonResult.data.cname);
						intent.putExtra("wavurl", lessonResult.data.wavNospeak);
						// Joins book id and item id with an underscore, e.g. book 5 and id 12 give
						// "5_12".
						intent.putExtra("bookId_id", lessonResult.data.bookId + "_" + lessonResult.data.id);
						startActivity(intent);
					}

				} else {
					String toastString = getResources().getString(R.string.get_filmDubbing_homework_fail);
					showErrorLayout(toastString);
				}
			}
		} catch (Exception e) {
			// Any parse or runtime failure while handling a reply ends in the generic error
			// layout.
			e.printStackTrace();
			String toastString = getResources().getString(R.string.get_failed_please_check);
			showErrorLayout(toastString);
		}
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		String toastString = getResources().getString(R.string.get_failed_please_check);
		showErrorLayout(toastString);
	}

	/**
	 * Shows the message both as a toast and as the alert title, and hides the list.
	 */
	private void showErrorLayout(String toastString) {
		Toast.makeText(getApplicationContext(), toastString, Toast.LENGTH_SHORT).show();
		tv_alertTitle.setText(toastString);
		tv_alertTitle.setVisibility(View.VISIBLE);
		vsAlert.setVisibility(View.VISIBLE);
		lsListView.setVisibility(View.GONE);
	}

	/**
	 * 获取所有电影配音
	 */
	private void getFilmDubbingHomeWork() {
		// Without a connection no request is sent and the alert appears at once.
		if (NetworkUtils.checkNetworkConnection(this)) {
			// Values go in the order student id, domain, class id.
			LinkedList<String> body = new LinkedList<String>();
			body.add(AccentZSharedPreferences.getStuId(this));
			body.add(AccentZSharedPreferences.getDomain(this));
			body.add(AccentZSharedPreferences.getClassId(FilmDubbingHomeWorkActivity.this));
			requestGetNetData("findDubbingWorkList", body);
		} else {
			String toastString = getResources().getString(R.string.network_anomalies);
			showErrorLayout(toastString);
		}
	}

	/**
	 * 根据配音id获取视频数据
	 */
	public void getFilmDubbingHomeWork_videoInfo(FilmDubbingHomeWork wrok) {
		try {
			// Stored before the request so the reply handler knows which item was chosen; a second
			// call before the first reply replaces it.
			clickedFilmWork=wrok;
			LinkedList<String> body = new LinkedList<String>();
			body.add(wrok.dubInfoId);
			requestGetNetData("showDubbingInfo", body);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
