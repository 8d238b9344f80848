/*
 * Shows the second step of the join-class flow: the teacher's name, the class and school, and the
 * teacher's avatar. The Next button posts a ClassEvent of type 1 with empty text, and
 * JoinClassActivity uses it to move to the confirmation step. setInfo writes to views assigned
 * only in onCreateView, so it must be called after the view is created.
 */
package com.raltadex.velranex.joinclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.kouyu.R;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;

import de.greenrobot.event.EventBus;

public class ClassInfoFragment extends Fragment {
    private Button next_bt;

    private TextView name_tv;
    private TextView info_tv;
    private ImageView icon_iv;

    /**
     * Puts the class name and the school name on two lines of one text view. It loads the avatar
     * from the icon URL, cropped to a circle.
     */
    public void setInfo(String teachName, String schoolName, String className, String icon) {
        name_tv.setText(teachName);
        String info = className + "\n" + schoolName;
        info_tv.setText(info);
        GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManagerBycxt(getActivity()),
                icon, icon_iv, R.drawable.ic_home_head_circle, R.drawable.ic_home_head_circle,
                new CircleTransform(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_class_info, container, false);
        next_bt = (Button) inflate.findViewById(R.id.infonext_bt);
        name_tv = (TextView) inflate.findViewById(R.id.name_tv);
        info_tv = (TextView) inflate.findViewById(R.id.info_tv);
        icon_iv = (ImageView) inflate.findViewById(R.id.icon_iv);

        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is empty because the activity already holds the class details from the
                // lookup and only needs the signal to advance.
                EventBus.getDefault().post(new ClassEvent(1, ""));
            }
        });
        return inflate;
    }
}
