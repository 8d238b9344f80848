/*
 * Follow-read scoring result with score strings, worst list, colour info and syllable counts.
 */
package com.raltadex.accentz2.model;

import java.util.List;

public class FowllowInfo {

    public String scoreList;
    public String scoreListC;//区别vip和非vip的
    public List<String> worstList;
    public String colorInfo;
    public short socre;

    public int goodSyllable;

    public int badSyllable;
    public int normalSyllable;


    /**
     * This field and returncode start at -100, so an unset value can be told from a returned one.
     */
    public Float scoreMapsScore = -100f;//区别vip和非vip的总分数

    public int returncode = -100;//是否成功


}
