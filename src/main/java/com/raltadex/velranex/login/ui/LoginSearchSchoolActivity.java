/*
 * Lets the user pick a school from up to five remembered choices for the current student or from
 * paged server search results driven by the search box. initWeight wires the adapters, the list
 * listeners and a text watcher, then shows the history. Each edit resets paging and calls
 * searchShools, which sends the keyword, page and page size. onNetSuccess and onNetError then
 * replace or append results and turn pull-up loading on or off. loadPagerIndex and keyString are
 * shared by the watcher, pull-up and reply handlers. Picking a school returns it with RESULT_OK
 * and, unless isAdd, saves it as the login school and clears the stored user name and password.
 */
package com.raltadex.velranex.login.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.data.database.UserSearchSchoolDBManage;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.data.result.School;
import com.raltadex.accentz2.data.result.SchoolResult;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.login.adapter.SearchHistorySchoolAdapter;
import com.raltadex.velranex.login.adapter.SearchSchoolAdapter;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LoginSearchSchoolActivity extends BaseActivity {

    private static final int GET_AREA_CODE = 100;
    @InjectView(R.id.back_imgView)
    ImageView backImgView;
    @InjectView(R.id.search_editText)
    EditText searchEditText;
    @InjectView(R.id.editFun_imgView)
    ImageView editFunImgView;
    @InjectView(R.id.selectedArea_linLayout)
    LinearLayout selectedAreaLinLayout;
    @InjectView(R.id.searchHistory_tView)
    TextView searchHistoryTView;
    @InjectView(R.id.searchHistory_listView)
    PullToRefreshListView searchHistoryListView;
    @InjectView(R.id.school_listView)
    PullToRefreshListView schoolListView;
    @InjectView(R.id.selectedArea_tView)
    TextView notice_tv ;

    SearchSchoolAdapter searchAdapter;
    SearchHistorySchoolAdapter searchHistoryAdapter;

    /**
     * The last keyword typed. Pull-up reuses it to fetch the next page, and it is handed to the
     * adapter as the search key.
     */
    private String keyString;
    // Text before the last edit, restored when a line break is typed
    private String inputAfterText;
    /**
     * Set when an edit brings in a line break. It makes the watcher skip searching until
     * afterTextChanged has put the earlier text back.
     */
    private boolean resetText;
    /**
     * mDatas backs the search adapter. searchSchoolList backs the history adapter and is replaced
     * by a fresh database read in showHistoryView.
     */
    private List<School> mDatas = new ArrayList<>();
    private List<School> searchSchoolList = new ArrayList<>();

    /**
     * loadPagerIndex is a 1-based page number: reset to 1 on every edit, raised on pull-up and
     * lowered again when a pull-up request fails. loadDatasNum is the page size sent with each
     * request.
     */
    int loadPagerIndex = 1;
    int loadDatasNum = 10;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_login_search_school);
    }

    @Override
    public void initBundleData() {
        // When true, the chosen school is only returned to the caller and not stored as the login
        // school. A missing extra gives false.
        isAdd = getIntent().getBooleanExtra("isAdd",false);
    }

    public Boolean isAdd = false;

    @Override
    public void initWeight() {
        //create Adapter
        searchHistoryAdapter = new SearchHistorySchoolAdapter(this, searchSchoolList);
        searchHistoryListView.getRefreshableView().setAdapter(searchHistoryAdapter);
        searchHistoryAdapter.setItemClickListener(new SearchHistorySchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(School school) {
                // A null school, or any school when isAdd is set, still finishes the screen with
                // RESULT_OK.
                if (school!=null && !isAdd){
                    AccentZSharedPreferences.saveLoginSchoolInfo(LoginSearchSchoolActivity.this, school);
                    AccentZSharedPreferences.clearLoignUserNameAndUserPwd(LoginSearchSchoolActivity.this);
                }
                Intent intent = new Intent();
                intent.putExtra("school",school);
                setResult(RESULT_OK,intent);
                finish();
            }

            @Override
            public void onItemRemoveClick(School school) {
                // After the delete the history is read again. If it is now empty the history views
                // are hidden, but the search views are not shown in their place.
                UserSearchSchoolDBManage.getInstance(LoginSearchSchoolActivity.this).deleteSchool(school.getId());
                showHistoryView();
            }
        });

        searchAdapter = new SearchSchoolAdapter(this, mDatas);
        schoolListView.getRefreshableView().setAdapter(searchAdapter);
        // Only pull-up does anything. The page is raised before the request, so the reply takes
        // the append branch.
        schoolListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPagerIndex++;
                searchShools(keyString);
            }
        });
        schoolListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                School school = (School) parent.getItemAtPosition(position);
                if (school!=null){
                    UserSearchSchoolDBManage uDbManager = UserSearchSchoolDBManage.getInstance(LoginSearchSchoolActivity.this);
                    // The row for this id is deleted before the school is saved under the current
                    // student id. deleteSearchHistory is then called with 5, the same count
                    // showHistoryView reads back.
                    uDbManager.deleteSchool(school.getId());
                    uDbManager.saveSchool(school, AccentZSharedPreferences.getStuId(LoginSearchSchoolActivity.this));
                    uDbManager.deleteSearchHistory(5);
                    if (!isAdd) {
                        AccentZSharedPreferences.saveLoginSchoolInfo(LoginSearchSchoolActivity.this, school);
                        AccentZSharedPreferences.clearLoignUserNameAndUserPwd(LoginSearchSchoolActivity.this);
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("school",school);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While no reset is pending, this keeps the text as it was before each change, so
                // it can be put back if a line break comes in.
                if (!resetText) inputAfterText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // For example, pasting "abc" followed by a line break sets the flag, so
                    // afterTextChanged restores the earlier text instead of searching.
                    if (StringUtils.isContainsEnter(s.toString())) {
                        resetText = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!resetText) {
                    if (TextUtils.isEmpty(s.toString())) {
                        editFunImgView.setImageResource(R.drawable.search_icon_gray);
                    } else {
                        editFunImgView.setImageResource(R.drawable.clear_icon);
                    }

                    // Every edit restarts at page 1 with the new keyword. Empty text clears the
                    // results in searchShools instead of sending a request.
                    loadPagerIndex = 1;
                    keyString = s.toString();
                    searchShools(s.toString());
                } else {
                    // The flag is cleared before setText, so the watcher runs normally for the
                    // restored text and searches it.
                    resetText = false;
                    searchEditText.setText(inputAfterText);
                    // setText leaves the cursor at the start, so it is moved to the end of the
                    // restored text.
                    CharSequence text = searchEditText.getText();
                    if (text instanceof Spannable) {
                        Spannable spanText = (Spannable) text;
                        Selection.setSelection(spanText, text.length());
                    }
                }
            }
        });
        showHistoryView();
        adapterDrawable();
    }

    public void adapterDrawable(){
        // Both sizes are read in pixels from the dp_2 and dp_12 dimensions, and dp_12 is used for
        // both icon width and height.
        int relatPix = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        int wh = getResources().getDimensionPixelOffset(R.dimen.dp_12);
        CommonUtil.setTextViewDrawble(notice_tv,getResources().getDrawable(R.drawable.notice_icon),wh,wh,1,relatPix);
    }

    private void showHistoryView() {
        String userId = AccentZSharedPreferences.getStuId(this);
        // Reads up to five schools for the current student id. A non-empty history hides the
        // search area and results, while an empty history leaves them unchanged.
        searchSchoolList = UserSearchSchoolDBManage.getInstance(this).getSearchSchoolHistoryByUserId(userId, 5);
        if (searchSchoolList.size() > 0) {
            searchHistoryAdapter.setListData(searchSchoolList);
            searchHistoryTView.setVisibility(View.VISIBLE);
            searchHistoryListView.setVisibility(View.VISIBLE);
            selectedAreaLinLayout.setVisibility(View.GONE);
            schoolListView.setVisibility(View.GONE);
        } else {
            searchHistoryTView.setVisibility(View.GONE);
            searchHistoryListView.setVisibility(View.GONE);
        }
    }

    private void showSearchView() {
        searchHistoryTView.setVisibility(View.GONE);
        searchHistoryListView.setVisibility(View.GONE);
        selectedAreaLinLayout.setVisibility(View.VISIBLE);
        schoolListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // This runs for every tag, so the pull-up spinner always stops.
        schoolListView.onRefreshComplete();
        if ("getInformationBySchoolName".equals(tag)) {
            try {
                SchoolResult schoolResult = gson.fromJson(result, new TypeToken<SchoolResult>() {
                }.getType());
                if (schoolResult != null && schoolResult.getSchools() != null
                        && schoolResult.getSchools().size() > 0) {

                    searchAdapter.setSearchKey(keyString);
                    // A page above 1 means a pull-up, so rows are appended. Otherwise they replace
                    // the list. For example, typing "a" loads page 1 and replaces the list, then
                    // one pull-up loads page 2 and appends it.
                    if (loadPagerIndex > 1) {
                        searchAdapter.addListData(schoolResult.getSchools());
                    } else {
                        searchAdapter.setListData(schoolResult.getSchools());
                    }
                    // Pull-up stays enabled only while the last reply returned rows. An empty
                    // reply or a parse failure sets DISABLED, which stops further loading until a
                    // new reply turns it back on.
                    schoolListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    showSearchView();
                } else {
                    // An empty later page keeps the rows already shown and reports that there are
                    // no more. An empty first page clears the list.
                    if (loadPagerIndex > 1) {
                        ToastUtils.show(this, getString(R.string.notFindMoreSchool));
                    } else {
                        ToastUtils.show(this, getString(R.string.notFindSearchDatas));
                        searchAdapter.clearAllData();
                        showSearchView();
                    }
                    schoolListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(this, getString(R.string.toast_jiexi_failed));
                schoolListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
    }

    @Override
    public void onNetError(String tag, HttpException error, String msg) {
        schoolListView.onRefreshComplete();
        // A failed pull-up keeps the last loaded page, so the next pull-up asks for it again.
        if ("getInformationBySchoolName".equals(tag) && loadPagerIndex > 1) {
            loadPagerIndex--;
        }
        ToastUtils.show(this, getString(R.string.error_network_tishi5));
    }

    private void searchShools(String keyString) {
        // Without a network connection the screen closes instead of searching.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, getString(R.string.error_network_tishi5));
            finish();
        } else {
            // Any pending request is cancelled before each search or clear.
            cancelHttpRequest();
            if (TextUtils.isEmpty(keyString)) {
                if (searchAdapter != null) {
                    searchAdapter.clearAllData();
                }
                showSearchView();
            } else {
                // The parameters are positional: keyword, page number and page size. For example,
                // ["math", "2", "10"] is sent for the first pull-up.
                LinkedList<String> lis = new LinkedList<>();
                lis.add(keyString);
                lis.add(loadPagerIndex + "");
                lis.add(loadDatasNum + "");
                // This tag must match the checks in onNetSuccess and onNetError.
                requestGetNetData("http://api.example/estore/webinterface/webcall.action", "getInformationBySchoolName", lis);
            }
        }
    }

    @OnClick({R.id.back_imgView, R.id.editFun_imgView, R.id.selectedArea_linLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.editFun_imgView:
                // Clearing the text fires the watcher, which resets the icon and clears the
                // results. A click on an already empty field does nothing.
                String s = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(s)){
                    searchEditText.setText("");
                }
                break;
            // Like back, this closes the screen without setting a result, so the caller receives
            // RESULT_CANCELED.
            case R.id.selectedArea_linLayout:
                finish();
                break;

            default:
                break;
        }
    }
}
