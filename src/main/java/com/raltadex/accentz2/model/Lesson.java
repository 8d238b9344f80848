/*
 * Serializable description of a lesson: its several ids, book and wave, sentence count, download
 * URLs, loaded sentences and local package path. The three int constants name download states, and
 * the packagePath comment gives how the presence of a path and of sentences marks each state.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.List;

public class Lesson implements Serializable {
    /**
     * Fixed id keeps previously stored lessons readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -7060210544600464482L;
    /** 未下载 */
    public static final int DELETE = -1;
    /** 已经下载 */
    public static final int EXIST = 1;
    /** 仅在本地有logId，可以获取到内容，但是没有下载音频 */
    public static final int NEED_DOWNLOAD = 2;

    public long id;
    public long logid;
    public long uploadid;
    public long webid;
    public long bookId;
    public int courseWaveId;
    public String courseWaveName;
    public int sentenceNum;
    public String name;
    public String download;
    public String download2;
    public int status;
    public List<Sentence> sentences;
    /**
     * packagePath == null || .length() <= 0 未下载
     * packagePath != null && .length() > 0 已经下载
     * packagePath != null && length() >0 && sentences == null 仅在本地有logId，可以获取到内容，但是没有下载音频
     */
    public String packagePath;

    public long phone_bookId;
    public String phone_lessonname;
    public String fieldDistinction;
    public String isneedDialog;

    @Override
    public String toString() {
        // Prints the sentences list through each Sentence's toString, which Sentence does not
        // override; the download URLs, fieldDistinction and isneedDialog are left out.
        return "Lesson [id=" + id + ", logid=" + logid + ", uploadid=" + uploadid + ", webid=" + webid + ", bookId="
                + bookId + ", courseWaveId=" + courseWaveId + ", courseWaveName=" + courseWaveName + ", sentenceNum="
                + sentenceNum + ", name=" + name + ", status=" + status + ", sentences=" + sentences + ", packagePath="
                + packagePath + ", phone_bookId=" + phone_bookId + ", phone_lessonname=" + phone_lessonname + "]";
    }

}
