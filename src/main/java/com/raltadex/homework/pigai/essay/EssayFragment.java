/*
 * Shows one question group: a title, an optional prompt picture and an EssayAdapter list of
 * photo-or-text answers inside a NestedScrollView. The group arrives as a Serializable
 * AssistantGroup in the fragment arguments through setInfo, which may run before or after the view
 * exists. setData reads the arguments, from onCreateView or at once if the view is already built,
 * and fills the title, picture and list. The two refresh methods are the return path for photos:
 * one redraws the row of the last camera launch, the other writes a chosen path into a row.
 */
package com.raltadex.homework.pigai.essay;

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
import com.raltadex.homework.pigai.model.PicAnswer;
import com.raltadex.homework.pigai.ui.AnswerAssistantActivity;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.raltadex.ycode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 作文
 */
public class EssayFragment extends Fragment {

    private NestedScrollView scrollView_nsv;
    private LinearLayout photo_container;
    private TextView title_tv;
    private ImageView photo_iv;
    private EssayAdapter adapter;
    /**
     * Used as the arguments key for the AssistantGroup, not for logging.
     */
    private static final String TAG = "essayInfo";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_answer_layout, container, false);
        scrollView_nsv = (NestedScrollView) inflate.findViewById(R.id.scroll_ns);
        photo_iv = (ImageView) inflate.findViewById(R.id.photo_iv);
        photo_container = (LinearLayout) inflate.findViewById(R.id.photo_container);
        title_tv = (TextView) inflate.findViewById(R.id.question_title_tv);
        // Default title, replaced by groupName when setData finds a group.
        title_tv.setText("五、根据实际情况回答问题。（20分）（本题可通过拍照完成）");
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.list_rv);
        // Nested scrolling is off and the list measures all its rows, so the outer
        // NestedScrollView scrolls the whole page as one.
        recyclerView.setFocusable(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts empty; setData fills it through addList.
        adapter = new EssayAdapter(getActivity(), null);
        recyclerView.setAdapter(adapter);
        setData();
        return inflate;
    }

    /**
     * Loads the prompt picture with caching off and opens it full screen on tap.
     */
    private void showPic(final String picUrl) {
        photo_container.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(picUrl)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photo_iv);

        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        ShowBigImage.class);
                Uri parse = Uri.parse(picUrl);
                intent.putExtra("uri", parse);
                startActivity(intent);
            }
        });
    }

    /**
     * A non-null scrollView_nsv shows onCreateView has run; before that only the arguments are
     * stored and onCreateView reads them later.
     */
    public void setInfo(AssistantGroup essayInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(TAG, essayInfo);
        setArguments(bundle);
        if (scrollView_nsv != null) {
            setData();
        }
    }

    private void setData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            AssistantGroup essayInfo = (AssistantGroup) arguments.getSerializable(TAG);
            if (essayInfo != null) {
                title_tv.setText(essayInfo.groupName);
                // The path is the host's examDir followed by groupDesc, e.g. "/exam/" and "q5.jpg"
                // give "/exam/q5.jpg"; the host activity must be AnswerAssistantActivity.
                String pic = ((AnswerAssistantActivity) getActivity()).getExamContent().examDir + essayInfo.groupDesc;
                if (!StringUtils.isEmpty(essayInfo.groupDesc)) {
                    showPic(pic);
                }
                // Appends to the adapter, so each call of setData adds the group's rows again.
                adapter.addList(essayInfo.picAnswers);
            }
        }
    }


    /**
     * 刷新拍照的足迹
     */
    public void refresh() {
        // The path was set before launch, so the redraw shows the shot if the camera wrote the
        // file.
        int position = adapter.getTakePhotoPosition();
        adapter.notifyItemChanged(position);
    }

    /**
     * 刷新选择的照片
     */
    public void refresh(String source, int sPosition) {
        // -1 means no row; otherwise slot 0 of that row's picPaths becomes source and the row is
        // redrawn.
        if (sPosition != -1) {
            adapter.getList().get(sPosition).picPaths.remove(0);
            adapter.getList().get(sPosition).picPaths.add(0, source);
            adapter.notifyItemChanged(sPosition);
        }
    }
}
