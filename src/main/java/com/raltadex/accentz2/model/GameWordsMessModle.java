/*
 * Multiple-choice question with a title, four options and the right option, all public and mutable
 * after construction.
 */
package com.raltadex.accentz2.model;

/**
 * 游戏课文信息
 */
public class GameWordsMessModle {
    public String lessionTitle;

    public String lessionOptionA, lessionOptionB, lessionOptionC, lessionOptionD;

    public String rightOption;

    /**
     * Stores each argument as given, with no copying. rightOption is kept as its own string
     * whatever its relation to the four options.
     */
    public GameWordsMessModle(String lessionTitle, String lessionOptionA, String lessionOptionB,
                              String lessionOptionC, String lessionOptionD, String rightOption) {
        this.lessionTitle = lessionTitle;
        this.lessionOptionA = lessionOptionA;
        this.lessionOptionB = lessionOptionB;
        this.lessionOptionC = lessionOptionC;
        this.lessionOptionD = lessionOptionD;
        this.rightOption = rightOption;
    }
}
