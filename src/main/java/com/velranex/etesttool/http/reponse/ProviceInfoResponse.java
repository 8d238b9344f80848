/*
 * Holds a province-list reply: a status and a list of Provice entries, each with an id and name.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

import java.util.List;

/**
 * 省份响应
 */
public class ProviceInfoResponse implements MResponse {

    public String status;
    public List<Provice> provinceList;

    /**
     * Non-static inner class, so each Provice needs an enclosing ProviceInfoResponse instance.
     */
    public class Provice {
		public String provinceId;
		public String provinceName;
    }
}
