/*
 * Holds a city-list reply: a status string and a list of City entries, each with an id and a name.
 */
package com.velranex.etesttool.http.reponse;

import com.velranex.etesttool.http.MResponse;

import java.util.List;

/**
 * 城市响应
 */
public class CityResponse implements MResponse {

    public String status;
    public List<City> cityList;

    /**
     * City is a non-static inner class, so each instance needs an enclosing CityResponse to be
     * created.
     */
    public class City {

        public String cityId;
        public String cityName;
    }
}
