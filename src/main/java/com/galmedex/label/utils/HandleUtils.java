/*
 * Shares one Handler bound to the main looper, created when the class loads.
 */
package com.galmedex.label.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, for work that must reach the views.
 */
public class HandleUtils {

    public static final Handler handler = new Handler(Looper.getMainLooper());
}
