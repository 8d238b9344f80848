/*
 * Wraps one requirement text so it can be posted on EventBus; the text is kept as given, null
 * included, and can be replaced later.
 */
package com.raltadex.accentz2.homedetail;

/**
 * 自定义作业要求 eventbus：DetailDefineAdapter 点击查看要求时发出，HomeWorkDetailActivity 弹框显示其内容。
 */
public class DefineHomeWorkContentEvent {
    private String content;

    public DefineHomeWorkContentEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
