/*
 * A plain serializable holder for one area-picker entry: id and name, plus a checked flag for the
 * list's selection. School extends it, so these same two fields hold a school's domain and name.
 */
package com.raltadex.accentz2.data.result;

import java.io.Serializable;

/**
 * One entry of the area picker: a province, a city or a district. The server's getCities and
 * getDistrictByCity replies carry them as {"info":[{"id":"...","name":"..."}]} (see CityResult);
 * provinces come from the string arrays province/provinceId. checked marks the entry picked in
 * the list and is not part of the reply.
 */
public class City implements Serializable {
    /**
     * A fixed serialVersionUID lets saved instances stay readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Starts false, and neither constructor sets it.
     */
    private boolean checked;

    /**
     * Lets Gson and the setters build an entry field by field.
     */
    public City() {
    }

    public City(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /** Page title of a level of the area picker: 1 province, 2 city, 3 district. */
    public static String getTypeTitleString(int type) {
        switch (type) {
            case 1:
                return "省份";
            case 2:
                return "城市";
            case 3:
                return "区县";
            // Any other level, such as 0 or 4, gives "" instead of throwing.
            default:
                return "";
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
