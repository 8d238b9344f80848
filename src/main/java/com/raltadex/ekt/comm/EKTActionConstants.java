/*
 * Holds the server action names used for city, district, domain and school lookups, registration,
 * activation-code checks, password change and login, plus the page and query-parameter names for
 * the parent upgrade link.
 */
package com.raltadex.ekt.comm;

public class EKTActionConstants {
    public static final String GET_CITIES="getCities";
    public static final String GET_DISTRICTBYCITY="getDistrictByCity";
    public static final String GET_DOMAINS_BY_DISTRICT="getDomainsByDistrict";
    public static final String GET_INFORMATION_BY_SCHOOLNAME="getInformationBySchoolName";
    /**注册*/
    public static final String REGISTER="saveEKTAccountInfo";
    /**激活码注册*/
    public static final String ACTIVATIONCODE_REGISTER="saveEKTAccountInfoV2";
    /**激活码检测*/
    public static final String ACTIVATIONCODE_CHECK="checkActivateCode";
    public static final String CHANGE_PASSWORD = "changePassword";
    public static final String LOGIN="kouyu100EKTLogin";

    /**
     * Ends with "?" so that query pairs can follow directly.
     */
    public static final String TO_JIAZHANG_UPGRADE="gotoBindAndLoginStudentInfoPage.action?";
    /**
     * Query-parameter names appended as name=value pairs joined with "&".
     */
    public static final String TO_JIAZHANG_UPGRADE_domaind="domaind";
    public static final String TO_JIAZHANG_UPGRADE_userId="userId";
}
