/*
 * Offers static resource lookups: strings through a given context, and drawables and colors
 * through the application set once by setApplication.
 */
package com.galmedex.myxprint.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resources through the given context, or the application's where none is given.
 */
public class ResUtils {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }

    public static Drawable getDrawable(int id) {
        // Works only after setApplication has run, because until then the application field is
        // null.
        return ContextCompat.getDrawable(application, id);
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(application, id);
    }
}
