/*
 * Rewrites loaded exam content in place by mExamContent.versionExamType. Type "5" copies repeats
 * from group 1 to group 0, and "6" changes nothing. Type "7" copies group 1's name and description
 * onto group 0. Any other type, null included, copies repeats from group 1 to group 0 and the name
 * and description from group 8 to group 7.
 */
package com.raltadex.test.etest;

import com.raltadex.test.model.Group;

/**
 * 威海整改对应代码
 */
public class ETestExamActivityWeiHai extends ETestExamActivity{

	@Override
	public void correctGroups() throws Exception {
		String specialType = mExamContent.versionExamType;
		if("5".equals(specialType)){
			//应该是获取的该轮次需要初始的参数Group对象
			Group group1 = mExamContent.group.get(0);
			Group group2 = mExamContent.group.get(1);
			group1.repeats = group2.repeats;
		}else if("6".equals(specialType)){
			
		}else if("7".equals(specialType)){
			Group group1 = mExamContent.group.get(0);
			Group group2 = mExamContent.group.get(1);
			group1.groupName = group2.groupName;
			group1.groupDesc = group2.groupDesc;
		}else{
			//应该是获取的该轮次需要初始的参数Group对象
			Group group1 = mExamContent.group.get(0);
			Group group2 = mExamContent.group.get(1);
			group1.repeats = group2.repeats;
			
			Group group8 = mExamContent.group.get(7);
			Group group9 = mExamContent.group.get(8);
			group8.groupName = group9.groupName;
			group8.groupDesc = group9.groupDesc;
		}
	}
}
