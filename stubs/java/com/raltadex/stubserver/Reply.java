/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): a reply that is not
 * plain JSON.
 */
package com.raltadex.stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;

/**
 * What a handler returns when the answer is not a JSON value: a status, a content type and a body
 * (text, bytes or a file). A handler that returns any other object has it written as JSON (Gson)
 * with status 200; a String is sent as it is.
 */
public class Reply {
    public final int status;
    public final String contentType;
    public final byte[] body;
    public final File file;

    private Reply(int status, String contentType, byte[] body, File file) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
        this.file = file;
    }

    public static Reply text(int status, String text) {
        return new Reply(status, "text/plain;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply json(int status, String json) {
        return new Reply(status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8), null);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body, null);
    }

    public static Reply file(File file) {
        return new Reply(200, StaticFiles.contentType(file.getName()), null, file);
    }

    public static Reply notFound(String what) {
        return text(404, "not found: " + what);
    }
}
