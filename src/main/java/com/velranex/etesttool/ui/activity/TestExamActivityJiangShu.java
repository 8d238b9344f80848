/*
 * Configures an exam screen with four listed sections through the same three TestExamActivity
 * hooks. selectGroup turns a 1-based section choice into a start time from mEventContent.times.
 * setGroups prefixes choice titles in mExamContent with running numbers, and specialType decides
 * the number range and the groups it covers. All other content stays as loaded.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.Group;

public class TestExamActivityJiangShu extends TestExamActivity {
    /**
     * Four section labels; selectGroup handles the type values 1 to 4.
     */
    @Override
    protected String[] setGroupTypes() {
        return new String[]{"听力专项", "朗读短文", "情景问答", "话题简述"};
    }

    /**
     * Type 1 opens group 0, and types 2 to 4 open the consecutive groups 4, 5 and 6, skipping
     * groups 1 to 3. Any other type leaves group null, and nothing starts.
     */
    @Override
    protected void selectGroup(int type) {
        Group group = null;
        switch (type) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(4);
                break;
            case 3:
                group = mExamContent.group.get(5);
                break;
            case 4:
                group = mExamContent.group.get(6);
                break;
        }
        if (group != null) {
            // Starts at the first time listed for the group's id, so a missing or empty list makes
            // this throw.
            startExamAtTime(mEventContent.times.get(group.id).get(0));
        }
    }

    /**
     * Numbers are prepended to titles already in the content, and each listed choice must exist,
     * because List.get throws when a group has fewer choices than the index used. A null
     * specialType matches no case and takes the final branch.
     */
    @Override
    protected void setGroups() throws Exception {
        // For types 5, 6 and 7, every title is left untouched.
        if ("5".equals(specialType) || "6".equals(specialType) || "7".equals(specialType)) {  //不做特殊处理

        } else if ("11".equals(specialType)) {// 第一组的10个选择题编号1-10
            // Only group 0 is numbered here: its choices 0 to 9 become 1 to 10, so it needs at
            // least ten choices.
            Choose choose = null;
            choose = mExamContent.group.get(0).chooses.get(0);
            choose.title = "1. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(1);
            choose.title = "2. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(2);
            choose.title = "3. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(3);
            choose.title = "4. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(4);
            choose.title = "5. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(5);
            choose.title = "6. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(6);
            choose.title = "7. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(7);
            choose.title = "8. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(8);
            choose.title = "9. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(9);
            choose.title = "10. " + choose.title;
        } else if ("12".equals(specialType)) {// 前三组的选择题编号11-20

            // Numbering starts at 11 and covers 2, 3 and 5 choices in groups 0, 1 and 2, the same
            // split the full flow uses for groups 1 to 3. For example, the third choice of group 1
            // becomes "15. " followed by its title.
            Choose choose = null;
            choose = mExamContent.group.get(0).chooses.get(0);
            choose.title = "11. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(1);
            choose.title = "12. " + choose.title;


            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "13. " + choose.title;

            choose = mExamContent.group.get(1).chooses.get(1);
            choose.title = "14. " + choose.title;

            choose = mExamContent.group.get(1).chooses.get(2);
            choose.title = "15. " + choose.title;


            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "16. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(1);
            choose.title = "17. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(2);
            choose.title = "18. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(3);
            choose.title = "19. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(4);
            choose.title = "20. " + choose.title;

        } else if ("1".equals(specialType)) { //只考选择题，前四组的选择题编号1-20
            // Group 0's ten choices take 1 to 10, then groups 1, 2 and 3 take 11 to 12, 13 to 15
            // and 16 to 20. For example, the choice at index 4 in group 3 becomes "20. ".
            Choose choose = null;
            choose = mExamContent.group.get(0).chooses.get(0);
            choose.title = "1. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(1);
            choose.title = "2. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(2);
            choose.title = "3. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(3);
            choose.title = "4. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(4);
            choose.title = "5. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(5);
            choose.title = "6. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(6);
            choose.title = "7. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(7);
            choose.title = "8. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(8);
            choose.title = "9. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(9);
            choose.title = "10. " + choose.title;


            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "11. " + choose.title;

            choose = mExamContent.group.get(1).chooses.get(1);
            choose.title = "12. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "13. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(1);
            choose.title = "14. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(2);
            choose.title = "15. " + choose.title;


            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "16. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(1);
            choose.title = "17. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(2);
            choose.title = "18. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(3);
            choose.title = "19. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(4);
            choose.title = "20. " + choose.title;

        } else {    // 正常流程，前四组的选择题编号1-20
            // Numbering matches the "1" branch, so both expect at least 10, 2, 3 and 5 choices in
            // groups 0 to 3.
            Choose choose = null;
            choose = mExamContent.group.get(0).chooses.get(0);
            choose.title = "1. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(1);
            choose.title = "2. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(2);
            choose.title = "3. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(3);
            choose.title = "4. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(4);
            choose.title = "5. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(5);
            choose.title = "6. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(6);
            choose.title = "7. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(7);
            choose.title = "8. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(8);
            choose.title = "9. " + choose.title;

            choose = mExamContent.group.get(0).chooses.get(9);
            choose.title = "10. " + choose.title;


            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "11. " + choose.title;

            choose = mExamContent.group.get(1).chooses.get(1);
            choose.title = "12. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "13. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(1);
            choose.title = "14. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(2);
            choose.title = "15. " + choose.title;


            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "16. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(1);
            choose.title = "17. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(2);
            choose.title = "18. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(3);
            choose.title = "19. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(4);
            choose.title = "20. " + choose.title;
        }

    }
}
