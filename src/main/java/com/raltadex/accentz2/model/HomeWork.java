/*
 * Serializable homework assignment with content, dates, teacher, grade, type and a list of HWork
 * items, one per practice. addHWork appends an item, and getHWid reads one item's hwid.
 */
package com.raltadex.accentz2.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/*
 * 作业模型
 */
public class HomeWork implements Serializable {

    private static final long serialVersionUID = -7060210544600464483L;
    public String userName;

    /**
     * 作业内容
     */
    public String content;
    /**
     * 布置日期
     */
    public String createDate;
    /**
     * 教师姓名
     */
    public String teacherName;
    /**
     * 截止日期
     */
    public String endDate;
    /**
     * 题目
     */
    public String domains;

    /**
     * 作业编号
     */
    public int hwid;
    /**
     * 年级
     */
    public int cls;
    /**
     * 0待做， 1 完成但未评判，2已评判
     * 现在用于区分班级和家长
     */
    public int type;

    public List<HWork> hwids;//一个HwWork对应一次练习

    {
        // Runs for every constructed instance, so addHWork works at once. Java deserialization
        // skips this initializer and restores the list from the stream.
        hwids = new ArrayList<HWork>();
    }

    public void addHWork(HWork hw) {
        hwids.add(hw);
    }

    /**
     * Reads hwids.get(position).hwid. Any exception, such as a position out of range or a null
     * element or list, is printed and -1 is returned. With two items, position 2 gives -1, which
     * cannot be told from a stored hwid of -1.
     */
    public int getHWid(int position) {
        int id = -1;
        try {
            id = hwids.get(position).hwid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public String toString() {
        // Prints every field, including the whole hwids list through each HWork's toString.
        return "HomeWork [userName=" + userName + ", hwid=" + hwid
                + ", content=" + content + ", createDate=" + createDate
                + ", teacherName=" + teacherName + ", endDate=" + endDate
                + ", domains=" + domains + ", cls=" + cls + ", type=" + type
                + ", hwids=" + hwids + "]";
    }
}
