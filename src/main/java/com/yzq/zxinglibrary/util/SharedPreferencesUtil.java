/*
 * Reads and writes single string values in one private preferences file named by NAME, which every
 * caller reaches through the context it passes in.
 */
package com.yzq.zxinglibrary.util;

import android.content.Context;

/**
 * The scanner's saved settings, such as its language.
 */
public class SharedPreferencesUtil {

    private static final String NAME = "zxing";

    public static String getContentByKey(String key, Context context) {
        // A key that was never written yields null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void setContentByKey(String key, String value, Context context) {
        // apply writes to disk asynchronously, but a following read in the same process already
        // sees the new value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
