/*
 * Uses the system Resources, so the density is the device's; for example, 10 dp at 2.75 gives 27.5
 * + 0.5, cast to 28 px.
 */
package com.galmedex.label.utils;

import android.content.res.Resources;

/**
 * 尺寸换算：按系统的屏幕密度把 dp 换算成像素
 */
public class SizeUtils {

    /**
     * dp 转 px，四舍五入到整像素
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
