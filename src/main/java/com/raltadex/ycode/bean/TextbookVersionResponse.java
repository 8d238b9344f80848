/*
 * Adds one list of TextbookBean entries, named publishList, to MyJsonResult, held by reference
 * without copying.
 */
package com.raltadex.ycode.bean;

import java.util.List;

public class TextbookVersionResponse extends MyJsonResult {
    private  List<TextbookBean>  publishList;

    public List<TextbookBean> getPublishList() {
        return publishList;
    }

    public void setPublishList(List<TextbookBean> publishList) {
        this.publishList = publishList;
    }
}
