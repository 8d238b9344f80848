/*
 * Carries a homework type string and its HomeworkInfo entry from DetailAdapter row taps to
 * EventBus subscribers. The no-argument constructor leaves both fields null until the setters fill
 * them.
 */
package com.raltadex.accentz2.homedetail;

import com.raltadex.accentz2.model.HomeworkInfo;

/**
 * 作业列表条目eventbus
 */
public class HomeWorkDetailEvent {
    private String type;
    private HomeworkInfo info;

    public HomeWorkDetailEvent(String type, HomeworkInfo info) {
        this.type = type;
        this.info = info;
    }

    public HomeWorkDetailEvent() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public HomeworkInfo getInfo() {
        return info;
    }

    public void setInfo(HomeworkInfo info) {
        this.info = info;
    }
}
