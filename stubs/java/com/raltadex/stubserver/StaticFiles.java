/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): plain file serving.
 */
package com.raltadex.stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * GET of a path that no handler answers: the file of that path under data/files (courseware
 * packages, pictures, audio that the data set names), or, for /uploads/..., a file the app
 * uploaded earlier. Paths that leave those folders are refused.
 */
public class StaticFiles {

    static Reply serve(StubData data, String path) throws IOException {
        String rel = path.startsWith("/") ? path.substring(1) : path;
        File root;
        if (rel.startsWith("uploads/")) {
            root = data.uploadDir();
            rel = rel.substring("uploads/".length());
        } else {
            root = data.filesDir();
        }
        File f = new File(root, rel);
        String rootPath = root.getCanonicalPath() + File.separator;
        if (!f.getCanonicalPath().startsWith(rootPath) || !f.isFile()) {
            return null;
        }
        return Reply.file(f);
    }

    /** Content type of a file name by its extension. */
    public static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".json")) return "application/json;charset=UTF-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html;charset=UTF-8";
        if (n.endsWith(".txt") || n.endsWith(".xml") || n.endsWith(".lrc")) return "text/plain;charset=UTF-8";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }
}
