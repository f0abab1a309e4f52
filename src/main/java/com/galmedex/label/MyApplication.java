/*
 * Keeps one lazily created holder for a cached thread pool, which the rest of the module gets
 * through getInstance and getCachedThreadPool to run work off the main thread.
 */
package com.galmedex.label;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The label module's shared state: the thread pool its file and network work runs on.
 */
public class MyApplication {

    private static MyApplication instance;

    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static synchronized MyApplication getInstance(Context context) {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }
}
