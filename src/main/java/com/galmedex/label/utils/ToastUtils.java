/*
 * Shows short Toast messages; the second overload takes the arguments in reverse order and
 * forwards to the first.
 */
package com.galmedex.label.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * The label module's short messages.
 */
public class ToastUtils {

    public static void ToastText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void ToastText(String text, Context context) {
        ToastText(context, text);
    }
}
