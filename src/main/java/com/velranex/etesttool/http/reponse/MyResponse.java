package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

/**
 *	判断是vip还是普通用户,是否具有下载权限
 */
public class MyResponse implements MResponse {

	/** 班级名称 */
	public String className;
	/** 是否为免费用户1：免费 0：付费 */
	public String isFree;
	/** 状态 */
	public int status;
}
