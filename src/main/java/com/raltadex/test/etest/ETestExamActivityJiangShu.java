/*
 * Subclass of ETestExamActivity whose only method, correctGroups, edits the already loaded
 * mExamContent in place by putting sequence numbers such as "1. " in front of choose titles. The
 * version exam type string decides which group and choose index gets which number. Type 11 numbers
 * ten chooses in group 0. Type 12 numbers 11 to 20 across groups 0 to 2. Types 5, 6 and 7 are left
 * alone. Type 1 and every other value, null included, number 1 to 20 across groups 0 to 3. Each
 * call prefixes again, so the method must run once per loaded content.
 */
package com.raltadex.test.etest;

/**
 * Adds no state of its own; everything it reads and writes is reached through the inherited
 * mExamContent.
 */
public class ETestExamActivityJiangShu extends ETestExamActivity {


	// ------------纠正group顺序-------------
	@Override
	public void correctGroups() throws Exception {
		// The type is matched below with the literal first, as in "5".equals(examtype), so a null
		// type matches no listed value and takes the final else branch rather than throwing here.
		String examtype = mExamContent.versionExamType;
		// Types 5, 6 and 7 share this empty branch, so their titles reach the screen unchanged;
		// code added here affects all three types at once.
		if ("5".equals(examtype) || "6".equals(examtype) || "7".equals(examtype)) {
			// 题目没问题，不需要纠正
		} else if ("11".equals(examtype)) {
			// Each line builds the new title from the prefix and the existing text, so a title
			// "Choose the word" becomes "1. Choose the word". Type 11 needs group 0 to hold at
			// least ten chooses; with fewer, the get for the missing index throws and the earlier
			// chooses stay numbered, since every line writes its result before the next one runs.
			mExamContent.group.get(0).chooses.get(0).title = "1. "+mExamContent.group.get(0).chooses.get(0).title;
			mExamContent.group.get(0).chooses.get(1).title = "2. "+mExamContent.group.get(0).chooses.get(1).title;
			mExamContent.group.get(0).chooses.get(2).title = "3. "+mExamContent.group.get(0).chooses.get(2).title;
			mExamContent.group.get(0).chooses.get(3).title = "4. "+mExamContent.group.get(0).chooses.get(3).title;
			mExamContent.group.get(0).chooses.get(4).title = "5. "+mExamContent.group.get(0).chooses.get(4).title;
			mExamContent.group.get(0).chooses.get(5).title = "6. "+mExamContent.group.get(0).chooses.get(5).title;
			mExamContent.group.get(0).chooses.get(6).title = "7. "+mExamContent.group.get(0).chooses.get(6).title;
			mExamContent.group.get(0).chooses.get(7).title = "8. "+mExamContent.group.get(0).chooses.get(7).title;
			mExamContent.group.get(0).chooses.get(8).title = "9. "+mExamContent.group.get(0).chooses.get(8).title;
			// Two-digit numbers make the prefix one character longer ("10. " against "9. ");
			// titles are not padded to a common width.
			mExamContent.group.get(0).chooses.get(9).title = "10. "+mExamContent.group.get(0).chooses.get(9).title;
		} else if ("12".equals(examtype)) {
			// Type 12 counts from 11 rather than 1 and spreads ten numbers over three groups:
			// group 0 takes 11 and 12, group 1 takes 13 to 15, and group 2 takes 16 to 20. If a
			// group gains or loses a choose, every later number here has to be shifted by hand.
			mExamContent.group.get(0).chooses.get(0).title = "11. "+mExamContent.group.get(0).chooses.get(0).title;
			mExamContent.group.get(0).chooses.get(1).title = "12. "+mExamContent.group.get(0).chooses.get(1).title;
			mExamContent.group.get(1).chooses.get(0).title = "13. "+mExamContent.group.get(1).chooses.get(0).title;
			mExamContent.group.get(1).chooses.get(1).title = "14. "+mExamContent.group.get(1).chooses.get(1).title;
			mExamContent.group.get(1).chooses.get(2).title = "15. "+mExamContent.group.get(1).chooses.get(2).title;
			// Group 2 must hold at least five chooses for indices 0 to 4; a missing group or
			// choose throws out of correctGroups to its caller.
			mExamContent.group.get(2).chooses.get(0).title = "16. "+mExamContent.group.get(2).chooses.get(0).title;
			mExamContent.group.get(2).chooses.get(1).title = "17. "+mExamContent.group.get(2).chooses.get(1).title;
			mExamContent.group.get(2).chooses.get(2).title = "18. "+mExamContent.group.get(2).chooses.get(2).title;
			mExamContent.group.get(2).chooses.get(3).title = "19. "+mExamContent.group.get(2).chooses.get(3).title;
			// Last edit for type 12; control then leaves the if chain and the method returns with
			// no other group changed.
			mExamContent.group.get(2).chooses.get(4).title = "20. "+mExamContent.group.get(2).chooses.get(4).title;
		} else if ("1".equals(examtype)) {
			// group.0.0题目编号为1
			mExamContent.group.get(0).chooses.get(0).title = "1. "+mExamContent.group.get(0).chooses.get(0).title;
			// group.0.1题目编号为2
			mExamContent.group.get(0).chooses.get(1).title = "2. "+mExamContent.group.get(0).chooses.get(1).title;
			// group.0.2题目编号为3
			mExamContent.group.get(0).chooses.get(2).title = "3. "+mExamContent.group.get(0).chooses.get(2).title;
			// group.0.3题目编号为4
			mExamContent.group.get(0).chooses.get(3).title = "4. "+mExamContent.group.get(0).chooses.get(3).title;
			// group.0.4题目编号为5
			mExamContent.group.get(0).chooses.get(4).title = "5. "+mExamContent.group.get(0).chooses.get(4).title;
			// group.0.5题目编号为6
			mExamContent.group.get(0).chooses.get(5).title = "6. "+mExamContent.group.get(0).chooses.get(5).title;
			// group.0.6题目编号为7
			mExamContent.group.get(0).chooses.get(6).title = "7. "+mExamContent.group.get(0).chooses.get(6).title;
			// group.0.7题目编号为8
			mExamContent.group.get(0).chooses.get(7).title = "8. "+mExamContent.group.get(0).chooses.get(7).title;
			// group.0.8题目编号为9
			mExamContent.group.get(0).chooses.get(8).title = "9. "+mExamContent.group.get(0).chooses.get(8).title;
			// group.0.9题目编号为10
			mExamContent.group.get(0).chooses.get(9).title = "10. "+mExamContent.group.get(0).chooses.get(9).title;
			// group.1.0题目编号为11
			mExamContent.group.get(1).chooses.get(0).title = "11. "+mExamContent.group.get(1).chooses.get(0).title;
			// group.1.1题目编号为12
			mExamContent.group.get(1).chooses.get(1).title = "12. "+mExamContent.group.get(1).chooses.get(1).title;
			// group.2.0题目编号为13
			mExamContent.group.get(2).chooses.get(0).title = "13. "+mExamContent.group.get(2).chooses.get(0).title;
			// group.2.1题目编号为14
			mExamContent.group.get(2).chooses.get(1).title = "14. "+mExamContent.group.get(2).chooses.get(1).title;
			// group.2.2题目编号为15
			mExamContent.group.get(2).chooses.get(2).title = "15. "+mExamContent.group.get(2).chooses.get(2).title;
			// group.3.0题目编号为16
			mExamContent.group.get(3).chooses.get(0).title = "16. "+mExamContent.group.get(3).chooses.get(0).title;
			// group.3.1题目编号为17
			mExamContent.group.get(3).chooses.get(1).title = "17. "+mExamContent.group.get(3).chooses.get(1).title;
			// group.3.2题目编号为18
			mExamContent.group.get(3).chooses.get(2).title = "18. "+mExamContent.group.get(3).chooses.get(2).title;
			// group.3.3题目编号为19
			mExamContent.group.get(3).chooses.get(3).title = "19. "+mExamContent.group.get(3).chooses.get(3).title;
			// group.3.4题目编号为20
			mExamContent.group.get(3).chooses.get(4).title = "20. "+mExamContent.group.get(3).chooses.get(4).title;
		}else{
			// group.0.0题目编号为1
			mExamContent.group.get(0).chooses.get(0).title = "1. "+mExamContent.group.get(0).chooses.get(0).title;
			// group.0.1题目编号为2
			mExamContent.group.get(0).chooses.get(1).title = "2. "+mExamContent.group.get(0).chooses.get(1).title;
			// group.0.2题目编号为3
			mExamContent.group.get(0).chooses.get(2).title = "3. "+mExamContent.group.get(0).chooses.get(2).title;
			// group.0.3题目编号为4
			mExamContent.group.get(0).chooses.get(3).title = "4. "+mExamContent.group.get(0).chooses.get(3).title;
			// group.0.4题目编号为5
			mExamContent.group.get(0).chooses.get(4).title = "5. "+mExamContent.group.get(0).chooses.get(4).title;
			// group.0.5题目编号为6
			mExamContent.group.get(0).chooses.get(5).title = "6. "+mExamContent.group.get(0).chooses.get(5).title;
			// group.0.6题目编号为7
			mExamContent.group.get(0).chooses.get(6).title = "7. "+mExamContent.group.get(0).chooses.get(6).title;
			// group.0.7题目编号为8
			mExamContent.group.get(0).chooses.get(7).title = "8. "+mExamContent.group.get(0).chooses.get(7).title;
			// group.0.8题目编号为9
			mExamContent.group.get(0).chooses.get(8).title = "9. "+mExamContent.group.get(0).chooses.get(8).title;
			// group.0.9题目编号为10
			mExamContent.group.get(0).chooses.get(9).title = "10. "+mExamContent.group.get(0).chooses.get(9).title;
			// group.1.0题目编号为11
			mExamContent.group.get(1).chooses.get(0).title = "11. "+mExamContent.group.get(1).chooses.get(0).title;
			// group.1.1题目编号为12
			mExamContent.group.get(1).chooses.get(1).title = "12. "+mExamContent.group.get(1).chooses.get(1).title;
			// group.2.0题目编号为13
			mExamContent.group.get(2).chooses.get(0).title = "13. "+mExamContent.group.get(2).chooses.get(0).title;
			// group.2.1题目编号为14
			mExamContent.group.get(2).chooses.get(1).title = "14. "+mExamContent.group.get(2).chooses.get(1).title;
			// group.2.2题目编号为15
			mExamContent.group.get(2).chooses.get(2).title = "15. "+mExamContent.group.get(2).chooses.get(2).title;
			// group.3.0题目编号为16
			mExamContent.group.get(3).chooses.get(0).title = "16. "+mExamContent.group.get(3).chooses.get(0).title;
			// group.3.1题目编号为17
			mExamContent.group.get(3).chooses.get(1).title = "17. "+mExamContent.group.get(3).chooses.get(1).title;
			// group.3.2题目编号为18
			mExamContent.group.get(3).chooses.get(2).title = "18. "+mExamContent.group.get(3).chooses.get(2).title;
			// group.3.3题目编号为19
			mExamContent.group.get(3).chooses.get(3).title = "19. "+mExamContent.group.get(3).chooses.get(3).title;
			// group.3.4题目编号为20
			mExamContent.group.get(3).chooses.get(4).title = "20. "+mExamContent.group.get(3).chooses.get(4).title;
		}
		
	}
}
