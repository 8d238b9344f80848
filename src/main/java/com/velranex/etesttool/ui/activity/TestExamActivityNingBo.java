/*
 * Adapts the shared exam activity to a four-section paper. It returns the section labels and turns
 * a 1-based section number into a group of mExamContent. It then calls startExamAtTime with that
 * group's first time from mEventContent. setGroups prefixes running numbers onto item titles,
 * chosen by specialType. Groups and items are reached only by fixed positions, up to group index
 * 11. Titles are edited in place, so running setGroups twice on the same content would give titles
 * such as "1. 1. title".
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.Question;

public class TestExamActivityNingBo extends TestExamActivity {

    /**
     * Four labels, the same count as the section numbers selectGroup handles.
     */
    @Override
    protected String[] setGroupTypes() {
        return new String[]{"听力（15分）", "朗读短文（3分）", "情景回答（2分）", "话题简述（5分）"};
    }

    /**
     * Maps 1, 2, 3 and 4 onto groups 0, 9, 10 and 11; only these four groups can be chosen
     * directly here.
     */
    @Override
    protected void selectGroup(int number) {
        Group group = null;
        switch (number) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(9);
                break;
            case 3:
                group = mExamContent.group.get(10);
                break;
            case 4:
                group = mExamContent.group.get(11);
                break;
        }

        // Any number outside 1 to 4 leaves group null, so nothing starts. Otherwise the first
        // entry of the time list stored under the group's id is used.
        if (group != null)
            startExamAtTime(mEventContent.times.get(group.id).get(0));
    }

    /**
     * Five layouts: "5" and "7" keep every title, "6" numbers only the two questions of group 0,
     * and "1" and the default both number fifteen choices. Each index assumes the content has at
     * least that many groups and entries.
     */
    @Override
    protected void setGroups() throws Exception {
        if ("1".equals(specialType)) {
            Choose choose = null;
            // Groups 0 to 4 give one choice each (1 to 5) and group 5 is skipped. Then group 6
            // gives two (6, 7), group 7 three (8 to 10) and group 8 five (11 to 15), so 5 + 2 + 3
            // + 5 = 15.
            choose = mExamContent.group.get(0).chooses.get(0);
            choose.title = "1. " + choose.title;
            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "2. " + choose.title;
            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "3. " + choose.title;
            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "4. " + choose.title;
            choose = mExamContent.group.get(4).chooses.get(0);
            choose.title = "5. " + choose.title;
            choose = mExamContent.group.get(6).chooses.get(0);
            choose.title = "6. " + choose.title;
            choose = mExamContent.group.get(6).chooses.get(1);
            choose.title = "7. " + choose.title;
            choose = mExamContent.group.get(7).chooses.get(0);
            choose.title = "8. " + choose.title;
            choose = mExamContent.group.get(7).chooses.get(1);
            choose.title = "9. " + choose.title;
            choose = mExamContent.group.get(7).chooses.get(2);
            choose.title = "10. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(0);
            choose.title = "11. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(1);
            choose.title = "12. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(2);
            choose.title = "13. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(3);
            choose.title = "14. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(4);
            choose.title = "15. " + choose.title;
        } else if ("5".equals(specialType)) {
            // titles stay unchanged
        } else if ("6".equals(specialType)) {
            Question question = null;
            question = mExamContent.group.get(0).questions.get(0);
            question.title = "1. " + question.title;
            question = mExamContent.group.get(0).questions.get(1);
            question.title = "2. " + question.title;
        } else if ("7".equals(specialType)) {
            // titles stay unchanged
        } else {
            // Same fifteen-choice numbering as specialType "1"; the default differs only by also
            // numbering questions below.
            Choose choose = null;
            choose = mExamContent.group.get(0).chooses.get(0);
            choose.title = "1. " + choose.title;
            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "2. " + choose.title;
            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "3. " + choose.title;
            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "4. " + choose.title;
            choose = mExamContent.group.get(4).chooses.get(0);
            choose.title = "5. " + choose.title;
            choose = mExamContent.group.get(6).chooses.get(0);
            choose.title = "6. " + choose.title;
            choose = mExamContent.group.get(6).chooses.get(1);
            choose.title = "7. " + choose.title;
            choose = mExamContent.group.get(7).chooses.get(0);
            choose.title = "8. " + choose.title;
            choose = mExamContent.group.get(7).chooses.get(1);
            choose.title = "9. " + choose.title;
            choose = mExamContent.group.get(7).chooses.get(2);
            choose.title = "10. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(0);
            choose.title = "11. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(1);
            choose.title = "12. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(2);
            choose.title = "13. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(3);
            choose.title = "14. " + choose.title;
            choose = mExamContent.group.get(8).chooses.get(4);
            choose.title = "15. " + choose.title;

            // Numbering restarts at 1 for the first two questions of group 10, the group
            // selectGroup opens for section 3.
            Question question = null;
            question = mExamContent.group.get(10).questions.get(0);
            question.title = "1. " + question.title;
            question = mExamContent.group.get(10).questions.get(1);
            question.title = "2. " + question.title;
        }
    }

}
