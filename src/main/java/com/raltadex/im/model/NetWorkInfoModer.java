/*
 * Holds a single package-private string and nothing else.
 */
package com.raltadex.im.model;

/**
 * 网络加载数据
 */
public class NetWorkInfoModer {
	String value;

}
