/*
 * Holds what one homework-type entry shows: an icon resource ID, a display name and an optional
 * type from EKTHomeworkViewEnum.
 */
package com.raltadex.ekt.bean;

import com.raltadex.ekt.comm.EKTConstants;

public class EKTHomeworkViewBean {

    private int iconResId;

    private String name;

    /**
     * Stays null when the two-argument constructor is used, so callers must check it before
     * switching on the type.
     */
    private EKTConstants.EKTHomeworkViewEnum homeworkType;

    /**
     * Delegates with a null homework type.
     */
    public EKTHomeworkViewBean(int icon, String name) {
        this(icon, name, null);
    }

    public EKTHomeworkViewBean(int icon, String name, EKTConstants.EKTHomeworkViewEnum homeworkType) {
        this.iconResId = icon;
        this.name = name;
        this.homeworkType = homeworkType;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EKTConstants.EKTHomeworkViewEnum getHomeworkType() {
        return homeworkType;
    }

    public void setHomeworkType(EKTConstants.EKTHomeworkViewEnum homeworkType) {
        this.homeworkType = homeworkType;
    }

    @Override
    public String toString() {
        // Prints all three fields; name is wrapped in single quotes so an empty name stays
        // visible.
        return "EKTHomeworkViewBean{" +
                "iconResId=" + iconResId +
                ", name='" + name + '\'' +
                ", homeworkType=" + homeworkType +
                '}';
    }
}
