/*
 * Adapts the shared exam activity to a four-section paper. It supplies the labels, maps a 1-based
 * section number to a group of mExamContent, and calls startExamAtTime with that group's first
 * time from mEventContent. setGroups rewrites the loaded groups according to specialType. It
 * numbers question and choice titles, overwrites some choices with bare numbers and blank items,
 * and copies repeats or huaTis from one group into the group before it. Positions are fixed
 * indices, up to group 14 in the default layout. Prefixes are added in place, so a second run
 * would prefix again.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.Question;

public class TestExamActivityQingDao extends TestExamActivity {

    /**
     * Four labels, the same count as the numbers selectGroup handles.
     */
    @Override
    protected String[] setGroupTypes() {
        return new String[]{"情景问答", "跟读题", "话题简述", "选择题"};
    }

    /**
     * Maps 1 to 4 onto groups 0, 6, 8 and 10. In the default layout, groups 6 and 8 are the ones
     * that receive repeats and huaTis from the group after them.
     */
    @Override
    protected void selectGroup(int number) {
        Group group = null;
        switch (number) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(6);
                break;
            case 3:
                group = mExamContent.group.get(8);
                break;
            case 4:
                group = mExamContent.group.get(10);
                break;
        }

        // Numbers outside 1 to 4 leave group null and nothing starts. Otherwise the first entry of
        // the time list keyed by the group's id is used.
        if (group != null)
            startExamAtTime(mEventContent.times.get(group.id).get(0));
    }

    /**
     * The default branch combines the other branches with shifted indices. Questions in groups 1
     * to 5 are numbered as in "6". The repeats copy of "5" moves from group 1 into 0 to group 7
     * into 6. The huaTis copy of "7" moves to group 9 into 8. The choice edits of "1" move by ten,
     * from groups 1, 3 and 4 to 11, 13 and 14.
     */
    @Override
    protected void setGroups() throws Exception {
        if ("1".equals(specialType)) {
            Choose choose = null;
            // Group 1's five choices keep their titles behind the prefixes 1 to 5.
            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "1. " + choose.title;
            choose = mExamContent.group.get(1).chooses.get(1);
            choose.title = "2. " + choose.title;
            choose = mExamContent.group.get(1).chooses.get(2);
            choose.title = "3. " + choose.title;
            choose = mExamContent.group.get(1).chooses.get(3);
            choose.title = "4. " + choose.title;
            choose = mExamContent.group.get(1).chooses.get(4);
            choose.title = "5. " + choose.title;
            // The five choices of group 3 are overwritten, not prefixed. Each title becomes just a
            // number and all five items become two spaces, and the numbers 1 to 5 repeat those
            // given to group 1.
            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "1. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(3).chooses.get(1);
            choose.title = "2. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(3).chooses.get(2);
            choose.title = "3. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(3).chooses.get(3);
            choose.title = "4. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(3).chooses.get(4);
            choose.title = "5. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            // Numbering continues at 6 to 10 here rather than restarting, following group 1's
            // five.
            choose = mExamContent.group.get(4).chooses.get(0);
            choose.title = "6. " + choose.title;
            choose = mExamContent.group.get(4).chooses.get(1);
            choose.title = "7. " + choose.title;
            choose = mExamContent.group.get(4).chooses.get(2);
            choose.title = "8. " + choose.title;
            choose = mExamContent.group.get(4).chooses.get(3);
            choose.title = "9. " + choose.title;
            choose = mExamContent.group.get(4).chooses.get(4);
            choose.title = "10. " + choose.title;
        } else if ("5".equals(specialType)) {
            // Group 0 takes group 1's repeats value; if that value is an object, both groups then
            // refer to the same one.
            Group group0 = mExamContent.group.get(0);
            Group group1 = mExamContent.group.get(1);
            group0.repeats = group1.repeats;
        } else if ("6".equals(specialType)) {
            Question question = null;
            question = mExamContent.group.get(1).questions.get(0);
            // Each of groups 1 to 5 contributes its first question, with "###" placed between the
            // number and the original title.
            question.title = "1. ###" + question.title;
            question = mExamContent.group.get(2).questions.get(0);
            question.title = "2. ###" + question.title;
            question = mExamContent.group.get(3).questions.get(0);
            question.title = "3. ###" + question.title;
            question = mExamContent.group.get(4).questions.get(0);
            question.title = "4. ###" + question.title;
            question = mExamContent.group.get(5).questions.get(0);
            question.title = "5. ###" + question.title;
        } else if ("7".equals(specialType)) {
            // Same pattern as the "5" branch, applied to huaTis instead of repeats.
            Group group0 = mExamContent.group.get(0);
            Group group1 = mExamContent.group.get(1);
            group0.huaTis = group1.huaTis;
        } else {
            Question question = null;
            question = mExamContent.group.get(1).questions.get(0);
            question.title = "1. ###" + question.title;
            question = mExamContent.group.get(2).questions.get(0);
            question.title = "2. ###" + question.title;
            question = mExamContent.group.get(3).questions.get(0);
            question.title = "3. ###" + question.title;
            question = mExamContent.group.get(4).questions.get(0);
            question.title = "4. ###" + question.title;
            question = mExamContent.group.get(5).questions.get(0);
            question.title = "5. ###" + question.title;

            // Repeats go from group 7 into group 6, the group selectGroup opens for section 2.
            Group group0 = mExamContent.group.get(6);
            Group group1 = mExamContent.group.get(7);
            group0.repeats = group1.repeats;

            // huaTis go from group 9 into group 8, the group opened for section 3.
            Group group8 = mExamContent.group.get(8);
            Group group9 = mExamContent.group.get(9);
            group8.huaTis = group9.huaTis;

            Choose choose = null;
            // From here the choice edits match the "1" branch with every group index raised by
            // ten.
            choose = mExamContent.group.get(11).chooses.get(0);
            choose.title = "1. " + choose.title;
            choose = mExamContent.group.get(11).chooses.get(1);
            choose.title = "2. " + choose.title;
            choose = mExamContent.group.get(11).chooses.get(2);
            choose.title = "3. " + choose.title;
            choose = mExamContent.group.get(11).chooses.get(3);
            choose.title = "4. " + choose.title;
            choose = mExamContent.group.get(11).chooses.get(4);
            choose.title = "5. " + choose.title;
            // Group 13's five choices are overwritten with bare numbers and blank items, like
            // group 3 in the "1" branch.
            choose = mExamContent.group.get(13).chooses.get(0);
            choose.title = "1. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(13).chooses.get(1);
            choose.title = "2. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(13).chooses.get(2);
            choose.title = "3. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(13).chooses.get(3);
            choose.title = "4. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            choose = mExamContent.group.get(13).chooses.get(4);
            choose.title = "5. ";
            choose.item1 = "  ";
            choose.item2 = "  ";
            choose.item3 = "  ";
            choose.item4 = "  ";
            choose.item5 = "  ";
            // Group 14 continues at 6 to 10 after group 11's 1 to 5.
            choose = mExamContent.group.get(14).chooses.get(0);
            choose.title = "6. " + choose.title;
            choose = mExamContent.group.get(14).chooses.get(1);
            choose.title = "7. " + choose.title;
            choose = mExamContent.group.get(14).chooses.get(2);
            choose.title = "8. " + choose.title;
            choose = mExamContent.group.get(14).chooses.get(3);
            choose.title = "9. " + choose.title;
            choose = mExamContent.group.get(14).chooses.get(4);
            choose.title = "10. " + choose.title;
        }
    }

}
