/*
 * Describes one user's dubbing work with its id, author, lesson name, score, video and image URLs
 * and like, comment and share counts. It extends PlazeBean, so each instance also carries an
 * inherited result code and an empty data list.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;

public class VoiceItem extends PlazeBean implements Serializable{

    private static final long serialVersionUID = -7202178061606701023L;
    public String id; //microVideoId 微视频id
    
  //首页风暴url值，只是值不一样，字段是id
    public String dubbingInfoId;
    public String realName;
    /**
     * Starts as an empty string rather than null, so toString and string concatenation show it
     * blank before it is set.
     */
    public String className = "";
    /** 课文名 素材被复述的地方还是返回课文名 时间改称create_time*/
    public String cname;

    public String createTime;

    public int score;
    /**
     * 配音出来的视频地址
     */
    public String videoUrl;

    public String urlPath;

    public String imgUrl;
    
    public String dubbingUserId;//作品ID
    public String shareIcon;
    //是否赞过
    public int praisestate;
    public int messageNum;
  //点赞的数量
  	public int praiseNum;
  	
  //转发数量
  	public int sharecount;
  	
//老师的名字
    public String actorName;
    /**
     * Both invitation flags start at 0 and are printed by toString.
     */
    public int isCo=0;//合作邀请
    public int isInvited=0; //合作邀请

    @Override
    public String toString() {
        // Prints every field declared in this class, wraps string fields in single quotes and
        // leaves out the inherited PlazeBean fields.
        return "VoiceItem{" +
                "id='" + id + '\'' +
                ", realName='" + realName + '\'' +
                ", className='" + className + '\'' +
                ", cname='" + cname + '\'' +
                ", praiseNum=" + praiseNum +
                ", messageNum=" + messageNum +
                ", createTime='" + createTime + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", score=" + score +
                ", dubbingUserId='" + dubbingUserId + '\'' +
                ", urlPath='" + urlPath + '\'' +
                ", actorName='" + actorName + '\'' +
                ", dubbingInfoId='" + dubbingInfoId + '\'' +
                ", shareIcon='" + shareIcon + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", isCo=" + isCo +
                ", isInvited=" + isInvited +
                ", praisestate=" + praisestate +
                ", sharecount=" + sharecount +
                '}';
    }
}
