/*
 * Gives the shared status and result fields getters and setters so both parsing and code can set
 * them. The class is Serializable so replies can travel in Intents or bundles.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * Common head of the server's JSON replies: status ("0" means success; callers compare the text) and the result text or code
 * that some calls add. Reply beans of single calls extend it with their own fields.
 */
public class MyJsonResult implements Serializable {
    /**
     * A fixed serialVersionUID keeps already serialized objects readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String status;
    private String result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
