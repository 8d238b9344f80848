/*
 * Shows one dubbing match passed in through the intent, then shows or hides the start, ranking and
 * status views based on the match status and the user's past entries. initWeight needs the views
 * bound by initLayout and the match loaded by initBundleData before it runs. The start button
 * sends a "showDubbingInfo" request, and onNetSuccess then saves the match settings to dubbing
 * preferences and opens the video player. The ranking view saves the match id and status, then
 * opens the ranking screen.
 */
package com.raltadex.accentz2.dubbing.match;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raltadex.accentz2.kazeik.BaseActivity;
import com.raltadex.accentz2.kazeik.bean.PeiLessonsJsonResult;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.utils.DubbingSharedPreferencesUtil;
import com.raltadex.test.model.FilmDubbingMatchListDetail;
import com.raltadex.ycode.ui.VideoPlayerActivity;
import com.raltadex.ycode.utils.ClassUtil;
import com.lidroid.xutils.exception.HttpException;

import java.util.LinkedList;

public class FilmDubbingMatchDetailActivity extends BaseActivity {

    @InjectView(R.id.back_Button)
    Button backButton;
    @InjectView(R.id.right_view)
    ImageView rightImgView;
    @InjectView(R.id.title_tView)
    TextView titleTView;
    @InjectView(R.id.tv_title_martch)
    TextView tvTitleMartch;
    @InjectView(R.id.matchContent_tView)
    TextView matchContentTView;
    @InjectView(R.id.matchTime_tView)
    TextView matchTimeTView;
    @InjectView(R.id.matchRule_tView)
    TextView matchRuleTView;
    @InjectView(R.id.ll_spell_content)
    LinearLayout llSpellContent;
    @InjectView(R.id.join_math_statu)
    TextView joinMathStatu;
    @InjectView(R.id.start_marth)
    Button startMarth;
    @InjectView(R.id.tv_grade_paiming)
    TextView tvGradePaiming;
    @InjectView(R.id.matchStatusString1_tView)
    TextView matchStatusString1TView;
    @InjectView(R.id.matchStatusString2_tView)
    TextView matchStatusString2TView;


    /**
     * Filled only by initBundleData from the serializable extra. initWeight leaves every
     * match-specific view unchanged when it is null.
     */
    FilmDubbingMatchListDetail dubbingMatchListDetail;

    @OnClick({R.id.back_Button, R.id.join_math_statu, R.id.start_marth})
    public void onEvent(View v) {
        switch (v.getId()) {
            case R.id.back_Button:
                finish();
                break;
            case R.id.start_marth:
                // The request runs asynchronously, and its result arrives in onNetSuccess or
                // onNetError under the tag "showDubbingInfo".
                getFilmDubbing_videoInfo(dubbingMatchListDetail.dubbingInfoId);
                break;
            case R.id.join_math_statu:
                // The match id and status are saved under the keys "matchId" and
                // "dubbingMatch_status" before the ranking activity starts.
                DubbingSharedPreferencesUtil filmDubbingSharedPreferencesUtil = new DubbingSharedPreferencesUtil(this);
                filmDubbingSharedPreferencesUtil.setStringValue("matchId", dubbingMatchListDetail.matchId);
                filmDubbingSharedPreferencesUtil.setIntValue("dubbingMatch_status", dubbingMatchListDetail.status);
                Intent intentRanking = new Intent(this, FilmDubbingMatchRankingActivity.class);
                startActivity(intentRanking);

                break;
            default:

                break;
        }
    }

    @Override
    public void initWeight() {
        titleTView.setText("配音比赛");
        if (dubbingMatchListDetail != null) {
            tvTitleMartch.setText(dubbingMatchListDetail.matchName);
            matchContentTView.setText("内容：" + dubbingMatchListDetail.dubbingInfoName);
            matchTimeTView.setText("时间：" + dubbingMatchListDetail.startTime + "至" + dubbingMatchListDetail.endTime);
            // For example, a count of 3 gives "规则：3次机会，取最高成绩。", meaning three attempts with the
            // best score kept.
            matchRuleTView.setText("规则：" + dubbingMatchListDetail.count + "次机会，取最高成绩。");
            // Only statuses 0, 1 and 2 are handled, and any other value leaves each control as the
            // layout declares it.
            switch (dubbingMatchListDetail.status) {
                case 0://还没开始，不可以参赛
                    matchStatusString1TView.setVisibility(View.VISIBLE);
                    matchStatusString1TView.setText("比赛尚未开始");
                    joinMathStatu.setVisibility(View.INVISIBLE);
                    break;
                case 1:// 进行中，开始比赛按钮和查看排名按钮都可操作
                    joinMathStatu.setVisibility(View.VISIBLE);
                    // A rank of 0 means the user has no entry yet, so only the invitation text and
                    // the start button are shown.
                    if (dubbingMatchListDetail.userInfo.rank == 0) {
                        matchStatusString1TView.setVisibility(View.VISIBLE);
                        startMarth.setVisibility(View.VISIBLE);
                        matchStatusString1TView.setText("比赛已经开始了，快来参赛吧~");
                    } else {
                        String  myScoreString = "";
                        // When DubbingUtil.isUnderGrading accepts the score, the underGrading
                        // string is shown in place of the number.
                        if (DubbingUtil.isUnderGrading(dubbingMatchListDetail.userInfo.score)) {
                            myScoreString = getString(R.string.underGrading);
                        } else {
                            myScoreString = dubbingMatchListDetail.userInfo.score + "";
                        }
                        tvGradePaiming.setText("我的成绩：" + myScoreString + getString(R.string.lable_score)
                                + "\n我的排序：" + dubbingMatchListDetail.userInfo.rank
                                + "\n我已参赛：" + dubbingMatchListDetail.userInfo.complete + getString(R.string.ci));
                        matchStatusString1TView.setVisibility(View.GONE);
                        tvGradePaiming.setVisibility(View.VISIBLE);
                        // The start button is hidden once the attempts used reach the limit. For
                        // example, with count 3, a complete of 3 hides it and shows the "chances
                        // used up" message, while a complete of 2 keeps it visible.
                        if (dubbingMatchListDetail.userInfo.complete >= dubbingMatchListDetail.count) {
                            startMarth.setVisibility(View.INVISIBLE);
                            matchStatusString2TView.setText("您本次比赛的参赛机会已用完");
                            matchStatusString2TView.setVisibility(View.VISIBLE);
                        } else {
                            startMarth.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                case 2://已经结束，可查看排名。
                    // An ended match always hides the start button and shows the "match has ended"
                    // text, but the ranking view stays available.
                    startMarth.setVisibility(View.INVISIBLE);
                    matchStatusString2TView.setText("本次比赛已结束");
                    matchStatusString2TView.setVisibility(View.VISIBLE);
                    joinMathStatu.setVisibility(View.VISIBLE);
                    if (dubbingMatchListDetail.userInfo.rank == 0) {
                        matchStatusString1TView.setText("您未参加该比赛");
                        matchStatusString1TView.setVisibility(View.VISIBLE);
                    } else {
                        String  myScoreString = "";
                        if (DubbingUtil.isUnderGrading(dubbingMatchListDetail.userInfo.score)) {
                            myScoreString = getString(R.string.underGrading);
                        } else {
                            myScoreString = dubbingMatchListDetail.userInfo.score + "";
                        }
                        // Unlike the running case, these lines have no score-unit or times suffix.
                        tvGradePaiming.setText("我的成绩：" + myScoreString + "\n我的排序：" + dubbingMatchListDetail.userInfo.rank + "\n我已参赛：" + dubbingMatchListDetail.userInfo.complete);
                        tvGradePaiming.setVisibility(View.VISIBLE);
                        matchStatusString1TView.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    @Override
    public void initLayout() {
        // The content view must be set before ButterKnife.inject, or the required view lookups
        // would fail.
        setContentView(R.layout.actvity_dubbingmatch_detail);
        ButterKnife.inject(this);

    }

    @Override
    public void initBundleData() {
        // The key "dubbingMatchListDetail" must match the one used by the activity that started
        // this screen.
        dubbingMatchListDetail = (FilmDubbingMatchListDetail) getIntent().getSerializableExtra("dubbingMatchListDetail");
    }

    @Override
    public void initData() {

    }

    @Override
    public void onNetError(String tag, HttpException exception, String s) {
        if ("showDubbingInfo".equals(tag)) {//视频
            String errorString = getResources().getString(R.string.get_filmDubbing_match_fail);
            ToastUtils.show(this, errorString);
        }
    }

    @Override
    public void onNetSuccess(String tag, String json) {
        if ("showDubbingInfo".equals(tag)) {//视频
            // The gson instance comes from BaseActivity. A null result or null data shows the
            // failure toast and stops before any preferences are changed.
            PeiLessonsJsonResult peiLessonsJsonResult = gson.fromJson(json, PeiLessonsJsonResult.class);
            if (peiLessonsJsonResult == null || peiLessonsJsonResult.data == null) {
                String errorString = getResources().getString(R.string.get_filmDubbing_match_fail);
                ToastUtils.show(this, errorString);
                return;
            }
            ClassUtil.saveActivity(this);
            DubbingSharedPreferencesUtil filmDubbingSharedPreferencesUtil = new DubbingSharedPreferencesUtil(this);
            // The dubbing preferences are cleared first so values from an earlier session don't
            // carry over. The dubbing type 5 and the match's id, role and role ids are then
            // written.
            filmDubbingSharedPreferencesUtil.clear();
            filmDubbingSharedPreferencesUtil.setDubbingType(5);
            filmDubbingSharedPreferencesUtil.setStringValue("matchId", dubbingMatchListDetail.matchId);
            filmDubbingSharedPreferencesUtil.setStringValue("role_type", dubbingMatchListDetail.dubbingRole);
            filmDubbingSharedPreferencesUtil.setStringValue("roleIds", dubbingMatchListDetail.roleId);
            Intent intent = new Intent(this, VideoPlayerActivity.class);
            intent.putExtra("videourl", peiLessonsJsonResult.data.flv);
            // Spaces in the image URL are encoded, so "a b.jpg" becomes "a%20b.jpg".
            intent.putExtra("imgurl", peiLessonsJsonResult.data.imgUrl.replaceAll(" ", "%20"));
            intent.putExtra("xmlurl", peiLessonsJsonResult.data.urlPath);
            intent.putExtra("cname", peiLessonsJsonResult.data.cname);
            intent.putExtra("wavurl", peiLessonsJsonResult.data.wavNospeak);
            // The book id and lesson id are joined with an underscore, for example bookId 12 and
            // id 7 give "12_7".
            intent.putExtra("bookId_id", peiLessonsJsonResult.data.bookId + "_" + peiLessonsJsonResult.data.id);
            startActivity(intent);
        }
    }






    public void getFilmDubbing_videoInfo(String dubbingInfoId) {
        // A state of 0 is treated as no connection, and only the toast is shown without any
        // request.
        int isInternet = Commutil.getNetWorkState(this);
        if (isInternet != 0) {
            // An exception while building or sending the request is only printed, so the user sees
            // no message.
            try {
                LinkedList<String> paramValues = new LinkedList<>();
                paramValues.add(dubbingInfoId);
                requestGetNetData("showDubbingInfo", paramValues);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(this, "网络异常，请检查网络。");
        }
    }

}
