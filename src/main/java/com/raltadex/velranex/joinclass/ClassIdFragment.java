/*
 * Shows the first step of the join-class flow. It collects a class ID and posts it as a ClassEvent
 * of type 0 on the default EventBus. JoinClassActivity turns that event into the "getClassInfo"
 * request. Empty input shows a toast and nothing is posted. The onCreate and onDestroy overrides
 * only call super.
 */
package com.raltadex.velranex.joinclass;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.raltadex.im.utils.ToastUtils;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class ClassIdFragment extends Fragment {
    private EditText classId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_class_id, container, false);
        Button joinClass = (Button) inflate.findViewById(R.id.joinClass_bt);
        classId = (EditText) inflate.findViewById(R.id.classId_et);

        joinClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. Whether the ID actually exists is decided by the
                // server's reply to the lookup.
                String id = classId.getText().toString();
                if (StringUtils.isEmpty(id)) {
                    ToastUtils.show(getActivity(), "请输入正确的班级ID！");
                    return;
                }
                // Type 0 is the event the activity treats as "class ID entered".
                EventBus.getDefault().post(new ClassEvent(0, id));
            }
        });
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
