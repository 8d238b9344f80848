/*
 * Book lesson list with a per-lesson free flag and index, plus pay status strings.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.List;

public class LessonIndexIdModle implements Serializable {
    private static final long serialVersionUID = 1L;

    /** -1的时候没有设置清0 */
    public String status = "-1";
    /** 0：已付费，1：未付费，只有非PC端有这个字段，Pc和平板是isFree里的2的时候才表示已付费 */
    public String pay;

    /** 1：付费中心有数据，0，没数据； */
    public String payCenter;
    public List<Lessons> lessons;
    /**
     * Non-static inner class: each instance carries a reference to its enclosing object, and
     * serializing it writes that object too.
     */
    public class Lessons implements Serializable {
        public String lessonId;
        public int isFree = 0;
        public String lessonIndexInBook;
        public String lessonName;
    }
}
