/*
 * Supplies four practice categories and a fixed list layout for one exam variant. setGroups
 * rewrites the fetched groups in mExamContent.group according to specialType. It numbers choice
 * and question titles, and it copies repeats or huaTis from one group into the group before it.
 * selectGroup maps a chosen category to a hard-coded group index and starts playback at that
 * group's first time entry in mEventContent.times. Both methods depend on the groups arriving at
 * exact list positions, so a change in their count or order breaks the mapping.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Group;

/**
 * 淄博
 */
public class TestExamActivityZiBo extends TestExamActivity {

    /**
     * 练习题目的类别
     */
    @Override
    protected String[] setGroupTypes() {
        // The four labels follow the same order as the case comments in selectGroup, but
        // selectGroup's positions run 1 to 4, so label types[i] matches case i + 1.
        String[] types = {"听短对话回答问题",
                "朗读短文",
                "情景问答",
                "话题简述"};
        return types;
    }

    @Override
    protected void selectGroup(int position) {
        Group g = null;
        // Positions map to fixed group indexes: 1 → 0, 2 → 6, 3 → 8, 4 → 12. These indexes match
        // the full layout that the default branch of setGroups uses. Any other position, including
        // 0, leaves g null, so nothing starts.
        switch (position) {
            // 听短对话回答问题
            case 1:
                g = mExamContent.group.get(0);
                break;
            // 朗读短文
            case 2:
                g = mExamContent.group.get(6);
                break;
            // 情景问答
            case 3:
                g = mExamContent.group.get(8);
                break;
            // 话题简述
            case 4:
                g = mExamContent.group.get(12);
                break;
        }
        if (g != null) {
            // Looks up the timing list stored under the group's id and starts at its first entry.
            startExamAtTime(mEventContent.times.get(g.id).get(0));
        }
    }

    /**
     * 按专项类型整理接口返回的题目
     */
    @Override
    protected void setGroups() throws Exception {
        // "1".equals(...) keeps a null specialType out of the special branches, so null falls to
        // the full-exam branch. Each special branch indexes a shorter list: for type 5 the reading
        // groups sit at 0 and 1, while in the full layout they sit at 6 and 7. Any list shorter
        // than these indexes expect throws IndexOutOfBoundsException, which leaves through the
        // throws clause.
        if ("1".equals(specialType)) {

            // 选择题
            mExamContent.group.get(1).chooses.get(0).title = "1. "+mExamContent.group.get(1).chooses.get(0).title;
            // Numbering runs across groups: the five choices of groups 1, 3 and 5 become 1–5, 6–10
            // and 11–15, and groups 0, 2 and 4 keep their titles. The prefix is prepended on every
            // call, so running this twice on the same content gives titles such as "1. 1. ...".
            mExamContent.group.get(1).chooses.get(1).title = "2. "+mExamContent.group.get(1).chooses.get(1).title;
            mExamContent.group.get(1).chooses.get(2).title = "3. "+mExamContent.group.get(1).chooses.get(2).title;
            mExamContent.group.get(1).chooses.get(3).title = "4. "+mExamContent.group.get(1).chooses.get(3).title;
            mExamContent.group.get(1).chooses.get(4).title = "5. "+mExamContent.group.get(1).chooses.get(4).title;
            mExamContent.group.get(3).chooses.get(0).title = "6. "+mExamContent.group.get(3).chooses.get(0).title;
            mExamContent.group.get(3).chooses.get(1).title = "7. "+mExamContent.group.get(3).chooses.get(1).title;
            mExamContent.group.get(3).chooses.get(2).title = "8. "+mExamContent.group.get(3).chooses.get(2).title;
            mExamContent.group.get(3).chooses.get(3).title = "9. "+mExamContent.group.get(3).chooses.get(3).title;
            mExamContent.group.get(3).chooses.get(4).title = "10. "+mExamContent.group.get(3).chooses.get(4).title;
            mExamContent.group.get(5).chooses.get(0).title = "11. "+mExamContent.group.get(5).chooses.get(0).title;
            mExamContent.group.get(5).chooses.get(1).title = "12. "+mExamContent.group.get(5).chooses.get(1).title;
            mExamContent.group.get(5).chooses.get(2).title = "13. "+mExamContent.group.get(5).chooses.get(2).title;
            mExamContent.group.get(5).chooses.get(3).title = "14. "+mExamContent.group.get(5).chooses.get(3).title;
            mExamContent.group.get(5).chooses.get(4).title = "15. "+mExamContent.group.get(5).chooses.get(4).title;

        } else if ("5".equals(specialType)) {

            // 朗读短文，第一组使用第二组的repeats
            mExamContent.group.get(0).repeats = mExamContent.group.get(1).repeats;

        } else if ("6".equals(specialType)) {

            // 问话题
            mExamContent.group.get(1).questions.get(0).title = "1. "+mExamContent.group.get(1).questions.get(0).title;
            // Only the first question of groups 1, 2 and 3 gets a number (1, 2, 3), and group 0 is
            // not numbered.
            mExamContent.group.get(2).questions.get(0).title = "2. "+mExamContent.group.get(2).questions.get(0).title;
            mExamContent.group.get(3).questions.get(0).title = "3. "+mExamContent.group.get(3).questions.get(0).title;

        } else if ("7".equals(specialType)) {

            // 话题简述，第一组使用第二组的huaTis
            mExamContent.group.get(0).huaTis = mExamContent.group.get(1).huaTis;

        } else {

            // 选择题
            mExamContent.group.get(1).chooses.get(0).title = "1. "+mExamContent.group.get(1).chooses.get(0).title;
            // Repeats the choice numbering of the type "1" branch, since the full layout keeps the
            // choice groups at the same indexes 1, 3 and 5.
            mExamContent.group.get(1).chooses.get(1).title = "2. "+mExamContent.group.get(1).chooses.get(1).title;
            mExamContent.group.get(1).chooses.get(2).title = "3. "+mExamContent.group.get(1).chooses.get(2).title;
            mExamContent.group.get(1).chooses.get(3).title = "4. "+mExamContent.group.get(1).chooses.get(3).title;
            mExamContent.group.get(1).chooses.get(4).title = "5. "+mExamContent.group.get(1).chooses.get(4).title;
            mExamContent.group.get(3).chooses.get(0).title = "6. "+mExamContent.group.get(3).chooses.get(0).title;
            mExamContent.group.get(3).chooses.get(1).title = "7. "+mExamContent.group.get(3).chooses.get(1).title;
            mExamContent.group.get(3).chooses.get(2).title = "8. "+mExamContent.group.get(3).chooses.get(2).title;
            mExamContent.group.get(3).chooses.get(3).title = "9. "+mExamContent.group.get(3).chooses.get(3).title;
            mExamContent.group.get(3).chooses.get(4).title = "10. "+mExamContent.group.get(3).chooses.get(4).title;
            mExamContent.group.get(5).chooses.get(0).title = "11. "+mExamContent.group.get(5).chooses.get(0).title;
            mExamContent.group.get(5).chooses.get(1).title = "12. "+mExamContent.group.get(5).chooses.get(1).title;
            mExamContent.group.get(5).chooses.get(2).title = "13. "+mExamContent.group.get(5).chooses.get(2).title;
            mExamContent.group.get(5).chooses.get(3).title = "14. "+mExamContent.group.get(5).chooses.get(3).title;
            mExamContent.group.get(5).chooses.get(4).title = "15. "+mExamContent.group.get(5).chooses.get(4).title;

            // 朗读短文，使用第二组的repeats
            mExamContent.group.get(6).repeats = mExamContent.group.get(7).repeats;
            // 问话题
            mExamContent.group.get(9).questions.get(0).title = "1. "+mExamContent.group.get(9).questions.get(0).title;
            // In the full layout, question numbering restarts at 1 for groups 9 to 11. Group 12
            // then takes group 13's huaTis. That assignment shares the same list object rather
            // than copying it, so later edits through either group show in both.
            mExamContent.group.get(10).questions.get(0).title = "2. "+mExamContent.group.get(10).questions.get(0).title;
            mExamContent.group.get(11).questions.get(0).title = "3. "+mExamContent.group.get(11).questions.get(0).title;
            // 话题简述，使用第二组话题简述的huaTis
            mExamContent.group.get(12).huaTis = mExamContent.group.get(13).huaTis;

        }
    }

}
