/*
 * Download-record store that keeps nothing: getData returns a new empty map on every call, and
 * save, update and delete do nothing.
 */
package com.raltadex.ycode.download;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// 下载记录目前不做持久化，各方法均为空实现
public class FileService {
	private DBOpenHelper openHelper;

	public FileService(Context context) {
	}
	
	public Map<Integer, Integer> getData(String path){
		return new HashMap<Integer, Integer>();
	}
	
	public void save(String path, Map<Integer, Integer> map){
	}
	
	public void update(String path, Map<Integer, Integer> map){
	}
	
	public void delete(String path){
	}
}
