/*
 * Reads and writes booleans in the private "myxprint" preferences file; a key that was never
 * written reads as false.
 */
package com.galmedex.myxprint.utils;

import android.content.Context;

/**
 * The app's own flags, such as whether the language has been set.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "myxprint";

    public static boolean getContentByKeyBoolean(String key, Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void setContentByKeyBoolean(String key, boolean value, Context context) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
