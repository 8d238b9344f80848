/*
 * One line of the dubbing script: the actor index and name, the text and its translation, its
 * place in the video and whether the user records it. Every value except select stays as the text
 * read from the xml, so callers parse times themselves. It is Serializable so a script can be
 * passed between screens.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * 配音脚本中的一句 (one <sentence> of the dubbing script xml): who says it, what, and when in the
 * video (start/end in seconds, as text).
 */
public class Sentence implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The actor's index as text; actorName holds the display name of the same role.
     */
    private String actor;//角色索引
    private String actorName;//角色英文名
    /**
     * The line's position is kept as text, so comparing two lines as strings can order "10" before
     * "9".
     */
    private String index;
    private String text;
    private String translation;
    /**
     * start and end are strings, so seconds must be parsed before use.
     */
    private String start;
    private String end;
    /**
     * Kept apart from start and end and handled only through its own getters and setters.
     */
    private String startPoint;
    private String endPoint;
    /** 1: this sentence is to be recorded */
    private int select;

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getActorName() {
        return actorName;
    }

    public void setActorName(String actorName) {
        this.actorName = actorName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
