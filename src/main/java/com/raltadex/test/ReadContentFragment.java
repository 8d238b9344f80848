/*
 * Builds a reading test screen from an ExamContent in the arguments: an optional article, then for
 * each group a header and one view per choice or blank item, numbered across groups. Every answer
 * goes into the answers map and is reported by card number to the hosting ReadActivity.
 * setReadAnswer later walks the groups in the same order to turn the answers into text. A
 * main-thread tick shows the elapsed time while the fragment is resumed, and scrollToItem lets the
 * answer card jump to an item.
 */
package com.raltadex.test;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raltadex.accentz2.util.Commutil;
import com.raltadex.kouyu.R;
import com.raltadex.test.model.Blank;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.ExamContent;
import com.raltadex.test.model.Group;
import com.velranex.etesttool.util.GlideUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 阅读试卷的内容页：上方是文章（试卷包里的 0.txt），下面按大题列出选择题和填空题，小题从 1 起
 * 连续编号（与答题卡的格子一一对应）。作答后通知 ReadActivity 刷新答题卡；setReadAnswer 给出
 * 每题一行的答案（groupId#@#题型#@#小题id#@#答案）。
 */
public class ReadContentFragment extends Fragment {

    /**
     * Letters for options item1 to item7, by index. An empty option is skipped but keeps its
     * letter, so filled options 1 and 3 show as A and C.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G"};

    private ExamContent mExamContent;
    private ScrollView svContent;
    private LinearLayout llContent;
    private TextView tvTime;
    /**
     * Item views in answer-card order, for scrollToItem.
     */
    private final List<View> itemViews = new ArrayList<>();
    /**
     * Answers keyed by small-item id, in the order the items are shown.
     */
    private final LinkedHashMap<String, String> answers = new LinkedHashMap<>();
    /**
     * Set in onCreate rather than onCreateView, so rebuilding the view does not restart the clock.
     */
    private long mStartTime;
    /**
     * Uses the looper of the thread that creates the fragment, which is the thread the tick then
     * runs on.
     */
    private final Handler mHandler = new Handler();
    /**
     * Posted while resumed and removed in onPause. The shown time comes from the wall clock, so
     * time spent in the background still counts after resuming.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (tvTime != null) {
                tvTime.setText("用时 " + ReadActivity.stringForTime((int) getUseTime()));
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment needs arguments holding an ExamContent under the key exam.
        mExamContent = (ExamContent) getArguments().getSerializable("exam");
        mStartTime = System.currentTimeMillis();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_content, container, false);
        ((TextView) view.findViewById(R.id.title_textView)).setText(ReadActivity.examName);
        view.findViewById(R.id.back_imgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        view.findViewById(R.id.tv_read_answerCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReadActivity) getActivity()).switchPage(1);
            }
        });
        tvTime = (TextView) view.findViewById(R.id.tv_read_time);
        svContent = (ScrollView) view.findViewById(R.id.sv_read_content);
        llContent = (LinearLayout) view.findViewById(R.id.ll_read_content);
        TextView tvArticle = (TextView) view.findViewById(R.id.tv_read_article);
        // examDir is joined without a separator, so it has to end with one. A missing or
        // unreadable 0.txt gives "" and hides the article.
        String article = readText(mExamContent.examDir + "0.txt");
        if (TextUtils.isEmpty(article)) {
            tvArticle.setVisibility(View.GONE);
        } else {
            // "###" in the text stands for a line break, here and in every title, option and
            // description below.
            tvArticle.setText(article.replace("###", "\n"));
        }
        buildItems(inflater);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing before posting keeps only one tick running even if onResume comes twice without
        // an onPause between.
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mTick);
    }

    private void buildItems(LayoutInflater inflater) {
        // number counts items across all groups, so a later group's first item continues the
        // count, and itemViews index = number - 1.
        itemViews.clear();
        int number = 0;
        if (mExamContent.group == null) {
            // With no groups, only the article is shown.
            return;
        }
        for (final Group group : mExamContent.group) {
            View groupView = inflater.inflate(R.layout.item_read_group, llContent, false);
            TextView tvName = (TextView) groupView.findViewById(R.id.tv_read_groupName);
            TextView tvDesc = (TextView) groupView.findViewById(R.id.tv_read_groupDesc);
            ImageView ivDesc = (ImageView) groupView.findViewById(R.id.iv_read_groupImage);
            setText(tvName, group.groupName);
            String desc = group.groupDesc;
            // A description naming a png or jpg file is shown as a picture from the exam folder,
            // with groupDesc1 as its text. Unlike isImage, this check does not accept .jpeg.
            if (!TextUtils.isEmpty(desc) && (desc.endsWith(".png") || desc.endsWith(".jpg"))) {
                setText(tvDesc, group.groupDesc1);
                ivDesc.setVisibility(View.VISIBLE);
                GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(getActivity()),
                        mExamContent.examDir + desc, ivDesc);
            } else {
                setText(tvDesc, desc);
                ivDesc.setVisibility(View.GONE);
            }
            llContent.addView(groupView);

            if (group.chooses != null) {
                for (final Choose choose : group.chooses) {
                    number++;
                    // Each listener needs its own fixed copy of the running counter.
                    final int cardPosition = number;
                    View itemView = inflater.inflate(R.layout.item_read_choose, llContent, false);
                    ((TextView) itemView.findViewById(R.id.tv_read_chooseTitle)).setText(
                            number + ". " + (choose.title == null ? "" : choose.title.replace("###", "\n")));
                    RadioGroup rg = (RadioGroup) itemView.findViewById(R.id.rg_read_choose);
                    LinearLayout llImages = (LinearLayout) itemView.findViewById(R.id.ll_read_chooseImages);
                    String[] items = {choose.item1, choose.item2, choose.item3, choose.item4,
                            choose.item5, choose.item6, choose.item7};
                    for (int i = 0; i < items.length; i++) {
                        if (TextUtils.isEmpty(items[i])) {
                            continue;
                        }
                        final String letter = LETTERS[i];
                        RadioButton rb = new RadioButton(getActivity());
                        // Gives each added button a unique id; the RadioGroup tracks the checked
                        // button by id. generateViewId needs API 17 or later.
                        rb.setId(View.generateViewId());
                        // An image option shows only its letter on the button. The picture is
                        // added to llImages, apart from the radio buttons.
                        if (isImage(items[i])) {
                            rb.setText(letter);
                            ImageView iv = new ImageView(getActivity());
                            iv.setAdjustViewBounds(true);
                            iv.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.read_choose_image_height));
                            GlideUtils.loadImageWhitoutError(GlideUtils.getRequestManagerBycxt(getActivity()),
                                    mExamContent.examDir + items[i], iv);
                            llImages.addView(iv);
                        } else {
                            rb.setText(letter + ". " + items[i].replace("###", "\n"));
                        }
                        rb.setTextColor(getResources().getColor(R.color.read_text));
                        rb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both the model's check field and the answers map are updated;
                                // setReadAnswer reads only the map.
                                choose.check = letter;
                                answers.put(choose.id, letter);
                                ((ReadActivity) getActivity()).refreshCard(cardPosition, true);
                            }
                        });
                        rg.addView(rb);
                    }
                    // Items are entered empty up front, so the map holds every item in display
                    // order before any is answered.
                    answers.put(choose.id, "");
                    itemViews.add(itemView);
                    llContent.addView(itemView);
                }
            }
            if (group.blanks != null) {
                for (final Blank blank : group.blanks) {
                    number++;
                    final int cardPosition = number;
                    View itemView = inflater.inflate(R.layout.item_read_blank, llContent, false);
                    ((TextView) itemView.findViewById(R.id.tv_read_blankTitle)).setText(
                            number + ". " + (blank.title == null ? "" : blank.title.replace("###", "\n")));
                    EditText et = (EditText) itemView.findViewById(R.id.et_read_blank);
                    et.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Answers are trimmed, so whitespace-only input counts as unanswered
                            // on the card.
                            String text = s.toString().trim();
                            blank.setInfo(text);
                            answers.put(blank.id, text);
                            ((ReadActivity) getActivity()).refreshCard(cardPosition, !TextUtils.isEmpty(text));
                        }
                    });
                    answers.put(blank.id, "");
                    itemViews.add(itemView);
                    llContent.addView(itemView);
                }
            }
        }
    }

    /**
     * @param position 0-based answer-card position
     */
    public void scrollToItem(int position) {
        // Out-of-range positions are ignored; this also covers calls before the items are built,
        // while itemViews is empty.
        if (position < 0 || position >= itemViews.size()) {
            return;
        }
        final View target = itemViews.get(position);
        // Posted so the scroll runs after pending layout; getTop is the item's offset inside its
        // parent column.
        svContent.post(new Runnable() {
            @Override
            public void run() {
                svContent.smoothScrollTo(0, target.getTop());
            }
        });
    }

    public long getmStartTime() {
        return mStartTime;
    }

    /**
     * @return seconds since the test was opened
     */
    public long getUseTime() {
        // Integer division drops partial seconds: 2999 ms gives 2.
        return (System.currentTimeMillis() - mStartTime) / 1000;
    }

    /**
     * @return one line per small item, groupId#@#groupType#@#itemId#@#answer followed by "\r\n"
     * (an unanswered item has an empty answer)
     */
    public String setReadAnswer() {
        // Items are written group by group, choices before blanks, the same order buildItems
        // numbered them in. Example: group g1 of type 1 with choice c1 answered B and blank b1
        // left empty gives g1#@#1#@#c1#@#B then g1#@#1#@#b1#@#, each followed by \r\n.
        StringBuilder sb = new StringBuilder();
        if (mExamContent.group == null) {
            return "";
        }
        for (Group group : mExamContent.group) {
            if (group.chooses != null) {
                for (Choose choose : group.chooses) {
                    appendLine(sb, group, choose.id);
                }
            }
            if (group.blanks != null) {
                for (Blank blank : group.blanks) {
                    appendLine(sb, group, blank.id);
                }
            }
        }
        return sb.toString();
    }

    private void appendLine(StringBuilder sb, Group group, String itemId) {
        // An id missing from the map gives an empty answer rather than the text "null" that
        // StringBuilder would append.
        String value = answers.get(itemId);
        sb.append(group.id).append("#@#").append(group.groupType).append("#@#").append(itemId)
                .append("#@#").append(value == null ? "" : value).append("\r\n");
    }

    private static void setText(TextView tv, String text) {
        // Empty text hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(text)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text.replace("###", "\n"));
        }
    }

    private static boolean isImage(String item) {
        // Decided by the extension alone and case-sensitively, so a name ending in .PNG is shown
        // as text.
        return item.endsWith(".png") || item.endsWith(".jpg") || item.endsWith(".jpeg");
    }

    /**
     * @return the UTF-8 text of the file, or "" when it cannot be read
     */
    private static String readText(String path) {
        File file = new File(path);
        // Anything that is not a regular file, including a missing path or a directory, gives "".
        if (!file.isFile()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are rejoined with \n, so \r\n endings come out as \n and no trailing
                // newline is kept.
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Commutil.closeQuietly(reader);
        }
        return sb.toString();
    }
}
