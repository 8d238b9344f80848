/*
 * Holds a list response of Ppsitem records together with its status string.
 */
package com.raltadex.pps.model;

import java.util.ArrayList;

public class PaitSaiditem {
    public ArrayList<Ppsitem> recordList;
    public String status;
}
