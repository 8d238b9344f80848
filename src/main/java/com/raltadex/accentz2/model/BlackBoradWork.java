/*
 * One blackboard entry: a homework plus its type and completed, not-completed and total counts.
 */
package com.raltadex.accentz2.model;

public class BlackBoradWork {
    public HomeWorkBlack homeworkInfo;
    public String homeworkType;
    public int compeletCount;
    public int notCompeletCount;
    public int homeworkCount;

}
