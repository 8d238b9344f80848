/*
 * Specializes TestExamActivity for a four-section exam layout. selectGroup seeks to the first
 * recorded time of a fixed group for each section. setGroups rewrites mExamContent.group in place,
 * by position and according to specialType. It numbers the ten choice items, folds descriptions
 * into names after "###", appends non-editable copies of blanks, and makes one group share
 * another's repeats list.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Blank;
import com.velranex.etesttool.model.Group;

public class TestExamActivityWeiFangNew extends TestExamActivity {

    @Override
    protected String[] setGroupTypes() {
        return new String[]{"听后选择", "听后记录并转述", "听后复述", "朗读短文"};
    }

    @Override
    protected void selectGroup(int which) {
        // Only which 1 to 4 picks a group (index 0, 3, 8 or 9); other values leave it null and do
        // nothing.
        Group group = null;
        switch (which) {
            case 1:
                group = mExamContent.group.get(0);//听后选择，共10个小题
                break;
            case 2:
                group = mExamContent.group.get(3);
                break;
            case 3:
                group = mExamContent.group.get(8);
                break;
            case 4:
                group = mExamContent.group.get(9);
                break;
        }
        if (group != null) {
            // The times map must hold a non-empty list for the group's id.
            startExamAtTime(mEventContent.times.get(group.id).get(0));
        }
    }

    /**
     * Run once per loaded content, since prefixes and appended blanks pile up if repeated.
     */
    @Override
    protected void setGroups() throws Exception {
        // Numbers choices 1 to 10: five in group 0, two in group 1, three in group 2.
        if("1".equals(specialType)){
            //听后选择
            mExamContent.group.get(0).chooses.get(0).title = "1. " + mExamContent.group.get(0).chooses.get(0).title;
            mExamContent.group.get(0).chooses.get(1).title = "2. " + mExamContent.group.get(0).chooses.get(1).title;
            mExamContent.group.get(0).chooses.get(2).title = "3. " + mExamContent.group.get(0).chooses.get(2).title;
            mExamContent.group.get(0).chooses.get(3).title = "4. " + mExamContent.group.get(0).chooses.get(3).title;
            mExamContent.group.get(0).chooses.get(4).title = "5. " + mExamContent.group.get(0).chooses.get(4).title;
            mExamContent.group.get(1).chooses.get(0).title = "6. " + mExamContent.group.get(1).chooses.get(0).title;
            mExamContent.group.get(1).chooses.get(1).title = "7. " + mExamContent.group.get(1).chooses.get(1).title;
            mExamContent.group.get(2).chooses.get(0).title = "8. " + mExamContent.group.get(2).chooses.get(0).title;
            mExamContent.group.get(2).chooses.get(1).title = "9. " + mExamContent.group.get(2).chooses.get(1).title;
            mExamContent.group.get(2).chooses.get(2).title = "10. " + mExamContent.group.get(2).chooses.get(2).title;
        }else if("4".equals(specialType)){
            // Group 1 receives a non-editable copy (id "-1", title only) of each of group 2's
            // blanks. Groups 0 and 1 then gain their description in the name after "###", and both
            // take group 2's description.
            Group group11 = mExamContent.group.get(0);//听后记录并转述，共5个小题
            Group group12 = mExamContent.group.get(1);
            Group group13 = mExamContent.group.get(2);
            for (int i = 0; i < group13.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group13.blanks.get(i).title;
                blank.editAble = false;
                group12.blanks.add(blank);
            }
            group11.groupName += "###" + group11.groupDesc;
            group12.groupName += "###" + group12.groupDesc;
            group11.groupDesc = group13.groupDesc;
            group12.groupDesc = group13.groupDesc;
            Group group14 = mExamContent.group.get(3);
            Group group15 = mExamContent.group.get(4);
            // A reference assignment, so groups 3 and 4 share one repeats list from here on.
            group14.repeats = group15.repeats;
        }else if("50".equals(specialType) || "51".equals(specialType)){

        }else{
            // Default layout: the ten-item numbering, then the same blank copying and name merge
            // on groups 3, 4 and 5, and group 6 sharing group 7's repeats.
            mExamContent.group.get(0).chooses.get(0).title = "1. " + mExamContent.group.get(0).chooses.get(0).title;
            mExamContent.group.get(0).chooses.get(1).title = "2. " + mExamContent.group.get(0).chooses.get(1).title;
            mExamContent.group.get(0).chooses.get(2).title = "3. " + mExamContent.group.get(0).chooses.get(2).title;
            mExamContent.group.get(0).chooses.get(3).title = "4. " + mExamContent.group.get(0).chooses.get(3).title;
            mExamContent.group.get(0).chooses.get(4).title = "5. " + mExamContent.group.get(0).chooses.get(4).title;
            mExamContent.group.get(1).chooses.get(0).title = "6. " + mExamContent.group.get(1).chooses.get(0).title;
            mExamContent.group.get(1).chooses.get(1).title = "7. " + mExamContent.group.get(1).chooses.get(1).title;
            mExamContent.group.get(2).chooses.get(0).title = "8. " + mExamContent.group.get(2).chooses.get(0).title;
            mExamContent.group.get(2).chooses.get(1).title = "9. " + mExamContent.group.get(2).chooses.get(1).title;
            mExamContent.group.get(2).chooses.get(2).title = "10. " + mExamContent.group.get(2).chooses.get(2).title;

            Group group11 = mExamContent.group.get(3);//听后记录并转述，共5个小题
            Group group12 = mExamContent.group.get(4);
            Group group13 = mExamContent.group.get(5);
            for (int i = 0; i < group13.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group13.blanks.get(i).title;
                blank.editAble = false;
                group12.blanks.add(blank);
            }
            group11.groupName += "###" + group11.groupDesc;
            group12.groupName += "###" + group12.groupDesc;
            group11.groupDesc = group13.groupDesc;
            group12.groupDesc = group13.groupDesc;
            Group group14 = mExamContent.group.get(6);
            Group group15 = mExamContent.group.get(7);
            group14.repeats = group15.repeats;
        }
    }
}
