// Stand-in for xUtils 2 (com.lidroid.xutils): the in-memory cache of GET replies that HttpUtils
// keeps for all its instances (callers shorten it with configCurrentHttpCacheExpiry).
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a GET request's full URL to its String reply and the time it stops being valid. Only
 * successful replies are kept; the oldest entries go first beyond MAX_ENTRIES.
 */
public final class HttpCache {
    private static final int MAX_ENTRIES = 200;

    private static final class Entry {
        final String result;
        final long expiresAt;

        Entry(String result, long expiresAt) {
            this.result = result;
            this.expiresAt = expiresAt;
        }
    }

    private static final Map<String, Entry> CACHE = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private HttpCache() {
    }

    /** Keeps result for expiryMillis; a non-positive expiry keeps nothing. */
    public static synchronized void put(String url, String result, long expiryMillis) {
        if (url == null || result == null || expiryMillis <= 0) {
            return;
        }
        CACHE.put(url, new Entry(result, System.currentTimeMillis() + expiryMillis));
    }

    /** The reply kept for url, or null when there is none or it has expired. */
    public static synchronized String get(String url) {
        Entry e = CACHE.get(url);
        if (e == null) {
            return null;
        }
        if (System.currentTimeMillis() >= e.expiresAt) {
            CACHE.remove(url);
            return null;
        }
        return e.result;
    }

    public static synchronized void clear() {
        CACHE.clear();
    }
}
