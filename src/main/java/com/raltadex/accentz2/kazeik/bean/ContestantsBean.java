/*
 * Declares an empty Serializable bean with only its serialVersionUID.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

/**
 * 参赛选手实体
 */
public class ContestantsBean implements Serializable {

	private static final long serialVersionUID = 8440643618286748749L;

}
