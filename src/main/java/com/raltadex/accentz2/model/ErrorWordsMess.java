/*
 * Serializable wrong-word entry with id, English, Chinese and a sentence; isAdd starts false.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

/**
 * 错题集中单词的信息
 */
public class ErrorWordsMess implements Serializable {
    private static final long serialVersionUID = 1L;
    public String wordID;
    public String wordEN;
    public String wordCN;
    public String sentence;
    public boolean isAdd = false;

    @Override
    public String toString() {
        // Builds "wordID=..., wordEN=..., wordCN=..., sentence=..." with no class name or
        // brackets. Unset fields print as null, and isAdd is omitted.
        String wordID = "wordID=" + this.wordID + ", ";
        String wordEN = "wordEN=" + this.wordEN + ", ";
        String wordCN = "wordCN=" + this.wordCN + ", ";
        String sentence = "sentence=" + this.sentence;
        return wordID + wordEN + wordCN + sentence;
    }
}
