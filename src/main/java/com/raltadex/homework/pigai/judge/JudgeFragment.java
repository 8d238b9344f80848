/*
 * Shows a true/false question group: a title, an optional picture and a checkbox list. It follows
 * the same flow as the fill-in fragment. setInfo stores the group in the fragment arguments.
 * setData reads it back, either from onCreateView or right away once views exist. It passes the
 * group's chooseAnswers straight to the adapter without regrouping. Tapping the picture opens
 * ShowBigImage with its URL.
 */
package com.raltadex.homework.pigai.judge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class JudgeFragment extends Fragment {


    private JudgeAdapter adapter;

    private NestedScrollView scrollView_nsv;

    private TextView title_tv;

    private static final String TAG = "judgeInfo";

    private ImageView photo_iv;

    private LinearLayout photo_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_answer_layout, container, false);
        scrollView_nsv = inflate.findViewById(R.id.scroll_ns);
        photo_iv = inflate.findViewById(R.id.photo_iv);
        photo_container = inflate.findViewById(R.id.photo_container);
        title_tv = inflate.findViewById(R.id.question_title_tv);
        // Default title, replaced by the group name in setData when a group is present.
        title_tv.setText("四、判断不同类的单词。");
        RecyclerView recyclerView = inflate.findViewById(R.id.list_rv);
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Auto-measure and disabled nested scrolling let the list size to its content and leave
        // scrolling to the enclosing NestedScrollView.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Starts empty; setData fills it through addList.
        adapter = new JudgeAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        setData();
        return inflate;
    }

    public void setInfo(AssistantGroup group) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, group);
        setArguments(bundle);
        // scrollView_nsv is assigned only in onCreateView, so it marks whether the views exist
        // yet.
        if (scrollView_nsv != null) {
            setData();
        }
    }

    private void setData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        AssistantGroup assistantGroup = (AssistantGroup) arguments.getSerializable(TAG);
        if (assistantGroup == null) {
            return;
        }
        title_tv.setText(assistantGroup.groupName);

        // Requires an AnswerAssistantActivity host. The picture is shown only when groupDesc is
        // non-empty.
        String picUrl = ((AnswerAssistantActivity) getActivity()).getExamContent().examDir + assistantGroup.groupDesc;
        if (!StringUtils.isEmpty(assistantGroup.groupDesc)) {
            showPic(picUrl);
        }


        // Appends to whatever the adapter already holds.
        adapter.addList(assistantGroup.chooseAnswers);
    }

    private void showPic(final String picUrl) {
        photo_container.setVisibility(View.VISIBLE);
        // Memory and disk caching are off, so the picture is reloaded each time.
        Glide.with(getActivity()).load(picUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photo_iv);
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowBigImage.class);
                Uri parse = Uri.parse(picUrl);
                intent.putExtra("uri", parse);
                startActivity(intent);
            }
        });
    }
}
