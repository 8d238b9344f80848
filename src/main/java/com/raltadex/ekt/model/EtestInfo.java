/*
 * Holds result, user, class and membership values in public mutable fields; code starts at 1, and
 * the non-static ClassInfo needs an enclosing EtestInfo instance.
 */
package com.raltadex.ekt.model;

public class EtestInfo {

    public int code = 1;
    public int result;
    public ClassInfo classInfo;
    public String weixinUrl;

    public String userId;
    public String userName;
    public String classId;
    public long vipRT;
    public int classTrial;

    public class ClassInfo {

        public String className;
        public String schoolName;
        public String teacherName;
        public String teacherHeadImg;

    }

}
