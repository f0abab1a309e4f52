/*
 * One way of painting paper under a label, given the canvas and the label being drawn.
 */
package com.galmedex.label.labelView.background;

import android.graphics.Canvas;

import com.galmedex.label.labelView.LabelView;

/**
 * 标签纸的背景：编辑时画在控件下面，保存的内容图里不画
 */
public interface LabelViewBackgroundInterface {
    void drawBackground(Canvas canvas, LabelView labelView);
}
