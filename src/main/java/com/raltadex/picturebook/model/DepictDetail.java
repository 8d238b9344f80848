/*
 * Holds the parsed "getDepictDetailV4" reply, with the top-level state and the book's fields in
 * JsonDataBean. The fields have no setters or constructor, so something outside these classes must
 * fill the private fields. Every value is a String or int, so callers parse numbers themselves.
 */
package com.raltadex.picturebook.model;

/**
 * Reply of "getDepictDetailV4": one picture book's details. state 1 is a success.
 */
public class DepictDetail {

    private int state;
    /**
     * Null when the reply had no jsonData, so callers should check state and null before reading.
     */
    private JsonDataBean jsonData;

    public int getState() {
        return state;
    }

    public JsonDataBean getJsonData() {
        return jsonData;
    }

    /** The book's details. */
    public static class JsonDataBean {
        private String title;
        private String content;
        private String picUrl;
        /**
         * The counts (perNumber, wordNumber, impNumber) arrive as strings and may be null; callers
         * must parse them.
         */
        private String perNumber;
        /** e.g. "85.5" or "85.0" */
        private String avgScore;
        private String wordNumber;
        private String impNumber;
        /** "1": portrait pages, else landscape */
        private String screenType;
        private String videoUrl;
        private String zipUrlName;
        /** MD5 of the material zip, checked against the downloaded copy */
        private String md5;
        /**
         * useState and isPay are raw strings; this class gives their values no meaning.
         */
        private String useState;
        private String isPay;
        private String phonebookid;
        private String phonelessonid;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getPerNumber() {
            return perNumber;
        }

        public String getAvgScore() {
            return avgScore;
        }

        public String getWordNumber() {
            return wordNumber;
        }

        public String getImpNumber() {
            return impNumber;
        }

        public String getScreenType() {
            return screenType;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getZipUrlName() {
            return zipUrlName;
        }

        public String getMd5() {
            return md5;
        }

        public String getUseState() {
            return useState;
        }

        public String getIsPay() {
            return isPay;
        }

        public String getPhonebookid() {
            return phonebookid;
        }

        public String getPhonelessonid() {
            return phonelessonid;
        }
    }
}
