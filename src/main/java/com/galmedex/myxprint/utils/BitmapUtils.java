/*
 * Splits one bitmap into strips that can be printed one after another.
 */
package com.galmedex.myxprint.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片处理工具
 */
public class BitmapUtils {

    /**
     * Splits a picture into number strips side by side, left to right, each the full height of the
     * picture. Printed one after another at the paper width and laid next to each other, they make
     * a poster number times as wide as one print. The last strip takes the columns left over when
     * the width does not divide evenly.
     */
    public static List<Bitmap> split(Bitmap bitmap, int number) {
        List<Bitmap> bitmaps = new ArrayList<>();
        // Example: width 1003 and number 3 give pieceWidth 334, strips at x 0, 334 and 668, with
        // widths 334, 334 and 335. number must be at least 1, because 0 divides by zero.
        int pieceWidth = bitmap.getWidth() / number;
        for (int i = 0; i < number; i++) {
            int x = i * pieceWidth;
            int width = i == number - 1 ? bitmap.getWidth() - x : pieceWidth;
            bitmaps.add(Bitmap.createBitmap(bitmap, x, 0, width, bitmap.getHeight()));
        }
        return bitmaps;
    }
}
