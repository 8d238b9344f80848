/*
 * Carries an upload result between screens as a Serializable Intent extra;
 * FeedBackPaitSaitActivity reads localPath, picUrl, recordId, selectString and tvPpsInfoCh from
 * it, and the defaults keep the text fields empty instead of null.
 */
package com.raltadex.pps.model;

import java.io.Serializable;

public class UpSuccItem implements Serializable {
    public String first;
    public String sencond;
    public String third;
    public String result;
    public String passState;
    public int recordId=0;
    public String localPath;
    public String picUrl;
    public String selectString="";//词句
    public int Score=0;
    public String noun="";
    public String tvPpsInfoCh="";
    public String tv_noun="";
}
