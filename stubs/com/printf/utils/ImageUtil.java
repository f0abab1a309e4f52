// Stand-in for the printer SDK's com.printf.utils.ImageUtil (not served): scales a bitmap to the
// size the printer takes.
package com.printf.utils;

import android.graphics.Bitmap;

public class ImageUtil {

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
