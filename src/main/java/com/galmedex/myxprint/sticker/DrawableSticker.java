/*
 * Turns a Drawable into a sticker that is drawn at its own size and then placed by the inherited
 * matrix.
 */
package com.galmedex.myxprint.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * 图片贴图（相册图片、二维码）
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds start at 0,0 with the sticker's size, so the drawn image covers exactly the
        // rectangle that Sticker's hit test and frame use.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public int getWidth() {
        int width = drawable.getIntrinsicWidth();
        // A drawable with no intrinsic size reports -1, and then its current bounds give the size.
        return width > 0 ? width : drawable.getBounds().width();
    }

    @Override
    public int getHeight() {
        int height = drawable.getIntrinsicHeight();
        return height > 0 ? height : drawable.getBounds().height();
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from reaching the stickers drawn after it.
        canvas.save();
        canvas.concat(getMatrix());
        drawable.draw(canvas);
        canvas.restore();
    }
}
