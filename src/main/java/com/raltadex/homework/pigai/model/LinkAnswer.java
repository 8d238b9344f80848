/*
 * A matching answer with a line type (default 1) and three row values.
 */
package com.raltadex.homework.pigai.model;

public class LinkAnswer extends BaseAnswer{
    public int lineType = 1;
    public int lineRow1;
    public int lineRow2;
    public int lineRow3;
}
