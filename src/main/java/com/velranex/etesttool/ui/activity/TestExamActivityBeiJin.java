/*
 * Configures an exam screen with five listed sections by overriding three hooks of
 * TestExamActivity: the section labels, a jump from a 1-based section choice to a start time, and
 * a one-pass rewrite of the loaded mExamContent groups. The rewrite branches on specialType and
 * uses fixed group positions, so each branch assumes its own group layout in the content. It
 * numbers choice and question titles and copies repeat, blank and huaTi entries between
 * neighbouring groups, giving each copy the id "-1". It also hooks listeners on blanks so that
 * text entered in one group reappears as numbered titles in later groups.
 */
package com.velranex.etesttool.ui.activity;

import android.util.Log;

import com.velranex.etesttool.model.Blank;
import com.velranex.etesttool.model.Choose;
import com.velranex.etesttool.model.Group;
import com.velranex.etesttool.model.HuaTi;
import com.velranex.etesttool.model.Question;
import com.velranex.etesttool.model.Repeat;

import java.util.ArrayList;
import java.util.List;

/**
 * 北京考试流程：听后选择，听后回答，听后记录信息，听后转述信息，朗读短文
 */
public class TestExamActivityBeiJin extends TestExamActivity {
    /**
     * Five section labels; selectGroup below handles the same number of type values, 1 to 5.
     */
    @Override
    protected String[] setGroupTypes() {
        return new String[]{"听后选择", "听后回答", "听后记录信息", "听后转述信息", "朗读短文"};
    }

    /**
     * Maps a 1-based section number to the group that opens that section, then starts the exam at
     * the first time stored for that group's id in mEventContent.times. For example, type 3 picks
     * group 16. Any other type leaves group null, and nothing starts.
     */
    @Override
    protected void selectGroup(int type) {
        Group group = null;
        switch (type) {
            case 1:
                group = mExamContent.group.get(0);
                break;
            case 2:
                group = mExamContent.group.get(5);
                break;
            case 3:
                group = mExamContent.group.get(16);
                break;
            case 4:
                group = mExamContent.group.get(19);
                break;
            case 5:
                group = mExamContent.group.get(22);
                break;
        }
        if (group != null) {
            // Needs a non-empty time list under group.id, because a missing or empty entry makes
            // this throw.
            startExamAtTime(mEventContent.times.get(group.id).get(0));
        }
    }

    /**
     * Numbers are prepended to titles in place, so running this twice on the same content numbers
     * them twice. A null specialType fails every equals check and takes the final full-exam
     * branch.
     */
    @Override
    protected void setGroups() throws Exception {
        if ("1".equals(specialType)) {  //只测试听后选择，将听后选择的选项(一共8个)加数字序号
            // Two choices in each of groups 1 to 4 get the numbers 1 to 8 in group order.
            Choose choose = null;
            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "1. " + choose.title;

            choose = mExamContent.group.get(1).chooses.get(1);
            choose.title = "2. " + choose.title;


            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "3. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(1);
            choose.title = "4. " + choose.title;


            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "5. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(1);
            choose.title = "6. " + choose.title;


            choose = mExamContent.group.get(4).chooses.get(0);
            choose.title = "7. " + choose.title;

            choose = mExamContent.group.get(4).chooses.get(1);
            choose.title = "8. " + choose.title;
        } else if ("5".equals(specialType)) { //只测试朗读短文，把第二组的题目复制到第一组
            // Group 0 gets a fresh list of Repeat copies that carry only group 1's titles,
            // replacing whatever repeats it held.
            Group group1 = mExamContent.group.get(0);
            Group group2 = mExamContent.group.get(1);
            List<Repeat> repeatList = new ArrayList<>();
            for (int i = 0; i < group2.repeats.size(); i++) {
                Repeat repeat = new Repeat();
                repeat.id = "-1";
                repeat.title = group2.repeats.get(i).title;
                repeatList.add(repeat);
            }
            group1.repeats = repeatList;
        } else if ("6".equals(specialType)) { //只测听后回答，给问题加序号并复制题目
            Question question = null;
            // The first question of each even group from 2 to 10 is numbered 1 to 5.
            question = mExamContent.group.get(2).questions.get(0);
            question.title = "1. " + question.title;

            question = mExamContent.group.get(4).questions.get(0);
            question.title = "2. " + question.title;

            question = mExamContent.group.get(6).questions.get(0);
            question.title = "3. " + question.title;

            question = mExamContent.group.get(8).questions.get(0);
            question.title = "4. " + question.title;

            question = mExamContent.group.get(10).questions.get(0);
            question.title = "5. " + question.title;

            List<Question> questions;

            // Each odd group's question list is handed to copyQuestions with the next even group
            // index, pairing group 1 with 2 and so on up to group 9 with 10.
            questions = mExamContent.group.get(1).questions;
            copyQuestions(questions, 2);

            questions = mExamContent.group.get(3).questions;
            copyQuestions(questions, 4);

            questions = mExamContent.group.get(5).questions;
            copyQuestions(questions, 6);

            questions = mExamContent.group.get(7).questions;
            copyQuestions(questions, 8);

            questions = mExamContent.group.get(9).questions;
            copyQuestions(questions, 10);

        } else if ("7".equals(specialType)) {  //只测试听后记录信息和听后转述信息
            Group group1;
            Group group2;
            group1 = mExamContent.group.get(1);
            group2 = mExamContent.group.get(2);
            //加入标题
            group1.groupName = group1.groupName + "###" + group1.groupDesc;
            group1.groupDesc = group2.groupDesc;

            //重新拷贝空
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank question = new Blank();
                question.id = "-1";
                question.title = group2.blanks.get(i).title;
                // Copies are appended after group 1's own blanks and are not editable. Only the
                // title is carried over, not any entered info.
                question.editAble = false;
                group1.blanks.add(question);
            }

            // Groups 3 and 4 get the same name-and-description treatment, and both borrow group
            // 5's description.
            Group group3 = mExamContent.group.get(3);  //听后转述信息
            Group group4 = mExamContent.group.get(4);
            Group group5 = mExamContent.group.get(5);
            group3.groupName = group3.groupName + "###" + group3.groupDesc;
            group4.groupName = group4.groupName + "###" + group4.groupDesc;
            group3.groupDesc = group5.groupDesc;
            group4.groupDesc = group5.groupDesc;

            //按空的数量生成带序号的话题
            for (int i = 0; i < group2.blanks.size(); i++) {
                HuaTi question = new HuaTi();
                question.id = "-1";
                // Adds one placeholder huaTi for each blank in group 2, titled only with its
                // number, e.g. "3. " for i = 2. The listeners below fill in the text later.
                question.title = (i + 1) + ". ";
                // Logs each placeholder title at error level under the tag "exam".
                Log.e("exam", "title" + question.title);
                group5.huaTis.add(question);
            }

            // Groups 3 and 4 now share group 5's list object, so any title change shows in all
            // three groups.
            group3.huaTis = group5.huaTis;
            group4.huaTis = group5.huaTis;

            //监听空中输入的内容，改变后面几组中的huaTis
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = group2.blanks.get(i);
                // Every blank of group 2 gets a listener. Whichever blank changes, the handler
                // rebuilds the last five titles from the blanks' info and does not use the passed
                // text.
                blank.setTextChangeListener(new Blank.TextChangeListener() {
                    @Override
                    public void textChange(String text) {
                        for (int m = 0; m < 5; m++) {
                            // Groups are looked up again at call time, so the handler reads
                            // whatever mExamContent holds when the text changes.
                            Group group2 = mExamContent.group.get(2);
                            Group group3 = mExamContent.group.get(3);  //听后转述信息
                            Group group4 = mExamContent.group.get(4);
                            Group group5 = mExamContent.group.get(5);

                            // Walks backwards. m = 0 pairs the last blank with the last huaTi and
                            // the number 5, and m = 4 pairs the fifth from last with 1. With five
                            // blanks, m = 2 turns blank 2's info into the title "3. " plus that
                            // info. Needs at least five blanks and five huaTis, or get throws.
                            String text1 = group2.blanks.get(group2.blanks.size() - 1 - m).info;
                            group3.huaTis.get(group3.huaTis.size() - 1 - m).title = (5 - m) + ". " + text1;
                            group4.huaTis.get(group4.huaTis.size() - 1 - m).title = (5 - m) + ". " + text1;
                            group5.huaTis.get(group5.huaTis.size() - 1 - m).title = (5 - m) + ". " + text1;
                        }
                    }
                });
            }
        } else {
            // Full exam. Choices in groups 1 to 4 are numbered 1 to 8 as in the "1" branch. Then
            // the question numbering and copying of the "6" branch run on groups 6 to 15, each
            // index shifted up by five.
            Choose choose = null;
            choose = mExamContent.group.get(1).chooses.get(0);
            choose.title = "1. " + choose.title;

            choose = mExamContent.group.get(1).chooses.get(1);
            choose.title = "2. " + choose.title;


            choose = mExamContent.group.get(2).chooses.get(0);
            choose.title = "3. " + choose.title;

            choose = mExamContent.group.get(2).chooses.get(1);
            choose.title = "4. " + choose.title;


            choose = mExamContent.group.get(3).chooses.get(0);
            choose.title = "5. " + choose.title;

            choose = mExamContent.group.get(3).chooses.get(1);
            choose.title = "6. " + choose.title;


            choose = mExamContent.group.get(4).chooses.get(0);
            choose.title = "7. " + choose.title;

            choose = mExamContent.group.get(4).chooses.get(1);
            choose.title = "8. " + choose.title;


            Question question = null;
            question = mExamContent.group.get(7).questions.get(0);
            question.title = "1. " + question.title;

            question = mExamContent.group.get(9).questions.get(0);
            question.title = "2. " + question.title;

            question = mExamContent.group.get(11).questions.get(0);
            question.title = "3. " + question.title;

            question = mExamContent.group.get(13).questions.get(0);
            question.title = "4. " + question.title;

            question = mExamContent.group.get(15).questions.get(0);
            question.title = "5. " + question.title;

            List<Question> questions;

            questions = mExamContent.group.get(6).questions;
            copyQuestions(questions, 7);

            questions = mExamContent.group.get(8).questions;
            copyQuestions(questions, 9);

            questions = mExamContent.group.get(10).questions;
            copyQuestions(questions, 11);

            questions = mExamContent.group.get(12).questions;
            copyQuestions(questions, 13);

            questions = mExamContent.group.get(14).questions;
            copyQuestions(questions, 15);

            //朗读短文
            Group group1 = mExamContent.group.get(22);
            // Group 22 keeps its own repeats and has copies of group 23's titles appended, unlike
            // the "5" branch, which replaces the list.
            Group group2 = mExamContent.group.get(23);

            for (int i = 0; i < group2.repeats.size(); i++) {
                Repeat repeat = new Repeat();
                repeat.id = "-1";
                repeat.title = group2.repeats.get(i).title;
                group1.repeats.add(repeat);
            }

            //听后记录信息
            group1 = mExamContent.group.get(17);
            // Groups 17 to 21 repeat the "7" branch's setup with each index raised by 16: groups
            // 17 and 18 take the roles of 1 and 2, and groups 19 to 21 take those of 3 to 5.
            group2 = mExamContent.group.get(18);
            //加入标题
            group1.groupName = group1.groupName + "###" + group1.groupDesc;
            group1.groupDesc = group2.groupDesc;

            //重新拷贝空
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group2.blanks.get(i).title;
                blank.editAble = false;
                group1.blanks.add(blank);
            }

            //听后转述信息
            Group group3 = mExamContent.group.get(19);
            Group group4 = mExamContent.group.get(20);
            Group group5 = mExamContent.group.get(21);
            //加入标题
            group3.groupName = group3.groupName + "###" + group3.groupDesc;
            group4.groupName = group4.groupName + "###" + group4.groupDesc;
            group3.groupDesc = group5.groupDesc;
            group4.groupDesc = group5.groupDesc;

            //按空的数量生成带序号的话题
            for (int i = 0; i < group2.blanks.size(); i++) {
                HuaTi huaTi = new HuaTi();
                huaTi.id = "-1";
                huaTi.title = (i + 1) + ". ";
                Log.e("exam", "title" + huaTi.title);
                group5.huaTis.add(huaTi);
            }

            // The list is shared here as well, so groups 19, 20 and 21 show the same huaTi titles.
            group3.huaTis = group5.huaTis;
            group4.huaTis = group5.huaTis;

            //监听空中输入的内容，改变后面几组中的huaTis
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = group2.blanks.get(i);
                blank.setTextChangeListener(new Blank.TextChangeListener() {
                    @Override
                    public void textChange(String text) {
                        for (int n = 0; n < 5; n++) {
                            // These fixed indices must match the groups set up above, since the
                            // handler looks them up again on each change.
                            Group group2 = mExamContent.group.get(18);  //听后记录信息
                            Group group3 = mExamContent.group.get(19);  //听后转述信息
                            Group group4 = mExamContent.group.get(20);
                            Group group5 = mExamContent.group.get(21);
                            // The same backwards walk as the "7" branch: n = 0 writes "5. " plus
                            // the last blank's info into the last huaTi.
                            String text1 = group2.blanks.get(group2.blanks.size() - 1 - n).info;
                            group3.huaTis.get(group3.huaTis.size() - 1 - n).title = (5 - n) + ". " + text1;
                            group4.huaTis.get(group4.huaTis.size() - 1 - n).title = (5 - n) + ". " + text1;
                            group5.huaTis.get(group5.huaTis.size() - 1 - n).title = (5 - n) + ". " + text1;
                        }
                    }
                });
            }
        }
    }
}
