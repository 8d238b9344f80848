/*
 * Adapts the shared exam activity to a five-section paper. It supplies the labels, maps a 1-based
 * section number to a group of mExamContent, and calls startExamAtTime with that group's first
 * time from mEventContent. setGroups numbers question titles, passes source question lists with
 * target group indices to the inherited copyQuestions, and adds one HuaTi titled from another
 * group's description. specialType "5" changes nothing, and "6" and "76" run reduced forms and
 * return early. Any other value runs the full form, which reaches group index 20.
 */
package com.velranex.etesttool.ui.activity;

import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.HuaTi;
import com.velranex.etesttool.model.Question;

import java.util.List;

public class TestExamActivityShenZhen extends TestExamActivity {

    /**
     * Five labels, the same count as the numbers selectGroup handles.
     */
    @Override
    protected String[] setGroupTypes() {
        return new String[]{"模仿朗读", "听选信息", "回答问题", "信息转述", "询问信息"};
    }

    /**
     * Maps 1 to 5 onto groups 0, 1, 11, 16 and 18; any other number leaves group null and nothing
     * starts.
     */
    @Override
    protected void selectGroup(int number) {
        Group group = null;
        switch (number) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(1);
                break;
            case 3:
                group = mExamContent.group.get(11);
                break;
            case 4:
                group = mExamContent.group.get(16);
                break;
            case 5:
                group = mExamContent.group.get(18);
                break;
        }

        if (group != null)
            startExamAtTime(mEventContent.times.get(group.id).get(0));
    }

    @Override
    protected void setGroups() throws Exception {
        if ("5".equals(specialType))
            return;

        // Numbers the first question of groups 2, 3, 5, 6, 8, 9 and 11 to 14 as 1 to 10. Groups 1,
        // 4, 7 and 10 are skipped because they are the sources passed to copyQuestions below.
        if ("6".equals(specialType)) {
            Question question = null;
            question = mExamContent.group.get(2).questions.get(0);
            question.title = "1. " + question.title;
            question = mExamContent.group.get(3).questions.get(0);
            question.title = "2. " + question.title;
            question = mExamContent.group.get(5).questions.get(0);
            question.title = "3. " + question.title;
            question = mExamContent.group.get(6).questions.get(0);
            question.title = "4. " + question.title;
            question = mExamContent.group.get(8).questions.get(0);
            question.title = "5. " + question.title;
            question = mExamContent.group.get(9).questions.get(0);
            question.title = "6. " + question.title;
            question = mExamContent.group.get(11).questions.get(0);
            question.title = "7. " + question.title;
            question = mExamContent.group.get(12).questions.get(0);
            question.title = "8. " + question.title;
            question = mExamContent.group.get(13).questions.get(0);
            question.title = "9. " + question.title;
            question = mExamContent.group.get(14).questions.get(0);
            question.title = "10. " + question.title;

            // Each source list goes with the indices of the groups after it: group 1 with 2 and 3,
            // group 4 with 5 and 6, group 7 with 8 and 9, and group 10 with the four targets 11 to
            // 14.
            List<Question> questions0 = mExamContent.group.get(1).questions;
            copyQuestions(questions0, 2);
            copyQuestions(questions0, 3);

            List<Question> questions1 = mExamContent.group.get(4).questions;
            copyQuestions(questions1, 5);
            copyQuestions(questions1, 6);

            List<Question> questions2 = mExamContent.group.get(7).questions;
            copyQuestions(questions2, 8);
            copyQuestions(questions2, 9);

            List<Question> questions3 = mExamContent.group.get(10).questions;
            copyQuestions(questions3, 11);
            copyQuestions(questions3, 12);
            copyQuestions(questions3, 13);
            copyQuestions(questions3, 14);
            return;
        }

        // Adds to group 0 a new HuaTi titled with group 1's groupDesc; the default layout does the
        // same with groups 16 and 17.
        if ("76".equals(specialType)) {
            HuaTi huaTi = new HuaTi();
            huaTi.title = mExamContent.group.get(1).groupDesc;
            mExamContent.group.get(0).huaTis.add(huaTi);
            return;
        }

        // Default layout: every index of the "6" branch is raised by one. Groups 3, 4, 6, 7, 9, 10
        // and 12 to 15 are numbered 1 to 10, and the sources become groups 2, 5, 8 and 11.
        Question question = null;
        question = mExamContent.group.get(3).questions.get(0);
        question.title = "1. " + question.title;
        question = mExamContent.group.get(4).questions.get(0);
        question.title = "2. " + question.title;
        question = mExamContent.group.get(6).questions.get(0);
        question.title = "3. " + question.title;
        question = mExamContent.group.get(7).questions.get(0);
        question.title = "4. " + question.title;
        question = mExamContent.group.get(9).questions.get(0);
        question.title = "5. " + question.title;
        question = mExamContent.group.get(10).questions.get(0);
        question.title = "6. " + question.title;
        question = mExamContent.group.get(12).questions.get(0);
        question.title = "7. " + question.title;
        question = mExamContent.group.get(13).questions.get(0);
        question.title = "8. " + question.title;
        question = mExamContent.group.get(14).questions.get(0);
        question.title = "9. " + question.title;
        question = mExamContent.group.get(15).questions.get(0);
        question.title = "10. " + question.title;
        // Numbering restarts at 1 for groups 19 and 20, which follow group 18, the group opened
        // for section 5.
        question = mExamContent.group.get(19).questions.get(0);
        question.title = "1. " + question.title;
        question = mExamContent.group.get(20).questions.get(0);
        question.title = "2. " + question.title;

        List<Question> questions0 = mExamContent.group.get(2).questions;
        copyQuestions(questions0, 3);
        copyQuestions(questions0, 4);

        List<Question> questions1 = mExamContent.group.get(5).questions;
        copyQuestions(questions1, 6);
        copyQuestions(questions1, 7);

        List<Question> questions2 = mExamContent.group.get(8).questions;
        copyQuestions(questions2, 9);
        copyQuestions(questions2, 10);

        // Group 11, opened by section 3, is the source for the four targets 12 to 15.
        List<Question> questions3 = mExamContent.group.get(11).questions;
        copyQuestions(questions3, 12);
        copyQuestions(questions3, 13);
        copyQuestions(questions3, 14);
        copyQuestions(questions3, 15);

        // Group 16, opened by section 4, receives a HuaTi titled with group 17's groupDesc.
        HuaTi huaTi = new HuaTi();
        huaTi.title = mExamContent.group.get(17).groupDesc;
        mExamContent.group.get(16).huaTis.add(huaTi);
    }

}
