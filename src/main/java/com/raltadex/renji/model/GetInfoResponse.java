/*
 * Holds four integers from the info reply: status, compDialogGruop, compDialogTime and rank. Each
 * has a plain getter and setter that match the sample JSON keys.
 */
package com.raltadex.renji.model;

public class GetInfoResponse {

    /**
     * status : 0
     * compDialogGruop : 12
     * compDialogTime : 15
     * rank : 0
     */

    private int status;
    private int compDialogGruop;
    private int compDialogTime;
    /**
     * rank is 0 in the sample, which is the same value an unset int field holds, so a 0 here does
     * not show whether the value was sent.
     */
    private int rank;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCompDialogGruop() {
        return compDialogGruop;
    }

    public void setCompDialogGruop(int compDialogGruop) {
        this.compDialogGruop = compDialogGruop;
    }

    public int getCompDialogTime() {
        return compDialogTime;
    }

    public void setCompDialogTime(int compDialogTime) {
        this.compDialogTime = compDialogTime;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
