/*
 * Adds one list of TextbookBean entries to MyJsonResult, stored and returned as the same
 * reference.
 */
package com.raltadex.ycode.bean;

import java.util.List;

public class TextbookContentResponse extends MyJsonResult {
    private  List<TextbookBean> bookList;

    public List<TextbookBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<TextbookBean> bookList) {
        this.bookList = bookList;
    }
}
