/*
 * Response wrapper pairing a status code with lists of latest info and blackboard homework, plus a
 * classTrail string.
 */
package com.raltadex.accentz2.model;

import java.util.ArrayList;

public class BlackBoradActModel {
    public int status;

    public ArrayList<LatestInfo> latestinfo;
    public String classTrail;
    public ArrayList<BlackBoradWork> blackboardInfo;

}
