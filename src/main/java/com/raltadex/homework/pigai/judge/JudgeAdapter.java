/*
 * Shows true/false questions, each row a number with a "true" and a "false" checkbox. The two
 * boxes behave as a pair: checking one unchecks the other. The answer is stored as "T", "F" or ""
 * in the ChooseAnswer objects of the adapter's list. getList exposes that same list, so callers
 * read the answers as they are set.
 */
package com.raltadex.homework.pigai.judge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltadex.homework.pigai.model.ChooseAnswer;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

public class JudgeAdapter extends RecyclerView.Adapter<JudgeAdapter.JudgeHolder> {

    private LayoutInflater inflater;

    private List<ChooseAnswer> list;


    public JudgeAdapter(Context context, List<ChooseAnswer> chooseAnswers) {
        inflater = LayoutInflater.from(context);
        if (chooseAnswers == null) {
            list = new ArrayList<>();
        } else {
            // Copies the references, so answer changes land on the caller's ChooseAnswer objects.
            list = new ArrayList<>(chooseAnswers);
        }
    }

    @Override
    public JudgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.pigai_judge_item, parent, false);
        return new JudgeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final JudgeHolder holder, int position) {
        ChooseAnswer chooseAnswer = list.get(position);
        String number = (position + 1) + "";
        holder.number_tv.setText(number);
        // An answer other than "T" or "F" leaves both boxes unchecked.
        holder.true_cb.setOnCheckedChangeListener(null);
        // Both listeners are detached first, so the setChecked calls below do not fire listeners
        // left from the row this recycled holder showed before and overwrite that row's answer.
        holder.false_cb.setOnCheckedChangeListener(null);
        holder.true_cb.setChecked("T".equals(chooseAnswer.answer));
        holder.false_cb.setChecked("F".equals(chooseAnswer.answer));
        holder.true_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The row is read from the holder at click time, not from the bind-time position.
                int position1 = holder.getLayoutPosition();
                if (isChecked) {
                    // Unchecking the other box fires its listener, which sets the answer to "";
                    // "T" is assigned after that call, so it is the value that remains.
                    holder.false_cb.setChecked(false);
                    list.get(position1).answer = "T";
                } else {
                    // Clearing the only checked box leaves no answer.
                    list.get(position1).answer = "";

                }
            }
        });
        holder.false_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position1 = holder.getLayoutPosition();
                if (isChecked) {
                    holder.true_cb.setChecked(false);
                    list.get(position1).answer = "F";
                } else {
                    list.get(position1).answer = "";
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addList(List<ChooseAnswer> chooseAnswers) {
        list.addAll(chooseAnswers);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list rather than a copy.
     */
    public List<ChooseAnswer> getList() {
        return list;
    }

    class JudgeHolder extends RecyclerView.ViewHolder {
        private TextView number_tv;
        private CheckBox true_cb;
        private CheckBox false_cb;

        public JudgeHolder(View itemView) {
            super(itemView);

            number_tv = itemView.findViewById(R.id.judge_question_number);
            true_cb = itemView.findViewById(R.id.judge_true_cb);
            false_cb = itemView.findViewById(R.id.judge_false_cb);
        }
    }
}
