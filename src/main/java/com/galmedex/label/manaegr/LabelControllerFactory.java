/*
 * Builds a fresh label element for a toolbar button, mapping each type to its control class. Text
 * starts with the localized please_enter_content string, and both code types start with
 * DEFAULT_CODE_CONTENT. The image type uses the given bitmap. Every call returns a new object.
 */
package com.galmedex.label.manaegr;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmedex.label.R;
import com.galmedex.label.control.BaseControl;
import com.galmedex.label.control.BitmapControl;
import com.galmedex.label.control.DataControl;
import com.galmedex.label.control.FormControl;
import com.galmedex.label.control.LineControl;
import com.galmedex.label.control.QcControl;
import com.galmedex.label.control.QrControl;
import com.galmedex.label.control.RectangleControl;
import com.galmedex.label.control.TextControl;
import com.galmedex.label.labelView.LabelView;

/**
 * 工具栏新建标签元素：每种元素带上默认内容
 */
public class LabelControllerFactory {
    /**
     * 新建二维码、条形码的默认内容
     */
    private static final String DEFAULT_CODE_CONTENT = "123456";

    public enum LabelControllerType {
        TEXT_TYPE, IMAGE_TYPE, QR_TYPE, BAR_TYPE, FORM_TYPE, LINE_TYPE, RECT_TYPE, DATE_TYPE
    }

    public static BaseControl getBaseController(LabelControllerType type, LabelView labelView, Context context) {
        // Passes a null bitmap, which only IMAGE_TYPE would use.
        return getBaseController(type, labelView, context, null);
    }

    /**
     * @param bitmap 图片元素的图片，其它元素不用
     */
    public static BaseControl getBaseController(LabelControllerType type, LabelView labelView, Context context, Bitmap bitmap) {
        // A null type throws NullPointerException from the switch, before any control is built.
        switch (type) {
            case TEXT_TYPE:
                return new TextControl(labelView, context, context.getString(R.string.please_enter_content));
            case IMAGE_TYPE:
                return new BitmapControl(labelView, context, bitmap);
            case QR_TYPE:
                return new QrControl(labelView, context, DEFAULT_CODE_CONTENT);
            case BAR_TYPE:
                return new QcControl(labelView, context, DEFAULT_CODE_CONTENT);
            case FORM_TYPE:
                return new FormControl(labelView, context);
            case LINE_TYPE:
                return new LineControl(labelView, context);
            case RECT_TYPE:
                return new RectangleControl(labelView, context);
            case DATE_TYPE:
                return new DataControl(labelView, context);
        }
        // Reached only by an enum constant with no case above, so a type added to
        // LabelControllerType returns null until it gets one.
        return null;
    }
}
