/*
 * Blackboard homework entry with ids, names, times, media URL and int status flags; isDownLoaded
 * starts as "0".
 */
package com.raltadex.accentz2.model;

public class HomeWorkBlack {

    /**
     * bookId, lessonId and id are boxed Long, so they can be null; unboxing a null one to long
     * throws NullPointerException.
     */
    public Long bookId;
    public Long lessonId;
    public String title;
    public String bookName;
    public String lessonName;
    public String isDownLoaded = "0";
    public String examId;
    public String examIntro;
    public Long id;
    public String submitType;
    public String endTime;
    public String startTime;
    public String content;
    public String bookImg;
    public String spName;
    public int isDo;
    public int isFree;
    public int type;
    public String vedioUrl;
    public int matchTotal;
    public int isRole;
    public String roleId;
    public String importWords;
    public String isBuckleWords;
    public String isEktExam;
    public int isRecord;
    public int isRead;
    public int gameNum;// 该参数在列表做的判断不做游戏2，做游戏了0，点游戏了1
    public String fieldDistinction;
    public String isnewShowDialog;
    public String spType;//是否显示默写(YB,Dic)
    public int workMode;//作业模式
    public String download;//是否下载(1,下载,0,不下载)
    public String download2;//是否快速交作业
    public int lessonIsWord;//1是

}
