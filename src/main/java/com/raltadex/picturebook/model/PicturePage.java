/*
 * Serializable state of one picture-book page: audio, English and Chinese text, image and new
 * words, plus the reader's recording path, score, return code and uploaded file name.
 */
package com.raltadex.picturebook.model;

import java.io.Serializable;
import java.util.List;

/**绘本每页内容
 * */
public class PicturePage implements  Serializable{
    public int index;
    public String mp3Path;
    /** 是否录过音 */
    public boolean hasRecord;
    /**
     * 录音文件存储路径*
     */
    public String recordMp3Path;
    /** 评分 */
    public int score;
    public int returncode;
    public String textEn;
    public String textCn;
    public String imgUrl;
    /**该页所有的生词*/
    public List<PicBookWord> keyWords;
    /** 上传服务器以后返回的音频名 */
    public String uploadFileName;
}
