/*
 * Rewrites the loaded exam content in place before it is shown, choosing the edits by
 * mExamContent.versionExamType. Type "1" puts running numbers 1 to 10 in front of choice titles in
 * groups 0, 1 and 2. Type "4" copies group 2's blanks into group 1 as read-only entries, merges
 * names with descriptions, and copies a repeats value. Types "50" and "51" change nothing. Any
 * other type does both the numbering and those edits, each one three groups further on. Every
 * group and choice is reached by a fixed position, so content with fewer entries makes List.get
 * throw IndexOutOfBoundsException out of correctGroups.
 */
package com.raltadex.test.etest;

import com.raltadex.test.model.Blank;
import com.raltadex.test.model.Choose;
import com.raltadex.test.model.Group;

import java.util.List;

public class ETestExamActivityWeiFang extends ETestExamActivity{

	@Override
	public void correctGroups() throws Exception {
		// A null type matches none of the literals, so it reaches the last branch, the same as any
		// unlisted type.
		String specialType = mExamContent.versionExamType;
		if("1".equals(specialType)){
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(0);
			// Groups 0, 1 and 2 hold 5, 2 and 3 numbered choices, giving one sequence from 1 to
			// 10; each prefix is joined to the current title, so a second call on the same content
			// would number them twice.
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
			
			Group group2 = mExamContent.group.get(1);
			List<Choose> chooses2 = group2.chooses;
			choose = chooses2.get(0);
			choose.title = "6. "+choose.title;
			choose = chooses2.get(1);
			choose.title = "7. "+choose.title;
			
			Group group3 = mExamContent.group.get(2);
			List<Choose> chooses3 = group3.chooses;
			choose = chooses3.get(0);
			choose.title = "8. "+choose.title;
			choose = chooses3.get(1);
			choose.title = "9. "+choose.title;
			choose = chooses3.get(2);
			choose.title = "10. "+choose.title;
		}else if("4".equals(specialType)){
			//第一、二题的空题目需要特殊处理
			Group group3 = mExamContent.group.get(0);
			Group group4 = mExamContent.group.get(1);
			Group group5 = mExamContent.group.get(2);
			Blank blank = null;
			// Each blank of group 2 is copied by title into a new Blank appended after group 1's
			// own blanks; id "-1" and editAble false mark the copies, and group 2 is left as it
			// was.
			for (int i = 0; i < group5.blanks.size(); i++) {
				blank = new Blank();
				blank.id = "-1";
				blank.title = group5.blanks.get(i).title;
				blank.editAble = false;//不可编辑
				group4.blanks.add(blank);//基础的语句
			}
			
			//需要修改第一大题和第二大题的名称和描述
			group3.groupName = group3.groupName+"###"+group3.groupDesc;
			// The names must take in the old descriptions before the next two lines replace them
			// with group 2's; swapping the steps would join group 2's text instead. For example,
			// name "A" with description "B" becomes "A###B".
			group4.groupName = group4.groupName+"###"+group4.groupDesc;
			group3.groupDesc = group5.groupDesc;
			group4.groupDesc = group5.groupDesc;
			
			//初始化第3题
			Group group1 = mExamContent.group.get(3);
			Group group2 = mExamContent.group.get(4);
			// Group 3 takes group 4's repeats, so both hold the same value afterwards.
			group1.repeats = group2.repeats;
		}else if(!"50".equals(specialType) && !"51".equals(specialType)){
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(0);
			List<Choose> chooses = group.chooses;
			Choose choose = null;
			// Same numbering as type "1": 5, 2 and 3 choices from groups 0, 1 and 2 become 1 to
			// 10.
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
			
			Group group2 = mExamContent.group.get(1);
			List<Choose> chooses2 = group2.chooses;
			choose = chooses2.get(0);
			choose.title = "6. "+choose.title;
			choose = chooses2.get(1);
			choose.title = "7. "+choose.title;
			
			Group group3 = mExamContent.group.get(2);
			List<Choose> chooses3 = group3.chooses;
			choose = chooses3.get(0);
			choose.title = "8. "+choose.title;
			choose = chooses3.get(1);
			choose.title = "9. "+choose.title;
			choose = chooses3.get(2);
			choose.title = "10. "+choose.title;
			
			//修改第二大题的名称和描述
			Group group3_2 = mExamContent.group.get(3);
			
			//第一、二题的空题目需要特殊处理
			Group group3_4 = mExamContent.group.get(4);
			Group group3_5 = mExamContent.group.get(5);
			Blank blank = null;
			// Same copy as in type "4", shifted by three groups: group 5's blanks become read-only
			// entries at the end of group 4.
			for (int i = 0; i < group3_5.blanks.size(); i++) {
				blank = new Blank();
				blank.id = "-1";
				blank.title = group3_5.blanks.get(i).title;
				blank.editAble = false;//不可编辑
				group3_4.blanks.add(blank);//基础的语句
			}
			
			//需要修改除最后一道大题外，每道大题的名称和描述
			group3_2.groupName = group3_2.groupName+"###"+group3_2.groupDesc;
			// Groups 3 and 4 get merged names and group 5's description; as before, the old
			// description is read before it is replaced.
			group3_4.groupName = group3_4.groupName+"###"+group3_4.groupDesc;
			group3_2.groupDesc = group3_5.groupDesc;
			group3_4.groupDesc = group3_5.groupDesc;
			
			//应该是获取的该轮次需要初始的参数Group对象
			Group group5 = mExamContent.group.get(6);
			Group group6 = mExamContent.group.get(7);
			// Repeats move from group 7 into group 6, as type "4" does for groups 4 and 3.
			group5.repeats = group6.repeats;
		}
	}
}
