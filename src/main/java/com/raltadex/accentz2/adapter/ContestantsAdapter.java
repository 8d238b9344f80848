/*
 * Lists the attempts of a scored test, one row per AuditionsScoreModle record, each labelled with
 * its attempt number in Chinese numerals. getView sets the score, check time and status in several
 * passes, and later passes overwrite earlier text, so the last matching rule wins. Terminal type
 * and upload results are applied first, then early-quit and zero-score overrides, then a
 * complete_state code table for mock exams. A LessonNum of 2 or more replaces every numeric score
 * with the default placeholder string. isMock changes both the status wording and whether zero and
 * early-quit scores are masked.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltadex.accentz2.model.AuditionsScoreModle;
import com.raltadex.accentz2.util.SimpleDateUtil;
import com.raltadex.kouyu.R;

import java.util.Locale;

public class ContestantsAdapter extends MyBaseAdapter<AuditionsScoreModle> {

    /**
     * At 2 or more, the score column always shows the default placeholder instead of the number.
     */
    int LessonNum;

    public ContestantsAdapter(Context cont, boolean isMock, int LessonNum) {
        super(cont);
        this.isMock = isMock;
        this.LessonNum = LessonNum;
    }

    boolean isMock;

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return allData == null ? 0 : allData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubHolder subView;
        if (convertView == null) {
            subView = new SubHolder();
            convertView = inflater.inflate(R.layout.layout_contestants, parent, false);
            subView.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            subView.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
            subView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            subView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(subView);
        } else {
            subView = (SubHolder) convertView.getTag();
        }
        // Positions past the end of the list fall through to the placeholder row at the bottom.
        if (position<getListData().size()) {
            AuditionsScoreModle tempBean = getListData().get(position);
            if (TextUtils.isEmpty(tempBean.score)) {
                subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
            } else {
                subView.tv_score.setVisibility(View.VISIBLE);
                String tempScore = "--";
                try {
                    // "%.0f" rounds half up, so "86.5" shows as "87". A non-numeric score is
                    // caught here and leaves "--".
                    tempScore = String.format(Locale.getDefault(), "%.0f", Double.valueOf(tempBean.score));
                } catch (Exception e) {
                }
                if (LessonNum>=2){
                    subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
                }else {
                    subView.tv_score.setText(context.getResources().getString(R.string.score_param1, tempScore));
                }


            }
            // checkTimestamp is parsed as a number and formatted with DATE_FORMAT. An empty result
            // shows "--".
            String chechTime=SimpleDateUtil.convert2String(Long.valueOf(tempBean.checkTimestamp), SimpleDateUtil.DATE_FORMAT);
            subView.tv_time.setText(TextUtils.isEmpty(chechTime)?"--":chechTime);
            // Terminal type "0" only tells an early quit apart from an upload. Other terminals
            // check in order: early quit, then no score gives 未完成, then either upload flag "0"
            // gives 未上传, otherwise 已上传.
            if (tempBean.terminalType.equals("0")) {
                if (tempBean.complete_state.equals("-1")) {
                    subView.tv_state.setText("中途退");
                }else {
                    subView.tv_state.setText("已上传");
                }
            } else {
                if (tempBean.complete_state.equals("-1")) {
                    subView.tv_state.setText("中途退");
                } else if (TextUtils.isEmpty(tempBean.score)) {
                    subView.tv_state.setText("未完成");
                } else if (tempBean.uploadScoreResult.equals("0") || tempBean.uploadAudioResult.equals("0")) {
                    subView.tv_state.setText("未上传");
                } else {
                    subView.tv_state.setText("已上传");
                }
            }

            if (LessonNum < 2 && TextUtils.isEmpty(tempBean.score)) {
                subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
            }
            // NaN is kept for empty or unparsable scores so that the later == 0 and < 0 tests are
            // both false for them.
            double scoreValue = Double.NaN;
            try {
                scoreValue = Double.valueOf(tempBean.score);
            } catch (Exception e) {
            }
            //如果为中途退.则显示为中途退
            if (tempBean.complete_state.equals("-1")) {
                subView.tv_state.setText("中途退");
                // Outside mock mode, an early quit hides whatever score was recorded.
                if (!isMock)
                    subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));

            } else if (!TextUtils.isEmpty(tempBean.score)) {
                //0分,未完成
                if (scoreValue == 0) {
                    subView.tv_state.setText("未完成");
                    if (!isMock)
                        subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));

                }
            }

            // Runs last, so the mock status replaces anything set above. Codes other than "0" to
            // "6" keep the earlier status text.
            if (isMock) {
                //0:答题完成 1:未考 2:考试中 3:中途退出
                if ("0".equals(tempBean.complete_state))
                    subView.tv_state.setText("完成");
                else if ("1".equals(tempBean.complete_state)) {
                    subView.tv_state.setText("未考");
                } else if ("2".equals(tempBean.complete_state)) {
                    subView.tv_state.setText("考试中");
                } else if ("3".equals(tempBean.complete_state)) {
                    subView.tv_state.setText("中途退");
                } else if ("4".equals(tempBean.complete_state)) {
                    subView.tv_state.setText("未提交");
                } else if ("5".equals(tempBean.complete_state)) {
                    subView.tv_state.setText("打分中");
                } else if ("6".equals(tempBean.complete_state)) {
                    subView.tv_state.setText("故障");
                }
                // In mock mode the score is masked when it is empty or negative, and also when it
                // is zero unless the state is "0". For example, score "0" with state "0" keeps "0"
                // when LessonNum is below 2.
                if (TextUtils.isEmpty(tempBean.score)) {
                    //未考，没有答题不显示成绩
                    subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
                } else if (scoreValue < 0) {
                    subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
                } else if (scoreValue == 0) {
                    if (!"0".equals(tempBean.complete_state)) {
                        subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
                    }
                }
            }
        } else {
            subView.tv_state.setText("--");
            subView.tv_time.setText("--");
            subView.tv_score.setText(context.getResources().getString(R.string.score_haixuan_item_def));
        }
        // Row 0 becomes "第一次：". From the eleventh attempt on, digits are used, as in "第11次：".
        subView.tv_num.setText("第" +changeNum(position + 1) + "次：");
        return convertView;
    }

    static class SubHolder {
        TextView tv_score, tv_time, tv_num, tv_state;
    }

    /**
     * Maps 1 to 10 to Chinese numerals. Any other value, including 0 and negatives, comes back as
     * its decimal string.
     */
    private String changeNum(int num){
        String s = num+"";
        if (num==1){
            s="一";
        }else if (num==2){
            s="二";
        }else if (num==3){
            s="三";
        }else if (num==4){
            s="四";
        }else if (num==5){
            s="五";
        }else if (num==6){
            s="六";
        }else if (num==7){
            s="七";
        }else if (num==8){
            s="八";
        }else if (num==9){
            s="九";
        }else if (num==10){
            s="十";
        }
        return s;
    }

}
