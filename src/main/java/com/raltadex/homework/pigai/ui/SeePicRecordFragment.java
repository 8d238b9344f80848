/*
 * Lists a group's record answers through a RecordAnswerAdapter. initData reads the domain and
 * student id from shared preferences, and the group, upload path and homework and exam ids from
 * the arguments. It then builds a recorder file-name prefix and attaches the adapter. Whenever the
 * page is hidden or destroyed, stopRecord calls the adapter's stopReslse.
 */
package com.raltadex.homework.pigai.ui;

import android.os.Bundle;

import com.raltadex.accentz2.util.AccentZSharedPreferences;
import com.raltadex.homework.pigai.adapter.RecordAnswerAdapter;
import com.raltadex.homework.pigai.bean.OnCompleteChangeListener;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.model.RecordAnswer;

import java.util.List;

public class SeePicRecordFragment extends BaseAnswerFragment {
    private List<RecordAnswer> data;

    private RecordAnswerAdapter mAdapter;

    public SeePicRecordFragment() {
        super();
    }

    @Override
    public void initView() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            stopRecord();
        }
    }

    @Override
    public void initData() {
        domain = AccentZSharedPreferences.getDomain(getActivity());
        userid = AccentZSharedPreferences.getStuId(getActivity());
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These arguments use different keys from the other fragments, for example
            // "assistant_group_record" rather than "assistant_group".
            assistantGroup = (AssistantGroup) arguments.getSerializable("assistant_group_record");
            recordPath = (String) arguments.getSerializable("ansist_record_up_path");
            homeWorkId = (String) arguments.getSerializable("ansist_homework_id");
            examId = (String) arguments.getSerializable("ansist_exam_id");
        }
        // Joins five parts with underscores and ends with one. Domain "d", user "7", homework "h1"
        // and exam "e2" give "d_7_h1_e2_". A missing argument appears as "null" through string
        // concatenation.
        mRecorderFileName = domain + "_" + userid + "_" + homeWorkId + "_" + examId + "_";
        if (assistantGroup != null) {
            data = assistantGroup.recordAnswers;
            // The adapter receives this fragment and the host activity, which must be an
            // AnswerAssistantActivity.
            mAdapter = new RecordAnswerAdapter(this, data,((AnswerAssistantActivity)getActivity()));

            mAdapter.setOnCompleteChangeListener(new OnCompleteChangeListener() {
                @Override
                public void OnCompleteChange(int answerPosition, boolean isComplete) {
                    // The parent fragment must be an AnswerAssistantContentFragment for completion
                    // updates to reach the answer card.
                    AnswerAssistantContentFragment contentFragment = (AnswerAssistantContentFragment) getParentFragment();
                    contentFragment.refreshAnswerCard(answerPosition, isComplete);
                }
            });
            lvAssistantAnswer.setAdapter(mAdapter);
        }
    }


    /**
     * Public and filled in initData, before the adapter is created.
     */
    public String mRecorderFileName;

    public String domain;

    public String userid;

    public String homeWorkId;

    public String examId;

    public String recordPath;


    /**
     * Does nothing until initData has created the adapter, for example when visibility changes
     * before the view exists.
     */
    public void stopRecord() {
        if (mAdapter != null) {
            mAdapter.stopReslse();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops again here, for the case where the page is destroyed without first losing
        // visibility.
        stopRecord();
    }
}
