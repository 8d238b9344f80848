/*
 * Shared string keys and numeric constants, reached by name through the interface. Interface
 * fields are implicitly public, static and final, so no instance is ever needed. The values, not
 * the names, are what any stored or looked-up entry depends on. Changing a value therefore changes
 * every lookup that uses it.
 */
package com.raltadex.accentz2.login.common;

public interface BundleKey {

	String KEY_HOMEWORK_COLLECTION = "homework_collection";// 收藏的作业
	String KEY_DYNAMICS_COLLECTION = "dynamics_collection";// 收藏的动态
	String KEY_STAGE_REPORT_COLLECTION = "stage_report_collection";// 收藏的阶段报告

	// keys for Cache!!
	String KEY_UID = "uid";
	String TEACHER_ID = "teacher_id";
	String SCHOOL_URL = "school_url";
	String VERSION_CODE = "version_code";

	String CHECK = "check";
	String CHECK_HW = "checkhw_";

	String DYNAMICS = "dynamics";
	String KEY_VIEW = "view";
	String ASSIGN = "assgin";
	String KEY_ALL = "chekced_all_";
	String KEY_CHECK = "check_";
	String KEY_NAME = "name_";
	String KEY_ID = "id_";
	String KEY_PREVIOUS_ID = "previous_id_";
	String KEY_ITEM = "chekced_item_";
	String KEY_ITEMS = "chekced_items_";
	String KEY_BOOK_ID = "book_id_";
	String KEY_CITY_ID = "city_id_";

	String KEY_VOICE_URL = "voice_url";
	String KEY_VOICE_RESULT = "voice_result";
	String KEY_VOICE_INDEX = "voice_index";

	String PARENT_PROVICE = "province_";
	String STAGE = "stage";
	String CITY_NAME = "city_name";
	String PARENT_CITY = "city_";
	String PARENT_SCHOOL = "school_";
	String PARENT_CLASS = "class_";
	String PARENT_BOOK = "book_";
	String PARENT_LESSON = "lesson_";

	String WEEK_OF_YEAR = "week_of_year";
	String WEEK_OF_D = "week_of_d";
	String KEY_HOMEWORK_REPORT = "homework_report";// 收藏的周报

	// 分页的单页数量
	int OFFLINE_COLLECTIONS_PAGE_SIZE = 15;
	/**
	 * These three are compile-time constants, so Java copies their values into the classes that
	 * use them. After changing 15, 20 or 10, those classes must be recompiled to see the new
	 * value.
	 */
	int OFFLINE_PAGE_SIZE = 20;
	int ONLINE_PAGE_SIZE = 10;
}
