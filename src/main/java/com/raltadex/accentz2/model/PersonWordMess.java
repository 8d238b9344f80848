package com.raltadex.accentz2.model;

import java.util.ArrayList;

/**
 * 单词 首页个人数据信息保存
 */
public class PersonWordMess {

    /**
     * Defaults to false. Counters start at 0 and string fields at "" rather than null, so a fresh
     * instance reads as empty data.
     */
    public boolean isHasContent = false;
    /** 完成10天*/
    public int finishStudyTimes = 0;
    /** 断开4天*/
    public int maxStudyTimes = 0;
    /** 0都有，1当天生词，2当天挑战 */
    public int choiceFlag = 0;
    /* 从到学习开始总共 学了3天  */
    public int studyDays = 0;
    /* 我的数量  */
    public String myQuantity = "";
    /* 今日数量  */
    public String todayWord = "";
    /* 今日得分  */
    public String todayScore = "";
    /* 最佳得分  */
    public String bestScore = "";
    /* 其他最佳  */
    public String otherBestScore = "";
    /* 积累数量 */
    public String notepadNum = "";
    /** 挑战数据 */
    public ArrayList<Challenge> challenge = new ArrayList<> ();
}
