/*
 * Models the title-list reply as a status and a list of RenjiTitle entries. Each entry has the
 * same id, title and subset as a book entry, plus an int kind. The sample JSON below shows the key
 * each field is read from.
 */
package com.raltadex.renji.model;

import java.util.List;

public class GetTitlsResponse {

    /**
     * status : 0
     * res : [{"id":20201,"dialogTitle":"人际如风/动　　风里有","kind":0,"subset":1},{"id":20202,"dialogTitle":"一二无穷廿二十　　","kind":1,"subset":1},{"id":20203,"dialogTitle":"一一得一银光梦　　","kind":2,"subset":1},{"id":20204,"dialogTitle":"银光梦解银光梦来　","kind":3,"subset":1},{"id":20205,"dialogTitle":"　该扬帆　　　续航路","kind":4,"subset":1},{"id":20206,"dialogTitle":"该扬帆　　续航路　　","kind":5,"subset":1},{"id":20207,"dialogTitle":"新的未来应该，起航　","kind":6,"subset":1},{"id":20208,"dialogTitle":"たのしかった。　　　　　　　　　　　　　　　さよなら。","kind":7,"subset":1},{"id":20209,"dialogTitle":"真美好，再见。　　　　　　　　　　　　　　　　再见。　　　","kind":8,"subset":1},{"id":20210,"dialogTitle":"あなたの　年　科目。　　　あなたの　年　科目　科目の名前。　　　あなたの　年","kind":9,"subset":1},{"id":20301,"dialogTitle":"夫　　物知り　　聡明","kind":10,"subset":1}]
     */

    private int status;
    /**
     * res is null until it is set or filled, so iterating it needs a null check.
     */
    private List<RenjiTitle> res;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<RenjiTitle> getRes() {
        return res;
    }

    public void setRes(List<RenjiTitle> res) {
        this.res = res;
    }

    /**
     * RenjiTitle does not implement Serializable, unlike RenjiLesson and
     * GetContentResponse.RenjiText, so it cannot go through Java serialization as it stands.
     */
    public static class RenjiTitle {
        /**
         * id : 20201
         * dialogTitle : 人际如风/动　　风里有
         * kind : 0
         * subset : 1
         */

        private int id;
        private String dialogTitle;
        /**
         * In the sample, kind runs from 0 through 10 across the eleven entries while subset stays
         * 1. The code attaches no meaning to either value.
         */
        private int kind;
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

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public int getSubset() {
            return subset;
        }

        public void setSubset(int subset) {
            this.subset = subset;
        }


    }
}
