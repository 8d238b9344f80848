/*
 * Filters book lists by a case-insensitive substring of the typed key and shows the matches in a
 * list. The filter re-runs on every text change, on the search button and on the keyboard's search
 * or done action. The "isKind" extra, read once in onCreate, fixes the mode. With 1 it scans the
 * exam books that ListenerFragment, ReadFragment or SpeakFragment already hold in static lists,
 * chosen by "booktype". Otherwise it scans DatabaseUtil.getBooks. results always holds one Book
 * per row for the adapter, and in exam mode examResults is kept index-aligned with it, so a tapped
 * position maps back to its ExamBook.
 */
package com.raltadex.accentz2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.MySearchContentAdapter;
import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DatabaseUtil;
import com.raltadex.kouyu.R;
import com.raltadex.test.ListenerFragment;
import com.raltadex.test.ReadFragment;
import com.raltadex.test.SpeakFragment;
import com.raltadex.test.TestDownLoadActivity;
import com.raltadex.test.model.ExamBook;
import com.raltadex.velranex.AccentZBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 搜索课本。默认搜索内容中心的口语课本（本地书表，点击进入课件列表）；
 * extra "isKind" 为 1 时搜索听说考试的书（"booktype"：2 口语、1 听力、4 阅读，
 * 在考试页已经取到的书里找，点击进入试卷下载）。
 */
public class Search_Content_Result_Acitivity extends AccentZBaseActivity {

	private EditText searchEt;
	private ListView resultList;
	private TextView emptyTv;
	private Context mContext;
	/**
	 * 1 selects exam mode; any other value, including the default 0, selects local book mode.
	 */
	private int isKind;
	/**
	 * Defaults to 2, which examBooks maps to the speaking list like any value other than 1 or 4.
	 */
	private int bookType;
	/**
	 * Always holds the rows shown. In exam mode it holds name-only Book stubs that sit at the same
	 * positions as examResults.
	 */
	private final ArrayList<Book> results = new ArrayList<Book>();
	private final List<ExamBook> examResults = new ArrayList<ExamBook>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_content);
		mContext = this;
		isKind = getIntent().getIntExtra("isKind", 0);
		bookType = getIntent().getIntExtra("booktype", 2);
		ImageView back = (ImageView) findViewById(R.id.back_imgView);
		searchEt = (EditText) findViewById(R.id.search_et);
		TextView searchBtn = (TextView) findViewById(R.id.search_btn);
		resultList = (ListView) findViewById(R.id.search_list);
		emptyTv = (TextView) findViewById(R.id.search_empty);
		back.setOnClickListener(backListener_);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(searchEt.getText().toString());
			}
		});
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
					search(searchEt.getText().toString());
					return true;
				}
				return false;
			}
		});
		searchEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs the search after each edit, so the list narrows as the user types; the
				// button and keyboard listeners repeat it with the same text.
				search(s.toString());
			}
		});
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Commutil.hideKey(Search_Content_Result_Acitivity.this);
				// Indexes examResults by list position, which holds because search adds to both
				// lists in the same order.
				if (isKind == 1) {
					Intent intent = new Intent(mContext, TestDownLoadActivity.class);
					intent.putExtra("exam_book", examResults.get(position));
					intent.putExtra("type_exam", String.valueOf(bookType));
					startActivity(intent);
				} else {
					Intent in = new Intent(mContext, LessonsActivity.class);
					Bundle b = new Bundle();
					// Reloads the full Book by id instead of passing the filtered object, whose
					// name had "@" rewritten for display.
					b.putSerializable("book", DatabaseUtil.getBook(getDatabase(), mContext, results.get(position).id));
					in.putExtras(b);
					startActivity(in);
				}
			}
		});
		// An empty key leaves both lists empty and keeps the empty hint hidden until the user
		// types.
		search("");
	}

	private void search(String key) {
		// Example: "  Unit 3 " becomes "unit 3"; null becomes "" and yields no results.
		String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
		// Both lists are cleared first so rows from the previous key never remain.
		results.clear();
		examResults.clear();
		if (!TextUtils.isEmpty(k)) {
			if (isKind == 1) {
				List<ExamBook> books = examBooks();
				if (books != null) {
					for (ExamBook eb : books) {
						if (eb.bookName != null && eb.bookName.toLowerCase(Locale.ROOT).contains(k)) {
							examResults.add(eb);
							// Only the name is set, so one adapter can show both modes.
							Book b = new Book();
							b.name = eb.bookName;
							results.add(b);
						}
					}
				}
			} else {
				for (Book b : DatabaseUtil.getBooks(getDatabase(), mContext)) {
					// "@" is compared as an apostrophe. Example: a stored "Let@s Go" matches the
					// key "let's", and the shown name is rewritten to "Let's Go".
					if (b.name != null && b.name.replace("@", "'").toLowerCase(Locale.ROOT).contains(k)) {
						b.name = b.name.replace("@", "'");
						results.add(b);
					}
				}
			}
		}
		// The adapter gets the key trimmed but in its typed case, not the lowercased k.
		resultList.setAdapter(new MySearchContentAdapter(this, results, key == null ? "" : key.trim()));
		// Shows the hint only when a non-empty key matched nothing.
		emptyTv.setVisibility(!TextUtils.isEmpty(k) && results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Maps 1 to the listening list and 4 to the reading list; anything else gets the speaking
	 * list. A list may be null if its fragment never filled it, which search checks for.
	 */
	private List<ExamBook> examBooks() {
		if (bookType == 1) {
			return ListenerFragment.dataExamBook;
		} else if (bookType == 4) {
			return ReadFragment.dataExamBook;
		}
		return SpeakFragment.dataExamBook2;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
