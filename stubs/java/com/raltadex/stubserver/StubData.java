/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): its data set and state.
 */
package com.raltadex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's data: JSON files kept in the data folder (stubs/data: areas.json, schools.json,
 * users.json, and what each part adds), read once and then held in memory, where handlers may
 * change them (a bound phone, an uploaded record); the files themselves are never written.
 * Besides the files: a free map of state for handlers, the folder of served files (data/files)
 * and the folder that uploads are saved to.
 */
public class StubData {

    private final File dataDir;
    private final File uploadDir;
    private final Map<String, JsonElement> files = new ConcurrentHashMap<String, JsonElement>();
    /** Free state of the handlers (keys prefixed by the part, e.g. "login.sms.<phone>"). */
    public final Map<String, Object> state = new ConcurrentHashMap<String, Object>();

    public StubData(File dataDir, File uploadDir) {
        this.dataDir = dataDir;
        this.uploadDir = uploadDir;
        uploadDir.mkdirs();
    }

    /** The data folder (stubs/data). */
    public File dataDir() {
        return dataDir;
    }

    /** Folder whose files are served as they are: data/files/a/b.zip is GET /a/b.zip. */
    public File filesDir() {
        return new File(dataDir, "files");
    }

    /** Folder where uploaded files are saved; GET /uploads/NAME serves them back. */
    public File uploadDir() {
        return uploadDir;
    }

    /**
     * The content of data/NAME (e.g. "users.json"), parsed once; later calls return the same
     * (possibly changed) tree. A missing file reads as an empty object.
     */
    public synchronized JsonElement file(String name) {
        JsonElement e = files.get(name);
        if (e == null) {
            File f = new File(dataDir, name);
            if (!f.isFile()) {
                e = new JsonObject();
            } else {
                try (Reader r = Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8)) {
                    e = JsonParser.parseReader(r);
                } catch (IOException ex) {
                    throw new IllegalStateException("cannot read " + f + ": " + ex, ex);
                }
            }
            files.put(name, e);
        }
        return e;
    }

    /** The array member of data/NAME's top object (an empty array when missing). */
    public JsonArray array(String name, String member) {
        JsonElement e = file(name);
        if (e.isJsonObject() && e.getAsJsonObject().has(member) && e.getAsJsonObject().get(member).isJsonArray()) {
            return e.getAsJsonObject().getAsJsonArray(member);
        }
        return new JsonArray();
    }

    /** The first object of array whose field equals value (as text), or null. */
    public static JsonObject find(JsonArray array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && !v.isJsonNull() && value.equals(v.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Field of an object as text, or def. */
    public static String text(JsonObject o, String field, String def) {
        if (o == null) {
            return def;
        }
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? def : (v.isJsonPrimitive() ? v.getAsString() : v.toString());
    }

    /** Forgets every change: the files are read again and the state is cleared. */
    public synchronized void reset() {
        files.clear();
        state.clear();
    }
}
