/*
 * Holds fixed city ids as strings, one constant per city. The ids are kept as strings, matching
 * the string that HttpConstants.getCityId reads from user preferences.
 */
package com.velranex.etesttool.constant;

public class CityConstants {

    public static final String CITY_ID_BEIJIN = "400";
    public static final String CITY_ID_JIANGSHU = "401";
    /**
     * 浙江--宁波
     */
    public static final String CITY_ID_NINGBO = "639";
    /**
     * 浙江--温州
     */
    public static final String CITY_ID_WENZHOU = "640";

    public static final String CITY_ID_SHENZHEN = "754";
    public static final String CITY_ID_DONGGUAN = "768";

    public static final String CITY_ID_QINGDAO="687";
    public static final String CITY_ID_ZIBO="688";
    public static final String CITY_ID_WEIFANG="692";
    public static final String CITY_ID_WEIHAI="695";
}
