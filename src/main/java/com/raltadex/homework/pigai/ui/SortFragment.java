/*
 * Edits word-ordering answers. Each SortAnswer has itemCount slots, and answerMap maps a slot
 * index to a chosen number from 1 to 12, with 0 meaning empty. showSortPopup records which
 * question (selectLvPosition) and slot (selectGvPosition) are being edited. It swaps the list
 * header for a blank footer as tall as the popup so the question can scroll above it, and shows a
 * bottom popup of number buttons. Each tap fills the current slot and moves to the next.
 * Completing, clearing or dismissing sets the slot to -1, and the dismiss listener restores the
 * header.
 */
package com.raltadex.homework.pigai.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltadex.accentz2.view.popup.BasePopup;
import com.raltadex.homework.pigai.adapter.SortAnswerAdapter;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.model.SortAnswer;
import com.raltadex.im.utils.MyDialogUtils;
import com.raltadex.kouyu.R;
import com.velranex.etesttool.util.ScreenUtil;

import java.util.HashMap;
import java.util.List;

public class SortFragment extends BaseAnswerFragment {
    private List<SortAnswer> data;
    private SortAnswerAdapter mAdapter;
    private View footView;
    private SortPopupWindow sortPopupWindow;
    /**
     * Index into data of the question the popup edits.
     */
    private int selectLvPosition;
    /**
     * Slot currently being filled. -1 means none, and number taps are then ignored.
     */
    private int selectGvPosition;

    public SortFragment() {
        super();
    }

    @Override
    public void initView() {
        // Placeholder title; setTitles runs later and replaces it with groupName or hides it.
        tvAssistantAnswerTitle.setText("六、将单词按正确的顺序排序（每小题1分）");
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            assistantGroup = (AssistantGroup) arguments.getSerializable("assistant_group");
        }

        if (assistantGroup != null) {
            data = assistantGroup.sortAnswers;
            for (int i = 0; i < data.size(); i++) {
                SortAnswer sortAnswer = data.get(i);
                // Missing or empty maps get one zero per slot, so itemCount 4 gives {0:0, 1:0,
                // 2:0, 3:0}. The popup code relies on every slot key existing. Maps that already
                // hold answers are kept.
                if (sortAnswer.answerMap == null || sortAnswer.answerMap.size() <= 0) {
                    sortAnswer.answerMap = new HashMap<>();
                    for (int j = 0; j < sortAnswer.itemCount; j++) {
                        sortAnswer.answerMap.put(j, 0);
                    }

                }
            }
            mAdapter = new SortAnswerAdapter(this, data);
            lvAssistantAnswer.setAdapter(mAdapter);
        }
    }


    public void showSortPopup(int lvPosition, int gvPosition) {
        int[] screenSize = ScreenUtil.getScreenSize(getActivity());
        if (footView == null) {
            footView = new View(getContext());
            // The footer height equals the popup height: 240/360 of screenSize[0], which is also
            // the popup width. A width of 1080 gives 720.
            footView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenSize[0] * 240 / 360));
        }
        if (headView != null) {
            lvAssistantAnswer.removeHeaderView(headView);
        }
        // Removing footView before adding it keeps a single copy when the popup is reopened.
        if (lvAssistantAnswer.getFooterViewsCount() > 0) {
            lvAssistantAnswer.removeFooterView(footView);
        }
        lvAssistantAnswer.addFooterView(footView);

        // Scrolls the chosen question to the top, so it stays visible above the popup and the
        // spacer footer.
        lvAssistantAnswer.setSelection(lvPosition);
        selectLvPosition = lvPosition;
        selectGvPosition = gvPosition;
        // The popup and its dismiss listener are created once and reused for later questions.
        if (sortPopupWindow == null) {
            sortPopupWindow = new SortPopupWindow(getActivity(), screenSize[0], screenSize[0] * 240 / 360);
            sortPopupWindow.show();
            sortPopupWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the layout from showSortPopup. The header is removed if present and
                    // then added back, so it ends up in the list exactly once.
                    lvAssistantAnswer.removeFooterView(footView);
                    if (headView != null) {
                        if (lvAssistantAnswer.getHeaderViewsCount() > 0) {
                            lvAssistantAnswer.removeHeaderView(headView);
                        }
                        lvAssistantAnswer.addHeaderView(headView);
                    }
                    // With the slot cleared, the adapter is refreshed with no slot highlighted.
                    selectGvPosition = -1;
                    mAdapter.setData(data, selectGvPosition);
                }
            });

        } else {
            sortPopupWindow.show();
        }
    }


    /**
     * Dismisses only when the popup exists and is showing, so repeated calls do nothing.
     */
    public void dismissSortPopup() {
        if (sortPopupWindow != null
                && sortPopupWindow.getPopupWindow() != null
                && sortPopupWindow.getPopupWindow().isShowing()) {
            sortPopupWindow.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            // Hiding the page in a pager closes the popup, which also restores the list through
            // the dismiss listener.
            dismissSortPopup();
        }
    }

    public class SortPopupWindow extends BasePopup {

        /**
         * Twelve number buttons. Only the first itemCount of them are visible for a question.
         */
        private TextView[] tvSorts = new TextView[12];
        private RelativeLayout rlClear;
        private RelativeLayout rlComplete;

        /**
         * selectItems[k] is true when number k+1 is already used in the current question;
         * setSelects rebuilds it.
         */
        private boolean[] selectItems = new boolean[12];

        public SortPopupWindow(Activity context, int width, int height) {
            super(context, width, height);
        }

        @Override
        protected void createPopupWindow() {
            super.createPopupWindow();
            // The popup takes no focus and ignores outside touches, so the list behind it stays
            // usable. It closes only through complete, clear or dismissSortPopup.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
        }

        public void show() {
            // The popup is reused across questions, so each show refreshes which buttons are
            // visible and highlighted for selectLvPosition.
            showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0, null, R.style.PopupAnimation_bottom);
            setItems();
            setSelects();
        }

        @Override
        public View getContentView() {
            View view = View.inflate(context, R.layout.popup_assistant_sort, null);
            tvSorts[0] = (TextView) view.findViewById(R.id.tv_popup_sort_1);
            tvSorts[1] = (TextView) view.findViewById(R.id.tv_popup_sort_2);
            tvSorts[2] = (TextView) view.findViewById(R.id.tv_popup_sort_3);
            tvSorts[3] = (TextView) view.findViewById(R.id.tv_popup_sort_4);
            tvSorts[4] = (TextView) view.findViewById(R.id.tv_popup_sort_5);
            tvSorts[5] = (TextView) view.findViewById(R.id.tv_popup_sort_6);
            tvSorts[6] = (TextView) view.findViewById(R.id.tv_popup_sort_7);
            tvSorts[7] = (TextView) view.findViewById(R.id.tv_popup_sort_8);
            tvSorts[8] = (TextView) view.findViewById(R.id.tv_popup_sort_9);
            tvSorts[9] = (TextView) view.findViewById(R.id.tv_popup_sort_10);
            tvSorts[10] = (TextView) view.findViewById(R.id.tv_popup_sort_11);
            tvSorts[11] = (TextView) view.findViewById(R.id.tv_popup_sort_12);
            rlClear = (RelativeLayout) view.findViewById(R.id.rl_popup_sort_clear);
            rlComplete = (RelativeLayout) view.findViewById(R.id.rl_popup_sort_complete);
            setItems();
            for (int i = 0; i < 12; i++) {
                final int index = i;
                tvSorts[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored when no slot is selected, for example after the last
                        // slot was filled.
                        if (selectGvPosition != -1) {
                            SortAnswer sortAnswer = data.get(selectLvPosition);
                            // Each number may appear once, so any slot already holding it is
                            // emptied first. With itemCount 3, {0:2, 1:0, 2:0}, slot 1 selected
                            // and button "2" tapped, the map becomes {0:0, 1:2, 2:0} and the slot
                            // moves to 2.
                            for (int i = 0; i < sortAnswer.itemCount; i++) {
                                // Unboxing the stored Integer needs every slot key present, which
                                // the zero-filling in initData and clear ensure.
                                if (sortAnswer.answerMap.get(i) == index + 1) {
                                    sortAnswer.answerMap.put(i, 0);

                                }
                            }
                            sortAnswer.answerMap.put(selectGvPosition, index + 1);
                            setSelects();
                            // Moves to the next slot. After the last slot the position becomes -1,
                            // so further taps do nothing until the user picks a slot again.
                            if (selectGvPosition < sortAnswer.itemCount - 1) {
                                selectGvPosition ++;
                                mAdapter.setData(data, selectGvPosition);
                            } else {
                                selectGvPosition = -1;
                                mAdapter.setData(data, selectGvPosition);
                            }
                        }
                    }
                });
            }

            rlComplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Done: clears the slot selection, refreshes the list and closes the popup.
                    selectGvPosition = -1;
                    mAdapter.setData(data, selectGvPosition);
                    dismiss();
                }
            });

            rlClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing happens only after the tip dialog is confirmed. It empties every
                    // slot of the current question and closes the popup.
                    MyDialogUtils.showTipDialog(getActivity(),getString(R.string.tip_dialog_sort_clear), getResources().getColor(R.color.colorBlueYoung), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyDialogUtils.closeTipDialog();
                            SortAnswer sortAnswer = data.get(selectLvPosition);
                            for (int i = 0; i < sortAnswer.itemCount; i++) {
                                sortAnswer.answerMap.put(i, 0);
                            }
                            setSelects();
                            selectGvPosition = -1;
                            mAdapter.setData(data, selectGvPosition);
                            dismiss();
                        }
                    });
                }
            });

            return view;
        }

        /**
         * Buttons past itemCount are INVISIBLE rather than GONE, so the visible buttons keep their
         * positions in the layout.
         */
        private void setItems() {
            SortAnswer sortAnswer = data.get(selectLvPosition);
            for (int i = 0; i < 12; i++) {
                if (i < sortAnswer.itemCount) {
                    tvSorts[i].setVisibility(View.VISIBLE);
                } else {
                    tvSorts[i].setVisibility(View.INVISIBLE);
                }
            }

        }

        /**
         * Resets all twelve buttons to the white style, then turns blue each button whose 1-based
         * number appears in the current question's map. A slot holding 5, for example, highlights
         * tvSorts[4].
         */
        private void setSelects() {
            for (int i = 0; i < 12; i++) {
                selectItems[i] = false;
                tvSorts[i].setBackgroundResource(R.drawable.round_rectangle_white_r3);
                tvSorts[i].setTextColor(getContext().getResources().getColor(R.color.colorTextHome2));
            }
            SortAnswer sortAnswer = data.get(selectLvPosition);
            for (int i = 0; i < sortAnswer.itemCount; i++) {
                if (sortAnswer.answerMap.containsKey(i)) {
                    int num = sortAnswer.answerMap.get(i);
                    if (num > 0) {
                        selectItems[num - 1] = true;
                        tvSorts[num - 1].setBackgroundResource(R.drawable.round_rectangle_blue_r3);
                        tvSorts[num - 1].setTextColor(0xffffffff);
                    }
                }
            }

        }
    }


}
