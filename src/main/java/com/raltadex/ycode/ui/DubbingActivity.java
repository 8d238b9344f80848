/*
 * The film-dubbing home screen. It wires eight entry buttons and a search icon to their screens,
 * and shows a grid of material books loaded through DubbingMaterialActivity. It asks for books
 * once in initData and again whenever the user taps the no-data area. The reply arrives in
 * onNetSuccess or onNetError under the tag "showDubbingBook", and the grid and no-data layout take
 * turns being visible. Tapping a book opens DubbingMaterialActivity with the book's id and name.
 * Each time the screen is shown again, the stored dubbing parameters are cleared.
 */
package com.raltadex.ycode.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.accentz2.FilmDubbingHomeWorkActivity;
import com.raltadex.accentz2.adapter.DubbingMaterialLevel1Adapter;
import com.raltadex.accentz2.dubbing.DubbingMaterialActivity;
import com.raltadex.accentz2.dubbing.SearchDubbingActivity;
import com.raltadex.accentz2.dubbing.cooperation.Workshop2Activity;
import com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.News;
import com.raltadex.accentz2.plaza.PlazaIndexActivity;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.microvideo.ui.MVHomeActivity;
import com.raltadex.velranex.InvitedActivity;
import com.raltadex.velranex.MyDubbingRecordActivity;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 影视配音首页：配音的各个入口（素材、广场、合作配音、邀请、我的配音、配音作业、配音比赛、微视频、搜索）
 * 和配音素材书单（showDubbingBook，请求与解析同 DubbingMaterialActivity），点一本书进入该书的素材列表。
 * 从这里进入的配音是自由配音，进入页面时清掉上一次作业、合作、比赛留下的配音参数。
 */
public class DubbingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImgView;
	private ImageView searchImgView;
	private TextView titleTextView;
	private GridView bookGridView;
	private LinearLayout noDataLayout;
	private TextView noDataTextView;
	private DubbingMaterialLevel1Adapter bookAdapter;
	/**
	 * Shared with bookAdapter. The code changes it in place and calls notifyDataSetChanged rather
	 * than assigning a new list.
	 */
	private List<News> bookList = new ArrayList<News>();

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_dubbing);
	}

	@Override
	public void initBundleData() {
	}

	@Override
	public void initWeight() {
		backImgView = (ImageView) findViewById(R.id.back_imgView);
		searchImgView = (ImageView) findViewById(R.id.right_imgView);
		titleTextView = (TextView) findViewById(R.id.title_textView);
		bookGridView = (GridView) findViewById(R.id.dubbing_book_gridView);
		noDataLayout = (LinearLayout) findViewById(R.id.dubbing_nodata_linLayout);
		noDataTextView = (TextView) findViewById(R.id.dubbing_nodata_textView);

		titleTextView.setText(getString(R.string.dubbing_home_title));
		searchImgView.setVisibility(View.VISIBLE);
		searchImgView.setImageResource(R.drawable.dubbing_search);

		backImgView.setOnClickListener(this);
		searchImgView.setOnClickListener(this);
		// The no-data area also works as a retry button (see onClick).
		noDataLayout.setOnClickListener(this);
		int[] entries = {R.id.dubbing_material_tv, R.id.dubbing_plaza_tv, R.id.dubbing_workshop_tv,
				R.id.dubbing_invited_tv, R.id.dubbing_myRecord_tv, R.id.dubbing_homework_tv,
				R.id.dubbing_match_tv, R.id.dubbing_microvideo_tv};
		// Every entry gets the same listener; onClick tells them apart by view id.
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}

		bookAdapter = new DubbingMaterialLevel1Adapter(this, bookList);
		bookGridView.setAdapter(bookAdapter);
		bookGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Guards against a click that arrives while the list is being refilled.
				if (position < bookList.size()) {
					News book = bookList.get(position);
					Intent intent = new Intent(DubbingActivity.this, DubbingMaterialActivity.class);
					// Appending "" turns id into text whatever its type, as the extra is read as a
					// String.
					intent.putExtra("bookId", book.id + "");
					intent.putExtra("bookName", book.name);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void initData() {
		getDubbingBooks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 自由配音：作业、合作、比赛的配音参数不带进来
		new DubbingSharedPreferencesUtil(this).clear();
	}

	/**
	 * 配音素材书单：参数为学校域名
	 */
	private void getDubbingBooks() {
		// False means no request was sent, so the no-network text is shown at once. True means the
		// answer comes later through onNetSuccess or onNetError.
		if (!DubbingMaterialActivity.getBooks(this)) {
			showNoData(getString(R.string.net_close));
		}
	}

	/**
	 * Uses the views found in initWeight, so it must not run before them.
	 */
	private void showNoData(String text) {
		noDataTextView.setText(text);
		noDataLayout.setVisibility(View.VISIBLE);
		bookGridView.setVisibility(View.GONE);
	}

	@Override
	public void onNetSuccess(String tag, String result) {
		// Other requests made by this activity report through the same callbacks; only the book
		// request is handled here.
		if ("showDubbingBook".equals(tag)) {
			List<News> books = DubbingMaterialActivity.parseBooks(gson, result);
			bookList.clear();
			// A null parse result and an empty list both show the no-material message.
			if (books != null && books.size() > 0) {
				bookList.addAll(books);
				noDataLayout.setVisibility(View.GONE);
				bookGridView.setVisibility(View.VISIBLE);
			} else {
				showNoData(getString(R.string.dubbing_no_material));
			}
			// Called on both branches, so an empty reply also clears books shown earlier.
			bookAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNetError(String tag, HttpException error, String msg) {
		if ("showDubbingBook".equals(tag)) {
			// Shows a toast and also leaves the no-data area up, which the user can tap to retry.
			ToastUtils.show(this, getString(R.string.load_false));
			showNoData(getString(R.string.load_false));
		}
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
				getDubbingBooks();
				break;
			case R.id.dubbing_material_tv:
				startActivity(new Intent(this, DubbingMaterialActivity.class));
				break;
			case R.id.dubbing_plaza_tv:
				startActivity(new Intent(this, PlazaIndexActivity.class));
				break;
			case R.id.dubbing_workshop_tv:
				startActivity(new Intent(this, Workshop2Activity.class));
				break;
			case R.id.dubbing_invited_tv:
				startActivity(new Intent(this, InvitedActivity.class));
				break;
			case R.id.dubbing_myRecord_tv:
				startActivity(new Intent(this, MyDubbingRecordActivity.class));
				break;
			case R.id.dubbing_homework_tv:
				startActivity(new Intent(this, FilmDubbingHomeWorkActivity.class));
				break;
			case R.id.dubbing_match_tv:
				startActivity(new Intent(this, FilmDubbingMatchActivity.class));
				break;
			case R.id.dubbing_microvideo_tv:
				startActivity(new Intent(this, MVHomeActivity.class));
				break;
			default:
				break;
		}
	}
}
