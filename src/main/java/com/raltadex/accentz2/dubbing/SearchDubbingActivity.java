/*
 * Screen that searches dubbing clips by keyword and pages the results into a pull-to-refresh grid.
 * A tap on a clip either opens the video player or first asks whether to do matching unfinished
 * homework. Requests go out through requestGetNetData under a method name. Replies return to
 * onNetSuccess or onNetError, which branch on that same name: "searchDubInfo" or
 * "findDubbingWorkList". The page field is shared state: it is set to 1 on a new search, raised on
 * pull-up and lowered again when a request fails. initData fills filmWorkList from the homework
 * reply, and the tap handler checks each pick against it. film and homeWorkCount are set by that
 * check and read later by the dialog.
 */
package com.raltadex.accentz2.dubbing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.DubbingMaterialLevel2Adapter;
import com.raltadex.accentz2.data.result.HttpUtil;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.DubbingSearchLessonsJsonResults;
import com.raltadex.accentz2.kazeik.bean.PeiLessons;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.test.model.FilmDubbingHomeWork;
import com.raltadex.test.model.FilmDubbingHomeWorkList;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.raltadex.ycode.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索配音片段
 * butterknife
 */
public class SearchDubbingActivity extends BaseActivity {
    /**
     * These fields are filled by SearchDubbingActivity$$ViewInjector.inject, so they must be
     * package-visible and not private. reset later sets them back to null.
     */
    @InjectView(R.id.title_textView)
    TextView titleTextView;
    @InjectView(R.id.clear_imgView)
    ImageView clearImgView;
    @InjectView(R.id.search_editText)
    EditText searchEditText;
    @InjectView(R.id.dubbing_search_result_gridView)
    PullToRefreshGridView dubbingSearchResultGridView;
    @InjectView(R.id.dubbing_search_nodata_teacher_imaView)
    ImageView dubbingSearchNodataTeacherImaView;
    @InjectView(R.id.dubbing_search_nodata_textView)
    TextView dubbingSearchNodataTextView;
    @InjectView(R.id.dubbing_search_nodata_linLayout)
    LinearLayout dubbingSearchNodataLinLayout;

    /**
     * Taken from the no-data image's background in initWeight. The show and hide views methods
     * need initWeight to have run first.
     */
    private AnimationDrawable noDataTeacherAnim;

    private DubbingMaterialLevel2Adapter level2Adapter;

    /**
     * page is 1-based. pageCount is sent as the page size and also compared with the reply size to
     * decide whether more pages exist.
     */
    private int page = 1;
    private int pageCount = 50;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search_dubbing);
    }

    @Override
    public void initBundleData() {

    }

    @Override
    public void initWeight() {
        titleTextView.setText(getString(R.string.search));
        // 无数据动画初始化
        noDataTeacherAnim = (AnimationDrawable) dubbingSearchNodataTeacherImaView.getBackground();
        // 编辑框内容修改监听
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text. Clearing through onClick
                // sets the text to "", which lands here and hides it again.
                if (TextUtils.isEmpty(s)) {
                    clearImgView.setVisibility(View.GONE);
                } else {
                    clearImgView.setVisibility(View.VISIBLE);
                }
            }
        });
        // 键盘监听
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other action returns false so the
                // keyboard handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 判断是否是“SEARCH”键
                    Commutil.hideKey(SearchDubbingActivity.this);
                    if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                        ToastUtils.show(SearchDubbingActivity.this, getString(R.string.please_input_dubbingName));
                    } else {
                        // A new search drops the old rows and restarts at page 1, otherwise the
                        // new results would be appended after the old ones. The adapter is null
                        // until the first successful reply.
                        if (level2Adapter != null) {
                            level2Adapter.clearAllData();
                        }
                        page = 1;
                        // Pull-up is turned back on because an earlier short page may have set the
                        // mode to DISABLED.
                        dubbingSearchResultGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        searchDubbingLessons(searchEditText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
        // 列表刷新监听
        dubbingSearchResultGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("xBaseActivity", "onPullDownToRefresh() called with: refreshView = [" + refreshView + "]");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                Log.e("xBaseActivity", "onPullUpToRefresh() called with: refreshView = [" + refreshView + "]");
                // The page is raised before the request. If the request then fails, onNetError or
                // the offline branch of searchDubbingLessons lowers it again.
                page++;
                searchDubbingLessons(searchEditText.getText().toString());
            }
        });
        // 列表点击监听
        dubbingSearchResultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!HttpUtil.checkNetworkConnectionState(SearchDubbingActivity.this)) {
                    ToastUtils.show(SearchDubbingActivity.this, getString(R.string.net_close));
                } else {
                    // level2Adapter is set by the first successful search, and the grid has no
                    // items to tap before then.
                    PeiLessons peiLesson = (PeiLessons) level2Adapter.getItem(position);
                    DubbingSharedPreferencesUtil dubingShared = new DubbingSharedPreferencesUtil(SearchDubbingActivity.this);
                    // Type 2 clears the stored homework data and then falls through to the
                    // homework check below. Type 3 returns early, opening the player only for
                    // clips with more than one role. Any other type goes straight to the homework
                    // check.
                    int type = dubingShared.getDubbingType();
                    switch (type) {
                        case 2://当前配音页面选择配音
                            new DubbingSharedPreferencesUtil(SearchDubbingActivity.this).clearHomeworkData();
                            break;
                        case 3://配音合作配音选择作业
                            if (peiLesson.num <= 1) {
                                ToastUtils.show(SearchDubbingActivity.this, "该配音片段只有一个角色，不可以用来合作配音！");
                                return;
                            } else {
                                startVidioPlayerActivity(peiLesson);
                            }
                            return;
                    }
                    // 检测当前选择的配音片段是否在作业中
                    if (filmWorkList != null && filmWorkList.data != null && filmWorkList.data.size() > 0) {
                        FilmDubbingHomeWork homeWork = getFilmDubbingHomeWorkListById(filmWorkList.data, peiLesson);
                        if (homeWork != null) {
                            // 当前配音在作业中
                            String contentStr = "";
                            // homeWorkCount is set as a side effect of
                            // getFilmDubbingHomeWorkListById, so it is only valid after that call.
                            // For example, two matching unfinished assignments give the longer
                            // message.
                            if (homeWorkCount == 1) {
                                contentStr = "您有未完成的配音作业，与选择的配音片段相同。";
                            } else {
                                contentStr = "您有多条未完成的配音作业，与选择的配音片段相同，选择去做作业，将为您跳转到最新布置的那条作业。";
                            }
                            // dubInfoId is passed in, but the dialog's positive button reads the
                            // film field set by the lookup.
                            showInfoDialog(contentStr, homeWork.dubInfoId, peiLesson);
                        } else {
                            //进入非作业模式
                            startVidioPlayerActivity(peiLesson);
                        }
                    } else {
                        //进入非作业模式
                        startVidioPlayerActivity(peiLesson);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // 获取作业列表
        getFilmDubbingHomeWork();
    }

    @Override
    public void onNetSuccess(String methodName, String result) {
        if (StringUtils.isEmpty(result)) {
            ToastUtils.show(this, getString(R.string.load_erro2));
        } else {
            if (methodName.equals("searchDubInfo")) {// 搜索结果
                try {
                    Type type = new TypeToken<DubbingSearchLessonsJsonResults>() {
                    }.getType();
                    DubbingSearchLessonsJsonResults lessonsResults = gson.fromJson(result, type);
                    // A page counts as data only if status is "0" and info is not empty. A null or
                    // empty info falls through to the else branch.
                    if (lessonsResults != null && "0".equals(lessonsResults.getStatus()) && lessonsResults.info != null && lessonsResults.info.size() > 0) {
                        // A page shorter than pageCount is the last one. For example, 30 rows
                        // against 50 disables pull-up. A full 50 keeps pull-up on even when the
                        // next page turns out empty, and that empty page then reaches the "no
                        // more" toast below.
                        if (lessonsResults.info.size() < pageCount) {
                            // 没有更多数据
                            dubbingSearchResultGridView.setMode(PullToRefreshBase.Mode.DISABLED);
                        } else {
                            dubbingSearchResultGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        }
                        if (level2Adapter == null) {
                            level2Adapter = new DubbingMaterialLevel2Adapter(this, lessonsResults.info);
                            dubbingSearchResultGridView.setAdapter(level2Adapter);
                        } else {
                            level2Adapter.addListData(lessonsResults.info);
                        }
                        showLesssonView();
                    } else {
                        // An empty reply after page 1 keeps the rows already shown and only shows
                        // a toast. An empty first page shows the no-data view instead.
                        if (page > 1) {
                            ToastUtils.show(this, getString(R.string.load_nomore));
                        } else {
                            showNoLesssonView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showNoLesssonView();
                    ToastUtils.show(this, getString(R.string.load_erro2));
                } finally {
                    // Runs on success, on failure and on parse exceptions, so the pull indicator
                    // always stops after a search reply is handled.
                    dubbingSearchResultGridView.onRefreshComplete();
                }
            } else if ("findDubbingWorkList".equals(methodName)) {
                try {
                    Type type = new TypeToken<FilmDubbingHomeWorkList>() {
                    }.getType();
                    // If parsing throws, filmWorkList keeps its earlier value, which is null at
                    // first, so taps skip the homework check.
                    filmWorkList = new Gson().fromJson(result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Opens the keyboard once the homework reply is handled, whether or not
                    // parsing succeeded.
                    Commutil.showKey(this);
                }
            }
        }
    }

    @Override
    public void onNetError(String methodName, HttpException error, String msg) {
        // Only search errors are handled here. A failed homework request leaves filmWorkList null.
        if (methodName.equals("searchDubInfo")) {
            dubbingSearchResultGridView.onRefreshComplete();
            // Lowering page makes the next pull-up ask for the same page again. A failure on page
            // 1 shows the no-data view.
            if (page > 1) {
                page--;
            } else {
                showNoLesssonView();
            }
        }
    }

    @OnClick({R.id.back_imgView,
            R.id.clear_imgView
    })
    public void onClick(View view) {
        // Bound to both the back image and the clear image by the injector, and told apart here by
        // view id.
        switch (view.getId()) {
            case R.id.back_imgView:
                onBackPressed();
                break;
            case R.id.clear_imgView:
                searchEditText.setText("");
                break;
        }
    }

    /**
     * 搜索
     *
     * @param keyString
     */
    private void searchDubbingLessons(String keyString) {
        // When offline, this undoes the page raise from pull-up and stops the refresh indicator,
        // because no reply will arrive to do either.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            ToastUtils.show(this, getString(R.string.net_close));
            if (page > 1) {
                page--;
            }
            dubbingSearchResultGridView.onRefreshComplete();
            return;
        }
        // The parameters are positional: domain, keyword, page, then page size. Changing the order
        // changes what the request sends.
        LinkedList<String> lis = new LinkedList<String>();
        lis.add(AccentZSharedPreferences.getDomain(this));// domain
        lis.add(keyString);// 搜索内容
        lis.add(page + "");// 当前页数
        lis.add(pageCount + "");// 每页条数
        requestGetNetData("searchDubInfo", lis);
    }


    /**
     * film and homeWorkCount hold the result of the last homework lookup; they are reset at the
     * start of each lookup.
     */
    private FilmDubbingHomeWork film;
    private int homeWorkCount;

    /**
     * 获取配音作业列表
     */
    private void getFilmDubbingHomeWork() {
        // When offline it returns silently, so filmWorkList stays null and every pick opens in
        // free-practice mode.
        if (!HttpUtil.checkNetworkConnectionState(this)) {
            return;
        }
        LinkedList<String> body = new LinkedList<String>();
        body.add(AccentZSharedPreferences.getStuId(this));
        body.add(AccentZSharedPreferences.getDomain(this));
        body.add(AccentZSharedPreferences.getClassId(this));
        requestGetNetData("findDubbingWorkList", body, false);
    }

    private FilmDubbingHomeWorkList filmWorkList = null;

    /**
     * 检测当前课文是否存在作业
     *
     * @param list    作业列表
     * @param lessons 选择的配音片段
     * @return 最新布置的未完成作业，没有则为null
     */
    private FilmDubbingHomeWork getFilmDubbingHomeWorkListById(List<FilmDubbingHomeWork> list, PeiLessons lessons) {
        // The clip's numeric ids are turned into strings because the homework entries carry
        // dubBookId and dubInfoId as strings.
        String bookId = String.valueOf(lessons.bookId);
        String lessonId = String.valueOf(lessons.id);
        homeWorkCount = 0;
        film = null;

        for (FilmDubbingHomeWork homeWork : list) {
            // An entry matches only when its status is "0" and both its book id and its clip id
            // equal the picked clip's ids.
            if ("0".equals(homeWork.status) && bookId.equals(homeWork.dubBookId) && lessonId.equals(homeWork.dubInfoId)) {
                homeWorkCount++;
                if (film != null) {
                    // The newest matching entry is kept. When film was created on an earlier day
                    // than homeWork, compare_date returns -1 and homeWork replaces it. On the same
                    // day, or when a date cannot be parsed, it returns 0 and the entry found first
                    // stays.
                    if (compare_date(film.createTime, homeWork.createTime) == -1) {
                        film = homeWork;
                    }
                } else {
                    film = homeWork;
                }
            }
        }
        return film;
    }

    /**
     * 日期比较
     *
     * @param DATE1
     * @param DATE2
     * @return
     */
    public int compare_date(String DATE1, String DATE2) {

        // The pattern holds only year, month and day, so two entries from the same day compare as
        // equal.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1是新日期");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt2是新日期");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 显示无数据视图
     */
    private void showNoLesssonView() {
        // Shows the no-data panel and starts its animation; showLesssonView below does the
        // reverse.
        dubbingSearchNodataLinLayout.setVisibility(View.VISIBLE);
        noDataTeacherAnim.start();
    }

    /**
     * 显示有数据视图
     */
    private void showLesssonView() {
        dubbingSearchNodataLinLayout.setVisibility(View.GONE);
        noDataTeacherAnim.stop();
    }

    /**
     * Name: startVidioPlayerActivity
     * Describe: 页面跳转
     *
     * @param lesson
     * @return: void
     */
    private void startVidioPlayerActivity(PeiLessons lesson) {
        // A null clip shows a load-failure toast instead of starting the player.
        if (lesson != null) {
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("cname", lesson.cname);
            intent.putExtra("videourl", lesson.flv);
            intent.putExtra("wavurl", lesson.wavNospeak);
            intent.putExtra("imgurl", lesson.imgUrl);
            intent.putExtra("xmlurl", lesson.urlPath);
            // Joins the two ids with an underscore; for example, bookId 12 and id 345 give
            // "12_345".
            intent.putExtra("bookId_id", lesson.bookId + "_" + lesson.id);
            startActivity(intent);
        } else {
            ToastUtils.show(this, getString(R.string.load_false));
        }
    }

    /**
     * Name: showInfoDialog
     * Describe: 提示框
     *
     * @param dialogContent
     * @param dubInfoId
     * @param lessons
     * @return: void
     */
    private void showInfoDialog(String dialogContent, String dubInfoId, final PeiLessons lessons) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("提示")
                .setMessage(dialogContent)
                .setPositiveButton("去做作业", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //跳转视频  当前是做作业
                        if (film != null) {
                            DubbingSharedPreferencesUtil dubingShared = new DubbingSharedPreferencesUtil(SearchDubbingActivity.this);
                            dubingShared.setDubbingType(2);
                            dubingShared.setStringValue("role_type", film.dubbingRole);
                            dubingShared.setStringValue("roleIds", film.roleId);
                            dubingShared.setStringValue("homeworkId", film.id);
                        }
                        startVidioPlayerActivity(lessons);
                    }
                })
                .setNegativeButton("自由练习",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // 进入非作业模式
                                startVidioPlayerActivity(lessons);
                            }
                        });
        // The buttons are centred after show(), because an AlertDialog's buttons exist only once
        // it has been shown.
        AlertDialog dialog = builder.create();
        dialog.show();
        Commutil.setDialogButtonCenter(dialog);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try keeps an error while stopping the animation, for example a null animation when
        // initWeight never ran, from escaping onDestroy.
        try {
            noDataTeacherAnim.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
