/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): one decoded request.
 */
package com.raltadex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request to the stand-in: the HTTP side (host, path, query and form fields, uploaded files)
 * and, for a webcall, the decoded call.
 *
 * <p>The app's encoder (CommonUtil.createSendInfo*, MyHttpUtils/RequestUrlUtil
 * .getBase64StringByParams) sends the parameter {@code msg} = Base64 of a MyRequestParams written
 * as JSON with single quotes:
 * <pre>{'appId':'42','version':'122','clientType':'102','mac':'..','customerId':'23h2',
 * 'customerKey':'2fd1','action':'getCities','params':['110000'],'domain':'..',
 * 'timestamp':'..','sign':'..'}</pre>
 * {@link #decodeMsg(String)} reverses it.
 */
public class Call {

    /** Host header of the request, e.g. "service.example" or "127.0.0.1:8080". */
    public final String host;
    /** Request path without the query, e.g. "/estore/webinterface/webcall.action". */
    public final String path;
    public final String method;
    /** Query and form fields (last value wins); uploaded files are in {@link #files}. */
    public final Map<String, String> fields;
    /** Uploaded files of a multipart request: form field name to the saved file. */
    public final Map<String, File> files;

    /** The decoded msg, or null when the request had none. */
    public final JsonObject msg;
    /** The call's action (method name), or null. */
    public final String action;
    /** The call's arguments in order (a JSON null becomes null). */
    public final List<String> params;
    /** Domain the call was addressed to (cross-school calls), or null. */
    public final String domain;

    Call(String host, String path, String method, Map<String, String> fields, Map<String, File> files,
         JsonObject msg) {
        this.host = host;
        this.path = path;
        this.method = method;
        this.fields = fields == null ? new LinkedHashMap<String, String>() : fields;
        this.files = files == null ? new LinkedHashMap<String, File>() : files;
        this.msg = msg;
        this.action = msg == null ? null : str(msg.get("action"));
        List<String> list = new ArrayList<String>();
        if (msg != null && msg.get("params") != null && msg.get("params").isJsonArray()) {
            JsonArray arr = msg.getAsJsonArray("params");
            for (JsonElement e : arr) {
                list.add(str(e));
            }
        }
        this.params = Collections.unmodifiableList(list);
        this.domain = msg == null ? null : str(msg.get("domain"));
    }

    /** Argument i, or "" when the call has fewer (or it is null). */
    public String param(int i) {
        if (i < 0 || i >= params.size() || params.get(i) == null) {
            return "";
        }
        return params.get(i);
    }

    /** Argument i as an int, or def when missing or not a number. */
    public int paramInt(int i, int def) {
        try {
            return Integer.parseInt(param(i).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A head field of the call ("version", "mac", "clientType", ...), or null. */
    public String head(String name) {
        return msg == null ? null : str(msg.get(name));
    }

    /** "http://" + the host the app called + "/": the address to hand back for files and schools. */
    public String baseUrl() {
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host) + "/";
    }

    /** True when the call carries a sign and it is not MD5(action + params + timestamp). */
    boolean badSign() {
        if (msg == null || msg.get("sign") == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder(action == null ? "" : action);
        for (String p : params) {
            sb.append(p == null ? "" : p);
        }
        String ts = str(msg.get("timestamp"));
        sb.append(ts == null ? "" : ts);
        return !md5(sb.toString()).equalsIgnoreCase(str(msg.get("sign")));
    }

    // ------------------------------------------------------------------ decoding

    /**
     * The call carried by a msg value: Base64 (a space is read as '+', as a form-decoded query
     * turns it; the URL-safe letters and missing padding are accepted), UTF-8, then JSON read
     * leniently (the app writes single quotes).
     *
     * @throws IllegalArgumentException when it is not such a value
     */
    public static JsonObject decodeMsg(String msg) {
        if (msg == null) {
            throw new IllegalArgumentException("no msg");
        }
        String b64 = msg.trim().replace(' ', '+').replace('-', '+').replace('_', '/')
                .replace("\n", "").replace("\r", "");
        while (b64.length() % 4 != 0) {
            b64 = b64 + "=";
        }
        String text = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
        JsonReader reader = new JsonReader(new StringReader(text));
        reader.setLenient(true);
        JsonElement e = JsonParser.parseReader(reader);
        if (!e.isJsonObject()) {
            throw new IllegalArgumentException("msg is not a JSON object: " + text);
        }
        return e.getAsJsonObject();
    }

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Lower-case hex MD5 of bytes. */
    public static String md5(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return (action != null ? action + params : method + " " + path) + " @" + host;
    }
}
