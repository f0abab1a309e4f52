/*
 * Serves as the base for everything drawn in StickerView. Subclasses give a size and draw in their
 * own space of 0..width by 0..height. The shared matrix maps that space into the view, and bounds,
 * hit tests and the selection frame all go through the same matrix.
 */
package com.galmedex.myxprint.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * 贴图：内容按自身大小绘制，matrix把它移动、缩放、旋转到StickerView中的位置
 */
public abstract class Sticker {

    /**
     * Handed out by getMatrix and changed in place by StickerView; it is never replaced.
     */
    private final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * 在StickerView的坐标中绘制
     */
    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * 四个角映射到StickerView后的点：左上、右上、右下、左下
     */
    public float[] getMappedBoundPoints() {
        // Holds flat x,y pairs, which mapPoints rewrites in place.
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    /**
     * 映射到StickerView后的外接矩形
     */
    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    /**
     * 点(x, y)是否落在贴图上（按旋转后的形状判断）
     */
    public boolean contains(float x, float y) {
        // Maps the touch back into the sticker's own space, so a rotated sticker is hit only on
        // its real shape and not on its bounding box. A matrix that cannot be inverted, such as
        // scale 0, never hits.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
