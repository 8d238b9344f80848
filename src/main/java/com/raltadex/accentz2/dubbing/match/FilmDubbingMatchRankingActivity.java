/*
 * Shows a paged leaderboard for one dubbing contest. A head view holds the contest name, the
 * entrant count and the current user's own rank, above a pull-to-load-more list of ranked entries.
 * The contest id and status come from shared preferences. getDubbingMatchRankingList sends a
 * request tagged getDubbingMatchPublish4Phone for the current page, and onNetSuccess parses the
 * reply and either fills the head and list or shows the empty layout. pageIndex and the adapter
 * persist between pages, and the refresh button resets both and starts again from page 1. Tapping
 * an entry opens its recording in UserVoiceActivity.
 */
package com.raltadex.accentz2.dubbing.match;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.adapter.FilmDubbingMatchRankingAdapter;
import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.UserInfoUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.im.view.CircleImageView;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.test.model.FilmDubbingMatchRankingList;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;

import java.lang.reflect.Type;
import java.util.LinkedList;

public class FilmDubbingMatchRankingActivity extends BaseActivity {

    @InjectView(R.id.back_Button)
    Button backButton;//返回
    @InjectView(R.id.right_view)
    ImageView rightImgView;//刷新
    @InjectView(R.id.title_tView)
    TextView titleTView;

    /**暂无数据布局*/
    @InjectView(R.id.noData_imgView)
    ImageView noDataImgView; //没有数据

    @InjectView(R.id.noData_tView)
    TextView noDataTView;
    @InjectView(R.id.noDate_reLayout)
    RelativeLayout noDateReLayout;

    @InjectView(R.id.matchRanking_listView)
    PullToRefreshListView matchRankingListView;
    
    /**
     * These fields live in the list head view inflated by addHead, not in the activity layout, so
     * they stay null until addHead runs.
     */
    TextView matchNameTView; //大赛活动名
    TextView matchRuleTView; //大赛规则
    
    TextView myRank_tv; //我的排名
    
    RelativeLayout rankingItemLinLayout;//我的排名 list项
    
    TextView rankingTView; //文字排名，排名>3时
    ImageView rankingImgView; //图画排名,排名<=3时
    
    CircleImageView headCirImgView; //头像
    TextView userNameTView;//用户昵称
    TextView classNameTView;//班级名称
    
    RatingBar rbNum; //星星表示结果
    TextView scoreTView;//总分

    //大赛赛id
    private String matchId;
    
    /**
     * Page number for the next request. It starts at 1 and showListLayout advances it only when
     * another full page remains.
     */
    private int pageIndex = 1; //页数

    /**
     * Read in initBundleData, with -1 when absent. Only the value 2 changes which empty-ranking
     * message is shown.
     */
    private int matchStatus;//大赛状态
    
    /**
     * Created on the first successful page and reused afterwards, so later pages are appended
     * rather than replacing the list.
     */
    private FilmDubbingMatchRankingAdapter matchRankingAdapter;


    @OnClick({R.id.back_Button,R.id.right_view})
    public void onEvent(View v) {
        switch (v.getId()) {
            case R.id.back_Button:
                onBackPressed();
                break;
            case R.id.right_view:
                // Hides the list until the first page is shown again. It then resets paging and
                // re-enables pulling, which the last page disables.
                invisibleAllLayout();
                pageIndex = 1; //页数
                matchRankingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                if(matchRankingAdapter!=null){
                    matchRankingAdapter.clearUsers();
                }
                getDubbingMatchRankingList();
                break;
        }
    }

    /**
     * Relies on initLayout having injected the views. It adds the head view before any adapter is
     * set, and pulling from the end of the list loads the next page.
     */
    @Override
    public void initWeight() {
        rightImgView.setVisibility(View.VISIBLE);
        titleTView.setText(getResources().getString(R.string.match_ranking));
        
        addHead(); //headview
        
        matchRankingListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        
        matchRankingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getDubbingMatchRankingList();
            }

        });
        matchRankingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips the two rows ahead of the first adapter item, one of which is the head
                // view from addHead. For example, position 2 maps to adapter item 0, and positions
                // 0 and 1 are ignored.
                position =  position -2;
                if(position >=0){
                    String recordId = matchRankingAdapter.getItemRecordId(position);
                    goVideoDetailActivity(recordId);
                }
            }
        });
    }

    /**
     * 添加 头部试图
     */
    private void addHead() {
        View listHead = LayoutInflater.from(this).inflate(R.layout.filmdubbing_match_ranking_head,null);

        matchNameTView = (TextView) listHead.findViewById(R.id.matchName_tv);
        matchRuleTView = (TextView) listHead.findViewById(R.id.matchPerson_tv);

        myRank_tv = (TextView) listHead.findViewById(R.id.myRank_tv);
        rankingItemLinLayout = (RelativeLayout) listHead.findViewById(R.id.rankingItem_reLayout);
        rankingTView = (TextView) listHead.findViewById(R.id.ranking_tView);
        rankingImgView = (ImageView) listHead.findViewById(R.id.ranking_imgView);
        headCirImgView = (CircleImageView) listHead.findViewById(R.id.head_cirImgView);
        userNameTView = (TextView) listHead.findViewById(R.id.userName_tView);
        classNameTView = (TextView) listHead.findViewById(R.id.className_tView);

        rbNum = (RatingBar) listHead.findViewById(R.id.rb_num);
        scoreTView = (TextView) listHead.findViewById(R.id.score_tView);


        // The head scrolls with the list as a header row, which is why item clicks are offset in
        // initWeight.
        matchRankingListView.getRefreshableView().addHeaderView(listHead);

    }

    private void goVideoDetailActivity(String recordId) {
        VoiceItem voiceItem;
        // Does nothing for a null or empty record id. isInvited is always 0 for entries opened
        // from this ranking.
        if(!TextUtils.isEmpty(recordId)){
            voiceItem = new VoiceItem();
            Intent intt = new Intent(FilmDubbingMatchRankingActivity.this, UserVoiceActivity.class);
            voiceItem.id = recordId;
            voiceItem.isInvited = 0;
            intt.putExtra("data", voiceItem);
            startActivity(intt);
        }
    }

    @Override
    public void initBundleData() {
        // The contest id defaults to null and is sent as the first request parameter.
        DubbingSharedPreferencesUtil dubbingSharedPre = new DubbingSharedPreferencesUtil(this);
        matchId = dubbingSharedPre.getStringValue("matchId",null);//大赛id
        matchStatus = dubbingSharedPre.getIntValue("dubbingMatch_status", -1);//大赛状态
    }

    @Override
    public void initData() {
        getDubbingMatchRankingList();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_dubbing_match_ranking);
        ButterKnife.inject(this);
    }

    @Override
    public void onNetSuccess(String flag, String response) {
        // Replies for other request tags are ignored here.
        if (flag.equals("getDubbingMatchPublish4Phone")) {

            Type type = new TypeToken<FilmDubbingMatchRankingList>(){}.getType();
            final FilmDubbingMatchRankingList dubbingMatchList = gson.fromJson(response, type);
            // A null reply, missing data or an empty page all lead to the empty layout, whose
            // message depends on matchStatus.
            if (dubbingMatchList != null && dubbingMatchList.data != null && dubbingMatchList.data.size() > 0) {
                noDateReLayout.setVisibility(View.GONE);

                showMatchInfoLayout(dubbingMatchList.matchInfo, dubbingMatchList.personCount);
                showMyRankingLayout(dubbingMatchList.userInfo );
                showListLayout(dubbingMatchList);
            }else{
                String toastString; //异常提示
                if(matchStatus == 2){
                    toastString = getResources().getString(R.string.dubingMatch_ranking_noRecord2);
                }else{
                    toastString = getResources().getString(R.string.dubingMatch_ranking_noRecord1);
                }
                showErrorLayout(toastString);
            }
        }
    }

    @Override
    public void onNetError(String flag, HttpException error, String msg) {
        ToastUtils.show(this, "网络异常，请检查网络。");
        // The network toast appears for any tag, but only this screen's request stops the
        // pull-to-refresh indicator.
        if (flag.equals("getDubbingMatchPublish4Phone")) {
            matchRankingListView.onRefreshComplete();
        }
    }


    private void showErrorLayout( String string) {
        matchRankingListView.setVisibility(View.GONE);
        noDateReLayout.setVisibility(View.VISIBLE);
        noDataTView.setText(string);
    }

    private void showMatchInfoLayout(FilmDubbingMatchRankingList.MatchInfo matchInfo, int personCount) {
        matchNameTView.setText(matchInfo.matchName); //大赛名字
        // For example, a personCount of 12 gives 已有12人参赛.
        String matchRuleString = "已有"+personCount+"人参赛"; //大赛人数
        matchRuleTView.setText(matchRuleString);


    }


    private void showMyRankingLayout(FilmDubbingMatchRankingList.RankingItemUserInfo rankingUserInfo ) {
        // No user info, or a rank of zero or less, means the user has not entered, so the personal
        // row is hidden.
        if (rankingUserInfo != null && rankingUserInfo.rank >0) {
            myRank_tv.setText("第" + rankingUserInfo.rank);//我的排名
            // Ranks above 3 are shown as text, and ranks 1 to 3 use a medal image picked by the
            // switch. For example, rank 5 shows the text 5, and rank 2 shows
            // icon_dubbingmatch_rank_2.
            if (rankingUserInfo.rank > 3) {
                rankingTView.setVisibility(View.VISIBLE);
                rankingImgView.setVisibility(View.GONE);
                rankingTView.setText(""+rankingUserInfo.rank);
            } else {
                rankingTView.setVisibility(View.GONE);
                rankingImgView.setVisibility(View.VISIBLE);
                switch (rankingUserInfo.rank) {
                    case 1:
                        rankingImgView.setImageResource(R.drawable.icon_dubbingmatch_rank_1);
                        break;
                    case 2:
                        rankingImgView.setImageResource(R.drawable.icon_dubbingmatch_rank_2);
                        break;
                    case 3:
                        rankingImgView.setImageResource(R.drawable.icon_dubbingmatch_rank_3);
                        break;
                }
            }

            //头像
            String headImgUrl = UserInfoUtil.getUserHeadURL(rankingUserInfo.userId, AccentZSharedPreferences.getDomain(this));
            // The default avatar is used both while the image loads and if loading fails.
            GlideUtils.loadImage(GlideUtils.getRequestManager(this), headImgUrl, headCirImgView,  R.drawable.my_friend_photo, R.drawable.my_friend_photo);

            userNameTView.setText(rankingUserInfo.userName);
            classNameTView.setText(rankingUserInfo.className);

            // An entry still being graded shows the grading text and hides the stars instead of
            // showing a score.
            if(DubbingUtil.isUnderGrading( rankingUserInfo.score)){
                scoreTView.setText(getString(R.string.underGrading));
                rbNum.setVisibility(View.GONE);
            }else{
                //总分
                scoreTView.setText(rankingUserInfo.score + "分");
                //星星个数
                float starNum = DubbingUtil.getStarsByStringScore(rankingUserInfo.score) ;
                rbNum.setRating(starNum);
                rbNum.setVisibility(View.VISIBLE);
            }


            rankingItemLinLayout.setVisibility(View.VISIBLE);


            // Captured on each call, so the row opens the recording from the latest reply. The
            // listener is replaced on every successful load.
            final String recordId = rankingUserInfo.dubbing_record_id;
            rankingItemLinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goVideoDetailActivity(recordId);
                }
            });

        }else{
            rankingItemLinLayout.setVisibility(View.GONE);
            myRank_tv.setText("你还未参赛");
        }
    }

    private void showListLayout( FilmDubbingMatchRankingList dubbingMatchList) {
        // The first page creates the adapter and attaches it to the inner ListView. Any later page
        // is appended to the existing data.
        if (matchRankingAdapter == null) {
            matchRankingAdapter = new FilmDubbingMatchRankingAdapter(this, dubbingMatchList.data);
            matchRankingListView.getRefreshableView().setAdapter(matchRankingAdapter);
        } else {
            matchRankingAdapter.addMatchRankingUsers(dubbingMatchList.data);
        }

        // The threshold 50 matches the page size sent in getDubbingMatchRankingList. A full page
        // with more pages left advances pageIndex: with totalPage 3, a full page 1 moves pageIndex
        // to 2. A short page or the last page ends paging.
        if (dubbingMatchList.data.size() >= 50 && dubbingMatchList.totalPage>pageIndex) {
            pageIndex++;
            matchRankingListView.onRefreshComplete();
        } else {
            // After the final page, a null entry is appended and pulling is disabled, so no
            // further page is requested until refresh resets the mode.
            matchRankingAdapter.addMatchRankingUser(null);
            matchRankingListView.onRefreshComplete();
            matchRankingListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        matchRankingAdapter.notifyDataSetChanged();
        matchRankingListView.setVisibility(View.VISIBLE);
    }

    private void invisibleAllLayout() {
        // INVISIBLE keeps the list's space in the layout while it is hidden, unlike the GONE used
        // in showErrorLayout.
        matchRankingListView.setVisibility(View.INVISIBLE);
    }


    private void getDubbingMatchRankingList() {
        // A network state of 0 skips the request, shows the network toast and stops any running
        // refresh indicator.
        if (Commutil.getNetWorkState(this) != 0) {
            // Parameters go in a fixed order: contest id, student id, page number, page size.
            LinkedList<String> lis = new LinkedList<>();
            lis.add(matchId);
            lis.add(AccentZSharedPreferences.getStuId(this));
            lis.add(""+pageIndex);
            lis.add("50");
            requestGetNetData("getDubbingMatchPublish4Phone", lis);
        }else {
            ToastUtils.show(this, "网络异常，请检查网络。");
            matchRankingListView.onRefreshComplete();
        }
    }

}
