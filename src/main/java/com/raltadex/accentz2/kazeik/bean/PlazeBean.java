/*
 * Holds a ranking response: a result code and a list of VoiceItemMore entries, created empty so
 * the list is not null before data arrives. Each entry describes one dubbing work with its author,
 * class, lesson, video and image URLs, score, like and comment counts and invitation state.
 * Counters such as praiseNum and messageNum are strings here, while VoiceItem keeps the same names
 * as ints.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlazeBean  implements Serializable {

    private static final long serialVersionUID = -6666081154860566272L;

    public int result;

    public ArrayList<VoiceItemMore> data = new ArrayList<>();

    /**
     * 排行榜专用的实体类
     */
    public static class VoiceItemMore implements Serializable {


        private static final long serialVersionUID = 7789777557072506068L;
        public String id; //microVideoId 微视频id
        /**
         * Kept as a String, so a count such as "12" must be parsed before any arithmetic.
         */
        public String messageNum;
        public String praiseNum;
        /**
         * 0 显示有评论 1 显示点击添加评评论
         */
        public int isBeInvited;


        /**
         * 观察状态、当前的课本状态，0：未通过、1：已通过、2：锁定/学习中
         */
        public String state;

        /**
         * 判断是否为本校同学的作品，服务端返回，如果是同班返回3，同校返回2，跨校返回1
         */
        public String domain;
        /**
         * 写作记录id
         */
        public int workRecordId;

        /**
         * 课文id
         */
        public String domainName;

        /**
         * 是否被邀请合作
         */
        public int invitedState;

        /**
         * 用于用户排行榜, 获取到的用户的学校
         */
        public String className;


        /**
         * 用于介绍我们努力方向时UI,通过userName去获取合作方、发起方
         */
        public String userName;

        /**
         * 用户名
         */
        public String realName;

        /**
         * 课文名字，微视频标题
         */
        public String cname;

        /**
         * 时间
         */
        public String createTime;

        public String createTime1;

        public String completeTime;

        public String headPortraitUrl;

        public String imgUrl;

        /**
         * 配音出来的视频地址
         */
        public String videoUrl;
        /**
         * 分数
         */
        public int score;


        /**
         * 首页风暴使用的字段
         */
        public String dubbingUserId;

        /**
         * 切换成本校、跨校、同班共用的字段,这样后端通过state返回不同类型的状态，公用videoUrl, 用recordType标识这个videoUrl属于那个类别的数据
         */
        public int recordType;

        public String theyName;

        public String myName;

        /**
         * 配音素材URL地址
         */
        public String urlPath;


        /**
         * 复述id
         */
        public String dubbingInfoId;
        /**
         * 标记空数据
         */
        public int noData;
        /**
         * 点赞的状体，1点赞了
         */
        public int praisestate;

        public String shareIcon;

        /**
         * sharecount is an int while praiseNum and messageNum are strings, so each counter needs
         * its own handling.
         */
        public int sharecount;
        /**
         * Holds its own value; nothing in this class builds it from actorName or launchName.
         */
        public String acNameAndUsName;

        public String launchName;
        public String actorName;
        public String actorNameNo;
        //发表人还是回复人

        public int actorType;
    }
}
