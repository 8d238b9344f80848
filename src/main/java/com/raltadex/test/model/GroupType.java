/*
 * Maps group type codes from TopicConstant to display names through a lazily created shared
 * instance.
 */
package com.raltadex.test.model;

import android.support.v4.util.ArrayMap;

public class GroupType {

	private static GroupType sGroupType;
	private ArrayMap<String, String> mGroupTypes = new ArrayMap<>();

	/**
	 * The constructor is public, so instances with the same five entries can exist besides the
	 * shared one.
	 */
	public GroupType() {
		mGroupTypes.put(TopicConstant.TYPE_CHOOSE, "选择题");
		mGroupTypes.put(TopicConstant.TYPE_BLANK, "填空题");
		mGroupTypes.put(TopicConstant.TYPE_REPEAT, "朗读题");
		mGroupTypes.put(TopicConstant.TYPE_QUESTION, "问答题");
		mGroupTypes.put(TopicConstant.TYPE_HUATI, "话题简述");
	}

	public static GroupType get() {
		if (sGroupType == null) {
			sGroupType = new GroupType();
		}
		return sGroupType;
	}

	/**
	 * Returns null for codes not in the map, such as TopicConstant.TYPE_EASY.
	 */
	public String getType(String groupType) {
		return mGroupTypes.get(groupType);
	}
}
