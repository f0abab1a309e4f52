/*
 * Keeps one process-wide set-up object, built from the application context of the first caller;
 * later calls ignore their context. onCreate makes sure MyApplication's shared thread pool exists,
 * so it should run before anything asks for that pool.
 */
package com.galmedex.label;

import android.content.Context;

/**
 * The label module's set-up, run once by the application that hosts it.
 */
public class LabelPrintfInit {

    private static LabelPrintfInit instance;

    private final Context context;

    private LabelPrintfInit(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LabelPrintfInit getInstance(Context context) {
        if (instance == null) {
            instance = new LabelPrintfInit(context);
        }
        return instance;
    }

    /**
     * Starts the module's thread pool, on which drafts and label files are read and written.
     */
    public void onCreate() {
        MyApplication.getInstance(context);
    }
}
