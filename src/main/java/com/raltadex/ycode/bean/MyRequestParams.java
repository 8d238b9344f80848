/*
 * Builds the one request object that is turned into the server's "msg" parameter. The Context
 * constructors fill the head from constants and from the version code and MAC stored in
 * AccentZSharedPreferences, then chain to the all-fields constructor. timestamp, sign and salt2
 * are never set by a constructor; callers assign them afterwards for the signed or checked forms.
 * All fields are public because Gson serialises them by name, so renaming a field changes the wire
 * key.
 */
package com.raltadex.ycode.bean;

import android.content.Context;

import com.raltadex.accentz2.util.AccentZSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * One call to the school server (webinterface/webcall.action), as the request layer sends it.
 *
 * <p>The wire form is made by MyHttpUtils/RequestUrlUtil.getBase64StringByParams and by
 * CommonUtil.createSendInfo*: this object as Gson JSON, every '"' turned into '\'', then Base64
 * of those bytes, sent as the parameter "msg" (GET query or POST form). For example
 * <pre>{'appId':'42','version':'122','clientType':'102','mac':'70:f3:95:c4:21:2d',
 * 'customerId':'23h2','customerKey':'2fd1','action':'getCities','params':['110000']}</pre>
 * Null fields are left out. domain is there when the caller names the school it calls (cross-school
 * calls); timestamp and sign only on the signed forms (CommonUtil.createSendInfoSign,
 * createWordBookInfoSign).
 *
 * <p>The head fields are the ones every caller puts in front of its arguments: app id "42",
 * client version, client type "102" (Android), the device's MAC, then the customer id and key
 * pair ("23h2", "2fd1") the app sends with every call.
 */
public class MyRequestParams {

    public static final String APP_ID = "42";
    public static final String CLIENT_TYPE_ANDROID = "102";
    public static final String CUSTOMER_ID = "23h2";
    public static final String CUSTOMER_KEY = "2fd1";

    public String appId;
    public String version;
    public String clientType;
    public String mac;
    public String customerId;
    public String customerKey;
    public String action;
    public List<String> params;
    public String domain;
    public String timestamp;
    public String sign;
    /** Extra value some calls send for the server's reply check (getMessageInfoForPhoneV3). */
    public String salt2;

    /**
     * Leaves every field null, params included, so Gson writes only what the caller sets later.
     */
    public MyRequestParams() {
    }

    /** A call of action with its arguments, the head filled from this client's settings. */
    public MyRequestParams(Context context, String action, List<String> params) {
        this(context, action, params, null);
    }

    /** The same, addressed to the school of the given domain. */
    public MyRequestParams(Context context, String action, List<String> params, String domain) {
        // The stored version code is an int, so String.valueOf turns it into the text the version
        // field holds.
        this(APP_ID, String.valueOf(AccentZSharedPreferences.getVersioncode(context)), CLIENT_TYPE_ANDROID,
                AccentZSharedPreferences.getMacAddress(context), CUSTOMER_ID, CUSTOMER_KEY, action, params, domain);
    }

    /** Every field given (null leaves one out). */
    public MyRequestParams(String appId, String version, String clientType, String mac, String customerId,
                           String customerKey, String action, List<String> params, String domain) {
        this.appId = appId;
        this.version = version;
        this.clientType = clientType;
        this.mac = mac;
        this.customerId = customerId;
        this.customerKey = customerKey;
        this.action = action;
        // Copies the list so later changes to the caller's list do not change this request. Null
        // becomes an empty list, so params is still sent, as [].
        this.params = params == null ? new ArrayList<String>() : new ArrayList<String>(params);
        this.domain = domain;
    }

    public void setSalt2(String salt2) {
        this.salt2 = salt2;
    }
}
