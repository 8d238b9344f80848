/*
 * Fragment page that lists the question groups passed in its arguments and leaves navigation and
 * submission to its host activity. The back button asks the host for pager page 0. Submit shows a
 * tip dialog whose text depends on hasUnfinished, and on confirm it calls the host's uploadAnswer.
 * The host must be an AnswerAssistantActivity, and the list is redrawn whenever the page becomes
 * visible or refreshAnswerCard is called.
 */
package com.raltadex.homework.pigai.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.raltadex.homework.pigai.adapter.AnswerCardOneLevelAdapter;
import com.raltadex.homework.pigai.bean.AnswerAssistantDati;
import com.raltadex.homework.pigai.model.BaseAnswer;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;

import java.util.ArrayList;

/**
 * 答题助手的答题卡：每个大题一行，小题号按是否作答着色，点小题回到那个大题；
 * 下面“提交”交卷（还有没作答的小题时先确认）。
 */
public class AnswerAssistantAnswerCardFragment extends Fragment {

    private static final String KEY_DATI_LIST = "dati_list";
    /**
     * Read from the arguments in onCreate, so it stays null when the fragment was made without
     * newInstance, and the adapter then gets null as well.
     */
    private ArrayList<AnswerAssistantDati> datiList;
    private AnswerCardOneLevelAdapter adapter;

    public AnswerAssistantAnswerCardFragment() {
    }

    /**
     * Passes the list in the argument bundle as a Serializable, so the fragment can be re-created
     * with it.
     */
    public static AnswerAssistantAnswerCardFragment newInstance(ArrayList<AnswerAssistantDati> datiList) {
        AnswerAssistantAnswerCardFragment fragment = new AnswerAssistantAnswerCardFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DATI_LIST, datiList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            datiList = (ArrayList<AnswerAssistantDati>) getArguments().getSerializable(KEY_DATI_LIST);
        }
    }

    /**
     * The cast fails if the fragment sits in any other activity, and getActivity returns null once
     * the fragment is detached.
     */
    private AnswerAssistantActivity host() {
        return (AnswerAssistantActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_assistant_answer_card, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_answer_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AnswerCardOneLevelAdapter(getActivity(), datiList);
        recyclerView.setAdapter(adapter);

        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_answer_card_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().setContentPagerItem(0);
            }
        });
        Button btnSubmit = (Button) view.findViewById(R.id.btn_answer_card_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the tip text differs; both cases lead to the same confirm action.
                String tip = hasUnfinished() ? getString(R.string.answer_assistant_submit_unfinished)
                        : getString(R.string.answer_assistant_submit_confirm);
                MyDialogUtils.showTipDialog(getActivity(), tip, getResources().getColor(R.color.colorBlueYoung),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog before the upload starts.
                                MyDialogUtils.closeTipDialog();
                                host().uploadAnswer();
                            }
                        });
            }
        });
        return view;
    }

    private boolean hasUnfinished() {
        if (datiList == null) {
            return false;
        }
        for (AnswerAssistantDati dati : datiList) {
            // Groups without a sub-question list are skipped, so a null or empty list counts as
            // fully answered.
            if (dati == null || dati.getXiaotiList() == null) {
                continue;
            }
            for (BaseAnswer answer : dati.getXiaotiList()) {
                if (!answer.isComplete()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 作答状态变了，重画答题卡 */
    public void refreshAnswerCard() {
        // adapter exists only after onCreateView, so calls made before that do nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 每次翻到答题卡都按最新的作答重画
        if (isVisibleToUser) {
            refreshAnswerCard();
        }
    }
}
