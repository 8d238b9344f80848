/*
 * Subclass of ETestExamActivity whose correctGroups puts running numbers in front of titles in the
 * shared mExamContent, with the layout chosen by versionExamType. Type 1 and any unlisted type,
 * null included, number fifteen chooses spread over groups 0 to 4 and 6 to 8, passing over group
 * 5. The fallback then numbers questions 0 and 1 of group 10 as 1 and 2, so the count restarts
 * there. Type 6 numbers only the first two questions of group 0, and types 5 and 7 change nothing.
 * The edits are made in place, so the method must run once per loaded content.
 */
package com.raltadex.test.etest;

/**
 * Declares no fields; every read and write goes through the inherited mExamContent.
 */
public class ETestExamActivityNingBo extends ETestExamActivity {

	// ------------纠正group顺序-------------
	@Override
	public void correctGroups() throws Exception {
		// Read once and matched with the literal first, so a null type reaches the final else
		// branch instead of throwing.
		String examtype = mExamContent.versionExamType;
		// This branch matches the first fifteen edits of the final else. Both need groups 0 to 4
		// with at least one choose, group 6 with two, group 7 with three and group 8 with five,
		// and they throw at the first index that is missing, after the earlier titles are already
		// changed.
		if ("1".equals(examtype)) {
			// group.0.0题目编号为1
			mExamContent.group.get(0).chooses.get(0).title = "1. " + mExamContent.group.get(0).chooses.get(0).title;
			// group.1.0题目编号为2
			mExamContent.group.get(1).chooses.get(0).title = "2. " + mExamContent.group.get(1).chooses.get(0).title;
			// group.2.0题目编号为3
			mExamContent.group.get(2).chooses.get(0).title = "3. " + mExamContent.group.get(2).chooses.get(0).title;
			// group.3.0题目编号为4
			mExamContent.group.get(3).chooses.get(0).title = "4. " + mExamContent.group.get(3).chooses.get(0).title;
			// group.4.0题目编号为5
			mExamContent.group.get(4).chooses.get(0).title = "5. " + mExamContent.group.get(4).chooses.get(0).title;
			// group.6.0题目编号为6
			mExamContent.group.get(6).chooses.get(0).title = "6. " + mExamContent.group.get(6).chooses.get(0).title;
			// group.6.1题目编号为7
			mExamContent.group.get(6).chooses.get(1).title = "7. " + mExamContent.group.get(6).chooses.get(1).title;
			// group.7.0题目编号为8
			mExamContent.group.get(7).chooses.get(0).title = "8. " + mExamContent.group.get(7).chooses.get(0).title;
			// group.7.1题目编号为9
			mExamContent.group.get(7).chooses.get(1).title = "9. " + mExamContent.group.get(7).chooses.get(1).title;
			// group.7.2题目编号为10
			mExamContent.group.get(7).chooses.get(2).title = "10. " + mExamContent.group.get(7).chooses.get(2).title;
			// group.8.0题目编号为11
			mExamContent.group.get(8).chooses.get(0).title = "11. " + mExamContent.group.get(8).chooses.get(0).title;
			// group.8.1题目编号为12
			mExamContent.group.get(8).chooses.get(1).title = "12. " + mExamContent.group.get(8).chooses.get(1).title;
			// group.8.2题目编号为13
			mExamContent.group.get(8).chooses.get(2).title = "13. " + mExamContent.group.get(8).chooses.get(2).title;
			// group.8.3题目编号为14
			mExamContent.group.get(8).chooses.get(3).title = "14. " + mExamContent.group.get(8).chooses.get(3).title;
			// group.8.4题目编号为15
			mExamContent.group.get(8).chooses.get(4).title = "15. " + mExamContent.group.get(8).chooses.get(4).title;

		} else if ("5".equals(examtype)) {

		} else if ("6".equals(examtype)) {
			// group.0的两道题编号为1和2
			mExamContent.group.get(0).questions.get(0).title = "1. " + mExamContent.group.get(0).questions.get(0).title;
			// Type 6 works on questions rather than chooses and needs group 0 to hold at least two
			// questions; no other group is changed for this type.
			mExamContent.group.get(0).questions.get(1).title = "2. " + mExamContent.group.get(0).questions.get(1).title;

		} else if ("7".equals(examtype)) {

		} else {
			// group.0.0题目编号为1
			mExamContent.group.get(0).chooses.get(0).title = "1. " + mExamContent.group.get(0).chooses.get(0).title;
			// group.1.0题目编号为2
			mExamContent.group.get(1).chooses.get(0).title = "2. " + mExamContent.group.get(1).chooses.get(0).title;
			// group.2.0题目编号为3
			mExamContent.group.get(2).chooses.get(0).title = "3. " + mExamContent.group.get(2).chooses.get(0).title;
			// group.3.0题目编号为4
			mExamContent.group.get(3).chooses.get(0).title = "4. " + mExamContent.group.get(3).chooses.get(0).title;
			// group.4.0题目编号为5
			mExamContent.group.get(4).chooses.get(0).title = "5. " + mExamContent.group.get(4).chooses.get(0).title;
			// group.6.0题目编号为6
			mExamContent.group.get(6).chooses.get(0).title = "6. " + mExamContent.group.get(6).chooses.get(0).title;
			// group.6.1题目编号为7
			mExamContent.group.get(6).chooses.get(1).title = "7. " + mExamContent.group.get(6).chooses.get(1).title;
			// group.7.0题目编号为8
			mExamContent.group.get(7).chooses.get(0).title = "8. " + mExamContent.group.get(7).chooses.get(0).title;
			// group.7.1题目编号为9
			mExamContent.group.get(7).chooses.get(1).title = "9. " + mExamContent.group.get(7).chooses.get(1).title;
			// group.7.2题目编号为10
			mExamContent.group.get(7).chooses.get(2).title = "10. " + mExamContent.group.get(7).chooses.get(2).title;
			// group.8.0题目编号为11
			mExamContent.group.get(8).chooses.get(0).title = "11. " + mExamContent.group.get(8).chooses.get(0).title;
			// group.8.1题目编号为12
			mExamContent.group.get(8).chooses.get(1).title = "12. " + mExamContent.group.get(8).chooses.get(1).title;
			// group.8.2题目编号为13
			mExamContent.group.get(8).chooses.get(2).title = "13. " + mExamContent.group.get(8).chooses.get(2).title;
			// group.8.3题目编号为14
			mExamContent.group.get(8).chooses.get(3).title = "14. " + mExamContent.group.get(8).chooses.get(3).title;
			// group.8.4题目编号为15
			mExamContent.group.get(8).chooses.get(4).title = "15. " + mExamContent.group.get(8).chooses.get(4).title;
			// group.10.0题目编号为1
			mExamContent.group.get(10).questions.get(0).title = "1. " + mExamContent.group.get(10).questions.get(0).title;
			// group.10.1题目编号为2
			mExamContent.group.get(10).questions.get(1).title = "2. " + mExamContent.group.get(10).questions.get(1).title;
		}
	}
}
