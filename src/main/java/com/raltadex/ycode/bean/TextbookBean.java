/*
 * An id and name pair used for both textbook versions and their contents. It is Serializable so
 * lists can travel in Intents.
 */
package com.raltadex.ycode.bean;

import java.io.Serializable;

/**
 * 教材 (a textbook version or a textbook content): id and name.
 */
public class TextbookBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
