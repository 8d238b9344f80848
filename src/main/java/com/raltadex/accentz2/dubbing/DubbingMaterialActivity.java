/*
 * A two-level picker for dubbing material: choosing a book requests that book's lessons, and
 * tapping a lesson opens the video player. On start it requests the book list and, without any
 * toast, the student's dubbing homework list. When the books arrive, it checks the book matching
 * selectedBookId, or the first one, and loads its lessons; a book tap does the same. Every reply
 * reaches onNetSuccess keyed by its request tag. A lesson tap reads the dubbing type from
 * DubbingSharedPreferencesUtil and then either checks the role count or matches the lesson against
 * the homework list, possibly rewriting that shared state before the player starts.
 */
package com.raltadex.accentz2.dubbing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.DubbingMaterialLevel1Adapter;
import com.raltadex.accentz2.adapter.DubbingMaterialLevel2Adapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResults;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.FilmDubbingHomeWork;
import com.raltadex.test.model.FilmDubbingHomeWorkList;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择配音素材：左边是素材书（showDubbingBook），右边是选中那本书的配音片段（showDubbingBookInfoV2），
 * 点片段进入视频播放页。合作配音（配音类型 3）只能选多角色的片段；自由配音时，选中的片段
 * 若有未完成的配音作业，提示去做作业还是自由练习（与搜索页相同）。
 * 可带 "bookId" 直接打开某本书。
 */
public class DubbingMaterialActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTextView;
	private ListView bookListView;
	private GridView lessonGridView;
	private LinearLayout noDataLayout;
	private TextView noDataTextView;

	/**
	 * Shared with bookAdapter by reference and refilled in place, so the adapter sees the new
	 * contents after notifyDataSetChanged.
	 */
	private List<News> bookList = new ArrayList<News>();
	private DubbingMaterialLevel1Adapter bookAdapter;
	/**
	 * Null until the first lessons reply; each book's reply replaces it with a new adapter.
	 */
	private DubbingMaterialLevel2Adapter lessonAdapter;
	/**
	 * Starts from the "bookId" extra and then follows the book that is shown. It is compared as a
	 * string against book.id + "".
	 */
	private String selectedBookId;
	/**
	 * Stays null until the homework reply parses. A lesson tapped before that is treated as having
	 * no homework.
	 */
	private FilmDubbingHomeWorkList filmWorkList;
	/**
	 * film and homeWorkCount are set by getFilmDubbingHomeWork and read by the homework dialog, so
	 * they always describe the most recent lesson tap.
	 */
	private FilmDubbingHomeWork film;
	private int homeWorkCount;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_dubbing_material);
		ClassUtil.saveActivity(this);
	}

	@Override
	public void initBundleData() {
		selectedBookId = getIntent().getStringExtra("bookId");
	}

	@Override
	public void initWeight() {
		titleTextView = (TextView) findViewById(R.id.title_textView);
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		ImageView search = (ImageView) findViewById(R.id.right_imgView);
		bookListView = (ListView) findViewById(R.id.dubbing_book_listView);
		lessonGridView = (GridView) findViewById(R.id.dubbing_lesson_gridView);
		noDataLayout = (LinearLayout) findViewById(R.id.dubbing_nodata_linLayout);
		noDataTextView = (TextView) findViewById(R.id.dubbing_nodata_textView);

		// The "bookName" extra only sets the first title; it is overwritten once the books load.
		String bookName = getIntent().getStringExtra("bookName");
		titleTextView.setText(bookName != null ? bookName : getString(R.string.dubbing_material_title));
		search.setVisibility(View.VISIBLE);
		search.setImageResource(R.drawable.dubbing_search);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		noDataLayout.setOnClickListener(this);

		bookAdapter = new DubbingMaterialLevel1Adapter(this, bookList);
		bookListView.setAdapter(bookAdapter);
		// Single choice keeps the selected book highlighted through setItemChecked.
		bookListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < bookList.size()) {
					News book = bookList.get(position);
					// Concatenating with "" turns the id into a string, whatever its type.
					selectedBookId = book.id + "";
					titleTextView.setText(book.name);
					getLessons(selectedBookId);
				}
			}
		});
		lessonGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only reached once lessonAdapter has been set, because the grid gets its items
				// from that adapter.
				onLessonClick((PeiLessons) lessonAdapter.getItem(position));
			}
		});
	}

	@Override
	public void initData() {
		getBooks();
		// The two requests are independent, and their replies may arrive in either order.
		getFilmDubbingHomeWork();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从配音流程回来时，已下载/已删除的标记要刷新
		if (lessonAdapter != null) {
			lessonAdapter.refreshDownLabel();
		}
	}

	private void getBooks() {
		// When offline, the no-data panel shows net_close; tapping the panel retries through
		// onClick.
		if (!getBooks(this)) {
			showNoData(getString(R.string.net_close));
		}
	}

	/** 有网络时为 true，没有时提示并返回 false */
	private static boolean online(BaseActivity act) {
		if (!HttpUtil.checkNetworkConnectionState(act)) {
			ToastUtils.show(act, act.getString(R.string.net_close));
			return false;
		}
		return true;
	}

	/** 配音素材书单（学校域名），也供 DubbingActivity 用；没有网络时提示并返回 false */
	public static boolean getBooks(BaseActivity act) {
		if (!online(act)) {
			return false;
		}
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getDomain(act));
		act.requestGetNetData("showDubbingBook", body);
		return true;
	}

	/** showDubbingBook 回复的书单，解析不了时为 null */
	public static List<News> parseBooks(Gson gson, String result) {
		try {
			if (!StringUtils.isEmpty(result)) {
				return gson.fromJson(result, new TypeToken<List<News>>() {
				}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 一本书的配音片段：学校域名，书 id */
	private void getLessons(String bookId) {
		// When offline this only shows a toast; the grid keeps the previous book's lessons.
		if (!online(this)) {
			return;
		}
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getDomain(this));
		body.add(bookId);
		requestGetNetData("showDubbingBookInfoV2", body);
	}

	/** 配音作业列表（学生 id、学校域名、班级 id），用来提示选中的片段是否在作业中 */
	private void getFilmDubbingHomeWork() {
		// Returns without a toast when offline, and passes false as a third argument, unlike the
		// other requests in this screen.
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			return;
		}
		LinkedList<String> body = new LinkedList<String>();
		body.add(AccentZSharedPreferences.getStuId(this));
		body.add(AccentZSharedPreferences.getDomain(this));
		body.add(AccentZSharedPreferences.getClassId(this));
		requestGetNetData("findDubbingWorkList", body, false);
	}

	/**
	 * Shows the panel and hides the grid; the book list is left untouched.
	 */
	private void showNoData(String text) {
		noDataTextView.setText(text);
		noDataLayout.setVisibility(View.VISIBLE);
		lessonGridView.setVisibility(View.GONE);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		if ("showDubbingBook".equals(tag)) {
			List<News> books = parseBooks(gson, result);
			// Cleared before the refill, so a failed parse ends in an empty list and the no-data
			// panel.
			bookList.clear();
			if (books != null) {
				bookList.addAll(books);
			}
			bookAdapter.notifyDataSetChanged();
			if (bookList.isEmpty()) {
				showNoData(getString(R.string.dubbing_no_material));
				return;
			}
			// The last matching book wins, and with no match the index stays 0. For example,
			// selectedBookId "7" with book ids 3, 7, 9 gives index 1.
			int index = 0;
			for (int i = 0; i < bookList.size(); i++) {
				if ((bookList.get(i).id + "").equals(selectedBookId)) {
					index = i;
				}
			}
			bookListView.setItemChecked(index, true);
			// Overwritten with the checked book's id, so a missing or unknown id becomes the first
			// book's id.
			selectedBookId = bookList.get(index).id + "";
			titleTextView.setText(bookList.get(index).name);
			getLessons(selectedBookId);
		} else if ("showDubbingBookInfoV2".equals(tag)) {
			PeiLessonsJsonResults lessons = null;
			try {
				lessons = gson.fromJson(result, PeiLessonsJsonResults.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (lessons != null && lessons.data != null && lessons.data.size() > 0) {
				// A new adapter is built for every reply instead of updating the old one.
				lessonAdapter = new DubbingMaterialLevel2Adapter(this, lessons.data);
				lessonGridView.setAdapter(lessonAdapter);
				noDataLayout.setVisibility(View.GONE);
				lessonGridView.setVisibility(View.VISIBLE);
			} else {
				showNoData(getString(R.string.dubbing_no_material));
			}
		} else if ("findDubbingWorkList".equals(tag)) {
			// A parse failure leaves the previous list in place.
			try {
				filmWorkList = gson.fromJson(result, FilmDubbingHomeWorkList.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		// Errors on the homework request are ignored, so the picker keeps working and lesson taps
		// behave as if there were no homework.
		if ("showDubbingBook".equals(tag) || "showDubbingBookInfoV2".equals(tag)) {
			ToastUtils.show(this, getString(R.string.load_false));
			showNoData(getString(R.string.load_false));
		}
	}

	private void onLessonClick(PeiLessons lesson) {
		// When offline, a tap only shows a toast.
		if (lesson == null || !online(this)) {
			return;
		}
		DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(this);
		// Type 3 needs lesson.num above 1: num 1 only shows a toast, while num 2 opens the player.
		// The homework check is skipped for this type.
		if (dubbingShared.getDubbingType() == 3) {
			// 合作配音至少要两个角色
			if (lesson.num <= 1) {
				ToastUtils.show(this, getString(R.string.dubbing_co_need_roles));
			} else {
				startVideoPlayerActivity(lesson);
			}
			return;
		}
		FilmDubbingHomeWork homeWork = null;
		if (filmWorkList != null && filmWorkList.data != null) {
			homeWork = getFilmDubbingHomeWork(filmWorkList.data, lesson);
		}
		// The message depends on whether exactly one matching homework was counted or more than
		// one.
		if (homeWork != null) {
			showHomeworkDialog(homeWorkCount == 1 ? getString(R.string.dubbing_homework_same)
					: getString(R.string.dubbing_homework_same_more), lesson);
		} else {
			startVideoPlayerActivity(lesson);
		}
	}

	/** 与选中片段相同的未完成作业中最新布置的一条 */
	private FilmDubbingHomeWork getFilmDubbingHomeWork(List<FilmDubbingHomeWork> list, PeiLessons lesson) {
		// Ids are compared as strings. The count and film are reset on each call and then filled
		// only from entries whose status is "0" and whose book and lesson match. Among those, the
		// entry whose createTime compares greatest by string order is kept. An entry with a null
		// createTime never replaces an earlier pick, and the first match stays if the times are
		// null.
		String bookId = String.valueOf(lesson.bookId);
		String lessonId = String.valueOf(lesson.id);
		homeWorkCount = 0;
		film = null;
		for (FilmDubbingHomeWork homeWork : list) {
			if ("0".equals(homeWork.status) && bookId.equals(homeWork.dubBookId) && lessonId.equals(homeWork.dubInfoId)) {
				homeWorkCount++;
				if (film == null || (homeWork.createTime != null && film.createTime != null
						&& homeWork.createTime.compareTo(film.createTime) > 0)) {
					film = homeWork;
				}
			}
		}
		return film;
	}

	private void showHomeworkDialog(String content, final PeiLessons lesson) {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title))
				.setMessage(content)
				.setPositiveButton(getString(R.string.dubbing_go_homework), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// Choosing homework stores dubbing type 2 and the homework's role and id
						// values in shared preferences before the player starts, so the following
						// screens read them. Free practice leaves these settings unchanged.
						if (film != null) {
							DubbingSharedPreferencesUtil dubbingShared = new DubbingSharedPreferencesUtil(DubbingMaterialActivity.this);
							dubbingShared.setDubbingType(2);
							dubbingShared.setStringValue("role_type", film.dubbingRole);
							dubbingShared.setStringValue("roleIds", film.roleId);
							dubbingShared.setStringValue("homeworkId", film.id);
						}
						startVideoPlayerActivity(lesson);
					}
				})
				.setNegativeButton(getString(R.string.dubbing_free_practice), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						startVideoPlayerActivity(lesson);
					}
				}).create();
		dialog.show();
		// Called after show, because the dialog's buttons only exist once it has been shown.
		Commutil.setDialogButtonCenter(dialog);
	}

	private void startVideoPlayerActivity(PeiLessons lesson) {
		Intent intent = new Intent(this, VideoPlayerActivity.class);
		intent.putExtra("cname", lesson.cname);
		intent.putExtra("videourl", lesson.flv);
		intent.putExtra("wavurl", lesson.wavNospeak);
		intent.putExtra("imgurl", lesson.imgUrl);
		intent.putExtra("xmlurl", lesson.urlPath);
		// Uses the same bookId_id form as the download record key, for example "12_5".
		intent.putExtra("bookId_id", lesson.bookId + "_" + lesson.id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_imgView:
				finish();
				break;
			case R.id.right_imgView:
				startActivity(new Intent(this, SearchDubbingActivity.class));
				break;
			case R.id.dubbing_nodata_linLayout:
				// A tap on the no-data panel retries loading the book list.
				getBooks();
				break;
			default:
				break;
		}
	}
}
