/*
 * Shows one RecyclerView row per test detail of a vocabulary test report: the lesson name, the
 * level's vocabulary count, a level text, the score and an evaluation. The detail list is kept by
 * reference from the constructor. The vocabulary count and the score are highlighted inside their
 * text through StringUtils.setColor4Key. DanciUtil turns each detail's standard value into the
 * level text and the score color, and turns its evaluate value into the evaluation text.
 */
package com.raltadex.accentz2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.kouyu.R;
import com.raltadex.ycode.bean.VocabularyTestReportResponse;
import com.raltadex.ycode.utils.DanciUtil;
import com.raltadex.ycode.utils.StringUtils;

import java.util.List;

public class VocabularyTestReportStatueListAdapter extends RecyclerView.Adapter<VocabularyTestReportStatueListAdapter.ViewHolder> {

    List<VocabularyTestReportResponse.TestDetailsBean> detailsBeanList;
    /**
     * Captured from the parent in onCreateViewHolder and used during binding to resolve colors, so
     * binding relies on a holder having been created first.
     */
    private Context context;

    public VocabularyTestReportStatueListAdapter(List<VocabularyTestReportResponse.TestDetailsBean> testDetails) {
        detailsBeanList = testDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.vocabulary_test_report_statue_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception during binding is printed and swallowed, and the row keeps whatever text
        // the recycled holder already showed.
        try {

            // A null list or a null detail skips binding, and getItemCount reports 0 for a null
            // list.
            if (detailsBeanList != null) {
                VocabularyTestReportResponse.TestDetailsBean detailsBean = detailsBeanList.get(position);

                if (detailsBean != null) {
                    holder.vocabularyLevelTextView.setText(detailsBean.getLessonName() + "：");
                    // A level vocabulary of 500 gives "词汇量500词", and setColor4Key colors the "500"
                    // in blue4.
                    String mystr = "词汇量" + detailsBean.getLevelVocabulary() + "词";
                    holder.VocabularyTextView.setText(StringUtils.setColor4Key(mystr, "" + detailsBean.getLevelVocabulary(), context.getResources().getColor(R.color.blue4)));

                    holder.VocabularyStatueTextView.setText(DanciUtil.getVocabularyTestLevel(detailsBean.getStandard()));
                    // A score of 85 gives "85分", with "85" in the color DanciUtil picks for this
                    // detail's standard.
                    String mystr_prt = detailsBean.getScore() + "分";
                    int color = DanciUtil.getVocabularyTestScoreColor(context, detailsBean.getStandard());
                    holder.VocabularyFractionTextView.setText(StringUtils.setColor4Key(mystr_prt, "" + detailsBean.getScore(), color));

                    holder.VocabularyFinishedTextView.setText(DanciUtil.getVocabularyTestEvaluate(detailsBean.getEvaluate()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return detailsBeanList == null ? 0 : detailsBeanList.size();
    }

    /**
     * ButterKnife.inject fills the fields in the constructor, and they must stay non-private so
     * the injector can assign them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.vocabularyLevel_textView)
        TextView vocabularyLevelTextView;
        @InjectView(R.id.Vocabulary_textView)
        TextView VocabularyTextView;
        @InjectView(R.id.VocabularyStatue_textView)
        TextView VocabularyStatueTextView;
        @InjectView(R.id.VocabularyFraction_textView)
        TextView VocabularyFractionTextView;
        @InjectView(R.id.VocabularyFinished_textView)
        TextView VocabularyFinishedTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
