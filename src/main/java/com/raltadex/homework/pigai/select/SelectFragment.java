/*
 * Shows one choice-question group: its title, an optional picture that opens full size when
 * tapped, and a SelectAdapter list of its questions. The group arrives through setInfo, which
 * stores it in the fragment arguments. setData then fills the views at once if they already exist,
 * or later from onCreateView. The host must be AnswerAssistantActivity, whose exam content
 * supplies the folder that the picture path is joined to.
 */
package com.raltadex.homework.pigai.select;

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

public class SelectFragment extends Fragment {

    private ImageView photo_iv;
    private TextView title_tv;
    private static final String TAG="selectInfo";
    private LinearLayout photo_container;
    private SelectAdapter adapter;
    private NestedScrollView scrollView_nsv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_answer_layout, container, false);
        scrollView_nsv= (NestedScrollView) view.findViewById(R.id.scroll_ns);
        photo_iv= (ImageView) view.findViewById(R.id.photo_iv);
        photo_container= (LinearLayout) view.findViewById(R.id.photo_container);
        title_tv= (TextView) view.findViewById(R.id.question_title_tv);
        title_tv.setText("一、选出不同类的单词。");//先写死
        RecyclerView list_rv = (RecyclerView) view.findViewById(R.id.list_rv);
        // The list sits inside a NestedScrollView, so nested scrolling is off and the manager
        // measures every row, leaving the scrolling to the outer view.
        list_rv.setFocusable(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        list_rv.setLayoutManager(layoutManager);
        list_rv.setNestedScrollingEnabled(false);
        adapter = new SelectAdapter(getActivity(),null);
        list_rv.setAdapter(adapter);
        setData();
        return view;
    }
    public void setInfo(AssistantGroup aGroup){
        Bundle bundle=new Bundle();
        bundle.putSerializable(TAG,aGroup);
        setArguments(bundle);
        // scrollView_nsv is set only in onCreateView, so it shows whether the views exist yet; if
        // they do not, onCreateView applies the arguments later.
        if(scrollView_nsv!=null) {
            setData();
        }
    }

    private void setData() {
        Bundle arguments = getArguments();
        if (arguments!=null){
            AssistantGroup selectInfo = (AssistantGroup) arguments.getSerializable(TAG);
            if (selectInfo!=null){
                // Replaces the placeholder title set in onCreateView.
                title_tv.setText(selectInfo.groupName);
                String examDir = ((AnswerAssistantActivity) getActivity()).getExamContent().examDir;
                final String picUrl;//图片的路径
                // This is plain concatenation, so examDir must end with a separator; for example,
                // "/x/" and "p.jpg" give "/x/p.jpg".
                picUrl = examDir+selectInfo.groupDesc;
                if(!StringUtils.isEmpty(selectInfo.groupDesc)){
                    showPic(picUrl);
                }
                // itemMode must be a decimal string, because Integer.valueOf throws on null or on
                // other text.
                adapter.setTextMode(Integer.valueOf(selectInfo.itemMode));
                adapter.addList(selectInfo.chooseAnswers);

            }
        }
    }

    private void showPic(final String picUrl) {
        photo_container.setVisibility(View.VISIBLE);
        // Memory and disk caching are both off, so the picture is loaded fresh on each call.
        Glide.with(getActivity())
                .load(picUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(photo_iv);
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(getActivity(), ShowBigImage.class);
                Uri uri= Uri.parse(picUrl);
                // The full-size viewer receives the same path as a Uri under the "uri" key.
                intent.putExtra("uri", uri);
                startActivity(intent);

            }
        });

    }
}
