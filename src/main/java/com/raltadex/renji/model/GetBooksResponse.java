/*
 * Models the book-list reply as a status code plus a list of RenjiBook entries, each holding an
 * id, a title and a subset number. Field names match the keys in the sample JSON below, and every
 * field has a plain getter and setter, so the object can be filled from that JSON and read back
 * unchanged.
 */
package com.raltadex.renji.model;

import java.util.List;

public class GetBooksResponse {

    /**
     * status : 0
     * res : [{"id":20110,"dialogTitle":"我的叔叔华生提出了一个新方案　"},{"id":20109,"dialogTitle":"夏洛克问你跟我单挑吗"},{"id":20108,"dialogTitle":"这就是叔叔华生　　"},{"id":20107,"dialogTitle":"贝格夫妇的家原来是汗。"},{"id":20106,"dialogTitle":"有个聪明的驼背　　"},{"id":20105,"dialogTitle":"露西先跟狗狗说了什么"},{"id":20104,"dialogTitle":"你们那边还有空房间吗　　"},{"id":20103,"dialogTitle":"华生叔叔看到小狗狗了吗?"},{"id":20102,"dialogTitle":"华生，好久不见！　"},{"id":20101,"dialogTitle":"这个露西就是我的干妹妹　"}]
     */

    private int status;
    /**
     * res stays null until it is set, so code that iterates it needs a null check first.
     */
    private List<RenjiBook> res;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RenjiBook> getRes() {
        return res;
    }

    public void setRes(List<RenjiBook> res) {
        this.res = res;
    }

    public static class RenjiBook {
        /**
         * id : 20110
         * dialogTitle : 我的叔叔华生提出了一个新方案　
         * subset : 11
         */

        private int id;
        private String dialogTitle;
        /**
         * subset is missing from the outer sample's res array and appears only in this entry's
         * sample; when it is not set it reads 0.
         */
        private int subset;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDialogTitle() {
            return dialogTitle;
        }

        public void setDialogTitle(String dialogTitle) {
            this.dialogTitle = dialogTitle;
        }

        public int getSubset() {
            return subset;
        }

        public void setSubset(int subset) {
            this.subset = subset;
        }
    }

}
