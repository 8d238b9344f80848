/*
 * Shows the last step of the join-class flow. It displays the student's avatar and a name field
 * prefilled from preferences. On confirm it posts a ClassEvent of type 2 carrying the entered name
 * on the default EventBus, and JoinClassActivity uses that name to send the join request. setInfo
 * writes to notice_tv, which is assigned only in onCreateView, so the view must exist before it is
 * called.
 */
package com.raltadex.velranex.joinclass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.CircleTransform;
import com.raltadex.pps.util.GlideUtils;
import com.raltadex.ycode.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class ClassConfirmFragment extends Fragment {
    private EditText name;
    private TextView notice_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_class_confirm, container, false);

        Button confirm = (Button) inflate.findViewById(R.id.confirm_bt);
        ImageView icon_iv = (ImageView) inflate.findViewById(R.id.icon_iv);
        String address = "http://head.example/";
        // The avatar URL is the base address plus the stored domain, a slash, the student id and
        // ".jpg".
        address = address + AccentZSharedPreferences.getDomain(getActivity()) + "/" + AccentZSharedPreferences.getStuId(getActivity()) + ".jpg";
        GlideUtils.loadTransformImageNoCache(GlideUtils.getRequestManagerBycxt(getActivity()),
                address, icon_iv, R.drawable.ic_home_head_circle, R.drawable.ic_home_head_circle,
                new CircleTransform(getActivity()));
        notice_tv = (TextView) inflate.findViewById(R.id.notice_tv);
        name = (EditText) inflate.findViewById(R.id.name_et);

        // Prefills the stored name. The user can edit it, and only the edited text is sent.
        String stuName = AccentZSharedPreferences.getStuName(getActivity());
        name.setText(stuName);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name1 = name.getText().toString();
                // An empty name shows a toast asking for a name and posts nothing.
                if (StringUtils.isEmpty(name1)) {
                    ToastUtils.show(getActivity(), "请输入姓名！");
                    return;
                }

                EventBus.getDefault().post(new ClassEvent(2, name1));
            }
        });
        return inflate;
    }

    /**
     * Builds the notice "You will join <school>, teacher <teacher>'s <class>" from the values
     * fetched by the activity's class lookup.
     */
    public void setInfo(String teachName, String schoolName, String className) {
        String tips = "您将加入" + schoolName + "，" + teachName + "老师的" + className;
        notice_tv.setText(tips);
    }
}
