/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the table of answered
 * calls.
 */
package com.raltadex.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Which handler answers which call. Each part's Methods class adds its own in
 * {@link com.raltadex.stubserver.methods.Methods#register(Registry)}:
 * <ul>
 *   <li>{@link #action}: a webcall method name (the "action" of the app's msg), e.g.
 *   "kouyu100LoginV7";</li>
 *   <li>{@link #path}: any other request whose path ends with the given text, e.g.
 *   "SimplUploadFileServlet" or "isAppLogin2.action" (uploads, pages, plain GETs).</li>
 * </ul>
 * A name registered twice is an error (two parts answering one call).
 */
public class Registry {

    /** Answers one request; the result is a {@link Reply}, a String (sent as is) or any object (sent as JSON). */
    public interface Handler {
        Object handle(Call call, StubData data) throws Exception;
    }

    final Map<String, Handler> actions = new LinkedHashMap<String, Handler>();
    final Map<String, Handler> paths = new LinkedHashMap<String, Handler>();

    public Registry action(String name, Handler handler) {
        if (actions.put(name, handler) != null) {
            throw new IllegalStateException("webcall method registered twice: " + name);
        }
        return this;
    }

    public Registry path(String suffix, Handler handler) {
        if (paths.put(suffix, handler) != null) {
            throw new IllegalStateException("path registered twice: " + suffix);
        }
        return this;
    }

    Handler forAction(String name) {
        return name == null ? null : actions.get(name);
    }

    Handler forPath(String path) {
        Handler best = null;
        int bestLen = -1;
        for (Map.Entry<String, Handler> e : paths.entrySet()) {
            if (path.endsWith(e.getKey()) && e.getKey().length() > bestLen) {
                best = e.getValue();
                bestLen = e.getKey().length();
            }
        }
        return best;
    }

    /** True when some part answers this webcall method. */
    public boolean answers(String action) {
        return actions.containsKey(action);
    }
}
