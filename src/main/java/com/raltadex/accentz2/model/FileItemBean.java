/*
 * Serializable file list entry with a path, its type code and a selection flag that starts false.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 文件条目实体类
 *
 */
public class FileItemBean implements Serializable {
    private static final long serialVersionUID = 3794170308962297286L;

    public String path;
    //该文件所属种类
    public int fileType;
    //在列表中的状态:是否被选中
    public boolean isChoose = false;
}
