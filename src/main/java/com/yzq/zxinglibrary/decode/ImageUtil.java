/*
 * Builds a new opaque bitmap from a source image by scaling it to a requested size, rotating it,
 * and shifting it so the whole turned picture lands inside the new canvas; the source bitmap is
 * only read.
 */
package com.yzq.zxinglibrary.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Prepares a bitmap for printing.
 */
public class ImageUtil {

    /**
     * Scales the bitmap to width x height, turns it by degree and draws it on white paper, so
     * transparent parts print as blank.
     */
    public static Bitmap handleBitmap(float width, float height, Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postScale(width / bitmap.getWidth(), height / bitmap.getHeight());
        // Rotation turns about the origin, so the picture can reach negative coordinates. Mapping
        // the source rectangle gives its new bounds, and translating by minus their left and top
        // moves it back to 0,0. For example, a 100x50 bitmap scaled to 200x100 and turned 90
        // degrees maps to left -100, top 0, so it is shifted right by 100 and the result is
        // 100x200.
        matrix.postRotate(degree);
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        // The output takes the rounded size of the turned bounds; for angles that are not
        // multiples of 90 this is larger than width x height, and the corners stay white.
        Bitmap result = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
