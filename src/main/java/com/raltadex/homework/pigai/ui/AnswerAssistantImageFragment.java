/*
 * Shows one assistant group as an image-answer page, with a title, an optional prompt image and a
 * grid of picked images. newInstance stores the group in the arguments and onCreate reads it back.
 * onCreateView then inflates and binds the layout, and initView fills it. The same mList object is
 * handed to the grid adapter and stored as the group's first picAnswer picPaths. Completion
 * changes from the adapter are passed on to the parent AnswerAssistantContentFragment's answer
 * card.
 */
package com.raltadex.homework.pigai.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raltadex.homework.pigai.adapter.AnswerAssistantSelectImageAdapter;
import com.raltadex.homework.pigai.bean.OnCompleteChangeListener;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.im.emchat.activity.ShowBigImage;
import com.raltadex.kouyu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velranex.etesttool.widget.GridSpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;

public class AnswerAssistantImageFragment extends Fragment{

	/**
	 * Used both as the grid's span count and by the spacing decoration, so the two always agree.
	 */
	private int mColumnCount = 3;
	private AssistantGroup group = null;
	private static final String GROUP_KEY = "assistantGroup";
	/**
	 * This one list object is shared by the adapter and group.picAnswers.get(0).picPaths.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
    @InjectView(R.id.imageSelect_recView)
    RecyclerView imageSelectRecView;
    @InjectView(R.id.photo_container)
    LinearLayout layout_assistant_answer;
    @InjectView(R.id.question_title_tv)
    TextView tv_assistant_answer_title;
    @InjectView(R.id.photo_iv)
    ImageView photoIv;
	private AnswerAssistantSelectImageAdapter adapter;

    /**
     * The group goes into the arguments Bundle, so it must be Serializable and is restored from
     * there when the fragment is recreated.
     */
    public static AnswerAssistantImageFragment newInstance(AssistantGroup group) {
        AnswerAssistantImageFragment fragment = new AnswerAssistantImageFragment();
		Bundle args = new Bundle();
		args.putSerializable(GROUP_KEY,group);
		fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
			// With no arguments the group stays null, and initView then leaves every view at its
			// layout default.
			group = (AssistantGroup) getArguments().getSerializable(GROUP_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_assistant_image, container, false);
        ButterKnife.inject(this,view);
		initView();
        return view;
    }

    private void initView() {
    	
    	if(group != null){
    		tv_assistant_answer_title.setText(group.groupName);
    		// An empty groupDesc means there is no prompt image, so the whole photo container is
    		// hidden.
    		if(TextUtils.isEmpty(group.groupDesc)){
				layout_assistant_answer.setVisibility(View.GONE);
			}else{
				layout_assistant_answer.setVisibility(View.VISIBLE);
				// The host activity must be an AnswerAssistantActivity. The image path is the exam
				// directory plus the relative groupDesc.
				final String imagePath = ((AnswerAssistantActivity)getActivity()).getExamContent().examDir + group.groupDesc;
				// Both the memory cache and the disk cache are skipped, so the image is loaded
				// again from the path each time the view is built.
				Glide.with(getActivity()).load(imagePath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(photoIv);
				photoIv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the full-screen viewer, passing the same path as a Uri under the
						// "uri" extra.
						Intent intent = new Intent(getActivity(), ShowBigImage.class);
						Uri parse = Uri.parse(imagePath);
						intent.putExtra("uri", parse);
						startActivity(intent);
					}
				});
			}
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),mColumnCount);
            imageSelectRecView.setLayoutManager(gridLayoutManager);
            int space = getResources().getDimensionPixelSize(R.dimen.size_5dp);
            imageSelectRecView.addItemDecoration(new GridSpaceItemDecoration2(mColumnCount,space,space));
    		// Needs picAnswers to hold at least one entry. Its picPaths is replaced by mList, the
    		// list the adapter receives.
    		group.picAnswers.get(0).picPaths = mList;
                adapter = new AnswerAssistantSelectImageAdapter(getActivity(), mList);
                adapter.setOnCompleteChangeListener(new OnCompleteChangeListener() {
                    @Override
                    public void OnCompleteChange(int answerPosition, boolean isComplete) {
                        // The parent fragment must be an AnswerAssistantContentFragment, or this
                        // cast fails when completion changes.
                        AnswerAssistantContentFragment contentFragment = (AnswerAssistantContentFragment) getParentFragment();
                        contentFragment.refreshAnswerCard(answerPosition,isComplete);
                    }
                });
                imageSelectRecView.setAdapter(adapter);

    	}
   	
    }
    @Override
    public void onDestroyView() {
		super.onDestroyView();
		// Clears the injected view fields through the generated injector.
		ButterKnife.reset(this);
    }

	/**
	 * The adapter only exists after initView has run with a non-null group, so this is only usable
	 * after the view is created.
	 */
	public void addMoreItem(List<String> filePath){
		adapter.addMoreItem(filePath);
	}
}
