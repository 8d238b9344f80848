/*
 * Serializable homework item for one lesson of one book, with ids, names, flags and answer state.
 * Most string fields start as "" or "0", so they are not null before parsing fills them. toString
 * reports a subset of fields, and clone gives an independent copy.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 老师布置的作业
 * <p>
 * hw_id（直接解析） id（解析的时候存入题目） user_deletable = "0"（解析的时候直接定死）
 * <p>
 * spType W（直接解析，用于判断是不是默写作业，UI） S（直接解析，用于判断是不是普通作业，已做，未做）
 */
//getLessonList(使用user_key)（获取指定教材下的课列表,后面需要改成由用户身份来确定）
//getHomeWorkList（使用user_key）（获取作业列表（书名、课列表以及evalkey））
//getUserHomeWorkSchedule
//downloadHomeWorkFile（使用user_key,服务器动态设置用户所有权限）  需要webvoice
//getDicVoicePaths 根据请求的词的list获得所有词的mp3质路
//downloadDicVoiceMp3文件下载
public class HWork implements Serializable, Cloneable {

    private static final long serialVersionUID = -7060210544600464483L;
    /**
     * The book and lesson ids are long, while hwid, id and sentence_lessonid are int.
     */
    public long bookId;
    public long lessonId;
    public String bookName = "";
    public String lessonName = "";
    public String greyMarker = "";
    public String isDownLoaded = "0";
    public String examId = "";//作业Id
    public String title = "";
    public int hwid;//fp_hw表中的id
    public int id;//老师所做的课程的id，一个作业一本书可以布置多个课程，会同时生成多个老师所做的homework
    public int sentence_lessonid;//用于获取单词听写等翻译允许全等于hwid
    public String spType;//YB,硬笔。Dic字典
    public int isDo = 2;//0，已作答；1，未作答，2，不用作答；
    public boolean haveUpLoad = false;//是否上传过作业，shareFiles表中是否有过该作业记录，该作业
    public String isneedshowDialog;//是否提示做情景对话?(0,不提示做英语形象大使；1，提示做)
    public String importWords;//作业课中是否有重点词汇点(1,有 ,0,无)
    public String spName;//作业来源硬笔专家:EE-KBZJ

    public String download;//是否下载(1,下载,0,不下载)
    public String download2;// 是否可以快速交作业0为不可以 1为可以
    public String isBuckleWords;
    public String isEktExam;
    public String storage;
    public int lessonIsWord;
    public int workMode;//作业模式
//不同年级不同难度（小学）
    public String fieldDistinction;
    /**
     * Omits spType, spName, both download flags, importWords, isneedshowDialog, isBuckleWords,
     * isEktExam, lessonIsWord, workMode and fieldDistinction. Strings print in single quotes, so
     * an empty value shows as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "HWork{" +
                "bookId=" + bookId +
                ", lessonId=" + lessonId +
                ", bookName='" + bookName + '\'' +
                ", lessonName='" + lessonName + '\'' +
                ", greyMarker='" + greyMarker + '\'' +
                ", isDownLoaded='" + isDownLoaded + '\'' +
                ", examId='" + examId + '\'' +
                ", title='" + title + '\'' +
                ", storage='" + storage + '\'' +
                ", hwid=" + hwid +
                ", id=" + id +
                ", sentence_lessonid=" + sentence_lessonid +
                ", isDo=" + isDo +
                ", haveUpLoad=" + haveUpLoad +
                '}';
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
