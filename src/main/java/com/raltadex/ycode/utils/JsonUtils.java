/*
 * Thin wrapper around one shared Gson instance for converting between JSON strings and objects,
 * reached through a lazily created singleton.
 */
package com.raltadex.ycode.utils;

import com.raltadex.accentz2.kazeik.bean.AdBean;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    private static JsonUtils jsonUtils;
    private static Gson gson = new Gson();

    public static JsonUtils getInstance() {
        if (jsonUtils == null) {
            jsonUtils = new JsonUtils();
        }
        return jsonUtils;
    }

    /**
     * Declares Exception, so callers must handle it; the Type overload below serves generic types
     * that a Class cannot express.
     */
    public <T> T getObject(String jsonStr, Class<T> t) throws Exception {
        return gson.fromJson(jsonStr, t);
    }

    public <T> T getObject(String jsonStr, Type type) {
        return gson.fromJson(jsonStr, type);
    }

    public String toString(Object t) {
        return gson.toJson(t);
    }
    /**
     * Uses its own Gson rather than the shared one.
     */
    public AdBean parseNewsByGson(String string){
        Gson gson = new Gson();
        AdBean abeans =null;
        try {
            abeans = gson.fromJson(string, AdBean.class);
        }catch (Exception e){
            // 解析失败时返回 null
        }
        return abeans;
    }
}
