/*
 * Holds one lesson's id, title and subset, the same three fields as GetBooksResponse.RenjiBook.
 * Unlike that class it implements Serializable, so an instance can be written with Java
 * serialization.
 */
package com.raltadex.renji.model;

import java.io.Serializable;

public class RenjiLesson implements Serializable{

    /**
     * id : 20110
     * dialogTitle : 我的叔叔华生提出了一个新方案　
     * subset : 11
     */

    private int id;
    private String dialogTitle;
    private int subset;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
    }

    public int getSubset() {
        return subset;
    }

    public void setSubset(int subset) {
        this.subset = subset;
    }
}
