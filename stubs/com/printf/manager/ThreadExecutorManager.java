// Stand-in for the printer SDK's com.printf.manager.ThreadExecutorManager (not served): the
// shared thread pool the SDK and the app run their background work on.
package com.printf.manager;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadExecutorManager {

    private static final ThreadExecutorManager instance = new ThreadExecutorManager();

    private final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();

    public static ThreadExecutorManager getInstance(Context context) {
        return instance;
    }

    public ExecutorService getCachedThreadPool() {
        return cachedThreadPool;
    }
}
