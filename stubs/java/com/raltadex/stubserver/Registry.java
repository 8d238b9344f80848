/*
 * Stand-in for the app's school server (part of com.raltadex.stubserver): the table of answered
 * calls.
 */
package com.raltadex.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
 * A name registered twice keeps its first handler (Methods.ALL order); the clash is logged and
 * listed by {@link #conflicts()}, for the parts to settle.
 */
public class Registry {

    /** Answers one request; the result is a {@link Reply}, a String (sent as is) or any object (sent as JSON). */
    public interface Handler {
        Object handle(Call call, StubData data) throws Exception;
    }

    final Map<String, Handler> actions = new LinkedHashMap<String, Handler>();
    final Map<String, Handler> paths = new LinkedHashMap<String, Handler>();
    private final List<String> conflicts = new ArrayList<String>();

    public Registry action(String name, Handler handler) {
        if (actions.containsKey(name)) {
            conflict("webcall method " + name);
        } else {
            actions.put(name, handler);
        }
        return this;
    }

    public Registry path(String suffix, Handler handler) {
        if (paths.containsKey(suffix)) {
            conflict("path " + suffix);
        } else {
            paths.put(suffix, handler);
        }
        return this;
    }

    private void conflict(String what) {
        conflicts.add(what);
        System.err.println("[stubserver] " + what + " registered twice; the first one answers");
    }

    /** Names registered more than once (only the first registration answers). */
    public List<String> conflicts() {
        return new ArrayList<String>(conflicts);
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
