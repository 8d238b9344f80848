/*
 * Serializable record of a status code plus exam and follow-along book ids, names and exam type.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class YinbiaoInfoBean implements Serializable{
    public int status;
    public String examBookId;
    public String followBookname;
    public String followPhoneBookId;
    public String mExamType;
    public String examBookName;
    public YinbiaoInfoBean(){
    	
    }
}
