package com.raltadex.ycode.bean;

import com.raltadex.accentz2.kazeik.bean.PlazeBean;

import java.io.Serializable;

public class VoiceItemMore extends PlazeBean implements Serializable {
	/**
	 * This is the same fixed value DubbingMatchInfo uses. Fields inherited from PlazeBean are
	 * written only if PlazeBean is itself Serializable.
	 */
	private static final long serialVersionUID = -7202178061606701023L;
	/**
     * 报告唯一id
     */
    public String id;
    /**
     * 人员唯一id
     */
    public String userName;
    /**
     * 姓名
     */
    public String realName;
    /**
     * 年级班级
     */
    public String className;
    /**
     * 年级
     */
    public String cname;
    /**
     * 点赞数量
     */
    public int praiseNum;
    /**
     * 文字评论数量
     */
    public int messageNum;
    /**
     * 配音创建时间
     */
    public String createTime;
    /**
     * 头像url
     */
    public String headPortraitUrl;
    /**
     * 论坛视频含视频原文等信息地址
     */
    public String urlPath;
    /**
     * 配音视频汇 视频url
     */
    public String videoUrl;
    /**
     * 视频得分 
     */
    public int score;
    /**
     * 排位中所属分配编号 
     */
    public String dubbingUserId;
    /**
     * 排位中所属分配编号 
     */
    public String dubbingInfoId;
    /**
     * 配音所属分组编号
     */
    public String actorName;
    /**
     * 配音所属领域 
     */
    public String domain;//1小学 2初中  3高中
    /**
     * domain is a string, so compare its codes as text, not as ints.
     */
    public String domainName;//配音广场分类字段
    /**
     * 论坛 5图片信息等信息地址
     */
    public String imgUrl;
    /**
     * 论坛 5 发起人信息
     */
    public String launchName;
    /**
     * 论坛 5 1：公开
     */
    public String theyName;
    /**
     * 邀请状态 1 未邀请 2 已邀请    1 未点赞 2点赞
     */
    public int invitedState;
    /**
     * 配音- 配音广场分享图片
     */
    public String shareIcon;
    public String acNameAndUsName;
    /**
     * 0 暂停播放 1开始播放 超过3个字符 时间戳 是创建时间，取得58// 报告创建时间
     */
    public String createTime1;//"createTime":"2016-01-20 15:33"
    /**
     * 0  已观看 1 新消息   状态 
     */
    public int state;
    /**
     * 1 未被邀请 2 被邀请
     */
    public int isBeInvited;
    /**
     * 配音 actortype 1 音频 2 视频 3 未上传
     */
    public int actorType;
    @Override
    public String toString() {
        // The label reads VoiceItem, not VoiceItemMore. userName, domain, state and several other
        // fields are left out of this output.
        return "VoiceItem [id=" + id + ", realName=" + realName + ", className=" + className + ", cname=" + cname + ", praiseNum=" + praiseNum + ", messageNum=" + messageNum + ", createTime=" + createTime + ", videoUrl=" + videoUrl + ", score=" + score
                + ", dubbingUserId=" + dubbingUserId + ", urlPath=" + urlPath + ", actorName=" + actorName + ", dubbingInfoId=" + dubbingInfoId + "]";
    }
    
    
    
}
