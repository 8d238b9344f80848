/*
 * Subclass of ETestExamActivity whose correctGroups rewrites the shared mExamContent in place
 * according to versionExamType. Some branches put numbers in front of choose or question titles,
 * some blank out choices completely, and others give one group the repeats or huaTis value of the
 * next group. Type 1 edits the chooses of groups 1, 3 and 4. Types 5 and 7 move one field from
 * group 1 into group 0. Type 6 numbers one question in each of groups 1 to 5. Any other type, null
 * included, repeats the type 6 edits and then the type 5, 7 and 1 edits moved 6, 8 and 10 groups
 * further along. The method must run once per load, since prefixes are added to the existing
 * titles.
 */
package com.raltadex.test.etest;

import com.raltadex.test.model.Group;

/**
 * Adds no state; all changes go to the inherited mExamContent.
 */
public class ETestExamActivityQingDao extends ETestExamActivity {


	// ------------纠正group顺序-------------
	@Override
	public void correctGroups() throws Exception {
		// Matched with the literal first below, so a null version type takes the final else
		// branch.
		String examtype = mExamContent.versionExamType;
		
		if("1".equals(examtype)){
			// Group 1 needs at least five chooses, which become 1 to 5. The count starts again at
			// 1 in group 3 and carries on in group 4 as 6 to 10.
			mExamContent.group.get(1).chooses.get(0).title = "1. "+mExamContent.group.get(1).chooses.get(0).title;
			mExamContent.group.get(1).chooses.get(1).title = "2. "+mExamContent.group.get(1).chooses.get(1).title;
			mExamContent.group.get(1).chooses.get(2).title = "3. "+mExamContent.group.get(1).chooses.get(2).title;
			mExamContent.group.get(1).chooses.get(3).title = "4. "+mExamContent.group.get(1).chooses.get(3).title;
			mExamContent.group.get(1).chooses.get(4).title = "5. "+mExamContent.group.get(1).chooses.get(4).title;
			
			// Group 3's five chooses lose their text: each title becomes only its number, such as
			// "1. ", and item1 to item5 become two spaces, so the old values are dropped rather
			// than prefixed. This needs at least five chooses in group 3; a missing one throws
			// partway through, after the earlier chooses are already blanked.
			mExamContent.group.get(3).chooses.get(0).title = "1. ";
			mExamContent.group.get(3).chooses.get(0).item1 = "  ";
			mExamContent.group.get(3).chooses.get(0).item2 = "  ";
			mExamContent.group.get(3).chooses.get(0).item3 = "  ";
			mExamContent.group.get(3).chooses.get(0).item4 = "  ";
			mExamContent.group.get(3).chooses.get(0).item5 = "  ";
			mExamContent.group.get(3).chooses.get(1).title = "2. ";
			mExamContent.group.get(3).chooses.get(1).item1 = "  ";
			mExamContent.group.get(3).chooses.get(1).item2 = "  ";
			mExamContent.group.get(3).chooses.get(1).item3 = "  ";
			mExamContent.group.get(3).chooses.get(1).item4 = "  ";
			mExamContent.group.get(3).chooses.get(1).item5 = "  ";
			mExamContent.group.get(3).chooses.get(2).title = "3. ";
			mExamContent.group.get(3).chooses.get(2).item1 = "  ";
			mExamContent.group.get(3).chooses.get(2).item2 = "  ";
			mExamContent.group.get(3).chooses.get(2).item3 = "  ";
			mExamContent.group.get(3).chooses.get(2).item4 = "  ";
			mExamContent.group.get(3).chooses.get(2).item5 = "  ";
			mExamContent.group.get(3).chooses.get(3).title = "4. ";
			mExamContent.group.get(3).chooses.get(3).item1 = "  ";
			mExamContent.group.get(3).chooses.get(3).item2 = "  ";
			mExamContent.group.get(3).chooses.get(3).item3 = "  ";
			mExamContent.group.get(3).chooses.get(3).item4 = "  ";
			mExamContent.group.get(3).chooses.get(3).item5 = "  ";
			mExamContent.group.get(3).chooses.get(4).title = "5. ";
			mExamContent.group.get(3).chooses.get(4).item1 = "  ";
			mExamContent.group.get(3).chooses.get(4).item2 = "  ";
			mExamContent.group.get(3).chooses.get(4).item3 = "  ";
			mExamContent.group.get(3).chooses.get(4).item4 = "  ";
			mExamContent.group.get(3).chooses.get(4).item5 = "  ";
			
			// Carries on the count from group 3, so group 4's chooses read 6 to 10 and keep their
			// original titles after the prefix.
			mExamContent.group.get(4).chooses.get(0).title = "6. "+mExamContent.group.get(4).chooses.get(0).title;
			mExamContent.group.get(4).chooses.get(1).title = "7. "+mExamContent.group.get(4).chooses.get(1).title;
			mExamContent.group.get(4).chooses.get(2).title = "8. "+mExamContent.group.get(4).chooses.get(2).title;
			mExamContent.group.get(4).chooses.get(3).title = "9. "+mExamContent.group.get(4).chooses.get(3).title;
			mExamContent.group.get(4).chooses.get(4).title = "10. "+mExamContent.group.get(4).chooses.get(4).title;
			
		}else if("5".equals(examtype)){
			// Type 5 assigns group 1's repeats value to group 0, replacing what group 0 held;
			// group 1's own field is not changed.
			Group group0 = mExamContent.group.get(0);
			Group group1 = mExamContent.group.get(1);
			group0.repeats = group1.repeats;
			
		}else if("6".equals(examtype)){
			// Type 6 puts "1. ###" through "5. ###" in front of the first question of groups 1 to
			// 5, one per group; group 0 is not touched, and each of those groups needs at least
			// one question.
			mExamContent.group.get(1).questions.get(0).title = "1. ###"+mExamContent.group.get(1).questions.get(0).title;
			mExamContent.group.get(2).questions.get(0).title = "2. ###"+mExamContent.group.get(2).questions.get(0).title;
			mExamContent.group.get(3).questions.get(0).title = "3. ###"+mExamContent.group.get(3).questions.get(0).title;
			mExamContent.group.get(4).questions.get(0).title = "4. ###"+mExamContent.group.get(4).questions.get(0).title;
			mExamContent.group.get(5).questions.get(0).title = "5. ###"+mExamContent.group.get(5).questions.get(0).title;
			
		}else if("7".equals(examtype)){
			// Same move as type 5, but with the huaTis field: group 0 takes group 1's value in
			// place of its own.
			Group group0 = mExamContent.group.get(0);
			Group group1 = mExamContent.group.get(1);
			group0.huaTis = group1.huaTis;
			
		}else{
			// Same five question prefixes as type 6, on the same groups 1 to 5.
			mExamContent.group.get(1).questions.get(0).title = "1. ###"+mExamContent.group.get(1).questions.get(0).title;
			mExamContent.group.get(2).questions.get(0).title = "2. ###"+mExamContent.group.get(2).questions.get(0).title;
			mExamContent.group.get(3).questions.get(0).title = "3. ###"+mExamContent.group.get(3).questions.get(0).title;
			mExamContent.group.get(4).questions.get(0).title = "4. ###"+mExamContent.group.get(4).questions.get(0).title;
			mExamContent.group.get(5).questions.get(0).title = "5. ###"+mExamContent.group.get(5).questions.get(0).title;
			
			// The type 5 move, shifted to groups 6 and 7: group 6 takes group 7's repeats.
			Group group6 = mExamContent.group.get(6);
			Group group7 = mExamContent.group.get(7);
			group6.repeats = group7.repeats;
			
			// The type 7 move, shifted to groups 8 and 9.
			Group group8 = mExamContent.group.get(8);
			Group group9 = mExamContent.group.get(9);
			group8.huaTis = group9.huaTis;
			
			// From here the type 1 edits repeat on groups 11, 13 and 14 in place of 1, 3 and 4, so
			// this branch needs at least 15 groups; groups 0, 10 and 12 are the only ones up to
			// index 14 that it leaves untouched.
			mExamContent.group.get(11).chooses.get(0).title = "1. "+mExamContent.group.get(11).chooses.get(0).title;
			mExamContent.group.get(11).chooses.get(1).title = "2. "+mExamContent.group.get(11).chooses.get(1).title;
			mExamContent.group.get(11).chooses.get(2).title = "3. "+mExamContent.group.get(11).chooses.get(2).title;
			mExamContent.group.get(11).chooses.get(3).title = "4. "+mExamContent.group.get(11).chooses.get(3).title;
			mExamContent.group.get(11).chooses.get(4).title = "5. "+mExamContent.group.get(11).chooses.get(4).title;
			
			// Blanks group 13's five chooses the same way type 1 blanks group 3.
			mExamContent.group.get(13).chooses.get(0).title = "1. ";
			mExamContent.group.get(13).chooses.get(0).item1 = "  ";
			mExamContent.group.get(13).chooses.get(0).item2 = "  ";
			mExamContent.group.get(13).chooses.get(0).item3 = "  ";
			mExamContent.group.get(13).chooses.get(0).item4 = "  ";
			mExamContent.group.get(13).chooses.get(0).item5 = "  ";
			mExamContent.group.get(13).chooses.get(1).title = "2. ";
			mExamContent.group.get(13).chooses.get(1).item1 = "  ";
			mExamContent.group.get(13).chooses.get(1).item2 = "  ";
			mExamContent.group.get(13).chooses.get(1).item3 = "  ";
			mExamContent.group.get(13).chooses.get(1).item4 = "  ";
			mExamContent.group.get(13).chooses.get(1).item5 = "  ";
			mExamContent.group.get(13).chooses.get(2).title = "3. ";
			mExamContent.group.get(13).chooses.get(2).item1 = "  ";
			mExamContent.group.get(13).chooses.get(2).item2 = "  ";
			mExamContent.group.get(13).chooses.get(2).item3 = "  ";
			mExamContent.group.get(13).chooses.get(2).item4 = "  ";
			mExamContent.group.get(13).chooses.get(2).item5 = "  ";
			mExamContent.group.get(13).chooses.get(3).title = "4. ";
			mExamContent.group.get(13).chooses.get(3).item1 = "  ";
			mExamContent.group.get(13).chooses.get(3).item2 = "  ";
			mExamContent.group.get(13).chooses.get(3).item3 = "  ";
			mExamContent.group.get(13).chooses.get(3).item4 = "  ";
			mExamContent.group.get(13).chooses.get(3).item5 = "  ";
			mExamContent.group.get(13).chooses.get(4).title = "5. ";
			mExamContent.group.get(13).chooses.get(4).item1 = "  ";
			mExamContent.group.get(13).chooses.get(4).item2 = "  ";
			mExamContent.group.get(13).chooses.get(4).item3 = "  ";
			mExamContent.group.get(13).chooses.get(4).item4 = "  ";
			mExamContent.group.get(13).chooses.get(4).item5 = "  ";
			
			// Group 14 takes 6 to 10, following the blanked 1 to 5 of group 13.
			mExamContent.group.get(14).chooses.get(0).title = "6. "+mExamContent.group.get(14).chooses.get(0).title;
			mExamContent.group.get(14).chooses.get(1).title = "7. "+mExamContent.group.get(14).chooses.get(1).title;
			mExamContent.group.get(14).chooses.get(2).title = "8. "+mExamContent.group.get(14).chooses.get(2).title;
			mExamContent.group.get(14).chooses.get(3).title = "9. "+mExamContent.group.get(14).chooses.get(3).title;
			mExamContent.group.get(14).chooses.get(4).title = "10. "+mExamContent.group.get(14).chooses.get(4).title;
		}
	}
}
