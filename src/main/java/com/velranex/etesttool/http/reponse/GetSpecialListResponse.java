/*
 * Holds a special-practice list reply: a status and entries with a name, type and counts.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

import java.util.List;

/**
 * 获取专项列表响应
 */
public class GetSpecialListResponse implements MResponse {

    public String status;
    public List<SpecialListBean> specialList;

    public class SpecialListBean {

        /**
         * Type and both counts are ints here, while sibling responses keep numbers as strings.
         */
        public int specliaType;
        public String specialName;
        public int totalNum;
        public int practiceNum;
    }
}
