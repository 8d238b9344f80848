/*
 * Home-page response with a status, one learn-space profile, and lists of hot dubbing items and
 * ranked speaking users. The three nested classes are static, so each can be created without an
 * outer instance.
 */
package com.raltadex.accentz2.model;

import java.util.List;

public class GetHomeInfoResponse {

    public int status;
    public LearnSpaceBean learnSpace;
    public List<HotDubbingListBean> hotDubbingList;
    public List<KouyuStarListBean> kouyuStarList;

    /**
     * Profile of the current user: head URL, names, school, class and mood, plus int counts of
     * classmates, followers, fans, visitors and received items, each 0 until set.
     */
    public static class LearnSpaceBean {
        public String headUrl;
        public String username;
        /**
         * Starts as "1", so it holds a value whenever the response does not assign one.
         */
        public String sex="1";
        public String className;
        public String schoolName;
        public String learningTime;
        public String mood;
        public int classMate;
        public int attentionPeople;
        public int fans;
        public int visitor;
        public int citationTimes;
        public int soulTimes;
        public int flowerTimes;
        public int medalTimes;

    }

    /**
     * One dubbing work: ids, names, image, video and path URLs, score, praise state, and message,
     * praise and share counts.
     */
    public static class HotDubbingListBean {
        public int id;
        public String cname;
        public String realName;
        public int dubbingInfoId;
        public int dubbingUserId;
        public String headUrl;
        public String imgUrl;
        public String className;
        public String createTime;
        public String actorName;
        public int score;
        public int praiseNum;
        public int praisestate;
        public String urlPath;
        public String videoUrl;
        public int messageNum;
        public int sharecount;
    }

    /**
     * One ranking entry; score is text while the rank mingci is an int.
     */
    public static class KouyuStarListBean {
        public String className;
        public String visitId;
        public String userName;
        public String headUrl;
        public String score;
        public int mingci;
    }
}
