/*
 * Serializable description of one picture book: its identifiers, the downloaded zip location, the
 * Book, its pages and all of its new words. isAllRecord checks whether every page has a recording.
 */
package com.raltadex.picturebook.model;

import com.raltadex.accentz2.model.Book;

import java.io.Serializable;
import java.util.List;

/**绘本内容
 * */
public class PictureBookContent implements  Serializable{
    public String bookId;
    public String bookName;
    public String phoneBookid;
    public String phoneLessonid;
    public String lessonId;
    public String warFileName;
    /** 下载的文件全路径 */
    public String zipPath;
    /**文件名称*/
    public String zipFileName;
    /**当前书对象*/
    public Book book;
    /**绘本页内容*/
    public List<PicturePage> pages;
    /**该绘本中，出现的所有生词*/
    public List<PicBookWord> keyWords;
    /** 判断绘本中，每页是否都读过 */
    public boolean isAllRecord () {
        // Returns true when the page list is empty, and throws NullPointerException when pages is
        // null.
        for (PicturePage page : pages) {
            if (!page.hasRecord)
                return false;
        }
        return true;
    }
}
