package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 练习数据
 */

public class PracticeMess {

    /* 听说单词总数 */
     public String wordsTotal;
    /* 练习天数 */
    public String exerciseDay;
    /* 本书的已学 */
    public String studiedWord;
    /* 10次乱序 */
    public String tenErrorPercent;
    /* 上次乱序 */
    public String lastErrorPercent;
    /* 学过本书 */
    public String bookCount;
    /* 10次播放 */
    public ArrayList<PlayTimes> playTimes=new ArrayList<>();
}
