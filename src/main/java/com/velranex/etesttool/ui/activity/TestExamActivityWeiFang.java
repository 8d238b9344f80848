/*
 * Specializes TestExamActivity for a four-section exam layout by supplying four section labels,
 * seeking to a section's first recorded time, and rewriting the loaded exam content in place.
 * setGroups branches on specialType and edits mExamContent.group purely by index. It numbers
 * choice titles, folds one group's description into its name after "###", and appends read-only
 * copies of blanks. It also builds retell items whose titles follow the learner's typed blanks
 * through text-change listeners. Every edit is positional, so each branch assumes the group list
 * has the size and order it indexes, and a shorter list throws IndexOutOfBoundsException.
 */
package com.velranex.etesttool.ui.activity;

import android.util.Log;

import com.velranex.etesttool.model.Blank;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.HuaTi;

public class TestExamActivityWeiFang extends TestExamActivity {

    /**
     * Four labels, one for each case that selectGroup handles.
     */
    @Override
    protected String[] setGroupTypes() {
        return new String[]{"听后选择", "听后记录并转述", "听后复述", "朗读短文"};
    }

    @Override
    protected void selectGroup(int which) {
        Group group = null;
        // Only which values 1 to 4 pick a group; any other value leaves group null, and the seek
        // below is skipped.
        switch (which) {
            case 1:
                group = mExamContent.group.get(0);//听后选择，共10个小题
                break;
            case 2:
                group = mExamContent.group.get(3);
                break;
            case 3:
                group = mExamContent.group.get(9);
                break;
            case 4:
                group = mExamContent.group.get(10);
                break;
        }
        if (group != null) {
            // mEventContent.times must hold a non-empty list for this group's id, otherwise the
            // lookup or get(0) throws.
            startExamAtTime(mEventContent.times.get(group.id).get(0));
        }
    }

    /**
     * Edits accumulate and are not idempotent: a second run on the same content would add a second
     * number prefix and append the copied blanks and retell items again.
     */
    @Override
    protected void setGroups() throws Exception {
        // Numbers the ten choice items 1 to 10 across three groups (five in group 0, two in group
        // 1, three in group 2), so those groups need at least that many chooses.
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
        }else if("7".equals(specialType)){
            // Group 1 becomes the combined view: its name gains its own description after "###",
            // it takes group 2's description, and it gets a non-editable copy (id "-1", title
            // only) of each of group 2's blanks, added after its own.
            Group group11 = mExamContent.group.get(1);//听后记录并转述，共5个小题
            Group group12 = mExamContent.group.get(2);
            group11.groupName += "###" + group11.groupDesc;
            group11.groupDesc = group12.groupDesc;
            for (int i = 0; i < group12.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group12.blanks.get(i).title;
                blank.editAble = false;
                group11.blanks.add(blank);
            }
            Group group13 = mExamContent.group.get(3);//听后复述
            Group group14 = mExamContent.group.get(4);
            Group group15 = mExamContent.group.get(5);
            // Groups 3 and 4 get the same name treatment, and both take group 5's description.
            group13.groupName += "###" + group13.groupDesc;
            group14.groupName += "###" + group14.groupDesc;
            group13.groupDesc = group15.groupDesc;
            group14.groupDesc = group15.groupDesc;
            // Adds one retell item to group 5 per blank in group 2, numbered by position: five
            // blanks give "1. " to "5. ", added after any items group 5 already had.
            for (int i = 0; i < group12.blanks.size(); i++) {
                HuaTi huaTi = new HuaTi();
                huaTi.id = "-1";
                huaTi.title = i + 1 + ". ";
                Log.e("wxt", "title" + huaTi.title);
                group15.huaTis.add(huaTi);
            }
            // Groups 3 and 4 now hold a reference to group 5's list, so all three groups share one
            // list of items.
            group13.huaTis = group15.huaTis;
            group14.huaTis = group15.huaTis;
            // Every blank in group 2 gets a listener that rewrites the retell titles whenever its
            // text changes.
            for (int i = 0; i < group12.blanks.size(); i++) {
                Blank blank = group12.blanks.get(i);
                blank.setTextChangeListener(new Blank.TextChangeListener() {
                    @Override
                    public void textChange(String text) {
                        // copy the last five filled blanks into the retell titles
                        for (int j = 0; j < 5; j++) {
                            // Groups are looked up by index on each call, so the listener uses
                            // whatever mExamContent.group holds at that moment.
                            Group group12 = mExamContent.group.get(2);//听后记录并转述，共5个小题
                            Group group13 = mExamContent.group.get(3);
                            Group group14 = mExamContent.group.get(4);
                            Group group15 = mExamContent.group.get(5);
                            // Indexes count back from the end, so the last five blanks feed the
                            // last five items, the ones appended above: for j = 0 the last blank's
                            // info gives "5. " plus that text, and for j = 4 the fifth-from-last
                            // gives "1. ". The text argument is not read, and fewer than five
                            // blanks or items makes this throw.
                            String string = group12.blanks.get(group12.blanks.size() - 1 - j).info;
                            group13.huaTis.get(group13.huaTis.size() - 1 - j).title = 5 - j + ". " + string;
                            group14.huaTis.get(group14.huaTis.size() - 1 - j).title = 5 - j + ". " + string;
                            group15.huaTis.get(group15.huaTis.size() - 1 - j).title = 5 - j + ". " + string;
                        }

                    }
                });

            }
        }else if("50".equals(specialType) || "51".equals(specialType)){

        }else{
            // Default layout: the same ten-item numbering as type "1", then the type "7" rework
            // shifted to groups 4 and 5 and groups 6 to 8.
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

            Group group11 = mExamContent.group.get(4);//听后记录并转述，共5个小题
            Group group12 = mExamContent.group.get(5);
            group11.groupName += "###" + group11.groupDesc;
            group11.groupDesc = group12.groupDesc;
            for (int i = 0; i < group12.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group12.blanks.get(i).title;
                blank.editAble = false;
                group11.blanks.add(blank);
            }
            Group group13 = mExamContent.group.get(6);//听后复述
            Group group14 = mExamContent.group.get(7);
            Group group15 = mExamContent.group.get(8);
            group13.groupName += "###" + group13.groupDesc;
            group14.groupName += "###" + group14.groupDesc;
            group13.groupDesc = group15.groupDesc;
            group14.groupDesc = group15.groupDesc;
            for (int i = 0; i < group12.blanks.size(); i++) {
                HuaTi huaTi = new HuaTi();
                huaTi.id = "-1";
                huaTi.title = i + 1 + ". ";
                group15.huaTis.add(huaTi);
            }
            group13.huaTis = group15.huaTis;
            group14.huaTis = group15.huaTis;
            // Same listener as in type "7", reading groups 5 to 8 instead of 2 to 5.
            for (int i = 0; i < group12.blanks.size(); i++) {
                Blank blank = group12.blanks.get(i);
                blank.setTextChangeListener(new Blank.TextChangeListener() {
                    @Override
                    public void textChange(String text) {
                        // copy the last five filled blanks into the retell titles
                        for (int j = 0; j < 5; j++) {
                            // These indices must match the ones used when the lists were built
                            // above, or the listener writes to the wrong groups.
                            Group group12 = mExamContent.group.get(5);//听后记录并转述，共5个小题
                            Group group13 = mExamContent.group.get(6);
                            Group group14 = mExamContent.group.get(7);
                            Group group15 = mExamContent.group.get(8);
                            String string = group12.blanks.get(group12.blanks.size() - 1 - j).info;
                            group13.huaTis.get(group13.huaTis.size() - 1 - j).title = 5 - j + ". " + string;
                            group14.huaTis.get(group14.huaTis.size() - 1 - j).title = 5 - j + ". " + string;
                            group15.huaTis.get(group15.huaTis.size() - 1 - j).title = 5 - j + ". " + string;

                        }

                    }
                });

            }
        }
    }
}
