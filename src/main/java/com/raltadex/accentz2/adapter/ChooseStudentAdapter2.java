/*
 * Lists invitable partners with a name and checkbox per ShareStudent; tapping anywhere on a row
 * flips that student's choice and notifies the owning InvitePartnersActivity.
 */
package com.raltadex.accentz2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltadex.accentz2.dubbing.cooperation.InvitePartnersActivity;
import com.raltadex.accentz2.model.ShareStudent;
import com.raltadex.kouyu.R;

public class ChooseStudentAdapter2 extends MyBaseAdapter<ShareStudent> {
    InvitePartnersActivity activity;

    public ChooseStudentAdapter2(InvitePartnersActivity cont) {
        super(cont);
        activity = cont;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShareStudent modle = getItem(position);
        SubView subView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_choose_item2, parent, false);
            subView = new SubView();
            subView.tv_item_name = (TextView) convertView.findViewById(R.id.tv_choose_name);
            subView.iv_choose = (CheckBox) convertView.findViewById(R.id.iv_choice);
            // The checkbox is made non-clickable so taps go to the row's listener, which keeps the
            // box and the model flag changing together.
            subView.iv_choose.setClickable(false);
            convertView.setTag(subView);
        } else {
            subView = (SubView) convertView.getTag();
        }
        subView.tv_item_name.setText(modle.name);
        subView.iv_choose.setChecked(modle.isChecked);
        // Final copy of the holder so the click handler can update this row's checkbox directly.
        final SubView view = subView;
        // Reset on each bind so the handler refers to the model now shown in this recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modle.isChecked = !modle.isChecked;
                // Updates the box in place rather than redrawing the list; setOnItemClick receives
                // no position or state.
                view.iv_choose.setChecked(modle.isChecked);
                activity.setOnItemClick();
            }
        });
        return convertView;
    }

    private static class SubView {
        TextView tv_item_name;
        CheckBox iv_choose;
    }
}
