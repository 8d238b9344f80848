/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): multipart/form-data
 * uploads.
 */
package com.raltadex.stubserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Splits a multipart/form-data body into text fields and files. Each file part is saved in the
 * upload folder as "N-name" (N counts uploads, so names never clash); its field maps to the saved
 * file, and the text field of the same name holds the saved name (GET /uploads/NAME serves it).
 */
class Multipart {

    private static final AtomicLong COUNTER = new AtomicLong();

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, File> files,
                      File uploadDir) throws IOException {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                boundary = p.substring("boundary=".length());
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end, fields, files, uploadDir);
            pos = next;
        }
    }

    private static void readPart(byte[] body, int start, int end, Map<String, String> fields,
                                 Map<String, File> files, File uploadDir) throws IOException {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int sep = 4;
        if (headerEnd < 0 || headerEnd > end) {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            sep = 2;
        }
        if (headerEnd < 0 || headerEnd > end) {
            return;
        }
        String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String filename = null;
        for (String line : headers.split("\r?\n")) {
            if (line.toLowerCase().startsWith("content-disposition")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            }
        }
        if (name == null) {
            return;
        }
        int dataStart = headerEnd + sep;
        int len = Math.max(0, end - dataStart);
        if (filename != null) {
            String safe = new File(filename).getName().replaceAll("[^\\w.\\-]", "_");
            if (safe.isEmpty()) {
                safe = "upload";
            }
            File f = new File(uploadDir, COUNTER.incrementAndGet() + "-" + safe);
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(body, dataStart, len);
            }
            files.put(name, f);
            fields.put(name, f.getName());
        } else {
            fields.put(name, new String(body, dataStart, len, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String line, String key) {
        for (String part : line.split(";")) {
            String p = part.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
