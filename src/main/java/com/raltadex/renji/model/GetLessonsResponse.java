package com.raltadex.renji.model;

import java.util.List;

/**
 * Reply of "showLessonName": the dialogues of one book of the textbook titles. status 0 is a success.
 */
public class GetLessonsResponse {

    private int status;
    private List<RenjiLesson> res;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RenjiLesson> getRes() {
        return res;
    }

    public void setRes(List<RenjiLesson> res) {
        this.res = res;
    }
}
