/*
 * Shows the home screen's homework board on top of BlackHomeWorkAdapter, or a single placeholder
 * row when mError is nonzero. setDataList and setError change that state and refresh the list, and
 * getCount and getView read it to choose between the inherited rows and the placeholder. The
 * placeholder's retry button asks a HomeActivity host to reload, which then reaches this adapter
 * again through setDataList or setError. setOnclickEvent maps a tapped item's homework type to the
 * screen that opens it.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.raltadex.accentz2.AssistantHomeWorkActivity;
import com.raltadex.accentz2.FilmDubbingHomeWorkActivity;
import com.raltadex.accentz2.HomeActivity;
import com.raltadex.accentz2.MicroCourseWorkActivity;
import com.raltadex.accentz2.OnlineMockListActivity;
import com.raltadex.accentz2.PicBookWorkActivity;
import com.raltadex.accentz2.PicViedoWorkActivity;
import com.raltadex.accentz2.RenjiWorkActivity;
import com.raltadex.accentz2.ScoreManagerActivity;
import com.raltadex.accentz2.auditions.AuditionsListActivity;
import com.raltadex.accentz2.dubbing.match.FilmDubbingMatchActivity;
import com.raltadex.accentz2.homedetail.HomeWorkDetailActivity;
import com.raltadex.accentz2.model.BlackBoradWork;
import com.raltadex.accentz2.spell.SpellHomeActivity;
import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.im.MyWebActivity;
import com.raltadex.im.db.DbManage;
import com.raltadex.kouyu.R;
import com.raltadex.velranex.TTApplication;
import com.raltadex.ycode.constant.Constant;

import java.util.ArrayList;

public class BlackInHomeAdapter extends BlackHomeWorkAdapter {

    /**
     * State code: 0 shows the data rows, 1 an empty board, 2 a network failure, 3 a data error;
     * getView sets message text only for these four values.
     */
    private int mError;//错误

    public BlackInHomeAdapter(ArrayList<BlackBoradWork> info, Activity cxt,int error) {
        super(info, cxt);
        this.mError =error;
    }

    public void setError(int error) {
        this.mError = error;
        notifyDataSetChanged();
    }
    /**
     * A non-null, non-empty list clears the error state, while null or empty switches to state 1
     * so the no-homework placeholder shows instead of zero rows. The list reference is kept as
     * given.
     */
    public void setDataList(ArrayList<BlackBoradWork> list) {
        mError = 0;//没错
        blackboardInfo = list;
        if (blackboardInfo == null || blackboardInfo.size() == 0)
            mError = 1;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // In any error state there is exactly one row, the placeholder.
        return mError == 0 ? super.getCount() : 1;
    }
    @Override
    protected int getItemLayout() {
        return R.layout.black_item_home;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (mError == 0) {
            // The placeholder inflated below is never given a tag, so a recycled view without one
            // is dropped and the superclass receives null instead of a placeholder to reuse.
            if (view == null || view.getTag() == null) {
                view = null;
            }
            view = super.getView(position, view, viewGroup);
        } else {
            view = View.inflate(act, R.layout.black_item_empty, null);
            Display display = act.getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            display.getMetrics(metric);
            // Sizes the placeholder as a box 7/8 of the screen wide at a 945:520 aspect, less the
            // dp_50 dimension; on a 1080 px wide screen the width is 945 and the box 520 px before
            // that subtraction.
            float width = metric.widthPixels * 0.875f;
            float boxHeight = width * 520.0f / 945.0f;
            int height = (int) boxHeight - act.getResources().getDimensionPixelOffset(R.dimen.dp_50);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);
            TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
            Button btnEmpty = (Button) view.findViewById(R.id.btn_empty);
            // State 1 asks the student to practise freely and hides retry; states 2 and 3 report a
            // network or data failure and show retry.
            if (mError == 1) {
                tvEmpty.setText("老师没有布置新的作业请进行自由练习");
                btnEmpty.setVisibility(View.GONE);
            } else if (mError == 2) {
                tvEmpty.setText("网络连接失败，请刷新重试");
                btnEmpty.setVisibility(View.VISIBLE);
            } else if (mError == 3) {
                tvEmpty.setText("数据异常，请刷新重试");
                btnEmpty.setVisibility(View.VISIBLE);
            }
            // School type "1" gets the colorTextHome1 text and the blue2 button; every other value
            // gets white text and the blue1 button.
            if ("1".equals(AccentZSharedPreferences.getSchoolType(act))) {
                tvEmpty.setTextColor(act.getResources().getColor(R.color.colorTextHome1));
                btnEmpty.setBackgroundResource(R.drawable.round_rectangle_btn_blue2_r2);
            } else {
                tvEmpty.setTextColor(0xffffffff);
                btnEmpty.setBackgroundResource(R.drawable.round_rectangle_btn_blue1_r2);
            }
            btnEmpty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a HomeActivity host reloads; under any other activity the button does
                    // nothing.
                    if (act instanceof HomeActivity) {
                        ((HomeActivity) act).getBlakboardInfo();
                    }
                }
            });
        }
        return view;
    }

    /**
     * Starts one activity for the first branch whose constant matches the item's homeworkType; a
     * type matching no branch does nothing.
     */
    @Override
    public void setOnclickEvent(BlackBoradWork latestInfo) {
        Intent intt = new Intent();
        if (latestInfo.homeworkType.equals(Constant.MOCK_TEST)) {
            intt.setClass(act, OnlineMockListActivity.class);
            act.startActivity(intt);

        } else if (latestInfo.homeworkType.equals(Constant.AI_WORK)) {
            // The web page opens only when Commutil.isFastClick returns true, otherwise the tap is
            // ignored. The installed version code goes in the code query parameter, and the AI
            // homework message flag is reset after the start.
            if (Commutil.isFastClick()) {
                intt.setClass(act, MyWebActivity.class);
                String clientVersion = String.valueOf(TTApplication.getInstance().getAppVersionCode());
                intt.putExtra("intent_content", "gotoAIStudentH5.action?code=" + clientVersion);
                act.startActivity(intt);
                DbManage.getInstance(act).resetSomeHomeWork("msg_haveAIHomework");
            }

        } else if (latestInfo.homeworkType.equals(Constant.DIRECT_WORK)) {
            intt.setClass(act, MyWebActivity.class);
            intt.putExtra("intent_content", "gotoDirectorHomeWork.action");
            act.startActivity(intt);
            // Clears the director-homework record after launching, as the AI and dubbing-match
            // branches do for their own records.
            DbManage.getInstance(act).resetDirectHomeWork();
        } else if (latestInfo.homeworkType.equals(Constant.WORD_WORK)) {
            intt.setClass(act, ScoreManagerActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.SMALL_WORK)) {
            intt.setClass(act, MicroCourseWorkActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.LISTEN_TEST)
                || latestInfo.homeworkType.equals(Constant.SPEAK_TEST)
                || latestInfo.homeworkType.equals(Constant.READ_TEST)
                || latestInfo.homeworkType.equals(Constant.FANTING_TEST)) {
            // Word, listening, speaking, reading, FANTING_TEST and follow work all land on
            // ScoreManagerActivity.
            intt.setClass(act, ScoreManagerActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.DUBBING_WORK)) {
            intt.setClass(act, FilmDubbingHomeWorkActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.FOLLOW_WORK)) {
            intt.setClass(act, ScoreManagerActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.PIC_WORK)) {
            intt.setClass(act, PicViedoWorkActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.DUBBING_MATCH)) {
            intt.setClass(act, FilmDubbingMatchActivity.class);
            act.startActivity(intt);
            DbManage.getInstance(act).resetDubbingMatchMsg();
        } else if (latestInfo.homeworkType.equals(Constant.SEA_AUDITION)) {
            intt.setClass(act, AuditionsListActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.SPELL_WORD_MATCH)) {
            // Opens only while rounds remain: matchTotal 0 admits any count, otherwise gameNum
            // must be below it. With gameNum 3 and matchTotal 3, or with no homeworkInfo, the tap
            // does nothing.
            if (latestInfo.homeworkInfo != null &&
                    (latestInfo.homeworkInfo.matchTotal == 0 || latestInfo.homeworkInfo.gameNum < latestInfo.homeworkInfo.matchTotal
                    )) {
                intt.setClass(act, SpellHomeActivity.class);
                act.startActivity(intt);
            }
        } else if (latestInfo.homeworkType.equals(Constant.RENJI_DIALOG)) {
            intt.setClass(act, RenjiWorkActivity.class);
            act.startActivity(intt);
        } else if (latestInfo.homeworkType.equals(Constant.zuowen_pigai)) {
            //作文批改
            intt.setClass(act, MyWebActivity.class);
            intt.putExtra("intent_content", "gotoWriteHomeWorkListH5.action");
            act.startActivity(intt);
        } else if (Constant.SYNC_WORK.equals(latestInfo.homeworkType)) {
            //同步作业
            Intent intent = new Intent(act, HomeWorkDetailActivity.class);
            // The homework id is turned into a String for the taskId extra.
            intent.putExtra("taskId", "" + latestInfo.homeworkInfo.id);
            act.startActivity(intent);
        }else if (Constant.PICBOOK_WORK.equals(latestInfo.homeworkType) ) {
            //绘本作业
            Intent intent = new Intent(act, PicBookWorkActivity.class);
            act.startActivity(intent);

        }else if (Constant.ANSWER_ASSISTANT.equals(latestInfo.homeworkType) ) {
            //答题助手
            Intent intent = new Intent(act, AssistantHomeWorkActivity.class);
            act.startActivity(intent);

        }
    }

}
