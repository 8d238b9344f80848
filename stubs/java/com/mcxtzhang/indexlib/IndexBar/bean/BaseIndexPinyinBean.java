// Stand-in for SuspensionIndexBar (com.mcxtzhang.indexlib): an item indexed by the pinyin of a text
// (getTarget); IndexBar.setmSourceDatas fills in the pinyin and the initial-letter tag.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean extends BaseIndexBean {
    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** Whether the tag is worked out from getTarget's pinyin (false: the tag is set by hand). */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** The text the item is sorted and indexed by, e.g. a name. */
    public abstract String getTarget();
}
