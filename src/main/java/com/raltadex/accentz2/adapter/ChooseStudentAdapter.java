/*
 * Lists students to pick for sharing, one name and checkbox per ShareStudent, and reports each
 * checkbox toggle to the owning ChooseStudentActivity.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltadex.accentz2.model.ShareStudent;
import com.raltadex.accentz2.plaza.ChooseStudentActivity;
import com.raltadex.kouyu.R;

public class ChooseStudentAdapter extends MyBaseAdapter<ShareStudent> {
    ChooseStudentActivity activity;
    public ChooseStudentAdapter(ChooseStudentActivity cont) {
        super(cont);
        activity= cont;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShareStudent modle = getItem(position);
        SubView subView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_choose_item, parent, false);
            subView = new SubView();
            subView.tv_item_name = (TextView) convertView.findViewById(R.id.tv_choose_name);

            subView.iv_choose = (CheckBox) convertView.findViewById(R.id.iv_choice);
            convertView.setTag(subView);
        } else {
            subView = (SubView) convertView.getTag();
        }
        subView.tv_item_name.setText(modle.name);
        // The listener is replaced on every bind because it captures this position's model;
        // keeping an old one on a recycled row would toggle the previous student. Only the
        // checkbox reacts, a tap elsewhere on the row changes nothing.
        subView.iv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model's flag is flipped first, so the activity receives the new state
                // together with the position.
                modle.isChecked = !modle.isChecked;
                activity.setOnItemClick(modle.isChecked,position);
            }
        });
        // The checked state is read from the model on each bind, so a recycled row shows the
        // current student's choice.
        subView.iv_choose.setChecked(modle.isChecked);

        return convertView;
    }

    private static class SubView {
        TextView tv_item_name;
        CheckBox iv_choose;
    }
}
