/*
 * Public-field holder for one sentence, passed to QRLC's sentence-info natives.
 */
package com.raltadex.jni.model;

public class Sentenceinfo {
    public int syllableNum;
    public int sentence_type;
    public int part;
    public String role;
    public String txt;
    public String native_txt;
}
