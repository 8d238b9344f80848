/*
 * Downloads exams through a separate domain setup. The domain, student id and optional server URL
 * passed to the constructor replace the parent adapter's own values in each overridden getter.
 * Request messages and stream URLs are built from these values. isPay is always true for this
 * adapter.
 */
package com.raltadex.accentz2.adapter;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.raltadex.accentz2.util.CommonUtil;
import com.raltadex.accentz2.util.Commutil;
import com.raltadex.test.adapter.TestDownLoadAdapter;
import com.raltadex.test.model.Exam;
import com.raltadex.test.model.ExamBook;
import com.raltadex.test.model.ExamInfo;

import java.util.List;

/**
 * 穿梭课堂上加载试卷
 */

public class ShuttleMockTestDownLoadAdapter extends TestDownLoadAdapter {

    private String newDomain;
    private String newStuId;
    private String crossUrl;

    public ShuttleMockTestDownLoadAdapter(Activity context, List<Exam> exams, String examType, ExamBook examBook, ArrayMap<String, ExamInfo> examInfos, boolean isCandown, String worSkexamid, String domain, String stuId, String crossUrl) {
        // The parent receives 0 as its final argument, and the three extra values are kept only in
        // this subclass.
        super(context, exams, examType, examBook, examInfos, isCandown, worSkexamid, 0);
        newStuId = stuId;
        newDomain = domain;
        this.crossUrl = crossUrl;
        // Set after super() so that it replaces whatever the parent constructor assigned.
        isPay = true;
    }

    @Override
    public String getMyDomain() {
        return newDomain;
    }

    @Override
    public String getMyStuId() {
        return newStuId;
    }

    @Override
    public String getMyServerUrl() {
        // TextUtils.isEmpty is true for both null and "", so either value falls back to the
        // parent's server URL.
        return TextUtils.isEmpty(crossUrl) ? super.getMyServerUrl() : crossUrl;
    }

    @Override
    public String getMyBase64(String appid, String[] info) {
        // The request is built with the stored domain and the given appid and info.
        return CommonUtil.getCrossBase64Request(mContext,appid,info,newDomain);
    }

    @Override
    protected String getStreamDownLoadUrl(final String examid) {
        // errorcode is turned into text by concatenation, and the fixed "0" argument is passed
        // with the domain, student id and URL.
        return Commutil.getDownLoadUrlForShuttle(examid, mContext, mExamType, mExamBook.bookId, errorcode + "", "0", crossUrl, newDomain, newStuId);
    }
}
