/*
 * Serializable assistant homework entry in which every field, flags included, is a String. Callers
 * must parse values such as isFree before treating them as numbers.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class AssistantHomework implements Serializable {
    public String id;
    public String content;
    public String title;
    public String isFree;
    public String createtime;
    public String endtime;
    public String examId;
    public String examIntro;
    public String homeWorkType;
    public String submitType;
    public String bookId;
    public String bookName;
    public String lessonName;
    public String bookImg;
    public String greyMarker;
}
