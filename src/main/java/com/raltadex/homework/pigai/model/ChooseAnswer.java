/*
 * A choice question whose items list gives one checkbox per option.
 */
package com.raltadex.homework.pigai.model;

import java.util.List;

public class ChooseAnswer extends BaseAnswer{
    public List<String> items;
}
