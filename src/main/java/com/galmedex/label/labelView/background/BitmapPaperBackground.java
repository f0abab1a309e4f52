/*
 * Paints a picture stretched to the label's full width and height, ignoring its aspect ratio. The
 * ordinary paper border is then drawn on top so the edge stays visible; a null bitmap leaves only
 * the border.
 */
package com.galmedex.label.labelView.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.galmedex.label.labelView.LabelView;

/**
 * 以图片为底的标签纸（例如预印好的标签）：图片铺满整个标签，再画纸边
 */
public class BitmapPaperBackground implements LabelViewBackgroundInterface {
    private DefaultBackground paper;
    private Bitmap bitmap;
    /**
     * Reused on every draw instead of allocating a rectangle each frame.
     */
    private Rect dst = new Rect();

    public BitmapPaperBackground(Context context, Bitmap bitmap) {
        paper = new DefaultBackground(context);
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void drawBackground(Canvas canvas, LabelView labelView) {
        if (bitmap != null) {
            dst.set(0, 0, labelView.getWidth(), labelView.getHeight());
            canvas.drawBitmap(bitmap, null, dst, null);
        }
        paper.drawBackground(canvas, labelView);
    }
}
