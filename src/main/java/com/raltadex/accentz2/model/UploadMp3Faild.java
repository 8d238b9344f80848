/*
 * Serializable holder for one score_update flag string, with a fixed serialVersionUID so its
 * serialized form stays stable.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;

public class UploadMp3Faild implements Serializable{
	

    private static final long serialVersionUID = -3965839039924717535L;
    public String score_update ;// (NOT NULL, default 0)  分数更新标示，0：不更新，1：更新

    public static void main(String[] args) {   
    }   
}
