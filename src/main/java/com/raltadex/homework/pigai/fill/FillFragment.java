/*
 * Shows a fill-in question group: a title, an optional picture and a list of questions with text
 * fields. setInfo stores the group in the fragment arguments. setData reads it back, either when
 * onCreateView runs or right away if the view already exists. It groups consecutive blanks by
 * question index into FillBean rows for the adapter. The picture URL is the host activity's exam
 * directory followed by the group's groupDesc, and tapping the picture opens ShowBigImage.
 */
package com.raltadex.homework.pigai.fill;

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
import com.raltadex.homework.pigai.model.BlankAnswer;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class FillFragment extends Fragment {

    private FillAdapter adapter;

    private static final String TAG = "fillInfo";

    private TextView title_tv;

    private ImageView photo_iv;

    private NestedScrollView scrollView;

    private LinearLayout photo_container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_answer_layout, container, false);
        scrollView = inflate.findViewById(R.id.scroll_ns);
        title_tv = inflate.findViewById(R.id.question_title_tv);
        // Default title, replaced by the group name in setData when a group is present.
        title_tv.setText("二、请仿照例子，填写适当的单词。");
        photo_iv = inflate.findViewById(R.id.photo_iv);
        photo_container = inflate.findViewById(R.id.photo_container);
        RecyclerView recyclerView = inflate.findViewById(R.id.list_rv);
        recyclerView.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list sits inside a NestedScrollView. Auto-measure lets it size to its content, and
        // disabling nested scrolling leaves the scrolling to the outer view.
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Starts empty; setData fills it through addList.
        adapter = new FillAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        setData();
        return inflate;
    }

    public void setInfo(AssistantGroup group) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, group);
        setArguments(bundle);
        // scrollView is only assigned in onCreateView, so a non-null value means the views exist
        // and the data can be shown now; otherwise onCreateView's own setData call shows it later.
        if (scrollView != null) {
            setData();
        }
    }


    private void setData() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        AssistantGroup group = (AssistantGroup) arguments.getSerializable(TAG);
        if (group == null) {
            return;
        }

        title_tv.setText(group.groupName);

        // The cast requires the host activity to be AnswerAssistantActivity. The URL is always
        // built, but it is used only when groupDesc is non-empty.
        String picUrl = ((AnswerAssistantActivity) getActivity()).getExamContent().examDir + group.groupDesc;
        if (!StringUtils.isEmpty(group.groupDesc)) {
            showPic(picUrl);
        }

        ArrayList<FillBean> listData = new ArrayList<>();
        FillBean fillBean = null;
        // Starting at -1 makes the first blank open a new row. Only consecutive blanks merge:
        // indexes 1,1,2 give two rows with 2 and 1 blanks, while 1,2,1 give three rows.
        int index = -1;
        for (BlankAnswer blankAnswer : group.blankAnswers) {
            if (blankAnswer.index != index) {
                index = blankAnswer.index;
                fillBean = new FillBean();
                fillBean.title = blankAnswer.title;
                ArrayList<BlankAnswer> blanks = new ArrayList<>();
                blanks.add(blankAnswer);
                fillBean.blanks = blanks;
                listData.add(fillBean);
            } else {
                fillBean.blanks.add(blankAnswer);
            }

        }

        adapter.addList(listData);
    }

    private void showPic(final String picUrl) {
        photo_container.setVisibility(View.VISIBLE);
        // Memory and disk caching are both off, so the picture is fetched again on each load.
        Glide.with(getActivity()).load(picUrl).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photo_iv);
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowBigImage.class);
                Uri parse = Uri.parse(picUrl);
                // The viewer receives the picture as a Uri under the "uri" extra.
                intent.putExtra("uri", parse);
                startActivity(intent);
            }
        });
    }
}
