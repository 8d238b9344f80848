/*
 * Serializable data holder for one scoring upload. It carries score and symbol strings as text,
 * the file paths used and the path kept after a failed upload, lesson, task and homework ids, mode
 * values, a nested ScoreResult and Book, and a list of homework lesson downloads. It has no logic
 * and every field is public.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.List;

/**
 * 名称：UploadResult.java
 * 描述：上传打分对象
 */

public class UploadResult implements Serializable {
    
    public String avgScore;
    public String filePath;
    public String scoreCinfo;
    public String goodSybol;
    public String badSybol;
    public String totalSybol;
    public String webLessonid;
    public boolean isSynHomework;//是否同步作业
    public String lessonName;
    public String modleSybol;
    public ScoreResult sco;
    public Book bookPaymode;
    public int CurrentIndex;//课程文章的维度记录
    public String modeName;
    public int modeKind;//0表示正常打分，11表示灰度打分
    public String failpath;//上传文件失败放到此处
    public String peopleNum;
    public String eginifno;
    public int haslog2 ;//是否有call,1:有，0：无
    public String FollowType;
    public String upType;//上传类型
    /**
     * Starts at 0, so an object that never sets it counts as a short sentence.
     */
    public int LongType =0 ;  // 0：表示短句   1：表示长句
    public String uploadWav ;
    public String taskId;
    public String homeworkId;
    public String worstString;

    //分数
    public double rate;
    public List<HWLessonDownLoad> homeWorks;
}
