/*
 * Holds one parsed list reply: a status number, the books for the current filter as DataResultBean
 * rows, and the filter's types as TypeDataBean rows. Every class here has only private fields and
 * getters. The values therefore come from whatever parser writes the fields, and nothing is
 * checked or given a default.
 */
package com.raltadex.picturebook.model;

import java.util.List;

/**
 * Reply of "getDepictLessonListV3" (and "getDepictLessonList"): the picture books of the chosen
 * type and grade, and the types the server offers for the filter. state 1 or 2 is a success.
 */
public class DepictLessonList {

    private int state;
    /**
     * Nothing sets this field, so it stays null when the reply did not fill it. Callers must check
     * it before iterating.
     */
    private List<DataResultBean> dataResult;
    /**
     * Also null unless filled.
     */
    private List<TypeDataBean> typeData;

    public int getState() {
        return state;
    }

    public List<DataResultBean> getDataResult() {
        return dataResult;
    }

    public List<TypeDataBean> getTypeData() {
        return typeData;
    }

    /** One picture book of the list. */
    public static class DataResultBean {
        private String lessonId;
        private String title;
        private String content;
        private String picUrl;
        private String zipUrlName;
        /**
         * Kept as the reply's text rather than a number, so any arithmetic on it needs parsing
         * first.
         */
        private String perNumber;
        /** "1": a paid book; anything else: free */
        private String useState;
        /** for a paid book, "0": not bought */
        private String isPay;

        public String getLessonId() {
            return lessonId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getZipUrlName() {
            return zipUrlName;
        }

        public String getPerNumber() {
            return perNumber;
        }

        public String getUseState() {
            return useState;
        }

        public String getIsPay() {
            return isPay;
        }
    }

    /** One picture-book type of the filter. */
    public static class TypeDataBean {
        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
