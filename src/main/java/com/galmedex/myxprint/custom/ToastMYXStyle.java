/*
 * Sets the toast style: 8 dp corners, 14 sp text, 24 dp start and 16 dp top padding, fixed opaque
 * ARGB background and text colors, and z 0, with dp2px and sp2px giving pixels.
 */
package com.galmedex.myxprint.custom;

import android.content.Context;

import com.hjq.toast.style.BaseToastStyle;

public class ToastMYXStyle extends BaseToastStyle {


    public ToastMYXStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(8);
    }

    @Override
    public float getTextSize() {
        return sp2px(14);
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }

    @Override
    public int getBackgroundColor() {
        return 0xFF333333;
    }

    @Override
    public int getTextColor() {
        return 0xFFE3E3E3;
    }

    @Override
    public int getZ() {
        return 0;
    }

}
