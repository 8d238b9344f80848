/*
 * Keeps one process-wide ExamDatabaseHelper behind a lazily created singleton.
 */
package com.raltadex.test.model;

import android.content.Context;

import com.raltadex.test.db.ExamDatabaseHelper;

public class ExamInfoManage {
	
	public ExamDatabaseHelper mDatabaseHelper;
	private static ExamInfoManage sExamInfoManage;
	
	private ExamInfoManage(Context c){
		mDatabaseHelper = new ExamDatabaseHelper(c);
	}
	
	/**
	 * The first Context passed builds the helper; later calls return the same instance and ignore
	 * their argument.
	 */
	public static ExamInfoManage get(Context c){
		if (sExamInfoManage==null) {
			sExamInfoManage = new ExamInfoManage(c);
		}
		return sExamInfoManage;
	}
}
