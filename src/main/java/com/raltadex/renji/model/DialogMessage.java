/*
 * Holds one line of a dialogue as shown to the user: its text, an optional voice URL and which
 * side sent it.
 */
package com.raltadex.renji.model;

public class DialogMessage {
    public long id;
    public int index;
    public boolean isTeacher; // 是不是老师发的？
    public String text;
    public String voiceUrl;
    public boolean isShowVoice;
    public boolean isOver = false;

    /**
     * isShowVoice always starts true and isOver starts false. Both are public and can be changed
     * after construction.
     */
    public DialogMessage(long id, int index, String text, boolean isTeacher, String voiceUrl){
        this.id = id;
        this.index = index;
        this.text = text;
        this.isTeacher = isTeacher;
        this.voiceUrl = voiceUrl;
        this.isShowVoice = true;
    }


}
