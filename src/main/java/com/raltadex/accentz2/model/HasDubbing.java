/*
 * Result code plus a list of dubbing entries. Each entry holds an actor id, actor name and user
 * name behind getters and setters.
 */
package com.raltadex.accentz2.model;

import java.util.List;

public class HasDubbing {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Returns the stored list itself, not a copy, so caller edits show here. It stays null until
     * setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so entries can be created without a HasDubbing instance; toString
     * quotes both names.
     */
    public static class DataBean {

        private int actord_id;
        private String actorName;
        private String user_name;

        @Override
        public String toString() {
            return "DataBean{" +
                    "actord_id=" + actord_id +
                    ", actorName='" + actorName + '\'' +
                    ", user_name='" + user_name + '\'' +
                    '}';
        }

        public int getActord_id() {
            return actord_id;
        }

        public void setActord_id(int actord_id) {
            this.actord_id = actord_id;
        }

        public String getActorName() {
            return actorName;
        }

        public void setActorName(String actorName) {
            this.actorName = actorName;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }
    }
}
