/*
 * Subclass of ETestExamActivity whose correctGroups puts numbers in front of question titles in
 * the shared mExamContent, passes some groups' question lists to copyQuestions, and for some types
 * adds a new HuaTi built from another group's groupDesc. Type 5 changes nothing, and type 76 only
 * adds the HuaTi. Type 6 and the fallback do the same numbering and copyQuestions calls, with the
 * fallback's group indices one higher than type 6's. The fallback also numbers groups 19 and 20
 * and adds the HuaTi on groups 16 and 17. Numbering runs before the copyQuestions calls, and the
 * method must run once per load because titles are prefixed, not replaced.
 */
package com.raltadex.test.etest;

import com.raltadex.test.model.HuaTi;
import com.raltadex.test.model.Question;

import java.util.List;

public class ETestExamActivityShenZhen extends ETestExamActivity {


	// ------------纠正group顺序-------------
	@Override
	public void correctGroups() throws Exception {
		String examtype = mExamContent.versionExamType;
		// Type 5 is left empty, so its content is shown unchanged.
		if ("5".equals(examtype)) {

		} else if ("6".equals(examtype)) {
			// Type 6 numbers the first question of groups 2, 3, 5, 6, 8, 9 and 11 to 14 as 1 to
			// 10. Groups 1, 4, 7 and 10 get no number; their question lists are the ones passed to
			// copyQuestions below.
			mExamContent.group.get(2).questions.get(0).title = "1. "+mExamContent.group.get(2).questions.get(0).title;
			mExamContent.group.get(3).questions.get(0).title = "2. "+mExamContent.group.get(3).questions.get(0).title;
			mExamContent.group.get(5).questions.get(0).title = "3. "+mExamContent.group.get(5).questions.get(0).title;
			mExamContent.group.get(6).questions.get(0).title = "4. "+mExamContent.group.get(6).questions.get(0).title;
			mExamContent.group.get(8).questions.get(0).title = "5. "+mExamContent.group.get(8).questions.get(0).title;
			mExamContent.group.get(9).questions.get(0).title = "6. "+mExamContent.group.get(9).questions.get(0).title;
			mExamContent.group.get(11).questions.get(0).title = "7. "+mExamContent.group.get(11).questions.get(0).title;
			mExamContent.group.get(12).questions.get(0).title = "8. "+mExamContent.group.get(12).questions.get(0).title;
			mExamContent.group.get(13).questions.get(0).title = "9. "+mExamContent.group.get(13).questions.get(0).title;
			mExamContent.group.get(14).questions.get(0).title = "10. "+mExamContent.group.get(14).questions.get(0).title;
			
			// Each list is passed along with the indices of the numbered groups that follow its
			// group: group 1 with 2 and 3, group 4 with 5 and 6, group 7 with 8 and 9, and group
			// 10 with 11 to 14.
			List<Question> qs2 = mExamContent.group.get(1).questions;
			copyQuestions(qs2, 2);
			copyQuestions(qs2, 3);
			List<Question> qs5 = mExamContent.group.get(4).questions;
			copyQuestions(qs5, 5);
			copyQuestions(qs5, 6);
			List<Question> qs8 = mExamContent.group.get(7).questions;
			copyQuestions(qs8, 8);
			copyQuestions(qs8, 9);
			
			List<Question> qs11 = mExamContent.group.get(10).questions;
			copyQuestions(qs11, 11);
			copyQuestions(qs11, 12);
			copyQuestions(qs11, 13);
			copyQuestions(qs11, 14);
			
		} else if ("76".equals(examtype)) {
			// Type 76 creates one HuaTi whose title is group 1's groupDesc and appends it to group
			// 0's huaTis, which must not be null; a second call would append another entry.
			HuaTi huaTi = new HuaTi();
			huaTi.title = mExamContent.group.get(1).groupDesc;
			mExamContent.group.get(0).huaTis.add(huaTi);
			
		} else {
			// Same numbering as type 6, one group higher.
			mExamContent.group.get(3).questions.get(0).title = "1. "+mExamContent.group.get(3).questions.get(0).title;
			mExamContent.group.get(4).questions.get(0).title = "2. "+mExamContent.group.get(4).questions.get(0).title;
			mExamContent.group.get(6).questions.get(0).title = "3. "+mExamContent.group.get(6).questions.get(0).title;
			mExamContent.group.get(7).questions.get(0).title = "4. "+mExamContent.group.get(7).questions.get(0).title;
			mExamContent.group.get(9).questions.get(0).title = "5. "+mExamContent.group.get(9).questions.get(0).title;
			mExamContent.group.get(10).questions.get(0).title = "6. "+mExamContent.group.get(10).questions.get(0).title;
			mExamContent.group.get(12).questions.get(0).title = "7. "+mExamContent.group.get(12).questions.get(0).title;
			mExamContent.group.get(13).questions.get(0).title = "8. "+mExamContent.group.get(13).questions.get(0).title;
			mExamContent.group.get(14).questions.get(0).title = "9. "+mExamContent.group.get(14).questions.get(0).title;
			mExamContent.group.get(15).questions.get(0).title = "10. "+mExamContent.group.get(15).questions.get(0).title;
			
			// Groups 19 and 20 start a new count at 1 and 2.
			mExamContent.group.get(19).questions.get(0).title = "1. "+mExamContent.group.get(19).questions.get(0).title;
			mExamContent.group.get(20).questions.get(0).title = "2. "+mExamContent.group.get(20).questions.get(0).title;
			
			List<Question> qs2 = mExamContent.group.get(2).questions;
			copyQuestions(qs2, 3);
			copyQuestions(qs2, 4);
			List<Question> qs5 = mExamContent.group.get(5).questions;
			copyQuestions(qs5, 6);
			copyQuestions(qs5, 7);
			List<Question> qs8 = mExamContent.group.get(8).questions;
			copyQuestions(qs8, 9);
			copyQuestions(qs8, 10);
			
			List<Question> qs11 = mExamContent.group.get(11).questions;
			copyQuestions(qs11, 12);
			copyQuestions(qs11, 13);
			copyQuestions(qs11, 14);
			copyQuestions(qs11, 15);
			
			// Same as type 76, using group 17's groupDesc and appending to group 16's huaTis.
			HuaTi huaTi = new HuaTi();
			huaTi.title = mExamContent.group.get(17).groupDesc;
			mExamContent.group.get(16).huaTis.add(huaTi);
		}
		
	}
}
