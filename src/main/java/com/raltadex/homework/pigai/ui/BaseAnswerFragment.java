/*
 * Base for answer pages built on a ListView whose header shows the group title and an optional
 * prompt image. onCreateView inflates and binds the layout, builds the header and adds it to the
 * list. It then calls the subclass's initView, then initData, then setTitles. That order matters:
 * subclasses set assistantGroup and the list adapter in initData, and setTitles reads
 * assistantGroup afterwards, overriding any title that initView set.
 */
package com.raltadex.homework.pigai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.raltadex.pps.util.GlideUtils;

public abstract class BaseAnswerFragment extends Fragment {
    @InjectView(R.id.lv_assistant_answer)
    ListView lvAssistantAnswer;
    /**
     * Filled in by subclasses in initData. It stays null when they find no arguments, and
     * setTitles then does nothing.
     */
    protected AssistantGroup assistantGroup;
    protected View headView;
    /**
     * These header widgets live in headView, not in the injected layout, so they are looked up by
     * hand in onCreateView.
     */
    TextView tvAssistantAnswerTitle;
    ImageView photoIv;
    TextView photoNoticeTv;
    View layoutImg;

    public BaseAnswerFragment() {
        // Required empty public constructor
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assistant_answer, container, false);
        ButterKnife.inject(this,view);
        headView = View.inflate(getActivity(),R.layout.head_list_assistant,null);
        tvAssistantAnswerTitle = (TextView) headView.findViewById(R.id.tv_assistant_answer_title);
        layoutImg = headView.findViewById(R.id.layout_assistant_answer_img);
        photoIv = (ImageView) headView.findViewById(R.id.photo_iv);
        photoNoticeTv = (TextView) headView.findViewById(R.id.photo_notice_tv);
        // The header is added before initData, where subclasses attach the adapter.
        lvAssistantAnswer.addHeaderView(headView);
        initView();
        initData();
        // Runs last, so its result wins. SortFragment's fixed title from initView is replaced by
        // groupName, or hidden when groupName is empty.
        setTitles();
        return view;
    }

    public void setTitles() {
        if(assistantGroup != null){

            if(TextUtils.isEmpty(assistantGroup.groupName)){
                tvAssistantAnswerTitle.setVisibility(View.GONE);
            }else{
                tvAssistantAnswerTitle.setText(assistantGroup.groupName);
                tvAssistantAnswerTitle.setVisibility(View.VISIBLE);
            }
            // The image is shown only for a non-empty groupDesc ending in ".png" or ".jpg". The
            // check is case-sensitive, so "q1.jpg" shows but "q1.JPG" and "q1.gif" are hidden.
            if(TextUtils.isEmpty(assistantGroup.groupDesc)
                    || !(assistantGroup.groupDesc.endsWith(".png")||assistantGroup.groupDesc.endsWith(".jpg"))){
                layoutImg.setVisibility(View.GONE);
            }else{
                layoutImg.setVisibility(View.VISIBLE);
                // Same path rule as the image fragment: the host's exam directory plus groupDesc,
                // with the host cast to AnswerAssistantActivity.
                final String imgUrl = ((AnswerAssistantActivity)getActivity()).getExamContent().examDir + assistantGroup.groupDesc;
                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(getContext()),imgUrl, photoIv);
                // A tap anywhere on the image layout, not only on the image, opens the full-screen
                // viewer.
                layoutImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShowBigImage.class);
                        Uri uri = Uri.parse(imgUrl);
                        intent.putExtra("uri", uri);
                        getActivity().startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    public abstract void initView();
    public abstract void initData();

}
