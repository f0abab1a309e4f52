/*
 * Stand-in for the toast library's BaseToastStyle (com.hjq.toast, not served here): the look a
 * style gives the toast, with the dp/sp helpers that subclasses use.
 */
package com.hjq.toast.style;

import android.content.Context;
import android.util.TypedValue;

public class BaseToastStyle {

    private final Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    protected int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    protected int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public int getCornerRadius() {
        return dp2px(4);
    }

    public float getTextSize() {
        return sp2px(14);
    }

    public int getPaddingStart() {
        return dp2px(16);
    }

    public int getPaddingTop() {
        return dp2px(8);
    }

    public int getBackgroundColor() {
        return 0xB3000000;
    }

    public int getTextColor() {
        return 0xFFFFFFFF;
    }

    public int getZ() {
        return dp2px(3);
    }
}
