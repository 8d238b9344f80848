/*
 * Extends City with a school's server url and type, plus the province, city and district ids and
 * names chosen in the picker. It is a plain bean whose fields are all set through setters, and
 * getTypeString maps type codes to tab titles.
 */
package com.raltadex.accentz2.data.result;

/**
 * A school as the server lists it (getDomainsByDistrict, getInformationBySchoolName: see
 * SchoolResult) and as the login screens keep it. id is the school's domain, url its server
 * address ending in "/" (the app appends "webinterface/webcall.action"), schoolType 1 primary,
 * 2 middle, anything else other. The area fields are filled by the picker that chose it. id and
 * name are those of City, the picker's entry.
 */
public class School extends City {
    /**
     * School has its own serialVersionUID, because it is serializable through City.
     */
    private static final long serialVersionUID = 1L;

    private String url;
    /**
     * schoolType and the three area ids default to 0 until they are set; the area names stay null.
     */
    private int schoolType;
    private int provinceId;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int districtId;
    private String districtName;

    /** Tab title of a school type: 0 all, 1 primary, 2 middle, anything else other. */
    public static String getTypeString(int schoolType) {
        // Example: 1 gives the primary title, and 7 falls to the default "other" title. 0 is the
        // "all" tab, not a school type.
        switch (schoolType) {
            case 0:
                return "全部";
            case 1:
                return "小学";
            case 2:
                return "中学";
            default:
                return "其他";
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(int schoolType) {
        this.schoolType = schoolType;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getDistrictId() {
        return districtId;
    }

    public void setDistrictId(int districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }
}
