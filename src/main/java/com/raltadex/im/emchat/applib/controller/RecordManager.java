/*
 * Saves and looks up local dubbing records and their recorded parts through two DAOs, and deletes
 * them with their files. Lists are built by filtering DAO results on file existence, co-dub id or
 * part count. Own records have an empty co-dub id; co-dub records carry one. Deleting a record
 * reads its paths before any database rows are removed.
 */
package com.raltadex.im.emchat.applib.controller;

import android.content.Context;
import android.text.TextUtils;

import com.raltadex.im.emchat.db.RecordDao;
import com.raltadex.im.emchat.db.RecordPartDao;
import com.raltadex.velranex.AccentZApplication;
import com.raltadex.ycode.bean.Record;
import com.raltadex.ycode.bean.RecordPart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地配音记录（Record）和它的分段录音（RecordPart）的管理
 */
public class RecordManager {

	private Context mContext;
	private RecordDao mRecordDao;
	private RecordPartDao mRecordPartDao;

	public RecordManager(Context context) {
		// The application context is kept, so the manager can outlive the screen that made it.
		mContext = context.getApplicationContext();
		mRecordDao = new RecordDao(mContext);
		mRecordPartDao = new RecordPartDao(mContext);
	}

	/**
	 * 保存配音记录，成功后 record 带上新的 RecordId，失败为 -1
	 */
	public int save(Record record) {
		return mRecordDao.save(record);
	}

	/**
	 * 保存合作配音记录（调用前已设置合作配音的 id 和名字）
	 */
	public int savaCo(Record record) {
		return mRecordDao.save(record);
	}

	/**
	 * 把分段录音都记到 recordId 下，返回最后一段的 RecordPartId，任一段失败返回 -1
	 */
	public int save(List<RecordPart> parts, int recordId) {
		// Null parts return -1, an empty list returns 0, and otherwise the id of the last saved
		// part.
		int state = -1;
		if (parts == null) {
			return state;
		}
		for (RecordPart part : parts) {
			part.setRecordId(recordId);
			state = mRecordPartDao.save(part);
			// Stops at the first failed part; parts saved before it stay in the database.
			if (state == -1) {
				return -1;
			}
		}
		return parts.isEmpty() ? 0 : state;
	}

	public List<RecordPart> getRecordPartByRecordId(int recordId) {
		return mRecordPartDao.getALLByRecordId(recordId);
	}

	/**
	 * 本地文件还在的全部记录（离线录音缓存）
	 */
	public List<Record> getALLRecordEsitLocalFile() {
		List<Record> list = new ArrayList<Record>();
		for (Record r : mRecordDao.getALL()) {
			// A record counts if either its video or its audio file is still on disk.
			if (exists(r.getMp4Path()) || exists(r.getWavPath())) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * 某个用户自己的（非合作）且有分段录音的记录
	 */
	public List<Record> getALLRecordEsitPart(String userId) {
		List<Record> list = new ArrayList<Record>();
		for (Record r : mRecordDao.getALLByUserId(userId)) {
			// Own records are those with no co-dub id and at least one part.
			if (TextUtils.isEmpty(r.getCoDubId())
					&& !mRecordPartDao.getALLByRecordId(r.getRecordId()).isEmpty()) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * 某个用户的合作配音记录
	 */
	public List<Record> getCoDubList(String userId) {
		List<Record> list = new ArrayList<Record>();
		for (Record r : mRecordDao.getALLByUserId(userId)) {
			if (!TextUtils.isEmpty(r.getCoDubId())) {
				list.add(r);
			}
		}
		return list;
	}

	/**
	 * 这个素材是否有合作配音的本地记录
	 */
	public boolean isHaveRecordJoinPartByDubbingId(String dubbingId) {
		for (Record r : mRecordDao.getALLByDubbingId(dubbingId)) {
			if (!TextUtils.isEmpty(r.getCoDubId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 只删数据库里的记录和分段（文件由调用者删）
	 */
	public void deleteRecordByRecordIdDataBase(int recordId) {
		// Parts go first, then the record row.
		mRecordPartDao.deleteAllByRecordId(recordId);
		mRecordDao.deleteByRecordId(recordId);
	}

	/**
	 * 删除记录的本地文件（视频、音频、压缩包、分段录音），再删数据库里的记录和离线缓存
	 */
	public void deleteRecordByRecordIdLocalFile(int recordId) {
		// The record is read first because its file paths and mp4 URL are needed after the rows
		// are gone.
		Record record = mRecordDao.getByRecordId(recordId);
		for (RecordPart part : mRecordPartDao.getALLByRecordId(recordId)) {
			delete(part.getFilePath());
		}
		if (record != null) {
			delete(record.getMp4Path());
			delete(record.getWavPath());
			delete(record.getDubbingZip());
			// The cached entry keyed by the mp4 URL is removed only when the stored context is the
			// application object.
			if (mContext instanceof AccentZApplication) {
				((AccentZApplication) mContext).rmFromRecordMap(record.getMp4Url());
			}
		}
		deleteRecordByRecordIdDataBase(recordId);
	}

	private static boolean exists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	private static void delete(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		// Directory contents are deleted first, since File.delete does not remove a non-empty
		// folder; failed deletes are ignored.
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child.getPath());
				}
			}
		}
		file.delete();
	}
}
