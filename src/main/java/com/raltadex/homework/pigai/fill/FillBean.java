/*
 * Groups the blanks that share one question index, in their list order.
 */
package com.raltadex.homework.pigai.fill;

import com.raltadex.homework.pigai.model.BaseAnswer;
import com.raltadex.homework.pigai.model.BlankAnswer;

import java.util.ArrayList;

public class FillBean extends BaseAnswer {

    public ArrayList<BlankAnswer> blanks;
}
