/*
 * Specializes TestExamActivity for a three-section layout. selectGroup seeks to the first recorded
 * time of group 0, 2 or 7. setGroups, by specialType, makes a group share its neighbour's repeats
 * list or take over its neighbour's name and description.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Group;

public class TestExamActivityWeiHai extends TestExamActivity {

    @Override
    protected String[] setGroupTypes() {
        return new String[]{"朗读短文", "情景反应", "篇章复述"};
    }

    @Override
    protected void selectGroup(int which) {
        Group group = null;
        switch (which) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(2);
                break;
            case 3:
                group = mExamContent.group.get(7);
                break;
        }
        if (group != null) {
            startExamAtTime(mEventContent.times.get(group.id).get(0));
        }
    }

    @Override
    protected void setGroups() throws Exception {
        if ("5".equals(specialType)) {
            Group group1 = mExamContent.group.get(0);//朗读短文(一下简称为朗读)
            Group group2 = mExamContent.group.get(1);//朗读

            // A reference assignment, so both groups use one repeats list.
            group1.repeats = group2.repeats;
        } else if ("6".equals(specialType)) {

        } else if ("7".equals(specialType)) {
            Group group0 = mExamContent.group.get(0);
            Group group1 = mExamContent.group.get(1);

            // Replaces rather than appends: group 0 shows group 1's name and description.
            group0.groupName = group1.groupName;
            group0.groupDesc = group1.groupDesc;
        } else {
            // The default applies both edits: repeats for groups 0 and 1, then name and
            // description for groups 7 and 8.
            Group group1 = mExamContent.group.get(0);//朗读
            Group group2 = mExamContent.group.get(1);

            group1.repeats = group2.repeats;

            Group group7 = mExamContent.group.get(7);
            Group group8 = mExamContent.group.get(8);

            group7.groupName = group8.groupName;
            group7.groupDesc = group8.groupDesc;
        }
    }
}
