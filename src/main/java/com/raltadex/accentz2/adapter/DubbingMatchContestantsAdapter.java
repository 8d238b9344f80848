/*
 * Lists the entries of a dubbing contest, showing for each attempt its score with a star rating,
 * its submission time and a play button that opens UserVoiceActivity for that recording. The score
 * has three outcomes: hidden when empty or unparsable, an under-grading notice when DubbingUtil
 * reports one, and otherwise rounded points with stars and playback enabled. Attempt labels are
 * written only for the first five positions.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltadex.accentz2.kazeik.bean.VoiceItem;
import com.raltadex.accentz2.model.AuditionsScoreModle;
import com.raltadex.accentz2.plaza.UserVoiceActivity;
import com.raltadex.accentz2.util.DubbingUtil;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;

import java.util.Locale;

/**
 * @Desc 配音大赛 参赛作品相关列表
 */
public class DubbingMatchContestantsAdapter extends MyBaseAdapter<AuditionsScoreModle> {

    /**
     * Used for string lookups and for starting the playback activity.
     */
    private Context cont;
    private int contestantSum;//参赛人次

    public DubbingMatchContestantsAdapter(Context cont, int contestantSum) {
        super(cont);
        this.cont = cont;
        this.contestantSum = contestantSum;
    }

    @Override
    public int getCount() {
        return allData == null ? 0 : allData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubHolder subView;
        if (convertView == null) {
            subView = new SubHolder();
            convertView = inflater.inflate(R.layout.layout_contestants_dubbingmatch, parent, false);
            subView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            subView.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            subView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            subView.seekbar_scoreStar = (RatingBar) convertView.findViewById(R.id.seekbar_score_star);
            subView.playBtn = (Button) convertView.findViewById(R.id.btn_play);
            convertView.setTag(subView);
        } else {
            subView = (SubHolder) convertView.getTag();
        }

        // Rows past the end of the list show "--" and hide the score, the stars and the play
        // button.
        if (position < getListData().size()) {
            final AuditionsScoreModle tempBean = getListData().get(position);
            //分数
            if (TextUtils.isEmpty(tempBean.score)) {
                subView.tv_score.setVisibility(View.GONE);
                subView.seekbar_scoreStar.setVisibility(View.GONE);
                subView.playBtn.setVisibility(View.GONE);
            } else {
                try {
                    // The under-grading check comes before parsing, so such a score is shown as a
                    // notice without being parsed as a number.
                    if (DubbingUtil.isUnderGrading(tempBean.score)) {
                        subView.tv_score.setText(cont.getString(R.string.underGrading));
                        subView.tv_score.setVisibility(View.VISIBLE);
                        subView.seekbar_scoreStar.setVisibility(View.GONE);
                        subView.playBtn.setVisibility(View.GONE);
                    } else {
                        // Rounds half up, so "92.6" shows as "93分", and the stars are computed
                        // from that rounded string rather than the raw score.
                        String myScroe = String.format(Locale.getDefault(), "%.0f", Double.valueOf(tempBean.score));
                        subView.tv_score.setText(myScroe + "分");
                        subView.seekbar_scoreStar.setRating(DubbingUtil.getStarsByStringScore(myScroe));
                        subView.tv_score.setVisibility(View.VISIBLE);
                        subView.seekbar_scoreStar.setVisibility(View.VISIBLE);
                        subView.playBtn.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ignored) {
                    subView.tv_score.setVisibility(View.GONE);
                    subView.seekbar_scoreStar.setVisibility(View.GONE);
                    subView.playBtn.setVisibility(View.GONE);
                }
            }
            //提交时间
            long time = SimpleDateUtil.convert2long(tempBean.checkTimestamp, SimpleDateUtil.TIME_FORMAT);
            String chechTime = SimpleDateUtil.convert2String(time, SimpleDateUtil.TIME_FORMAT);
            subView.tv_time.setText(TextUtils.isEmpty(chechTime) ? "--" : chechTime);

            //播放 pcRecordId
            subView.playBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VoiceItem voiceItem = new VoiceItem();
                    Intent intt = new Intent(cont, UserVoiceActivity.class);
                    voiceItem.id = tempBean.pcRecordId;
                    voiceItem.isInvited = 0;
                    intt.putExtra("data", voiceItem);
                    cont.startActivity(intt);
                }
            });
        } else {
            subView.tv_time.setText("--");
            subView.tv_score.setVisibility(View.GONE);
            subView.seekbar_scoreStar.setVisibility(View.GONE);
            subView.playBtn.setVisibility(View.GONE);
        }

        //序号
        if (position == 0) {
            subView.tv_num.setText("第一次");
        } else if (position == 1) {
            subView.tv_num.setText("第二次");
        } else if (position == 2) {
            subView.tv_num.setText("第三次");
        } else if (position == 3) {
            subView.tv_num.setText("第四次");
        } else if (position == 4) {
            subView.tv_num.setText("第五次");
        }

        return convertView;
    }

    static class SubHolder {
        TextView tv_score, tv_time, tv_num;
        RatingBar seekbar_scoreStar;
        Button playBtn;
    }
}
