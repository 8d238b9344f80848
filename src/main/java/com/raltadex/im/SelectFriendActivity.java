/*
 * Shows the user's friends and classmates in a grouped expandable list, lets the user search
 * people by keyword, and sends a challenge to whichever person's button is tapped. initData starts
 * the friend-list request through requestGetNetData, and each reply comes back to onNetSuccess or
 * onNetError under the same tag string. Those callbacks build an adapter and switch between three
 * views: the grouped list, the search list and the hint text. The show helpers make exactly one of
 * them visible. Both adapters wire each row's button to sendChangle, which reads changleMode, so
 * that field must be set from the launching intent before any row can be tapped.
 */
package com.raltadex.im;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltadex.accentz2.OnLineBookStoreActivity;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.model.ChangleMode;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.model.User;
import com.raltadex.im.model.selectFriends;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 选择好友界面<br/>
 */
public class SelectFriendActivity extends BaseActivity {

	/**
	 * Log tag used by both network callbacks for every tag, body and error they print.
	 */
	public static final String TAG = "SelectFriendActivity";
	
	private TextView tv_title;
	private ImageView mImvPrevious;
	private ImageView mImvSearchIcon;
	private EditText mEditSearchContent;
	private ExpandableListView mListView;
	private ListView searchFriendListview;
	private TextView errorTextView;
	private ImageView clear_imgView;
	/**
	 * Challenge settings from the launching intent. sendChangle reads kind to choose its path, and
	 * for kind 2 it also writes the selected friend id into this object.
	 */
	private ChangleMode changleMode;

	@Override
	public void initLayout() {
		setContentView(R.layout.im_activity_select_friend);
	}
	@Override
	public void initBundleData() {
		// If the intent has no "ChangleMode" extra, this stays null, and sendChangle dereferences
		// it.
		changleMode = (ChangleMode) getIntent().getSerializableExtra("ChangleMode");
	}
	@Override
	public void initWeight() {
		tv_title = (TextView) findViewById(R.id.title_textView);
		tv_title.setText(getString(R.string.selectFriend));
		mImvPrevious = (ImageView) findViewById(R.id.back_imgView);
		mEditSearchContent = (EditText) findViewById(R.id.search_editText);
		mImvSearchIcon = (ImageView) findViewById(R.id.search_imgView);
		clear_imgView = (ImageView) findViewById(R.id.clear_imgView);
		mListView = (ExpandableListView) findViewById(R.id.addFriendActivity_expandableListView);
		searchFriendListview = (ListView)findViewById(R.id.search_friend_listview);
		errorTextView = (TextView)findViewById(R.id.error_textView);
		
		mImvPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Input containing emoji or HTML-like text gets a toast and is never sent. Other input is
		// trimmed before searchFriends, which also rejects an empty key.
		mImvSearchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				String conditions = mEditSearchContent.getText().toString();
				if(StringUtils.isContainsEmoji(conditions) || StringUtils.isContainsHtmlLable(conditions)) {
					ToastUtils.show(SelectFriendActivity.this, "不允许输入特殊字符");
				}else {					
					searchFriends(conditions.trim());
				}
				
			}
		});

		// Applies the same check as the search icon to the keyboard's action key. Returning true
		// consumes every editor action, so any IME action starts a search.
		mEditSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				hideKeyboard();
				String conditions = mEditSearchContent.getText().toString();
				if(StringUtils.isContainsEmoji(conditions) || StringUtils.isContainsHtmlLable(conditions)) {
					ToastUtils.show(SelectFriendActivity.this, "不允许输入特殊字符");
				}else {					
					searchFriends(conditions.trim());
				}
				return true;
			}
		});
		
		mEditSearchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// This only warns on each edit and leaves the text in place; input is actually
				// rejected when a search is submitted.
				if(StringUtils.isContainsHtmlLable(s.toString())) {
					ToastUtils.show(SelectFriendActivity.this, "不允许输入特殊字符");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is visible only while the field holds text.
				if(TextUtils.isEmpty(s.toString())) {
					clear_imgView.setVisibility(View.GONE);
				}else {
					clear_imgView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//清空搜索内容
		clear_imgView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// setText(null) leaves the field empty, which fires afterTextChanged and hides the
				// clear button. The grouped list already loaded is then shown again without a new
				// request.
				mEditSearchContent.setText(null);
				hideKeyboard();
				showMyFriendsView();
			}
		});
	}
	
	@Override
	public void initData() {
		// 获取好友列表
		getMyFriends();
	}
	
	@Override
	public void onNetSuccess(String tag, String arg1) {
		MyLog.i(TAG, "tag = " + tag);
		MyLog.i(TAG, "result = " + arg1);
		// Dispatches on the tag passed to requestGetNetData; each case handles the reply to the
		// request of the same name.
		switch (tag) {
		//获取我的好友列表
		case "showMyFriendsAndStudents":
			// An empty body, or the literal null, {} or [] (compared case-insensitively), counts
			// as failure before any parsing.
			if(TextUtils.isEmpty(arg1) || arg1.equalsIgnoreCase("null") || arg1.equalsIgnoreCase("{}") || arg1.equalsIgnoreCase("[]")) {
				showHintText("获取好友列表失败，请稍后重试");
				return;
			}
			try{
				String myFriendsString = getString(R.string.myFriends);
				String myClassmateString = getString(R.string.myClassmate);
				Gson gson = new Gson();
				selectFriends studentAndFriends = gson.fromJson(arg1, selectFriends.class);
				// Status 0 means success for this request. Any other status, or any exception
				// while parsing or building the list, shows the same retry hint.
				if(studentAndFriends.getStatus() == 0) {
					//分组标题集合
					List<String> mGroupTitle = new ArrayList<String>();
					//好友
					Map<String, List<User>> mFriends = new HashMap<String, List<User>>();
					
					// A group is added only when its list is non-empty, so mGroupTitle holds zero,
					// one or two titles. Insertion order (friends, then classmates) is the order
					// shown, and each title is also the key into mFriends, which the adapter
					// depends on.
					if(studentAndFriends.getShowMyFriends() != null && studentAndFriends.getShowMyFriends().size() > 0){
						mGroupTitle.add(myFriendsString);
						mFriends.put(myFriendsString, studentAndFriends.getShowMyFriends());
					}
					if(studentAndFriends.getShowClassesAndTeachers() != null && studentAndFriends.getShowClassesAndTeachers() != null && studentAndFriends.getShowClassesAndTeachers().size() > 0){
						mGroupTitle.add(myClassmateString);
						mFriends.put(myClassmateString, studentAndFriends.getShowClassesAndTeachers());
					}
					// Each successful reply replaces the previous adapter. If both lists are
					// empty, the adapter has no groups and the grouped view is shown empty.
					AddFriendAdapter adapter = new AddFriendAdapter(mGroupTitle,mFriends);
					mListView.setAdapter(adapter);
					
					//默认所有分组展开
					for (int i = 0; i < mGroupTitle.size(); i++){
						// Every group starts expanded. With both groups present, this calls
						// expandGroup(0) and then expandGroup(1).
						mListView.expandGroup(i);
					}
					showMyFriendsView();
				}else {
					showHintText("获取好友列表失败，请稍后重试");
				}
			}catch (Exception e) {
				showHintText("获取好友列表失败，请稍后重试");
			}
			break;
		//搜索好友
		case "findPersonByKeyV1":
			Gson gson_chat = new Gson();
			// Gson returns null for an empty body or the JSON literal null, so those cases reach
			// the not-found hint below, like an empty array.
			List<User> searchedFriends = gson_chat.fromJson(arg1, new TypeToken<List<User>>(){}.getType());
			if(searchedFriends == null || searchedFriends.size() == 0){
				showHintText("没有你查找的好友信息");
				return;
			}
			SearchFriendAdapter searchFriendAdapter = new SearchFriendAdapter(this, searchedFriends);
			searchFriendListview.setAdapter(searchFriendAdapter);
			showSearchResultView();
			break;
		case "initChallengeForPhone":
			try {
				JSONObject challObj = new JSONObject(arg1);
				// This request signals success with status 1, unlike the friend list, which uses
				// 0. On success, result code 1001 is handed back to the caller and the screen
				// closes. Any other status or unparsable JSON leaves the screen open with a retry
				// toast.
				if(challObj.optInt("status") == 1){
					setResult(1001);
					Toast.makeText(getApplicationContext(), "挑战已发出",Toast.LENGTH_LONG).show();
					finish();
				}else {
					Toast.makeText(getApplicationContext(), "发起挑战失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(getApplicationContext(), "发起挑战失败，请稍后重试", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			break;
		}
		
	}

	@Override
	public void onNetError(String tag, HttpException arg0, String arg1) {
		MyLog.e(TAG, "tag = " + tag);
		MyLog.e(TAG, "HttpException = " + arg0);
		MyLog.e(TAG, "arg1 = " + arg1);
		// Each tag shows the message its success path uses for a failed or empty result. The
		// exception is the challenge, whose toast asks the user to check the network.
		switch (tag) {
		case "showMyFriendsAndStudents":
			showHintText("获取好友列表失败，请稍后重试");
			break;
		case "findPersonByKeyV1":
			showHintText("没有你查找的好友信息");
			break;
		case "initChallengeForPhone":
			Toast.makeText(getApplicationContext(), "发起挑战失败，请检查网络重试",Toast.LENGTH_SHORT).show();
			break;
		}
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

	/** 获取我的好友列表 */
	private void getMyFriends(){
		// With no connection, no request is made. The offline message appears both as a toast and
		// in the hint view, which hides the lists.
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
			showHintText(getString(R.string.net_close));
		} else {
			// Parameters are positional: domain, user name, password, student id.
			// requestGetNetData receives only this list, so their order carries their meaning.
			LinkedList<String> lis = new LinkedList<String>();
			lis.add(AccentZSharedPreferences.getDomain(this));
			lis.add(AccentZSharedPreferences.getUserName(this));
			lis.add(AccentZSharedPreferences.getUserPwd(this));
			lis.add(AccentZSharedPreferences.getStuId(this));
			requestGetNetData("showMyFriendsAndStudents", lis);
		}
	}
	
	private void sendChangle(String frindID) {
		// Only the segment after the last underscore is used; for example, "abc_12_345" becomes
		// "345". An id with no underscore is used whole.
		String frindIDs = frindID;// 好友id带有下划线前缀时，取最后一段
		if (frindID.contains("_")) {
			String[] domainAid = frindID.split("_");
			frindIDs = domainAid[domainAid.length - 1];
		}

		// Kind 1 sends the initChallengeForPhone request, whose reply onNetSuccess handles. Kind 2
		// stores the id in changleMode and passes the whole object on to the book store screen.
		// Any other kind does nothing.
		if (changleMode.kind == 1) {
			// 发送挑战短信
			if (!HttpUtil.checkNetworkConnectionState(this)) {
				ToastUtils.show(this, getString(R.string.net_close));
			}else {
				// Seven positional parameters: friend id, own student id, then the challenge's pk
				// id, book id, lesson id and score, then the domain.
				LinkedList<String> lis = new LinkedList<String>();
				lis.add(frindIDs);
				lis.add(AccentZSharedPreferences.getStuId(this));
				lis.add(changleMode.sendPkid);
				lis.add(changleMode.bookid);
				lis.add(changleMode.lessonid);
				lis.add(changleMode.sendPkScore);
				lis.add(AccentZSharedPreferences.getDomain(this));
				requestGetNetData("initChallengeForPhone", lis);
			}
		} else if (changleMode.kind == 2) {
			// 发送挑战消息
			changleMode.sendPkUserid = frindIDs;
			//跳到在线书城界面
			Intent intent = new Intent(this, OnLineBookStoreActivity.class);
			// The extra carries changleMode after sendPkUserid has been set, so the next screen
			// receives the chosen friend.
			intent.putExtra("ChangleMode", changleMode);
			startActivity(intent);
		}
	}

	/***搜索好友***/
	private void searchFriends(String keyString) {
		// Callers pass trimmed text, so a key of only spaces also stops here with a prompt and no
		// request.
		if (TextUtils.isEmpty(keyString)) {
			ToastUtils.show(this, getString(R.string.please_enter_search_userName));
			return;
		}
		if (!HttpUtil.checkNetworkConnectionState(this)) {
			ToastUtils.show(this, getString(R.string.net_close));
			showHintText(getString(R.string.net_close));
		} else {
			LinkedList<String> lis = new LinkedList<String>();
			lis.add(AccentZSharedPreferences.getDomain(this));
			lis.add(AccentZSharedPreferences.getUserName(this));
			lis.add(AccentZSharedPreferences.getUserPwd(this));
			lis.add(keyString);
			requestGetNetData("findPersonByKeyV1", lis);
		}
	}
	
	/**
	 * 显示刷新提示文本<br/>
	 * @param text
	 */
	private void showHintText(String text) {
		// The hint replaces both lists. After a failed search, the friend list stays hidden until
		// the clear button calls showMyFriendsView.
		errorTextView.setText(text);
		errorTextView.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		searchFriendListview.setVisibility(View.GONE);
	}
	
	/**
	 * 显示我的好友列表<br/>
	 */
	private void showMyFriendsView() {
		mListView.setVisibility(View.VISIBLE);
		searchFriendListview.setVisibility(View.GONE);
		errorTextView.setVisibility(View.GONE);
	}
	
	/**
	 * 显示好友搜索结果列表<br/>
	 */
	private void showSearchResultView() {
		searchFriendListview.setVisibility(View.VISIBLE);
		mListView.setVisibility(View.GONE);
		errorTextView.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏键盘<br/>
	 */
	private void hideKeyboard(){
		// Uses the search field's window token, so the keyboard is hidden whichever control
		// triggered the call.
		InputMethodManager imm = (InputMethodManager)getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditSearchContent.getWindowToken(), 0);
	}
	
	/**
	 * Flat list of search hits. Rows reuse the child layout and holder of AddFriendAdapter;
	 * resource id 0 is passed to super because getView inflates its own layout.
	 */
	private class SearchFriendAdapter extends ArrayAdapter<User>{

		public SearchFriendAdapter(Context context, List<User> objects) {
			super(context, 0, objects);
		}

		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final AddFriendChildViewHolder childViewHolder;
			// A recycled row already carries its holder in the view tag, so findViewById runs only
			// for newly inflated rows.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.im_list_item_child2,parent,false);
				childViewHolder = new AddFriendChildViewHolder(convertView);
				convertView.setTag(childViewHolder);
			}else {
				childViewHolder = (AddFriendChildViewHolder) convertView.getTag();
			}
			final User user = getItem(position);
			childViewHolder.userName_tView.setText(user.getAlias());
			childViewHolder.userClass_tView.setText(user.getClassname());
			
			GlideUtils.loadImage(
					GlideUtils.getRequestManager(SelectFriendActivity.this),
					user.getHeadUrl(), childViewHolder.friendPhoto,
					R.drawable.ic_launcher, R.drawable.ic_launcher);

			// The listener is replaced on every bind, so a recycled row always challenges the user
			// it currently shows, not the one it showed before.
			childViewHolder.startChallenge_btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				  sendChangle(user.getUserId());
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Holds the group row's title and member-count views so getGroupView looks them up only once
	 * per inflated row.
	 */
	private class AddFriendGroupViewHolder{
		TextView groupName_tView;
		TextView userSum_tView;

		public AddFriendGroupViewHolder(View v){
			groupName_tView = (TextView)v.findViewById(R.id.groupName_tView);
			userSum_tView = (TextView)v.findViewById(R.id.userSum_tView);
		}
	}

	/**
	 * Holds a person row's photo, name, class and challenge button. Both adapters share it because
	 * both inflate the same child layout.
	 */
	private class AddFriendChildViewHolder{
		ImageView friendPhoto;
		TextView userName_tView;
		TextView userClass_tView;
		Button startChallenge_btn;
		
		public AddFriendChildViewHolder(View v){
			friendPhoto = (ImageView)v.findViewById(R.id.userHeadImg_cirImgView);
			startChallenge_btn = (Button)v.findViewById(R.id.startChallenge_btn);
			userName_tView = (TextView)v.findViewById(R.id.userName_tView);
			userClass_tView = (TextView)v.findViewById(R.id.userClass_tView);
		}
	}

	
	/**
	 * Two-level adapter: groups are the titles in mGroupTitle, in list order, and each group's
	 * children are found by looking its title up in mFriends. Every title must be a key in
	 * mFriends, or the child lookups fail.
	 */
	private class AddFriendAdapter extends BaseExpandableListAdapter{
		//分组标题集合
		private List<String> mGroupTitle;
		//好友
		private Map<String, List<User>> mFriends;
		
		public AddFriendAdapter(List<String> groupTitle,
				Map<String, List<User>> friends) {
			super();
			mGroupTitle = groupTitle;
			mFriends = friends;
		}

		@Override
		public int getGroupCount() {
			return mGroupTitle.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String groupName = mGroupTitle.get(groupPosition);
			return mFriends.get(groupName).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return mGroupTitle.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String groupName = mGroupTitle.get(groupPosition);
			return mFriends.get(groupName).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Every child reports id 0; with hasStableIds returning false, the list does not rely
			// on these ids.
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			AddFriendGroupViewHolder groupViewHolder;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.im_list_item_group2,parent,false);
				groupViewHolder = new AddFriendGroupViewHolder(convertView);
				convertView.setTag(groupViewHolder);
			}else {
				groupViewHolder = (AddFriendGroupViewHolder) convertView.getTag();
			}
			
			//根据isExpanded设置分组左侧图片
			if(isExpanded){
				Drawable drawable = ContextCompat.getDrawable(SelectFriendActivity.this, R.drawable.add_friend_pull_down);
				// setCompoundDrawables draws using the drawable's existing bounds, so they are set
				// to its minimum size first. Otherwise the icon would have zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				groupViewHolder.groupName_tView.setCompoundDrawables(drawable, null, null, null);
			}else {
				Drawable drawable = ContextCompat.getDrawable(SelectFriendActivity.this, R.drawable.add_friend_collapse);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				groupViewHolder.groupName_tView.setCompoundDrawables(drawable, null, null, null);
			}
			
			String groupName = mGroupTitle.get(groupPosition);
			groupViewHolder.groupName_tView.setText(groupName);
			// The header shows the group's child count as text; for example, a group of 12 friends
			// shows "12".
			groupViewHolder.userSum_tView.setText(getChildrenCount(groupPosition)+"");
			return convertView;
		}

		@SuppressLint("InflateParams")
		@SuppressWarnings("deprecation")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			final AddFriendChildViewHolder childViewHolder;
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.im_list_item_child2,parent,false);
				childViewHolder = new AddFriendChildViewHolder(convertView);
				convertView.setTag(childViewHolder);
			}else {
				childViewHolder = (AddFriendChildViewHolder) convertView.getTag();
			}
			String grouName = mGroupTitle.get(groupPosition);
			final User user = mFriends.get(grouName).get(childPosition);
			childViewHolder.userName_tView.setText(user.getAlias());
			childViewHolder.userClass_tView.setText(user.getClassname());
			
			GlideUtils.loadImage(
					GlideUtils.getRequestManager(SelectFriendActivity.this),
					user.getHeadUrl(), childViewHolder.friendPhoto,
					R.drawable.ic_launcher, R.drawable.ic_launcher);

			// Rebound on every call, as in SearchFriendAdapter, so recycled child rows challenge
			// the user currently displayed.
			childViewHolder.startChallenge_btn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
				  sendChangle(user.getUserId());
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Child rows are not selectable; a challenge starts only from the row's button.
			return false;
		}	
	}
}
