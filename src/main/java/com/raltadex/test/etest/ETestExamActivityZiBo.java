/*
 * Rewrites loaded exam content in place by mExamContent.versionExamType before display. Type "1"
 * puts numbers 1 to 15 in front of five choices in each of groups 1, 3 and 5. Type "6" puts 1 to 3
 * in front of the first question of groups 1, 2 and 3. Type "5" copies repeats from group 1 to
 * group 0, and "7" copies huaTis the same way. Any other type, null included, makes those edits at
 * other positions: type "1"'s choice numbering, repeats from group 7 into 6, question numbers on
 * groups 9 to 11, and huaTis from group 13 into 12.
 */
package com.raltadex.test.etest;

import com.raltadex.test.model.Choose;
import com.raltadex.test.model.Group;
import com.raltadex.test.model.Question;

import java.util.List;

public class ETestExamActivityZiBo extends ETestExamActivity{

	@Override
	public void correctGroups() throws Exception {
		String specialType = mExamContent.versionExamType;
		if("1".equals(specialType)){
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(1);
			// The five-per-group count is fixed: a group with fewer than five choices makes get
			// throw IndexOutOfBoundsException, and any extra choices stay unnumbered.
			List<Choose> chooses = group.chooses;
			Choose choose = null;
			choose = chooses.get(0);
			choose.title = "1. "+choose.title;
			choose = chooses.get(1);
			choose.title = "2. "+choose.title;
			choose = chooses.get(2);
			choose.title = "3. "+choose.title;
			choose = chooses.get(3);
			choose.title = "4. "+choose.title;
			choose = chooses.get(4);
			choose.title = "5. "+choose.title;
			
			// Groups 2 and 4 are skipped; numbering carries on from 6 in group 3 and from 11 in
			// group 5.
			Group group2 = mExamContent.group.get(3);
			List<Choose> chooses2 = group2.chooses;
			choose = chooses2.get(0);
			choose.title = "6. "+choose.title;
			choose = chooses2.get(1);
			choose.title = "7. "+choose.title;
			choose = chooses2.get(2);
			choose.title = "8. "+choose.title;
			choose = chooses2.get(3);
			choose.title = "9. "+choose.title;
			choose = chooses2.get(4);
			choose.title = "10. "+choose.title;
			
			Group group3 = mExamContent.group.get(5);
			List<Choose> chooses3 = group3.chooses;
			choose = chooses3.get(0);
			choose.title = "11. "+choose.title;
			choose = chooses3.get(1);
			choose.title = "12. "+choose.title;
			choose = chooses3.get(2);
			choose.title = "13. "+choose.title;
			choose = chooses3.get(3);
			choose.title = "14. "+choose.title;
			choose = chooses3.get(4);
			choose.title = "15. "+choose.title;
		}else if("5".equals(specialType)){
			//应该是获取的该轮次需要初始的参数Group对象
			Group group1 = mExamContent.group.get(0);
			Group group2 = mExamContent.group.get(1);
			group1.repeats = group2.repeats;
		}else if("6".equals(specialType)){
			//给用户显示问答题的题号
			Group group1 = mExamContent.group.get(1);
			List<Question> questions1 = group1.questions;
			// Only the first question of each group gets a number, so three groups give 1, 2 and
			// 3.
			Question question = null;
			question = questions1.get(0);
			question.title = "1. "+question.title;
			
			Group group2 = mExamContent.group.get(2);
			List<Question> questions2 = group2.questions;
			question = questions2.get(0);
			question.title = "2. "+question.title;
			
			Group group3 = mExamContent.group.get(3);
			List<Question> questions3 = group3.questions;
			question = questions3.get(0);
			question.title = "3. "+question.title;
		}else if("7".equals(specialType)){
			Group group = mExamContent.group.get(0);
			Group group2 = mExamContent.group.get(1);
			// Group 0 now holds group 1's huaTis value; group 1 keeps it too.
			group.huaTis = group2.huaTis;
		}else{
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(1);
			// Identical to type "1" for groups 1, 3 and 5, with prefixes joined to the current
			// titles, so a second call would number them twice.
			List<Choose> chooses = group.chooses;
			Choose choose = null;
			choose = chooses.get(0);
			choose.title = "1. "+choose.title;
			choose = chooses.get(1);
			choose.title = "2. "+choose.title;
			choose = chooses.get(2);
			choose.title = "3. "+choose.title;
			choose = chooses.get(3);
			choose.title = "4. "+choose.title;
			choose = chooses.get(4);
			choose.title = "5. "+choose.title;
			
			Group group2 = mExamContent.group.get(3);
			List<Choose> chooses2 = group2.chooses;
			choose = chooses2.get(0);
			choose.title = "6. "+choose.title;
			choose = chooses2.get(1);
			choose.title = "7. "+choose.title;
			choose = chooses2.get(2);
			choose.title = "8. "+choose.title;
			choose = chooses2.get(3);
			choose.title = "9. "+choose.title;
			choose = chooses2.get(4);
			choose.title = "10. "+choose.title;
			
			Group group3 = mExamContent.group.get(5);
			List<Choose> chooses3 = group3.chooses;
			choose = chooses3.get(0);
			choose.title = "11. "+choose.title;
			choose = chooses3.get(1);
			choose.title = "12. "+choose.title;
			choose = chooses3.get(2);
			choose.title = "13. "+choose.title;
			choose = chooses3.get(3);
			choose.title = "14. "+choose.title;
			choose = chooses3.get(4);
			choose.title = "15. "+choose.title;
			
			Group group4 = mExamContent.group.get(6);
			Group group5 = mExamContent.group.get(7);
			// Repeats move from group 7 into group 6, as type "5" does for groups 1 and 0.
			group4.repeats = group5.repeats;
			
			//给用户显示问答题的题号
			Group group6 = mExamContent.group.get(9);
			// Question numbering restarts at 1 here, separate from the 15 choice numbers, and
			// moves type "6"'s groups 1 to 3 to 9 to 11.
			List<Question> questions1 = group6.questions;
			Question question = null;
			question = questions1.get(0);
			question.title = "1. "+question.title;
			
			Group group7 = mExamContent.group.get(10);
			List<Question> questions2 = group7.questions;
			question = questions2.get(0);
			question.title = "2. "+question.title;
			
			Group group8 = mExamContent.group.get(11);
			List<Question> questions3 = group8.questions;
			question = questions3.get(0);
			question.title = "3. "+question.title;
			
			Group group9 = mExamContent.group.get(12);
			Group group10 = mExamContent.group.get(13);
			// Same huaTis copy as type "7", from group 13 into group 12.
			group9.huaTis = group10.huaTis;
		}
	}
}
