/*
 * Serializable book record with lessons, pricing, purchase and practice statistics; toString
 * prints most fields. The fixed serialVersionUID keeps previously serialized books readable after
 * compatible field additions.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.List;

public class Book implements Serializable {

    private static final long serialVersionUID = -7060210544600464481L;

    /**
     * Text forms of a downloaded flag, for String-typed fields; compare with equals, not ==.
     */
    public static final String HASDOWN_Y = "true";
    public static final String HASDOWN_N = "false";

    public int index;

    public long id;
    public String name;
    public String description = "";
    public String price;
    public int purchased;
    public List<Lesson> lessons;
    public int isProduct;
    /**
     * payModel starts at 1, and description, prefix, image and domain start as "", so these hold
     * values before anything assigns them.
     */
    public int payModel = 1;
    public int courseNumber;
    public String step;
    public String stepAll;

    public String prefix = "";
    public String image = "";
    public String domain = "";

    public int countLessons;

    public int buyTimes;
    public int practiceTimes;
    /**
     * Starts at -1, which differs from any score of 0 or more, so callers can tell an unset best
     * score from a real 0.
     */
    public float bestScore = -1;
    public boolean isHolidayHomework = false;
//不同年级不同难度（小学）
    public String fieldDistinction="0";

    @Override
    public String toString() {
        // Leaves out prefix, countLessons, isHolidayHomework and fieldDistinction; lessons prints
        // through each Lesson's own toString.
        return "Book [id=" + id + ", index=" + index + ", name=" + name
                + ", description=" + description + ", price=" + price
                + ", purchased=" + purchased + ", lessons=" + lessons
                + ", isProduct=" + isProduct + ", payModel=" + payModel
                + ", courseNumber=" + courseNumber + ", step=" + step
                + ", stepAll=" + stepAll + ", image=" + image + ", domain="
                + domain + ", buyTimes=" + buyTimes+ ", practiceTimes=" + practiceTimes+ ", bestScore=" + bestScore+"]";
    }



}
