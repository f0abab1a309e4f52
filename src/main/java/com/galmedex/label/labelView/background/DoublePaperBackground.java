/*
 * Draws the normal border, then a vertical line down the middle in the same paint, splitting the
 * label into two halves.
 */
package com.galmedex.label.labelView.background;

import android.content.Context;
import android.graphics.Canvas;

import com.galmedex.label.labelView.LabelView;

/**
 * 双排标签纸：纸边之外在中间画一条分隔线，表示左右两张标签
 */
public class DoublePaperBackground implements LabelViewBackgroundInterface {
    private DefaultBackground paper;

    public DoublePaperBackground(Context context) {
        paper = new DefaultBackground(context);
    }

    @Override
    public void drawBackground(Canvas canvas, LabelView labelView) {
        paper.drawBackground(canvas, labelView);
        // Float division keeps odd widths centred: a width of 375 px puts the line at 187.5.
        float middle = labelView.getWidth() / 2f;
        canvas.drawLine(middle, 0, middle, labelView.getHeight(), paper.borderPaint);
    }
}
