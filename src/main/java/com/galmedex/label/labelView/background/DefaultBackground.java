/*
 * Draws one light grey rounded outline, one dp wide, around the label, with the corner radius
 * taken from the label's fillet. borderPaint is shared with backgrounds that wrap this one.
 */
package com.galmedex.label.labelView.background;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galmedex.label.labelView.LabelView;
import com.galmedex.label.utils.SizeUtils;

/**
 * 普通标签纸：沿圆角画一圈浅灰色的纸边
 */
public class DefaultBackground implements LabelViewBackgroundInterface {
    protected Context context;
    protected Paint borderPaint;
    private RectF rectF = new RectF();

    public DefaultBackground(Context context) {
        this.context = context;
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.LTGRAY);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(SizeUtils.dp2px(1));
    }

    @Override
    public void drawBackground(Canvas canvas, LabelView labelView) {
        // A stroke is centred on its path, so the rectangle is inset by half the stroke width to
        // keep the whole line inside the view; a 3 px stroke insets 1.5 px.
        float half = borderPaint.getStrokeWidth() / 2;
        rectF.set(half, half, labelView.getWidth() - half, labelView.getHeight() - half);
        canvas.drawRoundRect(rectF, labelView.getFillet(), labelView.getFillet(), borderPaint);
    }
}
