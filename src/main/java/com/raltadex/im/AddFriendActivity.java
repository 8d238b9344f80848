/*
 * Shows a screen for finding classmates and sending them contact requests. On creation it reads
 * the domain, user name and password from shared preferences, starts AllFriendTask to fetch the
 * class list in the background, and shows the result in an expandable list with a single student
 * group backed by mFriends. A non-empty search term goes through FriendService, and the results
 * replace the expandable list with a flat ListView backed by searchedFriends; an empty term
 * switches back. Tapping a row's add icon either points to an unhandled incoming request or sends
 * a contact request on a worker thread, marking the row with status "2" right away.
 */
package com.raltadex.im;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.raltadex.accentz2.http.CommHttpClientUtil;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.base.RaltadexBaseActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.test.dialog.ProgressDialogCommon;
import com.raltadex.im.emchat.util.AsyncTask;
import com.raltadex.im.model.StudentAndTeacher;
import com.raltadex.im.model.User;
import com.raltadex.im.service.FriendService;
import com.raltadex.im.utils.CharacterParser;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;
import com.easemob.chat.EMContactManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加朋友界面
 */
public class AddFriendActivity extends RaltadexBaseActivity {


    /**
     * Key and sole group title used by mFriends, searchData and mGroupTitle; getGroupView also
     * compares against it to choose the header label.
     */
    private final String STUDENT = "student";
    /**
     * Maps a group name to its users and is shared by reference with AddFriendAdapter, so users
     * that AllFriendTask appends here appear after notifyDataSetChanged.
     */
    private Map<String, List<User>> mFriends;
    /**
     * Ordered group keys; index 0 is the student group that AllFriendTask fills.
     */
    private List<String> mGroupTitle;
    private AddFriendAdapter adapter;
    private ExpandableListView mListView;
    private TextView tv_title;
    private ImageView mImvPrevious;
    /**
     * Row index of the last add tap, in searchedFriends or in the group list depending on
     * isSearch.
     */
    private int mPosition = 0;
    /**
     * Holds the expandable list as child 0, with child 1 shown when the fetched list is empty; it
     * is hidden while search results are visible.
     */
    private ViewAnimator mViewAnimator;
    /**
     * Written by the HTTP response listener inside AllFriendTask and returned by it; becomes null
     * when parsing fails.
     */
    private StudentAndTeacher studentAndTeacher = null;

    /**
     * Read once in onCreate and passed to both the class-list request and every search.
     */
    private String domain, alias, password;
    private ListView searchFriendListview;
    private TextView noFriendFoundTextview;
    private EditText mEditSearchContent;
    private ImageView mImvSearchIcon;
    /**
     * Raw search-box text at the last search, kept so an EventBus message can repeat that search.
     */
    private String mEdtContent = "";

    private ArrayAdapter<User> searchFriendAdapter;
    /**
     * Backing list of searchFriendAdapter; the adapter's clear and addAll act on this same list,
     * so its indexes match adapter positions.
     */
    private List<User> searchedFriends;
    /**
     * Group name of the last row tapped in the expandable list; set only by that adapter's click
     * handler.
     */
    private String group;
    /**
     * User id of the last add target, read by the worker thread when it sends the contact request.
     */
    private String toFriend;
    /**
     * True while search results are shown; decides which list the status update after a tap writes
     * to.
     */
    private boolean isSearch;

    private Map<String, List<User>> searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.im_activity_add_friend);
        // Registers onEventMainThread as a subscriber; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        domain = AccentZSharedPreferences.getDomain(this);
        alias = AccentZSharedPreferences.getUserName(this);
        password = AccentZSharedPreferences.getUserPwd(this);
        initView();

        mImvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starts with one empty student list per map so the adapter finds a list for its only key
        // before the fetch returns; getChildrenCount would otherwise dereference null.
        searchData = new HashMap<>();
        mFriends = new HashMap<>();
        mGroupTitle = new ArrayList<String>();
        List<User> sFriends = new ArrayList<>();
        List<User> friends = new ArrayList<>();
        mFriends.put(STUDENT, friends);
        searchData.put(STUDENT, sFriends);
        mGroupTitle.add(STUDENT);

        adapter = new AddFriendAdapter(mGroupTitle, mFriends);
        mListView.setAdapter(adapter);
        // With one group and no children the flattened count is 1, so this expands the student
        // group.
        int groupCount = mListView.getCount();
        for (int i = 0; i < groupCount; i++) {
            mListView.expandGroup(i);
        }
        // The dialog is dismissed in AllFriendTask.onPostExecute whether or not the fetch
        // succeeds.
        ProgressDialogCommon.showDialog(getSupportFragmentManager(), "正在加载...");
        new AllFriendTask().execute(domain, alias, password);

        searchedFriends = new ArrayList<User>();
        searchFriendAdapter = new SearchFriendAdapter(AddFriendActivity.this, searchedFriends);
        searchFriendListview.setAdapter(searchFriendAdapter);
        // The icon and the keyboard action key run the same steps: save the raw text, hide the
        // keyboard, search the trimmed text.
        mImvSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEdtContent = mEditSearchContent.getText().toString();
                hideKeyboard();
                String conditions = mEditSearchContent.getText().toString();
                search(conditions.trim());
            }
        });
        mEditSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                mEdtContent = mEditSearchContent.getText().toString();
                hideKeyboard();
                String conditions = mEditSearchContent.getText().toString();
                search(conditions.trim());
                // Returning true consumes every editor action, so the keyboard's default action
                // does not also run.
                return true;
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end analytics bracket the time the activity is in the foreground, keyed
        // by the simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);

    }


    /**
     * EventBus delivers any posted String here on the main thread; the value is only logged, and
     * the saved search text is run again, so an empty saved text restores the full list.
     */
    public void onEventMainThread(String value) {
        Log.d("maym", "AddFriendActivity订阅者收到消息了：" + value);
        hideKeyboard();
        search(mEdtContent.trim());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callers pass trimmed text, so input like "  " arrives as "" and takes the first branch,
     * showing the group list; anything else hides it and queries FriendService.
     */
    private void search(String conditions) {
        if (TextUtils.isEmpty(conditions)) {
            //如果条件为空就跳回显示的上一次的全部数据
            mViewAnimator.setVisibility(View.VISIBLE);
            searchFriendListview.setVisibility(View.GONE);
            // Passes back the same map the adapter already holds, so the effect is a redraw of the
            // group list.
            adapter.update(mFriends);
            isSearch = false;
        } else {
            isSearch = true;
            mViewAnimator.setVisibility(View.GONE);
            FriendService friendService = new FriendService();
            // The callback parses a JSON array of users; Gson yields null for an empty body, which
            // is treated like an empty array.
            friendService.search(this, new com.raltadex.im.service.Callback() {
                @SuppressLint("NewApi") @Override
                public void handle(String json) {
                    Gson gson = new Gson();
                    List<User> friends = gson.fromJson(json, new TypeToken<List<User>>() {
                    }.getType());
                    if (friends == null || friends.size() == 0) {
                        searchFriendListview.setVisibility(View.GONE);
                        noFriendFoundTextview.setVisibility(View.VISIBLE);
                        // The empty-result message names the network only when no active
                        // connection is reported.
                        if (!checkNetworkConnection()) {
                            noFriendFoundTextview.setText("无结果，请检查网络");
                        } else {
                            noFriendFoundTextview.setText("没有你查找的同学信息");
                        }
                    } else {
                        noFriendFoundTextview.setVisibility(View.GONE);
                        searchFriendListview.setVisibility(View.VISIBLE);
                        // Clearing and then adding replaces the contents of searchedFriends in
                        // place, keeping later lookups by mPosition aligned with the rows shown.
                        searchFriendAdapter.clear();
                        searchFriendAdapter.addAll(friends);
                        searchFriendAdapter.notifyDataSetChanged();
                    }
                }
            }, domain, alias, password, conditions);

        }
    }

    private void initView() {
        // Must run before onCreate sets listeners, since it assigns every view field those
        // listeners use.
        tv_title = (TextView) findViewById(R.id.title_textView);
        tv_title.setText("添加同学");
        mImvPrevious = (ImageView) findViewById(R.id.back_imgView);
        mViewAnimator = (ViewAnimator) findViewById(R.id.viewAnimator_addFriendActivity);
        mListView = (ExpandableListView) findViewById(R.id.addFriendActivity_expandableListView);
        mEditSearchContent = (EditText) findViewById(R.id.edit_search_content);
        mImvSearchIcon = (ImageView) findViewById(R.id.imv_search_icon);
        searchFriendListview = (ListView) findViewById(R.id.search_friend_listview);
        noFriendFoundTextview = (TextView) findViewById(R.id.no_friend_found);
        CharacterParser.getInstance();
    }

    /**
     * Uses the search box's window token, so the keyboard is hidden no matter which caller
     * triggers the search.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditSearchContent.getWindowToken(), 0);
    }

    /**
     * Expandable adapter over a list of group titles and a map from title to users; both
     * references come from the activity, so changes made there show after a notify.
     */
    private class AddFriendAdapter extends BaseExpandableListAdapter {


        private List<String> mGroupTitle;
        private Map<String, List<User>> mFriends;

        public AddFriendAdapter(List<String> groupTitles, Map<String, List<User>> friends) {
            mGroupTitle = groupTitles;
            mFriends = friends;
        }

        /**
         * Swaps in the given map and refreshes through the activity's adapter field, which refers
         * to this same instance.
         */
        public void update(Map<String, List<User>> friends) {
            mFriends = friends;
            adapter.notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mGroupTitle.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            String groupName = mGroupTitle.get(groupPosition);
            // Every title needs a list in the map, or this throws; onCreate pairs the single title
            // with a list.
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

        /**
         * Child ids are all 0 and hasStableIds is false, so the list does not use ids to track
         * rows.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View groupView, ViewGroup parent) {
            AddFriendGroupViewHolder groupViewHolder;
            if (groupView == null) {
                groupView = getLayoutInflater().inflate(R.layout.im_list_item_group, parent, false);
                groupViewHolder = new AddFriendGroupViewHolder(groupView);
                groupView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (AddFriendGroupViewHolder) groupView.getTag();
            }
            // The indicator drawable follows the expanded state each time a header is rebound.
            if (isExpanded) {
                groupViewHolder.groupIndicator.setBackgroundResource(R.drawable.add_friend_pull_down);
            } else {
                groupViewHolder.groupIndicator.setBackgroundResource(R.drawable.add_friend_collapse);
            }
            // Any title other than STUDENT gets the second label.
            if (TextUtils.equals(mGroupTitle.get(groupPosition), STUDENT)) {
                groupViewHolder.friendTitle.setText("同学");
            } else {
                groupViewHolder.friendTitle.setText("老师");
            }
            return groupView;
        }

        /**
         * Rebinds a possibly recycled row: status "1" shows animator child 1 and stores "1"
         * locally, "2" shows child 2, otherwise a local status of "2" also shows child 2, else
         * child 0 with the add control. Example: server status "0" with a stored "2" from an
         * earlier tap shows child 2.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View childView, ViewGroup parent) {
            AddFriendChildViewHolder childViewHolder;
            if (childView == null) {
                childView = getLayoutInflater().inflate(R.layout.im_list_item_child, parent, false);
                childViewHolder = new AddFriendChildViewHolder(childView);
                childView.setTag(childViewHolder);
            } else {
                childViewHolder = (AddFriendChildViewHolder) childView.getTag();
            }

            String grouName = mGroupTitle.get(groupPosition);
            final User user = mFriends.get(grouName).get(childPosition);
            childViewHolder.friendName.setText(user.getAlias());
            if (TextUtils.equals(user.getFriend(), "1")) {
                childViewHolder.viewAnimator.setDisplayedChild(1);
                // Storing "1" on every bind keeps the local row matching the server value for this
                // user.
                DbManage.getInstance(AddFriendActivity.this).updateFriendById(user.getUserId(), "1");
            } else if (TextUtils.equals(user.getFriend(), "2")) {
                childViewHolder.viewAnimator.setDisplayedChild(2);
            } else if (TextUtils.equals(DbManage.getInstance(AddFriendActivity.this).getStatusByFriendId(user.getUserId()), "2")) {
                childViewHolder.viewAnimator.setDisplayedChild(2);

            } else {
                childViewHolder.viewAnimator.setDisplayedChild(0);
            }
            GlideUtils.loadImage(GlideUtils.getRequestManager(AddFriendActivity.this), user.getHeadUrl(), childViewHolder.friendPhoto, R.drawable.ic_launcher, R.drawable.ic_launcher);
            // A fresh listener per bind captures this row's user and positions, replacing the one
            // left from the view's previous row.
            childViewHolder.addFriend.setOnClickListener(new View.OnClickListener() {

                @SuppressLint({
                        "NewApi", "InlinedApi"})
                @Override
                public void onClick(View v) {
                    // Without an active network the tap only shows a toast and changes nothing.
                    if (!checkNetworkConnection()) {
                        ToastUtils.show(AddFriendActivity.this, "验证失败，请检查网络");
                        return;
                    }
                    // When the local database holds an unhandled request from this user, the
                    // dialog offers FriendRequestActivity instead of sending a new request.
                    boolean b = DbManage.getInstance(AddFriendActivity.this).
                            isHasNewFriendRequestMsgByName(user.getUserId());
                    if (b) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendActivity.this,
                                android.R.style.Theme_Holo_Light_Dialog);
                        builder.setTitle("系统提示");
                        builder.setMessage("有此同学尚未处理的请求");
                        builder.setPositiveButton("去处理", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent friendRequest = new Intent(AddFriendActivity.this, FriendRequestActivity.class);
                                startActivity(friendRequest);
                            }

                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                        dialog.show();
                        // Called after show, since the dialog's buttons are created when it is
                        // shown.
                        Commutil.setDialogButtonCenter(dialog);
                    } else {

                        // Records the target before the thread starts; the worker reads the
                        // toFriend field, while the failure path uses the captured userId.
                        group = mGroupTitle.get(groupPosition);
                        mPosition = childPosition;
                        final String userId = user.getUserId();
                        toFriend = userId;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String userName = AccentZSharedPreferences.getUserName(AddFriendActivity.this);
                                    // Runs off the main thread; the reason text is the own user
                                    // name, a bar and the target id, so user "u1" adding "s42"
                                    // sends "u1|s42".
                                    EMContactManager.getInstance().addContact(toFriend, userName + "|" + toFriend);

                                } catch (Exception e) {
                                    // The request did not go out: the row offers adding again.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure the user and the local row go back to "0"
                                            // and both lists redraw, so the add control is offered
                                            // again.
                                            user.setFriend("0");
                                            DbManage.getInstance(AddFriendActivity.this).updateFriendById(userId, "0");
                                            adapter.notifyDataSetChanged();
                                            searchFriendAdapter.notifyDataSetChanged();
                                            ToastUtils.show(AddFriendActivity.this, "好友请求发送失败，请重试");
                                        }
                                    });
                                }
                            }
                        }).start();
                        // Marks the request as sent before the worker finishes; in search mode
                        // only searchedFriends changes, while in the group list the stored status
                        // is also set to "2".
                        if (isSearch) {
                            searchedFriends.get(mPosition).setFriend("2");
                        } else {
                            User friend = mFriends.get(group).get(mPosition);
                            friend.setFriend("2");
                            DbManage.getInstance(AddFriendActivity.this).updateFriendById(friend.getUserId(), "2");
                        }
                        // Refreshes both lists so whichever one is visible shows the new state.
                        adapter.notifyDataSetChanged();
                        searchFriendAdapter.notifyDataSetChanged();
                    }
                }
            });
            return childView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows cannot be selected; all actions go through the add icon.
            return false;
        }
    }

    /**
     * Caches the header views so recycled headers skip findViewById.
     */
    private class AddFriendGroupViewHolder {
        TextView friendTitle;
        ImageView groupIndicator;

        public AddFriendGroupViewHolder(View v) {
            friendTitle = (TextView) v.findViewById(R.id.txt_addFriendActivity_friendTitle);
            groupIndicator = (ImageView) v.findViewById(R.id.imv_addFriendActivity_groupIndicator);
        }
    }

    /**
     * Used by both adapters, since both inflate the same row layout.
     */
    private class AddFriendChildViewHolder {
        ImageView friendPhoto;
        TextView friendName;
        ImageView addFriend;
        ViewAnimator viewAnimator;

        public AddFriendChildViewHolder(View v) {
            friendPhoto = (ImageView) v.findViewById(R.id.imv_addFriendActivity_friendPhoto);
            friendName = (TextView) v.findViewById(R.id.txt_addFriendActivity_friendName);
            addFriend = (ImageView) v.findViewById(R.id.imv_addFriendActivity_addFriend);
            viewAnimator = (ViewAnimator) v.findViewById(R.id.addFriendActivity_viewAnimator);
        }
    }

    /**
     * Fetches the class list; params are the domain, user name and password, in the order onCreate
     * passes them.
     */
    private class AllFriendTask extends AsyncTask<String, Integer, StudentAndTeacher> {
        @Override
        protected StudentAndTeacher doInBackground(String... params) {
            CommHttpClientUtil httpUtil = new CommHttpClientUtil();
            HashMap<String, String> postdata = new HashMap<String, String>();
            // Packs fixed values and the three credentials into the string posted under the key
            // "msg".
            String base64Str = CommonUtil.createWordBookInfo(AddFriendActivity.this, new String[]{
                    "42", "102", "02:00:00:00:00:00",
                    "23h2", "2fd1", "showClassesAndTeachers",
                    params[0], params[1], params[2]
            });
            postdata.put("msg", base64Str);
            String serverUrl;
            // Without a saved school URL the fixed endpoint is used; otherwise the path is
            // appended to the saved base directly, so that base must end with "/".
            if (AccentZSharedPreferences.getSchoolUrl(getApplicationContext()) == null) {
                serverUrl = "http://estore.example/webinterface/webcall.action";
            } else {
                serverUrl = AccentZSharedPreferences.getSchoolUrl(getApplicationContext()) + "webinterface/webcall.action";
            }
            try {
                // The task returns whatever this listener stored in studentAndTeacher by the time
                // makeHTTPRequest returns.
                httpUtil.makeHTTPRequest(serverUrl, postdata, null, new CommHttpClientUtil.OnResponseReceivedListener() {
                    @Override
                    public void onResponseReceived(String result, int id) {
                        // A response that is empty after getRealJson, or is literally null, {} or
                        // [] in any case, leaves studentAndTeacher as it was.
                        if (!TextUtils.isEmpty(CommonUtil.getRealJson(result)) && !result.equalsIgnoreCase("null") && !result.equalsIgnoreCase("{}") && !result.equalsIgnoreCase("[]")) {
                            try {
                                Gson gson = new Gson();
                                studentAndTeacher = gson.fromJson(CommonUtil.getRealJson(result), StudentAndTeacher.class);

                            } catch (Exception e) {
                                // A parse failure resets the result to null so onPostExecute
                                // reports failure.
                                studentAndTeacher = null;
                            }
                        }

                    }

                }, 1);
            } catch (IOException e) {
                // An IOException is only printed, and the task still returns the current
                // studentAndTeacher.
                e.printStackTrace();
            } finally {
                postdata.clear();
            }
            return studentAndTeacher;
        }

        @Override
        protected void onPostExecute(StudentAndTeacher result) {
            super.onPostExecute(result);
            ProgressDialogCommon.dismissDialog();
            if (result == null) {
                ToastUtils.show(getApplicationContext(), "获取同学列表失败，请稍后重试");
            } else {
                // Appends rather than replaces, adding to whatever group 0 already holds.
                mFriends.get(mGroupTitle.get(0)).addAll(result.getStudents());
                // The local table is seeded only while it has no friend rows; after that, stored
                // statuses change only through updateFriendById.
                boolean isCache = DbManage.getInstance(AddFriendActivity.this).isHasFriends();
                if (!isCache) {
                    for (User u : result.getStudents()) {
                        DbManage.getInstance(AddFriendActivity.this).insertFriends(u.getUserId(), u.getFriend());
                    }
                }
                // An empty student list shows animator child 1 in place of the list.
                if (mFriends.get(mGroupTitle.get(0)).size() < 1) {
                    mViewAnimator.setDisplayedChild(1);
                } else {
                    mViewAnimator.setDisplayedChild(0);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Flat adapter over searchedFriends using the same row layout and holder; a row's state comes
     * only from the user's in-memory status.
     */
    private class SearchFriendAdapter extends ArrayAdapter<User> {


        public SearchFriendAdapter(Context context, List<User> objects) {
            // Passes 0 as the resource because getView inflates its own layout.
            super(context, 0, objects);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AddFriendChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.im_list_item_child, parent, false);
                childViewHolder = new AddFriendChildViewHolder(convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (AddFriendChildViewHolder) convertView.getTag();
            }

            final User user = getItem(position);

            childViewHolder.friendName.setText(user.getAlias());
            // Same status mapping as the group rows, but with no local database lookup or write.
            if (TextUtils.equals(user.getFriend(), "1")) {
                childViewHolder.viewAnimator.setDisplayedChild(1);
            } else if (TextUtils.equals(user.getFriend(), "2")) {
                childViewHolder.viewAnimator.setDisplayedChild(2);
            } else {
                childViewHolder.viewAnimator.setDisplayedChild(0);
            }
            GlideUtils.loadImage(GlideUtils.getRequestManager(AddFriendActivity.this), user.getHeadUrl(), childViewHolder.friendPhoto, R.drawable.ic_launcher, R.drawable.ic_launcher);
            childViewHolder.addFriend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!checkNetworkConnection()) {
                        ToastUtils.show(AddFriendActivity.this, "验证失败，请检查网络");
                        return;
                    }
                    // Same pending-request check as the group rows, with the default dialog theme.
                    boolean b = DbManage.getInstance(AddFriendActivity.this).isHasNewFriendRequestMsgByName(user.getUserId());
                    if (b) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AddFriendActivity.this);
                        builder.setTitle("系统提示");
                        builder.setMessage("有此好友尚未处理的请求");
                        builder.setPositiveButton("去处理", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent friendRequest = new Intent(AddFriendActivity.this, FriendRequestActivity.class);
                                startActivity(friendRequest);
                            }

                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {

                                }
                            }
                        });
                        AlertDialog dialog = builder.create();
                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
                        dialog.show();
                        Commutil.setDialogButtonCenter(dialog);
                    } else {
                        // Position indexes searchedFriends directly, which matches the adapter
                        // because both share that list.
                        mPosition = position;
                        final String userId = user.getUserId();
                        toFriend = userId;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String userName = AccentZSharedPreferences.getUserName(AddFriendActivity.this);
                                    EMContactManager.getInstance().addContact(toFriend, userName + "|" + toFriend);

                                } catch (Exception e) {
                                    // The request did not go out: the row offers adding again.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure only the in-memory status returns to "0";
                                            // this path stored nothing locally.
                                            user.setFriend("0");
                                            adapter.notifyDataSetChanged();
                                            searchFriendAdapter.notifyDataSetChanged();
                                            ToastUtils.show(AddFriendActivity.this, "好友请求发送失败，请重试");
                                        }
                                    });
                                }
                            }
                        }).start();
                        // In search mode only the in-memory status becomes "2"; no database write
                        // is made here.
                        if (isSearch) {
                            searchedFriends.get(mPosition).setFriend("2");
                        } else {
                            mFriends.get(group).get(mPosition).setFriend("2");
                        }
                        adapter.notifyDataSetChanged();
                        searchFriendAdapter.notifyDataSetChanged();

                    }
                }
            });
            return convertView;
        }
    }


    /**
     * True only when an active network exists and reports connected; false when there is none.
     */
    private boolean checkNetworkConnection() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }
}
