/*
 * Public-field holder for pack details, passed to QRLC's courseware-info native calls.
 */
package com.raltadex.jni.model;

public class Packinfo {
    public String  book_name;
    public int   book_inedx;
    public String  lesson_name;
    public int   lesson_inedx;
    public String  courseware_name;
    public int   courseware_id;
    public int   sentence_num;

}
