/*
 * Click listener base that passes a click on to onNoDoubleClick only when more than 500 ms have
 * passed since the last click it passed on.
 */
package com.galmedex.myxprint.listener;

import android.view.View;

import java.util.Calendar;

/**
 * Description:防止快速点击业务
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A click exactly 500 ms later is dropped. Dropped clicks do not reset the timer, and
        // since lastClickTime starts at 0 the first click passes.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 响应单击事件（防止连续单击）
     * @param v 被点击的View
     */
    protected abstract void onNoDoubleClick(View v);
}
