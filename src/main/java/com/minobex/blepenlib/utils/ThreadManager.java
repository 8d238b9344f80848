/*
 * Gives the SDK one shared, lazily created pool of three worker threads, reached through a static
 * accessor.
 */
package com.minobex.blepenlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的后台线程池
 */
public class ThreadManager {

    private static ThreadPollProxy mThreadPollProxy;

    public static synchronized ThreadPollProxy getThreadPollProxy() {
        if (mThreadPollProxy == null) {
            // At most three tasks run at once, and further tasks queue.
            mThreadPollProxy = new ThreadPollProxy(3);
        }
        return mThreadPollProxy;
    }

    public static class ThreadPollProxy {
        private final ExecutorService executor;

        ThreadPollProxy(int threads) {
            executor = Executors.newFixedThreadPool(threads);
        }

        public void execute(Runnable r) {
            // Null tasks are ignored silently.
            if (r != null) {
                executor.execute(r);
            }
        }
    }
}
