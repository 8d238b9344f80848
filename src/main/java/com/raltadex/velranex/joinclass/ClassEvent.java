/*
 * An immutable value: both fields are set once in the constructor and only read afterwards, so a
 * posted event cannot change.
 */
package com.raltadex.velranex.joinclass;

/**
 * EventBus 事件：加入班级向导的各步把用户的操作交给 JoinClassActivity。
 * type 0 输入了班号（textInfo 为班号），1 确认班级信息，2 提交加入（textInfo 为填写的姓名）。
 */
public class ClassEvent {
    private int type;
    private String textInfo;

    public ClassEvent(int type, String textInfo) {
        this.type = type;
        this.textInfo = textInfo;
    }

    public int getType() {
        return type;
    }

    public String getTextInfo() {
        return textInfo;
    }
}
