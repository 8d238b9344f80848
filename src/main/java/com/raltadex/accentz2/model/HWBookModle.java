/*
 * Homework book with its lessons and lesson ids, both lists created empty; clone gives a copy with
 * its own list of cloned lessons.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *@ 功能描述：作业书籍模型
 *
 */
public class HWBookModle implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;
    public String bookId;
    public String bookName;
    public String greyMarker;//标记1-84:0!   作业对应的度量
    public String storage;
    public String isDownLoaded;
    public List<HWLesson> lessones = new ArrayList<>();
    public List<String> lessonIds=new ArrayList<>();


    @Override
    public Object clone() throws CloneNotSupportedException {
        HWBookModle temp = (HWBookModle) super.clone();
        List<HWLesson> newLesson = new ArrayList<HWLesson>();
        for (HWLesson lesson : temp.lessones
                ) {
            newLesson.add((HWLesson) lesson.clone());
        }
        temp.lessones = newLesson;
        return temp;
    }
}
