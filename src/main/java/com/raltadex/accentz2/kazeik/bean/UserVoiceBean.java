/*
 * Wraps a result code and a list of VoiceItem works; the list stays null until assigned.
 */
package com.raltadex.accentz2.kazeik.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserVoiceBean implements Serializable {

    private static final long serialVersionUID = -3216541259787452126L;

    public int result;
    
    public ArrayList<VoiceItem> data;

}
