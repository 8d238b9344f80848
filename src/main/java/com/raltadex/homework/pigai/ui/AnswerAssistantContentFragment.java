/*
 * Shows one page per question group of an answer-assistant exam, picks a question view by group
 * type, and tracks page position for the prev/next buttons and the "n/total" label. The exam
 * content comes from the host AnswerAssistantActivity, and the pages list is built before the
 * adapter is set. The adapter then swaps each list entry for the fragment the child
 * FragmentManager actually shows. Later calls such as addImages and refreshEssayPhoto reach the
 * visible page through currentPage, and refreshAnswerCard passes the current page index to the
 * host as the group index.
 */
package com.raltadex.homework.pigai.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltadex.homework.pigai.essay.EssayFragment;
import com.raltadex.homework.pigai.fill.FillFragment;
import com.raltadex.homework.pigai.judge.JudgeFragment;
import com.raltadex.homework.pigai.link.LinkFragment;
import com.raltadex.homework.pigai.model.AssistantExamContent;
import com.raltadex.homework.pigai.model.AssistantGroup;
import com.raltadex.homework.pigai.select.SelectFragment;
import com.raltadex.kouyu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题助手的答题页：每个大题（AssistantGroup）一页，按题型放对应的作答页
 * （选择、判断、填空、排序、连线、拍照作答、录音、作文拍照）；上一题、下一题翻页，
 * 最后一题之后去答题卡。作答页通过 getParentFragment() 回到这里刷新答题卡。
 */
public class AnswerAssistantContentFragment extends Fragment {

    private ViewPager viewPager;
    private TextView tvIndex;
    private Button btnPrev;
    private Button btnNext;
    /** 与 examContent.aGroup 一一对应 */
    private final List<Fragment> pages = new ArrayList<>();

    public AnswerAssistantContentFragment() {
    }

    private AnswerAssistantActivity host() {
        return (AnswerAssistantActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_answer_assistant_content, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.vp_answer_assistant_content);
        tvIndex = (TextView) view.findViewById(R.id.tv_content_index);
        btnPrev = (Button) view.findViewById(R.id.btn_content_prev);
        btnNext = (Button) view.findViewById(R.id.btn_content_next);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_content_title);
        ImageView ivBack = (ImageView) view.findViewById(R.id.iv_content_back);
        TextView tvCard = (TextView) view.findViewById(R.id.tv_content_card);

        // Content may be null; the title is then left as is, and createPages leaves no pages.
        AssistantExamContent examContent = host().getExamContent();
        if (examContent != null) {
            tvTitle.setText(examContent.lessonName);
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().onBackPressed();
            }
        });
        tvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host().goAnswerCardPager();
            }
        });
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the last page this goes to the answer card instead, e.g. with 3 groups, Next
                // on index 2 opens the card.
                if (viewPager.getCurrentItem() < pages.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    host().goAnswerCardPager();
                }
            }
        });

        createPages(examContent);
        // Keeps every group page alive, so typed answers survive paging; with 5 groups the limit
        // is 5, and with none it stays at the minimum of 1.
        viewPager.setOffscreenPageLimit(Math.max(1, pages.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After re-creation FragmentPagerAdapter can return a restored fragment rather
                // than the one from getItem; storing it keeps currentPage pointing at the fragment
                // on screen.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages.set(position, fragment);
                return fragment;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // Page-change callbacks do not fire for the first page, so the label and buttons are set
        // by hand.
        showIndex(0);
        return view;
    }

    private void createPages(AssistantExamContent examContent) {
        // Clearing first keeps pages matched to the groups when the view is created again.
        pages.clear();
        if (examContent == null || examContent.aGroup == null) {
            return;
        }
        for (AssistantGroup group : examContent.aGroup) {
            pages.add(createPage(examContent, group));
        }
    }

    private Fragment createPage(AssistantExamContent examContent, AssistantGroup group) {
        // A null group takes type 0.
        int type = group == null ? 0 : group.groupType;
        switch (type) {
            case AssistantGroup.TYPE_CHOOSE:
                // Calling equals on the constant means a null itemMode falls through to the select
                // page.
                if (AssistantGroup.ITEM_MODE_JUDGE.equals(group.itemMode)) {
                    JudgeFragment judge = new JudgeFragment();
                    judge.setInfo(group);
                    return judge;
                }
                SelectFragment select = new SelectFragment();
                select.setInfo(group);
                return select;
            case AssistantGroup.TYPE_BLANK:
                FillFragment fill = new FillFragment();
                fill.setInfo(group);
                return fill;
            case AssistantGroup.TYPE_SORT: {
                SortFragment sort = new SortFragment();
                Bundle args = new Bundle();
                // Sort and record pages read their group from fragment arguments rather than
                // setInfo.
                args.putSerializable("assistant_group", group);
                sort.setArguments(args);
                return sort;
            }
            case AssistantGroup.TYPE_LINK:
                LinkFragment link = new LinkFragment();
                link.setInfo(group);
                return link;
            case AssistantGroup.TYPE_EASY:
                return AnswerAssistantImageFragment.newInstance(group);
            case AssistantGroup.TYPE_RECORD: {
                SeePicRecordFragment record = new SeePicRecordFragment();
                Bundle args = new Bundle();
                args.putSerializable("assistant_group_record", group);
                // The record page also needs the answer folder and the homework and exam ids from
                // the exam content.
                args.putSerializable("ansist_record_up_path", examContent.answerDir);
                args.putSerializable("ansist_homework_id", examContent.homeWorkId);
                args.putSerializable("ansist_exam_id", examContent.examId);
                record.setArguments(args);
                return record;
            }
            case AssistantGroup.TYPE_PHOTO:
                EssayFragment essay = new EssayFragment();
                essay.setInfo(group);
                return essay;
            default:
                // 不认识的题型：只显示题目
                SelectFragment plain = new SelectFragment();
                // A fresh group keeps only the name, with an empty answer list, so the select page
                // has nothing to pick.
                AssistantGroup empty = new AssistantGroup();
                empty.groupName = group == null ? "" : group.groupName;
                empty.itemMode = "1";
                empty.chooseAnswers = new ArrayList<>();
                plain.setInfo(empty);
                return plain;
        }
    }

    private void showIndex(int position) {
        int count = pages.size();
        // With 4 pages and position 0 this shows "1/4"; with no pages it shows "0/0" and Next
        // already reads as the card button.
        tvIndex.setText(count == 0 ? "0/0" : (position + 1) + "/" + count);
        btnPrev.setEnabled(position > 0);
        btnNext.setText(position >= count - 1 ? getString(R.string.answer_assistant_card) : getString(R.string.answer_assistant_next));
    }

    /** 从答题卡跳到第 position 个大题 */
    public void toDatiPager(int position) {
        // Positions outside the pages, or calls before the view exists, are ignored.
        if (viewPager != null && position >= 0 && position < pages.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /** 当前大题第 answerPosition 小题的作答状态变了 */
    public void refreshAnswerCard(int answerPosition, boolean isComplete) {
        // The group index is the visible page, so this is meant to be called from the page now
        // shown.
        host().refreshAnswerCard(viewPager.getCurrentItem(), answerPosition, isComplete);
    }

    private Fragment currentPage() {
        // Null before the view is built or when the exam has no groups.
        if (viewPager == null || pages.isEmpty()) {
            return null;
        }
        return pages.get(viewPager.getCurrentItem());
    }

    /** 选好或拍好的照片加到当前的拍照作答题 */
    public void addImages(List<String> images) {
        // Null or empty image lists do nothing; pages that are not image pages ignore the call.
        if (images == null || images.isEmpty()) {
            return;
        }
        Fragment page = currentPage();
        if (page instanceof AnswerAssistantImageFragment) {
            ((AnswerAssistantImageFragment) page).addMoreItem(images);
        }
    }

    /** 作文拍照返回后刷新当前作文题 */
    public void refreshEssayPhoto() {
        Fragment page = currentPage();
        if (page instanceof EssayFragment) {
            ((EssayFragment) page).refresh();
        }
    }

    /** 作文题第 photoIndex 小题换成选好的照片 */
    public void refreshEssayPhoto(String sourcePath, int photoIndex) {
        Fragment page = currentPage();
        if (page instanceof EssayFragment) {
            ((EssayFragment) page).refresh(sourcePath, photoIndex);
        }
    }
}
