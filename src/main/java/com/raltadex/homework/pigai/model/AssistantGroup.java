/*
 * One serializable question group, passed between screens inside a Bundle. It carries type codes,
 * the option label style, the objective flag, and one answer list per kind of question: blank,
 * sort, link, choice, record and picture. The int constants are group type codes, and
 * ITEM_MODE_JUDGE is the itemMode value for true/false.
 */
package com.raltadex.homework.pigai.model;

import java.io.Serializable;
import java.util.List;

public class AssistantGroup implements Serializable{
    public static final String ITEM_MODE_JUDGE = "6";//判断题(T/F)
    public static final int TYPE_BLANK = 14;//填空题
    public static final int TYPE_SORT = 15;//排序题
    public static final int TYPE_LINK = 16;//连线题
    public static final int TYPE_EASY = 17;//答疑题
    public static final int TYPE_RECORD = 18;//口语题
    public static final int TYPE_PHOTO = 19;//拍照题

    public static final int TYPE_CHOOSE = 11;//选择题
    public int id;
    public int isRestart;
    public String groupName;
    public String groupDesc;
    public int groupType;
    public String itemMode;//1是大写字母，2是小写字母，3是数字，4是圈，5是罗马数字        6是T/F
    public String isObjective;//2是客观独立选项，1是非独立选项
    public List<BlankAnswer> blankAnswers;
    public List<SortAnswer> sortAnswers;
    public List<LinkAnswer> linkAnswers;
    public List<ChooseAnswer> chooseAnswers;
    public List<RecordAnswer> recordAnswers;
    public List<PicAnswer> picAnswers;
}
