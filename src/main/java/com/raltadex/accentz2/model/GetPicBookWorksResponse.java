/*
 * Serializable picture-book homework response: a result string and groups, each holding finish and
 * total counts, times, content and a list of lessons.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetPicBookWorksResponse implements Serializable {
    public String result;

    public ArrayList<PicBookHomeWorkBean> HomeWorkList;


    /**
     * Nested types must also be Serializable, because serializing the response serializes every
     * list element.
     */
    public static class PicBookHomeWorkBean implements Serializable {

        public long userId;
        public int finish;
        public int total;
        public String endTime;
        public String createTime;
        public String content;
        public boolean isOpenLessonList;
        public List<HomeWorkBean> homeWork;
    }

    public static class HomeWorkBean implements Serializable {
        public String homeworkid;
        public String isFree;
        public String greyMarker;
        public String lessonId;
        public String lessonName;

    }
}
