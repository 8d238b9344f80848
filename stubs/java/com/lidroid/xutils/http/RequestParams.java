// Stand-in for xUtils 2 (com.lidroid.xutils): the parameters of one request (query string, body
// fields, files and headers). HttpHandler turns them into the wire format.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Query parameters go into the URL. Body parameters become an
 * application/x-www-form-urlencoded body, or a multipart/form-data body as soon as one of them is
 * a File. A null value is sent as the bare name (form body) or as an empty field (multipart).
 * Text is encoded in the charset given to the constructor, UTF-8 by default.
 */
public class RequestParams {

    /** One name/value pair; value is a String, a File, or null. */
    public static final class Param {
        public final String name;
        public final Object value;
        public final String mimeType;

        Param(String name, Object value, String mimeType) {
            this.name = name;
            this.value = value;
            this.mimeType = mimeType;
        }
    }

    /** One request header; replace is true for setHeader (drops earlier ones of the name). */
    public static final class Header {
        public final String name;
        public final String value;
        public final boolean replace;

        Header(String name, String value, boolean replace) {
            this.name = name;
            this.value = value;
            this.replace = replace;
        }
    }

    private String charset = "UTF-8";
    private final List<Param> queryParams = new ArrayList<Param>();
    private final List<Param> bodyParams = new ArrayList<Param>();
    private final List<Header> headers = new ArrayList<Header>();

    public RequestParams() {
    }

    public RequestParams(String charset) {
        if (charset != null && charset.length() > 0) {
            this.charset = charset;
        }
    }

    public String getCharset() {
        return charset;
    }

    public void addHeader(String name, String value) {
        headers.add(new Header(name, value, false));
    }

    public void setHeader(String name, String value) {
        headers.add(new Header(name, value, true));
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Param(name, value, null));
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Param(name, file, null));
    }

    public List<Param> getQueryStringParams() {
        return queryParams;
    }

    public List<Param> getBodyParams() {
        return bodyParams;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    /** True when a body parameter is a File, so the body must be multipart. */
    public boolean hasFiles() {
        for (Param p : bodyParams) {
            if (p.value instanceof File) {
                return true;
            }
        }
        return false;
    }
}
