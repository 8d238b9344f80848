/*
 * Common answer data. An answer counts as complete once getAnswer returns non-empty text, and
 * subclasses override either method to change that.
 */
package com.raltadex.homework.pigai.model;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseAnswer implements Serializable{

    public int id;
    public int groupId;
    public String title;

    public boolean isComplete = false;

    public String answer = "";

    public String getAnswer() {
        return answer;
    }

    public boolean isComplete() {
        return !TextUtils.isEmpty(getAnswer());
    }

}
