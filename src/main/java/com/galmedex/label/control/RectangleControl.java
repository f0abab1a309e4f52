/*
 * A one-row, one-column table 20 by 10. Adding rows or columns through the shared table controls
 * turns it into a grid.
 */
package com.galmedex.label.control;

import android.content.Context;

import com.galmedex.label.R;
import com.galmedex.label.labelView.LabelView;

/**
 * 矩形：一行一列的表格（同一个属性面板，加行列即成表格）
 */
public class RectangleControl extends FormControl {

    public RectangleControl(LabelView labelView, Context context) {
        super(labelView, context, context.getString(R.string.rectangle1), 1, 1, 20, 10);
    }
}
