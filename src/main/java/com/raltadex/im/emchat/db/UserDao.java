/*
 * Replaces the stored chat contact list in the uers table of the shared database. saveContactList
 * deletes all rows and writes the new users inside one transaction, so a reader sees either the
 * old list or the whole new one.
 */
package com.raltadex.im.emchat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raltadex.im.model.User;

import java.util.List;

/**
 * 聊天联系人表
 */
public class UserDao {
	public static final String TABLE_NAME = "uers";
	public static final String COLUMN_NAME_ID = "username";
	public static final String COLUMN_NAME_NICK = "nick";
	public static final String COLUMN_NAME_HEADER = "header";
	public static final String COLUMN_NAME_AVATAR = "avatar";

	private DbOpenHelperV3 dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelperV3.getInstance(context);
	}

	/**
	 * 保存好友列表（替换原有的全部联系人）
	 */
	public void saveContactList(List<User> contactList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// If anything throws before setTransactionSuccessful, endTransaction rolls back and
			// the old contacts stay in place.
			db.beginTransaction();
			try {
				// Passing a null where-clause deletes every row; an empty contactList leaves the
				// table empty.
				db.delete(TABLE_NAME, null, null);
				for (User user : contactList) {
					ContentValues values = new ContentValues();
					// getUsername falls back to userId, so the key is null only when both fields
					// are null.
					values.put(COLUMN_NAME_ID, user.getUsername());
					// Null fields are left out of values, so those columns are stored as NULL.
					if (user.getNick() != null)
						values.put(COLUMN_NAME_NICK, user.getNick());
					if (user.getHeader() != null)
						values.put(COLUMN_NAME_HEADER, user.getHeader());
					if (user.getHeadUrl() != null)
						values.put(COLUMN_NAME_AVATAR, user.getHeadUrl());
					// replace instead of insert: when two users in the list share a username, one
					// row remains and the later user wins.
					db.replace(TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}
}
