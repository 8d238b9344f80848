/*
 * Reshapes one loaded exam in place before the parent screen builds its views, choosing the layout
 * from versionExamType. Every branch works on fixed group indices. It prefixes numbers to titles
 * and appends "-1" placeholder copies of questions, repeats or blanks to neighbouring groups. It
 * also joins a group's name and description with "###", and makes several groups share one HuaTi
 * list. That list is kept in sync with a blank's typed text through listeners. A missing index
 * throws, and initView turns that into a toast.
 */
package com.raltadex.test.etest;

import android.util.Log;

import com.raltadex.test.model.Blank;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.HuaTi;
import com.raltadex.test.model.Question;
import com.raltadex.test.model.Repeat;

import java.util.List;

public class ETestExamActivityBeiJin extends ETestExamActivity {

    @Override
    public void correctGroups() throws Exception {
        // Any value other than "1", "5", "6" or "7", including null, falls to the combined layout
        // in the last branch.
        String specialType = mExamContent.versionExamType;

        if ("1".equals(specialType)) {
            // Groups 1 to 4 each hold two choose items, numbered 1 to 8 in order, e.g. group 3's
            // second item gets "6. ".
            Choose choose1 = mExamContent.group.get(1).chooses.get(0);
            choose1.title = 1 + ". " + choose1.title;
            Choose choose2 = mExamContent.group.get(1).chooses.get(1);
            choose2.title = 2 + ". " + choose2.title;

            Choose choose3 = mExamContent.group.get(2).chooses.get(0);
            choose3.title = 3 + ". " + choose3.title;
            Choose choose4 = mExamContent.group.get(2).chooses.get(1);
            choose4.title = 4 + ". " + choose4.title;

            Choose choose5 = mExamContent.group.get(3).chooses.get(0);
            choose5.title = 5 + ". " + choose5.title;
            Choose choose6 = mExamContent.group.get(3).chooses.get(1);
            choose6.title = 6 + ". " + choose6.title;

            Choose choose7 = mExamContent.group.get(4).chooses.get(0);
            choose7.title = 7 + ". " + choose7.title;
            Choose choose8 = mExamContent.group.get(4).chooses.get(1);
            choose8.title = 8 + ". " + choose8.title;

        }
        else if ("5".equals(specialType)) {
            // 把后一组的跟读题目复制到前一组
            Group group5 = mExamContent.group.get(0);
            // The repeats of group 1 are copied into group 0 as placeholders that carry only the
            // title.
            Group group6 = mExamContent.group.get(1);
            for (int i = 0; i < group6.repeats.size(); i++) {
                Repeat repeat = new Repeat();
                repeat.id = "-1";
                repeat.title = group6.repeats.get(i).title;
                group5.repeats.add(repeat);
            }

        }
        else if ("6".equals(specialType)) {
            // Even groups 2 to 10 hold the numbered questions 1 to 5.
            Question question1 = mExamContent.group.get(2).questions.get(0);
            question1.title = 1 + ". " + question1.title;
            Question question2 = mExamContent.group.get(4).questions.get(0);
            question2.title = 2 + ". " + question2.title;
            Question question3 = mExamContent.group.get(6).questions.get(0);
            question3.title = 3 + ". " + question3.title;
            Question question4 = mExamContent.group.get(8).questions.get(0);
            question4.title = 4 + ". " + question4.title;
            Question question5 = mExamContent.group.get(10).questions.get(0);
            question5.title = 5 + ". " + question5.title;


            // Each odd group gets a placeholder of the question in the group after it, e.g. group
            // 1 receives a copy of group 2's first question.
            List<Question> questions1 = mExamContent.group.get(1).questions;
            copyQuestions(questions1, 2);
            List<Question> questions2 = mExamContent.group.get(3).questions;
            copyQuestions(questions2, 4);
            List<Question> questions3 = mExamContent.group.get(5).questions;
            copyQuestions(questions3, 6);
            List<Question> questions4 = mExamContent.group.get(7).questions;
            copyQuestions(questions4, 8);
            List<Question> questions5 = mExamContent.group.get(9).questions;
            copyQuestions(questions5, 10);

        }
        else if ("7".equals(specialType)) {
            Group group1 = mExamContent.group.get(1);
            Group group2 = mExamContent.group.get(2);
            // The old description survives inside the name after "###", while group 2's
            // description replaces it.
            group1.groupName = group1.groupName + "###" + group1.groupDesc;
            group1.groupDesc = group2.groupDesc;
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group2.blanks.get(i).title;
                // The copies are read-only, so only group 2's own blanks take input.
                blank.editAble = false;
                group1.blanks.add(blank);
            }


            Group group3 = mExamContent.group.get(3);
            Group group4 = mExamContent.group.get(4);

            Group group5 = mExamContent.group.get(5);

            // Groups 3 and 4 are treated like group 1, but both take group 5's description.
            group3.groupName = group3.groupName + "###" + group3.groupDesc;
            group4.groupName = group4.groupName + "###" + group4.groupDesc;

            group3.groupDesc = group5.groupDesc;
            group4.groupDesc = group5.groupDesc;

            // Adds one numbered HuaTi per blank in group 2, titled "1. ", "2. " and so on, with no
            // text yet.
            for (int i = 0; i < group2.blanks.size(); i++) {
                HuaTi huaTi = new HuaTi();
                huaTi.id = "-1";
                huaTi.title = (i + 1) + ". ";
                Log.e("etest", "title" + huaTi.title);
                group5.huaTis.add(huaTi);

            }
            // Groups 3 and 4 now point at group 5's list object, dropping their own HuaTis, so one
            // title change shows in all three groups.
            group3.huaTis = group5.huaTis;
            group4.huaTis = group5.huaTis;

            // 填空内容变化时同步更新话题标题
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = group2.blanks.get(i);
                // The typed text argument is ignored; each change rereads info from all of the
                // last five blanks of group 2.
                blank.setTextChangeListener(new Blank.TextChangeListener() {
                    @Override
                    public void textChange(String text) {
                        // The loop always covers five entries, so groups 2 and 5 need at least
                        // five items, or the listener throws when text changes. This happens
                        // outside correctGroups' error handling.
                        for (int j = 0; j < 5; j++) {
                            Group g2 = mExamContent.group.get(2);
                            Group g3 = mExamContent.group.get(3);
                            Group g4 = mExamContent.group.get(4);
                            Group g5 = mExamContent.group.get(5);

                            // Pairs blanks and HuaTis from the end: with five blanks, j = 0 reads
                            // blank 4 and writes HuaTi 4 as "5. " plus its info.
                            String txt = g2.blanks.get(g2.blanks.size() - 1 - j).info;

                            // The three lists are the same object, so the same entry is written
                            // three times with one value.
                            g3.huaTis.get(g3.huaTis.size() - 1 - j).title = (5 - j) + ". " + txt;
                            g4.huaTis.get(g4.huaTis.size() - 1 - j).title = (5 - j) + ". " + txt;
                            g5.huaTis.get(g5.huaTis.size() - 1 - j).title = (5 - j) + ". " + txt;
                        }
                    }
                });
            }


        } else {
            // Combines the other layouts: the choose numbering of type "1", then from group 6
            // onward the type "6" pattern shifted by five groups.
            Choose choose1 = mExamContent.group.get(1).chooses.get(0);
            choose1.title = 1 + ". " + choose1.title;
            Choose choose2 = mExamContent.group.get(1).chooses.get(1);
            choose2.title = 2 + ". " + choose2.title;

            Choose choose3 = mExamContent.group.get(2).chooses.get(0);
            choose3.title = 3 + ". " + choose3.title;
            Choose choose4 = mExamContent.group.get(2).chooses.get(1);
            choose4.title = 4 + ". " + choose4.title;

            Choose choose5 = mExamContent.group.get(3).chooses.get(0);
            choose5.title = 5 + ". " + choose5.title;
            Choose choose6 = mExamContent.group.get(3).chooses.get(1);
            choose6.title = 6 + ". " + choose6.title;

            Choose choose7 = mExamContent.group.get(4).chooses.get(0);
            choose7.title = 7 + ". " + choose7.title;
            Choose choose8 = mExamContent.group.get(4).chooses.get(1);
            choose8.title = 8 + ". " + choose8.title;


            // Odd groups 7 to 15 hold questions 1 to 5.
            Question question1 = mExamContent.group.get(7).questions.get(0);
            question1.title = 1 + ". " + question1.title;
            Question question2 = mExamContent.group.get(9).questions.get(0);
            question2.title = 2 + ". " + question2.title;
            Question question3 = mExamContent.group.get(11).questions.get(0);
            question3.title = 3 + ". " + question3.title;
            Question question4 = mExamContent.group.get(13).questions.get(0);
            question4.title = 4 + ". " + question4.title;
            Question question5 = mExamContent.group.get(15).questions.get(0);
            question5.title = 5 + ". " + question5.title;


            // Each even group from 6 to 14 receives a placeholder of the next group's question.
            List<Question> questions1 = mExamContent.group.get(6).questions;
            copyQuestions(questions1, 7);
            List<Question> questions2 = mExamContent.group.get(8).questions;
            copyQuestions(questions2, 9);
            List<Question> questions3 = mExamContent.group.get(10).questions;
            copyQuestions(questions3, 11);
            List<Question> questions4 = mExamContent.group.get(12).questions;
            copyQuestions(questions4, 13);
            List<Question> questions5 = mExamContent.group.get(14).questions;
            copyQuestions(questions5, 15);

            // Same repeat copying as type "5", from group 23 into group 22.
            Group group5 = mExamContent.group.get(22);
            Group group6 = mExamContent.group.get(23);
            for (int i = 0; i < group6.repeats.size(); i++) {
                Repeat repeat = new Repeat();
                repeat.id = "-1";
                repeat.title = group6.repeats.get(i).title;
                group5.repeats.add(repeat);
            }


            // Groups 17 to 21 follow the type "7" pattern, with 18 in the role of group 2 and 21
            // in the role of group 5.
            Group group1 = mExamContent.group.get(17);
            Group group2 = mExamContent.group.get(18);
            group1.groupName = group1.groupName + "###" + group1.groupDesc;
            group1.groupDesc = group2.groupDesc;
            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = new Blank();
                blank.id = "-1";
                blank.title = group2.blanks.get(i).title;
                blank.editAble = false;
                group1.blanks.add(blank);
            }


            Group group3 = mExamContent.group.get(19);
            Group group4 = mExamContent.group.get(20);

            Group group5_qingjing = mExamContent.group.get(21);

            group3.groupName = group3.groupName + "###" + group3.groupDesc;
            group4.groupName = group4.groupName + "###" + group4.groupDesc;

            group3.groupDesc = group5_qingjing.groupDesc;
            group4.groupDesc = group5_qingjing.groupDesc;

            for (int i = 0; i < group2.blanks.size(); i++) {
                HuaTi huaTi = new HuaTi();
                huaTi.id = "-1";
                huaTi.title = (i + 1) + ". ";
                Log.e("etest", "title" + huaTi.title);
                group5_qingjing.huaTis.add(huaTi);

            }
            // Groups 19, 20 and 21 share a single HuaTi list from here on.
            group3.huaTis = group5_qingjing.huaTis;
            group4.huaTis = group5_qingjing.huaTis;

            for (int i = 0; i < group2.blanks.size(); i++) {
                Blank blank = group2.blanks.get(i);
                blank.setTextChangeListener(new Blank.TextChangeListener() {
                    @Override
                    public void textChange(String text) {
                        for (int j = 0; j < 5; j++) {
                            // Groups are looked up again on every change, so the fixed indices 18
                            // to 21 must still hold these groups when the user types.
                            Group g2 = mExamContent.group.get(18);
                            Group g3 = mExamContent.group.get(19);
                            Group g4 = mExamContent.group.get(20);
                            Group g5 = mExamContent.group.get(21);

                            String txt = g2.blanks.get(g2.blanks.size() - 1 - j).info;

                            g3.huaTis.get(g3.huaTis.size() - 1 - j).title = (5 - j) + ". " + txt;
                            g4.huaTis.get(g4.huaTis.size() - 1 - j).title = (5 - j) + ". " + txt;
                            g5.huaTis.get(g5.huaTis.size() - 1 - j).title = (5 - j) + ". " + txt;
                        }
                    }
                });
            }

        }
    }

}
