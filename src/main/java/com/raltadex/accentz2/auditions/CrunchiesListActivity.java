/*
 * Shows one match's paged audition ranking, taking the MatchStateBean from the intent's data
 * extra. When isShuttle is set and the index extra is non-zero, it pages provinceMatchViewListV2
 * through requestHttp with the match's own user id and domain. Otherwise it pages matchViewList
 * through requestGetNetData with the stored student id and domain; both ask for 20 rows per page.
 * Each reply updates the my-rank header and appends its rows to matchResultBeans, which the
 * adapter receives whole. The load-more text stays visible only after a full page, and a network
 * error shows the retry panel, which repeats the current page.
 */
package com.raltadex.accentz2.auditions;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltadex.accentz2.adapter.ShuttleRankingAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.MatchListBean;
import com.raltadex.accentz2.kazeik.bean.MatchStateBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleItemBean;
import com.raltadex.accentz2.kazeik.bean.ShuttleRankingListBean;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.view.ListViewForScrollView;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.AccentZApplication;
import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CrunchiesListActivity extends BaseActivity implements
        View.OnClickListener {


    LinearLayout ll_empty;
    MatchStateBean matchState;
    ListViewForScrollView ls_view;
    ScrollView slRank;
    RelativeLayout rl_rank;
    TextView tvTitle;
    TextView tv_levelName;
    TextView tv_level;
    TextView tvTitleMsg;
    private TextView tv_number_title;
    ShuttleRankingAdapter rankAdapter;
    List<Serializable> matchResultBeans;
    /**
     * Zero-based page number sent with every request; only loadData raises it, and a retry resends
     * the current value.
     */
    int pageIndex = 0;
    private TextView tvLoad;
    int count;
    boolean isShuttle;
    int indext;
    /**
     * True from initData until the first non-empty page is shown, so only that first page scrolls
     * the view back to the top.
     */
    private boolean isInit;
    TextView tv_msg;
    ShuttleItemBean.ShuttleItem shuttleItem;
    /**
     * Filled by provinceMatchViewList and passed both in the parameter list and as the last
     * requestHttp argument.
     */
    String newDomain = "";


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgView:
                finish();
                break;
            case R.id.tv_rank_load:
                loadData();
                break;
            case R.id.retry:
                ll_empty.setVisibility(View.GONE);
                // Hides the error panel and repeats the request for the current pageIndex. After a
                // failed load-more this is the page that failed, since the index is not rolled
                // back.
                if (isShuttle && indext != 0) {
                    provinceMatchViewList();
                } else {
                    matchViewList();
                }
                break;
        }
    }

    /**
     * Reads matchState.definedMatch, so initBundleData must have set matchState first.
     */
    @Override
    public void initWeight() {
        ((TextView) findViewById(R.id.title_textView)).setText("海选展示");
        findViewById(R.id.back_imgView).setOnClickListener(this);
        findViewById(R.id.right_imgView).setVisibility(View.INVISIBLE);
        matchResultBeans = new ArrayList<Serializable>();
        tvTitle = (TextView) findViewById(R.id.audition_look_title);
        tvTitleMsg = (TextView) findViewById(R.id.tv_titleMsg);
        // The match name is shown behind four leading spaces.
        tvTitle.setText("    "
                + matchState.definedMatch.matchName);
        rl_rank = (RelativeLayout) findViewById(R.id.rl_myRank);
        tv_levelName = (TextView) findViewById(R.id.iv_level_name);
        tv_level = (TextView) findViewById(R.id.tv_levelNum);
        tv_number_title = (TextView) findViewById(R.id.number_title_tv);
        ls_view = (ListViewForScrollView) findViewById(R.id.list_view);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        slRank = (ScrollView) findViewById(R.id.sl_rank);
        findViewById(R.id.retry).setOnClickListener(this);
        tvLoad = (TextView) findViewById(R.id.tv_rank_load);
        tvLoad.setOnClickListener(this);
        TextView tv_msg1 = (TextView) findViewById(R.id.no_audition_tv1);
        TextView tv_msg2 = (TextView) findViewById(R.id.no_audition_tv2);
        tv_msg2.setVisibility(View.VISIBLE);
        tv_msg2.setText("请刷新重试");
        tv_msg1.setText("获取数据失败");
        // The same isShuttle and non-zero index test used by every request picks PUBLISHRANKING
        // for the province ranking and PUBLISH for the plain list.
        if (isShuttle && indext != 0) {
            rankAdapter = new ShuttleRankingAdapter(this, ShuttleRankingAdapter.PUBLISHRANKING);
        } else {
            rankAdapter = new ShuttleRankingAdapter(this, ShuttleRankingAdapter.PUBLISH);
        }
        ls_view.setAdapter(rankAdapter);
        adapterDrawable();
    }

    /**
     * Puts the rank-number icon on tv_number_title, scaled to R.dimen.dp_19 in both width and
     * height, with R.dimen.dp_3 padding.
     */
    private void adapterDrawable() {
        int drawableSize = this.getResources().getDimensionPixelOffset(R.dimen.dp_19);
        int drawablePadding = this.getResources().getDimensionPixelOffset(R.dimen.dp_3);
        CommonUtil.setTextViewDrawble(tv_number_title, getResources().getDrawable(R.drawable.ic_haixuan_rank_num), drawableSize, drawableSize, 1, drawablePadding);
    }

    @Override
    public void initBundleData() {
        matchState = (MatchStateBean) getIntent().getSerializableExtra("data");
        isShuttle = getIntent().getBooleanExtra("isShuttle", false);
        // A missing index gives 0, which selects the plain list even when isShuttle is true.
        indext = getIntent().getIntExtra("index", 0);
        // Only the province path reads shuttleItem, and it dereferences it, so that path needs
        // this extra.
        shuttleItem = (ShuttleItemBean.ShuttleItem) getIntent().getSerializableExtra("shuttleBean");
        if (matchState == null) {
            ToastUtils.show(this, "数据获取失败，请稍后重试");
            finish();
        }

    }

    /**
     * 区域请求
     */
    private void provinceMatchViewList() {
        // Checks the match id and the stored grade before any request; if either is missing, a
        // toast is shown and nothing is sent.
        if (matchState.definedMatch.id == null || matchState.definedMatch.id.length() == 0) {
            ToastUtils.show(this, "获取海选id失败，请稍后重试");
            return;
        }
        if (String.valueOf(AccentZSharedPreferences.getGradeNum(this)) == null
                || String.valueOf(AccentZSharedPreferences.getGradeNum(this)).length() == 0) {

            ToastUtils.show(this, "获取班级失败，请从首页重新进入");
            return;
        }
        // The match's own domain wins; the stored domain is used only when newDomain is empty.
        if (TextUtils.isEmpty(matchState.newDomain)) {
            newDomain = AccentZSharedPreferences.getDomain(this);
        } else {
            newDomain = matchState.newDomain;
        }
        LinkedList<String> listItem = new LinkedList<>();
        // The match's user id goes first here, not the stored student id that matchViewList uses.
        listItem.add("" + matchState.newUserId);
        listItem.add(newDomain);
        listItem.add(matchState.definedMatch.id);
        listItem.add(AccentZSharedPreferences.getGradeNum(getApplicationContext()));
        // Page size 20, which the success handler compares against to decide whether more pages
        // exist.
        listItem.add("20");
        listItem.add("" + pageIndex);
        // crossServer is sent only from match stage 2 on; for example, stage 1 sends an empty
        // string.
        requestHttp("provinceMatchViewListV2", listItem, shuttleItem.matchStage >= 2 ? shuttleItem.crossServer : "", newDomain);
    }


    @Override
    public void initData() {
        isInit = true;
        if (isShuttle && indext != 0) {
            provinceMatchViewList();
        } else {
            matchViewList();
        }

    }

    /**
     * Requests a page of the plain ranking with the stored student id and domain, under the tag
     * matchViewList.
     */
    private void matchViewList() {
        if (matchState.definedMatch.id == null || matchState.definedMatch.id.length() == 0) {
            ToastUtils.show(this, "海选ID不能为空");
            return;
        }
        if (AccentZSharedPreferences.getGradeNum(this) == null
                || AccentZSharedPreferences.getGradeNum(this).length() == 0) {

            ToastUtils.show(this, "班级为空");
            return;
        }
        LinkedList<String> listItem = new LinkedList<>();
        listItem.add(AccentZSharedPreferences.getStuId(this));
        listItem.add(AccentZSharedPreferences.getDomain(this));
        listItem.add(matchState.definedMatch.id);
        listItem.add(AccentZSharedPreferences.getGradeNum(getApplicationContext()));
        listItem.add("20");
        listItem.add("" + pageIndex);
        requestGetNetData("matchViewList", listItem);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_crunchies);
        AccentZApplication.getInstance().addActivityForContestants(this);
    }

    @Override
    public void onNetSuccess(String tag, String result) {
        // Both branches update the my-rank header first, then append the page; an empty page only
        // hides load-more and leaves the adapter as it was.
        if (tag.equals("matchViewList")) {

            MatchListBean bean = Commutil.useJsonReader(result, MatchListBean.class);
            if (bean == null) {
                // A body that does not parse shows the retry panel.
                ll_empty.setVisibility(View.VISIBLE);
                return;
            } else {
                count = bean.totalNum;
                // Without a user number, the header reads as unranked and the title message is
                // hidden; otherwise the number is shown together with the message.
                if (bean.myScore != null) {
                    if (TextUtils.isEmpty(bean.myScore.userNumber)) {
                        tv_level.setText("未上榜");
                        tvTitleMsg.setVisibility(View.GONE);
                    } else {
                        tv_level.setText(bean.myScore.userNumber);
                        tvTitleMsg.setVisibility(View.VISIBLE);
                    }

                } else {
                    tv_level.setText("未上榜");
                    tvTitleMsg.setVisibility(View.GONE);
                }
                if (bean.publishList == null || bean.publishList.isEmpty()) {
                    tvLoad.setVisibility(View.GONE);
                    return;
                }
                // A short page is taken as the last one: 20 entries keep load-more visible, while
                // 7 hide it. A following empty page also hides it.
                if (bean.publishList.size() < 20) {
                    tvLoad.setVisibility(View.GONE);
                } else {
                    tvLoad.setVisibility(View.VISIBLE);
                }

            }
            // Pages accumulate, and the whole list goes to the adapter each time, so after two
            // full pages it holds 40 rows.
            matchResultBeans.addAll(bean.publishList);
            if (matchResultBeans == null || matchResultBeans.isEmpty()) {
                return;
            }
            rankAdapter.setListData(matchResultBeans);
            if (isInit) {
                slRank.smoothScrollTo(0, 0);
                isInit = false;
            }
        } else if (tag.equals("provinceMatchViewListV2")) {
            ShuttleRankingListBean bean = Commutil.useJsonReader(result, ShuttleRankingListBean.class);
            if (bean == null) {
                ll_empty.setVisibility(View.VISIBLE);
                return;
            }
            count = bean.totalNum;
            // A personState of "1" shows the not-promoted text and skips the ranking block,
            // leaving rl_rank untouched.
            if ("1".equals(bean.personState)) {
                tv_level.setText("未晋级");
                tvTitleMsg.setVisibility(View.GONE);
            } else {
                if (bean.myRanking != null) {
                    tv_level.setText(TextUtils.isEmpty(bean.myRanking.userNumber) ? "未上榜" : bean.myRanking.userNumber);
                    if (TextUtils.isEmpty(bean.myRanking.userNumber)) {
                        tvTitleMsg.setVisibility(View.GONE);
                    } else {
                        // Ranks 1 to 3 set a prize label; any other rank leaves tv_levelName as it
                        // was.
                        if (bean.myRanking.rank == 1) {
                            tv_levelName.setText("一等奖");
                        } else if (bean.myRanking.rank == 2) {
                            tv_levelName.setText("二等奖");
                        } else if (bean.myRanking.rank == 3) {
                            tv_levelName.setText("三等奖");
                        }
                        tvTitleMsg.setVisibility(View.VISIBLE);
                    }
                    // The rank panel is made visible only when myRanking is present.
                    rl_rank.setVisibility(View.VISIBLE);
                } else {
                    tv_level.setText("未上榜");
                    tvTitleMsg.setVisibility(View.GONE);
                }
            }

            if (bean.publishRankingList == null || bean.publishRankingList.isEmpty()) {
                tvLoad.setVisibility(View.GONE);
                return;
            }

            if (bean.publishRankingList.size() < 20) {
                tvLoad.setVisibility(View.GONE);
            } else {
                tvLoad.setVisibility(View.VISIBLE);
            }


            matchResultBeans.addAll(bean.publishRankingList);
            if (matchResultBeans == null || matchResultBeans.isEmpty()) {
                return;
            }

            rankAdapter.setListData(matchResultBeans);
            if (isInit) {
                slRank.smoothScrollTo(0, 0);
                isInit = false;
            }

        }


    }

    /**
     * Every tag gets the same toast and retry panel; pageIndex is left unchanged.
     */
    @Override
    public void onNetError(String tag, HttpException e, String msg) {
        ToastUtils.show(this,
                "获取比赛状态失败，请检查网络");
        ll_empty.setVisibility(View.VISIBLE);

    }


    /**
     * Raises pageIndex before requesting, so the first load-more asks for page 1 after the initial
     * page 0; onNetSuccess appends the new rows.
     */
    public void loadData() {
        pageIndex++;
        if (isShuttle && indext != 0) {
            provinceMatchViewList();
        } else {
            matchViewList();
        }
    }

}
