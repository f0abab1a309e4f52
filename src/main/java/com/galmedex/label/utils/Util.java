/*
 * Collects label helpers: message and main-thread shortcuts, dp conversion, rounding, id making,
 * and the geometry used to turn and hit-test controls.
 */
package com.galmedex.label.utils;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.UUID;

/**
 * The label module's helpers.
 */
public class Util {

    public static void ToastText(Context context, String text) {
        ToastUtils.ToastText(context, text);
    }

    /**
     * Runs the task on the main thread after the views' pending work.
     */
    public static void Post(Runnable runnable) {
        HandleUtils.handler.post(runnable);
    }

    public static int dip2px(Context context, float dp) {
        // Uses the context's density rather than the system's, rounding by adding 0.5 before the
        // cast.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float twoDecimal(float value) {
        // Rounds to two decimals through an int: 3.14159 becomes 314.159, rounds to 314, then
        // becomes 3.14.
        return Math.round(value * 100) / 100f;
    }

    public static String getUUID() {
        // A random UUID without its dashes, 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Turns point around center by the angle in degrees, the way the canvas turns a control.
     */
    public static PointF getRotatePointF(PointF center, PointF point, double rotate) {
        double radians = Math.toRadians(rotate);
        double dx = point.x - center.x;
        double dy = point.y - center.y;
        PointF rotated = new PointF();
        // Standard rotation about center. With the screen's y axis pointing down, a positive angle
        // turns clockwise: (1, 0) about (0, 0) by 90 gives (0, 1).
        rotated.x = (float) (center.x + dx * Math.cos(radians) - dy * Math.sin(radians));
        rotated.y = (float) (center.y + dx * Math.sin(radians) + dy * Math.cos(radians));
        return rotated;
    }

    /**
     * Whether the point lies in the rectangle widened by 10 dp on each side.
     */
    public static boolean isInTheInside(float y, float x, RectF rect, Context context) {
        float distance = dip2px(context, 10);
        return y > rect.top - distance && y < rect.bottom + distance && x > rect.left - distance && x < rect.right + distance;
    }
}
