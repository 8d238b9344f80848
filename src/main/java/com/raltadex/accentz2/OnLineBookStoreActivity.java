/*
 * Shows the online book store list for the stored book type and lets the user narrow it by
 * publisher from a drop-down panel of checkboxes. At start-up a GetPayedListTask fetches the
 * paid-book list; when it finishes, ClickMy loads the local books into the pull-to-refresh list.
 * The filter panel works like a radio group: checking one type unchecks the rest. Closing the
 * panel runs shouldRefresh, which stores a changed type in AccentZSharedPreferences and triggers
 * pullRefresh. The initCheckBox flag stops the programmatic pre-check of the stored type from
 * closing the panel by itself.
 */
package com.raltadex.accentz2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.model.Book;
import com.raltadex.accentz2.model.BookType;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.task.GetPayedListTask;
import com.raltadex.accentz2.task.OnTaskFinishListener;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.ShowDialogUtil;
import com.raltadex.accentz2.view.pullrefresh.PullToRefreshListView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OnLineBookStoreActivity extends PullToRefreshBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ImageView back;
	private Button filterName;
	private RelativeLayout top;
	private LinearLayout filterBar;
	private ScrollView filterBarScrollView;
	private String booksJson;
	private String TrialState;
	private boolean initCheckBox=true;
	private List<CheckBox> checkBoxList = new ArrayList<CheckBox>();
	/**
	 * The message content is ignored and any message closes the filter panel. The checkbox
	 * listener posts an empty message 200 ms after a user change, so a choice closes the panel
	 * shortly after it is made.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			hideFilterBar();
		}
	};
	/**
	 * The book-changed flag is cleared first so the onResume that follows does not start a second
	 * reload on top of this one. The views are then wired up and the paid-list request starts; its
	 * completion fills the list.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_bookstore);
		AccentZSharedPreferences.bookChanged(getApplicationContext(), false);
		((AccentZApplication)getApplicationContext()).addActivityForFanting(OnLineBookStoreActivity.this);
		setBookType(AccentZSharedPreferences.getBookType(OnLineBookStoreActivity.this));
		findView();
		initViewMy();
		
		getPayList();
	}
	public ChangleMode changleMode;
	ImageView right_view;
	TextView title_textView;
	/**
	 * changleMode comes from the "ChangleMode" intent extra and is null when no extra was passed.
	 * It later decides the title bar's look and is forwarded on every book tap.
	 */
	private void findView(){
		back = (ImageView) findViewById(R.id.back_imgView);
		filterName = (Button) findViewById(R.id.online_bookstore_filter_text);

		loadingbar = (RelativeLayout) findViewById(R.id.loadingbar);
		top = (RelativeLayout) findViewById(R.id.top);
		right_view=(ImageView) top.findViewById(R.id.right_view);
		title_textView=(TextView) top.findViewById(R.id.title_textView);
		filterBar = (LinearLayout) findViewById(R.id.online_bookstore_filter);
		filterBarScrollView = (ScrollView) findViewById(R.id.online_bookstore_filter_layout);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.online_bookstore_book_list);
		changleMode=(ChangleMode) getIntent().getSerializableExtra("ChangleMode");
		
		// The top-right icon opens the search screen and does not pass changleMode along.
		right_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			Intent intent =	new Intent(OnLineBookStoreActivity.this,Search_Content_Result_Acitivity.class);
			startActivity(intent);
			}
		});
	}
	
	private void initViewMy(){
		filterName.setText(AccentZSharedPreferences.getBookTypeName(OnLineBookStoreActivity.this));
		bookListView = pullToRefreshListView.getRefreshableView();
		bookListView.setDividerHeight(0);
		bookListView.setEnabled(true);
		bookListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// While the filter panel is open, a tap on the list only hides it and re-enables
				// the list. Unlike hideFilterBar, this path does not call shouldRefresh, so the
				// checked type is not applied here.
				if(filterBarScrollView.getVisibility() == View.VISIBLE){
					filterBarScrollView.setVisibility(View.GONE);
					bookListView.setEnabled(true);
				}else{
					turnToLessonActivity(bookAdapter.getBook(position),changleMode);
				}
			}
		});
		// The title bar is shown only when the stored domain type is 2. A non-null changleMode
		// below forces it visible again, with a search icon and a course-selection title.
		if(AccentZSharedPreferences.getdomainType(OnLineBookStoreActivity.this) != 2){
		top.setVisibility(View.GONE);
		}else{
			top.setVisibility(View.VISIBLE);
		}
		filterName.setOnClickListener(this);
		back.setOnClickListener(this);
		if(changleMode!=null){
			top.setVisibility(View.VISIBLE);
			right_view.setBackgroundResource(R.drawable.titlebar_search_icon);
			title_textView.setText("选择课程内容");
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_imgView:
			finish();
			break;
		case R.id.online_bookstore_filter_text:
			// Closing the panel applies the choice. Opening it refuses while types are still
			// loading, fetches them if they were never fetched, and otherwise builds and shows the
			// panel.
			if(filterBarScrollView.getVisibility()==View.VISIBLE){
				hideFilterBar();
			}else{
				if(isLoadingTypes){
					Toast.makeText(OnLineBookStoreActivity.this, "书籍分类还在加载中，请稍候重试", Toast.LENGTH_LONG).show();
					return;
				}else if(!hasGetTypes){
					// This branch only calls getBookTypes and does not open the panel itself.
					getBookTypes();
					
				}else{
				showFilterNar();
				}
			}
			break;
		}
	}
	 /**
	  * Reloads from local books: it shows a progress dialog, disables pull-to-refresh and sets
	  * pullToRefresh, isLoadingMore and allBooksLoaded to true before calling packLocalBooksMy.
	  */
	 private void ClickMy(){
		 ShowDialogUtil.showProress(this, "数据载入中,请稍后....");
		 pullToRefreshListView.setPullToRefreshEnabled(false);
		 pullToRefresh = true;
		 isLoadingMore = true;
		 allBooksLoaded = true;
		packLocalBooksMy();
		// A NullPointerException from setScrollListener is swallowed so the reload still ends
		// normally.
		try {
			setScrollListener();
		} catch (NullPointerException e) {
		}
	}
	 /**
	  * Any earlier paid-list task is cancelled so only one runs, and the new one is sent the
	  * school id, user name and password. onLoadBooksFinish does nothing; onTaskFinish runs
	  * ClickMy and then closes the progress dialog.
	  */
	 protected void getPayList(){
		 ShowDialogUtil.showProress(this, "数据初始化中....");
			if (mGetPayedListTask != null)
				mGetPayedListTask.cancel(true);
			mGetPayedListTask = new GetPayedListTask(this,new OnTaskFinishListener() {
				
				@Override
				public void onLoadBooksFinish(List<Book> books) {
				}
				
				@Override
				public void onTaskFinish() {
					ClickMy();
					ShowDialogUtil.closeProgress();
				}
			});
				mGetPayedListTask
										.execute(AccentZSharedPreferences.getSchoolId(this),
												AccentZSharedPreferences.getUserName(this),
												AccentZSharedPreferences.getUserPwd(this));
	 }
	
	
	/**
	 * Builds the filter rows from bookTypeArray and then ticks the row whose id matches the stored
	 * book type. The list stays disabled while the panel is open; hideFilterBar and the list's tap
	 * handler re-enable it.
	 */
	private void inflateFilterLayout(){
		//初始化下拉列表
		bookListView.setEnabled(false);
		// Rows are added only while the panel is empty, so checkBoxList index i keeps matching
		// bookTypeArray index i. The listeners and shouldRefresh depend on that match.
		if(filterBar.getChildCount() ==0){
			for(int i=0;i<bookTypeArray.size();i++){
				final BookType type = bookTypeArray.get(i);
				RelativeLayout  child = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.filter_item, null);
				TextView filterName = (TextView) child.findViewById(R.id.filter_name);
				ImageView divider = (ImageView) child.findViewById(R.id.filter_divider);
				final CheckBox checkBox = (CheckBox) child.findViewById(R.id.filter_checkbox);
				if(i==bookTypeArray.size()-1){
					divider.setVisibility(View.GONE);
				}
				filterName.setText(type.publisher);
				checkBoxList.add(checkBox);
				// A tap anywhere on the row toggles its checkbox, which runs the listener below.
				child.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						checkBox.setChecked(!checkBox.isChecked());
					}
				});
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton button, boolean flag) {
						// Checking one box unchecks every other type. For example, with three
						// types and the second checked, boxes 0 and 2 are set false. Unchecking
						// leaves every box clear, which shouldRefresh reads as the all-books
						// choice.
						if(flag){
							for(int j=0;j<bookTypeArray.size();j++){
							BookType everyType = bookTypeArray.get(j);
							if(!everyType.equals(type)){
								checkBoxList.get(j).setChecked(false);
							}
							}
							
						}
						// Once initCheckBox is false, both checking and unchecking schedule the
						// close. On first open it is still true during the pre-check below, so
						// that setChecked does not close the panel.
						if(!initCheckBox){
							handler.sendEmptyMessageDelayed(0, 200);
						}
					}
				});
				filterBar.addView(child);
			}
		}
		// setChecked(true) on a box that is already ticked fires no listener, because
		// CompoundButton reports only real changes. If no row matches, as when the stored type is
		// "0", nothing is ticked and initCheckBox keeps its value.
		for(int i=0;i<bookTypeArray.size();i++){
			BookType type = bookTypeArray.get(i);
			if(AccentZSharedPreferences.getBookType(OnLineBookStoreActivity.this).equals(type.id)){
				checkBoxList.get(i).setChecked(true);
				initCheckBox=false;
			}
			
		}
		
	}
	
	/**
	 * Returns true when the checked row's id differs from the stored one, and saves that id with
	 * its publisher name. Example: stored "3" and the row with id "5" checked stores "5" and
	 * returns true, while "3" checked returns false. With no row checked and a stored type other
	 * than "0", it switches to "0" (全部) and returns true.
	 */
	private boolean shouldRefresh(){
		boolean flag = false;
		String typeid = null;
		for(int i=0;i<checkBoxList.size();i++){
			CheckBox checkBox =checkBoxList.get(i);
			if(checkBox.isChecked()){
				typeid = bookTypeArray.get(i).id;
				if(!typeid.equals(AccentZSharedPreferences.getBookType(OnLineBookStoreActivity.this))){
					flag = true;
					AccentZSharedPreferences.setBookType(OnLineBookStoreActivity.this, typeid, bookTypeArray.get(i).publisher);
					setBookType(typeid);
				}
			}
		}
		//全部的情况
		if(typeid == null && !AccentZSharedPreferences.getBookType(OnLineBookStoreActivity.this).equals("0")){
			typeid = "0";
			AccentZSharedPreferences.setBookType(OnLineBookStoreActivity.this, "0", "全部");
			setBookType(typeid);
			flag = true;
			initCheckBox=true;
		}
		// The filter button label is refreshed from preferences whether or not anything changed.
		filterName.setText(AccentZSharedPreferences.getBookTypeName(OnLineBookStoreActivity.this));
		return flag;
	}
	@Override
	public void onBackPressed() {
		// Back first closes an open filter panel, which also applies the selection. It leaves the
		// screen only when the panel is already hidden.
		if(filterBarScrollView.getVisibility()==View.VISIBLE){
			hideFilterBar();
		}else{
			super.onBackPressed();
		}
	}
	/**
	 * Reports the page to the analytics SDK. If the book-changed flag is set in preferences, the
	 * list is reloaded through ClickMy and the flag is cleared.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName()); 
		MobclickAgent.onResume(this);    
		//书籍有变更时重新载入
		if (AccentZSharedPreferences.hasBookChanged(getApplicationContext())) {
			ClickMy();
			AccentZSharedPreferences.bookChanged(getApplicationContext(), false);
		}
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);    
	}
	
	/**
	 * When shouldRefresh saved a different type, bookTypeChange is marked and pullRefresh reloads
	 * the list with the new type.
	 */
	private void hideFilterBar(){
		filterBarScrollView.setVisibility(View.GONE);
		bookListView.setEnabled(true);
		if(shouldRefresh()){
			bookTypeChange = true;
			pullRefresh();
		}
	}
	
	/**
	 * The panel becomes visible before inflateFilterLayout runs; that method's pre-check of the
	 * stored type can fire the checkbox listeners.
	 */
	private void showFilterNar(){
		filterBarScrollView.setVisibility(View.VISIBLE);
		inflateFilterLayout();
	}
	/**
	 * Opens the lesson screen for the tapped book with changleMode. It skips the filter-panel
	 * check that the list's own listener performs.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		turnToLessonActivity(bookAdapter.getBook(position),changleMode);
	}
}
