/*
 * Static helpers that build request URLs and Base64-encode request parameters.
 */
package com.velranex.etesttool.http;

import android.content.Context;

import com.raltadex.accentz2.util.Base64;
import com.raltadex.ycode.bean.MyRequestParams;
import com.raltadex.ycode.utils.MyHttpUtils;
import com.google.gson.Gson;
import com.velranex.etesttool.constant.HttpConstants;

import java.util.List;

public class RequestUrlUtil {

    public static String getGetRequestURL(Context mContext, String serverURL, String action, List<String> params) {

        return MyHttpUtils.getGetRequestURL(mContext, serverURL, action, params);
    }

    /**
     * Serializes the params with Gson, turns every double quote into a single quote, and
     * Base64-encodes the bytes in the platform default charset. For example, {"a":"b"} is encoded
     * as {'a':'b'}. Returns an empty string if any step throws.
     */
    public static String getBase64StringByParams(MyRequestParams getRequestParams) {
        String base64Str = "";
        try {
            Gson gson = new Gson();
            String JsonString = gson.toJson(getRequestParams);
            //根据报文整理 发现其中有如果有双引号存在的话 则需要进行处理
            String reStr = JsonString.toString().replaceAll("\"", "\'");
            base64Str = new String(Base64.encode(reStr.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return base64Str;
    }


    /**
     * The base is HttpConstants.SCHOOLURL with the endpoint path appended directly, so SCHOOLURL
     * must end in a slash. A null value falls back to a fixed address.
     */
    public static String getRequestURL(Context context, String action) {
        String strurl;
        if (HttpConstants.SCHOOLURL == null) {
            strurl = "http://store.example/webinterface/webcall.action?";
        } else {
            strurl = HttpConstants.SCHOOLURL + "webinterface/webcall.action?";
        }
        return strurl;
    }

}
