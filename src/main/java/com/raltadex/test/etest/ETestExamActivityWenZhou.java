/*
 * Rewrites loaded exam content in place by mExamContent.versionExamType, mostly by putting running
 * question numbers in front of choice titles. Types "10" and "12" number one group of choices from
 * 1 and from 11. Type "11" numbers two groups as one sequence from 6. Type "6" sets fixed titles
 * 17 to 21 on five questions, "5" copies repeats and "7" changes nothing. The last branch numbers
 * four choice groups as one sequence, copies repeats and sets the same five titles at later
 * positions.
 */
package com.raltadex.test.etest;

import com.raltadex.test.model.Choose;
import com.raltadex.test.model.Group;

import java.util.List;

public class ETestExamActivityWenZhou extends ETestExamActivity{

	@Override
	public void correctGroups() throws Exception {
		String specialType = mExamContent.versionExamType;
		if("5".equals(specialType)){
			//应该是获取的该轮次需要初始的参数Group对象
			Group group1 = mExamContent.group.get(0);
			Group group2 = mExamContent.group.get(1);
			group1.repeats = group2.repeats;
		}else if("6".equals(specialType)){
			//问答题的第一题的题号需要重新排序
			mExamContent.group.get(1).questions.get(0).title = "17. ";
			mExamContent.group.get(2).questions.get(0).title = "18. ";
			mExamContent.group.get(3).questions.get(0).title = "19. ";
			mExamContent.group.get(4).questions.get(0).title = "20. ";
			mExamContent.group.get(5).questions.get(0).title = "21. ";
		}else if("7".equals(specialType)){
			
		}else if("10".equals(specialType)){
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(1);
			List<Choose> chooses = group.chooses;
			Choose choose = null;
			
			for(int i=0;i<chooses.size();i++){
				choose = chooses.get(i);
				// i+1 numbers the whole list from 1 with no gaps, whatever its size.
				choose.title = (i+1)+". "+choose.title;
			}
		}else if("11".equals(specialType)){
			//初始化第二大题
			Group chooseGroup = mExamContent.group.get(1);
			List<Choose> chooses = chooseGroup.chooses;
			Choose choose = null;
			// size is kept so the next group continues after this one: with 5 choices here they
			// take 6 to 10 and the next group starts at 11.
			int size = chooses.size();
			for(int i=0;i<size;i++){
				choose = chooses.get(i);
				choose.title = (i+6)+". "+choose.title;
			}
			//初始化第三大题
			chooseGroup = mExamContent.group.get(2);
			chooses = chooseGroup.chooses;
			for(int i=0;i<chooses.size();i++){
				choose = chooses.get(i);
				// Both + operators left of the string add integers, so the prefix is a single
				// number, for example 0+6+5 = 11 for the first choice.
				choose.title = (i+6)+size+". "+choose.title;
			}
		}else if("12".equals(specialType)){
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(1);
			List<Choose> chooses = group.chooses;
			Choose choose = null;
			
			for(int i=0;i<chooses.size();i++){
				choose = chooses.get(i);
				// Numbering starts at 11 whatever the list size.
				choose.title = (i+11)+". "+choose.title;
			}
		}else{
			//以下顺序不能交换位置，因为有的题需要确定前一道题的大小
			//给用户显示选择题的题号
			Group group = mExamContent.group.get(1);
			List<Choose> chooses = group.chooses;
			Choose choose = null;
			
			for(int i=0;i<chooses.size();i++){
				choose = chooses.get(i);
				choose.title = (i+1)+". "+choose.title;
			}
			
			Group group2 = mExamContent.group.get(3);
			List<Choose> chooses2 = group2.chooses;
			for(int i=0;i<chooses2.size();i++){
				choose = chooses2.get(i);
				// Each later group starts after the sizes of all groups before it; with 5 choices
				// in group 1, the first choice here is 6.
				choose.title = (i+1)+chooses.size()+". "+choose.title;
			}
			
			Group group3 = mExamContent.group.get(4);
			List<Choose> chooses3 = group3.chooses;
			for(int i=0;i<chooses3.size();i++){
				choose = chooses3.get(i);
				// With 5 choices in group 1 and 3 in group 3, group 4 starts at 9.
				choose.title = (i+1)+chooses.size()+chooses2.size()+". "+choose.title;
			}
			
			Group group4 = mExamContent.group.get(6);
			List<Choose> chooses4 = group4.chooses;
			for(int i=0;i<chooses4.size();i++){
				choose = chooses4.get(i);
				// Group 6 continues after the three earlier groups' combined size.
				choose.title = (i+1)+chooses.size()+chooses2.size()+chooses3.size()+". "+choose.title;
			}
			
			Group group5 = mExamContent.group.get(7);
			Group group6 = mExamContent.group.get(8);
			group5.repeats = group6.repeats;
			
			//问答题的第一题的题号需要重新排序
			mExamContent.group.get(10).questions.get(0).title = "17. ";
			mExamContent.group.get(11).questions.get(0).title = "18. ";
			mExamContent.group.get(12).questions.get(0).title = "19. ";
			mExamContent.group.get(13).questions.get(0).title = "20. ";
			mExamContent.group.get(14).questions.get(0).title = "21. ";
		}
	}
}
