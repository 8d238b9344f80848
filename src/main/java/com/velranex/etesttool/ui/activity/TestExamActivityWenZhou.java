/*
 * Specializes TestExamActivity for a six-section layout. selectGroup seeks to the first recorded
 * time of group 0, 2, 5, 7, 9 or 15, and setGroups relabels items in place according to
 * specialType. Each relabel passes a number label such as "17. " and the current title to the
 * inherited changeTitleName and stores its result. Choice numbering runs on across groups by
 * adding up the choose counts of the groups before. Some branches also make one group share
 * another's repeats list.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.Question;

import java.util.List;

public class TestExamActivityWenZhou extends TestExamActivity {

    @Override
    protected String[] setGroupTypes() {
        return new String[]{"听对话选图片", "听较长对话选择答案", "听独白完成信息记录表", "篇章朗读",
                "根据情景提示回答问题", "说话"};
    }

    @Override
    protected void selectGroup(int which) {
        // which values outside 1 to 6 leave group null and skip the seek.
        Group group = null;
        switch (which) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(2);
                break;
            case 3:
                group = mExamContent.group.get(5);
                break;
            case 4:
                group = mExamContent.group.get(7);
                break;
            case 5:
                group = mExamContent.group.get(9);
                break;
            case 6:
                group = mExamContent.group.get(15);
                break;
        }
        if (group != null) {
            startExamAtTime(mEventContent.times.get(group.id).get(0));
        }
    }

    /**
     * Edits are positional and cumulative, so the group list must be in the expected order, and
     * this should run once per loaded content.
     */
    @Override
    protected void setGroups() throws Exception {
        if ("5".equals(specialType)) {
            Group group1 = mExamContent.group.get(0);//朗读
            Group group2 = mExamContent.group.get(1);

            group1.repeats = group2.repeats;
        } else if ("6".equals(specialType)) {
            // The first question of each of groups 1 to 5 gets labels 17 to 21 in turn, so each of
            // those groups needs at least one question.
            Group group1 = mExamContent.group.get(1);
            group1.questions.get(0).title = changeTitleName("17. ", group1.questions.get(0).title);
            Group group2 = mExamContent.group.get(2);
            group2.questions.get(0).title = changeTitleName("18. ", group2.questions.get(0).title);
            Group group3 = mExamContent.group.get(3);
            group3.questions.get(0).title = changeTitleName("19. ", group3.questions.get(0).title);
            Group group4 = mExamContent.group.get(4);
            group4.questions.get(0).title = changeTitleName("20. ", group4.questions.get(0).title);
            Group group5 = mExamContent.group.get(5);
            group5.questions.get(0).title = changeTitleName("21. ", group5.questions.get(0).title);

        } else if ("7".equals(specialType)) {

        } else {
            // Sub-types 10, 11 and 12 number only some of the choices, starting at 1, 6 and 11
            // respectively.
            if ("10".equals(specialType)) {
                List<Choose> chooses = mExamContent.group.get(1).chooses;
                Choose choose;
                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 1) + ". ", choose.title);
                }
            } else if ("11".equals(specialType)) {
                List<Choose> chooses = mExamContent.group.get(1).chooses;
                Choose choose;
                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 6) + ". ", choose.title);
                }
                // Continues after group 1: if group 1 has 5 chooses, group 2's first becomes 6 + 5
                // = 11.
                chooses = mExamContent.group.get(2).chooses;
                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 6 + mExamContent.group.get(1).chooses.size()) + ". ", choose.title);
                }
            } else if ("12".equals(specialType)) {
                List<Choose> chooses = mExamContent.group.get(1).chooses;
                Choose choose;
                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 11) + ". ", choose.title);
                }
            } else {
                // Numbering runs on across groups 1, 3, 4 and 6, and each group starts after the
                // total of the groups before it.
                List<Choose> chooses = mExamContent.group.get(1).chooses;
                Choose choose;
                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 1) + ". ", choose.title);
                }
                chooses = mExamContent.group.get(3).chooses;

                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 1 + mExamContent.group.get(1).chooses.size()) + ". ", choose.title);
                }
                chooses = mExamContent.group.get(4).chooses;

                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 1 + mExamContent.group.get(1).chooses.size() +
                            mExamContent.group.get(3).chooses.size()) + ". ", choose.title);
                }
                // With 5, 3 and 2 chooses in groups 1, 3 and 4, group 3 starts at 6, group 4 at 9
                // and group 6 at 11.
                chooses = mExamContent.group.get(6).chooses;

                for (int i = 0; i < chooses.size(); i++) {
                    choose = chooses.get(i);
                    choose.title = changeTitleName((i + 1 + mExamContent.group.get(1).chooses.size() +
                            mExamContent.group.get(3).chooses.size() + mExamContent.group.get(4).chooses.size()) + ". ", choose.title);
                }

                Group group1 = mExamContent.group.get(7);//朗读
                Group group2 = mExamContent.group.get(8);

                // Reference assignment: group 7 shares group 8's repeats list.
                group1.repeats = group2.repeats;

                // Labels 17 to 21 are fixed and do not follow the choice count above.
                Question question1 = mExamContent.group.get(10).questions.get(0);
                question1.title = changeTitleName("17. ", question1.title);
                Question question2 = mExamContent.group.get(11).questions.get(0);
                question2.title = changeTitleName("18. ", question2.title);
                Question question3 = mExamContent.group.get(12).questions.get(0);
                question3.title = changeTitleName("19. ", question3.title);
                Question question4 = mExamContent.group.get(13).questions.get(0);
                question4.title = changeTitleName("20. ", question4.title);
                Question question5 = mExamContent.group.get(14).questions.get(0);
                question5.title = changeTitleName("21. ", question5.title);
            }
        }
    }
}
