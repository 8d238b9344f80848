/*
 * Wraps a list of PicWork items with a status that starts at -1.
 */
package com.raltadex.test.model;

import java.io.Serializable;
import java.util.List;

/**
 * 获取拍照作业列表信息或者详细信息
 */
public class PicWorkList implements Serializable{
	private static final long serialVersionUID = 1L;
	public List<PicWork> workList;
	public int status = -1;
}
